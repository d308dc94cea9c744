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
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * Activity hosting the course rating screen shown at the end of a round.
 */
public class RoundExperienceActivity extends BaseActivity {

    /**
     * These keys serve for both the launching Intent and the saved state, so both restore paths
     * read the same names.
     */
    private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    private static final String EXTRA_FACILITY_NAME = "facility_name";
    private static final String EXTRA_FRONT_COURSE_NAME = "front_course_name";
    private static final String EXTRA_BACK_COURSE_NAME = "back_course_name";
    private static final String EXTRA_HOLE_COUNT = "hole_count";

    private String mRoundGroupId;
    private String mFacilityName;
    private String mFrontCourseName;
    private String mBackCourseName;
    private int mHoleCount;


    /**
     * Start the Round End for a completed round.
     *
     * @param context The context to start from.
     * @param roundGroupId The group id.
     * @param facilityName The facility name.
     * @param frontCourseName The front nine name.
     * @param backCourseName The back nine name.
     * @param holeCount The hole count.
     */
    public static void start(Context context, String roundGroupId,
                             String facilityName,
                             String frontCourseName,
                             String backCourseName,
                             int holeCount) {
        Intent intent = new Intent(context, RoundExperienceActivity.class);
        intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
        intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
        intent.putExtra(EXTRA_FRONT_COURSE_NAME, frontCourseName);
        intent.putExtra(EXTRA_BACK_COURSE_NAME, backCourseName);
        intent.putExtra(EXTRA_HOLE_COUNT, holeCount);
        // The launch goes through startActivityLogged, which returns without starting
        // anything when the intent is null.
        startActivityLogged(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_pane);

        LogUtility.d("RoundExperienceActivity", "onCreate");

        // Make sure we have arguments sent to us either through a Bundle or with a launching
        // Intent
        if (savedInstanceState != null) {
            mRoundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_ID);
            mFacilityName = savedInstanceState.getString(EXTRA_FACILITY_NAME);
            mFrontCourseName = savedInstanceState.getString(EXTRA_FRONT_COURSE_NAME);
            mBackCourseName = savedInstanceState.getString(EXTRA_BACK_COURSE_NAME);
            mHoleCount = savedInstanceState.getInt(EXTRA_HOLE_COUNT);
        } else if (getIntent() != null) {
            mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_ID);
            mFacilityName = getIntent().getStringExtra(EXTRA_FACILITY_NAME);
            mFrontCourseName = getIntent().getStringExtra(EXTRA_FRONT_COURSE_NAME);
            mBackCourseName = getIntent().getStringExtra(EXTRA_BACK_COURSE_NAME);
            // A missing hole count reads as 0.
            mHoleCount = getIntent().getIntExtra(EXTRA_HOLE_COUNT, 0);
        }

        // Analytics tracking for roundend
        Tracker.trackScreenView(this, "RoundEnd");

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.rate_course);
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.container) == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // The fragment gets the same five values, whichever path supplied them.
            transaction.add(R.id.container, RoundExperienceFragment.newInstance(mRoundGroupId,
                    mFacilityName, mFrontCourseName, mBackCourseName, mHoleCount));
            transaction.commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fields are written under the extra keys before the superclass saves its own state.
        outState.putString(EXTRA_ROUND_GROUP_ID, mRoundGroupId);
        outState.putString(EXTRA_FACILITY_NAME, mFacilityName);
        outState.putString(EXTRA_FRONT_COURSE_NAME, mFrontCourseName);
        outState.putString(EXTRA_BACK_COURSE_NAME, mBackCourseName);
        outState.putInt(EXTRA_HOLE_COUNT, mHoleCount);
        super.onSaveInstanceState(outState);
    }

    // Logs the call through SafeDK and starts the activity unless the intent is null
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
