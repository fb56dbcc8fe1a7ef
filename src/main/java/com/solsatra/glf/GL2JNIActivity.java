/*
 * Hosts a native GL game in an Android activity: it loads a native library, builds the GL view,
 * fixes the screen to landscape, creates a screen wake lock, and passes lifecycle, key and
 * orientation events to GL2JNILib. Native code reaches the activity through static s-prefixed
 * methods that forward to the single instance kept in s_activity, which startGame sets and a
 * finishing onPause clears. startGame does its work once until m_isInitialized is reset, and
 * m_isPaused pairs native pause with native resume so a pause is sent once until the next resume.
 * Other helpers start companion activities found by class name through reflection and keep a
 * trophy state file under the resource path.
 */
package com.solsatra.glf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftIMCN.MyVideoView;
import com.solsatra.android.ANMP.GloftIMCN.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Field;

/**
 * Base game activity whose public hook methods (keyboard, ads, free cash, root check, disk space)
 * return fixed values or do nothing here, so a subclass can override them while native code keeps
 * calling the static forwarders.
 */
public class GL2JNIActivity extends Activity {
    
    /**
     * Container made by createView around the GL view; set back to null when the activity finishes
     * in onPause.
     */
    public static RelativeLayout mFrameLayout;    
    // game's activity
    public static GL2JNIActivity s_activity = null;
    
    // GL view
    public static GL2JNIView m_view;
    // This is the boolean used to represent if the app is now in the foreground.
    public static boolean m_isResume = false;
    // last IGP select language
    public static int mLastIGPLanguage = 0;
    
    /**
     * Wanted wake-lock state: sKeepScreenOn changes it, onFocus applies it again on each focused
     * resume, and onPause releases the lock without changing this value.
     */
    public static boolean m_bKeepScreenOn = true;    
    
    // ---------------- Screen WakeLock
    static PowerManager.WakeLock fullWakeLock = null;
    /** A screen orientation. */
    private int m_screenOrientation;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread creating
     * the activity; ExitGame posts its shutdown there.
     */
    private Handler mHandler = new Handler();
    /** Used to get this device's screen orientation. */
    private OrientationEventListener m_orientationListener = null;
    /** Used to track if the game was initialized. */
    public boolean m_isInitialized = false;
    /** The game's lib name. */
    String m_libName ="gl2jni";
    
    /**
     * True once native pause has been sent and false again after onFocus; onPause checks it to
     * avoid a second pause, and onResume checks it before resuming.
     */
    public boolean m_isPaused = false;
    private Process debuggerProcess = null;
    private static final String TAG = "GLF";
    /**
     * The last toast shown by sShowToast, kept so it can be cancelled before a new one is shown
     * and messages do not queue up.
     */
    private static Toast mToast = null;
    public void setResourcePath(String inResourcePath)
    {
       // Hands the path to the native side; GLLiveNotifyTrophy later builds its file path from
       // GL2JNILib.s_resourcePath.
       GL2JNILib.setResourcePath(inResourcePath);
    }
    public void setLibName(String inLibName)
    {
    	m_libName = inLibName;
    }
    /**
     * Results for request code 0 (installer) and 200 (video player) arrive here and are not acted
     * on in this class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
            
    }    

    /** The Activity's create handler. */
    @Override
    protected void onCreate(Bundle icicle) {
        // Only the framework setup happens here; the game itself is started from onStart, onResume
        // or onConfigurationChanged through startGame.
        super.onCreate(icicle);
    }

