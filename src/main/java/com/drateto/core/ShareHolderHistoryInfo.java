/*
 * Plain holder of six public text fields; the figures stay strings here.
 */
package com.drateto.core;

public class ShareHolderHistoryInfo {
    public String AVGSHAREM_;
    public String CLOSINGPRICE_;
    public String AVGSHARE_;
    public String PCTOFTOTALSH_;
    public String TOTALSH_;
    public String ENDDATE_;
}
