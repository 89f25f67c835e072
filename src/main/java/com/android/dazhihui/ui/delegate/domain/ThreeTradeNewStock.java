/*
 * Parcelable record of one NEEQ new-share subscription, with fifteen string fields and a checked
 * flag. The Parcel constructor reads fields in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds instances from a Parcel. Any added field must therefore go into both methods at
 * the same position. Accessors store and return values as given with no parsing, so the caller
 * compares prices and quantities against their bounds.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 股转（新三板）新股申购的一只股票
 */
public class ThreeTradeNewStock implements Parcelable {
    private String stockCode;
    private String stockName;
    private String market;
    private String issueDate;
    private String endDate;
    /**
     * Price and amount limits are strings and no numeric check is made, so for example priceInput
     * is never compared with priceCap here.
     */
    private String purchasePrice;
    private String priceCap;
    private String priceLimit;
    private String purchaseCap;
    private String purchaseLimit;
    private String priceInput;
    /**
     * priceInput and countInput are strings, so an empty value stays empty rather than becoming 0.
     */
    private String countInput;
    private String transferStatus;
    private String transferType;
    private String unit;
    /**
     * Selection state, false by default. It travels through the Parcel as one byte.
     */
    private boolean checked;

    /**
     * No-arg constructor for building a record field by field through setters.
     */
    public ThreeTradeNewStock() {
    }

    /**
     * Reads fifteen strings and then one byte. The byte must come last because writeToParcel
     * writes checked last. Any byte other than 0 reads as true.
     */
    protected ThreeTradeNewStock(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        market = in.readString();
        issueDate = in.readString();
        endDate = in.readString();
        purchasePrice = in.readString();
        priceCap = in.readString();
        priceLimit = in.readString();
        purchaseCap = in.readString();
        purchaseLimit = in.readString();
        priceInput = in.readString();
        countInput = in.readString();
        transferStatus = in.readString();
        transferType = in.readString();
        unit = in.readString();
        checked = in.readByte() != 0;
    }

    /**
     * Required static field; Android looks it up by this exact name to rebuild instances.
     */
    public static final Creator<ThreeTradeNewStock> CREATOR = new Creator<ThreeTradeNewStock>() {
        @Override
        public ThreeTradeNewStock createFromParcel(Parcel in) {
            return new ThreeTradeNewStock(in);
        }

        // Returns an array of nulls of the requested size.
        @Override
        public ThreeTradeNewStock[] newArray(int size) {
            return new ThreeTradeNewStock[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null, since Parcel writeString and readString carry null through. checked is
     * encoded as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeString(market);
        dest.writeString(issueDate);
        dest.writeString(endDate);
        dest.writeString(purchasePrice);
        dest.writeString(priceCap);
        dest.writeString(priceLimit);
        dest.writeString(purchaseCap);
        dest.writeString(purchaseLimit);
        dest.writeString(priceInput);
        dest.writeString(countInput);
        dest.writeString(transferStatus);
        dest.writeString(transferType);
        dest.writeString(unit);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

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

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getPriceCap() {
        return priceCap;
    }

    public void setPriceCap(String priceCap) {
        this.priceCap = priceCap;
    }

    public String getPriceLimit() {
        return priceLimit;
    }

    public void setPriceLimit(String priceLimit) {
        this.priceLimit = priceLimit;
    }

    public String getPurchaseCap() {
        return purchaseCap;
    }

    public void setPurchaseCap(String purchaseCap) {
        this.purchaseCap = purchaseCap;
    }

    public String getPurchaseLimit() {
        return purchaseLimit;
    }

    public void setPurchaseLimit(String purchaseLimit) {
        this.purchaseLimit = purchaseLimit;
    }

    public String getPriceInput() {
        return priceInput;
    }

    public void setPriceInput(String priceInput) {
        this.priceInput = priceInput;
    }

    public String getCountInput() {
        return countInput;
    }

    public void setCountInput(String countInput) {
        this.countInput = countInput;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object; a copy already written to a Parcel keeps the old value.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
