/*
 * Carries one order-book level between Android components as a Parcelable. Its clone copies the
 * level so that the queued-order list can be changed without touching the source.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.drateto.core.disklrucache.L;

import java.util.ArrayList;

/**
 * One price level of the order book with the single orders queued at it (QUANTITY_, in queue
 * order).
 */
public class OrderQuantityItem implements Parcelable, Cloneable {
    public static final Creator<OrderQuantityItem> CREATOR = new Creator<OrderQuantityItem>() {
        public OrderQuantityItem createFromParcel(Parcel source) {
            return new OrderQuantityItem(source);
        }

        public OrderQuantityItem[] newArray(int size) {
            return new OrderQuantityItem[size];
        }
    };

    public String PRICE_;
    public String VOLUME_;
    public ArrayList<String> QUANTITY_;

    public OrderQuantityItem() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing either order
     * alone misreads the parcel.
     */
    protected OrderQuantityItem(Parcel in) {
        PRICE_ = in.readString();
        VOLUME_ = in.readString();
        QUANTITY_ = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PRICE_);
        dest.writeString(VOLUME_);
        dest.writeStringList(QUANTITY_);
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the list is replaced with a fresh copy; its
            // String elements are shared, which cannot cause changes since Strings are immutable.
            OrderQuantityItem item = (OrderQuantityItem) super.clone();
            if (QUANTITY_ != null) {
                item.QUANTITY_ = new ArrayList<>(QUANTITY_);
            }
            return item;
        } catch (CloneNotSupportedException e) {
            L.printStackTrace(e);
            return null;
        }
    }
}
