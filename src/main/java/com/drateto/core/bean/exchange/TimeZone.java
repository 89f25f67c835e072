package com.drateto.core.bean.exchange;

import com.drateto.core.util.SseSerializable;

/**
 * One trading session of a day: open and close as HHmm, and as full times where known.
 */
public class TimeZone implements SseSerializable {
    private String openHhMm;
    private String closeHhMm;
    private String openTime;
    private String closeTime;

    public void setOpenHhMm(String openHhMm) {
        this.openHhMm = openHhMm;
    }

    public void setCloseHhMm(String closeHhMm) {
        this.closeHhMm = closeHhMm;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
