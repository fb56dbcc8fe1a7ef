package com.meltavex.mobile.rmsdk.photos;

import android.os.Bundle;

import com.meltavex.mobile.rmsdk.core.annotations.OptionalParam;
import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.RequestEntity;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

import java.io.File;

/**
 * photos.uploadHead
 * <br>上传头像照片接口
 * <br>
 * 
 */
@RestMethodName(value = "photos.uploadHead")
public class UploadHeadPhotoRequest extends RequestBase<UploadHeadPhotoResponse> {
	@RequiredParam("data")
	private File data;


	/**
	 * [可选]图片说明
	 */
	@OptionalParam("caption")
	private String caption;

	/**
	 * [可选]列表页编号
	 */
	@OptionalParam("from")
	private Integer from;
	
	/**
	 * 获取数据
	 * @return data
	 */
	public File getData() {
		return data;
	}

	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(File data) {
		this.data = data;
	}

	/**
	 * 获取[可选]图片说明
	 * @return caption
	 * <br>图片说明
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * 设置[可选]图片说明
	 * @param caption [可选]图片说明
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}


	/**
	 * 获取[可选]列表页编号
	 * @return from 
	 * <br>
	 * 列表页编号
	 */
	public Integer getFrom() {
		return from;
	}

	/**
	 * 设置[可选]列表页编号
	 */
	public void setFrom(Integer from) {
		this.from = from;
	}

	/**
	 * 构造函数（需传入照片的二进制数据）
	 * @param data 照片数据
	 */
	public UploadHeadPhotoRequest(File data) {
		super();
		this.data = data;
	}

	/**
	 * @see RequestBase#getRequestEntity()
	 */
	@Override
	public RequestEntity getRequestEntity() throws RRException {
		// Built once and reused; later changes to caption, from or data are ignored after the
		// first successful call.
		if (mRequestEntity != null)
			return mRequestEntity;

		Bundle bundle = new Bundle();
		bundle.putString("method", "photos.uploadHead");
		bundle.putString("v", "1.0");
		bundle.putString("format", "json");
		bundle.putString("call_id", String.valueOf(System.currentTimeMillis()));

		if (caption != null)
			bundle.putString("caption", caption);
		if (from != null)
			bundle.putString("from", String.valueOf(from));


		// Throws before anything is cached, so a later build with a file sends it.
		if (data == null) {
			throw new RRException("Data can not be null");
		}

		mRequestEntity = new RequestEntity();
		mRequestEntity.setBasicParams(bundle);
		// The part is always sent as image/jpg under the name "data".
		mRequestEntity.addFileItem(new RequestEntity.MultipartFileItem("data", data
				.getAbsolutePath(), data, null, "image/jpg"));
		mRequestEntity.setContentType("multipart/form-data");
		return mRequestEntity;
	}

	private RequestEntity mRequestEntity;
}
