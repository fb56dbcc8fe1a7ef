/*
 * Turns the five positional arguments from ShareActivity into a PublishLinkShareRequest, sends it
 * through the connect center and reports begin, completion or error to the share progress
 * listener.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;

import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.share.PublishLinkShareRequest;
import com.meltavex.mobile.rmsdk.share.PublishLinkShareResponse;

/**
 * 分享链接处理
 */
class ShareLinkProcess extends ShareProcess {

    /**
     * Expected argument count, in the order url, title, thumbnail URL, description, comment.
     */
    private static final int PARAM_LENGTH = 5;

    public ShareLinkProcess(Context context) {
        super(context);
    }

    @Override
    public void share(Object... data) {
        // Any other count or a null array does nothing, so the listener hears no callback at all.
        if (data != null && data.length == PARAM_LENGTH) {
            String url = (String) data[0];
            String title = (String) data[1];
            String thumbUrl = (String) data[2];
            String desc = (String) data[3];
            String comment = (String) data[4];

            LogUtils.setProjectID(mContext);
            PublishLinkShareRequest request = new PublishLinkShareRequest(url,
                    title);
            request.setThumbUrl(thumbUrl);
            request.setDesc(desc);
            request.setComment(comment);

            if (mShareProgressListener != null) {
                // Reported before the request is sent, so the caller's progress dialog is up
                // before any response can arrive.
                mShareProgressListener.onShareBegin();
            }

            mConnectCenter.request(request,
                    new ResponseListener<PublishLinkShareResponse>() {

                        @Override
                        public void onComplete(PublishLinkShareResponse response) {
                            // A null response produces neither completion nor error, which leaves
                            // the caller's progress dialog showing.
                            if (response != null) {
                                LOG(response.toString());
                                if (mShareProgressListener != null) {
                                    mShareProgressListener.onShareComplete();
                                }
                            }
                        }

                        @Override
                        public void onRRException(RRException e) {
                            if (mShareProgressListener != null) {
                                // Only the exception message is forwarded; ShareActivity shows it
                                // in a toast.
                                mShareProgressListener.onShareError(e.getMessage());
                            }
                        }
                    });
        }
    }

    
    /**
     * 日志函数，当前为空实现
     * 
     * @param message
     */
    private void LOG(String message) {
    }

}
