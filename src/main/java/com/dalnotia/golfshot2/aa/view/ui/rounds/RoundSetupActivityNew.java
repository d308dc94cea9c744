/*
 * Opens the round setup screen for one golf facility, hosting RoundSetupFragmentNew and looking up
 * the facility's coordinates. The start methods pack the facility's unique id, name, city, state
 * and country into intent extras; onCreate reads them back from saved state or the intent and
 * passes all but the id to the fragment. onStart runs a cursor loader against the facilities
 * content provider, and onLoadFinished keeps the first row's latitude and longitude as
 * mCourseLocation, then destroys the loader. The options menu either closes the screen or opens
 * SingleFacilityActivity for the same facility.
 */
package com.dalnotia.golfshot2.aa.view.ui.rounds;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.provider.Facilities;

import org.apache.commons.lang3.StringUtils;

public class RoundSetupActivityNew extends InjectableBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id for the coordinate query; onStart and destroyLoader use the literal 0, which
     * equals it.
     */
    private static final int COURSE_INFORMATION = 0;

    /**
     * Keys shared by the intent extras and the saved instance state bundle.
     */
    private static final String EXTRA_UNIQUE_ID = "unique_id";
    private static final String EXTRA_FACILITY = "facility";
    private static final String EXTRA_CITY = "city";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_COUNTRY = "country";

    private String mFacility;
    private String mCity;
    private String mState;
    private String mCountry;
    private String uniqueId;

    /**
     * Starts the screen with the given facility details and adds no task flag, unlike the overload
     * below.
     */
    public static void start(Context context, String uniqueId, String course, String city,
                             String state, String country) {
        Bundle fragArgs = new Bundle();
        fragArgs.putString(EXTRA_UNIQUE_ID, uniqueId);
        fragArgs.putString(EXTRA_FACILITY, course);
        fragArgs.putString(EXTRA_CITY, city);
        fragArgs.putString(EXTRA_STATE, state);
        fragArgs.putString(EXTRA_COUNTRY, country);
        Intent intent = new Intent(context, RoundSetupActivityNew.class);
        intent.putExtras(fragArgs);
        startActivityLogged(context, intent);
    }

    /**
     * Same as the overload above, plus FLAG_ACTIVITY_NEW_TASK when openInNewTask is true, which
     * Android expects when starting an activity from a context that is not an Activity.
     */
    public static void start(Context context, String uniqueId, String course, String city,
                             String state, String country, boolean openInNewTask) {
        Bundle fragArgs = new Bundle();
        fragArgs.putString(EXTRA_UNIQUE_ID, uniqueId);
        fragArgs.putString(EXTRA_FACILITY, course);
        fragArgs.putString(EXTRA_CITY, city);
        fragArgs.putString(EXTRA_STATE, state);
        fragArgs.putString(EXTRA_COUNTRY, country);
        Intent intent = new Intent(context, RoundSetupActivityNew.class);
        intent.putExtras(fragArgs);
        if (openInNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivityLogged(context, intent);
    }

    /**
     * Set only when both loaded coordinates are non-zero and cleared when the loader is reset;
     * stays null until then.
     */
    private CoordD mCourseLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_pane);

        // Restore the previously saved course details.
        if (savedInstanceState != null) {
            uniqueId = savedInstanceState.getString(EXTRA_UNIQUE_ID);
            mFacility = savedInstanceState.getString(EXTRA_FACILITY);
            mCity = savedInstanceState.getString(EXTRA_CITY);
            mState = savedInstanceState.getString(EXTRA_STATE);
            mCountry = savedInstanceState.getString(EXTRA_COUNTRY);
        } else if (getIntent() != null) {
            uniqueId = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
            mFacility = getIntent().getStringExtra(EXTRA_FACILITY);
            mCity = getIntent().getStringExtra(EXTRA_CITY);
            mState = getIntent().getStringExtra(EXTRA_STATE);
            mCountry = getIntent().getStringExtra(EXTRA_COUNTRY);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.round_setup);
        }

        // The fragment gets the name, city, state and country but not the unique id, which stays
        // here for the course information menu item.
        RoundSetupFragmentNew rsfn = RoundSetupFragmentNew
                .newInstance(mFacility, mCity, mState, mCountry);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace leaves a single fragment in the container each time onCreate runs, including
        // after recreation.
        fragmentTransaction.replace(R.id.container, rsfn);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.round_setup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button simply finishes this activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.course_information) {
            Intent intent = new Intent(this, SingleFacilityActivity.class);
            // Facility extras are added only when a facility name is known, otherwise
            // SingleFacilityActivity starts without them; the id is added whenever the name is
            // set, even if the id is null.
            if (mFacility != null) {
                intent.putExtra("unique_id", uniqueId);
                intent.putExtra("facility_name", mFacility);
                intent.putExtra("course_city", mCity);
            }
            startActivityLogged(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys onCreate reads, so a recreated activity keeps the facility it
        // was opened with.
        outState.putString(EXTRA_UNIQUE_ID, uniqueId);
        outState.putString(EXTRA_FACILITY, mFacility);
        outState.putString(EXTRA_CITY, mCity);
        outState.putString(EXTRA_STATE, mState);
        outState.putString(EXTRA_COUNTRY, mCountry);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initLoader reuses a live loader with the same id, but onLoadFinished destroys it, so
        // each later onStart runs a new query.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(this);
        // Any other id gets the bare CursorLoader created above.
        if (id == COURSE_INFORMATION) {
            // The query matches on both facility name and city, so both must be non-empty;
            // otherwise a loader is still returned, but the activity shows a toast and finishes.
            if (StringUtils.isNotEmpty(mFacility) && StringUtils.isNotEmpty(mCity)) {
                String[] projection = new String[]{
                        "facility_name",
                        "latitude",
                        "longitude" };
                String selection = "facility_name=? AND city=?";
                String[] selectionArgs = { mFacility, mCity };

                cursorLoader = new CursorLoader(this,
                        Facilities.getContentUri(),
                        projection,
                        selection,
                        selectionArgs,
                        null);
            } else {
                String[] projection = new String[] {
                        "facility_name",
                        "latitude",
                        "longitude" };
                String selection = "facility_name=? AND city=?";
                String[] selectionArgs = null;

                cursorLoader = new CursorLoader(this,
                        Facilities.getContentUri(),
                        projection,
                        selection,
                        selectionArgs,
                        null);
                Toast.makeText(this, "Error retrieving course address. Please contact support and try again.",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == COURSE_INFORMATION) {
            if (data != null) {
                // Only the first matching row is used; an empty cursor leaves mCourseLocation
                // unchanged.
                if (data.moveToFirst()) {
                    final int latColumnIndex = data.getColumnIndexOrThrow("latitude");
                    final float lat = data.getFloat(latColumnIndex);

                    final int longColumnIndex = data.getColumnIndexOrThrow("longitude");
                    final float lng = data.getFloat(longColumnIndex);

                    // Zero in either coordinate counts as no location, so latitude 0 with
                    // longitude 151 leaves mCourseLocation as it was.
                    if (lat != 0f && lng != 0f) {
                        mCourseLocation = new CoordD(lat, lng);
                    }
                }

                data.close();
            }

            // Removes the loader once its result is handled, so the next onStart queries again.
            getSupportLoaderManager().destroyLoader(0);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (loader.getId() == COURSE_INFORMATION) {
            // Drops the location when the loader's data goes away, so no stale coordinate is kept.
            mCourseLocation = null;
        }
    }

    /**
     * Writes a debug log line naming the Context.startActivity call, then starts the intent; a
     * null intent is logged but otherwise ignored.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
