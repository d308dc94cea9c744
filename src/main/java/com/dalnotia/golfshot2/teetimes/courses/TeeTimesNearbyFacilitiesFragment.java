/*
 * Shows facilities near the device in an endlessly paging list and lets the user toggle them as
 * selected courses. All loads go through loader id 0: onStart starts one when a valid cached
 * location exists, a location update restarts it on the first fix or after a move of more than 50
 * metres, and the endless list asks for further pages through loadData with an offset. Each
 * finished load replaces the adapter's list and sets the list's total item count. Selection is
 * kept in step over the EventBus: a row click flips the facility and posts a
 * SelectedCoursesUpdatedEvent, and received events update the id set and the adapter.
 */
package com.dalnotia.golfshot2.teetimes.courses;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LocationListFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.widget.EndlessListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TeeTimesNearbyFacilitiesFragment extends LocationListFragment implements
	LoaderManager.LoaderCallbacks<List<TeeTimesFacility>>, EndlessListView.EndlessListViewListener {

	/**
	 * Bundle key that carries the selected ids from newInstance to onCreate.
	 */
	private static final String ARG_SELECTED_COURSE_IDS = "selected_course_ids";
	/**
	 * Bundle key that carries the page offset from loadData to onCreateLoader.
	 */
	private static final String CURRENT_OFFSET = "current_offset";
		
	private TeeTimesNearbyFacilitiesAdapter mAdapter;
	private Location mLastKnownLocation;
	/**
	 * Ids handed to each new loader; edited by single select events and replaced on deselect-all.
	 */
	private HashSet<String> mSelectedCourseIds;
	
	/**
	 * Creates a new TeeTimesNearbyFacilitiesFragment with the given selected course ids
	 * 
	 * @return a new TeeTimesNearbyFacilitiesFragment
	 */
	public static TeeTimesNearbyFacilitiesFragment newInstance(HashSet<String> selectedCourseIds) {
		TeeTimesNearbyFacilitiesFragment fragment = new TeeTimesNearbyFacilitiesFragment();
		
		// Supply our arguments.
		Bundle arguments = new Bundle();
		// add our selected course ids
		arguments.putStringArrayList(ARG_SELECTED_COURSE_IDS, new ArrayList<>(selectedCourseIds));
		fragment.setArguments(arguments);
		
		return fragment;
	}

	@Override
	public void loadData(int offset, int limit) {
		Bundle args = new Bundle();
		args.putInt(CURRENT_OFFSET, offset);
		// Restarting the same id replaces any load in progress, so only the newest request
		// delivers results.
		restartLoader(0, args, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Register this object on the event bus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		// Configure the endless list view
		EndlessListView list = (EndlessListView) getListView();
		list.setLoadingView(R.layout.list_item_progress_bar);
		list.setEndlessListViewListener(this);
		
		mAdapter = new TeeTimesNearbyFacilitiesAdapter(getActivity());
		setListAdapter(mAdapter);
		// The list stays in its progress state until onLoadFinished calls setListShown(true).
		setListShown(false);
		
		// Set empty text
		setEmptyText(getString(R.string.no_facilities));
		
		// Set list's background color to white explicitly 
		getListView().setBackgroundColor(Color.WHITE);
		
		// We do not have an options menu in this fragment
		setHasOptionsMenu(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle arguments = getArguments();
		// Expects the arguments set by newInstance; without them getArguments returns null and
		// this line throws.
		mSelectedCourseIds = new HashSet<>(arguments.getStringArrayList(ARG_SELECTED_COURSE_IDS));
	}

	@Override
	public Loader<List<TeeTimesFacility>> onCreateLoader(int id, Bundle args) {
		int offset = 0;
		if (args != null) {
			offset = args.getInt(CURRENT_OFFSET);
		}
		// The location and selected ids at this moment go to the loader; later changes only count
		// on the next restart.
		return new TeeTimesFacilitiesLoader(getActivity(), mLastKnownLocation, offset, mSelectedCourseIds, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list_view_endless, container, false);
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * A deselect-all clears every row; otherwise the single id is added to or removed from both
	 * the id set and the adapter.
	 */
	public void onEventMainThread(TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent event) {
		if (event.deselectAll) {
			mSelectedCourseIds = new HashSet<>();
			mAdapter.deselectAllCourses();
		} else {
			if (event.isAdded) {
				mSelectedCourseIds.add(event.courseId);
				mAdapter.selectCourse(event.courseId);
			} else {
				mSelectedCourseIds.remove(event.courseId);
				mAdapter.deselectCourse(event.courseId);
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The flag is flipped on the adapter's own object and redrawn at once, then the change is
		// posted for other listeners.
		TeeTimesFacility facility = mAdapter.getItem(position);
		if (facility.isSelected()) {
			facility.setSelected(false);
			mAdapter.notifyDataSetChanged();
			// This fragment is registered too, so the event also reaches onEventMainThread, which
			// updates mSelectedCourseIds; the adapter call there finds the flag already set and
			// does not redraw.
			EventBus.getDefault().post(new TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent(false, facility.getUniqueId()));
		} else {
			facility.setSelected(true);
			mAdapter.notifyDataSetChanged();
			EventBus.getDefault().post(new TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent(true, facility.getUniqueId()));
		}
	}

	@Override
	protected void onLocationReceived(Location currentLocation) {
		boolean doUpdate = false;
		// The first call is always taken, even with a null location; afterwards a fix 30 m from
		// the last one is ignored and one 60 m away triggers a reload.
		if (mLastKnownLocation == null) {
			// We've never received a location
			doUpdate = true;
		} else if (currentLocation != null && currentLocation.distanceTo(mLastKnownLocation) > 50) {
			// We have moved more than 50 meters
			doUpdate = true;
		}
		if (doUpdate) {
			mLastKnownLocation = currentLocation;
			// Only restart the loader while attached to an activity
			if (getActivity() != null) {
				// Restart the loader to load facilities closest to us
				restartLoader(0, null, this);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			refreshWithNewLocation();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// With a valid cached location the list loads at once; an invalid one is reset to null so
		// the next onLocationReceived counts as a first fix and starts the load.
		mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
		if (LocationUtils.isValid(mLastKnownLocation)) {
			restartLoader(0, null, this);
		} else {
			mLastKnownLocation = null;
		}
	}
	
	/**
	 * Refreshes the listview with a fresh (new) location
	 */
	void refreshWithNewLocation() {
		// Request new location updates
		startGpsUpdates();
		
		// Hide the list until the facilities are loaded
		setListShown(false);
	}

	/**
	 * A null result skips the paging update but still empties the adapter and reveals the list.
	 */
	@Override
	public void onLoadFinished(Loader<List<TeeTimesFacility>> loader, List<TeeTimesFacility> facilities) {
		// Handle the facilities
		if (facilities != null) {
			// Inform the list view that we've finished loading
			int totalSize = ((TeeTimesFacilitiesLoader) loader).getTotalCount();
			((EndlessListView) getListView()).setMaxItemCount(totalSize);
			((EndlessListView) getListView()).finishLoading();
		}
		
		// Notify adapter
		mAdapter.setFacilities(facilities);
		
		// Revealed even for an empty or null result, so the empty text replaces the progress
		// state.
		setListShown(true);
	}

	/**
	 * Nothing is released; the adapter keeps the last list it was given.
	 */
	@Override
	public void onLoaderReset(Loader<List<TeeTimesFacility>> loader) {
	}	
}
