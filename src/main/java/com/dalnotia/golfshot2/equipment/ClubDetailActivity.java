/*
 * Shows one golf club from the bag, a retired club or a piece of other equipment, and lets the
 * user edit it. onCreate reads the ids and flags from saved state or the launching intent.
 * onResume restarts the loaders, and onLoadFinished picks the matching item into mStatisticClub,
 * which finishLoading renders. Listeners on the rows change mStatisticClub and save it through
 * saveStatisticsClub and SaveClubsAsyncTask. The save result comes back through EventBus in
 * onEventMainThread, which closes the screen when the result asks for it.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CaddieResultEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.equipment.brand.BrandNameListDialog;
import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.EquipmentClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.EquipmentClub;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.equipment.swing.SwingListActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.tracking.DistanceEntryDialog;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.squareup.picasso.Callback;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity for showing club information.
 */
public class ClubDetailActivity extends BaseActivity implements BrandNameListDialog.BrandNameListDialogListener,
        ClubCustomizeDialog.ClubCustomizeDialogListener, DistanceEntryDialog.DistanceEntryDialogListener,
        LoaderManager.LoaderCallbacks<List<? extends Club>> {

    /**
     * Loader ids. onCreateLoader maps each id to a loader type, and onLoadFinished switches on the
     * same ids to decide which list to search for the shown item.
     */
    private static final int LOADER_ACTIVE_CLUBS = 0;
    private static final int LOADER_RETIRED_CLUBS = 1;
    private static final int LOADER_OTHER_EQUIPMENT = 2;

    /**
     * These keys name both the intent extras and the saved-state entries, so onCreate reads the
     * same names from either source.
     */
    private static final String EXTRA_IS_RETIRED = "is_retired";
    private static final String EXTRA_CLUB_ID = "club_id";
    private static final String EXTRA_USER_EQUIPMENT_ID = "user_equipment_id";
    private static final String EXTRA_IS_OTHER_EQUIPMENT = "is_other_equipment";
    private static final String EXTRA_NAVIGATE_TO_EQUIPMENT = "navigate_to_equipment";

    /**
     * Set in onCreate from the "distanceUnit" setting. It decides whether getDistance returns
     * meters or yards and which unit label the distance row shows.
     */
    private boolean mIsMetricSystem;
    /**
     * Non-null only while a saving dialog is shown. The null checks before creating one keep a
     * second dialog from stacking on top, and onEventMainThread clears the field.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Empty when the screen is opened for other equipment, because that start overload never sets
     * it. The action bar title depends on this.
     */
    private String mClubId;
    private String mUserEquipmentId;
    /**
     * Latest result of the active-clubs loader. The reactivate handler searches it for a club with
     * the same club id that is already in the bag.
     */
    private List<? extends Club> mActiveClubs;
    /**
     * The item being shown and edited. If no loaded item matches the ids, it keeps its earlier
     * value or stays null. When it is null, the update methods detach every listener and never
     * reattach them.
     */
    private StatisticsClub mStatisticClub;
    private boolean mIsRetired;
    private boolean mIsOtherEquipment;

    private ProgressBar mProgressBar;
    private ImageView mClubImageView;
    private Button mRetireButton;
    private Button mReactivateButton;
    private Button mDeleteButton;
    private ButtonSetting mNumSwingsSetting;
    private ToggleSetting mAutomaticDistanceSetting;
    private ButtonSetting mDistanceSetting;
    private ButtonSetting mModelSetting;
    private ButtonSetting mCustomizeSetting;
    private ToggleSetting mFavoriteSetting;
    private ButtonSetting mAddedToBagSetting;
    private View mLoadingLayout;
    private View mContentLayout;

    /**
     * When true, Back and Up open EquipmentActivity before this screen finishes.
     */
    private boolean navigateToEquipment;

    public static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("h:mm aa");

    /**
     * Opens the screen for a bag or retired club by club id. The user equipment id is absent from
     * the new intent, so onCreate reads null for it and the other-equipment rows stay visible.
     */
    public static void start(Context context, String clubId, boolean isRetired, boolean navigateToEquipment) {
        Intent intent = new Intent(context, ClubDetailActivity.class);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        intent.removeExtra(EXTRA_USER_EQUIPMENT_ID);
        intent.putExtra(EXTRA_IS_RETIRED, isRetired);
        intent.putExtra(EXTRA_IS_OTHER_EQUIPMENT, false);
        intent.putExtra(EXTRA_NAVIGATE_TO_EQUIPMENT, navigateToEquipment);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for other equipment by user equipment id. The navigate flag is not put, so
     * onCreate falls back to false.
     */
    public static void start(Context context, String userEquipmentId) {
        Intent intent = new Intent(context, ClubDetailActivity.class);
        intent.removeExtra(EXTRA_CLUB_ID);
        intent.putExtra(EXTRA_USER_EQUIPMENT_ID, userEquipmentId);
        intent.putExtra(EXTRA_IS_RETIRED, false);
        intent.putExtra(EXTRA_IS_OTHER_EQUIPMENT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        Tracker.trackScreenView(this, "ClubDetail");

        setContentView(R.layout.activity_club_details);

        // Saved state wins over the intent, so a recreated activity keeps the item it was showing.
        // onSaveInstanceState writes these same keys.
        if (savedInstanceState != null) {
            mClubId = savedInstanceState.getString(EXTRA_CLUB_ID);
            mUserEquipmentId = savedInstanceState.getString(EXTRA_USER_EQUIPMENT_ID);
            mIsRetired = savedInstanceState.getBoolean(EXTRA_IS_RETIRED);
            mIsOtherEquipment = savedInstanceState.getBoolean(EXTRA_IS_OTHER_EQUIPMENT);
            navigateToEquipment = savedInstanceState.getBoolean(EXTRA_NAVIGATE_TO_EQUIPMENT, false);

        } else if (getIntent() != null) {
            mClubId = getIntent().getStringExtra(EXTRA_CLUB_ID);
            mUserEquipmentId = getIntent().getStringExtra(EXTRA_USER_EQUIPMENT_ID);
            mIsRetired = getIntent().getBooleanExtra(EXTRA_IS_RETIRED, false);
            mIsOtherEquipment = getIntent().getBooleanExtra(EXTRA_IS_OTHER_EQUIPMENT, false);
            navigateToEquipment = getIntent().getBooleanExtra(EXTRA_NAVIGATE_TO_EQUIPMENT, false);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // With a club id X, the title becomes "X - " followed by the club_detail string. With
            // no club id, which is the other-equipment case, only the equipment_detail string is
            // used.
            String title = StringUtils.isEmpty(mClubId) ?
                    getResources().getString(R.string.equipment_detail) :
                    mClubId + " - " + getResources().getString(R.string.club_detail);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        mLoadingLayout = findViewById(R.id.loading_layout);
        mContentLayout = findViewById(R.id.content_layout);

        mRetireButton = (Button) findViewById(R.id.retireClubButton);
        LinearLayout retiredClubButtons = (LinearLayout) findViewById(R.id.retiredClubButtons);
        mReactivateButton = (Button) findViewById(R.id.reactivateButton);
        mDeleteButton = (Button) findViewById(R.id.deleteButton);
        mNumSwingsSetting = (ButtonSetting) findViewById(R.id.numSwingsSetting);
        mAutomaticDistanceSetting = (ToggleSetting) findViewById(R.id.automaticDistanceSetting);
        mDistanceSetting = (ButtonSetting) findViewById(R.id.distanceSetting);
        mModelSetting = (ButtonSetting) findViewById(R.id.modelSetting);
        mCustomizeSetting = (ButtonSetting) findViewById(R.id.customizeSetting);
        mFavoriteSetting = (ToggleSetting) findViewById(R.id.favoriteSetting);
        mAddedToBagSetting = (ButtonSetting) findViewById(R.id.addedToBagSetting);

        mClubImageView = (ImageView) findViewById(R.id.clubImageView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden until updateClubImage shows it while an image is loading.
        mProgressBar.setVisibility(View.GONE);

        String unitType = AppSettings.getValue(this, "distanceUnit");
        mIsMetricSystem = AppSettings.isMetric(unitType);

        // A retired club gets the reactivate and delete buttons in place of the retire button, and
        // its favorite toggle is hidden.
        if (mIsRetired) {
            mRetireButton.setVisibility(View.GONE);
            retiredClubButtons.setVisibility(View.VISIBLE);

            mFavoriteSetting.setVisibility(View.GONE);
        }

        // Other equipment has no swings, distance, fitting or favorite, so those rows are hidden.
        if (!StringUtils.isEmpty(mUserEquipmentId)) {
            mNumSwingsSetting.setVisibility(View.GONE);
            mAutomaticDistanceSetting.setVisibility(View.GONE);
            mDistanceSetting.setVisibility(View.GONE);
            mCustomizeSetting.setVisibility(View.GONE);
            mFavoriteSetting.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Save results posted while the activity is
        // alive are delivered to onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the loading layout and reloads the data, so edits made on other
        // screens appear here. The active-clubs loader always runs, even for retired clubs and
        // other equipment, because the reactivate handler needs mActiveClubs.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager.restartLoader(LOADER_ACTIVE_CLUBS, null, this);
        if (mIsRetired) {
            loaderManager.restartLoader(LOADER_RETIRED_CLUBS, null, this);
        }
        if (mIsOtherEquipment) {
            loaderManager.restartLoader(LOADER_OTHER_EQUIPMENT, null, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_CLUB_ID, mClubId);
        outState.putString(EXTRA_USER_EQUIPMENT_ID, mUserEquipmentId);
        outState.putBoolean(EXTRA_IS_RETIRED, mIsRetired);
        outState.putBoolean(EXTRA_IS_OTHER_EQUIPMENT, mIsOtherEquipment);
        outState.putBoolean(EXTRA_NAVIGATE_TO_EQUIPMENT, navigateToEquipment);
        // Our entries are written before the superclass call, so the same Bundle carries both our
        // ids and the framework's view state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<List<? extends Club>> onCreateLoader(int id, Bundle args) {
        // Any id not listed here returns null.
        switch (id) {
            case LOADER_ACTIVE_CLUBS:
                return new StatisticsClubsLoader<>(
                        this, StatisticsClub.class, ClubsLoader.TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER);

            case LOADER_RETIRED_CLUBS:
                return new StatisticsClubsLoader<>(
                        this, StatisticsClub.class, ClubsLoader.TYPE_RETIRED_CLUB_LOADER);

            case LOADER_OTHER_EQUIPMENT:
                return new EquipmentClubsLoader<>(
                        this, EquipmentClub.class, ClubsLoader.TYPE_ACTIVE_OTHER_EQUIPMENT_LOADER);

            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<List<? extends Club>> loader, List<? extends Club> data) {
        int loaderId = loader.getId();
        switch (loaderId) {
            case LOADER_ACTIVE_CLUBS:
                mActiveClubs = data;
                // In the retired and other-equipment views, this branch only stores the active
                // list. The screen is then completed by the retired or equipment loader, which
                // calls finishLoading itself.
                if (!mIsRetired && !mIsOtherEquipment) {
                    for (Club club : data) {
                        if (StringUtils.equals(club.getClubId(), mClubId)) {
                            mStatisticClub = (StatisticsClub) club;
                            break;
                        }
                    }
                    finishLoading();
                }
                break;
            case LOADER_OTHER_EQUIPMENT:
                // The cast holds because LOADER_OTHER_EQUIPMENT creates an EquipmentClubsLoader of
                // EquipmentClub. The match is made on user equipment id and converted with
                // fromEquipmentClub, so the rest of the screen handles a single StatisticsClub
                // type.
                List<EquipmentClub> userEquipent = (List<EquipmentClub>) data;
                for (EquipmentClub equipmentsClub : userEquipent) {
                    if (StringUtils.equals(equipmentsClub.getUserEquipmentId(), mUserEquipmentId)) {
                        mStatisticClub = StatisticsClub.fromEquipmentClub(equipmentsClub);
                        break;
                    }
                }
                finishLoading();
                break;

            case LOADER_RETIRED_CLUBS:
                // Retired clubs are matched by club id. If the id appears more than once in the
                // list, the first match is used.
                List<StatisticsClub> retiredClubs = (List<StatisticsClub>) data;
                for (Club club : retiredClubs) {
                    if (StringUtils.equals(club.getClubId(), mClubId)) {
                        mStatisticClub = (StatisticsClub) club;
                        break;
                    }
                }
                finishLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<? extends Club>> loader) {
        // No data to worry about in this scenario.
    }

    /**
     * Renders the image first and then the row values, and only after that swaps the loading
     * layout for the content.
     */
    private void finishLoading() {
        updateClubImage();
        updateClubValues();
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Listeners are detached first and reattached at the end, so none of the listeners on the
     * toggles and rows is attached while setChecked and the summaries are written here.
     */
    private void updateClubValues() {
        removeListeners();
        final Golfshot golfshot = Golfshot.getInstance();

        if (mStatisticClub != null) {
            // Basic
            mNumSwingsSetting.setSummary(String.valueOf(mStatisticClub.getShotCount()));

            // The toggle is checked for automatic distance, which is the inverse of the club's
            // manual flag.
            mAutomaticDistanceSetting.setChecked(!mStatisticClub.useManualDistance());

            final double distance = mStatisticClub.getDistance(mIsMetricSystem);

            // Manual mode makes the distance row clickable. For clubs with neither a deleted time
            // nor a retired time, it also writes manual flag 1 for the club id through roundDao on
            // a one-off background executor. shutdown still lets the queued task run, and then the
            // thread ends.
            if (mStatisticClub.useManualDistance()) {
                mDistanceSetting.setClickable(true);
                mDistanceSetting.setTitle(getResources().getString(R.string.set_distance));
                if (mStatisticClub.getDeletedTime() == 0 && mStatisticClub.getRetiredTime() == 0) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                                golfshot.roundDao.updateClubsetIsManualByClubId(mStatisticClub.getClubId(), 1);
                            });
                    executor.shutdown();
                }
            } else {
                mDistanceSetting.setClickable(false);
                mDistanceSetting.setTitle(getResources().getString(R.string.distance));
                // Automatic mode writes manual flag 0 together with the distance computed above,
                // in the unit chosen by mIsMetricSystem. This happens again on every call,
                // including after each save that calls updateClubValues.
                if (mStatisticClub.getDeletedTime() == 0 && mStatisticClub.getRetiredTime() == 0) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                                golfshot.roundDao.
                                        updateClubsetIsManualAndAutoDistanceByClubId(mStatisticClub.getClubId(), 0, distance);
                            });
                    executor.shutdown();
                }
            }

            final String yards = getResources().getString(R.string.yards_cap);

            String distanceString;
            if (mIsMetricSystem) {
                final String metric = getResources().getString(R.string.meters);
                // "%.0f" rounds to a whole number. For example, 152.6 becomes "153", and the row
                // then reads "153" followed by the meters or yards string.
                distanceString = String.format("%.0f", distance);
                distanceString = distanceString + " " + metric;
            } else {
                distanceString = String.format("%.0f", distance);
                distanceString = distanceString + " " + yards;
            }

            mDistanceSetting.setSummary(distanceString);

            // The model row summary is set only when a brand exists. Brand B and name N read as "B
            // N". With no brand, the summary is left as it was.
            if (StringUtils.isNotEmpty(mStatisticClub.getBrand())) {
                String model = mStatisticClub.getBrand() + " " + mStatisticClub.getName();
                mModelSetting.setSummary(model);
            }

            mCustomizeSetting.setSummary(ClubUtility.getCustomizeDisplayString(mStatisticClub));

            if (StringUtils.isNotEmpty(mStatisticClub.getClubId())) {
                // Wood, Driver and Hybrid, compared ignoring case, count as driving clubs, and
                // every other type counts as an approach club. onFavoriteChanged uses the same
                // split to decide which favorites to clear.
                String type = ClubUtility.clubType(mStatisticClub.getClubId());
                if (StringUtils.equalsIgnoreCase(type, "Wood") ||
                        StringUtils.equalsIgnoreCase(type, "Driver") ||
                        StringUtils.equalsIgnoreCase(type, "Hybrid")) {
                    mFavoriteSetting.setText(
                            getResources().getString(R.string.favorite_driving_club));
                } else {
                    mFavoriteSetting.setText(
                            getResources().getString(R.string.favorite_approach_club));
                }
                mFavoriteSetting.setChecked(mStatisticClub.isFavorite());
            }

            // An activated time of 0 or less means no date is known, so the row is hidden.
            if (mStatisticClub.getActivatedTime() > 0) {
                mAddedToBagSetting.setSummary(
                        FormatterUtils.formatDate(
                                mStatisticClub.getActivatedTime(),
                                1));
            } else {
                mAddedToBagSetting.setVisibility(View.GONE);
            }

            addListeners();
        }
    }

    /**
     * Called at the start of both update methods. Each listener is reattached only by
     * addListeners, which those methods call only when mStatisticClub is non-null.
     */
    private void removeListeners() {
        mRetireButton.setOnClickListener(null);
        mReactivateButton.setOnClickListener(null);
        mDeleteButton.setOnClickListener(null);
        mNumSwingsSetting.setOnClickListener(null);
        mAutomaticDistanceSetting.setOnCheckedChangeListener(null);
        mDistanceSetting.setOnClickListener(null);
        mModelSetting.setOnClickListener(null);
        mCustomizeSetting.setOnClickListener(null);
        mFavoriteSetting.setOnCheckedChangeListener(null);
        mAddedToBagSetting.setOnClickListener(null);
    }

    /**
     * Reattaches every listener that removeListeners cleared.
     */
    private void addListeners() {
        mRetireButton.setOnClickListener(onRetireButtonClicked);
        mReactivateButton.setOnClickListener(onReactivateButtonClicked);
        mDeleteButton.setOnClickListener(onDeleteButtonClicked);
        mNumSwingsSetting.setOnClickListener(onNumSwingsClicked);
        mAutomaticDistanceSetting.setOnCheckedChangeListener(onAutomaticDistanceChanged);
        mDistanceSetting.setOnClickListener(onSetDistanceClicked);
        mModelSetting.setOnClickListener(onModelClicked);
        mCustomizeSetting.setOnClickListener(onCustomizeClicked);
        mFavoriteSetting.setOnCheckedChangeListener(onFavoriteChanged);
        mAddedToBagSetting.setOnClickListener(onAddedToBagClicked);
    }

    /**
     * The image stays hidden and the progress bar shows until Picasso finishes. With a URL, the
     * club's default drawable is the placeholder and also the error image, and both callbacks
     * reveal the view. Without a URL, the default drawable is loaded and the view is revealed at
     * once.
     */
    private void updateClubImage() {
        removeListeners();
        mProgressBar.setVisibility(View.VISIBLE);
        mClubImageView.setVisibility(View.INVISIBLE);

        if (mStatisticClub != null) {
            String imageUrl = mStatisticClub.getImageUrl();
            int placeholderDrawable = mStatisticClub.getDefaultImageResource();
            if (StringUtils.isNotEmpty(imageUrl)) {
                Picasso.get()
                        .load(imageUrl)
                        .fit()
                        .centerInside()
                        .placeholder(placeholderDrawable)
                        .error(placeholderDrawable)
                        .into(mClubImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mClubImageView != null) {
                                            mClubImageView.setVisibility(View.VISIBLE);
                                        }
                                        if (mProgressBar != null) {
                                            mProgressBar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mClubImageView != null) {
                                            mClubImageView.setVisibility(View.VISIBLE);
                                        }
                                        if (mProgressBar != null) {
                                            mProgressBar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
            } else {
                Picasso.get()
                        .load(placeholderDrawable)
                        .fit()
                        .centerInside()
                        .placeholder(placeholderDrawable)
                        .into(mClubImageView);
                mClubImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            // The button reads "retire this club" only for a bag club linked to user equipment.
            // Otherwise it reads "delete". In both cases it runs onRetireButtonClicked.
            if (!mIsOtherEquipment && !StringUtils.isEmpty(mStatisticClub.getUserEquipmentId())) {
                mRetireButton.setText(R.string.retire_this_club);
            } else {
                mRetireButton.setText(R.string.delete);
            }
            addListeners();
        }
    }

    /**
     * Retire stamps the modified, user-equipment-modified and retired times with one timestamp,
     * turns the club off and clears its favorite flag, then saves with the progress dialog shown.
     */
    View.OnClickListener onRetireButtonClicked = view -> {
        long timeNow = System.currentTimeMillis();
        ClubDetailActivity.this.getStatisticClub()
                .setModifiedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setUserEquipmentModifiedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setRetiredTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setIsOn(false);
        ClubDetailActivity.this.getStatisticClub()
                .setIsFavorite(false);

        saveStatisticsClub(true);
    };

    /**
     * The bag check only triggers when an active club has the same club id and a non-empty user
     * equipment id. In that case the method shows a dialog and returns early without saving.
     */
    View.OnClickListener onReactivateButtonClicked = view -> {
        // If we have an active club that is the same club, then ask the user if they want to retire
        // that club.
        if (getActiveClubs() != null) {
            for (Club club : getActiveClubs()) {
                StatisticsClub activeClub = (StatisticsClub) club;
                if (StringUtils.equals(activeClub.getClubId(), getStatisticClub().getClubId())) {
                    if (StringUtils.isNotEmpty(activeClub.getUserEquipmentId())) {

                        BaseDialog dialog = new MessageDialog.Builder(R.string.warning,
                                getString(R.string.club_already_in_bag_for_reactivate,
                                        getStatisticClub().getClubId()))
                                .showPositiveButton(R.string.yes)
                                .showNeutralButton(R.string.cancel)
                                .build();
                        dialog.setOnMessageDialogClickListener((sender, which) -> {
                            if (which == BaseDialog.POSITIVE_BUTTON) {
                                // Find the old club and retire it
                                StatisticsClub oldClub = null;
                                // The old club is found again when Yes is pressed, so the search
                                // uses the active list as it stands at that moment.
                                for (Club bagClub : getActiveClubs()) {
                                    if (StringUtils.equals(bagClub.getClubId(),
                                            getStatisticClub().getClubId())) {
                                        oldClub = (StatisticsClub) bagClub;
                                        break;
                                    }
                                }

                                if (oldClub != null) {
                                    // Save both clubs (retire old one, reactivate this one)
                                    long timeNow = System.currentTimeMillis();
                                    // Subtracting 5 ms makes the old club's retired time strictly
                                    // earlier than the activated time given to this club below.
                                    oldClub.setRetiredTime(timeNow - 5); // 5 milliseconds before
                                    oldClub.setIsFavorite(false);
                                    oldClub.setIsOn(false);
                                    oldClub.setModifiedTime(timeNow);
                                    oldClub.setUserEquipmentModifiedTime(timeNow);
                                    getStatisticClub().setModifiedTime(timeNow);
                                    getStatisticClub().setUserEquipmentModifiedTime(timeNow);
                                    getStatisticClub().setActivatedTime(timeNow);
                                    getStatisticClub().setRetiredTime(0);
                                    getStatisticClub().setIsOn(true);
                                    getStatisticClub().setIsFavorite(false);

                                    // This path calls SaveClubsAsyncTask directly instead of
                                    // saveStatisticsClub. It saves both clubs in one task, skips
                                    // the Tracker call, and uses the constructor that takes no
                                    // progress flag.
                                    if (mProgressDialog == null) {
                                        mProgressDialog = new ProgressDialog();
                                        mProgressDialog.setProgressText(R.string.saving);
                                        mProgressDialog.setCancelable(true);
                                        show(mProgressDialog, ProgressDialog.TAG);
                                    }

                                    new SaveClubsAsyncTask(ClubDetailActivity.this)
                                            .executeConcurrently(getStatisticClub(), oldClub);
                                }

                            }
                        });
                        show(dialog, MessageDialog.TAG);
                        return;
                    }
                }
            }
        }
        // With no duplicate in the bag, only this club is reactivated. Unlike the dialog path, its
        // favorite flag is left unchanged.
        long timeNow = System.currentTimeMillis();
        ClubDetailActivity.this.getStatisticClub()
                .setModifiedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setUserEquipmentModifiedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setActivatedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setRetiredTime(0);
        ClubDetailActivity.this.getStatisticClub()
                .setIsOn(true);
        saveStatisticsClub(true);
    };

    /**
     * Delete sets a deleted time and clears the favorite flag. It leaves the retired time and the
     * on flag unchanged.
     */
    View.OnClickListener onDeleteButtonClicked = view -> {
        long timeNow = System.currentTimeMillis();
        ClubDetailActivity.this.getStatisticClub()
                .setModifiedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setUserEquipmentModifiedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setDeletedTime(timeNow);
        ClubDetailActivity.this.getStatisticClub()
                .setIsFavorite(false);
        saveStatisticsClub(true);
    };

    /**
     * The swing list gets the club id, the user equipment id and the catalog equipment id, so it
     * can find this item's swings.
     */
    View.OnClickListener onNumSwingsClicked = view -> {
        SwingListActivity.start(ClubDetailActivity.this,
                ClubDetailActivity.this.getStatisticClub().getClubId(),
                ClubDetailActivity.this.getStatisticClub().getUserEquipmentId(),
                ClubDetailActivity.this.getStatisticClub().getEquipmentId());
    };

    /**
     * The dialog opens only in manual mode. The chosen value comes back through didSelectDistance,
     * because this activity is set as the listener.
     */
    View.OnClickListener onSetDistanceClicked = view -> {
        if (getStatisticClub().useManualDistance()) {
            DistanceEntryDialog dialog =
                    DistanceEntryDialog.getInstance(
                            getResources().getString(R.string.set_distance));
            dialog.setYardageEntryListener(ClubDetailActivity.this);
            show(dialog, "");
        }
    };

    /**
     * Other equipment passes its stored category, while a club passes the category derived from
     * its club id. The chosen item comes back through onEquipmentSelected.
     */
    View.OnClickListener onModelClicked = view -> {
        BrandNameListDialog dialog = BrandNameListDialog.newInstance(null, mIsOtherEquipment ?
                getStatisticClub().getCategory() :
                ClubUtility.clubCategory(getStatisticClub().getClubId()));
        show(dialog, "");
    };

    /**
     * The dialog is prefilled with the current fitted values. The result comes back through
     * didFinishCustomizing.
     */
    View.OnClickListener onCustomizeClicked = view -> {
        ClubCustomizeDialog dialog = ClubCustomizeDialog.getInstance(
                getStatisticClub().getFittedLoft(),
                getStatisticClub().getFittedLength(),
                getStatisticClub().getFittedFlex());
        show(dialog, "");
    };

    /**
     * The picker starts at the current activation time and does not allow dates after now.
     */
    View.OnClickListener onAddedToBagClicked = view -> {
        DatePickerDialog dialog = new DatePickerDialog.Builder()
                .startDate(getStatisticClub().getActivatedTime())
                .maxDate(System.currentTimeMillis())
                .build();
        dialog.setDatePickerDialogListener(ClubDetailActivity.this.addedDatePickerDialogListener);
        show(dialog, "");
    };

    /**
     * After saving, updateClubValues renders the row again and writes the manual flag through
     * roundDao. The delete call with null selection removes every row at the CaddieResultEntity
     * URI.
     */
    CompoundButton.OnCheckedChangeListener onAutomaticDistanceChanged = (compoundButton, b) -> {
        getStatisticClub().setUseManualDistance(!b);
        saveStatisticsClub(false);
        updateClubValues();
        getContentResolver().delete(CaddieResultEntity.getContentUri(), null, null);
    };

    /**
     * Stores the picked date as the activation time, saves it, and refreshes the "added to bag"
     * summary.
     */
    private DatePickerDialog.DatePickerDialogListener addedDatePickerDialogListener =
            date -> {
                getStatisticClub().setActivatedTime(date);
                saveStatisticsClub(false);
                updateClubValues();
            };

    /**
     * Checking the toggle clears the other favorites in the same group in two places:
     * removeOtherFavorites through roundDao, and a ContentResolver update below. Unchecking only
     * saves this club.
     */
    CompoundButton.OnCheckedChangeListener onFavoriteChanged =
            (compoundButton, isChecked) -> {
                getStatisticClub().setIsFavorite(isChecked);
                if (getStatisticClub().isFavorite()) {
                    String type = ClubUtility.clubType(getStatisticClub().getClubId());
                    boolean isDrivingClub =
                            StringUtils.equalsIgnoreCase(type, "Wood") ||
                                    StringUtils.equalsIgnoreCase(type, "Driver") ||
                                    StringUtils.equalsIgnoreCase(type, "Hybrid");
                    // Sets favorite to 0 and a fresh modified time on every clubset row in the
                    // same group except this club id. For example, favoriting a Hybrid clears the
                    // Driver, Wood and Hybrid rows, but not the Iron and Wedge rows.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("favorite", 0);
                    contentValues.put("modified", System.currentTimeMillis());

                    removeOtherFavorites(isDrivingClub);

                    if(isDrivingClub) {
                        getContentResolver()
                                .update(ClubSet.getContentUri(),
                                        contentValues,
                                        "(type =? OR type =? OR type =?) AND clubid!=?",
                                        new String[]{"Driver", "Wood", "Hybrid",
                                                getStatisticClub().getClubId()});
                    } else {
                        getContentResolver()
                                .update(ClubSet.getContentUri(),
                                        contentValues,
                                        "(type =? OR type =?) AND clubid!=?",
                                        new String[]{"Iron", "Wedge",
                                                getStatisticClub().getClubId()});
                    }
                }
                saveStatisticsClub(false);
                updateClubValues();
            };

    /**
     * Blocks the calling thread for up to 1 second while waiting for the favorites cursor. On a
     * timeout or an error the cursor stays null and nothing is cleared. Updates are queued on the
     * same executor, and shutdown after the loop still lets them run.
     */
    private void removeOtherFavorites(boolean isDrivingClub) {
        final Golfshot golfshot = Golfshot.getInstance();
        Cursor cursor = null;
        ExecutorService executor = Executors.newSingleThreadExecutor();

        if(isDrivingClub) {
            Future<Cursor> future = executor.submit(() -> golfshot.roundDao.getFavoriteDriver());
            try {
                cursor = future.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        } else {
            Future<Cursor> future = executor.submit(() -> golfshot.roundDao.getFavoriteApproach());
            try {
                cursor = future.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null && cursor.moveToFirst()) {
            int numIdIndex  = cursor.getColumnIndex("clubid");
            do {
                String id = cursor.getString(numIdIndex);
                // In a do-while, continue jumps to the moveToNext check, so skipping this club
                // still advances the cursor.
                if(id.equals(getStatisticClub().getClubId())) continue;
                // The lambda captures only the id string, so closing the cursor afterwards does
                // not affect the queued update.
                executor.execute(() -> golfshot.roundDao.updateFavoriteClubByClubId(0, id));

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        executor.shutdown();
    }

    /**
     * This EventBus method name delivers events on the main thread, so dialogs and finish can be
     * called directly. The progress dialog is dismissed for every result, whether or not the
     * screen then closes.
     */
    public void onEventMainThread(SaveClubsAsyncTask.SaveClubsResult result) {
        dismiss(mProgressDialog);
        mProgressDialog = null;

        if (result.finishOnSuccess) {
            // Retiring, reactivating or deleting a club ends here once it is saved. The watch club
            // set is refreshed only while a round is active.
            if (ActiveRound.getInstance(this).exists()) {
                WearableDataService.updateClubSet(this);
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back: it optionally opens the equipment list with a slide-down exit
        // animation, then finishes.
        if (item.getItemId() == android.R.id.home) {
            if (this.navigateToEquipment) {
                EquipmentActivity.start(this);
                overridePendingTransition(0, R.anim.out_down);
            }

            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips the superclass call and finishes directly, after opening the equipment list
        // when the flag is set.
        if (this.navigateToEquipment) {
            EquipmentActivity.start(this);
            overridePendingTransition(0, R.anim.out_down);
        }

        finish();
    }

    /**
     * This needs a non-null mStatisticClub, which holds for every listener because addListeners
     * runs only when it is set. It stamps both modified times again and starts the save. The
     * showProgress flag also reaches SaveClubsAsyncTask.
     */
    private void saveStatisticsClub(boolean showProgress) {
        Tracker.trackEquipmentEdited(mStatisticClub);
        long timeNow = System.currentTimeMillis();
        mStatisticClub.setModifiedTime(timeNow);
        mStatisticClub.setUserEquipmentModifiedTime(timeNow);
        if (showProgress) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(R.string.saving);
                mProgressDialog.setCancelable(true);
                show(mProgressDialog, ProgressDialog.TAG);
            }
        }
        new SaveClubsAsyncTask(ClubDetailActivity.this, showProgress)
                .executeConcurrently(mStatisticClub);
    }

    //
    // Dialog callbacks
    //

    @Override
    public void didSelectDistance(int yards) {
        // The value is stored as the manual distance exactly as the dialog returns it, and the row
        // is then refreshed from the saved club.
        mStatisticClub.setManualDistance(yards);
        saveStatisticsClub(false);
        updateClubValues();
    }

    @Override
    public void onEquipmentSelected(String equipmentId,
                                    String imageUrl,
                                    String brand,
                                    String name,
                                    String category,
                                    String subcategory,
                                    String description,
                                    String lofts,
                                    String lies,
                                    String lengths,
                                    String flexes,
                                    long modifiedTime) {
        // Replaces the catalog fields with the selected equipment. The old drawable is cleared
        // before updateClubImage so the previous image does not stay on screen while the new URL
        // loads.
        mStatisticClub.setEquipmentId(equipmentId);
        mStatisticClub.setImageUrl(imageUrl);
        mStatisticClub.setBrand(brand);
        mStatisticClub.setName(name);
        mStatisticClub.setCategory(category);
        mStatisticClub.setSubcategory(subcategory);
        mStatisticClub.setDescription(description);
        mStatisticClub.setStandardLoft(lofts);
        mStatisticClub.setStandardLie(lies);
        mStatisticClub.setStandardLength(lengths);
        mStatisticClub.setStandardFlex(flexes);
        mStatisticClub.setEquipmentModifiedTime(modifiedTime);
        saveStatisticsClub(false);
        mClubImageView.setImageDrawable(null);
        updateClubValues();
        updateClubImage();
    }

    /**
     * Cancelling keeps the current distance, so there is nothing to do.
     */
    @Override
    public void didCancelDistanceSelection() {

    }

    @Override
    public void didFinishCustomizing(String loft, String length, String flex) {
        // Only the fitted values change. The standard loft, lie, length and flex set by
        // onEquipmentSelected are kept.
        mStatisticClub.setFittedLoft(loft);
        mStatisticClub.setFittedLength(length);
        mStatisticClub.setFittedFlex(flex);
        saveStatisticsClub(false);
        updateClubValues();
    }

    /**
     * These getters return the fields as they are. Either one can be null before loading finishes.
     */
    private List<? extends Club> getActiveClubs() {
        return mActiveClubs;
    }

    private StatisticsClub getStatisticClub() {
        return mStatisticClub;
    }
}
