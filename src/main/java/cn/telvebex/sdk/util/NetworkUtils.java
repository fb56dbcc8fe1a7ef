/*
 * Classifies the active connection as none, as China Mobile's cmwap access point on a mobile
 * network, or as anything else.
 */
package cn.telvebex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils
{
  public enum NetworkType
  {
    NONE, CMWAP, OTHER
  }

  public static NetworkType getNetworkType(Context context)
  {
    NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    if ((info == null) || (!info.isConnected()))
      return NetworkType.NONE;
    // The access point name comes from getExtraInfo and is compared ignoring case, so a non-mobile
    // connection never counts as CMWAP.
    if ((info.getType() == ConnectivityManager.TYPE_MOBILE) && ("cmwap".equalsIgnoreCase(info.getExtraInfo())))
      return NetworkType.CMWAP;
    return NetworkType.OTHER;
  }
}
