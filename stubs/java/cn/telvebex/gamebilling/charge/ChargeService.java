package cn.telvebex.gamebilling.charge;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the China Mobile charge server (device reports, SMS charge codes, WAP charges,
 * verification codes by phone number, confirmed charges). Device reports are kept in memory; a
 * prepared SMS charge gets a random charge code. Every WAP or confirmed charge answers unpaid
 * (onFail, on the main thread) unless a test's own call sets paid; a request for a verification
 * code (a phone number and no code) fails unless a test's own call sets verifyCodeSent.
 */
public class ChargeService
{
  public static boolean paid;
  public static boolean verifyCodeSent;
  public static final List<String> deviceReports = new ArrayList<String>();
  private static final Map<String, String> chargeCodes = new HashMap<String, String>();
  private static final Random random = new Random();

  public interface ChargeCallback
  {
    void onSuccess();

    void onFail(String reason);
  }

  public static synchronized void uploadDeviceInfo(String url, String code, String deviceId)
  {
    deviceReports.add(url + " " + code + " " + deviceId);
  }

  public static synchronized void prepareSmsCharge(String url, String code)
  {
    chargeCodes.put(code, Integer.toString(10000000 + random.nextInt(90000000)));
  }

  // The charge code issued for a charge point's prepared SMS charge; "" before it was prepared.
  public static synchronized String getChargeCode(String code)
  {
    String chargeCode = chargeCodes.get(code);
    return chargeCode == null ? "" : chargeCode;
  }

  public static void request(String url, String code, String phone, String verifyCode, final ChargeCallback callback)
  {
    final boolean sent = ((phone != null) && (verifyCode == null)) ? verifyCodeSent : paid;
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        if (sent)
          callback.onSuccess();
        else
          callback.onFail("unpaid");
      }
    });
  }
}
