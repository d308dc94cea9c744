/*
 * Hosts the facility details screen and, on demand, a course details screen stacked above it in
 * the same container. onCreate reads the facility id, name, city and an optional last known
 * location from the launching intent. It hides the layout's toolbar and adds
 * SingleFacilityFragment only on first creation. showCourseFragment copies a chosen Facility into
 * arguments and adds SingleFacilityCourseFragment on the back stack with the stored location.
 * setFacilityHasOneCourse makes back close the whole activity.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity;
import com.dalnotia.golfshot2.setup.Facility;

public class SingleFacilityActivity extends InjectableBaseActivity {

    // Member variables.
    private SingleFacilityFragment fragmentFacility;
    private SingleFacilityCourseFragment fragmentCourse;

    /**
     * When true, back finishes the activity instead of popping the course fragment back to the
     * facility fragment.
     */
    private boolean facilityHasOneCourse;

    /**
     * Keys shared by the launching intent and both fragments' argument bundles;
     * NearestFacilityFragment uses the same literal strings for unique_id, facility_name and
     * course_city.
     */
    public static final String UNIQUE_ID = "unique_id";
    public static final String FACILITY_NAME = "facility_name";
    public static final String COURSE_NAME = "course_name";
    public static final String COURSE_HOLE_COUNT = "course_hole_count";
    public static final String COURSE_CITY = "course_city";
    public static final String COURSE_STATE = "course_state";
    public static final String COURSE_COUNTRY = "course_country";
    public static final String COURSE_IMAGE_URL = "course_image_url";
    public static final String COURSE_RATING = "course_rating";
    public static final String COURSE_RATING_COUNT = "course_rating_count";
    public static final String COURSE_HARDEST_HOLE = "course_hardest_hole";
    public static final String COURSE_PACE_OF_PLAY = "course_pace_of_play";
    public static final String LOCATION_KEY = "location_key";

    private Location mLastKnownLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_single_fragment);

        Intent intent = getIntent();
        String uniqueId = intent.getStringExtra(UNIQUE_ID);
        String facilityName = intent.getStringExtra(FACILITY_NAME);
        String courseCity = intent.getStringExtra(COURSE_CITY);
        // Null when the launcher sends no location, as the nearest-facility header does; it is
        // still forwarded to the course fragment as is.
        mLastKnownLocation = intent.getParcelableExtra(LOCATION_KEY);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        // On recreation the fragment manager restores the earlier fragments itself, so adding
        // again would stack a second copy; fragmentFacility stays null in that case.
        if (savedInstanceState == null) {
            fragmentFacility = new SingleFacilityFragment();

            Bundle bundle = new Bundle();
            bundle.putString(UNIQUE_ID, uniqueId);
            bundle.putString(FACILITY_NAME, facilityName);
            bundle.putString(COURSE_CITY, courseCity);

            fragmentFacility.setArguments(bundle);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_container, fragmentFacility, SingleFacilityFragment.TAG);
            transaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
            actionBar.setTitle(R.string.courses);
        }
    }

    @Override
    public void onBackPressed() {
        if (facilityHasOneCourse) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow always finishes the activity, even while the course fragment is shown,
            // unlike back, which may only pop that fragment.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showCourseFragment(Facility facility) {

        // Each call adds a new course fragment on top of the others; the field keeps only the
        // latest one.
        fragmentCourse = new SingleFacilityCourseFragment();

        Bundle bundle = new Bundle();
        bundle.putString(UNIQUE_ID, facility.getUniqueId());
        bundle.putString(COURSE_NAME, facility.getName());
        bundle.putString(FACILITY_NAME, facility.getFacilityName());
        bundle.putInt(COURSE_HOLE_COUNT, facility.getHoleCount());
        bundle.putString(COURSE_CITY, facility.getCity());
        bundle.putString(COURSE_STATE, facility.getState());
        bundle.putString(COURSE_COUNTRY, facility.getCountry());
        bundle.putString(COURSE_IMAGE_URL, facility.getCourseImageUrl());
        bundle.putInt(COURSE_RATING, facility.getRating());
        bundle.putInt(COURSE_RATING_COUNT, facility.getRatingCount());
        bundle.putInt(COURSE_HARDEST_HOLE, facility.getHardestHole());
        // Pace of play is stored as a long, unlike the int rating and hole fields, so the course
        // fragment must read it with getLong.
        bundle.putLong(COURSE_PACE_OF_PLAY, facility.getPaceofPlay());
        bundle.putParcelable(LOCATION_KEY, mLastKnownLocation);

        fragmentCourse.setArguments(bundle);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Putting the add on the back stack lets back remove only the course fragment and reveal
        // the facility fragment again, unless facilityHasOneCourse is set.
        transaction.addToBackStack(null);
        transaction.add(R.id.fragment_container, fragmentCourse, SingleFacilityCourseFragment.TAG);
        transaction.commit();
    }

    public void setFacilityHasOneCourse(boolean facilityHasOneCourse) {
        this.facilityHasOneCourse = facilityHasOneCourse;
    }
}
