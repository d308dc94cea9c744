package com.dalnotia.golfshot.images;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot.provider.Table;

/**
 * CloudImages
 *
 */
public class CloudImages implements Table {

    /**
     * Content Uri for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ImageProvider.AUTHORITY
            + "/" + ImageProvider.CLOUD_PATH);

    /**
     * Column that stores a unique integer ID for each record in this table.
     */
    public static final String _ID = "_id";

    /**
     * Course the image belongs to
     */
    public static final String COURSE_ID = "course_id";

    /**
     * Hole number
     */
    public static final String HOLE_NUMBER = "hole_number";

    /**
     * Image data
     */
    public static final String IMAGE = "image";

    /**
     * The name of the database table.
     */
    public static final String TABLE_NAME = "cloud";

    /**
     * Get a content URI for images of the whole course
     * @param courseId Course being downloaded
     * @return Content URI for the course
     */
    public static Uri getUri(String courseId) {
        // The segment is appended as already encoded. A course ID containing '/' would add
        // segments and no longer match the course pattern in ImageProvider.
        return Uri.withAppendedPath(CONTENT_URI, courseId);
    }

    /**
     * Get a content URI for images of a hole
     * @param courseId The Id of the course
     * @param holeNumber The specific hole number
     * @return Content URI for a specific hole
     */
    public static Uri getUri(String courseId, int holeNumber) {
        // This yields clouds/{course}/{hole}. The provider matches the hole segment with '#', so a
        // negative hole number does not match and is rejected as an unknown URI.
        return Uri.withAppendedPath(CONTENT_URI, courseId + "/" + holeNumber);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Each row is one course/hole image stored inline as a blob. Course ID is text, so it is
        // compared as a quoted string in provider queries.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + COURSE_ID + " TEXT, "
                + HOLE_NUMBER + " INTEGER, "
                + IMAGE + " BLOB);");
    }

    /**
     * This is empty, so the table is left unchanged across database version changes.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {

    }

}
