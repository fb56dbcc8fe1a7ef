package cn.telvebex.gamebilling.util;

public class Const
{
  // SMS content prefixes; BillingDialog rewrites two characters, so each is two long.
  public static final String CHARGE_PREFIX_WITH_CODE = "C1";
  /**
   * Differs from CHARGE_PREFIX_WITH_CODE only in its last character.
   */
  public static final String CHARGE_PREFIX_NO_CODE = "C0";
}
