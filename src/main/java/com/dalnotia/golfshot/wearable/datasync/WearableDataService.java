/*
 * Relays data between this device and its connected Wearable Data Layer peers, as an IntentService
 * that handles one queued intent at a time on a worker thread. Public static starters build an
 * explicit Intent with an action and an optional payload extra, and start the service in the
 * foreground. onHandleIntent connects the shared GoogleApiClient by blocking, then dispatches on
 * the action. A branch either puts or deletes a data item, sends a message to each connected node,
 * or reads all data items and hands them to WearableDataSyncService. The client is built in
 * onCreate and torn down in onDestroy, so every handler depends on the connection made at the
 * start of onHandleIntent.
 */
package com.dalnotia.golfshot.wearable.datasync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.dalnotia.golfshot.wearable.NotificationCreator;
import com.dalnotia.golfshot.wearable.app.GolfshotWear;
import com.dalnotia.golfshot.wearable.autoshottracking.FileUtils;
import com.dalnotia.golfshot.wearable.events.DataItemsRetrievedEvent;
import com.dalnotia.golfshot.wearable.provider.ScoreTable;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelAvailabilityInfo;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelCorruptedEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelTransferCompleted;
import com.dalnotia.golfshot2.common.wearable.dataitems.AstModelTransferProgress;
import com.dalnotia.golfshot2.common.wearable.dataitems.AutoShotTrackingStatusEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.BatteryStatusEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentHole;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentModelFileSizeResponse;
import com.dalnotia.golfshot2.common.wearable.dataitems.DataItemFactory;
import com.dalnotia.golfshot2.common.wearable.dataitems.HoleImageRequest;
import com.dalnotia.golfshot2.common.wearable.dataitems.IsSecondLoopSync;
import com.dalnotia.golfshot2.common.wearable.dataitems.PolygonTransferCompleted;
import com.dalnotia.golfshot2.common.wearable.dataitems.Score;
import com.dalnotia.golfshot2.common.wearable.dataitems.Scores;
import com.dalnotia.golfshot2.common.wearable.dataitems.SenderUtils;
import com.dalnotia.golfshot2.common.wearable.dataitems.Settings;
import com.dalnotia.golfshot2.common.wearable.dataitems.Shot;
import com.dalnotia.golfshot2.common.wearable.dataitems.TrackedShots;
import com.dalnotia.golfshot2.common.wearable.dataitems.WearOsTrackingEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.WearablePinLocation;
import com.dalnotia.golfshot2.common.wearable.messages.MessageFactory;
import com.dalnotia.golfshot2.common.wearable.messages.MessageTypeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Service used for sending and getting Data Layer API data items.
 *
 */
public class WearableDataService extends IntentService {

	/**
	 * Serves as the log tag and as the worker thread name given to IntentService in the
	 * constructor.
	 */
	private static final String TAG = "WearableDataService";

	/**
	 * Each action string is set by one static starter and matched in onHandleIntent. All starters
	 * build explicit intents for this class, so these values are compared only against each other
	 * here.
	 */
	private static final String ACTION_SEND_MODEL_AVAILABILITY_INFO = "ACTION_SEND_MODEL_AVAILABILITY_INFO";
	private static final String ACTION_SEND_CURRENT_HOLE = "ACTION_SEND_CURRENT_HOLE";
	private static final String ACTION_SEND_CURRENT_TIME = "ACTION_SEND_CURRENT_TIME";
	private static final String ACTION_SEND_DEVICE_INFO = "ACTION_SEND_DEVICE_INFO";
	private static final String ACTION_SEND_AST_ENABLE = "ACTION_SEND_AST_ENABLE";
	private static final String ACTION_AST_MODEL_CORRUPTED_EVENT = "ACTION_AST_MODEL_CORRUPTED_EVENT";
	private static final String ACTION_SEND_USE_WATCH_GPS_SETTING = "ACTION_SEND_USE_WATCH_GPS_SETTING";
	private static final String ACTION_SEND_AST_HAPTIC_ENABLE = "ACTION_SEND_AST_HAPTIC_ENABLE";
	private static final String ACTION_SEND_POLYGON_TRANSFER_COMPLETED = "ACTION_SEND_POLYGON_TRANSFER_COMPLETED";
	private static final String ACTION_SEND_BATTERY_STATUS_EVENT = "ACTION_SEND_BATTERY_STATUS_EVENT";
	private static final String ACTION_SEND_MIXPANEL_TRACKING_EVENT = "ACTION_SEND_MIXPANEL_TRACKING_EVENT";
	private static final String ACTION_SEND_MODEL_FILE_SIZE_INFO = "ACTION_SEND_MODEL_FILE_SIZE_INFO";
	private static final String ACTION_SEND_MODEL_TRANSFER_PROGRESS = "ACTION_SEND_MODEL_TRANSFER_PROGRESS";
	private static final String ACTION_SEND_MODEL_TRANSFER_COMPLETED = "ACTION_SEND_MODEL_TRANSFER_COMPLETED";
	private static final String ACTION_SEND_AST_STATUS_EVENT = "ACTION_SEND_AST_STATUS_EVENT";
	private static final String ACTION_DELETE_CURRENT_HOLE = "ACTION_DELETE_CURRENT_HOLE";
	private static final String ACTION_REFRESH_INFO = "ACTION_REFRESH_INFO";
	private static final String ACTION_OPEN_APP = "ACTION_OPEN_APP";
	private static final String ACTION_OPEN_ROUND_END = "ACTION_OPEN_ROUND_END";
	private static final String ACTION_SEND_ANALYTICS_SCREEN_VIEW = "ACTION_ANALYTICS_SCREEN_VIEW";
	private static final String ACTION_SEND_ANALYTICS_EVENT = "ACTION_ANALYTICS_EVENT";
	private static final String ACTION_SET_USING_TAG_HEUER = "ACTION_SET_USING_TAG_HEUER";
	private static final String ACTION_UPDATE_SCORES = "ACTION_UPDATE_SCORES";
	private static final String ACTION_UPDATE_TRACKED_SHOTS = "ACTION_UPDATE_TRACKED_SHOTS";
	private static final String ACTION_SEND_HOLE_IMAGE_REQUEST = "ACTION_SEND_HOLE_IMAGE_REQUEST";
	private static final String ACTION_UPDATE_SETTINGS = "ACTION_UPDATE_SETTINGS";
	private static final String ACTION_SEND_MANUAL_TRUCKING_START_MSG = "ACTION_SEND_MANUAL_TRUCKING_START_MSG";
	private static final String ACTION_SEND_PIN_LOCATION = "ACTION_SEND_PIN_LOCATION";
	private static final String ACTION_IS_SEND_SECOND_SCORING_LOOP_FROM_WATCH = "ACTION_IS_SEND_SECOND_SCORING_LOOP_FROM_WATCH";

