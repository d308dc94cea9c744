/*
 * Loads the user's favorite courses for display, refreshing them from the server when the stored
 * copy is missing, stale, marked dirty or too short for the requested offset. loadInBackground
 * first reads the single type-1 search row for its id, counts, dirty flag and creation time. When
 * a refresh is needed, it runs a synchronous favorites request, writes or replaces the search row,
 * and hands the response to a processor that stores the courses under that row's id. It then reads
 * the favorite courses linked to the id, sorted by name, and turns each into a facility with a
 * distance from the given location. The total count found along the way is kept for getTotalCount.
 */
package com.dalnotia.golfshot2.teetimes.favorites;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacility;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.teetimes.processors.TeeTimesFavoriteProcessor;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesFavoriteRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesFavoriteResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads favorite courses from the local database, first fetching an
 * updated list from the server when needed.
 */
public class TeeTimesFavoritesLoader extends AsyncTaskLoader<List<TeeTimesFacility>> {

    private static final String TAG = TeeTimesFavoritesLoader.class.getSimpleName();

    private String mAuthToken, mUserAgent;
    /**
     * Both stay 0 when the constructor gets a null location, and loadInBackground treats 0,0 as no
     * location.
     */
    private float mLatitude, mLongitude;
    /**
     * Compared with the stored current_count: a positive offset at or past that count forces a
     * server request for more favorites.
     */
    private int mOffset;
    /**
     * Taken from the stored search row, then from the server response when one arrives; 0 until a
     * load has run.
     */
    private int mTotalCount;

    /**
     * Constructor.
     *
     * @param context
     */
    public TeeTimesFavoritesLoader(Context context, Location location, int offset) {
        super(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Null when no token is stored; the value is passed to the request as is.
        mAuthToken = prefs.getString("auth_token", null);
        mUserAgent = UserAgent.get(context);
        if (location != null) {
            mLatitude = (float) location.getLatitude();
            mLongitude = (float) location.getLongitude();
        }
        mOffset = offset;
    }

    @Override
    protected void onStartLoading() {
        // Ensure that AsyncTaskLoader.loadInBackground() is called
        forceLoad();
    }

    @Override
    public List<TeeTimesFacility> loadInBackground() {
        // Check if a network request for an updated list of favorites should be triggered
        ContentResolver cr = getContext().getContentResolver();
        // One timestamp serves both the age check and the created value written back, so the
        // stored age starts from this load.
        long now = System.currentTimeMillis();
        long id = -1;
        long delta;
        int currentCount = 0;
        boolean isDirty = false;
        boolean shouldFetchNewData = false;
        // Search rows of type 1 hold the favorites list; only the first matching row is read.
        Cursor cursor = cr.query(TeeTimesSearch.getContentUri(),
                null,
                "type=?",
                new String[] { String.valueOf(1) },
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("_id"));
                mTotalCount = cursor.getInt(cursor.getColumnIndex("total_count"));
                currentCount = cursor.getInt(cursor.getColumnIndex("current_count"));
                isDirty = cursor.getInt(cursor.getColumnIndex("is_dirty")) == 1;
                delta = now - cursor.getLong(cursor.getColumnIndex("created"));
                // If it's been longer than 1 hour since last fetch, fetch new data
                if (delta > 1 * 60 * 60 * 1000) {
                    shouldFetchNewData = true;
                }
                if (isDirty) {
                    shouldFetchNewData = true;
                }
            }
            cursor.close();
        }

