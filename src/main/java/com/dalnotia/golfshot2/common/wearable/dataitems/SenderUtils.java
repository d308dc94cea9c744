package com.dalnotia.golfshot2.common.wearable.dataitems;

/**
 * The side that last changed a score or a shot: the phone ("HANDHELD") or the watch ("WEARABLE").
 */
public final class SenderUtils {

    public static final String HANDHELD = "HANDHELD";
    public static final String WEARABLE = "WEARABLE";

    /**
     * Only static helpers exist, so the class cannot be instantiated.
     */
    private SenderUtils() {
    }

    /**
     * Returns the sender named by a stored value, ignoring case. Anything other than the watch,
     * including null, counts as the phone.
     */
    public static String fromString(String value) {
        return WEARABLE.equalsIgnoreCase(value) ? WEARABLE : HANDHELD;
    }
}
