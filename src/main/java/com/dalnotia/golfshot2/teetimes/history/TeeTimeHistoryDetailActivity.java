/*
 * Shows one tee time reservation by hosting a single detail fragment in a one-pane layout. Callers
 * use start, which packs the reservation and course details into intent extras. onCreate fills the
 * fields from saved state when the activity is being recreated, and from the intent otherwise, and
 * then passes them to the fragment. onSaveInstanceState writes the same fields under the same
 * keys, so the values survive recreation even though the intent is read only on first creation.
 */
package com.dalnotia.golfshot2.teetimes.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;

/**
 * View a single tee time reservation.
 */
public class TeeTimeHistoryDetailActivity extends GolfshotActivity {

    public static final String TAG = TeeTimeHistoryDetailActivity.class.getSimpleName();

    /**
     * Each key names both an intent extra and a saved-state entry, so start, onCreate and
     * onSaveInstanceState must use the same constants.
     */
    private static final String RESERVATION_ID = "reservation_id";
    private static final String COURSE_UNIQUE_ID = "course_unique_id";
    private static final String TEE_TIME_UNIQUE_ID = "tee_time_unique_id";
    private static final String STATUS = "status";
    private static final String NAME = "name";
    private static final String CITY = "city";
    private static final String REGION = "region";
    private static final String GOLFER_COUNT = "golfer_count";
    private static final String IS_FAVORITE = "is_favorite";

    private String mTeeTimeId;
    private String mReservationId;
    private String mCourseUniqueId;
    private String mName;
    private String mCity;
    private String mRegion;
    private int mGolferCount;
    private String mStatus;
    private boolean mIsFavorite;

    public static void start(Context context,
                             String teeTimeUniqueId,
                             String reservationId,
                             String courseUniqueId,
                             String courseName,
                             String courseAddressCity,
                             String courseAddressRegion,
                             int golferCount,
                             String status,
                             boolean isFavorite) {
        // The extras written here are the ones onCreate reads back when the activity is first
        // created.
        Intent intent = new Intent(context, TeeTimeHistoryDetailActivity.class);
        intent.putExtra(TEE_TIME_UNIQUE_ID, teeTimeUniqueId);
        intent.putExtra(RESERVATION_ID, reservationId);
        intent.putExtra(COURSE_UNIQUE_ID, courseUniqueId);
        intent.putExtra(NAME, courseName);
        intent.putExtra(CITY, courseAddressCity);
        intent.putExtra(REGION, courseAddressRegion);
        intent.putExtra(GOLFER_COUNT, golferCount);
        intent.putExtra(STATUS, status);
        intent.putExtra(IS_FAVORITE, isFavorite);
        safeStartActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        // Restored state takes precedence, so a recreated activity keeps the values it saved
        // rather than rereading the intent.
        if (savedInstanceState != null) {
            mTeeTimeId = savedInstanceState.getString(TEE_TIME_UNIQUE_ID);
            mReservationId = savedInstanceState.getString(RESERVATION_ID);
            mCourseUniqueId = savedInstanceState.getString(COURSE_UNIQUE_ID);
            mName = savedInstanceState.getString(NAME);
            mCity = savedInstanceState.getString(CITY);
            mRegion = savedInstanceState.getString(REGION);
            mGolferCount = savedInstanceState.getInt(GOLFER_COUNT);
            mStatus = savedInstanceState.getString(STATUS);
            mIsFavorite = savedInstanceState.getBoolean(IS_FAVORITE);
        }
        else if (getIntent() != null) {
            mTeeTimeId = getIntent().getStringExtra(TEE_TIME_UNIQUE_ID);
            mReservationId = getIntent().getStringExtra(RESERVATION_ID);
            mCourseUniqueId = getIntent().getStringExtra(COURSE_UNIQUE_ID);
            mName = getIntent().getStringExtra(NAME);
            mCity = getIntent().getStringExtra(CITY);
            mRegion = getIntent().getStringExtra(REGION);
            // A missing golfer count reads as 0 and a missing favorite flag as false; missing
            // strings stay null.
            mGolferCount = getIntent().getIntExtra(GOLFER_COUNT, 0);
            mStatus = getIntent().getStringExtra(STATUS);
            mIsFavorite = getIntent().getBooleanExtra(IS_FAVORITE, false);
        }

        // Insert single fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment is built on every create, but it is added only when the container is empty.
        TeeTimeHistoryDetailFragment fragment = TeeTimeHistoryDetailFragment.newInstance(
                mTeeTimeId,
                mReservationId,
                mCourseUniqueId,
                mName,
                mCity,
                mRegion,
                mGolferCount,
                mStatus,
                mIsFavorite);
        // After recreation the system has already restored the earlier fragment into the
        // container, so adding this one would stack a second copy.
        if (fm.findFragmentById(R.id.container) == null) {
            ft.add(R.id.container, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These writes mirror the reads in onCreate key for key.
        outState.putString(TEE_TIME_UNIQUE_ID, mTeeTimeId);
        outState.putString(RESERVATION_ID, mReservationId);
        outState.putString(COURSE_UNIQUE_ID, mCourseUniqueId);
        outState.putString(NAME, mName);
        outState.putString(CITY, mCity);
        outState.putString(REGION, mRegion);
        outState.putInt(GOLFER_COUNT, mGolferCount);
        outState.putString(STATUS, mStatus);
        outState.putBoolean(IS_FAVORITE, mIsFavorite);
        super.onSaveInstanceState(outState);
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void safeStartActivity(Context context, Intent intent) {
        // The call is logged through the imported Logger before any check, so it is recorded even
        // when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything; start always passes a non-null one.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
