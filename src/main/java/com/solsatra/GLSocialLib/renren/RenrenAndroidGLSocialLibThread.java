/*
 * Runs the helper thread that Init starts. It prepares a Looper and exposes a static Handler,
 * through which Login runs its SDK calls. m_handler is null until run() assigns it, and a
 * Throwable ends the loop after being logged.
 */
package com.solsatra.GLSocialLib.renren;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RenrenAndroidGLSocialLibThread extends Thread 
{
	public static Handler m_handler;

	public void run() 
	{
		try 
		{
			Log.d("RenrenAndroidGLSocialLib", "RenrenAndroidGLSocialLibThread Looper.prepare()");
			Looper.prepare();
			Log.d("RenrenAndroidGLSocialLib", "RenrenAndroidGLSocialLibThread m_handler = new Handler()");
			m_handler = new Handler();

			Log.d("RenrenAndroidGLSocialLib", "RenrenAndroidGLSocialLibThread Looper.loop();");
			Looper.loop();
			Log.d("RenrenAndroidGLSocialLib", "RenrenAndroidGLSocialLibThread end loop");
		}
		catch (Throwable t) 
		{
			Log.e("RenrenAndroidGLSocialLib", "RenrenAndroidGLSocialLibThread halted due to an error", t);
		}
	}

}
