package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

/**
 * The latest trades of a code, as pushed to the tick listener (oldest first).
 */
public class TickData implements SseSerializable {
    public String code;
    public ArrayList<TickItem> tickItems;

    public static TickData create(String code, ArrayList<TickItem> tickItems) {
        TickData data = new TickData();
        data.code = code;
        data.tickItems = tickItems;
        return data;
    }
}