        // A fetch also runs when no row exists (id still -1) or when paging has reached the stored
        // rows, e.g. offset 20 with current_count 20.
        if (shouldFetchNewData || id == -1 || (mOffset > 0 && mOffset >= currentCount)) {
            // Process a web request for new data
            TeeTimesFavoriteRequest request = new TeeTimesFavoriteRequest(1, mAuthToken, mUserAgent);
            boolean error = false;
            TeeTimesFavoriteResponse response = null;
            try {
                // Runs on the loader's background thread and blocks until the server answers or
                // fails.
                response = (TeeTimesFavoriteResponse) DalnotiaServer.startRequestSynchronous(request);
            }
            catch (IOException | WebRequestException | JSONException e) {
                e.printStackTrace();
                LogUtility.e(TAG, "Error processing favorites request, reverting to previous data");
                // Don't do anything, just display current info so the user
                // doesn't see an unexpected error
                error = true;
            }
            // After an error nothing is written, so the query below returns whatever rows were
            // already stored.
            if (!error) {
                if (response != null) {
                    mTotalCount = response.getTotalCount();
                }
                // A refetch replaces the stored rows below, so its count starts again from 0.
                if (shouldFetchNewData) {
                    currentCount = 0;
                }
                // Paging adds to the stored count: 20 stored plus 10 returned gives 30; after a
                // refetch reset, 25 returned gives 25.
                currentCount = response != null && response.getGolfCourses() != null ? currentCount + response.getGolfCourses().size() : currentCount;
                ContentValues values = new ContentValues();
                values.put("type", 1);
                values.put("latitude", mLatitude);
                values.put("longitude", mLongitude);
                values.put("query", "");
                values.put("created", now);
                values.put("current_count", currentCount);
                values.put("total_count", mTotalCount);

                // Remove old entries
                if (shouldFetchNewData && id != -1) {
                    cr.delete(TeeTimesSearch.getSearchUri(id), null, null);
                    // Resetting id makes the next step insert a fresh row instead of updating the
                    // one just deleted.
                    id = -1;
                }
                // Save search info
                if (id != -1) {
                    cr.update(TeeTimesSearch.getSearchUri(id), values, null, null);
                }
                else {
                    Uri saved = cr.insert(TeeTimesSearch.getContentUri(), values);
                    // The new row's id is the last path segment of the returned URI, and the
                    // courses below are linked to it.
                    id = Long.parseLong(saved.getLastPathSegment());
                }
                // Save tee time info
                TeeTimesFavoriteProcessor processor = new TeeTimesFavoriteProcessor(getContext(), id);
                boolean success = processor.processResponse(response);
                // If processing fails, remove the entry
                if (!success) {
                    // Removing the search row on failure means the next load finds no row and
                    // fetches again; returning null tells the caller no list is available.
                    cr.delete(TeeTimesSearch.getSearchUri(id), null, null);
                    return null;
                }
            }
        }

        // Return the stored favorites
        cursor = cr.query(TeeTimesCourses.getContentUri(),
                new String[] {
                        "_id",
                        "unique_id",
                        "display_name",
                        "city",
                        "region",
                        "logo_image_url",
                        "latitude",
                        "longitude",
                },
                "is_favorite=? AND search_id=?",
                new String[] {
                        String.valueOf(1),
                        String.valueOf(id)
                },
                "display_name"
        );

        List<TeeTimesFacility> facilities = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indices are looked up once, before the loop, and reused for every row.
                int columnUniqueId = cursor.getColumnIndex("unique_id");
                int columnDisplayName = cursor.getColumnIndex("display_name");
                int columnCity = cursor.getColumnIndex("city");
                int columnRegion = cursor.getColumnIndex("region");
                int columnLogo = cursor.getColumnIndex("logo_image_url");
                int columnLatitude = cursor.getColumnIndex("latitude");
                int columnLongitude = cursor.getColumnIndex("longitude");
                do {
                    String uniqueId = cursor.getString(columnUniqueId);
                    String displayName = cursor.getString(columnDisplayName);
                    String city = cursor.getString(columnCity);
                    String region = cursor.getString(columnRegion);
                    String logo = cursor.getString(columnLogo);
                    float latitude = cursor.getFloat(columnLatitude);
                    float longitude = cursor.getFloat(columnLongitude);
                    // -1 marks an unknown distance; it is kept whenever both stored coordinates
                    // are 0, including a real location at exactly 0,0.
                    float distance = -1.0f;
                    if (mLatitude != 0.0f || mLongitude != 0.0f) {
                        float[] results = new float[1];
                        // distanceBetween writes the distance in meters into results[0].
                        Location.distanceBetween(mLatitude, mLongitude, latitude, longitude, results);
                        distance = results[0];
                    }
                    TeeTimesFacility facility = new TeeTimesFacility(
                            uniqueId, displayName, city, region, distance, logo);
                    facilities.add(facility);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return facilities;
    }

    /**
     * Returns the total number of favorites that
     * should be available from the server.
     *
     * @return The total number of favorites.
     */
    public int getTotalCount() {
        // Read after a load finishes, since loadInBackground is what sets the value.
        return mTotalCount;
    }

}
