package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

/**
 * One price level of the full (thousand-level) order book: action A (add/replace) or R (remove),
 * side B or S, price (display text, the raw value in priceRaw), volume and order count.
 */
public class ThousandsItem implements SseSerializable {
    public String action;
    public String bs;
    public String price;
    public String priceRaw;
    public String volume;
    public String count;

    public static ThousandsItem copy(String action, String bs, String price, String priceRaw, String volume, String count) {
        ThousandsItem item = new ThousandsItem();
        item.action = action;
        item.bs = bs;
        item.price = price;
        item.priceRaw = priceRaw;
        item.volume = volume;
        item.count = count;
        return item;
    }
}
