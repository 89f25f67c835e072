package com.android.dazhihui.ui.delegate.screen.fundnew.bean;

/**
 * One row of a fund query list: the fund, the order (date, number, amount, shares, status, type
 * 1026, field 1800) and the texts the list shows for it ("header:  value" lines in child, shown
 * two per line when expanded; the dictionary lines in dict).
 */
public class FundModel {
    public String fundCode = "";
    public String fundName = "";
    public String tradeDate = "";
    public String tradeNo = "";
    public String tradeNum = "";
    public String tradeSum = "";
    public String tradeStatus = "";
    public String entrustType = "";
    public String str1800 = "";
    public String[] child = new String[0];
    public String[] dict = new String[0];
    public boolean isExpand = false;
}
