package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Golfer table.
 */
public class Golfers implements Table {
	/** The content:// style URL for this table. */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalnotia.tourcaddie.provider.GolferProvider/golfers");

	/** Golfer's table name */
	public static final String TABLE_NAME = "golfer";
		
	// Column definitions.
	
	/** Column <STRONG>name: _id</STRONG>, type: integer */
	public static final String ID = "_id";
	/** Column <STRONG>name: unique_id</STRONG>, type: text */
	public static final String UNIQUE_ID = "unique_id";
	/** Alternate name for {@link #UNIQUE_ID} */
	public static final String UNIQUE_ID_ALT = "guid";
	/** Where condition selecting by {@link #UNIQUE_ID} */
	public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";
	
	/** Column <STRONG>name: first_name</STRONG>, type: text */
	public static final String FIRST_NAME = "first_name";
	/** Column <STRONG>name: last_name</STRONG>, type: text */
	public static final String LAST_NAME = "last_name";
	/** Column <STRONG>name: nickname</STRONG>, type: text */
	public static final String NICKNAME = "nickname";
	/** Column <STRONG>name: email</STRONG>, type: text */
	public static final String EMAIL = "email";
	/** Column <STRONG>name: gender</STRONG>, type: text */
	public static final String GENDER = "gender";
	/** Column <STRONG>name: profile_photo_url</STRONG>, type: text */
	public static final String PROFILE_PHOTO_URL = "profile_photo_url";
	/** Column <STRONG>name: has_handicap</STRONG>, type: integer */
	public static final String HAS_HANDICAP = "has_handicap";
	/** Column <STRONG>name: handicap</STRONG>, type: float */
	public static final String HANDICAP = "handicap";
	/** Column <STRONG>name: handicap_type</STRONG>, type: text */
	public static final String HANDICAP_TYPE = "handicap_type";
    /** Column <STRONG>name: modified_time</STRONG>, type: integer */
    public static final String MODIFIED_TIME = "modified_time";
    
    @Override
    public String getTableName() {
        // TABLE_NAME is public, so other code can refer to this table without repeating the
        // string.
        return TABLE_NAME;
    }

	/**
	 * Does nothing, so after create or reset the table starts empty.
	 */
	@Override
	public void initialize(SQLiteDatabase db, Context context) {
		// Not currently used.
	}
	
    @Override
    public void create(SQLiteDatabase db) {
    	// email_hash is created with no constant of its own. UNIQUE_ID_ALT ("guid") is not a
    	// column of this table. UNIQUE_ID is UNIQUE, so a second golfer with the same unique_id
    	// fails to insert.
    	String create = "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + UNIQUE_ID + " TEXT UNIQUE,"
            + FIRST_NAME + " TEXT,"
            + LAST_NAME + " TEXT,"
            + NICKNAME + " TEXT,"
            + EMAIL + " TEXT,"
            + "email_hash TEXT,"
            + GENDER + " TEXT,"
            + HAS_HANDICAP + " INTEGER,"
            + HANDICAP + " FLOAT,"
            + HANDICAP_TYPE + " TEXT,"
            + MODIFIED_TIME + " INTEGER,"
            + PROFILE_PHOTO_URL + " TEXT" + ");";

        db.execSQL(create);
    }

	/**
	 * Empty, so raising SCHEMA_VERSION leaves this table's columns as they were.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Not currently used.
	}
}
