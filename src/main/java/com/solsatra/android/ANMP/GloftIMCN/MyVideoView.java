package com.solsatra.android.ANMP.GloftIMCN;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftIMCN.PushNotification.C2DMAndroidUtils;

/**
 * Plays the video that GL2JNIActivity.LaunchVideoPlayer names in the extra "video_name", or the
 * one in "video_name_low" when that cannot be played, then finishes (request 200 comes back to
 * the game). Its layout (videoview) has play, pause, stop (back to the start) and skip.
 * IsSoundOn off plays it muted.
 */
public class MyVideoView extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener
{
	public static boolean IsSoundOn = true;

	private VideoView m_video = null;
	private boolean m_triedLow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		C2DMAndroidUtils.VideoOnCreate();
		setContentView(R.layout.videoview);
		m_video = (VideoView) findViewById(R.id.surface_view);
		m_video.setOnPreparedListener(this);
		m_video.setOnCompletionListener(this);
		m_video.setOnErrorListener(this);
		// All four control ids must exist in videoview, or findViewById returns null and this
		// throws.
		for (int id : new int[] { R.id.play, R.id.pause, R.id.stop, R.id.skip })
		{
			findViewById(id).setOnClickListener(this);
		}
		play("video_name");
	}

	private void play(String extra)
	{
		String name = getIntent().getStringExtra(extra);
		// A missing extra ends the activity; the same applies to the low-quality fallback.
		if (name == null)
		{
			finish();
			return;
		}
		m_video.setVideoURI(Uri.parse(name));
		m_video.start();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.play:
				m_video.start();
				break;
			case R.id.pause:
				m_video.pause();
				break;
			case R.id.stop:
				// pause followed by seekTo(0) is the stop: playback is back at the start and ready
				// for play.
				m_video.pause();
				m_video.seekTo(0);
				break;
			case R.id.skip:
				finish();
				break;
		}
	}

	public void onPrepared(MediaPlayer mp)
	{
		// The volume is set here because the MediaPlayer is only handed over once prepared;
		// IsSoundOn is read for each video.
		if (!IsSoundOn) { mp.setVolume(0f, 0f); }
	}

	public void onCompletion(MediaPlayer mp)
	{
		finish();
	}

	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Only one retry: the first error switches to video_name_low, and a second one ends the
		// activity. Returning true marks the error handled, so VideoView calls neither its error
		// dialog nor onCompletion.
		if (m_triedLow)
		{
			finish();
		}
		else
		{
			m_triedLow = true;
			play("video_name_low");
		}
		return true;
	}
}
