// Stand-in for the Braze SDK's string helper (com.braze:android-sdk-base, not served here).
package com.braze.support;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
