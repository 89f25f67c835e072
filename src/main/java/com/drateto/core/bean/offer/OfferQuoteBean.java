/*
 * Plain data holder for one offer quote; all fields stay unparsed strings.
 */
package com.drateto.core.bean.offer;

public class OfferQuoteBean {
    public String code;
    public String name;
    public String offerId;
    public String offerName;
    public String price;
    public String startDate;
    public String endDate;
}
