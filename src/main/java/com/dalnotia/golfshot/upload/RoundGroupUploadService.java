/*
 * Receives intents asking for a round group to be uploaded, edited or deleted, and records each
 * request as a row in the round group upload queue through the content resolver. It then drains
 * that queue by calling the server. onHandleIntent dispatches to the private queue methods, which
 * insert rows and call retryNetworkOperations. That method removes a row only when its server call
 * succeeds, and reschedules itself by alarm while rows remain. A successful server delete, or
 * cancelling a group whose create is still queued, also removes the group's local rounds, holes,
 * shots, statistics, photos and notes through cleanupRoundGroup.
 */
package com.dalnotia.golfshot.upload;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnotia.common.json.JsonSource;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.account.AutoHandicapsWriter;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.round.CreateRoundGroupSource;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} that uploads round groups to the server or deletes them there.  The service queues up
 * these operations so that failed ones can be retried later.
 */
public class RoundGroupUploadService extends IntentService {
	private static final String TAG = RoundGroupUploadService.class.getSimpleName();

	/**
	 * Action signaling Round Group upload.
	 */	
	public static final String ACTION_ROUND_GROUP_UPLOAD = "com.dalnotia.tourcaddie.RoundGroupUpload.CREATE";

	/**
	 * Action signaling Round Group edit.
	 */	
	public static final String ACTION_ROUND_GROUP_EDIT = "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT";

	/**
	 * Action signaling Round Group deletion.
	 */	
	public static final String ACTION_ROUND_GROUP_DELETE = "com.dalnotia.tourcaddie.RoundGroupUpload.DELETE";

	/**
	 * Action signaling Round Group retry.
	 */	
	public static final String ACTION_ROUND_GROUP_RETRY = "com.dalnotia.tourcaddie.RoundGroupUpload.RETRY";

	/**
	 * Extra for sending round group ID.
	 */
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";

	/**
	 * Extra for sending the old round group ID in the event of an edit.
	 */
	public static final String EXTRA_OLD_ROUND_GROUP_ID = "old_round_group_id";
	
	/**
	 * Extra for sending round group retry count.
	 */
	public static final String EXTRA_RETRY_COUNT = "retry_count";

	/**
	 * Codes stored in the queue's action column; because CREATE is lower, sorting by action
	 * ascending runs every queued create before any delete.
	 */
	private static final int ACTION_CREATE = 1;
	private static final int ACTION_DELETE = 2;
	/**
	 * Delay in milliseconds between the end of one queue pass and the alarm that starts the next.
	 */
	private static final int RETRY_INTERVAL = 10000; // 10 seconds
	/**
	 * Passes run while the count is at most 10, so one chain makes at most 11 attempts (count 0
	 * plus retries 1 to 10); every new queue request starts again at 0.
	 */
	private static final int MAX_RETRY_COUNT = 10;

	/**
	 * Read once in onCreate and reused for every delete request this service instance makes; the
	 * create request does not use them.
	 */
	private String mUserAgent;
	private String mAuthToken;
	private String mDeviceId;

