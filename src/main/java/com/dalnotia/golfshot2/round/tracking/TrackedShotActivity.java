/*
 * Hosts the shot-editing fragment for one tracked shot. start packs the shot's fields into an
 * Intent. onCreate reads them back, from the saved-instance Bundle after a recreation or from the
 * Intent on first launch. It then sets the up button and title and adds a TrackedShotFragment
 * built from those values. onSaveInstanceState writes the same fields under the same keys, so a
 * recreated activity rebuilds the same state.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

public class TrackedShotActivity extends BaseActivity {

    /**
     * Each key serves both as an Intent extra name and as a saved-state Bundle key, so the put and
     * get calls for a key must use the same type.
     */
    private static final String EXTRA_SHOT_ID = "shot_id";
    private static final String COURSE_ID = "course_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String CLUB_ID = "club_id";
    private static final String DIRECTION = "direction";
    private static final String YARDAGE = "yardage";
    private static final String START_LAT = "start_lat";
    private static final String START_LON = "start_lon";
    private static final String END_LAT = "end_lat";
    private static final String END_LON = "end_lon";
    private static final String ROUND_ID = "round_id";

    private long mShotId;
    private String mCourseId;
    private int mHoleNumber;
    private String mClubId;
    private String mDirection;
    private double mYardage;
    private double mStartLat;
    private double mStartLon;
    private double mEndLat;
    private double mEndLon;
    private String mRoundId;

    /**
     * Routes the launch through startActivityLogged, so the call is logged before the activity
     * starts.
     */
    public static void start(Context context, long shotId, String courseId, int holeNumber, String clubId, String direction,
                             double yardage, double startLat, double startLon, double endLat, double endLon, String roundId) {
        Intent intent = new Intent(context, TrackedShotActivity.class);
        intent.putExtra(EXTRA_SHOT_ID, shotId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(HOLE_NUMBER, holeNumber);
        intent.putExtra(CLUB_ID, clubId);
        intent.putExtra(DIRECTION, direction);
        intent.putExtra(YARDAGE, yardage);
        intent.putExtra(START_LAT, startLat);
        intent.putExtra(START_LON, startLon);
        intent.putExtra(END_LAT, endLat);
        intent.putExtra(END_LON, endLon);
        intent.putExtra(ROUND_ID, roundId);
        startActivityLogged(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_pane);

        // Saved state takes priority over the Intent. Nothing in this class changes these fields
        // after onCreate, so both sources hold the values from the first launch.
        if (savedInstanceState != null) {
            mShotId = savedInstanceState.getLong(EXTRA_SHOT_ID);
            mCourseId = savedInstanceState.getString(COURSE_ID);
            mHoleNumber = savedInstanceState.getInt(HOLE_NUMBER);
            mClubId = savedInstanceState.getString(CLUB_ID);
            mDirection = savedInstanceState.getString(DIRECTION);
            mYardage = savedInstanceState.getDouble(YARDAGE);
            mStartLat = savedInstanceState.getDouble(START_LAT);
            mStartLon = savedInstanceState.getDouble(START_LON);
            mEndLat = savedInstanceState.getDouble(END_LAT);
            mEndLon = savedInstanceState.getDouble(END_LON);
            mRoundId = savedInstanceState.getString(ROUND_ID);
        } else if (getIntent() != null) {
            // Missing extras fall back to -1 for the id, 0 for the numbers and null for the
            // strings.
            mShotId = getIntent().getLongExtra(EXTRA_SHOT_ID, -1);
            mCourseId = getIntent().getStringExtra(COURSE_ID);
            mHoleNumber = getIntent().getIntExtra(HOLE_NUMBER, 0);
            mClubId = getIntent().getStringExtra(CLUB_ID);
            mDirection = getIntent().getStringExtra(DIRECTION);
            mYardage = getIntent().getDoubleExtra(YARDAGE, 0);
            mStartLat = getIntent().getDoubleExtra(START_LAT, 0);
            mStartLon = getIntent().getDoubleExtra(START_LON, 0);
            mEndLat = getIntent().getDoubleExtra(END_LAT, 0);
            mEndLon = getIntent().getDoubleExtra(END_LON, 0);
            mRoundId = getIntent().getStringExtra(ROUND_ID);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.edit_shot));
        }

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the existing fragment into
        // R.id.container. Adding one only when none is found avoids stacking a second copy.
        if (fm.findFragmentById(R.id.container) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, TrackedShotFragment.newInstance(mShotId, mCourseId, mHoleNumber, mClubId, mDirection,
                    mYardage, mStartLat, mStartLon, mEndLat, mEndLon, mRoundId));
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Mirrors the keys and types read in onCreate; a field added there must be added here too,
        // or it is lost on recreation.
        outState.putLong(EXTRA_SHOT_ID, mShotId);
        outState.putString(COURSE_ID, mCourseId);
        outState.putInt(HOLE_NUMBER, mHoleNumber);
        outState.putString(CLUB_ID, mClubId);
        outState.putString(DIRECTION, mDirection);
        outState.putDouble(YARDAGE, mYardage);
        outState.putDouble(START_LAT, mStartLat);
        outState.putDouble(START_LON, mStartLon);
        outState.putDouble(END_LAT, mEndLat);
        outState.putDouble(END_LON, mEndLon);
        outState.putString(ROUND_ID, mRoundId);
        super.onSaveInstanceState(outState);
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
