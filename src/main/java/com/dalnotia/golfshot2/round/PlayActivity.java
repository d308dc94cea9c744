/*
 * Runs the in-round play screen: a pager whose pages are the round's holes, followed by an
 * end-of-round page at index holeCount. Around it sit a navigation drawer of round actions and a
 * custom action bar with the hole number, par and handicap, a club ribbon, the distance to target
 * and a banner ad. Each page change updates the active round's hole, the titles and the wearable,
 * and uploads pin locations saved locally. Event bus handlers run only between onStart and onStop;
 * they feed location fixes to auto advance, follow hole changes made elsewhere and reload
 * scorecard data. Drawer actions and button taps go to the current MapFragment, reached through
 * the weakly held pager adapter, which calls back into the public setters here for club, distance,
 * pin mode and ad state.
 */
package com.dalnotia.golfshot2.round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.events.ZoomChangedEvent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;
import com.dalnotia.golfshot2.common.widget.AutoResizeTextView;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUpdatedEvent;
import com.dalnotia.golfshot2.caddie.AutoAdvanceService;
import com.dalnotia.golfshot2.common.caddie.AutoAdvanceResult;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.clubs.SetupClubsActivity;
import com.dalnotia.golfshot2.round.headerviews.AdHeaderView;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.tracking.CustomTextView;
import com.dalnotia.golfshot2.round.tracking.TrackedShotListActivity;
import com.dalnotia.golfshot2.scorecard.GetScorecardDataTask;
import com.dalnotia.golfshot2.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.settings.MainSettingsActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.round.service.PinLocationService;
import com.dalnotia.golfshot2.widget.GolfshotViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

/**
 * The framework calls this class directly as the click listener for the preview and zoom buttons,
 * as the loader callback for scorecard data, as the orientation callback and as the drawer item
 * listener.
 */
