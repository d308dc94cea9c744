/*
 * Hosts a two-page pager for one hole, with club selection on the first page and shot tracking on
 * the second. It is launched through start, which passes the hole, club, position and tracking
 * flags as intent extras. onCreate reads those extras into fields, hands them to the pager
 * adapter, and jumps straight to the tracking page when tracking is being continued. Ambient mode
 * changes are forwarded as AmbientModeChanged events on the default EventBus. Finishing, whether
 * by the user or because the round was deleted, clears the stored club selection and start
 * position from default shared preferences.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.view.GridViewPager;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import androidx.wear.ambient.AmbientModeSupport;

import com.google.android.material.tabs.TabLayout;
import com.dalnotia.golfshot.wearable.app.LocationActivity;
import com.dalnotia.golfshot.wearable.app.LocationService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataSyncService;
import com.dalnotia.golfshot.wearable.events.AmbientModeChanged;
import com.dalnotia.golfshot.wearable.events.RoundInfoDeleted;
import com.dalnotia.golfshot2.R;

import de.greenrobot.event.EventBus;

/**
 * Pages between club selection and shot tracking for the current hole.
 */
public class TrackActivity extends LocationActivity implements GridViewPager.OnPageChangeListener {

    /**
     * Constants.
     */
    public static final String TAG = "TrackActivity";
    /**
     * The start pair names shared preference entries removed in finish, and the current pair names
     * the intent extras that carry the position given to start.
     */
    public static final String START_LAT = "start_lat";
    public static final String START_LON = "start_lon";
    public static final String CURRENT_LAT = "current_lat";
    public static final String CURRENT_LON = "current_lon";

    // Bundle keys.
    private static final String CLUB_ID = "club_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String CONTINUE_TRACKING = "continue_tracking";
    private static final String AUTO_TRACKING = "auto_tracking";

    private static final int PAGER_TIMER = 400;

    /**
     * Instance variables.
     */
    private String mClubId;
    private int mHoleNumber;
    private boolean mContinueTracking;
    private boolean mAutoTracking;
    private double mCurrentLat;
    private double mCurrentLon;
    private Fragment mCurrentlyVisibleFragment;
    private ViewPager2 mPager;
    private ViewTrackingPagerFragmentAdapter mAdapter;
    TabLayout tabLayout;

