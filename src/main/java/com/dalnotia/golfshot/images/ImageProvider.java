package com.dalnotia.golfshot.images;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalnotia.golfshot.provider.DatabaseHelper;

import java.util.List;

/**
 * Content provider for thumbnails, cloud and hole images, round and profile photos and
 * cached web images.
 */

public class ImageProvider extends ContentProvider {

    private static final String TAG = ImageProvider.class.getSimpleName();

    /** The authority for this provider. */
    public static final String AUTHORITY = "com.dalnotia.tourcaddie.provider.ImageProvider";
    /**
     * Each path name below must match the base path used by the table classes' CONTENT_URI, or
     * their URIs fall to the unknown-URI branches.
     */
    public static final String THUMBNAIL_PATH = "thumbnails";
    public static final String CLOUD_PATH = "clouds";
    public static final String HOLE_PATH = "holes";
    public static final String ROUND_PHOTOS_PATH = "round_photos";
    public static final String PROFILE_PHOTOS_PATH = "profile_photos";
    public static final String WEB_IMAGES_CACHE_PATH = "web_image_cache";

    /** The match for all thumbnails */
    private static final int THUMBNAILS = 100;
    /** The match for a course's thumbnails */
    private static final int THUMBNAILS_COURSE = THUMBNAILS + 1;
    /** The match for a hole's thumbnail */
    private static final int THUMBNAILS_HOLE = THUMBNAILS + 2;

    /** The match for all cloud images */
    private static final int CLOUDS = 200;
    /** The match for a course's cloud images */
    private static final int CLOUDS_COURSE = CLOUDS + 1;
    /** The match for single hole Cloud images */
    private static final int CLOUDS_HOLE = CLOUDS + 2;

    /** The match for all hole images */
    private static final int HOLES = 300;
    /** The match for a course's hole images */
    private static final int HOLES_COURSE = 301;
    /** The match for single hole images */
    private static final int HOLES_HOLE = 302;

    /** The match for all round photos  */
    private static final int ROUND_PHOTOS = 400;
    /** The match for a round's photos */
    private static final int ROUND_PHOTOS_ROUND = 401;
    /** The match for hole round photos */
    private static final int ROUND_PHOTOS_HOLE = 402;

    /** The match for all profile photos  */
    private static final int PROFILE_PHOTOS = 500;

    /** The match for web image caching */
    private static final int WEB_IMAGES = 600;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each group registers a base path, a one-segment child and a two-segment child. '*'
        // matches any single segment, but '#' matches digits only. That is why the hole segment
        // can be concatenated into SQL unquoted.
        sUriMatcher.addURI(AUTHORITY, THUMBNAIL_PATH, THUMBNAILS);
        sUriMatcher.addURI(AUTHORITY, THUMBNAIL_PATH + "/*", THUMBNAILS_COURSE);
        sUriMatcher.addURI(AUTHORITY, THUMBNAIL_PATH + "/*/#", THUMBNAILS_HOLE);

        sUriMatcher.addURI(AUTHORITY, CLOUD_PATH, CLOUDS);
        sUriMatcher.addURI(AUTHORITY, CLOUD_PATH + "/*", CLOUDS_COURSE);
        sUriMatcher.addURI(AUTHORITY, CLOUD_PATH + "/*/#", CLOUDS_HOLE);

        sUriMatcher.addURI(AUTHORITY, HOLE_PATH, HOLES);
        sUriMatcher.addURI(AUTHORITY, HOLE_PATH + "/*", HOLES_COURSE);
        sUriMatcher.addURI(AUTHORITY, HOLE_PATH + "/*/#", HOLES_HOLE);

        sUriMatcher.addURI(AUTHORITY, ROUND_PHOTOS_PATH, ROUND_PHOTOS);
        sUriMatcher.addURI(AUTHORITY, ROUND_PHOTOS_PATH + "/*", ROUND_PHOTOS_ROUND);
        sUriMatcher.addURI(AUTHORITY, ROUND_PHOTOS_PATH + "/*/#", ROUND_PHOTOS_HOLE);

        sUriMatcher.addURI(AUTHORITY, PROFILE_PHOTOS_PATH, PROFILE_PHOTOS);

