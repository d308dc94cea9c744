/*
 * Wraps a set of remote service calls for sign-in, accounts, courses, equipment, round groups,
 * news and settings, each as one method that turns its arguments into a JSON request body and
 * returns the parsed JSON reply. Nearly every method follows the same path: arguments go into a
 * HashMap of strings, Json.getJson turns it into a JSONObject, getRestMethodUrl resolves a named
 * remote method, Rest.post yields an HttpURLConnection, and Rest.getJson reads its input stream
 * before the stream is closed and the connection disconnected. The class holds no fields, so calls
 * are independent and may come in any order; most methods send an AuthToken the caller supplies.
 * Three methods post to CreateAuthToken with different credentials (email and password, a social
 * network identity, or an anonymous key), findCourseData hands back the open connection unread,
 * and findAcademyJSON fetches a fixed address instead.
 */
package com.dalnotia.golfshot.web;

import com.dalnotia.common.web.DalnotiaWeb;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getRestMethodUrl is not defined here, so it comes from DalnotiaWeb; each method builds its own
 * request from its arguments alone.
 */
public class TourCaddieWeb extends DalnotiaWeb {

	@Override
	public JSONObject getAuthToken(String userAgent, String deviceId, String email, String password) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("EmailAddress", email);
		methodArgs.put("Password", password);
		
		// The map keys become the field names of the JSON request body, so renaming a key changes
		// what is sent.
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("CreateAuthToken");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
		JSONObject jsonResponse;
		// The nested try/finally blocks close the stream and then disconnect even when
		// getInputStream or Rest.getJson throws, and the exception still propagates to the caller.
		try {
			// HttpURLConnection.getInputStream throws an IOException when the server answers with
			// an error status such as 401 or 500, so a rejected sign-in reaches the caller as an
			// exception rather than as a JSON reply.
			InputStream inputStream = httpConnection.getInputStream();    
			try {
				jsonResponse = Rest.getJson(inputStream);
			} finally {
				inputStream.close();
			}
		} finally {
			httpConnection.disconnect();
		}
		
