package com.solsatra.android.ANMP.GloftIMCN.GLUtils;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the system bars dimmed and the navigation bar hidden while the game runs, and puts them
 * back into that state whenever the system shows them again.
 */
public class LowProfileListener
{
	private static final int LOW_PROFILE = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

	public static void registerListener(Activity activity)
	{
		final View decor = activity.getWindow().getDecorView();
		decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
		{
			public void onSystemUiVisibilityChange(int visibility)
			{
				// Reapplies only when either flag has been cleared, so the reset does not trigger
				// itself again.
				if ((visibility & LOW_PROFILE) != LOW_PROFILE)
				{
					decor.setSystemUiVisibility(LOW_PROFILE);
				}
			}
		});
		decor.setSystemUiVisibility(LOW_PROFILE);
	}

	public static void resume(Activity activity)
	{
		// Set again on resume, since the system can clear these flags while the activity is away.
		activity.getWindow().getDecorView().setSystemUiVisibility(LOW_PROFILE);
	}
}
