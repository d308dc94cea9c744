/*
 * Defines the web_image_cache table, which keeps image bytes in a BLOB next to a URL and an
 * integer modification time, plus the content URI that addresses it. getTableName and create give
 * the table its name and schema, while initialize and upgrade do nothing.
 */
package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

public class WebImageCache implements Table {

    public static final String ID = "_id";
    
    /** URL column */
    public static final String URL = "url";
    
    /** Image data column */
    public static final String IMAGE_DATA = "image_data";
    
    /** Modified time column. */
    public static final String MODIFIED_TIME = "modified_time";

    /** Table name. */
    public static final String TABLE_NAME = "web_image_cache";

    /** Content provider URI. */
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.dalnotia.tourcaddie.provider.ImageProvider/web_image_cache");

    @Override
    public String getTableName() {
        // Returns this class's own TABLE_NAME rather than an entry from Tables.
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The url column has no UNIQUE constraint, so the schema alone allows several rows for one
        // URL.
        db.execSQL(
              "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + URL + " TEXT,"
            + IMAGE_DATA + " BLOB,"
			+ MODIFIED_TIME + " INTEGER"
            + ");"
        );
    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Do nothing at the moment.
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing at the moment.
    }

}
