package com.dalnotia.golfshot2.round;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.holemenu.HoleMenuFragment;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.roundend.RoundScoreFragment;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * Activity for selecting a hole to play, as well as showing final score and leaderboard once the
 * round is complete.
 */
public class RoundActivity extends GolfshotActivity implements View.OnClickListener {
    /**
     * The active hole shown to the user.
     */
    private int mActiveHole;

    /**
     * Whether the view should show distances to targets in imperial units or metric units.
     */
    private boolean mUseMetric;

    /**
     * The fragment responsible for showing hole by hole information and a list of which hole is
     * being played.
     */
    private HoleMenuFragment mHoleMenuFragment;

    /**
     * The fragment responsible for showing the enhanced photo map.
     */
    private MapFragment mMapFragment;

    /**
     * The fragment responsible for showing the round score card.
     */
    private RoundScoreFragment mRoundScoreFragment;

    private ActiveRound mActiveRound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActiveRound = ActiveRound.getInstance(this);

        setContentView(R.layout.activity_master_detail_with_divider);

        // Customize the action bar
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);

            View customView;
            // Pro or trial users get both preview and zoom buttons. The lite bar has only preview,
            // so onClick never sees the zoom id there.
            if (Subscription.hasProOrTrialSubscription(this)) {
                // Inflate ZoomSelect custom ActionBar view
                customView = getLayoutInflater().inflate(R.layout.custom_actionbar_view, null);

                final View mPreviewBtn = customView.findViewById(R.id.preview);
                mPreviewBtn.setOnClickListener(this);

                final View mZoomBtn = customView.findViewById(R.id.zoom);
                mZoomBtn.setOnClickListener(this);
            } else { // Load the lite version of the preview button
                // Inflate top bar
                customView = getLayoutInflater().inflate(R.layout.custom_actionbar_view_lite, null);
                final View mPreviewBtn = customView.findViewById(R.id.preview);
                mPreviewBtn.setOnClickListener(this);
            }

            final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            ab.setCustomView(customView, lp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Two screen views are sent on every start, one for each pane.
        Tracker.trackScreenView(this, "Holes");
        Tracker.trackScreenView(this, "GPS");

        // Get the current golfer ID
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The value is null when no account_id is stored. It is passed to ActiveRound.getGolfer
        // unchanged.
        final String golferId = prefs.getString("account_id", null);

        // Read in distance units setting
        mUseMetric = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));

        // Each pane receives the active round IDs so that it can query the database on its own,
        // along with the active hole.
        final String uniqueId = mActiveRound.getUniqueId();
        final String roundId = mActiveRound.getGolfer(golferId).getRoundId();
        // Both panes are rebuilt from ActiveRound on every start. The hole shown after a restart
        // is therefore whatever ActiveRound.setHole last stored.
        mActiveHole = mActiveRound.getHole();
        mHoleMenuFragment = HoleMenuFragment.newInstance(uniqueId, roundId, false, -1, mActiveHole, null);
        mMapFragment = MapFragment.newInstance(mActiveHole);

        // Add both panes to their respective views in the FragmentManager
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Using replace instead of add keeps repeated onStart calls from stacking fragments in the
        // same container.
        ft.replace(R.id.master, mHoleMenuFragment);
        ft.replace(R.id.detail, mMapFragment);
        ft.commit();

        // The map is shown again, so clear the score fragment and restore the top bar buttons
        mRoundScoreFragment = null;
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowCustomEnabled(true);
        }

        // Set the activity title
        updateTitle(mActiveHole);
    }

    /**
     * Sets the active hole.
     * @param hole The active hole, or -1 to show the round score.
     * @param fromHoleMenu true when the hole menu itself was tapped, so it already shows the hole
     */
    public void setSelectedHole(int hole, boolean fromHoleMenu) {
        // Switch to the round score view if it isn't already being shown
        if (hole == -1 && mRoundScoreFragment == null) {
            // Passing -1 to setSelectedHole switches to the score view only if it isn't already
            // shown. Any hole other than mActiveHole, or any hole while the score is shown,
            // switches to that hole's map, and any other call does nothing.
            if (!fromHoleMenu) {
                mHoleMenuFragment.setSelectedHole(hole);
            }

            // A null mMapFragment marks the score view as showing. onBackPressed and onClick both
            // rely on this.
            mMapFragment = null;

            updateTitleFinal();

            // Set up the round score fragment
            final String uniqueId = mActiveRound.getUniqueId();
            final int holeCount = mActiveRound.getHoleCount();
            final String gameType = mActiveRound.getGameType();
            final String scoringType = mActiveRound.getScoringType();
            final Stableford stableford = mActiveRound.getStableford();
            mRoundScoreFragment = RoundScoreFragment.newInstance(uniqueId, holeCount, gameType, scoringType, stableford, false);

            // Swap out the map fragment for the round score fragment
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail, mRoundScoreFragment);
            ft.commit();

            // Hide the preview and zoom buttons in the top bar
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                // The custom view is hidden so the preview and zoom buttons can't be used while no
                // map is shown.
                ab.setDisplayShowCustomEnabled(false);
            }
        } else if (hole != -1 && (mActiveHole != hole || mRoundScoreFragment != null)) { // We're changing which hole we're playing
            // Update the active hole
            mActiveRound.setHole(hole);

            // Set the activity title
            mActiveHole = hole;
            updateTitle(hole);

            // Update the hole selection
            if (!fromHoleMenu) {
                mHoleMenuFragment.setSelectedHole(hole);
            }

            // Update the map view
            mMapFragment = MapFragment.newInstance(hole);

            // The score fragment is cleared so that a later -1 builds it again.
            mRoundScoreFragment = null;
            // Swap out the round score fragment for the map fragment and set the hole
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detail, mMapFragment);
            ft.commit();

            // Show the preview and zoom buttons in the top bar
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowCustomEnabled(true);
            }    
        }
    }

    @Override
    public void onBackPressed() {
        // If we're currently viewing a map, confirm that we're OK with exiting
        // before actually doing it
        if (mMapFragment != null) {
            // The map fragment may refuse the back press, in which case the activity stays open.
            if (mMapFragment.allowBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.zoom:
                if (mMapFragment != null) {
                    mMapFragment.zoom();
                }
                break;
            case R.id.preview:
                if (mMapFragment != null) {
                    mMapFragment.preview();
                }
                break;
        }
    }

    /**
     * Sets the activity title and subtitle.
     * @param hole The active hole.
     */
    private void updateTitle(int hole) {
        // Holes are 0-based indexes. Any index at or beyond the hole count means the round is
        // over.
        if (hole >= mActiveRound.getHoleCount()) {
            // Show the final round title
            updateTitleFinal();
        } else {
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                // The title shows the index plus one, so index 0 appears as hole 1.
                final String activeHole = String.format(getString(R.string.hole), hole + 1);
                String holeDetails;
                if (mUseMetric) {
                    // Yardage is held in yards. For metric display it is converted and rounded to
                    // a whole meter.
                    holeDetails = getString(R.string.x_meters_par_y, (int)Math.round(ConversionUtils.yardsToMeters(mActiveRound.getYardage(hole))), mActiveRound.getPar(hole));
                } else {
                    holeDetails = getString(R.string.x_yards_par_y, mActiveRound.getYardage(hole), mActiveRound.getPar(hole));
                }

                ab.setTitle(activeHole + " - " + holeDetails);
                ab.setSubtitle(null);
            }
        }
    }

    /**
     * Displays the final title for the round complete leaderboard screen.
     */
    private void updateTitleFinal() {
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(mActiveRound.getFacilityName());
            ab.setSubtitle(R.string.final_scores);
        }
    }
}
