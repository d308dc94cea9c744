/*
 * Lists tee-time facilities for one country and, optionally, one state or province, a page at a
 * time, and lets the user toggle courses on and off. Region and starting selection come from the
 * newInstance arguments. Each page comes from a TeeTimesFacilitiesLoader restarted with the offset
 * the endless list asks for, the last known device location and the current id set. A tap flips a
 * facility's flag and posts a SelectedCoursesUpdatedEvent; that event, received back from the
 * EventBus, keeps the id set and adapter in step. A new location restarts loading from the first
 * page once the device has moved far enough.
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

import org.apache.commons.lang3.StringUtils;

/**
 * Displays a state-based listing of all of the golf courses offering tee times booking.
 */
public class TeeTimesCourseSelectFragment extends LocationListFragment implements LoaderManager.LoaderCallbacks<List<TeeTimesFacility>>, EndlessListView.EndlessListViewListener {

    private static final String COUNTRY_CODE = "country_code";

    private static final String CURRENT_OFFSET = "current_offset";
    private static final String DEFAULT_COUNTRY_CODE = "US";
    /**
     * Null, so a missing province means the whole country.
     */
    private static final String DEFAULT_PROVINCE_CODE = null;

    private static final String PROVINCE_CODE = "province_code";

    private static final String SELECTED_COURSE_IDS = "selected_course_ids";

    private TeeTimesNearbyFacilitiesAdapter mAdapter;

    private String mCountryCode;
    private Location mLastKnownLocation;
    private String mProvinceCode;
    private HashSet<String> mSelectedCourseIds;

    public static TeeTimesCourseSelectFragment newInstance(String countryCode, String provinceCode, HashSet<String> selectedCourseIds) {
        TeeTimesCourseSelectFragment fragment = new TeeTimesCourseSelectFragment();

        // Supply params as arguments.
        Bundle bundle = new Bundle();
        // Null or empty country falls back to "US"; for example, newInstance("", null, ids) stores
        // country "US" and a null province.
        if (StringUtils.isNotEmpty(countryCode)) {
            bundle.putString(COUNTRY_CODE, countryCode);
        } else {
            bundle.putString(COUNTRY_CODE, DEFAULT_COUNTRY_CODE);
        }
        if (StringUtils.isNotEmpty(provinceCode)) {
            bundle.putString(PROVINCE_CODE, provinceCode);
        } else {
            bundle.putString(PROVINCE_CODE, DEFAULT_PROVINCE_CODE);
        }
        // The set is copied into a new ArrayList, so later changes to the caller's set do not
        // reach this fragment.
        bundle.putStringArrayList(SELECTED_COURSE_IDS, new ArrayList<String>(selectedCourseIds));
        fragment.setArguments(bundle);

        return fragment;
    }
    @Override
    public void loadData(int currentOffset, int itemsPerBatch) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_OFFSET, currentOffset);

        // Only the offset is passed on; the loader id is always 0, so each restart replaces the
        // previous load with one starting at this offset.
        restartLoader(0, args, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set up the list view.
        EndlessListView endlessListView = (EndlessListView) getListView();
        endlessListView.setLoadingView(R.layout.list_item_progress_bar);
        endlessListView.setEndlessListViewListener(this);
        mAdapter = new TeeTimesNearbyFacilitiesAdapter(getActivity());
        setListAdapter(mAdapter);
        // The list stays hidden until onLoadFinished calls setListShown(true).
        setListShown(false);
        setEmptyText(getString(R.string.no_facilities));

        // Make list view opaque.
        getListView().setBackgroundColor(Color.WHITE);

        // Set up the action bar.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the extras passed in.
        Bundle bundle = getArguments();
        mCountryCode = bundle.getString(COUNTRY_CODE);
        mProvinceCode = bundle.getString(PROVINCE_CODE);
        mSelectedCourseIds = new HashSet<String>(bundle.getStringArrayList(SELECTED_COURSE_IDS));
    }

    @Override
    public Loader<List<TeeTimesFacility>> onCreateLoader(int i, Bundle bundle) {
        int currentOffset = 0;
        // A null bundle, as from restarts triggered by location or onStart, means offset 0, the
        // first page.
        if (bundle != null) {
            currentOffset = bundle.getInt(CURRENT_OFFSET);
        }
        // Reads the fields as they are now, so a new location or selection only affects loads
        // started later.
        return new TeeTimesFacilitiesLoader(getActivity(), mLastKnownLocation, mCountryCode, mProvinceCode, 0, currentOffset, mSelectedCourseIds, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_view_endless, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also receives the events this fragment posts from onListItemClick, so the id set is updated
     * here rather than at the click.
     */
    public void onEventMainThread(TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent event) {
        if (event.deselectAll) {
            mSelectedCourseIds = new HashSet<String>();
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

        // Get the selected course.
        TeeTimesFacility facility = mAdapter.getItem(position);
        // Tapping toggles the row: a selected facility becomes unselected and an event with
        // isAdded false is posted, and the reverse for an unselected one. The flag is changed on
        // the row object at once so the list redraws without waiting for the event.
        if (facility.isSelected()) {

            // Update the UI to remove the selected course.
            facility.setSelected(false);
            mAdapter.notifyDataSetChanged();

            // Notify the parent activity that the selected courses were updated.
            EventBus.getDefault().post(new TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent(false, facility.getUniqueId()));
        } else {

            // Update the UI to show the course as selected.
            facility.setSelected(true);
            mAdapter.notifyDataSetChanged();

            // Notify the parent activity that the selected courses were updated.
            EventBus.getDefault().post(new TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent(true, facility.getUniqueId()));
        }
    }

    @Override
    protected void onLocationReceived(Location location) {
        // Reloads only on the first fix or after a move of more than 50 metres (distanceTo returns
        // metres); a 30-metre drift keeps the current list. While no location is stored, even a
        // null location is accepted and triggers a restart.
        if (mLastKnownLocation == null || (location != null && location.distanceTo(mLastKnownLocation) > 50)) {
            mLastKnownLocation = location;
            // When the fragment is detached, the location is still kept but no load starts.
            if (getActivity() != null) {
                restartLoader(0, null, this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item only starts GPS updates and shows the spinner; the reload happens later
        // in onLocationReceived.
        switch (item.getItemId()) {
            case R.id.refresh:
                refreshWithNewLocation();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Try to load the last known location.
        mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
        // An invalid location is reset to null so onLocationReceived treats the next fix as the
        // first; in that case no load starts here.
        if (LocationUtils.isValid(mLastKnownLocation)) {
            // If loaded, it will restart the loader to get nearby facilities
            restartLoader(0, null, this);
        } else {
            mLastKnownLocation = null;
        }
    }

    void refreshWithNewLocation() {
        startGpsUpdates();

        // Show a "wait" spinner.
        setListShown(false);
    }

    @Override
    public void onLoadFinished(Loader<List<TeeTimesFacility>> loader, List<TeeTimesFacility> facilities) {
        // A null result shows the network error text instead of the empty-list text; otherwise the
        // total count becomes the endless list's maximum item count.
        if (facilities != null) {
            int totalCount = ((TeeTimesFacilitiesLoader) loader).getTotalCount();
            ((EndlessListView) getListView()).setMaxItemCount(totalCount);
            ((EndlessListView) getListView()).finishLoading();
            setEmptyText(getString(R.string.no_facilities));
        } else {
            setEmptyText(getString(R.string.network_facility_error));
        }
        // The adapter receives the result even when it is null.
        mAdapter.setFacilities(facilities);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<TeeTimesFacility>> loader) {
        // Do nothing.
    }

}
