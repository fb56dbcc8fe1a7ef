package com.solsatra.android.ANMP.GloftIMCN;

import com.solsatra.glf.GL2JNIActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpCoreProbeTest
{
	@Test
	public void probe()
	{
		GameActivity game = GameRun.launch();
		android.view.View v = GL2JNIActivity.m_view;
		System.out.println("V " + v.isFocusable() + " " + v.isFocusableInTouchMode() + " " + v.isFocused() + " " + v.isAttachedToWindow() + " " + v.getVisibility() + " root " + v.getRootView() + " decor " + game.getWindow().getDecorView() + " intouch " + v.isInTouchMode());
		System.out.println("RF " + v.requestFocus() + " " + game.getCurrentFocus() + " " + game.getWindow().getDecorView().findFocus());
	}
}
