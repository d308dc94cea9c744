/*
 * Shows a frameless dialog, headed by the hole label, with the clubs for the next auto tracked
 * shot, and stores the club that is tapped. Clubs come from a ClubLoader that restarts on each
 * onStart, after which the list scrolls to the club passed in the arguments. While started, the
 * fragment takes location updates from EventBus. A tap writes the club id to preferences, posts
 * the last known position in a LocationForClubPriorToShotEvent and closes the dialog.
 */
package com.dalnotia.golfshot.wearable;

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

import com.dalnotia.golfshot.wearable.events.LocationForClubPriorToShotEvent;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.tracking.AstClubItemView;
import com.dalnotia.golfshot.wearable.tracking.AstClubListAdapter;
import com.dalnotia.golfshot.wearable.tracking.ClubLoader;
import com.dalnotia.golfshot2.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Lets the golfer pick the club of the next auto tracked shot in place of the caddie's club. The
 * choice is stored as "selected_prior_to_shot_club_id" together with the place where it was made;
 * it holds while the golfer stays near that place.
 */
public class SelectClubPriorToAstShotFragment extends DialogFragment implements BaseASTWearableListViewItem.OnClickInterface,
        BaseASTWearableListViewItem.OnBlockCaddieInterface, LoaderManager.LoaderCallbacks<List<String>> {

    public static final String TAG = "SelectClubPriorToAstShotFragment";

    private static final String COURSE_ID = "course_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String CLUB_ID = "club_id";
    /**
     * Id of the single loader this fragment runs.
     */
    private static final int CLUB_LOADER = 0;

    private int mHoleNumber;
    private String mClubId;
    private double mCurrentLat;
    private double mCurrentLon;
    private WearableListView mListView;
    private AstClubListAdapter mAdapter;

    public static SelectClubPriorToAstShotFragment newInstance(String courseId, int holeNumber, String clubId) {
        SelectClubPriorToAstShotFragment fragment = new SelectClubPriorToAstShotFragment();
        Bundle args = new Bundle();
        args.putString(COURSE_ID, courseId);
        args.putInt(HOLE_NUMBER, holeNumber);
        args.putString(CLUB_ID, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_NoActionBar);
        Bundle args = getArguments();
        if (args != null) {
            mHoleNumber = args.getInt(HOLE_NUMBER);
            mClubId = args.getString(CLUB_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_select, container, false);
        ((TextView) view.findViewById(R.id.hole_label)).setText(getString(R.string.hole_label, mHoleNumber + 1));
        mListView = view.findViewById(android.R.id.list);
        // The adapter starts without club names until the loader delivers them; this fragment
        // receives both the taps and the long presses of its rows.
        mAdapter = new AstClubListAdapter(getActivity(), null, this, this);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop, so location events arrive only
        // while the dialog is started.
        EventBus.getDefault().register(this);
        // restartLoader rather than initLoader reloads the clubs each time the dialog starts.
        LoaderManager.getInstance(this).restartLoader(CLUB_LOADER, null, this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LocationUpdatedEvent event) {
        // A fix with zero latitude or longitude is skipped, so the last nonzero fix is kept; until
        // one arrives both stay 0.
        if (event.latitude != 0 && event.longitude != 0) {
            mCurrentLat = event.latitude;
            mCurrentLon = event.longitude;
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view must be an AstClubItemView, or the cast throws.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putString("selected_prior_to_shot_club_id", ((AstClubItemView) v).getClubId())
                .apply();
        // The posted position is the last fix received while started, or 0, 0 if none came.
        EventBus.getDefault().post(new LocationForClubPriorToShotEvent(mCurrentLat, mCurrentLon));
        dismiss();
    }

    @Override
    public void onBlockCaddie(View v) {
        // Picking a club here already overrides the caddie.
    }

    @NonNull
    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        return new ClubLoader(requireContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<String>> loader, List<String> clubs) {
        mAdapter.setClubNames(clubs);
        // Scrolling waits until here because the club positions exist only after the names are
        // set.
        mListView.scrollToPosition(mAdapter.getClubPosition(mClubId));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<String>> loader) {
        // Clearing the names keeps the adapter from holding the reset loader's list.
        mAdapter.setClubNames(null);
    }
}
