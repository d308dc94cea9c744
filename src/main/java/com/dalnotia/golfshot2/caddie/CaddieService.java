/*
 * Answers golf caddie requests. From a course, hole, tee box and optional player position sent in
 * an Intent, it picks a club and an aim point on the hole, or a chain of such shots for a hole
 * preview. It publishes the result both as a local broadcast and as a CaddieResult on the
 * EventBus. Course geometry is read through content provider queries on every request: segment
 * markers along the hole, the green back, bearing and depth, tee box yardage and par, hazard
 * markers and course layups, while clubs come from the enabled rows of the club set. The planners
 * rest on static geometry tests for the tee zone, the green, dogleg circles, hazard rectangles and
 * disabled layup bands, and those rectangle lists are cached per course and hole in the shared
 * debug map, which also feeds caddieDebugInfoForHole for drawing. Distances handed to GIS are
 * meters, while club distances and anything compared with them follow the user's distance unit.
 */
package com.dalnotia.golfshot2.caddie;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.dalnotia.golfshot2.common.caddie.CaddieDebugInfo;
import com.dalnotia.golfshot2.common.caddie.CaddieRecommendation;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.caddie.CaddieTargetRecommendation;
import com.dalnotia.golfshot2.common.caddie.Club;
import com.dalnotia.golfshot2.common.caddie.ClubAccessor;
import com.dalnotia.golfshot2.common.caddie.Hazard;
import com.dalnotia.golfshot2.common.caddie.Order;
import com.dalnotia.golfshot2.common.caddie.RelativeOrder;
import com.dalnotia.golfshot2.common.caddie.Type;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.HazardUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.provider.CourseLayups;
import com.dalnotia.golfshot2.provider.Hazards;
import com.dalnotia.golfshot2.provider.Holes;
import com.dalnotia.golfshot2.provider.SegmentMarkers;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * As an IntentService it handles queued intents one at a time on a single worker thread, so the
 * instance planners below run off the main thread.
 */
public class CaddieService extends IntentService {

    static final String TAG = CaddieService.class.getSimpleName();

    /**
     * Actions of the local broadcasts sent by broadcastResult and broadcastDebugResult; receivers
     * register for these strings with LocalBroadcastManager.
     */
    public static final String ACTION_CADDIE_RESULT = "com.dalnotia.tourcaddie.CaddieResult";
    public static final String ACTION_CADDIE_DEBUG_RESULT = "com.dalnotia.tourcaddie.CaddieDebugResult";
    /**
     * These extra keys are shared by request and result intents: the request carries HOLE,
     * TEE_BOX_ID, LATITUDE and the rest, and broadcastResult writes HOLE, IS_PREVIEW,
     * REQUEST_TYPE, CLUB_ID, LATITUDE and LONGITUDE back under the same names.
     */
    public static final String REQUEST_TYPE = "request_type";
    public static final String DEBUG_STRING = "debug_string";
    public static final String COURSE_UNIQUE_ID = "course_unique_id";
    public static final String HOLE = "hole";
    public static final String TEE_BOX_ID = "tee_box";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String IS_PREVIEW = "is_preview";
    public static final String IS_LITEUSER = "is_lite_user";
    public static final String CLUB_ID = "club_id";
    public static final String LATITUDE_TARGET = "latitude_target";
    public static final String LONGITUDE_TARGET = "longitude_target";
    /**
     * Request types read from REQUEST_TYPE: CLUBTARGET picks both club and aim, TARGET picks a
     * club for an aim point given in the request, and CLUB picks an aim for a given club. Any
     * other value, including the default 0, gets no reply unless the user is a lite user.
     */
    public static final int    REQUEST_TYPE_CLUBTARGET = 1;
    public static final int    REQUEST_TYPE_TARGET = 2;
    public static final int    REQUEST_TYPE_CLUB = 3;
    /**
     * Series extras hold one entry per recommendation in the same order, so index i of every
     * series array describes the same shot.
     */
    public static final String CLUB_ID_SERIES = "club_id_series";
    public static final String LATITUDE_SERIES = "latitude_series";
    public static final String LONGITUDE_SERIES = "longitude_series";
    public static final String INNER_RADIUS_SERIES = "inner_radius_series";
    public static final String OUTER_RADIUS_SERIES = "outer_radius_series";
    /**
     * The single-value radius extras are filled from the first recommendation only.
     */
    public static final String INNER_RADIUS = "inner_radius";
    public static final String OUTER_RADIUS = "outer_radius";
    /**
     * Hazard zone geometry in meters. Each zone is lengthened by the padding at both ends, a
     * marker without a mate reaches the default depth along the hole, and the side value is the
     * width passed to the rectangle test.
     */
    static final int    HAZARD_PADDING_METERS = 10;
    static final int    DEFAULT_HAZARD_DEPTH_METERS = 40;
    static final int    DEFAULT_HAZARD_SIDES_METERS = 15;
    /**
     * In startCaddieAlgorithm, a reported position farther than this from the hole's segments is
     * replaced by the tee position.
     */
    static final int    ONHOLE_SIDES_METERS = 75;
    /**
     * Side width of the green rectangle between green front and green back.
     */
    static final int    GREEN_PADDING_SIDES_METERS = 20;
    /**
     * Tee zone padding: the zone runs 20 m behind its rear end and 50 m past its front end, with a
     * side width of 50 m. A tee zone of zero length uses the forward value as a circle radius
     * instead.
     */
    static final int    TEEBOX_PADDING_BACKWARD_METERS = 20;
    static final int    TEEBOX_PADDING_FORWARD_METERS = 50;
    static final int    TEEBOX_PADDING_SIDES_METERS = 50;
    /**
     * Radius of the circle tested around each dogleg marker. The aggressive setting uses the
     * larger value, and a wider circle is crossed by more shot lines, so more paths pass.
     */
    static final int    DOGLEG_TEST_RADIUS_METERS = 30;
    static final int    DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE = 40;
    static final int    NO_HOLE_SPECIFIED = -1;

    /**
     * Created on first use by getCaddieDebugInfoMap and kept in the class for as long as it is
     * loaded. Its map caches the hazard lists and disabled layup lists per course and hole, and
     * the code here only ever adds entries.
     */
    static CaddieDebugInfo cdi = null;

    /**
     * True from the service's creation to its destruction.
     */
    public static boolean IS_RUNNING = false;

    /**
     * IntentService uses the name passed here for its worker thread.
     */
    public CaddieService() {
        super(CaddieService.class.getSimpleName());
    }

    /**
     * Queues a caddie request; the result is posted on the EventBus as a CaddieResult.
     */
    public static void start(Context context, Intent intent) {
        // The intent must name this service class and carry the extras read in onHandleIntent.
        context.startService(intent);
    }

    public static void stop(Context context) {
        // Asks the system to stop the service; onDestroy then clears IS_RUNNING.
        context.stopService(new Intent(context, CaddieService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IS_RUNNING = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IS_RUNNING = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A request needs a non-empty course id and both the hole and the tee box extras. If any
        // one is missing, the request is dropped silently and nothing is broadcast.
        String courseUId = intent.getStringExtra(CaddieService.COURSE_UNIQUE_ID);
        int hole = intent.getIntExtra(CaddieService.HOLE, -1);
        int teeBoxId = intent.getIntExtra(CaddieService.TEE_BOX_ID, -1);

        if (StringUtils.isNotEmpty(courseUId) && hole != -1 && teeBoxId != -1) {
            // Missing coordinates default to NaN, which startCaddieAlgorithm reads as no position
            // and replaces with the tee position for the chosen tee box.
            double latitude = intent.getDoubleExtra(CaddieService.LATITUDE, Double.NaN);
            double longitude = intent.getDoubleExtra(CaddieService.LONGITUDE, Double.NaN);
            Boolean isLiteUser = intent.getBooleanExtra(CaddieService.IS_LITEUSER, false);
            Boolean isPreview = intent.getBooleanExtra(CaddieService.IS_PREVIEW, false);
            int requestType = intent.getIntExtra(CaddieService.REQUEST_TYPE, 0);
            String clubID = intent.getStringExtra(CaddieService.CLUB_ID);
            // Target coordinates matter only for REQUEST_TYPE_TARGET; when absent they stay NaN
            // and are put into the CoordD as they are.
            double latitudeTarget = intent.getDoubleExtra(CaddieService.LATITUDE_TARGET, Double.NaN);
            double longitudeTarget = intent.getDoubleExtra(CaddieService.LONGITUDE_TARGET, Double.NaN);

            startCaddieAlgorithm(
                    courseUId,
                    hole,
                    teeBoxId,
                    latitude,
                    longitude,
                    isLiteUser,
                    isPreview,
                    requestType,
                    clubID,
                    latitudeTarget,
                    longitudeTarget);
        }
    }

    /**
     * Resolves where the player stands, then hands the request to one planner chosen by lite
     * status, request type and preview flag, and broadcasts only a non-empty array or a non-null
     * recommendation. Nothing at all happens when the hole has no segment markers, since every
     * planner works along that line.
     */
    void startCaddieAlgorithm(String courseUId,
                              int hole,
                              int teeBoxId,
                              double latitude,
                              double longitude,
                              Boolean isLiteUser,
                              Boolean isPreview,
                              int requestType,
                              String clubID,
                              double latitudeTarget,
                              double longitudeTarget) {
        CoordD actualPlayerCoordinate;

        List<CoordD> segmentMarkers = getSegmentMarkers(this, courseUId, hole);
        if (segmentMarkers != null &&
                segmentMarkers.size() != 0) {

            // Example: a request without latitude starts from the tee box. A request whose
            // position is 100 m from every segment also starts from the tee box, because 100 is
            // over the 75 m allowed.
            if (Double.isNaN(latitude) ||
                    Double.isNaN(longitude)) {
                actualPlayerCoordinate = actualTeeboxLocationPlayerIsPlayingFrom(this, courseUId, hole, teeBoxId);
            }
            else {
                actualPlayerCoordinate = new CoordD(latitude, longitude);
                // Fall back to the tee box when the reported position is not on the hole
                Boolean canUseLocationCoordinate = GIS.isWithinDistanceOfSegments(
                        actualPlayerCoordinate, ONHOLE_SIDES_METERS,
                        getSegmentMarkers(this, courseUId, hole));
                if (!canUseLocationCoordinate) {
                    actualPlayerCoordinate = actualTeeboxLocationPlayerIsPlayingFrom(this, courseUId, hole, teeBoxId);
                }
            }

        // Lite users skip club logic entirely, and the request type only rides along in the reply.
        if (isLiteUser) {
            CaddieRecommendation[] caddieRecommendations =
                    caddieRecommendationsForLiteUserForHole(isPreview, courseUId, hole);
            if (caddieRecommendations.length > 0) {
                broadcastResult(hole, isPreview, requestType, caddieRecommendations);
            }
        }
        else {
            // Preview plans the whole chain of shots from this position; otherwise only the next
            // shot is planned.
            if (requestType == REQUEST_TYPE_CLUBTARGET) {
                if (isPreview) {
                    CaddieRecommendation[] caddieRecommendations = caddieRecommendationsForHolePreview(courseUId, hole,
                            teeBoxId, actualPlayerCoordinate);
                    if (caddieRecommendations.length > 0) {
                        broadcastResult(hole, isPreview, requestType, caddieRecommendations);
                    }
                } else {

                    CaddieRecommendation caddieRecommendation =
                            caddieRecommendationForNextShotForHoleWithLocation(courseUId, hole,
                                    teeBoxId, actualPlayerCoordinate);

                    if (caddieRecommendation != null) {
                        broadcastResult(hole, isPreview, requestType, caddieRecommendation);
                    }
                }
            } else if (requestType == REQUEST_TYPE_CLUB) {
                // The requested club is looked up by id among the clubs switched on in the club
                // set. An id that matches none leaves club null, and nothing is broadcast.
                Club club = null;
                Club[] clubSet = getClubSet(this);
                if (clubID.length() > 0) {
                    for (int i = 0; i < clubSet.length; i++) {
                        Club item = clubSet[i];
                        if (item.getClubId().equals(clubID)) {
                            club = item;
                            break;
                        }
                    }
                }

                if (club != null) {
                    if (isPreview) {
                        CaddieRecommendation[] caddieRecommendations = caddieRecommendationsForHolePreviewForClub(courseUId, hole,
                                teeBoxId, actualPlayerCoordinate, club);
                        if (caddieRecommendations.length > 0) {
                            broadcastResult(hole, isPreview, requestType, caddieRecommendations);
                        }
                    } else {
                        CaddieRecommendation caddieRecommendation =
                                caddieTargetRecommendationForNextShotForHoleUsingClubWithLocation(
                                        courseUId, hole, actualPlayerCoordinate, club);

                        if (caddieRecommendation != null) {
                            broadcastResult(hole, isPreview, requestType, caddieRecommendation);
                        }
                    }
                }
            } else if (requestType == REQUEST_TYPE_TARGET) {
                // The aim point comes straight from the request. The planner only picks a club for
                // it and, in preview, plans the shots after it.
                CoordD target = new CoordD(latitudeTarget, longitudeTarget);

                if (isPreview) {
                    CaddieRecommendation[] caddieRecommendations =
                            caddieRecommendationsForHolePreviewForTarget(courseUId, hole,
                                    teeBoxId, actualPlayerCoordinate, target);
                    if (caddieRecommendations.length > 0) {
                        broadcastResult(hole, isPreview, requestType, caddieRecommendations);
                    }
                } else {
                    CaddieRecommendation caddieRecommendation =
                            caddieRecommendationWhenTargetAtLatLonForHoleWithLocation(courseUId, hole,
                                    teeBoxId, actualPlayerCoordinate, target);

                    if (caddieRecommendation != null) {
                        broadcastResult(hole, isPreview, requestType, caddieRecommendation);
                    }
                }
            }
        }
        }
    }


    /**
     * Wraps one recommendation so that a single-shot reply uses the same series format as a
     * preview, with every series array one element long.
     */
    void broadcastResult(int hole, Boolean isPreview, int requestType, CaddieRecommendation caddieRecommendation) {
        broadcastResult(hole, isPreview, requestType, new CaddieRecommendation[] {caddieRecommendation});
    }

    /**
     * Splits the recommendations into parallel arrays. The caller must pass at least one entry,
     * because the receiving overload reads index 0 for the single-value extras; every call site
     * here checks that first.
     */
    void broadcastResult(int hole, Boolean isPreview, int requestType, CaddieRecommendation[] caddieRecommendations) {
        String[] clubIds = new String[caddieRecommendations.length];
        double[] latitudes = new double[caddieRecommendations.length];
        double[] longitudes = new double[caddieRecommendations.length];
        double[] innerRadii = new double[caddieRecommendations.length];
        double[] outerRadii = new double[caddieRecommendations.length];

        for (int i = 0; i < caddieRecommendations.length; i++) {
            CaddieRecommendation caddieRecommendation = caddieRecommendations[i];
            // Entries without a club, such as the start position of a preview or the points given
            // to lite users, go out as an empty string rather than null.
            String clubId = "";
            if (caddieRecommendation.clubId != null) {
                clubId = caddieRecommendation.clubId;
            }

            clubIds[i] = clubId;
            latitudes[i] = caddieRecommendation.target.center.latitude;
            longitudes[i] = caddieRecommendation.target.center.longitude;
            innerRadii[i] = caddieRecommendation.target.innerRadius;
            outerRadii[i] = caddieRecommendation.target.outerRadius;
        }

        broadcastResult(hole, isPreview, requestType, clubIds, latitudes, longitudes, innerRadii, outerRadii);
    }

    /**
     * Overload for one shot given as plain values; it wraps each value in a one-element array.
     */
    void broadcastResult(int hole, Boolean isPreview, int requestType,
                         String clubId,
                         double latitude,
                         double longitude,
                         double innerRadius,
                         double outerRadius) {
        broadcastResult(hole, isPreview, requestType,
                new String[] {clubId},
                new double[] {latitude},
                new double[] {longitude},
                new double[] {innerRadius},
                new double[] {outerRadius});
    }

    /**
     * Sends the same content twice, as a local broadcast intent and as a CaddieResult posted to
     * the default EventBus, so listeners of either kind receive every result.
     */
    void broadcastResult(int hole, Boolean isPreview, int requestType,
                         String[] clubIds,
                         double[] latitudes,
                         double[] longitudes,
                         double[] innerRadii,
                         double[] outerRadii) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CADDIE_RESULT);
        intent.putExtra(HOLE, hole);
        intent.putExtra(IS_PREVIEW, isPreview);
        intent.putExtra(REQUEST_TYPE, requestType);
        // The single-value extras repeat element 0 of each series; in a preview, element 0 is the
        // player's start position, not a shot.
        intent.putExtra(CLUB_ID, clubIds[0]);
        intent.putExtra(LATITUDE, latitudes[0]);
        intent.putExtra(LONGITUDE, longitudes[0]);
        intent.putExtra(INNER_RADIUS, innerRadii[0]);
        intent.putExtra(OUTER_RADIUS, outerRadii[0]);
        intent.putExtra(CLUB_ID_SERIES, clubIds);
        intent.putExtra(LATITUDE_SERIES, latitudes);
        intent.putExtra(LONGITUDE_SERIES, longitudes);
        intent.putExtra(INNER_RADIUS_SERIES, innerRadii);
        intent.putExtra(OUTER_RADIUS_SERIES, outerRadii);
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        bm.sendBroadcast(intent);

        // The screens take the result from the EventBus.
        CaddieResult result = new CaddieResult();
        result.setHole(hole);
        result.setPreview(isPreview);
        result.setRequestType(requestType);
        result.setClubId(clubIds[0]);
        result.setLatitude(latitudes[0]);
        result.setLongitude(longitudes[0]);
        result.setInnerRadius(innerRadii[0]);
        result.setOuterRadius(outerRadii[0]);
        result.setClubIds(clubIds);
        result.setLatitudes(latitudes);
        result.setLongitudes(longitudes);
        result.setInnerRadii(innerRadii);
        result.setOuterRadii(outerRadii);
        EventBus.getDefault().post(result);
    }