	/**
	 * Extra keys shared by the starters and the handler. EXTRA_DATA holds a serialized byte array
	 * for most actions, but a String for the scores, tracked-shots and screen-view actions.
	 */
	private static final String EXTRA_DATA = "extra_data";
	private static final String EXTRA_COURSE_ID = "course_id";
	private static final String EXTRA_HOLE_NUMBER = "hole_number";
	private static final String EXTRA_LATITUDE = "latitude";
	private static final String EXTRA_LONGITUDE = "longitude";
	private static final String EXTRA_SENDER = "sender";
	private static final String EXTRA_IS_AUTO_TRACKING = "is_auto_tracking";

	/**
	 * Connected lazily by connect() on the worker thread and disconnected and cleared in
	 * onDestroy; every Data, Node and Message API call that takes a client uses this one.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Constructor
	 */
	public WearableDataService() {
		// Names the worker thread that runs onHandleIntent.
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only built here, not connected, because connecting blocks and must happen on the worker
		// thread inside connect().
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so the static starters are the one way to
		// drive it.
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// The starters use startForegroundService, and on API 26 and later such a service must
		// call startForeground soon after it starts. Each intent therefore promotes the service
		// with the shared notification, and the finally block below removes it again.
		startForeground(NotificationCreator.getNotificationId(), NotificationCreator.getNotification(this));

		// Connect to the API
		boolean result = connect();
		// connect() has already blocked for up to 5 seconds at this point, so this path runs only
		// after a failed or timed-out first attempt.
		if (!result) {
			// Wait up to 5 or so seconds for a connection.
			long startTime = System.currentTimeMillis();
			// Each pass sleeps 500 ms and then retries. If attempts fail at once, about ten
			// retries fit before 5000 ms have passed since startTime. If each attempt blocks its
			// full 5 seconds, the first retry ends near 5.5 s and the loop stops after it.
			long currentTime;
			do {
				try {
					Thread.sleep(500L);
					result = connect();
					currentTime = System.currentTimeMillis();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt stops retrying at once; result keeps the value of the last
					// attempt and decides the check below.
					break;
				}
			} while (!result && currentTime - startTime < 5000L);

			// Without a connection the intent is discarded, and nothing is queued to try again
			// later.
			if (!result) {
				// Abort if we can't connect
				return;
			}
		}

		// The try/finally removes the foreground notification even when a handler throws.
		try {
			// Check the action passed and process as appropriate
			String action = intent.getAction();
			// StringUtils.equals is null-safe, so an intent with a null or unknown action matches
			// no branch and does nothing.
			if (StringUtils.equals(action, ACTION_SEND_CURRENT_TIME)) {
				// The payload is the 8-byte timestamp built in sendCurrentTime, stored as-is under
				// the current-time item type.
				updateDataItem("current_time", intent.getByteArrayExtra(EXTRA_DATA));
			} else if (StringUtils.equals(action, ACTION_SEND_CURRENT_HOLE)) {
				updateDataItem("current_hole", intent.getByteArrayExtra(EXTRA_DATA));
			} else if (StringUtils.equals(action, ACTION_DELETE_CURRENT_HOLE)) {
				// Deletion goes through a URI from DataItemFactory rather than a type string,
				// removing the item(s) that match it.
				deleteDataItem(DataItemFactory.getCurrentHoleUri());
			} else if (StringUtils.equals(action, ACTION_REFRESH_INFO)) {
				// The only branch that reads items back and applies them to local state instead of
				// sending.
				refreshDataItems();
			} else if (StringUtils.equals(action, ACTION_OPEN_APP)) {
				sendOpenAppMessage();
			} else if (StringUtils.equals(action, ACTION_OPEN_ROUND_END)) {
				sendOpenRoundEnd();
			} else if (StringUtils.equals(action, ACTION_SEND_ANALYTICS_SCREEN_VIEW)) {
				sendAnalyticsScreenView(intent.getStringExtra(EXTRA_DATA));
			} else if (StringUtils.equals(action, ACTION_SEND_ANALYTICS_EVENT)) {
				sendAnalyticsEvent(intent.getByteArrayExtra(EXTRA_DATA));
			} else if (StringUtils.equals(action, ACTION_UPDATE_SCORES)) {
				// The extra holds only the round id. Scores are read from the local table when the
				// intent is handled, not when it was queued, so the item reflects the table at
				// that moment.
				updateDataItem("scores", createScores(intent.getStringExtra(EXTRA_DATA)).serialize());
			} else if (StringUtils.equals(action, ACTION_UPDATE_TRACKED_SHOTS)) {
				// Same pattern as scores: the round id is turned into shot rows here and then
				// serialized.
				updateDataItem("tracked_shots", createTrackedShots(intent.getStringExtra(EXTRA_DATA)).serialize());
			} else if (StringUtils.equals(action, ACTION_SET_USING_TAG_HEUER)) {
				// This action carries no payload; the flag is computed in the service from the
				// running device.
				updateDataItem("using_tag_heuer", DataItemFactory.getBooleanBytes(GolfshotWear.isTagHeuer(this)));
			} else if (StringUtils.equals(action, ACTION_SEND_HOLE_IMAGE_REQUEST)) {
				// A hole number of -1 is passed through when the starter left the extra out.
				updateHoleImageRequest(
						intent.getStringExtra(EXTRA_COURSE_ID),
						intent.getIntExtra(EXTRA_HOLE_NUMBER, -1));
            } else if (StringUtils.equalsIgnoreCase(action, ACTION_SEND_DEVICE_INFO)) {
                // Sent as a message to each connected node rather than stored as a data item.
                sendWearDeviceInfo(intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_POLYGON_TRANSFER_COMPLETED)) {
                // This and the following branches forward a payload already serialized by its
                // starter, put under a fixed type name that does not always match the action name.
                updateDataItem("polygon_transfer_completed", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_AST_ENABLE)) {
                updateDataItem("ast_enabled", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_AST_HAPTIC_ENABLE)) {
                updateDataItem("ast_haptic_enabled", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_MODEL_TRANSFER_PROGRESS)) {
                updateDataItem("ast_model_transfer_progress", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_MODEL_TRANSFER_COMPLETED)) {
                updateDataItem("ast_model_transfer_completed", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_MODEL_AVAILABILITY_INFO)) {
                updateDataItem("ast_model_availability_info", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_AST_STATUS_EVENT)) {
                updateDataItem("ast_status_event", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_MODEL_FILE_SIZE_INFO)) {
                updateDataItem("ast_model_file_size_response", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_AST_MODEL_CORRUPTED_EVENT)) {
                updateDataItem("ast_model_corrupted_event", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_USE_WATCH_GPS_SETTING)) {
                updateDataItem("use_watch_gps_setting",
                        intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_BATTERY_STATUS_EVENT)) {
                updateDataItem("battery_status_event", intent.getByteArrayExtra(EXTRA_DATA));
            } else  if (StringUtils.equals(action, ACTION_SEND_MIXPANEL_TRACKING_EVENT)) {
                // The tracking-event payload is stored under the wear_os_tracking_event type.
                updateDataItem("wear_os_tracking_event", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_UPDATE_SETTINGS)) {
                updateDataItem("settings", intent.getByteArrayExtra(EXTRA_DATA));
            } else if (StringUtils.equals(action, ACTION_SEND_PIN_LOCATION)) {
                updateDataItem("wearable_pin_location", intent.getByteArrayExtra(EXTRA_DATA));
			} else if (StringUtils.equals(action, ACTION_SEND_MANUAL_TRUCKING_START_MSG)) {
				// Latitude and longitude fall back to -1 and the hole number to -1 when absent.
				// MessageFactory packs all four values into bytes that travel as a message, not a
				// data item.
				sendManualTrackingShotStartCoordinate(MessageFactory.getShotStartCoordinateBytes(
				        intent.getDoubleExtra(EXTRA_LATITUDE, -1),
                        intent.getDoubleExtra(EXTRA_LONGITUDE, -1),
                        intent.getIntExtra(EXTRA_HOLE_NUMBER, -1),
                        intent.getStringExtra(EXTRA_SENDER)));
            } else if (StringUtils.equals(action, ACTION_IS_SEND_SECOND_SCORING_LOOP_FROM_WATCH)) {
                // The payload is the serialized IsSecondLoopSync built by
                // sendIsSecondScoringLoopFromWatch.
                updateDataItem("is_second_loop_sync_request", intent.getByteArrayExtra(EXTRA_DATA));
            }
		} finally {
			// Stop foreground
			stopForeground(true);
		}
	}

