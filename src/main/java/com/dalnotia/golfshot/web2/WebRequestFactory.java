/*
 * Builds one WebRequest per service call: most methods put their arguments into a new JSONObject
 * under fixed key names, pair it with that call's endpoint and return it. The two-argument
 * WebRequest constructor supplies the default RetryStrategy of 3 retries and no retry after an
 * application start. Every method other than createAuthToken sends AuthToken, UserAgent and
 * DeviceID along with its own fields. If building the JSON throws a JSONException, the trace is
 * printed and null is returned, so callers must check the result; a null passed to
 * WebRequestRunner.run only fails later, on a pool thread, when getEndpoint is called. The methods
 * share no state.
 */
package com.dalnotia.golfshot.web2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestFactory {

    /**
     * The only request that sends an email address and password instead of an AuthToken; the four
     * strings go into the body exactly as passed in.
     */
    public static WebRequest createAuthToken(String userAgent, String deviceID, String emailAddress, String password) {

        // Stays null if any put below throws, and that null becomes the method's result.
        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            json.put("EmailAddress", emailAddress);
            json.put("Password", password);

            String url = "https://app.service.example/api/CreateAuthToken";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            // The exception is swallowed after printing, so the caller sees the failure only as
            // the null return, with no message attached.
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Sends the same five fields, under the same key names, as createReceiptVerify, with the
     * receipt and its type passed through as plain strings.
     */
    public static WebRequest createExpire(String authToken, String userAgent, String deviceID, String type, String receipt) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            json.put("Type", type);
            json.put("Receipt", receipt);

            String url = "https://app.service.example/api/CreateReceiptVerify";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Type and Receipt are forwarded unchanged; nothing here checks or encodes the receipt, so any
     * formatting the service needs must be done by the caller.
     */
    public static WebRequest createReceiptVerify(String authToken, String userAgent, String deviceID, String type, String receipt) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            json.put("Type", type);
            json.put("Receipt", receipt);

            String url = "https://app.service.example/api/CreateReceiptVerify";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * The minimal body shape, also used by findUserAccountSettings, findRoundGroupList,
     * findFriends and findUserPromotions: just the three identifying fields.
     */
    public static WebRequest findUserAccount(String authToken, String userAgent, String deviceID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            String url = "https://app.service.example/api/FindUserAccount";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest findUserAccountSettings(String authToken, String userAgent, String deviceID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            String url = "https://app.service.example/api/FindUserAccountSettings";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest findNearbyRegions(String authToken, String userAgent, String deviceID, double latitude, double longitude) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            // The coordinates go out as JSON strings, not numbers: String.valueOf(47.25) gives
            // "47.25", and a NaN becomes the string "NaN" rather than causing a JSONException.
            json.put("Latitude", String.valueOf(latitude));
            json.put("Longitude", String.valueOf(longitude));

            String url = "https://app.service.example/api/FindNearbyRegions";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest findModifiedCourses(String authToken, String userAgent, String deviceID, String modifiedDate, String country, String state) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            // ModifiedDate, Country and State are sent as the caller formats them; this method
            // does not parse or check the date string.
            json.put("ModifiedDate", modifiedDate);
            json.put("Country", country);
            json.put("State", state);

            String url = "https://app.service.example/api/FindModifiedCourses";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest findRoundGroupList(String authToken, String userAgent, String deviceID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            String url = "https://app.service.example/api/FindRoundGroupList";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest findRoundGroup(String authToken, String userAgent, String deviceID, String roundGroupUID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            json.put("RoundGroupUID", roundGroupUID);

            String url = "https://app.service.example/api/FindRoundGroup";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Unlike the other methods, this one adds the three identifying fields to the caller's
     * JSONObject instead of a new one, so the caller's object is changed and becomes the request
     * body. Any AuthToken, UserAgent or DeviceID already in it is replaced, and a null json throws
     * a NullPointerException that the JSONException catch below does not handle.
     */
    public static WebRequest createRoundGroup(String authToken, String userAgent, String deviceID, JSONObject json) {

        WebRequest request = null;

        try {
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            String url = "https://app.service.example/api/CreateRoundGroup";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest findFriends(String authToken, String userAgent, String deviceID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            String url = "https://app.service.example/api/FindFriends";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest deleteRoundGroup(String authToken, String userAgent, String deviceID, String roundGroupID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);
            json.put("RoundGroupID", roundGroupID);

            String url = "https://app.service.example/api/DeleteRoundGroup";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    public static WebRequest updateUserAccount(String authToken, String userAgent, String deviceID, String[] keys, String[] values) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            // keys and values are parallel arrays read by index, and the pairs land at the top
            // level beside the identifying fields. For example, keys {"a","b"} with values
            // {"1","2"} add a:"1" and b:"2". A values array shorter than keys throws
            // ArrayIndexOutOfBoundsException, which escapes the catch. Extra values are ignored, a
            // repeated key keeps its last value, and a key such as "DeviceID" overwrites the field
            // set above.
            for (int i = 0; i < keys.length; i++) {
                json.put(keys[i], values[i]);
            }

            String url = "https://app.service.example/api/UpdateUserAccount";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Unlike updateUserAccount, the settings go into a nested Settings array with one object per
     * key, each stamped with the same modifiedTime.
     */
    public static WebRequest updateUserAccountSettings(String authToken, String userAgent, String deviceID, String[] keys, String[] values, String modifiedTime) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            JSONArray settings = new JSONArray();
            // The array is attached before it is filled; the later settings.put calls still show
            // up in the body because json holds a reference to this same array.
            json.put("Settings", settings);

            // Example: keys {"a","b"}, values {"1","2"} and modifiedTime t give Settings
            // [{Key:a,Value:1,ModifiedTS:t},{Key:b,Value:2,ModifiedTS:t}] in key order. An empty
            // keys array leaves an empty Settings array, and a shorter values array throws
            // ArrayIndexOutOfBoundsException outside the catch.
            for (int i = 0, max = keys.length; i < max; i++) {
                JSONObject e = new JSONObject();
                e.put("Key", keys[i]);
                e.put("Value", values[i]);
                e.put("ModifiedTS", modifiedTime);
                settings.put(e);
            }

            String url = "https://app.service.example/api/UpdateUserAccountSettings";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Same three-field body as findFriends; only the endpoint differs.
     */
    public static WebRequest findUserPromotions(String authToken, String userAgent, String deviceID) {

        WebRequest request = null;

        try {
            JSONObject json = new JSONObject();
            json.put("AuthToken", authToken);
            json.put("UserAgent", userAgent);
            json.put("DeviceID", deviceID);

            String url = "https://app.service.example/api/FindUserPromotions";
            request = new WebRequest(url, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }
}
