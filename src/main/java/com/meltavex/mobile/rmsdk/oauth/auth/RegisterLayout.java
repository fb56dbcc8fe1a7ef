/*
 * Builds the registration screen as a full-size RelativeLayout: a title bar with a logo and a
 * hidden close button, a styled tip text, and a button that opens the SMS composer for a fixed
 * number. The two-argument constructor picks the landscape or portrait path from the current
 * configuration; each path calls initRegisteLayoutsItems to build mRegisteRoot and then adds it.
 * The tip resource is split on '$' markers into alternating small and large spans. Close notifies
 * an optional LoginListener and finishes the host when the context is an Activity.
 */
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.utils.EnvironmentUtil;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;

class RegisterLayout extends RelativeLayout {
	/**
	 * The application icon
	 */
	private Bitmap mAppIcon;

	/**
	 * The application icon layout container
	 */
	private ImageView mAppIconImageView;

	/**
	 * Used for configuration and device checks, and to finish the host when close is pressed.
	 */
	private Context mContext;

	private RelativeLayout mRegisteRoot;

	/**
	 * Holds what setParentContainer received; the two-argument constructor passes its context.
	 */
	private Object mParentObj;

	/**
	 * Every dp size below is multiplied by this value. For example, 44 at density 2.0 gives a
	 * title bar 88 px tall.
	 */
	private float mDensity;

	private static final String TAG = "LoginLayout";

	private static final boolean DEBUG = false;

	/**
	 * Optional; when it is null, close only finishes the activity.
	 */
	private RMConnectCenter.LoginListener mLoginListener = null;

	/**
	 * Stores the context and sets the background only. It builds no child views and leaves
	 * mDensity at 0.
	 */
	public RegisterLayout(Context context, AttributeSet attrs, boolean isRegister) {
		super(context, attrs);

		mContext = context;
		setBackgroundColor(Color.BLACK);

	}

