package cn.telvebex.sdk.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

/**
 * Sends one billing SMS. The outcome is the sent broadcast's result, or a timeout when none comes
 * in time; nothing is delivered after the callback is released.
 */
public class SmsSender
{
  private static final String ACTION_SENT = "cn.telvebex.sdk.sms.SENT_";
  private static int sendCount;

  public static void send(Context context, String number, String text, SmsSendCallback callback, long timeoutMillis)
  {
    // A new action for each send keeps one receiver from taking another send's result, e.g. the
    // third send listens for SENT_3.
    String action = ACTION_SENT + (++sendCount);
    // Intents with different actions are distinct, so request code 0 does not make two sends share
    // one PendingIntent.
    PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(action), 0);
    SmsManager.getDefault().sendTextMessage(number, null, text, sentIntent, null);

    Sending sending = new Sending(context, number, text, callback);
    context.registerReceiver(sending, new IntentFilter(action));
    // The timeout runs on the main looper, like a receiver registered without a handler, so run
    // and onReceive never overlap on done.
    sending.handler.postDelayed(sending, timeoutMillis);
  }

  private static class Sending extends BroadcastReceiver implements Runnable
  {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String number;
    private final String text;
    private final SmsSendCallback callback;
    private boolean done;

    Sending(Context context, String number, String text, SmsSendCallback callback)
    {
      this.context = context;
      this.number = number;
      this.text = text;
      this.callback = callback;
    }

    public void onReceive(Context ctx, Intent intent)
    {
      if (!finish())
        return;
      // Only RESULT_OK counts as success; every other result code is reported as a failure.
      if (getResultCode() == Activity.RESULT_OK)
        this.callback.onSendSuccess(this.number, this.text);
      else
        this.callback.onSendFail(this.number, this.text);
    }

    // No sent result came within the timeout.
    public void run()
    {
      if (finish())
        this.callback.onSendTimeout();
    }

    // Ends the send once; answers whether its outcome is still wanted.
    private boolean finish()
    {
      if (this.done)
        return false;
      this.done = true;
      // Whichever comes first, the broadcast or the timeout, cancels the other. The callback gets
      // one outcome, or none once released.
      this.handler.removeCallbacks(this);
      this.context.unregisterReceiver(this);
      return !this.callback.isReleased();
    }
  }
}
