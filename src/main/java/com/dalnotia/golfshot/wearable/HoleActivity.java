/*
 * Runs the watch's in-round screen: a ViewPager2 whose pages come from ViewPagerFragmentAdapter,
 * built from course and hole data read from default shared preferences. Each location update
 * decides whether the user stands on the green, by hole polygons when the hole has more than one
 * feature and by the CaddieService green octagon otherwise. A change in that state rebuilds the
 * pager and jumps to the matching page. EventBus events drive hole changes, auto shot tracking
 * settings, round deletion and navigation; those handlers remove their sticky event once done. The
 * selected page index lives in HoleActivityViewModel so onResume can restore it.
 */
package com.dalnotia.golfshot.wearable;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import androidx.wear.ambient.AmbientModeSupport;

import com.google.android.material.tabs.TabLayout;
import com.dalnotia.golfshot.wearable.app.LocationActivity;
import com.dalnotia.golfshot.wearable.app.LocationService;
import com.dalnotia.golfshot.wearable.autoshottracking.AutoShotTrackingService;
import com.dalnotia.golfshot.wearable.autoshottracking.FileUtils;
import com.dalnotia.golfshot.wearable.caddie.CaddieService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.ActiveHoleChanged;
import com.dalnotia.golfshot.wearable.events.AmbientModeChanged;
import com.dalnotia.golfshot.wearable.events.AstSettingsChanged;
import com.dalnotia.golfshot.wearable.events.BackToHoleView;
import com.dalnotia.golfshot.wearable.events.BackToStartView;
import com.dalnotia.golfshot.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.RoundInfoDeleted;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class HoleActivity extends LocationActivity {
    private static final String TAG = HoleActivity.class.getSimpleName();
    public static final String EXTRA_START_ON_HOLE_FRAGMENT = "start_on_hole_fragment";
    public static final int TRACK_REQUEST_CODE = 69;
    public static final int SCORE_REQUEST_CODE = 59;

    private AmbientModeSupport.AmbientController ambientController;
    /**
     * Starts at (0, 0), so the adapter built in onCreate gets zero coordinates until a location
     * update replaces this.
     */
    private CoordD userCoord = new CoordD(0, 0);
    /**
     * Latest on-green result; it is reused when the adapter is rebuilt on a hole change and is
     * exposed through isPointLocatedInsideGreen.
     */
    private boolean isPointInsideGreen = false;

    private DialogFragment mCurrentlyVisibleFragment;
    private String mFacilityName;
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mFrontHoleCount;
    /**
     * Front plus back hole counts; only hole indices below this get a polygon feature lookup.
     */
    private int mHoleCount;
    /**
     * Hole index from preferences, replaced on CurrentHoleChanged; the battery report sends it
     * plus one.
     */
    private int mCurrentHole;
    private boolean mIsPro;
    private boolean mAstEnabled;
    /**
     * Taken from the launching intent and consumed once in onStart, so later onStart calls keep
     * the page the user is on.
     */
    private boolean startFromHomeFragment = false;
    private HoleActivityViewModel holeActivityViewModel;

    /**
     * Features of the current hole; null when the hole index is out of range. Its size picks
     * polygon or octagon green tests.
     */
    private List<Feature> holeFeatureList;
    /**
     * Null until the first location update with both coordinates nonzero.
     */
    private PointD userPos;
    /**
     * Green state last applied to the pager, starting false; updateGreenMode compares against it
     * so the pager is rebuilt only when the state flips.
     */
    private boolean isPointWasInsideGreen;
    ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    ViewPager2 viewPager2;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_AppCompat);
        setContentView(R.layout.activity_view_pager);

        // ViewModelProvider hands back the same ViewModel across configuration changes, which
        // keeps the selected page index.
        holeActivityViewModel = new ViewModelProvider(this).get(HoleActivityViewModel.class);
        LogUtility.d(TAG, "holeActivityViewModel is Initialized!");
        ambientController = AmbientModeSupport.attach(this);
        if (getIntent() != null) {
            Intent intent = getIntent();
            startFromHomeFragment = intent.getBooleanExtra(EXTRA_START_ON_HOLE_FRAGMENT, false);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mFacilityName = preferences.getString("facility_name", null);
        mFrontCourseId = preferences.getString("front_course_id", null);
        mFrontHoleCount = preferences.getInt("front_hole_count", 0);
        mBackCourseId = preferences.getString("back_course_id", null);
        int backHoleCount = preferences.getInt("back_hole_count", 0);
        // For example 9 front and 9 back holes give 18; a count of 0 sends onStart to
        // ErrorActivity.
        mHoleCount = mFrontHoleCount + backHoleCount;

        mCurrentHole = preferences.getInt("current_hole_number", 0);
        mIsPro = preferences.getBoolean("is_pro", false);
        mAstEnabled = preferences.getBoolean("is_ast_enabled", false);
        // With 18 holes, a stored index of 18 skips the lookup and leaves the list null, so green
        // checks use the octagon.
        if (mCurrentHole < mHoleCount) {
            holeFeatureList = PolygonUtils.getInstance().getFeaturesForHole(this, mFrontCourseId, mBackCourseId, mCurrentHole, true);
        }

        viewPager2 = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // Keeps up to four pages on each side of the current one alive, so their fragments stay in
        // place while the pager is not on them.
        viewPager2.setOffscreenPageLimit(4);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtility.d(TAG, "onPageSelected: " + position);
                // Recorded so onResume can return to this page after the activity is paused or
                // recreated.
                holeActivityViewModel.mSelectedFragmentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // First build has the on-green flag false and zero coordinates, since no location fix has
        // arrived yet.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(this, this, mFrontCourseId, mFrontHoleCount, mBackCourseId, mHoleCount, mIsPro, mCurrentHole, false, userCoord.latitude, userCoord.longitude);
        viewPager2.setAdapter(viewPagerFragmentAdapter);

        setRoundStartBatteryStatus(preferences);
    }

    @Override
    public boolean isAmbient() {
        // Reports non-ambient if the controller has not been attached yet.
        return ambientController != null ? ambientController.isAmbient() : false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells listeners the display is interactive; onPause posts the opposite.
        EventBus.getDefault().post(new AmbientModeChanged(false));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int frontHoleCount = preferences.getInt("front_hole_count", 0);
        int backHoleCount = preferences.getInt("back_hole_count", 0);
        // Counts are re-read from preferences, so the check uses what is stored now rather than
        // the values captured in onCreate.
        if (frontHoleCount + backHoleCount > 0) {
            if (startFromHomeFragment) {
                setCurrentlyVisibleFragment(false);
                startFromHomeFragment = false;
            }
        } else {
            // No hole data in shared preferences, so stop the running services.
            stopService(new Intent(this, LocationService.class));
            stopService(new Intent(this, AutoShotTrackingService.class));
            startActivity(new Intent(this, ErrorActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtility.d(TAG, "onResume holeActivityViewModel.mSelectedFragmentIndex: " + holeActivityViewModel.mSelectedFragmentIndex);

        // -1 is the ViewModel default, meaning no page was chosen yet; 1 or 0 are the off-green
        // pages with and without the auto shot tracking page.
        if (holeActivityViewModel.mSelectedFragmentIndex == -1) {
            if (mAstEnabled) {
                holeActivityViewModel.mSelectedFragmentIndex = 1;
            } else {
                holeActivityViewModel.mSelectedFragmentIndex = 0;
            }
        }

        viewPager2.setCurrentItem(holeActivityViewModel.mSelectedFragmentIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new AmbientModeChanged(true));
    }

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        return new HoleActivityAmbientCallback();
    }

    /**
     * Called only when the hole changes. When the system says a rationale is due, the user has
     * declined before, so a toast is shown and the inherited mHasDeniedLocationPermission flag is
     * set instead of asking again; otherwise fine and coarse location are requested together.
     */
    private void checkLocationPermission() {
        boolean permissionAlreadyGranted =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
        // Check for permissions before starting the service, and if not, request it.
        if (!permissionAlreadyGranted) {
            // If we should show the request dialog rationale, show a toast explaining why the permission is needed.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                LogUtility.d(TAG, "Should not show location permission request. User has declined permission.");
                Toast.makeText(this, "Location permission is required for GPS data.", Toast.LENGTH_LONG).show();
                // Set that we have denied permission, so we don't show this message multiple times.
                mHasDeniedLocationPermission = true;
            } else {
                // Show the request dialog to the user.
                requestPermissions(new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
        }
    }
    private void checkNotificationPermission() {
        // Runtime notification permission exists only from API 33, so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean permissionAlreadyGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED;
            // Check for permissions before starting the service, and if not, request it.
            if (!permissionAlreadyGranted) {
                // If the user has declined before, don't request again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    LogUtility.d(TAG, "Should not show notification permission request. User has declined permission.");
                } else {
                    // Show the request dialog to the user.
                    requestPermissions(new String[]{
                            Manifest.permission.POST_NOTIFICATIONS}, LoadingActivity.NOTIFICATION_PERMISSION_REQUEST);
                }
            }
        }
    }

    /**
     * Set BatteryStatus when round start. This is called from onCreate
     */
    private void setRoundStartBatteryStatus(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // This method never writes the guard flag, so while it stays false each onCreate records a
        // fresh start time and level.
        boolean hasReceivedBatteryStartStatus = prefs.getBoolean("phone_has_received_battery_start_status", false);
        if (!hasReceivedBatteryStartStatus) {
            BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
            int batStatus = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Capacity is a percentage; 85 becomes 0.85.
            float batteryStartStatus = (float) batStatus / 100;
            long currentTimeStamp = System.currentTimeMillis();
            editor.putLong("battery_status_round_start_time_ms", currentTimeStamp);
            editor.putFloat("battery_status_start_status", batteryStartStatus);
            editor.apply();
        }
    }

    private void broadcastStopAutoShotTracking() {
        Intent intent = new Intent();
        intent.setAction("stop_auto_shot_tracking_action");
        // Limits delivery to receivers inside this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void sendBatteryStatus() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        // -1 marks a missing start level.
        float storedStartStatus = prefs.getFloat("battery_status_start_status", -1);
        // The float 0.85f widens to about 0.8500000238 as a double; rounding to two places gives
        // back 0.85.
        double batteryStartStatus = round(storedStartStatus, 2);
        int batStatus = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        double batteryEndStatus = (double) batStatus / 100;
        // Falling back to now makes the duration 0 when no start time was stored.
        long roundStartTimeStamp = prefs.getLong("battery_status_round_start_time_ms", System.currentTimeMillis());
        long roundEndTimeStamp = System.currentTimeMillis();
        long timeDuration = roundEndTimeStamp - roundStartTimeStamp;
        // Integer division drops partial minutes: 125,000 ms gives 2.
        long timeDurationMinute = timeDuration / (60 * 1000);
        WearableDataService.sendBatteryStatusMixpanelEvent(this, mCurrentHole + 1, timeDurationMinute, batteryEndStatus, batteryStartStatus, roundStartTimeStamp);
    }

    /**
     * BigDecimal.valueOf works on the double's decimal string, so HALF_UP gives 0.125 to 0.13 as
     * written; negative places are rejected.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public void onEventMainThread(AstSettingsChanged event) {
        LogUtility.d(TAG, "Hole Activity: Trigger Event AstSettingsChanged");
        File file = FileUtils.getInternalStorageFile(this, "/w-golfshot-plus-ast-model-01.tflite/");
        // length() is 0 when the file does not exist.
        long fileSizeInBytes = file.length();
        // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        long fileSizeInKB = fileSizeInBytes / 1024;
        // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
        long fileSizeInMB = fileSizeInKB / 1024;
        viewPagerFragmentAdapter.setIsAstEnabled(event.isAstEnabled);
        // Setting the adapter again makes the pager rebuild its pages under the new auto shot
        // tracking setting.
        viewPager2.setAdapter(viewPagerFragmentAdapter);

        if (event.isAstEnabled) {
            boolean isSwingModelInternalStorageFilePresent = file.exists();
            // Tracking starts only when the model file exists and reaches the size threshold;
            // otherwise only an error is logged.
            if (isSwingModelInternalStorageFilePresent && fileSizeInMB >= 46) {
                AutoShotTrackingService.start(this, mFrontCourseId, mBackCourseId, mCurrentHole);
            } else {
                LogUtility.e(TAG, "SwingML file is not present.");
            }
        } else {
            AutoShotTrackingService.stop(this);
        }

        // Page indices shift with the setting, so the off-green page is chosen again for the new
        // layout.
        setCurrentlyVisibleFragment(false);
        EventBus.getDefault().removeStickyEvent(AstSettingsChanged.class);
    }

    public void onEventMainThread(RoundInfoDeleted event) {
        LogUtility.d(TAG, "Received RoundInfoDeleted event: " + event.toString());
        EventBus.getDefault().removeStickyEvent(RoundInfoDeleted.class);
        // Only the location service is stopped here before the screen closes.
        stopService(new Intent(this, LocationService.class));
        finish();
    }

    public void onEventMainThread(BackToHoleView event) {
        LogUtility.d(TAG, "Received BackToHoleView event: " + event.toString());
        EventBus.getDefault().removeStickyEvent(BackToHoleView.class);
        setCurrentItem();
    }

    public void onEventMainThread(BackToStartView event) {
        LogUtility.d(TAG, "Received BackToStartView event: " + event.toString());
        EventBus.getDefault().removeStickyEvent(BackToStartView.class);
        Intent intent = new Intent(this, LoadingActivity.class);
        // SINGLE_TOP reuses LoadingActivity if it is already on top of the task instead of
        // stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void setCurrentItem() {
        if (viewPager2 != null) {
            // Features are fetched again for the current hole without the range check used in
            // onCreate.
            holeFeatureList = PolygonUtils.getInstance().getFeaturesForHole(this, mFrontCourseId, mBackCourseId, mCurrentHole, true);
            // Non-null list with more than one feature uses the polygon test on userCoord; a null
            // or single-feature list uses the octagon test on userPos.
            boolean isUserInsideGreen = holeFeatureList != null ? (holeFeatureList.size() > 1) ? PolygonUtils.getInstance().isUserInsideGreen(this, holeFeatureList, userCoord) :
                    CaddieService.isPointInsideGreenOctagon(this,  mCurrentHole,userPos) :
                    CaddieService.isPointInsideGreenOctagon(this,  mCurrentHole,userPos);
            setCurrentlyVisibleFragment(isUserInsideGreen);
            // Announces the current hole after the page is chosen.
            EventBus.getDefault().post(new ActiveHoleChanged(mCurrentHole));
        }
    }

    @Override
    public void onEventMainThread(LocationUpdatedEvent event) {
        LogUtility.d(TAG, "Received Location update");
        // Ignore updates with zero coordinates.
        if (event.latitude != 0 && event.longitude != 0) {
            userPos = new PointD(event.latitude, event.longitude);
            userCoord = new CoordD(event.latitude,  event.longitude);
            // Use the hole polygons when there are several features, otherwise the green octagon.
            if (holeFeatureList != null) {
                if (holeFeatureList.size() > 1) {
                    isPointInsideGreen = PolygonUtils.getInstance().isUserInsideGreen(this, holeFeatureList, userCoord);
                } else {
                    isPointInsideGreen = CaddieService.isPointInsideGreenOctagon(this, mCurrentHole, userPos);
                }
            } else {
                isPointInsideGreen = CaddieService.isPointInsideGreenOctagon(this, mCurrentHole, userPos);
            }

            // Runs before the fragments are told, so the pager is rebuilt first when the state
            // flips.
            updateGreenMode();

            // Also let the holeFragment know when the user position is inside the green.
            HoleFragment holeFragment = (HoleFragment) viewPagerFragmentAdapter.fragments.get(ViewPagerFragmentAdapter.HOLE_PAGE);
            holeFragment.setGreenModeForHole(isPointInsideGreen, this);

            MenuFragment menuFragment = (MenuFragment) viewPagerFragmentAdapter.fragments.get(ViewPagerFragmentAdapter.MENU_PAGE);
            menuFragment.setGreenModeMenu(isPointInsideGreen);
        }
    }

    public void updateGreenMode() {
        // The adapter always gets the latest state; the pager is rebuilt only on a change. For
        // example, the first fix inside the green flips false to true and rebuilds, while later
        // fixes inside it do nothing more.
        viewPagerFragmentAdapter.setUserOnGreen(isPointInsideGreen);
        viewPagerFragmentAdapter.getItemCount();
        if (isPointWasInsideGreen != isPointInsideGreen) {
            viewPager2.setAdapter(viewPagerFragmentAdapter);
            setCurrentlyVisibleFragment(false);
            // Updated only after the rebuild, so the next comparison is against the state the
            // pager now shows.
            isPointWasInsideGreen = isPointInsideGreen;
            viewPagerFragmentAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CurrentHoleChanged event) {
        LogUtility.d(TAG, "Received CurrentHoleChanged event");
        // Extract the new hole number.
        int newHoleNumber = event.getNewHoleNumber();
        // The feature list is refreshed for an in-range hole even when the hole number is
        // unchanged.
        if (newHoleNumber < mHoleCount) {
            holeFeatureList = PolygonUtils.getInstance().getFeaturesForHole(this, mFrontCourseId, mBackCourseId, newHoleNumber, true);
        }
        // A new hole rebuilds the adapter with the current green state and coordinates, shows the
        // matching page, announces the hole, checks both permissions and reports battery use so
        // far.
        if (newHoleNumber != mCurrentHole) {
            LogUtility.d(TAG, "Move");
            // Update with the new current hole.
            mCurrentHole = newHoleNumber;
            // The hole is updated, so reload the pages with the current green state.
            viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(this, this, mFrontCourseId, mFrontHoleCount, mBackCourseId, mHoleCount, mIsPro, mCurrentHole, isPointInsideGreen, userCoord.latitude, userCoord.longitude);
            viewPager2.setAdapter(viewPagerFragmentAdapter);
            setCurrentlyVisibleFragment(isPointInsideGreen);
            EventBus.getDefault().post(new ActiveHoleChanged(mCurrentHole));
            checkLocationPermission();
            checkNotificationPermission();
            sendBatteryStatus();
        } else {
            // Same hole: only return to the off-green page.
            setCurrentlyVisibleFragment(false);
        }

        // Reset auto shot tracking on the new hole.
        WearableDataService.sendAutoShotTrackingStatusEvent(this, false, "", 0, 0, -1);
        broadcastStopAutoShotTracking();

        // Remove the sticky event as we have already processed it.
        EventBus.getDefault().removeStickyEvent(CurrentHoleChanged.class);
    }

    protected void setCurrentlyVisibleFragment(boolean isInsideGreen) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-read from preferences so a change made since onCreate is honoured. Pages are 0 off
        // green and 1 on green without auto shot tracking, 1 and 2 with it.
        mAstEnabled = preferences.getBoolean("is_ast_enabled", false);
        // The page index shifts by one when AST is enabled.
        LogUtility.d(TAG, "setCurrentlyVisibleFragment called isUserOnGreen: " + isInsideGreen);
        if (mAstEnabled) {
            if (isInsideGreen) {
                // Jumps without smooth scrolling.
                viewPager2.setCurrentItem(2, false);
            } else {
                viewPager2.setCurrentItem(1, false);
            }
        } else {
            if (isInsideGreen) {
                viewPager2.setCurrentItem(1, false);
            } else {
                viewPager2.setCurrentItem(0, false);
            }
        }
    }

    /**
     * Turns ambient enter and exit into the same AmbientModeChanged events that onStart and
     * onPause post.
     */
    private class HoleActivityAmbientCallback extends AmbientModeSupport.AmbientCallback {
        @Override
        public void onEnterAmbient(Bundle ambientDetails) {
            EventBus.getDefault().post(new AmbientModeChanged(true));
        }

        @Override
        public void onExitAmbient() {
            LogUtility.d(TAG, "Exited ambient mode. Round id: " + mFrontCourseId + ", holeCount: " + mHoleCount);
            EventBus.getDefault().post(new AmbientModeChanged(false));
        }

        @Override
        public void onUpdateAmbient() {
        }
    }

    /**
     * Index held by this activity, changed only when a CurrentHoleChanged event names a different
     * hole.
     */
    public int getActiveHole() {
        return mCurrentHole;
    }

    public boolean isPointLocatedInsideGreen() {
        return isPointInsideGreen;
    }

    public void setCurrentlyVisibleFragment(DialogFragment fragment) {
        mCurrentlyVisibleFragment = fragment;
    }

    /**
     * The value is replaced by the next location update, and the pager follows it only when
     * updateGreenMode next runs.
     */
    public void setPointInsideGreen(boolean pointInsideGreen) {
        isPointInsideGreen = pointInsideGreen;
    }

}
