package com.dalnotia.golfshot2.provider.teetimes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Schema and URIs for the courses of tee time searches, served by TeeTimesProvider under
 * courses. A course is stored once per search_id.
 */
public class TeeTimesCourses implements Table {

    /**
     * The name of the table maintained by this class.
     */
    public static final String TABLE_NAME = "tee_times_courses";

    /**
     * The content URI for this table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(TeeTimesProvider.CONTENT_URI, TeeTimesProvider.COURSES_PATH);
    }

    /**
     * Provides a content URI for the course with the given unique id.
     */
    public static Uri getCourseUri(String courseId) {
        return Uri.withAppendedPath(getContentUri(), courseId);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append("_id INTEGER PRIMARY KEY, ");
        builder.append("unique_id TEXT, ");
        builder.append("search_id INTEGER, ");
        builder.append("address TEXT, ");
        builder.append("banner_urls TEXT, ");
        builder.append("city TEXT, ");
        builder.append("region TEXT, ");
        builder.append("course_name TEXT, ");
        builder.append("display_name TEXT, ");
        builder.append("facility_name TEXT, ");
        builder.append("is_favorite INTEGER, ");
        builder.append("latitude REAL, ");
        builder.append("longitude REAL, ");
        builder.append("logo_image_url TEXT, ");
        builder.append("phone TEXT, ");
        builder.append("website_url TEXT");
        builder.append(");");

        db.execSQL(builder.toString());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade steps for this table
    }

    @Override
    public void initialize(final SQLiteDatabase db, final Context context) {
        // No default data to be created
    }

}
