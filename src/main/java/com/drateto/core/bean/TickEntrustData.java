package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;

/**
 * The latest tick-by-tick orders of a code, as pushed to the entrust listener.
 */
public class TickEntrustData implements SseSerializable {
    public String code;
    public ArrayList<TickEntrustItem> tickEntrustItems;

    public static TickEntrustData create(String code, ArrayList<TickEntrustItem> tickEntrustItems) {
        TickEntrustData data = new TickEntrustData();
        data.code = code;
        data.tickEntrustItems = tickEntrustItems;
        return data;
    }
}
