/*
 * Converts between the three named GPS update frequencies, their numeric values 1, 3 and 5, and
 * their display string resources. The methods are static and keep no state, and each treats any
 * unrecognised input as the most frequent setting.
 */
package com.dalnotia.golfshot2.settings;

import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class GpsUpdateFrequencyUtils {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ GpsUpdateFrequency.MOST_FREQUENT, GpsUpdateFrequency.LESS_FREQUENT, GpsUpdateFrequency.LEAST_FREQUENT })
    public @interface GpsUpdateFrequency {
        String MOST_FREQUENT = "most";
        String LESS_FREQUENT = "less";
        String LEAST_FREQUENT = "least";
    }

    private GpsUpdateFrequencyUtils() {
        // Not instantiatable.
    }

    /**
     * For example, "less" gives 3 and an unknown string gives 1. A null argument throws
     * NullPointerException from the String switch.
     */
    public static int getFrequency(@GpsUpdateFrequency String updateFrequency) {
        switch (updateFrequency) {
            case GpsUpdateFrequency.LEAST_FREQUENT:
                return 5;
            case GpsUpdateFrequency.LESS_FREQUENT:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Inverse of getFrequency for 1, 3 and 5; any other number, such as 4, maps back to "most".
     */
    public static String fromValue(int selectedValue) {
        switch (selectedValue) {
            case 5:
                return GpsUpdateFrequency.LEAST_FREQUENT;
            case 3:
                return GpsUpdateFrequency.LESS_FREQUENT;
            default:
                return GpsUpdateFrequency.MOST_FREQUENT;
        }
    }

    public static @StringRes int getStringResource(String selectedValue) {
        switch (selectedValue) {
            case GpsUpdateFrequency.LEAST_FREQUENT:
                return R.string.gps_speed_3;
            case GpsUpdateFrequency.LESS_FREQUENT:
                return R.string.gps_speed_2;
            default:
                return R.string.gps_speed_1;
        }
    }

}
