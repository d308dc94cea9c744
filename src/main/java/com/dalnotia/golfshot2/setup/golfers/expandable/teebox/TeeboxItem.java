/*
 * Holds one tee box choice as three strings and lets it travel in a Parcel through CREATOR.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.teebox;

import android.os.Parcel;
import android.os.Parcelable;

public class TeeboxItem implements Parcelable {

    public final String name;
    public final String color;
    public final String yardage;


    public TeeboxItem(String name, String color, String yardage) {
        this.name = name;
        this.color = color;
        this.yardage = yardage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, color and yardage in this order. The Parcel constructor must read them back
        // in the same order, or the fields come back swapped.
        dest.writeString(this.name);
        dest.writeString(this.color);
        dest.writeString(this.yardage);
    }

    /**
     * Called by CREATOR.createFromParcel to rebuild an item from a Parcel written by
     * writeToParcel.
     */
    protected TeeboxItem(Parcel in) {
        this.name = in.readString();
        this.color = in.readString();
        this.yardage = in.readString();
    }

    public static final Parcelable.Creator<TeeboxItem> CREATOR = new Parcelable.Creator<TeeboxItem>() {
        @Override
        public TeeboxItem createFromParcel(Parcel source) {
            return new TeeboxItem(source);
        }

        @Override
        public TeeboxItem[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new TeeboxItem[size];
        }
    };
}
