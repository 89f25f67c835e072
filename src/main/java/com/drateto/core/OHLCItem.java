package com.drateto.core;

import com.drateto.core.util.SseSerializable;

/**
 * One bar of a K-line or one point of an intraday chart. Prices and volumes are display text as
 * the parsers formatted them; datetime is yyyyMMdd and time HHmmss.
 */
public class OHLCItem implements SseSerializable {
    public String datetime;
    public String time;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String closePrice;
    public String averagePrice;
    public String reference_price;
    public String transaction_price;
    public String tradeVolume;
    /** Volume as received, before formatting. */
    public String tradeVolumeRawData;
    public String fp_volume;
    public String fp_amount;
    public String iopv;
    public String iopvPre;
    public String openInterest;
    public String change;
    public String changeRate;
    public String buyNum;
    public String sellNum;
    public String entrustDiff;
    public String volRatio;
    /** Point of the after-hours (fixed price) session. */
    public boolean isAfterHours;
    private Float md;

    public Float getMd() {
        return md;
    }

    public void setMd(Float md) {
        this.md = md;
    }
}
