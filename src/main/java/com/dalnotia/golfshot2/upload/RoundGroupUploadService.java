/*
 * Keeps a local queue of round-group uploads and deletions, stored through a content provider as
 * rows of round_group_id and action, and works through it against the server. Public static
 * helpers wrap each request in an Intent and hand it to the job queue; onHandleWork turns it into
 * queue rows and then runs a pass over every pending row. A pass sends creates before deletes,
 * removes each row whose request succeeds, and reschedules itself while rows remain, up to a retry
 * limit. Successful server deletes, and deletes of groups that were never uploaded, wipe the
 * group's local rounds, holes, shots, statistics, photos and playing notes.
 */
package com.dalnotia.golfshot2.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.statistics.data.RoundStatistics;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.HandicapProcessor;
import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.web.round.requests.CreateRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.requests.DeleteRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.responses.CreateRoundGroupResponse;
import com.dalnotia.golfshot2.web.round.responses.DeleteRoundGroupResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class RoundGroupUploadService extends JobIntentService {

	private static final String TAG = RoundGroupUploadService.class.getSimpleName();

	/**
	 * A pass runs only while its retry count is at most this value, so counts 0 through 10 allow
	 * at most eleven passes in one chain before it gives up.
	 */
	private static final int MAX_RETRY_COUNT = 10;
	/**
	 * Delay between passes, used both for the sleep on the work thread and for the alarm on older
	 * Android versions.
	 */
	private static final int RETRY_INTERVAL = 10 * 1000; // 10 seconds in milliseconds

	/**
	 * Values stored in the queue's action column; passes read rows sorted by action ascending, so
	 * creates (1) are sent before deletes (2).
	 */
	private static final int ACTION_CREATE = 1;
	private static final int ACTION_DELETE = 2;

	/**
	 * Job id passed to JobIntentService.enqueueWork; all work for this service shares it.
	 */
	private static final int JOB_ID = 1015;

	/**
	 * Extras read by onHandleWork: the group id for upload, delete and edit, the replaced group id
	 * for an edit, and the pass number for a retry.
	 */
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	public static final String EXTRA_OLD_ROUND_GROUP_ID = "old_round_group_id";
	public static final String EXTRA_RETRY_COUNT = "retry_count";

	/**
	 * Intent actions dispatched in onHandleWork; an intent with none of these, such as the one
	 * from start, just runs a pass from count zero.
	 */
	public static final String ACTION_ROUND_GROUP_UPLOAD = "com.dalnotia.tourcaddie.RoundGroupUpload.CREATE";
	public static final String ACTION_ROUND_GROUP_DELETE = "com.dalnotia.tourcaddie.RoundGroupUpload.DELETE";
	public static final String ACTION_ROUND_GROUP_EDIT = "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT";
	public static final String ACTION_ROUND_GROUP_RETRY = "com.dalnotia.tourcaddie.RoundGroupUpload.RETRY";

	// Convenient instance of the Golfshot class.
	private Golfshot app;

	/**
	 * Cached in onCreate and used only to build delete requests; creates read the values fresh
	 * each time.
	 */
	private String mAuthToken;
	private String mUserAgent;
	private String mDeviceId;

	/**
	 * Returns true when the queued create row can be removed: the server accepted it and the
	 * handicap processor handled the response, the server reports the id already exists, or no
	 * group could be built and no local row with that id remains. Returns false to keep the row
	 * for a later pass, after logging the payload, device id, user agent and first server message
	 * to Crashlytics.
	 */
	private boolean createRoundGroup(String roundGroupId) {
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		RoundGroup roundGroup = RoundGroup.createRoundGroup(this, roundGroupId);

		if (roundGroup != null) {

			String authToken = AuthToken.get(this);
			String userAgent = UserAgent.get(this);
			String deviceId = DeviceId.get(this);

			CreateRoundGroupResponse result = null;

			WebRequest request = new CreateRoundGroupRequest(authToken, userAgent, deviceId, roundGroup);

			// Each of the three caught failures leaves result null, which falls through to the
			// failure logging below.
			try {
				result = (CreateRoundGroupResponse) DalnotiaServer.startRequestSynchronous(request);
			} catch (WebRequestException e) {
				e.printStackTrace();
				crashlytics.recordException(e);
				LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - Result string was null, network is most likely down");
			} catch (JSONException e) {
				e.printStackTrace();
				crashlytics.recordException(e);
				LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - JSON result was null, something went wrong");
			} catch (IOException e) {
				e.printStackTrace();
				crashlytics.recordException(e);
			}

			// On success the method's result is whatever the handicap processor reports, so a
			// processing failure also keeps the row queued.
			if (result != null && result.getSuccess()) {

				HandicapProcessor mHandicapProcessor = new HandicapProcessor(this);
				return mHandicapProcessor.processResponse(result);

			}

			String message = null;
			// Only the first server message is checked; a duplicate-id message means an earlier
			// attempt already reached the server.
			if (result != null && result.getMessages() != null && result.getMessages().size() > 0) {
				message = result.getMessages().get(0);

				if (StringUtils.equalsIgnoreCase(message, "Specified Unique ID already exists.")) {
					// We already have it, just remove from queue
					return true;
				}
			}

			try {
				if (request.getPayload() != null)
					crashlytics.log("Payload - " + request.getPayload());
			} catch (WebRequestException e) {
				e.printStackTrace();
			}

			if (deviceId != null)
				crashlytics.log("DeviceId - " + deviceId);
			if (userAgent != null)
				crashlytics.log("UserAgent - " + userAgent);
			if (message != null)
				crashlytics.log("Message - " + message);

			crashlytics.recordException(new IllegalStateException("CreateRoundGroup - Something went wrong with the processor and we should probably be able to figure out what"));

			LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - Something went wrong and we should probably be able to figure out what");
			return false;
		}

		// Reached when no RoundGroup could be built; the local table decides whether to drop the
		// entry or keep retrying.
		Cursor cursor = getContentResolver().query(RoundGroups.getContentUri(), null, "unique_id=?", new String[] {roundGroupId}, null);
		boolean hasGroup = false;
		if (cursor != null) {
			hasGroup = cursor.moveToFirst();
			cursor.close();
		}

		if (!hasGroup) {
			// The round group no longer exists locally
			crashlytics.recordException(new IllegalStateException("Removing a creation entry since it doesn't exist"));

			return true;
		}
		LogUtility.d("CreateRoundGroupSource", "CreateRoundGroup - JSON result was null, something went wrong");
		crashlytics.recordException(new IllegalStateException("CreateRoundGroup - JSON result was null, something went wrong"));
		return false;
	}
	/**
	 * Sends the delete with the cached credentials and returns true only when a response came back
	 * and the handicap processor accepted it, in which case the group's local data is wiped first.
	 * A JSON error returns false at once; a network or I/O error leaves result null and also ends
	 * in false.
	 */
	private boolean deleteRoundGroup(String roundGroupId) {
		DeleteRoundGroupResponse result = null;

		WebRequest request = new DeleteRoundGroupRequest(mAuthToken, mUserAgent, mDeviceId, roundGroupId);

		try {
			result = (DeleteRoundGroupResponse) DalnotiaServer.startRequestSynchronous(request);
		} catch (WebRequestException e) {
			e.printStackTrace();
			LogUtility.d(TAG, "DeleteRoundGroup - Result string was null, network is most likely down");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtility.d(TAG, "DeleteRoundGroup - JSON parsing caused error");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (result != null) {
			HandicapProcessor mHandicapProcessor = new HandicapProcessor(this);
			if (mHandicapProcessor.processResponse(result)) {
				// Yay, we're good to go
				LogUtility.d(TAG, "DeleteRoundGroup - Success! Huzzah!");

				cleanupRoundGroup(roundGroupId);
				return true;
			}
			LogUtility.d(TAG, "DeleteRoundGroup - Something went wrong in HandicapProcessor");
			return false;
		} else {
			LogUtility.d(TAG, "DeleteRoundGroup - Json is null or no success");
			return false;
		}
	}

	/**
	 * Every intent for this service goes through here under the shared job id.
	 */
	public static void enqueueWork(Context context, Intent intent) {
		JobIntentService.enqueueWork(context, RoundGroupUploadService.class, JOB_ID, intent);
	}

	/**
	 * Enqueues an intent with no action, which onHandleWork treats as a plain pass over the queue.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RoundGroupUploadService.class);
		enqueueWork(context, intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Cache some values we'll need later on.
		mAuthToken = PreferenceManager.getDefaultSharedPreferences(this).getString("auth_token", null);
		mUserAgent = UserAgent.get(this);
		mDeviceId = DeviceId.get(this);
		app = Golfshot.getInstance();
	}

	@Override
	protected void onHandleWork(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();

			if (StringUtils.equals(action, ACTION_ROUND_GROUP_UPLOAD)) {
				String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
				// Intents missing a required id are dropped without running a pass.
				if (roundGroupId != null) {
					queueRoundGroupUpload(roundGroupId);
				}
			} else if (StringUtils.equals(action, ACTION_ROUND_GROUP_DELETE)) {
				String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
				if (roundGroupId != null) {
					queueRoundGroupDelete(roundGroupId);
				}
			} else if (StringUtils.equals(action, ACTION_ROUND_GROUP_EDIT)) {
				String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
				String oldRoundGroupId = intent.getStringExtra(EXTRA_OLD_ROUND_GROUP_ID);
				if (roundGroupId != null && oldRoundGroupId != null) {
					queueRoundGroupEdit(roundGroupId, oldRoundGroupId);
				}
			} else if (StringUtils.equals(action, ACTION_ROUND_GROUP_RETRY)) {
				// The count defaults to 0 when the extra is absent, which restarts the retry
				// budget.
				int retryCount = intent.getIntExtra(EXTRA_RETRY_COUNT, 0);
				retryNetworkOperations(retryCount);
			} else {
				retryNetworkOperations(0);
			}
		}
	}

	public static void queueRoundGroupUpload(Context context, String roundGroupId) {
		Intent checkInIntent = new Intent(context, RoundGroupUploadService.class);
		checkInIntent.setAction(ACTION_ROUND_GROUP_UPLOAD);
		checkInIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		enqueueWork(context, checkInIntent);
	}

	/**
	 * Adds a create row and runs a pass straight away, so the upload is tried at once rather than
	 * waiting for a retry.
	 */
	private void queueRoundGroupUpload(String roundGroupId) {
		ContentValues values = new ContentValues();
		values.put("round_group_id", roundGroupId);
		values.put("action", ACTION_CREATE);

		getContentResolver().insert(RoundGroupUpload.getContentUri(), values);

		retryNetworkOperations(0);
	}

	public static void queueRoundGroupDelete(Context context, String roundGroupId) {
		Intent checkInIntent = new Intent(context, RoundGroupUploadService.class);
		checkInIntent.setAction(ACTION_ROUND_GROUP_DELETE);
		checkInIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		enqueueWork(context, checkInIntent);
	}

	/**
	 * If the group still has a pending create, it never reached the server: each such row is
	 * dropped and the group's local data wiped, with no server call. Otherwise a delete row is
	 * queued and a pass runs, and the local wipe happens once the server delete succeeds. The
	 * playing-notes DAO delete runs in both cases.
	 */
	private void queueRoundGroupDelete(String roundGroupId) {
		int count = 0;

		Cursor cursor = getContentResolver().query(RoundGroupUpload.getContentUri(), null, "round_group_id=? AND action=?", new String[] {roundGroupId, String.valueOf(ACTION_CREATE)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
					String groupId = cursor.getString(cursor.getColumnIndexOrThrow("round_group_id"));
					// The id is read back from the row, but the query already matched it to
					// roundGroupId.
					cleanupRoundGroup(groupId);

					getContentResolver().delete(RoundGroupUpload.getContentUri(), "_id=?", new String[] {String.valueOf(id)});

					count++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		if (count <= 0) {
			ContentValues values = new ContentValues();
			values.put("round_group_id", roundGroupId);
			values.put("action", ACTION_DELETE);

			getContentResolver().insert(RoundGroupUpload.getContentUri(), values);

			retryNetworkOperations(0);
		}

		app.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(roundGroupId);
	}

	public static void queueRoundGroupEdit(Context context, String roundGroupId, String oldRoundGroupId) {
		Intent checkInIntent = new Intent(context, RoundGroupUploadService.class);
		checkInIntent.setAction(ACTION_ROUND_GROUP_EDIT);
		checkInIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		checkInIntent.putExtra(EXTRA_OLD_ROUND_GROUP_ID, oldRoundGroupId);
		enqueueWork(context, checkInIntent);
	}

	/**
	 * Handles a group replaced by a new id. Example: editing old A into new B with A never
	 * uploaded inserts create B, then finds A's pending create, wipes A locally and drops that
	 * row, queuing nothing for A; if A had no pending create, a delete row for A is queued
	 * instead. The single pass then sends create B before delete A because rows sort by action.
	 */
	private void queueRoundGroupEdit(String roundGroupId, String oldRoundGroupId) {
		// Queue up the new round group first, then deal with the old one
		ContentValues values = new ContentValues();
		values.put("round_group_id", roundGroupId);
		values.put("action", ACTION_CREATE);
		getContentResolver().insert(RoundGroupUpload.getContentUri(), values);

		int count = 0;
		Cursor cursor = getContentResolver().query(RoundGroupUpload.getContentUri(), null, "round_group_id=? AND action=?", new String[] {oldRoundGroupId, String.valueOf(ACTION_CREATE)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
					String groupId = cursor.getString(cursor.getColumnIndexOrThrow("round_group_id"));
					cleanupRoundGroup(groupId);

					getContentResolver().delete(RoundGroupUpload.getContentUri(), "_id=?", new String[] {String.valueOf(id)});

					count++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		if (count <= 0) {
			values = new ContentValues();
			values.put("round_group_id", oldRoundGroupId);
			values.put("action", ACTION_DELETE);

			getContentResolver().insert(RoundGroupUpload.getContentUri(), values);
		}

		// Unlike queueRoundGroupDelete, the pass runs whether or not a delete was queued, since
		// create B is always pending.
		retryNetworkOperations(0);
	}

	/**
	 * Runs one pass over the whole queue in action then insertion order, deleting each row whose
	 * request succeeds and leaving failed rows for later. If rows remain, the next pass gets
	 * retryCount + 1: on Android 8 and later it sleeps on the work thread and recurses, and before
	 * that it sets an alarm that delivers a retry intent to the service. Once the count passes
	 * MAX_RETRY_COUNT the pass is skipped and nothing is rescheduled.
	 */
	private void retryNetworkOperations(int retryCount) {
		if (retryCount <= MAX_RETRY_COUNT) {
			if (retryCount == 0) {
				LogUtility.d(TAG, "Trying Upload");
			} else {
				LogUtility.d(TAG, String.format("Retry #%s", retryCount));
			}

			// Sort order example: rows (id 5, delete) and (id 7, create) are processed as create
			// 7, then delete 5.
			Cursor cursor = getContentResolver().query(RoundGroupUpload.getContentUri(), null, null, null, "action ASC,_id ASC");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int idIndex = cursor.getColumnIndex("_id");
					int actionIndex = cursor.getColumnIndex("action");
					int groupIdIndex = cursor.getColumnIndex("round_group_id");

					do {
						long id = cursor.getLong(idIndex);
						int upload = cursor.getInt(actionIndex);
						String roundGroupId = cursor.getString(groupIdIndex);

						// Rows with any other action value are skipped and stay in the queue.
						switch (upload) {
							case ACTION_CREATE:
								if (createRoundGroup(roundGroupId)) {
									getContentResolver().delete(RoundGroupUpload.getContentUri(), "_id=?", new String[] {String.valueOf(id)});

									// After each successful create or delete, handicap search rows
									// of type 3 are flagged dirty.
									ContentValues values = new ContentValues();
									values.put("is_dirty", 1);
									getContentResolver().update(HandicapsSearchEntity.getContentUri(), values, "type=?", new String[] {String.valueOf(3)});

								} else {
									LogUtility.d(TAG, "CreateRoundGroup failed");
								}
								break;
							case ACTION_DELETE:
								if (deleteRoundGroup(roundGroupId)) {
									getContentResolver().delete(RoundGroupUpload.getContentUri(), "_id=?", new String[] {String.valueOf(id)});

									ContentValues values = new ContentValues();
									values.put("is_dirty", true);
									getContentResolver().update(HandicapsSearchEntity.getContentUri(), values, "type=?", new String[] {String.valueOf(3)});

								} else {
									LogUtility.d(TAG, "DeleteRoundGroup failed");
								}
								break;
						}

					} while (cursor.moveToNext());
				}

				cursor.close();
			}

			int total = 0;
			// Counted after the pass, so only rows still present, whether failed or inserted
			// meanwhile, lead to another attempt.
			cursor = getContentResolver().query(RoundGroupUpload.getContentUri(), null, null, null, null);
			if (cursor != null) {
				total = cursor.getCount();
				cursor.close();
			}
			LogUtility.d(TAG, String.format("%s remaining items", total));

			if (total > 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// On Android 8 and later this service runs as a job, so the next pass runs
					// on the work thread after the retry interval.
					SystemClock.sleep(RETRY_INTERVAL);
					retryNetworkOperations(retryCount + 1);
					return;
				}
				// Before Android 8 the next pass is a fresh intent delivered by alarm ten seconds
				// of elapsed time later, carrying the incremented count.
				AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

				Intent intent = new Intent(this, RoundGroupUploadService.class);
				intent.setAction(RoundGroupUploadService.ACTION_ROUND_GROUP_RETRY);
				intent.putExtra(EXTRA_RETRY_COUNT, retryCount + 1);

				// Using retryCount as the request code gives each retry level its own
				// PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing one at the
				// same level.
				PendingIntent sender = PendingIntent.getService(this, retryCount, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

				manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_INTERVAL, sender);
			}
		} else {
			LogUtility.d(TAG, "Network is clearly down, just give up now");
		}
	}

	/**
	 * Deletes everything stored locally for one group. Course ids are read before the group row is
	 * removed, and holes and shots are deleted per round before the round rows, because each later
	 * delete removes rows that the earlier lookups depend on. Last, a playing-notes update is
	 * started for the front and back course when each is present.
	 */
	private void cleanupRoundGroup(String roundGroupId) {
		LogUtility.d(TAG, "Cleaning up round group");

		final ContentResolver resolver = getContentResolver();

		String frontCourseId = null;
		String backCourseId = null;

		Cursor cursor = resolver.query(RoundGroups.getContentUri(), null, "unique_id=?", new String[] {roundGroupId}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				frontCourseId = cursor.getString(cursor.getColumnIndexOrThrow("front_course_id"));
				backCourseId = cursor.getString(cursor.getColumnIndexOrThrow("back_course_id"));
			}
			cursor.close();
		}

		cursor = resolver.query(Rounds.getContentUri(), null, "round_group_id=?", new String[] {roundGroupId}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int index = cursor.getColumnIndex("unique_id");
				do {
                    String roundId = cursor.getString(index);

                    resolver.delete(RoundHole.getContentUri(), "round_id=?", new String[]{roundId});
                    resolver.delete(ShotTable.getContentUri(), "round_id=?", new String[]{roundId});
                } while (cursor.moveToNext());
			}

			cursor.close();
		}

		resolver.delete(RoundStatistics.getRoundUri(), "round_group_id=?", new String[] {roundGroupId});
		resolver.delete(Rounds.getContentUri(), "round_group_id=?", new String[] {roundGroupId});


		Golfshot.getInstance().roundDao
				.deleteRoundPhotoByRoundGroupId(roundGroupId);

		resolver.delete(RoundPlayingNotes.getContentUri(roundGroupId), null, null);
		resolver.delete(RoundGroups.getContentUri(), "unique_id=?", new String[] {roundGroupId});
		// Refresh the playing notes of the group's courses
		Intent updateIntent = new Intent(this, PlayingNotesService.class);
		updateIntent.setAction("action.UPDATE_FROM_COURSE");
		if (StringUtils.isNotEmpty(frontCourseId)) {
			updateIntent.putExtra("course_id", frontCourseId);
			PlayingNotesService.start(this, updateIntent);
		}
		// The same intent is reused; this putExtra replaces course_id, so the second start carries
		// only the back course id.
		if (StringUtils.isNotEmpty(backCourseId)) {
			updateIntent.putExtra("course_id", backCourseId);
			PlayingNotesService.start(this, updateIntent);
		}
		LogUtility.d(TAG, "Done cleaning up round group");
	}
}
