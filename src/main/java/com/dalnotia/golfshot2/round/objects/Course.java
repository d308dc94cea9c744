/*
 * Builds a Course for one course and one tee box out of three content-provider queries: the course
 * row found by unique_id, the per-hole rows of the chosen tee box, and the facility row whose
 * name, city and state match, which supplies the coordinates. Each failed step is recorded as a
 * non-fatal exception in Crashlytics and leaves initialize returning null rather than throwing.
 * The built object only carries the loaded values through getters, and the per-hole arrays are
 * indexed from 0 in the order the tee box rows were returned.
 */
package com.dalnotia.golfshot2.round.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.provider.Courses;
import com.dalnotia.golfshot2.provider.Facilities;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;

import org.apache.commons.lang3.StringUtils;

public class Course {
    String mUniqueId;
    String mFacilityName;
    String mName;
    String mCity;
    String mState;
    String mCountry;

    int mTeeBoxId;
    String mTeeBoxName;
    String mTeeBoxColor;
    int mHoleCount;
    /**
     * Parallel arrays holding one entry per tee box hole row; index i in each refers to the same
     * hole.
     */
    int[] mPars;
    int[] mHandicaps;
    int[] mYardages;

    /**
     * Stay 0 when no facility row matches the course's facility name, city and state.
     */
    float mLatitude;
    float mLongitude;
    /**
     * The _id of the course row, as distinct from mUniqueId, which is the value matched against
     * unique_id.
     */
    long mRowId;
    String mCourseImageUrl;

    /**
     * Stores every argument as given, with no checks and no copying of the arrays.
     */
    public Course(String uniqueId,
                  String facilityName,
                  String city,
                  String state,
                  String country,
                  float latitude,
                  float longitude,
                  String name,
                  int teeBoxId,
                  String teeBoxName,
                  String teeBoxColor,
                  int holeCount,
                  int[] pars,
                  int[] handicaps,
                  int[] yardages,
                  long rowId,
                  String courseImageUrl) {

        mUniqueId = uniqueId;
        mFacilityName = facilityName;
        mName = name;
        mCity = city;
        mState = state;
        mCountry = country;
        mTeeBoxId = teeBoxId;
        mTeeBoxName = teeBoxName;
        mTeeBoxColor = teeBoxColor;
        mHoleCount = holeCount;
        mPars = pars;
        mHandicaps = handicaps;
        mYardages = yardages;
        mLatitude = latitude;
        mLongitude = longitude;
        mRowId = rowId;
        mCourseImageUrl = courseImageUrl;
    }

    /**
     * Returns null when courseId is null or empty, when no course row matches, or when a query
     * returns a null cursor; each of these cases records an IllegalArgumentException first.
     */
    public static Course initialize(Context context, String courseId, int teeBoxId) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        Course course = null;

        // StringUtils.isNotEmpty is false for both null and "", so either one falls through to the
        // error at the bottom.
        if (StringUtils.isNotEmpty(courseId)) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(Courses.getContentUri(), new String[] {
                            "_id",
                            "facility_name",
                            "city",
                            "state",
                            "country",
                            "name",
                            "hole_count",
                            "course_image_url"
                    },
                    "unique_id=?",
                    new String[] { courseId },
                    null
            );

