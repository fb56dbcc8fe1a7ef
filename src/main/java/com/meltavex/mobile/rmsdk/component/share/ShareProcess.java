/*
 * Base for share operations. The constructor keeps the context and the connect center singleton
 * for it. Subclasses implement share with their own argument layout and report through the
 * listener given to setShareProgressListener.
 */
package com.meltavex.mobile.rmsdk.component.share;

import android.content.Context;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;

abstract class ShareProcess {
	protected final static int SHARE_TYPE_PHOTO = 0;
	protected final static int SHARE_TYPE_LINK = 1;
	protected RMConnectCenter mConnectCenter;
	/**
	 * Stays null until set; subclasses check it before each callback.
	 */
	protected ShareProgressListener mShareProgressListener;
	protected Context mContext;
	public ShareProcess(Context context){
		mContext = context;
		mConnectCenter = RMConnectCenter.getInstance(context);
	}

	public interface ShareProgressListener {
		public void onShareComplete();
		public void onShareBegin();
		public void onShareError(String errorMessage);
	}
	
	public void setShareProgressListener(ShareProgressListener listener){
		this.mShareProgressListener = listener;	
	}
	
	/**
	 * 分享函数
	 * @param params
	 */
	public abstract void share(Object... params);
}
