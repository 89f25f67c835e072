package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

/**
 * The latest tick-by-tick trades of a code, as pushed to the tick detail listener.
 */
public class TickDetailData implements SseSerializable {
    public String code;
    public ArrayList<TickDetailItem> tickDetailItems;

    public static TickDetailData create(String code, ArrayList<TickDetailItem> tickDetailItems) {
        TickDetailData data = new TickDetailData();
        data.code = code;
        data.tickDetailItems = tickDetailItems;
        return data;
    }
}
