/*
 * Lists a hole's hazards with distances. onCreate reads the tee box and hole direction from the
 * hole table, and a loader built from them supplies the items. Each location event with nonzero
 * coordinates recalculates every item's distance from the golfer and re-sorts the list. The
 * adapter reads mHazards directly and shows each name with a rounded distance in meters or yards,
 * chosen by the use_metric preference. Between onStart and onStop the fragment is registered
 * sticky on the EventBus, so the latest location event is delivered as soon as it registers.
 */
package com.dalnotia.golfshot.wearable.hazardlist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.HazardUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hazards (and matching layups) of a hole with their distances. The list is measured from
 * the tee box until a location fix arrives, then from the golfer's position.
 */
public class HazardFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<List<HazardListItem>> {

    public static final String TAG = "HazardFragment";

    private static final String COURSE_ID = "course_id";
    private static final String HOLE_NUMBER = "hole_number";
    /**
     * Loader id, unique only within this fragment's LoaderManager.
     */
    private static final int HAZARD_LOADER = 0;

    private String mCourseId;
    private int mHoleNumber;
    /**
     * The tee box and direction stay 0 when the hole table has no matching row; the direction is
     * compared with bearings in degrees by HazardListItem.calculateDistance.
     */
    private double mTeeBoxLatitude;
    private double mTeeBoxLongitude;
    private double mHoleDirection;
    /**
     * Last usable fix; 0 means no fix yet, which updateDistances checks.
     */
    private double mUserLatitude;
    private double mUserLongitude;
    private boolean mUseMetric;
    /**
     * The adapter reads this list directly, so it is refilled in place rather than replaced.
     */
    private final List<HazardListItem> mHazards = new ArrayList<>();
    private final HazardAdapter mAdapter = new HazardAdapter();
    private TextView mEmptyView;

    public static HazardFragment newInstance(String courseId, int holeNumber) {
        HazardFragment fragment = new HazardFragment();
        Bundle args = new Bundle();
        args.putString(COURSE_ID, courseId);
        args.putInt(HOLE_NUMBER, holeNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar);
        Bundle args = getArguments();
        if (args != null) {
            mCourseId = args.getString(COURSE_ID);
            mHoleNumber = args.getInt(HOLE_NUMBER);
        }
        // Defaults to false, so distances are shown in yards unless the setting is stored.
        mUseMetric = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("use_metric", false);

        // Only the hole number is in the selection; if several rows match, only the first is read.
        Cursor cursor = requireContext().getContentResolver().query(HoleTable.getContentUri(),
                new String[]{HoleTable.TEE_BOX_LAT, HoleTable.TEE_BOX_LON, HoleTable.HOLE_DIRECTION},
                HoleTable.HOLE_NUMBER + "=?", new String[]{String.valueOf(mHoleNumber)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mTeeBoxLatitude = cursor.getDouble(0);
                mTeeBoxLongitude = cursor.getDouble(1);
                mHoleDirection = cursor.getDouble(2);
            }
            cursor.close();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hazards, container, false);
        ((TextView) view.findViewById(R.id.hole_label)).setText(getString(R.string.hole_label, mHoleNumber + 1));
        mEmptyView = view.findViewById(android.R.id.empty);
        WearableListView listView = view.findViewById(android.R.id.list);
        listView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with this id, so restarting the fragment gets the
        // earlier result instead of a new load.
        LoaderManager.getInstance(this).initLoader(HAZARD_LOADER, null, this);
        // The sticky fix can arrive before the load finishes; it is then stored in the user fields
        // and applied in onLoadFinished.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregisters before the superclass stops, so no event reaches a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LocationUpdatedEvent event) {
        // A fix with either coordinate 0 is ignored; for example (0, 12.5) leaves the last fix in
        // place.
        if (event.latitude != 0 && event.longitude != 0) {
            mUserLatitude = event.latitude;
            mUserLongitude = event.longitude;
            updateDistances();
        }
    }

    private void updateDistances() {
        // Without a fix, the items keep whatever distance they already have.
        if (mUserLatitude != 0 && mUserLongitude != 0) {
            for (HazardListItem hazard : mHazards) {
                hazard.calculateDistance(mUserLatitude, mUserLongitude, mHoleDirection);
            }
            // Sorts by signed distance, so hazards behind the golfer come first: -20, 150, 80
            // becomes -20, 80, 150.
            Collections.sort(mHazards);
        }
        // The adapter is notified even without a fix, so a freshly loaded list still appears.
        mAdapter.notifyDataSetChanged();
        // Guards the case where no view has been created.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mHazards.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public Loader<List<HazardListItem>> onCreateLoader(int id, Bundle args) {
        // onCreate runs before onStart, so the tee box and direction have already been read when
        // the loader is made.
        return new HazardLoader(requireContext(), mCourseId, mHoleNumber, mTeeBoxLatitude,
                mTeeBoxLongitude, mHoleDirection, null, 0, 0);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<HazardListItem>> loader, List<HazardListItem> hazards) {
        // The items are copied into the shared list, then the current fix, if any, is applied.
        mHazards.clear();
        mHazards.addAll(hazards);
        updateDistances();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<HazardListItem>> loader) {
        // The list is cleared so the adapter shows no rows from a reset loader.
        mHazards.clear();
        mAdapter.notifyDataSetChanged();
    }

    private class HazardAdapter extends WearableListView.Adapter {

        @NonNull
        @Override
        public WearableListView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // In the two-line item layout, text1 holds the name and text2 holds the distance.
            return new WearableListView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WearableListView.ViewHolder holder, int position) {
            HazardListItem hazard = mHazards.get(position);
            // Distances are in meters and are converted only for yards. Math.round keeps the sign,
            // so -20.6 shows as -21.
            double distance = mUseMetric ? hazard.getDistance() : ConversionUtils.metersToYards(hazard.getDistance());
            // The phone sends a name only for free-text hazards; the built-in ones are named here.
            String name = HazardUtils.getName(getResources(), hazard.getNameIndex());
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(name != null ? name : hazard.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.valueOf(Math.round(distance)));
        }

        @Override
        public int getItemCount() {
            return mHazards.size();
        }
    }
}
