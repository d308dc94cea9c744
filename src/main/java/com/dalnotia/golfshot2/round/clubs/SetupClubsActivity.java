/*
 * Walks the user through entering a driving distance and then an approach distance for clubs
 * picked from two galleries, then builds a full club list with estimated distances and saves it.
 * Each distance comes back from a DistanceEntryDialog through didSelectDistance, with
 * mDistanceEntryFlag recording which of the two was asked for. Once an approach distance exists,
 * estimateClubDistances clears mClubs and restarts the loader, and onLoadFinished rebuilds mClubs
 * from the loaded clubs by scaling default distances to the user's entries. The save button is
 * enabled only after a rebuild finishes; saving runs SaveClubsAsyncTask, and the activity finishes
 * when its result arrives over EventBus.
 */
package com.dalnotia.golfshot2.round.clubs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.SaveClubsAsyncTask;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.tracking.DistanceEntryDialog;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

/**
 * Presents a flow for setting up clubs. Users first enter clubs they drive and approach with.
 * Approximations for other clubs are then made.
 */
public class SetupClubsActivity extends BaseActivity
    implements DistanceEntryDialog.DistanceEntryDialogListener,
        LoaderManager.LoaderCallbacks<List<StatisticsClub>> {
// ------------------------------------->
    //region Fields

    private int mDriverDistance;
    /**
     * Approach distance entered by the user. It stays 0 until entered, and while it is 0 both the
     * gallery listener and a driver entry skip re-estimation.
     */
    private int mApproachDistance;
    private TextView mDrivingClubDistanceTextView;
    private TextView mApproachClubDistanceTextView;
    private TextView mProgressTextView;
    private LinearLayout mApproachClubLayout;
    private LinearLayout mApproachClubDistanceLayout;
    private EcoGallery mApproachClubGallery;
    private EcoGallery mDrivingClubGallery;
    private Button mSaveButton;
    private SetupClubsAdapter mClubAdapter;
    /**
     * Club list built by onLoadFinished and shared by reference with mClubAdapter.
     * estimateClubDistances clears it before each reload so clubs are not appended twice.
     */
    private List<StatisticsClub> mClubs;

    /**
     * Values for mDistanceEntryFlag that name which header distance the open dialog is for; -1
     * means no entry is pending.
     */
    private static final int DRIVER_YARDAGE_ENTRY = 0;
    private static final int APPROACH_YARDAGE_ENTRY = 1;
    private int mDistanceEntryFlag = -1;

    /**
     * Kept so the save result handler can dismiss it. It is non-null only while a save runs, which
     * also stops a second dialog from being shown on a repeated save.
     */
    private ProgressDialog mProgressDialog;

    //endregion
// ------------------------------------->
    //region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribe to events.
        EventBus.getDefault().register(this);

        // EventBus registration above is paired with the unregister in onDestroy, so save results
        // reach onEventMainThread only while the activity is alive.
        Tracker.trackScreenView(this, "SetupClubs");

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.setup_clubs);
        }

        setContentView(R.layout.activity_setup_clubs);

        mClubs = new ArrayList<>();

        ListView listView = (ListView) findViewById(R.id.list);

        // The galleries and distance fields live in a header view so they scroll with the club
        // list; the header is inflated without a parent.
        View listHeader = LayoutInflater.from(this).inflate(R.layout.setup_clubs_list_header, null);
        listView.addHeaderView(listHeader);

        // Find views in the list header.
        LinearLayout drivingClubDistanceLayout = (LinearLayout) listHeader.findViewById(
                R.id.drivingClubDistanceLayout);
        mApproachClubLayout = (LinearLayout) listHeader.findViewById(R.id.approachClubLayout);
        mApproachClubDistanceLayout = (LinearLayout) listHeader.findViewById(
                R.id.approachClubDistanceLayout);
        mDrivingClubGallery = (EcoGallery) listHeader.findViewById(R.id.drivingClubGallery);
        mApproachClubGallery = (EcoGallery) listHeader.findViewById(R.id.approachClubGallery);
        mDrivingClubDistanceTextView = (TextView) listHeader.findViewById(
                R.id.drivingClubDistanceTextView);
        mApproachClubDistanceTextView = (TextView) listHeader.findViewById(
                R.id.approachClubDistanceTextView);
        mProgressTextView = (TextView) listHeader.findViewById(R.id.progressTextView);

        mSaveButton = (Button) findViewById(R.id.saveButton);
        // Stays disabled until onLoadFinished has built the club list at least once.
        mSaveButton.setEnabled(false);

        ClubEntryAdapter clubAdapter = new ClubEntryAdapter();
        // The driving gallery offers the wood and hybrid ids, and the approach gallery below
        // offers the layup ids. The items are the club id strings themselves, which onLoadFinished
        // reads back through getSelectedItem.
        clubAdapter.setData(ArrayUtils.addAll(ClubUtility.ALL_WOOD_CLUBS,
                ClubUtility.ALL_HYBRID_CLUBS));
        mDrivingClubGallery.setAdapter(clubAdapter);
        mDrivingClubGallery.setOnItemSelectedListener(onDrivingClubSelectedListener);

        clubAdapter = new ClubEntryAdapter();
        clubAdapter.setData(ClubUtility.ALL_LAYUP_CLUBS);
        mApproachClubGallery.setAdapter(clubAdapter);
        // Both galleries share one listener, so changing either reference club re-runs the
        // estimate once an approach distance exists.
        mApproachClubGallery.setOnItemSelectedListener(onDrivingClubSelectedListener);

        mClubAdapter = new SetupClubsAdapter(this);
        listView.setAdapter(mClubAdapter);

        // Setup listeners.
        drivingClubDistanceLayout.setOnClickListener(onDrivingClubDistanceClicked);
        mApproachClubDistanceLayout.setOnClickListener(onApproachClubDistanceClicked);
        mSaveButton.setOnClickListener(onSaveButtonClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribe from events.
        EventBus.getDefault().unregister(this);
    }

    //endregion