	public RoundGroupUploadService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Null when the preference has never been written.
		mAuthToken = prefs.getString("auth_token", null);
		mUserAgent = UserAgent.get(this);
		mDeviceId = DeviceId.get(this);
	}

	/**
	 * IntentService calls this on one worker thread, one intent at a time, so the queue reads and
	 * writes below never run concurrently within this service.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// StringUtils.equals is null-safe, so an intent with no action falls through to the final
		// branch and triggers a plain queue pass.
		if (StringUtils.equals(action, ACTION_ROUND_GROUP_UPLOAD)) {
			String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
			// An intent missing the round group ID is ignored and queues nothing.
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
			// An edit needs both IDs; if either is missing, nothing is queued.
			if (roundGroupId != null && oldRoundGroupId != null) {
				queueRoundGroupEdit(roundGroupId, oldRoundGroupId);
			}
		} else if (StringUtils.equals(action, ACTION_ROUND_GROUP_RETRY)) {
			// This is a retry to the network operations after a currently pending round group has
			// failed before for some reason.
			int retryCount = intent.getIntExtra(EXTRA_RETRY_COUNT, 0);
			retryNetworkOperations(retryCount);

		} else {
			// Any unrecognised action starts a fresh pass with count 0, draining whatever is
			// already queued.
			retryNetworkOperations(0);
		}
	}

	/**
	 * Runs one pass over every queued row, then counts the rows left and, if any remain, schedules
	 * the next pass with retryCount + 1.
	 */
	private void retryNetworkOperations(int retryCount) {
		// Once the count passes MAX_RETRY_COUNT, nothing is attempted or scheduled; queued rows
		// stay until another intent starts a new pass.
		if (retryCount <= MAX_RETRY_COUNT) {
			if (retryCount == 0) {
				Log.d(TAG, "Trying Upload");
			} else {
				Log.d(TAG, String.format("Retry #%s", retryCount));
			}

			// Sorted by action, then insertion id, so creates run oldest first, followed by
			// deletes oldest first.
			Cursor c = getContentResolver().query(RoundGroupUpload.CONTENT_URI, null, null, null, RoundGroupUpload.ACTION + " ASC," + RoundGroupUpload.ID + " ASC");
			if (c != null) {
				if (c.moveToFirst()) {
					int idIndex = c.getColumnIndex(RoundGroupUpload.ID);
					int actionIndex = c.getColumnIndex(RoundGroupUpload.ACTION);
					int roundGroupIdIndex = c.getColumnIndex(RoundGroupUpload.ROUND_GROUP_ID);
					do {
						long id = c.getLong(idIndex);
						int action = c.getInt(actionIndex);
						String roundGroupId = c.getString(roundGroupIdIndex);

						// Rows whose action is neither code match no case and remain in the queue.
						switch (action) {
							case ACTION_CREATE:
								if (createRoundGroup(roundGroupId)) {
									// The row is removed only after the server reports success; a
									// failed row stays and is retried on the next pass.
									getContentResolver().delete(RoundGroupUpload.CONTENT_URI, RoundGroupUpload.ID_EQUALS, new String[] {String.valueOf(id)});
								} else {
									Log.d(TAG, "CreateRoundGroup failed");
								}

								break;
							case ACTION_DELETE:
								if (deleteRoundGroup(roundGroupId)) {
									getContentResolver().delete(RoundGroupUpload.CONTENT_URI, RoundGroupUpload.ID_EQUALS, new String[] {String.valueOf(id)});
								} else {
									Log.d(TAG, "DeleteRoundGroup failed");
								}
						}
					} while (c.moveToNext());
				}

				c.close();
			}
			
			// The queue is counted again after the pass, because only rows that failed, or were
			// added meanwhile, should keep the retry chain alive.
			int items = 0;
			c = getContentResolver().query(RoundGroupUpload.CONTENT_URI, null, null, null, null);
			if (c != null) {
				items = c.getCount();
				c.close();
			}

			Log.d(TAG, String.format("%s remaining items", items));
			
			// Example: a pass at count 0 leaves 2 rows, so a retry with count 1 is set for 10 s
			// later; a pass at count 10 that still leaves rows schedules count 11, and that one
			// gives up.
			if (items > 0) {
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				
				Intent retryIntent = new Intent(this, RoundGroupUploadService.class);
				retryIntent.setAction(ACTION_ROUND_GROUP_RETRY);
				retryIntent.putExtra(EXTRA_RETRY_COUNT, retryCount + 1);
				
				// The request code is the retry count, so each retry level gets its own
				// PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one
				// with that code; two chains at the same level share one alarm, since setting an
				// alarm with an equal PendingIntent replaces the earlier one.
				PendingIntent pendingIntent = PendingIntent.getService(this, retryCount, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// ELAPSED_REALTIME does not wake the device, so the retry fires at the first
				// moment after the 10 s delay that the device is awake.
				am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_INTERVAL, pendingIntent);
			}
		} else {
			Log.d(TAG, "Network is clearly down, just give up now");
		}
	}

	/**
	 * Sends the round group with the "AllGolfers" argument and returns true only if the response
	 * parses as JSON and its Success field is the string "true"; a null response is treated as the
	 * network being down.
	 */
	private boolean createRoundGroup(String roundGroupId) {
		boolean success = false;
		JsonSource source = new CreateRoundGroupSource(roundGroupId, "AllGolfers");
		String resultString = source.getJson();
		JSONObject result = null;
		if (resultString != null) {
			try {
				result = new JSONObject(resultString);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(TAG, "CreateRoundGroup - JSON result was null, something went wrong");
			}

			if (result != null) {
				try {
					// getString throws when Success is missing, and that exception is caught
					// below, so the result is false; if consume throws, success is never set.
					if (result.getString("Success").equals("true")) {
						AutoHandicapsWriter consumer = new AutoHandicapsWriter(this);
						consumer.consume(result);
						success = true;
						Log.d(TAG, "CreateRoundGroup - Success! Huzzah!");
					} else {
						Log.d(TAG, "CreateRoundGroup - Something went wrong and we should probably be able to figure out what");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "CreateRoundGroup - JSON parsing caused error");
				}
			} else {
				Log.d(TAG, "CreateRoundGroup - JSON result was null, something went wrong");
			}
		} else {
			Log.d(TAG, "CreateRoundGroup - Result string was null, network is most likely down");
		}
		
		return success;
	}

	/**
	 * Queues the round group ID to be uploaded.
	 * <p>
	 * @param context A context used to queue up an intent.
	 * @param roundGroupId The unique round group ID to upload.
	 */
	public static void queueRoundGroupUpload(Context context, String roundGroupId) {
		Intent uploadIntent = new Intent(context, RoundGroupUploadService.class);
		uploadIntent.setAction(ACTION_ROUND_GROUP_UPLOAD);
		uploadIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		context.startService(uploadIntent);
	}

	/**
	 * Records a create row and starts a pass at once, so the upload is attempted immediately
	 * rather than waiting for an alarm.
	 */
	private void queueRoundGroupUpload(String roundGroupId) {
		ContentValues values = new ContentValues();
		values.put(RoundGroupUpload.ROUND_GROUP_ID, roundGroupId);
		values.put(RoundGroupUpload.ACTION, ACTION_CREATE);
		getContentResolver().insert(RoundGroupUpload.CONTENT_URI, values);
		
		retryNetworkOperations(0);
	}

	/**
	 * Same response handling as createRoundGroup, except the request carries the stored
	 * credentials and success also removes the group's local data.
	 */
	private boolean deleteRoundGroup(String roundGroupId) {
		boolean success = false;
		JsonSource source = WebRequestFactory.deleteRoundGroup(mAuthToken, mUserAgent, mDeviceId, roundGroupId);
		String resultString = source.getJson();
		JSONObject result = null;
		if (resultString != null) {
			try {
				result = new JSONObject(resultString);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(TAG, "DeleteRoundGroup - JSON result was null, something went wrong");
			}

			if (result != null) {
				try {
					if (result.getString("Success").equals("true")) {
						AutoHandicapsWriter consumer = new AutoHandicapsWriter(this);
						consumer.consume(result);
						success = true;
						Log.d(TAG, "DeleteRoundGroup - Success! Huzzah!");
						cleanupRoundGroup(roundGroupId);
					} else {
						Log.d(TAG, "DeleteRoundGroup - Something went wrong and we should probably be able to figure out what");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "DeleteRoundGroup - JSON parsing caused error");
				}
			} else {
				Log.d(TAG, "DeleteRoundGroup - JSON result was null, something went wrong");
			}
		} else {
			Log.d(TAG, "DeleteRoundGroup - Result string was null, network is most likely down");
		}
		
		return success;
	}

	/**
	 * Queues the round group ID to be deleted.
	 * <p>
	 * @param context A context used to queue up an intent.
	 * @param roundGroupId The unique round group ID to delete.
	 */
	public static void queueRoundGroupDelete(Context context, String roundGroupId) {
		Intent uploadIntent = new Intent(context, RoundGroupUploadService.class);
		uploadIntent.setAction(ACTION_ROUND_GROUP_DELETE);
		uploadIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		context.startService(uploadIntent);
	}

	/**
	 * A queued create for this group means the server has not confirmed it, so the create rows and
	 * local data are dropped and no server delete is queued; only when none are found is a delete
	 * row added and a pass started.
	 */
	private void queueRoundGroupDelete(String roundGroupId) {
		int deleteCount = 0;
		// The action code is matched as a string against the action column.
		Cursor c = getContentResolver().query(RoundGroupUpload.CONTENT_URI, null, RoundGroupUpload.ROUND_GROUP_ID + "=? AND " + RoundGroupUpload.ACTION + "=?", new String[] {roundGroupId, String.valueOf(ACTION_CREATE)}, null);
		if (c != null) {
			if (c.moveToNext()) {
				do {
					long id = c.getLong(c.getColumnIndex(RoundGroupUpload.ID));
					String rgi = c.getString(c.getColumnIndex(RoundGroupUpload.ROUND_GROUP_ID));
					cleanupRoundGroup(rgi);
					getContentResolver().delete(RoundGroupUpload.CONTENT_URI, RoundGroupUpload.ID_EQUALS, new String[] {String.valueOf(id)});
					deleteCount++;
				} while (c.moveToNext());
			}

			c.close();
		}

		// No retry pass is started when pending creates were cancelled, because no server call is
		// needed.
		if (deleteCount <= 0) {
			ContentValues values = new ContentValues();
			values.put(RoundGroupUpload.ROUND_GROUP_ID, roundGroupId);
			values.put(RoundGroupUpload.ACTION, ACTION_DELETE);
			getContentResolver().insert(RoundGroupUpload.CONTENT_URI, values);
			
			retryNetworkOperations(0);
		}
	}

	/**
	 * Queues the round group ID to be edited.
	 * <p>
	 * @param context A context used to queue up an intent.
	 * @param roundGroupId The unique round group ID to upload.
	 */
	public static void queueRoundGroupEdit(Context context, String roundGroupId, String oldRoundGroupId) {
		Intent uploadIntent = new Intent(context, RoundGroupUploadService.class);
		uploadIntent.setAction(ACTION_ROUND_GROUP_EDIT);
		uploadIntent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		uploadIntent.putExtra(EXTRA_OLD_ROUND_GROUP_ID, oldRoundGroupId);
		context.startService(uploadIntent);
	}

	/**
	 * An edit queues the new group as a create, then handles the old ID exactly as
	 * queueRoundGroupDelete does; if the old group's create was still queued, no pass starts here,
	 * so the new create waits for a later pass or pending alarm.
	 */
	private void queueRoundGroupEdit(String roundGroupId, String oldRoundGroupId) {
		// Add the new round group to the queue.
		ContentValues values = new ContentValues();
		values.put(RoundGroupUpload.ROUND_GROUP_ID, roundGroupId);
		values.put(RoundGroupUpload.ACTION, ACTION_CREATE);
		getContentResolver().insert(RoundGroupUpload.CONTENT_URI, values);
		
		// Remove the old round group from the queue.
		int deleteCount = 0;
		Cursor c = getContentResolver().query(RoundGroupUpload.CONTENT_URI, null, RoundGroupUpload.ROUND_GROUP_ID + "=? AND " + RoundGroupUpload.ACTION + "=?", new String[] {oldRoundGroupId, String.valueOf(ACTION_CREATE)}, null);
		if (c != null) {
			if (c.moveToNext()) {
				do {
					long id = c.getLong(c.getColumnIndex(RoundGroupUpload.ID));
					String rgi = c.getString(c.getColumnIndex(RoundGroupUpload.ROUND_GROUP_ID));
					cleanupRoundGroup(rgi);
					getContentResolver().delete(RoundGroupUpload.CONTENT_URI, RoundGroupUpload.ID_EQUALS, new String[] {String.valueOf(id)});
					deleteCount++;
				} while (c.moveToNext());
			}

			c.close();
		}

		if (deleteCount <= 0) {
			ContentValues values1 = new ContentValues();
			values1.put(RoundGroupUpload.ROUND_GROUP_ID, oldRoundGroupId);
			values1.put(RoundGroupUpload.ACTION, ACTION_DELETE);
			getContentResolver().insert(RoundGroupUpload.CONTENT_URI, values1);
			
			retryNetworkOperations(0);
		}
	}

	/**
	 * Course IDs are read before the round group row is deleted, and holes and shots are deleted
	 * before rounds, because both are found through rows this method then removes.
	 */
	private void cleanupRoundGroup(String roundGroupId) {
		Log.d(TAG, "Cleaning up round group");

		ContentResolver resolver = getContentResolver();
		
		// Look up the course IDs of the round group.
		String frontCourseId = null;
		String backCourseId = null;

		Cursor roundGroupCursor = resolver.query(RoundGroups.CONTENT_URI, null, "unique_id=?", new String[]{roundGroupId}, null);
		if (roundGroupCursor != null) {
			if (roundGroupCursor.moveToFirst()) {
				frontCourseId = roundGroupCursor.getString(roundGroupCursor.getColumnIndex("front_course_id"));
				backCourseId = roundGroupCursor.getString(roundGroupCursor.getColumnIndex("back_course_id"));
			}
			roundGroupCursor.close();
		}

		// Delete the holes and shots of every round in the round group.
		Cursor roundCursor = resolver.query(Rounds.CONTENT_URI, null, "round_group_id=?", new String[]{roundGroupId}, null);
		if (roundCursor != null) {
			if (roundCursor.moveToFirst()) {
				int uniqueIdIndex = roundCursor.getColumnIndex("unique_id");
				do {
					String uniqueId = roundCursor.getString(uniqueIdIndex);
					resolver.delete(RoundHole.CONTENT_URI, "round_id=?", new String[]{ uniqueId });
					resolver.delete(Shot.CONTENT_URI, "round_id=?", new String[]{ uniqueId });					
				} while (roundCursor.moveToNext());
			}
			roundCursor.close();
		}
		
		// Delete any statistics for the round group.
		resolver.delete(RoundStatistics.ROUND_URI, "round_group_id=?", new String[]{ roundGroupId });

		// Delete any rounds for the round group.
		resolver.delete(Rounds.CONTENT_URI, "round_group_id=?", new String[]{ roundGroupId });

		// Delete any round groups.
		resolver.delete(RoundGroups.CONTENT_URI, "unique_id=?", new String[]{ roundGroupId });
		
		// Cleanup any photos associated with the round group.
		resolver.delete(RoundPhotos.getUri(roundGroupId), null, null);
		
		// Cleanup any playing notes associated with the round group.
		resolver.delete(RoundPlayingNotes.getUri(roundGroupId), null, null);

		// Update the playing notes.
		Intent i = new Intent(this, PlayingNotesService.class);
		// A single Intent is reused for both courses, and course_id is overwritten before the
		// second start.
		i.setAction("action.UPDATE_FROM_COURSE");
		
		// A null or empty course ID starts no update, so a group with one course triggers at most
		// one start.
		if (StringUtils.isNotEmpty(frontCourseId)) {
			i.putExtra("course_id", frontCourseId);
			startService(i);
		}
		
		if (StringUtils.isNotEmpty(backCourseId)) {
			i.putExtra("course_id", backCourseId);
			startService(i);
		}

		Log.d(TAG, "Done cleaning up round group");
	}
}