    /** Starts the bundled installer activity if it exists and has not been started yet. */
    boolean startInstallerIfPresent() {
        // Returns true only when an installer activity was started; when the class does not exist,
        // Class.forName throws ClassNotFoundException and the method quietly returns false.
        boolean started = false;
        try {
            String installerClassName = getPackageName()+".installer.GameInstaller";
            Class<?> klass = Class.forName(installerClassName);
            boolean sbStarted = false;

            try {
                // Reads the installer's static sbStarted flag; if the field is missing or
                // unreadable the error is swallowed, sbStarted stays false and the installer is
                // launched.
                Field field = klass.getField("sbStarted");
                sbStarted = field.getBoolean(null);
            }
            catch( Exception e ) {
            }
            
            if (!sbStarted) {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), installerClassName);
                startActivityForResult(intent, 0);
                started = true;
            }
        }
        catch (ClassNotFoundException e) {
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return(started);
    }
    public int GetWindowWidth()
    {
    	// Size in pixels of the default display in its current rotation, so width and height swap
    	// when the device turns.
    	return ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
    public int GetWindowHeight()
    {
    	return ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }
    public void createView()
    {


    	// The view gets the application context, not the activity, and is then placed in a new
    	// RelativeLayout held in mFrameLayout.
    	m_view = new GL2JNIView(getApplication(),false);
    	
        mFrameLayout = new RelativeLayout(GL2JNIActivity.this);
        mFrameLayout.addView(m_view);
    }
    public void LoadNativeLibrary(String libName){
    	System.loadLibrary(libName);
    }
    /** Initializes the game. */
    protected void startGame() {

        // Guarded by m_isInitialized because onStart, onResume and onConfigurationChanged all call
        // this; later calls do nothing until the flag is cleared.
        if (!m_isInitialized) {

            // The first instance to start keeps s_activity; it must be set here because the wake
            // lock below is created through s_activity.
            if (s_activity == null) s_activity = this;
            // The library has to be loaded before GL2JNILib.init, the first native call in this
            // method.
            LoadNativeLibrary(m_libName);

            // Only for API levels above FROYO, where sensor landscape exists.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                // always use landscape
                int sysAutoRotate = 0;
                try {
                    // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; that gives sensor
                    // landscape, which follows the device between both landscape directions, and
                    // any other value gives fixed landscape.
                    sysAutoRotate = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                }
                catch(Settings.SettingNotFoundException e) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                // If auto-rotate is disabled.
                if (sysAutoRotate != 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            // Starts as a Surface.ROTATION_* constant; the orientation listener later replaces it
            // with raw sensor degrees.
            m_screenOrientation = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // The listener enables itself in its constructor, so orientation callbacks begin at
            // once; onPause and onResume turn it off and on afterwards.
            m_orientationListener = new MyOrientationEventListener(this);
            
            //PowerManager
            fullWakeLock = ((PowerManager)s_activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | 
                    PowerManager.ON_AFTER_RELEASE, "GL2JNIActivity");

            // Initialization is marked done only after init returns, so if anything above throws,
            // m_isInitialized stays false and the next lifecycle call tries again.
            GL2JNILib.init();
            m_isInitialized = true;
        }
    }

    public void finish() {
        super.finish();
    }

    public static void sExitGame() {
        // Cleared before the exit is posted so that lifecycle callbacks running before the kill
        // skip their native calls, which check this flag.
        s_activity.m_isInitialized = false;
        
        s_activity.ExitGame();
    }

    public void ExitGame() {

        // Posted to mHandler so the view pause and the kill happen on that handler's thread after
        // the current call has returned.
        mHandler.post(new Runnable() {
            public void run() {
               if (m_view != null) {
                    m_view.onPause();
                    m_view = null;
                }
                int pid = android.os.Process.myPid();
                // Killing the process ends it without the remaining activity lifecycle callbacks.
                android.os.Process.killProcess(pid);
            }
        });
    }

    public static void SetOrientation(int orientation) {
        // Does nothing before GINGERBREAD, with no activity, or before startGame has finished.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) return;// Only workable on GB or later devices
        
        if (s_activity != null && s_activity.m_isInitialized){
            s_activity.setRequestedOrientation(orientation);
        }
    }

    public static void LockRotation(boolean lock) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            if (lock == true) {
            	// For one device, matched by manufacturer and model, display rotation 90 maps to
            	// reverse landscape and any other rotation to landscape, the opposite of the
            	// general mapping below for 90.
            	if(android.os.Build.MANUFACTURER.equals("Amazon") && android.os.Build.MODEL.equals("KFJWI")) {
                    int rotation = ((WindowManager)s_activity.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    if(rotation == Surface.ROTATION_90) {
                    	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                    	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
            	} else {
                	// lock the screen in the orientation that the app is now
                    int rotation = ((WindowManager)s_activity.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    // Rotations 0, 90 and 180 lock to landscape and only 270 locks to reverse
                    // landscape; e.g. a device reporting ROTATION_270 stays upside-down landscape
                    // while locked.
                    switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_180:
                    	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    	break;
                    	
                    case Surface.ROTATION_270:
                    	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    	break;
                    default:
                    	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    	break;
                   }
                }
            }
            // unlock the screen rotation so that the user can place it at the orientation
            else {
                // Unlocking repeats startGame's rule, choosing sensor or fixed landscape from the
                // system auto-rotate setting.
                int sysAutoRotate = 0;
                try {
                    sysAutoRotate = Settings.System.getInt(s_activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                }
                catch(Settings.SettingNotFoundException e) {
                    s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }

                // If auto-rotate is disabled.
                if (sysAutoRotate != 1) {
                	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else {
                	s_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }
    }

    /** Method called when this device's configuration changes. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);        

        // Starts the game if it has not been initialized yet, for configuration changes that reach
        // the activity before initialization.
        if (!m_isInitialized) {
            startGame();
        }
    }
    public boolean GameCanStart()
    {
    	// Returns true here; an override returning false keeps onStart and onResume from calling
    	// startGame.
    	return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the task root runs the game; any other instance closes itself.
        if (!isTaskRoot())
        {
            finish();
        }
        else if (GameCanStart()) {
            startGame();
        }
    }   

    @Override
    protected void onPause() {
        super.onPause();
        
        // Cleared first so code reading m_isResume sees the activity as backgrounded for the rest
        // of the pause.
        m_isResume = false;
        
        if(m_orientationListener != null) {
        	// Stops orientation callbacks while paused; onResume enables the listener again.
        	m_orientationListener.disable();
        }
        if (m_view != null) {
            
            // Hides any soft keyboard before the GL view pauses.
            InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        	// The window's own token, which is there even when no view has focus.
        	mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            
            m_view.onPause();
            
            GL2Tegra.onPause();
        }
        // Native pause is sent once per pause: the wake lock is released and m_isPaused blocks a
        // second pause until onFocus clears it.
        if(m_isInitialized && !m_isPaused) {
        	keepScreenOn(false);
            GL2JNILib.onPause();
            
            m_isPaused = true;
        }
        
       // shutdown gl2jniactivity
       if (isFinishing()) {
    	   // When finishing, the static references are dropped, the listener is turned off and the
    	   // process is killed.
    	   s_activity = null;
    	   m_view = null;
    	   mFrameLayout = null;
    	   if(m_orientationListener != null) {
    		   m_orientationListener.disable();
    		   m_orientationListener = null;
    		}
    	   
    	   m_isInitialized = false;
    	   
        	stopService(getIntent());
        	int pid = android.os.Process.myPid();
        	android.os.Process.killProcess(pid);
		}
       if(m_isInitialized) {
    	   // Tells native code with false that the activity has paused.
    	   GL2JNILib.nativeTapjoyonResume(false);
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        m_isResume = true;
        
        if (GameCanStart()) {

            // Also covers a first launch that reaches onResume, since startGame does nothing once
            // initialized.
            startGame();
        
            if(m_orientationListener != null) {
            	m_orientationListener.enable();
            }
            if (m_view != null) {

                m_view.onResume();
                m_view.requestFocus();
                GL2Tegra.onResume();
            }
            // Native resume happens only after a recorded pause and only when the window has
            // focus; without focus nothing resumes here and m_isPaused stays true.
            if(m_isInitialized&&m_isPaused) {
            	if (GL2JNIActivity.s_activity.hasWindowFocus()) {
            		onFocus();
                    GL2JNILib.nativeTapjoyonResume(true);
            	}
            }
        }
    }
    
    /**
     * Applies the wanted wake-lock state, resumes native code and clears m_isPaused so the next
     * onPause sends a pause again.
     */
    public void onFocus() {
    	keepScreenOn(m_bKeepScreenOn);
        GL2JNILib.onResume();
        
        m_isPaused = false;
    }
    public static void sShowToast(final int language){
    	
    	// Language indexes 0 to 10 pick a localized string; any other value, e.g. 12 or -1, falls
    	// back to English.
    	String msg = "";
    	if(language == 0){ // English
    		msg =  s_activity.getString(R.string.cannot_go_back_en);
    	}
    	else if(language == 1){ // French
    		msg =  s_activity.getString(R.string.cannot_go_back_fr);
    	}
    	else if(language == 2){ // Germany
    		msg =  s_activity.getString(R.string.cannot_go_back_de);
    	}
    	else if(language == 3){ // Spanish
    		msg =  s_activity.getString(R.string.cannot_go_back_sp);
    	}
    	else if(language == 4){/* Italian */
    		msg = s_activity.getString(R.string.cannot_go_back_it);
    	}
    	else if(language == 5){/* BR */
    		msg = s_activity.getString(R.string.cannot_go_back_br);
    	}else if(language == 6){ // JP
    				msg = s_activity.getString(R.string.cannot_go_back_jp);
    	}
    	else if(language == 7){ // KR
    		msg = s_activity.getString(R.string.cannot_go_back_kr);
    	}
    	else if(language == 8){ // CN
    		msg = s_activity.getString(R.string.cannot_go_back_cn);
    	}
    	else if(language == 9){ // RU
    		msg = s_activity.getString(R.string.cannot_go_back_ru);
    	}
    	else if(language == 10){ // TR
    		msg = s_activity.getString(R.string.cannot_go_back_tr);
    	}
    	else{
    		msg = s_activity.getString(R.string.cannot_go_back_en);
    	}
    	
    	
    	final String fin_msg = msg;
    	
    	// The toast is made and shown through runOnUiThread, so the caller's thread does not
    	// matter.
    	s_activity.runOnUiThread(new Runnable(){
    		public void run(){
    			if(mToast != null)
    				mToast.cancel();
		    	mToast = Toast.makeText(s_activity, fin_msg, Toast.LENGTH_SHORT);
		    	mToast.show();
    		}
    	});
    	
    }
    public static String sGetTextExitGame(int inLanguage)
    {
    	// Same language mapping as sShowToast, with English for indexes outside 0 to 10; the text
    	// is returned at once.
    	String msg = "";
    	if(inLanguage == 0){ // English
    		msg =  s_activity.getString(R.string.exit_game_en);
    	}
    	else if(inLanguage == 1){ // French
    		msg =  s_activity.getString(R.string.exit_game_fr);
    	}
    	else if(inLanguage == 2){ // Germany
    		msg =  s_activity.getString(R.string.exit_game_de);
    	}
    	else if(inLanguage == 3){ // Spanish
    		msg =  s_activity.getString(R.string.exit_game_sp);
    	}
    	else if(inLanguage == 4){/* Italian */
    		msg = s_activity.getString(R.string.exit_game_it);
    	}
    	else if(inLanguage == 5){/* BR */
    		msg = s_activity.getString(R.string.exit_game_br);
    	}else if(inLanguage == 6){ // JP
				msg = s_activity.getString(R.string.exit_game_jp);
		}
    	else if(inLanguage == 7){ // KR
    		msg = s_activity.getString(R.string.exit_game_kr);
    	}
    	else if(inLanguage == 8){ // CN
    		msg = s_activity.getString(R.string.exit_game_cn);
    	}
    	else if(inLanguage == 9){ // RU
    		msg = s_activity.getString(R.string.exit_game_ru);
    	}
    	else if(inLanguage == 10){ // TR
    		msg = s_activity.getString(R.string.exit_game_tr);
    	}
    	else{
    		msg = s_activity.getString(R.string.exit_game_en);
    	}
    	return msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Volume and camera keys return false so the system handles them; every other key, Back
    	// included, goes to native code and is reported as consumed, so the default key handling
    	// is not run for it.
    	boolean handled = false;
    	
    	// Volume and camera keys keep their default action.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
    			keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
    			keyCode == KeyEvent.KEYCODE_CAMERA) {
    		return handled;
    	}
    	
    	//  handle rest of keys
    	GL2JNILib.OnKeyDown( keyCode);
    	handled = true;
    	
    	return handled;
    }
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	
    	// Same key split as onKeyDown, so native code sees matching down and up events for each
    	// key it handles.
    	boolean handled = false;
    	
    	// Volume and camera keys keep their default action.
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
    			keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
    			keyCode == KeyEvent.KEYCODE_CAMERA) {
    		return handled;
    	}
    	
        GL2JNILib.OnKeyUp(keyCode);
        handled = true;
        
        return handled;
    }
	public static void sSetOrientationState(boolean inIsLandscape){
		// Assumes s_activity is set; called before startGame, this throws a NullPointerException.
		s_activity.SetOrientationState(inIsLandscape);
	}	
	public void SetOrientationState(boolean inIsLandscape){
		// true allows both landscape directions by sensor; false fixes the normal landscape
		// direction.
		if(inIsLandscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

    class MyOrientationEventListener extends OrientationEventListener {

        /**
         * Starts at -1 so the first known reading differs from every Surface rotation value (0 to
         * 3) and is always reported.
         */
        private int lastRotation = -1;

        MyOrientationEventListener(Context context) {
            super(context);
            enable();
        }

        @Override
        public void onOrientationChanged(int rotationdegree) {


            // Stores the raw degree value, including the negative value for an unknown
            // orientation, before any filtering.
            GL2JNIActivity.s_activity.m_screenOrientation = rotationdegree;

            if (m_view != null) {

                // skip unknown orientation (negative value)
                if (rotationdegree >= 0) {
                    
                    // With fixed landscape requested, the sensor angle is shifted by 90 degrees;
                    // e.g. 300 becomes (300 + 90) % 360 = 30.
                    if (GL2JNIActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        rotationdegree = (rotationdegree + 90) % 360;
                    }

                    int newRotation = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    // Native code is told only when the display rotation changes, not on each
                    // sensor degree; readings of 0, 10 and 20 under the same display rotation
                    // produce one call.
                    if (newRotation != lastRotation) {
                        lastRotation = newRotation;

                        GL2JNILib.orientationChanged(rotationdegree, newRotation);
                    }
                }
            }
        }

    }
    public static void sKeepScreenOn(boolean keep)
    {
    	// Stores the wish first so the next onFocus applies the same state again.
    	m_bKeepScreenOn = keep;
    	s_activity.keepScreenOn(keep);
    }
    public boolean keepScreenOn(boolean keep) {
    	boolean changed = false;
    	// Returns true only when the lock was actually acquired or released; it does nothing
    	// before startGame creates the lock or when the lock is already in the wanted state.
    	if(fullWakeLock != null)
    	{
    		if(keep && !fullWakeLock.isHeld())
    		{
    			fullWakeLock.acquire();
    			changed = true;
        	}
    		else if(!keep && fullWakeLock.isHeld())
    		{
    			fullWakeLock.release();
    			changed = true;
        	}
    	}
    	return changed;
    }
    
    // Keyboard
    public static byte[] sGetKeyboardText()
    {
    	return s_activity.GetKeyboardText();
    }
    /**
     * Returns null here; a subclass supplies the keyboard text.
     */
    public byte[] GetKeyboardText() {
        return null;
    }

    public static void sShowKeyboard(int inVisible, String inText, int inMaxChars)
    {
    	s_activity.ShowKeyboard(inVisible, inText, inMaxChars);
    }
    public void ShowKeyboard(int inVisible, String inText, int inMaxChars) {
    }

    public static int sIsKeyboardVisible()
    {
    	return s_activity.IsKeyboardVisible();
    }
    /**
     * Returns 0 here, meaning not visible unless overridden.
     */
    public int IsKeyboardVisible() {
        return 0;
    }
    // Video
    public static boolean sLaunchVideoPlayer(String videoName)
    {
    	return s_activity.LaunchVideoPlayer(videoName);
    }
    public boolean LaunchVideoPlayer(String videoName){
    	// Returns true unless building or starting the intent throws, for example when no such
    	// activity is declared; both video URIs are passed and request code 200 tags the result.
    	boolean result = true;
    	try{
        	MyVideoView.IsSoundOn = true;        

            Intent intent = new Intent();
            intent.setClassName(getPackageName(), getPackageName()+".MyVideoView");
            intent.putExtra("video_name", "android.resource://" + getPackageName() + "/" + R.raw.video_high);
            intent.putExtra("video_name_low", "android.resource://" + getPackageName() + "/" + R.raw.video_low);
            
            startActivityForResult(intent, 200);
        }catch(Exception ex){
        	result = false;
        }
    	return result;
    }

    // Ads
    public static void sShowBanner(int inIsShowBanner)
    {
    	// The ad and free-cash forwarders call instance hooks that do nothing or return false in
    	// this class; all of them require s_activity to be set.
    	s_activity.ShowBanner(inIsShowBanner);
    }
    public static void sPauseAdServer()
    {
    	s_activity.pauseAds();
    }
    public static void sResumeAdServer()
    {
    	s_activity.resumeAds();
    }
    public void pauseAds()
    {}
    public void resumeAds()
    {}
    public void ShowBanner(int inIsShowBanner) {
    }
    public static void sHideBanner()
    {
    	s_activity.HideBanner();
    }
    public void HideBanner() {
    }

    //Interstitial ads
    public static void sShowInterstitial(int inDoShow)
    {
    	s_activity.ShowInterstitial(inDoShow);
    }
    public void ShowInterstitial(int inDoShow) {
    }

    //Free cash
    public static void sLoadFreeCash(int inIsLoadFreeCash) {
    	s_activity.loadFreeCash(inIsLoadFreeCash);
    	
    }
    public void loadFreeCash(int inIsLoadFreeCash) {
    }
    public static boolean sCheckFreeCashReady() 
    {
        return s_activity.checkFreeCashReady();
    }
    public boolean checkFreeCashReady() {
        return false;
    }

    public static void sShowFreeCash()
    {
    	s_activity.ShowFreeCash();
    }
    public void ShowFreeCash() {
    }

    // GLLive
    public static void sGLLiveLaunch(int language, String gameGGI, String FIFAGLL_trophy)
    {
    	s_activity.GLLiveLaunch(language, gameGGI, FIFAGLL_trophy);
    }
    public void GLLiveLaunch(int language, String gameGGI, String FIFAGLL_trophy) {
    	try {
    		// Negative language values are clamped to 0 before they are put into the intent.
    		if(language < 0 ) language = 0;
	        String className = getPackageName()+".GLiveMain";
            Class<?> klass = Class.forName(className);
            
            try {
                Field field = klass.getField("gIsRunning");
                // Sets the target class's static gIsRunning flag before launching; for a static
                // field the object argument is ignored, and any failure is swallowed.
                field.setBoolean(klass, true);
            }
            catch( Exception e ) {
            }            		            
	    	
            // Instantiate the Activity
            Intent intent = new Intent();
	    	intent.setClassName(getPackageName(), className);
	    	intent.putExtra("language", language);
	    	intent.putExtra("gginame", gameGGI);
	    	startActivity(intent);
    	}
		catch (ClassNotFoundException e) {
        }
        catch (Throwable t) {
            t.printStackTrace();
        }	    
    }
    public static void sGLLiveNotifyTrophy(int iTrophy)
    {
    	s_activity.GLLiveNotifyTrophy(iTrophy);
    }
    public void GLLiveNotifyTrophy(int iTrophy) {
    	// Stays 0 when the target class or its number_trophy field cannot be read.
    	int iLen = 0;
    	try {
	        String className = getPackageName()+".GLiveMain";
            Class<?> klass = Class.forName(className);
            
            try {
                // iLen is the length of the static number_trophy array; when this lookup fails,
                // iLen stays 0 and only an iTrophy of 0 gets past the range check.
                Field field = klass.getField("number_trophy");
                iLen = java.lang.reflect.Array.getLength(field.get(null));
            }
            catch( Exception e ) {
            }    
    	} catch (Exception e) {}		
    	
		if(iTrophy < 0 || iTrophy > iLen)
			return;
    	
		try {
		
	    	// Slots that the file does not fill keep the value 127.
	    	int[] array_Trophy = new int[iLen];
	    	for (int index = 0; index <array_Trophy.length; index++) {
	    		array_Trophy[index]=127;
					}
	    	
	    	// The trophy file lives in the native resource directory, one integer per line.
	    	String trophysPath = GL2JNILib.s_resourcePath+"/androidTrophy.dat";
	    	
	    	File file_Trophy = new File(trophysPath);
	    	if(file_Trophy.exists())
	    	{
	    		int index = 0;
		        BufferedReader bufferedreader = new BufferedReader(new FileReader(trophysPath));
		        // Lines are read in order into consecutive slots; a file with more lines than
		        // iLen, or a line that is not an integer, throws and aborts the whole update with
		        // nothing written; the reader is closed either way.
		        try {
			        while (bufferedreader.ready()) 
			        {
			        	int value = Integer.parseInt(bufferedreader.readLine());
			        	array_Trophy[index] = value;
			        	index++;
			        }
		        } finally {
			        bufferedreader.close();
		        }
	    	}
	    	else
	    	{
	    		// A missing file is created empty, so all slots keep 127 except the one marked
	    		// below.
	    		file_Trophy.createNewFile();
	    	}
	    	
	    	// Marks the notified trophy with 1 and keeps the other slots as read.
	    	array_Trophy[iTrophy] = 1;
	    	
	    	FileWriter filewrite = new FileWriter(file_Trophy, false);
			for (int i = 0; i < array_Trophy.length; i++) {
				filewrite.append(String.valueOf(array_Trophy[i]));
				filewrite.append('\n');
			}
			filewrite.flush();
			filewrite.close();

		} catch (Exception e) {}
    }
    public static void sSendAppToBackground() {
    	s_activity.SendAppToBackground();
    }
    public void SendAppToBackground() {
    	// Moves the whole task to the back without finishing the activity.
    	moveTaskToBack(true);
    }
    public static void sIGPLaunch(int language, String gameCode) {
    }
    public void IGPLaunch(int language, String gameCode) {
    	// Tries IGPFreemiumActivity first and returns once it starts; if that class is missing or
    	// starting it throws, the catch falls through to IGPActivity. mLastIGPLanguage is recorded
    	// only on the first path.
    	if(language < 0) language = 0;
    	try {
	        String className = getPackageName()+".IGPFreemiumActivity";
	        Class.forName(className);	        
	        
	        mLastIGPLanguage = language;
	        
	        // Instantiate the Activity
	    	Intent intent = new Intent();
	        intent.setClassName(getPackageName(), className);
	        intent.putExtra("language", language);
	        intent.putExtra("gamecode", gameCode);
			startActivity(intent);
			return;
    	}
		catch (ClassNotFoundException e) {
        }
        catch (Throwable t) {
            t.printStackTrace();
        }	  


    	try {
	        String className = getPackageName()+".IGPActivity";
	        Class.forName(className);	        
	        
	        // Instantiate the Activity
	    	Intent intent = new Intent();
	        intent.setClassName(getPackageName(), className);
	        intent.putExtra("language", language);
	        intent.putExtra("gamecode", gameCode);
			startActivity(intent);
    	}
		catch (ClassNotFoundException e) {
        }
        catch (Throwable t) {
            t.printStackTrace();
        }	  
    }
    public void OnIGPClosed() {
        
    	// Forwards the close event only when the game is initialized.
    	if(s_activity.m_isInitialized){
    	    GL2JNILib.OnIGPClosed();  
    	}
	}
    // Browser
    public static void sBrowserLaunch(String inURL)
    {
    	s_activity.BrowserLaunch(inURL);
    }
    public void BrowserLaunch(String inURL) {

	   // A null or empty URL is ignored; otherwise an ACTION_VIEW intent opens it, and a failure,
	   // e.g. no app to handle it, is only printed.
	   if(inURL != null && inURL.length() > 0){
		   try{
			   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
			   this.startActivity(intent);
		   }
		   catch (Exception e) {
			   e.printStackTrace();
		    }	    		
	   }
	}
    public void OnGLLiveClosed() {
        
    	GL2JNILib.OnGLLiveClosed();
	}
    
    // crash reporter
    public static boolean sIsRootDevice() {
 	   
    	// The root check returns false in this class unless a subclass overrides it.
    	return s_activity.IsRootDevice();
    }
    public boolean IsRootDevice() {
    	return false;
    }
    
    public boolean GetIsTablet(Context context)
    {
    	boolean bTablet = false;
		// Check if device is large.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			// Masks the size bits out of screenLayout; LARGE or larger counts as a tablet, and
			// before GINGERBREAD the result is always false.
			int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			bTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		}
        return bTablet;
    }
    
    public float GetFreeDiskSpace()
    {
    	// Returns 0 here unless a subclass overrides it.
    	return 0;
    }
}
