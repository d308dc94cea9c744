/*
 * Maps one country/state region row returned by a handicap search, linked by search_id to
 * HandicapsSearchEntity with cascading delete. It also supplies a projection and URI for counting
 * regions per country code.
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
 * As in the other handicap tables, the parent column is the search table's "_id" and deletes
 * cascade to these rows.
 */
@Entity(indices = {
	@Index(value = HandicapsRegionsEntity.ID),
	@Index(value = HandicapsRegionsEntity.SEARCH_ID)
}, foreignKeys = @ForeignKey(entity = HandicapsSearchEntity.class, parentColumns = HandicapsRegionsEntity.ID, childColumns = HandicapsRegionsEntity.SEARCH_ID, onDelete = ForeignKey.CASCADE), tableName = HandicapsRegionsEntity.TABLE_NAME)
public class HandicapsRegionsEntity {

	// ===========================================================
	// Fields
	// ===========================================================

	public static final String ID = "_id";

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = ID)
	public Integer id;

	public static final String SEARCH_ID = "search_id";

	// Nullable, so a region row may belong to no search.
	@ColumnInfo(name = SEARCH_ID)
	public Integer searchId;

	public static final String COUNTRY_CODE = "country_code";

	@ColumnInfo(name = COUNTRY_CODE)
	public String countryCode;

	public static final String COUNTRY_NAME = "country_name";

	@ColumnInfo(name = COUNTRY_NAME)
	public String countryName;

	public static final String STATE_CODE = "state_code";

	@ColumnInfo(name = STATE_CODE)
	public String stateCode;

	public static final String STATE_NAME = "state_name";

	@ColumnInfo(name = STATE_NAME)
	public String stateName;

	public static final String COUNT = "count";
	// Adds count(country_code) under the alias "count", which is the name COUNT refers to. SQL
	// count() skips rows whose country_code is null, so such rows add nothing to the total.
	public static final String[] COUNT_PROJECTION = new String[] { ID, COUNTRY_CODE, COUNTRY_NAME, SEARCH_ID, "count(" + COUNTRY_CODE + ") as " + COUNT };
	public static final String TABLE_NAME = "handicaps_regions";

	public static Uri getContentUri() {
		return Uri.withAppendedPath(HandicapsProvider.CONTENT_URI, "regions");
	}

	// Gives the regions content URI with "/count" appended, for queries that use COUNT_PROJECTION.
	public static Uri getCountUri() {
		return Uri.withAppendedPath(getContentUri(), "count");
	}

}
