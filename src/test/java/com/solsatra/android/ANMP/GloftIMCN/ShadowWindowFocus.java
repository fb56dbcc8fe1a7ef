package com.solsatra.android.ANMP.GloftIMCN;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Android's part that Robolectric leaves out (its getCurrentFocus answers only what a test set):
 * the view that has focus in the activity's window, as Android answers. Set for all tests in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowWindowFocus extends ShadowActivity
{
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected View getCurrentFocus()
	{
		View set = super.getCurrentFocus();
		// A focus that the test set takes precedence.
		if (set != null) { return set; }
		// peekDecorView does not create the decor, so a window that was never shown gives null.
		View decor = activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
		return decor == null ? null : decor.findFocus();
	}
}