    /**
     * Requires context to be a LocationActivity, because it is cast for both
     * startActivityForResult and the slide transition; any other Context throws
     * ClassCastException. The caller gets RESULT_CANCELED under requestCode when the round is
     * deleted.
     */
    public static void start(Context context, int requestCode, int holeNumber, String clubId, double currentLat, double currentLon, boolean continueTracking, boolean autoTracking) {
        Intent intent = new Intent(context, TrackActivity.class);
        intent.putExtra(HOLE_NUMBER, holeNumber);
        intent.putExtra(CLUB_ID, clubId);
        intent.putExtra(CONTINUE_TRACKING, continueTracking);
        intent.putExtra(CURRENT_LAT, currentLat);
        intent.putExtra(CURRENT_LON, currentLon);
        intent.putExtra(AUTO_TRACKING, autoTracking);
        ((LocationActivity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_through_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_AppCompat);
        setContentView(R.layout.activity_view_pager);

        // Get extras.
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default: hole 0, a null club, both flags false and
        // a position of 0.0, 0.0.
        if (extras != null) {
            mHoleNumber = extras.getInt(HOLE_NUMBER);
            mClubId = extras.getString(CLUB_ID);
            mContinueTracking = extras.getBoolean(CONTINUE_TRACKING);
            mCurrentLat = extras.getDouble(CURRENT_LAT);
            mCurrentLon = extras.getDouble(CURRENT_LON);
            mAutoTracking = extras.getBoolean(AUTO_TRACKING);
        }

        // The adapter receives these values once; afterwards only the position changes, through
        // setCurrentLocation.
        mAdapter = new ViewTrackingPagerFragmentAdapter(this, mHoleNumber, mClubId,
                mContinueTracking, mAutoTracking);
        mPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        mPager.setAdapter(mAdapter);

        // If we are continuing tracking, set our current view.
        if (mContinueTracking) {
            // Uses the position from the extras, so a continued track opens on index 1 via an
            // animated scroll.
            showTrackingFragment(mCurrentLat, mCurrentLon);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ambient state is applied on every start because the ambient callbacks only fire on
        // transitions; when not ambient this requests the current location.
        if (isAmbient()) {
            enterAmbient();
        } else {
            exitAmbient();
        }

        // Update the notification.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Total holes is the front count plus the back count, each defaulting to 0, so 9 and 9
        // give 18 and no stored counts give 0 with an empty facility name.
        int holeCount = sharedPrefs.getInt("front_hole_count", 0) + sharedPrefs.getInt("back_hole_count", 0);
        String facilityName = sharedPrefs.getString("facility_name", "");
        WearableDataSyncService.updateNotification(this, holeCount, facilityName);
    }

    @Override
    public void finish() {
        // Removes the club id and start position on every finish, whatever the cause, so a later
        // launch does not read this selection from preferences; commit writes synchronously.
        super.finish();

        // Remove club selection.
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEditor.remove(CLUB_ID);
        prefsEditor.remove(START_LAT);
        prefsEditor.remove(START_LON);
        prefsEditor.commit();
    }

    /**
     * Defines what should occur when the user exits Ambient mode.
     */
    private void exitAmbient() {
        // Runs on each non-ambient start and each time ambient mode ends.
        LocationService.getCurrentLocation(this);
    }

    /**
     * Defines what should occur when the user enters Ambient mode.
     */
    private void enterAmbient() {

    }

    /**
     * Sets the current location and goes to the tracking fragment.
     */
    public void showTrackingFragment(double currentLat, double currentLon) {
        // The position reaches the adapter before the smooth scroll to index 1, the page this
        // activity treats as tracking.
        mAdapter.setCurrentLocation(currentLat, currentLon);
        mPager.setCurrentItem(1, true);
    }

    @Override
    public void onPageScrolled(int x, int y, float xOffset, float yOffset, int xOffsetPx, int yOffsetPx) {

    }

    @Override
    public void onPageSelected(int x, int y) {
        // Figure out which fragment is visible.
        if (y == 0) {
            // Row 0 maps to club selection; every other row is treated as the tracking page.
            setCurrentlyVisibleFragment(mAdapter.getClubSelectFragment());
        } else {
            setCurrentlyVisibleFragment(mAdapter.getTrackingFragment());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called when the RoundInfoDeleted is posted. This will remove the sticky event.
     *
     * @param roundInfoDeleted data regarding removal of a round
     */
    public void onEventMainThread(RoundInfoDeleted roundInfoDeleted) {
        // Close this activity as a Back button press since we are removing the current round.
        setResult(RESULT_CANCELED);
        // Removing the sticky event keeps it from being delivered again to later subscribers;
        // finish then clears the stored club selection.
        EventBus.getDefault().removeStickyEvent(RoundInfoDeleted.class);
        finish();
    }

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        // Each call builds a new inner callback, which uses this activity's methods and fields.
        return new TrackActivityAmbientCallback();
    }

    /**
     * Class for handling Ambient callbacks.
     */
    private class TrackActivityAmbientCallback extends AmbientModeSupport.AmbientCallback {

        @Override
        public void onEnterAmbient(Bundle ambientDetails) {
            // Entering posts the event before running enterAmbient, while exiting requests a
            // location first and posts afterwards.
            EventBus.getDefault().post(new AmbientModeChanged(true));
            enterAmbient();
        }

        @Override
        public void onExitAmbient() {
            exitAmbient();
            EventBus.getDefault().post(new AmbientModeChanged(false));
        }

        @Override
        public void onUpdateAmbient() {
            if (mCurrentlyVisibleFragment != null && mCurrentlyVisibleFragment.isVisible()) {

            }
        }

    }

    /**
     * Keeps track of which fragment is visible.
     */
    public void setCurrentlyVisibleFragment(Fragment fragment) {
        // Set from onPageSelected; the ambient update callback checks it for null before use.
        mCurrentlyVisibleFragment = fragment;
    }
}
