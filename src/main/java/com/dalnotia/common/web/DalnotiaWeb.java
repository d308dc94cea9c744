/*
 * Declares the client side of a JSON REST API as abstract methods, leaving the transport to a
 * concrete subclass. Most operations take the caller's credentials (auth token, user agent, device
 * ID) plus their own arguments. Every operation except findCourseData returns the server's reply
 * as a JSONObject; findCourseData returns an HttpURLConnection that the caller reads itself. The
 * protected constants are method names, and getRestMethodUrl turns any of them into an absolute
 * URL by appending it to the shared base, so every address can be built from one place.
 */
package com.dalnotia.common.web;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, and the static URL helper is the only method with a body, so all
 * request behaviour comes from the implementing subclass.
 */
public abstract class DalnotiaWeb {
	/**
	 * Ends in a slash because method names are appended with no separator: BASE_REST_API_URL +
	 * FIND_NEWS gives the base followed directly by FindNews.
	 */
	protected static final String BASE_REST_API_URL = "https://app.golfservice.example/api/";
	/**
	 * Each value below is appended verbatim as the last path segment, so it must match the
	 * server's method name exactly, including case.
	 */
	protected static final String CREATE_AUTH_TOKEN = "CreateAuthToken";
	protected static final String CREATE_USER_ACCOUNT = "CreateUserAccount";
	protected static final String CREATE_PASSWORD_EMAIL = "CreatePasswordEmail";
	protected static final String FIND_USER_ACCOUNT = "FindUserAccount";
	protected static final String UPDATE_USER_ACCOUNT = "UpdateUserAccount";
	protected static final String FIND_EQUIPMENT = "FindEquipment";
	protected static final String FIND_USER_EQUIPMENT = "FindUserEquipment";
	protected static final String UPDATE_USER_EQUIPMENT = "UpdateUserEquipment";
	protected static final String FIND_NEWS = "FindNews";
	protected static final String FIND_USER_ACCOUNT_SETTINGS = "FindUserAccountSettings";
	protected static final String UPDATE_USER_ACCOUNT_SETTINGS = "UpdateUserAccountSettings";
	protected static final String FIND_COURSE_DATA = "FindCourseData";
	protected static final String FIND_NEARBY_REGIONS = "FindNearbyRegions";
	protected static final String FIND_MODIFIED_COURSES = "FindModifiedCourses";
	protected static final String FIND_ROUND_GROUP = "FindRoundGroup";
	protected static final String FIND_ROUND_GROUP_LIST = "FindRoundGroupList";
	protected static final String FIND_SETTINGS = "FindSettings";
	protected static final String FIND_FRIENDS = "FindFriends";
	protected static final String EXPIRE_ACCOUNT = "CreateExpire";

	/**
	 * Log tag, the simple class name, used when building a URL fails.
	 */
	private static final String TAG = DalnotiaWeb.class.getSimpleName();