    /**
     * Debug text goes out only as a local broadcast, not on the EventBus.
     * caddieRecommendationForNextShotForHoleWithLocation sends one for every shot it plans,
     * including each step of a preview.
     */
    void broadcastDebugResult(int hole, Boolean isPreview, int requestType, String debugString) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CADDIE_DEBUG_RESULT);
        intent.putExtra(HOLE, hole);
        intent.putExtra(IS_PREVIEW, isPreview);
        intent.putExtra(REQUEST_TYPE, requestType);
        intent.putExtra(DEBUG_STRING, debugString);
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        bm.sendBroadcast(intent);
    }

    /**
     * Reads the hole's segment markers in cursor order. The rest of the class treats the last
     * marker as the tee end and reverses the list to walk from the tee toward the green. Returns
     * null when the query yields no cursor, and an empty list when the hole has no rows.
     */
    static List<CoordD> getSegmentMarkers(Context context, String courseUId, int hole) {
        List<CoordD> segmentMarkers = null;

        Uri uri = SegmentMarkers.getUri(courseUId, hole);
        Cursor segmentMarkersCursor = context.getContentResolver().query(uri,
                SegmentMarkers.DEFAULT_PROJECTION,
                null,
                null,
                null);
        if (segmentMarkersCursor != null) {
            int count = segmentMarkersCursor.getCount();
            segmentMarkers = new ArrayList<CoordD>(count);

            int latitudeColumn = segmentMarkersCursor.getColumnIndex("latitude");
            int longitudeColumn = segmentMarkersCursor.getColumnIndex("longitude");

            // A row the cursor cannot move to is skipped, so the list can be shorter than the row
            // count.
            for (int index=0; index < count; index++) {
                if (segmentMarkersCursor.moveToPosition(index)) {
                    double latitude = segmentMarkersCursor.getDouble(latitudeColumn);
                    double longitude = segmentMarkersCursor.getDouble(longitudeColumn);

                    segmentMarkers.add(new CoordD(latitude, longitude));
                }
            }

            segmentMarkersCursor.close();
        }

        return segmentMarkers;
    }

    /**
     * Loads the hole's hazard markers; callers tell them apart by their Name code, for example td,
     * t2d and t3d for doglegs, tc with oc as a pair, and ef and tf for fairway edges. Returns null
     * when there is no cursor.
     */
    static Hazard[] getHazards(Context context, String courseUId, int hole) {
        Hazard[] hazards = null;

        Uri uri = Hazards.getUri(courseUId, hole);
        Cursor hazardsCursor = context.getContentResolver().query(uri,
                Hazards.DEFAULT_PROJECTION,
                null,
                null,
                null);
        if (hazardsCursor != null) {
            int count = hazardsCursor.getCount();
            hazards = new Hazard[count];

            int nameIndexColumn = hazardsCursor.getColumnIndex("name_index");
            int nameColumn = hazardsCursor.getColumnIndex("name");
            int latitudeColumn = hazardsCursor.getColumnIndex("latitude");
            int longitudeColumn = hazardsCursor.getColumnIndex("longitude");

            for (int index=0; index < count; index++) {
                if (hazardsCursor.moveToPosition(index)) {
                    int nameIndex = hazardsCursor.getInt(nameIndexColumn);
                    String name = hazardsCursor.getString(nameColumn);
                    double latitude = hazardsCursor.getDouble(latitudeColumn);
                    double longitude = hazardsCursor.getDouble(longitudeColumn);

                    // Rows without a stored name take HazardUtils.getAbbreviation of their name
                    // index, so the name comparisons made by callers still apply to them.
                    if (StringUtils.isEmpty(name)) {
                        name = HazardUtils.getAbbreviation(nameIndex);
                    }

                    hazards[index] = new Hazard(nameIndex, name, latitude, longitude);
                }
            }

            hazardsCursor.close();
        }

        return hazards;
    }

    /**
     * Takes the last segment marker as the rear of the tee area and returns null for a hole with
     * an empty marker list.
     */
    static CoordD getTeeboxLocation(Context context, String courseUId, int hole) {
        List<CoordD> segments = getSegmentMarkers(context, courseUId, hole);

        if (segments.size() == 0) {
            return null;
        }

        return segments.get(segments.size()-1);
    }

    /**
     * Reads the first row of the marker query for index 0, the green back from which the green
     * center, front and octagon are all measured. Returns null when there is no such row.
     */
    static CoordD getGreenBackLocation(Context context, String courseUId, int hole) {
        CoordD greenBackLocation = null;

        Uri uri = SegmentMarkers.getUri(courseUId, hole, 0);
        Cursor greenBackLocationCursor = context.getContentResolver().query(uri,
                SegmentMarkers.DEFAULT_PROJECTION,
                null,
                null,
                null);
        if (greenBackLocationCursor != null) {
            if (greenBackLocationCursor.moveToFirst()) {
                int latitudeColumn = greenBackLocationCursor.getColumnIndex("latitude");
                int longitudeColumn = greenBackLocationCursor.getColumnIndex("longitude");

                double latitude = greenBackLocationCursor.getDouble(latitudeColumn);
                double longitude = greenBackLocationCursor.getDouble(longitudeColumn);

                greenBackLocation = new CoordD(latitude, longitude);
            }

            greenBackLocationCursor.close();
        }

        return greenBackLocation;
    }

    /**
     * Bearing used to step from the green back toward the green front: the hole's stored bearing
     * passed through GIS.deg, or 0.0 when the hole row is missing.
     */
    static double getGreenBackBearing(Context context, String courseUId, int hole) {
        double bearing = 0.0;

        Uri uri = Holes.getUri(courseUId, hole);
        Cursor bearingCursor = context.getContentResolver().query(uri,
                new String[] { "bearing" },
                null,
                null,
                null);
        if (bearingCursor != null) {
            if (bearingCursor.moveToFirst()) {
                int bearingColumn = bearingCursor.getColumnIndex("bearing");
                bearing = GIS.deg(bearingCursor.getFloat(bearingColumn));
            }

            bearingCursor.close();
        }

        return bearing;
    }

    /**
     * Green depth from the hole row, passed through GIS.convertDepth, or 0.0 without a row. A
     * depth of 0 puts the green center and the green front on the green back.
     */
    static double getGreenDepth(Context context, String courseUId, int hole) {
        double depth = 0.0;

        Uri uri = Holes.getUri(courseUId, hole);
        Cursor depthCursor = context.getContentResolver().query(uri,
                new String[] { "depth" },
                null,
                null,
                null);
        if (depthCursor != null) {
            if (depthCursor.moveToFirst()) {
                int depthColumn = depthCursor.getColumnIndex("depth");
                depth = GIS.convertDepth(depthCursor.getDouble(depthColumn));
            }

            depthCursor.close();
        }

        return depth;
    }

    /**
     * The tee box's stored yardage for the hole, or 0 when no row matches;
     * actualTeeboxLocationPlayerIsPlayingFrom converts it from yards to meters.
     */
    static int getYardage(Context context, String courseUId, int hole, int teeBox) {
        int yardage = 0;

        Uri uri = TeeBoxHoles.getUri(courseUId, hole, teeBox);
        Cursor yardageCursor = context.getContentResolver().query(uri,
                new String[] { "yardage" },
                null,
                null,
                null);
        if (yardageCursor != null) {
            if (yardageCursor.moveToFirst()) {
                int yardageColumn = yardageCursor.getColumnIndex("yardage");
                yardage = yardageCursor.getInt(yardageColumn);
            }

            yardageCursor.close();
        }

        return yardage;
    }

    /**
     * Par for the hole from this tee box, or 0 without a row. A 0 then counts as par 3 or less in
     * disabledLayupZonesDebugInfoForHole, but as not par 3 in the next-shot planner.
     */
    static int getPar(Context context, String courseUId, int hole, int teeBox) {
        int par = 0;

        Uri uri = TeeBoxHoles.getUri(courseUId, hole, teeBox);
        Cursor parCursor = context.getContentResolver().query(uri,
                new String[] { "par" },
                null,
                null,
                null);
        if (parCursor != null) {
            if (parCursor.moveToFirst()) {
                int parColumn = parCursor.getColumnIndex("par");

                par = parCursor.getInt(parColumn);
            }

            parCursor.close();
        }

        return par;
    }

    /**
     * Handicap of the hole for this tee box, or 0 without a row.
     */
    static int getHandicap(Context context, String courseUId, int hole, int teeBox) {
        int handicap = 0;

        Uri uri = TeeBoxHoles.getUri(courseUId, hole, teeBox);
        Cursor handicapCursor = context.getContentResolver().query(uri,
                new String[] { "handicap" },
                null,
                null,
                null);
        if (handicapCursor != null) {
            if (handicapCursor.moveToFirst()) {
                int handicapColumn = handicapCursor.getColumnIndex("handicap");

                handicap = handicapCursor.getInt(handicapColumn);
            }

            handicapCursor.close();
        }

        return handicap;
    }

    /**
     * Steps half the green depth from the green back along the green bearing. Example: a depth of
     * 30 m puts the center 15 m from the back, and the front 30 m from the back.
     */
    static CoordD getGreenCenterLocation(Context context, String courseUId, int hole) {
        CoordD greenBack = getGreenBackLocation(context, courseUId, hole);
        double direction = getGreenBackBearing(context, courseUId, hole);

        return GIS.getDestination(greenBack, direction, getGreenDepth(context, courseUId, hole) / 2.0);
    }

    /**
     * Takes the same step as the center but by the full depth, so back, center and front lie on
     * one line along the green bearing.
     */
    static CoordD getGreenFrontLocation(Context context, String courseUId, int hole) {
        CoordD greenBack = getGreenBackLocation(context, courseUId, hole);
        double direction = getGreenBackBearing(context, courseUId, hole);
        double depth = getGreenDepth(context, courseUId, hole);

        return GIS.getDestination(greenBack, direction, depth);
    }

    /**
     * Fills at most eight layup distances in cursor order, matching the eight 25-yard steps from
     * 75 to 250 tested later. Extra rows are ignored, and unused slots stay 0, which matches none
     * of the tested layups.
     */
    static int[] getCourseLayups(Context context, String courseUId, int hole) {
        int[] layups = new int[8];

        Cursor layupsCursor = context.getContentResolver().query(CourseLayups.getUri(courseUId, hole),
                null,
                null,
                null,
                null);

        if (layupsCursor != null) {

            int distanceColumn = layupsCursor.getColumnIndex("distance");
            for (int i=0; i < layupsCursor.getCount(); i++) {
                layupsCursor.moveToPosition(i);
                if (i < layups.length) {
                    layups[i] = layupsCursor.getInt(distanceColumn);
                }
            }

            layupsCursor.close();
        }

        return layups;
    }

    /**
     * Builds the bag only from club set rows switched on, in cursor order; each club's type comes
     * from its id through ClubAccessor.getTypeFromId.
     */
    static Club[] getClubSet(Context context) {
        ArrayList<Club> result = new ArrayList<Club>();
        Cursor clubsCursor = context.getContentResolver().query(ClubSet.getContentUri(),
                ClubSet.ALL_COLUMNS, ClubSet.IS_ON + "=?", new String[] { ClubSet.TRUE }, null);
        if (clubsCursor != null) {
            while (clubsCursor.moveToNext()) {
                String clubId = clubsCursor.getString(clubsCursor.getColumnIndexOrThrow(ClubSet.CLUB_ID));
                boolean isManual = ClubSet.TRUE.equals(clubsCursor.getString(clubsCursor.getColumnIndexOrThrow(ClubSet.IS_MANUAL)));
                boolean favorite = ClubSet.TRUE.equals(clubsCursor.getString(clubsCursor.getColumnIndexOrThrow(ClubSet.FAVORITE)));
                double distance = clubsCursor.getDouble(clubsCursor.getColumnIndexOrThrow(ClubSet.DISTANCE));
                // The distance measured from the club's swings, empty (read as 0) while it has none.
                double measuredDistance = clubsCursor.getDouble(clubsCursor.getColumnIndexOrThrow(ClubSet.AUTO_DISTANCE));
                // A club not set to manual uses its measured distance once it has one. Example:
                // stored 150 and measured 158 gives 158 for an automatic club and 150 for a manual
                // one.
                if (!isManual && measuredDistance > 0) {
                    distance = measuredDistance;
                }
                Club newClub = new Club(clubId,
                                        ClubAccessor.getTypeFromId(clubId),
                                        distance,
                                        favorite);
                result.add(newClub);
            }
            clubsCursor.close();
        }

        return result.toArray(new Club[result.size()]);
    }

    /**
     * The user's distance unit setting. Planners compare it with AppSettings.UNIT_IMPERIAL to know
     * when club distances are in yards and must be converted before use with GIS.
     */
    static int getDistanceUnit(Context context) {
        String value = AppSettings.getValue(context, "distanceUnit");
        int unit = AppSettings.yardsMetersStringToUnit(value);

        return unit;
    }

    /**
     * Aggressive mode widens the dogleg circle and raises the minimum share of the remaining
     * distance that a layup shot must cover in getCaddieAllowedRatio.
     */
    static boolean aggressiveCaddieEnabled(Context context) {
        String value = AppSettings.getValue(context, "aggressiveCaddy");
        boolean aggressiveCaddie = AppSettings.yesNoStringToBoolean(value);

        return aggressiveCaddie;
    }

    /**
     * Finds the tee box actually in use by walking the segments in stored order for the tee box's
     * yardage plus the gap from green back to green center. Example: 400 yards is about 365.8 m,
     * and with a 15 m gap the walk covers about 380.8 m along the extended line.
     */
    static CoordD actualTeeboxLocationPlayerIsPlayingFrom(Context context, String courseUId, int hole, int teeBoxId) {
        int yardage = getYardage(context, courseUId, hole, teeBoxId);
        double distance = ConversionUtils.yardsToMeters(yardage);

        // Yardage is measured to the green center, the segments start at the back of the green
        distance = distance + GIS.getDistance(getGreenBackLocation(context, courseUId, hole),
                getGreenCenterLocation(context, courseUId, hole));

        // Without markers, or when the walk finds no point at that distance, the last marker
        // stands in as the tee.
        CoordD actualTeebox = null;
        List<CoordD> segments = getSegmentMarkers(context, courseUId, hole);
        if (segments == null) {
            actualTeebox = getTeeboxLocation(context, courseUId, hole);
        }
        else {
            // The true last argument is passed on to segmentDestinationWithDistance unchanged; the
            // extended array lets the walk use extendSegmentArray's version of the line.
            actualTeebox = GIS.segmentDestinationWithDistance(distance,
                    GIS.extendSegmentArray(segments),
                    true);

            if (actualTeebox == null) {
                actualTeebox = getTeeboxLocation(context, courseUId, hole);
            }
        }

        return actualTeebox;
    }

    /**
     * Tests whether a location counts as being on the tee. The zone runs from the last segment
     * marker to the tee in use, ordered so that its front faces the green, and is then padded 50 m
     * forward and 20 m back with a side width of 50 m. Example: ends 30 m apart give a zone 100 m
     * long.
     */
    public static Boolean isLocationInTeeboxZoneForHole(Context context, String courseUId, int hole, int teeBoxId, CoordD location) {
        CoordD backOfTeeboxZone = getTeeboxLocation(context, courseUId, hole);
        CoordD frontOfTeeboxZone = actualTeeboxLocationPlayerIsPlayingFrom(context, courseUId, hole, teeBoxId);

        CoordD greenCenter = getGreenCenterLocation(context, courseUId, hole);

        // The tee in use can lie on either side of the last marker, so the two ends are swapped
        // when the front end is not ahead toward the green center.
        if (!GIS.isInFrontOfPoint(frontOfTeeboxZone, backOfTeeboxZone, greenCenter)) {
            CoordD temp = frontOfTeeboxZone;
            frontOfTeeboxZone = backOfTeeboxZone;
            backOfTeeboxZone = temp;
        }

        double distance = GIS.getDistance(backOfTeeboxZone, frontOfTeeboxZone);
        double bearing = GIS.getDirection(backOfTeeboxZone, frontOfTeeboxZone);
        Boolean result;

        // When both ends coincide, as when the yardage walk falls back to the last marker, the
        // zone becomes a 50 m circle around that point.
        if (distance == 0.0) {
            result = GIS.getDistance(location, backOfTeeboxZone) <= TEEBOX_PADDING_FORWARD_METERS ?
                    true : false;
        } else {
            frontOfTeeboxZone = GIS.getDestination(backOfTeeboxZone,
                    bearing,
                    distance + TEEBOX_PADDING_FORWARD_METERS);

            // Distance and bearing are measured again from the new front, so stepping that
            // distance plus 20 m lands 20 m behind the old rear end.
            distance = GIS.getDistance(frontOfTeeboxZone, backOfTeeboxZone);
            bearing = GIS.getDirection(frontOfTeeboxZone, backOfTeeboxZone);

            backOfTeeboxZone = GIS.getDestination(frontOfTeeboxZone,
                    bearing,
                    distance + TEEBOX_PADDING_BACKWARD_METERS);

            // Apart from the zero-length case, the test is the rectangle between the two padded
            // ends with a side width of 50 m.
            result = GIS.isInRectangularZone(location,
                    frontOfTeeboxZone,
                    backOfTeeboxZone,
                    TEEBOX_PADDING_SIDES_METERS);
        }

        return result;
    }

    /**
     * Decides whether a straight shot from location to target stays with the hole around its
     * doglegs. Only dogleg markers still ahead of the player and lying between location and target
     * count, and for each one the shot line must meet the circle around the marker, otherwise the
     * method returns false. Missing points, no dogleg markers, no segments, or a player farther
     * than the radius from the segments all count as clear.
     */
    static Boolean isPathDoglegSafeFromLocationToTargetForHole(Context context, String courseUId, int hole,
                                                               CoordD location, CoordD target) {
        if (location == null || target == null) {
            return true;
        }

        Boolean aggressiveCaddie = aggressiveCaddieEnabled(context);
        double doglegRadius = aggressiveCaddie ?
                DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE : DOGLEG_TEST_RADIUS_METERS;

        ArrayList<CoordD> doglegMarkers = new ArrayList<CoordD>();
        Hazard[] hazards = getHazards(context, courseUId, hole);

        for (int i = 0; i < hazards.length; i++) {
            Hazard hazard = hazards[i];

            // Only td, t2d and t3d mark doglegs; doglegOrGreenFromLocationForHole and
            // doglegDebugInfoForHole test the same three codes, so any new code must be added in
            // all three places.
            if (	"td".equals(hazard.Name) ||
                    "t2d".equals(hazard.Name) ||
                    "t3d".equals(hazard.Name)) {
                CoordD dogleg = new CoordD(hazard.Latitude, hazard.Longitude);

                doglegMarkers.add(dogleg);
            }
        }

        if (doglegMarkers.size() == 0) {
            return true;
        }

        // Reversed so the segments run from the tee toward the green before points are projected
        // onto them.
        List<CoordD> segments = GIS.reverseSegmentArray(getSegmentMarkers(context, courseUId, hole));
        int segmentCount = segments.size();

        if (segmentCount < 1) {
            return true;
        }

        // A player more than the circle radius away from the hole line is not checked at all.
        Boolean playerInBounds = GIS.isWithinDistanceOfSegments(location, doglegRadius, segments);
        if (!playerInBounds) {
            return true;
        }

        for (CoordD dogleg : doglegMarkers) {
            int doglegSegmentIndex = GIS.closestSegmentIndexToPoint(dogleg, segments);
            CoordD d = segments.get(doglegSegmentIndex);

            // The circle is centered on the marker's own position, while the location and the
            // green are projected onto the segment line so that their distances to the green can
            // be measured along it.
            CoordD projectedDogleg = dogleg;
            CoordD projectedLocation = GIS.segmentDestinationByProjectingPoint(location, segments);
            CoordD projectedGreen = GIS.segmentDestinationByProjectingPoint(
                    getGreenCenterLocation(context, courseUId, hole), segments);

            // Example: with the player 260 m and the dogleg 180 m from the green along the line,
            // the dogleg is still ahead; with the player at 150 m it has been passed and is
            // skipped.
            double distanceFromLocation = GIS.distanceFromSegmentPointToSegmentPoint(projectedLocation, projectedGreen, segments);
            double distanceFromDogleg = GIS.distanceFromSegmentPointToSegmentPoint(projectedDogleg, projectedGreen, segments);

            // Dogleg already passed
            if (distanceFromLocation < distanceFromDogleg) {
                continue;
            }

            // A dogleg outside the stretch between location and target does not affect this shot.
            if (!GIS.isBetweenPoint(projectedDogleg, location, target)) {
                continue;
            }

            // Both ends of the shot are inside the dogleg circle
            if ((GIS.getDistance(projectedDogleg, location) < doglegRadius) &&
                    (GIS.getDistance(projectedDogleg, target) < doglegRadius)) {
                continue;
            }

            // A null from the line and circle intersection means the shot line never enters the
            // circle, and the path is rejected. Any intersection lets the loop go on to the next
            // marker.
            CoordD[] intersectionPoints = GIS.findPointsOfIntersectionOfLineAndCircle(location, target,
                    projectedDogleg, doglegRadius);

            if (intersectionPoints == null) {
                return false;
            }
        }

        return true;
    }


    /**
     * A rectangle from green front to green back with a side width of 20 m. The only caller here
     * passes in the shot's starting location.
     */
    public static Boolean isDestinationOnGreen(Context context, String courseUId, int hole, CoordD location) {
        return GIS.isInRectangularZone(location,
                getGreenFrontLocation(context, courseUId, hole),
                getGreenBackLocation(context, courseUId, hole),
                GREEN_PADDING_SIDES_METERS) ? true : false;
    }

    /**
     * Whether the location lies within the octagon around the green, twice the green's depth out
     * from its centre.
     */
    public static Boolean isDestinationOnExpandedGreen(Context context, String courseUId, int hole, CoordD location) {
        return PolygonUtils.getInstance().isPointInsideGreenOctagon(new PointD(location.latitude, location.longitude),
                getExpandedGreenOctagonCoordinates(context, courseUId, hole));
    }

    /**
     * Eight vertices around the green centre, at the green's bearing plus multiples of 45
     * degrees, each twice the green's depth out.
     */
    public static List<CoordD> getExpandedGreenOctagonCoordinates(Context context, String courseUId, int hole) {
        return getGreenOctagonCoordinates(context, courseUId, hole, 2.0);
    }

    /**
     * The same octagon at 0.6 times the green's depth.
     */
    public static List<CoordD> getGreenOctagonCoordinates(Context context, String courseUId, int hole) {
        return getGreenOctagonCoordinates(context, courseUId, hole, 0.6);
    }

    /**
     * Vertex i lies at the green bearing plus i times 45 degrees from the green center, so the
     * first vertex points straight along the bearing. Example: a depth of 30 m puts the vertices
     * 60 m out with factor 2.0 and 18 m out with factor 0.6.
     */
    static List<CoordD> getGreenOctagonCoordinates(Context context, String courseUId, int hole, double depthFactor) {
        List<CoordD> octagonCoords = new ArrayList<CoordD>();
        double direction = getGreenBackBearing(context, courseUId, hole);
        double depth = getGreenDepth(context, courseUId, hole);
        CoordD greenCenter = getGreenCenterLocation(context, courseUId, hole);
        for (int i = 0; i < 8; i++) {
            octagonCoords.add(GIS.getDestination(greenCenter, (i * 45) + direction, depthFactor * depth));
        }
        return octagonCoords;
    }

    /**
     * Creates the shared debug info on first use; every cache key in this class goes into the map
     * it returns.
     */
    static HashMap<Object, Object> getCaddieDebugInfoMap() {
        if (cdi == null) {
            cdi = new CaddieDebugInfo();
        }

        return cdi.mm;
    }


    /**
     * A missing layup distance earns a disabled band only when three things hold: it is between 75
     * and 250 yards, a point that far from the green center exists on the segment line, and that
     * point lies at least 150 yards in a straight line from the last segment marker. Example: a
     * layup point 130 yards from the last marker is too close to the tee and gets no band.
     */
    static Boolean shouldLayupZoneExist(Context context, String courseUId, int hole, int layup) {
        Boolean result;

        if (layup < 75) {
            result = false;
        }
        else if (layup > 250) {
            result = false;
        }
        else {
            CoordD layupPoint = GIS.bestSegmentDestinationWithDistanceFromPoint(
                    getGreenCenterLocation(context, courseUId, hole),
                    ConversionUtils.yardsToMeters(layup), getSegmentMarkers(context, courseUId, hole));
            if (layupPoint == null)
            {
                result = false;
            }
            else if (ConversionUtils.metersToYards(GIS.getDistance(getTeeboxLocation(context, courseUId, hole),
                    layupPoint)) < 150) {
                result = false;
            }
            else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Lists the 25-yard layup distances from 75 to 250 that the course does not provide and that
     * pass shouldLayupZoneExist. Example: a course offering only 100 and 150 can disable 75, 125,
     * 175, 200, 225 and 250.
     */
    static ArrayList<Integer> disabledLayupZonesForHole(Context context, String courseUId, int hole) {
        ArrayList<Integer> disabled = new ArrayList<Integer>();
        int[] layupZones = getCourseLayups(context,
                courseUId,
                hole);

        // Every 25 yard layup between 75 and 250 the course does not provide is disabled
        for (int i = 75; i <= 250; i += 25) {
            Boolean layupFound = false;
            for (int j = 0; j < layupZones.length; j++) {
                if (layupZones[j] == i) {
                    layupFound = true;
                    break;
                }
            }

            if (!layupFound) {
                if (shouldLayupZoneExist(context, courseUId, hole, i)) {
                    disabled.add(i);
                }
            }
        }

        return disabled;
    }

    /**
     * Each disabled layup becomes a band along the centerline, 12.5 yards either side of the layup
     * distance from the green center and 15 m wide to each side. Example: layup 100 covers 87.5 to
     * 112.5 yards. Results are cached under the course and hole number. The par 3 return happens before
     * caching, so those holes rebuild an empty list on every call.
     */
    @SuppressLint("DefaultLocale")
    static ArrayList<HashMap<Object, Object>> disabledLayupZonesDebugInfoForHole(Context context,
                                                                                String courseUId,
                                                                                int hole,
                                                                                int teeBoxId) {
        // A cache hit returns the same list object each time, so callers must not change it.
        String key = String.format("disabledLayupZonesDebugInfo%s_%d", courseUId, hole);
        ArrayList<HashMap<Object, Object>> info;

        if (getCaddieDebugInfoMap().containsKey(key)) {
            info = (ArrayList<HashMap<Object, Object>>)
                    getCaddieDebugInfoMap().get(key);
        }
        else {
            info = new ArrayList<HashMap<Object, Object>>();

            if (getPar(context, courseUId, hole, teeBoxId) <= 3) {
                return info;
            }

            ArrayList<Integer> disabledLayups = disabledLayupZonesForHole(context,
                                                                          courseUId,
                                                                          hole);
            for (Integer layup : disabledLayups) {
                // Example: layup 100 searches for points 87.5 and 112.5 yards from the green
                // center, converted to meters, along the segments in stored order; a band is added
                // only when both points exist.
                CoordD hazardStart = GIS.bestSegmentDestinationWithDistanceFromPoint(
                        getGreenCenterLocation(context, courseUId, hole),
                        ConversionUtils.yardsToMeters(layup - 12.5),
                        getSegmentMarkers(context, courseUId, hole));
                CoordD hazardEnd = GIS.bestSegmentDestinationWithDistanceFromPoint(
                        getGreenCenterLocation(context, courseUId, hole),
                        ConversionUtils.yardsToMeters(layup + 12.5),
                        getSegmentMarkers(context, courseUId, hole));

                if (hazardStart != null && hazardEnd != null) {
                    HashMap<Object, Object> item = new HashMap<Object, Object>();
                    item.put("type", "rect");
                    item.put("label", "nolayup");
                    item.put("pointA", hazardStart);
                    item.put("pointB", hazardEnd);
                    // The width is stored as a boxed Integer, and the zone tests cast it back with
                    // (Integer), so it must stay an int.
                    item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                    info.add(item);
                }
            }

            getCaddieDebugInfoMap().put(key, info);
        }

        return info;
    }

    /**
     * True when the location falls inside any disabled layup band for the hole. A hole of par 3 or
     * less has no bands.
     */
    static Boolean isDestinationInDisableLayupZone(Context context,
                                                   String courseUId,
                                                   int hole,
                                                   int teeBoxId,
                                                   CoordD location) {
        ArrayList<HashMap<Object, Object>> disabledLayupZonesInfo =
                disabledLayupZonesDebugInfoForHole(context,
                                                   courseUId,
                                                   hole,
                                                   teeBoxId);

        Iterator<HashMap<Object, Object>> iterator = disabledLayupZonesInfo.iterator();

        while (iterator.hasNext()) {
            HashMap<Object, Object> disabledLayupZoneItem = iterator.next();
            CoordD topPoint = (CoordD) disabledLayupZoneItem.get("pointA");
            CoordD bottomPoint = (CoordD) disabledLayupZoneItem.get("pointB");
            // The cast requires every item in these lists to store its width as an int.
            int widthFromCenterLine = (Integer) disabledLayupZoneItem.get("width");

            if (GIS.isInRectangularZone(location,
                    topPoint,
                    bottomPoint,
                    widthFromCenterLine)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds rectangular zones a target must avoid from paired hazard markers. Each zone is padded
     * 10 m past both markers and 15 m to each side, and the list is cached under the course and
     * hole number. Example: start and end markers 30 m apart give a zone 50 m long and 30 m wide.
     */
    @SuppressLint("DefaultLocale")
    static ArrayList<HashMap<Object, Object>> hazardDebugInfoForHole(Context context,
                                                                     String courseUId,
                                                                     int hole) {
        // The key uses a different prefix from the layup cache, so both lists for one hole can sit
        // in the same map.
        String key = String.format("hazardDebugInfo%s_%d", courseUId, hole);

        ArrayList<HashMap<Object, Object>> info;
        if (!getCaddieDebugInfoMap().containsKey(key)) {
            info = new ArrayList<HashMap<Object, Object>>();

            // Pairs of markers: the "t" marker starts a hazard, the "o" marker ends it
            String[] normalTests = new String[] {
                    "tc","oc",
                    "tw","ow",
                    "twh","owh",
                    "tdt","odt",
                    "tp","op",
                    "trd","ord",
                    "twa","owa",
                    "tcb","ocb",
                    "tcbb","ocbb",
                    "tcsb","ocsb",
                    "tcsbb","ocsbb",
            };

            Hazard[] hazards = getHazards(context, courseUId, hole);

            // Every marker is compared with each start and end code in the table; j steps by two,
            // so normalTests[j] is a start code and normalTests[j+1] is its end code.
            for (int i = 0; i < hazards.length; i++) {

                Hazard hazard = hazards[i];

                for (int j = 0; j < normalTests.length; j+=2) {

                    if (normalTests[j].equals(hazard.Name)) {

                        CoordD hazardStart = new CoordD(hazard.Latitude, hazard.Longitude);
                        CoordD hazardEnd;
                        // The segment pair around the start marker gives the local direction of
                        // the hole. A point 40 m along that direction defines which side counts as
                        // in front during the mate search.
                        CoordD[] endPoints = GIS.closestSegmentEndPointsThatSurroundPoint(hazardStart,
                                GIS.reverseSegmentArray(
                                        getSegmentMarkers(context, courseUId, hole)));

                        if (endPoints == null) {
                            continue;
                        }

                        double segmentBearing = GIS.getDirection(endPoints[0], endPoints[1]);
                        CoordD forwardPoint = GIS.getDestination(hazardStart, segmentBearing,
                                DEFAULT_HAZARD_DEPTH_METERS);

                        // Starts far above any real gap between markers, so the first qualifying
                        // end marker is always taken and each closer one replaces it. Example: end
                        // markers 25 m and 60 m ahead pick the 25 m one.
                        double hazardWidth = 999999.0;
                        hazardEnd = null;

                        // Closest matching end marker ahead of the start marker
                        for (Hazard hazardTest : hazards) {

                            if (normalTests[j + 1].equals(hazardTest.Name)) {
                                CoordD potentialMate = new CoordD(hazardTest.Latitude, hazardTest.Longitude);

                                double distanceTest = GIS.getDistance(hazardStart, potentialMate);
                                if (distanceTest < hazardWidth) {

                                    // The in-front test uses the start marker and the 40 m forward
                                    // point, so a nearer mate on the other side of the start is
                                    // passed over.
                                    if (GIS.isInFrontOfPoint(potentialMate, hazardStart, forwardPoint)) {
                                        hazardEnd = potentialMate;
                                        hazardWidth = distanceTest;
                                    }
                                }
                            }
                        }

                        // Without a mate, the zone ends 40 m ahead of the start marker.
                        if (hazardEnd == null) {
                            hazardEnd = forwardPoint;
                        }

                        // Each end moves 10 m away from the other. The start moves first, so the
                        // second bearing is taken from the moved start.
                        double hazardEndPointStartPoint = GIS.getDirection(hazardEnd, hazardStart);
                        hazardStart = GIS.getDestination(hazardStart, hazardEndPointStartPoint, HAZARD_PADDING_METERS);

                        double hazardStartPointEndPoint = GIS.getDirection(hazardStart, hazardEnd);
                        hazardEnd = GIS.getDestination(hazardEnd, hazardStartPointEndPoint, HAZARD_PADDING_METERS);

                        HashMap<Object, Object> item = new HashMap<Object, Object>();
                        item.put("type", "rect");
                        item.put("label", normalTests[j]);
                        item.put("pointA", hazardStart);
                        item.put("pointB", hazardEnd);
                        item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                        info.add(item);

                    }
                    else if (normalTests[j + 1].equals(hazard.Name)) {

                        // An end marker looks for a start marker in front of it, using a segment
                        // pair taken from the segment list in stored order.
                        CoordD hazardEnd = new CoordD(hazard.Latitude, hazard.Longitude);
                        CoordD hazardStart;
                        CoordD[] endPoints = GIS.closestSegmentEndPointsThatSurroundPoint(hazardEnd,
                                getSegmentMarkers(context, courseUId, hole));

                        if (endPoints == null) {
                            continue;
                        }

                        double segmentBearing = GIS.getDirection(endPoints[0], endPoints[1]);
                        CoordD forwardPoint = GIS.getDestination(hazardEnd, segmentBearing,
                                DEFAULT_HAZARD_DEPTH_METERS);

                        double hazardWidth = 999999.0;
                        hazardStart = null;

                        for (Hazard hazardTest : hazards) {

                            if (normalTests[j].equals(hazardTest.Name)) {

                                CoordD potentialMate = new CoordD(hazardTest.Latitude, hazardTest.Longitude);

                                double distanceTest = GIS.getDistance(hazardEnd, potentialMate);
                                if (distanceTest < hazardWidth) {

                                    if (GIS.isInFrontOfPoint(potentialMate, hazardEnd, forwardPoint)) {
                                        hazardStart = potentialMate;
                                        hazardWidth = distanceTest;
                                    }
                                }
                            }
                        }

                        // Only an end marker without a start marker adds a zone here
                        if (hazardStart == null) {
                            hazardStart = forwardPoint;

                            double hazardEndPointStartPoint = GIS.getDirection(hazardEnd, hazardStart);
                            hazardStart = GIS.getDestination(hazardStart, hazardEndPointStartPoint, HAZARD_PADDING_METERS);

                            double hazardStartPointEndPoint = GIS.getDirection(hazardStart, hazardEnd);
                            hazardEnd = GIS.getDestination(hazardEnd, hazardStartPointEndPoint, HAZARD_PADDING_METERS);

                            HashMap<Object, Object> item = new HashMap<Object, Object>();
                            item.put("type", "rect");
                            item.put("label", normalTests[j + 1]);
                            item.put("pointA", hazardStart);
                            item.put("pointB", hazardEnd);
                            item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                            info.add(item);
                        }
                    }
                }
            }

            // These pairs only add a zone when both markers are found
            String[] specialTests = new String[] {
                    "tb","ob",
                    "tbb","obb",
                    "trb","orb",
                    "trbb","orbb",
                    "tlb","olb",
                    "tlbb","olbb",
                    "t1b","o1b",
                    "t2b","o2b",
                    "t3b","o3b",
                    "t4b","o4b",
                    "t5b","o5b",
                    "t6b","o6b",
                    "t1rb","o1rb",
                    "t2rb","o2rb",
                    "t3rb","o3rb",
                    "t4rb","o4rb",
                    "t5rb","o5rb",
                    "t6rb","o6rb",
                    "t1lb","o1lb",
                    "t2lb","o2lb",
                    "t3lb","o3lb",
                    "t4lb","o4lb",
                    "t5lb","o5lb",
                    "t6lb","o6lb",
                    "tsb","osb",
                    "tsbb","osbb",
                    "trsb","orsb",
                    "trsbb","orsbb",
                    "tlsb","olsb",
                    "tlsbb","olsbb",
            };

            // Same pairing and padding as the first table, but a start marker with no matching end
            // marker adds nothing, and end markers never produce a zone on their own.
            for (int i = 0; i < hazards.length; i++) {

                Hazard hazard = hazards[i];

                for (int j = 0; j < specialTests.length; j+=2) {

                    if (specialTests[j].equals(hazard.Name)) {

                        CoordD hazardStart = new CoordD(hazard.Latitude, hazard.Longitude);
                        CoordD hazardEnd;
                        CoordD[] endPoints = GIS.closestSegmentEndPointsThatSurroundPoint(hazardStart,
                                GIS.reverseSegmentArray(
                                        getSegmentMarkers(context, courseUId, hole)));

                        if (endPoints == null) {
                            continue;
                        }

                        double segmentBearing = GIS.getDirection(endPoints[0], endPoints[1]);
                        CoordD forwardPoint = GIS.getDestination(hazardStart, segmentBearing,
                                DEFAULT_HAZARD_DEPTH_METERS);

                        double hazardWidth = 999999.0;
                        hazardEnd = null;

                        for (Hazard hazardTest : hazards) {

                            if (specialTests[j + 1].equals(hazardTest.Name)) {
                                CoordD potentialMate = new CoordD(hazardTest.Latitude, hazardTest.Longitude);

                                double distanceTest = GIS.getDistance(hazardStart, potentialMate);
                                if (distanceTest < hazardWidth) {

                                    if (GIS.isInFrontOfPoint(potentialMate, hazardStart, forwardPoint)) {
                                        hazardEnd = potentialMate;
                                        hazardWidth = distanceTest;
                                    }
                                }
                            }
                        }

                        if (hazardEnd != null) {
                            double hazardEndPointStartPoint = GIS.getDirection(hazardEnd, hazardStart);
                            hazardStart = GIS.getDestination(hazardStart, hazardEndPointStartPoint, HAZARD_PADDING_METERS);

                            double hazardStartPointEndPoint = GIS.getDirection(hazardStart, hazardEnd);
                            hazardEnd = GIS.getDestination(hazardEnd, hazardStartPointEndPoint, HAZARD_PADDING_METERS);

                            HashMap<Object, Object> item = new HashMap<Object, Object>();
                            item.put("type", "rect");
                            item.put("label", specialTests[j]);
                            item.put("pointA", hazardStart);
                            item.put("pointB", hazardEnd);
                            item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                            info.add(item);
                        }
                    }
                }
            }

            // Codes of markers where fairway begins again after an ef marker.
            String[] fairwayTests = new String[] {
                    "tf",
                    "t2f",
                    "t3f",
                    "rf",
                    "lf",
            };

            // efFound is set even for an ef marker whose segment pair is not found, so the tf
            // handling below still takes its ef branch.
            Boolean efFound = false;
            Boolean tfFound = false;
            for (int i = 0; i < hazards.length; i++) {

                Hazard hazard = hazards[i];

                // End of fairway: no fairway until the next fairway marker or the green
                if ("ef".equals(hazard.Name))
                {
                    efFound = true;

                    CoordD endFairway = new CoordD(hazard.Latitude, hazard.Longitude);

                    CoordD[] endPoints = GIS.closestSegmentEndPointsThatSurroundPoint(endFairway,
                            GIS.reverseSegmentArray(
                                    getSegmentMarkers(context, courseUId, hole)));

                    if (endPoints == null) {
                        continue;
                    }

                    double segmentBearing = GIS.getDirection(endPoints[0], endPoints[1]);
                    CoordD forwardPoint = GIS.getDestination(endFairway,
                            segmentBearing,
                            DEFAULT_HAZARD_DEPTH_METERS);
                    double hazardWidth = 999999.0;

                    CoordD newFairway = null;

                    // Any fairway marker ahead counts, and the closest one ends the band.
                    for (Hazard test : hazards) {
                        if (Arrays.asList(fairwayTests).contains(test.Name)) {
                            CoordD point = new CoordD(test.Latitude, test.Longitude);
                            double distance = GIS.getDistance(endFairway, point);

                            if (distance < hazardWidth && GIS.isInFrontOfPoint(point, endFairway, forwardPoint)) {
                                hazardWidth = distance;
                                newFairway = point;
                            }
                        }
                    }
                    // With no fairway marker ahead, the band runs up to the green front.
                    if (newFairway == null) {
                        newFairway = getGreenFrontLocation(context, courseUId, hole);
                    }

                    // Padding pushes both ends 10 m apart. Example: an ef marker 80 m before the
                    // next tf gives a band 100 m long with a side width of 15 m.
                    double hazardEndPointStartPoint = GIS.getDirection(newFairway, endFairway);
                    endFairway = GIS.getDestination(endFairway, hazardEndPointStartPoint, HAZARD_PADDING_METERS);

                    double hazardStartPointEndPoint = GIS.getDirection(endFairway, newFairway);
                    newFairway = GIS.getDestination(newFairway, hazardStartPointEndPoint, HAZARD_PADDING_METERS);

                    HashMap<Object, Object> item = new HashMap<Object, Object>();
                    item.put("type", "rect");
                    item.put("label", "nofairway");
                    item.put("pointA", endFairway);
                    item.put("pointB", newFairway);
                    item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                    info.add(item);
                }
                else if ("tf".equals(hazard.Name)) {
                    tfFound = true;
                }
            }

            // To fairway: no fairway between the tee box and the marker
            if (tfFound) {
                for (int i = 0; i < hazards.length; i++) {

                    Hazard hazard = hazards[i];

                    if ("tf".equals(hazard.Name)) {
                        CoordD toFairway = new CoordD(hazard.Latitude, hazard.Longitude);

                        // The tf marker is first moved onto the tee-to-green segment line, so the
                        // band follows the line back to the tee.
                        toFairway = GIS.segmentDestinationByProjectingPoint(toFairway,
                                GIS.reverseSegmentArray(getSegmentMarkers(context, courseUId, hole)));

                        if (efFound) {

                            CoordD[] endPoints = GIS.closestSegmentEndPointsThatSurroundPoint(toFairway,
                                    GIS.reverseSegmentArray(
                                            getSegmentMarkers(context, courseUId, hole)));

                            if (endPoints == null) {
                                continue;
                            }

                            double segmentBearing = GIS.getDirection(endPoints[0], endPoints[1]);
                            CoordD forwardPoint = GIS.getDestination(toFairway, segmentBearing,
                                    DEFAULT_HAZARD_DEPTH_METERS);

                            // A tee-to-tf band is added only when every ef marker lies in front of
                            // this tf; a single ef that is not in front skips the band.
                            Boolean tfIsFrontMost = true;
                            for (Hazard test : hazards) {
                                if ("ef".equals(test.Name)) {
                                    CoordD point = new CoordD(test.Latitude, test.Longitude);

                                    if (!GIS.isInFrontOfPoint(point, toFairway, forwardPoint)) {
                                        tfIsFrontMost = false;
                                        break;
                                    }
                                }
                            }

                            if (tfIsFrontMost) {

                                // The tf end is pushed 10 m farther from the tee; the other end is
                                // the last segment marker itself, with no padding.
                                double reverseBearing = GIS.getDirection(getTeeboxLocation(context, courseUId, hole), toFairway);
                                toFairway = GIS.getDestination(toFairway, reverseBearing, HAZARD_PADDING_METERS);

                                HashMap<Object, Object> item = new HashMap<Object, Object>();
                                item.put("type", "rect");
                                item.put("label", "nofairway");
                                item.put("pointA", toFairway);
                                item.put("pointB", getTeeboxLocation(context, courseUId, hole));
                                item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                                info.add(item);

                            }
                        }
                        else {
                            double reverseBearing = GIS.getDirection(getTeeboxLocation(context, courseUId, hole), toFairway);
                            toFairway = GIS.getDestination(toFairway, reverseBearing, HAZARD_PADDING_METERS);

                            HashMap<Object, Object> item = new HashMap<Object, Object>();
                            item.put("type", "rect");
                            item.put("label", "nofairway");
                            item.put("pointA", toFairway);
                            item.put("pointB", getTeeboxLocation(context, courseUId, hole));
                            item.put("width", DEFAULT_HAZARD_SIDES_METERS);
                            info.add(item);

                        }
                    }
                }
            }

            getCaddieDebugInfoMap().put(key, info);
        }
        else {
            info = (ArrayList<HashMap<Object, Object>>)
                    getCaddieDebugInfoMap().get(key);
        }
        return info;
    }

    /**
     * True when the location falls inside any zone from hazardDebugInfoForHole; the first match
     * ends the scan.
     */
    static Boolean isDestinationInHazard(Context context, String courseUId, int hole, CoordD location) {
        ArrayList<HashMap<Object, Object>> hazardInfo =
                hazardDebugInfoForHole(context, courseUId, hole);

        Iterator<HashMap<Object, Object>> iterator = hazardInfo.iterator();

        while (iterator.hasNext()) {
            HashMap<Object, Object> hazardItem = iterator.next();
            CoordD topPoint = (CoordD) hazardItem.get("pointA");
            CoordD bottomPoint = (CoordD) hazardItem.get("pointB");
            int widthFromCenterLine = (Integer) hazardItem.get("width");
            if (GIS.isInRectangularZone(location, topPoint, bottomPoint, widthFromCenterLine)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the checks in order and stops at the first failure, writing its reason to logText: the
     * dogleg path first, then the disabled layup band, then the hazard zone for the target. A
     * starting location on the green returns true right after the dogleg test, skipping both zone
     * tests.
     */
    static Boolean isTargetSafeAccessibleFromLocationToTarget(Context context,
                                                              String courseUId,
                                                              int hole,
                                                              int teeBox,
                                                              CoordD location,
                                                              CoordD target,
                                                              StringBuilder logText) {
        Boolean doglegSafe = isPathDoglegSafeFromLocationToTargetForHole(context,
                courseUId,
                hole,
                location,
                target);

        // The reason is appended after the caller's club text, so each log line reads as a club
        // followed by its verdict.
        if (!doglegSafe) {
            logText.append(" - Dogleg obstruction\r\n");
            return false;
        }

        if (isDestinationOnGreen(context, courseUId, hole, location)) {
            return true;
        }

        if (isDestinationInDisableLayupZone(context,
                courseUId,
                hole,
                teeBox,
                target)) {
            logText.append(" - Layup Zone Disabled\r\n");
            return false;
        }

        if (isDestinationInHazard(context, courseUId, hole, target)) {
            logText.append(" - In Hazard\r\n");
            return false;
        }

        return true;
    }


    /**
     * Searches outward from the given club for a target that passes
     * isTargetSafeAccessibleFromLocationToTarget. The given club and target are tried first; after
     * that, each pass tries the next longer club and then the next shorter one, each aimed where
     * its distance lands along the tee-to-green segments. Returns the first target that passes, or
     * null when neither direction has a club left or the pass limit is hit; every step is logged
     * to logText.
     */
    static CoordD safeAccessibleTargetFromLocationToDesiredTargetWithClub(Context context,
                                                                          String courseUId,
                                                                          int hole,
                                                                          int teeBox,
                                                                          ClubAccessor clubs,
                                                                          CoordD location,
                                                                          CoordD target,
                                                                          Club club,
                                                                          StringBuilder logText) {
        // Green distance stays in the user's unit, because it is only compared with club
        // distances.
        double greenCenterDistance = GIS.getDistance(location,
                getGreenCenterLocation(context, courseUId, hole));

        if (getDistanceUnit(context) == AppSettings.UNIT_IMPERIAL) {
            greenCenterDistance = ConversionUtils.metersToYards(greenCenterDistance);
        }

        // Reversed so that distances are walked from the player toward the green, then passed
        // through extendSegmentArray like the other forward searches in this class.
        List<CoordD> segments = GIS.extendSegmentArray(
                GIS.reverseSegmentArray(
                        getSegmentMarkers(context, courseUId, hole)));

        int maxLoops = 20;
        int currentLoop = 0;

        Club longerClub = club;
        Club shorterClub = club;
        CoordD longerTarget = target;
        CoordD shorterTarget = target;
        Boolean testShorterClub = true;

        // Alternately try one club longer and one club shorter until a safe target is found
        do {

            if (testShorterClub) {
                logText.append(String.format("Testing club:%s", shorterClub.getClubId()));

                // A club whose distance reaches the green distance plus 5 counts as too far.
                // Example: 180 yards to the green rejects a 185-yard club and accepts a 184-yard
                // one. Too far on the shorter side also ends the longer side, since every longer
                // club goes farther still.
                if (shorterClub.getDistance() < (greenCenterDistance + 5)) {
                    if (shorterTarget == null) {
                        logText.append(" - Too short\r\n");
                        shorterClub = null;
                    } else if (isTargetSafeAccessibleFromLocationToTarget(context,
                            courseUId,
                            hole,
                            teeBox,
                            location,
                            shorterTarget,
                            logText)) {
                        logText.append(" - SAFE\r\n");
                        return shorterTarget;
                    }
                } else {
                    logText.append(" - Too far\r\n");
                    longerClub = null;
                }
            }

            // Once longerClub is null it stays null, so a direction that has run out or gone too
            // far is never tried again.
            Boolean testLongerClub = false;
            if (longerClub != null) {
                // excludeDriver is true in both directions, so this search never returns a driver,
                // even from the tee.
                longerClub = nextClubFromClub(clubs, longerClub, true, true);
            }
            if (longerClub != null) {
                testLongerClub = true;

                double wantedDistance = longerClub.getDistance();

                if (getDistanceUnit(context) == AppSettings.UNIT_IMPERIAL) {
                    wantedDistance = ConversionUtils.yardsToMeters(wantedDistance);
                }
                longerTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(
                        location, wantedDistance, segments);
            }

            if (testLongerClub) {
                logText.append(String.format("Testing club:%s", longerClub.getClubId()));

                if (longerClub.getDistance() < (greenCenterDistance + 5)) {
                    if (longerTarget == null) {
                        logText.append(" - Too short\r\n");
                        shorterClub = null;
                    } else if (isTargetSafeAccessibleFromLocationToTarget(context,
                            courseUId,
                            hole,
                            teeBox,
                            location,
                            longerTarget,
                            logText)) {
                        logText.append(" - SAFE\r\n");
                        shorterTarget = longerTarget;
                        return shorterTarget;
                    }
                } else {
                    logText.append(" - Too far\r\n");
                    longerClub = null;
                }
            }

            // testShorterClub still records whether this pass tried a shorter club, so the search
            // ends only when both sides had nothing to try. currentLoop is checked before its
            // increment, so the 22nd pass is the last.
            if ((!testLongerClub && !testShorterClub) || currentLoop > maxLoops) {
                return null;
            }

            testShorterClub = false;
            if (shorterClub != null) {
                shorterClub = nextClubFromClub(clubs, shorterClub, false, true);
            }
            if (shorterClub != null) {
                testShorterClub = true;

                double wantedDistance = shorterClub.getDistance();

                if (getDistanceUnit(context) == AppSettings.UNIT_IMPERIAL) {
                    wantedDistance = ConversionUtils.yardsToMeters(wantedDistance);
                }
                shorterTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(
                        location, wantedDistance, segments);
            }

            currentLoop++;
        }
        while (true);
    }

    /**
     * Picks the next point to play toward: the nearest dogleg marker ahead of the player along the
     * hole, or the green center when the player is farther than the dogleg radius from the hole
     * line or no dogleg lies ahead.
     */
    static CoordD doglegOrGreenFromLocationForHole(Context context, String courseUId, int hole, CoordD location) {
        Boolean aggressiveCaddie = aggressiveCaddieEnabled(context);
        double doglegRadius = aggressiveCaddie ?
                DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE : DOGLEG_TEST_RADIUS_METERS;

        CoordD closestDogleg = null;
        List<CoordD> segments = GIS.reverseSegmentArray(getSegmentMarkers(context, courseUId, hole));
        // The radius follows the aggressive setting, just as in the dogleg path test.
        Boolean locationInBounds = GIS.isWithinDistanceOfSegments(location, doglegRadius, segments);

        if (!locationInBounds) {
            closestDogleg = getGreenCenterLocation(context, courseUId, hole);

            return closestDogleg;
        }

        CoordD projectedLocation = GIS.segmentDestinationByProjectingPoint(location, segments);
        CoordD projectedGreen = GIS.segmentDestinationByProjectingPoint(
                getGreenCenterLocation(context, courseUId, hole), segments);
        double locationDistance = GIS.distanceFromSegmentPointToSegmentPoint(
                projectedLocation, projectedGreen, segments);

        Hazard[] hazards = getHazards(context, courseUId, hole);

        double lastDoglegDistance = 0.0;

        for (int i = 0; i < hazards.length; i++) {
            Hazard hazard = hazards[i];
            if ("td".equals(hazard.Name) || "t2d".equals(hazard.Name) || "t3d".equals(hazard.Name)) {
                CoordD dogleg = new CoordD(hazard.Latitude, hazard.Longitude);
                // A dogleg within the radius of the player stops the scan; a marker chosen before
                // it is kept, and later markers are not looked at.
                if (GIS.getDistance(dogleg, location) < doglegRadius) {
                    break;
                }

                CoordD projectedDogleg = GIS.segmentDestinationByProjectingPoint(dogleg, segments);
                double doglegDistance = GIS.distanceFromSegmentPointToSegmentPoint(
                        projectedDogleg, projectedGreen, segments);

                // Farthest dogleg still ahead of the player
                if (doglegDistance < locationDistance &&
                        lastDoglegDistance < doglegDistance) {
                    // Example: with the player 300 m from the green along the line and doglegs at
                    // 250 m and 120 m, the 250 m one is kept whatever their order, since it is the
                    // largest distance below the player's.
                    lastDoglegDistance = doglegDistance;
                    closestDogleg = dogleg;
                }
            }
        }

        if (closestDogleg == null) {
            closestDogleg = getGreenCenterLocation(context, courseUId, hole);
        }

        return closestDogleg;
    }

    /**
     * Picks the club whose distance best covers rangeMax, given in the same unit as club
     * distances. The tightest club at or above rangeMax wins unless a club no more than 5 short is
     * closer. When no club reaches the distance, one up to 5 short is taken, otherwise the result
     * is null. excludeDriver limits the search to woods, hybrids, irons and wedges.
     */
    static Club clubInBagForDistance(ClubAccessor clubAccessor,
                                     double rangeMax,
                                     Boolean excludeDriver) {

        Club[] clubs;

        if (excludeDriver) {
            clubs = clubAccessor.get(new int[] {Type.WOOD,
                                                 Type.HYBRID,
                                                 Type.IRON,
                                                 Type.WEDGE},
                                     Order.LONGEST,
                                     false);
        }
        else {
            clubs = clubAccessor.get(new int[] {Type.ANY},
                                     Order.LONGEST,
                                     false);
        }

        if (ArrayUtils.isNotEmpty(clubs)) {
            int bestClubIndex = -1;
            double allowedShorterClubDistance = 5.0;
            double lastDifference = Double.MAX_VALUE;

            // Shortest club that reaches the distance
            for (int i=0; i < clubs.length; i++) {
                Club club = clubs[i];
                double clubDistance = club.getDistance();
                double difference = clubDistance - rangeMax;

                // Example: clubs of 160, 150 and 140 with rangeMax 146 pick 150, which is 4 over.
                if (clubDistance >= rangeMax && difference < lastDifference) {
                    bestClubIndex = i;
                    lastDifference = difference;
                }
            }

            // A slightly shorter club wins when it is closer to the distance
            if (bestClubIndex > -1) {
                Club longerClub = clubs[bestClubIndex];
                double longerClubDifference = longerClub.getDistance() - rangeMax;
                // Example: rangeMax 153 first picks 160, 7 over; 150 is 3 short, within 5 and
                // closer, so 150 wins. Because the loop runs backward against a fixed difference,
                // the lowest index that qualifies is the one kept.
                for (int i=clubs.length-1; i >= 0; i--) {
                    Club club = clubs[i];
                    double clubDistance = club.getDistance();
                    double difference = rangeMax - clubDistance;
                    if (clubDistance < rangeMax && difference <= allowedShorterClubDistance) {
                        if (difference < longerClubDifference) {
                            bestClubIndex = i;
                        }
                    }
                }
            }
            else {
                // Example: rangeMax 163 with 160 as the longest club picks 160, 3 short; rangeMax
                // 170 finds nothing within 5 and returns null.
                for (int i=clubs.length-1; i >= 0; i--) {
                    Club club = clubs[i];
                    double clubDistance = club.getDistance();
                    double difference = rangeMax - clubDistance;
                    if (clubDistance < rangeMax && difference <= allowedShorterClubDistance) {
                        bestClubIndex = i;
                    }
                }
            }

            return bestClubIndex > -1 ? clubs[bestClubIndex] : null;
        }

        return null;
    }

    /**
     * False only when the accessor finds no club of any type.
     */
    static Boolean doClubsExist(ClubAccessor clubAccessor) {
        return clubAccessor.get(new int[] {Type.ANY},
                                Order.LONGEST,
                                false).length == 0 ? false : true;
    }

    /**
     * Tries drivers with the third query argument true, then drivers with it false, then any club,
     * and returns the first club of the first query that finds one.
     */
    static Club preferedDriverClubOrBackup(ClubAccessor clubAccessor) {
        Club[] clubs = clubAccessor.get(new int[] {Type.DRIVER},
                                        Order.LONGEST,
                                        true);
        if (clubs.length == 0) {
            clubs = clubAccessor.get(new int[] {Type.DRIVER},
                                     Order.LONGEST,
                                     false);
        }
        if (clubs.length == 0) {
            clubs = clubAccessor.get(new int[] {Type.ANY},
                                     Order.LONGEST,
                                     false);
        }

        return clubs.length == 0 ? null : clubs[0];
    }

    /**
     * The longest wood, otherwise the first club of any type, or null for an empty bag.
     */
    static Club longestFairwayClubOrBackup(ClubAccessor clubAccessor) {
        Club[] clubs;

        clubs = clubAccessor.get(new int[] {Type.WOOD},
                                 Order.LONGEST,
                                 false);

        if (clubs.length == 0) {
            clubs = clubAccessor.get(new int[] {Type.ANY},
                                     Order.LONGEST,
                                     false);
        }

        return clubs.length == 0 ? null : clubs[0];
    }

    static Club longestClubOrBackup(ClubAccessor clubAccessor) {
        Club[] clubs = clubAccessor.get(new int[] {Type.ANY},
                                        Order.LONGEST,
                                        false);

        return clubs.length == 0 ? null : clubs[0];
    }

    /**
     * Picks the layup club by trying irons and wedges with the third argument true, then without
     * it, then any club; the layup search starts from this club's distance.
     */
    static Club preferedLayupClubOrBackup(ClubAccessor clubAccessor) {
        Club[] clubs;

        clubs = clubAccessor.get(new int[] {Type.IRON, Type.WEDGE},
                                 Order.LONGEST,
                                 true);
        if (clubs.length == 0) {
            clubs = clubAccessor.get(new int[] {Type.IRON, Type.WEDGE},
                                     Order.LONGEST,
                                     false);
        }
        if (clubs.length == 0) {
            clubs = clubAccessor.get(new int[] {Type.ANY},
                                     Order.LONGEST,
                                     false);
        }

        return clubs.length == 0 ? null : clubs[0];
    }

    /**
     * Returns the first club the accessor lists beyond the given club in the chosen direction, or
     * null at the end of the bag or for a null club. With excludeDriver, the type list leaves out
     * Type.DRIVER.
     */
    static Club nextClubFromClub(ClubAccessor clubAccessor,
                                 Club club,
                                 Boolean longer,
                                 Boolean excludeDriver) {
        Club nextClub;

        if (club == null) {
            nextClub = null;
        }
        else {
            Club[] clubs;

            if (!excludeDriver) {
                clubs = clubAccessor.get(club,
                                         longer ?
                                                 RelativeOrder.LONGER : RelativeOrder.SHORTER,
                                         new int[] {Type.ANY},
                                         false);
            }
            else {
                clubs = clubAccessor.get(club,
                                         longer ?
                                                 RelativeOrder.LONGER : RelativeOrder.SHORTER,
                                         new int[] {Type.WOOD,
                                                     Type.HYBRID,
                                                     Type.IRON,
                                                     Type.WEDGE},
                                         false);
            }

            nextClub = clubs.length == 0 ?  null : clubs[0];
        }

        return nextClub;
    }

    /**
     * Like nextClubFromClub but limited to irons and wedges, so the layup search never moves on to
     * a wood or hybrid.
     */
    static Club nextLayupClubFromClub(ClubAccessor clubAccessor, Club club, Boolean longer) {
        Club nextClub;

        if (club == null) {
            nextClub = null;
        }
        else {
            Club[] clubs = clubAccessor.get(club,
                                            longer ? RelativeOrder.LONGER : RelativeOrder.SHORTER,
                                            new int[] {Type.IRON, Type.WEDGE},
                                            false);
            nextClub = clubs.length == 0 ? null : clubs[0];
        }

        return nextClub;
    }

    /**
     * The first club with no ordering applied; this is the last fallback when no distance rule
     * found a club.
     */
    static Club anyClub(ClubAccessor clubAccessor) {
        Club[] clubs = clubAccessor.get(new int[] {Type.ANY},
                                        Order.NONE,
                                        false);

        return clubs.length == 0 ? null : clubs[0];
    }

    static Boolean smartCaddieApprovedShotWithClub(Club club) {
        return true;
    }


    /**
     * Judges a green shot by the zones from hazardDebugInfoForHole, measuring from the green
     * center to each zone's midpoint. The shot is rejected when the nearest zone is within 15 m,
     * when two or more zones are within 35 m and the nearest is within 25 m, or when three or more
     * are within 35 m.
     */
    static Boolean greenShotIsSafeForSmartCaddieRecommendationForHole(Context context,
                                                                      String courseUId,
                                                                      int hole) {

        CoordD greenCenter = getGreenCenterLocation(context, courseUId, hole);
        ArrayList<HashMap<Object, Object>> hazardsDebugInfo =
                hazardDebugInfoForHole(context, courseUId, hole);
        double closestHazard = 999999;
        int numCloseHazards = 0;

        Iterator<HashMap<Object, Object>> iterator = hazardsDebugInfo.iterator();
        while (iterator.hasNext()) {
            HashMap<Object, Object> hazardDebugInfo = iterator.next();
            CoordD pointA = (CoordD) hazardDebugInfo.get("pointA");
            CoordD pointB = (CoordD) hazardDebugInfo.get("pointB");

            CoordD hazardCenter = GIS.getMidpoint(pointA, pointB);
            double distance = GIS.getDistance(greenCenter, hazardCenter);

            closestHazard = Math.min(closestHazard, distance);
            if (distance < 35) {
                numCloseHazards++;
            }
        }

        // Example: zones at 20 m and 30 m make two close ones with the nearest at 20 m, so the
        // second rule rejects; a single zone at 20 m passes all three rules.
        if (numCloseHazards >= 1 &&
                closestHazard <= 15) {
            return false;
        }

        if (numCloseHazards >= 2 &&
                closestHazard <= 25) {
            return false;
        }
        if (numCloseHazards >= 3 &&
                closestHazard <= 35) {
            return false;
        }
        return true;
    }

    /**
     * Minimum share of the remaining distance a layup shot must cover for the layup to be
     * accepted. Aggressive mode asks for 1.0 from the tee and 0.62 or 0.67 elsewhere; normal mode
     * asks for 0.60 or 0.65 from the tee and 0.52 or 0.57 elsewhere. The lower value of each pair
     * applies to the preferred layup club.
     */
    static Double getCaddieAllowedRatio(Boolean aggressiveCaddie, Boolean preferedClub, Boolean inTeebox) {
        if (aggressiveCaddie && inTeebox && preferedClub) {
            return 1.0;
        }

        if (aggressiveCaddie && inTeebox && !preferedClub) {
            return 1.0;
        }

        if (aggressiveCaddie && !inTeebox && preferedClub) {
            return 0.62;
        }

        if (aggressiveCaddie && !inTeebox && !preferedClub) {
            return 0.67;
        }

        if (!aggressiveCaddie && inTeebox && preferedClub) {
            return 0.60;
        }

        if (!aggressiveCaddie && inTeebox && !preferedClub) {
            return 0.65;
        }

        if (!aggressiveCaddie && !inTeebox && preferedClub) {
            return 0.52;
        }

        if (!aggressiveCaddie && !inTeebox && !preferedClub) {
            return 0.57;
        }

        return 0.5;
    }


    /**
     * Ratio used in place of the table above when the green shot was judged too aggressive.
     */
    static Double getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen() {
        return 0.5;
    }

    /**
     * The same zone as isLocationInTeeboxZoneForHole, returned as a drawable rect item. It is null
     * when the tee zone has zero length, the case the zone test handles as a circle.
     */
    static HashMap<Object, Object> teeboxDebugInfoForHole(Context context, String courseUId, int hole, int teeBoxId) {
        CoordD backOfTeeboxZone = getTeeboxLocation(context, courseUId, hole);
        CoordD frontOfTeeboxZone = actualTeeboxLocationPlayerIsPlayingFrom(context, courseUId, hole, teeBoxId);

        CoordD greenCenter = getGreenCenterLocation(context, courseUId, hole);

        if (!GIS.isInFrontOfPoint(frontOfTeeboxZone, backOfTeeboxZone, greenCenter)) {
            CoordD temp = frontOfTeeboxZone;
            frontOfTeeboxZone = backOfTeeboxZone;
            backOfTeeboxZone = temp;
        }

        double distance = GIS.getDistance(backOfTeeboxZone, frontOfTeeboxZone);
        double bearing = GIS.getDirection(backOfTeeboxZone, frontOfTeeboxZone);

        if (distance == 0.0) {
            return null;
        }

        frontOfTeeboxZone = GIS.getDestination(backOfTeeboxZone,
                bearing,
                distance + TEEBOX_PADDING_FORWARD_METERS);

        distance = GIS.getDistance(frontOfTeeboxZone, backOfTeeboxZone);
        bearing = GIS.getDirection(frontOfTeeboxZone, backOfTeeboxZone);

        backOfTeeboxZone = GIS.getDestination(frontOfTeeboxZone,
                bearing,
                distance + TEEBOX_PADDING_BACKWARD_METERS);

        HashMap<Object, Object> item = new HashMap<Object, Object>();
        item.put("type", "rect");
        item.put("label", "teebox");
        item.put("pointA", frontOfTeeboxZone);
        item.put("pointB", backOfTeeboxZone);
        item.put("width", TEEBOX_PADDING_SIDES_METERS);

        return item;
    }

    /**
     * A rect item for the green, matching the rectangle that isDestinationOnGreen tests.
     */
    static HashMap<Object, Object> greenDebugInfoForHole(Context context, String courseUId, int hole) {
        HashMap<Object, Object> item = new HashMap<Object, Object>();
        item.put("type", "rect");
        item.put("label", "green");
        item.put("pointA", getGreenFrontLocation(context, courseUId, hole));
        item.put("pointB", getGreenBackLocation(context, courseUId, hole));
        item.put("width", GREEN_PADDING_SIDES_METERS);

        return item;
    }

    /**
     * One circle item per dogleg marker, using the radius for the current aggressive setting. It
     * is not cached, so it follows that setting on every call.
     */
    static ArrayList<HashMap<Object, Object>> doglegDebugInfoForHole(Context context, String courseUId, int hole) {
        Boolean aggressiveCaddie = aggressiveCaddieEnabled(context);
        int doglegRadius = aggressiveCaddie ?
                DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE : DOGLEG_TEST_RADIUS_METERS;

        ArrayList<HashMap<Object, Object>> info = new ArrayList<HashMap<Object, Object>>();
        Hazard[] hazards = getHazards(context, courseUId, hole);

        for (int i = 0; i < hazards.length; i++) {
            Hazard hazard = hazards[i];

            if ("td".equals(hazard.Name) || "t2d".equals(hazard.Name) || "t3d".equals(hazard.Name)) {
                CoordD dogleg = new CoordD(hazard.Latitude, hazard.Longitude);

                HashMap<Object, Object> item = new HashMap<Object, Object>();
                item.put("type", "circle");
                item.put("label", "dogleg");
                item.put("point", dogleg);
                item.put("radius", doglegRadius);
                info.add(item);
            }
        }

        return info;
    }

    /**
     * Uses the given target as the aim and only picks the club, by straight-line distance in the
     * user's unit. The fallbacks are the driver from the tee or the longest fairway club
     * elsewhere, then the longest club, then any club, so the result is null only for an empty
     * bag. A null target becomes the green center.
     */
    CaddieRecommendation caddieRecommendationWhenTargetAtLatLonForHoleWithLocation(String courseUId,
                                                                                  int hole,
                                                                                  int teeBoxId,
                                                                                  CoordD location,
                                                                                  CoordD target) {
        if (target == null) {
            target = getGreenCenterLocation(this, courseUId, hole);
        }

        ClubAccessor clubAccessor = new ClubAccessor(Arrays.asList(getClubSet(this)));
        // Outside the tee zone, the driver is left out of the club search.
        Boolean inTeebox = isLocationInTeeboxZoneForHole(this, courseUId, hole, teeBoxId, location);

        // Only the straight distance decides the club; no dogleg or hazard test is applied to a
        // chosen target.
        double distanceToTarget = GIS.getDistance(location, target);
        if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
            distanceToTarget = ConversionUtils.metersToYards(distanceToTarget);
        }

        Club club = clubInBagForDistance(clubAccessor, distanceToTarget, !inTeebox);
        if (club == null) {
            if (inTeebox) {
                club = preferedDriverClubOrBackup(clubAccessor);
            }
            else {
                club = longestFairwayClubOrBackup(clubAccessor);
            }
        }
        if (club == null) {
            club = longestClubOrBackup(clubAccessor);
        }
        if (club == null) {
            club = anyClub(clubAccessor);
        }

        if (club == null) {
            return null;
        }

        CaddieRecommendation caddieRecommendation = new CaddieRecommendation();
        caddieRecommendation.clubId = club.getClubId();
        CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
        targetRecommendation.center = target;
        caddieRecommendation.target = targetRecommendation;

        return caddieRecommendation;
    }

    /**
     * Plans the next shot from location and logs each decision. On par 3s, and when the player is
     * behind the green, it goes for the green center. Otherwise it tries the green center, then
     * the green front, then a layup found by stepping through iron and wedge distances back from
     * the green, and finally the longest club's reach checked by
     * safeAccessibleTargetFromLocationToDesiredTargetWithClub, with
     * doglegOrGreenFromLocationForHole as the last resort. It returns null only for an empty bag,
     * and the log goes to Logcat and to a debug broadcast.
     */
    CaddieRecommendation caddieRecommendationForNextShotForHoleWithLocation(String courseUId,
                                                                           int hole,
                                                                           int teeBoxId,
                                                                           CoordD location) {
        Log.d(TAG, "caddieRecommendationForNextShotForHoleWithLocation");

        StringBuilder logText = new StringBuilder();
        List<CoordD> segments = getSegmentMarkers(this, courseUId, hole);
        ClubAccessor clubsInBag = new ClubAccessor(Arrays.asList(getClubSet(this)));

        // An empty bag still sends the debug text, so the debug view shows why no shot came back.
        if (!doClubsExist(clubsInBag)) {
            logText.append("No Clubs in bag!!!!");
            broadcastDebugResult(hole, false, REQUEST_TYPE_CLUBTARGET, logText.toString());
            return null;
        }

        Boolean aggressiveCaddie = aggressiveCaddieEnabled(this);
        // inTeebox decides both the row of the ratio table and whether the driver may be chosen.
        Boolean inTeebox = isLocationInTeeboxZoneForHole(this, courseUId, hole, teeBoxId, location);
        int par = getPar(this, courseUId, hole, teeBoxId);
        CoordD greenCenter = getGreenCenterLocation(this, courseUId, hole);
        CoordD greenFront = getGreenFrontLocation(this, courseUId, hole);
        CoordD teeboxPoint = getTeeboxLocation(this, courseUId, hole);
        CoordD targetPoint = null;
        double distanceToGreen = GIS.getDistance(location, greenCenter);
        double distanceToGreenFront = GIS.getDistance(location, greenFront);

        logText.append(aggressiveCaddie ? "Aggressive Caddie\r\n" : "Non-aggressive Caddie\r\n");
        logText.append(String.format("Player in teebox:%s\r\n", inTeebox ? "YES" : "NO"));

        Boolean playerBehindGreen = false;
        // When the front test against the green center and the tee marker fails, the player is
        // treated as behind the green and plays straight at it.
        if (!GIS.isInFrontOfPoint(location, greenCenter, teeboxPoint)) {
            playerBehindGreen = true;
            logText.append("Player behind green\r\n");
        }

        Club club;
        // Par 3 holes and a player behind the green skip all layup logic and go to the branch at
        // the end.
        if (par != 3 && !playerBehindGreen) {
            Boolean layupsDisabled = false;
            Boolean badClub = false;
            Boolean doglegSafe = true;
            Boolean outOfReach = false;
            Boolean ratioRuleViolated = false;
            Boolean unsafeLayup = false;
            Boolean smartCaddieApproved = true;
            double ratioAllowed = 0.0;
            CoordD greenTarget = null;

            // Try to reach the green center first, then the green front
            club = clubInBagForDistance(clubsInBag,
                    getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL ?
                            ConversionUtils.metersToYards(distanceToGreen) : distanceToGreen,
                    !inTeebox);
            // Distances to the green are in meters; the club search receives them in the user's
            // unit.
            if (club != null) {
                doglegSafe = isPathDoglegSafeFromLocationToTargetForHole(this, courseUId, hole,
                        location, greenCenter);
                greenTarget = greenCenter;
            }

            // Reached when no club reaches the center or the path to it crosses a dogleg. The
            // front is tried next, aiming where the chosen club's distance lands along the
            // tee-to-green line, or at the front itself when that point is not found.
            if (club == null || !doglegSafe) {
                if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                    distanceToGreenFront = ConversionUtils.metersToYards(distanceToGreenFront);
                }
                club = clubInBagForDistance(clubsInBag, distanceToGreenFront, !inTeebox);
                if (club != null) {
                    double clubDistance = club.getDistance();
                    if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                        clubDistance = ConversionUtils.yardsToMeters(clubDistance);
                    }
                    greenTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(location, clubDistance,
                            GIS.extendSegmentArray(GIS.reverseSegmentArray(segments)));
                    if (greenTarget == null) {
                        greenTarget = greenFront;
                    }
                    doglegSafe = isPathDoglegSafeFromLocationToTargetForHole(this, courseUId, hole,
                            location, greenTarget);
                }
            }

            // The smart caddie test runs only for a non-aggressive caddie with a reachable green
            // shot that clears the doglegs.
            Boolean smartCaddieGreenShotIsSafe = true;
            if (club != null && doglegSafe && !aggressiveCaddie) {
                Boolean smartCaddieApprovedClub = smartCaddieApprovedShotWithClub(club);
                if (!smartCaddieApprovedClub) {
                    smartCaddieGreenShotIsSafe = greenShotIsSafeForSmartCaddieRecommendationForHole(this,
                            courseUId, hole);
                }
                smartCaddieApproved = smartCaddieApprovedClub || smartCaddieGreenShotIsSafe;
            }

            if (club != null && doglegSafe && smartCaddieApproved) {
                logText.append("Green within reach - Going for green\r\n");
                targetPoint = greenTarget;
            }
            else {
                if (!doglegSafe) {
                    logText.append("Green out of reach - Dogleg obstruction\r\n");
                }
                else if (!smartCaddieApproved) {
                    logText.append(String.format("Green in reach but too aggressive for %s\r\n", club.getClubId()));
                }
                else {
                    logText.append("Green out of reach\r\n");
                }

                CoordD layupTarget = null;
                // On par 4 and below, when the smart caddie has not rejected the green shot, there
                // is no layup search and the plan goes straight to hitting distance.
                if (par < 5 && smartCaddieApproved) {
                    layupsDisabled = true;
                }

                if (!layupsDisabled) {
                    Club layupClub = preferedLayupClubOrBackup(clubsInBag);
                    double layupDistance = layupClub.getDistance();
                    if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                        layupDistance = ConversionUtils.yardsToMeters(layupDistance);
                    }
                    // The layup point lies the layup club's distance back from the green center
                    // along the segments, which leaves that club for the next shot. Example: a
                    // 130-yard club in imperial units puts it about 118.9 m short of the green
                    // center.
                    layupTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(greenCenter, layupDistance,
                            GIS.extendSegmentArray(segments));

                    logText.append(String.format("Testing prefered layup:%s", layupClub.getClubId()));

                    if (layupTarget == null) {
                        badClub = true;
                    }
                    // doglegSafe is reset here because from now on it describes the layup path,
                    // not the green shot.
                    doglegSafe = true;

                    if (!badClub) {
                        double distanceToLayupTarget = GIS.getDistance(location, layupTarget);
                        if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                            distanceToLayupTarget = ConversionUtils.metersToYards(distanceToLayupTarget);
                        }
                        // The club for the shot to the layup is chosen by the distance from the
                        // player to the layup point; if there is none, the layup is out of reach.
                        club = clubInBagForDistance(clubsInBag, distanceToLayupTarget, !inTeebox);
                        if (club == null) {
                            outOfReach = true;
                        }

                        // The preferred club gets the lower ratio of its pair, while later
                        // candidates pass false and get the higher one, or 0.5 when the green shot
                        // was judged too aggressive.
                        ratioAllowed = getCaddieAllowedRatio(aggressiveCaddie, true, inTeebox);
                        if (!smartCaddieApproved) {
                            ratioAllowed = getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen();
                        }

                        // Share of the remaining distance the layup shot covers
                        double denominator = GIS.getDistance(location, layupTarget)
                                + GIS.getDistance(layupTarget, greenCenter);
                        // Example: 200 m to the layup and 100 m on to the green gives 200 / 300 =
                        // 0.67, which passes a 0.60 limit, while 120 m and 180 m gives 0.40 and
                        // fails. A zero sum means the player already stands on the layup, and the
                        // ratio is taken as 1.0.
                        double ratio;
                        if (denominator > 0.0) {
                            ratio = GIS.getDistance(location, layupTarget) / denominator;
                        }
                        else {
                            ratio = 1.0;
                        }
                        if (ratio < ratioAllowed) {
                            ratioRuleViolated = true;
                        }

                        // The dogleg test here covers the follow-up shot from the layup to the
                        // green; the shot to the layup itself is tested inside
                        // isTargetSafeAccessibleFromLocationToTarget.
                        if (!outOfReach && !ratioRuleViolated) {
                            doglegSafe = isPathDoglegSafeFromLocationToTargetForHole(this, courseUId, hole,
                                    layupTarget, greenCenter);
                        }
                        if (!outOfReach && !ratioRuleViolated && doglegSafe) {
                            unsafeLayup = !isTargetSafeAccessibleFromLocationToTarget(this, courseUId, hole,
                                    teeBoxId, location, layupTarget, logText);
                        }
                    }

                    // Both directions start from the preferred layup club, and each pass tries one
                    // longer iron or wedge and then one shorter. tries starts at 1 and is checked
                    // before its increment, so the 21st pass stops at the limit check.
                    Club lastLongerClub = layupClub;
                    Club lastShorterClub = layupClub;
                    int maxTries = 20;
                    int tries = 1;
                    Boolean newLongerClubTested = true;
                    Boolean newShorterClubTested = true;

                    // Alternately try longer and shorter layup clubs until one gives a good layup
                    while (true) {
                        // Reports on the shorter club tried last, or on the preferred club in the
                        // first pass, and stops at one that passed every check.
                        if (newShorterClubTested) {
                            if (badClub) {
                                logText.append(" - Bad club\r\n");
                            }
                            else if (outOfReach) {
                                logText.append(" - Unreachable\r\n");
                            }
                            else if (ratioRuleViolated) {
                                logText.append(String.format(" - %.2f Ratio rule violated\r\n", ratioAllowed));
                            }
                            else if (!doglegSafe) {
                                logText.append(" - Dogleg obstruction\r\n");
                            }
                            else if (!unsafeLayup) {
                                logText.append(" - SAFE\r\n");
                                break;
                            }
                        }

                        // Both directions ran out of clubs in the previous pass.
                        if (!newLongerClubTested && !newShorterClubTested) {
                            logText.append("No More Layup Clubs\r\n");
                            break;
                        }

                        if (tries > maxTries) {
                            break;
                        }

                        // Out of reach means shorter clubs only move the layup farther from the
                        // player, so the shorter side stops; a ratio failure means longer clubs
                        // only shrink the ratio, so the longer side stops.
                        if (outOfReach) {
                            lastShorterClub = null;
                        }
                        if (ratioRuleViolated) {
                            lastLongerClub = null;
                        }

                        // Each new candidate clears every flag first, so only its own checks
                        // decide the report that follows.
                        newLongerClubTested = false;
                        if (lastLongerClub != null) {
                            lastLongerClub = nextLayupClubFromClub(clubsInBag, lastLongerClub, true);
                        }

                        if (lastLongerClub != null) {
                            Club testClub = lastLongerClub;
                            newLongerClubTested = true;
                            outOfReach = false;
                            ratioRuleViolated = false;
                            doglegSafe = true;
                            unsafeLayup = false;
                            badClub = false;

                            logText.append(String.format("Testing layup club:%s", testClub.getClubId()));

                            double testDistance = testClub.getDistance();
                            if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                                testDistance = ConversionUtils.yardsToMeters(testDistance);
                            }
                            layupTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(greenCenter,
                                    testDistance, segments);
                            if (layupTarget == null) {
                                badClub = true;
                            }

                            if (!badClub) {
                                double distanceToLayupTarget = GIS.getDistance(location, layupTarget);
                                if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                                    distanceToLayupTarget = ConversionUtils.metersToYards(distanceToLayupTarget);
                                }
                                club = clubInBagForDistance(clubsInBag, distanceToLayupTarget, !inTeebox);
                                if (club == null) {
                                    outOfReach = true;
                                }

                                ratioAllowed = getCaddieAllowedRatio(aggressiveCaddie, false, inTeebox);
                                if (!smartCaddieApproved) {
                                    ratioAllowed = getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen();
                                }

                                double denominator = GIS.getDistance(location, layupTarget)
                                        + GIS.getDistance(layupTarget, greenCenter);
                                double ratio;
                                if (denominator > 0.0) {
                                    ratio = GIS.getDistance(location, layupTarget) / denominator;
                                }
                                else {
                                    ratio = 1.0;
                                }
                                if (ratio < ratioAllowed) {
                                    ratioRuleViolated = true;
                                }

                                if (!outOfReach && !ratioRuleViolated) {
                                    doglegSafe = isPathDoglegSafeFromLocationToTargetForHole(this, courseUId, hole,
                                            layupTarget, greenCenter);
                                }
                                if (!outOfReach && !ratioRuleViolated && doglegSafe) {
                                    unsafeLayup = !isTargetSafeAccessibleFromLocationToTarget(this, courseUId, hole,
                                            teeBoxId, location, layupTarget, logText);
                                }
                            }

                            if (!badClub && !outOfReach && !ratioRuleViolated && doglegSafe && !unsafeLayup) {
                                logText.append(" - SAFE\r\n");
                                break;
                            }
                        }

                        if (newLongerClubTested) {
                            if (badClub) {
                                logText.append(" - Bad club\r\n");
                            }
                            else if (outOfReach) {
                                logText.append(" - Unreachable\r\n");
                            }
                            else if (ratioRuleViolated) {
                                logText.append(String.format(" - %.2f Ratio rule violated\r\n", ratioAllowed));
                            }
                            else if (!doglegSafe) {
                                logText.append(" - Dogleg obstruction\r\n");
                            }
                            else if (!unsafeLayup) {
                                logText.append(" - SAFE\r\n");
                                break;
                            }
                        }

                        if (outOfReach) {
                            lastShorterClub = null;
                        }
                        if (ratioRuleViolated) {
                            lastLongerClub = null;
                        }

                        newShorterClubTested = false;
                        if (lastShorterClub != null) {
                            lastShorterClub = nextLayupClubFromClub(clubsInBag, lastShorterClub, false);
                        }

                        if (lastShorterClub != null) {
                            Club testClub = lastShorterClub;
                            newShorterClubTested = true;
                            outOfReach = false;
                            ratioRuleViolated = false;
                            doglegSafe = true;
                            unsafeLayup = false;
                            badClub = false;

                            logText.append(String.format("Testing layup club:%s", testClub.getClubId()));

                            double testDistance = testClub.getDistance();
                            if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                                testDistance = ConversionUtils.yardsToMeters(testDistance);
                            }
                            layupTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(greenCenter,
                                    testDistance, segments);
                            if (layupTarget == null) {
                                badClub = true;
                            }

                            if (!badClub) {
                                double distanceToLayupTarget = GIS.getDistance(location, layupTarget);
                                if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                                    distanceToLayupTarget = ConversionUtils.metersToYards(distanceToLayupTarget);
                                }
                                club = clubInBagForDistance(clubsInBag, distanceToLayupTarget, !inTeebox);
                                if (club == null) {
                                    outOfReach = true;
                                }

                                ratioAllowed = getCaddieAllowedRatio(aggressiveCaddie, false, inTeebox);
                                if (!smartCaddieApproved) {
                                    ratioAllowed = getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen();
                                }

                                double denominator = GIS.getDistance(location, layupTarget)
                                        + GIS.getDistance(layupTarget, greenCenter);
                                double ratio;
                                if (denominator > 0.0) {
                                    ratio = GIS.getDistance(location, layupTarget) / denominator;
                                }
                                else {
                                    ratio = 1.0;
                                }
                                if (ratio < ratioAllowed) {
                                    ratioRuleViolated = true;
                                }

                                if (!outOfReach && !ratioRuleViolated) {
                                    doglegSafe = isPathDoglegSafeFromLocationToTargetForHole(this, courseUId, hole,
                                            layupTarget, greenCenter);
                                }
                                if (!outOfReach && !ratioRuleViolated && doglegSafe) {
                                    unsafeLayup = !isTargetSafeAccessibleFromLocationToTarget(this, courseUId, hole,
                                            teeBoxId, location, layupTarget, logText);
                                }
                            }

                            if (!badClub && !outOfReach && !ratioRuleViolated && doglegSafe && !unsafeLayup) {
                                logText.append(" - SAFE\r\n");
                                break;
                            }
                        }

                        tries++;
                    }
                }

                // Every layup flag must be clear for the layup to be used; otherwise the plan
                // falls back to the longest club's reach.
                if (!layupsDisabled && !badClub && !outOfReach && !ratioRuleViolated && doglegSafe && !unsafeLayup) {
                    logText.append("Layup target within reach - hitting to layup\r\n");
                    targetPoint = layupTarget;
                }
                else {
                    if (layupsDisabled) {
                        logText.append("No laying up on Par 4s - hitting distance\r\n");
                    }
                    else {
                        logText.append("Layup targets are no good - hitting distance\r\n");
                    }

                    // The driver from the tee, or the longest fairway club elsewhere, sets the
                    // longest shot.
                    Club maxClub;
                    if (inTeebox) {
                        maxClub = preferedDriverClubOrBackup(clubsInBag);
                    }
                    else {
                        maxClub = longestFairwayClubOrBackup(clubsInBag);
                    }
                    if (maxClub == null) {
                        maxClub = longestClubOrBackup(clubsInBag);
                    }

                    double maxDistance = maxClub.getDistance();
                    if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                        maxDistance = ConversionUtils.yardsToMeters(maxDistance);
                    }

                    // Aims where that club's distance lands along the tee-to-green line, or at the
                    // green center when no such point exists.
                    CoordD maxTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(location, maxDistance,
                            GIS.extendSegmentArray(GIS.reverseSegmentArray(segments)));
                    if (maxTarget == null) {
                        maxTarget = greenCenter;
                    }

                    // The max club and its target go in as the first candidate, and the search
                    // moves on from there.
                    CoordD safeTarget = safeAccessibleTargetFromLocationToDesiredTargetWithClub(this,
                            courseUId,
                            hole,
                            teeBoxId,
                            clubsInBag,
                            location,
                            maxTarget,
                            maxClub,
                            logText);

                    if (safeTarget != null) {
                        double safeDistance = GIS.getDistance(location, safeTarget);
                        if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                            safeDistance = ConversionUtils.metersToYards(safeDistance);
                        }
                        // The club is chosen again for the distance to the target actually found,
                        // which can be shorter than the max club's reach.
                        club = clubInBagForDistance(clubsInBag, safeDistance, !inTeebox);
                        targetPoint = safeTarget;
                    }
                    else {
                        logText.append("No safe club - just hit it!\r\n");

                        // Last resort: play toward the next dogleg or the green, using the club
                        // for that distance when it is shorter than the max shot, and the full max
                        // shot otherwise.
                        CoordD doglegOrGreen = doglegOrGreenFromLocationForHole(this, courseUId, hole, location);
                        double distanceToDoglegOrGreen = GIS.getDistance(location, doglegOrGreen);

                        // Both sides are in meters here; the distance is converted to the user's
                        // unit only for the club search.
                        if (distanceToDoglegOrGreen < maxDistance) {
                            if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                                distanceToDoglegOrGreen = ConversionUtils.metersToYards(distanceToDoglegOrGreen);
                            }
                            club = clubInBagForDistance(clubsInBag, distanceToDoglegOrGreen, !inTeebox);
                            if (club != null) {
                                double clubDistance = club.getDistance();
                                if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                                    clubDistance = ConversionUtils.yardsToMeters(clubDistance);
                                }
                                targetPoint = GIS.bestSegmentDestinationWithDistanceFromPoint(location,
                                        clubDistance, GIS.extendSegmentArray(GIS.reverseSegmentArray(segments)));
                                if (targetPoint == null) {
                                    targetPoint = GIS.getDestination(location,
                                            GIS.getDirection(location, doglegOrGreen), clubDistance);
                                }
                            }
                        }
                        else {
                            club = maxClub;
                            targetPoint = maxTarget;
                        }
                    }
                }
            }
        }
        else {
            if (par == 3) {
                logText.append("Par 3 - Going for green\r\n");
            }
            else if (playerBehindGreen) {
                logText.append("Behind green - Going for green\r\n");
            }

            // The same club search as the green attempt above, falling back to the driver or the
            // longest fairway club when nothing reaches the green.
            club = clubInBagForDistance(clubsInBag,
                    getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL ?
                            ConversionUtils.metersToYards(distanceToGreen) : distanceToGreen,
                    !inTeebox);
            if (club == null) {
                if (inTeebox) {
                    club = preferedDriverClubOrBackup(clubsInBag);
                }
                else {
                    club = longestFairwayClubOrBackup(clubsInBag);
                }
            }
            targetPoint = greenCenter;
        }

        // A club can still be missing here, for example when no club fits the distance to the
        // dogleg or green. Any club is then used, aimed at its distance along the line when that
        // is longer than the distance to the green, otherwise at the green center.
        if (club == null) {
            club = anyClub(clubsInBag);
            logText.append(String.format("Fallback club:%s", club.getClubId()));

            double clubDistance = club.getDistance();
            if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
                clubDistance = ConversionUtils.yardsToMeters(clubDistance);
            }

            if (clubDistance > distanceToGreen) {
                targetPoint = GIS.bestSegmentDestinationWithDistanceFromPoint(location, clubDistance,
                        GIS.extendSegmentArray(GIS.reverseSegmentArray(segments)));
                if (targetPoint == null) {
                    targetPoint = GIS.getDestination(location, GIS.getDirection(location, greenCenter),
                            clubDistance);
                }
            }
            else {
                targetPoint = greenCenter;
            }
        }

        Log.d(TAG, logText.toString());

        // The debug text always goes out as a non-preview CLUBTARGET reply, even when a preview or
        // another planner called this method.
        broadcastDebugResult(hole, false, REQUEST_TYPE_CLUBTARGET, logText.toString());

        CaddieRecommendation caddieRecommendation = new CaddieRecommendation();
        caddieRecommendation.clubId = club.getClubId();
        CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
        targetRecommendation.center = targetPoint;
        caddieRecommendation.target = targetRecommendation;

        return caddieRecommendation;
    }

    /**
     * Aims the given club straight at the green center when the club reaches it, otherwise at the
     * point its distance lands along the segment line. Without such a point, it aims toward the
     * player's projection onto the line. Returns null for a null club.
     */
    CaddieRecommendation caddieTargetRecommendationForNextShotForHoleUsingClubWithLocation(String courseUId,
                                                                                          int hole,
                                                                                          CoordD location,
                                                                                          Club club) {
        if (club == null) {
            return null;
        }

        CoordD greenCenter = getGreenCenterLocation(this, courseUId, hole);

        double clubDistance = club.getDistance();
        if (getDistanceUnit(this) == AppSettings.UNIT_IMPERIAL) {
            clubDistance = ConversionUtils.yardsToMeters(clubDistance);
        }

        Boolean playerBehindGreen = false;
        if (!GIS.isInFrontOfPoint(location, greenCenter, getTeeboxLocation(this, courseUId, hole))) {
            playerBehindGreen = true;
        }

        // In front of the green the markers are reversed to run from the tee, behind it they keep
        // their stored order, and both are then extended.
        List<CoordD> segments = getSegmentMarkers(this, courseUId, hole);
        if (!playerBehindGreen) {
            segments = GIS.reverseSegmentArray(segments);
        }
        segments = GIS.extendSegmentArray(segments);

        double distanceToGreen = GIS.getDistance(location, greenCenter);
        CoordD targetPoint;

        // Both distances are in meters here; the club's distance was converted from yards when the
        // unit is imperial.
        if (distanceToGreen <= clubDistance) {
            targetPoint = greenCenter;
        }
        else {
            targetPoint = GIS.bestSegmentDestinationWithDistanceFromPoint(location, clubDistance, segments);
            if (targetPoint == null) {
                CoordD toSegment = GIS.segmentDestinationByProjectingPoint(location, segments);
                targetPoint = GIS.getDestination(location, GIS.getDirection(location, toSegment), clubDistance);
            }
        }

        CaddieRecommendation caddieRecommendation = new CaddieRecommendation();
        caddieRecommendation.clubId = club.getClubId();
        CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
        targetRecommendation.center = targetPoint;
        caddieRecommendation.target = targetRecommendation;

        return caddieRecommendation;
    }

    /**
     * Wraps the given target as the center, with nothing else set.
     */
    CaddieTargetRecommendation caddieTargetRecommendationWhenTargetAtLatLonForHoleUsingClubWithLocation(String courseUId,
                                                                                                        int hole,
                                                                                                        CoordD target,
                                                                                                        Club club,
                                                                                                        CoordD location) {
        CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
        targetRecommendation.center = target;

        return targetRecommendation;
    }

    /**
     * Chains next-shot plans from location until a target reaches the green. The list starts with
     * the player's own position as an entry without a club, then adds up to 7 shots, each planned
     * from the previous target.
     */
    CaddieRecommendation[] caddieRecommendationsForHolePreview(String courseUId,
                                                               int hole,
                                                               int teeBoxId,
                                                               CoordD location) {
        CoordD greenCenter = getGreenCenterLocation(this, courseUId, hole);
        CoordD greenFront = getGreenFrontLocation(this, courseUId, hole);

        // greenFront here only sets the stopping radius: a target closer to the green center than
        // this point ends the chain, and the green back takes its place when the front test
        // passes.
        Boolean playerBehindGreen = false;
        if (GIS.isInFrontOfPoint(location, greenCenter, getTeeboxLocation(this, courseUId, hole))) {
            playerBehindGreen = true;
        }
        if (playerBehindGreen) {
            greenFront = getGreenBackLocation(this, courseUId, hole);
        }

        ArrayList<CaddieRecommendation> caddieRecommendations = new ArrayList<CaddieRecommendation>();

        // The first entry is the starting position
        CaddieRecommendation start = new CaddieRecommendation();
        CaddieTargetRecommendation startTarget = new CaddieTargetRecommendation();
        startTarget.center = location;
        start.target = startTarget;
        caddieRecommendations.add(start);

        // A null plan leaves the position unchanged, so the same step is tried again until the
        // loop count runs out.
        int maxLoops = 7;
        int currentLoop = 0;
        CoordD currentShotLocation = location;

        do {
            CaddieRecommendation recommendation = caddieRecommendationForNextShotForHoleWithLocation(courseUId,
                    hole, teeBoxId, currentShotLocation);
            if (recommendation != null) {
                caddieRecommendations.add(recommendation);

                // Example: a green 30 m deep has its front 15 m from the center, so a target 10 m
                // from the center ends the preview.
                if (GIS.isSameSpot(recommendation.target.center, greenCenter) ||
                        GIS.getDistance(recommendation.target.center, greenCenter) <
                                GIS.getDistance(greenFront, greenCenter)) {
                    break;
                }

                currentShotLocation = recommendation.target.center;
            }
        }
        while (++currentLoop < maxLoops);

        return caddieRecommendations.toArray(new CaddieRecommendation[caddieRecommendations.size()]);
    }

    /**
     * The same chain as caddieRecommendationsForHolePreview, but the first shot uses the requested
     * club. With up to 6 planned shots after it, the list again holds at most 8 entries.
     */
    CaddieRecommendation[] caddieRecommendationsForHolePreviewForClub(String courseUId,
                                                                      int hole,
                                                                      int teeBoxId,
                                                                      CoordD location,
                                                                      Club club) {
        CoordD greenCenter = getGreenCenterLocation(this, courseUId, hole);
        CoordD greenFront = getGreenFrontLocation(this, courseUId, hole);

        Boolean playerBehindGreen = false;
        if (GIS.isInFrontOfPoint(location, greenCenter, getTeeboxLocation(this, courseUId, hole))) {
            playerBehindGreen = true;
        }
        if (playerBehindGreen) {
            greenFront = getGreenBackLocation(this, courseUId, hole);
        }

        ArrayList<CaddieRecommendation> caddieRecommendations = new ArrayList<CaddieRecommendation>();

        CaddieRecommendation start = new CaddieRecommendation();
        CaddieTargetRecommendation startTarget = new CaddieTargetRecommendation();
        startTarget.center = location;
        start.target = startTarget;
        caddieRecommendations.add(start);

        // First shot with the chosen club, the rest as recommended
        CaddieRecommendation clubRecommendation =
                caddieTargetRecommendationForNextShotForHoleUsingClubWithLocation(courseUId, hole, location, club);
        caddieRecommendations.add(clubRecommendation);

        // If the chosen club alone reaches the green area, the preview ends after two entries.
        if (GIS.getDistance(clubRecommendation.target.center, greenCenter) <
                GIS.getDistance(greenFront, greenCenter)) {
            return caddieRecommendations.toArray(new CaddieRecommendation[caddieRecommendations.size()]);
        }

        int maxLoops = 6;
        int currentLoop = 0;
        CoordD currentShotLocation = clubRecommendation.target.center;

        do {
            CaddieRecommendation recommendation = caddieRecommendationForNextShotForHoleWithLocation(courseUId,
                    hole, teeBoxId, currentShotLocation);
            if (recommendation != null) {
                caddieRecommendations.add(recommendation);

                if (GIS.isSameSpot(recommendation.target.center, greenCenter) ||
                        GIS.getDistance(recommendation.target.center, greenCenter) <
                                GIS.getDistance(greenFront, greenCenter)) {
                    break;
                }

                currentShotLocation = recommendation.target.center;
            }
        }
        while (++currentLoop < maxLoops);

        return caddieRecommendations.toArray(new CaddieRecommendation[caddieRecommendations.size()]);
    }

    /**
     * The same chain, with the first shot aimed at the requested target and a club picked for it.
     * When no club is found, the result holds only the start position.
     */
    CaddieRecommendation[] caddieRecommendationsForHolePreviewForTarget(String courseUId,
                                                                        int hole,
                                                                        int teeBoxId,
                                                                        CoordD location,
                                                                        CoordD target) {
        CoordD greenCenter = getGreenCenterLocation(this, courseUId, hole);
        CoordD greenFront = getGreenFrontLocation(this, courseUId, hole);

        Boolean playerBehindGreen = false;
        if (GIS.isInFrontOfPoint(location, greenCenter, getTeeboxLocation(this, courseUId, hole))) {
            playerBehindGreen = true;
        }
        if (playerBehindGreen) {
            greenFront = getGreenBackLocation(this, courseUId, hole);
        }

        ArrayList<CaddieRecommendation> caddieRecommendations = new ArrayList<CaddieRecommendation>();

        CaddieRecommendation start = new CaddieRecommendation();
        CaddieTargetRecommendation startTarget = new CaddieTargetRecommendation();
        startTarget.center = location;
        start.target = startTarget;
        caddieRecommendations.add(start);

        // First shot to the chosen target, the rest as recommended
        CaddieRecommendation targetRecommendation =
                caddieRecommendationWhenTargetAtLatLonForHoleWithLocation(courseUId, hole, teeBoxId, location, target);

        if (targetRecommendation != null) {
            caddieRecommendations.add(targetRecommendation);

            if (GIS.getDistance(targetRecommendation.target.center, greenCenter) <
                    GIS.getDistance(greenFront, greenCenter)) {
                return caddieRecommendations.toArray(new CaddieRecommendation[caddieRecommendations.size()]);
            }

            int maxLoops = 6;
            int currentLoop = 0;
            CoordD currentShotLocation = targetRecommendation.target.center;

            do {
                CaddieRecommendation recommendation = caddieRecommendationForNextShotForHoleWithLocation(courseUId,
                        hole, teeBoxId, currentShotLocation);
                if (recommendation != null) {
                    caddieRecommendations.add(recommendation);

                    if (GIS.isSameSpot(recommendation.target.center, greenCenter) ||
                            GIS.getDistance(recommendation.target.center, greenCenter) <
                                    GIS.getDistance(greenFront, greenCenter)) {
                        break;
                    }

                    currentShotLocation = recommendation.target.center;
                }
            }
            while (++currentLoop < maxLoops);
        }

        return caddieRecommendations.toArray(new CaddieRecommendation[caddieRecommendations.size()]);
    }

    /**
     * Lite users get no club advice: a preview lists the segment markers from tee to green as
     * points without clubs, and a next-shot request gets the green center.
     */
    CaddieRecommendation[] caddieRecommendationsForLiteUserForHole(boolean preview, String courseUId, int hole) {
        ArrayList<CaddieRecommendation> caddieRecommendations = new ArrayList<CaddieRecommendation>();

        if (preview) {
            // Lite users get the hole's segment points as the preview
            List<CoordD> segments = GIS.reverseSegmentArray(getSegmentMarkers(this, courseUId, hole));
            for (int i = 0; i < segments.size(); i++) {
                CaddieRecommendation recommendation = new CaddieRecommendation();
                CaddieTargetRecommendation target = new CaddieTargetRecommendation();
                target.center = segments.get(i);
                recommendation.target = target;
                caddieRecommendations.add(recommendation);
            }
        }
        else {
            CaddieRecommendation recommendation = new CaddieRecommendation();
            CaddieTargetRecommendation target = new CaddieTargetRecommendation();
            target.center = getGreenCenterLocation(this, courseUId, hole);
            recommendation.target = target;
            caddieRecommendations.add(recommendation);
        }

        return caddieRecommendations.toArray(new CaddieRecommendation[caddieRecommendations.size()]);
    }

    /**
     * Collects everything a debug map draws for a hole: the tee in use as a point, the tee and
     * green rects, each segment as a line in stored order, the disabled layup bands, the hazard
     * zones and the dogleg circles. Each item is a map with a type of point, rect, line or circle,
     * a label, and its points.
     */
    public static ArrayList<HashMap<Object, Object>> caddieDebugInfoForHole(Context context,
                                                                            String courseUId,
                                                                            int hole,
                                                                            int teeBoxId) {
        ArrayList<HashMap<Object, Object>> info = new ArrayList<HashMap<Object, Object>>();

        // This is the tee in use from the yardage walk, while the tee zone rect also reaches back
        // to the last marker.
        CoordD teeboxLocation = actualTeeboxLocationPlayerIsPlayingFrom(context, courseUId, hole, teeBoxId);
        HashMap<Object, Object> teeItem = new HashMap<Object, Object>();
        teeItem.put("type", "point");
        teeItem.put("label", "tee");
        teeItem.put("point", teeboxLocation);
        info.add(teeItem);

        info.add(teeboxDebugInfoForHole(context, courseUId, hole, teeBoxId));
        info.add(greenDebugInfoForHole(context, courseUId, hole));

        List<CoordD> segments = getSegmentMarkers(context, courseUId, hole);
        // A single marker gives no segment line.
        if (segments.size() > 1) {
            CoordD lastPoint = segments.get(0);
            for (int i = 1; i < segments.size(); i++) {
                CoordD point = segments.get(i);

                HashMap<Object, Object> segmentItem = new HashMap<Object, Object>();
                segmentItem.put("type", "line");
                segmentItem.put("label", "segment");
                segmentItem.put("pointA", lastPoint);
                segmentItem.put("pointB", point);
                info.add(segmentItem);

                lastPoint = point;
            }
        }

        // addAll copies only references, so the items added from the cached lists are the same
        // objects held in the cache.
        info.addAll(disabledLayupZonesDebugInfoForHole(context, courseUId, hole, teeBoxId));
        info.addAll(hazardDebugInfoForHole(context, courseUId, hole));
        info.addAll(doglegDebugInfoForHole(context, courseUId, hole));

        return info;
    }
}