// ------------------------------------->
    //region Listeners

    View.OnClickListener onDrivingClubDistanceClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Show the yardage entry dialog.
            mDistanceEntryFlag = DRIVER_YARDAGE_ENTRY;
            DistanceEntryDialog dialog = DistanceEntryDialog.getInstance(getResources()
                    .getString(R.string.set_distance));
            dialog.setYardageEntryListener(SetupClubsActivity.this);
            show(dialog, "");
        }
    };

    View.OnClickListener onApproachClubDistanceClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Show the yardage entry dialog.
            mDistanceEntryFlag = APPROACH_YARDAGE_ENTRY;
            DistanceEntryDialog dialog = DistanceEntryDialog.getInstance(getResources()
                    .getString(R.string.set_distance));
            dialog.setYardageEntryListener(SetupClubsActivity.this);
            show(dialog, "");
        }
    };

    View.OnClickListener onSaveButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabled first so a repeated tap cannot start a second save of the same list.
            mSaveButton.setEnabled(false);
            // Save clubs on a background thread.
            Club[] clubs = new Club[mClubs.size()];
            mClubs.toArray(clubs);

            // Show a progress dialog while we save.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(R.string.saving);
                mProgressDialog.setCancelable(true);
                show(mProgressDialog, ProgressDialog.TAG);
            }

            SaveClubsAsyncTask saveClubsAsyncTask = new SaveClubsAsyncTask(SetupClubsActivity.this);
            // Completion is reported as a SaveClubsResult event, which onEventMainThread handles
            // by closing this activity.
            saveClubsAsyncTask.executeConcurrently(clubs);
        }
    };

    EcoGalleryAdapterView.OnItemSelectedListener onDrivingClubSelectedListener
            = new EcoGalleryAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(EcoGalleryAdapterView parent, View view, int position, long id) {
            // Adjust approximate yardages for managed clubs when the user chooses reference clubs.
            if (mApproachClubLayout.getVisibility() == View.VISIBLE && mApproachDistance > 0) {
                estimateClubDistances();
            }
        }

        @Override
        public void onNothingSelected(EcoGalleryAdapterView parent) {
            // Nothing selected.
        }
    };

    @Override
    public void onLoadFinished(Loader<List<StatisticsClub>> loader, List<StatisticsClub> data) {
        // Clubs that still need an estimated distance.
        ArrayList<StatisticsClub> needAutoDistancing = new ArrayList<>();

        // Scale factors of clubs with automatic distances are averaged together with those of
        // the driver and approach club to estimate distances for clubs without shots.
        float totalScale = 0;
        // Number of shot-tracked clubs whose ratio has been added to totalScale.
        float numberOfStandardsScaled = 0;

        boolean driverAdded = false;
        boolean approachAdded = false;

        // The galleries hold club id strings, so the selected items are the ids of the chosen
        // driving and approach clubs.
        String driverGalleryClubId = (String) mDrivingClubGallery.getSelectedItem();
        String approachGalleryClubId = (String) mApproachClubGallery.getSelectedItem();

        long currentTime = System.currentTimeMillis();

        // Each loaded club falls into one of three cases: it matches the driving selection, it
        // matches the approach selection, or it is another club. Ids are compared ignoring case.
        for (StatisticsClub statisticsClub : data) {
            if (StringUtils.equalsIgnoreCase(statisticsClub.getClubId(), driverGalleryClubId)) {
                // The chosen driving club takes the entered distance as its manual distance and is
                // marked as a favorite.
                statisticsClub.setModifiedTime(currentTime);
                statisticsClub.setManualDistance(mDriverDistance);
                statisticsClub.setIsFavorite(true);
                mClubs.add(statisticsClub);
                driverAdded = true;
            }
            else if (StringUtils.equalsIgnoreCase(statisticsClub.getClubId(), approachGalleryClubId)) {
                statisticsClub.setModifiedTime(currentTime);
                statisticsClub.setManualDistance(mApproachDistance);
                statisticsClub.setIsFavorite(true);
                mClubs.add(statisticsClub);
                approachAdded = true;
            }
            else {
                // Every club other than the two reference clubs is unmarked as a favorite, so only
                // the chosen pair show as favorites.
                statisticsClub.setIsFavorite(false);
                // A club already using a manual distance keeps it and adds nothing to the scale. A
                // club with at least one shot contributes the ratio of its automatic distance to
                // its default. A club with no shots waits for the average scale computed below.
                if (!statisticsClub.useManualDistance()) {
                    if (statisticsClub.getShotCount() >= 1) {
                        double defaultDistance =
                                ClubUtility.defaultDistanceForClub(statisticsClub.getClubId());
                        // For example, an automatic distance of 160 against a default of 150 adds
                        // about 1.067 to totalScale.
                        totalScale += statisticsClub.getAutomaticDistance() / defaultDistance;
                        numberOfStandardsScaled++;
                    }
                    else {
                        needAutoDistancing.add(statisticsClub);
                    }
                }

                // Added in every non-reference case, including clubs that keep their own manual
                // distance, so the list covers all loaded clubs.
                mClubs.add(statisticsClub);
            }
        }

        // When the loader returned no record for the chosen driving club, a new switched-on
        // favorite is created with the entered distance.
        if (!driverAdded) {
            StatisticsClub driver = new StatisticsClub();
            driver.setClubId(driverGalleryClubId);
            driver.setManualDistance(mDriverDistance);
            driver.setIsOn(true);
            driver.setIsFavorite(true);
            driver.setModifiedTime(currentTime);
            mClubs.add(driver);
        }

        if (!approachAdded) {
            StatisticsClub approach = new StatisticsClub();
            approach.setClubId(approachGalleryClubId);
            approach.setManualDistance(mApproachDistance);
            approach.setIsOn(true);
            approach.setIsFavorite(true);
            approach.setModifiedTime(currentTime);
            mClubs.add(approach);
        }

        double defaultDistanceDriver =
                ClubUtility.defaultDistanceForClub(driverGalleryClubId);
        // The two user entries always count toward the average, even when no other club has shots;
        // dividing the int distance by a double default gives a fractional ratio.
        totalScale += mDriverDistance / defaultDistanceDriver;

        double defaultDistanceApproach =
                ClubUtility.defaultDistanceForClub(approachGalleryClubId);
        totalScale += mApproachDistance / defaultDistanceApproach;

        // Take the driver and approach into account.
        totalScale /= (numberOfStandardsScaled + 1 + 1);

        // Estimate distances for the remaining clubs based on the average scale.
        for (Club statisticsClub : needAutoDistancing) {
            // Each shotless club gets its default multiplied by the average scale. For example, a
            // driver of 260 over a default of 240 (1.083), an approach of 140 over 140 (1.0) and
            // one tracked club at 1.067 average to 3.15 / 3 = 1.05, so a club with default 200 is
            // set to 210.
            statisticsClub.setModifiedTime(currentTime);
            statisticsClub.setManualDistance(
                    ClubUtility.defaultDistanceForClub(statisticsClub.getClubId()) * totalScale);
        }

        // Sort the clubs.
        Collections.sort(mClubs);

        // The adapter shares this list, so notifying redraws the rebuilt rows, and save is
        // re-enabled only now that the list is complete.
        mClubAdapter.setClubs(mClubs);
        mClubAdapter.notifyDataSetChanged();

        mSaveButton.setEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader<List<StatisticsClub>> loader) {
        // Nothing to do.
    }

    @Override
    public Loader<List<StatisticsClub>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every restart builds the same statistics clubs loader.
        return new StatisticsClubsLoader.StatisticsClubsLoaderImpl(this, 1);
    }

    @Override
    public void didSelectDistance(int selectedDistance) {
        // Show the entered distance for the club it was entered for and update the estimates.
        String distanceUnits;
        // Only the unit label follows the distanceUnit setting; the entered number is shown
        // unchanged.
        if (AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"))) {
            distanceUnits = getResources().getString(R.string.meters_abbr);
        }
        else {
            distanceUnits = getResources().getString(R.string.yards_abbr);
        }

        if (mDistanceEntryFlag == DRIVER_YARDAGE_ENTRY) {
            mDriverDistance = selectedDistance;
            mDrivingClubDistanceTextView.setVisibility(View.VISIBLE);
            mDrivingClubDistanceTextView.setText(selectedDistance
                    + " " + distanceUnits);

            // If an approach yardage was previously set and we now have the driver yardage then
            // the approach clubs estimates can be updated.
            if (mApproachClubLayout.getVisibility() == View.VISIBLE && mApproachDistance > 0) {
                // Runs only when the driver distance changes after an approach distance was
                // already entered; on the first driver entry the approach layout is still hidden.
                estimateClubDistances();
            }

            // Entering the driver distance reveals the approach step.
            mApproachClubLayout.setVisibility(View.VISIBLE);
            mApproachClubDistanceLayout.setVisibility(View.VISIBLE);
        }
        else if (mDistanceEntryFlag == APPROACH_YARDAGE_ENTRY) {
            mApproachDistance = selectedDistance;
            mApproachClubDistanceTextView.setVisibility(View.VISIBLE);
            mApproachClubDistanceTextView.setText(selectedDistance
                    + " " + distanceUnits);

            // An approach entry always re-estimates, using the current driving gallery selection
            // and mDriverDistance.
            estimateClubDistances();
        }

        // Reset the flag that tracks for which entry the distance is being set.
        mDistanceEntryFlag = -1;
    }

    @Override
    public void didCancelDistanceSelection() {
        // With the flag cleared, a later callback writes to neither field.
        mDistanceEntryFlag = -1;
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name.
     */
    public void onEventMainThread(SaveClubsAsyncTask.SaveClubsResult result) {
        dismiss(mProgressDialog);
        mProgressDialog = null;

        // Send the saved clubs to Wear when a round is active.
        if (ActiveRound.getInstance(SetupClubsActivity.this).exists()) {
            // The club set is pushed to the wearable only while a round exists.
            WearableDataService.updateClubSet(SetupClubsActivity.this);
        }
        // RESULT_OK tells the caller the clubs were saved before this activity closes.
        setResult(RESULT_OK);
        finish();
    }

    //endregion
// ------------------------------------->
    //region Helper methods

    private void estimateClubDistances() {
        // Tells the user that the list now shows estimated distances.
        mProgressTextView.setVisibility(View.VISIBLE);
        mProgressTextView.setText(R.string.estimated_club_distances);

        // This call will trigger onLoadFinished to be called.
        mClubs.clear();
        // Disabled until onLoadFinished refills the just-cleared mClubs, so a partly built list is
        // never saved.
        mSaveButton.setEnabled(false);
        // restartLoader discards any earlier result and delivers fresh data to onLoadFinished,
        // which appends to the cleared mClubs.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    //endregion
// ------------------------------------->
    //region Inner classes

    private class ClubEntryAdapter extends BaseAdapter {
    // ------------------------------------->
        //region Fields

        private String[] mData = new String[0];

        //endregion
    // ------------------------------------->
        //region BaseAdapter Implementation

        @Override
        public int getCount() {
            // The item count is the length of the id array, which starts empty.
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the activity reads the selection through getSelectedItem
            // rather than by id.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled views are reused, and new ones are inflated without a parent.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.club_gallery_item, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(mData[position]);
            return view;
        }

        //endregion
    // ------------------------------------->
        //region Public methods

        public void setData(String[] data) {
            // Replaces the whole id array and tells the gallery to refresh.
            mData = data;
            notifyDataSetChanged();
        }

        //endregion
    }

    //endregion
}
