/*
 * Stand-in for the game's ad server (banners, interstitials and the free-cash offer wall of the
 * ad networks), which is not part of this tree. The banner is a plain placeholder view that
 * ShowBanner adds and HideBanner removes; no offer is ever ready (showFreeCash stays false) and
 * interstitials show nothing. Like the networks' SDKs it knows whether it is paused.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdServer
{
	public int currentLanguage = 0;
	public boolean showFreeCash = false;
	public boolean paused = false;

	private final TextView m_banner;
	private final int m_width;

	public AdServer(Activity activity, int unused, int widthParam)
	{
		m_width = widthParam;
		m_banner = new TextView(activity);
		m_banner.setText("AD");
		m_banner.setGravity(Gravity.CENTER);
		m_banner.setTextColor(Color.BLACK);
		m_banner.setBackgroundColor(Color.YELLOW);
	}

	public void InitAds(RelativeLayout layout) {}

	public void ShowBanner(RelativeLayout layout)
	{
		if (m_banner.getParent() != null) { return; }
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(m_width, 50);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(m_banner, params);
	}

	public void HideBanner(RelativeLayout layout)
	{
		layout.removeView(m_banner);
	}

	public void OpenFreeCash() {}
	public void GetFreeCash() {}
	public void ShowInterstitial() {}
	public void onResume() { paused = false; }
	public void onPause() { paused = true; }
	public void onDestroy() {}
}
