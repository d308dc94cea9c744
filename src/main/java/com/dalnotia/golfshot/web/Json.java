package com.dalnotia.golfshot.web;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the key names used in request and response bodies, plus helpers that build org.json
 * values. The builders that return null have already logged the JSONException.
 */
public class Json {

	public static final String SUCCESS = "Success";
	
	/**
	 * Success is compared against this string, not against a JSON boolean.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	
	public static final String FRIENDS = "Friends";
	public static final String STATE = "State";
	public static final String CITY = "City";
	public static final String ZIP = "Zip";
	public static final String COUNTRY = "Country";
	public static final String ADDRESS1 = "Address1";
	public static final String ADDRESS2 = "Address2";
	
	public static final String AUTH_TOKEN = "AuthToken";
	public static final String EMAIL_ADDRESS = "EmailAddress";
	public static final String PASSWORD = "Password";
    public static final String NEW_EMAIL_ADDRESS = "NewEmailAddress";
    public static final String NEW_PASSWORD = "NewPassword";
    public static final String NEW_PASSWORD_CONFIRMATION = "NewPasswordConfirmation";
    public static final String BIRTHDATE = "BirthDate";

	public static final String USER_ACCOUNT = "UserAccount";
	public static final String FIRST_NAME = "FirstName";
	public static final String LAST_NAME = "LastName";
	public static final String GENDER = "Gender";
	public static final String NICKNAME = "Nickname";

	public static final String COURSE_ID_LIST = "GolfCourseIDList";
	public static final String HANDICAP_TYPE = "HandicapType";
	public static final String HANDICAP = "Handicap";

	public static final String USER_AGENT = "UserAgent";
	public static final String DEVICE_ID = "DeviceID";
	public static final String MODIFIED_TS = "ModifiedTS";
	
	public static final String ANON_AUTH_TOKEN = "AnonAuthToken";
	public static final String ANON_DEVICE_ID = "AnonDeviceID";

	public static final String HANDICAPS = "Handicaps";
	public static final String COURSES = "Courses";
	public static final String LOGIC = "Logic";
	public static final String VALID_ROUNDS = "ValidRounds";
	public static final String UNIQUE_ID = "UniqueID";
	
	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";
	public static final String MODIFIED_DATE = "ModifiedDate";
	public static final String LIMIT = "Limit";
	public static final String OFFSET = "Offset";
	
	public static final String SOCIAL_NETWORKS = "SocialNetworks";
	public static final String SOCIAL_NETWORK_NAME = "SocialNetworkName";
	public static final String SOCIAL_NETWORK_TOKEN = "SocialNetworkToken";
	public static final String SOCIAL_NETWORK_USER_ID = "SocialNetworkUserID";
	public static final String SOCIAL_NETWORK_USER_TOKEN = "SocialNetworkUserToken";
	public static final String MESSAGES = "Messages";

	static final String TAG = Json.class.getSimpleName();

	/**
	 * Creates a JSONArray using the passed in String parameter and appending
	 * them in the order they were passed.
	 * 
	 * @param values
	 *            Array of values to append to the JSONArray.
	 * @return Returns the newly created instance.
	 */
	public static JSONArray getJsonArray(String[] values) {
		// Keeps the argument order. An empty array gives [], and a null array throws
		// NullPointerException.
		JSONArray arr = new JSONArray();
		for (int i = 0; i < values.length; i++) {
			arr.put(values[i]);
		}
		return arr;
	}

	/**
	 * Creates a JSONObject using the passed in Map. Be careful when using
	 * this shortcut method as each key passed in must be valid, even if
	 * the value itself is null.
	 * 
	 * @param values
	 *            Map to use to populate the JSONObject.
	 * @return Returns the newly created instance.
	 */
	public static JSONObject getJson(Map<String, String> values) {
		return addMappings(new JSONObject(), values);
	}

	/**
	 * Adds values to the passed in JSONObject using the mappings within the
	 * passed in Map. Note that each key passed in must be valid, even if the
	 * value itself is null.
	 * 
	 * @param json
	 *            The JSONObject to append the mappings to.
	 * @param mappings
	 *            The map used to determine the JSON to be added to the
	 *            JSONObject.
	 * @return The resulting JSONObject with all of the mappings appended to
	 *         it, or null if there is a problem with the build process.
	 */
	public static JSONObject addMappings(JSONObject json,
			Map<String, String> mappings) {
		// A null key makes put throw JSONException. A null value removes any existing mapping for
		// that key, so the key is left out of the output instead of holding JSON null.
		try {
			Iterator<?> iter = mappings.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
						.next();
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			Log.e(TAG, "Error building JSONObject: " + e.getMessage());
			// Only the returned reference becomes null. The caller's object keeps every entry put
			// before the failure.
			json = null;
		}
		return json;
	}

	/**
	 * Accumulates each of the passed in values under the given key in the
	 * passed in JSONObject.
	 * 
	 * @param json
	 *            The JSONObject to append the values to.
	 * @param key
	 *            The key or JSON name to use when accumulating the values.
	 * @param values
	 *            The array of string values used to determine the JSON to be
	 *            added to the JSONObject.
	 * 
	 * @return The resulting JSONObject with the values accumulated under the
	 *         key, or null if there is a problem with the build process.
	 */
	public static JSONObject addArray(JSONObject json, String key,
			String[] values) {
		try {
			for (int i = 0; i < values.length; i++) {
				// accumulate stores a single value as a plain string and turns the key into an
				// array from the second value on. For example, {"a"} gives "K":"a", while
				// {"a","b"} gives "K":["a","b"]. If the key already holds a value, that value is
				// wrapped into the array first. An empty values array adds nothing.
				json.accumulate(key, values[i]);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Error building JSONObject: " + e.getMessage());
			json = null;
		}
		return json;
	}

}
