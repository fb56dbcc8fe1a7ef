/*
 * Treats SMS billing as possible only when TelephonyManager exists and reports the SIM as ready.
 */
package cn.telvebex.sdk.sms;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SmsUtils
{
  // SMS billing needs a ready SIM card.
  public static boolean isSmsAvailable(Context context)
  {
    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    return (tm != null) && (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
  }
}
