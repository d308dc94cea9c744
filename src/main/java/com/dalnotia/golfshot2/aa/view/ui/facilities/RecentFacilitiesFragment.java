package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.Manifest;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LocationListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.di.Injectable;
import com.dalnotia.golfshot2.aa.service.repository.RecentFacilitiesRepository;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.aa.viewmodel.RecentFacilityViewModel;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.setup.FacilitySyncDialog;
import com.dalnotia.golfshot2.setup.RecentFacilitiesAdapter;
import com.dalnotia.golfshot2.setup.SearchRecentFacilitiesActivity;
import com.dalnotia.golfshot2.utils.PermissionEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A fragment listing recently used golf facilities, sorted using the current location.
 * Clicking on a facility leads to round setup or to the {@link SingleFacilityActivity}.
 */
public class RecentFacilitiesFragment extends LocationListFragment implements
		FacilitySyncDialog.FacilitySyncListener, Handler.Callback, Injectable,
		RecentFacilitiesRepository.OnSortingFacilitiesListener, SearchView.OnQueryTextListener,
		SearchView.OnSuggestionListener {

	private RecentFacilitiesAdapter mAdapter;
	private Location mLastKnownLocation;

	private LinearLayout mProgressBarContainer;
	private boolean mHasTriedToDownloadNearbyRegions;

	/**
	 * The fragment is its own callback, so every message sent here ends up in handleMessage.
	 */
	private Handler mHandler = new Handler(this);

	private SearchView mSearchView;
	private MenuItem mSearchMenuItem;

	/**
	 * Read from the "selected_from_home" argument. It decides whether a click opens round setup or
	 * the facility screen.
	 */
	private boolean startedFromHome;
	private RecentFacilityViewModel recentFacilityViewModel;

	/**
	 * Left package-visible and non-final so RecentFacilitiesFragment_MembersInjector can assign
	 * it. It must be set before onActivityCreated passes it to ViewModelProviders.
	 */
	ViewModelProvider.Factory viewModelFactory;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recentFacilityViewModel = ViewModelProviders.of(this, viewModelFactory)
				.get(RecentFacilityViewModel.class);
		// Registered before init and the requery, so a sort that finishes has a listener to call.
		// onDestroy clears it again.
		recentFacilityViewModel.recentFacilitiesRepository.setOnSortingFacilitiesListener(this);

		recentFacilityViewModel.init();

		// Set up the view.
		setEmptyText(getString(R.string.no_facilities));
		getListView().setBackgroundColor(0xFFFFFFFF);

		// Allows one nearby-region download attempt per activity creation, until refresh() clears
		// the flag.
		mHasTriedToDownloadNearbyRegions = false;

		// Create the list adapter.
		mAdapter = new RecentFacilitiesAdapter(getActivity());
		setListAdapter(mAdapter);

		// Hide the list initially and query the facilities.
		setListShownNoAnimation(false);

		//set to show options menu
		setHasOptionsMenu(true);
		// Runs last because the sort result writes into mAdapter, which must already exist.
		requeryFacilities();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be set, or getBoolean is called on null. A missing key yields false, so
		// the facility screen is opened.
		startedFromHome = bundle.getBoolean("selected_from_home");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate( R.menu.facilities, menu );

		mSearchMenuItem = menu.findItem(R.id.search);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
		mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);

		ComponentName cn = new ComponentName(getContext(), SearchRecentFacilitiesActivity.class);

		mSearchView.setOnQueryTextListener(this);
		mSearchView.setOnSuggestionListener(this);
		mSearchView.setSearchableInfo(searchManager.getSearchableInfo(cn));
		mSearchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_nearby_facilities, container, false);
		mProgressBarContainer = (LinearLayout) root.findViewById(R.id.progressBarContainer);
		// Set initial visibility of the progress bar.
		mProgressBarContainer.setVisibility(View.GONE);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (recentFacilityViewModel != null && recentFacilityViewModel.recentFacilitiesRepository != null) {
			// Unregisters so the repository stops calling back into a destroyed fragment.
			recentFacilityViewModel.recentFacilitiesRepository.setOnSortingFacilitiesListener(null);
		}
	}

	/**
	 * This method is called when the user selects an item from the facilities
	 * listview. When started from home, the user is taken to round setup for the
	 * selected facility; otherwise the {@link SingleFacilityActivity} is opened.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Facility facility = mAdapter.getItem(position);
		String regionUniqueId = facility.getUniqueId();
		String facilityName = facility.getFacilityName();
		String city = facility.getCity();
		String state = facility.getState();
		String country = facility.getCountry();
		float distance = facility.getDistance();

		if (startedFromHome) {
			// A distance of 1E06F means no distance is known, so ask for the location permission.
			if (distance == 1E06F) {
				requireActivity().requestPermissions(new String[]{
						Manifest.permission.ACCESS_FINE_LOCATION}, 101);
			} else {
				// Tablets show round setup as a fragment, which is not given the region id. Phones
				// start an activity that also receives regionUniqueId.
				if (Golfshot.getInstance().isTablet()) {
					RoundSetupFragmentNew fragment = RoundSetupFragmentNew.newInstance(facilityName, city, state, country);
					show(fragment, RoundSetupFragmentNew.TAG);
				} else {
					RoundSetupActivityNew.start(getActivity(), regionUniqueId, facilityName, city, state, country);
				}
			}
		} else {
			Intent intent = new Intent(getContext(), SingleFacilityActivity.class);
			intent.putExtra("unique_id", regionUniqueId);
			intent.putExtra("facility_name", facilityName);
			// Passes whatever location was last stored, which onStart treats as possibly null.
			intent.putExtra("location_key", mLastKnownLocation);
			intent.putExtra("course_city", city);
			startActivity(intent);
		}
	}

	@Override
	public void onComplete(boolean shouldDownloadNearbyRegions) {
	}

	@Override
	protected void onLocationReceived(Location currentLocation) {
		// Update the last known location.
		if (LocationUtils.isValid(currentLocation)) {
			mLastKnownLocation = currentLocation;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection.
		switch (item.getItemId()) {
			case R.id.refresh:
				refreshWithNewLocation();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Clear the query and collapse the search view.
		mSearchView.setQuery(null, false);
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		// Returning false leaves the SearchView to carry out its default submit action.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		// Each permission is paired with the result at the same index, so mismatched arrays are
		// dropped without posting anything.
		if (permissions.length != grantResults.length) {
			return;
		}

		// Posts one PermissionEvent per permission, carrying the request code and whether it was
		// granted.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				EventBus.getDefault().post(new PermissionEvent(requestCode, permissions[i], true));
			} else {
				EventBus.getDefault().post(new PermissionEvent(requestCode, permissions[i], false));
			}
		}
	}

	@Override
	public void onSortingCoursesByRecentCompleted() {
		Golfshot app = Golfshot.getInstance();
		// This fragment is the lifecycle owner, so updates stop once it is destroyed.
		recentFacilityViewModel.getSortedCoursesObservable().observe(this, new Observer<List<Facility>>() {
			@Override
			public void onChanged(List<Facility> sortedCoursesList) {
				// An empty list triggers at most one download attempt. This needs no downloaded
				// courses and a valid location. Otherwise the list is shown, even if it is empty.
				if (sortedCoursesList.size() == 0 && !app.anyCoursesDownloaded() && LocationUtils.isValid(mLastKnownLocation) && !mHasTriedToDownloadNearbyRegions) {
					// No recent facilities and no downloaded courses yet; try downloading
					// nearby regions once.
					mHasTriedToDownloadNearbyRegions = true;
					mHandler.sendEmptyMessage(0);
				}
				else {
					mAdapter.setFacilities(sortedCoursesList);

					// The list should now be shown.
					setListShown(true);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		// If the user has granted us permission to run location updates...
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
			mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
		}

		// Without the permission, a location stored earlier may still be used. With no location at
		// all, the sort is skipped.
		if (mLastKnownLocation != null) {
			recentFacilityViewModel.getSortedByRecentFacilities(mLastKnownLocation);
		}
	}

	@Override
	public boolean onSuggestionClick(int i) {
		// Clear the query and collapse the search view.
		mSearchView.setQuery(null, false);
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int i) {
		// Returning false leaves suggestion handling to the SearchView.
		return false;
	}

	/**
	 * Reset the state of the mHasTriedToDownloadNearbyRegions flag, allowing the
	 * RecentFacilitiesFragment to attempt to download new regions if none are available to
	 * populate the adapter with.
	 */
	public void refresh() {
		mHasTriedToDownloadNearbyRegions = false;
	}

	public void refreshWithNewLocation() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startGpsUpdates();
			requeryFacilities();
			// Hides the list until the next sort result calls setListShown(true). Without the
			// permission, no requery is started and the list is left as it is.
			setListShown(false);
		}
	}

	public void requeryFacilities() {
		// Replaces the stored location with the service's current one on every requery.
		mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
		recentFacilityViewModel.getSortedByRecentFacilities(mLastKnownLocation);
	}
}
