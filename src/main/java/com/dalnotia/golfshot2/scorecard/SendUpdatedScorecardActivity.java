/*
 * Hosts a single-pane screen for reporting course changes and hands nine course and location
 * values on to SendUpdatedScorecardFragment. Callers launch it through start, which packs the
 * values into intent extras. onCreate reads them back from the intent on a first launch, or from
 * the bundle that onSaveInstanceState wrote after a recreation. Leaving by the back button or the
 * action bar's up arrow opens a confirmation dialog, and the activity finishes only if the user
 * picks the discard option.
 */
package com.dalnotia.golfshot2.scorecard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

public class SendUpdatedScorecardActivity extends BaseActivity {
    /**
     * These keys name both the intent extras and the saved-state entries, so renaming one breaks
     * the round trip between start, onSaveInstanceState and onCreate.
     */
    private static final String EXTRA_BACK_COURSE_ID = "back_course_id";
    private static final String EXTRA_BACK_COURSE_NAME = "back_course_name";
    private static final String EXTRA_CITY = "city";
    private static final String EXTRA_COUNTRY = "country";
    private static final String EXTRA_FACILITY_NAME = "facility_name";
    private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
    private static final String EXTRA_FRONT_COURSE_NAME = "front_course_name";
    private static final String EXTRA_NUM_HOLES = "num_holes";
    private static final String EXTRA_STATE = "state";

    private String mBackCourseId;
    private String mBackCourseName;
    private String mCity;
    private String mCountry;
    private String mFacilityName;
    private String mFrontCourseId;
    private String mFrontCourseName;
    /**
     * Ends up 0 when the value is missing, because getIntExtra is given 0 as its fallback and
     * Bundle.getInt returns 0 for an absent key.
     */
    private int mNumHoles;
    private String mState;

    /**
     * The positive button finishes the activity, while the negative button has a null listener, so
     * it only dismisses the dialog and the user stays on the form.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.course_changes_dialog);
        builder.setPositiveButton(R.string.discard_and_go_back, (dialog, which) -> finish());
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Each argument is stored under its own extra key; a null string is stored as null and read
     * back as null in onCreate.
     */
    public static void start(Context context, String frontCourseId, String backCourseId, int numHoles, String facilityName, String frontCourseName, String backCourseName, String city, String state, String country) {
        Intent intent = new Intent(context, SendUpdatedScorecardActivity.class);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        intent.putExtra(EXTRA_NUM_HOLES, numHoles);
        intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
        intent.putExtra(EXTRA_FRONT_COURSE_NAME, frontCourseName);
        intent.putExtra(EXTRA_BACK_COURSE_NAME, backCourseName);
        intent.putExtra(EXTRA_CITY, city);
        intent.putExtra(EXTRA_STATE, state);
        intent.putExtra(EXTRA_COUNTRY, country);
        startActivityLogged(context, intent);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's discard button calls finish.
        showAlertDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        // After a recreation the fields come from the bundle written in onSaveInstanceState rather
        // than from the intent.
        if (savedInstanceState != null) {
            mFrontCourseId = savedInstanceState.getString(EXTRA_FRONT_COURSE_ID);
            mBackCourseId = savedInstanceState.getString(EXTRA_BACK_COURSE_ID);
            mNumHoles = savedInstanceState.getInt(EXTRA_NUM_HOLES);
            mFacilityName = savedInstanceState.getString(EXTRA_FACILITY_NAME);
            mFrontCourseName = savedInstanceState.getString(EXTRA_FRONT_COURSE_NAME);
            mBackCourseName = savedInstanceState.getString(EXTRA_BACK_COURSE_NAME);
            mCity = savedInstanceState.getString(EXTRA_CITY);
            mState = savedInstanceState.getString(EXTRA_STATE);
            mCountry = savedInstanceState.getString(EXTRA_COUNTRY);
        } else {
            // With no intent, every string field stays null and mNumHoles stays 0, and the
            // fragment is still created with those values below.
            if (getIntent() != null) {
                mFrontCourseId = getIntent().getStringExtra(EXTRA_FRONT_COURSE_ID);
                mBackCourseId = getIntent().getStringExtra(EXTRA_BACK_COURSE_ID);
                mNumHoles = getIntent().getIntExtra(EXTRA_NUM_HOLES, 0);
                mFacilityName = getIntent().getStringExtra(EXTRA_FACILITY_NAME);
                mFrontCourseName = getIntent().getStringExtra(EXTRA_FRONT_COURSE_NAME);
                mBackCourseName = getIntent().getStringExtra(EXTRA_BACK_COURSE_NAME);
                mCity = getIntent().getStringExtra(EXTRA_CITY);
                mState = getIntent().getStringExtra(EXTRA_STATE);
                mCountry = getIntent().getStringExtra(EXTRA_COUNTRY);
            }
        }
        Tracker.trackScreenView(this, "RoundEnd");
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the title and
        // up arrow are set only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.report_course_changes);
        }
        // Runs only on the first create; after recreation the restored fragment keeps its state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, SendUpdatedScorecardFragment.newInstance(mFrontCourseId, mBackCourseId, mNumHoles, mFacilityName, mFrontCourseName, mBackCourseName, mCity, mState, mCountry));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the up arrow go to the superclass unchanged.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Closes the soft keyboard before the dialog appears; this needs both a focused view, for
        // its window token, and the input method service.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(getCurrentFocus() == null || manager == null)) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        showAlertDialog();
        // Returning true marks the up press as handled, so default up navigation does not also
        // run.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same keys that onCreate reads, so each of the nine values survives
        // recreation.
        outState.putString(EXTRA_FRONT_COURSE_ID, mFrontCourseId);
        outState.putString(EXTRA_BACK_COURSE_ID, mBackCourseId);
        outState.putInt(EXTRA_NUM_HOLES, mNumHoles);
        outState.putString(EXTRA_FACILITY_NAME, mFacilityName);
        outState.putString(EXTRA_FRONT_COURSE_NAME, mFrontCourseName);
        outState.putString(EXTRA_BACK_COURSE_NAME, mBackCourseName);
        outState.putString(EXTRA_CITY, mCity);
        outState.putString(EXTRA_STATE, mState);
        outState.putString(EXTRA_COUNTRY, mCountry);
        super.onSaveInstanceState(outState);
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityLogged(Context context, Intent intent) {
        // Logs a fixed debug message before the null check, so the message is written even when no
        // activity is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
