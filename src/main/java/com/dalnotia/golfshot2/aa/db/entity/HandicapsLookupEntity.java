/*
 * Maps one row of the "handicaps_lookup" table, which ties a handicap search (search_id) to a
 * course id and a tee box's name and unique id. It also supplies the provider URI for these rows.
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
 * The foreign key points at the "_id" of HandicapsSearchEntity, and CASCADE removes lookup rows
 * when their search row is deleted.
 */
@Entity(indices = {
	@Index(value = HandicapsLookupEntity.ID),
	@Index(value = HandicapsLookupEntity.SEARCH_ID)
}, foreignKeys = @ForeignKey(entity = HandicapsSearchEntity.class, parentColumns = HandicapsLookupEntity.ID, childColumns = HandicapsLookupEntity.SEARCH_ID, onDelete = ForeignKey.CASCADE), tableName = HandicapsLookupEntity.TABLE_NAME)
public class HandicapsLookupEntity {

	// ===========================================================
	// Fields
	// ===========================================================

	public static final String ID = "_id";

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = ID)
	public Integer id;

	public static final String SEARCH_ID = "search_id";

	// Nullable, and a null search_id is not checked against the search table.
	@ColumnInfo(name = SEARCH_ID)
	public Integer searchId;

	public static final String COURSE_ID = "course_id";

	// Course ids here are strings, unlike the integer search_id.
	@ColumnInfo(name = COURSE_ID)
	public String courseId;

	public static final String TEE_BOX_NAME = "tee_box_name";

	@ColumnInfo(name = TEE_BOX_NAME)
	public String teeBoxName;

	public static final String TEE_BOX_UNIQUE_ID = "tee_box_unique_id";

	@ColumnInfo(name = TEE_BOX_UNIQUE_ID)
	public String teeBoxUniqueId;

	public static final String TABLE_NAME = "handicaps_lookup";

	// Gives the provider's base URI with "/lookup" appended.
	public static Uri getContentUri() {
		return Uri.withAppendedPath(HandicapsProvider.CONTENT_URI, "lookup");
	}

}
