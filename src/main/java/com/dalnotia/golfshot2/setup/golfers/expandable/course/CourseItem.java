/*
 * A course row of name and hole-count text, both fixed at construction, that can be written to and
 * rebuilt from a Parcel through CREATOR.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseItem implements Parcelable {
	public final String name;
	public final String holeNumber;

	public CourseItem(String name, String holeNumber) {
		this.name = name;
		this.holeNumber = holeNumber;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.holeNumber);
	}

	/**
	 * Reads in the same order writeToParcel writes; swapping either side would put the hole text
	 * into name.
	 */
	protected CourseItem(Parcel in) {
		this.name = in.readString();
		this.holeNumber = in.readString();
	}

	public static final Parcelable.Creator<CourseItem> CREATOR = new Parcelable.Creator<CourseItem>() {
		@Override
		public CourseItem createFromParcel(Parcel source) {
			return new CourseItem(source);
		}

		@Override
		public CourseItem[] newArray(int size) {
			return new CourseItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