	@Override
	public void onDestroy() {
		// IntentService stops itself once its queue is empty, so this runs after the last queued
		// intent rather than after each one.
		LogUtility.d(TAG, "onDestroy");
		// A later start creates a new service instance, and onCreate builds a fresh client for it.
		mGoogleApiClient.disconnect();
		mGoogleApiClient = null;
		super.onDestroy();
	}

	/**
	 * Attempts to connect to the Google API.
	 * @return Whether or not connecting was successful. Assumes true if already connected.
	 */
	private boolean connect() {
		// Skips the blocking call when an earlier intent in the same service lifetime already
		// connected.
		if (mGoogleApiClient.isConnected()) {
			return true;
		}
		// Blocks the calling thread for up to 5 seconds. That is acceptable only because it runs
		// on the IntentService worker, and it returns false on both timeout and failure.
		return mGoogleApiClient.blockingConnect(5, TimeUnit.SECONDS).isSuccess();
	}

	/**
	 * Updates a data item.
	 * @param type the type of data item (without the prefix)
	 * @param data the data to set as an array of bytes
	 */
	private void updateDataItem(@NonNull final String type, final byte[] data) {
		// Send the data in the data item request
		PutDataRequest request = DataItemFactory.createPutDataRequest(type, data);

		// await() with no timeout blocks the worker until the put finishes, so queued intents wait
		// behind it.
		DataApi.DataItemResult result =
				Wearable.DataApi.putDataItem(mGoogleApiClient, request).await();
		// The outcome is only logged; callers are not told and nothing retries.
		if (result.getStatus().isSuccess()) {
            LogUtility.d(TAG, "Successfully updated item: " + request);
		} else {
			// Log an error
			LogUtility.d(TAG, "An error occurred while trying to delete item: " + request);
		}
	}

