/*
 * Moves the state of a golf round from the phone to a paired watch through the Wearable data
 * layer. The static helpers put a request into an Intent, as an action plus extras, and queue it
 * as JobIntentService work. onHandleWork runs each item on a worker thread. It first checks the
 * connection, which can block, then picks a branch by action. That branch either builds a data
 * item from providers, DAOs and preferences, or forwards bytes the caller already serialized. The
 * client built in onCreate and the mWearConnected flag are the state these items share, and
 * loadRound queues more work of its own.
 */
package com.dalnotia.golfshot2.wearable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.utility.ClubUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstHapticSettings;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelAvailabilityCheck;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstSettings;
import com.dalnotia.golfshot2.common.wearable.dataitems.AutoShotTrackingStatusRequest;
import com.dalnotia.golfshot2.common.wearable.dataitems.Club;
import com.dalnotia.golfshot2.common.wearable.dataitems.ClubSet;
import com.dalnotia.golfshot2.common.wearable.dataitems.Course;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentHole;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentModelFileSizeRequest;
import com.dalnotia.golfshot2.common.wearable.dataitems.DataItemFactory;
import com.dalnotia.golfshot2.common.wearable.dataitems.GolfshotDataItem;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hazard;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hole;
import com.dalnotia.golfshot2.common.wearable.dataitems.HoleImage;
import com.dalnotia.golfshot2.common.wearable.dataitems.IsSecondLoopSync;
import com.dalnotia.golfshot2.common.wearable.dataitems.MobileAutoShotTrackingStatusEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.PinLocation;
import com.dalnotia.golfshot2.common.wearable.dataitems.PinLocationData;
import com.dalnotia.golfshot2.common.wearable.dataitems.Round;
import com.dalnotia.golfshot2.common.wearable.dataitems.RoundEndData;
import com.dalnotia.golfshot2.common.wearable.dataitems.Score;
import com.dalnotia.golfshot2.common.wearable.dataitems.Scores;
import com.dalnotia.golfshot2.common.wearable.dataitems.Segment;
import com.dalnotia.golfshot2.common.wearable.dataitems.SenderUtils;
import com.dalnotia.golfshot2.common.wearable.dataitems.Settings;
import com.dalnotia.golfshot2.common.wearable.dataitems.Shot;
import com.dalnotia.golfshot2.common.wearable.dataitems.TrackedShots;
import com.dalnotia.golfshot2.common.wearable.dataitems.UseWatchGpsSetting;
import com.dalnotia.golfshot2.common.wearable.dataitems.UserLayup;
import com.dalnotia.golfshot2.common.wearable.dataitems.UserLayups;
import com.dalnotia.golfshot2.common.wearable.dataitems.WearableGpsEvent;
import com.dalnotia.golfshot2.common.wearable.messages.MessageFactory;
import com.dalnotia.golfshot2.common.wearable.messages.MessageTypeUtils;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.CourseLayups;
import com.dalnotia.golfshot2.provider.Hazards;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.settings.GpsUpdateFrequencyUtils;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.utils.FileUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.WearableDeviceLogProcessor;
import com.dalnotia.golfshot2.web.core.requests.WearableDeviceLogRequest;
import com.dalnotia.golfshot2.web.core.responses.WearableDeviceLogResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper intent service to send GolfshotDataItems to the wearable api.
 */
