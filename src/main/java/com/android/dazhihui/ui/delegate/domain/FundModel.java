/*
 * Mutable record for one fund plan entry with detail lines and an expand flag. All members are
 * plain getters and setters with no checks.
 */
package com.android.dazhihui.ui.delegate.domain;

/**
 * 基金定投的一条记录，可展开显示明细
 */
public class FundModel {
    private String fundCode;
    private String fundName;
    private String fundCompanyCode;
    private String tradeCode;
    private String tradeDate;
    /**
     * setChild keeps the caller's array and getChild returns that same array, so editing it
     * outside changes this record.
     */
    private String[] child;
    /**
     * Expanded state for display. It is false by default until setExpand(true) is called.
     */
    private boolean expand;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCompanyCode() {
        return fundCompanyCode;
    }

    public void setFundCompanyCode(String fundCompanyCode) {
        this.fundCompanyCode = fundCompanyCode;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String[] getChild() {
        return child;
    }

    public void setChild(String[] child) {
        this.child = child;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
