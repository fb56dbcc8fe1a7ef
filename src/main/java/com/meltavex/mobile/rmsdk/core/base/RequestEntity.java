/*
 * Carries what RenRenHttpClient.post sends for one request: the basic parameters, the file parts,
 * and a content type that chooses between form and multipart encoding.
 */
package com.meltavex.mobile.rmsdk.core.base;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次请求要发送的内容：基本参数，文件，Content-Type
 */
public class RequestEntity {

    private Bundle mBasicParams;
    /**
     * Starts empty and is never null; getFileItems returns this same list, so changes a caller
     * makes to it show up in the request.
     */
    private List<MultipartFileItem> mFileItems = new ArrayList<MultipartFileItem>();
    /**
     * Only the exact value multipart/form-data selects multipart encoding in post; any other value
     * sends a URL-encoded form.
     */
    private String mContentType;

    public Bundle getBasicParams() {
        return mBasicParams;
    }

    public void setBasicParams(Bundle basicParams) {
        mBasicParams = basicParams;
    }

    public List<MultipartFileItem> getFileItems() {
        return mFileItems;
    }

    public void addFileItem(MultipartFileItem item) {
        mFileItems.add(item);
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * multipart请求中的一个文件；调用方的data总是null，内容来自file
     */
    public static class MultipartFileItem {

        private String mName;
        private String mFileName;
        private File mFile;
        private String mContentType;

        /**
         * Keeps the part name, file name, file and content type; when sent, the part body is
         * streamed from the file.
         */
        public MultipartFileItem(String name, String fileName, File file, byte[] data, String contentType) {
            mName = name;
            mFileName = fileName;
            mFile = file;
            mContentType = contentType;
        }

        public String getName() {
            return mName;
        }

        public String getFileName() {
            return mFileName;
        }

        public File getFile() {
            return mFile;
        }

        public String getContentType() {
            return mContentType;
        }
    }
}
