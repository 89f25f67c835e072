/*
 * Models one entry in a bond filter list, which is either a title row or a selectable content row.
 * An entry can hold child entries and a selected flag. It is Parcelable, so a whole tree, children
 * included, can be passed between Android components. The Parcel constructor reads fields in the
 * same order writeToParcel writes them.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.common.baseAdapters.entity.MultiItemEntity;

import java.util.List;

public class BondFilterItem implements Parcelable, MultiItemEntity {
    public static final int INDUSTRY_TYPE = 0;//行业分类
    public static final int CITY_TYPE = 1;//城投
    public static final int ENTERPRISE_TYPE = 2;//企业
    public static final int BOND_TYPE = 3;//债券分类
    public static final int SURPLUSVALUE_TYPE = 4;//剩余期限(年)
    public static final int LEVEL_TYPE = 5;//主体评级
    public static final int BONDLEVEL_TYPE = 6;//债项评级
    public static final int MUNICIPAL_TYPE = 7;//大小写
    public static final int MARKET_TYPE=8;//市场

    /**
     * These are the values expected in `itemType`, which getItemType reports to the multi-item
     * adapter interface.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;

    private int itemType;
    private int chooseType;
    public int id;
    public String title;
    public List<BondFilterItem> itemList;
    private boolean isSelected;

    /**
     * Constructor for title rows; it leaves `id` and `chooseType` at 0.
     */
    public BondFilterItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public BondFilterItem(int id, String title, int itemType, int chooseType) {
        this.id = id;
        this.title = title;
        this.itemType = itemType;
        this.chooseType = chooseType;
    }

    public BondFilterItem(Parcel in) {
        // Children are rebuilt recursively through the same CREATOR. A null list written by
        // writeTypedList reads back as null.
        itemList = in.createTypedArrayList(CREATOR);
        itemType = in.readInt();
        id = in.readInt();
        chooseType = in.readInt();
        title = in.readString();
        // The selected flag travels as a single byte, where nonzero means true.
        isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BondFilterItem> CREATOR = new Parcelable.Creator<BondFilterItem>() {
        @Override
        public BondFilterItem createFromParcel(Parcel in) {
            return new BondFilterItem(in);
        }

        @Override
        public BondFilterItem[] newArray(int size) {
            return new BondFilterItem[size];
        }
    };

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<BondFilterItem> getItemList() {
        return itemList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemList(List<BondFilterItem> itemList) {
        this.itemList = itemList;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getChooseType() {
        return chooseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the child list first, then the other fields. Changing this order without changing
        // the Parcel constructor the same way would misread every field after the change.
        dest.writeTypedList(itemList);
        dest.writeInt(itemType);
        dest.writeInt(id);
        dest.writeInt(chooseType);
        dest.writeString(title);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
