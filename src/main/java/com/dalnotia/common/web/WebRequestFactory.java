package com.dalnotia.common.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds WebRequest objects for service calls. Every builder returns null if building the body
 * throws JSONException, so check the result before calling execute. All bodies carry UserAgent and
 * DeviceID, and all except createAuthToken also carry AuthToken. A null argument removes its key
 * from the body rather than sending JSON null.
 */
public class WebRequestFactory {

  /**
   * Get an Auth token for the user associated with the supplied credentials.
   * 
   * Method Endpoint: CreateAuthToken
   * Request:
   * 		UserAgent
   * 		DeviceID
   * 		EmailAddress
   * 		Password
   * 
   */
  public static WebRequest createAuthToken(String userAgent, String deviceId,
      String emailAddress, String password) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      req.put(Fields.EMAIL_ADDRESS, emailAddress);
      // Credentials take the place of AuthToken here, because this is the call that obtains one.
      req.put(Fields.PASSWORD, password);
      request = new WebRequest(Endpoints.CREATE_AUTH_TOKEN, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }



  /**
   * Create In-App Purchase Expiry Date
   * 
   * 
   * Method Endpoint: CreateReceiptVerify
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 		Type 
   * 		Receipt
   * 
   */
  public static WebRequest createExpire(String authToken, String userAgent, String deviceId,
      String type, String receipt) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      req.put(Fields.TYPE, type);
      req.put(Fields.RECEIPT, receipt);
      request = new WebRequest(Endpoints.CREATE_RECEIPT_VERIFY, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Create In-App Purchase Receipt Verify
   * 
   * 
   * Method Endpoint: CreateReceiptVerify
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 		Type 
   * 		Receipt
   * 
   */
  public static WebRequest createReceiptVerify(String authToken, String userAgent, String deviceId,
      String type, String receipt) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      req.put(Fields.TYPE, type);
      req.put(Fields.RECEIPT, receipt);
      request = new WebRequest(Endpoints.CREATE_RECEIPT_VERIFY, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Find User Account
   * 
   * 
   * Method Endpoint: FindUserAccount
   * Request:
   * 		AuthToken 
   * 		UserAgent
   * 		DeviceID
   * 
   */
  public static WebRequest findUserAccount(String authToken, String userAgent, String deviceId) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      request = new WebRequest(Endpoints.FIND_USER_ACCOUNT, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Find User Account Settings
   * 
   * 
   * Method Endpoint: FindUserAccountSettings
   * Request:
   * 		AuthToken 
   * 		UserAgent
   * 		DeviceID
   * 
   */
  public static WebRequest findUserAccountSettings(String authToken, String userAgent,
      String deviceId) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      request = new WebRequest(Endpoints.FIND_USER_ACCOUNT_SETTINGS, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Find Nearby Regions (by GPS location)
   * 
   * Method Endpoint:
   * 		FindNearbyRegions
   * 		
   * Request:
   * 		AuthToken
   * 		UserAgent
   * 		DeviceID
   * 		Latitude
   * 		Longitude
   * 
   */
  public static WebRequest findNearbyRegions(String authToken, String userAgent, String deviceId,
      double latitude, double longitude) {

    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      // Coordinates are sent as strings, not JSON numbers. String.valueOf switches to exponent
      // form below 0.001 in magnitude, so 0.0005 becomes "5.0E-4" while 47.6 stays "47.6".
      req.put(Fields.LATITUDE, String.valueOf(latitude));
      req.put(Fields.LONGITUDE, String.valueOf(longitude));
      request = new WebRequest(Endpoints.FIND_NEARBY_REGIONS, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Find Modified Courses
   * 
   * Method Endpoint:
   * 		FindModifiedCourses
   * Request:
   * 		AuthToken
   * 		UserAgent
   * 		DeviceID
   * 		ModifiedDate
   * 		Country
   * 		State
   * 
   */
  public static WebRequest findModifiedCourses(String authToken, String userAgent, String deviceId,
      String modifiedDate, String country, String state) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      // ModifiedDate, Country and State are sent as given, and a null one is left out of the body.
      req.put(Fields.MODIFIED_DATE, modifiedDate);
      req.put(Fields.COUNTRY, country);
      req.put(Fields.STATE, state);
      request =
          new WebRequest(Endpoints.FIND_MODIFIED_COURSES, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Sync Round Group List
   *  Method Endpoint:
   * 		FindRoundGroupList
   * Request:
   * 		AuthToken
   * 		UserAgent
   * 		DeviceID
   * 
   */
  public static WebRequest findRoundGroupList(String authToken, String userAgent, String deviceId) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      request =
          new WebRequest(Endpoints.FIND_ROUND_GROUP_LIST, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Sync Round Group (single)
   * 
   * Method Endpoint:
   * 		FindRoundGroup
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 		RoundGroupUID
   * 
   */
  public static WebRequest findRoundGroup(String authToken, String userAgent, String deviceId,
      String roundGroupUID) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      // Keyed RoundGroupUID, unlike deleteRoundGroup, which sends RoundGroupID.
      req.put(Fields.ROUND_GROUP_UID, roundGroupUID);
      request = new WebRequest(Endpoints.FIND_ROUND_GROUP, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Create and Store Round Group 
   * 
   * Method Endpoint:
   * 		CreateRoundGroup
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 		and the fields of the given round group
   * 
   * The auth fields are added to the given json object, which is sent as the request.
   */
  public static WebRequest createRoundGroup(String authToken, String userAgent, String deviceId,
      JSONObject json) {
    WebRequest request = null;

    try {
      // The caller's object is changed in place and becomes the request body. These three keys
      // overwrite any keys of the same name and remain in the object afterwards. A null json
      // throws NullPointerException, which is not caught here.
      json.put(Fields.AUTH_TOKEN, authToken);
      json.put(Fields.USER_AGENT, userAgent);
      json.put(Fields.DEVICE_ID, deviceId);
      request =
          new WebRequest(Endpoints.CREATE_ROUND_GROUP, json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Get Friends 
   * 
   * Method Endpoint:
   * 		FindFriends
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 
   */
  public static WebRequest findFriends(String authToken, String userAgent, String deviceId) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      request =
          new WebRequest(Endpoints.FIND_FRIENDS, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Delete Round Group
   * 
   * Method Endpoint:
   * 		DeleteRoundGroup
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 		RoundGroupID
   * 
   * Description
   * Deletes the round group corresponding to given RoundGroupID
   * 
   */
  public static WebRequest deleteRoundGroup(String authToken, String userAgent, String deviceId,
      String roundGroupID) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      req.put(Fields.ROUND_GROUP_ID, roundGroupID);
      request =
          new WebRequest(Endpoints.DELETE_ROUND_GROUP, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Update User Account
   * 
   * 
   * Method Endpoint: UpdateUserAccount 
   * Request:
   * 		AuthToken 
   * 		UserAgent 
   * 		DeviceID
   * 		each of the given keys with its value
   * 
   */
  public static WebRequest updateUserAccount(String authToken, String userAgent, String deviceId,
		  String[] keys, String[] values) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      // keys and values are parallel arrays matched by index. If values is shorter,
      // ArrayIndexOutOfBoundsException escapes, since only JSONException is caught, and extra
      // values are ignored. A repeated key keeps its last value, and a key such as AuthToken
      // overwrites the field set above. An empty keys array sends only the three auth fields.
      for(int x = 0; x < keys.length; x++) {
    	  req.put(keys[x], values[x]);
      }
      request = new WebRequest(Endpoints.UPDATE_USER_ACCOUNT, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

  /**
   * Update User Account Settings
   * 
   * Method Endpoint:
   * 		UpdateUserAccountSettings
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID
   * 		Settings: [{Key, Value, ModifiedTS}]
   * 
   * Description:
   * 		Update 1-N Key-Value pairs, all stamped with the same modified time.
   * 
   */
  public static WebRequest updateUserAccountSettings(String authToken, String userAgent,
	      String deviceId, String[] keys, String[] values, String modifiedTime) {
	    WebRequest request = null;
	    try {
	      JSONObject req = new JSONObject();
	      req.put(Fields.AUTH_TOKEN, authToken);
	      req.put(Fields.USER_AGENT, userAgent);
	      req.put(Fields.DEVICE_ID, deviceId);
	      JSONArray settings = new JSONArray();
	      req.put(Fields.SETTINGS, settings);
	      // Same index rule as updateUserAccount. Every entry gets the same modifiedTime, and a
	      // repeated key yields two entries instead of overwriting. An empty keys array still
	      // sends an empty Settings array.
	      for(int x = 0; x < keys.length; x++) {
	    	  JSONObject obj = new JSONObject();
	    	  obj.put(Fields.KEY, keys[x]);
	    	  obj.put(Fields.VALUE, values[x]);
	    	  obj.put(Fields.MODIFIED_TS, modifiedTime);
	    	  settings.put(obj);
	      }	      
	      request =
	          new WebRequest(Endpoints.UPDATE_USER_ACCOUNT_SETTINGS, req);
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    return request;
	  }

  /**
   * 
   * Find User Equipment Promotion
   * 
   * Method Endpoint:
   * 		FindUserPromotions
   * Request:
   * 		AuthToken
   * 		UserAgent 
   * 		DeviceID 
   * 		
   */
  public static WebRequest findUserPromotions(String authToken, String userAgent, String deviceId) {
    WebRequest request = null;
    try {
      JSONObject req = new JSONObject();
      req.put(Fields.AUTH_TOKEN, authToken);
      req.put(Fields.USER_AGENT, userAgent);
      req.put(Fields.DEVICE_ID, deviceId);
      request =
          new WebRequest(Endpoints.FIND_USER_PROMOTIONS, req);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return request;
  }

}
