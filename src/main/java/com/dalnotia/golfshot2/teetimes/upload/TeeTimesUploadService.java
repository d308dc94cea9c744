/*
 * Queues tee time changes as rows in the TeeTimesUpload content provider and uploads them from a
 * background JobIntentService. The static helpers insert one row each and enqueue work, so the
 * table is the only state shared between callers and the service. Each pass sends favorite rows
 * first, then profile setting rows, one synchronous server request per row, and deletes the rows
 * that succeeded only after their cursor is closed. It then counts what is left and schedules
 * another pass, carrying the retry count in the intent extra.
 */
package com.dalnotia.golfshot2.teetimes.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesUpload;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.teetimes.processors.TeeTimesFavoriteProcessor;
import com.dalnotia.golfshot2.web.teetimes.processors.TeeTimesProfileProcessor;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesFavoriteRequest;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesProfileRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesFavoriteResponse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesProfileResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Drains queued tee time uploads from the TeeTimesUpload table, one request per row. Each type
 * stops at its first failure, and while rows remain the service runs again after
 * RETRY_INTERVAL ms (by an alarm before Android 8), up to MAX_RETRY_COUNT retries.
 */
public class TeeTimesUploadService extends JobIntentService {

	private static final String TAG = TeeTimesUploadService.class.getSimpleName();
	/**
	 * Intent extra key holding how many passes came before; intents without it count as pass 0.
	 */
	private static final String RETRY_COUNT = "retry_count";
	/**
	 * Delay in milliseconds (10 seconds) between a pass that leaves rows behind and the next one.
	 */
	private static final int RETRY_INTERVAL = 10000;
	/**
	 * JobIntentService expects the same job id on every enqueue for this class, so all enqueue
	 * paths go through this constant.
	 */
	private static final int JOB_ID = 1013;
	private static final int MAX_RETRY_COUNT = 10;

	/**
	 * Read once in onCreate and shared by every request this service instance makes; null when no
	 * token is stored.
	 */
	private String mAuthToken;
	private String mUserAgent;

	/**
	 * Inserts a POST row for the course and wakes the service; the row stays queued until the
	 * server accepts it.
	 */
	public static void addFavoriteTeeTimeCourse(Context context, String courseId) {
		ContentValues values = new ContentValues();
		values.put("type", TeeTimesUploadType.COURSE_FAVORITES);
		values.put("method", TeeTimesUploadMethodType.POST);
		values.put("value", courseId);
		context.getContentResolver().insert(TeeTimesUpload.getContentUri(), values);

		Intent intent = new Intent(context, TeeTimesUploadService.class);
		enqueueWork(context, intent);
	}

	/**
	 * Inserts a DELETE row rather than removing a pending POST, so an add and a remove for one
	 * course can both be queued and are replayed in the order the provider returns them.
	 */
	public static void deleteFavoriteTeeTimeCourse(Context context, String courseId) {
		ContentValues values = new ContentValues();
		values.put("type", TeeTimesUploadType.COURSE_FAVORITES);
		values.put("method", TeeTimesUploadMethodType.DELETE);
		values.put("value", courseId);
		context.getContentResolver().insert(TeeTimesUpload.getContentUri(), values);

		Intent intent = new Intent(context, TeeTimesUploadService.class);
		enqueueWork(context, intent);
	}

	/**
	 * Profile rows set no method column; the value type is stored as its string form and turned
	 * back with fromType when the row is uploaded.
	 */
	public static void uploadProfileSetting(Context context,
											TeeTimesProfileSetting profileSetting) {
		// Queue the setting for upload
		ContentValues values = new ContentValues();
		values.put("type", TeeTimesUploadType.PROFILE_SETTINGS);
		values.put("key", profileSetting.getKey());
		values.put("value", profileSetting.getValue());
		values.put("value_type", profileSetting.getValueType().toString());
		values.put("modified_time", profileSetting.getModifiedOn());
		context.getContentResolver().insert(TeeTimesUpload.getContentUri(), values);

		Intent intent = new Intent(context, TeeTimesUploadService.class);
		enqueueWork(context, intent);
	}

