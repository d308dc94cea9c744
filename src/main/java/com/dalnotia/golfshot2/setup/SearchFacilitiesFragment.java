/*
 * Runs a course search as a list. The query from the arguments builds the search URI for a
 * CursorLoader, and each finished load is swapped into a SearchFacilitiesAdapter. onStart restarts
 * loader 0, so the search reruns every time the fragment starts. The action bar carries an
 * expanded SearchView filled with the current query, and a tapped row's cursor supplies the
 * facility details passed on.
 */
package com.dalnotia.golfshot2.setup;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.provider.Courses;

/**
 * Shows course search results for the "query" argument, which must be present in the fragment's
 * arguments. With "start_new_round" a tapped facility starts round setup, otherwise its page opens.
 */
public class SearchFacilitiesFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private SearchFacilitiesAdapter mAdapter;
	private String mQuery;
	private boolean mStartNewRound;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mQuery = getArguments().getString(SearchManager.QUERY);
		mStartNewRound = getArguments().getBoolean("start_new_round");
		ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			// The query doubles as the screen title.
			ab.setTitle(mQuery);
		}
		
		// Starts with no cursor and auto-requery off; rows arrive through swapCursor in
		// onLoadFinished.
		mAdapter = new SearchFacilitiesAdapter(getActivity(), null, false);
		setListAdapter(mAdapter);
		setEmptyText(getString(R.string.no_facilities));
		// Shows progress instead of the list until the first load finishes.
		setListShown(false);
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		restartLoader(0, null, this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Up closes this activity instead of navigating to a parent screen.
				getActivity().finish();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.facilities_search, menu);

		MenuItem searchMenuItem = menu.findItem(R.id.search);
		searchMenuItem.expandActionView();

		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		ComponentName componentName = new ComponentName(getActivity(), SearchFacilitiesActivity.class);
		// Searchable info comes from SearchFacilitiesActivity, so a new submission from this view
		// is sent there.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
		searchView.setIconifiedByDefault(false);
		// Passing false puts the text in without submitting it, and clearFocus keeps the keyboard
		// from opening over the results.
		searchView.setQuery(mQuery, false);
		searchView.clearFocus();
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// CursorAdapter.getItem moves the shared cursor to this position and returns it, so the
		// reads below see the tapped row.
		Cursor selectedCourse = (Cursor) mAdapter.getItem(position);
		String uniqueId = selectedCourse.getString(selectedCourse.getColumnIndex("unique_id"));
		String facilityName = selectedCourse.getString(selectedCourse.getColumnIndex("facility_name"));
		String cityName = selectedCourse.getString(selectedCourse.getColumnIndex("city"));
		String stateName = selectedCourse.getString(selectedCourse.getColumnIndex("state"));
		String countryName = selectedCourse.getString(selectedCourse.getColumnIndex("country"));
		
		if (mStartNewRound) {
			RoundSetupActivityNew.start(getActivity(), uniqueId, facilityName, cityName, stateName, countryName);
		} else {
			Intent intent = new Intent(getActivity(), SingleFacilityActivity.class);
			intent.putExtra(SingleFacilityActivity.UNIQUE_ID, uniqueId);
			intent.putExtra(SingleFacilityActivity.FACILITY_NAME, facilityName);
			intent.putExtra(SingleFacilityActivity.COURSE_CITY, cityName);
			startActivity(intent);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// CursorAdapter needs the _id column; the facility's columns are read when a row is
		// clicked.
		final String PROJECTION[] = { "_id", "unique_id", "name", "facility_name", "city", "state", "country" };
		return new CursorLoader(getActivity(), Courses.getSearchUri(mQuery), PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the old cursor; the loader owns and closes the cursors it
		// delivers.
		mAdapter.swapCursor(cursor);
		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the reference keeps the adapter from reading a cursor the loader is about to
		// close.
		mAdapter.swapCursor(null);
	}

}
