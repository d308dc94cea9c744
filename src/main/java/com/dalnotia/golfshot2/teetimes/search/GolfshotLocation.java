/*
 * Carries a named map point between Android components as a Parcelable. writeToParcel writes the
 * name, then latitude, then longitude, and the Parcel constructor reads them back in that same
 * order to rebuild the LatLng, so the two must always change together.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class GolfshotLocation implements Parcelable {

    private String mName;
    private LatLng mLatLon;

    public GolfshotLocation(String name, LatLng latLon) {
        mName = name;
        mLatLon = latLon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeDouble(mLatLon.latitude);
        dest.writeDouble(mLatLon.longitude);
    }

    public GolfshotLocation(Parcel in) {
        mName = in.readString();
        double latitude = in.readDouble();
        double longitude = in.readDouble();
        mLatLon = new LatLng(latitude, longitude);
    }

    /**
     * Required by Parcelable; the system uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<GolfshotLocation> CREATOR = new Parcelable.Creator<GolfshotLocation>() {
        public GolfshotLocation createFromParcel(Parcel in) {
            return new GolfshotLocation(in);
        }

        public GolfshotLocation[] newArray(int size) {
            return new GolfshotLocation[size];
        }
    };


    public LatLng getLatLon() {
        return mLatLon;
    }

    public String getName() {
        return mName;
    }
}
