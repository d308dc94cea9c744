/*
 * Hosts HandicapsPostNewScoreFragment in a single-pane layout, giving it the launching intent's
 * extras as arguments, and finishes when that fragment reports a result for POST_SCORE. start
 * launches it with an action and facility extras; a later intent with ACTION_FACILITY_SELECTED is
 * routed through onNewIntent into the existing fragment instead of rebuilding it. One getIntent
 * overload carries no extras and the other carries the full argument set built by the fragment's
 * getArgs.
 */
package com.dalnotia.golfshot2.handicaps.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class HandicapsPostNewScoreActivity extends BaseActivity {
    public static final String ACTION_FACILITY_SELECTED = "action_facility_selected";
    private static final String EXTRA_FACILITY_ID = "facility_id";
    private static final String EXTRA_FACILITY_NAME = "facility_name";
    private static final String EXTRA_FACILITY_CITY = "facility_city";
    private static final String EXTRA_FACILITY_STATE = "facility_state";

    /**
     * Request code for the hosted fragment. Both result callbacks ignore any other code.
     */
    private static final int POST_SCORE = 100;

    /**
     * Set in onCreate, either from the fragment manager after recreation or to a new instance, and
     * used by onNewIntent.
     */
    HandicapsPostNewScoreFragment fragment;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, HandicapsPostNewScoreActivity.class);
        return intent;
    }

    /**
     * The extra keys written here are the ones onNewIntent reads back when the action is
     * ACTION_FACILITY_SELECTED.
     */
    public static void start(Context context, String action, String facilityId, String facilityName, String facilityCity, String facilityState) {
        Intent intent = new Intent(context, HandicapsPostNewScoreActivity.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_FACILITY_ID, facilityId);
        intent.putExtra(EXTRA_FACILITY_NAME, facilityName);
        intent.putExtra(EXTRA_FACILITY_CITY, facilityCity);
        intent.putExtra(EXTRA_FACILITY_STATE, facilityState);
        startActivityLogged(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.post_new_score);
        }
        // After recreation the fragment manager has already restored the fragment in
        // R.id.container, so it is reused rather than adding a second copy.
        if (savedState != null) {
            fragment = (HandicapsPostNewScoreFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (fragment == null) {
            // No target fragment is given; the result is matched to this activity by the
            // POST_SCORE request code.
            fragment = HandicapsPostNewScoreFragment.newInstance(getIntent().getExtras(), null, POST_SCORE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onDialogFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onDialogFragmentResult(requestCode, resultCode, data);
        // Any result for POST_SCORE finishes the activity; only RESULT_OK is passed on, otherwise
        // the caller gets the activity's default RESULT_CANCELED.
        if (requestCode == POST_SCORE) {
            // Pass the result back to the parent activity, if any.
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Same handling as onDialogFragmentResult, for results reported by a fragment that is not
        // shown as a dialog.
        if (requestCode == POST_SCORE) {
            // Pass the result back to the parent activity, if any.
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new facility is applied only when the fragment is added and visible; otherwise the
        // intent is ignored.
        if (intent != null) {
            // Determine what to do with the intent.
            String action = intent.getAction();
            // ACTION_FACILITY_SELECTED indicates the user selected a facility.
            if (StringUtils.equals(action, ACTION_FACILITY_SELECTED)
                    && fragment.isVisible() && fragment.isAdded()) {
                String facilityName = intent.getStringExtra(HandicapsPostNewScoreActivity.EXTRA_FACILITY_NAME);
                String facilityId = intent.getStringExtra(HandicapsPostNewScoreActivity.EXTRA_FACILITY_ID);
                String facilityCity = intent.getStringExtra(HandicapsPostNewScoreActivity.EXTRA_FACILITY_CITY);
                String facilityState = intent.getStringExtra(HandicapsPostNewScoreActivity.EXTRA_FACILITY_STATE);
                fragment.updateFacilityConfiguration(facilityName, facilityId, facilityCity, facilityState);
            }
        }
    }

    /**
     * Builds an intent that opens the fragment prefilled with an existing score's values, all
     * packed by HandicapsPostNewScoreFragment.getArgs.
     */
    public static Intent getIntent(Context context, String roundGroupUid, String facilityId,
                                   String facilityName, String facilityCity, String facilityState,
                                   String frontTeeBox, String backTeeBox,
                                   String frontTeeId, String backTeeId,
                                   String frontCourseName, String backCourseName,
                                   String courseId, double courseRating, int slopeRating,
                                   String userText, String tournamentText, String comments,
                                   double differential, int holes, long date,
                                   int esc, int score, int par) {
        Intent intent = new Intent(context, HandicapsPostNewScoreActivity.class);
        intent.putExtras(HandicapsPostNewScoreFragment.getArgs(roundGroupUid, facilityId, facilityName, facilityCity, facilityState, frontTeeBox, backTeeBox, frontTeeId, backTeeId, frontCourseName, backCourseName, courseId, courseRating, slopeRating, userText, tournamentText, comments, differential, holes, date, esc, score, par));
        return intent;
    }

    // Logs the call, then starts the activity if an intent was given.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
