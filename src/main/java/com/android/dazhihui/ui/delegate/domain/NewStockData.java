/*
 * Mutable record for one new-share subscription, allotment-number or winning-lot row. It holds
 * fourteen string fields with plain accessors and no checks, and any field never set stays null.
 */
package com.android.dazhihui.ui.delegate.domain;

/**
 * 新股申购/配号/中签的一条记录
 */
public class NewStockData {
    /**
     * Prices, counts, amounts and dates are all strings, so nothing is rounded or parsed here and
     * format checks fall to the caller.
     */
    private String stockCode;
    private String stockName;
    /**
     * buyNum and buyPrice are independent, and needPay is stored rather than computed from them.
     */
    private String buyNum;
    private String buyPrice;
    private String buyTime;
    private String needPay;
    private String newStockTip;
    /**
     * phBegin and phNum are separate strings, and nothing here combines them.
     */
    private String phBegin;
    private String phNum;
    private String phTime;
    private String zqDate;
    /**
     * zqDate and zqNum are stored as given, so an empty string and null stay distinct.
     */
    private String zqNum;
    private String canUseMoney;
    private String isTradeDay;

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

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getNewStockTip() {
        return newStockTip;
    }

    public void setNewStockTip(String newStockTip) {
        this.newStockTip = newStockTip;
    }

    public String getPhBegin() {
        return phBegin;
    }

    public void setPhBegin(String phBegin) {
        this.phBegin = phBegin;
    }

    public String getPhNum() {
        return phNum;
    }

    public void setPhNum(String phNum) {
        this.phNum = phNum;
    }

    public String getPhTime() {
        return phTime;
    }

    public void setPhTime(String phTime) {
        this.phTime = phTime;
    }

    public String getZqDate() {
        return zqDate;
    }

    public void setZqDate(String zqDate) {
        this.zqDate = zqDate;
    }

    public String getZqNum() {
        return zqNum;
    }

    public void setZqNum(String zqNum) {
        this.zqNum = zqNum;
    }

    public void setCanUseMoney(String canUseMoney) {
        this.canUseMoney = canUseMoney;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
    }
}
