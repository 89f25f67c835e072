package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One branch (营业部) of the region list: its code and name, as RegionParser reads them. A zone
 * carries its branches through a Parcel, so the item is Parcelable.
 */
public class RegionItem implements Parcelable {
    private String code;
    private String name;

    public RegionItem() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<RegionItem> CREATOR = new Parcelable.Creator<RegionItem>() {
        public RegionItem createFromParcel(Parcel source) {
            return new RegionItem(source);
        }

        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
        }
    };

    /** Reads the fields in the order writeToParcel writes them. */
    public RegionItem(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }
}