	/**
	 * Portrait, square and undefined orientations all use the portrait layout; any other value
	 * adds no views.
	 */
	public RegisterLayout(Context context, boolean isRegister) {
		super(context);

		setParentContainer(context);
		setBackgroundColor(Color.BLACK);

		mContext = context;
		int orientation = mContext.getResources().getConfiguration().orientation;
		mDensity = mContext.getResources().getDisplayMetrics().density;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			initLandscapeLayout();
			break;
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
		case Configuration.ORIENTATION_UNDEFINED:
			initPortraitLayout();
		default:
			break;
		}

	}

	public void setLoginListener(RMConnectCenter.LoginListener listener) {
		mLoginListener = listener;

	}

	public void setParentContainer(Object parent) {
		mParentObj = parent;

	}

	/**
	 * Replaces the title-bar logo, which exists only after the two-argument constructor has built
	 * the layout.
	 */
	public void setAppIcon(Bitmap appIcon) {
		mAppIcon = appIcon;
		mAppIconImageView.setImageBitmap(mAppIcon);
	}

	private void initLandscapeLayout() {
		initRegisteLayoutsItems(true);
		addView(mRegisteRoot);
	}

	private void initPortraitLayout() {
		initRegisteLayoutsItems(false);
		addView(mRegisteRoot);
	}

	private void initRegisteLayoutsItems(boolean landscape) {
		// A pad, as reported by EnvironmentUtil's unique id, gets the without-SIM tip with '#'
		// turned into line breaks, and its background drawable is hidden further down.
		boolean isAPad = EnvironmentUtil.UNIQID_FOR_PAD
				.equals(EnvironmentUtil.getInstance(mContext).getUniqId());

		Drawable registeBg = getResources().getDrawable(
				ResourcesUtils.getDrawableId(getContext(),
						"renren_login_background"));
		Bitmap logo = ((BitmapDrawable) getResources().getDrawable(
				ResourcesUtils.getDrawableId(getContext(), "renren_logo_land")))
				.getBitmap();
		Drawable titleBarBg = getResources().getDrawable(
				ResourcesUtils.getDrawableId(getContext(), "renren_topbar"));
		TextView registerTipTv = new TextView(getContext());
		registerTipTv.setBackgroundResource(ResourcesUtils.getDrawableId(
				getContext(), "renren_registe_tips"));

		String tip;
		if (!isAPad) {
			tip = getResources().getString(
					ResourcesUtils.getStringId(getContext(),
							"renren_register_tip_str_with_sim"));
		} else {
			tip = getResources().getString(
					ResourcesUtils.getStringId(getContext(),
							"renren_register_tip_str_without_sim"));
			tip = tip.replace("#", "\n");
		}

		// Each "^ " becomes a non-breaking space.
		tip = tip.replace("^ ", "\u00A0");

		SpannableStringBuilder ssb = new SpannableStringBuilder();

		// '$' toggles between normal text and highlighted text
		int start, end, offset = 0;
		// ssb leaves out the '$' markers, and offset counts the markers already skipped, so start
		// - offset and end - offset convert positions in tip to positions in ssb. For "ab$CD$e":
		// "ab" spans 0..2 plain; "CD" (tip 3..5, offset 1) spans 2..4 highlighted; the tail "e"
		// (tip 6..7, offset 2) spans 4..5 plain.
		start = 0;
		end = tip.indexOf('$');
		boolean plainText = true;
		while (end != -1) {

			if (plainText) {
				ssb.append(tip.subSequence(start, end));
				// Plain segments use the first colour at 14 dp converted to px; highlighted
				// segments use the second colour at 22 dp.
				ssb.setSpan(new TextAppearanceSpan(null, 0, (int) (14 * mDensity),
						new ColorStateList(new int[][] { {} },
								new int[] { 0xFF3E3A39 }), null), start - offset,
						end - offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = end + 1;
				end = tip.indexOf('$', start);
			} else {
				ssb.append(tip.subSequence(start, end));
				ssb.setSpan(new TextAppearanceSpan(null, 0, (int) (22 * mDensity),
						new ColorStateList(new int[][] { {} },
								new int[] { 0xFF3071B9 }), null), start - offset,
						end - offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = end + 1;
				end = tip.indexOf('$', start);
			}
			offset++;
			if (plainText) {
				plainText = false;
			} else {
				plainText = true;
			}
		}

		// Text after the last '$' takes the style of the mode the loop ended in. With no '$' at
		// all, the whole tip is one plain span.
		end = tip.length();
		if (plainText) {
			ssb.append(tip.subSequence(start, end));
			ssb.setSpan(new TextAppearanceSpan(null, 0, (int) (14 * mDensity),
					new ColorStateList(new int[][] { {} },
							new int[] { 0xFF3E3A39 }), null), start - offset, end
					- offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ssb.append(tip.subSequence(start, end));
			ssb.setSpan(new TextAppearanceSpan(null, 0, (int) (22 * mDensity),
					new ColorStateList(new int[][] { {} },
							new int[] { 0xFF3071B9 }), null), start - offset, end
					- offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		registerTipTv.setText(ssb, TextView.BufferType.SPANNABLE);
		registerTipTv.setPadding((int) (10 * mDensity), (int) (10 * mDensity),
				(int) (10 * mDensity), (int) (10 * mDensity));

		mRegisteRoot = new RelativeLayout(getContext());
		mRegisteRoot.setBackgroundDrawable(registeBg);
		mRegisteRoot.setLayoutParams(new LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		int padding = (int) (10 * mDensity);
		// titlebar
		LayoutParams titleBarParams = new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (44 * mDensity));

		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// close button
		LayoutParams closeParams = new LayoutParams((int) (65 * mDensity),
				(int) (34 * mDensity));
		closeParams.rightMargin = (int) (7 * mDensity);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// logo
		LayoutParams logoParams = new LayoutParams((int) (54 * mDensity),
				(int) (34 * mDensity));
		logoParams.leftMargin = (int) (7 * mDensity);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// RegisterTip
		LayoutParams registeTipsParams;
		if (!landscape) {
			registeTipsParams = new LayoutParams((int) (220 * mDensity),
					LayoutParams.WRAP_CONTENT);
			registeTipsParams.topMargin = (int) (55 * mDensity);
		} else {
			registeTipsParams = new LayoutParams((int) (350 * mDensity),
					LayoutParams.WRAP_CONTENT);
			registeTipsParams.topMargin = padding;
		}
		registeTipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// registeButton
		LayoutParams registeButtonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registeButtonParams.leftMargin = 3 * padding;
		registeButtonParams.rightMargin = 3 * padding;
		if (!landscape) {
			registeButtonParams.topMargin = (int) (30 * mDensity);
		} else {
			registeButtonParams.topMargin = padding;
		}
		registeButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// titleBar
		RelativeLayout titleBar = new RelativeLayout(getContext());
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setBackgroundDrawable(titleBarBg);
		// The fixed ids 2001 and 2002 place the tip BELOW the title bar and the register button
		// BELOW the tip inside mRegisteRoot.
		titleBar.setId(2001);

		// closeButton
		Button closeBt = new Button(getContext());
		closeBt.setLayoutParams(closeParams);
		closeBt.setBackgroundResource(ResourcesUtils.getDrawableId(
				getContext(), "renren_action_btn"));
		closeBt.setText(getResources().getString(
				ResourcesUtils.getStringId(getContext(),
						"renren_send_reg_sms_cancal_button_title")));
		closeBt.setTextSize(15);
		closeBt.setTextColor(Color.WHITE);
		// Starts hidden.
		closeBt.setVisibility(View.GONE);
		ImageView logoImage = new ImageView(getContext());
		logoImage.setLayoutParams(logoParams);
		logoImage.setImageBitmap(logo);
		// The logo view is also the view whose bitmap setAppIcon replaces.
		mAppIconImageView = logoImage;

		registeTipsParams.addRule(RelativeLayout.BELOW, titleBar.getId());

		registerTipTv.setLayoutParams(registeTipsParams);
		registerTipTv.setId(2002);

		registeButtonParams.addRule(RelativeLayout.BELOW, 2002);

		Button registeBt = new Button(getContext());
		registeBt.setLayoutParams(registeButtonParams);
		registeBt.setBackgroundResource(ResourcesUtils.getDrawableId(
				getContext(), "renren_action_btn"));
		registeBt.setTextColor(0xFFF2F2F2);
		registeBt.setTextSize(18);
		// padding >> 1 halves the scaled padding, so 20 px at density 2.0 gives 10 px top and
		// bottom. The 10 px sides are not scaled.
		registeBt.setPadding(10, padding >> 1, 10, padding >> 1);
		// The text ends with the same number the SMS intent addresses.
		registeBt.setText(getResources().getString(
				ResourcesUtils.getStringId(getContext(),
						"renren_register_sent_sms_button_title"))
				+ "106900867742");
		if (isAPad) {
			registeBg.setVisible(false, true);
		}
		// add to titlebar
		titleBar.addView(closeBt);
		titleBar.addView(logoImage);

		mRegisteRoot.addView(titleBar);
		mRegisteRoot.addView(registerTipTv);
		mRegisteRoot.addView(registeBt);

		closeBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener is notified before finish, while the activity is still alive.
				if (mLoginListener != null) {
					mLoginListener.onLoginCanceled();
				}
				if (mContext instanceof Activity) {
					((Activity) mContext).finish();
				}

			}
		});
		registeBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_SENDTO with an smsto: URI opens an SMS composer for that number. If
					// no app can handle it, a short toast is shown instead.
					Intent smsIntent = new Intent();
					smsIntent.setAction(Intent.ACTION_SENDTO);
					smsIntent.setData(Uri.parse("smsto:106900867742"));
					getContext().startActivity(smsIntent);
				} catch (ActivityNotFoundException e) {
					LOGD("Send Message Activity Not Found!");
					Toast.makeText(
							getContext(),
							getResources()
									.getString(
											ResourcesUtils
													.getStringId(
															getContext(),
															"renren_function_sms_not_support")),
							Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	/**
	 * Empty body, so the log call in the SMS handler does nothing.
	 */
	private static final void LOGD(String msg) {
	}
}
