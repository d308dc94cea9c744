package com.dalnotia.golfshot2.provider.equipment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Equipment table (the Room table equipment), served by EquipmentProvider.
 */
public class EquipmentTable implements Table {
	/** The content:// style URL for this table. */
	public static Uri getContentUri() {
		return Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.EQUIPMENT_PATH);
	}

	// Column definitions.
	
	/** Column <STRONG>name: _id</STRONG>, type: integer */
	public static final String ID = "_id";
	/** Column <STRONG>name: unique_id</STRONG>, type: text */
	public static final String UNIQUE_ID = "unique_id";
	/** Where condition selecting by {@link #UNIQUE_ID} */
	public static final String UNIQUE_ID_EQUALS = "unique_id=?";
	/** Column <STRONG>name: image_url</STRONG>, type: text */
	public static final String IMAGE_URL = "image_url";
	/** Column <STRONG>name: brand</STRONG>, type: text */
	public static final String BRAND = "brand";
	/** Column <STRONG>name: name</STRONG>, type: text */
	public static final String NAME = "name";
	/** Column <STRONG>name: category</STRONG>, type: text */
	public static final String CATEGORY = "category";
	/** Column <STRONG>name: subcategory</STRONG>, type: text */
	public static final String SUBCATEGORY = "subcategory";
	/** Column <STRONG>name: description</STRONG>, type: text */
	public static final String DESCRIPTION = "description";
	/** Column <STRONG>name: standard_loft</STRONG>, type: text */
	public static final String STANDARD_LOFT = "standard_loft";
	/** Column <STRONG>name: standard_lie</STRONG>, type: text */
	public static final String STANDARD_LIE = "standard_lie";
	/** Column <STRONG>name: standard_length</STRONG>, type: text */
	public static final String STANDARD_LENGTH = "standard_length";
	/** Column <STRONG>name: standard_flex</STRONG>, type: text */
	public static final String STANDARD_FLEX = "standard_flex";
    /** Column <STRONG>name: modified_time</STRONG>, type: integer */
	public static final String MODIFIED_TIME = "modified_time";
	/** Column <STRONG>name: image_data</STRONG>, type: binary */
	public static final String IMAGE_DATA = "image_data";
    
    @Override
    public String getTableName() {
        // EquipmentProvider hard-codes the string "equipment" for this table, so a rename has to
        // be made in both places.
        return "equipment";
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
    	// UNIQUE_ID here is plain TEXT with no UNIQUE constraint, unlike in Courses and Golfers.
    	// Duplicate unique_id values are therefore accepted. The loft, lie, length and flex values
    	// are stored as text, not numbers.
    	String create = "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + UNIQUE_ID + " TEXT,"
            + IMAGE_URL + " TEXT,"
			+ BRAND + " TEXT,"
			+ NAME + " TEXT,"
			+ CATEGORY + " TEXT,"
			+ SUBCATEGORY + " TEXT,"
			+ DESCRIPTION + " TEXT,"
			+ STANDARD_LOFT + " TEXT,"
			+ STANDARD_LIE + " TEXT,"
			+ STANDARD_LENGTH + " TEXT,"
			+ STANDARD_FLEX + " TEXT,"
			+ MODIFIED_TIME + " INTEGER,"
			+ IMAGE_DATA + " BLOB" + ");";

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
