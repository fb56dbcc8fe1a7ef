package cn.telvebex.gamebilling.charge;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Mobile charge server (WAP charges, verification codes by phone number,
 * confirmed charges). Every charge answers unpaid: onFail, on the main thread. A request for a
 * verification code (a phone number and no code) fails too, unless a test's own call sets
 * verifyCodeSent.
 */
public class ChargeService
{
  public static boolean verifyCodeSent;

  public interface ChargeCallback
  {
    void onSuccess();

    void onFail(String reason);
  }

  public static void request(String url, String code, String phone, String verifyCode, final ChargeCallback callback)
  {
    final boolean sent = (phone != null) && (verifyCode == null) && verifyCodeSent;
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        if (sent)
          callback.onSuccess();
        else
          callback.onFail("unpaid: no charge server");
      }
    });
  }
}