        sUriMatcher.addURI(AUTHORITY, WEB_IMAGES_CACHE_PATH, WEB_IMAGES);
    }

    private DatabaseHelper mDatabase;

    @Override
    public boolean onCreate() {
        // Get a reference to our database helper
        mDatabase = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();

        // Pick the table for the insert
        long id = 0;
        // Only the base path of each group accepts inserts. Course or hole URIs fall to the
        // default branch and throw.
        switch (sUriMatcher.match(uri)) {
            case THUMBNAILS: {
                id = db.insert("thumbnail", "_id", values);
                break;
            }
            case CLOUDS: {
                id = db.insert(CloudImages.TABLE_NAME, CloudImages._ID, values);
                break;
            }
            case HOLES: {
                id = db.insert(HoleImages.TABLE_NAME, HoleImages._ID, values);
                break;
            }
            case ROUND_PHOTOS: {
                id = db.insert("round_photos", "_id", values);
                break;
            }
            case PROFILE_PHOTOS: {
                id = db.insert("profile_photo", "_id", values);
                break;
            }
            case WEB_IMAGES: {
                id = db.insert("web_image_cache", "_id", values);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI for insert: " + uri);
            }
        }

        // The insert methods return -1 on failure. Only a positive row ID produces a result URI
        // and a change notification; failure returns null.
        if (id > 0) {
            Uri newUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }

        Log.e(TAG, "Failed to insert row into " + uri);
        return null;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Every update throws, whatever the URI.
        throw new IllegalArgumentException("Not supporting update at this time - " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        SQLiteDatabase db = mDatabase.getWritableDatabase();
        final List<String> pathSegments = uri.getPathSegments();

        switch (sUriMatcher.match(uri)) {

            case THUMBNAILS: {
                count = db.delete("thumbnail", selection, selectionArgs);
                break;
            }

            case THUMBNAILS_COURSE: {
                // Segment 0 is the path name, so segment 1 is the course ID and segment 2 is the
                // hole number.
                String course = pathSegments.get(1);
                count = db.delete("thumbnail",
                        "course_id=" + DatabaseUtils.sqlEscapeString(course)
                                + getAppendedSelection(selection), selectionArgs);
                break;
            }

            case THUMBNAILS_HOLE: {
                String course = pathSegments.get(1);
                String hole = pathSegments.get(2);
                count = db.delete("thumbnail",
                        "course_id=" + DatabaseUtils.sqlEscapeString(course) + " AND "
                                + "hole_number=" + hole
                                + getAppendedSelection(selection), selectionArgs);
                break;
            }

            case CLOUDS: {
                count = db.delete(CloudImages.TABLE_NAME, selection, selectionArgs);
                break;
            }

            case CLOUDS_COURSE: {
                String course = pathSegments.get(1);
                count = db.delete(CloudImages.TABLE_NAME,
                        CloudImages.COURSE_ID + "=" + DatabaseUtils.sqlEscapeString(course)
                                + getAppendedSelection(selection),
                        selectionArgs);
                break;
            }

            case CLOUDS_HOLE: {
                String course = pathSegments.get(1);
                String hole = pathSegments.get(2);
                count = db.delete(CloudImages.TABLE_NAME,
                        CloudImages.COURSE_ID + "=" + DatabaseUtils.sqlEscapeString(course) + " AND "
                                + CloudImages.HOLE_NUMBER + "=" + hole
                                + getAppendedSelection(selection), selectionArgs);
                break;
            }

            case HOLES: {
                count = db.delete(HoleImages.TABLE_NAME, selection, selectionArgs);
                break;
            }

            case HOLES_COURSE: {
                String course = pathSegments.get(1);

                count = db.delete(HoleImages.TABLE_NAME,
                        HoleImages.COURSE_ID + "=" + DatabaseUtils.sqlEscapeString(course)
                                + getAppendedSelection(selection),
                        selectionArgs);
                break;
            }

            case HOLES_HOLE: {
                String course = pathSegments.get(1);
                String hole = pathSegments.get(2);
                count = db.delete(HoleImages.TABLE_NAME,
                        HoleImages.COURSE_ID + "=" + DatabaseUtils.sqlEscapeString(course) + " AND "
                                + HoleImages.HOLE_NUMBER + "=" + hole
                                + getAppendedSelection(selection), selectionArgs);
                break;
            }

            case ROUND_PHOTOS: {
                count = db.delete("round_photos", selection, selectionArgs);
                break;
            }

            case ROUND_PHOTOS_ROUND: {
                String roundGroupId = pathSegments.get(1);
                count = db.delete("round_photos",
                        "round_group_id=" + DatabaseUtils.sqlEscapeString(roundGroupId)
                                + getAppendedSelection(selection),
                        selectionArgs);
                break;
            }

            case ROUND_PHOTOS_HOLE: {
                String roundGroupId = pathSegments.get(1);
                String hole = pathSegments.get(2);
                count = db.delete("round_photos",
                        "round_group_id=" + DatabaseUtils.sqlEscapeString(roundGroupId) + " AND "
                                + "hole=" + hole
                                + getAppendedSelection(selection), selectionArgs);
                break;
            }

            case PROFILE_PHOTOS: {
                String uniqueID = pathSegments.get(1);
                count = db.delete("profile_photo",
                        String.format("%s = '?'", "unique_id"),
                        new String[]{uniqueID});
                break;
            }

            case WEB_IMAGES: {
                count = db.delete("web_image_cache", selection, selectionArgs);
                break;
            }

            default:
                throw new IllegalArgumentException("Unknown URI for delete: " + uri);
        }

        return count;

    }


    /**
     * Wrap a caller's selection so it can be appended to a built WHERE clause.
     *
     * @param selection The caller's selection, may be null or empty.
     * @return The selection prefixed with AND, or an empty string.
     */
    private static final String getAppendedSelection(String selection) {
        // The parentheses keep an OR in the caller's clause from escaping the path filter. For
        // example, "a OR b" becomes "course_id='x' AND (a OR b)".
        return !TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "";

    }

    /**
     * Query this table using the given parameters. Gets called when someone does a query against
     * the ImageProvider.
     *
     * @param uri           The URI to query. Course, round and hole are taken from its path.
     * @param projection    The list of columns to put into the cursor. If
     *                      null all columns are included.
     * @param selection     A selection criteria to apply when filtering rows.
     *                      If null then all rows are included.
     * @param selectionArgs You may include ?s in selection, which will be
     *                      replaced by the values from selectionArgs, in order that they appear in the
     *                      selection. The values will be bound as Strings.
     * @param sortOrder     How the rows in the cursor should be sorted.
     *                      If null then the provider is free to define the sort order.
     * @return a Cursor or null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = mDatabase.getReadableDatabase();
        final List<String> pathSegments = uri.getPathSegments();

        // Query accepts a different set of URIs than insert. The base paths for thumbnails, clouds
        // and holes are not matched here and throw, while profile photos and web images are only
        // queryable at their base path.
        switch (sUriMatcher.match(uri)) {

            case THUMBNAILS_COURSE: {
                // The casual query against a single course
                qb.setTables("thumbnail");
                qb.appendWhere("course_id=");
                // The path value is quoted by the builder. Anything appended with appendWhere is
                // ANDed with the caller's selection when the query runs.
                qb.appendWhereEscapeString(pathSegments.get(1));
                break;
            }

            case THUMBNAILS_HOLE: {
                qb.setTables("thumbnail");
                qb.appendWhere("course_id=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                qb.appendWhere(" AND " + "hole_number" + "=" + pathSegments.get(2));
                break;
            }

            case CLOUDS_COURSE: {
                // The casual query against a single course
                qb.setTables(CloudImages.TABLE_NAME);
                qb.appendWhere(CloudImages.COURSE_ID + "=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                break;
            }

            case CLOUDS_HOLE: {
                qb.setTables(CloudImages.TABLE_NAME);
                qb.appendWhere(CloudImages.COURSE_ID + "=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                qb.appendWhere(" AND " + CloudImages.HOLE_NUMBER + "=" + pathSegments.get(2));
                break;
            }

            case HOLES_COURSE: {
                // The casual query against a single course
                qb.setTables(HoleImages.TABLE_NAME);
                qb.appendWhere(HoleImages.COURSE_ID + "=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                break;
            }

            case HOLES_HOLE: {
                qb.setTables(HoleImages.TABLE_NAME);
                qb.appendWhere(HoleImages.COURSE_ID + "=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                qb.appendWhere(" AND " + HoleImages.HOLE_NUMBER + "=" + pathSegments.get(2));
                break;
            }

            case ROUND_PHOTOS: {
                // The casual query against all round photos
                qb.setTables("round_photos");
                break;
            }

            case ROUND_PHOTOS_ROUND: {
                // The casual query against all photos for a single round
                qb.setTables("round_photos");
                qb.appendWhere("round_group_id=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                break;
            }

            case ROUND_PHOTOS_HOLE: {
                // The casual query against all photos for a single round, by hole
                qb.setTables("round_photos");
                qb.appendWhere("round_group_id=");
                qb.appendWhereEscapeString(pathSegments.get(1));
                qb.appendWhere(" AND " + "hole" + "=" + pathSegments.get(2));
                break;
            }

            case PROFILE_PHOTOS: {
                // The casual query against all profile photos
                qb.setTables("profile_photo");
                break;
            }

            case WEB_IMAGES: {
                qb.setTables("web_image_cache");
                break;
            }

            default: {
                throw new IllegalArgumentException("Unknown URI for query: " + uri);
            }
        }

        // Run the query
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (c != null) {
            // Make sure that potential listeners are getting notified
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;

    }

}
