/*
 * Holds one zone: its code and name, the item codes it covers, and the RegionItem list that
 * RegionParser attaches to it. Zones are Parcelable so a parsed tree can be passed between Android
 * components. Reading from a Parcel must follow the same field order as writing.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class RegionZone implements Parcelable {
    private String name;
    private String code;
    private String[] regionCodes;
    private List<RegionItem> regions;

    public RegionZone() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String[] getRegionCodes() {
        return regionCodes;
    }

    public List<RegionItem> getRegions() {
        return regions;
    }

    /**
     * Returns true only on an exact, case-sensitive match. A zone with no code list, or an empty
     * or null query, matches nothing.
     */
    public boolean isRegionInZone(String regionCode) {
        if (this.regionCodes == null) {
            return false;
        }
        if (TextUtils.isEmpty(regionCode)) {
            return false;
        }
        for (String Code : this.regionCodes) {
            if (regionCode.equals(Code)) {
                return true;
            }
        }
        return false;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionCodes(String[] regionCodes) {
        this.regionCodes = regionCodes;
    }

    public void setRegions(List<RegionItem> regions) {
        this.regions = regions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeStringArray(this.regionCodes);
        dest.writeTypedList(this.regions);
    }

    public static final Parcelable.Creator<RegionZone> CREATOR = new Parcelable.Creator<RegionZone>() {
        public RegionZone createFromParcel(Parcel source) {
            return new RegionZone(source);
        }

        public RegionZone[] newArray(int size) {
            return new RegionZone[size];
        }
    };

    public RegionZone(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.regionCodes = in.createStringArray();
        // Items are rebuilt through RegionItem.CREATOR, so RegionItem must write itself in the
        // matching order.
        this.regions = in.createTypedArrayList(RegionItem.CREATOR);
    }
}
