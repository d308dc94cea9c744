/*
 * Foreground service that tracks the wearer's position from one of two sources and republishes
 * fixes on the EventBus as LocationUpdatedEvent tagged "WEARABLE" or "HANDHELD". One source is the
 * watch's own GPS through LocationManager; the other is the fused provider, with handheld
 * positions arriving as MobileLocationUpdateEvent. Callers use the static start, stop and
 * getCurrentLocation helpers, which send intents that onStartCommand dispatches on by action. The
 * source is chosen by shouldUseWatchGps, which re-reads preferences on each call. Settings,
 * ambient-mode and broadcast events re-register updates with a new interval. A partial wake lock,
 * the EventBus registration and a broadcast receiver are set up in onCreate and released in
 * stopGpsService or onDestroy, and the last accepted fix is cached so it can be reposted while
 * fresh.
 */
package com.dalnotia.golfshot.wearable.app;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.dalnotia.golfshot.wearable.NotificationCreator;
import com.dalnotia.golfshot.wearable.OngoingNotificationCreator;
import com.dalnotia.golfshot.wearable.events.AmbientModeChanged;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.MobileLocationUpdateEvent;
import com.dalnotia.golfshot.wearable.events.ReceivedLocationUpdateEvent;
import com.dalnotia.golfshot.wearable.events.SettingsChanged;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class LocationService extends Service {

    /**
     * Used as the log tag and also as the wake lock tag.
     */
    static final String TAG = "LocationService";

    // These are the modes that we support.
    public static final String ACTION_START_GPS = "com.dalnotia.golfshot2.ACTION_START_GPS";
    /**
     * Handled by onStartCommand, which calls stopGpsService.
     */
    public static final String ACTION_STOP_GPS = "com.dalnotia.golfshot2.ACTION_STOP_GPS";
    /**
     * Handled by onStartCommand, which reposts the cached fix if it is non-zero and fresh.
     */
    public static final String ACTION_GET_CURRENT_LOCATION = "com.dalnotia.golfshot2.ACTION_GET_CURRENT_LOCATION";

    /**
     * Acquired without a timeout in onCreate, so it stays held until stopGpsService or onDestroy
     * releases it.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * In minutes; setGpsTimeoutSetting multiplies by 60000, so the default of 1 becomes 60000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 1;

    /**
     * 15 seconds expressed in milliseconds.
     */
    public static final long MAX_TIME_BEFORE_ACCEPTING_MOBILE_GPS_LOCATIONS = 15 * 1000;
    /**
     * A cached fix whose age is 10000 ms or more is not reposted by ACTION_GET_CURRENT_LOCATION.
     */
    private static final long STALE_GPS_TIMEOUT = 10 * 1000;
    private static final int START_MOBILE_GPS_MESSAGE = 100;
    private static final int STOP_GPS_SERVICE_MESSAGE = 101;
    private static final int RESTART_MOBILE_GPS = 102;
    /**
     * In seconds like mLocationUpdateFrequency, so requests use 10 * 1000 = 10000 ms while
     * ambient.
     */
    private static final int AMBIENT_UPDATE_FREQUENCY = 10;

    private static final int DELAY_BEFORE_STARTING_MOBILE_GPS = 15 * 1000;
    private static final int DELAY_BEFORE_RESTARTING_MOBILE_GPS = 30 * 1000;

    /**
     * Null until the watch-GPS path first needs it, so every removal checks for null first.
     */
    private LocationManager mLocationManager;

    /**
     * Interval in seconds; every request multiplies it by 1000, so the preference default of 3
     * gives 3000 ms.
     */
    private int mLocationUpdateFrequency;
    /**
     * Background timeout in milliseconds, recomputed from preferences by setGpsTimeoutSetting.
     */
    private int mDelayBeforeClosingService;
    
    /**
     * Wall-clock time of the last accepted fix; ACTION_START_GPS also resets it, so ages count
     * from the start until a fix arrives.
     */
    private long mLastLocationUpdate;

    /**
     * A latitude and longitude of both 0.0 mean no fix is cached; onDestroy resets both to that
     * state.
     */
    private double mCurrentLongitude = 0.0;
    private double mCurrentLatitude = 0.0;

    /**
     * Source tag reposted with the cached fix, set to "WEARABLE" or "HANDHELD" by whichever path
     * stored it.
     */
    private String mCurrentSender;

    /**
     * Built once by ensureLocationCallback; the same instance must be passed to both
     * requestLocationUpdates and removeLocationUpdates so that removal matches.
     */
    private LocationCallback locationCallback;
    /**
     * Created lazily when the fused path is first used, so it may stay null in watch-GPS mode.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Rebuilt whenever the interval changes, so fused requests always use the current
     * mLocationUpdateFrequency.
     */
    private LocationRequest mLocationRequest;
    /**
     * While true, the fused callback keeps its registration after each fix; when false, it removes
     * updates after the first non-null location.
     */
    private boolean isContinue = true;

    /**
     * Receives location updates from the OS and broadcasts them.
     */
    private LocationListener mGpsLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            LogUtility.d(TAG, "New GPS Location Received - " + location.getLatitude() + " / " + location.getLongitude() + " / " + mLocationUpdateFrequency);

            if (shouldUseWatchGps(LocationService.this)) {
                // Storing time, position and sender together lets ACTION_GET_CURRENT_LOCATION
                // repost this fix while it is fresh.
                mLastLocationUpdate = System.currentTimeMillis();
                mCurrentLatitude = location.getLatitude();
                mCurrentLongitude = location.getLongitude();
                mCurrentSender = "WEARABLE";
                EventBus.getDefault().post(new LocationUpdatedEvent(
                        location.getLatitude(),
                        location.getLongitude(),
                        "WEARABLE"));

            } else {
                stopWearGpsUpdates();
            }
        }

        @Override
        public void onProviderDisabled(String provider) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
    };

    /**
     * For the use-watch-GPS broadcast, it stops all updates when the extra is false. It then
     * always calls start, so onStartCommand picks a source again from the stored preference rather
     * than from the extra.
     */
    private final BroadcastReceiver useWatchGpsEventBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(USE_WATCH_GPS_EVENT_ACTION)) {
                // A missing extra counts as true, so nothing is stopped before the restart.
                boolean useWatchGps = intent.getBooleanExtra(USE_WATCH_GPS_EVENT_EXTRA, true);
                LogUtility.d(TAG, "Received new setting event. Use Watch GPS: " + useWatchGps);
                if (!useWatchGps) {
                    stopWearGpsUpdates();
                }

                start(context);
            }
        }
    };

    /**
     * Must match the IntentFilter built in onCreate for the receiver to get the broadcast.
     */
    public static final String USE_WATCH_GPS_EVENT_ACTION = "use_watch_gps_event_action";
    public static final String USE_WATCH_GPS_EVENT_EXTRA = "use_watch_gps_event_extra";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtility.d(TAG, "onCreate");

        // On Android 14 (UPSIDE_DOWN_CAKE) and later, the location foreground-service type is
        // passed; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                    NotificationCreator.getNotificationId(),
                    OngoingNotificationCreator.getNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            );
        } else {
            startForeground(
                    NotificationCreator.getNotificationId(),
                    OngoingNotificationCreator.getNotification(this)
            );
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to 3 seconds when the preference was never saved.
        mLocationUpdateFrequency = settings.getInt("gps_update_frequency", 3);
        LogUtility.d(TAG, "Update Frequency - " + mLocationUpdateFrequency);
        // Sets mDelayBeforeClosingService from the background_gps_timeout preference.
        setGpsTimeoutSetting(settings);
        // Interval and minimum interval are both the frequency in milliseconds, for example 3
        // becomes 3000 ms, and batched delivery is capped at 1000 ms.
        mLocationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, mLocationUpdateFrequency * 1000)
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(mLocationUpdateFrequency * 1000)
                .setMaxUpdateDelayMillis(1000)
                .build();

        // Only the client for the current source is created here; the other is created lazily if
        // the mode later changes.
        if (shouldUseWatchGps(this)) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        } else {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            ensureLocationCallback();
        }

        PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so location callbacks
        // keep arriving.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();

        // Enables the onEventMainThread handlers below; it must be undone in onDestroy.
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter(USE_WATCH_GPS_EVENT_ACTION);

        // From Android 13 (TIRAMISU), the exported flag is given explicitly; RECEIVER_EXPORTED
        // lets broadcasts from outside this app with this action reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(useWatchGpsEventBroadcastReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(useWatchGpsEventBroadcastReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start command, because the helpers launch the service with
        // startForegroundService, which requires startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                    NotificationCreator.getNotificationId(),
                    OngoingNotificationCreator.getNotification(this),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            );
        } else {
            startForeground(
                    NotificationCreator.getNotificationId(),
                    OngoingNotificationCreator.getNotification(this)
            );
        }

        // The intent is null when the system recreates this sticky service, and control then falls
        // to the default return.
        if (intent != null) {
            String action = intent.getAction();
            // StringUtils.equals is null-safe, so an intent with no action matches no branch.
            if (StringUtils.equals(action, ACTION_START_GPS)) {
                // Starting the GPS service
                LogUtility.d(TAG, "Start Action Received");
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                setGpsTimeoutSetting(settings);

                // Only fine location is checked here. Without it no updates are registered, but
                // the timestamp is still reset and START_STICKY returned.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The watch path registers the GPS listener with a 0 m minimum distance, then
                    // drops any fused registration so only one source posts.
                    if (shouldUseWatchGps(this)) {
                        // Get a reference to the LocationManager if we need it
                        if (mLocationManager == null) {
                            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        }

                        mLocationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                mLocationUpdateFrequency * 1000,
                                0,
                                mGpsLocationListener);
                        if (fusedLocationProviderClient != null){
                            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                        }
                    } else {
                        // The fused path does not remove LocationManager updates here; the GPS
                        // listener removes them itself on its next fix, because shouldUseWatchGps
                        // then returns false.
                        if (fusedLocationProviderClient == null){
                            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                        }
                        ensureLocationCallback();
                        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
                    }
                }

                // Resetting here means a start with no fix yet still has a fresh-looking age, but
                // the zero position check blocks any repost.
                mLastLocationUpdate = System.currentTimeMillis();

                // START_STICKY asks the system to recreate the service after it is killed,
                // delivering a null intent.
                return START_STICKY;
            } else if (StringUtils.equals(action, ACTION_STOP_GPS)) {
                // Telling the GPS service to stop
                LogUtility.d(TAG, "Stop Action Received");
                stopGpsService();
            } else if (StringUtils.equals(action, ACTION_GET_CURRENT_LOCATION)) {
                LogUtility.d(TAG, "Get Current Location Action Received");
                // For example, a fix at time T requested at T+4000 gives 4000 < 10000 and is
                // reposted; at T+12000 nothing is posted.
                long timeSinceUpdate = System.currentTimeMillis() - mLastLocationUpdate;
                // Either coordinate being non-zero counts as a cached fix, unlike the
                // both-non-zero rule for handheld updates.
                if (mCurrentLatitude != 0 || mCurrentLongitude != 0) {
                    if (timeSinceUpdate < STALE_GPS_TIMEOUT) {
                        EventBus.getDefault().post(new LocationUpdatedEvent(
                                mCurrentLatitude,
                                mCurrentLongitude,
                                mCurrentSender));
                    }
                }
                return START_STICKY;
            }
        }

        // Reached for a null intent, a missing action or an unknown action.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtility.d(TAG, "onDestroy");
        // Pairs with the register call in onCreate so the bus no longer delivers to this destroyed
        // instance.
        EventBus.getDefault().unregister(this);
        mCurrentLatitude = 0;
        mCurrentLongitude = 0;
        // Checks isHeld because stopGpsService may already have released it, and releasing a lock
        // that is not held throws.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(useWatchGpsEventBroadcastReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service only through start intents.
        return null;
    }

    /**
     * Re-reads interval and timeout, removes the current source's registration, then re-registers
     * only when both fine and coarse permission are granted. Missing permissions therefore leave
     * updates stopped.
     */
    public void onEventMainThread(SettingsChanged event) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        mLocationUpdateFrequency = settings.getInt("gps_update_frequency", 3);
        LogUtility.d(TAG, "SettingsChanged Update Frequency - " + mLocationUpdateFrequency);
        setGpsTimeoutSetting(settings);
        if (shouldUseWatchGps(this)) {
            if (mLocationManager == null) {
                // Get a reference to the LocationManager if we don't have it already
                mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }

            mLocationManager.removeUpdates(mGpsLocationListener);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){

                // Kept in step with the new interval even on the watch path, so a later switch to
                // fused uses it.
                if (mLocationRequest != null){
                    mLocationRequest = null;
                }
                mLocationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, mLocationUpdateFrequency * 1000)
                        .setWaitForAccurateLocation(true)
                        .setMinUpdateIntervalMillis(mLocationUpdateFrequency * 1000)
                        .setMaxUpdateDelayMillis(1000)
                        .build();

                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        mLocationUpdateFrequency * 1000,
                        0,
                        mGpsLocationListener);
            }
        } else {
            if (fusedLocationProviderClient == null) {
                // Get a reference to the fusedLocationProviderClient if we don't have it already
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            }
            // Guarantees a non-null callback before it is passed to removeLocationUpdates.
            ensureLocationCallback();
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                if (mLocationRequest != null){
                    mLocationRequest = null;
                }
                mLocationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, mLocationUpdateFrequency * 1000)
                        .setWaitForAccurateLocation(true)
                        .setMinUpdateIntervalMillis(mLocationUpdateFrequency * 1000)
                        .setMaxUpdateDelayMillis(1000)
                        .build();

                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
            }
        }
    }

    /**
     * When isAmbient is true, the interval becomes AMBIENT_UPDATE_FREQUENCY (10 s). Otherwise it
     * goes back to the stored setting. The fused branch rebuilds mLocationRequest with the new
     * interval.
     */
    public void onEventMainThread(AmbientModeChanged event) {
        // Ambient forces the 10 s interval; leaving ambient restores the stored preference, which
        // defaults to 3 s.
        if (event.isAmbient) {
            mLocationUpdateFrequency = AMBIENT_UPDATE_FREQUENCY;
            LogUtility.d(TAG, "Is Ambient Update Frequency - " + mLocationUpdateFrequency);
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            mLocationUpdateFrequency = settings.getInt("gps_update_frequency", 3);
            LogUtility.d(TAG, "Not Ambient Update Frequency - " + mLocationUpdateFrequency);
        }

        // Without fine permission the frequency field still changes, but no registration is
        // touched.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (shouldUseWatchGps(this)) {
                if (mLocationManager == null) {
                    // Get a reference to the LocationManager if we don't have it already
                    mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                }

                // The old registration is removed before registering again with the new interval.
                mLocationManager.removeUpdates(mGpsLocationListener);
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        mLocationUpdateFrequency * 1000,
                        0,
                        mGpsLocationListener);
            } else {
                if (fusedLocationProviderClient == null) {
                    // Get a reference to the fusedLocationProviderClient if we don't have it already
                    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
                }

                ensureLocationCallback();
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                // A new request is needed because the interval is fixed when the request is built.
                mLocationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, mLocationUpdateFrequency * 1000)
                        .setWaitForAccurateLocation(true)
                        .setMinUpdateIntervalMillis(mLocationUpdateFrequency * 1000)
                        .setMaxUpdateDelayMillis(1000)
                        .build();
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
            }
        }
    }

    public void onEventMainThread(ReceivedLocationUpdateEvent event) {

        // Only logs the acknowledgement.
        LogUtility.d(TAG,"Someone received the location update");
        shouldUseWatchGps(this);
    }

    /**
     * Handheld positions are used only when the watch GPS is not selected; otherwise they are
     * ignored.
     */
    public void onEventMainThread(MobileLocationUpdateEvent event) {
        LogUtility.d(TAG, "Received mobile location update");
        if (!shouldUseWatchGps(this)) {
            // Both coordinates must be non-zero, so a point such as latitude 0, longitude 5 is
            // dropped.
            if (event.latitude != 0 && event.longitude != 0) {
                mLastLocationUpdate = System.currentTimeMillis();
                mCurrentLatitude = event.latitude;
                mCurrentLongitude = event.longitude;
                mCurrentSender = "HANDHELD";
                EventBus.getDefault().post(new LocationUpdatedEvent(event.latitude, event.longitude, "HANDHELD"));
            }
        }
    }

    /**
     * Converts minutes to milliseconds; for example, a stored 5 gives 300000.
     */
    private void setGpsTimeoutSetting(SharedPreferences settings) {
        mDelayBeforeClosingService = settings.getInt("background_gps_timeout", DEFAULT_TIMEOUT) * 60000;
        LogUtility.d(TAG, "Timeout - " + mDelayBeforeClosingService);
    }

    /**
     * Unregisters both sources, releases the wake lock, removes the foreground notification and
     * stops the service, which then leads to onDestroy.
     */
    private void stopGpsService() {
        LogUtility.d(TAG, "Stopping GPS");

        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mGpsLocationListener);
        }

        if (fusedLocationProviderClient != null){
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // The true argument removes the ongoing notification along with foreground status.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Creates the callback only once, so all request and remove calls share the same instance.
     */
    private void ensureLocationCallback() {
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // A result can batch several locations; each non-null one is posted. These
                    // fused fixes do not update the cached position, so
                    // ACTION_GET_CURRENT_LOCATION does not repost them.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            Log.d(TAG, "Line before posting: - " + location.getLatitude() + " / " + location.getLongitude());
                            EventBus.getDefault().post(new LocationUpdatedEvent(
                                    location.getLatitude(),
                                    location.getLongitude(),
                                    "WEARABLE"));
                            if (!isContinue && fusedLocationProviderClient != null){
                                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Stops both sources but keeps the wake lock, notification and service alive, unlike
     * stopGpsService.
     */
    private void stopWearGpsUpdates() {
        LogUtility.d(TAG, "Stopping Wear GPS");
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mGpsLocationListener);
        }
        if (fusedLocationProviderClient != null){
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Returns a boolean value for 'use watch gps' and whether the device has a GPS chip.
     * A device may not have a GPS chip so check and handle accordingly.
     *
     * @param context  The calling context.
     * @return         If we should use the watch gps.
     */
    private boolean shouldUseWatchGps(Context context) {
        // True only if the device reports a GPS feature and use_watch_gps is set, which defaults
        // to true. A device without GPS always gets false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useWatchGpsSetting = preferences.getBoolean("use_watch_gps", true);
        return (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
                && useWatchGpsSetting);
    }

    /**
     * Starts the LocationService.
     * @param context  The caller Context.
     */
    public static void start(final Context context) {
        // Begin polling for new locations
        LogUtility.d(TAG, "Start");
        // The action tells onStartCommand to register updates for the current source.
        final Intent intent = new Intent(context, LocationService.class);
        intent.setAction(ACTION_START_GPS);

        // On Android O and later, the launch is posted to the main looper. Without both fine and
        // coarse permission no intent is sent and only an error is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Basic location permission
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });
        } else {
            // Basic location permission
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }
    }

    /**
     * Stops the LocationService.
     * @param context  The caller Context.
     */
    public static void stop(final Context context) {

        LogUtility.d(TAG, "Stop");
        // Start LocationService to tell GPS to stop
        final Intent intent = new Intent(context, LocationService.class);
        // Stopping also goes through startForegroundService, so onStartCommand calls
        // startForeground before stopGpsService. Without permissions the stop request is never
        // delivered.
        intent.setAction(ACTION_STOP_GPS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Basic location permission
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });
        } else {
            // Basic location permission
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }
    }

    /**
     * Asks the service to repost its cached fix; any answer arrives later as a
     * LocationUpdatedEvent, and only if the fix is non-zero and under 10 seconds old.
     */
    public static void getCurrentLocation(final Context context) {
        final Intent intent = new Intent(context, LocationService.class);
        intent.setAction(ACTION_GET_CURRENT_LOCATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same permission gate as start and stop, so without both permissions no
            // request is sent.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Basic location permission
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
                }
            });
        } else {
            // Basic location permission
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                Log.e(TAG, "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!");
            }
        }
    }
}
