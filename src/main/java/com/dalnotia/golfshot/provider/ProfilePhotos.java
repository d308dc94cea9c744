/*
 * Defines the profile_photo SQLite table through the Table interface: its column names, a
 * selection string that matches one unique_id, and a create method that builds and runs the CREATE
 * TABLE statement. The upgrade and initialize methods are empty, so create alone sets the schema.
 */
package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * The profile_photo table stores profile photos along with the URL they were
 * loaded from.
 * 
 */
public class ProfilePhotos implements Table {
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.ImageProvider/profile_photos");
	
	public static final String ID = "_id";
	public static final String UNIQUE_ID = "unique_id";
	public static final String IMAGE_URL = "image_url";
	public static final String MODIFIED_TIME = "modified_time";
	public static final String IMAGE_DATA= "image_data";
	
	/** SQL selection string to select one unique ID */
	public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";

	@Override
	public String getTableName() {
		return "profile_photo";
	}

	@Override
	public void create(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append("profile_photo").append("(");
		// An INTEGER PRIMARY KEY column is SQLite's rowid alias, so _id is filled in automatically
		// when an insert leaves it out.
		builder.append(ID).append(" INTEGER PRIMARY KEY,");
		// unique_id carries no UNIQUE constraint here, so a UNIQUE_ID_EQUALS selection can match
		// more than one row.
		builder.append(UNIQUE_ID).append(" TEXT,");
		builder.append(IMAGE_URL).append(" TEXT,");
		builder.append(MODIFIED_TIME).append(" INTEGER,");
		builder.append(IMAGE_DATA).append(" BLOB");
		builder.append(");");
		db.execSQL(builder.toString());
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
		
	}

	@Override
	public void initialize(SQLiteDatabase db, Context context) {

	}

}
