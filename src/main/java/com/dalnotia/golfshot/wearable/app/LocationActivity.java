package com.dalnotia.golfshot.wearable.app;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.ReceivedLocationUpdateEvent;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import de.greenrobot.event.EventBus;

/**
 * Base of the screens that follow the golfer's location. While started, the screen is registered
 * (sticky) on the EventBus and the LocationService runs; without the location permission it is
 * asked for once, and a refusal is remembered in mHasDeniedLocationPermission.
 */
public abstract class LocationActivity extends GolfshotWearableActivity {
    private static final String TAG = "LocationActivity";
    protected static final int LOCATION_PERMISSION_REQUEST = 100;

    protected boolean mHasDeniedLocationPermission = false;

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
        startLocationService();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void startLocationService() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationService.start(this);
        } else if (!mHasDeniedLocationPermission) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationService.start(this);
            } else {
                LogUtility.d(TAG, "Location permission denied.");
                mHasDeniedLocationPermission = true;
            }
        }
    }

    public boolean getHasDeniedLocationPermission() {
        return mHasDeniedLocationPermission;
    }

    /**
     * Receives each location fix. Screens that use the fix override this; the default tells the
     * LocationService that the fix reached a screen.
     */
    public void onEventMainThread(LocationUpdatedEvent event) {
        EventBus.getDefault().post(new ReceivedLocationUpdateEvent(event.latitude, event.longitude));
    }
}
