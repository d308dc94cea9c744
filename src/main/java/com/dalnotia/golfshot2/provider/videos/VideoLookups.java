/*
 * Records which primary category, secondary category and expert a video belongs to, using one row
 * of the table "videos_lookup" for each set of values written. The names are copied next to the
 * IDs, so a single row carries both the identifiers and the display names of its relations. Three
 * URIs under VideosProvider.CONTENT_URI address this table. create and upgrade keep its schema and
 * four indexes in place, and getContentValuesForLookup builds a row from a Video and whichever
 * related objects are present.
 */
package com.dalnotia.golfshot2.provider.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.web.videos.json.Expert;
import com.dalnotia.golfshot2.web.videos.json.PrimaryCategory;
import com.dalnotia.golfshot2.web.videos.json.SecondaryCategory;
import com.dalnotia.golfshot2.web.videos.json.Video;

/**
 * Table that contains data for relation lookups for videos.
 */
public class VideoLookups implements Table {

    public static final String TABLE_NAME = "videos_lookup";

    // IDs and names of the categories and expert a video belongs to.
    public static final String ID = BaseColumns._ID;
    public static final String VIDEO_ID = "video_id";
    public static final String PRIMARY_CATEGORY_ID = "primary_category_id";
    public static final String PRIMARY_CATEGORY_NAME = "primary_category_name";
    public static final String SECONDARY_CATEGORY_ID = "secondary_category_id";
    public static final String SECONDARY_CATEGORY_NAME = "secondary_category_name";
    public static final String EXPERT_ID = "expert_id";
    public static final String EXPERT_NAME = "expert_name";

    public static Uri getContentUri() {
        // Base URI of this table, ending in "/lookups". The other two URIs below are built from
        // it.
        return Uri.withAppendedPath(VideosProvider.CONTENT_URI, "lookups");
    }

    public static Uri getSecondaryCategoryUri() {
        // Gives the lookups URI followed by "/secondary".
        return Uri.withAppendedPath(getContentUri(), "secondary");
    }

    public static Uri getVideoUri() {
        // Gives the lookups URI followed by "/combined".
        return Uri.withAppendedPath(getContentUri(), "combined");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Every column except _id is declared TEXT, including the ID columns, so the IDs are
        // stored with text affinity.
        String statement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" + VideoLookups.ID + " INTEGER PRIMARY KEY, " +
                VideoLookups.VIDEO_ID + " TEXT, " +
                VideoLookups.PRIMARY_CATEGORY_ID + " TEXT, " +
                VideoLookups.PRIMARY_CATEGORY_NAME + " TEXT, " +
                VideoLookups.SECONDARY_CATEGORY_ID + " TEXT, " +
                VideoLookups.SECONDARY_CATEGORY_NAME + " TEXT, " +
                VideoLookups.EXPERT_ID + " TEXT, " +
                VideoLookups.EXPERT_NAME + " TEXT" +
                ");";
        db.execSQL(statement);
        // There is one index for each ID column: video, primary category, secondary category and
        // expert. This lets rows be found from any side of a relation.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + VIDEO_ID + " " +
                "ON " + TABLE_NAME + "(" + VIDEO_ID + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + PRIMARY_CATEGORY_ID + " " +
                "ON " + TABLE_NAME + "(" + PRIMARY_CATEGORY_ID + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + SECONDARY_CATEGORY_ID + " " +
                "ON " + TABLE_NAME + "(" + SECONDARY_CATEGORY_ID + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + EXPERT_ID + " " +
                "ON " + TABLE_NAME + "(" + EXPERT_ID + ")");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int previousVersion, int currentVersion) {
        // Any previous version from 0 through 20 falls through to create, which only adds a
        // missing table or index. A higher value matches no case and does nothing. currentVersion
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
     * Returns a ready-to-persist ContentValues object of the passed in categories and experts.
     *
     * @param video
     *            The video being related to the other supplied classes.
     * @param primaryCategory
     *            The {@link PrimaryCategory} the video belongs to, or null.
     * @param secondaryCategory
     *            The {@link SecondaryCategory} the video belongs to, or null.
     * @param expert
     *            The {@link Expert} the video belongs to, or null.
     * @return A ContentValues object ready for persistence.
     */
    public static ContentValues getContentValuesForLookup(Video video,
                                                          PrimaryCategory primaryCategory,
                                                          SecondaryCategory secondaryCategory,
                                                          Expert expert) {
        // video must be non-null because video.id is read unconditionally. Each relation's id and
        // name are written or skipped together. A null relation leaves both keys out, so an insert
        // stores NULL in those two columns. For example, a video with only an expert yields
        // video_id, expert_id and expert_name set, and all four category columns NULL.
        ContentValues values = new ContentValues();
        values.put(VIDEO_ID, video.id);
        if (primaryCategory != null) {
            values.put(PRIMARY_CATEGORY_ID, primaryCategory.id);
            values.put(PRIMARY_CATEGORY_NAME, primaryCategory.name);
        }
        if (secondaryCategory != null) {
            values.put(SECONDARY_CATEGORY_ID, secondaryCategory.id);
            values.put(SECONDARY_CATEGORY_NAME, secondaryCategory.name);
        }
        if (expert != null) {
            values.put(EXPERT_ID, expert.id);
            values.put(EXPERT_NAME, expert.name);
        }
        return values;
    }

}
