/*
 * Defines the SQLite table "videos_videos", which holds one row per video with its URLs, flags,
 * ratings, dates and watch progress. It also maps Video objects from the videos web layer onto
 * that row. create builds the table and an index on unique_id, upgrade reuses create, and
 * getContentUri exposes the table under VideosProvider.CONTENT_URI. getContentValuesForVideo
 * copies the fields one to one, except the tips, which are flattened into a single TEXT column.
 */
package com.dalnotia.golfshot2.provider.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.web.videos.json.Video;

import org.apache.commons.lang3.StringUtils;

/**
 * Table that contains data for videos.
 */
public class Videos implements Table {

    public static final String TABLE_NAME = "videos_videos";

    public static final String ID = BaseColumns._ID;
    public static final String UNIQUE_ID = "unique_id";
    public static final String BANNER_URL = "banner_url";
    public static final String DURATION = "duration";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String IS_FINISHED = "is_finished";
    public static final String IS_NEW = "is_new";
    public static final String IS_PROMO = "is_promo";
    public static final String IS_RECOMMENDED = "is_recommended";
    public static final String PUBLISHED_ON = "published_on";
    public static final String RATED_ON = "rated_on";
    public static final String RATING = "rating";
    public static final String RATING_COUNT = "rating_count";
    public static final String RECOMMENDED_ON = "recommended_on";
    public static final String SHARE_URL = "share_url";
    public static final String TIPS = "tips";
    public static final String TITLE = "title";
    public static final String VIDEO_URL = "video_url";
    public static final String VIEW_COUNT = "view_count";
    public static final String WATCHED_ON = "watched_on";
    public static final String WATCHED_SECONDS = "watched_seconds";

    public static Uri getContentUri() {
        // Appends "videos" as a path segment, giving VideosProvider.CONTENT_URI followed by
        // "/videos".
        return Uri.withAppendedPath(VideosProvider.CONTENT_URI, "videos");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The is_* flag columns are INTEGER because SQLite has no boolean type, and the *_on date
        // columns are INTEGER as well. Unlike the category and expert tables, there is no has_seen
        // column and no column has a default. Any key left out of an insert is therefore stored as
        // NULL.
        String statement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" + Videos.ID + " INTEGER PRIMARY KEY, " +
                Videos.UNIQUE_ID + " TEXT, " +
                Videos.BANNER_URL + " TEXT, " +
                Videos.DURATION + " INTEGER, " +
                Videos.IS_FAVORITE + " INTEGER, " +
                Videos.IS_FINISHED + " INTEGER, " +
                Videos.IS_NEW + " INTEGER, " +
                Videos.IS_PROMO + " INTEGER, " +
                Videos.IS_RECOMMENDED + " INTEGER, " +
                Videos.PUBLISHED_ON + " INTEGER, " +
                Videos.RATED_ON + " INTEGER, " +
                Videos.RATING + " INTEGER, " +
                Videos.RATING_COUNT + " INTEGER, " +
                Videos.RECOMMENDED_ON + " INTEGER, " +
                Videos.SHARE_URL + " TEXT, " +
                Videos.TIPS + " TEXT, " +
                Videos.TITLE + " TEXT, " +
                Videos.VIDEO_URL + " TEXT, " +
                Videos.VIEW_COUNT + " INTEGER, " +
                Videos.WATCHED_ON + " INTEGER, " +
                Videos.WATCHED_SECONDS + " INTEGER" +
                ");";
        db.execSQL(statement);
        // The unique_id index supports finding a row by the video's own id rather than by _id. IF
        // NOT EXISTS lets upgrade run this again without error.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + UNIQUE_ID + " " +
                "ON " + TABLE_NAME + "(" + UNIQUE_ID + ")");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int previousVersion, int currentVersion) {
        // Any previous version from 0 through 20 falls through to create, which only adds what is
        // missing. A higher value matches no case and changes nothing. currentVersion is not read.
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
     * Returns a ready-to-persist ContentValues object of the supplied Video.
     *
     * @param video
     *            The {@link Video} object to turn into a ContentValues object.
     * @return A ContentValues object ready for persistence.
     */
    public static ContentValues getContentValuesForVideo(Video video) {
        // _id is left for SQLite to assign on insert. For the tips, StringUtils.join places
        // "-!,!-" between elements, so the tips "Grip" and "Stance" become "Grip-!,!-Stance". A
        // single tip is stored unchanged, an empty set of tips gives an empty string, and null
        // tips give null. Reading them back means splitting on that same separator.
        ContentValues values = new ContentValues();
        values.put(UNIQUE_ID, video.id);
        values.put(BANNER_URL, video.bannerUrl);
        values.put(DURATION, video.duration);
        values.put(IS_FAVORITE, video.isFavorite);
        values.put(IS_FINISHED, video.isFinished);
        values.put(IS_NEW, video.isNew);
        values.put(IS_PROMO, video.isPromo);
        values.put(IS_RECOMMENDED, video.isRecommended);
        values.put(PUBLISHED_ON, video.publishedOn);
        values.put(RATED_ON, video.ratedOn);
        values.put(RATING, video.rating);
        values.put(RATING_COUNT, video.ratingCount);
        values.put(RECOMMENDED_ON, video.recommendedOn);
        values.put(SHARE_URL, video.shareUrl);
        // Tips are stored as one string, joined by a separator.
        values.put(TIPS, StringUtils.join(video.tips, "-!,!-"));
        values.put(TITLE, video.title);
        values.put(VIDEO_URL, video.videoUrl);
        values.put(VIEW_COUNT, video.viewCount);
        values.put(WATCHED_ON, video.watchedOn);
        values.put(WATCHED_SECONDS, video.watchedSeconds);
        return values;
    }

}
