/*
 * Shows the bag's clubs for the current hole; on a tap it saves the chosen club to shared
 * preferences and asks TrackActivity to open tracking at the last known position. The club list
 * comes from ClubLoader each time the fragment starts, and the list then scrolls to the club
 * passed in. While started, the fragment listens for location events and keeps the latest nonzero
 * fix, starting from the start point saved in preferences.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.BaseASTWearableListViewItem;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot2.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * First page of shot tracking: the golfer picks the club of the shot. The choice is stored as
 * "club_id" and the tracking page opens from the latest location.
 */
public class ClubSelectFragment extends Fragment implements BaseASTWearableListViewItem.OnClickInterface,
        BaseASTWearableListViewItem.OnBlockCaddieInterface, LoaderManager.LoaderCallbacks<List<String>> {

    private static final String HOLE_NUMBER = "hole_number";
    /**
     * Used both as the argument key and as the shared-preference key of the chosen club.
     */
    private static final String CLUB_ID = "club_id";
    private static final String CONTINUE_TRACKING = "continue_tracking";
    private static final String AUTO_TRACKING = "auto_tracking";
    private static final int CLUB_LOADER = 0;

    private int mHoleNumber;
    private String mClubId;
    private double mCurrentLat;
    private double mCurrentLon;
    private WearableListView mListView;
    private AstClubListAdapter mAdapter;

    public static ClubSelectFragment newInstance(int holeNumber, String clubId, boolean continueTracking, boolean autoTracking) {
        ClubSelectFragment fragment = new ClubSelectFragment();
        Bundle args = new Bundle();
        args.putInt(HOLE_NUMBER, holeNumber);
        args.putString(CLUB_ID, clubId);
        args.putBoolean(CONTINUE_TRACKING, continueTracking);
        args.putBoolean(AUTO_TRACKING, autoTracking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mHoleNumber = args.getInt(HOLE_NUMBER);
            mClubId = args.getString(CLUB_ID);
        }
        // The shot starts where the menu stored its start; later fixes move the current location.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The start point is stored as a float, so the value read back has only float precision;
        // an absent start gives 0, 0.
        mCurrentLat = prefs.getFloat(TrackingFragment.START_LAT, 0.0f);
        mCurrentLon = prefs.getFloat(TrackingFragment.START_LON, 0.0f);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_select, container, false);
        ((TextView) view.findViewById(R.id.hole_label)).setText(getString(R.string.hole_label, mHoleNumber + 1));
        mListView = view.findViewById(android.R.id.list);
        // The adapter starts with no clubs; onLoadFinished fills it.
        mAdapter = new AstClubListAdapter(getActivity(), null, this, this);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // restartLoader, unlike initLoader, drops any earlier result and reloads the bag on every
        // start.
        LoaderManager.getInstance(this).restartLoader(CLUB_LOADER, null, this);
    }

    @Override
    public void onStop() {
        // Must balance the register call in onStart; EventBus refuses to register the same
        // subscriber twice.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers this on the main thread because of the method's name. A fix with a zero
     * latitude or longitude is ignored, and the previous point is kept.
     */
    public void onEventMainThread(LocationUpdatedEvent event) {
        if (event.latitude != 0 && event.longitude != 0) {
            mCurrentLat = event.latitude;
            mCurrentLon = event.longitude;
        }
    }

    @Override
    public void onClick(View v) {
        String clubId = ((AstClubItemView) v).getClubId();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read made right after this sees the new club.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putString(CLUB_ID, clubId)
                .apply();
        ((TrackActivity) requireActivity()).showTrackingFragment(mCurrentLat, mCurrentLon);
    }

    @Override
    public void onBlockCaddie(View v) {
        // The club is chosen by the golfer here; there is no caddie choice to keep.
    }

    @NonNull
    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        return new ClubLoader(requireContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<String>> loader, List<String> clubs) {
        mAdapter.setClubNames(clubs);
        // Scrolls to the club passed in; a club not in the bag, or no club, scrolls to the first
        // row.
        mListView.scrollToPosition(mAdapter.getClubPosition(mClubId));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<String>> loader) {
        // Drops the reference to the loader's list, which clears the rows.
        mAdapter.setClubNames(null);
    }
}
