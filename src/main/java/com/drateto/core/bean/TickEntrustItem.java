package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

/**
 * One order placed (or withdrawn) in the tick-by-tick order stream.
 */
public class TickEntrustItem implements SseSerializable {
    public String sn;
    public String time;
    public String price;
    public String volume;
    public String bs;
}
