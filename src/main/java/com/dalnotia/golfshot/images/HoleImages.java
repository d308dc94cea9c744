package com.dalnotia.golfshot.images;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot.provider.Table;

/**
 * Table of hole images.
 */

public class HoleImages implements Table {

    /**
     * Content Uri for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ImageProvider.AUTHORITY
            + "/" + ImageProvider.HOLE_PATH);

    /**
     * Column that stores a unique integer ID for each record in this table.
     */
    public static final String _ID = "_id";

    /**
     * Course the image belongs to
     */
    public static final String COURSE_ID = "course_id";

    /**
     * Hole number of the image
     */
    public static final String HOLE_NUMBER = "hole_number";

    /**
     * GPS Latitude
     */
    public static final String LATITUDE = "latitude";

    /**
     * GPS Longitude
     */
    public static final String LONGITUDE = "longitude";

    /**
     * Meters Per Pixel used for scaling the image against courses
     */
    public static final String METERS_PER_PIXEL = "meters_per_pixel";

    /**
     * The rotation angle of the image.
     */
    public static final String DIRECTION = "direction";

    /**
     * The file name (not full path) of the image on disk.
     */
    public static final String FILE_NAME = "file_name";

    /**
     * The name of the database table.
     */
    public static final String TABLE_NAME = "hole";

    /**
     * Get a content URI for images of the whole course
     * @param courseId Course being downloaded
     * @return Content URI for the course
     */
    public static Uri getUri(String courseId) {
        // This yields holes/{course}. Like the cloud URIs, the course ID must not contain '/' or
        // it becomes extra path segments.
        return Uri.withAppendedPath(CONTENT_URI, courseId);
    }

    /**
     * Get a content URI for images of a hole
     * @param courseId The Id of the course
     * @param holeNumber The specific hole number
     * @return Content URI for a specific hole
     */
    public static Uri getUri(String courseId, int holeNumber) {
        // This yields holes/{course}/{hole}. The hole segment must be digits to match the
        // provider's '#' pattern.
        return Uri.withAppendedPath(CONTENT_URI, courseId + "/" + holeNumber);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Only the file name is stored, not the image data. Latitude, longitude, meters per pixel
        // and direction are stored alongside so the image can be placed and scaled against course
        // coordinates.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY, "
                + COURSE_ID + " TEXT, "
                + HOLE_NUMBER + " INTEGER, "
                + LATITUDE + " REAL, "
                + LONGITUDE + " REAL, "
                + METERS_PER_PIXEL + " REAL, "
                + DIRECTION + " REAL, "
                + FILE_NAME + " TEXT);");
    }

    /**
     * This is empty, so the schema stays the same when the database version changes.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {

    }
}
