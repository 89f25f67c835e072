package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

/**
 * The full order book of a code: buy levels highest price first, sell levels lowest first.
 */
public class ThousandsData implements SseSerializable {
    public String code;
    public ArrayList<ThousandsItem> buyItems;
    public ArrayList<ThousandsItem> sellItems;

    public static ThousandsData create(String code, ArrayList<ThousandsItem> buyItems, ArrayList<ThousandsItem> sellItems) {
        ThousandsData data = new ThousandsData();
        data.code = code;
        data.buyItems = buyItems;
        data.sellItems = sellItems;
        return data;
    }
}
