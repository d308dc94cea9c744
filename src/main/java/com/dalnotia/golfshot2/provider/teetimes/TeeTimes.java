package com.dalnotia.golfshot2.provider.teetimes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Schema and URIs for the tee times received from the server, served by TeeTimesProvider under
 * tee_times. Each row carries the search_id of the search or history request that stored it.
 */
public class TeeTimes implements Table {

    /**
     * The name of the table maintained by this class.
     */
    public static final String TABLE_NAME = "tee_times";

    /**
     * The content URI for this table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(TeeTimesProvider.CONTENT_URI, TeeTimesProvider.TEE_TIMES_PATH);
    }

    /**
     * Provides a content URI for the tee time with the given unique id.
     */
    public static Uri getTeeTimesUri(String teeTimeId) {
        return Uri.withAppendedPath(getContentUri(), teeTimeId);
    }

    /**
     * The content URI of the tee times joined with their courses.
     */
    public static Uri getCombinedUri() {
        return Uri.withAppendedPath(TeeTimesProvider.CONTENT_URI, TeeTimesProvider.TEE_TIMES_COMBINED_PATH);
    }

    /**
     * Provides the joined content URI for the tee time with the given unique id.
     */
    public static Uri getTeeTimesCombinedUri(String teeTimeId) {
        return Uri.withAppendedPath(getCombinedUri(), teeTimeId);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * unique_id is UNIQUE, so the provider's bulk insert with CONFLICT_REPLACE replaces a tee
     * time that an earlier request stored.
     */
    @Override
    public void create(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append("_id INTEGER PRIMARY KEY, ");
        builder.append("unique_id TEXT UNIQUE, ");
        builder.append("search_id INTEGER, ");
        builder.append("golf_course_id TEXT, ");
        builder.append("available_golfers TEXT, ");
        builder.append("currency_code TEXT, ");
        builder.append("day TEXT, ");
        builder.append("date TEXT, ");
        builder.append("time TEXT, ");
        builder.append("original_price REAL, ");
        builder.append("discounted_price REAL, ");
        builder.append("features TEXT, ");
        builder.append("lines TEXT, ");
        builder.append("golf_count INTEGER, ");
        builder.append("is_deal INTEGER, ");
        builder.append("is_deleted INTEGER, ");
        builder.append("provider TEXT, ");
        builder.append("reservationId TEXT, ");
        builder.append("status TEXT");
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
