package cn.telvebex.sdk.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for China Mobile's SMS billing: no SMS is sent and every send answers unpaid
 * (onSendFail, on the main thread). An empty number is refused as the platform refuses it.
 */
public class SmsSender
{
  public static void send(Context context, final String number, final String text, final SmsSendCallback callback, long timeoutMillis)
  {
    if ((number == null) || (number.length() == 0))
      throw new IllegalArgumentException("Invalid destination address");
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        if (!callback.isReleased())
          callback.onSendFail(number, text);
      }
    });
  }
}
