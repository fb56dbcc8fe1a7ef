/*
 * Uploads a photo file with a caption through the shared connect center and reports progress to
 * the optional listener. share expects exactly two arguments, a File and then a String. The
 * listener gets onShareBegin before the request is sent. It then gets onShareComplete for a
 * non-null response, or onShareError with the exception message.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;

import com.meltavex.mobile.rmsdk.component.share.utils.LogUtils;
import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.photos.UploadBinPhotoRequest;
import com.meltavex.mobile.rmsdk.photos.UploadBinPhotoResponse;

import java.io.File;

class SharePhotoProcess extends ShareProcess {
	private static final int PARAM_LENGTH = 2;

	public SharePhotoProcess(Context context) {
		super(context);
	}

	@SuppressWarnings("serial")
	@Override
	public void share(Object... params) {
		// A null array or any other argument count returns at once, with no request and no
		// listener callback.
		if (null != params && params.length == PARAM_LENGTH) {
			// The order is fixed: a File first and a String second, or the casts throw
			// ClassCastException.
			File uploadPhoto = (File) params[0];
			String caption = (String) params[1];
			UploadBinPhotoRequest request = new UploadBinPhotoRequest(uploadPhoto);
			request.setCaption(caption);
			if (null != this.mShareProgressListener){
				this.mShareProgressListener.onShareBegin();
			}
			// Sets the environment project key before the request goes out.
			LogUtils.setProjectID(mContext);
			mConnectCenter.request(request,
					new ResponseListener<UploadBinPhotoResponse>() {
						@Override
						public void onComplete(UploadBinPhotoResponse response) {
							// A null response ends the share with neither a complete nor an error
							// callback.
							if (response != null) {
								LOG(response.toString());
								if (null != mShareProgressListener) {
									mShareProgressListener.onShareComplete();
								}
							}
						}

						@Override
						public void onRRException(RRException exception) {
							if (null != mShareProgressListener) {
								mShareProgressListener.onShareError(exception
										.getMessage());
							}
						}
					});

		}
	}

	private void LOG(String responseString) {
	}
}
