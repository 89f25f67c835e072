/*
 * Holds three price fields as unparsed strings, with no logic.
 */
package com.drateto.core.bean.quote;

public class HkPriceInfoItem {
    public String lowLimit;
    public String upLimit;
    public String priceDifference;
}
