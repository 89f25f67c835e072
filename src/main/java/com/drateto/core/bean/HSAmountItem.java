/*
 * Holds the starting and remaining daily quota for two connect channels as strings and carries
 * them across Android Parcels. The remaining quota is stored as given and is not derived from the
 * starting quota. The Parcel constructor and writeToParcel must handle the four fields in the same
 * order.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HSAmountItem implements Parcelable {
    public String shInitialQuota;         //沪股通 日开始总额度
    public String shRemainQuota;    //沪股通 当前剩余额度
    public String szInitialQuota;         //深股通 日开始总额度
    public String szRemainQuota;    //深股通 当前剩余额度

    public HSAmountItem() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public HSAmountItem(Parcel in) {
        shInitialQuota = in.readString();
        shRemainQuota = in.readString();
        szInitialQuota = in.readString();
        szRemainQuota = in.readString();
    }

    public static final Creator<HSAmountItem> CREATOR = new Creator<HSAmountItem>() {
        @Override
        public HSAmountItem createFromParcel(Parcel in) {
            return new HSAmountItem(in);
        }

        @Override
        public HSAmountItem[] newArray(int size) {
            return new HSAmountItem[size];
        }
    };

    @Override
    public String toString() {
        return "HSAmountItem{" +
                "shInitialQuota='" + shInitialQuota + '\'' +
                ", shRemainQuota='" + shRemainQuota + '\'' +
                ", szInitialQuota='" + szInitialQuota + '\'' +
                ", szRemainQuota='" + szRemainQuota + '\'' +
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
        dest.writeString(shInitialQuota);
        dest.writeString(shRemainQuota);
        dest.writeString(szInitialQuota);
        dest.writeString(szRemainQuota);
    }
}
