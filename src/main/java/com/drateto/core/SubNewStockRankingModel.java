/*
 * Holds one row of a ranking as nineteen private string fields, each written through its own
 * setter. Values are stored exactly as passed, with no parsing, so numeric-looking fields such as
 * prices, rates and amounts stay text.
 */
package com.drateto.core;

public class SubNewStockRankingModel {
    /**
     * All fields start as null and stay null until their setter is called; the class sets no
     * default values.
     */
    private String allRate;
    private String amount;
    private String bu;
    private String change;
    private String code;
    private String continuousLimitedDays;
    private String flowValue;
    /**
     * The spelling lastestPrice is shared by its setter, setLastestPrice, so renaming the field
     * alone leaves the public method name unchanged.
     */
    private String lastestPrice;
    private String mainforceMoneyNetInflow;
    private String name;
    private String originalData;
    private String originalPrice;
    private String pe;
    private String preClosePrice;
    private String rate;
    private String su;
    private String subType;
    private String totalValue;
    private String turnoverRate;

    /**
     * Each setter stores its argument as given, null included, with no trimming or checks; a later
     * call for the same field replaces the earlier value.
     */
    public void setAllRate(String allRate) {
        this.allRate = allRate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContinuousLimitedDays(String continuousLimitedDays) {
        this.continuousLimitedDays = continuousLimitedDays;
    }

    public void setFlowValue(String flowValue) {
        this.flowValue = flowValue;
    }

    public void setLastestPrice(String lastestPrice) {
        this.lastestPrice = lastestPrice;
    }

    public void setMainforceMoneyNetInflow(String mainforceMoneyNetInflow) {
        this.mainforceMoneyNetInflow = mainforceMoneyNetInflow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSu(String su) {
        this.su = su;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }
}
