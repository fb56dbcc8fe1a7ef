package cn.telvebex.gamebilling.charge;

/**
 * The game's charge setup: the charge server's address, the SMS number and the SMS content.
 */
public class Charge
{
  private final String serverUrl;
  private final String smsNumber;
  private final String smsContent;

  public Charge(String serverUrl, String smsNumber, String smsContent)
  {
    this.serverUrl = serverUrl;
    this.smsNumber = smsNumber;
    this.smsContent = smsContent;
  }

  public void prepareSmsCharge(String code)
  {
    // Only the server address and the code go to ChargeService; the SMS number and content are
    // read through the getters.
    ChargeService.prepareSmsCharge(this.serverUrl, code);
  }

  public String getServerUrl()
  {
    return this.serverUrl;
  }

  public String getSmsNumber()
  {
    return this.smsNumber;
  }

  public String getSmsContent()
  {
    return this.smsContent;
  }
}
