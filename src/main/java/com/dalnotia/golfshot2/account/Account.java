package com.dalnotia.golfshot2.account;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;


import com.facebook.login.LoginManager;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.upload.UploadProvider;
import com.dalnotia.golfshot2.upload.SettingUploadService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Maintains and synchronizes things related to user account data and specifics.
 *
 */
public class Account {
    
    /**
     * Both maps are built on first lookup and then reused for the life of the process.
     */
    private static HashMap<String,String> mKeyFieldMap;
    private static HashMap<String,String> mJsonFieldToPreferenceKey;

    /**
     * One background thread, shared for the life of the process, for profile photo updates.
     */
    private static final ExecutorService sPhotoExecutor = Executors.newSingleThreadExecutor();
    
    /**
     * Writes the preference locally, then queues an upload row for it and starts the upload
     * service. The row is named by the preference key, which the upload service maps to the
     * server's field.
     */
    public static void updateAccountSetting(Context context, String key, String value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Update locally.
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
        
        // Update on the server.
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("value", value);
        // The row is inserted before the service is started, so the service can find it when it
        // runs.
        context.getContentResolver().insert(Uri.withAppendedPath(UploadProvider.CONTENT_URI, UploadProvider.ACCOUNT_SETTINGS_PATH), values);

        // Call the service.
        SettingUploadService.start(context);
    }
    
    /**
     * Writes each preference locally and queues one upload row per key, then starts the upload
     * service once, so the service sends them in a single request.
     */
    public static void updateAccountSettings(Context context, Map<String, String> settings) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            edit.putString(setting.getKey(), setting.getValue());
        }
        edit.apply();

        final Uri uploadUri = Uri.withAppendedPath(UploadProvider.CONTENT_URI, UploadProvider.ACCOUNT_SETTINGS_PATH);
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("name", setting.getKey());
            values.put("value", setting.getValue());
            context.getContentResolver().insert(uploadUri, values);
        }

        SettingUploadService.start(context);
    }

    /**
     * Keeps the chosen photo as the account's profile photo: the preference under key and the
     * account golfer's photo both point at the image.
     */
    public static void updateAccountProfilePhoto(Context context, String key, Uri imageUri) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String photo = imageUri != null ? imageUri.toString() : null;
        prefs.edit().putString(key, photo).apply();

        final String accountId = prefs.getString(AccountPrefs.ACCOUNT_ID, null);
        if (accountId != null) {
            // The database is not used on the calling (main) thread.
            sPhotoExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Golfshot.getInstance().roundDao.updateGolferPhoto(photo, photo, accountId);
                }
            });
        }
    }

    /**
     * The account state stored on this device: 3 when signed in (an auth token is stored), 4 when
     * only the classic app's token is present and the account can be upgraded, 0 when signed out.
     */
    public static int getLocalAccountState(Context context) {
        if (StringUtils.isNotEmpty(AuthToken.get(context))) {
            return 3;
        } else if (StringUtils.isNotEmpty(AuthToken.getPlusAuthToken(context))) {
            return 4;
        }
        return 0;
    }

    /**
     * The active round is finished first, before the database and preferences are wiped.
     */
    public static void signOut(Context context) {
        ActiveRound activeRound = ActiveRound.getInstance(context);
        if (activeRound.exists()) {
            activeRound.finish(context);
        }
        
        // Sign-out of Facebook or anything else.
        LoginManager.getInstance().logOut();
        
        // Clear all local storage except for the device id and version code.
        DatabaseHelper.getInstance(context).reset();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // These two values are read before clear() wipes them. A missing version code comes back
        // as 0. A missing device id comes back as null, and putString with null removes the key.
        String deviceIdToSave = prefs.getString(AccountPrefs.DEVICE_ID, null);
        int versionCodeToSave = prefs.getInt(AdminPrefs.VERSION_CODE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // The editor applies clear() before the puts, whatever order they are called in, so the
        // two saved values survive.
        editor.clear();
        editor.putString(AccountPrefs.DEVICE_ID, deviceIdToSave);
        editor.putInt(AdminPrefs.VERSION_CODE, versionCodeToSave);
		editor.apply();
		// Marks the account for a fresh sync on the next sign-in.
		Golfshot.getInstance().setAccountNeedsSync(true);
    }
    
    /**
     * This reverse map covers only seven fields. Gender, birth date and the handicap fields return
     * null here.
     */
    public static String getPreferenceKeyFromJsonField(String field) {
        if (mJsonFieldToPreferenceKey == null) {
            mJsonFieldToPreferenceKey = getJsonFieldToPreferenceKeyMap();
        }
        return mJsonFieldToPreferenceKey.get(field);
    }
    
    private static HashMap<String, String> getJsonFieldToPreferenceKeyMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("EmailAddress", AccountPrefs.EMAIL);
        map.put("FirstName", AccountPrefs.FIRST_NAME);
        map.put("LastName", AccountPrefs.LAST_NAME);
        map.put("Nickname", AccountPrefs.NICKNAME);
        map.put("City", AccountPrefs.CITY);
        map.put("State", AccountPrefs.STATE);
        map.put("Country", AccountPrefs.COUNTRY);
        return map;
    }
    
    public static String jsonFieldFromPrefKey(String key) {
        if (mKeyFieldMap == null) {
            mKeyFieldMap = getKeyFieldMap();
        }
        return mKeyFieldMap.get(key);
    }

    /**
     * Maps preference keys to the server's JSON field names used in upload rows. Keys not listed
     * here return null.
     */
    private static HashMap<String, String> getKeyFieldMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(AccountPrefs.EMAIL, "EmailAddress");
        map.put(AccountPrefs.FIRST_NAME, "FirstName");
        map.put(AccountPrefs.LAST_NAME, "LastName");
        map.put(AccountPrefs.NICKNAME, "Nickname");
        map.put(AccountPrefs.CITY, "City");
        map.put(AccountPrefs.STATE, "State");
        map.put(AccountPrefs.COUNTRY, "Country");
        map.put(AccountPrefs.GENDER, "Gender");
        map.put(AccountPrefs.BIRTHDATE, "BirthDate");
        map.put(AccountPrefs.HANDICAP, "Handicap");
        map.put(AccountPrefs.USE_AUTO_HANDICAP, "IsAutoHandicapEnabled");
        map.put(AccountPrefs.HANDICAP_TYPE, "HandicapType");
        return map;
    }
  
}
