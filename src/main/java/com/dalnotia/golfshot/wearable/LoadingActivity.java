package com.dalnotia.golfshot.wearable;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.wear.ambient.AmbientModeSupport;

import com.dalnotia.golfshot.wearable.app.GolfshotWearableActivity;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.DataItemsRetrievedEvent;
import com.dalnotia.golfshot.wearable.events.RoundInfoDeleted;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import de.greenrobot.event.EventBus;

/**
 * Activity to display the Golfshot Icon and request notification permission from the user.
 */
public class LoadingActivity extends GolfshotWearableActivity {
    static final String TAG = LoadingActivity.class.getSimpleName();
    private static final int DELAY_TIME = 1500;
    /**
     * Created on the main thread, so the delayed runnable also runs there.
     */
    private final Handler mDelayHandler = new Handler();
    private boolean mDataRetrievalSuccess = false;
    public static final int NOTIFICATION_PERMISSION_REQUEST = 177;

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        // Attach no callback for the start screen
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Passed on to HoleActivity only on the immediate path below.
        boolean startFromHomeFragment = false;
        if (getIntent() != null) {
            Intent intent = getIntent();
            startFromHomeFragment = intent.getBooleanExtra(HoleActivity.EXTRA_START_ON_HOLE_FRAGMENT, false);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int mFrontHoleCount = preferences.getInt("front_hole_count", 0);
        int mBackHoleCount = preferences.getInt("back_hole_count", 0);
        // A non-zero hole count means round data is already stored, so the data request is
        // skipped.
        if (mFrontHoleCount + mBackHoleCount > 0) {
            // Already have all the data items we need
            Intent go = new Intent(this, HoleActivity.class);
            go.putExtra(HoleActivity.EXTRA_START_ON_HOLE_FRAGMENT, startFromHomeFragment);
            startActivity(go);
            finish();
        } else {
            // Retrieve the current DataItems
            LogUtility.d(TAG, "Get current data items");
            WearableDataService.getCurrentDataItems(this);
        }
        // Sticky registration delivers a DataItemsRetrievedEvent or RoundInfoDeleted that was
        // posted before this point. It also runs when finish has already been called; onDestroy
        // unregisters.
        EventBus.getDefault().registerSticky(this);
        checkNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelayHandler.removeCallbacks(mDelayRunnable);
        EventBus.getDefault().unregister(this);
    }

    // Listen for the DataItemsRetrievedEvent, sent when the WearableDataService
    // has fully retrieved and saved the DataItems to SP.
    public void onEventMainThread(DataItemsRetrievedEvent event) {
        LogUtility.d(TAG, "Received DataItemsRetrieved event");
        mDataRetrievalSuccess = event.success;
        // The event's flag is stored before scheduling, and the runnable reads it after DELAY_TIME
        // ms, so the logo stays visible for at least 1.5 s.
        mDelayHandler.postDelayed(mDelayRunnable, DELAY_TIME);
        // Remove the sticky event to ensure we don't act upon it a second time.
        EventBus.getDefault().removeStickyEvent(DataItemsRetrievedEvent.class);
    }

    public void onEventMainThread(RoundInfoDeleted event) {
        EventBus.getDefault().removeStickyEvent(RoundInfoDeleted.class);
        if (event != null) {
            LogUtility.d(TAG, "Received event: " + event.getClass().getSimpleName());
        }
        finish(); // Closes this activity.
    }

    private final Runnable mDelayRunnable = () -> {
        // Success alone is not enough: the hole counts are re-checked, and zero holes still leads
        // to the error screen.
        if (mDataRetrievalSuccess) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int mFrontHoleCount = preferences.getInt("front_hole_count", 0);
            int mBackHoleCount = preferences.getInt("back_hole_count", 0);
            if (mFrontHoleCount + mBackHoleCount > 0) {
                // Already have all the data items we need
                startActivity(new Intent(this, HoleActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, ErrorActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, ErrorActivity.class));
            finish();
        }
        setTheme(R.style.StandardTheme_Translucent);
    };

    private void checkNotificationPermission() {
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
                            Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST);
                }
            }
        }
    }
}
