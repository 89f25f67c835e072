package com.drateto.core.parser;

import com.drateto.core.util.SseSerializable;

/**
 * Share capital from a date on (yyyyMMdd): used to turn volume into turnover.
 */
public class GBItem implements SseSerializable {
    public String date;
    public String gb;

    public GBItem(String date, String gb) {
        this.date = date;
        this.gb = gb;
    }
}
