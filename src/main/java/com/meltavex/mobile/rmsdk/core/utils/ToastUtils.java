/*
 * Shows short toasts through one process-wide instance that holds the application context.
 */
package com.meltavex.mobile.rmsdk.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示提示
 */
public class ToastUtils {

    private static ToastUtils mInstance;
    private Context mContext;

    public static synchronized ToastUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ToastUtils(context.getApplicationContext());
        }
        return mInstance;
    }

    private ToastUtils(Context context) {
        mContext = context;
    }

    /**
     * Must be called on a thread with a Looper, normally the main thread.
     */
    public void showTips(String tips) {
        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
    }
}
