/*
 * Plain record of nine public strings and one string array, riseFallRange, whose length nothing
 * here fixes; no value is parsed.
 */
package com.drateto.core.bean.compound;

public class CompoundUpDownBean {
    public String dateTime;
    public String riseCount;
    public String fallCount;
    public String flatCount;
    public String stopCount;
    public String riseLimitCount;
    public String fallLimitCount;
    public String[] riseFallRange;
    public String oneRiseLimitCount;
    public String natureRiseLimitCount;
}
