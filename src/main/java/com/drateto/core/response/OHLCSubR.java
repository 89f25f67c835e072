package com.drateto.core.response;

import com.drateto.core.util.SseSerializable;

/**
 * One adjustment record: a to e as the adjustment reply gives them, and the factors of an
 * ex-dividend date derived from them.
 */
public class OHLCSubR implements SseSerializable {
    public String a;
    public String dateTime;
    public String b;
    public String c;
    public String d;
    public String e;
    public String bonusAmount;
    public String shareRatio;
    public String allotmentPrice;
    public String allotmentRatio;
}