public class WearableDataService extends JobIntentService implements
		DataApi.DataListener,
		MessageApi.MessageListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Log tag shared by every debug and error line in this service.
	 */
	private static final String TAG = WearableDataService.class.getSimpleName();
	/**
	 * JobIntentService needs the same job id for all work queued for one service class, so every
	 * enqueue here passes this value. Another service that used this number would clash with it.
	 */
	private static final int JOB_ID = 1018;

	/**
	 * Built in onCreate. The blocking node, connect and put calls use it. deleteDataItem uses a
	 * DataClient instead and does not touch this field.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Action values are only compared, with StringUtils.equals, against these same constants. A
	 * value may therefore differ from its constant's name, as ACTION_SEND_HOLE_IMAGE and
	 * ACTION_LOAD_ROUND do. Every value must stay distinct, or onHandleWork would send two actions
	 * to whichever branch comes first.
	 */
	private static final String ACTION_SEND_CURRENT_TIME = "ACTION_SEND_CURRENT_TIME";

	private static final String ACTION_SEND_HOLE_IMAGE = "ACTION_SEND_HOLE_INFO";
	private static final String ACTION_DELETE_HOLE_IMAGE = "ACTION_DELETE_HOLE_IMAGE";
	private static final String ACTION_DELETE_HOLE_IMAGE_REQUEST = "ACTION_DELETE_HOLE_IMAGE_REQUEST";

	private static final String ACTION_SEND_ROUND = "ACTION_SEND_ROUND";
	private static final String ACTION_DELETE_ROUND = "ACTION_DELETE_ROUND";

	private static final String ACTION_SEND_CURRENT_HOLE = "ACTION_SEND_CURRENT_HOLE";
	private static final String ACTION_DELETE_CURRENT_HOLE = "ACTION_DELETE_CURRENT_HOLE";

	private static final String ACTION_UPDATE_SETTINGS = "ACTION_UPDATE_SETTINGS";
	private static final String ACTION_DELETE_SETTINGS = "ACTION_DELETE_SETTINGS";

	private static final String ACTION_UPDATE_SCORES = "ACTION_SEND_SCORES";
	private static final String ACTION_DELETE_SCORES = "ACTION_DELETE_SCORES";

	private static final String ACTION_UPDATE_TRACKED_SHOTS = "ACTION_UPDATE_TRACKED_SHOTS";
	private static final String ACTION_DELETE_TRACKED_SHOTS = "ACTION_DELETE_TRACKED_SHOTS";

	private static final String ACTION_SYNC_PIN_LOCATIONS = "ACTION_SYNC_PIN_LOCATIONS";
	private static final String ACTION_SYNC_PIN_LOCATIONS_FOR_ALL_HOLES = "ACTION_SYNC_PIN_LOCATIONS_FOR_ALL_HOLES";

	private static final String ACTION_UPDATE_CLUBS = "ACTION_UPDATE_CLUBS";
	private static final String ACTION_DELETE_CLUBS = "ACTION_DELETE_CLUBS";

	private static final String ACTION_SEND_GPS_INFO = "ACTION_SEND_GPS_INFO";
	private static final String ACTION_STOP_BACKUP_GPS_SERVICE = "ACTION_STOP_BACKUP_GPS_SERVICE";

	private static final String ACTION_DELETE_ALL = "ACTION_DELETE_ALL";

	/**
	 * Shared by loadRound and reloadRound; the worker ignores it when ActiveRound reports no
	 * round.
	 */
	private static final String ACTION_LOAD_ROUND = "ACTION_RELOAD";

	private static final String ACTION_IS_SEND_SECOND_SCORING_LOOP = "ACTION_IS_SEND_SECOND_SCORING_LOOP";

	private static final String ACTION_SEND_AST_ENABLE = "ACTION_SEND_AST_ENABLE";
	private static final String ACTION_CHECK_IF_MODEL_PRESENT = "ACTION_CHECK_IF_MODEL_PRESENT";
	private static final String ACTION_GET_CURRENT_MODEL_SIZE = "ACTION_GET_CURRENT_MODEL_SIZE";

	private static final String ACTION_SEND_ROUND_END_DATA = "ACTION_SEND_ROUND_END_DATA";

	private static final String ACTION_SEND_MOBILE_AST_STATUS_EVENT = "ACTION_SEND_MOBILE_AST_STATUS_EVENT";

	private static final String ACTION_SEND_TRACKING_START_LOCATION_MSG = "ACTION_SEND_TRACKING_START_LOCATION_MSG";

	private static final String ACTION_SEND_AST_HAPTIC_ENABLE = "ACTION_SEND_AST_HAPTIC_ENABLE";

	private static final String ACTION_RELOAD_TAG_HEUER = "ACTION_RELOAD_TAG_HEUER";
	private static final String ACTION_DELETE_TAG_HEUER = "ACTION_DELETE_TAG_HEUER";

	private static final String ACTION_SEND_USE_WATCH_GPS_SETTING = "ACTION_SEND_USE_WATCH_GPS_SETTING";
	private static final String ACTION_SEND_AST_STATUS_REQUEST_EVENT = "ACTION_SEND_AST_STATUS_REQUEST_EVENT";
	private static final String ACTION_DELETE_CUSTOM_LAYUPS = "ACTION_DELETE_CUSTOM_LAYUPS";
	private static final String ACTION_UPDATE_CUSTOM_LAYUPS = "ACTION_UPDATE_CUSTOM_LAYUPS";

	/**
	 * EXTRA_DATA carries a different type per action. It holds a byte array for items serialized
	 * by the caller, a String round or group id for scores, tracking and round end, and a boolean
	 * for the flag actions. Readers must use the matching getter.
	 */
	private static final String EXTRA_COURSE_ID = "course_id";
	private static final String EXTRA_HOLE_NUMBER = "hole_number";
	private static final String EXTRA_HOLE_FILE_NAME = "hole_file";
	private static final String EXTRA_DATA = "extra_data";
	private static final String EXTRA_LATITUDE = "latitude";
	private static final String EXTRA_LONGITUDE = "longitude";
	private static final String EXTRA_SENDER = "sender";
	private static final String EXTRA_JSON_DATA = "json_data";


	/**
	 * Event and property names handed to Tracker the first time a round starts with a watch
	 * reachable.
	 */
	private static final String WEARABLE_ROUND_STARTED = "Wearable Round Started";
	private static final String WEARABLE_SYSTEM_NAME = "Wearable System Name";
	private static final String WEAR_OS_CONNECTED = "Wear OS Connected";

	/**
	 * Set to true by checkForWearConnection once a connected node is seen. Nothing in this class
	 * sets it back to false. The put branches in onHandleWork test it before sending.
	 */
	private boolean mWearConnected = false;
	private boolean mBatteryUsageRestricted;

	/**
	 * Blocks until the node API answers, so it must run off the main thread, as it does inside
	 * onHandleWork. A null result or an empty node list leaves the flag unchanged.
	 */
	private void checkForWearConnection() {
		NodeApi.GetConnectedNodesResult result =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

		if (result != null && result.getNodes().size() > 0) {
			LogUtility.d(TAG, "Wear OS device connected.");
			mWearConnected = true;
		}
	}

	/**
	 * Returns whether a watch is known to be reachable. A client that is already connected goes
	 * straight to the node check. Otherwise it blocks for up to 5 seconds trying to connect and
	 * returns false if that fails. Each queued item can therefore wait up to 5 seconds before
	 * onHandleWork gives up on it.
	 */
	private boolean connect() {
		LogUtility.d(TAG, "Checking for Wearable connection...");
		boolean wearConnected = false;
		if (mGoogleApiClient.isConnected()) {
			checkForWearConnection();
			return mWearConnected;
		}
		if (mGoogleApiClient.blockingConnect(5, TimeUnit.SECONDS).isSuccess()) {
			checkForWearConnection();
			return mWearConnected;
		}
		return wearConnected;
	}

	/**
	 * The entry point every static helper uses. JobIntentService hands the queued intents to
	 * onHandleWork one at a time, in the order they were queued.
	 */
	public static void enqueueWork(Context context, Intent intent) {
		JobIntentService.enqueueWork(context, WearableDataService.class, JOB_ID, intent);
	}

	/**
	 * Serializes the round here on the caller's thread. The worker then only publishes those bytes
	 * under the round path. A Gson JSON copy rides along in EXTRA_JSON_DATA.
	 */
	public static void sendRoundInfo(Context context, Round round) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_SEND_ROUND);
		service.putExtra(EXTRA_DATA, round.serialize());
		Gson gson = new Gson();
		service.putExtra(EXTRA_JSON_DATA, gson.toJson(round));
		enqueueWork(context, service);
	}

	/**
	 * Packs the time as an 8-byte long in ByteBuffer's default big-endian order. The worker
	 * publishes those 8 bytes unchanged under current_time.
	 */
	public static void sendCurrentTime(Context context) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_SEND_CURRENT_TIME);
		service.putExtra(EXTRA_DATA, ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array());
		Gson gson = new Gson();
		service.putExtra(EXTRA_JSON_DATA, gson.toJson(Long.valueOf(System.currentTimeMillis())));
		enqueueWork(context, service);
	}

	/**
	 * Queues the seven deletes from endRound ahead of the load action. Because the queue is
	 * handled serially, the old round's items are removed before loadRound builds and queues the
	 * new ones.
	 */
	public static void reloadRound(Context context) {
		endRound(context);
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_LOAD_ROUND);
		enqueueWork(context, service);
	}

	/**
	 * Reads the data items again, which takes the watch's TAG Heuer flag.
	 */
	public static void updateTagHeuer(Context context) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_RELOAD_TAG_HEUER);
		enqueueWork(context, service);
	}

	/**
	 * The worker clears the local preference first and then deletes the matching data item.
	 */
	public static void deleteTagHeuer(Context context) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_DELETE_TAG_HEUER);
		enqueueWork(context, service);
	}

	/**
	 * Carries no payload; the worker builds the whole round from ActiveRound when the item runs.
	 */
	public static void loadRound(Context context) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_LOAD_ROUND);
		enqueueWork(context, service);
	}

	/**
	 * Queues seven deletes in a fixed order: current hole, settings, custom layups, clubs, tracked
	 * shots, scores and, last of all, the round itself. Each is a separate work item, so each
	 * repeats the connection check.
	 */
	public static void endRound(Context context) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_DELETE_CURRENT_HOLE);
		enqueueWork(context, service);

		service.setAction(ACTION_DELETE_SETTINGS);
		enqueueWork(context, service);

		service.setAction(ACTION_DELETE_CUSTOM_LAYUPS);
		enqueueWork(context, service);

		service.setAction(ACTION_DELETE_CLUBS);
		enqueueWork(context, service);

		service.setAction(ACTION_DELETE_TRACKED_SHOTS);
		enqueueWork(context, service);

		service.setAction(ACTION_DELETE_SCORES);
		enqueueWork(context, service);

		service.setAction(ACTION_DELETE_ROUND);
		enqueueWork(context, service);
	}

	/**
	 * The image file is not read here. Only its name goes in the extras, and the worker opens the
	 * cached file and attaches it as an asset. Course id and hole number go separately because the
	 * worker builds the data path from them.
	 */
	public static void sendHoleImage(Context context, String courseId, int holeNumber, double topLatitude, double topLongitude,
									 double bottomLatitude, double bottomLongitude, String holeFileName) {
		GolfshotDataItem dataItem = new HoleImage(courseId, holeNumber, topLatitude, topLongitude, bottomLatitude, bottomLongitude, holeFileName);

		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_SEND_HOLE_IMAGE);
		service.putExtra(EXTRA_DATA, dataItem.serialize());
		service.putExtra(EXTRA_COURSE_ID, courseId);
		service.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
		service.putExtra(EXTRA_HOLE_FILE_NAME, holeFileName);
		enqueueWork(context, service);
	}

	/**
	 * Update the settings data item.
	 */
	public static void updateSettings(Context context) {
		// Carries no payload. The worker reads the preferences when it runs, so the watch gets the
		// values current at processing time, not at enqueue time.
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_UPDATE_SETTINGS);
		enqueueWork(context, service);
	}

	/**
	 * Update the scores data item.
	 */
	public static void updateScores(Context context, String roundId) {
		// Only the round id travels. The worker queries that round's hole rows when the item runs.
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_UPDATE_SCORES);
		service.putExtra(EXTRA_DATA, roundId);
		enqueueWork(context, service);
	}

	/**
	 * Update the tracking data item.
	 */
	public static void updateTracking(Context context, String roundId) {
		// Only the round id travels. createTrackedShots loads every shot row for it when the item
		// runs.
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_UPDATE_TRACKED_SHOTS);
		service.putExtra(EXTRA_DATA, roundId);
		enqueueWork(context, service);
	}

	/**
	 * Update the club set data item.
	 */
	public static void updateClubSet(Context context) {
		// The club set, including the per-club swing averages, is rebuilt from providers when the
		// item runs.
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_UPDATE_CLUBS);
		enqueueWork(context, service);
	}

	/**
	 * Update the custom layups data item.
	 */
	public static void updateCustomLayups(Context context) {
		// Layups are read from the user layups provider when the item runs.
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_UPDATE_CUSTOM_LAYUPS);
		enqueueWork(context, service);
	}

	/**
	 * The worker loads at most one pin, for this course and hole, and publishes it under
	 * sync_pin_location.
	 */
	public static void syncPinLocations(Context context, String courseId, int holeNumber) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_SYNC_PIN_LOCATIONS);
		service.putExtra(EXTRA_COURSE_ID, courseId);
		service.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
		enqueueWork(context, service);
	}

	/**
	 * Publishes every stored pin for the course in one item, under the same path as the
	 * single-hole sync.
	 */
	public static void syncPinLocationsForAllHoles(Context context, String uniqueCourseId) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_SYNC_PIN_LOCATIONS_FOR_ALL_HOLES);
		service.putExtra(EXTRA_COURSE_ID, uniqueCourseId);
		enqueueWork(context, service);
	}

	/**
	 * The worker builds a WearableGpsEvent from latitude and longitude, with a fresh id each time.
	 */
	public static void sendGpsLocation(Context context, double latitude, double longitude, String gpsDataJson) {
		Intent service = new Intent(context, WearableDataService.class);
		service.setAction(ACTION_SEND_GPS_INFO);
		service.putExtra(EXTRA_LATITUDE, latitude);
		service.putExtra(EXTRA_LONGITUDE, longitude);
		service.putExtra(EXTRA_JSON_DATA, gpsDataJson);
		enqueueWork(context, service);
	}

	/**
	 * Returns the JSON message that tells a Tizen watch to act on a data type, such as
	 * {"mDataType":"delete_round"}.
	 */
	public static String dataTypeToJson(String dataType) {
		return new Gson().toJson(Collections.singletonMap("mDataType", dataType));
	}

	/**
	 * Deduplicates against the hole stored by WearPrefs. With 5 stored, a call with 5 queues
	 * nothing. A call with 6 stores 6 and queues the item. The stored value changes before the
	 * work is queued, so it records what was requested.
	 */
	public static void sendCurrentHole(Context context, int holeNumber) {
		int currentHole = WearPrefs.getCurrentHole(context);

		if (currentHole != holeNumber) {
			WearPrefs.setCurrentHole(context, holeNumber);

			// Tagged HANDHELD, the same sender value used for tracked shots and pin locations from
			// this side.
			GolfshotDataItem dataItem = new CurrentHole(holeNumber, "HANDHELD");

			Intent service = new Intent(context, WearableDataService.class);
			service.setAction(ACTION_SEND_CURRENT_HOLE);
			service.putExtra(EXTRA_DATA, dataItem.serialize());
			Gson gson = new Gson();
			service.putExtra(EXTRA_JSON_DATA, gson.toJson(dataItem));
			enqueueWork(context, service);
		}
	}

	/**
	 * The worker wraps the flag in AstSettings and publishes it under ast_enabled.
	 */
	public static void sendAstEnabled(Context context, boolean enabled) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_AST_ENABLE);
		intent.putExtra(EXTRA_DATA, enabled);
		Gson gson = new Gson();
		intent.putExtra(EXTRA_JSON_DATA, gson.toJson(enabled));
		enqueueWork(context, intent);
	}

	/**
	 * No payload. The worker creates an AutoShotTrackingStatusRequest with a new UUID.
	 */
	public static void sendAutoShotTrackingStatusRequestEvent(Context context) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_AST_STATUS_REQUEST_EVENT);
		enqueueWork(context, intent);
	}

	public static void sendMobileAutoShotTrackingStatusEvent(Context context, boolean isEnabled,
															 String modelName, double latitude,
															 double longitude, int animationFrame) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_MOBILE_AST_STATUS_EVENT);
		LogUtility.d(TAG, "AST send MobileAutoShotTrackingStatusEvent");

		// A null or empty model name becomes "", so the event never carries null in that field.
		if (StringUtils.isEmpty(modelName)) {
			modelName = "";
		}

		// A random UUID per event gives every status event its own payload, even when the other
		// values repeat.
		MobileAutoShotTrackingStatusEvent mobileEvent = new MobileAutoShotTrackingStatusEvent(
				isEnabled, false, UUID.randomUUID().toString(), modelName, latitude, longitude, animationFrame);
		intent.putExtra(EXTRA_DATA, mobileEvent.serialize());
		WearableDataService.enqueueWork(context, intent);
	}

	/**
	 * The worker sends a CurrentModelFileSizeRequest with a fresh id under
	 * ast_model_file_size_request.
	 */
	public static void getCurrentModelFileSizeOnWatch(Context context) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_GET_CURRENT_MODEL_SIZE);
		enqueueWork(context, intent);
	}

	/**
	 * Same shape as sendAstEnabled; the worker publishes AstHapticSettings under
	 * ast_haptic_enabled.
	 */
	public static void sendAstHapticEnabled(Context context, boolean enabled) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_AST_HAPTIC_ENABLE);
		intent.putExtra(EXTRA_DATA, enabled);
		Gson gson = new Gson();
		intent.putExtra(EXTRA_JSON_DATA, gson.toJson(enabled));
		enqueueWork(context, intent);
	}

	/**
	 * The worker publishes UseWatchGpsSetting under use_watch_gps_setting. loadRound also sets the
	 * same preference on the Round itself.
	 */
	public static void sendUseWatchGpsSetting(Context context, boolean enabled) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_USE_WATCH_GPS_SETTING);
		intent.putExtra(EXTRA_DATA, enabled);
		Gson gson = new Gson();
		intent.putExtra(EXTRA_JSON_DATA, gson.toJson(enabled));
		enqueueWork(context, intent);
	}

	public static void sendEndRoundData(Context context) {
		// The round group id is read from ActiveRound now, at enqueue time, not when the worker
		// runs.
		ActiveRound activeRound = ActiveRound.getInstance(context);
		String roundGroupId = activeRound.getUniqueId();

		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_ROUND_END_DATA);
		intent.putExtra(EXTRA_DATA, roundGroupId);
		enqueueWork(context, intent);
	}

	/**
	 * The worker pairs the flag with a new UUID in IsSecondLoopSync.
	 */
	public static void sendIsSecondScoringLoop(Context context, boolean isSecondScoringLoop) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_IS_SEND_SECOND_SCORING_LOOP);
		intent.putExtra(EXTRA_DATA, isSecondScoringLoop);
		enqueueWork(context, intent);
	}

	/**
	 * The flag goes into AstModelAvailabilityCheck, again with a fresh id per request.
	 */
	public static void checkIfModelPresentOnWatch(Context context, boolean startSync) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_CHECK_IF_MODEL_PRESENT);
		intent.putExtra(EXTRA_DATA, startSync);
		enqueueWork(context, intent);
	}

	/**
	 * Sent as a message to each connected node, not as a data item. The worker fills -1 for any
	 * extra that is missing.
	 */
	public static void sendManualTrackingStartCoordinate(Context context, double latitude, double longitude, int holeNumber) {
		Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_TRACKING_START_LOCATION_MSG);
		intent.putExtra(EXTRA_LATITUDE, latitude);
		intent.putExtra(EXTRA_LONGITUDE, longitude);
		intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
		intent.putExtra(EXTRA_SENDER, "HANDHELD");
		enqueueWork(context, intent);
	}

	/**
	 * Queues exactly the same action and payload as updateScores; only the debug log line differs.
	 */
	public static void syncScores(Context context, String roundId) {
		Intent intent = new Intent(context, WearableDataService.class);
		LogUtility.d(TAG, "syncScores: ");
		intent.setAction(ACTION_UPDATE_SCORES);
		intent.putExtra(EXTRA_DATA, roundId);
		enqueueWork(context, intent);
	}

	/**
	 * Returns null in three cases: the name "no_aerial", no cached file for the name, or a file
	 * that cannot be opened. The caller attaches the asset only when it is non-null, so the hole
	 * item is still sent without an image.
	 */
	private Asset getHoleImageAsset(String holeFileName) {
		Asset asset = null;
		if (StringUtils.equals(holeFileName, "no_aerial")) {
			return asset;
		}

		try {
			File file = FileUtils.getCachedFile(this, holeFileName);
			if (file != null) {
				ParcelFileDescriptor par;
				// Opens a read-only descriptor and builds the asset from it, so the data layer
				// streams the file's content.
				par = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				asset = Asset.createFromFd(par);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return asset;
	}

	/**
	 * Collects the id of each connected node into a set. A null result or node list yields an
	 * empty set, and the message senders then loop zero times. The call blocks, so it belongs on
	 * the worker thread.
	 */
	private Collection<String> getNodes() {
		HashSet<String> results = new HashSet<>();

		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

		if (nodes != null && nodes.getNodes() != null) {
			for (com.google.android.gms.wearable.Node node : nodes.getNodes()) {
				results.add(node.getId());
			}
		}

		return results;
	}

	/**
	 * Reads each setting fresh from AppSettings and default preferences on every call. Nothing is
	 * cached between items.
	 */
	private Settings createSettings() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String distanceUnit = AppSettings.getValue(this, "distanceUnit");
		boolean metric = AppSettings.isMetric(distanceUnit);

		String aggressiveCaddy = AppSettings.getValue(this, "aggressiveCaddy");
		boolean isAggressive = AppSettings.yesNoStringToBoolean(aggressiveCaddy);

		String customLayups = AppSettings.getValue(this, "useCustomLayups");
		boolean useCustomLayups = AppSettings.yesNoStringToBoolean(customLayups);

		String logPutts = AppSettings.getValue(this, "logPutts");
		boolean showPutterDistances = AppSettings.yesNoStringToBoolean(logPutts);

		String dominantHand = AppSettings.getValue(this, "dominantHand");
		boolean isRightHanded = AppSettings.isUserRightHanded(dominantHand);

		boolean hasSeenTooltip = preferences.getBoolean("ast_has_seen_tooltip", false);

		boolean shouldShowChangeHolesAlert = preferences.getBoolean("should_show_change_holes_alert", true);

		// backgroundGPS is parsed as an integer. For example, "5" gives 5, while an empty, missing
		// or non-numeric value leaves the default of 1.
		int backgroundGPSFrequency;
		String backgroundGPS = AppSettings.getValue(this, "backgroundGPS");
		int currentSleepDelay = 1;

		if (StringUtils.isNotEmpty(backgroundGPS)) {
			try {
				currentSleepDelay = Integer.valueOf(backgroundGPS);
			} catch (NumberFormatException e) {
				LogUtility.e(TAG, "Couldn't convert sleep delay (" + currentSleepDelay + ") to a number. Using default.");
			}
		}
		backgroundGPSFrequency = currentSleepDelay;

		boolean puttDistancesEnabled;
		// A missing puttDistancesEnabled value counts as enabled. A stored value goes through the
		// yes/no conversion.
		if (AppSettings.getValue(this, "puttDistancesEnabled") != null) {
			String puttDistancesEnabledString = AppSettings.getValue(this, "puttDistancesEnabled");
			puttDistancesEnabled = AppSettings.yesNoStringToBoolean(puttDistancesEnabledString);
		} else {
			puttDistancesEnabled = true;
		}

		// When gps_update_frequency is absent, "" is passed to GpsUpdateFrequencyUtils, which
		// picks the value.
		int gpsFrequency = GpsUpdateFrequencyUtils.getFrequency(preferences.getString("gps_update_frequency", ""));

		// A new UUID makes every settings payload differ from the last. The data layer reports a
		// change only when an item's bytes change.
		String uuid = UUID.randomUUID().toString();

		return new Settings(puttDistancesEnabled, metric, isAggressive, gpsFrequency, backgroundGPSFrequency,
				useCustomLayups, showPutterDistances, isRightHanded, hasSeenTooltip, shouldShowChangeHolesAlert, uuid);
	}

	/**
	 * Turns each row of the user layups provider into one UserLayup. A null cursor or an empty
	 * table still yields an empty UserLayups, which is sent as is.
	 */
	private UserLayups createCustomLayups() {
		ContentResolver contentResolver = getContentResolver();

		List<UserLayup> layupList = new ArrayList<>();

		Cursor cursor = contentResolver.query(com.dalnotia.golfshot2.provider.UserLayups.getContentUri(), null, null, null, null);

		if (cursor != null) {
			// Column indexes are resolved once, before the loop, and reused for every row.
			if (cursor.moveToFirst()) {
				int idColumn = cursor.getColumnIndex("_id");
				int layupColumn = cursor.getColumnIndex("layup");
				int clubColumn = cursor.getColumnIndex("club");

				do {
					String id = cursor.getString(idColumn);
					int layup = cursor.getInt(layupColumn);
					String club = cursor.getString(clubColumn);

					layupList.add(new UserLayup(id, layup, club));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return new UserLayups(layupList);
	}

	/**
	 * Builds the club set from the provider rows that are switched on. Each club kept costs two
	 * more queries in populateSwingInfoForClub.
	 */
	private ClubSet createClubSet() {
		ContentResolver contentResolver = getContentResolver();

		ClubSet clubSet = new ClubSet();
		List<Club> clubList = new ArrayList<Club>();
		Cursor cursor = contentResolver.query(com.dalnotia.golfshot2.provider.ClubSet.getContentUri(), null, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int isOnColumn = cursor.getColumnIndex("ison");
				int clubIdColumn = cursor.getColumnIndex("clubid");
				int isManualColumn = cursor.getColumnIndex("ismanual");
				int distanceColumn = cursor.getColumnIndex("distance");
				int favoriteColumn = cursor.getColumnIndex("favorite");

				do {
					// ison is compared as text, so only exactly "1" counts as on; rows with any
					// other value, or null, are skipped.
					if (StringUtils.equals(cursor.getString(isOnColumn), "1")) {
						String clubKey = ClubUtility.getClubKeyForId(cursor.getString(clubIdColumn));
						boolean isManual;
						int isManualInt = cursor.getInt(isManualColumn);
						// ismanual and favorite count as true only when they equal 1.
						isManual = isManualInt == 1;
						float distance = cursor.getFloat(distanceColumn);
						float favoriteInt = cursor.getInt(favoriteColumn);

						boolean isFavorite;
						isFavorite = favoriteInt == 1;

						// Rows whose club id maps to an empty key are dropped before any Club is
						// built or queried.
						if (StringUtils.isNotEmpty(clubKey)) {
							Club club = new Club();
							club.setClubId(clubKey);
							club.setClubIndex(ClubUtility.clubIndex(clubKey));
							club.setManual(isManual);
							club.setYardage(distance);
							club.setFavorite(isFavorite);
							club.setType(ClubUtils.fromClubKey(clubKey));

							// Set swing info.
							populateSwingInfoForClub(club);

							clubList.add(club);
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Sorts by Club's natural ordering, so the watch gets the same order whatever order the
		// cursor returns.
		Collections.sort(clubList);

		clubSet.setClubs(clubList);

		return clubSet;
	}

	/**
	 * Collects every shot row for the round into one TrackedShots payload tagged HANDHELD. A null
	 * cursor or no rows still sends an empty shot list.
	 */
	private TrackedShots createTrackedShots(String roundId) {
		ContentResolver contentResolver = getContentResolver();

		TrackedShots trackedShots = new TrackedShots();
		trackedShots.setSender("HANDHELD");
		trackedShots.setRoundId(roundId);

		List<Shot> shots = new ArrayList<>();

		// The round id is bound as a selection argument rather than joined into the query text.
		Cursor cursor = contentResolver.query(ShotEntity.getContentUri(), null, "round_id=?", new String[]{roundId}, null);

		if (cursor != null) {
			int holeNumberColumn = cursor.getColumnIndex("hole_number");
			int clubKeyColumn = cursor.getColumnIndex("club");
			int directionColumn = cursor.getColumnIndex("direction");
			int startLatColumn = cursor.getColumnIndex("start_lat");
			int startLonColumn = cursor.getColumnIndex("start_lon");
			int endLatColumn = cursor.getColumnIndex("end_lat");
			int endLonColumn = cursor.getColumnIndex("end_lon");
			int yardageColumn = cursor.getColumnIndex("yardage");
			int yardageToPinColumn = cursor.getColumnIndex("yardage_to_pin");
			int autoTrackedColumn = cursor.getColumnIndex("auto_tracked");
			int autoAccuracyColumn = cursor.getColumnIndex("auto_accuracy");
			int lieTypeColumn = cursor.getColumnIndex("lie_type");
			int shotTypeColumn = cursor.getColumnIndex("shot_type");
			int shotOrderColumn = cursor.getColumnIndex("shot_order");

			if (cursor.moveToFirst()) {
				do {
					Shot shot = new Shot();
					shot.setRoundId(roundId);
					int holeNumber = cursor.getInt(holeNumberColumn);
					shot.setHoleNumber(holeNumber);
					shot.setClubId(cursor.getString(clubKeyColumn));
					shot.setDirection(cursor.getString(directionColumn));
					shot.setStartLat(cursor.getFloat(startLatColumn));
					shot.setStartLon(cursor.getFloat(startLonColumn));
					shot.setEndLat(cursor.getFloat(endLatColumn));
					shot.setEndLon(cursor.getFloat(endLonColumn));
					shot.setYardage(cursor.getFloat(yardageColumn));
					// Any nonzero auto_tracked value counts as auto-tracked.
					shot.setAutoTracked(cursor.getInt(autoTrackedColumn) != 0);
					shot.setAutoAccuracy(cursor.getString(autoAccuracyColumn));
					shot.setYardageToPin(cursor.getDouble(yardageToPinColumn));
					shot.setLieType(cursor.getString(lieTypeColumn));
					shot.setShotType(cursor.getString(shotTypeColumn));
					shot.setShotOrder(cursor.getInt(shotOrderColumn));

					shots.add(shot);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		trackedShots.setShots(shots);

		return trackedShots;
	}

	/**
	 * The projection limits the query to the eleven columns this method copies. A new request id
	 * on every build keeps each payload distinct.
	 */
	private Scores createScores(String roundId) {
		ContentResolver contentResolver = getContentResolver();

		String[] projection = new String[]{
				"hole_number",
				"par",
				"strokes",
				"handicap_strokes",
				"picked_up_ball",
				"sender",
				"putts",
				"sand_shots",
				"penalties",
				"tee_club",
				"tee_shot_result",
		};

		Scores scores = new Scores();
		scores.setRoundId(roundId);
		String scoresUuid = UUID.randomUUID().toString();
		scores.setRequestId(scoresUuid);

		List<Score> scoreList = new ArrayList<Score>();

		Cursor cursor = contentResolver.query(
				RoundHole.getContentUri(),
				projection,
				"round_id=?",
				new String[]{roundId},
				null
		);

		if (cursor != null) {
			int holeNumberColumn = cursor.getColumnIndex("hole_number");
			int parColumn = cursor.getColumnIndex("par");
			int strokesColumn = cursor.getColumnIndex("strokes");
			int handicapStrokesColumn = cursor.getColumnIndex("handicap_strokes");
			int pickedUpBallColumn = cursor.getColumnIndex("picked_up_ball");
			int senderColumn = cursor.getColumnIndex("sender");
			int puttsColumn = cursor.getColumnIndex("putts");
			int sandShotsColumn = cursor.getColumnIndex("sand_shots");
			int penaltiesColumn = cursor.getColumnIndex("penalties");
			int teeClubColumn = cursor.getColumnIndex("tee_club");
			int teeShotResultColumn = cursor.getColumnIndex("tee_shot_result");

			if (cursor.moveToFirst()) {
				do {
					Score score = new Score();
					int holeNumber = cursor.getInt(holeNumberColumn);
					// Shifts the stored hole number down by one to match the zero-based numbering
					// getHoles sends. A row with hole_number 1 becomes hole 0, and 18 becomes 17.
					score.setHoleNumber(holeNumber - 1);
					score.setPar(cursor.getInt(parColumn));
					score.setStrokes(cursor.getInt(strokesColumn));
					score.setHandicapStrokes(cursor.getInt(handicapStrokesColumn));
					int pickupInt = cursor.getInt(pickedUpBallColumn);
					// Only the value 1 marks a picked-up ball.
					score.setPickedUpBall(pickupInt == 1);
					// The stored sender text is turned into the data item's sender type by
					// SenderUtils.
					score.setSender(SenderUtils.fromString(cursor.getString(senderColumn)));
					score.setPutts(cursor.getInt(puttsColumn));
					score.setSand(cursor.getInt(sandShotsColumn));
					score.setPenalty(cursor.getInt(penaltiesColumn));
					score.setTee(cursor.getString(teeClubColumn));
					score.setFairway(cursor.getString(teeShotResultColumn));
					scoreList.add(score);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		scores.setScores(scoreList);

		return scores;
	}

	/**
	 * Reads the first statistics row for the round group and turns hit counts into percentages.
	 * With a null cursor or no row, every field stays 0.
	 */
	private RoundEndData createRoundEndData(String roundGroupId) {
		RoundEndData data = new RoundEndData();
		data.setRoundGroupId(roundGroupId);
		int finalScore = 0;
		int roundScore = 0;
		int fairways = 0;
		int gir = 0;
		int putts = 0;

		Cursor cursor = Golfshot.getInstance().roundDao.getRoundStatisticsByRoundGroupId(roundGroupId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				finalScore = cursor.getInt(cursor.getColumnIndexOrThrow("strokes"));
				roundScore = cursor.getInt(cursor.getColumnIndexOrThrow("round_score"));
				int fairwayAttempts = cursor.getInt(cursor.getColumnIndexOrThrow("fairway_attempts"));
				int fairwaysHit = cursor.getInt(cursor.getColumnIndexOrThrow("fairway_hit"));
				int girAttempts = cursor.getInt(cursor.getColumnIndexOrThrow("gir_attempts"));
				int girHit = cursor.getInt(cursor.getColumnIndexOrThrow("gir_hit"));
				putts = cursor.getInt(cursor.getColumnIndexOrThrow("putts"));

				// Hit rates are whole percentages, with integer division truncating. For example,
				// 7 of 14 fairways gives 50 and 5 of 13 gives 38. Zero attempts leaves 0 and
				// avoids dividing by zero.
				if (fairwayAttempts > 0) {
					fairways = fairwaysHit * 100 / fairwayAttempts;
				}
				if (girAttempts > 0) {
					gir = girHit * 100 / girAttempts;
				}
			}
			cursor.close();
		}

		// Every statistic is handed to RoundEndData as a string.
		data.setFinalScore(String.valueOf(finalScore));
		data.setRoundScore(String.valueOf(roundScore));
		data.setFairways(String.valueOf(fairways));
		data.setGir(String.valueOf(gir));
		data.setPutts(String.valueOf(putts));

		return data;
	}

	private PinLocation createPinLocations(
			String courseId,
			int holeNumber,
			String reqId) {
		// Carries a new request id and the HANDHELD sender. The pin list is set only when the DAO
		// returns an entity.
		PinLocation pinLocations = new PinLocation();
		pinLocations.setSender("HANDHELD");
		pinLocations.setUniqueID(reqId);
		PinLocationEntity pin = Golfshot.getInstance().coursesDao.getPinLocationEntity(courseId, holeNumber);
		List<PinLocationData> pinList = new ArrayList<PinLocationData>();
		if (pin != null) {
			PinLocationData pinLocation = new PinLocationData();
			// A NullPointerException raised while the fields are copied is logged. A new exception
			// naming the course and hole is then sent to Crashlytics, so the worker keeps running.
			try {
				pinLocation.setPinLocationID(pin.pinLocationId);
				pinLocation.setPinLocationUID(pin.pinLocationUid);
				pinLocation.setGolfCourseUID(pin.courseId);
				pinLocation.setHoleNumber(pin.holeNumber);
				pinLocation.setPinLat(pin.latitude);
				pinLocation.setPinLon(pin.longitude);
				pinLocation.setFlagColor(pin.flagColor);
				pinLocation.setCreatedTS_UTC(pin.createdTsUtc);
				pinLocation.setSetTS_UTC(pin.setTsUtc);
				pinLocation.setSyncStatus(pin.syncStatus);
			} catch (NullPointerException e) {
				LogUtility.e(TAG, "Invalid pin location entity. Course ID: " + courseId + ", Hole Number: " + holeNumber);

				NullPointerException e1 =
						new NullPointerException("Found null pin entity. Course ID: " + courseId + ", Hole Number: " + holeNumber);
				FirebaseCrashlytics.getInstance().recordException(e1);
			}
			pinList.add(pinLocation);
			pinLocations.setPin(pinList);
		}
		return pinLocations;
	}

	private PinLocation createPinLocationsForAllHoles(
			String courseId,
			String reqId) {
		// Unlike the single-hole version, the pin list is always set here, so a course with no
		// stored pins sends an empty list.
		PinLocation pinLocations = new PinLocation();
		pinLocations.setSender("HANDHELD");
		pinLocations.setUniqueID(reqId);
		List<PinLocationEntity> pinLists = Golfshot.getInstance().coursesDao.getCoursePinLocationsEntity(courseId);

		List<PinLocationData> pinList = new ArrayList<PinLocationData>();

		// Null entries are skipped. Each copy has its own try, so an entry that throws drops only
		// itself and the rest are still sent.
		for (PinLocationEntity pin : pinLists) {
			if (pin != null) {
				try {
					PinLocationData pinLocation = new PinLocationData();
					pinLocation.setPinLocationID(pin.pinLocationId);
					pinLocation.setPinLocationUID(pin.pinLocationUid);
					pinLocation.setGolfCourseUID(pin.courseId);
					pinLocation.setHoleNumber(pin.holeNumber);
					pinLocation.setPinLat(pin.latitude);
					pinLocation.setPinLon(pin.longitude);
					pinLocation.setFlagColor(pin.flagColor);
					pinLocation.setCreatedTS_UTC(pin.createdTsUtc);
					pinLocation.setSetTS_UTC(pin.setTsUtc);
					pinLocation.setSyncStatus(pin.syncStatus);
					pinList.add(pinLocation);
				} catch (NullPointerException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}

		pinLocations.setPin(pinList);

		return pinLocations;
	}

	/**
	 * Builds the hazard list for one hole: first the green's back, center and front points from
	 * params, then the provider's hazard rows. Distances are then computed, and the list is sorted
	 * and renumbered.
	 */
	private List<Hazard> getHazards(
			HoleRequestParams params,
			String courseId,
			int holeNumber) {
		List<Hazard> hazards = new ArrayList<Hazard>();

		CoordD greenB = params.greenBack;
		// A point counts as present when either coordinate is nonzero. (0, 0) is treated as
		// missing, while a point with latitude 0 and a nonzero longitude is kept.
		if (greenB.latitude != 0 || greenB.longitude != 0) {
			// Every hazard starts with index 0; the loop at the end replaces it once the final
			// order is known.
			hazards.add(new Hazard(0, 257, "Back Edge", greenB.latitude, greenB.longitude));
		}

		CoordD greenc = params.greenCenter;
		if (greenc.latitude != 0 || greenc.longitude != 0) {
			hazards.add(new Hazard(0, 256, "Green Center", greenc.latitude, greenc.longitude));
		}

		CoordD greenf = params.greenFront;
		if (greenf.latitude != 0 || greenf.longitude != 0) {
			hazards.add(new Hazard(0, 258, "Front Edge", greenf.latitude, greenf.longitude));
		}

		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(Hazards.getUri(courseId, holeNumber), null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int indexColumn = cursor.getColumnIndex("name_index");
				int nameColumn = cursor.getColumnIndex("name");
				int latitudeColumn = cursor.getColumnIndex("latitude");
				int longitudeColumn = cursor.getColumnIndex("longitude");

				do {
					int nameIndex = cursor.getInt(indexColumn);
					String name = null;
					// Only free-text hazards carry their own name
					if (nameIndex == 255) {
						name = cursor.getString(nameColumn);
					}

					double latitude = cursor.getDouble(latitudeColumn);
					double longitude = cursor.getDouble(longitudeColumn);

					hazards.add(new Hazard(0, nameIndex, name, latitude, longitude));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		for (Hazard hazard : hazards) {
			// Distances use the unit setting read here, measured from params.playingTeebox along
			// params.holeDirection.
			String unitString = AppSettings.getValue(this, "distanceUnit");
			boolean metric = AppSettings.isMetric(unitString);
			hazard.calculateDistance(params.playingTeebox, params.holeDirection, metric);
		}

		// Sort by the hazards' natural order, then reindex
		Collections.sort(hazards);
		// After sorting, index equals position. Five hazards get the indexes 0 to 4 whatever order
		// they were built in.
		for (int i = 0; i < hazards.size(); ++i) {
			hazards.get(i).setIndex(i);
		}

		return hazards;
	}

	/**
	 * A null segment list yields an empty list. Otherwise each coordinate becomes a Segment whose
	 * index is its position.
	 */
	private List<Segment> getSegments(HoleRequestParams params) {
		int segmentSize = params.segments != null ? params.segments.size() : 0;
		List<Segment> segments = new ArrayList<Segment>(segmentSize);
		for (int i = 0; i < segmentSize; i++) {
			CoordD coord = params.segments.get(i);
			segments.add(new Segment(i, coord.latitude, coord.longitude));
		}
		return segments;
	}

	/**
	 * Always returns exactly 8 slots. With 3 layup rows, slots 0 to 2 hold their distances and
	 * slots 3 to 7 stay 0. With 10 rows, rows 8 and 9 are skipped.
	 */
	private int[] getLayups(HoleRequestParams hole) {
		int[] layups = new int[8];
		ContentResolver contentResolver = getContentResolver();

		Cursor cursor = contentResolver.query(CourseLayups.getUri(hole.courseId, hole.holeNumber), null, null, null, null);
		if (cursor != null) {
			int distanceColumn = cursor.getColumnIndex("distance");

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				if (i < 8) {
					layups[i] = cursor.getInt(distanceColumn);
				}
			}
			cursor.close();
		}
		return layups;
	}

	/**
	 * Builds one Hole per index from 0 to holeCount - 1. The pars, handicaps and yardages arrays
	 * must each hold at least holeCount entries.
	 */
	private List<Hole> getHoles(String courseId, int holeCount, int teebox,
								int[] holePars, int[] holeHandicaps, int[] holeYardages) {
		List<Hole> holes = new ArrayList<Hole>(holeCount);

		// The binary course node is fetched once and shared by every hole's HoleRequestParams.
		Node courseNode = CourseBinaryCache.getInstance().getNode(this, courseId);

		for (int i = 0; i < holeCount; i++) {
			// Load up hole attributes
			HoleRequestParams hrParams =
					new HoleRequestParams(
							courseNode,
							courseId,
							i,              // hole number
							teebox
					);

			Hole hole = new Hole();
			hole.setHoleNumber(i);
			hole.setPar(holePars[i]);
			hole.setHandicap(holeHandicaps[i]);
			hole.setYardage(holeYardages[i]);

			hole.setGreenCenterLatitude(hrParams.greenCenter.latitude);
			hole.setGreenCenterLongitude(hrParams.greenCenter.longitude);

			hole.setHoleDirection(hrParams.holeDirection);

			hole.setGreenFrontLat(hrParams.greenFront.latitude);
			hole.setGreenFrontLon(hrParams.greenFront.longitude);

			hole.setGreenBackLat(hrParams.greenBack.latitude);
			hole.setGreenBackLon(hrParams.greenBack.longitude);

			hole.setGreenBearing(hrParams.greenDirection);
			hole.setGreenDepth(hrParams.greenDepth);

			hole.setTeeBoxLat(hrParams.backOfTeebox.latitude);
			hole.setTeeBoxLon(hrParams.backOfTeebox.longitude);

			// Hazards and layups each run their own provider query, so an 18-hole course makes 18
			// of each.
			hole.setHazards(getHazards(hrParams, courseId, i));

			hole.setSegments(getSegments(hrParams));

			hole.setLayups(getLayups(hrParams));

			holes.add(hole);
		}
		return holes;
	}

	/**
	 * Sets numSwings and computedYardage on the club from recorded shots. Shots are tied to the
	 * club's active equipment when one exists, and otherwise to the club key alone.
	 */
	private void populateSwingInfoForClub(Club club) {
		ContentResolver contentResolver = this.getContentResolver();

		// Active equipment means no retired time and a deleted time that is null or 0. When
		// several rows match, the first row's uid is used.
		String whereClause = "club_key=? AND (retired_time IS NULL) AND (deleted_time IS NULL OR deleted_time=0)";
		Cursor cursor = contentResolver.query(UserEquipmentTable.getContentUri(), null, whereClause, new String[]{club.getClubId()}, null);

		String equipmentUid = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				equipmentUid = cursor.getString(cursor.getColumnIndexOrThrow("equipment_uid"));
			}
			cursor.close();
		}

		if (StringUtils.isNotEmpty(equipmentUid)) {
			// Set swing information
			cursor = contentResolver.query(
					ShotTable.getShotsForClubUri(),
					null,
					"club_key=? AND equipment_id=?",
					new String[]{club.getClubId(), equipmentUid},
					null);
		} else {
			// Set swing information
			cursor = contentResolver.query(
					ShotTable.getShotsForDefaultClubUri(),
					null,
					"club=?",
					new String[]{club.getClubId()},
					null);
		}

		// The sum is kept as a double while rows are read. Only the final average is narrowed to
		// float.
		double totalDistance = 0;
		int numSwings = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int distanceColumn = cursor.getColumnIndex("yardage");
				do {
					totalDistance += cursor.getDouble(distanceColumn);
					numSwings++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		club.setNumSwings(numSwings);
		if (numSwings != 0) {
			// Averages the yardages: swings of 150, 160 and 170 give 160. With no shots, the
			// club's default distance is used instead.
			club.setComputedYardage((float) totalDistance / (float) numSwings);
		} else {
			club.setComputedYardage(ClubUtility.defaultDistanceForClub(club.getClubId()));
		}
	}

	/**
	 * Goes through the DataClient, whose Task is not awaited, so the delete may finish after
	 * onHandleWork returns and its outcome is not checked.
	 */
	private void deleteDataItem(Uri uri) {
		Wearable.getDataClient(this).deleteDataItems(uri);
	}

	/**
	 * Blocks until the put completes. The result is only logged, and a failure is neither retried
	 * nor thrown to the caller.
	 */
	private void updateDataItem(PutDataRequest request) {
		DataApi.DataItemResult result =
				Wearable.DataApi.putDataItem(mGoogleApiClient, request).await();
		if (result.getStatus().isSuccess()) {
			LogUtility.d(TAG, "Successfully updated item: " + request);
		} else {
			LogUtility.d(TAG, "An error occurred while trying to delete item: " + request);
		}
	}

	/**
	 * Check if the user has setup their clubs or not.
	 *
	 * @return true if clubs have been setup - false otherwise.
	 */
	private boolean userHasSetupClubs() {
		// True only when both the favorite-driver and favorite-approach queries return at least
		// one row. A null cursor counts as no row.
		Golfshot golfshot = Golfshot.getInstance();

		boolean hasDriver = false;
		boolean hasApproach = false;

		Cursor cursor = golfshot.roundDao.getFavoriteDriver();

		if (cursor != null) {
			hasDriver = cursor.moveToFirst();
			cursor.close();
		}
		cursor = golfshot.roundDao.getFavoriteApproach();

		if (cursor != null) {
			hasApproach = cursor.moveToFirst();
			cursor.close();
		}
		return hasDriver && hasApproach;
	}

	/**
	 * Builds the full Round from ActiveRound, preferences and course data. It then queues the
	 * round and all its companion items, starts the aerial image download and records analytics.
	 */
	private void loadRound() {
		ActiveRound activeRound = ActiveRound.getInstance(this);

		Round round = new Round();
		// A new request id on every load keeps the round payload distinct, even when nothing else
		// changed.
		round.setRequestId(UUID.randomUUID().toString());
		round.setRoundGroupId(activeRound.getUniqueId());
		round.setFacilityName(activeRound.getFacilityName());

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Scores and tracked shots are keyed by the first golfer's round id.
		String roundId = activeRound.getGolfer(0).getRoundId();
		round.setRoundId(roundId);
		int numHolesFront = 0;
		int numHolesBack = 0;

		String frontCourseId = null;
		String backCourseId = null;

		// The front course object is always attached. When getFrontCourse returns null it stays
		// empty, and numHolesFront stays 0.
		Course frontCourseWear = new Course();

		com.dalnotia.golfshot2.round.objects.Course frontCourse = activeRound.getFrontCourse();
		if (frontCourse != null) {
			round.setState(frontCourse.getState());
			round.setCity(frontCourse.getCity());
			round.setLatitude(frontCourse.getLatitude());
			round.setLongitude(frontCourse.getLongitude());
			frontCourseId = frontCourse.getUniqueId();
			numHolesFront = frontCourse.getHoleCount();
			int teeBox = frontCourse.getTeeBox();
			int[] pars = frontCourse.getPars();
			int[] handicaps = frontCourse.getHandicaps();
			int[] yardages = frontCourse.getYardages();

			frontCourseWear.setCourseId(frontCourseId);
			frontCourseWear.setCourseName(frontCourse.getName());
			frontCourseWear.setTeeName(frontCourse.getTeeBoxName());
			frontCourseWear.setTeeColor(frontCourse.getTeeBoxColor());
			frontCourseWear.setHoleCount(numHolesFront);

			frontCourseWear.setHoles(getHoles(frontCourseId, numHolesFront, teeBox, pars, handicaps, yardages));

			String frontCourseSlopeRating = preferences.getString("active_round_front_teebox_slope_rating", null);
			frontCourseWear.setSlopeRating(frontCourseSlopeRating);
		}

		round.setFrontCourse(frontCourseWear);

		Course backCourseWear = new Course();

		// A back course is attached only when hasBackCourse is true. If that holds but
		// getBackCourse returns null, an empty Course is attached.
		if (activeRound.hasBackCourse()) {

			com.dalnotia.golfshot2.round.objects.Course backCourse = activeRound.getBackCourse();
			if (backCourse != null) {
				backCourseId = backCourse.getUniqueId();
				numHolesBack = backCourse.getHoleCount();
				int teeBox = backCourse.getTeeBox();
				int[] pars = backCourse.getPars();
				int[] handicaps = backCourse.getHandicaps();
				int[] yardages = backCourse.getYardages();

				backCourseWear.setCourseId(backCourseId);
				backCourseWear.setCourseName(backCourse.getName());
				backCourseWear.setTeeName(backCourse.getTeeBoxName());
				backCourseWear.setTeeColor(backCourse.getTeeBoxColor());
				backCourseWear.setHoleCount(numHolesBack);

				backCourseWear.setHoles(getHoles(backCourseId, numHolesBack, teeBox, pars, handicaps, yardages));
				String backCourseSlopeRating = preferences.getString("active_round_back_teebox_slope_rating", null);
				backCourseWear.setSlopeRating(backCourseSlopeRating);
			}

			round.setBackCourse(backCourseWear);
		}

		// Tell our watch whether or not this is a Pro account
		round.setPro(Subscription.hasProOrTrialSubscription(this, true));

		// Tell the watch if the player has an active picked up ball
		String pickedUpBallActive = AppSettings.getValue(this, "pickedUpBallActive");
		boolean hasActivePickedUpBall = AppSettings.yesNoStringToBoolean(pickedUpBallActive);

		// The preference defaults to true; the block below may lower it.
		boolean useClubRecommendations = preferences.getBoolean("use_club_recommendations", true);

		round.setPickedUp(hasActivePickedUpBall);

		// Tell the watch whether or not this is a stroke play round
		round.setStrokePlay(StringUtils.equals(activeRound.getScoringType(), "StrokePlay"));

		// Send the current hole number to the watch
		round.setCurrentHole(activeRound.getHole());

		// Tell the watch how stableford is configured
		round.setStableford(activeRound.getStableford().toString());

		// Tell the watch if they should bother showing club recommendation correlations or not
		round.setUseClubRecommendations(useClubRecommendations);

		// Tell the watch to use or not use its GPS
		round.setShouldUseWatchGps(AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "wearOSWatchGPSEnabled")));
		// Tell the wear whether or not pin location sync is enabled for this round.
		round.setPinLocationEnabled(!AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "pinPlacementDisabled")));

		// The battery fields are copied only after the phone has received them, and the flag tells
		// the watch that they are set.
		if (activeRound.hasReceivedWearOsRoundStartBatteryStatus()) {
			round.setWearOsRoundStartBatteryStatus(activeRound.getWearOsRoundStartBatteryStatus());
			round.setWearOsRoundStartTimeMs(activeRound.getWearOsRoundStartTimeMs());
			round.setPhoneHasReceivedWearOsRoundBatteryStatus(true);
		}

		/*
		 * Club recommendations are only used if the user has set up their clubs.
		 */
		if (useClubRecommendations) {
			// Runs the club queries only when the preference allows recommendations. The second
			// setter call replaces the earlier value on the round.
			useClubRecommendations = userHasSetupClubs();
			round.setUseClubRecommendations(useClubRecommendations);
		}

		// The round bytes go out through the queue. The calls after it add their items behind the
		// current job, so they run once loadRound returns.
		sendRoundInfo(this, round);
		updateScores(this, roundId);
		updateTracking(this, roundId);
		updateClubSet(this);
		updateCustomLayups(this);
		updateSettings(this);

		int currentHole = activeRound.getHole();
		// Goes through the WearPrefs check in sendCurrentHole, so the hole is queued only when it
		// differs from the stored one.
		sendCurrentHole(this, currentHole);

		// Flattens both nines into one list. With 9 front and 9 back holes, i = 12 maps to the
		// back course id, hole 3 and index 12.
		int numCachedHoles = numHolesBack + numHolesFront;
		String[] courseIds = new String[numCachedHoles];
		int[] holeNumbers = new int[numCachedHoles];
		int[] holeIndex = new int[numCachedHoles];

		for (int i = 0; i < numCachedHoles; i++) {
			if (i < numHolesFront) {
				courseIds[i] = frontCourseId;
				holeNumbers[i] = i;
				holeIndex[i] = i;
			} else {
				courseIds[i] = backCourseId;
				holeNumbers[i] = i - numHolesFront;
				holeIndex[i] = i;
			}
		}

		AerialImageDownloadService.queueRoundDownload(this, courseIds, holeNumbers, holeIndex, 0);
		trackWearOsEventProperties(activeRound);
	}

	/**
	 * Waits up to 10 seconds for the stored data items. Each item of the one type matched below is
	 * passed to WearableDataSyncService, and other types are skipped. The buffer must be closed to
	 * release it.
	 */
	private void refreshDataItems() {
		LogUtility.d(TAG, "Getting data items");
		DataItemBuffer buffer = Wearable.DataApi.getDataItems(mGoogleApiClient).await(10, TimeUnit.SECONDS);

		if (buffer != null) {
			LogUtility.d(TAG, "Got a result with " + buffer.getCount() + " items");
			if (buffer.getCount() > 0) {
				for (DataItem item : buffer) {
					String dataType = DataItemFactory.getDataItemType(item);
					if (dataType != null) {
						if (StringUtils.equalsIgnoreCase(dataType, "using_tag_heuer")) {
							WearableDataSyncService.processDataItemTagHeuer(this, item);
						}
					}
				}
			}
			buffer.close();
		}
	}

	/**
	 * Runs once per round. When no watch was seen, the flag is stored as false, so a later load
	 * tries again.
	 */
	private void trackWearOsEventProperties(ActiveRound activeRound) {
		if (activeRound.exists() && !activeRound.hasTrackedWearableRoundStarted()) {
			JSONObject properties = new JSONObject();
			boolean wearableConnected = false;

			try {
				if (mWearConnected) {
					properties.put(WEARABLE_SYSTEM_NAME, "Wear OS");
					wearableConnected = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (wearableConnected) {
				Tracker.trackEvent(WEARABLE_ROUND_STARTED, properties);
			}
			activeRound.setTrackedWearableRoundStarted(wearableConnected);
			trackMixpanelProfileProperties();
		}
	}

	/**
	 * On the first load with a watch connected, it sends the connected property and attribute and
	 * a device log request. The stored flag records whether they were sent.
	 */
	private void trackMixpanelProfileProperties() {
		boolean setTagUserLastUsedProperty = false;
		ActiveRound activeRound = ActiveRound.getInstance(this);

		if (activeRound.exists() && !activeRound.hasTrackedWearableConnectedProperties() && mWearConnected) {
			Tracker.trackProperty(WEAR_OS_CONNECTED, Boolean.TRUE);
			setTagUserLastUsedProperty = true;
			Tracker.trackBooleanAttribute(WEAR_OS_CONNECTED, true);
			LogUtility.d(TAG, "Mixpanel people property sent: " + WEAR_OS_CONNECTED);
			sendToWearableDeviceLog("Wear OS", "-1", "Wear OS");
		}
		LogUtility.d(TAG, "Wear OS connected: " + mWearConnected);
		activeRound.setTrackedWearableConnectedProperties(setTagUserLastUsedProperty);
	}

	/**
	 * Makes a synchronous network request on the worker thread. Any failure is only printed, so
	 * loadRound carries on.
	 */
	private void sendToWearableDeviceLog(String manufacturer, String modelId, String nickname) {

		final String authToken = AuthToken.get(this);
		final String userAgent = UserAgent.get(this);

		WearableDeviceLogRequest request = new WearableDeviceLogRequest(authToken, userAgent, manufacturer, nickname, modelId);

		try {
			WearableDeviceLogResponse response = (WearableDeviceLogResponse) DalnotiaServer.startRequestSynchronous(request);
			WearableDeviceLogProcessor processor = new WearableDeviceLogProcessor();
			boolean success = processor.processResponse(response);
			LogUtility.d(TAG, "Wearable Device Log success: " + success);
		} catch (WebRequestException | IOException | JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the client without connecting it; connect() does that lazily inside each work item.
	 * Listeners are registered here and removed in onDestroy.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		Wearable.DataApi.addListener(mGoogleApiClient, this);
		Wearable.MessageApi.addListener(mGoogleApiClient, this);
		Wearable.getNodeClient(getApplicationContext()).registerListener(this, "Test");

		mBatteryUsageRestricted = AccountUtils.batteryUsageSettingIsRestricted(this);
	}

	/**
	 * A null intent is ignored. When connect() returns false, the item is dropped without a retry.
	 */
	@Override
	protected void onHandleWork(Intent intent) {
		if (intent != null) {
			if (!connect()) {
				return;
			}
			String action = intent.getAction();

			if (StringUtils.isNotEmpty(action)) {
				LogUtility.d(TAG, "onHandleWork Action -" + action);
			}

			if (StringUtils.equals(action, ACTION_SEND_CURRENT_TIME)) {
				if (mWearConnected) {
					// Publishes the caller's pre-serialized bytes unchanged.
					PutDataRequest request = DataItemFactory.createPutDataRequest("current_time", intent.getByteArrayExtra(EXTRA_DATA));
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_ALL)) {
				if (mWearConnected) {
					deleteDataItem(DataItemFactory.getAllUri());
				}
			} else if (StringUtils.equals(action, ACTION_LOAD_ROUND)) {
				// Loads only while a round is active; otherwise the request is a no-op.
				ActiveRound activeRound = ActiveRound.getInstance(this);
				if (activeRound.exists()) {
					loadRound();
				}
			} else if (StringUtils.equals(action, ACTION_IS_SEND_SECOND_SCORING_LOOP)) {
				String uniqueId = UUID.randomUUID().toString();
				boolean isSecond = intent.getBooleanExtra(EXTRA_DATA, false);
				GolfshotDataItem dataItem = new IsSecondLoopSync(uniqueId, isSecond);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("is_second_loop_sync_request", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_CHECK_IF_MODEL_PRESENT)) {
				String uniqueId = UUID.randomUUID().toString();
				boolean isSecond = intent.getBooleanExtra(EXTRA_DATA, false);
				GolfshotDataItem dataItem = new AstModelAvailabilityCheck(uniqueId, isSecond);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("ast_model_availability_request", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_GET_CURRENT_MODEL_SIZE)) {
				String uniqueId = UUID.randomUUID().toString();
				GolfshotDataItem dataItem = new CurrentModelFileSizeRequest(uniqueId);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("ast_model_file_size_request", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_AST_ENABLE)) {
				boolean isAstEnabled = intent.getBooleanExtra(EXTRA_DATA, false);
				GolfshotDataItem dataItem = new AstSettings(isAstEnabled);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("ast_enabled", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_AST_HAPTIC_ENABLE)) {
				boolean isAstHapticEnabled = intent.getBooleanExtra(EXTRA_DATA, false);
				GolfshotDataItem dataItem = new AstHapticSettings(isAstHapticEnabled);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("ast_haptic_enabled", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_USE_WATCH_GPS_SETTING)) {
				boolean shouldUseWatchGps = intent.getBooleanExtra(EXTRA_DATA, false);
				GolfshotDataItem dataItem = new UseWatchGpsSetting(shouldUseWatchGps);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("use_watch_gps_setting", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_ROUND)) {
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("round", intent.getByteArrayExtra(EXTRA_DATA));
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_ROUND)) {
				if (mWearConnected) {
					deleteDataItem(DataItemFactory.getRoundDataUri());
				}
			} else if (StringUtils.equals(action, ACTION_SEND_CURRENT_HOLE)) {
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("current_hole", intent.getByteArrayExtra(EXTRA_DATA));
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_CURRENT_HOLE)) {
				if (mWearConnected) {
					deleteDataItem(DataItemFactory.getCurrentHoleUri());
				}
			} else if (StringUtils.equals(action, ACTION_UPDATE_SETTINGS)) {
				// Settings are read from preferences at this point, when the item runs.
				GolfshotDataItem dataItem = createSettings();
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("settings", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_UPDATE_CUSTOM_LAYUPS)) {
				GolfshotDataItem dataItem = createCustomLayups();
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("user_layups", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_CUSTOM_LAYUPS)) {
				if (mWearConnected) {
					// Builds an empty put request only to get the user_layups URI, which is then
					// deleted.
					deleteDataItem(DataItemFactory.createPutDataRequest("user_layups", new byte[0]).getUri());
				}
			} else if (StringUtils.equals(action, ACTION_UPDATE_SCORES)) {
				GolfshotDataItem dataItem = createScores(intent.getStringExtra(EXTRA_DATA));
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("scores", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_SCORES)) {
				if (mWearConnected) {
					deleteDataItem(DataItemFactory.getScoresUri());
				}
			} else if (StringUtils.equals(action, ACTION_UPDATE_TRACKED_SHOTS)) {
				GolfshotDataItem dataItem = createTrackedShots(intent.getStringExtra(EXTRA_DATA));
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("tracked_shots", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SYNC_PIN_LOCATIONS)) {
				String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
				int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
				LogUtility.d(TAG, "courseId: " + courseId + " holeNumber: " + holeNumber);

				String reqId = UUID.randomUUID().toString();
				PinLocation pinLocation = createPinLocations(courseId, holeNumber, reqId);
				// createPinLocations sets the pin list only when a pin entity exists. This check
				// keeps a result without a list from being published.
				if (pinLocation.getPins() != null) {
					if (mWearConnected) {
						PutDataRequest request = DataItemFactory.createPutDataRequest("sync_pin_location", pinLocation.serialize());
						updateDataItem(request);
					}
				}
			} else if (StringUtils.equals(action, ACTION_SYNC_PIN_LOCATIONS_FOR_ALL_HOLES)) {
				String uniqueCourseId = intent.getStringExtra(EXTRA_COURSE_ID);
				String reqId = UUID.randomUUID().toString();
				PinLocation pinLocation = createPinLocationsForAllHoles(uniqueCourseId, reqId);
				if (pinLocation.getPins() != null) {
					if (mWearConnected) {
						PutDataRequest request = DataItemFactory.createPutDataRequest("sync_pin_location", pinLocation.serialize());
						updateDataItem(request);
					}
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_TRACKED_SHOTS)) {
				if (mWearConnected) {
					deleteDataItem(DataItemFactory.getTrackedShotsUri());
				}
			} else if (StringUtils.equals(action, ACTION_UPDATE_CLUBS)) {
				GolfshotDataItem dataItem = createClubSet();
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("club_set", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_DELETE_CLUBS)) {
				if (mWearConnected) {
					deleteDataItem(DataItemFactory.getClubSetUri());
				}
			} else if (StringUtils.equals(action, ACTION_SEND_GPS_INFO)) {
				double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
				double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
				GolfshotDataItem dataItem = new WearableGpsEvent(UUID.randomUUID().toString(), latitude, longitude);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("gps", dataItem.serialize());
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_HOLE_IMAGE)) {
				byte[] extraData = intent.getByteArrayExtra(EXTRA_DATA);
				String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
				int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
				String holeFileName = intent.getStringExtra(EXTRA_HOLE_FILE_NAME);
				// The hole image item's path comes from course id and hole number, so each hole
				// has its own item. The asset is optional.
				PutDataRequest request = DataItemFactory.getHoleImagePutDataRequest(courseId, holeNumber, extraData);
				Asset asset = getHoleImageAsset(holeFileName);
				if (asset != null) {
					request.putAsset("hole_image", asset);
				}
				updateDataItem(request);
			} else if (StringUtils.equals(action, ACTION_STOP_BACKUP_GPS_SERVICE)) {
				deleteDataItem(DataItemFactory.getGpsServiceUri());
			} else if (StringUtils.equals(action, ACTION_RELOAD_TAG_HEUER)) {
				refreshDataItems();
			} else if (StringUtils.equals(action, ACTION_DELETE_TAG_HEUER)) {
				// Removes the local preference first, then the matching data item on the data
				// layer.
				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				final SharedPreferences.Editor editor = preferences.edit();
				editor.remove("using_tag_heuer");
				editor.apply();

				deleteDataItem(DataItemFactory.getTagHeuerUri());
			} else if (StringUtils.equals(action, ACTION_DELETE_HOLE_IMAGE_REQUEST)) {
				String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
				int holeNumber = intent.getIntExtra(EXTRA_HOLE_NUMBER, 0);
				// The URI is logged for debugging before the delete.
				Uri uri = DataItemFactory.getHoleImageRequestUri(courseId, holeNumber);
				LogUtility.d(TAG, uri.toString());
				deleteDataItem(uri);
			} else if (StringUtils.equals(action, ACTION_SEND_ROUND_END_DATA)) {
				String roundGroupId = intent.getStringExtra(EXTRA_DATA);
				createRoundEndData(roundGroupId);
			} else if (StringUtils.equals(action, ACTION_SEND_MOBILE_AST_STATUS_EVENT)) {
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("mobile_ast_status_event", intent.getByteArrayExtra(EXTRA_DATA));
					updateDataItem(request);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_TRACKING_START_LOCATION_MSG)) {
				if (mWearConnected) {
					// Any extra that is missing arrives as -1 (or a null sender) in the encoded
					// message.
					byte[] data =
							MessageFactory.getShotStartCoordinateBytes(
									intent.getDoubleExtra(EXTRA_LATITUDE, -1),
									intent.getDoubleExtra(EXTRA_LONGITUDE, -1),
									intent.getIntExtra(EXTRA_HOLE_NUMBER, -1),
									intent.getStringExtra(EXTRA_SENDER)
							);

					sendManualTrackingShotStartCoordinate(data);
				}
			} else if (StringUtils.equals(action, ACTION_SEND_AST_STATUS_REQUEST_EVENT)) {
				String uniqueId = UUID.randomUUID().toString();
				// The true flag and a fresh id go into the request, and it is published under
				// ast_status_request.
				GolfshotDataItem dataItem = new AutoShotTrackingStatusRequest(true, uniqueId);
				if (mWearConnected) {
					PutDataRequest request = DataItemFactory.createPutDataRequest("ast_status_request", dataItem.serialize());
					updateDataItem(request);
				}
			}
		}
	}

	private void sendGpsUpdate(byte[] data) {
		Collection<String> nodes = getNodes();
		for (String node : nodes) {
			LogUtility.d(TAG, "Sending GPS message to - " + node);
			Wearable.getMessageClient(this)
					.sendMessage(node, MessageTypeUtils.toPath("gps"), data);
		}
	}

	/**
	 * Sends to each node from getNodes. sendMessage returns a Task that is not awaited, so
	 * delivery failures are not seen here.
	 */
	private void sendManualTrackingShotStartCoordinate(byte[] data) {
		Collection<String> nodes = getNodes();
		for (String node : nodes) {
			Wearable.getMessageClient(this)
					.sendMessage(node, MessageTypeUtils.toPath("manual_tracking_shot_start_coordinate"), data);
		}
	}

	@Override
	public void onDestroy() {
		// Unregister data event listener
		Wearable.DataApi.removeListener(mGoogleApiClient, this);
		// Removes the listeners added in onCreate, then disconnects the shared client before the
		// service is torn down.
		Wearable.MessageApi.removeListener(mGoogleApiClient, this);
		Wearable.getNodeClient(getApplicationContext()).unregisterListener(this);
		mGoogleApiClient.disconnect();
		super.onDestroy();
	}

	@Override   //DataApi.DataListener
	public void onDataChanged(DataEventBuffer dataEventBuffer) {
		// Incoming data events are only logged; this service acts on nothing it receives.
		LogUtility.d(TAG, "onDataChanged: " + dataEventBuffer);
	}

	@Override   //MessageApi.MessageListener
	public void onMessageReceived(MessageEvent messageEvent) {
		// Incoming messages are only logged.
		LogUtility.d(TAG, "onMessageReceived: " + messageEvent.getRequestId() + " " + messageEvent.getPath());
	}

	@Deprecated
	public void onPeerConnected(com.google.android.gms.wearable.Node peer) {
		// The peer callbacks are only logged.
		LogUtility.d(TAG, "onPeerConnected: " + peer);
	}

	@Deprecated
	public void onPeerDisconnected(com.google.android.gms.wearable.Node peer) {
		LogUtility.d(TAG, "onPeerDisconnected: " + peer);
	}

	@Override   //ConnectionCallbacks
	public void onConnected(Bundle connectionHint) {
		// The connection callbacks only log. connect() relies on the blocking connect result
		// instead.
		LogUtility.d(TAG, "onConnected: " + connectionHint);
	}

	@Override   //ConnectionCallbacks
	public void onConnectionSuspended(int cause) {
		LogUtility.d(TAG, "onConnectionSuspended: " + cause);
	}

	@Override   //OnConnectionFailedListener
	public void onConnectionFailed(ConnectionResult result) {
		LogUtility.d(TAG, "onConnectionFailed: " + result);
	}

}
