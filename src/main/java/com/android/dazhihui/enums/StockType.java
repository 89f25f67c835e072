package com.android.dazhihui.enums;

/**
 * Securities category names for the extended rank a quote carries (StockVo.getStockExtendRank()),
 * shown as "证券类别" on the stock details page. The ranks are the ones the chart and details code
 * test for: 1 and 2 the NEEQ tiers, 3 the Beijing exchange, 128/129 the Shanghai and 131/138/139
 * the Shenzhen main board (HandicapDetailsFactory, RegistrationSystemUtils), 130 ChiNext, 132 the
 * STAR market and 140 public REITs.
 */
public enum StockType {
  BASIC(1, "基础层"),
  INNOVATION(2, "创新层"),
  BEIJING(3, "北交所"),
  SH_MAIN(128, "沪市主板"),
  SH_MAIN_CDR(129, "沪市主板"),
  CHINEXT(130, "创业板"),
  SZ_MAIN(131, "深市主板"),
  STAR(132, "科创板"),
  SZ_MAIN_REG(138, "深市主板"),
  SZ_MAIN_CDR(139, "深市主板"),
  REITS(140, "公募REITs");

  private final int rank;
  private final String name;

  StockType(int rank, String name) {
    this.rank = rank;
    this.name = name;
  }

  /** The category name for a rank, or "--" (what the page shows for no value) when unknown. */
  public static String get(int rank) {
    for (StockType type : values()) {
      if (type.rank == rank) {
        return type.name;
      }
    }
    return "--";
  }
}
