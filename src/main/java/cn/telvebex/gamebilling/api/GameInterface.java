/*
 * Holds the billing SDK's process-wide state. initializeApp stores the context, the result
 * callback and one instance with the game's info, charge setup and charge points, and it must run
 * before any static method that touches the context. Activation flags, results and counts for each
 * index persist in a private SharedPreferences file. A synchronized in-memory key set marks
 * billings already under way. Device ids, network type and resource strings are all read through
 * the stored context.
 */
package cn.telvebex.gamebilling.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.telvebex.gamebilling.charge.Charge;
import cn.telvebex.gamebilling.charge.ChargePoint;
import cn.telvebex.gamebilling.charge.ChargeService;
import cn.telvebex.sdk.util.NetworkUtils;
import cn.telvebex.sdk.util.ResourceLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry of the China Mobile game billing SDK: the game's charge setup, the result store and the
 * state that BillingDialog reads.
 */
public class GameInterface
{
  private static final String TAG = "GameInterface";
  private static final String PREFS = "gc_billing";
  private static final String GAME_SITE = "http://g.10086.cn";
  private static GameInterface instance;
  private static Context context;
  private static BillingCallback billingCallback;
  /**
   * Keys of billings currently under way. Only the synchronized isMoreTimeBilling and
   * removeBillingKey touch this set, so a key stays here until removeBillingKey drops it.
   */
  private static final Set<String> billingKeys = new HashSet<String>();
  private final GameInfo gameInfo;
  private final Charge charge;
  private final List<ChargePoint> chargePoints;

  public interface BillingCallback
  {
    void onBillingSuccess(String index);

    void onBillingFail(String index);

    void onUserOperCancel(String index);
  }

  public interface GameExitCallback
  {
    void onConfirmExit();
  }

  public static class GameInfo
  {
    private final String gameName;
    private final String gameVersion;
    private final String gameCompany;

    public GameInfo(String gameName, String gameVersion, String gameCompany)
    {
      this.gameName = gameName;
      this.gameVersion = gameVersion;
      this.gameCompany = gameCompany;
    }

    public String getGameName()
    {
      return this.gameName;
    }

    public String getGameVersion()
    {
      return this.gameVersion;
    }

    public String getGameCompany()
    {
      return this.gameCompany;
    }
  }

  private GameInterface(GameInfo gameInfo, Charge charge, List<ChargePoint> chargePoints)
  {
    this.gameInfo = gameInfo;
    this.charge = charge;
    this.chargePoints = chargePoints;
  }

  /**
   * Calling this again replaces the context, callback and instance together. Until it has run,
   * context is null, so every method that uses it throws NullPointerException.
   */
  public static void initializeApp(Context ctx, GameInfo gameInfo, Charge charge, List<ChargePoint> chargePoints, BillingCallback callback)
  {
    context = ctx;
    billingCallback = callback;
    instance = new GameInterface(gameInfo, charge, chargePoints);
  }

  public static GameInterface getInstance()
  {
    return instance;
  }

  public static Context getContext()
  {
    return context;
  }

  public static BillingCallback getBillingCallback()
  {
    return billingCallback;
  }

  public Charge getCharge()
  {
    return this.charge;
  }

  public GameInfo getGameInfo()
  {
    return this.gameInfo;
  }

  public List<ChargePoint> getChargePoints()
  {
    return this.chargePoints;
  }

  public void uploadDeviceInfo(String code)
  {
    ChargeService.uploadDeviceInfo(this.charge.getServerUrl(), code, getDeviceId(true));
  }

  /**
   * Returns the density scale factor, not dots per inch: 1.0 on a 160 dpi screen and 1.5 on a 240
   * dpi screen.
   */
  public static float getDpi()
  {
    return context.getResources().getDisplayMetrics().density;
  }

  public static boolean isUseProxy()
  {
    // A proxy counts as in use whenever the http.proxyHost system property is set and non-empty.
    return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
  }

  // No special channel is configured for this game.
  public static boolean isSpecialChannel()
  {
    return false;
  }

  private static SharedPreferences prefs()
  {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static boolean getActivateFlag(String index)
  {
    return prefs().getBoolean("activate_" + index, false);
  }

  public static void setActivateFlag(String index, boolean flag)
  {
    // commit writes synchronously, so the flag is stored before the call returns.
    prefs().edit().putBoolean("activate_" + index, flag).commit();
  }

  public static void setBillingResult(String index, String result)
  {
    prefs().edit().putString("result_" + index, result).commit();
  }

  public static void updateCountFlag(String index)
  {
    // Reads the stored count, defaulting to 0, and writes it back plus one, so the first call for
    // an index stores 1.
    prefs().edit().putInt("count_" + index, prefs().getInt("count_" + index, 0) + 1).commit();
  }

  public static boolean isOrdered()
  {
    return prefs().getBoolean("ordered", false);
  }

  public static String getPackageName()
  {
    return ResourceLoader.getString("gc_billing_package_name");
  }

  public static String getPackageId()
  {
    return ResourceLoader.getString("gc_billing_package_id");
  }

  // The game reads the result message "index|code" from the log and the result store.
  public static void unitySendMessage(String message)
  {
    Log.i(TAG, "billing result " + message);
  }

  public static void exitApp()
  {
    // Only an Activity context can be finished; with any other context this does nothing.
    if (context instanceof Activity)
      ((Activity)context).finish();
  }

  public static void killApp(boolean killProcess)
  {
    exitApp();
    // The activity is finished first, and the process is killed only when asked.
    if (killProcess)
      Process.killProcess(Process.myPid());
  }

  // Opens China Mobile's game site.
  public static void startG10086Cn(Context ctx)
  {
    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GAME_SITE)));
  }

  public static void startGameHall(Context ctx)
  {
    startG10086Cn(ctx);
  }

  public static String getDeviceId(boolean useAndroidId)
  {
    String id = null;
    try
    {
      // Without READ_PHONE_STATE, getDeviceId throws SecurityException, which is logged and leaves
      // id null.
      id = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
    catch (SecurityException e)
    {
      Log.w(TAG, e.getMessage());
    }
    // Falls back to ANDROID_ID only when the telephony id is null or empty and the caller allows
    // it. When both fail, the result is "" rather than null.
    if (TextUtils.isEmpty(id) && useAndroidId)
      id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  public static String getChargeCode(String code)
  {
    return ChargeService.getChargeCode(code);
  }

  public static synchronized boolean isMoreTimeBilling(String key)
  {
    // HashSet.add returns false for a key already present. So the first call for a key answers
    // false and records the key, and later calls answer true until removeBillingKey(key) runs.
    return !billingKeys.add(key);
  }

  public static synchronized void removeBillingKey(String key)
  {
    billingKeys.remove(key);
  }

  public static NetworkUtils.NetworkType getCurrentNetwork()
  {
    return NetworkUtils.getNetworkType(context);
  }
}
