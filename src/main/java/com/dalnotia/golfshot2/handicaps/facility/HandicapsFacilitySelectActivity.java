/*
 * Shows the handicap service's facilities near the golfer in a list sorted by name. A tap returns
 * the row's unique_id, name, city and state as extras of a RESULT_OK intent and finishes the
 * screen. The background loader first stores a new search row in the content provider, then
 * fetches facilities from the server and has the processor store them under that search's id. It
 * then queries those rows back as a cursor, which the adapter swaps in and drops on reset.
 */
package com.dalnotia.golfshot2.handicaps.facility;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.handicaps.processors.HandicapsFacilitiesProcessor;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsFacilitiesRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsFacilitiesResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;

/**
 * Lists the handicap service's facilities near the golfer and returns the chosen one (its id, name,
 * city and state) as the result.
 */
public class HandicapsFacilitySelectActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Shows the name column of the loader's cursor; it starts with no cursor until the first load
     * finishes.
     */
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handicaps_facility_select);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_facility);
        }
        mAdapter = new SimpleCursorAdapter(this, R.layout.list_item_handicaps_courses, null,
                new String[] { "name" }, new int[] { R.id.text1 }, 0);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // initLoader reuses a loader that already exists, so recreating the activity does not
        // start a new one.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter moves the cursor to the tapped row and returns it, so the reads below come
        // from that row.
        Cursor facility = (Cursor) mAdapter.getItem(position);
        Intent data = new Intent();
        // getColumnIndexOrThrow fails loudly if the provider leaves out one of these columns,
        // instead of returning -1.
        data.putExtra("facility_id", facility.getString(facility.getColumnIndexOrThrow("unique_id")));
        data.putExtra("facility_name", facility.getString(facility.getColumnIndexOrThrow("name")));
        data.putExtra("facility_city", facility.getString(facility.getColumnIndexOrThrow("city")));
        data.putExtra("facility_state", facility.getString(facility.getColumnIndexOrThrow("state")));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new FacilitiesLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // changeCursor also closes the cursor it replaces.
        mAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.changeCursor(null);
    }

    /**
     * Searches the facilities near the current location for the golfer's gender, stores them under
     * a new search and returns them sorted by name.
     */
    private static class FacilitiesLoader extends AsyncTaskLoader<Cursor> {

        FacilitiesLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // With no cached result, every start of the loader reruns the whole search, and each
            // run inserts a new search row.
            forceLoad();
        }

        @Override
        public Cursor loadInBackground() {
            Context context = getContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The gender comes from the account stored in the preferences and is used both to
            // store the search and in the request.
            String gender = HandicapsAccountResponse.fromPreferences(preferences).getGender();
            Location location = LocationService.getCurrentLocation(context);
            // With no known location, latitude and longitude fall back to 0 in both the stored
            // search and the request.
            double latitude = location != null ? location.getLatitude() : 0;
            double longitude = location != null ? location.getLongitude() : 0;

            ContentValues values = new ContentValues();
            values.put(HandicapsSearchEntity.TYPE, 1);
            values.put(HandicapsSearchEntity.GENDER, gender);
            values.put(HandicapsSearchEntity.CREATED, System.currentTimeMillis());
            values.put(HandicapsSearchEntity.LATITUDE, latitude);
            values.put(HandicapsSearchEntity.LONGITUDE, longitude);
            // The provider returns the new row's URI; its last path segment is the search id that
            // the stored facilities and the final query are keyed by.
            long searchId = Long.parseLong(context.getContentResolver()
                    .insert(HandicapsSearchEntity.getContentUri(), values).getLastPathSegment());

            HandicapsFacilitiesRequest request = new HandicapsFacilitiesRequest(AuthToken.get(context),
                    UserAgent.get(context), gender, latitude, longitude, null, null, 0, 0);
            // A failed request or failed processing only prints its stack trace, so the query
            // below still runs and returns whatever rows this search has, possibly none.
            try {
                new HandicapsFacilitiesProcessor(context, searchId)
                        .processResponse((HandicapsFacilitiesResponse) DalnotiaServer.startRequestSynchronous(request));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the facilities stored for this run's search are returned, sorted by name.
            return context.getContentResolver().query(HandicapsFacilitiesEntity.getContentUri(), null,
                    "search_id=?", new String[] { String.valueOf(searchId) }, "name ASC");
        }
    }
}
