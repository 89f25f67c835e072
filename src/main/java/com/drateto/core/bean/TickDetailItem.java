package com.drateto.core.bean;

/**
 * A tick-by-tick trade: with its code, sequence index and the buy and sell orders it matched
 * (order number and quantity of each side).
 */
public class TickDetailItem extends BaseTickItem {
    private String stockCode;
    private String index;
    private String bn;
    private String bq;
    private String on;
    private String oq;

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

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setBq(String bq) {
        this.bq = bq;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public void setOq(String oq) {
        this.oq = oq;
    }
}
