package com.dalnotia.golfshot.account;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.Session;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.provider.DatabaseHelper;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.upload.AccountSettingUpload;
import com.dalnotia.golfshot.upload.SettingUploadService;

import java.util.HashMap;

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
     * Writes the preference locally, then queues an upload row for it and starts the upload
     * service. Only keys listed in getKeyFieldMap have a server field name. For any other key,
     * such as ZIP, the queued row's name is null.
     */
    public static void updateAccountSetting(Context context, String key, String value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Update locally.
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
        
        // Update on the server.
        String field = jsonFieldFromPrefKey(key);
        ContentValues values = new ContentValues();
        values.put("name", field);
        values.put("value", value);
        // The row is inserted before the service is started, so the service can find it when it
        // runs.
        context.getContentResolver().insert(AccountSettingUpload.CONTENT_URI, values);

        // Call the service.
        Intent intent = new Intent(context, SettingUploadService.class);
        context.startService(intent);
    }
    
    /**
     * The active round is finished first, before the database and preferences are wiped.
     */
    public static void signOut(Context context) {
        if (ActiveRound.exists()) {
            ActiveRound.finish(context);
        }
        
        // Sign-out of Facebook or anything else.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
        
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
