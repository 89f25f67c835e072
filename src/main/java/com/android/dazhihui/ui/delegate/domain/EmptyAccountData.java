/*
 * Parcelable record of one cleared position from fund analysis, with ten string fields. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is the
 * entry point Android uses to rebuild instances from a Parcel. Adding a field therefore means
 * changing both lists at the same position.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 清仓股票的一条记录（资金分析）
 */
public class EmptyAccountData implements Parcelable {
    /**
     * Every amount, date, day count and ratio is kept as a string, so this class does no
     * formatting or arithmetic.
     */
    private String stockCode;
    private String stockName;
    private String beginBuyDate;
    private String emptyPosDate;
    private String holdPosDays;
    private String tradeCost;
    private String cumInput;
    private String cumIncome;
    private String profitAndLoss;
    private String profitAndLossScale;

    /**
     * No-arg constructor for building an empty record and filling it through setters.
     */
    public EmptyAccountData() {
    }

    /**
     * Reads back the ten strings in the order they were written. Reordering only this list would
     * shift every value into the wrong field, for example stockName would receive the code.
     */
    protected EmptyAccountData(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        beginBuyDate = in.readString();
        emptyPosDate = in.readString();
        holdPosDays = in.readString();
        tradeCost = in.readString();
        cumInput = in.readString();
        cumIncome = in.readString();
        profitAndLoss = in.readString();
        profitAndLossScale = in.readString();
    }

    public static final Creator<EmptyAccountData> CREATOR = new Creator<EmptyAccountData>() {
        @Override
        public EmptyAccountData createFromParcel(Parcel in) {
            return new EmptyAccountData(in);
        }

        // Returns an array of nulls of the requested size, as Parcelable arrays require.
        @Override
        public EmptyAccountData[] newArray(int size) {
            return new EmptyAccountData[size];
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
     * Writes each field as a string. Parcel writeString accepts null and readString returns it as
     * null, so unset fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeString(beginBuyDate);
        dest.writeString(emptyPosDate);
        dest.writeString(holdPosDays);
        dest.writeString(tradeCost);
        dest.writeString(cumInput);
        dest.writeString(cumIncome);
        dest.writeString(profitAndLoss);
        dest.writeString(profitAndLossScale);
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

    public String getBeginBuyDate() {
        return beginBuyDate;
    }

    public void setBeginBuyDate(String beginBuyDate) {
        this.beginBuyDate = beginBuyDate;
    }

    public String getEmptyPosDate() {
        return emptyPosDate;
    }

    public void setEmptyPosDate(String emptyPosDate) {
        this.emptyPosDate = emptyPosDate;
    }

    public String getHoldPosDays() {
        return holdPosDays;
    }

    public void setHoldPosDays(String holdPosDays) {
        this.holdPosDays = holdPosDays;
    }

    public String getTradeCost() {
        return tradeCost;
    }

    public void setTradeCost(String tradeCost) {
        this.tradeCost = tradeCost;
    }

    public String getCumInput() {
        return cumInput;
    }

    public void setCumInput(String cumInput) {
        this.cumInput = cumInput;
    }

    public String getCumIncome() {
        return cumIncome;
    }

    public void setCumIncome(String cumIncome) {
        this.cumIncome = cumIncome;
    }

    public String getProfitAndLoss() {
        return profitAndLoss;
    }

    public void setProfitAndLoss(String profitAndLoss) {
        this.profitAndLoss = profitAndLoss;
    }

    public String getProfitAndLossScale() {
        return profitAndLossScale;
    }

    public void setProfitAndLossScale(String profitAndLossScale) {
        this.profitAndLossScale = profitAndLossScale;
    }
}
