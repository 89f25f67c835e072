package com.android.dazhihui.ui.delegate.newtrade.portfolio;

/**
 * One stock of a portfolio configuration. As stored: code, name, share, cost (price when added),
 * volume (its ratio of the configuration, 0..1) and price (latest). As shown on the diagnosis
 * screen: costPrice, newPrice, profitLoss (ratio) and position (ratio). tint, when set, is a signed
 * number whose sign colours the ratio on ChangePosScreen.
 */
public class StockItem {
    public String name;
    public String code;
    public String cost;
    public String share;
    public String volume;
    public String price;
    public String costPrice;
    public String newPrice;
    public String profitLoss;
    public String position;
    public String tint;

    public StockItem() {
    }

    public StockItem(String name, String code, String cost, String share, String volume, String price) {
        this.name = name;
        this.code = code;
        this.cost = cost;
        this.share = share;
        this.volume = volume;
        this.price = price;
    }
}
