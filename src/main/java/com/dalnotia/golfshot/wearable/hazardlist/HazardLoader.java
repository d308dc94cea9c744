/*
 * Builds, off the main thread, the sorted list of points that a hole's hazard list shows.
 * loadInBackground reads the hole's hazards through the content resolver. When the preference is
 * on, it adds layup points wherever one of the user's saved layup distances lies within 15 of a
 * distance the hole recommends. It then appends the chosen target when a club id was given. Each
 * item's distance is computed from the tee box and hole direction, and the list is sorted. The
 * private query helpers read the hole row and its segments by mHoleNumber, and the constructor's
 * values stay fixed for the loader's life.
 */
package com.dalnotia.golfshot.wearable.hazardlist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.provider.HazardTable;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.SegmentTable;
import com.dalnotia.golfshot.wearable.provider.UserLayupTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HazardLoader extends AsyncTaskLoader<List<HazardListItem>> {

    /**
     * These query and geometry inputs are set only in the constructor, so a different hole or
     * target needs a new loader.
     */
    private String mCourseId;
    private int mHoleNumber;
    private double mTeeBoxLatitude;
    private double mTeeBoxLongitude;
    private double mHoleDirection;
    /**
     * A null or empty club id means no target item is added; otherwise it is also passed as the
     * target item's name.
     */
    private String mTargetClubId;
    private double mTargetLatitude;
    private double mTargetLongitude;

    public HazardLoader(Context context, String courseId, int holeNumber, double teeBoxLatitude,
            double teeBoxLongitude, double holeDirection, String targetClubId,
            double targetLatitude, double targetLongitude) {

        super(context);
        mCourseId = courseId;
        mHoleNumber = holeNumber;
        mTeeBoxLatitude = teeBoxLatitude;
        mTeeBoxLongitude = teeBoxLongitude;
        mHoleDirection = holeDirection;
        mTargetClubId = targetClubId;
        mTargetLatitude = targetLatitude;
        mTargetLongitude = targetLongitude;
    }

    @Override
    protected void onStartLoading() {
        // Every start runs a fresh load and no earlier result is handed back, so each start
        // re-queries the provider.
        forceLoad();
    }

    @Override
    public List<HazardListItem> loadInBackground() {

        final boolean hasTarget = StringUtils.isNotEmpty(mTargetClubId);
        final ContentResolver resolver = getContext().getContentResolver();

        // Retrieve the list of hazards for the given course and hole
        final String selection = HazardTable.COURSE_ID + "=? AND " + HazardTable.HOLE_NUMBER + "=?";
        // The hole number is bound as text; SQLite applies the INTEGER column's affinity to the
        // bound value, so it still compares numerically.
        final String[] selectionArgs = {mCourseId, String.valueOf(mHoleNumber)};
        final String sortOrder = HazardTable.HAZARD_INDEX + " ASC";
        final Cursor cursor = resolver.query(HazardTable.getContentUri(), null, selection,
                selectionArgs, sortOrder);

        List<HazardListItem> hazards;
        if (cursor != null) {
            // Allocate sufficient space to hold the target and all hazards
            hazards = new ArrayList<>(cursor.getCount() + (hasTarget ? 1 : 0));

            if (cursor.moveToFirst()) {
                // Populate the hazard list with all hazards retrieved from the query
                final int nameIndexColumnIndex = cursor.getColumnIndex(HazardTable.NAME_INDEX);
                final int nameColumnIndex = cursor.getColumnIndex(HazardTable.NAME);
                final int latitudeColumnIndex = cursor.getColumnIndex(HazardTable.LATITUDE);
                final int longitudeColumnIndex = cursor.getColumnIndex(HazardTable.LONGITUDE);
                do {
                    final int nameIndex = cursor.getInt(nameIndexColumnIndex);
                    final String name = cursor.getString(nameColumnIndex);
                    final double latitude = cursor.getDouble(latitudeColumnIndex);
                    final double longitude = cursor.getDouble(longitudeColumnIndex);
                    HazardListItem hazard = new HazardListItem(nameIndex, name, latitude,
                            longitude);
                    hazards.add(hazard);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            // In case the query fails, be sure hazards is initialized anyway
            hazards = new ArrayList<>(1);
        }

        // Check to see if we should be calculating layups
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Both preferences default to false, so without saved settings no layups are added, and
        // when layups are on their radii stay in yards.
        final boolean useCustomLayups = prefs.getBoolean("use_custom_layups", false);
        final boolean useMetric = prefs.getBoolean("use_metric", false);

        if (useCustomLayups) {
            // Retrieve the layups recommended by the Course
            final int[] layups = getCourseLayups();

            // Check the user's saved layups list to try to find a match between distances
            final Cursor layupCursor = getContext().getContentResolver()
                    .query(UserLayupTable.getContentUri(), null, null, null, null);
            if (layupCursor != null && layups != null) {
                if (layupCursor.moveToFirst()) {
                    do {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the saved layup
                        // rows lack a distance column.
                        int distance = layupCursor.getInt(
                                layupCursor.getColumnIndexOrThrow("distance"));
                        // A saved layup matches the first nonzero recommended distance within 15
                        // inclusive, and the break then stops the scan, so each saved layup adds
                        // at most one item. Example: saved 150 against recommended [0, 140, 160]
                        // skips 0, matches 140 because |150 - 140| = 10, and never checks 160.
                        for (int recommendedDistance : layups) {
                            if (recommendedDistance != 0
                                    && Math.abs(distance - recommendedDistance) <= 15) {
                                // Create a layup item and add to the list
                                double radius = distance;
                                if (useMetric) {
                                    radius = ConversionUtils.yardsToMeters(distance);
                                }
                                String name = String.format(
                                        getContext().getString(R.string.x_layup), distance);
                                // Segments and the green center are queried again for each match.
                                // A null coordinate drops this layup, but the break below still
                                // ends the scan for it.
                                CoordD coord = GIS.generateCoordForLayup(radius, getSegments(),
                                        getGreenCenter());
                                HazardListItem layup;
                                if (coord != null) {
                                    layup = new HazardListItem(HazardListItem.NAME_INDEX_LAYUP,
                                            name, coord.latitude, coord.longitude);
                                    hazards.add(layup);
                                }
                                break;
                            }
                        }
                    } while (layupCursor.moveToNext());
                }
                layupCursor.close();
            } else if (layupCursor != null) {
                layupCursor.close();
            }
        }

        // The target is appended after any layups, so it also goes through the distance step and
        // the sort.
        if (hasTarget) {
            // If we have a target, add it to the list as well
            HazardListItem target = new HazardListItem(HazardListItem.NAME_INDEX_TARGET,
                    mTargetClubId, mTargetLatitude, mTargetLongitude);
            hazards.add(target);
        }

        // Calculate distance from the given tee box
        for (HazardListItem hazard : hazards) {
            // Every item, whether hazard, layup or target, gets its distance from the same tee box
            // and hole direction.
            hazard.calculateDistance(mTeeBoxLatitude, mTeeBoxLongitude, mHoleDirection);
        }

        // This uses HazardListItem's natural ordering and runs after all distances are set, so
        // hazards, layups and the target are ordered together.
        Collections.sort(hazards);

        return hazards;
    }

    /**
     * Reads the layups text of the first hole row matching mHoleNumber and returns it as ints; the
     * query filters by hole number only. Example: "[150,100]" has its first and last characters
     * dropped, giving "150,100" and then {150, 100}. Text of two characters or fewer yields an
     * empty array. Each comma-separated piece must parse as an int, or Integer.valueOf throws
     * NumberFormatException out of the load.
     */
    private int[] getCourseLayups() {
        // Attempt to find the layups recommended by the course
        String layupsString = null;
        Cursor holeCursor = getContext().getContentResolver().query(HoleTable.getContentUri(),
                new String[]{HoleTable.LAYUPS},
                HoleTable.HOLE_NUMBER + "=?",
                new String[]{String.valueOf(mHoleNumber)}, null);

        if (holeCursor != null) {
            if (holeCursor.moveToFirst()) {
                layupsString = holeCursor.getString(
                        holeCursor.getColumnIndexOrThrow(HoleTable.LAYUPS));
            }
            holeCursor.close();
        }

        int[] layups = new int[0];
        if (StringUtils.isNotEmpty(layupsString) && layupsString.length() > 2) {
            String[] layupsStringArray = layupsString.substring(1, layupsString.length() - 1)
                    .split(",");
            layups = new int[layupsStringArray.length];
            for (int i = 0; i < layupsStringArray.length; i++) {
                layups[i] = Integer.valueOf(layupsStringArray[i]);
            }
        }
        return layups;
    }

    /**
     * Returns the hole's segment points in ascending segment_index order, or an empty list when
     * the cursor is null or has no rows; GIS.generateCoordForLayup takes them together with the
     * green center.
     */
    private List<CoordD> getSegments() {
        // Fetch segments
        List<CoordD> segments = new ArrayList<>();
        Cursor segmentCursor = getContext().getContentResolver().query(
                SegmentTable.getContentUri(), new String[]{"latitude",
                        "longitude"}, "hole_number=?",
                new String[]{String.valueOf(mHoleNumber)}, "segment_index ASC");
        if (segmentCursor != null) {
            if (segmentCursor.moveToFirst()) {
                final int latitudeColumnIndex = segmentCursor.getColumnIndex(
                        "latitude");
                final int longitudeColumnIndex = segmentCursor.getColumnIndex(
                        "longitude");

                do {
                    final double latitude = segmentCursor.getDouble(latitudeColumnIndex);
                    final double longitude = segmentCursor.getDouble(longitudeColumnIndex);
                    segments.add(new CoordD(latitude, longitude));
                } while (segmentCursor.moveToNext());
            }
            segmentCursor.close();
        }

        return segments;
    }

    /**
     * Returns the green center from the first hole row for mHoleNumber. When the cursor is null or
     * empty, both coordinates stay 0, so callers get (0, 0) rather than null.
     */
    private CoordD getGreenCenter() {
        double greenCenterLatitude = 0;
        double greenCenterLongitude = 0;
        // Fetch the green center coordinates
        final Cursor holeCursor = getContext().getContentResolver().query(
                HoleTable.getContentUri(), new String[]{HoleTable.GREEN_CENTER_LAT,
                        HoleTable.GREEN_CENTER_LON},
                HoleTable.HOLE_NUMBER + "=?",
                new String[]{String.valueOf(mHoleNumber)}, null);

        if (holeCursor != null) {
            if (holeCursor.moveToFirst()) {
                greenCenterLatitude = holeCursor.getDouble(
                        holeCursor.getColumnIndexOrThrow(HoleTable.GREEN_CENTER_LAT));
                greenCenterLongitude = holeCursor.getDouble(
                        holeCursor.getColumnIndexOrThrow(HoleTable.GREEN_CENTER_LON));
            }
            holeCursor.close();
        }

        return new CoordD(greenCenterLatitude, greenCenterLongitude);
    }
}