	/**
	 * Starts the service.
	 * @param context The current context.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, TeeTimesUploadService.class);
		enqueueWork(context, intent);
	}

	/**
	 * Every enqueue, including retries on Android 8 and later, is funneled here with the shared
	 * job id.
	 */
	public static void enqueueWork(Context context, Intent intent) {
		enqueueWork(context, TeeTimesUploadService.class, JOB_ID, intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Credentials are loaded once per service instance, before any work is handled.
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		mAuthToken = p.getString("auth_token", null);
		mUserAgent = UserAgent.get(this);
	}

	@Override
	protected void onHandleWork(Intent intent) {

		if (intent != null) {
			// Here to make sure we haven't tried too many times in the past.
			int retryCount = intent.getIntExtra(RETRY_COUNT, 0);
			// The limit is inclusive: passes numbered 0 through 10 upload, so 11 passes run in
			// all, and an intent carrying 11 only logs.
			if (retryCount <= MAX_RETRY_COUNT) {
				if (retryCount == 0) {
					LogUtility.d(TAG, "Trying to upload tee time related things");
				} else {
					LogUtility.d(TAG, String.format("Retry #%s of tee time stuff", retryCount));
				}

				// Favorites and profile settings are independent, so a failure in the favorites
				// pass does not stop the profile pass.
				uploadTeeTimeFavorites();
				uploadTeeTimeProfileSettings();

				// Requery to see how many things remain
				int itemsRemain = getRemainingTeeTimesFavoriteUploads();
				itemsRemain += getRemainingTeeTimesProfileUploads();
				LogUtility.d(TAG, String.format("There are %s items remaining", itemsRemain));

				if (itemsRemain > 0) {
					LogUtility.d(TAG, "Queueing next try");
					// There are things that remain, so queue up another upload in some time.
					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					Intent i = new Intent(this, TeeTimesUploadService.class);
					// The next pass gets count + 1, e.g. a failing pass 3 schedules pass 4.
					i.putExtra(RETRY_COUNT, retryCount + 1);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// From Android 8 this service runs as a job, which ignores a start by an
						// alarm, so the next pass is queued as work after the retry interval.
						SystemClock.sleep(RETRY_INTERVAL);
						enqueueWork(this, i);
						return;
					}
					// Using the retry count as request code gives each retry its own
					// PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras if one with that
					// code is still pending.
					PendingIntent pi = PendingIntent.getService(
							this,
							retryCount,
							i,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
					);
					// ELAPSED_REALTIME measures time since boot and does not wake the device; at
					// an elapsed time of 50000 the alarm is due at 60000 and fires once the device
					// is awake.
					am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_INTERVAL, pi);
				} else {
					LogUtility.d(TAG, "No items remain, closing service");
				}
			} else {
				// Nothing is scheduled here, so queued rows wait until a helper or start enqueues
				// a fresh intent with no count, which begins again at 0.
				LogUtility.d(TAG, "Past max attempts, will retry later");
			}
		}
	}

	/**
	 * Sends each queued favorite row as a favorite request, stopping at the first failed or
	 * unrecognized row, then deletes the rows that succeeded.
	 */
	private void uploadTeeTimeFavorites() {

		List<Long> idsToDelete = new ArrayList<Long>();

		String[] selectionArgs = new String[]{String.valueOf(TeeTimesUploadType.COURSE_FAVORITES)};
		Cursor cursor = getContentResolver().query(TeeTimesUpload.getContentUri(), null, "type=?", selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int idIndex = cursor.getColumnIndex("_id");
				int methodIndex = cursor.getColumnIndex("method");
				int valueIndex = cursor.getColumnIndex("value");

				boolean shouldContinue = true;
				// The do-while relies on moveToFirst having succeeded, so an empty table sends
				// nothing.
				do {

					long id = cursor.getLong(idIndex);
					int method = cursor.getInt(methodIndex);
					String value = cursor.getString(valueIndex);

					// Method code passed on to the favorite request
					int requestMethod = -1;
					// For example, a row with method 4 (DELETE) gets request code 3, while method
					// 0 or any other code leaves -1.
					switch (method) {
						case TeeTimesUploadMethodType.POST:
							LogUtility.d(TAG, String.format("Adding %s to favorites", value));
							requestMethod = 2;
							break;
						case TeeTimesUploadMethodType.DELETE:
							LogUtility.d(TAG, String.format("Removing %s from favorites", value));
							requestMethod = 3;
							break;
					}

					if (requestMethod != -1) {
						TeeTimesFavoriteRequest request = new TeeTimesFavoriteRequest(requestMethod, mAuthToken, mUserAgent, value);
						try {
							LogUtility.d(TAG, "Attempting to perform request");
							TeeTimesFavoriteResponse response = (TeeTimesFavoriteResponse) DalnotiaServer.startRequestSynchronous(request);
							LogUtility.d(TAG, "Response received attempting to process it");
							TeeTimesFavoriteProcessor processor = new TeeTimesFavoriteProcessor(TeeTimesUploadService.this, -1L);
							// A true result from the processor is the only case that marks the row
							// as uploaded; a false result keeps it queued.
							if (processor.processResponse(response)) {
								LogUtility.d(TAG, "Success, removing from future processing");
								// Success, remove the upload
								idsToDelete.add(id);
							} else {
								LogUtility.d(TAG, "Failure, breaking until we can retry");
								// Failure, response has error
								shouldContinue = false;
							}
						} catch (IOException e) {
							LogUtility.d(TAG, "Request failed");
							shouldContinue = false;
							e.printStackTrace();
						} catch (WebRequestException e) {
							LogUtility.d(TAG, "Request failed");
							shouldContinue = false;
							e.printStackTrace();
						} catch (JSONException e) {
							LogUtility.d(TAG, "Request failed");
							shouldContinue = false;
							e.printStackTrace();
						}

					} else {
						// Unknown method, stop processing
						shouldContinue = false;
					}
				} while (cursor.moveToNext() && shouldContinue);
			}
			cursor.close();
		}

		// Deleting after the cursor is closed keeps the table unchanged while it is being read;
		// rows that succeeded before a failure are still removed.
		for (long id : idsToDelete) {
			getContentResolver().delete(TeeTimesUpload.getContentUri(), "_id=?", new String[]{String.valueOf(id)});
		}

		// Mark tee time searches of type 1 as needing an update so favorites are fetched again
		if (idsToDelete.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("is_dirty", 1);
			getContentResolver().update(TeeTimesSearch.getContentUri(), values, "type=?", new String[]{String.valueOf(1)});
		}

	}

	/**
	 * Rebuilds each queued profile setting from its row and sends it on its own request, stopping
	 * at the first failure, then deletes the rows that succeeded.
	 */
	private void uploadTeeTimeProfileSettings() {

		List<Long> idsToDelete = new ArrayList<Long>();

		String[] selectionArgs = new String[]{String.valueOf(TeeTimesUploadType.PROFILE_SETTINGS)};
		Cursor cursor = getContentResolver().query(TeeTimesUpload.getContentUri(), null, "type=?", selectionArgs, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int idIndex = cursor.getColumnIndex("_id");
				int keyIndex = cursor.getColumnIndex("key");
				int valueIndex = cursor.getColumnIndex("value");
				int valueTypeIndex = cursor.getColumnIndex("value_type");
				int timeIndex = cursor.getColumnIndex("modified_time");

				boolean shouldContinue = true;
				do {

					long id = cursor.getLong(idIndex);

					TeeTimesProfileSetting setting = new TeeTimesProfileSetting();
					setting.setKey(cursor.getString(keyIndex));
					setting.setValue(cursor.getString(valueIndex));
					setting.setValueType(TeeTimesProfileSettingTypeUtils.fromType(cursor.getString(valueTypeIndex)));
					setting.setModifiedOn(cursor.getLong(timeIndex));

					// Each setting goes in a one-element list, so every row gets its own request
					// and its own result.
					List<TeeTimesProfileSetting> settings = new ArrayList<TeeTimesProfileSetting>(1);
					settings.add(setting);

					TeeTimesProfileRequest request = new TeeTimesProfileRequest(mAuthToken, mUserAgent, settings);
					TeeTimesProfileResponse response;
					try {
						LogUtility.d(TAG, "Attempting to perform request");
						response = (TeeTimesProfileResponse) DalnotiaServer.startRequestSynchronous(request);
					} catch (IOException e) {
						LogUtility.d(TAG, "Request failed");
						shouldContinue = false;
						e.printStackTrace();
						// In a do-while, continue jumps to the loop condition, which advances the
						// cursor but then sees shouldContinue as false and ends the loop.
						continue;
					} catch (WebRequestException e) {
						LogUtility.d(TAG, "Request failed");
						shouldContinue = false;
						e.printStackTrace();
						continue;
					} catch (Exception e) {
						LogUtility.d(TAG, "Request failed");
						shouldContinue = false;
						e.printStackTrace();
						continue;
					}
					LogUtility.d(TAG, "Response received attempting to process it");
					TeeTimesProfileProcessor processor = new TeeTimesProfileProcessor(TeeTimesUploadService.this);
					if (processor.processResponse(response)) {
						LogUtility.d(TAG, "Success, removing from future processing");
						// Success, remove the upload
						idsToDelete.add(id);
					} else {
						LogUtility.d(TAG, "Failure, breaking until we can retry");
						// Failure, response has error
						shouldContinue = false;
					}
				} while (cursor.moveToNext() && shouldContinue);
			}
			cursor.close();
		}

		for (long id : idsToDelete) {
			getContentResolver().delete(TeeTimesUpload.getContentUri(), "_id=?", new String[]{String.valueOf(id)});
		}

	}

	/**
	 * Counts favorite rows still queued after the pass, including rows left behind by a failure or
	 * an unknown method.
	 */
	private int getRemainingTeeTimesFavoriteUploads() {
		int count = 0;
		String[] selectionArgs = new String[]{String.valueOf(TeeTimesUploadType.COURSE_FAVORITES)};
		Cursor cursor = getContentResolver().query(TeeTimesUpload.getContentUri(), null, "type=?", selectionArgs, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Counts queued profile rows; a cursor that comes back null counts as 0 rather than blocking
	 * the retry decision.
	 */
	private int getRemainingTeeTimesProfileUploads() {
		int count = 0;
		String[] selectionArgs = new String[]{String.valueOf(TeeTimesUploadType.PROFILE_SETTINGS)};
		Cursor cursor = getContentResolver().query(TeeTimesUpload.getContentUri(), null, "type=?", selectionArgs, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

}
