/*
 * Holds the string values carried in the "typeKey" extra to tag special-security entrust screens,
 * checked by ZsUtils.isZsSpecial; "101" and "1" each appear under two names, so those pairs cannot
 * be told apart by value.
 */
package com.android.dazhihui.ui.delegate.screen.specialstock;

public class ZsTypeKey {
  public static final String KEY_ConBondEntrustOneKeySpecial = "101";
  /**要约委托*/
  public static final String KEY_TenderOfferEntrustActivitySpecial = "50";
  /**ETF基金委托*/
  public static final String KEY_ETFFundEntrustActivitySpecial = "14";
  public static final String KEY_GeneralEntrustSpecial = "1";
  public static final String KEY_GeneralEntrustSpecial_NEW_BOND = "101";
  public static final String KEY_ReSaleEntrustSpecial = "17";

  public static final String KEY_TechnologyEntrustSpecial = "1";
}