	/**
	 * Builds an absolute URL for an API method.
	 * 
	 * @param methodName
	 *            The name of the API method.
	 * @return A {@link URL} object representing the specified method or
	 *         {@code null} if the URL is invalid.
	 */
	protected static URL getRestMethodUrl(String methodName) {
		// Starts as null so that, when the constructor throws, the method falls through and
		// returns null instead of propagating the checked exception; callers must test the result
		// before opening a connection.
		URL result = null;
		try {
			// Plain string concatenation with no encoding; a null methodName yields the text null
			// at the end of the path rather than an error.
			result = new URL(BASE_REST_API_URL + methodName);
		} catch (MalformedURLException e) {
			// Only the exception message is logged, not the stack trace, and the failure reaches
			// the caller only as the null return.
			Log.e(TAG, "Error building URL: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Find Academy Data (JSON)
	 */
	public abstract JSONObject findAcademyJSON() throws IOException;

	/**
	 * Get an Auth token for the user associated with the supplied credentials.
	 */
	public abstract JSONObject getAuthToken(String userAgent, String deviceId,
			String emailAddress, String password) throws IOException;

	/**
	 * Get an Auth Token for the user through a social network.
	 */
	public abstract JSONObject getAuthTokenForSocialNetwork(String userAgent,
			String deviceId, String facebook, String networkId,
			String accessToken) throws IOException;

	/**
	 * Create User Account
	 */
	public abstract JSONObject createUserAccount(String authToken,
			String userAgent, String deviceId, String emailAddress,
			String password, String firstName, String lastName)
			throws IOException;

	/**
	 * Create Password Reset Email
	 */
	public abstract JSONObject createPasswordEmail(String userAgent,
			String emailAddress) throws IOException;

	/**
	 * Find User Account
	 */
	public abstract JSONObject findUserAccount(String authToken,
			String userAgent, String deviceId) throws IOException;

	/**
	 * Update User Account
	 */
	public abstract JSONObject updateUserAccount(String authToken,
			String userAgent, String deviceId, String key, String value)
			throws IOException;

	/**
	 * Update User Account
	 */
	public abstract JSONObject updateUserAccount(String authToken,
			String userAgent, String deviceId, String key1, String value1,
			String key2, String value2) throws IOException;

	/**
	 * Update User Account from Facebook
	 */
	public abstract JSONObject updateUserAccountFromFacebook(String authToken,
			String userAgent, String deviceId, String ProfilePhotoURL,
			String AccessToken, String FirstName,
			String LastName, String EmailAddress, String BirthDate)
			throws IOException;

	/**
	 * Find Equipment
	 */
	public abstract JSONObject findEquipment(String authToken,
			String userAgent, String deviceId, String category)
			throws IOException;

	/**
	 * Find User Equipment
	 */
	public abstract JSONObject findUserEquipment(String authToken,
			String userAgent, String deviceId) throws IOException;

	/**
	 * Update User Equipment
	 */
	public abstract JSONObject updateUserEquipment(String authToken,
			String userAgent, String deviceId,
			HashMap<String, String> userEquipments) throws IOException,
			JSONException;

	/**
	 * Update User Handicap
	 */
	public abstract JSONObject updateUserHandicap(String authToken,
			String userAgent, String deviceId, String equipmentUid,
			long modifiedDate, String equipment, boolean autoHandicapEnabled,
			float handicapLine) throws IOException;

	/**
	 * Find News
	 */
	public abstract JSONObject findNews(String authToken, String userAgent,
			String deviceId, int startIndex, int count) throws IOException;

	/**
	 * Takes only the three credential values, like findUserAccount, and returns the reply as a
	 * JSONObject.
	 */
	public abstract JSONObject findUserAccountSettings(String authToken,
			String userAgent, String deviceId) throws IOException;

	/**
	 * Settings arrive as a map from key to Object, so values of differing types can travel in one
	 * call; a HashMap gives no defined order for its entries.
	 */
	public abstract JSONObject updateUserAccountSettings(String authToken,
			String userAgent, String deviceId,
			HashMap<String, Object> settings) throws IOException;

	/**
	 * Find Course Data
	 */
	public abstract HttpURLConnection findCourseData(String authToken,
			String userAgent, String deviceId, String[] courseIdList)
			throws IOException;

	/**
	 * Find Nearby Regions
	 */
	public abstract JSONObject findNearbyRegions(String authToken,
			String userAgent, String deviceId, double latitude, double longitude)
			throws IOException;

	/**
	 * Find Modified Courses
	 */
	public abstract JSONObject findModifiedCourses(String authToken,
			String userAgent, String deviceId, String modifiedDate,
			String maxDisplayCount, String country) throws IOException;

	/**
	 * Find Round Groups
	 */
	public abstract JSONObject findRoundGroup(String authToken,
			String userAgent, String deviceId, String roundGroupId) throws IOException;

	/**
	 * Sync User Round Group List
	 */
	public abstract JSONObject findRoundGroupList(String authToken,
			String userAgent, String deviceId) throws IOException;

	/**
	 * Find Logic
	 */
	public abstract JSONObject findSettings(String authToken, String userAgent,
			String deviceId) throws IOException;

	/**
	 * Create In-App Purchase Expiry Date
	 */
	public abstract JSONObject createExpire(String authToken, String userAgent,
			String deviceId, String type, String receipt) throws IOException;

	/**
	 * Create Anonymous Account
	 */
	public abstract JSONObject createAnonymousAccount(String userAgent,
			String deviceId) throws IOException, NoSuchAlgorithmException;

}