            if (cursor != null) {
                // Only the first matching course row is used, even if several rows share the
                // unique id.
                if (cursor.moveToFirst()) {
                    int rowIdColumnIndex = cursor.getColumnIndex("_id");
                    int facilityNameColumnIndex = cursor.getColumnIndex("facility_name");
                    int cityColumnIndex = cursor.getColumnIndex("city");
                    int stateColumnIndex = cursor.getColumnIndex("state");
                    int countryColumnIndex = cursor.getColumnIndex("country");
                    int nameColumnIndex = cursor.getColumnIndex("name");
                    int holeCountColumnIndex = cursor.getColumnIndex("hole_count");
                    int courseImageUrlColumnIndex = cursor.getColumnIndex("course_image_url");

                    long rowId = cursor.getLong(rowIdColumnIndex);
                    String facilityName = cursor.getString(facilityNameColumnIndex);
                    String city = cursor.getString(cityColumnIndex);
                    String state = cursor.getString(stateColumnIndex);
                    String country = cursor.getString(countryColumnIndex);
                    String name = cursor.getString(nameColumnIndex);
                    int holeCount = cursor.getInt(holeCountColumnIndex);
                    String courseImageUrl = cursor.getString(courseImageUrlColumnIndex);

                    // The URI built from courseId and teeBoxId selects the holes, so no selection,
                    // arguments or sort order are passed, and the row order is whatever the
                    // provider returns.
                    Cursor teeBoxCursor = resolver.query(TeeBoxHoles.getUri(courseId, teeBoxId),
                            new String[] {"par", "handicap", "yardage", "name", "color"},
                            null,
                            null,
                            null
                    );

                    if (teeBoxCursor != null) {
                        int parColumnIndex = teeBoxCursor.getColumnIndex("par");
                        int handicapColumnIndex = teeBoxCursor.getColumnIndex("handicap");
                        int yardageColumnIndex = teeBoxCursor.getColumnIndex("yardage");
                        int teeBoxNameColumnIndex = teeBoxCursor.getColumnIndex("name");
                        int colorColumnIndex = teeBoxCursor.getColumnIndex("color");

                        // The arrays are sized by the number of hole rows returned, not by
                        // hole_count; zero rows still builds a Course with empty arrays and a null
                        // tee box name and color.
                        int count = teeBoxCursor.getCount();
                        int[] pars = new int[count];
                        int[] handicaps = new int[count];
                        int[] yardages = new int[count];
                        String teeBoxName = null;
                        String teeBoxColor = null;
                        for (int i = 0; i < count; ++i) {
                            // Rows are visited by absolute position, so after the loop the cursor
                            // rests on the last row.
                            teeBoxCursor.moveToPosition(i);
                            if (i == 0) {
                                // Tee box name and color are taken from the first hole
                                teeBoxName = teeBoxCursor.getString(teeBoxNameColumnIndex);
                                teeBoxColor = teeBoxCursor.getString(colorColumnIndex);
                            }
                            pars[i] = teeBoxCursor.getInt(parColumnIndex);
                            handicaps[i] = teeBoxCursor.getInt(handicapColumnIndex);
                            yardages[i] = teeBoxCursor.getInt(yardageColumnIndex);
                        }

                        // The facility is matched by name, city and state taken from the course
                        // row; if any of them is null, the selection argument is null.
                        Cursor facilityCursor = resolver.query(Facilities.getContentUri(),
                                new String[] {"facility_name", "latitude", "longitude"},
                                "facility_name=? AND city=? AND state=?",
                                new String[] { facilityName, city, state },
                                null
                        );

                        float latitude = 0;
                        float longitude = 0;
                        if (facilityCursor != null) {
                            if (facilityCursor.moveToFirst()) {
                                int latitudeColumnIndex = facilityCursor.getColumnIndex("latitude");
                                int longitudeColumnIndex = facilityCursor.getColumnIndex("longitude");
                                latitude = facilityCursor.getFloat(latitudeColumnIndex);
                                longitude = facilityCursor.getFloat(longitudeColumnIndex);
                            }
                            // Closed whether or not a facility row was found.
                            facilityCursor.close();
                        }

                        course = new Course(courseId, facilityName, city, state, country, latitude, longitude, name,
                                teeBoxId, teeBoxName, teeBoxColor, holeCount, pars, handicaps, yardages, rowId, courseImageUrl);
                        // The tee box cursor stays open through the facility query and is closed
                        // only after the Course is built.
                        teeBoxCursor.close();
                    } else {
                        // The course row exists but the tee box query gave no cursor, so course
                        // remains null.
                        crashlytics.recordException(new IllegalArgumentException("Error creating course, couldn't find course CourseId - " + courseId + ", Tee Box - " + teeBoxId));
                    }
                } else {
                    crashlytics.recordException(new IllegalArgumentException("Error creating course, couldn't find course CourseId - " + courseId + ", Tee Box - " + teeBoxId));
                }
                // The course cursor is closed on both the found and the not-found path.
                cursor.close();
            } else {
                crashlytics.recordException(new IllegalArgumentException("Error creating course, couldn't find course CourseId - " + courseId + ", Tee Box - " + teeBoxId));
            }
        } else {
            crashlytics.recordException(new IllegalArgumentException("Error creating course, null course id provided"));
        }

        return course;
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks only at the unique id, so two Course objects for the same course but
        // different tee boxes, for example tee 1 and tee 2, are equal.
        if (o instanceof Course) {
            Course r = (Course)o;
            if (mUniqueId.equals(r.mUniqueId))
                return true;
        }

        return false;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCourseImageUrl() {
        return mCourseImageUrl;
    }

    public String getFacilityName() {
        return mFacilityName;
    }

    /**
     * holeIndex is zero-based: 0 is the first tee box row, and an index at or beyond the row count
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getHandicap(int holeIndex) {
        return mHandicaps[holeIndex];
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this Course.
     */
    public int[] getHandicaps() {
        return mHandicaps;
    }

    public int getHoleCount() {
        return mHoleCount;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public int getPar(int holeIndex) {
        return mPars[holeIndex];
    }

    public int[] getPars() {
        return mPars;
    }

    public long getRowId() {
        return mRowId;
    }

    public String getState() {
        return mState;
    }

    /**
     * Returns the tee box id passed to initialize, not its name.
     */
    public int getTeeBox() {
        return mTeeBoxId;
    }

    public String getTeeBoxColor() {
        return mTeeBoxColor;
    }

    public String getTeeBoxName() {
        return mTeeBoxName;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public int getYardage(int holeIndex) {
        return mYardages[holeIndex];
    }

    public int[] getYardages() {
        return mYardages;
    }

    @Override
    public int hashCode() {
        // Hashes the same unique id that equals compares, keeping the two consistent for
        // hash-based collections.
        return mUniqueId.hashCode();
    }
}
