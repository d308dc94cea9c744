/*
 * Packs the round, hole, course and club arguments into a Bundle through getExtras. On the first
 * create, onCreate reads them back and adds one EditTrackedShotFragment to the single-pane
 * container. onCreate assumes the intent's extras hold every key that getExtras writes. The key
 * constants are the only link between the two methods. The hole number travels counted from one
 * and becomes a zero-based index only when the fragment is made.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.round.objects.ActiveRound;

import java.io.Serializable;
import java.util.List;

/**
 * The tracked shots of the hole being played, opened from the play screen's menu: hosts
 * EditTrackedShotFragment for that one hole, editing within the round.
 */
public class TrackedShotListActivity extends BaseActivity {

    /**
     * Keys shared by getExtras and onCreate. If a key is changed on only one side, onCreate reads
     * null for the strings and 0 for the hole number.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";
    private static final String ROUND_ID = "round_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String FRONT_COURSE_ID = "front_course_id";
    private static final String BACK_COURSE_ID = "back_course_id";
    private static final String CLUBS_LIST = "clubs_list";

    /**
     * @param holeNumber the hole counted from one
     */
    public static Bundle getExtras(String roundGroupId, String roundId, int holeNumber, String frontCourseId,
                                   String backCourseId, List<StatisticsClub> clubList) {
        Bundle extras = new Bundle();
        extras.putString(ROUND_GROUP_ID, roundGroupId);
        extras.putString(ROUND_ID, roundId);
        extras.putInt(HOLE_NUMBER, holeNumber);
        extras.putString(FRONT_COURSE_ID, frontCourseId);
        extras.putString(BACK_COURSE_ID, backCourseId);
        // The cast requires the passed list to implement Serializable; any other list throws
        // ClassCastException here rather than in onCreate.
        extras.putSerializable(CLUBS_LIST, (Serializable) clubList);
        return extras;
    }

    /**
     * The suppression covers the unchecked cast of the club list read back from the extras as a
     * raw Serializable.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.edit_shot));
        }

        // The fragment is added only on the first create. After recreation the fragment manager
        // restores the one already added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // The hole number is shifted to a zero-based index, so hole 3 from getExtras becomes
            // index 2. The hole count comes from the ActiveRound instance rather than from the
            // extras.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EditTrackedShotFragment.newInstance(
                            extras.getString(ROUND_GROUP_ID),
                            extras.getString(ROUND_ID),
                            extras.getString(FRONT_COURSE_ID),
                            extras.getString(BACK_COURSE_ID),
                            extras.getInt(HOLE_NUMBER) - 1,
                            ActiveRound.getInstance(this).getHoleCount(),
                            true,
                            -1,
                            (List<StatisticsClub>) extras.getSerializable(CLUBS_LIST),
                            0, false, false))
                    .commit();
        }
    }
}