	/**
	 * Deletes a data item
	 * @param uri a URI for a data item
	 */
	private void deleteDataItem(@NonNull final Uri uri) {

		// Removes every data item that matches the URI and blocks until the call finishes.
		DataApi.DeleteDataItemsResult result =
				Wearable.DataApi.deleteDataItems(mGoogleApiClient, uri).await();
		if (result.getStatus().isSuccess()) {
			LogUtility.d(TAG, "Successfully deleted item: " + uri);
		} else {
			// Log an error
			LogUtility.d(TAG, "An error occurred while trying to delete item: " + uri);
		}
	}

	/**
	 * Updates the hole image request data item for the given course and hole.
	 * @param courseId a course id identifying the requested hole
	 * @param holeNumber the requested hole number
	 */
	private void updateHoleImageRequest(final String courseId, final int holeNumber) {
		// DataItemFactory builds the request path from courseId and holeNumber, while the item
		// body is the serialized HoleImageRequest made from the same two values.
		PutDataRequest request = DataItemFactory
				.getHoleImageRequestPutDataRequest(
						courseId,
						holeNumber,
						createHoleImageRequest(courseId, holeNumber).serialize());

		DataApi.DataItemResult result =
				Wearable.DataApi.putDataItem(mGoogleApiClient, request).await();
		// As in updateDataItem, a failed put is only logged.
		if (result.getStatus().isSuccess()) {
			LogUtility.d(TAG, "Successfully updated item: " + request);
		} else {
			// Log an error
			LogUtility.d(TAG, "An error occurred while trying to delete item: " + request);
		}
	}

	/**
	 * Retrieves the current data items and processes them.
	 */
	private void refreshDataItems() {
		LogUtility.d(TAG, "Getting data items");
		// Waits at most 10 seconds for the buffer; the result is checked for null before use.
		DataItemBuffer result =
				Wearable.DataApi.getDataItems(mGoogleApiClient).await(10, TimeUnit.SECONDS);
		if (result != null) {
			LogUtility.d(TAG, "Got a result with " + result.getCount() + " items");
			// An empty buffer skips all processing and the notification update and posts a false
			// result instead.
			if (result.getCount() > 0) {
                for (DataItem item : result) {
					// The item is copied into a PutDataRequest because the WearableDataSyncService
					// processors take that type rather than a DataItem.
					String type = DataItemFactory.getDataItemType(item);
					PutDataRequest request = PutDataRequest.createFromDataItem(item);
					// Items with no type, or with a type not listed below, are skipped without
					// logging.
					if (type != null) {
						if (StringUtils.equalsIgnoreCase(type, "round")) {
							WearableDataSyncService.processDataItemRound(this, 1, request);
						} else if (StringUtils.equalsIgnoreCase(type, "current_hole")) {
							WearableDataSyncService.processDataItemCurrentHole(this, 1, true, request);
						} else if (StringUtils.equalsIgnoreCase(type, "scores")) {
							WearableDataSyncService.processDataItemScores(this, 1, request);
						} else if (StringUtils.equalsIgnoreCase(type, "tracked_shots")) {
							WearableDataSyncService.processDataItemTrackedShots(this, true, 1, request);
						} else if (StringUtils.equalsIgnoreCase(type, "club_set")) {
							WearableDataSyncService.processDataItemClubSet(this, 1, request);
						} else if (StringUtils.equalsIgnoreCase(type, "settings")) {
							WearableDataSyncService.processDataItemSettings(this, 1, request);
						} else if (StringUtils.equalsIgnoreCase(type, "user_layups")) {
							WearableDataSyncService.processDataItemUserLayups(this, 1, request);
						} else if (StringUtils.equalsIgnoreCase(type, "ast_enabled")) {
							// AST enabled items are not processed here
						} else if (StringUtils.equalsIgnoreCase(type, "ast_haptic_enabled")) {
							WearableDataSyncService.processAstHapticEnabled(this, 1, request);
                        } else if (StringUtils.equalsIgnoreCase(type, "use_watch_gps_setting")) {
                            WearableDataSyncService.processUseWatchGps(this, 1, request);
                        }
					}
				}

				// Update the notification on the wearable
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				String facilityName = prefs.getString("facility_name", "");
				// The hole count is the sum of the two stored counts, so front 9 and back 9 give
				// 18; a missing key contributes 0.
				int holeCount = prefs.getInt("front_hole_count", 0)
						+ prefs.getInt("back_hole_count", 0);
				WearableDataSyncService.updateNotification(this, holeCount, facilityName);
				// Fire off an event to notify the listener
				EventBus.getDefault().postSticky(new DataItemsRetrievedEvent(true));
			} else {
				EventBus.getDefault().postSticky(new DataItemsRetrievedEvent(false));
			}
			// Finally release the data item buffer
			result.release();
		} else {
			LogUtility.d(TAG, "Didn't get a result");
			EventBus.getDefault().postSticky(new DataItemsRetrievedEvent(false));
		}
	}

