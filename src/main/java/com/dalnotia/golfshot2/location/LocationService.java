package com.dalnotia.golfshot2.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.settings.GpsUpdateFrequencyUtils;
import com.dalnotia.golfshot2.utils.NotificationCreator;

import de.greenrobot.event.EventBus;

/**
 * Foreground service that requests GPS and network location updates while it runs and posts each
 * new location as a {@link LocationUpdatedEvent} on the EventBus. The latest location is kept for
 * {@link #getCurrentLocation(Context)}.
 */
public class LocationService extends Service implements LocationListener {

    static final String TAG = LocationService.class.getSimpleName();

    /** Whether the service is running, from its creation to its destruction. */
    public static boolean IS_RUNNING = false;

    /** Cached best location. */
    static Location CurrentBestLocation;

    LocationManager mLocationManager;
    boolean mAcquiringNewLocations;

    /**
     * Starts the service, when the app may read the location. Without the permission nothing is
     * started.
     */
    public static void start(Context context) {
        if (!hasLocationPermission(context)) {
            LogUtility.e(TAG, "No location permission, not starting");
            return;
        }
        ContextCompat.startForegroundService(context, new Intent(context, LocationService.class));
    }

    /**
     * Stops the service and its location updates. The cached location is kept.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    /**
     * Return the current location that may or may not be up to date. Keep in
     * mind this is actually the current *best* location while the location service
     * is running.
     *
     * @param context     the current context
     * @return  the current location or a passive location if there was none
     */
    public static Location getCurrentLocation(Context context) {
        // This static cache is shared by every caller and outlives a destroyed service while the
        // process lives.
        Location location = CurrentBestLocation;
        if (location == null && hasLocationPermission(context)) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            // Never returns null, though this fallback carries no fix.
            location = new Location(LocationManager.PASSIVE_PROVIDER);
        }

        return location;
    }

    static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IS_RUNNING = true;
        startInForeground();

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Get an initial location
        Location lastKnown = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (lastKnown != null) {
            CurrentBestLocation = lastKnown;
        }

        // Register for updates
        startLocationUpdates();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start through startForegroundService must be followed by startForeground.
        startInForeground();
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        IS_RUNNING = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A less accurate fix from the other provider does not replace a cached fix younger than this, in milliseconds. */
    static final long STALE_FIX_TIMEOUT = 10000;

    @Override
    public void onLocationChanged(Location location) {
        // GPS and network both feed this listener. A coarser fix from the other provider shortly
        // after the cached one is neither cached nor posted, so a network fix does not replace a
        // recent GPS fix.
        Location best = CurrentBestLocation;
        if (best != null && !location.getProvider().equals(best.getProvider())
                && location.getAccuracy() > best.getAccuracy()
                && (location.getElapsedRealtimeNanos() - best.getElapsedRealtimeNanos()) / 1000000 < STALE_FIX_TIMEOUT) {
            return;
        }
        CurrentBestLocation = location;
        EventBus.getDefault().post(new LocationUpdatedEvent(location, false));
    }

    private void startInForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NotificationCreator.getNotificationId(), NotificationCreator.getNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NotificationCreator.getNotificationId(), NotificationCreator.getNotification(this));
        }
    }

    /**
     * Start requesting location updates, unless they are already running.
     */
    void startLocationUpdates() {
        if (mAcquiringNewLocations) {
            return;
        }

        // The GPS update frequency setting gives the seconds between GPS fixes.
        int gpsUpdateFrequency = GpsUpdateFrequencyUtils.getFrequency(
                PreferenceManager.getDefaultSharedPreferences(this).getString("gps_update_frequency", "most"));

        // Get location updates from the GPS
        try {
            // A minimum distance of 0 delivers fixes even without movement.
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    gpsUpdateFrequency * 1000L, //milliseconds
                    0.0f,                       //meters
                    this);
        } catch (IllegalArgumentException | SecurityException e) {
            // Thrown when the provider is absent on the device or the permission was taken back.
            // The network request below is still attempted.
            LogUtility.e(TAG, "GPS updates not available: " + e.getMessage());
        }

        // Asynchronously get location updates from cellular towers and wifi access points
        try {
            // No minimum time or distance, so every network fix is delivered.
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,      //milliseconds
                    0.0f,   //meters
                    this);
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtility.e(TAG, "Network location updates not available: " + e.getMessage());
        }

        // Mark that we are now acquiring locations
        mAcquiringNewLocations = true;
    }

    /**
     * Stop any location updating.
     */
    void stopLocationUpdates() {
        if (mAcquiringNewLocations) {
            // One call removes both the GPS and the network requests, since both use this
            // listener.
            mLocationManager.removeUpdates(this);

            // Mark that we are no longer acquiring locations
            mAcquiringNewLocations = false;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
