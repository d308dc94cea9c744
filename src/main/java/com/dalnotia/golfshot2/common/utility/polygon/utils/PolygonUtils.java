/*
 * Loads per-hole golf course polygon features from JSON in the app cache and answers geometric
 * questions about a shot or user position. A singleton holds two in-memory caches, one for active
 * and one for inactive rounds. getFeaturesForHole serves holes from the matching cache and
 * rebuilds it from disk through getPolygonFeaturesForAllHoles and processFeaturesForAllHoles when
 * it is stale. Even-odd ray-casting tests decide whether a point lies in a feature, its bounding
 * box or an expanded outline. Those results become a lie label through getLieTypeFromShotPosition
 * or a shot category through getShotType. Wearable connectivity results are delivered
 * asynchronously through EventBus rather than returned.
 */
package com.dalnotia.golfshot2.common.utility.polygon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.dalnotia.golfshot2.common.R;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.WearableConnectionStatusEvent;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.json.Hole;
import com.dalnotia.golfshot2.common.utility.polygon.json.Point;
import com.dalnotia.golfshot2.common.utility.polygon.json.PolygonDataObject;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stateful singleton: besides stateless geometry helpers it owns the two per-round feature caches
 * that every caller of getInstance shares.
 */
public class PolygonUtils {

	static final String TAG = PolygonUtils.class.getSimpleName();
	public static final String POLYGON_CHANNEL_MSG = "com.dalnotia.golfshot2.common.utility.polygon";

	public static final String POLYGON_EXT = "";

	public static final double GREEN_DEPTH_SCALE = 0.6;
	public static final double EXP_GREEN_DEPTH_SCALE = 2.0;

	public static final String POLYGON_ZIP_FILE_NAME = "/polygon.zip/";

	/**
	 * Feature class and type names are always compared case-insensitively against Feature values,
	 * so the capitalisation here does not have to match the data.
	 */
	public static final String FAIRWAY = "Fairway";
	public static final String ON_THE_GREEN = "OnTheGreen";
	public static final String AROUND_THE_GREEN = "AroundTheGreen";
	public static final String APPROACH_THE_GREEN = "ApproachTheGreen";
	public static final String GREEN = "Green";
	public static final String BUNKER = "Bunker";
	public static final String OFF_THE_TEE = "OffTheTee";
	public static final String TEEBOX = "Teebox";
	public static final String HOLE = "Hole";
	public static final String UNKNOWN = "Unknown";

	public static final String POLYGON = "Polygon";

	/**
	 * Reason sent with the disconnected event when the node lookup produces no list, in place of
	 * the reason the caller passed.
	 */
	public static final String REASON_EXCHANGE_DATA = "reason_exchange_data";

	private static PolygonUtils instance = null;

	/**
	 * Outer index is the hole position in the combined front-then-back list, and each inner list
	 * holds that hole's features. The field is written by getPolygonFeaturesForAllHoles and read
	 * by getFeaturesForHole. It is public, so other code can replace or clear it too.
	 */
	public List<List<Feature>>  polygonFeaturesForAllHolesActiveRound= null;
	public List<List<Feature>>  polygonFeaturesForAllHolesNotActiveRound= null;

	private PolygonUtils() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Lazily creates the single instance on first call, and later calls return the same object and
	 * so see the same caches.
	 */
	public static PolygonUtils getInstance() {
		if(instance == null) {
			instance = new PolygonUtils();
		}
		return instance;
	}

