/*
 * Serializable record for one reverse repo product, with five string fields.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.io.Serializable;

/**
 * 国债逆回购品种
 */
public class NationalDebtStock implements Serializable {
    /**
     * Held at 1 so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors. income10 is set through its setter and read through the field.
     */
    public String stockCode;
    public String stockName;
    public String showName;
    public String annualRate;
    public String income10;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setIncome10(String income10) {
        this.income10 = income10;
    }
}