		return jsonResponse;

	}
	
	@Override
	public JSONObject getAuthTokenForSocialNetwork(String userAgent, String deviceId, String socialNetworkName, String socialNetworkUserId, String socialNetworkToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("SocialNetworkName", socialNetworkName);
		methodArgs.put("SocialNetworkUserID", socialNetworkUserId);
		methodArgs.put("SocialNetworkToken", socialNetworkToken);
	
		JSONObject json = Json.getJson(methodArgs);
		
		// Posts to the same CreateAuthToken method as getAuthToken, with the social network name,
		// user id and token in place of the email and password.
		URL methodUrl = getRestMethodUrl("CreateAuthToken");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
			
		InputStream inputStream = httpConnection.getInputStream();    
		JSONObject jsonResponse = Rest.getJson(inputStream);
		inputStream.close();
		httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	@Override
	public JSONObject findNearbyRegions(String userAgent, String deviceId, String authToken,
			double latitude, double longitude) throws IOException {

		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// String.valueOf on a double gives Java's shortest round-trip form: 47.6 becomes "47.6",
		// while a magnitude below 0.001, such as 0.0005, becomes "5.0E-4".
		methodArgs.put("Latitude", String.valueOf(latitude));
		methodArgs.put("Longitude", String.valueOf(longitude));
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindNearbyRegions");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}
	
	@Override
	public JSONObject findModifiedCourses(String userAgent, String deviceId,
			String authToken, String modifiedDate, String country, String state) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// modifiedDate, country and state are passed through unchanged; nothing here parses or
		// checks the date format.
		methodArgs.put("ModifiedDate", modifiedDate);
		methodArgs.put("Country", country);
		methodArgs.put("State", state);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindModifiedCourses");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
			
		return jsonResponse;
		
	}

	@Override
	public HttpURLConnection findCourseData(String userAgent, String deviceId, String authToken, String[] courseIds) throws IOException {
		
		// Build the method data
			Map<String, String> methodArgs = new HashMap<String, String>();
			methodArgs.put("UserAgent", userAgent);
			methodArgs.put("DeviceID", deviceId);
			methodArgs.put("AuthToken", authToken);

			JSONObject json = Json.getJson(methodArgs);
		
			// The course ids are added as an array under GolfCourseIDList after getJson, because
			// the string map can only hold single values.
			Json.addArray(json, "GolfCourseIDList", courseIds);
		
	    URL methodUrl = getRestMethodUrl("FindCourseData");
	    
	    HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
		// The connection is returned unread, so the caller owns it and must read its input stream,
		// close the stream and disconnect.
		return httpConnection;
	}

	@Override
	public JSONObject findUserAccount(String userAgent, String deviceId,
			String authToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
	
		JSONObject json = Json.getJson(methodArgs);

		// findUserAccount, findSettings, findUserAccountSettings and findUserEquipment send the
		// same three identifying fields and differ only in the remote method name.
		URL methodUrl = getRestMethodUrl("FindUserAccount");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}
	
	@Override
	public JSONObject findSettings(String userAgent, String deviceId,
			String authToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindSettings");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}
	
	@Override
	public JSONObject findUserAccountSettings(String userAgent, String deviceId, String authToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
	
		JSONObject json = Json.getJson(methodArgs);
		
		URL methodUrl = getRestMethodUrl("FindUserAccountSettings");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	/**
	 * The parameter order puts authToken before deviceId, unlike most methods here, and the email
	 * and password pair and the social network fields all go in one request.
	 */
	public JSONObject findFriends(String userAgent, String authToken, String deviceId, String email, String password, String socialNetworkName, String socialNetworkToken, String socialNetworkUserId) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		methodArgs.put("EmailAddress", email);
		methodArgs.put("Password", password);
		methodArgs.put("SocialNetworkName", socialNetworkName);
		methodArgs.put("SocialNetworkUserID", socialNetworkUserId);
		methodArgs.put("SocialNetworkToken", socialNetworkToken);
		
		JSONObject json = Json.getJson(methodArgs);
		
		URL methodUrl = getRestMethodUrl("FindFriends");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	@Override
	public JSONObject updateUserAccount(String userAgent, String deviceId, String authToken, String key, String value) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// The caller chooses the field name; because HashMap.put replaces, a key of UserAgent,
		// DeviceID or AuthToken overwrites the value set above.
		methodArgs.put(key, value);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("UpdateUserAccount");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;

	}

	@Override
	public JSONObject updateUserHandicap(String userAgent, String deviceId, String authToken, String handicapStyle, long age, String gender, boolean isAutoHandicapEnabled, float handicap) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// A null handicapStyle or gender leaves that field out of the request entirely rather than
		// sending an empty value.
		if (handicapStyle != null)
			methodArgs.put("HandicapType", handicapStyle);
		
		// age is treated as milliseconds since the epoch and formatted in the JVM's default time
		// zone with no offset: 0 gives 1970-01-01T00:00:00 in UTC, but 1970-01-01T01:00:00 in a
		// zone one hour ahead of UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date(age);
		methodArgs.put("BirthDate", sdf.format(date));
		if (gender != null)
		methodArgs.put("Gender", gender);
		// Booleans and floats are sent as strings: true becomes "true", and a handicap of 10f
		// becomes "10.0" while 12.5f becomes "12.5".
		methodArgs.put("IsAutoHandicapEnabled", isAutoHandicapEnabled ? "true" : "false");
		methodArgs.put("Handicap", ""+handicap);
		
		JSONObject json = Json.getJson(methodArgs);
		
		// Posts to UpdateUserAccount, the same remote method as both updateUserAccount overloads
		// and updateUserAccountFromFacebook; only the set of fields differs.
		URL methodUrl = getRestMethodUrl("UpdateUserAccount");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	@Override
	public JSONObject createUserAccount(String userAgent, String accountUniqueId, String deviceId, String firstName, String lastName, String emailAddress, String password) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		// Every argument is trimmed, so surrounding spaces are not sent, and a null argument
		// throws NullPointerException before any request is made.
		methodArgs.put("UserAgent", userAgent.trim());
		methodArgs.put("UniqueID", accountUniqueId.trim());
		methodArgs.put("DeviceID", deviceId.trim());
		methodArgs.put("FirstName", firstName.trim());
		methodArgs.put("LastName", lastName.trim());
		methodArgs.put("EmailAddress", emailAddress.trim());
		methodArgs.put("Password", password.trim());
		
		JSONObject json = Json.getJson(methodArgs);
		
		URL methodUrl = getRestMethodUrl("CreateUserAccount");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
	}

	@Override
	public JSONObject updateUserAccountFromFacebook(String userAgent, String authToken, String deviceId, String firstName, String lastName, String email, String gender, String socialNetworkId, String socialNetworkAccessToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent.trim());
		methodArgs.put("DeviceID", deviceId.trim());
		// authToken is the only value left untrimmed, so a null authToken does not throw here,
		// while any other null argument throws NullPointerException.
		methodArgs.put("AuthToken", authToken);
		methodArgs.put("FirstName", firstName.trim());
		methodArgs.put("LastName", lastName.trim());
		// The address goes under NewEmailAddress, the same field name the seven-argument
		// updateUserAccount uses.
		methodArgs.put("NewEmailAddress", email.trim());
		methodArgs.put("Gender", gender.trim());

		JSONObject json = Json.getJson(methodArgs);
		
		// The Facebook identity is sent as a one-element SocialNetworks array; if a put throws
		// JSONException it is printed and the request is still posted, without SocialNetworks
		// because that key is added last.
		try{
			JSONArray socialNetworks = new JSONArray();
			JSONObject facebookDict = new JSONObject();
			facebookDict.put("SocialNetworkUserID", socialNetworkId);
			facebookDict.put("SocialNetworkName", "Facebook");
			// The token key here is SocialNetworkUserToken, not the SocialNetworkToken key used by
			// getAuthTokenForSocialNetwork.
			facebookDict.put("SocialNetworkUserToken", socialNetworkAccessToken);
			socialNetworks.put(facebookDict);
			json.put("SocialNetworks",socialNetworks);
		} catch (JSONException e){
			e.printStackTrace();
		}
		
		URL methodUrl = getRestMethodUrl("UpdateUserAccount");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;

	}
	
	@Override
	public JSONObject updateUserAccount(String userAgent, String authToken, String deviceId, String firstName, String lastName, String email, String password) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		// As in updateUserAccountFromFacebook, authToken precedes deviceId in the parameter list
		// and is the only value not trimmed.
		methodArgs.put("UserAgent", userAgent.trim());
		methodArgs.put("DeviceID", deviceId.trim());
		methodArgs.put("AuthToken", authToken);
		methodArgs.put("FirstName", firstName.trim());
		methodArgs.put("LastName", lastName.trim());
		methodArgs.put("NewEmailAddress", email.trim());
		// The single password fills both NewPassword and NewPasswordConfirmation, so the two
		// fields always match.
		methodArgs.put("NewPassword", password.trim());
		methodArgs.put("NewPasswordConfirmation", password.trim());

		JSONObject json = Json.getJson(methodArgs);
		
		URL methodUrl = getRestMethodUrl("UpdateUserAccount");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;

	}
	
	@Override
	public JSONObject createAnonymousAccount(String userAgent, String deviceId)
			throws IOException, NoSuchAlgorithmException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		// The anonymous key is the lowercase hex MD5 of "#userAgent#deviceId#"
		String anonKey = "#"+userAgent+"#"+deviceId+"#";
		// getBytes with a named charset can throw UnsupportedEncodingException, an IOException,
		// which the throws clause covers; an MD5 digest is always 16 bytes, so the key is always
		// 32 hex characters.
		byte[] digest = MessageDigest.getInstance("MD5").digest(anonKey.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(digest.length * 2);
	    for (byte b : digest) {
	      // Masking with 0xFF maps the signed byte to 0 through 255, so byte -1 becomes 255 and
	      // prints as ff instead of the ffffffff that Integer.toHexString gives for a negative
	      // int.
	      int i = b & 0xFF;
	      // toHexString drops leading zeros, so a value below 16 gets an explicit 0: byte 5 gives
	      // 05, keeping two characters per byte.
	      if (i < 0x10) sb.append('0');
	      sb.append(Integer.toHexString(i));
	    }
	    anonKey = sb.toString();
		methodArgs.put("AnonKey", anonKey);
	
		JSONObject json = Json.getJson(methodArgs);

		// Only the user agent, device id and derived key are sent, and the same user agent and
		// device id always yield the same AnonKey.
		URL methodUrl = getRestMethodUrl("CreateAuthToken");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
		InputStream inputStream = httpConnection.getInputStream();    
		JSONObject jsonResponse = Rest.getJson(inputStream);
		inputStream.close();
		httpConnection.disconnect();
	
		return jsonResponse;
		
	}

	@Override
	public JSONObject updateUserAccountSettings(String userAgent, String deviceId, String authToken, HashMap<String, Object> settings) throws IOException {
		
		// Built directly as a JSONObject rather than through Json.getJson, because setting values
		// are Objects and keep their JSON types, so an Integer goes out as a number and a Boolean
		// as true or false.
		JSONObject json = new JSONObject();
		
		try {
		json.put("UserAgent", userAgent);
		json.put("AuthToken", authToken);
		json.put("DeviceID", deviceId);
		
		JSONArray settingsArr = new JSONArray();
		json.put("Settings", settingsArr);
		// One object with Key and Value is appended per map entry, in HashMap iteration order,
		// which is unspecified; an empty map sends an empty Settings array.
		for (String key : settings.keySet()) {
			JSONObject setting = new JSONObject();
			setting.put("Key", key);
			setting.put("Value", settings.get(key));
			settingsArr.put(setting);
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		URL methodUrl = getRestMethodUrl("UpdateUserAccountSettings");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
		InputStream inputStream = httpConnection.getInputStream();    
		JSONObject jsonResponse = Rest.getJson(inputStream);
		inputStream.close();
		httpConnection.disconnect();
		
		return jsonResponse;

	}

	@Override
	public JSONObject createPasswordEmail(String userAgent, String emailAddress) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		// Sends neither DeviceID nor AuthToken, so no token is needed for this call; only the user
		// agent and address go out.
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("EmailAddress", emailAddress);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("CreatePasswordEmail");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			return jsonResponse;
	}

	@Override
	public JSONObject findUserEquipment(String userAgent, String deviceId, String authToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindUserEquipment");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	@Override
	public JSONObject findEquipment(String userAgent, String deviceId,
			String authToken, String brand) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		
		// Brand is left out when it is null or empty, so "" and null produce the same request.
		if (brand != null && brand.length() > 0)
			methodArgs.put("Brand", brand);
		
		JSONObject json = Json.getJson(methodArgs);
		
		URL methodUrl = getRestMethodUrl("FindEquipment");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	@Override
	public JSONObject updateUserEquipment(String userAgent, String deviceId, String authToken, HashMap<String, String> clubMap) throws IOException, JSONException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		
		JSONObject json = Json.getJson(methodArgs);
		
		JSONArray array = new JSONArray();
		
		JSONObject userEquipment = new JSONObject();
		// All club entries go into one JSONObject, which becomes the only element of the
		// UserEquipment array; an empty clubMap sends an array holding one empty object.
		for (String key : clubMap.keySet()) {
			userEquipment.put(key,clubMap.get(key));
		}
		
		array.put(userEquipment);
		
		// A JSONException from these puts is not caught here; it reaches the caller through the
		// throws clause before anything is posted.
		json.put("UserEquipment",array);
		
		URL methodUrl = getRestMethodUrl("UpdateUserEquipment");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;

	}

	@Override
	public JSONObject findRoundGroupList(String userAgent, String deviceId, String authToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindRoundGroupList");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
			return jsonResponse;
		
	}
	
	@Override
	public JSONObject findRoundGroup(String userAgent, String deviceId, String authToken, String roundGroupUID) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// RoundGroupUID selects one group; findRoundGroupList sends the same fields without it.
		methodArgs.put("RoundGroupUID", roundGroupUID);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindRoundGroup");		
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
			return jsonResponse;
		
	}

	@Override
	public JSONObject findAcademyJSON() throws IOException {
		
		// Fetches a fixed address instead of a named remote method from getRestMethodUrl, and
		// sends no user agent, device id or token.
		URL methodUrl = new URL("http://videos.example/index.json");
		
		// No request method is set, so HttpURLConnection uses its default GET; the 10000 ms read
		// timeout makes a stalled read throw SocketTimeoutException, an IOException, after 10
		// seconds.
		HttpURLConnection httpConnection = (HttpURLConnection) methodUrl.openConnection();
		httpConnection.setReadTimeout(10000);
		
		// Calling getInputStream below is what opens the connection and sends the request.
		httpConnection.setDoInput(true);
		httpConnection.addRequestProperty("Content-Type", "application/json;charset=utf-8");
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}
	
	@Override
	public JSONObject findNews(String userAgent, String deviceId, String authToken, int offset, int limit) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// Offset and limit are sent as decimal strings, so offset 20 with limit 10 sends "20" and
		// "10".
		methodArgs.put("Offset", ""+offset);
		methodArgs.put("Limit", ""+limit);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("FindNews");				
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
		
		return jsonResponse;
		
	}

	@Override
	public JSONObject createExpire(String userAgent, String authToken, String deviceId, String anonDeviceId, String anonAuthToken) throws IOException {
		
		// Build the method data
		Map<String, String> methodArgs = new HashMap<String, String>();
		methodArgs.put("UserAgent", userAgent);
		methodArgs.put("DeviceID", deviceId);
		methodArgs.put("AuthToken", authToken);
		// Carries two credential pairs in one request, the current DeviceID and AuthToken plus
		// AnonDeviceID and AnonAuthToken; as in findFriends, authToken comes before deviceId in
		// the parameter list.
		methodArgs.put("AnonDeviceID", anonDeviceId);
		methodArgs.put("AnonAuthToken", anonAuthToken);
	
		JSONObject json = Json.getJson(methodArgs);

		URL methodUrl = getRestMethodUrl("CreateExpire");
		
		HttpURLConnection httpConnection = Rest.post(methodUrl, json);
		
			InputStream inputStream = httpConnection.getInputStream();    
			JSONObject jsonResponse = Rest.getJson(inputStream);
			inputStream.close();
			httpConnection.disconnect();
			
		return jsonResponse;
		
	}

}
