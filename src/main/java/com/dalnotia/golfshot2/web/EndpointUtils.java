package com.dalnotia.golfshot2.web;

import android.content.Context;

/**
 * The web service's address and its endpoints. This is the one place that holds the address: it
 * is read from the "web_service_url" setting in the "web_service" preferences (kept apart from the
 * account's preferences, which sign-out clears), and the service's published address is the
 * default.
 */
public final class EndpointUtils {

    /**
     * The preferences file that holds the setting.
     */
    public static final String PREFERENCES = "web_service";

    /**
     * The setting that holds the service's base URL, ending in a slash.
     */
    public static final String WEB_SERVICE_URL = "web_service_url";

    /**
     * The service's published address, used while the setting is not written.
     */
    public static final String DEFAULT_WEB_SERVICE_URL = "https://app.golfservice.example/api/";

    /**
     * Path of each endpoint, by endpoint number, relative to the base URL.
     */
    private static final String[] PATHS = {
            "CreateAuthToken",              // 0
            "CreateExpire",                 // 1
            "FindUserAccount",              // 2
            "UpdateUserAccount",            // 3
            "FindSettings",                 // 4
            "FindUserAccountSettings",      // 5
            "UpdateUserAccountSettings",    // 6
            "CreatePasswordEmail",          // 7
            "FindNearbyRegions",            // 8
            "FindModifiedCourses",          // 9
            "FindCourseData",               // 10
            "FindCourseHoleStats",          // 11
            "CreateRoundGroup",             // 12
            "DeleteRoundGroup",             // 13
            "FindRoundGroupList",           // 14
            "FindRoundGroup",               // 15
            "FindUserEquipment",            // 16
            "UpdateUserEquipment",          // 17
            "FindFriends",                  // 18
            "CreateReceiptVerify",          // 19
            "StartTrial",                   // 20
            "HandicapPercentages",          // 21
            "UploadRoundPhoto",             // 22
            "CreateScorecardPhoto",         // 23
            "accounts/privacy",             // 24
            "Mixpanel",                     // 25
            "WearableDeviceLog",            // 26
            "UpdateTrackedShots",           // 27
            "CreateCoursePinLocation",      // 28
            "FindCoursePinLocation",        // 29
            "FindRoundPinLocation",         // 30
            "SaveRoundPinLocation",         // 31
            "teetimes/teetimes",            // 32
            "teetimes/favorites",           // 33
            "teetimes/reservations",        // 34
            "teetimes/profile",             // 35
            "handicaps/account",            // 36
            "handicaps/account",            // 37
            "handicaps/facilities",         // 38
            "handicaps/ghin",               // 39
            "handicaps/scores",             // 40
            "handicaps/invoice",            // 41
            "handicaps/clubs",              // 42
            "handicaps/clubs",              // 43
            "handicaps/purchase",           // 44
            "videos/catalog",               // 45
            "FindStrokesGained",            // 46
            "FindCoursePolygon",            // 47
            "FindUserPromotions",           // 48
            "FindEquipment",                // 49
    };

    private EndpointUtils() {
    }

    /**
     * The base URL of the service, from the setting or, while it is not written, the default.
     */
    public static String getBaseUrl() {
        Context context = DalnotiaServer.getContext();
        if (context == null) {
            return DEFAULT_WEB_SERVICE_URL;
        }
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(WEB_SERVICE_URL, DEFAULT_WEB_SERVICE_URL);
    }

    /**
     * The absolute URL of an endpoint, e.g. 2 gives the base URL followed by "FindUserAccount".
     */
    public static String getUrl(int endpoint) {
        return getBaseUrl() + PATHS[endpoint];
    }

}
