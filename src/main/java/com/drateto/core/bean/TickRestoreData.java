package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

/**
 * The restored tick-by-tick trades of a code, as pushed to the restore listener.
 */
public class TickRestoreData implements SseSerializable {
    public String code;
    public ArrayList<TickDetailItem> tickDetailItems;

    public static TickRestoreData create(String code, ArrayList<TickDetailItem> tickDetailItems) {
        TickRestoreData data = new TickRestoreData();
        data.code = code;
        data.tickDetailItems = tickDetailItems;
        return data;
    }
}
