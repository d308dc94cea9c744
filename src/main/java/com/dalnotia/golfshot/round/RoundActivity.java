package com.dalnotia.golfshot.round;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.holemenu.HoleMenuFragment;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.roundend.RoundScoreFragment;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot2.R;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLocationMode(1);
        super.onCreate(savedInstanceState);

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
        Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "Holes").build());
        Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "GPS").build());

        // Get the current golfer ID
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The value is null when no account_id is stored. It is passed to ActiveRound.getGolfer
        // unchanged.
        final String golferId = prefs.getString("account_id", null);

        // Read in distance units setting
        mUseMetric = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));

        // Each pane receives the active round IDs so that it can query the database on its own,
        // along with the active hole.
        final String uniqueId = ActiveRound.getUniqueId();
        final String roundId = ActiveRound.getGolfer(golferId).getRoundId();
        // Both panes are rebuilt from ActiveRound on every start. The hole shown after a restart
        // is therefore whatever ActiveRound.setHole last stored.
        mActiveHole = ActiveRound.getHole();
        mHoleMenuFragment = HoleMenuFragment.newInstance(uniqueId, roundId, false, -1, mActiveHole);
        mMapFragment = MapFragment.newInstance(mActiveHole);

        // Add both panes to their respective views in the FragmentManager
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Using replace instead of add keeps repeated onStart calls from stacking fragments in the
        // same container.
        ft.replace(R.id.master, mHoleMenuFragment);
        ft.replace(R.id.detail, mMapFragment);
        ft.commit();

        // Set the activity title
        updateTitle(mActiveHole);
    }

    /**
     * Sets the active hole.
     * @param hole The active hole, or -1 to show the round score.
     */
    public void setSelectedHole(int hole) {
        // Switch to the round score view if it isn't already being shown
        if (hole == -1 && mRoundScoreFragment == null) {
            // Passing -1 to setSelectedHole switches to the score view only if it isn't already
            // shown. Any hole other than mActiveHole switches to that hole's map, and any other
            // call does nothing.
            mHoleMenuFragment.setSelectedHole(hole);

            // A null mMapFragment marks the score view as showing. onBackPressed and onClick both
            // rely on this.
            mMapFragment = null;

            updateTitleFinal();

            // Set up the round score fragment
            final String uniqueId = ActiveRound.getUniqueId();
            final int holeCount = ActiveRound.getHoleCount();
            final GameType gameType = ActiveRound.getGameType();
            final ScoringType scoringType = ActiveRound.getScoringType();
            final Stableford stableford = ActiveRound.getStableford();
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
        } else if (hole != -1 && mActiveHole != hole) { // We're changing which hole we're playing
            // Update the active hole
            ActiveRound.setHole(hole);

            // Set the activity title
            mActiveHole = hole;
            updateTitle(hole);

            // Update the hole selection
            mHoleMenuFragment.setSelectedHole(hole);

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
        if (hole >= ActiveRound.getHoleCount()) {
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
                    holeDetails = getString(R.string.x_meters_par_y, (int)Math.round(Utility.yardsToMeters(ActiveRound.getYardage(hole))), ActiveRound.getPar(hole));
                } else {
                    holeDetails = getString(R.string.x_yards_par_y, ActiveRound.getYardage(hole), ActiveRound.getPar(hole));
                }

                ab.setTitle(activeHole + " - " + holeDetails);
            }
        }
    }

    /**
     * Displays the final title for the round complete leaderboard screen.
     */
    private void updateTitleFinal() {
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(ActiveRound.getFacilityName());
            ab.setSubtitle(R.string.final_scores);
        }
    }
}
