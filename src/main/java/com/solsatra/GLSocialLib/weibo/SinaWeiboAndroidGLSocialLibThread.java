/*
 * Runs a background thread with its own message loop so other code can queue work on it through
 * the static handler. m_handler is set only once run() has prepared the looper, so it stays null
 * until then; Looper.loop() blocks for the thread's life.
 */
package com.solsatra.GLSocialLib.weibo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class SinaWeiboAndroidGLSocialLibThread extends Thread {
    public static Handler m_handler;

    @Override
    public void run() {
        try {
            Log.d("SinaWeiboAndroidGLSocialLib", "SinaWeiboAndroidGLSocialLibThread Looper.prepare()");
            Looper.prepare();
            Log.d("SinaWeiboAndroidGLSocialLib", "SinaWeiboAndroidGLSocialLibThread m_handler = new Handler()");
            m_handler = new Handler();
            Log.d("SinaWeiboAndroidGLSocialLib", "SinaWeiboAndroidGLSocialLibThread Looper.loop();");
            Looper.loop();
            Log.d("SinaWeiboAndroidGLSocialLib", "SinaWeiboAndroidGLSocialLibThread end loop");
        } catch (Throwable t) {
            Log.e("SinaWeiboAndroidGLSocialLib", "SinaWeiboAndroidGLSocialLibThread halted due to an error", t);
        }
    }
}
