/*
 * Maps one facility row in a handicap search result: name, unique id, city, state and coordinates.
 * Each row points at a HandicapsSearchEntity through search_id. It also builds the provider URIs
 * used to list, fetch and search facilities.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.provider.handicaps.HandicapsProvider;

/**
 * The parent column is the search table's "_id", named here through this class's own ID constant.
 * With CASCADE, deleting a search row deletes its facility rows.
 */
@Entity(indices = {
	@Index(value = HandicapsFacilitiesEntity.ID),
	@Index(value = HandicapsFacilitiesEntity.SEARCH_ID)
}, foreignKeys = @ForeignKey(entity = HandicapsSearchEntity.class, parentColumns = HandicapsFacilitiesEntity.ID, childColumns = HandicapsFacilitiesEntity.SEARCH_ID, onDelete = ForeignKey.CASCADE), tableName = HandicapsFacilitiesEntity.TABLE_NAME)
public class HandicapsFacilitiesEntity {

	// ===========================================================
	// Fields
	// ===========================================================

	public static final String ID = "_id";

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = ID)
	public Integer id;

	public static final String SEARCH_ID = "search_id";

	// A boxed Integer, so search_id can be null, and SQLite does not enforce the foreign key for a
	// null value.
	@ColumnInfo(name = SEARCH_ID)
	public Integer searchId;

	public static final String NAME = "name";

	@ColumnInfo(name = NAME)
	public String name;

	public static final String UNIQUE_ID = "unique_id";

	@ColumnInfo(name = UNIQUE_ID)
	public String uniqueId;

	public static final String CITY = "city";

	@ColumnInfo(name = CITY)
	public String city;

	public static final String STATE = "state";

	@ColumnInfo(name = STATE)
	public String state;

	public static final String LATITUDE = "latitude";

	// Latitude and longitude are nullable Doubles, so a facility may have no position.
	@ColumnInfo(name = LATITUDE)
	public Double latitude;

	public static final String LONGITUDE = "longitude";

	@ColumnInfo(name = LONGITUDE)
	public Double longitude;

	public static Uri getContentUri() {
		return Uri.withAppendedPath(HandicapsProvider.CONTENT_URI, "facilities");
	}

	// For facilityId 42 this gives the content URI followed by "/42".
	public static Uri getFacilitiesUri(final long facilityId) {
		return Uri.withAppendedPath(getContentUri(), String.valueOf(facilityId));
	}

	// Uri.withAppendedPath treats the text as already encoded, so a "/" in the name starts a
	// further path segment.
	public static Uri getFacilitiesUri(final String facilityNameText) {
		return Uri.withAppendedPath(getContentUri(), facilityNameText);
	}

	public static Uri getFacilitiesSearchUri(final String searchText) {
		return Uri.withAppendedPath(getContentUri(), "/search/" + searchText);
	}

	public static final String TABLE_NAME = "handicaps_facilities";
	// ID_EQUALS and UNIQUE_ID_EQUALS are selection strings, each taking one argument.
	public static final String ID_EQUALS = ID + "=?";
	public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";

}
