/*
 * Opens the shot editor for a round. start packs the round, course, hole and shot values and the
 * club list into intent extras, and onCreate reads them back under the same keys to build
 * EditTrackedShotFragment. The keys are the only link between the two methods, so a key or value
 * type changed in one must change in the other. The club list travels as a Serializable extra.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;

import java.io.Serializable;
import java.util.List;

/**
 * Hosts EditTrackedShotFragment for the tracked shots of a round, opened from the journal with the
 * strip of holes to move between them.
 */
public class EditTrackedShotActivity extends BaseActivity {

    /**
     * Extra keys private to this class; start writes each one and onCreate reads each one back.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";
    private static final String ROUND_ID = "round_id";
    private static final String FRONT_COURSE_ID = "front_course_id";
    private static final String BACK_COURSE_ID = "back_course_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String HOLES_COUNT = "holes_count";
    private static final String IN_ROUND_EDITING = "in_round_editing";
    private static final String PRE_SELECTED_SHOT = "pre_selected_shot";
    private static final String CLUBS_LIST = "clubs_list";

    /**
     * @param holeNumber the zero-based hole to open
     */
    public static void start(Activity activity, String roundGroupId, String roundId, String frontCourseId,
                             String backCourseId, int holeNumber, int holesCount, boolean inRoundEditing,
                             int preSelectedShot, List<StatisticsClub> clubList) {
        Intent intent = new Intent(activity, EditTrackedShotActivity.class);
        intent.putExtra(ROUND_GROUP_ID, roundGroupId);
        intent.putExtra(ROUND_ID, roundId);
        intent.putExtra(FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(BACK_COURSE_ID, backCourseId);
        intent.putExtra(HOLE_NUMBER, holeNumber);
        intent.putExtra(HOLES_COUNT, holesCount);
        intent.putExtra(IN_ROUND_EDITING, inRoundEditing);
        intent.putExtra(PRE_SELECTED_SHOT, preSelectedShot);
        // The cast throws ClassCastException when the runtime list class does not implement
        // Serializable; a null list passes the cast and arrives as null.
        intent.putExtra(CLUBS_LIST, (Serializable) clubList);
        // Started plainly rather than for a result, so nothing is returned to the calling activity
        // when editing ends.
        startActivityLogged(activity, intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single-pane layout supplies R.id.container, which the fragment transaction below
        // adds into.
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.edit_shot));
        }

        // The fragment manager restores the fragment after recreation.
        if (savedInstanceState == null) {
            // Missing extras fall back to hole 0, 18 holes, not in-round editing and preselected
            // shot -1; for example, an intent without HOLES_COUNT opens with 18 holes. The last
            // three fragment arguments are fixed on this path.
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EditTrackedShotFragment.newInstance(
                            intent.getStringExtra(ROUND_GROUP_ID),
                            intent.getStringExtra(ROUND_ID),
                            intent.getStringExtra(FRONT_COURSE_ID),
                            intent.getStringExtra(BACK_COURSE_ID),
                            intent.getIntExtra(HOLE_NUMBER, 0),
                            intent.getIntExtra(HOLES_COUNT, 18),
                            intent.getBooleanExtra(IN_ROUND_EDITING, false),
                            intent.getIntExtra(PRE_SELECTED_SHOT, -1),
                            (List<StatisticsClub>) intent.getSerializableExtra(CLUBS_LIST),
                            0, false, false))
                    .commit();
        }
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
