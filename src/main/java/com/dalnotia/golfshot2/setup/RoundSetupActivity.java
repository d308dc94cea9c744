/*
 * Hosts the round-setup fragment for one facility and separately loads that facility's map
 * coordinates for the course-information menu action. Facility, city, state and country arrive as
 * intent extras through start, or from saved state after recreation, and onSaveInstanceState
 * writes them back. onStart starts a cursor loader over the facilities provider matching facility
 * name and city; onLoadFinished keeps a non-zero latitude/longitude pair in mCourseLocation and
 * then destroys the loader. Selecting course information builds a geo URI from that location, or
 * shows a dialog when none is set.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.provider.Facilities;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * RoundSetupActivity
 * Activity that wraps the RoundSetupFragmentNew.
 *
 */
public class RoundSetupActivity extends GolfshotActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id; each callback checks it before touching mCourseLocation.
     */
    private static final int COURSE_INFORMATION = 0;
    /**
     * Keys shared by the launch intent and the saved-state bundle, so both paths in onCreate read
     * the same names.
     */
    private static final String EXTRA_FACILITY = "facility";
    private static final String EXTRA_CITY = "city";
    private static final String EXTRA_STATE = "state";
    private static final String EXTRA_COUNTRY = "country";

    private String mFacility;
    private String mCity;
    private String mState;
    private String mCountry;

    /**
     * Null until a load yields a non-zero coordinate pair; the menu handler treats null as no
     * known location.
     */
    private CoordD mCourseLocation;

    public static void start(Context context, String facilityName, String city, String state, String country) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FACILITY, facilityName);
        bundle.putString(EXTRA_CITY, city);
        bundle.putString(EXTRA_STATE, state);
        bundle.putString(EXTRA_COUNTRY, country);
        Intent intent = new Intent(context, RoundSetupActivity.class);
        intent.putExtras(bundle);
        // Goes through the helper below, which logs the call and ignores a null intent.
        safeStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        // Saved state takes precedence over the intent, so restored values are used after
        // recreation even though the launch intent is still attached.
        if (savedInstanceState != null) {
            mFacility = savedInstanceState.getString(EXTRA_FACILITY);
            mCity = savedInstanceState.getString(EXTRA_CITY);
            mState = savedInstanceState.getString(EXTRA_STATE);
            mCountry = savedInstanceState.getString(EXTRA_COUNTRY);
        } else if (getIntent() != null) {
            mFacility = getIntent().getStringExtra(EXTRA_FACILITY);
            mCity = getIntent().getStringExtra(EXTRA_CITY);
            mState = getIntent().getStringExtra(EXTRA_STATE);
            mCountry = getIntent().getStringExtra(EXTRA_COUNTRY);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // With no facility name the action bar keeps its default title.
            if (!StringUtils.isEmpty(mFacility)) {
                actionBar.setTitle(mFacility);
            }
        }

        RoundSetupFragmentNew fragment = RoundSetupFragmentNew.newInstance(
                mFacility,
                mCity,
                mState,
                mCountry
        );

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add keeps a single fragment in the container, built from the values
        // resolved above.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // onLoadFinished looks columns up by name, so the projection must keep "latitude" and
        // "longitude".
        String[] PROJECTION = new String[] {
                "facility_name",
                "latitude",
                "longitude"
        };

        final String SELECTION = "facility_name=? AND city=?";
        String selectionArgs[] = null;

        // Both name and city must be non-empty to form the selection; otherwise the user sees a
        // toast and the activity finishes, and the loader is still returned, with null selection
        // args.
        if(StringUtils.isNotEmpty(mFacility) && StringUtils.isNotEmpty(mCity)) {
            selectionArgs = new String[] {
                    mFacility,
                    mCity
            };
        } else {
            Toast.makeText(this, "Error retrieving course address. Please contact support and try again.", Toast.LENGTH_SHORT).show();
            finish();
        }

        return new CursorLoader(this,
                Facilities.getContentUri(),  // URI
                PROJECTION,                     // Projection
                SELECTION,                      // Selection
                selectionArgs,                  // Selection args
                null);                          // Sort order
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.round_setup, menu);
        return true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the stored location only for this activity's loader id.
        if (loader.getId() == COURSE_INFORMATION) {
            mCourseLocation = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.course_information:
                // Set only after a load that returned non-zero coordinates.
                if (mCourseLocation != null) {
                    Tracker.trackScreenView(this, "Directions");
                    // Geo uri referencing lat, lng and the facility name; used to launch map app on device when user selects course information.
                    String geoUri = String.format(Locale.US, "geo:%f,%f?q=%s", mCourseLocation.latitude, mCourseLocation.longitude,
                            Uri.encode(mFacility));

                    // The geo URI is formatted with Locale.US so coordinates keep a decimal point;
                    // 33.5 and -112.1 give "geo:33.500000,-112.100000?q=" plus the encoded
                    // facility name, and ACTION_VIEW lets the system pick a map app.
                    Intent courseMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));

                    // resolveActivity returns null when no installed app handles the URI, and then
                    // a dialog is shown instead of starting anything.
                    if (courseMapIntent.resolveActivity(getPackageManager()) != null) {
                        safeStartActivity(this, courseMapIntent);
                    } else {
                        show(new MessageDialog.Builder(R.string.no_valid_apps, R.string.no_valid_map_app).build(), MessageDialog.TAG);
                    }
                } else {
                    show(new MessageDialog.Builder(R.string.no_location_found, R.string.no_location_found).build(), MessageDialog.TAG);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Mirrors the reads in onCreate so a recreated activity rebuilds the same fragment and
        // query.
        outState.putString(EXTRA_FACILITY, mFacility);
        outState.putString(EXTRA_CITY, mCity);
        outState.putString(EXTRA_STATE, mState);
        outState.putString(EXTRA_COUNTRY, mCountry);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Because onLoadFinished destroys the loader, each onStart creates a new one and queries
        // again, for example on returning from the map app.
        super.onStart();
        // Initialize the course information loader.
        getSupportLoaderManager().initLoader(COURSE_INFORMATION, null, this);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == COURSE_INFORMATION) {
            // Only the first matching row is used; a latitude or longitude of exactly 0 counts as
            // unknown and mCourseLocation is not set.
            if (data != null) {
                if (data.moveToFirst()) {
                    int latColumnIndex = data.getColumnIndex("latitude");
                    float courseLatitude = data.getFloat(latColumnIndex);

                    int lngColumnIndex = data.getColumnIndex("longitude");
                    float courseLongitude = data.getFloat(lngColumnIndex);
                    if (0 != courseLatitude && 0 != courseLongitude) {
                        mCourseLocation = new CoordD(courseLatitude, courseLongitude);
                    }
                }
                data.close();
            }
            // Destroying the loader after one delivery stops it watching the query for later
            // changes.
            getSupportLoaderManager().destroyLoader(COURSE_INFORMATION);
        }
    }

    /**
     * Logs the call and starts the activity, ignoring a null intent.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly; the log line is written before the check, so it appears
        // even then.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
