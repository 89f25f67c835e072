package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

/**
 * The order queue at one price of a code, in sequence order.
 */
public class ThousandsQueueData implements SseSerializable {
    public String code;
    public String price;
    public ArrayList<ThousandsQueueItem> items;

    public static ThousandsQueueData create(String code, String price, ArrayList<ThousandsQueueItem> items) {
        ThousandsQueueData data = new ThousandsQueueData();
        data.code = code;
        data.price = price;
        data.items = items;
        return data;
    }
}
