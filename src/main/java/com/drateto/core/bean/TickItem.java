package com.drateto.core.bean;

/**
 * A trade of the tick list: with its code, sequence index (or an index range min..max) and the
 * auction (AMS) status.
 */
public class TickItem extends BaseTickItem {
    private String stockCode;
    private String index;
    private String minValueOfIndexRange;
    private String maxValueOfIndexRange;
    private String aMSStatus;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMinValueOfIndexRange(String minValueOfIndexRange) {
        this.minValueOfIndexRange = minValueOfIndexRange;
    }

    public void setMaxValueOfIndexRange(String maxValueOfIndexRange) {
        this.maxValueOfIndexRange = maxValueOfIndexRange;
    }

    public void setAMSStatus(String aMSStatus) {
        this.aMSStatus = aMSStatus;
    }
}
