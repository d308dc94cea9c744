package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Holds the user's subscriptions and their expiration.
 */
public class Subscriptions implements Table {
	
	/**
	 * Selection clause for one subscription type. Pass one of the TYPE_ constants below as its
	 * single argument.
	 */
	public static final String TYPE_EQUALS = "type=?";
	
	public static final String TYPE_TIPS_AND_DRILLS = "Academy";

	public static final String TYPE_PRO = "CaddiePro";

	public static final String TYPE_PRO_TRIAL = "CaddieTrial";

    public static final String ID = "_id";

    public static final String TYPE = "type";

    public static final String EXPIRATION = "expiration";

    /** Content provider URI. */
    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(SubscriptionProvider.CONTENT_URI, SubscriptionProvider.SUBSCRIPTIONS_PATH);

    /**
     * Projection for the grouped URI: one row per type with its latest expiration.
     */
    public static final String[] MAX_EXPIRATION_PROJECTION = new String[] {
            TYPE, "max(" + EXPIRATION + ") AS max_expiration"
    };

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * The URI whose rows are grouped by type.
     */
    public static Uri getGroupedUri() {
        return Uri.withAppendedPath(CONTENT_URI, SubscriptionProvider.GROUPED_PATH);
    }

    @Override
    public String getTableName() {
        return Tables.SUBSCRIPTION;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Only _id is a key. Type has no UNIQUE constraint, so the same subscription type can
        // appear in several rows.
        db.execSQL(
              "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + TYPE + " TEXT,"
            + EXPIRATION + " INTEGER"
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
