package com.android.dazhihui.ui.delegate.newtrade.portfolio;

/**
 * One recorded change of a configuration: the stock, its ratio before and after, the price then,
 * and when it was saved.
 */
public class ChangePosItem {
    public String stockCode;
    public String stockName;
    public String oldScale;
    public String nowScale;
    public String nowPrice;
    public String time;
}
