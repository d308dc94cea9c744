/*
 * Shows tee time search results in a master-detail layout. A TeeTimesSearchResultsFragment fills
 * the master pane, and a TeeTimeDetailFragment for a chosen tee time fills the detail pane. The
 * search criteria arrive as launch extras from start, are kept in fields and are saved under the
 * same keys so the results fragment can be rebuilt after recreation. Results from activities,
 * dialog fragments and fragments all go through processResult, where a cancel from either fragment
 * finishes this activity with RESULT_FIRST_USER. restartSearchResultsLoader refreshes the list and
 * drops the detail, and setDetailActivity shows a new detail.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.teetimes.booking.TeeTimeDetailFragment;

public class TeeTimesSearchResultsActivity extends GolfshotActivity {

    public static final String TAG = "TeeTimesSearchResultsActivity";

    /**
     * These keys serve both as launch extras and as saved-state entries, so start, onCreate and
     * onSaveInstanceState must agree on them.
     */
    private static final String EXTRA_START_DATE = "start_date";
    private static final String EXTRA_END_DATE = "end_date";
    private static final String EXTRA_START_TIME = "start_time";
    private static final String EXTRA_END_TIME = "end_time";
    private static final String EXTRA_GOLFER_COUNT = "golfer_count";
    private static final String EXTRA_MIN_PRICE = "min_price";
    private static final String EXTRA_MAX_PRICE = "max_price";
    private static final String EXTRA_RADIUS = "radius";
    private static final String EXTRA_FAVORITES = "favorites";
    private static final String EXTRA_DEALS = "deals";
    private static final String EXTRA_COURSE_IDS = "course_ids";
    private static final String EXTRA_LOCATION = "location";

    private long mStartDate;
    private long mEndDate;
    private int mStartTime;
    private int mEndTime;
    private int mGolferCount;
    private int mMinPrice;
    private int mMaxPrice;
    private int mRadius;
    private boolean mFavorites;
    private boolean mDeals;
    private String[] mCourseIds;
    private GolfshotLocation mLocation;

    /**
     * Set in onCreate: found in the master pane after recreation, or newly created.
     */
    private TeeTimesSearchResultsFragment mSearchResultsFragment;
    /**
     * Assigned only in setDetailActivity, so after recreation it stays null even if a detail
     * fragment is restored in the detail pane.
     */
    private TeeTimeDetailFragment mTeeTimeDetailFragment;

    /**
     * Both request codes are handled the same way: only RESULT_CANCELED acts, finishing with
     * RESULT_FIRST_USER; any other result leaves the activity open.
     */
    private void processResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TeeTimesSearchFragment.SEARCH_RESULTS_REQUEST_CODE: // search results fragment
                if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_FIRST_USER);
                    finish();
                }
                break;
            case TeeTimesSearchResultsFragment.TEE_TIME_DETAIL_REQUEST_CODE: // tee time detail fragment
                if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_FIRST_USER);
                    finish();
                }
                break;
        }
    }

    /**
     * Packs every criterion into the intent under the EXTRA_ keys; location goes in as a
     * Parcelable and courseIds as a String array, and either may be null.
     */
    public static void start(Fragment fragment, long startDate, long endDate, int startTime, int endTime, int golferCount, int minPrice, int maxPrice, int radius, boolean favorites, boolean deals, String[] courseIds, GolfshotLocation location, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimesSearchResultsActivity.class);
        intent.putExtra(EXTRA_START_DATE, startDate);
        intent.putExtra(EXTRA_END_DATE, endDate);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_GOLFER_COUNT, golferCount);
        intent.putExtra(EXTRA_MIN_PRICE, minPrice);
        intent.putExtra(EXTRA_MAX_PRICE, maxPrice);
        intent.putExtra(EXTRA_RADIUS, radius);
        intent.putExtra(EXTRA_FAVORITES, favorites);
        intent.putExtra(EXTRA_DEALS, deals);
        intent.putExtra(EXTRA_COURSE_IDS, courseIds);
        intent.putExtra(EXTRA_LOCATION, location);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        processResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_detail);

        // Saved state is read first, so restored values are not replaced by the launch extras.
        if (savedInstanceState != null) {
            mStartDate = savedInstanceState.getLong(EXTRA_START_DATE);
            mEndDate = savedInstanceState.getLong(EXTRA_END_DATE);
            mStartTime = savedInstanceState.getInt(EXTRA_START_TIME);
            mEndTime = savedInstanceState.getInt(EXTRA_END_TIME);
            mGolferCount = savedInstanceState.getInt(EXTRA_GOLFER_COUNT);
            mMinPrice = savedInstanceState.getInt(EXTRA_MIN_PRICE);
            mMaxPrice = savedInstanceState.getInt(EXTRA_MAX_PRICE);
            mRadius = savedInstanceState.getInt(EXTRA_RADIUS);
            mFavorites = savedInstanceState.getBoolean(EXTRA_FAVORITES);
            mDeals = savedInstanceState.getBoolean(EXTRA_DEALS);
            mCourseIds = savedInstanceState.getStringArray(EXTRA_COURSE_IDS);
            mLocation = savedInstanceState.getParcelable(EXTRA_LOCATION);
        } else if (getIntent() != null) {
            // Missing extras give -1 for both dates, 0 for the numeric criteria, false for the
            // flags and null for courseIds and location.
            mStartDate = getIntent().getLongExtra(EXTRA_START_DATE, -1L);
            mEndDate = getIntent().getLongExtra(EXTRA_END_DATE, -1L);
            mStartTime = getIntent().getIntExtra(EXTRA_START_TIME, 0);
            mEndTime = getIntent().getIntExtra(EXTRA_END_TIME, 0);
            mGolferCount = getIntent().getIntExtra(EXTRA_GOLFER_COUNT, 0);
            mMinPrice = getIntent().getIntExtra(EXTRA_MIN_PRICE, 0);
            mMaxPrice = getIntent().getIntExtra(EXTRA_MAX_PRICE, 0);
            mRadius = getIntent().getIntExtra(EXTRA_RADIUS, 0);
            mFavorites = getIntent().getBooleanExtra(EXTRA_FAVORITES, false);
            mDeals = getIntent().getBooleanExtra(EXTRA_DEALS, false);
            mCourseIds = getIntent().getStringArrayExtra(EXTRA_COURSE_IDS);
            mLocation = getIntent().getParcelableExtra(EXTRA_LOCATION);
        }

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the results fragment in the
        // master pane, so it is looked up here instead of adding a second one.
        if (savedInstanceState != null) {
            mSearchResultsFragment = (TeeTimesSearchResultsFragment) manager.findFragmentById(R.id.master);
        }
        // A new results fragment is added when none was found, including on first launch;
        // SEARCH_RESULTS_REQUEST_CODE is the code processResult checks for its results.
        if (mSearchResultsFragment == null) {
            mSearchResultsFragment = TeeTimesSearchResultsFragment.newInstance(mStartDate, mEndDate, mStartTime, mEndTime, mGolferCount, mMinPrice, mMaxPrice, mRadius, mFavorites, mDeals, mCourseIds, mLocation, null, TeeTimesSearchFragment.SEARCH_RESULTS_REQUEST_CODE);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.master, mSearchResultsFragment);
            transaction.commit();
        }
    }

    @Override
    public void onDialogFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onDialogFragmentResult(requestCode, resultCode, data);
        processResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        processResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every criterion is saved so onCreate can rebuild the results fragment with the same
        // search if it has to create a new one.
        outState.putLong(EXTRA_START_DATE, mStartDate);
        outState.putLong(EXTRA_END_DATE, mEndDate);
        outState.putInt(EXTRA_START_TIME, mStartTime);
        outState.putInt(EXTRA_END_TIME, mEndTime);
        outState.putInt(EXTRA_GOLFER_COUNT, mGolferCount);
        outState.putInt(EXTRA_MIN_PRICE, mMinPrice);
        outState.putInt(EXTRA_MAX_PRICE, mMaxPrice);
        outState.putInt(EXTRA_RADIUS, mRadius);
        outState.putBoolean(EXTRA_FAVORITES, mFavorites);
        outState.putBoolean(EXTRA_DEALS, mDeals);
        outState.putStringArray(EXTRA_COURSE_IDS, mCourseIds);
        outState.putParcelable(EXTRA_LOCATION, mLocation);

        super.onSaveInstanceState(outState);
    }

    /**
     * Acts only while the results fragment is attached. Any attached detail fragment is removed
     * first, then the results fragment restarts its query loader.
     */
    public void restartSearchResultsLoader() {
        if (mSearchResultsFragment != null && mSearchResultsFragment.isAdded()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (mTeeTimeDetailFragment != null && mTeeTimeDetailFragment.isAdded()) {
                transaction.remove(mTeeTimeDetailFragment);
                transaction.commit();
            }

            mSearchResultsFragment.restartQueryLoader();
        }
    }


    /**
     * The arguments are built on the calling thread from the model's fields, including the
     * caller's requestCode, while the fragment swap runs on the UI thread.
     */
    public void setDetailActivity(@NonNull TeeTimeModel teeTimeModel, int requestCode) {
        // Construct the new fragment and give it the corresponding data.
        final Bundle extras = TeeTimeDetailFragment.getArguments(teeTimeModel.teeTimeId, teeTimeModel.courseId, teeTimeModel.displayName, teeTimeModel.city, teeTimeModel.region, requestCode, teeTimeModel.isFavorite, teeTimeModel.facilityName, teeTimeModel.isDeal);

        // runOnUiThread runs the Runnable immediately when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The new fragment gets TEE_TIME_DETAIL_REQUEST_CODE, the code processResult
                // checks, while the requestCode parameter only goes into its arguments. Replacing
                // the detail pane removes whatever fragment was there before.
                mTeeTimeDetailFragment = TeeTimeDetailFragment.newInstance(extras, TeeTimesSearchResultsFragment.TEE_TIME_DETAIL_REQUEST_CODE);
                transaction.replace(R.id.detail, mTeeTimeDetailFragment, TeeTimeDetailFragment.TAG);
                transaction.commit();
            }
        });
    }

}
