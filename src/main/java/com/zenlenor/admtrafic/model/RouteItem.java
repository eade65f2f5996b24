/*
 * Holds one route entry read by Gson, made of an id, a name and a show flag, and can be written to
 * and rebuilt from an Android Parcel.
 */
package com.zenlenor.admtrafic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RouteItem implements Parcelable{
    @SerializedName("id")
    private int id;
    @SerializedName("nom")
    private String nom;
    @SerializedName("show")
    private boolean show;

    /**
     * Reads id, then name, then flag, the same order writeToParcel writes them.
     */
    protected RouteItem(Parcel in) {
        id = in.readInt();
        nom = in.readString();
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        show = in.readByte() != 0;
    }

    public static final Creator<RouteItem> CREATOR = new Creator<RouteItem>() {
        @Override
        public RouteItem createFromParcel(Parcel in) {
            return new RouteItem(in);
        }

        @Override
        public RouteItem[] newArray(int size) {
            return new RouteItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public boolean isShow() {
        return show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nom);
        dest.writeByte((byte) (show ? 1 : 0));
    }
}
