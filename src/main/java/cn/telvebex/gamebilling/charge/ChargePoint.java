package cn.telvebex.gamebilling.charge;

/**
 * One item for sale: its code (whose last three characters are the billing index), name and
 * price in fen.
 */
public class ChargePoint
{
  private final String code;
  private final String name;
  /**
   * A string of fen, e.g. "600"; CommonUtils.convertPrice shows it as "6.00".
   */
  private final String price;

  public ChargePoint(String code, String name, String price)
  {
    this.code = code;
    this.name = name;
    this.price = price;
  }

  public String getCode()
  {
    return this.code;
  }

  public String getName()
  {
    return this.name;
  }

  public String getPrice()
  {
    return this.price;
  }
}
