package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

/**
 * One order in the queue of a price level: action A/R, sequence number, side and volume.
 */
public class ThousandsQueueItem implements SseSerializable {
    public String action;
    public String sn;
    public String bs;
    public String volume;

    public static ThousandsQueueItem copy(String action, String sn, String bs, String volume) {
        ThousandsQueueItem item = new ThousandsQueueItem();
        item.action = action;
        item.sn = sn;
        item.bs = bs;
        item.volume = volume;
        return item;
    }
}
