/*
 * Runs a foreground service that turns each fused GPS fix into a JSON distance payload for paired
 * watches. A Samsung accessory agent and a Wear OS client send the payload. When a round is
 * active, each location update builds every hole of the course with its hazards and picks the
 * round's current hole. It then measures the distances to the green and sends them to any
 * reachable watch. It also asks the caddie service for a club, and that result arrives later over
 * EventBus and is stored for the next update. With no active round the service tells the Samsung
 * watch to delete the round and stops itself.
 */
package com.dalnotia.golfshot2.wearable;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.HazardUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.GpsDistances;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hazard;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hole;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.Hazards;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.tizen.TizenService;
import com.dalnotia.golfshot2.utils.NotificationCreator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * This class handles sending GPS location updates to Wear OS and Samsung Watches.
 *
 */
public class WearableGpsService extends Service implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Intent action that makes onStartCommand connect both Google API clients and keep the service
     * sticky.
     */
    public static final String ACTION_START_GPS = "com.dalnotia.golfshot2.ACTION_START_GPS";

    /**
     * Intent action that makes onStartCommand drop location updates and disconnect the clients.
     * The service stops only if no round is active.
     */
    public static final String ACTION_STOP_GPS = "com.dalnotia.golfshot2.ACTION_STOP_GPS";

    /** Provides the entry point to Google Play services. */
    private GoogleApiClient mLocationClient;

    /** The main entry point for interacting with the Android wearable Platform */
    private GoogleApiClient mWearableClient;

    /** Sets the parameters of the request to send to the LocationServices API. */
    private LocationRequest mLocationRequest;

    /**
     * Set only by mAgentCallback once the accessory agent is ready, and cleared in onDestroy. It
     * stays null until then, so every use checks it first.
     */
    private TizenService mTizenService = null;

    /**
     * Set true by checkForWearConnection when at least one Wear OS node is connected. It is set
     * false only when the blocking connect in CheckWearableConnected fails. onLocationChanged
     * needs it before sending through WearableDataService.
     */
    private boolean mIsConnectedToWearable = false;

    /**
     * Club id from the latest CaddieResult with a valid hole. Because the caddie request is
     * asynchronous, each payload carries the answer to an earlier request, and it is null before
     * the first result.
     */
    private String clubRecommendation;

    /**
     * Target point from the latest valid CaddieResult. getGpsDistances measures the target
     * distance to it, so it lags one request behind the same way clubRecommendation does.
     */
    private CoordD targetCoord;

    static final String TAG = WearableGpsService.class.getSimpleName();

    /**
     * Starts the WearableGpsService given a context.
     *
     * @param context The context interface.
     */
    public static void start(Context context) {
        LogUtility.d(TAG, "Start");
        // The service is started only when fine location is granted. Without it the call is a
        // no-op and no foreground service is promised to the system.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, WearableGpsService.class);
            intent.setAction(ACTION_START_GPS);
            // A service started this way must call startForeground soon after. onCreate and
            // onStartCommand both do so.
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * Stops the WearableGpsService given a context.
     *
     * @param context The context interface.
     */
    public static void stop(Context context) {
        LogUtility.d(TAG, "Stop");
        Intent intent = new Intent(context, WearableGpsService.class);
        intent.setAction(ACTION_STOP_GPS);
        // Stopping also goes through startForegroundService, so the stop action reaches
        // onStartCommand. That method calls startForeground again before it decides whether to
        // stop.
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Receives the Samsung accessory agent requested in onCreate. The agent arrives
     * asynchronously, so onLocationChanged sends nothing to a Samsung watch until onAgentAvailable
     * has run.
     */
    private final SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            mTizenService = (TizenService) agent;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Errors are only logged. mTizenService stays null, and the Wear OS path keeps working
            // on its own.
            Log.e(TAG, "Agent initialization error: " + errorCode + ". ErrorMsg: " + errorMsg);

            switch (errorCode) {
                default:
                    break;
            }
        }
    };

    private void checkForWearConnection() {
        // await() blocks until the node list returns, so this must run off the main thread. It is
        // called only from CheckWearableConnected.doInBackground.
        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(
                mWearableClient).await();
        if (result != null) {
            final List<com.google.android.gms.wearable.Node> nodes = result.getNodes();

            // An empty node list leaves the flag as it was rather than setting it false.
            if(nodes.size() > 0) {
                LogUtility.d(TAG, "Wear OS device connected.");
                mIsConnectedToWearable = true;
            }
        }
    }

    /**
     * Builds the JSON payload sent to both watch types. With no active round it returns an empty
     * GpsDistances. The course is the one that holds the round's current hole.
     */
    private String getGpsDistances(double lat, double lon) {
        CoordD coord = new CoordD(lat, lon);
        GpsDistances gps = new GpsDistances();

        ActiveRound round = ActiveRound.getInstance(this);
        if (round.exists()) {
            Hole activeHole = null;
            Course activeCourse = null;
            // The round object is shared app state. A round can exist without a course, and in
            // that case the payload is sent with no distances.
            activeCourse = round.getCourse();
            if (activeCourse == null) {
                return new Gson().toJson(gps);
            }

            // Every hole of the course is rebuilt on each fix, hazards included, even though only
            // the current hole is used below. getHoles numbers holes from 0, so the match works
            // only when getCourseHole uses the same numbering.
            List<Hole> holes = getHoles(activeCourse.getUniqueId(),
                    activeCourse.getHoleCount(),
                    activeCourse.getTeeBox(),
                    coord
            );

            for (Hole tempHole : holes) {
                if (tempHole.getHoleNumber() == round.getCourseHole()) {
                    activeHole = tempHole;
                    gps.setCurrentHole(tempHole.getHoleNumber());
                    break;
                }
            }

            if (activeHole == null) {
                return new Gson().toJson(gps);
            }

            // Fires an asynchronous caddie request for this fix. Its answer updates
            // clubRecommendation and targetCoord through onEventMainThread, after this payload has
            // been built.
            sendCaddieRequest(lat, lon, activeHole.getHoleNumber(), round);

            boolean useMetric = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));

            CoordD currentLocation = new CoordD(lat, lon);

            // GIS distances are in meters. They are converted to yards below only when the
            // distance unit setting is not metric.
            double greenFront = GIS.getDistance(currentLocation,
                    new CoordD(activeHole.getGreenFrontLat(), activeHole.getGreenFrontLon()));
            double greenCenter = GIS.getDistance(currentLocation,
                    new CoordD(activeHole.getGreenCenterLatitude(), activeHole.getGreenCenterLongitude()));
            double greenBack = GIS.getDistance(currentLocation,
                    new CoordD(activeHole.getGreenBackLat(), activeHole.getGreenBackLon()));
            double alternateLanding = GIS.getDistance(currentLocation, targetCoord);
            if (!useMetric) {
                greenFront = ConversionUtils.metersToYards(greenFront);
                greenCenter = ConversionUtils.metersToYards(greenCenter);
                greenBack = ConversionUtils.metersToYards(greenBack);
                alternateLanding = ConversionUtils.metersToYards(alternateLanding);
            }

            // A value of -1 leaves its field unset in the JSON. Other values are rounded and made
            // positive, and anything of 999 or more becomes "999+". For example, 152.6 becomes
            // "153", 998.7 becomes "999", and 1000.2 becomes "999+".
            if (greenFront != -1) {
                String greenFrontDistance = greenFront < 999 ? String.valueOf((int) Math.abs(Math.round(greenFront))) : "999+";
                gps.setGreenFrontDistance(greenFrontDistance);
            }

            if (greenCenter != -1) {
                String greenCenterDistance = greenCenter < 999 ? String.valueOf((int) Math.abs(Math.round(greenCenter))) : "999+";
                gps.setGreenCenterDistance(greenCenterDistance);
            }

            if (greenBack != -1) {
                String greenBackDistance = greenBack < 999 ? String.valueOf((int) Math.abs(Math.round(greenBack))) : "999+";
                gps.setGreenBackDistance(greenBackDistance);
            }

            // Hazards are already sorted and indexed, and each distance is already in the chosen
            // unit, because getHazards computed them for this same location.
            List<Hazard> hazards = activeHole.getHazards();
            gps.setHazards(hazards);

            if (alternateLanding != -1) {
                // Only the target distance gets a unit suffix such as a meters or yards
                // abbreviation. The "999+" case carries no suffix.
                String yardsInitial = useMetric ? getString(R.string.meters_abbr) :
                        getString(R.string.yards_abbr);
                String landingDistance = alternateLanding < 999 ? String.valueOf((int) Math.abs(Math.round(alternateLanding))) + yardsInitial : "999+";

                gps.setTargetDistance(landingDistance);
                LogUtility.d(TAG, "Finished caddie processing ClubId = " +
                        clubRecommendation + " distance = " + alternateLanding);
            }
            // The club recommendation is set even when the target distance was skipped, so it may
            // be null in the JSON.
            gps.setClubRecommendation(clubRecommendation);
        }

        return new Gson().toJson(gps);
    }

    private List<Hazard> getHazards(HoleRequestParams requestParams, String pathFormat, int holeNumber, CoordD coord) {
        List<Hazard> hazards = new ArrayList<>();

        // The three green points are added as pseudo-hazards with fixed type codes: 257 for back,
        // 256 for center and 258 for front. A point is skipped only when both its latitude and
        // longitude are exactly 0.
        Hazard back = null;
        CoordD backCoord = requestParams.greenBack;
        if (backCoord.latitude != 0 || backCoord.longitude != 0) {
            back = new Hazard(0, 257, "Back Edge", backCoord.latitude, backCoord.longitude);
            hazards.add( back);
        }

        Hazard center = null;
        CoordD centerCoord = requestParams.greenCenter;
        if (centerCoord.latitude != 0 || centerCoord.longitude != 0) {
            center = new Hazard(0, 256, "Green Center", centerCoord.latitude, centerCoord.longitude);
            hazards.add( center);
        }

        Hazard front = null;
        CoordD frontCoord = requestParams.greenFront;
        if (frontCoord.latitude != 0 || frontCoord.longitude != 0) {
            front = new Hazard(0, 258, "Front Edge", frontCoord.latitude, frontCoord.longitude);
            hazards.add( front);
        }

        // Reads the stored hazards of this course and hole from the content provider. Each row
        // gives a type index, which is turned into a localized name, and a position.
        Cursor cursor = getContentResolver().query(Hazards.getUri(pathFormat, holeNumber),
                null, null, null, null);
        if (cursor != null) {
            // When the cursor is empty, the list holds only the green points, and those may be
            // absent too.
            if (cursor.moveToFirst()) {
                final int indexIndex =
                        cursor.getColumnIndex("name_index");
                final int nameIndex =
                        cursor.getColumnIndex("name");
                final int latitudeIndex =
                        cursor.getColumnIndex("latitude");
                final int longitudeIndex =
                        cursor.getColumnIndex("longitude");

                do {

                    int hazardIndex = cursor.getInt(indexIndex);
                    String hazardName = HazardUtils.getName(getResources(), hazardIndex);
                    double hazardLatitude = cursor.getDouble(latitudeIndex);
                    double hazardLongitude = cursor.getDouble(longitudeIndex);

                    Hazard hazard = new Hazard(0, hazardIndex, hazardName , hazardLatitude,
                            hazardLongitude);
                    hazards.add(hazard);
                } while (cursor.moveToNext());
            }
            // The cursor is closed whenever it was returned, whether or not it had rows.
            cursor.close();
        }

        // Set the distance for each hazard.
        for (Hazard hazard : hazards) {
            boolean useMetric = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));
            // Each distance uses the current fix and the hole's direction. That direction must be
            // set before sorting, since the order depends on the computed distances.
            hazard.calculateDistance(coord, requestParams.holeDirection, useMetric);
        }

        // Sort hazards from front (closest) to back (furthest).
        Collections.sort(hazards);

        // Set hazard indices.
        for (int i = 0; i < hazards.size(); i++) {
            Hazard hazard = hazards.get(i);
            // Indices are reassigned after sorting, so a hazard's index is its position from front
            // to back, starting at 0. The 0 passed to each constructor is therefore not kept.
            hazard.setIndex(i);
        }

        return hazards;
    }

    private List<Hole> getHoles(String pathFormat, int holeCount, int teeBox, CoordD coord) {
        List<Hole> holes = new ArrayList<>(holeCount);
        // One decoded course node is fetched once and shared by every hole. HoleRequestParams
        // reads each hole's geometry from it by index.
        Node node = CourseBinaryCache.getInstance().getNode(this, pathFormat);


        // Holes are numbered 0 to holeCount-1 here. A holeCount of 0 gives an empty list, and
        // getGpsDistances then finds no active hole.
        for (int i = 0; i < holeCount; i++) {
            HoleRequestParams holeRequestParams = new HoleRequestParams(node,
                    pathFormat, i, teeBox
            );
            Hole hole = new Hole();
            hole.setHoleNumber(i);

            hole.setGreenCenterLatitude(holeRequestParams.greenCenter.latitude);
            hole.setGreenCenterLongitude(holeRequestParams.greenCenter.longitude);
            hole.setHoleDirection(holeRequestParams.holeDirection);

            hole.setGreenFrontLat(holeRequestParams.greenFront.latitude);
            hole.setGreenFrontLon(holeRequestParams.greenFront.longitude);

            hole.setGreenBackLat(holeRequestParams.greenBack.latitude);
            hole.setGreenBackLon(holeRequestParams.greenBack.longitude);

            hole.setGreenBearing(holeRequestParams.greenDirection);
            hole.setGreenDepth(holeRequestParams.greenDepth);

            hole.setTeeBoxLat(holeRequestParams.backOfTeebox.latitude);
            hole.setTeeBoxLon(holeRequestParams.backOfTeebox.longitude);

            // Set hazards.
            List<Hazard> hazards = getHazards(holeRequestParams, pathFormat, i, coord);
            hole.setHazards(hazards);

            holes.add(hole);
        }

        return holes;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound. It is controlled only through the
        // start and stop intents.
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // GoogleApiClient is connected.
        LogUtility.d(TAG, "Location Services connected");

        // Permission is checked again because it may have been revoked between start() and the
        // client connecting. Without it, no updates are requested and the service stays idle in
        // the foreground.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // This service is the listener, so fixes arrive at onLocationChanged about once a
            // second at high accuracy, as set up in onCreate.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mLocationClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // GoogleApiClient has failed to connect.
        LogUtility.d(TAG, "Location API connection failed: error code " +
                result.getErrorCode() + " " + result.toString());

        // Disconnect the client.
        mLocationClient.disconnect();

        // If the Wear OS client isn't already connected, stop the service.
        if (!mWearableClient.isConnected()) {
            // The service stops only when neither client is usable. If the Wear OS client is still
            // connected, the service keeps running without location updates.
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Called when the service is initially created.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Going to the foreground right away covers the startForegroundService rule when the
        // service is first created.
        startForeground(NotificationCreator.getNotificationId(), NotificationCreator.getNotification(this));

        // Create the GoogleApiClient for handling Google Location Services API.
        mLocationClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Create the GoogleApiClient for handling Wear OS APIs.
        mWearableClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(mWearableConnectionCallback)
                .addOnConnectionFailedListener(mWearableConnectionFailedListener)
                .build();

        // Set up the location request.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000);

        // Requests the accessory agent asynchronously, and mAgentCallback receives it. The clients
        // built above do not connect until ACTION_START_GPS arrives in onStartCommand.
        SAAgentV2.requestAgent(getApplicationContext(), TizenService.class.getName(), mAgentCallback);

        // Registration lets EventBus deliver CaddieResult to onEventMainThread. It is undone first
        // in onDestroy, so no event reaches a destroyed service.
        EventBus.getDefault().register(this);
    }

    /**
     * Called when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) {
                // Updates can be removed only through a connected client. A client that is still
                // connecting is just disconnected.
                LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
            }
            mLocationClient.disconnect();
        }

        if (mWearableClient != null) {
            mWearableClient.disconnect();
        }

        if (mTizenService != null) {
            mTizenService.releaseAgent();
            mTizenService = null;
        }

        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread because of its method name. A result whose hole is -1
     * is ignored, which keeps the previous club and target.
     */
    public void onEventMainThread(CaddieResult result) {
        LogUtility.d(TAG, "Finished caddie processing ClubId = " + result.getClubId());
        if (result.getHole() != -1) {
            clubRecommendation = result.getClubId();
            targetCoord = new CoordD(result.getLatitude(), result.getLongitude());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtility.d(TAG, "New Location Received: - " + location);

        // The payload is built before checking the round, and getGpsDistances already returns
        // empty distances when no round exists.
        String gpsDataJson = getGpsDistances(location.getLatitude(), location.getLongitude());

        if (ActiveRound.getInstance( this).exists()) {

            TizenService tizenService = mTizenService;
            if (tizenService != null) {
                // Looks for peers before each send, so a watch that connects during the round is
                // picked up on the next fix.
                tizenService.findPeers();
                LogUtility.d(TAG, "Sending Tizen GpsDistances: " + gpsDataJson);
                mTizenService.sendData(gpsDataJson);
            }

            // Sends to Wear OS only when the client is connected with the Wearable API and a node
            // was found. Until CheckWearableConnected finishes, fixes go only to the Samsung
            // watch.
            if (mWearableClient.isConnected() && mWearableClient.hasConnectedApi(Wearable.API) && mIsConnectedToWearable) {
                WearableDataService.sendGpsLocation(this, location.getLatitude(), location.getLongitude(), gpsDataJson);
            }
        } else {
            // There was no active round. Stop the GPS.
            LogUtility.d(TAG, "GPS Service ON with no active round. Ending round on Tizen watch...");

            if (mTizenService != null) {
                // Tells the Samsung watch to end its round, then sends the stop intent. That
                // intent reaches onStartCommand, which sees no round and stops the service.
                mTizenService.sendData(WearableDataService.dataTypeToJson("delete_round"));
            }

            WearableGpsService.stop( this );
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every command, the stop one included, because each start arrives through
        // startForegroundService.
        startForeground(NotificationCreator.getNotificationId(), NotificationCreator.getNotification(this));

        if (intent != null) {
            String action = intent.getAction();

            if (StringUtils.equals(action, ACTION_START_GPS)) {
                LogUtility.d(TAG, "Start Action Received");

                // Connect to the Google API clients.
                if (!mLocationClient.isConnected() && !mLocationClient.isConnecting()) {
                    mLocationClient.connect();
                }

                if (!mWearableClient.isConnected() && !mWearableClient.isConnecting()) {
                    mWearableClient.connect();
                }

                // START_STICKY asks the system to recreate the service after it is killed. The
                // restart delivers a null intent, which skips both actions and leaves the clients
                // unconnected.
                return START_STICKY;

            } else if (StringUtils.equals(action, ACTION_STOP_GPS)) {
                LogUtility.d(TAG, "Stop Action Received");

                // Disconnect the client and removed location updates.
                if (mLocationClient != null &&
                        (mLocationClient.isConnected() || mLocationClient.isConnecting())) {
                    if (mLocationClient.isConnected()) {
                        // Remove location updates.
                        LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
                    }

                    mLocationClient.disconnect();
                }

                // Disconnect the wearable client.
                if (mWearableClient != null &&
                        (mWearableClient.isConnected() || mWearableClient.isConnecting())) {
                    if (mWearableClient.isConnected()) {
                        mWearableClient.disconnect();
                    }
                }

                // If there isn't a round in progress, stop the service.
                if (!ActiveRound.getInstance(this).exists()) {
                    stopForeground(true);
                    stopSelf();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only called after getGpsDistances has confirmed a course, so getCourse() here is not null.
     * The result returns as a CaddieResult event.
     */
    void sendCaddieRequest(double latitude, double longitude, int hole, ActiveRound params){
        CoordD coord = new CoordD(latitude, longitude);

        Intent intent = new Intent(this, CaddieService.class);
        intent.putExtra("course_unique_id", params.getCourse().getUniqueId());
        intent.putExtra("hole", hole);
        intent.putExtra("tee_box", params.getCourse().getTeeBox());

        // A live (non-preview) request of type 1 for the player's current position. The
        // back-course flag tells the caddie whether the round has a second nine.
        intent.putExtra("is_preview", false);
        intent.putExtra("latitude", coord.latitude);
        intent.putExtra("longitude", coord.longitude);
        intent.putExtra("has_back_course", params.getBackCourse() != null);
        intent.putExtra("request_type", 1);

        CaddieService.start(this, intent);
    }

    GoogleApiClient.ConnectionCallbacks mWearableConnectionCallback =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle connectionHint) {
                    LogUtility.d(TAG, "Wearable Services connected");
                    // Node discovery blocks, so it runs on an AsyncTask instead of this callback's
                    // thread.
                    new CheckWearableConnected().execute();
                }

                @Override
                public void onConnectionSuspended(int cause) {

                }
            };

    /**
     * Works like onConnectionFailed for the wearable client. The service stops only when the
     * location client is not connected either.
     */
    GoogleApiClient.OnConnectionFailedListener mWearableConnectionFailedListener =
            result -> {
                LogUtility.d(TAG, "Wearable connection failed: error code " +
                        result.getErrorCode() + " " + result.toString());
                // Disconnect the client.
                mWearableClient.disconnect();
                if (!mLocationClient.isConnected()) {
                    stopForeground(true);
                    stopSelf();
                }
            };
    /**
     * Confirms that a Wear OS node is reachable and sets mIsConnectedToWearable. It is started
     * from the wearable client's onConnected callback.
     */
    private class CheckWearableConnected extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (mWearableClient.isConnected()) {
                checkForWearConnection();
            } else {
                // If the client has dropped by the time this runs, it tries to reconnect for up to
                // 5 seconds. A failure clears the flag, so fixes stop going to Wear OS.
                ConnectionResult connectionResult = mWearableClient
                        .blockingConnect(5, TimeUnit.SECONDS);

                if (connectionResult.isSuccess()) {
                    checkForWearConnection();
                } else {
                    mIsConnectedToWearable = false;
                }
            }

            return null;
        }
    }
}
