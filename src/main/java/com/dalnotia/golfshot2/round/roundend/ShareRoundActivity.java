/*
 * Hosts the share screen shown once a round is over. onCreate stops the location service and, when
 * it is running, the caddie service, records a screen view, and sets the action bar title with up
 * navigation. It then fills eight round fields from saved state if present, else from the
 * launching intent built by start. It adds ShareRoundFragment with those fields only on first
 * creation. onSaveInstanceState writes the same fields under the same keys, so a recreated
 * activity reads back what it had.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.tracking.Tracker;

public class ShareRoundActivity extends BaseActivity {

    public static final String TAG = "ShareRoundActivity";

    /**
     * Keys shared by start, onCreate and onSaveInstanceState; changing one in only one place loses
     * that field on launch or on recreation.
     */
    private static final String EXTRA_ROUND_GROUP_UID = "round_group_uid";
    private static final String EXTRA_COURSE_NAME = "course_name";
    private static final String EXTRA_FACILITY_NAME = "facility_name";
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_HOLE_COUNT = "hole_count";
    private static final String ROUND_ID = "round_id";
    private static final String NAME = "name";
    private static final String SCORE = "score";

    private String mRoundGroupId;
    private String mRoundId;
    private String mName;
    private int mScore;
    private String mFacilityName;
    private String mCourseName;
    private long mDate;
    private int mHoleCount;

    /**
     * The date is a long and is passed unchanged to ShareRoundFragment, which turns it into a
     * Date.
     */
    public static void start(Context context, String roundGroup, String roundId, String name, int score, String facilityName, String courseName, long date, int holeCount) {
        Intent starter = new Intent(context, ShareRoundActivity.class);
        starter.putExtra(EXTRA_ROUND_GROUP_UID, roundGroup);
        starter.putExtra(ROUND_ID, roundId);
        starter.putExtra(NAME, name);
        starter.putExtra(SCORE, score);
        starter.putExtra(EXTRA_FACILITY_NAME, facilityName);
        starter.putExtra(EXTRA_COURSE_NAME, courseName);
        starter.putExtra(EXTRA_DATE, date);
        starter.putExtra(EXTRA_HOLE_COUNT, holeCount);
        startActivityLogged(context, starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The single-pane layout supplies the container view that the fragment is added to.
        setContentView(R.layout.activity_single_pane);

        // Stop the location service - we are done with it
        LocationService.stop(this);

        // Stop the caddie service if it is running
        if(CaddieService.IS_RUNNING) CaddieService.stop(this);

        Tracker.trackScreenView(this, "RoundShare");

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.share_round);
        }

        // Saved state takes priority over the intent, so after recreation the fields are the ones
        // last saved, not values re-read from the intent.
        if(savedInstanceState != null) {

            mRoundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_UID);
            mRoundId = savedInstanceState.getString(ROUND_ID);
            mName = savedInstanceState.getString(NAME);
            mScore = savedInstanceState.getInt(SCORE);
            mFacilityName = savedInstanceState.getString(EXTRA_FACILITY_NAME);
            mCourseName = savedInstanceState.getString(EXTRA_COURSE_NAME);
            mDate = savedInstanceState.getLong(EXTRA_DATE);
            mHoleCount = savedInstanceState.getInt(EXTRA_HOLE_COUNT);

        } else if(getIntent() != null) {

            mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_UID);
            mRoundId = getIntent().getStringExtra(ROUND_ID);
            mName = getIntent().getStringExtra(NAME);
            // Missing extras come back as null strings and zero numbers; a missing date becomes
            // 0L, the start of the epoch. ShareRoundFragment throws if the round group or facility
            // name is null.
            mScore = getIntent().getIntExtra(SCORE, 0);
            mFacilityName = getIntent().getStringExtra(EXTRA_FACILITY_NAME);
            mCourseName = getIntent().getStringExtra(EXTRA_COURSE_NAME);
            mDate = getIntent().getLongExtra(EXTRA_DATE, 0L);
            mHoleCount = getIntent().getIntExtra(EXTRA_HOLE_COUNT, 0);

        }

        // On recreation the fragment manager restores the existing fragment into the container, so
        // adding another here would stack a second copy.
        if(savedInstanceState == null) {
            ShareRoundFragment fragment = ShareRoundFragment.newInstance(mRoundGroupId, mRoundId, mName, mScore, mFacilityName, mCourseName, mDate, mHoleCount);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outInstanceState) {
        outInstanceState.putString(EXTRA_ROUND_GROUP_UID, mRoundGroupId);
        outInstanceState.putString(ROUND_ID, mRoundId);
        outInstanceState.putString(NAME, mName);
        outInstanceState.putInt(SCORE, mScore);
        outInstanceState.putString(EXTRA_FACILITY_NAME, mFacilityName);
        outInstanceState.putString(EXTRA_COURSE_NAME, mCourseName);
        outInstanceState.putLong(EXTRA_DATE, mDate);
        outInstanceState.putInt(EXTRA_HOLE_COUNT, mHoleCount);
        super.onSaveInstanceState(outInstanceState);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
