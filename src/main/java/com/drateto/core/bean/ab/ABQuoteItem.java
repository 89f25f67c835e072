/*
 * Plain record of ten public string fields for one quote, including two premium rates; all stay
 * unparsed text.
 */
package com.drateto.core.bean.ab;

public class ABQuoteItem {
    public String code;
    public String market;
    public String name;
    public String subtype;
    public String lastPrice;
    public String preClosePrice;
    public String premiumRateAB;
    public String premiumRateBA;
    public String change;
    public String changeRate;
}
