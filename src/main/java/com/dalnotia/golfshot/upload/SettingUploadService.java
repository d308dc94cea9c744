/*
 * Drains two pending-upload tables, account settings and app settings, which it reads through the
 * content resolver and sends to the server one row per web request. Rows whose upload succeeds are
 * deleted, so any row left behind marks a failed upload. Each account-setting attempt is also
 * reported as a local broadcast. After both passes the remaining rows are counted, and if any are
 * left an alarm restarts the service with a higher retry count, until the limit is passed.
 */
package com.dalnotia.golfshot.upload;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalnotia.common.web.WebRequest;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.account.AutoHandicapsWriter;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot.web.Json;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService it handles each start intent on its own worker thread, one intent at a time,
 * so the upload and delete steps below never overlap within one instance.
 */
public class SettingUploadService extends IntentService {

    private static final String TAG = SettingUploadService.class.getSimpleName();

    public static final String RETRY_COUNT = "retry_count";

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_SUCCESS = "success";

    public static final String EXTRA_MODIFIED_TIME = "modified_time";

    /**
     * onHandleIntent accepts counts 0 through 10, so there are up to eleven passes; the pass at
     * count 10 can still schedule count 11, which only logs and stops.
     */
    public static final int MAX_RETRY_COUNT = 10;

    /**
     * Added to SystemClock.elapsedRealtime(), so a retry fires about ten seconds after the
     * previous pass finishes.
     */
    public static final int RETRY_INTERVAL = 10000; // ms

    public static final String ACTION_ACCOUNT_UPDATE_RESULT = "com.dalnotia.tourcaddie.AccountUpdateResult";

    /**
     * Read once in onCreate and reused for every request the service makes while it lives.
     */
    private String mAuthToken;
    private String mUserAgent;
    private String mDeviceId;

    public SettingUploadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when no token has been stored; it is passed to the request factory unchanged.
        mAuthToken = preferences.getString("auth_token", null);

        mUserAgent = UserAgent.get(this);
        mDeviceId = DeviceId.get(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives 0, which marks the first attempt rather than a retry.
        int retryCount = intent.getIntExtra(RETRY_COUNT, 0);

        if (retryCount <= MAX_RETRY_COUNT) {
            if (retryCount == 0) {
                Log.d(TAG, "Trying upload");
            } else {
                Log.d(TAG, String.format("Retry #%s", retryCount));
            }

            uploadAccountSettings();
            uploadAppSettings();

            // Re-queried after both upload passes, so the count holds only rows that failed and
            // were not deleted.
            Cursor accountCursor = getContentResolver().query(AccountSettingUpload.CONTENT_URI, null, null, null, null);
            Cursor appCursor = getContentResolver().query(AppSettingUpload.CONTENT_URI, null, null, null, null);

            int count = 0;
            if (accountCursor != null) {
                count += accountCursor.getCount();
                accountCursor.close();
            }

            if (appCursor != null) {
                count += appCursor.getCount();
                appCursor.close();
            }

            Log.d(TAG, String.format("There are %s items", count));

            // For example, a pass at retryCount 3 that leaves 2 rows schedules an intent carrying
            // 4; a pass that leaves 0 rows schedules nothing and the chain ends.
            if (count > 0) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                Intent retryIntent = new Intent(this, SettingUploadService.class);
                retryIntent.putExtra(RETRY_COUNT, retryCount + 1);

                // Using retryCount as the request code gives each retry level its own
                // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing one with
                // the same code.
                PendingIntent pendingIntent = PendingIntent.getService(this,
                        retryCount, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // ELAPSED_REALTIME does not wake the device, so while it sleeps the retry waits
                // until it next wakes.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + RETRY_INTERVAL, pendingIntent);
            }
        } else {
            // No alarm is set, so the unsent rows stay in the tables until something starts the
            // service again.
            Log.d(TAG, "Giving up for now.");
        }
    }

