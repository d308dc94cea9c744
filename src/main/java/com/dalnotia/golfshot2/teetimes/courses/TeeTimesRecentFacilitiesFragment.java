/*
 * Shows recently used facilities in an endlessly paging list and lets the user toggle them as
 * selected courses. Every load goes through loader id 0: onStart restarts it from the first page,
 * and the endless list asks for more pages through loadData with an offset. A finished load
 * replaces the adapter's list, sets the total item count and picks the empty text, switching to a
 * network error message when the result is null. Selection is kept in step over the EventBus: a
 * row click flips the facility and posts a SelectedCoursesUpdatedEvent, and received events update
 * the id set and the adapter.
 */
package com.dalnotia.golfshot2.teetimes.courses;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.EndlessListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TeeTimesRecentFacilitiesFragment extends GolfshotListFragment implements
	LoaderManager.LoaderCallbacks<List<TeeTimesFacility>>, EndlessListView.EndlessListViewListener {

	/**
	 * Bundle key carrying the selected ids from newInstance to onCreate.
	 */
	private static final String ARG_SELECTED_COURSE_IDS = "selected_course_ids";
	/**
	 * Bundle key carrying the page offset from loadData to onCreateLoader.
	 */
	private static final String CURRENT_OFFSET = "current_offset";
	
	private TeeTimesRecentFacilitiesAdapter mAdapter;
	/**
	 * Ids handed to each new loader; edited by single select events and replaced on deselect-all.
	 */
	private HashSet<String> mSelectedCourseIds;

	/**
	 * Creates a new TeeTimesRecentFacilitiesFragment with the given selected course ids
	 * 
	 * @return a new TeeTimesRecentFacilitiesFragment
	 */
	public static TeeTimesRecentFacilitiesFragment newInstance(HashSet<String> selectedCourseIds) {
		TeeTimesRecentFacilitiesFragment fragment = new TeeTimesRecentFacilitiesFragment();
		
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
		
        mAdapter = new TeeTimesRecentFacilitiesAdapter(getActivity());
		setListAdapter(mAdapter);
		// The list stays in its progress state until onLoadFinished reveals it.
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
		// Expects the arguments from newInstance; without them getArguments is null and this
		// throws.
		mSelectedCourseIds = new HashSet<>(arguments.getStringArrayList(ARG_SELECTED_COURSE_IDS));
	}

	@Override
	public Loader<List<TeeTimesFacility>> onCreateLoader(int id, Bundle args) {
		int offset = 0;
		if (args != null) {
			offset = args.getInt(CURRENT_OFFSET);
		}
		// The loader gets the ids as they are now; later selection changes only count after the
		// next restart.
		return new TeeTimesRecentFacilitiesLoader(getActivity(), mSelectedCourseIds, offset);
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
	 * A deselect-all clears every row; otherwise one id is added or removed in both the set and
	 * the adapter.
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
		
		// The flag is flipped on the adapter's object and redrawn at once before the change is
		// posted.
		TeeTimesFacility facility = mAdapter.getItem(position);
		if (facility.isSelected()) {
			facility.setSelected(false);
			mAdapter.notifyDataSetChanged();
			// The event also returns to this registered fragment, updating mSelectedCourseIds,
			// while the adapter finds the flag already set and skips a redraw.
			EventBus.getDefault().post(new TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent(false, facility.getUniqueId()));
		} else {
			facility.setSelected(true);
			mAdapter.notifyDataSetChanged();
			EventBus.getDefault().post(new TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent(true, facility.getUniqueId()));
		}
	}

	@Override
	public void onStart() {
		// Runs on every start with null arguments, so returning to the fragment reloads from
		// offset 0.
		super.onStart();

		// Load the facilities
		restartLoader(0, null, this);
	}

	@Override
	public void onLoadFinished(Loader<List<TeeTimesFacility>> loader, List<TeeTimesFacility> facilities) {
		// Handle the facilities
		if (facilities != null) {
			// Inform the list view that we've finished loading
			int totalSize = ((TeeTimesRecentFacilitiesLoader) loader).getTotalCount();
			((EndlessListView) getListView()).setMaxItemCount(totalSize);
			((EndlessListView) getListView()).finishLoading();
			
			// Set empty text
			setEmptyText(getString(R.string.no_facilities));
		} else {
			// A null result is treated as a failed load: the error text shows, and the null list
			// then empties the adapter.
			setEmptyText(getString(R.string.network_facility_error));
		}
		
		// Notify adapter
		mAdapter.setFacilities(facilities);
		
		// Revealed in every case so either the rows or the chosen empty text replaces the progress
		// state.
		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader<List<TeeTimesFacility>> loader) {
	}
}
