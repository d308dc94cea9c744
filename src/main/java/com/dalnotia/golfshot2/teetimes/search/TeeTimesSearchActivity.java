/*
 * Hosts one TeeTimesSearchFragment in a single-pane layout. The fragment is configured by the
 * search type and optional facility details that the static start helpers put in the launch
 * intent. onCreate reads those values from saved state if present, otherwise from the intent, and
 * onSaveInstanceState writes them back under the same keys so a recreated activity rebuilds the
 * same search. Results reported by child activities, dialog fragments and fragments all pass
 * through processResult, which can finish this activity and hand the outcome to its caller. Back
 * and up navigation also restore the action bar title when a location selection fragment is
 * showing.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacility;

public class TeeTimesSearchActivity extends BaseActivity {

    public static final String TAG = "TeeTimesSearchActivity";

    /**
     * Given to every search fragment this activity creates; processResult matches it when that
     * fragment reports back.
     */
    private static final int TEE_TIMES_FRAGMENT_SEARCH_REQUEST_CODE = 2;

    /**
     * Each key names both a launch extra and a saved-state entry, so the start helpers, onCreate
     * and onSaveInstanceState must use the same set.
     */
    private static final String TYPE = "type";
    private static final String COURSE_ID = "course_id";
    private static final String DISPLAY_NAME = "display_name";
    private static final String DISTANCE = "distance";
    private static final String CITY = "city";
    private static final String REGION = "region";
    private static final String FROM_ROUND_END = "from_round_end";

    private int mType;
    private String mCourseId;
    private String mDisplayName;
    private double mDistance;
    private String mCity;
    private String mRegion;
    private boolean mFromRoundEnd;

    public GolfshotLocation currentLocation;

    /**
     * Shared by onActivityResult, onDialogFragmentResult and onFragmentResult. For the search
     * fragment's code, RESULT_OK and RESULT_FIRST_USER are passed on unchanged and close this
     * activity; any other result, such as RESULT_CANCELED, leaves it open.
     */
    private void processResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TEE_TIMES_FRAGMENT_SEARCH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == Activity.RESULT_FIRST_USER) { // Reset
                    setResult(Activity.RESULT_FIRST_USER);
                    finish();
                }
                break;
            // For request code 401 only RESULT_OK closes the activity; other results are ignored.
            case 401:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Sets only the type, so onCreate leaves the course fields null and the distance 0.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimesSearchActivity.class);
        intent.putExtra(TYPE, TeeTimesSearchFragment.SearchType.DEFAULT);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start, but with the DEALS type, which makes onCreate build the fragment through
     * newDealsInstance.
     */
    public static void startDeals(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimesSearchActivity.class);
        intent.putExtra(TYPE, TeeTimesSearchFragment.SearchType.DEALS);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the facility's id, name, distance, city and region into the intent. COURSE and
     * ROUND_END share one branch in onCreate, so both lead to the same fragment factory call;
     * fromRoundEnd is also passed to the fragment as its own argument.
     */
    public static void start(Fragment fragment, TeeTimesFacility facility, int requestCode, boolean fromRoundEnd) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimesSearchActivity.class);
        intent.putExtra(COURSE_ID, facility.getUniqueId());
        intent.putExtra(DISPLAY_NAME, facility.getName());
        intent.putExtra(DISTANCE, facility.getDistance());
        intent.putExtra(CITY, facility.getCity());
        intent.putExtra(REGION, facility.getRegion());
        intent.putExtra(FROM_ROUND_END, fromRoundEnd);

        if (fromRoundEnd) {
            intent.putExtra(TYPE, TeeTimesSearchFragment.SearchType.ROUND_END);
        } else {
            intent.putExtra(TYPE, TeeTimesSearchFragment.SearchType.COURSE);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the result is routed through processResult like fragment
        // results.
        super.onActivityResult(requestCode, resultCode, data);
        processResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment locationSelectionFragment = getSupportFragmentManager().findFragmentByTag(LocationSelectionFragment.TAG);

        // When the location selection fragment is present, the reverse slide animation is
        // requested and the up arrow and search title are set before the default back handling
        // runs.
        if (locationSelectionFragment != null) {
            overridePendingTransition(R.anim.in_left, R.anim.out_right);
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.search_tee_times));
            }
        }

        // Runs in both cases, so back always continues to the default handling after any title
        // reset.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.search_tee_times);
        }

        // Saved state is checked first, so values restored after recreation are not replaced by
        // the launch extras.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt(TYPE);
            mCourseId = savedInstanceState.getString(COURSE_ID);
            mDisplayName = savedInstanceState.getString(DISPLAY_NAME);
            mDistance = savedInstanceState.getDouble(DISTANCE);
            mCity = savedInstanceState.getString(CITY);
            mRegion = savedInstanceState.getString(REGION);
            mFromRoundEnd = savedInstanceState.getBoolean(FROM_ROUND_END);
        } else if (getIntent() != null) {
            // A missing type falls back to DEFAULT and a missing distance to 0.
            mType = getIntent().getIntExtra(TYPE, TeeTimesSearchFragment.SearchType.DEFAULT);
            mCourseId = getIntent().getStringExtra(COURSE_ID);
            mDisplayName = getIntent().getStringExtra(DISPLAY_NAME);
            mDistance = getIntent().getDoubleExtra(DISTANCE, 0);
            mCity = getIntent().getStringExtra(CITY);
            mRegion = getIntent().getStringExtra(REGION);
            mFromRoundEnd = getIntent().getBooleanExtra(FROM_ROUND_END, false);
        }

        // A search fragment the system restored is kept; otherwise one is added with a fixed tag.
        // Any other type leaves the container empty.
        if (getSupportFragmentManager().findFragmentByTag(TeeTimesSearchFragment.TAG) == null) switch (mType) {
            case TeeTimesSearchFragment.SearchType.DEFAULT: {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container, TeeTimesSearchFragment.newInstance(null, TEE_TIMES_FRAGMENT_SEARCH_REQUEST_CODE), TeeTimesSearchFragment.TAG);
                transaction.commit();
            }
            break;
            case TeeTimesSearchFragment.SearchType.DEALS: {
                // Search for a tee time deal...
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container, TeeTimesSearchFragment.newDealsInstance(null, TEE_TIMES_FRAGMENT_SEARCH_REQUEST_CODE), TeeTimesSearchFragment.TAG);
                transaction.commit();
            }
            break;
            case TeeTimesSearchFragment.SearchType.COURSE:
            case TeeTimesSearchFragment.SearchType.ROUND_END: {
                // Search for a tee time at a specific facility.
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The fields read above go straight to the fragment, so a facility search depends
                // on the values set by the facility start helper.
                transaction.replace(R.id.container, TeeTimesSearchFragment.newInstance(null, TEE_TIMES_FRAGMENT_SEARCH_REQUEST_CODE, mCourseId, mDisplayName, mDistance, mCity, mRegion, mFromRoundEnd), TeeTimesSearchFragment.TAG);
                transaction.commit();
            }
            break;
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
    public boolean onOptionsItemSelected(MenuItem item) {

        // The sort item is left to the superclass; every other item, including the up arrow, is
        // handled as a step back.
        if (item.getItemId() == R.id.sort) {
            return super.onOptionsItemSelected(item);
        }

        final Fragment locationSelectionFragment = getSupportFragmentManager().findFragmentByTag(LocationSelectionFragment.TAG);
        if (locationSelectionFragment != null) {
            // The location selection fragment is removed explicitly in addition to the back-stack
            // pop below.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(locationSelectionFragment);
            transaction.commit();
        }

        // popBackStack is asynchronous, so the fragment change takes effect after this method
        // returns; the title check below sees the title as it is now.
        getSupportFragmentManager().popBackStack();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // If the current title equals the tee time search string or the deals search string,
            // the activity finishes; otherwise the title is set back to the tee time search string
            // and the up arrow is kept.
            if ((actionBar.getTitle() != null && actionBar.getTitle().equals(getString(R.string.search_tee_times)))
                    || (actionBar.getTitle() != null && actionBar.getTitle().equals(getString(R.string.search_deals)))) {
                finish();
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.search_tee_times);
            }
        }

        // Always reports the event as consumed for items other than sort.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores every field under the key onCreate reads back, including the type that picks
        // which fragment is built.
        outState.putInt(TYPE, mType);
        outState.putString(COURSE_ID, mCourseId);
        outState.putString(DISPLAY_NAME, mDisplayName);
        outState.putDouble(DISTANCE, mDistance);
        outState.putString(CITY, mCity);
        outState.putString(REGION, mRegion);
        outState.putBoolean(FROM_ROUND_END, mFromRoundEnd);

        super.onSaveInstanceState(outState);
    }

}
