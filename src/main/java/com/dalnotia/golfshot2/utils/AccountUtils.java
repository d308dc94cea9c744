package com.dalnotia.golfshot2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.provider.AppSettings;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers about the user's account and the device settings that affect the app.
 */
public final class AccountUtils {

    /** GPS update frequency stored when the user never changed it. */
    private static final String DEFAULT_GPS_UPDATE_FREQUENCY = "most";

    /** GPS sleep delay, in minutes, used when backgroundGPS holds nothing. */
    private static final String DEFAULT_SLEEP_DELAY = "5";

    private AccountUtils() {
    }

    /**
     * True when the user restricted the app's background battery use (Android 9 and later), so
     * background location and downloads must not be started.
     */
    public static boolean batteryUsageSettingIsRestricted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return activityManager != null && activityManager.isBackgroundRestricted();
        }
        return false;
    }

    /**
     * True when the system still applies battery optimizations to the app.
     */
    public static boolean isNotIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * True when the GPS update frequency and the GPS sleep delay are still at their defaults.
     */
    public static boolean userIsOnDefaultGpsScoringCaddieSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String gpsFrequency = prefs.getString("gps_update_frequency", DEFAULT_GPS_UPDATE_FREQUENCY);
        String sleepDelay = AppSettings.getValue(context, "backgroundGPS");
        return StringUtils.equals(gpsFrequency, DEFAULT_GPS_UPDATE_FREQUENCY)
                && (StringUtils.isEmpty(sleepDelay) || StringUtils.equals(sleepDelay, DEFAULT_SLEEP_DELAY));
    }

    /**
     * The name to show for a golfer: the nickname when there is one, else first and last name.
     */
    public static String getDisplayName(String firstName, String lastName, String nickName) {
        if (StringUtils.isNotBlank(nickName)) {
            return nickName;
        }
        return StringUtils.trimToEmpty(StringUtils.join(new String[] {
                StringUtils.trimToNull(firstName), StringUtils.trimToNull(lastName) }, ' '));
    }
}
