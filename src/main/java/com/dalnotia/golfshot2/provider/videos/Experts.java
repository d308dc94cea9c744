/*
 * Describes the SQLite table "videos_experts" and converts Expert objects from the videos web
 * layer into rows for it. create builds the table and an index on unique_id, and upgrade runs
 * create again for older database versions. getContentValuesForExpert fills every column except
 * _id and has_seen.
 */
package com.dalnotia.golfshot2.provider.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.web.videos.json.Expert;

/**
 * Table that contains data for video experts.
 */
public class Experts implements Table {

    public static final String TABLE_NAME = "videos_experts";

    public static final String ID = BaseColumns._ID;
    public static final String UNIQUE_ID = "unique_id";
    public static final String BADGE_COUNT = "badge_count";
    public static final String BANNER_URL = "banner_url";
    public static final String BIO = "bio";
    public static final String HAS_SEEN = "has_seen";
    public static final String INTRO_VIDEO_URL = "intro_video_url";
    public static final String NAME = "name";
    public static final String THUMBNAIL_URL = "thumbnail_url";

    public static Uri getContentUri() {
        // Appends "experts" as a path segment, giving VideosProvider.CONTENT_URI followed by
        // "/experts".
        return Uri.withAppendedPath(VideosProvider.CONTENT_URI, "experts");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // IF NOT EXISTS on both the table and the index makes create repeatable, so upgrade can
        // call it on a database that already has the table. Inserted rows start with has_seen 0
        // because the values builder never supplies that column.
        String statement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" + Experts.ID + " INTEGER PRIMARY KEY, " +
                Experts.UNIQUE_ID + " TEXT, " +
                Experts.BADGE_COUNT + " INTEGER, " +
                Experts.BANNER_URL + " TEXT, " +
                Experts.BIO + " TEXT, " +
                Experts.INTRO_VIDEO_URL + " TEXT, " +
                Experts.NAME + " TEXT, " +
                Experts.THUMBNAIL_URL + " TEXT, " +
                Experts.HAS_SEEN + " INTEGER DEFAULT 0" +
                ");";
        db.execSQL(statement);
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + UNIQUE_ID + " " +
                "ON " + TABLE_NAME + "(" + UNIQUE_ID + ")");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int previousVersion, int currentVersion) {
        // Previous versions 0 through 20 fall through to create, which adds only what is missing.
        // A higher value matches no case and leaves the table untouched. currentVersion is not
        // read.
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
     * Returns a ready-to-persist ContentValues object of the supplied Expert.
     *
     * @param expert
     *            The {@link Expert} object to turn into a ContentValues object.
     * @return A ContentValues object ready for persistence.
     */
    public static ContentValues getContentValuesForExpert(Expert expert) {
        // Copies the expert field by field. Because the has_seen key is absent, an insert leaves
        // has_seen at its default of 0 and an update keeps the stored value. _id is also absent,
        // so SQLite assigns it on insert.
        ContentValues values = new ContentValues();
        values.put(UNIQUE_ID, expert.id);
        values.put(BADGE_COUNT, expert.badgeCount);
        values.put(BANNER_URL, expert.bannerUrl);
        values.put(BIO, expert.bio);
        values.put(INTRO_VIDEO_URL, expert.introVideoUrl);
        values.put(NAME, expert.name);
        values.put(THUMBNAIL_URL, expert.thumbnailUrl);
        return values;
    }

}