public class PlayActivity extends GolfshotActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<HashMap<String, Object>>,
        OrientationChangedListener.OrientationChangedCallbacks, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Intent extra naming the screen that opened this activity; onCreate compares it, ignoring
     * case, with GO_TO_HOLE_DIALOG.
     */
    public static final String CALLED_FROM = "called_from";
    public static final String GO_TO_HOLE_DIALOG = "go_to_hole_dialog";
    public static final String HOLE_MENU_FRAGMENT = "hole_menu_fragment";

    /**
     * Intent extra with the zero-based hole to show; onStart reads it and then removes it from the
     * intent.
     */
    public static final String HOLE = "hole";
    /**
     * Boolean intent extra; when true, onStart opens the end-of-round page, and it is removed
     * after it is read.
     */
    public static final String END_ROUND = "end_round";
    public static final String IS_EDITING = "is_edit_mode";
    public static final String ROUND_GROUP_ID = "round_group_id";

    /**
     * Set when a pin location was saved, so that it is uploaded on the next page change.
     **/
    public static boolean pinLocationSaved = false;

    private static final int ACCURACY_THRESHOLD = 34;
    /**
     * The CALLED_FROM value of the launching intent, or null when that extra is absent.
     */
    private String mGetCalledFrom = null;
    private String mRoundGroupId;
    /**
     * Round id of the golfer at index 0, read once in onCreate; it stays null when there is no
     * such golfer or no action bar.
     */
    private String mRoundId;
    /**
     * Zero-based hole at the time onCreate ran; page changes never update it, so initAdView always
     * builds its header for this starting hole.
     */
    private int mHole;
    private String mFrontCourseId;
    private String mBackCourseId;

    private ActionBar actionBar;

    private DrawerLayout mDrawer;
    private TextView mHeaderSubTitle;
    private boolean isPinEnabled;
    private SwitchCompat pinLocationSwitch;

    private MaxAdView adView;
    private CardView cardView;
    private TextView actionBarHoleNumber;
    private TextView actionBarHoleInfo;
    private LinearLayout actionBarHoleNumberLayout;
    private FrameLayout mActionBarClubRibbonContainer;

    private String mCurrentPhotoUid;
    private String mCurrentPhotoPath;
    /**
     * Scorecard data from the loader; onCreateLoader clears it and onLoadFinished sets it, so it
     * is null while a load is running.
     */
    private HashMap<String, Object> mData;
    private OrientationChangedListener mOrientationListener;
    private ActionBarDrawerToggle toggle;

    /**
     * Refreshed in onStart as well as in onCreate; the plus and ad-free flags are only read in
     * onCreate.
     */
    private boolean mHasProFeatures;
    private boolean mHasPlusFeatures;
    private boolean mIsAdFree;
    private AdHeaderView mAdHeaderView;
    /**
     * First non-empty club list reported by a MapFragment, kept here so fragments attached later
     * and the tracked shots screen receive it too.
     */
    private List<StatisticsClub> mClubList;
    private AutoResizeTextView mWeakGpsDistanceToTargetTextView;
    /**
     * Read once in onCreate from the distanceUnit setting; updateDistance uses it to choose meters
     * or yards.
     */
    private boolean useMetric;
    /**
     * True means list view only; it is saved under use_list_view_only_pref and read back in
     * onCreate.
     */
    private boolean mUseListViewOnly;
    private View mWeakGpsSignalView;
    private CustomTextView mSelectedClubTextView;
    private ProgressBar mProgressBar;
    private LinearLayout mSetupClubsLayout;

    private CustomTextView actionBarDistance;
    private LinearLayout mDistanceLayout;
    private TextView clubDistanceUnitTextView;

    /**
     * Last value passed to setNeedsSetup; setSelectedClub uses it to choose between the setup
     * prompt and the club and distance views.
     */
    private boolean needsClubSetup;
    private boolean useClubRecommendations;
    /**
     * Last checked state read from the pin location switch; true means pin placement is allowed.
     */
    private boolean mPinLocationToggleSwitch;

    /**
     * Starts the activity for the intent after writing a debug log line; a null intent is ignored
     * and nothing starts.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivityLogged, but the result comes back to the fragment, not to this
     * activity.
     */
    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        // Null intents are ignored here as well, and no activity starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Switches between the list view and the GPS view, depending on the switch of the menu item,
     * and remembers the choice.
     * @param item The menu item that contains the switch
     */
    private void updateGpsHazardView(MenuItem item) {
        // A checked switch means GPS view, so list-only is its inverse: checked gives
        // mUseListViewOnly false, with the GPS title and icon.
        SwitchCompat toggleSwitch = (SwitchCompat) item.getActionView();
        mUseListViewOnly = !toggleSwitch.isChecked();

        if (mUseListViewOnly) {
            item.setTitle(getString(R.string.list_view));
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.list_view));
        } else {
            item.setTitle(getString(R.string.gps_view));
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.gps_view));
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(PlayActivity.this);

        // Listeners get the new mode at once; the preference is then written with apply, which
        // saves in the background, and onCreate reads it on the next launch.
        EventBus.getDefault().post(new SwitchViewsEvent(mUseListViewOnly));
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("use_list_view_only_pref", mUseListViewOnly);
        editor.apply();
    }

    /**
     * Titles the playing notes drawer item from the number of notes stored for this round group
     * and hole: a count of 3 gives playing_notes_x formatted with 3, and a count of 0 gives
     * add_playing_note.
     */
    void updateNotesMenuItem() {
        final Golfshot app = Golfshot.getInstance();
        // Get the playing notes menu item
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.dm_add_note);
        // Get count from DB & update the action item text
        int holeToUse = 0;
        if (mActiveRound.exists()) {
            holeToUse = mActiveRound.getHole();
        }

        // The lambda can only capture an effectively final copy of the hole.
        final int finalHoleToUse = holeToUse;
        ExecutorService executor =
                Executors.newSingleThreadExecutor();

        // The count is queried in the background; wait at most one second for it
        final Future<Integer> countFuture = executor.submit(() ->
                app.roundPlayingNoteDao.getRoundPlayingNoteCountByRoundGroupIdAndHole(mRoundGroupId, finalHoleToUse));
        // Shutting down right after submit lets the queued query finish and then ends the thread;
        // the executor accepts no further work.
        executor.shutdown();

        Integer count;
        try {
            // The calling thread blocks here; a timeout, failure or interruption leaves count
            // null, and the item then shows add_playing_note, as it does for a count of zero.
            count = countFuture.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            count = null;
        }

        if (count != null) {
            if (count > 0) {
                String title = String.format(getString(R.string.playing_notes_x), count);
                item.setTitle(title);
            } else {
                item.setTitle(getString(R.string.add_playing_note));
            }
        } else {
            item.setTitle(getString(R.string.add_playing_note));
        }
    }

    /**
     * Reads the switch through the drawer's list toggle item rather than through buttonView,
     * applies the view mode and then closes the drawer.
     */
    CompoundButton.OnCheckedChangeListener mOnGpsListViewToggleChanged = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NavigationView navigationView = findViewById(R.id.nav_view);
            updateGpsHazardView(navigationView.getMenu().findItem(R.id.dm_list_toggle));
            mDrawer.closeDrawer(GravityCompat.START);

        }
    };

    /**
     * Pro users have the new state saved and broadcast; everyone else is sent to the upgrade
     * screen and the switch is set back to off.
     */
    CompoundButton.OnCheckedChangeListener mOnPinLocationToggleChanged = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            NavigationView navigationView = findViewById(R.id.nav_view);
            MenuItem item =  navigationView.getMenu().findItem(R.id.dm_pin_location_toggle);
            LogUtility.d(TAG, "pin toggle changed");
            // BEGIN pinLocationToggleSwitch
            if (mHasProFeatures) {
                updatePinLocationViews(item);
            } else {
                _UpgradeActivity.start(PlayActivity.this);
                pinLocationSwitch.setChecked(false);
            }
            // END pinLocationToggleSwitch
            // Close drawer after tap
            mDrawer.closeDrawer(GravityCompat.START);
        }
    };

    /**
     * Saves the inverse of the switch under pinPlacementDisabled as a yes/no string, with the
     * current ISO 8601 time as reference, then posts the new state in a
     * SwitchPinLocationFunctionalityEvent. A switch that is on stores the string for false.
     */
    private void updatePinLocationViews(MenuItem item) {
        SwitchCompat toggleSwitch = (SwitchCompat) item.getActionView();
        mPinLocationToggleSwitch = toggleSwitch.isChecked();

        final String referenceTS = DateUtils.iso8601InvariantStringFromCurrentTime();
        AppSettings.setValue(PlayActivity.this, "pinPlacementDisabled",
                AppSettings.booleanToYesNoString(!mPinLocationToggleSwitch),
                referenceTS, true);

        EventBus.getDefault().post(new SwitchPinLocationFunctionalityEvent(mPinLocationToggleSwitch));
        LogUtility.d(TAG, "Use pin set: " + mPinLocationToggleSwitch);
    }

    @Override
    @SuppressLint({"RestrictedApi", "UseCompatLoadingForDrawables", "UseSwitchCompatOrMaterialCode"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        Intent intent = getIntent();
        mGetCalledFrom = intent.getStringExtra(CALLED_FROM);

        // The page change listener added below handles every later page switch, updating the hole,
        // the titles and the wearable.
        mViewPager = (GolfshotViewPager) findViewById(R.id.pager);
        // Until the pager holds the adapter only a weak reference keeps it, and a collection while
        // the layout was inflated may have cleared it: it is built again then, as onStart does.
        PlayPagerAdapter adapter = mWeakAdapter.get();
        if (adapter == null) {
            adapter = new PlayPagerAdapter(this, getSupportFragmentManager(), mActiveRound.getHoleCount());
            mWeakAdapter = new WeakReference<>(adapter);
        }
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mDrawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.dm_list_toggle);
        SwitchCompat toggleSwitch = (SwitchCompat) item.getActionView();
        // Drawer header text, which updateTitle fills with the hole number and the par text.
        mHeaderSubTitle = (TextView) navigationView.getHeaderView(0).findViewById(R.id.hole_info);

        String distanceUnit = AppSettings.getValue(this,
                "distanceUnit");
        useMetric = AppSettings.isMetric(distanceUnit);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayActivity.this);
        // When never saved, club recommendations default to on and list-only view defaults to off.
        useClubRecommendations = prefs.getBoolean("use_club_recommendations", true);
        mUseListViewOnly = prefs.getBoolean("use_list_view_only_pref", false);
        toggleSwitch.setOnCheckedChangeListener(mOnGpsListViewToggleChanged);
        if (mUseListViewOnly) {
            toggleSwitch.setChecked(false);
            item.setIcon(getDrawable(R.drawable.list_view));
            item.setTitle(getString(R.string.list_view));
        } else {
            toggleSwitch.setChecked(true);
            item.setIcon(getDrawable(R.drawable.gps_view));
            item.setTitle(getString(R.string.gps_view));
        }

        MenuItem menuItem = menu.findItem(R.id.dm_pin_location_toggle);
        menuItem.setVisible(true);
        // The pin switch is the action view of its menu item; it is visible to everyone, but only
        // pro users can turn it on.
        pinLocationSwitch = (SwitchCompat) menuItem.getActionView();

        mHasProFeatures = Subscription.hasProOrTrialSubscription(PlayActivity.this, true);
        mHasPlusFeatures = Subscription.hasPlusSubscription(PlayActivity.this);
        mIsAdFree = Subscription.isAdFree(PlayActivity.this);

        if (mHasProFeatures) {
            // For pro users the switch shows the saved setting: it is checked unless pin placement
            // is marked disabled.
            pinLocationSwitch.setChecked(!AppSettings.yesNoStringToBoolean(
                    AppSettings.getValue(PlayActivity.this, "pinPlacementDisabled")));
        } else {
            pinLocationSwitch.setChecked(false);
            if ((mGetCalledFrom != null) && !(mGetCalledFrom.equalsIgnoreCase(GO_TO_HOLE_DIALOG))) {
                if (mHasProFeatures) {
                    menuItem.setVisible(true);
                    SwitchCompat mPinLocationSwitch = (SwitchCompat) menuItem.getActionView();
                    mPinLocationSwitch.setOnCheckedChangeListener(mOnPinLocationToggleChanged);
                    mPinLocationSwitch.setChecked(!AppSettings.yesNoStringToBoolean(AppSettings.getValue(PlayActivity.this, "pinPlacementDisabled")));
                }
            }
        }
        // The listener is attached only after the initial state is set, so setting that state does
        // not open the upgrade screen or write the setting again.
        pinLocationSwitch.setOnCheckedChangeListener(mOnPinLocationToggleChanged);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        final ViewGroup v = (ViewGroup) inflater.inflate(R.layout._actionbar_custom, null);

        // The inflated layout takes the place of the title; its preview and zoom buttons send
        // their taps to onClick.
        actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(v);
            v.findViewById(R.id.preview).setOnClickListener(this);
            v.findViewById(R.id.zoom).setOnClickListener(this);

            /**
             * Banner ad view.
             */
            adView = findViewById(R.id.ad_view);

            /**
             * If ad free hide it.
             */
            if (mIsAdFree) {
                adView.setVisibility(View.GONE);
            } else {
                adView.loadAd();
            }
            /**
             * Background for action bar.
             */
            int colorId = getResources().getColor(R.color.gs_light_gray);
            Drawable colorDrawable = new ColorDrawable(colorId);
            actionBar.setBackgroundDrawable(colorDrawable);

            /**
             * Club ribbon card shown under the toolbar.
             */
            cardView = findViewById(R.id.card_view);

            /**
             * Hole number in the app bar.
             */
            actionBarHoleNumber = findViewById(R.id.hole_number);

            /**
             * Hole info with par and handicap of the hole.
             */
            actionBarHoleInfo = findViewById(R.id.hole_info);

            /**
             * Layout holding the hole number.
             */
            actionBarHoleNumberLayout = findViewById(R.id.hole_number_layout);

            // Margins and width are given in dp and converted with the display density. At a
            // density of 2.0 the 36 dp hole number is 72 px wide and the -10 dp info margin is -20
            // px, which pulls the info text toward the number. These are the same values as the
            // non-pin branch of setIsPinModeEnabled.
            final Resources r = getResources();
            final float density = r.getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams0.setMargins((int) (0.0f * density), (int) (10.0f * density), 0, (int) (10.0f * density));
            layoutParams0.width = (int) (36.0f * density);
            actionBarHoleNumber.setLayoutParams(layoutParams0);
            layoutParams1.setMargins((int) (-10.0f * density), (int) (10.0f * density), 0, (int) (10.0f * density));
            actionBarHoleInfo.setLayoutParams(layoutParams1);

            mSelectedClubTextView = findViewById(R.id.selectedClubTextView);
            mProgressBar = findViewById(R.id.progressBar);
            mWeakGpsSignalView = findViewById(R.id.weak_signal_indicator);
            mWeakGpsDistanceToTargetTextView = findViewById(R.id.weakGpsDistanceToTargetTextView);
            clubDistanceUnitTextView = findViewById(R.id.units);
            mSetupClubsLayout = findViewById(R.id.setupClubsLayout);
            actionBarDistance = findViewById(R.id.distanceToTargetTextView);
            mDistanceLayout = findViewById(R.id.distanceLayout);
            mActionBarClubRibbonContainer = findViewById(R.id.actionBarClubRibbonContainer);

            LinearLayout clubLayout = findViewById(R.id.club_layout);
            // With club recommendations off the whole club layout is hidden; the ribbon click
            // handler checks the same flag.
            if (!useClubRecommendations) {
                clubLayout.setVisibility(View.GONE);
            } else {
                clubLayout.setVisibility(View.VISIBLE);
            }

            // The drawer's scorecard, tracked shots and notes actions use these ids; they are set
            // only when an action bar exists.
            mRoundGroupId = mActiveRound.getUniqueId();
            Golfer golfer = mActiveRound.getGolfer(0);
            if (golfer != null) {
                mRoundId = golfer.getRoundId();
            }
            mHole = mActiveRound.getHole();
            Course course = mActiveRound.getFrontCourse();
            mFrontCourseId = (course != null) ? course.getUniqueId() : null;
            course = mActiveRound.getBackCourse();
            mBackCourseId = (course != null) ? course.getUniqueId() : null;

            /**
             * Show or hide hole number, info, layout.
             */
            if (mHasProFeatures || mHasPlusFeatures) {
                actionBarHoleInfo.setVisibility(View.VISIBLE);
                actionBarHoleNumber.setVisibility(View.VISIBLE);
                actionBarHoleNumberLayout.setVisibility(View.VISIBLE);
            } else {
                actionBarHoleInfo.setVisibility(View.GONE);
                actionBarHoleNumber.setVisibility(View.GONE);
                actionBarHoleNumberLayout.setVisibility(View.GONE);
            }

            /**
             * If ad free hide it.
             */
            if (mIsAdFree) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }

        // The toggle links the toolbar's drawer icon to the drawer; setIsPinModeEnabled hides that
        // icon while pin mode is on.
        toggle = new ActionBarDrawerToggle(this,
                mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        // Runs for every fragment attached to this activity, including MapFragments that the pager
        // creates again, so each new one is set up to report its clubs here.
        if (fragment instanceof MapFragment) {
            MapFragment mapFragment = (MapFragment) fragment;

            // Set the listener here, so that whenever the fragment is attached, it'll receive
            // club
            // data.
            mapFragment.setOnClubListLoadedListener(this);

            // If the club list has already been loaded then we might want to push the club list
            // to the newly attached MapFragment.
            if (mClubList != null) {
                mapFragment.setClubList(mClubList);
            }

            // Set the OnClickListener for ribbon & setupClubsLayout.
            if (cardView != null) {
                // Both click handlers look up the current MapFragment when tapped, so setting them
                // again on each attach keeps the same behaviour.
                cardView.setOnClickListener(onClubRibbonClicked);
            }

            if (mSetupClubsLayout != null) {
                mSetupClubsLayout.setOnClickListener(onSetupClubsClicked);
            }
        }
    }

    public GolfshotViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise a MapFragment for the current hole can refuse
        // the press through allowBackPress, while any other fragment lets it through. When the
        // weak adapter reference has been cleared, the press has no effect.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            if (mWeakAdapter.get() != null) {
                // The fragment is taken with getItem for the active round's zero-based hole.
                Object fragment = mWeakAdapter.get().getItem(mActiveRound.getHole());
                if (fragment instanceof MapFragment) {
                    if (((MapFragment) fragment).allowBackPress()) {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        // Both buttons act on the fragment at the pager's current position, found with
        // instantiateItem; if that page is not a MapFragment, the tap has no effect.
        switch (v.getId()) {
            case R.id.preview:

                fragment = (Fragment) mWeakAdapter.get().
                        instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (fragment instanceof MapFragment) {
                    ((MapFragment) fragment).preview();
                }
                break;

            case R.id.zoom:

                fragment = (Fragment) mWeakAdapter.get().
                        instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (fragment instanceof MapFragment) {
                    ((MapFragment) fragment).zoom();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Starts location updates, tracks the screen view of the GPS and moves to the requested hole.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Location updates start each time the screen becomes visible; onStop only disables the
        // orientation listener and leaves the event bus.
        LocationService.start(this);
        Tracker.trackScreenView(this, "GPS");
        mHasProFeatures = Subscription.hasProOrTrialSubscription(PlayActivity.this, true);

        // An explicit HOLE extra takes priority over the active round's hole. An extra of 4 shows
        // page 4, titled hole 5. An extra of 0 also sets the active round to hole 0, while other
        // values reach the active round through onPageSelected when the page changes.
        int hole = -1;
        if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey(HOLE)) {
            hole = getIntent().getExtras().getInt(HOLE);
            if (hole == 0) {
                mActiveRound.setHole(0);
            }
        } else {
            hole = mActiveRound.getHole();
        }
        // Because the consumed extras are removed, a later onStart uses the active round's hole
        // instead of applying the old request again.
        getIntent().removeExtra(HOLE);

        boolean endRound = getIntent().getBooleanExtra(END_ROUND, false);
        getIntent().removeExtra(END_ROUND);

        // The end-of-round page at index holeCount opens in three cases: a hole of -1, the
        // END_ROUND flag, or a pager that is already on that page. In an 18-hole round this is
        // page 18.
        if ((hole == -1) || (endRound) ||
                (mViewPager.getCurrentItem() == mActiveRound.getHoleCount())) {
            mViewPager.setCurrentItem(mActiveRound.getHoleCount(), false);
            updateTitleFinal();
        } else {
            // Update wearable with current hole number.
            WearableDataService.sendCurrentHole(PlayActivity.this, hole);

            // Passing false jumps straight to the page without a scroll animation.
            mViewPager.setCurrentItem(hole, false);
            updateTitle(hole);
        }

        // We only want to track orientation changes from the context of the Play screen.
        mOrientationListener = new OrientationChangedListener(this);
        mOrientationListener.setOrientationCallbackListener(this);
        if (isPinEnabled) {
            mOrientationListener.disable();
        } else {
            mOrientationListener.enable();
        }

        // Registered here and removed in onStop, so the onEventMainThread handlers run only while
        // the screen is visible, and this EventBus delivers them on the main thread.
        EventBus.getDefault().register(this);

        // restartLoader drops any earlier load, so the scorecard data is fetched again on every
        // start.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    /**
     * Stops tracking the orientation and unregisters from the event bus.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // We no longer need to track the orientation at this point.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notes count is refreshed on every resume, and the main thread waits up to one second
        // for it.
        updateNotesMenuItem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop and release the shared text to speech engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Enable the orientation change listener.
     */
    public void enableOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    /**
     * Disable the orientation change listener.
     */
    public void disableOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * The physical orientation of the device has changed, and the device is now
     * portrait.
     */
    @Override
    public void onPortraitOrientationDetected() {
        // We don't need to do anything specific when the orientation is Portrait.
    }

    /**
     * The physical orientation of the device has changed, and the device is now
     * landscape.
     */
    @Override
    public void onLandscapeOrientationDetected() {
        // The scorecardWhenRotated setting is read on every rotation. Because window focus is
        // required, a rotation while another window has focus opens nothing. The current mData is
        // passed along and is still null if the loader has not finished.
        boolean scorecardWhenRotated = AppSettings.yesNoStringToBoolean(
                AppSettings.getValue(PlayActivity.this, "scorecardWhenRotated"));

        if (hasWindowFocus() && scorecardWhenRotated) {
            ScorecardActivity.start(this, mActiveRound.getUniqueId(),
                    true, mData, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes the next onStart read HOLE and END_ROUND from the newest intent when
        // this activity is reused.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Home finishes this activity and returns true to mark the item as handled.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PlayActivity.this);
                String golferId = prefs.getString("account_id", "");
                Golfer golfer = mActiveRound.getGolfer(golferId);

                String roundGroupId = mActiveRound.getUniqueId();
                String roundId = null;

                if (golfer != null) {
                    roundId = golfer.getRoundId();
                }

                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The active round instance is fetched again before any drawer action runs.
        mActiveRound = ActiveRound.getInstance(this);
        Fragment fragment;
        try {
            fragment = (Fragment) mWeakAdapter.get().
                    instantiateItem(mViewPager, mViewPager.getCurrentItem());
        } catch (NullPointerException e) {
            fragment = null;
            LogUtility.d(TAG, "WeakReference null while selecting navigation item.");
        }

        // Every drawer action, even those that never touch the fragment, needs the current page to
        // be a MapFragment; on any other page the selection is ignored.
        if (fragment instanceof MapFragment) {

            switch (item.getItemId()) {

                case R.id.dm_end_round:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).endRound();
                    }
                    break;

                case R.id.dm_scorecard:
                    ScorecardActivity.start(PlayActivity.this, mRoundGroupId, true, false);
                    break;

                case R.id.dm_tracked_shots:
                    Intent trackedIntent = new Intent(PlayActivity.this, TrackedShotListActivity.class);
                    // The tracked shots screen gets the one-based hole, so active hole 0 is passed
                    // as 1, together with the cached club list, which is null until a fragment has
                    // reported clubs.
                    Bundle extras = TrackedShotListActivity.getExtras(mRoundGroupId, mRoundId, mActiveRound.getHole() + 1, mFrontCourseId, mBackCourseId, mClubList);
                    trackedIntent.putExtras(extras);
                    PlayActivity.startActivityLogged(PlayActivity.this, trackedIntent);
                    break;

                case R.id.dm_add_note:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).startPlayingNotes();
                    }
                    break;

                case R.id.dm_photo:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).takeHolePhoto();
                    }
                    break;

                case R.id.dm_golfers:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).golfersUpdate();
                    }
                    break;

                case R.id.dm_list_toggle:
                    updateGpsHazardView(item);
                    break;

                case R.id.dm_pin_location_toggle:
                    if (mHasProFeatures) {
                        // Flipping the switch here fires mOnPinLocationToggleChanged, which saves
                        // and broadcasts the new state.
                        pinLocationSwitch.setChecked(!pinLocationSwitch.isChecked());
                    } else {
                        _UpgradeActivity.start(PlayActivity.this);
                    }
                    break;

                case R.id.dm_voice_and_auto_advance:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).voiceAutoAdvanceSetup();
                    }
                    break;

                case R.id.dm_reload:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).reloadAerials();
                    }
                    break;

                case R.id.dm_report_course_changes:
                    if (fragment.isAdded()) {
                        ((MapFragment) fragment).sendScorecard();
                    }
                    break;

                case R.id.dm_settings:
                    Intent intent = new Intent(PlayActivity.this, MainSettingsActivity.class);
                    PlayActivity.startActivityLogged(PlayActivity.this, intent);
                    break;
            }
            mDrawer.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo uid and path are kept across recreation and read back in
        // onRestoreInstanceState.
        outState.putString("photo_uuid", mCurrentPhotoUid);
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);

            if (savedInstanceState != null) {
                mCurrentPhotoUid = savedInstanceState.getString("photo_uuid");
                mCurrentPhotoPath = savedInstanceState.getString("photo_path");
            }

        } catch (IllegalStateException e) {
            // If the framework's restore throws, the error is reported to Crashlytics instead of
            // ending the app, and the photo fields are left as they were.
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(e));
        }
    }

    @Override
    public Loader<HashMap<String, Object>> onCreateLoader(int arg0, Bundle arg1) {
        // Clearing mData means no data from the previous load is used while the new one runs.
        mData = null;
        return new GetScorecardDataTask(this, mActiveRound.getUniqueId());
    }

    @Override
    public void onLoadFinished(Loader<HashMap<String, Object>> arg0, HashMap<String, Object> result) {
        mData = result;
    }

    @Override
    public void onLoaderReset(Loader<HashMap<String, Object>> arg0) {

    }



    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {

            // Update wearable with current hole number.
            WearableDataService.sendCurrentHole(PlayActivity.this, i);

            if (pinLocationSaved) {
                // BEGIN upload pin locations saved locally
                final ArrayList<Integer> holes = new ArrayList<Integer>();
                // Only pins for the course of the active round's current hole are uploaded. If the
                // round does not exist or has no course for that hole, nothing is uploaded, but
                // the flag is still cleared below.
                final Golfshot app = Golfshot.getInstance();
                ActiveRound activeRound = ActiveRound.getInstance(app);
                int currentHole = activeRound.getHole();
                if (activeRound.exists() && activeRound.getCourse(currentHole) != null) {
                    final String courseId = activeRound.getCourse(currentHole).getUniqueId();
                    // Both tasks run on one single-thread executor, so they run in the order
                    // submitted. The first fills holes from rows whose sync status is local before
                    // the second reads that list; on separate threads the second could see an
                    // empty list.
                    ExecutorService executor =
                            Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                        Cursor cursor = app.coursesDao.getPinLocationBySyncStatus(courseId, "local");
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                do {
                                    // Rows without a hole_number column add nothing to the list.
                                    int col = cursor.getColumnIndex("hole_number");
                                    if (col >= 0) {
                                        holes.add(cursor.getInt(col));
                                    }
                                }
                                while (cursor.moveToNext());
                            }
                            cursor.close();
                        }
                    });

                    // Database reads stay on the worker thread, and each upload is posted to the
                    // main looper.
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    executor.execute( () -> {
                        Cursor pinLocationCursor = null;
                        for(Integer hole : holes) {
                            pinLocationCursor = app.coursesDao.getPinLocationByCourseIdAndHoleNumber(courseId, hole);
                            // Read the saved pin location of this hole.
                            int latitudeIndex =
                                    pinLocationCursor.getColumnIndex("latitude");
                            int longitudeIndex =
                                    pinLocationCursor.getColumnIndex("longitude");
                            int flagColorIndex =
                                    pinLocationCursor.getColumnIndex("flag_color");
                            int pinLocationUidIndex =
                                    pinLocationCursor.getColumnIndex("pin_location_uid");
                            int isSynchedIndex =
                                    pinLocationCursor.getColumnIndex("set_ts_utc");
                            if (pinLocationCursor.moveToFirst()) {
                                final String pinLocationUid =
                                        pinLocationCursor.getString(pinLocationUidIndex);
                                final String timestampUTC =
                                        pinLocationCursor.getString(isSynchedIndex);
                                final double lat =
                                        pinLocationCursor.getDouble(latitudeIndex);
                                final double lon =
                                        pinLocationCursor.getDouble(longitudeIndex);
                                final String flagColor =
                                        pinLocationCursor.getString(flagColorIndex);

                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadPinLocation(courseId, pinLocationUid, lat, lon, flagColor, hole, timestampUTC);
                                    }
                                });
                            }
                            pinLocationCursor.close();
                        }
                        if (pinLocationCursor != null) {
                            pinLocationCursor.close();
                        }
                    });
                    // shutdown still lets both queued tasks run to the end.
                    executor.shutdown();
                }
                // The static flag is cleared whether or not an upload was queued, so each save
                // triggers at most one upload attempt.
                pinLocationSaved = false;
            }

            // An index below holeCount is a playable hole and becomes the active round's hole:
            // page 3 sets hole 3 and shows hole 4. Any other index shows the end-of-round title.
            if (i < mActiveRound.getHoleCount()) {
                mActiveRound.setHole(i);
                updateTitle(i);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowCustomEnabled(true);
                }
            } else {
                updateTitleFinal();
            }
            // Once the title is set, the MapFragment on the new page and this activity's drawer
            // both refresh their notes item for the new hole.
            Fragment fragment = (Fragment) mWeakAdapter.get().
                    instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (fragment instanceof MapFragment) {
                ((MapFragment) fragment).updateNotesMenuItem();
            }
            updateNotesMenuItem();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };

    private void uploadPinLocation(final String courseId, final String uuid, final double lat, final double lon, final String flagColor, final Integer hole, final String timestampUTC) {
        // The hole read from hole_number is sent increased by one, so 3 is uploaded as 4; the last
        // argument, false, is passed to PinLocationService unchanged.
        PinLocationService.uploadPinLocation(PlayActivity.this, courseId, uuid, lat, lon, flagColor, hole + 1, timestampUTC, false);
        LogUtility.d(TAG, "Pin Location Updated for hole: " + hole + " flagColor: " + flagColor + " lat: " + lat + " lon: " + lon);
    }

    /**
     * Update the subview informing the user the current hole.
     *
     * @param hole The new currently selected hole.
     */
    void updateTitle(final int hole) {

        // A hole at or beyond holeCount is the end-of-round page, so this call then does the same
        // as updateTitleFinal.
        if (hole >= mActiveRound.getHoleCount()) {
            updateTitleFinal();
            return;
        }

        // Without an action bar nothing is updated, because onCreate looked up the views used here
        // only when an action bar existed.
        if (actionBar != null) {
            if (mHasProFeatures || mHasPlusFeatures) {
                actionBarHoleInfo.setVisibility(View.VISIBLE);
                actionBarHoleNumber.setVisibility(View.VISIBLE);
                actionBarHoleNumberLayout.setVisibility(View.VISIBLE);
            } else {
                actionBarHoleInfo.setVisibility(View.GONE);
                actionBarHoleNumber.setVisibility(View.GONE);
                actionBarHoleNumberLayout.setVisibility(View.GONE);
            }

            /**
             * If ad free hide it.
             */
            if (mIsAdFree) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }

            /**
             * Only show cardView if user has PRO.
             */
            if (mHasProFeatures) {
                if (isPinEnabled) {
                    cardView.setVisibility(View.GONE);
                } else {
                    cardView.setVisibility(View.VISIBLE);
                }
            } else {
                cardView.setVisibility(View.GONE);
            }

            // hole is zero-based; both the displayed number and the database lookup use hole + 1.
            int holeNumber = hole + 1;
            String holeStr = String.valueOf(holeNumber);
            actionBarHoleNumber.setText(holeStr);
            /**
             * Setup subtitle of hole info with par and handicap.
             * A handicap stored for the round hole overrides the one of the round.
             */
            int handicap = mActiveRound.getHandicap(hole);
            Golfshot app = Golfshot.getInstance();
            // The row is looked up by the one-based number, so hole index 0 queries hole 1; when
            // there is no row or the cursor is null, the round's handicap stays.
            Cursor cursor = app.roundDao.getRoundHoleInfoByRoundGroupIdAndHoleNumber(mActiveRound.getUniqueId(), holeNumber);
            if (cursor != null) {
                int handicapColumnIndex = cursor.getColumnIndex("handicap");
                if (cursor.moveToFirst()) {
                    handicap = cursor.getInt(handicapColumnIndex);
                }
                cursor.close();
            }
            // hole_subtitle takes par and then handicap as its two format arguments.
            String par = String.format(getString(R.string.hole_subtitle), mActiveRound.getPar(hole),
                    handicap);
            actionBarHoleInfo.setText(par);

            // Setup hole submenu header.
            String holeTitle = "Hole " + holeStr + ", " + par;
            mHeaderSubTitle.setText(holeTitle);
        }
    }

    /**
     * Update the subview, informing the user that they are at the end of the round.
     */
    void updateTitleFinal() {
        // Shows the round_end text in place of the hole info and hides the number, the ribbon card
        // and the banner ad for every subscription. Unlike updateTitle, it does not check for an
        // action bar first.
        actionBarHoleInfo.setVisibility(View.VISIBLE);
        actionBarHoleNumber.setVisibility(View.GONE);
        actionBarHoleNumberLayout.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);

        actionBarHoleInfo.setText(R.string.round_end);

        adView.setVisibility(View.GONE);
    }

    /**
     * While auto advance is on, each new position goes to AutoAdvanceService, which reports
     * whether it lies on the next hole's tee.
     */
    public void onEventMainThread(LocationUpdatedEvent event) {
        // The autoAdvanceHoles setting is read on every location update, so switching it takes
        // effect from the next fix.
        boolean autoAdvance = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "autoAdvanceHoles"));
        if (autoAdvance && mActiveRound.exists()) {
            int hole = mActiveRound.getHole();
            Course course = mActiveRound.getCourse(hole);
            // Each fix starts AutoAdvanceService with the course id, the course's own hole number
            // for the round hole, the tee box, the coordinates and the course's hole count.
            Intent intent = new Intent(this, AutoAdvanceService.class);
            intent.putExtra(AutoAdvanceService.COURSE_UNIQUE_ID, course.getUniqueId());
            intent.putExtra(AutoAdvanceService.HOLE, mActiveRound.getCourseHole(hole));
            intent.putExtra(AutoAdvanceService.TEE_BOX_ID, course.getTeeBox());
            intent.putExtra(AutoAdvanceService.LATITUDE, event.location.getLatitude());
            intent.putExtra(AutoAdvanceService.LONGITUDE, event.location.getLongitude());
            intent.putExtra(AutoAdvanceService.NUMBERS_OF_HOLES, course.getHoleCount());
            AutoAdvanceService.start(this, intent);
        }
    }

    /**
     * A position on the next hole's tee moves the play screen on to that hole.
     */
    public void onEventMainThread(AutoAdvanceResult result) {
        // Boolean.TRUE.equals treats a null tee box flag as false; a result for any hole other
        // than the current course hole is ignored.
        if (Boolean.TRUE.equals(result.isInTeebox())
                && result.getHole() == mActiveRound.getCourseHole(mActiveRound.getHole())) {
            readyToMoveHole(mActiveRound.getHole(), true, "", "");
        }
    }

    // Move to the hole when the current hole changes elsewhere
    public void onEventMainThread(CurrentHoleChanged event) {
        // The hole number in the event is used as the page index as it stands, and the title is
        // then updated for it.
        mViewPager.setCurrentItem(event.currentHole.getHoleNumber(), false);
        updateTitle(event.currentHole.getHoleNumber());
        LogUtility.d(TAG, "PlayActivity - onEventMainThread:CurrentHoleChanged");
        // Removing the sticky copy keeps the same change from being delivered again.
        EventBus.getDefault().removeStickyEvent(CurrentHoleChanged.class);
    }

    // Reload scorecard data when scores change
    public void onEventMainThread(ScoresChanged event) {
        // Restarting the loader clears mData and fetches the scorecard data again.
        getSupportLoaderManager().restartLoader(0, null, this);
        LogUtility.d(TAG, "PlayActivity - onEventMainThread:ScoresChanged");
    }

    /**
     * Adds a new AdHeaderView for the starting hole to the ribbon container, and each call adds
     * one more view. If the current hole's fragment is a MapFragment, it receives the ad
     * callbacks; otherwise the header has no listener.
     */
    public void initAdView() {
        Fragment fragment = null;
        try {
            // If the weak adapter reference has been cleared, this throws and fragment stays null.
            fragment = mWeakAdapter.get().getItem(mActiveRound.getHole());
        } catch (NullPointerException e) {
            fragment = null;
            LogUtility.d(TAG, "WeakReference null while initiating ad view.");
        }

        MapFragment adReceivedListener = null;
        if (fragment instanceof MapFragment) {
            adReceivedListener = (MapFragment) fragment;
        }
        mActionBarClubRibbonContainer.setVisibility(View.VISIBLE);
        mAdHeaderView = new AdHeaderView(this, mHole);
        if (adReceivedListener != null) {
            mAdHeaderView.setOnAdReceivedListener(adReceivedListener);
        }
        mActionBarClubRibbonContainer.addView(mAdHeaderView);
    }

    /**
     * Opens the club setup when the setup clubs layout is tapped.
     */
    View.OnClickListener onSetupClubsClicked = view -> {
        Fragment fragment = mWeakAdapter.get().getItem(mActiveRound.getHole());
        if (!(fragment instanceof MapFragment)) {
            fragment = null;
        } else {
            fragment = (MapFragment) fragment;
        }

        // Launch the SetupClubsActivity from the map fragment when it is added, so that it
        // receives the result.
        Intent intent = new Intent(PlayActivity.this, SetupClubsActivity.class);

        // When the MapFragment is added, the club setup result with request code 3 goes back to
        // it; otherwise the activity starts the screen itself and waits for no result.
        if (fragment != null && fragment.isAdded()) {
            PlayActivity.startActivityForResultLogged(fragment, intent, 3);
        } else {
            PlayActivity.startActivityLogged(PlayActivity.this, intent);
        }
    };

    /**
     * Opens the club picker when the club ribbon is tapped.
     */
    View.OnClickListener onClubRibbonClicked = view -> {

        // Taps have no effect when club recommendations are off or the current fragment is not an
        // added MapFragment.
        if (useClubRecommendations) {

            Fragment fragment = mWeakAdapter.get().getItem(mActiveRound.getHole());
            if (!(fragment instanceof MapFragment)) {
                fragment = null;
            } else {
                fragment = (MapFragment) fragment;
            }

            if (fragment != null && fragment.isAdded()) {
                ((MapFragment) fragment).clubDialogBuilder();
            }
        }
    };

    /**
     * A list of the latest clubs that this user has.
     *
     * @param clubs A list of the available clubs.
     */
    @Override
    public void onClubListLoaded(List<StatisticsClub> clubs) {
        // Only the first non-empty list is kept: once 14 clubs are stored, a later list of 12 is
        // ignored, and a null or empty list never replaces anything.
        if (mClubList == null || mClubList.size() == 0) {
            if (clubs != null && clubs.size() > 0) {
                mClubList = clubs;
            }
        }
    }

    /**
     * Passes pin mode to the pager, hides the drawer indicator while it is on, and stores the flag
     * that onStart and updateTitle read. The hole number moves to a 20 dp left margin and the info
     * margin goes from -10 dp to 10 dp, so at a density of 3.0 the info margin changes from -30 px
     * to 30 px.
     */
    public void setIsPinModeEnabled(boolean isPinModeEnabled) {
        mViewPager.setIsPinModeEnabled(isPinModeEnabled);
        toggle.setDrawerIndicatorEnabled(!isPinModeEnabled);
        isPinEnabled = isPinModeEnabled;
        final Resources r = getResources();
        final float density = r.getDisplayMetrics().density;
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (isPinModeEnabled) {
            layoutParams0.setMargins((int) (20.0f * density), (int) (10.0f * density), 0, (int) (10.0f * density));
            layoutParams0.width = (int) (36.0f * density);
            actionBarHoleNumber.setLayoutParams(layoutParams0);
            layoutParams1.setMargins((int) (10.0f * density), (int) (10.0f * density), 0, (int) (10.0f * density));
        } else {
            layoutParams0.setMargins((int) (0.0f * density), (int) (10.0f * density), 0, (int) (10.0f * density));
            layoutParams0.width = (int) (36.0f * density);
            actionBarHoleNumber.setLayoutParams(layoutParams0);
            layoutParams1.setMargins((int) (-10.0f * density), (int) (10.0f * density), 0, (int) (10.0f * density));
        }
        actionBarHoleInfo.setLayoutParams(layoutParams1);
    }

    /**
     * The setup prompt replaces the club and distance views only when setup is needed and
     * recommendations are on; if the setup layout was never found, nothing changes.
     */
    public void setNeedsSetup(boolean value) {
        needsClubSetup = value;

        if (mSetupClubsLayout != null) {
            if (needsClubSetup && useClubRecommendations) {
                mSetupClubsLayout.setVisibility(View.VISIBLE);
                mDistanceLayout.setVisibility(View.GONE);
                mSelectedClubTextView.setVisibility(View.GONE);
            } else {
                mSetupClubsLayout.setVisibility(View.GONE);
                mDistanceLayout.setVisibility(View.VISIBLE);
                mSelectedClubTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null club is ignored and the progress bar stays visible. Otherwise loading ends and the
     * club id is shown; which views appear depends only on needsClubSetup, not on the
     * recommendation flag.
     */
    public void setSelectedClub(StatisticsClub club) {
        if (club != null) {
            mProgressBar.setVisibility(View.GONE);

            if (needsClubSetup) {
                mSetupClubsLayout.setVisibility(View.VISIBLE);
                mSelectedClubTextView.setVisibility(View.GONE);
                mDistanceLayout.setVisibility(View.GONE);
            } else {
                mSetupClubsLayout.setVisibility(View.GONE);
                mSelectedClubTextView.setVisibility(View.VISIBLE);
                mDistanceLayout.setVisibility(View.VISIBLE);
            }

            mSelectedClubTextView.setText(club.getClubId());
        }
    }

    /**
     * The number is shown as given, and only the unit label depends on useMetric: 150 with metric
     * off shows 150 next to yards_abbr.
     */
    public void updateDistance(int distanceToTarget) {
        actionBarDistance.setText(String.valueOf(distanceToTarget));
        String dynamic;
        if (useMetric) {
            dynamic = getString(R.string.meters_abbr);
        } else {
            dynamic = getString(R.string.yards_abbr);
        }
        clubDistanceUnitTextView.setText(dynamic);
    }

    /**
     * Showing starts a new ad load. Hiding also destroys the ad view, and a later show calls
     * loadAd on that same view.
     */
    public void setAdHeaderViewVisibility(boolean show) {
        if (adView != null) {
            if (show) {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd();
            } else {
                adView.setVisibility(View.GONE);
                adView.destroy();
            }
        }
    }

    public void hideBlueRibbon() {
        cardView.setVisibility(View.GONE);
    }

    public void enableViewPagerSwiping() {
        mViewPager.isPagingEnabled = true;
    }

    public void disableViewPagerSwiping() {
        mViewPager.isPagingEnabled = false;
    }

    public void onEventMainThread(ZoomChangedEvent event) {
        // Zooming in hides the ribbon card only for a pin zoom; zooming out shows it whatever the
        // subscription or pin mode.
        if (event.zoomedIn) {
            if (event.pinZoom) {
                cardView.setVisibility(View.GONE);
            }
        } else {
            cardView.setVisibility(View.VISIBLE);
        }
    }
}