    /**
     * Collects the row ids of successful uploads and deletes them only after the cursor is closed,
     * so the deletes do not change the rows being iterated.
     */
    private void uploadAccountSettings() {
        ArrayList<Long> synced = new ArrayList<Long>();

        // Get the account settings to upload.
        Cursor cursor = getContentResolver().query(AccountSettingUpload.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            Log.d(TAG, String.format("%s records in account_setting_upload", count));

            // getColumnIndex returns -1 for an absent column, and reading that index from the
            // cursor would fail.
            int idColIndex = cursor.getColumnIndex("_id");
            int nameColIndex = cursor.getColumnIndex("name");
            int valueColIndex = cursor.getColumnIndex("value");

            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColIndex);
                String value = cursor.getString(valueColIndex);
                long rowId = cursor.getLong(idColIndex);

                Log.d(TAG, String.format("Uploading %s (%s)", name, rowId));
                boolean success = uploadAccountSetting(name, value);

                if (success) {
                    Log.d(TAG, String.format("Success for %s (%s)", name, rowId));
                    synced.add(rowId);
                } else {
                    Log.d(TAG, String.format("Failure for %s (%s)", name, rowId));
                }

                // Sent for every row, whether it succeeded or failed, and always with a modified
                // time of 0.
                broadcastResult(success, name, value, 0);
            }
            cursor.close();
        }

        // Delete the account settings uploaded.
        for (long id : synced) {
            Log.d(TAG, String.format("Removing %s from account_setting_upload", id));
            // Deletes one row per call by _id; a failed row keeps its id and is retried on the
            // next pass.
            getContentResolver().delete(AccountSettingUpload.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
        }
    }

    /**
     * Works like uploadAccountSettings, but also sends each row's modified_time and broadcasts
     * nothing.
     */
    private void uploadAppSettings() {
        ArrayList<Long> synced = new ArrayList<Long>();

        // Get the app settings to upload.
        Cursor cursor = getContentResolver().query(AppSettingUpload.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            Log.d(TAG, String.format("%s records in app_setting_upload", count));

            int idColIndex = cursor.getColumnIndex("_id");
            int keyColIndex = cursor.getColumnIndex("key");
            int valueColIndex = cursor.getColumnIndex("value");
            int modifiedColIndex = cursor.getColumnIndex("modified_time");

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColIndex);
                String key = cursor.getString(keyColIndex);
                String value = cursor.getString(valueColIndex);
                String modifiedTime = cursor.getString(modifiedColIndex);

                Log.d(TAG, String.format("Uploading %s (%s)", key, id));

                boolean success = uploadAppSetting(key, value, modifiedTime);
                if (success) {
                    Log.d(TAG, String.format("Success for %s (%s)", key, id));
                    synced.add(id);
                } else {
                    Log.d(TAG, String.format("Failure for %s (%s)", key, id));
                }
            }
            cursor.close();
        }

        // Delete the app setting upload.
        for (long id : synced) {
            Log.d(TAG, String.format("Removing %s from app_setting_upload", id));
            getContentResolver().delete(AppSettingUpload.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
        }
    }

    /**
     * Returns true only when the network is available, the factory returns a request, the response
     * is non-null, and its Success field equals the string "true"; any other case leaves success
     * false.
     */
    private boolean uploadAccountSetting(String name, String value) {
        boolean success = false;

        Golfshot app = Golfshot.getInstance();
        if (app.networkIsAvailable()) {
            WebRequest request = WebRequestFactory.updateUserAccount(mAuthToken, mUserAgent, mDeviceId,
                    new String[] { name }, new String[] { value });

            if (request != null) {
                JSONObject response = request.execute();
                if (response != null) {
                    try {
                        // A missing Success key makes getString throw JSONException, which is
                        // caught below and leaves success false.
                        success = StringUtils.equals(response.getString(Json.SUCCESS), Json.TRUE);
                        if (success) {
                            // Pass the response on to the auto handicaps writer.
                            AutoHandicapsWriter consumer = new AutoHandicapsWriter(this);
                            // Runs only after a successful response, so the writer never receives
                            // a failed result.
                            consumer.consume(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return success;
    }

    /**
     * Same checks as uploadAccountSetting, plus the row's modified time, but the response is only
     * checked for Success and is not passed on.
     */
    private boolean uploadAppSetting(String key, String value, String modifiedTime) {
        boolean success = false;

        Golfshot app = Golfshot.getInstance();
        if (app.networkIsAvailable()) {
            WebRequest request = WebRequestFactory.updateUserAccountSettings(mAuthToken, mUserAgent, mDeviceId,
                    new String[] { key }, new String[] { value }, modifiedTime);

            if (request != null) {
                JSONObject response = request.execute();
                if (response != null) {
                    try {
                        success = StringUtils.equals(response.getString(Json.SUCCESS), Json.TRUE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return success;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app's process
     * get it.
     */
    private void broadcastResult(boolean success, String name, String value, long time) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ACCOUNT_UPDATE_RESULT);
        intent.putExtra(EXTRA_SUCCESS, success);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_VALUE, value);
        intent.putExtra(EXTRA_MODIFIED_TIME, time);

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        bm.sendBroadcast(intent);
    }

}
