/*
 * Runs one background job with callbacks around it. execute calls onPreExecute on the caller's
 * thread, then runs doInBackground on a new Thread. It then posts onPostExecute, or onCancelled if
 * cancel was called first, through SUtils.runOnUiThread.
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftIMCN.GLUtils.SUtils;

public abstract class AsyncTask {
	private boolean mCancelled = false;

	public AsyncTask() {
		mCancelled = false;
	}

	protected void onPreExecute() {
	};

	protected abstract Integer doInBackground(Bundle params);

	protected void onPostExecute(Integer result) {
	};

	protected void onCancelled() {
	};

	public final void cancel(boolean mayInterruptIfRunning) {
		// Only sets the flag, so a running doInBackground keeps going; the flag is read when the
		// result is delivered.
		mCancelled = true;
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	private void finishTask(final Integer result) {
		SUtils.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (mCancelled) {
						onCancelled();
					} else {
						onPostExecute(result);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public final void execute(final Bundle params) {
		onPreExecute();
		new Thread(new Runnable() {
			public void run() {
				int result = doInBackground(params);
				finishTask(result);
			}
		}).start();
	}

}
