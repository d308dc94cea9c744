/*
 * Describes the SQLite table "videos_categories" and turns category data from the videos web layer
 * into rows for it. create builds the table and its indexes, and upgrade reuses create, so a fresh
 * database and an upgraded one end up with the same schema. getContentValuesForCategory combines
 * one PrimaryCategory with values taken from its parent into a row that can be written under
 * getContentUri.
 */
package com.dalnotia.golfshot2.provider.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.web.videos.json.PrimaryCategory;

/**
 * Table that contains data for video categories.
 *
 * @see {@link PrimaryCategory}
 *
 */
public class Categories implements Table {

    /**
     * Also used as the prefix of both index names built in create, for example
     * "videos_categories_catalog_id".
     */
    public static final String TABLE_NAME = "videos_categories";

    public static final String ID = BaseColumns._ID;
    public static final String BADGE_COUNT = "badge_count";
    public static final String CATALOG_ID = "catalog_id";
    public static final String HAS_SEEN = "has_seen";
    public static final String NAME = "name";
    public static final String PUBLISH_DATE = "publish_date";
    public static final String THUMBNAIL_URL = "thumbnail_url";
    public static final String UNIQUE_ID = "unique_id";

    public static Uri getContentUri() {
        // Appends "categories" as a path segment to VideosProvider.CONTENT_URI, giving that base
        // URI followed by "/categories".
        return Uri.withAppendedPath(VideosProvider.CONTENT_URI, "categories");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running create on a database that already has
        // this table or its indexes leaves them in place instead of failing. upgrade depends on
        // this. has_seen gets a default of 0 because the values builder below never sets it.
        String statement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" + Categories.ID + " INTEGER PRIMARY KEY, " +
                Categories.CATALOG_ID + " TEXT, " +
                Categories.UNIQUE_ID + " TEXT, " +
                Categories.BADGE_COUNT + " INTEGER, " +
                Categories.NAME + " TEXT, " +
                Categories.PUBLISH_DATE + " INTEGER, " +
                Categories.THUMBNAIL_URL + " TEXT, " +
                Categories.HAS_SEEN + " INTEGER DEFAULT 0" +
                ");";
        db.execSQL(statement);
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + CATALOG_ID + " " +
                "ON " + TABLE_NAME + "(" + CATALOG_ID + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + UNIQUE_ID + " " +
                "ON " + TABLE_NAME + "(" + UNIQUE_ID + ")");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int previousVersion, int currentVersion) {
        // Any previous version from 0 through 20 falls through to create, which only adds what is
        // missing. A higher previous version matches no case and changes nothing. currentVersion
        // is not read.
        switch (previousVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                create(db);
                break;
        }
    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Nothing for now
    }

    /**
     * Returns a ready-to-persist ContentValues object of the supplied PrimaryCategory.
     *
     * @param secondaryCategoryId
     *            The value stored as the category's catalog ID.
     * @param parentCategoryPublishDate
     *            The publish date stored with the category.
     * @param category
     *            The {@link PrimaryCategory} object to turn into a ContentValues object.
     * @return A ContentValues object ready for persistence.
     */
    public static ContentValues getContentValuesForCategory(String secondaryCategoryId,
                                                            long parentCategoryPublishDate,
                                                            PrimaryCategory category) {
        // catalog_id comes from the caller's secondaryCategoryId and publish_date from the
        // parent's date, not from the category itself. For example, category "c1" under secondary
        // "s9" gets unique_id "c1" and catalog_id "s9". has_seen and _id are left out, so an
        // insert gets has_seen 0 and an id assigned by SQLite, while an update keeps the stored
        // has_seen.
        ContentValues values = new ContentValues();
        values.put(CATALOG_ID, secondaryCategoryId);
        values.put(UNIQUE_ID, category.id);
        values.put(BADGE_COUNT, category.badgeCount);
        values.put(NAME, category.name);
        values.put(PUBLISH_DATE, parentCategoryPublishDate);
        values.put(THUMBNAIL_URL, category.thumbnailUrl);
        return values;
    }

}
