package cn.telvebex.sdk.sms;

import android.content.Context;

/**
 * Receives the outcome of one billing SMS. The billing key is the SMS text.
 */
public abstract class SmsSendCallback
{
  /**
   * A null context marks the callback as released; nothing else reads it.
   */
  private Context context;

  public SmsSendCallback(Context context)
  {
    this.context = context;
  }

  public abstract void onSendSuccess(String number, String billingKey);

  public abstract void onSendFail(String number, String billingKey);

  /**
   * No number or key is passed, because no sent result arrived.
   */
  public abstract void onSendTimeout();

  // After release no outcome is delivered any more.
  public void release()
  {
    this.context = null;
  }

  public boolean isReleased()
  {
    return this.context == null;
  }
}
