package com.android.dazhihui.ui.screen.stock.profit;

/**
 * One stock of an offline capital account: which account, the stock, its market type, the cost
 * price and the number of shares.
 */
public class StockEntity {
    public String entrustName;
    public String stockName;
    public String stockCode;
    public int marketType;
    public String cost;
    public int amount;
}