	/**
	 * Collects every score row for roundId from the local score table into a Scores object; with
	 * no rows or a null cursor the list is empty but still set.
	 */
	private Scores createScores(String roundId) {
		Scores scores = new Scores();
		scores.setRoundId(roundId);
		List<Score> list = new ArrayList<>();

		// Only the seven columns read below are projected, filtered by round id with a bound
		// selection argument.
		Cursor cursor = getContentResolver().query(
				ScoreTable.getContentUri(),
				new String[] {
						"hole_number",
						"par",
						"strokes",
						"handicap_strokes",
						"picked_up_ball",
						"sender",
						"putts"
				},
				"round_id=?",
				new String[] { roundId },
				null);

		if (cursor != null) {
			// All seven names are in the projection, so each lookup finds its column.
			int indexHole = cursor.getColumnIndex("hole_number");
			int indexPar = cursor.getColumnIndex("par");
			int indexStrokes = cursor.getColumnIndex("strokes");
			int indexHandicapStrokes = cursor.getColumnIndex("handicap_strokes");
			int indexPickedUpBall = cursor.getColumnIndex("picked_up_ball");
			int indexSender = cursor.getColumnIndex("sender");
			int indexPutts = cursor.getColumnIndex("putts");

			if (cursor.moveToFirst()) {
				do {
					Score score = new Score();
					score.setHoleNumber(cursor.getInt(indexHole));
					score.setPar(cursor.getInt(indexPar));
					score.setStrokes(cursor.getInt(indexStrokes));
					score.setHandicapStrokes(cursor.getInt(indexHandicapStrokes));
					// Stored as an integer: exactly 1 means picked up, and any other value counts
					// as not picked up.
					score.setPickedUpBall(cursor.getInt(indexPickedUpBall) == 1);
					// The sender is stored as text and converted back with SenderUtils.
					score.setSender(SenderUtils.fromString(cursor.getString(indexSender)));
					score.setPutts(cursor.getInt(indexPutts));
					list.add(score);
				} while (cursor.moveToNext());
			}
			// Closed after the loop, since the cursor is not used past this point.
			cursor.close();
		}
		// Set even when empty, so a round with no rows still produces a scores item with an empty
		// list.
		scores.setScores(list);
		return scores;
	}

	/**
	 * Builds the TrackedShots payload for roundId from the local shot table, marking the sender as
	 * the wearable.
	 */
	private TrackedShots createTrackedShots(String roundId) {
		TrackedShots trackedShots = new TrackedShots();
		trackedShots.setSender("WEARABLE");
		trackedShots.setRoundId(roundId);
		List<Shot> list = new ArrayList<>();

		// A null projection returns all columns, and each needed index is looked up by name below.
		Cursor cursor = getContentResolver()
				.query(ShotTable.getContentUri(),
						null,
						"round_id=?",
						new String[] { roundId },
						null);

		if (cursor != null) {
			int indexHole = cursor.getColumnIndex("hole_number");
			int indexClubId = cursor.getColumnIndex("club_id");
			int indexDirection = cursor.getColumnIndex("direction");
			int indexStartLat = cursor.getColumnIndex("start_lat");
			int indexStartLon = cursor.getColumnIndex("start_lon");
			int indexEndLat = cursor.getColumnIndex("end_lat");
			int indexEndLon = cursor.getColumnIndex("end_lon");
			int indexYardage = cursor.getColumnIndex("yardage");
			int indexAutoTracked = cursor.getColumnIndex("auto_tracked");
			int indexAutoAccuracy = cursor.getColumnIndex("auto_accuracy");
			int indexShotOrder = cursor.getColumnIndex("shot_order");
            int indexShotLieType = cursor.getColumnIndex("shot_lie_type");
            int indexShotType = cursor.getColumnIndex("shot_type");
            int indexYardageToPin = cursor.getColumnIndex("yardage_to_pin");

			if (cursor.moveToFirst()) {
				do {
					Shot shot = new Shot();
					// Each shot carries the round id it was queried with, in addition to the
					// container's round id.
					shot.setRoundId(roundId);
					shot.setHoleNumber(cursor.getInt(indexHole));
					shot.setClubId(cursor.getString(indexClubId));
					shot.setDirection(cursor.getString(indexDirection));
					// Coordinates and yardage are read as floats, while yardage-to-pin below is
					// read as a double.
					shot.setStartLat(cursor.getFloat(indexStartLat));
                    shot.setStartLon(cursor.getFloat(indexStartLon));
					shot.setEndLat(cursor.getFloat(indexEndLat));
                    shot.setEndLon(cursor.getFloat(indexEndLon));
					shot.setYardage(cursor.getFloat(indexYardage));
					// Any nonzero stored value counts as auto-tracked, unlike the score table's
					// check for exactly 1.
					shot.setAutoTracked(cursor.getInt(indexAutoTracked) != 0);
					shot.setAutoAccuracy(cursor.getString(indexAutoAccuracy));
                    shot.setShotOrder(cursor.getInt(indexShotOrder));
                    shot.setLieType(cursor.getString(indexShotLieType));
                    shot.setShotType(cursor.getString(indexShotType));
                    shot.setYardageToPin(cursor.getDouble(indexYardageToPin));
					list.add(shot);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// A null cursor or no matching rows yields an empty shot list that is still serialized and
		// sent.
		trackedShots.setShots(list);
		return trackedShots;
	}

	/**
	 * Creates a HoleImageRequest object and returns it.
	 * @param courseId a course id identifying the requested hole
	 * @param holeNumber the requested hole number
	 */
	@NonNull
	private HoleImageRequest createHoleImageRequest(
			final String courseId, final int holeNumber) {
		// Used by updateHoleImageRequest to build the item body from the same values that form its
		// path.
		return new HoleImageRequest(courseId, holeNumber);
	}

	/**
	 * Collects connected node ids into a set, so an id repeated in the node list is sent to once;
	 * it returns an empty set when the result or its node list is null.
	 */
	private Collection<String> getNodes() {
		HashSet<String> results = new HashSet<>();

        // Waits with no timeout for the node list.
        NodeApi.GetConnectedNodesResult nodes =
                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        if (nodes != null && nodes.getNodes() != null) {
            for (Node node : nodes.getNodes()) {
                results.add(node.getId());
            }
        }

        return results;
	}

	/**
	 * Sends a manual tracking message with the given byte array. Should only be called from a
	 * worker thread.
	 * @param bytes a byte array
	 */
	@WorkerThread
	private void sendManualTrackingShotStartCoordinate(final byte[] bytes) {
		// Uses MessageClient rather than the GoogleApiClient. The returned task is not awaited, so
		// each send is fire-and-forget, and with no nodes nothing is sent.
		for (String node : getNodes()) {
			Wearable.getMessageClient(this).sendMessage(node,
					MessageTypeUtils.toPath("manual_tracking_shot_start_coordinate"),
					bytes);
		}
	}

	/**
	 * Sends an "open app" message to the handset.
	 */
	private void sendOpenAppMessage() {
		// Use a short timeout for this
		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await(5, TimeUnit.SECONDS);
		// Lookup waits at most 5 seconds; on a null result or no connected nodes nothing is sent
		// and no error is reported.
		if (nodes != null && nodes.getNodes() != null) {
			for (Node node : nodes.getNodes()) {
				LogUtility.d(TAG, "Sending message to " + node.getDisplayName());
				// The launch message has an empty body; the send result is not awaited.
				Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
						"launch_app", null);
			}
		}
	}

	/**
	 * Sends an "open round end" message to the handset.
	 */
	private void sendOpenRoundEnd() {
		// Use a short timeout for this
		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await(5, TimeUnit.SECONDS);
		// Same node lookup and fire-and-forget send as sendOpenAppMessage, with a different path.
		if (nodes != null && nodes.getNodes() != null) {
			for (Node node : nodes.getNodes()) {
				LogUtility.d(TAG, "Sending message to " + node.getDisplayName());
				Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
						"round_end", null);
			}
		}
	}

	/**
	 * Sends a message to the handset relating to a screen view.
	 */
	private void sendAnalyticsScreenView(String screenView) {
		// Use a short timeout for this
		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await(5, TimeUnit.SECONDS);
		if (nodes != null && nodes.getNodes() != null) {
			for (Node node : nodes.getNodes()) {
				LogUtility.d(TAG, "Sending message to " + node.getDisplayName());
				// String.getBytes() uses the platform default charset, UTF-8 on Android, so the
				// receiver decodes the screen name from UTF-8.
				Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
						"analytics_screen_view", screenView.getBytes());
			}
		}
	}

