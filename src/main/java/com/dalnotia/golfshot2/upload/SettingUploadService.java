package com.dalnotia.golfshot2.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.mappings.UpdateUserAccountRequestTypeUtils;
import com.dalnotia.golfshot2.web.core.processors.HandicapProcessor;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountRequest;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountSettingsRequest;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountSettingsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

// Uploads pending account and app settings to the server, scheduling a retry
// while any of them remain queued.

public class SettingUploadService
        extends JobIntentService {

    // ~ Static fields/initializers ---------------------------------------------------------------
    // This is the ID to uniquely identify a job for its service.
    private static final int JOB_ID = 1016;

    /** The action used to notify the UI. */
    public static final String ACTION_ACCOUNT_UPDATE_RESULT = "com.dalnotia.tourcaddie" +
            ".AccountUpdateResult";
    /**
     * Each broadcast carries one setting's name and value, whether the upload succeeded, and a
     * modified time (account settings always send 0).
     */
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_MODIFIED_TIME = "modified_time";

    /** The name of the retry counter extra used in the service call. */
    public static final String RETRY_COUNT = "retry_count";

    /** The maximum retry count for synchronization. */
    public static final int MAX_RETRY_COUNT = 10;

    /**
     * The retry interval in milliseconds, 10 seconds yielding a
     * maximum sync attempt over about 100 seconds before giving up.
     */
    public static final int RETRY_INTERVAL = 10000;

    /**
     * Log tag derived from the class name, so renaming the class changes it.
     */
    private static final String TAG = SettingUploadService.class.getSimpleName();

    // ~ Instance fields --------------------------------------------------------------------------
    /** The Golfshot singleton instance. */
    Golfshot app;

    /**
     * Null when no "auth_token" preference is stored. It is read once per service instance in
     * onCreate.
     */
    private String mAuthToken;

    /** The user agent to be used for web requests. */
    private String mUserAgent;

    private String mDeviceId;

    // ~ Methods ----------------------------------------------------------------------------------

    private void broadcastResult(boolean success, String name, String value, long modifiedTime) {

        // The result goes through LocalBroadcastManager, so only receivers in this process that
        // registered for ACTION_ACCOUNT_UPDATE_RESULT get it.
        Intent intent = new Intent();

        // Intent Manager should match Intent filter by action.
        intent.setAction(ACTION_ACCOUNT_UPDATE_RESULT);
        intent.putExtra(EXTRA_SUCCESS, success);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_VALUE, value);
        intent.putExtra(EXTRA_MODIFIED_TIME, modifiedTime);
        intent.setPackage(this.getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * JobIntentService needs the same job id on every enqueue for this class, so all callers go
     * through JOB_ID.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, SettingUploadService.class, JOB_ID, intent);
    }

    /**
     * The intent carries no RETRY_COUNT extra, so this run counts as the first attempt (0).
     */
    public static void start(Context context) {
        final Intent i = new Intent(context, SettingUploadService.class);
        enqueueWork(context, i);
    }

    /**
     * Uploads one account setting. It returns false without sending anything when offline. A
     * network, JSON or IO failure leaves the response null, which also yields false.
     */
    private boolean uploadAccountSetting(String name, String value) {

        boolean success = false;
        Golfshot app = Golfshot.getInstance();
        UpdateUserAccountResponse response = null;

        // Don't bother trying to complete the request if we have neither network nor data connectivity.
        if (!app.networkIsAvailable()) {

            return false;
        }

        UpdateUserAccountRequest updateRequest = new UpdateUserAccountRequest(mUserAgent, mAuthToken, mDeviceId,
                value, UpdateUserAccountRequestTypeUtils.fromAccountPrefKey(name));

        try {
            response = (UpdateUserAccountResponse) DalnotiaServer.startRequestSynchronous(
                    updateRequest);
        } catch (WebRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null) {
            HandicapProcessor processor = new HandicapProcessor(this);
            success = processor.processResponse(response);
        }

        return success;
    }

    /**
     * Sends every queued account setting in one request. All rows read are deleted at the end
     * only when the upload succeeded; otherwise they stay queued for a retry.
     */
    private void uploadAccountSettings() {

        final int idIndex;
        final int nameIndex;
        final int valueIndex;
        Cursor cursor;
        boolean success = false;
        String name;
        String value;
        long id;

        ArrayList<Long> deleteIds = new ArrayList<>();

        //Get list of account settings to upload
        cursor = app.roundDao.getAccountSettingUpload();

        if (cursor != null) {
            int count = cursor.getCount();
            LogUtility.d(TAG, String.format("%s records in account_setting_upload", count));

            idIndex = cursor.getColumnIndex("_id");
            nameIndex = cursor.getColumnIndex("name");
            valueIndex = cursor.getColumnIndex("value");

            HashMap<String, String> accountSettingsMap = new HashMap<>();

            while (cursor.moveToNext()) {
                name = cursor.getString(nameIndex);
                value = cursor.getString(valueIndex);
                id = cursor.getLong(idIndex);

                // Keyed by name: if the same name is queued twice, the value read later replaces
                // the earlier one, but both row ids are still collected for deletion.
                accountSettingsMap.put(name, value);
                deleteIds.add(Long.valueOf(id)); // storing in Long to delete outside of cursor
            }

            // With no rows there is no request. success stays false, and the broadcast loop below
            // has nothing to send.
            if (accountSettingsMap.size() > 0) {
                success = uploadAccountSettings(accountSettingsMap);
            }

            if (success) {
                //let's also update our internal account data
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                        this);
                // The local golfer row is updated only after a successful upload and only when an
                // account id is stored. A missing or empty id skips it.
                String accountId = defaultSharedPreferences.getString("account_id", "");

                if (accountId != null && !accountId.equalsIgnoreCase("")) {
                    GolferEntity golferEntity = app.roundDao.getGolferEntityByUniqueId(accountId);

                    String golfer_first_name = defaultSharedPreferences.getString("account_first_name", null);
                    String golfer_last_name = defaultSharedPreferences.getString("account_last_name", null);
                    String golfer_display_name = defaultSharedPreferences.getString("account_nickname", null);
                    String gender = accountSettingsMap.get("account_gender");
                    String handicapType = accountSettingsMap.get("account_handicap_type");

                    String handicap = accountSettingsMap.get("account_handicap");
                    // Stays 0 when no handicap was queued, and is then not used. A non-numeric
                    // value makes parseDouble throw NumberFormatException out of this method.
                    double handicapValue = 0;

                    if (handicap != null) {
                        handicapValue = Double.parseDouble(handicap);
                    }

                    // The same timestamp fills both time arguments of updateGolfer.
                    long currentTime = System.currentTimeMillis();

                    // Email, photo, removal time and hasHandicap come from the existing row, the
                    // names from the account. Gender, handicap and handicap type come from this
                    // batch, and any not queued keep the row's value.
                    if (golferEntity != null) {
                        String golfer_email_address = golferEntity.golferEmailAddress;
                        String profile_photo_url = golferEntity.profilePhotoUrl;
                        String profile_photo_uri = golferEntity.profilePhotoUri;
                        long removed_on = golferEntity.golferRemovedOn;
                        boolean hasHandicap = golferEntity.hasHandicap;

                        app.roundDao.updateGolfer(golfer_first_name, golfer_last_name, golfer_display_name,
                                golfer_email_address, gender != null ? gender : golferEntity.golferGender, hasHandicap,
                                handicap != null ? Double.valueOf(handicapValue) : golferEntity.handicap,
                                handicapType != null ? handicapType : golferEntity.handicapType,
                                currentTime, profile_photo_url, profile_photo_uri, removed_on, accountId,
                                currentTime);
                    }
                }
            }

            // One broadcast per setting, all with the batch result. Removing through the iterator
            // empties the map as it goes.
            for (Iterator<Map.Entry<String, String>> it = accountSettingsMap.entrySet().iterator(); it
                    .hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                System.out.println(entry.getKey() + " = " + entry.getValue());

                // Broadcast the result.
                broadcastResult(success, entry.getKey(), entry.getValue(), 0);

                it.remove(); // avoids a ConcurrentModificationException
            }
            // The cursor is closed before the deletes below, so no delete runs while rows are
            // still being read.
            cursor.close();
        }

        //delete from the table
        if (!success) {
            deleteIds.clear();
        }
        for (Long deleteId : deleteIds) {
            LogUtility.d(TAG, String.format("Removing %s from account_setting_upload", deleteId));
            app.roundDao.deleteAccountSettingUploadEntityById(deleteId);
        }
    }

    /**
     * Uploads one app setting and trusts the response's own success flag. It returns false when
     * offline or when the request throws.
     */
    private boolean uploadAppSetting(String key, String value, String modifiedTime) {

        boolean success = false;
        Golfshot app = Golfshot.getInstance();
        UpdateUserAccountSettingsResponse response = null;

        // Don't bother trying to complete the request if we have neither network nor data connectivity.
        if (!app.networkIsAvailable()) {
            return success;
        }

        UpdateUserAccountSettingsRequest request = new UpdateUserAccountSettingsRequest(mAuthToken,
                mUserAgent, mDeviceId, key, value, modifiedTime);

        try {
            response = (UpdateUserAccountSettingsResponse) DalnotiaServer.startRequestSynchronous(
                    request);
        } catch (WebRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null) {
            success = response.getSuccess();
        }

        return success;
    }

    /**
     * Uploads app settings row by row. Only rows the server accepted are deleted, so failed rows
     * stay queued and are counted for the retry in onHandleWork.
     */
    private void uploadAppSettings() {

        final int idIndex;
        final int keyIndex;
        final int valueIndex;
        final int modifiedTimeIndex;
        Cursor cursor;
        boolean success = false;
        String key;
        String value;
        String modifiedTime;
        long id;

        ArrayList<Long> deleteIds = new ArrayList<>();

        //Get list of app settings to upload
        cursor = app.roundDao.getAppSettingUpload();

        if (cursor != null) {
            int count = cursor.getCount();
            LogUtility.d(TAG, String.format("%s records in app_setting_upload", count));

            // getColumnIndex returns -1 for a missing column, and reading with -1 fails. The query
            // must return all four columns.
            idIndex = cursor.getColumnIndex("_id");
            keyIndex = cursor.getColumnIndex("key");
            valueIndex = cursor.getColumnIndex("value");
            modifiedTimeIndex = cursor.getColumnIndex("modified_time");

            while (cursor.moveToNext()) {
                id = cursor.getLong(idIndex);
                key = cursor.getString(keyIndex);
                value = cursor.getString(valueIndex);
                modifiedTime = cursor.getString(modifiedTimeIndex);

                LogUtility.d(TAG, String.format("Uploading %s (%s)", key, id));

                success = uploadAppSetting(key, value, modifiedTime);

                if (success) {
                    //Add to list of IDs to delete
                    LogUtility.d(TAG, String.format("Success for %s (%s)", key, id));
                    deleteIds.add(Long.valueOf(id)); // storing in Long to delete outside of cursor
                } else {
                    LogUtility.d(TAG, String.format("Failure for %s (%s)", key, id));
                }
            }
            cursor.close();
        }

        //delete from the table
        for (Long deleteId : deleteIds) {
            LogUtility.d(TAG, String.format("Removing %s from app_setting_upload", deleteId));
            app.roundDao.deleteAppSettingUploadEntityById(deleteId);
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Credentials are captured once here. A token stored while the service is alive is not
        // seen until the next instance.
        app = Golfshot.getInstance();

        SharedPreferences rootPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        mAuthToken = rootPreferences.getString("auth_token", null);
        mUserAgent = UserAgent.get(this);
        mDeviceId = DeviceId.get(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent does nothing, so no retry is scheduled from it.
        if (intent == null) {
            return;
        }

        // A missing extra means 0. Each retry below passes retryCount + 1.
        int retryCount = intent.getIntExtra(RETRY_COUNT, 0);

        // Counts 0 through 10 run, giving 11 attempts. At 10 s apart, the last retry comes about
        // 100 s after the first attempt.
        if (retryCount > MAX_RETRY_COUNT) {
            LogUtility.d(TAG, "Giving up for now.");
            return;
        }

        if (retryCount == 0) {
            LogUtility.d(TAG, "Trying upload");
        } else {
            LogUtility.d(TAG, String.format("Retry #%s", retryCount));
        }

        // Account settings go first, then app settings. The two passes are independent, and a
        // failure in one does not skip the other.
        uploadAccountSettings();
        uploadAppSettings();

        //Let's check if there are any items remaining
        Cursor accountCursor = app.roundDao.getAccountSettingUpload();
        Cursor appCursor = app.roundDao.getAppSettingUpload();
        int count = 0;

        if (accountCursor != null) {
            count = accountCursor.getCount();
            accountCursor.close();
        }

        if (appCursor != null) {
            count += appCursor.getCount();
            appCursor.close();
        }

        LogUtility.d(TAG, String.format("There are %s items", count));

        // Before Android 8 an alarm starts the retry. Its request code is the retry count, so each
        // level gets its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of one with
        // the same code.
        if (count > 0) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this, SettingUploadService.class);
            i.putExtra(RETRY_COUNT, retryCount + 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 this service runs as a job, which ignores a start by an alarm,
                // so the next pass is queued as work after the retry interval.
                SystemClock.sleep(RETRY_INTERVAL);
                enqueueWork(this, i);
                return;
            }
            PendingIntent pendingIntent =
                    PendingIntent.getService(
                            this, retryCount, i, PendingIntent.FLAG_UPDATE_CURRENT |
                                    PendingIntent.FLAG_IMMUTABLE);
            // ELAPSED_REALTIME does not wake the device. If it is asleep, the retry fires at the
            // next wake.
            alarmManager.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() +
                            RETRY_INTERVAL,
                    pendingIntent);
        }
    }

    /**
     * Passes the caller's intent through unchanged, so any RETRY_COUNT it carries is honoured.
     */
    public static void start(Context context, Intent intent) {
        enqueueWork(context, intent);
    }

    /**
     * Builds one account update from the whole batch. Keys not in the map are passed as null. It
     * returns false without a request when offline.
     */
    private boolean uploadAccountSettings(HashMap<String, String> accountSettingsMap) {

        boolean success = false;
        Golfshot app = Golfshot.getInstance();
        UpdateUserAccountResponse response = null;

        // Don't bother trying to complete the request if we have neither network nor data connectivity.
        if (!app.networkIsAvailable()) {

            return false;
        }

        String golfer_first_name = accountSettingsMap.get("account_first_name");
        String golfer_last_name = accountSettingsMap.get("account_last_name");
        String golfer_display_name = accountSettingsMap.get("account_nickname");
        String golfer_gender = accountSettingsMap.get("account_gender");
        String golfer_birthdate = accountSettingsMap.get("account_birthdate");
        String golfer_email_address = accountSettingsMap.get("account_email");
        String golfer_city = accountSettingsMap.get("account_city");
        String golfer_country = accountSettingsMap.get("account_country");
        String golfer_state = accountSettingsMap.get("account_state");
        String golfer_handicap_value = accountSettingsMap.get("account_handicap");
        String golfer_use_auto_handicap = accountSettingsMap.get("account_use_auto_handicap");
        String golfer_handicap_types = accountSettingsMap.get("account_handicap_type");
        String golfer_profile_photo_type = accountSettingsMap.get("account_profile_photo_type");

        UpdateUserAccountRequest updateRequest = new UpdateUserAccountRequest(mUserAgent, mAuthToken,
                mDeviceId, golfer_first_name, golfer_last_name, golfer_display_name,
                golfer_email_address, golfer_gender, golfer_birthdate, golfer_country, golfer_state,
                golfer_city, golfer_handicap_value, golfer_use_auto_handicap, golfer_handicap_types,
                golfer_profile_photo_type);

        try {
            response = (UpdateUserAccountResponse) DalnotiaServer.startRequestSynchronous(
                    updateRequest);
        } catch (WebRequestException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null) {
            HandicapProcessor processor = new HandicapProcessor(this);
            success = processor.processResponse(response);
        }

        return success;
    }
}
