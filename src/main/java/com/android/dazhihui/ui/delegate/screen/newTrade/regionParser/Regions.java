/*
 * Root of the parsed tree: the item total from [YYB], the zone count, and the zones, each carrying
 * its own items. RegionParser fills it, and the same lookup is used to place each item in a zone.
 * It is Parcelable, with write and read orders kept in step.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Regions implements Parcelable {
    private int totalNum;
    private int zoneNum;
    private List<RegionZone> regionZones;

    public Regions() {
    }

    /**
     * Scans zones in list order and returns the first one whose code list holds regionCode. It
     * returns null when there are no zones, when the query is empty, or when nothing matches.
     */
    public RegionZone getRegionZoneByCode(String regionCode) {
        if (regionZones == null) {
            return null;
        }
        if (this.regionZones.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(regionCode)) {
            return null;
        }
        for (RegionZone regionZone : regionZones) {
            if (regionZone.isRegionInZone(regionCode)) {
                return regionZone;
            }
        }
        return null;
    }

    public List<RegionZone> getRegionZones() {
        return regionZones;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getZoneNum() {
        return zoneNum;
    }

    public void setRegionZones(List<RegionZone> regionZones) {
        this.regionZones = regionZones;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setZoneNum(int zoneNum) {
        this.zoneNum = zoneNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalNum);
        dest.writeInt(this.zoneNum);
        dest.writeTypedList(this.regionZones);
    }

    public static final Parcelable.Creator<Regions> CREATOR = new Parcelable.Creator<Regions>() {
        public Regions createFromParcel(Parcel source) {
            return new Regions(source);
        }

        public Regions[] newArray(int size) {
            return new Regions[size];
        }
    };

    public Regions(Parcel in) {
        this.totalNum = in.readInt();
        this.zoneNum = in.readInt();
        this.regionZones = in.createTypedArrayList(RegionZone.CREATOR);
    }


}