	/**
	 * Sends a message to the handset relating to an analytics event.
	 */
	private void sendAnalyticsEvent(byte[] data) {
		// Use a short timeout for this
		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await(5, TimeUnit.SECONDS);
		if (nodes != null && nodes.getNodes() != null) {
			for (Node node : nodes.getNodes()) {
				LogUtility.d(TAG, "Sending message to " + node.getDisplayName());
				// The payload is forwarded unchanged from the intent; it was encoded by
				// MessageFactory in sendEvent.
				Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
                        "analytics_event", data);
			}
		}
	}

    /**
     * Does nothing.
     */
    private void sendMixpanelEvent(byte[] data) {

    }

	/**
	 * Sends a message to the handset relating to wear OS device info.
	 */
	private void sendWearDeviceInfo(byte[] data) {
		// Use a short timeout for this
		NodeApi.GetConnectedNodesResult nodes =
				Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await(5, TimeUnit.SECONDS);
		// The node lookup waits at most 5 seconds, as in the other message senders.
		if (nodes != null && nodes.getNodes() != null) {
            for (Node node : nodes.getNodes()) {
                LogUtility.d(TAG, "Sending message to " + node.getDisplayName() + " (device_info)");
                // This sender awaits each send, so the worker stays on this intent until every
                // node's send has finished.
                Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(),
						"device_info", data).await();
            }
		}
	}

	/**
	 * To send model transfer progress
	 * @param context a Context
	 * @param progress the transfer progress
	 */
    public static void sendModelTransferProgress(@NonNull final Context context, float progress) {
        // Each starter serializes its payload now, on the caller's thread, and passes only bytes
        // or strings through the intent.
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_SEND_MODEL_TRANSFER_PROGRESS);
        // Progress is stored as a float inside the serialized item.
        intent.putExtra(EXTRA_DATA, new AstModelTransferProgress(progress).serialize());

        // On API 26 and later the start is posted to the main thread's queue, so it runs after the
        // caller's current main-thread work and may happen after this method returns. On earlier
        // versions ContextCompat starts the service directly as a plain service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

	/**
	 * To send model trasfer completed status
	 * @param context
	 */
	public static void sendModelTransferCompleted(@NonNull final Context context, boolean isAstTransfered) {
		File file, zipFile;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When the is_ast_enabled preference is false or missing, the model file and its zip in
		// internal storage are deleted before completion is reported; when it is true both are
		// kept.
		if(!prefs.getBoolean("is_ast_enabled", false)) {
			file = FileUtils.getInternalStorageFile(context, "/w-golfshot-plus-ast-model-01.tflite/");
			zipFile = FileUtils.getInternalStorageFile(context, "/model.zip/");
			if (zipFile.exists()) {
				// The delete result is only logged; a failed deletion does not stop the completion
				// message.
				boolean del = zipFile.delete();
				LogUtility.d(TAG, "Zip File Deleted: " + del);
			}

			if (file.exists()) {
				boolean del = file.delete();
				LogUtility.d(TAG, "Model File Deleted: " + del);
			}
		}
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_MODEL_TRANSFER_COMPLETED);
		// A new random UUID is generated on every call and serialized together with the transfer
		// flag.
		String uuid = UUID.randomUUID().toString();
		intent.putExtra(EXTRA_DATA, new AstModelTransferCompleted(isAstTransfered, uuid).serialize());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
	}

	public static void sendPolygonsTransferCompleted(@NonNull final Context context,
			final boolean completed) {
        // Logs the flag before queuing the intent, so the log shows requests even if the service
        // later fails to connect.
        LogUtility.d(TAG, "sendPolygonsTransferCompleted - isCompleted: " + completed);

		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_POLYGON_TRANSFER_COMPLETED);
		String uuid = UUID.randomUUID().toString();
		// Same shape as sendModelTransferCompleted: the completion flag plus a fresh UUID.
		intent.putExtra(EXTRA_DATA, new PolygonTransferCompleted(completed, uuid).serialize());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
	}

	/**
	 * To send model available or not to wear
	 * @param context
	 * @param isModelAvailable
	 */
	public static void sendModelAvailabilityInfo(@NonNull final Context context, boolean isModelAvailable, boolean isWithoutPeriodicDataRequest) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_MODEL_AVAILABILITY_INFO);
		String uuid = UUID.randomUUID().toString();
		// Both flags and a fresh UUID are serialized together into one availability item.
		intent.putExtra(EXTRA_DATA, new AstModelAvailabilityInfo(isModelAvailable, uuid, isWithoutPeriodicDataRequest).serialize());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	public static void sendModelFileSizeInfo(@NonNull final Context context, int modelFileSize) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_MODEL_FILE_SIZE_INFO);
		String uuid = UUID.randomUUID().toString();
		// The file size is passed as an int alongside a fresh UUID.
		intent.putExtra(EXTRA_DATA, new CurrentModelFileSizeResponse(modelFileSize, uuid).serialize());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Sends a current hole data item.
	 * @param context a Context
	 */
	public static void sendCurrentHole(@NonNull final Context context,
									   final int currentHole) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_CURRENT_HOLE);
		// The current hole is tagged with the "WEARABLE" sender string.
		intent.putExtra(EXTRA_DATA, new CurrentHole(currentHole, "WEARABLE").serialize());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Retrieves and processes the current data items.
	 * @param context a Context
	 */
	public static void getCurrentDataItems(@NonNull final Context context) {
		final Intent intent = new Intent(context, WearableDataService.class);
		// No extras are needed; the handler reads every data item and processes the ones with
		// known types.
		intent.setAction(ACTION_REFRESH_INFO);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
	}

	/**
	 * Sends a scores data item.
	 * @param context a Context
	 * @param roundId the round id whose scores to send
	 */
	public static void updateScores(@NonNull final Context context,
								final String roundId) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_UPDATE_SCORES);
		// Only the round id travels in the intent, so the service reads the scores from the table
		// when it handles the intent.
		intent.putExtra(EXTRA_DATA, roundId);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Sends a tracked shots data item.
	 * @param context a Context
	 * @param roundId the round id whose tracked shots to send
	 */
	public static void updateTrackedShots(@NonNull final Context context,
								final String roundId) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_UPDATE_TRACKED_SHOTS);
		// Same as updateScores: the service reads the shots from the table when it handles the
		// intent.
		intent.putExtra(EXTRA_DATA, roundId);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	public static void syncTrackedShotsStartCoordinate(@NonNull final Context context,
            final int holeNumber, final double latitude, final double longitude) {
		final Intent intent = new Intent(context, WearableDataService.class);
		// The handler does not need a payload here; it reads the four separate extras and encodes
		// them into the message itself.
		intent.setAction(ACTION_SEND_MANUAL_TRUCKING_START_MSG);
		intent.putExtra(EXTRA_LATITUDE, latitude);
		intent.putExtra(EXTRA_LONGITUDE, longitude);
		intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);
		// The sender travels as a separate string extra that MessageFactory encodes with the
		// coordinates.
		intent.putExtra(EXTRA_SENDER, "WEARABLE");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Sends an open app message.
	 * @param context a Context
	 */
	public static void openApp(@NonNull final Context context) {
		final Intent intent = new Intent(context, WearableDataService.class);
		// No payload; the handler sends an empty launch message to each connected node.
		intent.setAction(ACTION_OPEN_APP);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Sends an open round end message.
	 * @param context a Context
	 */
	public static void openEndRound(@NonNull final Context context) {
		final Intent intent = new Intent(context, WearableDataService.class);
		// No payload; the handler sends an empty round-end message to each connected node.
		intent.setAction(ACTION_OPEN_ROUND_END);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	public static void sendCurrentTime(@NonNull final Context context) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_CURRENT_TIME);
		// ByteBuffer is big-endian by default, so the 8 bytes hold the epoch milliseconds most
		// significant byte first; the value is taken when queued, not when sent.
		intent.putExtra(EXTRA_DATA, ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Does nothing.
	 * @param context a Context
	 */
	public static void sendScreenView(@NonNull final Context context, final String screenView) {
	}

	/**
	 * Sends a stat to the handset.
	 * @param context a Context
	 * @param category the category of the stat
	 * @param action the action that was performed
	 * @param label the label relating to the action
	 * @param value the integer value of the event
	 */
	public static void sendEvent(@NonNull final Context context,
								 String category,
								 String action,
								 String label,
								 long value) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_ANALYTICS_EVENT);
		// MessageFactory encodes category, action, label and value into one byte array, which the
		// handler sends as a message rather than a data item.
		intent.putExtra(EXTRA_DATA,
				MessageFactory.getEventBytes(category, action, label, value));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Updates the data item telling whether a TAG Heuer device is used.
	 * @param context a Context
	 */
	public static void updateUsingTagHeuer(@NonNull final Context context) {
		final Intent intent = new Intent(context, WearableDataService.class);
		// Carries no data; the handler computes the flag from the device at handling time.
		intent.setAction(ACTION_SET_USING_TAG_HEUER);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * Sends a hole image request data item.
	 * @param context a Context
	 */
	public static void sendAerialImageRequest(@NonNull final Context context,
											  final String courseId,
											  final int holeNumber) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_HOLE_IMAGE_REQUEST);
		// The course id and hole number travel as separate extras and are combined into the
		// request by the handler.
		intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_HOLE_NUMBER, holeNumber);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

	/**
	 * To send wear device info to handset
	 * @param context a Context
	 */
	public static void sendDeviceInfo(@NonNull final Context context) {
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_SEND_DEVICE_INFO);
        // The device model and the SDK level as a decimal string, for example "33", are encoded by
        // MessageFactory.
        intent.putExtra(EXTRA_DATA, MessageFactory.getDeviceInfoBytes(
                Build.MODEL, String.valueOf(Build.VERSION.SDK_INT)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
	}

    /**
     * To send a battery status event
     * @param context a Context
     */
    public static void sendBatteryStatusMixpanelEvent(@NonNull final Context context, int batteryLevel,
                                                      long currentTimestamp, double lat, double lng, long userId) {
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_SEND_BATTERY_STATUS_EVENT);
        String uuid = UUID.randomUUID().toString();
        // The payload adds the device model to the caller's battery level, timestamp, location and
        // user id, together with a fresh UUID.
        intent.putExtra(EXTRA_DATA, new BatteryStatusEvent(uuid, batteryLevel, currentTimestamp, lat, lng, Build.MODEL, userId).serialize());
        LogUtility.d(TAG, "Send Battery Status Event");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
	 * to send Wear OS Mixpanel Tracking info
	 * @param eventName
	 * @param eventProperties
	 */
	public static void sendWearMixpanelEvent(@NonNull final Context context, String eventName, JSONObject eventProperties) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_SEND_MIXPANEL_TRACKING_EVENT);
		String uuid = UUID.randomUUID().toString();
		// The event name and JSON properties are bundled with a fresh UUID, the device model and
		// the SDK level.
		intent.putExtra(EXTRA_DATA, new WearOsTrackingEvent(uuid, eventName, eventProperties, Build.MODEL, Build.VERSION.SDK_INT).serialize());
        LogUtility.d(TAG, "Send Wear OS Mixpanel Event. Event: " + eventName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
	}

    /**
     * To send whether the second scoring loop is synced from the watch
     * @param context a Context
     * @param isSecondLoop whether this is the second loop
     */
    public static void sendIsSecondScoringLoopFromWatch(@NonNull final Context context, boolean isSecondLoop) {
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_IS_SEND_SECOND_SCORING_LOOP_FROM_WATCH);
        String uuid = UUID.randomUUID().toString();
        // A fresh UUID is serialized with the loop flag.
        intent.putExtra(EXTRA_DATA, new IsSecondLoopSync(uuid, isSecondLoop).serialize());
        LogUtility.d(TAG, "sendIsSecondScoringLoopFromWatch");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * To send AST status event
     * @param context a Context
     */
    public static void sendAutoShotTrackingStatusEvent(@NonNull final Context context,
                                                       boolean isDeployed, String notDeployedReason,
                                                       double lat, double lng, int round) {
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_SEND_AST_STATUS_EVENT);
        String uuid = UUID.randomUUID().toString();
        // A null reason becomes an empty string before serializing, so the payload never carries a
        // null reason.
        if (StringUtils.isEmpty(notDeployedReason)) {
            notDeployedReason = "";
        }
        // The second constructor argument is fixed at false for every event sent from here.
        intent.putExtra(EXTRA_DATA, new AutoShotTrackingStatusEvent(isDeployed, false, uuid,
                notDeployedReason, lat, lng, round).serialize());
        LogUtility.d(TAG, "AST sendAutoShotTrackingStatusEvent");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    /**
     * To send AST model corrupted event
     * @param context a Context
     * @param isModelCorrupted whether the model is corrupted
     */
    public static void sendAstModelCorruptedEvent(@NonNull final Context context,
                                                       boolean isModelCorrupted) {
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_AST_MODEL_CORRUPTED_EVENT);
        String uuid = UUID.randomUUID().toString();
        // A fresh UUID is serialized with the corrupted flag.
        intent.putExtra(EXTRA_DATA, new AstModelCorruptedEvent(isModelCorrupted, uuid).serialize());
        LogUtility.d(TAG, "AST sendAstModelCorruptedEvent");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }

	/**
	 * To update watch settings
	 * @param context
	 * @param settings
	 */
	public static void updateSettings(@NonNull final Context context, @NonNull Settings settings) {
		final Intent intent = new Intent(context, WearableDataService.class);
		intent.setAction(ACTION_UPDATE_SETTINGS);
		// The settings are serialized at call time, so later changes to the object do not affect
		// the queued intent.
		intent.putExtra(EXTRA_DATA, settings.serialize());
		LogUtility.d(TAG, "Updating settings...");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> ContextCompat.startForegroundService(context, intent));
		} else {
			ContextCompat.startForegroundService(context, intent);
		}
	}

    public static void sendWearablePinLocation(@NonNull final Context context, @NonNull WearablePinLocation location) {
        final Intent intent = new Intent(context, WearableDataService.class);
        intent.setAction(ACTION_SEND_PIN_LOCATION);
        // The location is serialized at call time and stored under the wearable_pin_location item
        // type.
        intent.putExtra(EXTRA_DATA, location.serialize());
        LogUtility.d(TAG, "Sending Wearable pin location...");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ContextCompat.startForegroundService(context, intent));
        } else {
            ContextCompat.startForegroundService(context, intent);
        }
    }
}
