/*
 * Screen showing one round's details, opened with round group, round, front course and back course
 * ids passed as intent extras. On phones it holds a single JournalRoundFragment. On tablets a
 * JournalMasterFragment list sits beside it and calls setSelectedItem to swap the detail pane.
 * Current ids are saved in instance state and preferred over the intent when recreated. A
 * navigate-to-journal flag makes back and home reopen the journal before finishing.
 */
package com.dalnotia.golfshot2.journal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.tracking.Tracker;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity displayed when an round is tapped in the round list.
 */
public class JournalRoundActivity extends BaseActivity {
    
    /**
     * These keys name both the intent extras and the saved-state entries, so onCreate can read
     * either source with the same key.
     */
    private static final String EXTRA_ROUND_GROUP_UID = "round_group_id";
    private static final String EXTRA_ROUND_ID = "round_id";
    private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
    private static final String EXTRA_BACK_COURSE_ID = "back_course_id";
    private static final String EXTRA_NAVIGATE_TO_JOURNAL = "navigate_to_journal";
    
    private String mRoundGroupId;
    private String mRoundId;
    private String mFrontCourseId;
    private String mBackCourseId;
    
    private boolean navigateToJournal;
    
    /**
     * When navigateToJournal is true, leaving this screen starts JournalActivity first.
     */
    public static void start(Context context, String roundUniqueId, String roundId, String frontCourseId, String backCourseId, boolean navigateToJournal) {
        final Intent intent = new Intent(context, JournalRoundActivity.class);
        intent.putExtra(EXTRA_ROUND_GROUP_UID, roundUniqueId);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        intent.putExtra(EXTRA_NAVIGATE_TO_JOURNAL, navigateToJournal);
        startActivityLogged(context, intent);
    }
    
    @Override
    public void onBackPressed() {
        // The journal is opened with a slide-down exit animation before finishing; without the
        // flag the activity just finishes.
        if (navigateToJournal) {
            JournalActivity.start(this);
            overridePendingTransition(0, R.anim.out_down);
        }
        finish();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // Logged on every creation, including recreation after a configuration change.
        Tracker.trackScreenView(this, "ScorecardOptions");
        
        // See if we have any parameters
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent, so a round picked through
            // setSelectedItem survives recreation instead of reverting to the launch round.
            mRoundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_UID);
            mRoundId = savedInstanceState.getString(EXTRA_ROUND_ID);
            mFrontCourseId = savedInstanceState.getString(EXTRA_FRONT_COURSE_ID);
            mBackCourseId = savedInstanceState.getString(EXTRA_BACK_COURSE_ID);
            navigateToJournal = savedInstanceState.getBoolean(EXTRA_NAVIGATE_TO_JOURNAL, false);
        } else if (getIntent() != null) {
            mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_UID);
            mRoundId = getIntent().getStringExtra(EXTRA_ROUND_ID);
            mFrontCourseId = getIntent().getStringExtra(EXTRA_FRONT_COURSE_ID);
            mBackCourseId = getIntent().getStringExtra(EXTRA_BACK_COURSE_ID);
            navigateToJournal = getIntent().getBooleanExtra(EXTRA_NAVIGATE_TO_JOURNAL, false);
        }
        
        // Set the main layout
        if (!Golfshot.getInstance().isTablet()) {
            // Set the base layout
            setContentView(R.layout.activity_single_pane);
            // Added only on the first create; a recreated activity gets its fragment back.
            if (savedInstanceState == null) {
                // Get the fragment manager
                final FragmentManager fm = getSupportFragmentManager();
                // Get the fragment transaction
                final FragmentTransaction ft = fm.beginTransaction();
                // Create the fragment
                JournalRoundFragment fragment = JournalRoundFragment
                        .newInstance(mRoundGroupId, mRoundId, mFrontCourseId, mBackCourseId);
                // Add the fragment
                ft.replace(R.id.container, fragment);
                // Commit the transaction
                ft.commit();
            }
        } else {
            // Set the base layout
            setContentView(R.layout.activity_master_detail);
            // Get the fragment manager
            final FragmentManager fm = getSupportFragmentManager();
            // Get the fragment transaction
            final FragmentTransaction ft = fm.beginTransaction();
            // Replace with the fragments
            ft.replace(R.id.master, JournalMasterFragment.newInstance(mRoundGroupId), JournalMasterFragment.TAG);
            // Both panes are replaced on every creation, including recreation, and built from the
            // restored ids.
            JournalRoundFragment fragment = JournalRoundFragment
                    .newInstance(mRoundGroupId, mRoundId, mFrontCourseId, mBackCourseId);
            ft.replace(R.id.detail, fragment);
            // Commit the transaction
            ft.commit();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Home behaves like back: it optionally reopens the journal, then finishes.
        if (id == android.R.id.home) {
            if (navigateToJournal) {
                JournalActivity.start(this);
                overridePendingTransition(0, R.anim.out_down);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Save the round details
        outState.putString(EXTRA_ROUND_GROUP_UID, mRoundGroupId);
        outState.putString(EXTRA_ROUND_ID, mRoundId);
        outState.putString(EXTRA_FRONT_COURSE_ID, mFrontCourseId);
        outState.putString(EXTRA_BACK_COURSE_ID, mBackCourseId);
        outState.putBoolean(EXTRA_NAVIGATE_TO_JOURNAL, navigateToJournal);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Called by JournalMasterFragment. Re-tapping the current round does nothing. The course ids
     * are those of the round picked.
     */
    public void setSelectedItem(String roundGroupId, String roundId, String frontCourseId, String backCourseId) {
        // If the round ids are different, then swap the detail fragment in
        if (!StringUtils.equals(mRoundGroupId, roundGroupId)) {
            // Store the new round
            mRoundGroupId = roundGroupId;
            mRoundId = roundId;
            mFrontCourseId = frontCourseId;
            mBackCourseId = backCourseId;
            // Get the fragment manager
            final FragmentManager fm = getSupportFragmentManager();
            // Get the fragment transaction
            final FragmentTransaction ft = fm.beginTransaction();
            // Create the fragment
            JournalRoundFragment fragment = JournalRoundFragment
                    .newInstance(mRoundGroupId, roundId, mFrontCourseId, mBackCourseId);
            // Replace the existing fragment
            ft.replace(R.id.detail, fragment);
            // Commit the transaction
            ft.commit();
        }
    }
    
    /**
     * Logs a fixed debug message, returns without starting anything if the intent is null, and
     * otherwise starts it from the given context.
     */
    public static void startActivityLogged(Context context, Intent intent) {Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");if(intent==null)return;
        context.startActivity(intent);
    }
}
