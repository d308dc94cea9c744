package com.dalnotia.golfshot2.teetimes.courses;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Loads the courses that had tee times in the latest tee times search, by name, with their
 * distance from where that search was made. Each page adds PAGE_SIZE facilities to the ones
 * already shown, and the selected course ids come back marked.
 */
public class TeeTimesRecentFacilitiesLoader extends AsyncTaskLoader<List<TeeTimesFacility>> {

    private static final int PAGE_SIZE = 20;

    private final HashSet<String> mSelectedCourseIds;
    private final int mOffset;
    private int mTotalCount;

    public TeeTimesRecentFacilitiesLoader(Context context, HashSet<String> selectedCourseIds, int offset) {
        super(context);
        mSelectedCourseIds = selectedCourseIds;
        mOffset = offset;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<TeeTimesFacility> loadInBackground() {
        ContentResolver resolver = getContext().getContentResolver();
        List<TeeTimesFacility> facilities = new ArrayList<>();

        // Searches of type 4 are the tee times searches; the newest one is used.
        Cursor search = resolver.query(TeeTimesSearch.getContentUri(),
                new String[] { "_id", "latitude", "longitude" }, "type=?", new String[] { String.valueOf(4) },
                "created DESC");
        if (search == null) {
            return facilities;
        }
        long searchId = -1;
        double latitude = 0;
        double longitude = 0;
        if (search.moveToFirst()) {
            searchId = search.getLong(0);
            latitude = search.getDouble(1);
            longitude = search.getDouble(2);
        }
        search.close();
        if (searchId == -1) {
            return facilities;
        }

        Uri uri = Uri.withAppendedPath(TeeTimesCourses.getContentUri(), "recent/" + searchId);
        Cursor cursor = resolver.query(uri,
                new String[] { "tee_times_courses.unique_id", "display_name", "city", "region", "logo_image_url",
                        "latitude", "longitude" },
                null, null, "display_name");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    float[] results = new float[1];
                    Location.distanceBetween(latitude, longitude, cursor.getDouble(5), cursor.getDouble(6), results);
                    TeeTimesFacility facility = new TeeTimesFacility(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), results[0], cursor.getString(4));
                    facility.setSelected(mSelectedCourseIds != null && mSelectedCourseIds.contains(facility.getUniqueId()));
                    facilities.add(facility);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        mTotalCount = facilities.size();
        return new ArrayList<>(facilities.subList(0, Math.min(facilities.size(), mOffset + PAGE_SIZE)));
    }

    /**
     * The number of facilities there are to show, all pages together.
     */
    public int getTotalCount() {
        return mTotalCount;
    }
}
