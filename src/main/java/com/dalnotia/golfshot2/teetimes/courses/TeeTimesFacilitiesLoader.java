package com.dalnotia.golfshot2.teetimes.courses;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.Courses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the courses tee times can be searched at from the course database: the nearest first, or
 * those of a country (and state or province) by name. Each page adds PAGE_SIZE facilities to the
 * ones already shown, and the selected course ids come back marked.
 */
public class TeeTimesFacilitiesLoader extends AsyncTaskLoader<List<TeeTimesFacility>> {

    private static final int PAGE_SIZE = 20;

    private final Location mLocation;
    private final String mCountryCode;
    private final String mProvinceCode;
    /**
     * Meters around the location, or 0 for any distance.
     */
    private final int mRadius;
    private final int mOffset;
    private final HashSet<String> mSelectedCourseIds;
    private final boolean mNearby;
    private int mTotalCount;

    /**
     * The nearest courses to the location.
     */
    public TeeTimesFacilitiesLoader(Context context, Location location, int offset,
                                    HashSet<String> selectedCourseIds, boolean nearby) {
        this(context, location, null, null, 0, offset, selectedCourseIds, nearby);
    }

    /**
     * The courses of the country, and of the province when one is given.
     */
    public TeeTimesFacilitiesLoader(Context context, Location location, String countryCode, String provinceCode,
                                    int radius, int offset, HashSet<String> selectedCourseIds, boolean nearby) {
        super(context);
        mLocation = location;
        mCountryCode = countryCode;
        mProvinceCode = provinceCode;
        mRadius = radius;
        mOffset = offset;
        mSelectedCourseIds = selectedCourseIds;
        mNearby = nearby;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<TeeTimesFacility> loadInBackground() {
        String selection = "unique_id IS NOT NULL";
        List<String> selectionArgs = new ArrayList<>();
        if (StringUtils.isNotEmpty(mCountryCode)) {
            selection += " AND country=?";
            selectionArgs.add(mCountryCode);
        }
        if (StringUtils.isNotEmpty(mProvinceCode)) {
            selection += " AND state=?";
            selectionArgs.add(mProvinceCode);
        }
        Cursor cursor = getContext().getContentResolver().query(Courses.getContentUri(),
                new String[] { "unique_id", "facility_name", "name", "city", "state", "latitude", "longitude" },
                selection, selectionArgs.toArray(new String[0]), "facility_name");

        List<TeeTimesFacility> facilities = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    double distance = -1;
                    if (mLocation != null) {
                        float[] results = new float[1];
                        Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                                cursor.getDouble(5), cursor.getDouble(6), results);
                        distance = results[0];
                    }
                    if (mRadius > 0 && distance > mRadius) {
                        continue;
                    }
                    String facilityName = cursor.getString(1);
                    String courseName = cursor.getString(2);
                    // A facility with several courses names the course too, e.g. "Cedar Ridge - Valley".
                    String name = StringUtils.isEmpty(courseName) || StringUtils.equals(courseName, facilityName)
                            ? facilityName : facilityName + " - " + courseName;
                    TeeTimesFacility facility = new TeeTimesFacility(cursor.getString(0), name,
                            cursor.getString(3), cursor.getString(4), distance, null);
                    facility.setSelected(mSelectedCourseIds != null && mSelectedCourseIds.contains(facility.getUniqueId()));
                    facilities.add(facility);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        if (mNearby && mLocation != null) {
            Collections.sort(facilities, new Comparator<TeeTimesFacility>() {
                @Override
                public int compare(TeeTimesFacility lhs, TeeTimesFacility rhs) {
                    return Double.compare(lhs.getDistance(), rhs.getDistance());
                }
            });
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
