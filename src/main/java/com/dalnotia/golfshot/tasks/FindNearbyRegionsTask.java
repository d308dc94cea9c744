/*
 * Loader that sends the location passed in its constructor bundle to the web service and returns
 * the nearby regions. The result is a list of string-to-string maps under "regions", one map per
 * region. It returns null, and stays not completed so the next start retries, when the request
 * throws an IOException or the JSON cannot be parsed. A response whose Success is not "true"
 * yields a bundle with an empty list and marks the load completed.
 */
package com.dalnotia.golfshot.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindNearbyRegionsTask extends AsyncTaskLoader<Bundle> {
	
	private Location mLocation;
	private DalnotiaWeb mDalnotiaWeb;
	
	private boolean completed;

	public FindNearbyRegionsTask(Context context, Bundle bundle) {
		super(context);								
				
		// The bundle must be non-null and hold a Location under "location", since loadInBackground
		// reads its latitude and longitude.
		mLocation = (Location) bundle.get("location");
		completed = false;
		
		mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
	}
	
	@Override
	protected void onStartLoading () {
		// Reloads on each start until a load has produced a bundle.
		if (!completed) forceLoad();
	}
	
	@Override
	public Bundle loadInBackground() {
		
		Golfshot app = Golfshot.getInstance();
		
		String userAgent = UserAgent.get(app);
		String deviceId = DeviceId.get(app);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		String authToken = prefs.getString("auth_token", null);
		
		ArrayList<HashMap<String, String>> resultArr = new ArrayList<HashMap<String, String>>();
		
		//Download List of Nearby Regions for App		
		JSONObject jsonObject = null;
		
		try {			
			// An IOException is only printed. jsonObject then stays null, so the method returns
			// null.
			jsonObject = mDalnotiaWeb.findNearbyRegions(userAgent, deviceId, authToken, mLocation.getLatitude(), mLocation.getLongitude());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Bundle bundle = null;
		
		if ( jsonObject != null ) {
	        try {
				String success = jsonObject.getString("Success");
				// When Success is not "true", the loop is skipped and an empty list is still
				// returned.
				if ( success.equals("true") ) {
					JSONArray nearbyRegions = jsonObject.getJSONArray("NearbyRegions");
					for (int i = 0; i < nearbyRegions.length(); i++) {
						JSONObject region = (JSONObject)nearbyRegions.get(i);
						HashMap<String, String> hashRegion = new HashMap<String, String>();
						// Every key of the region object is copied, so each map holds whatever
						// fields the service sent.
						Iterator<?> iter = region.keys();
		                while( iter.hasNext() ) {
		                    String key = (String)iter.next();
		                    // Values that are not strings are stored in their string form.
		                    String val = region.getString(key);
		                    hashRegion.put(key, val);
		                }
		                
		                resultArr.add(hashRegion);
		                
					}
				}
				
				
			} catch (JSONException e) {
				Log.e("tag", "Error parsing JSON: " + e.getMessage());
				// A parse error returns null without setting completed, so the load is retried on
				// the next start.
				return null;
			}
	        bundle = new Bundle();
			bundle.putSerializable("regions", resultArr);
			
			completed = true;
		}
		
		return bundle;		
	}

}
