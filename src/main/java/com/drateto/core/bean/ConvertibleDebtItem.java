/*
 * Carries quote data for a convertible bond, the same quote data for its underlying stock in the
 * zg fields, and three conversion figures, all stored as strings, and carries them across Android
 * Parcels. The class holds no logic: callers read and write the public fields directly. The Parcel
 * constructor and writeToParcel handle all nineteen fields in one fixed order, which must stay the
 * same in both.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可转债参数
 */
public class ConvertibleDebtItem implements Parcelable {
    /**
     * Each field may be null; a Parcel carries null strings through unchanged.
     */
    public String code;
    public String name;
    public String market;      //市场
    public String subtype;     //商品类型
    // 报价部分
    public String lastPrice;   //最新价
    public String preClosePrice;   //昨收
    public String changeRate;  //涨幅
    public String dateTime;    //日期

    // 正股信息
    public String zgCode;
    public String zgName;
    public String zgMarket;      //市场
    public String zgSubtype;     //商品类型
    // 报价部分
    public String zgLastPrice;   //最新价
    public String zgPreClosePrice;   //昨收
    public String zgChangeRate;  //涨幅
    public String zgDateTime;    //日期

    // 可转债信息
    public String conversionPremiumRate;   //转股溢价率
    public String conversionPrice;         //转股价
    public String conversionValue;         //转股价值

    /**
     * Lets callers build an empty item and then fill its public fields.
     */
    public ConvertibleDebtItem() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any field change must be
     * made in both places.
     */
    public ConvertibleDebtItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        market = in.readString();
        subtype = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        changeRate = in.readString();
        dateTime = in.readString();
        zgCode = in.readString();
        zgName = in.readString();
        zgMarket = in.readString();
        zgSubtype = in.readString();
        zgLastPrice = in.readString();
        zgPreClosePrice = in.readString();
        zgChangeRate = in.readString();
        zgDateTime = in.readString();
        conversionPremiumRate = in.readString();
        conversionPrice = in.readString();
        conversionValue = in.readString();
    }

    /**
     * Android's factory for rebuilding instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<ConvertibleDebtItem> CREATOR = new Creator<ConvertibleDebtItem>() {
        @Override
        public ConvertibleDebtItem createFromParcel(Parcel in) {
            return new ConvertibleDebtItem(in);
        }

        @Override
        public ConvertibleDebtItem[] newArray(int size) {
            return new ConvertibleDebtItem[size];
        }
    };

    /**
     * Lists every field; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "ConvertibleDebtItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", market='" + market + '\'' +
                ", subtype='" + subtype + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", preClosePrice='" + preClosePrice + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", zgCode='" + zgCode + '\'' +
                ", zgName='" + zgName + '\'' +
                ", zgMarket='" + zgMarket + '\'' +
                ", zgSubtype='" + zgSubtype + '\'' +
                ", zgLastPrice='" + zgLastPrice + '\'' +
                ", zgPreClosePrice='" + zgPreClosePrice + '\'' +
                ", zgChangeRate='" + zgChangeRate + '\'' +
                ", zgDateTime='" + zgDateTime + '\'' +
                ", conversionPremiumRate='" + conversionPremiumRate + '\'' +
                ", conversionPrice='" + conversionPrice + '\'' +
                ", conversionValue='" + conversionValue + '\'' +
                '}';
    }

    /**
     * Zero means the Parcel contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(changeRate);
        dest.writeString(dateTime);
        dest.writeString(zgCode);
        dest.writeString(zgName);
        dest.writeString(zgMarket);
        dest.writeString(zgSubtype);
        dest.writeString(zgLastPrice);
        dest.writeString(zgPreClosePrice);
        dest.writeString(zgChangeRate);
        dest.writeString(zgDateTime);
        dest.writeString(conversionPremiumRate);
        dest.writeString(conversionPrice);
        dest.writeString(conversionValue);
    }
}
