/*
 * Base record for one trade, holding five private strings behind plain getters and setters;
 * TickDetailItem and TickItem extend it with their own fields. Values are stored as passed, with
 * no parsing.
 */
package com.drateto.core.bean;

import com.drateto.core.util.SseSerializable;

/**
 * One trade: time (HHmmss, or with date), price and volume as display text, side ("B" buy, "S"
 * sell) and the server time stamp.
 */
public class BaseTickItem implements SseSerializable {
    /**
     * Every field is null until set, so readers of transactionStatus should allow for null as well
     * as the two side letters.
     */
    private String transactionTime;
    private String transactionPrice;
    private String singleVolume;
    private String transactionStatus;
    private String timeStamp;

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public void setTransactionPrice(String transactionPrice) {
        this.transactionPrice = transactionPrice;
    }

    public String getSingleVolume() {
        return singleVolume;
    }

    public void setSingleVolume(String singleVolume) {
        this.singleVolume = singleVolume;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
