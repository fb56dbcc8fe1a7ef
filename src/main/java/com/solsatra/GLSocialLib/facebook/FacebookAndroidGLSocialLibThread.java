/*
 * Runs a background thread that prepares its own Looper and publishes a static Handler for other
 * code to post work to. m_handler stays null until run() has created it, so posting is only
 * possible after that point. Any Throwable is logged and ends the thread.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FacebookAndroidGLSocialLibThread extends Thread 
{
	public static Handler m_handler;

	public void run() 
	{
		try 
		{
			Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread Looper.prepare()");
			Looper.prepare();
			Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread m_handler = new Handler()");
			m_handler = new Handler();

			Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread Looper.loop();");
			Looper.loop();
			Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread end loop");
		}
		catch (Throwable t) 
		{
			Log.e("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread halted due to an error", t);
		}
	}
}
