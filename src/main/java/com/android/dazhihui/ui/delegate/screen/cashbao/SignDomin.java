/*
 * An immutable holder of four strings that Android can pass between components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Parcel;
import android.os.Parcelable;

public class SignDomin implements Parcelable {


    public final String name;
    public final String id;
    public final String type;
    public final String http;

    public SignDomin(String name, String id, String type, String http) {
        this.name = name;
        this.id = id;
        this.type = type;
        this.http = http;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(http);
    }

    /**
     * Java evaluates arguments left to right, so the four reads fill name, id, type and http in
     * the same order writeToParcel wrote them. Reordering either side would swap fields.
     */
    public static final Parcelable.Creator<SignDomin> CREATOR = new Parcelable.Creator<SignDomin>() {
        public SignDomin createFromParcel(Parcel in) {
            return new SignDomin(in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        public SignDomin[] newArray(int size) {
            return new SignDomin[size];
        }
    };
}
