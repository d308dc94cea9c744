package com.dalnotia.golfshot2.account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * The id of this installation, sent with every web request. It is made once, kept in preferences
 * and survives sign-out.
 */
public final class DeviceId {

    private DeviceId() {
    }

    public static synchronized String get(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String deviceId = preferences.getString(AccountPrefs.DEVICE_ID, null);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(AccountPrefs.DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

}
