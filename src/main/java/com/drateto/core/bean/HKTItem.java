/*
 * Holds the daily quota and inflow amounts for two connect channels, plus their combined inflow,
 * as strings, and carries them across Android Parcels. The class does no arithmetic:
 * shSzInflowAmount is stored as given and not summed from the other two inflow fields. The Parcel
 * constructor and writeToParcel must keep the same order for all eight fields.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 港股通參數
 */
public class HKTItem implements Parcelable {
    public String datetime;    //日期

    public String shInitAmount;         //沪港通 日总额
    public String shRemainingAmount;    //沪港通 日剩余额度
    public String shInflowAmount;       //沪港通 日流入金额

    public String szInitAmount;         //深港通 日总额
    public String szRemainingAmount;    //深港通 日剩余额度
    public String szInflowAmount;       //深港通 日流入金额

    public String shSzInflowAmount;     //当日资金流入（沪港通 + 深港通）

    /**
     * Lets callers build an empty item and then fill its public fields.
     */
    public HKTItem() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public HKTItem(Parcel in) {
        datetime = in.readString();
        shInitAmount = in.readString();
        shRemainingAmount = in.readString();
        shInflowAmount = in.readString();
        szInitAmount = in.readString();
        szRemainingAmount = in.readString();
        szInflowAmount = in.readString();
        shSzInflowAmount = in.readString();
    }

    /**
     * Android's factory for rebuilding instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<HKTItem> CREATOR = new Creator<HKTItem>() {
        @Override
        public HKTItem createFromParcel(Parcel in) {
            return new HKTItem(in);
        }

        @Override
        public HKTItem[] newArray(int size) {
            return new HKTItem[size];
        }
    };

    @Override
    public String toString() {
        return "HKTItem{" +
                "datetime='" + datetime + '\'' +
                ", shInitAmount='" + shInitAmount + '\'' +
                ", shRemainingAmount='" + shRemainingAmount + '\'' +
                ", shInflowAmount='" + shInflowAmount + '\'' +
                ", szInitAmount='" + szInitAmount + '\'' +
                ", szRemainingAmount='" + szRemainingAmount + '\'' +
                ", szInflowAmount='" + szInflowAmount + '\'' +
                ", shSzInflowAmount='" + shSzInflowAmount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(datetime);
        dest.writeString(shInitAmount);
        dest.writeString(shRemainingAmount);
        dest.writeString(shInflowAmount);
        dest.writeString(szInitAmount);
        dest.writeString(szRemainingAmount);
        dest.writeString(szInflowAmount);
        dest.writeString(shSzInflowAmount);
    }
}
