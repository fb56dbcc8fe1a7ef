/*
 * Runs the native game inside an activity that lays out a hidden text box, the GL view, a splash
 * logo and an ad server. Before play it launches an installer activity for result, and game setup
 * waits until that installer has reported back. After that, each resume sets up billing, push,
 * social, tracking and data-sharing helpers, each at most once per process behind static flags. A
 * phone-state listener copies the call state into a static field, and while a call rings or is
 * active both onCreate and onResume send the user to the home screen instead. Ads, keyboard,
 * browser and activity results are routed to helper objects.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib;
import com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftIMCN.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftIMCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftIMCN.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftIMCN.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftIMCN.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftIMCN.utils.GoogleAnalyticsTracker;
import com.solsatra.glf.GL2JNIActivity;
import com.solsatra.glf.GL2JNILib;
import com.solsatra.glot.PortingJNI;
import com.gl.mul.billing.MulBilling;

import java.io.File;

public class GameActivity extends GL2JNIActivity
{
	private static DataSharing s_DataSharing;
	/**
	 * The social platform objects are built once in onResume, and onActivityResult later hands
	 * login results to them.
	 */
	private static PlatformAndroid s_SocialAndroid;
	private static FacebookAndroidGLSocialLib s_facebook;
	private static RenrenAndroidGLSocialLib s_renren;
	private static SinaWeiboAndroidGLSocialLib s_sinaWeibo;

	/**
	 * These guards are static, so they outlive activity recreation in the same process; a new
	 * GameActivity skips any setup an earlier instance already did.
	 */
	private static boolean m_bIABInitialized = false;
	public static LogoView s_SolsatraLogo = null;

	private static boolean m_bSocialInitialized = false;
	private static boolean m_bIsGaiaInitialized = false;
	private static boolean m_bPNInitialized = false;
	/**
	 * Starts true; onActivityResult code 100 or startWithoutInstaller clears it, and onPause sets
	 * it back to true when the activity is finishing.
	 */
	private static boolean m_bInstallerNeedsToRun = true;
	private static boolean m_bGlotTrackingInitialized = false;
	private static boolean m_bDataSharingInitialized = false;

	public static AdServer adServer = null;
	/**
	 * Tracks whether adServer is paused, so the lifecycle methods and pauseAds/resumeAds do not
	 * pause or resume it twice.
	 */
	public static boolean s_AdServerIsPaused = false;

	/**
	 * Holds the result of CheckPhoneRooted, recomputed on each resume that passes the installer
	 * gate; it stays false before that.
	 */
	private static boolean m_bIsRootDevice = false;

	private static boolean sInstallFailed = false;

	public GameActivity()
	{
		s_activity = this;
		setLibName("_Android");
	}

	public static void UpdateCashWithAmount(int amount, String type, String source) {}

	/**
	 * Set only on the normal onCreate path, so it stays null when onCreate went home for a call or
	 * finished a duplicate launch.
	 */
	public static GameActivity m_sInstance = null;

	/**
	 * Static and written by mPhoneStateListener, so an instance can see the call state recorded by
	 * an earlier instance's listener.
	 */
	static int m_callState = TelephonyManager.CALL_STATE_IDLE;
	static TelephonyManager m_TelephonyManager = null;

	public static Activity getActivityContext()
	{
		return m_sInstance;
	}

	@Override
	public void setResourcePath(String path)
	{
		GL2JNILib.setResourcePath(path);
	}

	@Override
	public void createView()
	{
		super.createView();
		// Removing the GL view and adding it back after the text box puts the text box beneath it,
		// since a FrameLayout draws later children on top; the logo, added last, covers both.
		mFrameLayout.removeViewInLayout(m_view);
		mFrameLayout.addView(m_FakeEditTextBox);
		mFrameLayout.addView(m_view);
		s_SolsatraLogo = new LogoView(this, R.drawable.solsatra_logo);

		mFrameLayout.addView(s_SolsatraLogo);
		setContentView(mFrameLayout);
		// Focus goes to the logo rather than the text box, so IsKeyboardVisible reports 0 at
		// start.
		s_SolsatraLogo.requestFocus();

		if (!getIsTablet(m_sInstance))
		{
			int w = GetWindowWidth();
			int h = GetWindowHeight();
			// Phone sizes only: for example 800x480 passes the first test and 1280x720 matches h
			// == 720, so both get FILL_PARENT, while 2560x1440 matches nothing and gets
			// WRAP_CONTENT.
			if (((w < 1024) && (h < 580)) || (w == 1184) || (h == 720) || (h == 768) || (h == 800) || (h == 600) || (w == 1920) || (h == 1080))
				adServer = new AdServer(this, 3, LayoutParams.FILL_PARENT);
			else
				adServer = new AdServer(this, 3, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			adServer = new AdServer(this, 3, LayoutParams.WRAP_CONTENT);
		}
		// Both branches leave adServer non-null here, which the banner, interstitial and free-cash
		// methods below rely on.
		adServer.InitAds(mFrameLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs on every onCreate, including the call path that leaves right after.
		MulBilling.init(this, Integer.toString(53173), "", 0x00FFFFFF);

		// On this path no listener is registered and m_sInstance is not set by this instance.
		if ((m_callState == TelephonyManager.CALL_STATE_OFFHOOK) || (m_callState == TelephonyManager.CALL_STATE_RINGING)) // Incomming call
		{			
			Intent myIntent = new Intent(Intent.ACTION_MAIN)
	        .addCategory(Intent.CATEGORY_HOME);
			startActivity(myIntent);	
		
		}
		else
		{
			// A plain MAIN launch landing on top of an existing task closes this extra instance at
			// once, before any setup.
			if (!isTaskRoot())
			{
				final Intent intent = getIntent();
				final String intentAction = intent.getAction();
				if (intentAction != null && intentAction.equals(Intent.ACTION_MAIN))
				{
					finish();
					return;
				}
			}

			m_sInstance = this;

			if (m_FakeEditTextBox == null) { m_FakeEditTextBox = new FakeEditText(this); }

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				BeamSender b = new BeamSender();
				b.init(this);
			}

			m_TelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// The listener stays registered until onDestroy or confirmExit unregisters it.
			m_TelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			LowProfileListener.registerListener(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		try
		{
			// onNewIntent does not call setIntent, so getIntent in onResume still returns the
			// intent the activity was started with.
			C2DMAndroidUtils.onNewIntent(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalyticsTracker.activityStart(this);
		GoogleAnalyticsTracker.Init(getApplicationContext());
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalyticsTracker.activityStop(this);
	}

	@Override
	public void LoadNativeLibrary(String libName)
	{
		System.loadLibrary(libName);
	}

	@Override
	public boolean GameCanStart()
	{
		// The game may start only after the installer result arrives or the installer is skipped.
		return !m_bInstallerNeedsToRun;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if ((m_callState == TelephonyManager.CALL_STATE_OFFHOOK) || (m_callState == TelephonyManager.CALL_STATE_RINGING)) // Incomming call
		{			
			Intent myIntent = new Intent(Intent.ACTION_MAIN)
	        .addCategory(Intent.CATEGORY_HOME);
			startActivity(myIntent);	
		}
		
		else
		{
			// don't start the game until the installer has finished
			if (!m_bInstallerNeedsToRun || !startInstallerIfPresent())
			{
				// Reached when the flag was already clear or startInstallerIfPresent fell back to
				// startWithoutInstaller and returned false. When the installer was launched, setup
				// waits for a later resume.
				if (!m_bIsGaiaInitialized)
				{
					SendInfo.setContext(this);
					m_bIsGaiaInitialized = true;
				}

				if (!m_bIABInitialized)
				{
					InAppBilling.init(this);
					m_bIABInitialized = true;
				}

				// Unlike onCreate, this also requires the LAUNCHER category and does not return,
				// so the rest of setup still runs for this instance.
				if (!isTaskRoot())
				{
					final Intent intent = getIntent();
					final String intentAction = intent.getAction();
					if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN))
					{
						finish();
					}
				}

				if (!m_bPNInitialized)
				{
					C2DMAndroidUtils.Init(this);
					m_bPNInitialized = true;
				}

				if (!m_bSocialInitialized)
				{
					// Each platform object is constructed before its class's nativeInit is called.
					s_SocialAndroid = new PlatformAndroid(this);
					PlatformAndroid.nativeInit();
					s_facebook = new FacebookAndroidGLSocialLib(this, this);
					FacebookAndroidGLSocialLib.nativeInit();
					s_sinaWeibo = new SinaWeiboAndroidGLSocialLib(this, this);
					SinaWeiboAndroidGLSocialLib.nativeInit();
					s_renren = new RenrenAndroidGLSocialLib(this);
					RenrenAndroidGLSocialLib.nativeInit();
					m_bSocialInitialized = true;
				}

				if (!m_bGlotTrackingInitialized)
				{
					PortingJNI.Init(this);
					m_bGlotTrackingInitialized = true;
				}

				if (!m_bDataSharingInitialized)
				{					
					s_DataSharing = new DataSharing();
					DataSharing.init(this);					
					m_bDataSharingInitialized = true;
				}

				try
				{
					// After onPause the ads are resumed; on any other resume, such as the first
					// after createView, pauseAds posts a pause that sets the flag. Exceptions here
					// are dropped.
					if (adServer != null)
					{
						if (s_AdServerIsPaused)
						{
							adServer.onResume();
							s_AdServerIsPaused = false;
						}
						else
						{
							pauseAds();
						}
					}
				}
				catch (Exception e) { }

				LowProfileListener.resume(this);

				m_bIsRootDevice = CheckPhoneRooted();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		if (adServer != null) { adServer.onDestroy(); }
		// The call-state listener registered in onCreate holds this activity; it is let go here.
		if (m_TelephonyManager != null) { m_TelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE); }

		super.onDestroy();

		// Destroying the task root kills the process, which also clears every static flag above;
		// only a non-root instance's destruction leaves them set.
		if (isTaskRoot())
		{
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		try
		{
			if (adServer != null && !s_AdServerIsPaused)
			{
				// The flag is set before the call, so the ads count as paused even if
				// adServer.onPause throws.
				s_AdServerIsPaused = true;
				adServer.onPause();
			}
		}
		catch (Exception e) { }

		if (isFinishing())
		{
			// Resetting the flag makes a relaunch in the same process run the installer check
			// again.
			m_bInstallerNeedsToRun = true;
			m_FakeEditTextBox = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == FacebookAndroidGLSocialLib.LOGIN_REQUEST_CODE)
		{
			// Login results from the first platform are dropped when data is null; the other two
			// platforms receive data even when it is null.
			if (data != null)
			{
				s_facebook.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (requestCode == RenrenAndroidGLSocialLib.LOGIN_REQUEST_CODE)
		{
			s_renren.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == SinaWeiboAndroidGLSocialLib.LOGIN_REQUEST_CODE)
		{
			s_sinaWeibo.onActivityResult(requestCode, resultCode, data);
		}

		// Any installer result other than 1 counts as a failure and exits the game; either way the
		// installer flag is cleared.
		if (requestCode == 100)
		{
			m_bInstallerNeedsToRun = false;
			if (resultCode != 1)
			{
				sInstallFailed = true;
				ExitGame();
			}
			else
			{
				// if the selected resource-path was changed, use the new path
				setResourcePath(getSDFolder());
			}
		}
		// Code 200 drops the logo view and its image so the view can be collected. After this,
		// s_SolsatraLogo is null.
		if (requestCode == 200)
		{
			s_SolsatraLogo.setVisibility(View.GONE);
			this.mFrameLayout.removeViewInLayout(s_SolsatraLogo);
			s_SolsatraLogo.setImageResource(0);
			s_SolsatraLogo = null;
		}
	}

	@Override
	public void ExitGame()
	{
		confirmExit();
	}

	private void confirmExit()
	{
		try
		{
			// Unregistering here and nulling the manager means onDestroy then skips its own
			// unregister.
			if (m_TelephonyManager != null) { m_TelephonyManager.listen(this.m_sInstance.mPhoneStateListener, PhoneStateListener.LISTEN_NONE); }
			m_TelephonyManager = null;
		}
		catch (Exception e) { }

		// The keyboard-hide is only posted to mHandler, not run here, so it may never run once the
		// process is killed below.
		if (!this.m_sInstance.isFinishing())
		{
			mHandler.post(new Runnable() {
				public void run()
				{
					try
					{ GameActivity.this.ShowKeyboard(0, "", 0); }
					catch (Exception e)
					{ }
				}
			});
			super.ExitGame();
		}

		// On API 17 and up the activity is finished first, and on every version the process is
		// then killed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) finish();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	public boolean startInstallerIfPresent()
	{
		// If GameInstaller reports it has already started, it is not launched again.
		if (GameInstaller.sbStarted)
		{
			return startWithoutInstaller();
		}
		try
		{
			Intent i = new Intent();
			String packageName = getPackageName();
			// The installer activity is resolved inside this package; if it cannot be started, the
			// exception is caught and the game starts without it.
			i.setClassName(packageName, packageName + ".installer.GameInstaller");
			startActivityForResult(i, 100);

			return true;
		}
		catch (Exception ex)
		{
		}

		return startWithoutInstaller();
	}

	// The game starts without the installer: GameCanStart must hold, and the native library must
	// be loaded before onResume's setup calls into it.
	private boolean startWithoutInstaller()
	{
		m_bInstallerNeedsToRun = false;
		startGame();
		return false;
	}

	// ===============================
	// Keyboard Function
	// ===============================
	@Override
	public byte[] GetKeyboardText()
	{
		// Returns the trimmed text as bytes in the platform default charset, or null when there is
		// no text box or buffer.
		return (m_FakeEditTextBox != null && m_FakeEditTextBox.FakeBuffer != null) ? m_FakeEditTextBox.FakeBuffer.toString().trim().getBytes() : null;
	}

	@Override
	public void ShowKeyboard(int visible, String text, int max)
	{
		// Visibility 0 hides the keyboard only if the text box has focus; any other value opens
		// the keyboard, or only replaces the text if it is already open.
		if (visible == 0)
		{
			if (IsKeyboardVisible() == 1) { m_FakeEditTextBox.HideKeyboard(); }
		}
		else
		{
			if (IsKeyboardVisible() == 0) { FakeEditText.ShowKeyboard(m_FakeEditTextBox, mHandler, getCurrentFocus(), text); }
			else { m_FakeEditTextBox.ResetText(text); }
		}
	}

	@Override
	public int IsKeyboardVisible()
	{
		// Visible means the text box has focus, not that the input method window is shown.
		return getCurrentFocus() == m_FakeEditTextBox ? 1 : 0;
	}

	@Override
	public void ShowBanner(int language)
	{
		adServer.currentLanguage = language;
		adServer.ShowBanner(mFrameLayout);
	}

	@Override
	public void resumeAds()
	{
		if (s_AdServerIsPaused)
		{
			// The Thread is never started; runOnUiThread calls its run method on the UI thread,
			// which runs the wrapped Runnable there.
			runOnUiThread(new Thread(new Runnable() {

				@Override
				public void run()
				{
					try
					{
						if (adServer != null)
						{
							adServer.onResume();
							s_AdServerIsPaused = false;
						}
					}
					catch (Exception e) { }
				}
			}));

		}
	}

	@Override
	public void pauseAds()
	{
		if (!s_AdServerIsPaused)
		{
			runOnUiThread(new Thread(new Runnable() {

				@Override
				public void run()
				{
					try
					{
						if (adServer != null)
						{
							adServer.onPause();
							s_AdServerIsPaused = true;
						}
					}
					catch (Exception e) { }
				}
			}));
		}
	}

	@Override
	public void HideBanner()
	{
		adServer.HideBanner(mFrameLayout);
	}

	@Override
	public void ShowFreeCash()
	{
		// Opening happens only after adServer has set showFreeCash; otherwise the call does
		// nothing.
		if (adServer.showFreeCash) { adServer.OpenFreeCash(); }
	}

	@Override
	public boolean checkFreeCashReady()
	{
		return adServer.showFreeCash;
	}

	@Override
	public void loadFreeCash(int languageIndex)
	{
		adServer.currentLanguage = languageIndex;
		adServer.GetFreeCash();
	}

	@Override
	public void ShowInterstitial(int language)
	{
		adServer.currentLanguage = language;
		adServer.ShowInterstitial();
	}

	public static void sShowInterstitial(int language)
	{
		// Static bridge for callers without an instance; it needs m_sInstance to be set.
		m_sInstance.ShowInterstitial(language);
	}

	@Override
	public void GLLiveLaunch(int language, String GGI_code, String trophies)
	{
	}

	@Override
	public void GLLiveNotifyTrophy(int trophyIndex)
	{
	}

	@Override
	public void OnGLLiveClosed()
	{
		super.OnGLLiveClosed();
	}

	@Override
	public void IGPLaunch(int language, String gamecode)
	{
	}

	@Override
	public void OnIGPClosed()
	{
		super.OnIGPClosed();
	}

	@Override
	public void BrowserLaunch(String url)
	{
		// A null or empty URL is ignored, and a failure to start the viewer is printed rather than
		// thrown.
		if (url != null && url.length() > 0)
		{
			try
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}
			catch (Exception ex) { ex.printStackTrace(); }

		}
	}

	public String getSDFolder()
	{
		SUtils.setContext(this);
		String path = SUtils.getPreferenceString("SDFolder", "", GameInstaller.mPreferencesName);

		// When no folder is stored in the installer's preferences, the fixed path below is used.
		if ("".equals(path))
		{
			path = "/sdcard/solsatra/games/GloftIMCN";
		}

		return path;
	}

	PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			m_callState = state;
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	public FakeEditText m_FakeEditTextBox = null;

	public Handler mHandler = new Handler();

	public boolean getIsTablet(Context context)
	{
		boolean isTablet = false;
		// Only size classes above LARGE count as tablets, so large screens go down the phone
		// branch, and below API 9 this always returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
		return isTablet;
	}

	public static boolean sIsRootDevice()
	{
		return m_sInstance.IsRootDevice();
	}

	@Override
	public boolean IsRootDevice()
	{
		return m_bIsRootDevice;
	}

	public boolean CheckPhoneRooted()
	{
		String buildTags = android.os.Build.TAGS;

		// Rooted means the build tags contain test-keys or the Superuser package file exists; any
		// Throwable from the file check returns false.
		if (buildTags != null && buildTags.contains("test-keys")) { return true; }
		try
		{
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) { return true; }
		}
		catch (Throwable e) { return false; }
		return false;
	}
}
