/*
 * Lists the facilities from the loader and opens round setup for a tapped one. Each start takes
 * the last known location and restarts loader 0, whose GetNearbyFacilitiesTask captures that
 * location when it is created. The first fresh fix stops location updates and restarts the loader
 * with the new location. When a load is empty and no courses are downloaded, FacilitySyncActivity
 * is started once, and its result restarts the loader.
 */
package com.dalnotia.golfshot.setup;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.LocationGolfshotListFragment;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class NearbyFacilitiesFragment extends LocationGolfshotListFragment implements
				LoaderManager.LoaderCallbacks<List<Facility>> {

	private Location mLastKnownLocation;
	/**
	 * Limits the sync download to one try, so an area with no courses shows the empty text instead
	 * of reopening the sync screen after each reload; refresh clears it.
	 */
	private boolean mHasTriedToDownloadNearbyRegions = false;
	private boolean mWaitingForNewLocation = false;
	private NearbyFacilitiesAdapter mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list stays hidden, with progress showing, until onLoadFinished fills the adapter.
		setListShownNoAnimation(false);
		setEmptyText(getString(R.string.no_facilities));
		ListView listView = getListView();
		listView.setBackgroundColor(Color.WHITE);
		mHasTriedToDownloadNearbyRegions = false;
		mAdapter = new NearbyFacilitiesAdapter(getActivity());
		setListAdapter(mAdapter);
		setHasOptionsMenu(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		registerLocationReceiver(getActivity());
		bindLocationService(getActivity());
		mLastKnownLocation = LocationService.getLocation(getActivity());
		// Uses restartLoader rather than initLoader because the task keeps the location it was
		// built with and must be rebuilt to see the one just read.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterLocationReceiver(getActivity());
		unbindLocationService(getActivity());
	}

	@Override
	protected void onLocationReceived(Location location) {
		// One fix is enough; listening stops until refreshWithNewLocation starts it again.
		unregisterLocationReceiver(getActivity());
		unbindLocationService(getActivity());
		mLastKnownLocation = location;
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh: {
				refreshWithNewLocation();
				return true;
			}
		}
		return false;
	}
	
	void refreshWithNewLocation() {
		registerLocationReceiver(getActivity());
		bindLocationService(getActivity());
		// Hides the list until the next fix reaches onLocationReceived and the reload finishes.
		setListShown(false);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		String facilityName = mAdapter.getItem(position).getName();
		String cityName = mAdapter.getItem(position).getCity();
		
		Intent intent = new Intent(getActivity(), RoundSetupActivity.class);
		// Round setup receives only the facility name and city, under the keys facility and city.
		intent.putExtra("facility", facilityName);
		intent.putExtra("city", cityName);
		startActivity(intent);
	}

	@Override
	public Loader<List<Facility>> onCreateLoader(int id, Bundle args) {
		return new GetNearbyFacilitiesTask(getActivity(), mLastKnownLocation);
	}
	
	@Override
	public void onLoadFinished(Loader<List<Facility>> loader, List<Facility> data) {
		// If we have no facilities for the current location, download data
		// for the nearby regions once.
		Golfshot app = Golfshot.getInstance();
		// A fix with latitude or longitude exactly 0 counts as unknown here, so it never triggers
		// the download.
		if (data.size() == 0 && !app.anyCoursesDownloaded() && mLastKnownLocation != null && mLastKnownLocation.getLatitude() != 0 && mLastKnownLocation.getLongitude() != 0 && !mHasTriedToDownloadNearbyRegions) {
			mHasTriedToDownloadNearbyRegions = true;
			Intent intent = new Intent(getActivity(), FacilitySyncActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("location", mLastKnownLocation);
			startActivityForResult(intent, 0);
		} else {
			mAdapter.setFacilities(data);
			setListShown(true);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Facility>> loader) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// Reloads whatever the sync result code, so newly stored facilities appear; the flag
			// is already set, so an empty result now takes the else branch.
			getLoaderManager().restartLoader(0, null, NearbyFacilitiesFragment.this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void refresh() {
		mHasTriedToDownloadNearbyRegions = false;
		getLoaderManager().restartLoader(0, null, this);
	}
}
