/*
 * Holds one trading-calendar entry as three strings (date, trade-day flag, description) and makes
 * it Parcelable so it can travel through Android Parcels. writeToParcel and the Parcel constructor
 * both use the order date, isTrade, description; changing one without the other shifts every field
 * on read.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易日信息
 */
public class TradeDate implements Parcelable {
    public String date; //日期
    public String isTrade; //是否交易日
    public String description; //描述

    public TradeDate() {
    }

    public TradeDate(Parcel in) {
        date = in.readString();
        isTrade = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "TradeDate{" +
                "date='" + date + '\'' +
                ", isTrade='" + isTrade + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(isTrade);
        dest.writeString(description);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; its two extra helpers only
     * delegate to the Parcel constructor and plain array allocation.
     */
    public static final Parcelable.Creator<TradeDate> CREATOR = new Parcelable.Creator<TradeDate>() {
        public TradeDate createTradeDate(Parcel source) {
            return new TradeDate(source);
        }

        public TradeDate[] createTradeDateArray(int size) {
            return new TradeDate[size];
        }

        @Override
        public TradeDate createFromParcel(Parcel source) {
            return createTradeDate(source);
        }

        @Override
        public TradeDate[] newArray(int size) {
            return createTradeDateArray(size);
        }
    };
}