	/**
	 * Returns immediately; the answer arrives later as a WearableConnectionStatusEvent posted on
	 * the main thread. Callers must be registered on the default EventBus to receive it.
	 */
	public void isWearableConnected(final Context context, final String reason) {
		final List[] nodes = {null};
		final boolean[] isConnected = {true};
		// Tasks.await may not run on the main thread, so the lookup is handed to a one-off
		// background thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override public void run() {
				Task<List<Node>> nodeListTask =
						Wearable.getNodeClient(context).getConnectedNodes();

				// Block on a task and get the result synchronously (because this is on a background
				// thread).
				try {
					// If the wait fails or is interrupted, nodes[0] stays null, and that is
					// reported below as a disconnect.
					nodes[0] = Tasks.await(nodeListTask);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Posting back through a main-looper Handler makes subscribers receive the event
				// on the UI thread.
				handler.post(new Runnable() {
					@Override public void run() {
						if(nodes[0] != null) {
							// Connected means at least one node came back; an empty list posts
							// false with the caller's reason.
							isConnected[0] = nodes[0].size() > 0;
							EventBus.getDefault().post(new WearableConnectionStatusEvent(isConnected[0], reason));
						} else {
							EventBus.getDefault().post(new WearableConnectionStatusEvent(false, REASON_EXCHANGE_DATA));
						}
					}
				});
			}
		});
		// shutdown lets the already submitted lookup finish and then frees the thread, so no
		// executor outlives this call.
		executor.shutdown();
	}

	/**
	 * Returns true when any of the running services reported by ActivityManager has a component
	 * class name exactly equal to serviceClassName.
	 */
	public boolean isServiceRunning(Context context, String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 50 running services are examined, so a match beyond that count is
		// reported as not running.
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(50);

		boolean isServiceFound = false;
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).service.getClassName().equals(serviceClassName)) {
				isServiceFound = true;
			}
		}
		return isServiceFound;
	}

	/**
	 * Each course is read from the cache dir as a file named "polygon_" plus its UID, holding one
	 * serialized String of polygon JSON. Holes are returned front first, then back. For example, 9
	 * front and 9 back holes give indices 0 to 8 for front and 9 to 17 for back. The result also
	 * replaces the round's cache. An empty result clears that cache and returns null.
	 */
	private List<List<Feature>> getPolygonFeaturesForAllHoles(Context context, String frontCourseUID,String backCourseUID, boolean isActiveRound){
		List<List<Feature>> polygonFeatures = new ArrayList<>();
		File extFrontCourseDir = context.getCacheDir();
		File checkFileFrontCourse= new File(extFrontCourseDir + POLYGON_EXT, "polygon_" + frontCourseUID);
		File checkFileBackCourse= new File(extFrontCourseDir + POLYGON_EXT, "polygon_" + backCourseUID);

		String strData=null;
		List<List<Feature>>   backCoursePolygonFeatures = null;
		// The back course is parsed first but only appended inside the front-course branch below,
		// so without a front file the result is empty even when back data exists.
		if(checkFileBackCourse!=null && checkFileBackCourse.exists()) {
			ObjectInputStream input = null;
			FileInputStream fileInput = null;
			try {
				fileInput = new FileInputStream(checkFileBackCourse);
				input = new ObjectInputStream(fileInput);
				// The file must contain exactly one serialized String; any other object type lands
				// in the ClassCastException-free path only if it really is a String, and read
				// errors leave strData null.
				strData = (String) input.readObject();
				input.close();
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(fileInput);
			}
			if (strData != null) {
				backCoursePolygonFeatures = processFeaturesForAllHoles(strData);
				LogUtility.d(TAG, "Process Back Course Polygon data");
			} else {
				LogUtility.d(TAG, "Back Course Polygon data not available");
			}
		}

		// strData is reset so a failed front read cannot reuse the back course's JSON.
		if(checkFileFrontCourse!=null && checkFileFrontCourse.exists()) {
			strData = null;
			ObjectInputStream input = null;
			FileInputStream fileInput = null;
			try {
				fileInput = new FileInputStream(checkFileFrontCourse);
				input = new ObjectInputStream(fileInput);
				strData = (String) input.readObject();
				input.close();
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(fileInput);
			}

			List<List<Feature>>   frontCoursePolygonFeatures = null;

			if (strData != null) {
				frontCoursePolygonFeatures =  processFeaturesForAllHoles(strData);
				LogUtility.d(TAG, "Process Front Course Polygon data");
			} else {
				LogUtility.d(TAG, "Front Course Polygon data not available");
			}

			// Front holes are added before back holes, which fixes the hole index used by
			// getFeaturesForHole.
			if(frontCoursePolygonFeatures!=null) {
				for (List<Feature> feature : frontCoursePolygonFeatures) {
					polygonFeatures.add(feature);
				}
			}
			if(backCoursePolygonFeatures!=null) {
				for (List<Feature> feature : backCoursePolygonFeatures) {
					polygonFeatures.add(feature);
				}
			}

		}

		// Only the cache selected by isActiveRound is touched, so active and inactive rounds can
		// hold different courses at once.
		if(!polygonFeatures.isEmpty()){
			if(isActiveRound){// Cache according to whether the round is active
				polygonFeaturesForAllHolesActiveRound=  polygonFeatures;
			}else{
				polygonFeaturesForAllHolesNotActiveRound=  polygonFeatures;
			}
		}else{
			// The old list is cleared as well as dropped, so any holder of that outer list also
			// sees it emptied.
			if(isActiveRound){
				if(polygonFeaturesForAllHolesActiveRound!= null){
					polygonFeaturesForAllHolesActiveRound.clear();
					polygonFeaturesForAllHolesActiveRound= null;
				}
			}else	if(polygonFeaturesForAllHolesNotActiveRound!= null){
				polygonFeaturesForAllHolesNotActiveRound.clear();
				polygonFeaturesForAllHolesNotActiveRound= null;
			}
			return null;
		}

		return polygonFeatures;
	}

	/**
	 * holeNumber is a zero-based index into the combined front-then-back list, not a printed hole
	 * number. The method returns the hole's features, or null when no data exists, the index is
	 * out of range, or the hole has no features.
	 */
	public List<Feature> getFeaturesForHole(Context context, String frontCourseUID,String backCourseUID, int holeNumber, boolean isActiveRound){
		List<Feature> polygonFeatures = null;
		boolean reloadData=false;
		if(isActiveRound){
			// The cache is trusted only when it is non-empty and its first hole is non-empty. Its
			// first feature's course UID must match frontCourseUID ignoring case, and holeNumber
			// must be within range. For example, 18 cached holes with holeNumber 18 force a reload
			// from disk.
			if(polygonFeaturesForAllHolesActiveRound== null || polygonFeaturesForAllHolesActiveRound.isEmpty()
					|| polygonFeaturesForAllHolesActiveRound.get(0).isEmpty() || !polygonFeaturesForAllHolesActiveRound.get(0).get(0).getGolfCourseUID().equalsIgnoreCase(frontCourseUID) || holeNumber>= polygonFeaturesForAllHolesActiveRound.size()){
				reloadData=true;
			}else{
				polygonFeatures =  polygonFeaturesForAllHolesActiveRound.get(holeNumber);
			}
			// A reload rebuilds and replaces the whole cache for this round type, not just the
			// requested hole.
			if(polygonFeatures == null && reloadData){
				//Make sure to load data that is not in the memory
				List<List<Feature>> polygonFeaturesForAllHoles = getPolygonFeaturesForAllHoles(context, frontCourseUID, backCourseUID, true);
				if(polygonFeaturesForAllHoles!= null && !polygonFeaturesForAllHoles.isEmpty() && holeNumber < polygonFeaturesForAllHoles.size()) {
					polygonFeatures = polygonFeaturesForAllHoles.get(holeNumber);
				}
			}
		}else{
			if(polygonFeaturesForAllHolesNotActiveRound== null || polygonFeaturesForAllHolesNotActiveRound.isEmpty()
					|| polygonFeaturesForAllHolesNotActiveRound.get(0).isEmpty() || !polygonFeaturesForAllHolesNotActiveRound.get(0).get(0).getGolfCourseUID().equalsIgnoreCase(frontCourseUID) || holeNumber>= polygonFeaturesForAllHolesNotActiveRound.size()){
				reloadData=true;
			}else{
				polygonFeatures =  polygonFeaturesForAllHolesNotActiveRound.get(holeNumber);
			}
			if(polygonFeatures == null && reloadData){
				//Make sure to load data that is not in the memory
				List<List<Feature>> polygonFeaturesForAllHoles = getPolygonFeaturesForAllHoles(context, frontCourseUID, backCourseUID, false);
				if(polygonFeaturesForAllHoles!= null && !polygonFeaturesForAllHoles.isEmpty() && holeNumber < polygonFeaturesForAllHoles.size()) {
					polygonFeatures = polygonFeaturesForAllHoles.get(holeNumber);
				}
			}
		}
		// An empty feature list for the hole is treated as unusable data: the round's cache is
		// dropped so the next call re-reads from disk.
		if(polygonFeatures !=null) {
			if (!polygonFeatures.isEmpty()) {
				return polygonFeatures;
			} else {
				if (isActiveRound) {
					if (polygonFeaturesForAllHolesActiveRound != null) {
						polygonFeaturesForAllHolesActiveRound.clear();
						polygonFeaturesForAllHolesActiveRound = null;
					}
				} else if (polygonFeaturesForAllHolesNotActiveRound != null) {
					polygonFeaturesForAllHolesNotActiveRound.clear();
					polygonFeaturesForAllHolesNotActiveRound = null;
				}
			}
		}
		return null;
	}

	/**
	 * Parses the JSON with Gson into PolygonDataObject and returns one feature list per hole, in
	 * the order the holes appear in the JSON.
	 */
	private List<List<Feature>> processFeaturesForAllHoles(String strData) {
		List<List<Feature>> polygonFeaturesForAllHoles = new ArrayList<List<Feature>>();
		Gson gson = new Gson();

		PolygonDataObject polygonJsonObj = gson.fromJson(strData, PolygonDataObject.class);
		List<Hole> holes = polygonJsonObj.getHoles();
		for(int i=0; i<holes.size(); i++) {
			List<Feature> polygonFeatures = holes.get(i).getFeatures();
			polygonFeaturesForAllHoles.add(polygonFeatures);
		}
		return polygonFeaturesForAllHoles;
	}


	// Check to see a point is inside the bounding box of a polygon
	public boolean isPointInsidePolygonBoundingBox(PointD point, Feature polygonFeature) {
		// Tests against the axis-aligned rectangle spanned by the feature's min and max latitude
		// and longitude. This is a cheaper pre-check than testing every polygon vertex.
		boolean result = false;

		double min_lat = polygonFeature.getMinLat();
		double max_lat = polygonFeature.getMaxLat();
		double min_lon = polygonFeature.getMinLon();
		double max_lon = polygonFeature.getMaxLon();

		PointD polyPoints[] = new PointD[4];
		polyPoints[0]  = new PointD(min_lat, min_lon);
		polyPoints[1]  = new PointD(max_lat, min_lon);
		polyPoints[2]  = new PointD(max_lat, max_lon);
		polyPoints[3]  = new PointD(min_lat, max_lon);

		// Even-odd ray casting: j trails i, so every edge including the closing last-to-first edge
		// is visited once. Each edge crossed by a ray from the point flips result. Example with
		// corners (0,0),(1,0),(1,1),(0,1) and point (0.5,0.5): only the edge at x=1 crosses, so
		// the result is true. A point at x=1.5 crosses none and gives false.
		for (int i = 0, j = polyPoints.length - 1; i < polyPoints.length; j = i++) {
			// The first condition means the edge straddles point.y, which also keeps the division
			// from ever dividing by zero.
			if ((polyPoints[i].y > point.y) != (polyPoints[j].y > point.y) &&
					(point.x < ((polyPoints[j].x - polyPoints[i].x) * (point.y - polyPoints[i].y)) / (polyPoints[j].y - polyPoints[i].y) + polyPoints[i].x)) {
				result = !result;
			}
		}
		return result;
	}

	/**
	 * Returns false for a null feature. A vertex list with no points also yields false, because
	 * the crossing loop never runs.
	 */
	public boolean isPointInsidePolygon(PointD point, Feature polygonFeature) {

		if(polygonFeature!=null){
			boolean result = false;

			List<Point> polyPointsList = null;

			// Teeboxes are tested against their expanded outline, so a point just outside the
			// drawn tee still counts as inside.
			if(polygonFeature.getFeatureType().equalsIgnoreCase(TEEBOX)){
				polyPointsList = polygonFeature.getExpandedTeeboxPolygonPoints();
			}else {
				polyPointsList = polygonFeature.getPoints();
			}

			// Vertices are built in the same latitude-then-longitude order as the incoming point,
			// which keeps both in one coordinate frame.
			PointD polyPoints[] = new PointD[polyPointsList.size()];

			for(int i=0; i<polyPointsList.size(); i++){
				CoordD coord = new CoordD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
				polyPoints[i]  = new PointD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
			}

			// Same even-odd crossing test as the bounding-box check, applied here to the real
			// vertex list.
			for (int i = 0, j = polyPoints.length - 1; i < polyPoints.length; j = i++) {
				if ((polyPoints[i].y > point.y) != (polyPoints[j].y > point.y) &&
						(point.x < ((polyPoints[j].x - polyPoints[i].x) * (point.y - polyPoints[i].y)) / (polyPoints[j].y - polyPoints[i].y) + polyPoints[i].x)) {
					result = !result;
				}
			}
			return result;
		}
		return false;
	}

	/**
	 * Same crossing test over a plain CoordD vertex list. A null point returns false without
	 * testing.
	 */
	public boolean isPointInsideGreenOctagon(PointD point, List<CoordD> polyPointsList) {
		boolean result = false;

		PointD polyPoints[] = new PointD[polyPointsList.size()];

		for(int i=0; i<polyPointsList.size(); i++){
			CoordD coord = new CoordD(polyPointsList.get(i).latitude, polyPointsList.get(i).longitude);
			polyPoints[i]  = new PointD(polyPointsList.get(i).latitude, polyPointsList.get(i).longitude);
		}
		if(point!=null) {
			for (int i = 0, j = polyPoints.length - 1; i < polyPoints.length; j = i++) {
				if ((polyPoints[i].y > point.y) != (polyPoints[j].y > point.y) &&
						(point.x < ((polyPoints[j].x - polyPoints[i].x) * (point.y - polyPoints[i].y)) / (polyPoints[j].y - polyPoints[i].y) + polyPoints[i].x)) {
					result = !result;
				}
			}
		}
		return result;
	}

	public boolean isPointInsideExpandedGreenPolygon(PointD point, Feature polygonFeature) {
		boolean result = false;

		// Uses the precomputed expanded green outline held by the feature, not its raw points.
		List<Point> polyPointsList = polygonFeature.getExpandedGreenPolygonPoints();
		PointD polyPoints[] = new PointD[polyPointsList.size()];

		for(int i=0; i<polyPointsList.size(); i++){
			CoordD coord = new CoordD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
			polyPoints[i]  = new PointD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
		}

		for (int i = 0, j = polyPoints.length - 1; i < polyPoints.length; j = i++) {
			if ((polyPoints[i].y > point.y) != (polyPoints[j].y > point.y) &&
					(point.x < ((polyPoints[j].x - polyPoints[i].x) * (point.y - polyPoints[i].y)) / (polyPoints[j].y - polyPoints[i].y) + polyPoints[i].x)) {
				result = !result;
			}
		}
		return result;
	}

	/**
	 * Same test against the feature's expanded teebox outline.
	 */
	public boolean isPointInsideExpandedTeeboxPolygon(PointD point, Feature polygonFeature) {
		boolean result = false;

		List<Point> polyPointsList = polygonFeature.getExpandedTeeboxPolygonPoints();
		PointD polyPoints[] = new PointD[polyPointsList.size()];

		for(int i=0; i<polyPointsList.size(); i++){
			CoordD coord = new CoordD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
			polyPoints[i]  = new PointD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
		}

		for (int i = 0, j = polyPoints.length - 1; i < polyPoints.length; j = i++) {
			if ((polyPoints[i].y > point.y) != (polyPoints[j].y > point.y) &&
					(point.x < ((polyPoints[j].x - polyPoints[i].x) * (point.y - polyPoints[i].y)) / (polyPoints[j].y - polyPoints[i].y) + polyPoints[i].x)) {
				result = !result;
			}
		}
		return result;
	}

	/**
	 * Only when the point is inside both the JSON polygon and the other boundary (isPointInsideCG)
	 * is featureType mapped to a localized label. Fairway, green, bunker and teebox map to their
	 * own labels, Hole maps to rough, and any other type stays UNKNOWN. Outside both gives the
	 * recovery label. Inside exactly one also gives UNKNOWN.
	 */
	public String getLieTypeFromFeatureType(Context context, String featureType, boolean isPointInsideJson, boolean isPointInsideCG) {
		String lieType = UNKNOWN;

		if(isPointInsideJson && isPointInsideCG && featureType!=null){
			// In play
			// Check all locations and display lie type from priority list
			if(featureType.equalsIgnoreCase(FAIRWAY)){
				lieType = context.getString(R.string.lie_fairway);
			}else if(featureType.equalsIgnoreCase(GREEN)){
				lieType = context.getString(R.string.lie_green);
			}else if(featureType.equalsIgnoreCase(BUNKER)){
				lieType = context.getString(R.string.lie_sand);
			}else if(featureType.equalsIgnoreCase(TEEBOX)){
				lieType = context.getString(R.string.lie_tee);
			}else if(featureType.equalsIgnoreCase(HOLE)){
				lieType = context.getString(R.string.lie_rough);
			}
		}else if(!isPointInsideJson && !isPointInsideCG){
			// Out of play
			lieType = context.getString(R.string.lie_recovery);
		}

		return lieType;
	}

	// Determine the lie type for a point from the polygon features of a hole, waiting at most one second
	public String getLieTypeFromShotPosition(final Context context, final List<Feature> features, final PointD point) {

		// Blocks the calling thread for at most one second while a background task classifies the
		// point. Timeout, interruption or a task exception all give UNKNOWN. Null or empty
		// features skip the task and also give UNKNOWN.
		LogUtility.d(TAG, "getLieTypeFromShotPosition called");
		String lie = UNKNOWN;

		if(features!=null && features.size() > 0) {

			// The one-second bound comes from Future.get below. Shutdown does not interrupt a task
			// that has timed out, so that task may keep running until it finishes.
			ExecutorService lieExecutor = Executors.newSingleThreadExecutor();
			Future<String> result = lieExecutor.submit(() -> {
				boolean isPointInsidePolygon = false;
				boolean isPointInsideFairwayPolygon = false;
				boolean isPointInsideHolePolygon = false;

				String lieType = null;
				int polygonIndex = -1;

				// If no feature passes the filter below, lieType stays null, and the method then
				// returns null instead of UNKNOWN.
				for (int i = 0; i < features.size(); i++) {
					final Feature feature = features.get(i);
					polygonIndex++;

					// Only Polygon-class features of type hole, fairway, teebox, bunker or green
					// take part; all others are skipped.
					if (feature.getFeatureClass().equalsIgnoreCase(POLYGON)
							&& (feature.getFeatureType().equalsIgnoreCase(HOLE) || feature.getFeatureType().equalsIgnoreCase(FAIRWAY)
							|| feature.getFeatureType().equalsIgnoreCase(TEEBOX) || feature.getFeatureType().equalsIgnoreCase(BUNKER)
							|| feature.getFeatureType().equalsIgnoreCase(GREEN))) {

						LogUtility.d(TAG, "Check if point inside of Teebox or Bunker or Green box");
						// Teebox, bunker and green are tested with the full polygon, and the first
						// hit returns at once. These therefore outrank any earlier fairway or
						// rough result. For example, features [Fairway, Green] with the point in
						// both set fairway on the first pass, then return the green label on the
						// second.
						if (feature.getFeatureClass().equalsIgnoreCase(POLYGON)
								&& !feature.getFeatureType().equalsIgnoreCase(HOLE)
								&& !feature.getFeatureType().equalsIgnoreCase(FAIRWAY)) {
							LogUtility.d(TAG, "Check if point inside Bounding box of the " + feature.getFeatureType());

							isPointInsidePolygon = isPointInsidePolygon(point, feature);
							if (isPointInsidePolygon) {

								LogUtility.d(TAG, "isPointInsidePolygon: " + isPointInsidePolygon + " polygonIndex: " + polygonIndex + " polygon type: " + feature.getFeatureType());
								return getLieTypeFromFeatureType(context, feature.getFeatureType(), true, true);
							}
						}

						LogUtility.d(TAG, "Check if point inside of Fairway box");
						// Fairway and hole results latch once true, so later features of the same
						// type are not tested again. The cheap bounding-box check gates the full
						// polygon test.
						if (!isPointInsideFairwayPolygon
								&& (feature.getFeatureClass().equalsIgnoreCase(POLYGON) && feature.getFeatureType().equalsIgnoreCase(FAIRWAY))) {
							LogUtility.d(TAG, "Check if point inside Bounding Fairway box");
							boolean isPointInsideBoundingFairwayPolygon = isPointInsidePolygonBoundingBox(point, feature);
							LogUtility.d(TAG, "isPointInsideBoundingFairwayPolygon: " + isPointInsideBoundingFairwayPolygon + " polygonIndex: " + polygonIndex);

							// If point inside bounding box
							if (isPointInsideBoundingFairwayPolygon) {
								isPointInsideFairwayPolygon = isPointInsidePolygon(point, feature);
							}
						}

						LogUtility.d(TAG, "Check if point inside of Hole box");
						if (!isPointInsideHolePolygon
								&& (feature.getFeatureClass().equalsIgnoreCase(POLYGON) && feature.getFeatureType().equalsIgnoreCase(HOLE))) {
							LogUtility.d(TAG, "Check if point inside Bounding Hole box");
							boolean isPointInsideBoundingHolePolygon = isPointInsidePolygonBoundingBox(point, feature);
							LogUtility.d(TAG, "isPointInsideBoundingHolePolygon: " + isPointInsideBoundingHolePolygon + " polygonIndex: " + polygonIndex);

							// If point inside bounding box
							if (isPointInsideBoundingHolePolygon) {
								isPointInsideHolePolygon = isPointInsidePolygon(point, feature);
							}
						}

						// Recomputed after every considered feature, with the priority fairway,
						// then rough for the hole outline, then recovery when in neither.
						// isPointInsidePolygon is only true on a path that has already returned,
						// so the last branch depends on the fairway and hole flags alone.
						if (isPointInsideFairwayPolygon) {
							lieType = getLieTypeFromFeatureType(context,FAIRWAY, true, true);
						} else if (isPointInsideHolePolygon && !isPointInsideFairwayPolygon) {
							lieType = getLieTypeFromFeatureType(context,HOLE, true, true);
						} else if (!isPointInsideFairwayPolygon && !isPointInsideHolePolygon && !isPointInsidePolygon) {
							LogUtility.d(TAG, "Point not inside of any box");
							lieType = getLieTypeFromFeatureType(context,null, false, false);
						}
					}
				}
				LogUtility.d(TAG, "LIE TYPE 1: " + lieType);
				return lieType;
			});
			try {
				// A null result from the task passes straight through as the returned lie.
				lie = result.get(1, TimeUnit.SECONDS);
			} catch (ExecutionException e) {
				e.printStackTrace();
				lie = UNKNOWN;
			} catch (InterruptedException e) {
				e.printStackTrace();
				lie = UNKNOWN;
			} catch (TimeoutException e) {
				e.printStackTrace();
				lie = UNKNOWN;
			} finally {
				lieExecutor.shutdown();
			}
		}
		LogUtility.d(TAG, "LIE TYPE 2: " + lie);
		return lie;
	}

	/**
	 * Returns an empty list unless the feature is a Polygon of type Green. The centre used is the
	 * midpoint of the bounding box, not the vertex average.
	 */
	public List<Point> buildExpandedGreenPolygon(Feature polygonFeature) {
		List<Point> expandedGreenPolygonPoints = new ArrayList<Point>();

		if(polygonFeature.getFeatureClass().equalsIgnoreCase(POLYGON) && polygonFeature.getFeatureType().equalsIgnoreCase(GREEN)){

			double lat_diff = Math.abs(polygonFeature.getMaxLat() - polygonFeature.getMinLat());
			double mid_lat = polygonFeature.getMinLat() + (lat_diff/2);

			double lon_diff = Math.abs(polygonFeature.getMaxLon() - polygonFeature.getMinLon());
			double mid_lon = polygonFeature.getMinLon() + (lon_diff/2);

			CoordD midPointCoord = new CoordD(mid_lat, mid_lon);

			List<Point> polyPointsList = polygonFeature.getPoints();

			for(int i=0; i<polyPointsList.size(); i++){

				CoordD coord = new CoordD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
				// Euclidean distance in raw degrees from the centre to this vertex, treating
				// latitude and longitude as equal units.
				double magnitude = Math.sqrt(Math.pow((coord.latitude - midPointCoord.latitude),2) + Math.pow((coord.longitude - midPointCoord.longitude),2));

				double magnitudePlusLength = magnitude + (0.0002);
				// The vertex moves outward along its own direction by magnitude plus 0.0002,
				// ending up 2*magnitude+0.0002 from the centre. Example: a vertex 0.0001 north of
				// the centre moves to 0.0004 north of it.
				double newlat = coord.latitude + ((coord.latitude - midPointCoord.latitude)/ magnitude)* magnitudePlusLength;
				double newLon = coord.longitude + ((coord.longitude - midPointCoord.longitude) / magnitude)* magnitudePlusLength;

				Point newPoint = new Point(newlat, newLon, 0);
				expandedGreenPolygonPoints.add(newPoint);
			}
		}
		return expandedGreenPolygonPoints;
	}

	/**
	 * Returns an empty list unless the feature is a Polygon of type Teebox. It uses the same
	 * bounding-box centre and outward push as the green version, with a much smaller added length.
	 */
	public List<Point> buildExpandedTeeboxPolygon(Feature polygonFeature) {

		List<Point> expandedTeeboxPolygonPoints = new ArrayList<Point>();

		if(polygonFeature.getFeatureClass().equalsIgnoreCase(POLYGON) && polygonFeature.getFeatureType().equalsIgnoreCase(TEEBOX)){

			double lat_diff = Math.abs(polygonFeature.getMaxLat() - polygonFeature.getMinLat());
			double mid_lat = polygonFeature.getMinLat() + (lat_diff/2);

			double lon_diff = Math.abs(polygonFeature.getMaxLon() - polygonFeature.getMinLon());
			double mid_lon = polygonFeature.getMinLon() + (lon_diff/2);

			CoordD midPointCoord = new CoordD(mid_lat, mid_lon);

			// Build expanded Polygon
			// - each point is pushed outward from the midpoint along its direction vector

			List<Point> polyPointsList = polygonFeature.getPoints();

			for(int i=0; i<polyPointsList.size(); i++){

				CoordD coord = new CoordD(polyPointsList.get(i).getLatitude(), polyPointsList.get(i).getLongitude());
				double magnitude = Math.sqrt(Math.pow((coord.latitude - midPointCoord.latitude),2) + Math.pow((coord.longitude - midPointCoord.longitude),2));

				// Each vertex ends up 2*magnitude+0.000003 from the centre. Example: a vertex
				// 0.00001 east of the centre moves to 0.000023 east.
				double magnitudePlusLength = magnitude + (0.000003);
				double newlat = coord.latitude + ((coord.latitude - midPointCoord.latitude)/ magnitude)* magnitudePlusLength;
				double newLon = coord.longitude + ((coord.longitude - midPointCoord.longitude) / magnitude)* magnitudePlusLength;

				Point newPoint = new Point(newlat, newLon, 0);
				expandedTeeboxPolygonPoints.add(newPoint);
			}


		}
		return expandedTeeboxPolygonPoints;
	}


	/**
	 * Returns null when features is null or holds no green polygon. When several greens exist, the
	 * last one in the list decides the shot type.
	 */
	public String getShotTypeFromShotPosition(Context context, int shotNumber, List<Feature> features, PointD point, boolean isPointInPlay) {

		String shotType = null;

		if(features!=null){

			for (int i = 0; i < features.size(); i++) {
				final Feature feature = features.get(i);

				if (feature.getFeatureClass().equalsIgnoreCase(POLYGON)
						&& feature.getFeatureType().equalsIgnoreCase(GREEN)) {

					// The expanded green outline marks "near the green" and the raw outline marks
					// "on the green". They are passed to getShotType in that order, matching its
					// isShotPositionNearGreen and isPointInsideHole parameters.
					boolean isPointInsideExpandedGreenPolygon = isPointInsideExpandedGreenPolygon(point, feature);
					boolean isPointInsidePolygon = isPointInsidePolygon(point, feature);
					shotType = getShotType(context, shotNumber, isPointInsidePolygon, isPointInsideExpandedGreenPolygon, isPointInPlay);
				}
			}
		}
		return shotType;
	}

	/**
	 * Uses the first green polygon in the list. If none exists, the null feature makes
	 * isPointInsidePolygon return false.
	 */
	public boolean isUserInsideGreen(Context context, final List<Feature> features, final CoordD coord){
		Feature gFeature = null;

		for (int i = 0; i < features.size(); i++) {
			Feature feature = features.get(i);
			if (feature.getFeatureClass().equalsIgnoreCase(POLYGON)
					&& feature.getFeatureType().equalsIgnoreCase(GREEN)){
				gFeature = feature;
				break;
			}
		}
		// The coordinate is turned into a PointD in latitude-then-longitude order, the same order
		// used for the polygon vertices.
		return isPointInsidePolygon(new PointD(coord.latitude, coord.longitude), gFeature);
	}

	/**
	 * Maps a shot to a category. Shot 1 uses only isPointInPlay: in play gives APPROACH_THE_GREEN,
	 * out of play gives OFF_THE_TEE. For later shots the default is APPROACH_THE_GREEN, near the
	 * green gives AROUND_THE_GREEN, and inside the green gives ON_THE_GREEN. For example, shot 3
	 * inside both outlines gives ON_THE_GREEN.
	 */
	public String getShotType(Context context, int shotNumber, boolean isPointInsideHole, boolean isShotPositionNearGreen, boolean isPointInPlay){
		String shotType = APPROACH_THE_GREEN;

		if(shotNumber==1){
			// If point is in play then shotType defaults to approach the green
			// If shot is out of play then set shotType to OFF_THE_TEE
			shotType = isPointInPlay ? shotType : OFF_THE_TEE;
		}else{
			if(isShotPositionNearGreen){
				shotType = AROUND_THE_GREEN;
			}

			// Checked after the near-green test so that being on the green overrides being around
			// it.
			if(isPointInsideHole){
				shotType = ON_THE_GREEN;
			}
		}
		return shotType;
	}
}
