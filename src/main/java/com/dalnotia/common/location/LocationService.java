package com.dalnotia.common.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Service that requests GPS and network location updates and broadcasts each
 * new location. Updates are stopped a configurable time after the screen turns
 * off and restarted when it turns back on.
 */
public class LocationService extends Service implements LocationListener {

    static final String TAG = LocationService.class.getSimpleName();

    /**
     * Action of the broadcast sent for every new location. setPackage limits delivery to this app.
     */
    public final static String ACTION_LOCATION_UPDATE = "com.dalnotia.golfshot.LocationUpdate";

    public static final String EXTRA_GPS_UPDATE_FREQUENCY = "gps_update_frequency";
    public static final String EXTRA_GPS_SLEEP_DELAY = "gps_sleep_delay";

    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ACCURACY = "accuracy";

    boolean mAcquiringNewLocations;
    /**
     * Set when a bind brings different settings, so the next startLocationUpdates registers again
     * even while updates are already running.
     */
    boolean mUpdatedFrequencies;

    private int gpsUpdateFrequency = 0;
    /**
     * These differ from onBind's defaults of 0 and 5, so a first bind without extras still counts
     * as a settings change.
     */
    private int gpsSleepTimeout = 1;

    LocationManager mLocationManager;
    ScreenStatusReceiver mScreenStatusReceiver;
    PowerManager.WakeLock mWakeLock;

    //-- bindable
    final IBinder mBinder = new LocationServiceBinder();

    /**
     * Local binder. Clients in the same process cast to this type and call the service directly.
     */
    public class LocationServiceBinder extends Binder {
        public void startLocationUpdates() {
            LocationService.this.startLocationUpdates();
        }
        public void stopLocationUpdates() {
            LocationService.this.stopLocationUpdates();
        }
        public boolean locationUpdatesStarted() {
            return mAcquiringNewLocations;
        }
        public Location getLocation() {
            return CurrentBestLocation;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The frequency is in seconds (multiplied by 1000 when requesting) and the sleep delay is
        // in minutes (multiplied by 60 when scheduling).
        int tempGpsUpdateFrequency = intent.getIntExtra(EXTRA_GPS_UPDATE_FREQUENCY, 0);
        int tempGpsSleepTimeout = intent.getIntExtra(EXTRA_GPS_SLEEP_DELAY, 5);

        // Did the user change their settings?
        if(tempGpsUpdateFrequency != gpsUpdateFrequency || tempGpsSleepTimeout != gpsSleepTimeout) {
            mUpdatedFrequencies = true;
        }

        // New values take effect only when startLocationUpdates next runs.
        gpsUpdateFrequency = tempGpsUpdateFrequency;
        gpsSleepTimeout = tempGpsSleepTimeout;
        return mBinder;
    }

    /**
     * Return the current location that may or may not be up to date. Keep in
     * mind this is actually the current *best* location while the location service
     * is running.
     *
     * @param context     the current context
     * @return  the current location or a passive location if there was none
     */
    public static Location getLocation(Context context) {
        // This static cache is shared by every caller and outlives a destroyed service while the
        // process lives.
        Location location = CurrentBestLocation;
        if (location == null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // Never returns null, though this fallback carries no fix.
                location = new Location(LocationManager.PASSIVE_PROVIDER);
            }
        }

        return location;
    }

    /** Handles putting the GPS location service to sleep if the phone screen is turned off. */
    public class ScreenStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The screen is now off.
            if(action.equals(Intent.ACTION_SCREEN_OFF)) {
                // With the default delay of 5, updates continue for 300 seconds after the screen
                // goes off. The stop runs on the scheduler's thread.
                mStopLocationUpdatesFuture = mScheduler.schedule(mStopLocationUpdatesRunnable, gpsSleepTimeout*60, TimeUnit.SECONDS);
            }
            // The screen is on.
            else if(action.equals(Intent.ACTION_SCREEN_ON)) {
                if(mStopLocationUpdatesFuture != null) {
                    // Passing true interrupts the stop if it is already running.
                    mStopLocationUpdatesFuture.cancel(true);
                    mStopLocationUpdatesFuture = null;
                }
                // This is safe to call while running: it returns early when updates are active and
                // the settings are unchanged.
                startLocationUpdates();
            }
        }
    }

    /**
     * A single thread, so scheduled stops run one at a time and off the main thread.
     */
    final ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);
    ScheduledFuture<?> mStopLocationUpdatesFuture;
    Runnable mStopLocationUpdatesRunnable = new Runnable() {
        @Override
        public void run() {
            stopLocationUpdates();
        }
    };

    /** Cached best location. */
    static Location CurrentBestLocation;

    @Override
    public void onCreate() {
        // Register for screen status broadcast
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Must be paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(mScreenStatusReceiver, intentFilter);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Get an initial location
        CurrentBestLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // Register for updates
        startLocationUpdates();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregister for screen status broadcast
        this.unregisterReceiver(mScreenStatusReceiver);

        mScheduler.shutdownNow();

        // Releases the wake lock and removes both providers' updates.
        stopLocationUpdates();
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
        broadcastLocation(CurrentBestLocation);
    }

    boolean mFirstLocationHasBeenReceived = false;

    /**
     * Start requesting location updates, unless they are already running with
     * the current update frequencies.
     */
    synchronized void startLocationUpdates() {
        // Already acquiring locations with the current frequencies.
        if(mAcquiringNewLocations && !mUpdatedFrequencies) {
            return;
        }

        // Keep the CPU on for the duration of the location updates.
        if(mWakeLock == null || !mWakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            mWakeLock.acquire();
        }

        // Get location updates from the GPS
        try {
            // A frequency of 5 requests fixes every 5000 ms. A minimum distance of 0 delivers
            // fixes even without movement.
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    gpsUpdateFrequency *1000,  //milliseconds
                    0.0f,                       //meters
                    this);
        } catch (IllegalArgumentException e) {
            // Thrown when the provider is absent on the device. The network request below is still
            // attempted.
            e.printStackTrace();
        }

        // Asynchronously get location updates from cellular towers and wifi access points
        try {
            // No minimum time or distance, so every network fix is delivered.
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,      //milliseconds
                    0.0f,   //meters
                    this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Mark that we are now acquiring locations
        mAcquiringNewLocations = true;

        // Mark that frequencies are now the same
        mUpdatedFrequencies = false;
    }

    /**
     * Stop any location updating.
     */
    synchronized void stopLocationUpdates() {
        // Release the CPU
        if(mWakeLock != null) {
            // Clearing the reference makes the next start create and acquire a fresh lock.
            mWakeLock.release();
            mWakeLock = null;
        }

        // Get rid of location updates
        if(mAcquiringNewLocations) {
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

    /**
     * Broadcast the location to any receivers that are registered to
     * hear location updates.
     */
    void broadcastLocation(Location location) {
        // construct intent and put location data in it
        Intent intent = new Intent();
        intent.setAction(ACTION_LOCATION_UPDATE);
        intent.setPackage(getPackageName());
        // Only latitude and longitude are sent. Receivers that need the full Location read it from
        // the binder.
        intent.putExtra(LATITUDE, location.getLatitude());
        intent.putExtra(LONGITUDE, location.getLongitude());

        // broadcast the intent
        sendBroadcast(intent);
    }
}
