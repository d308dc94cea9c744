package com.dalnotia.golfshot.equipment;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loader for getting brand list from specific category.
 */
public class GetBrandListTask extends AsyncTaskLoader<List<JSONObject>> {

	/**
	 * Bundle keys the constructor reads; args must not be null.
	 */
	public final static String CATEGORY = "category";
	public final static String BRAND = "brand";
	
	private static final String TAG = GetBrandListTask.class.getSimpleName();
	
	private String mBrand = null;
	private String mCategory = null;
	/**
	 * Set only after a parsed response, so a connection or parse failure sends a new request on
	 * the next start. Once set, onStartLoading neither loads nor redelivers.
	 */
	private boolean completed = false;
	private DalnotiaWeb mDalnotiaWeb;

	public GetBrandListTask(Context context, Bundle args) {
		super(context);
		
		mBrand = args.getString(BRAND);
		mCategory = args.getString(CATEGORY);
		mDalnotiaWeb = Golfshot.getInstance().getDalnotiaWeb();
	}

	@Override
	protected void onStartLoading() {
		if (!completed) {
			forceLoad();
		}
	}
	
	@Override
	public List<JSONObject> loadInBackground() {
		Golfshot golfshot = Golfshot.getInstance();
		String userAgent = UserAgent.get(golfshot);
    	String deviceId = DeviceId.get(golfshot);
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(golfshot);
    	// Null when no token is stored, and passed on as it is.
    	String authToken = prefs.getString("auth_token", null);
    	List<JSONObject> list = new ArrayList<JSONObject>();

    	JSONObject result = null;
		try {
			result = mDalnotiaWeb.findEquipment(userAgent, deviceId, authToken, mBrand);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (result != null) {
			try {
	            // A missing "Success" field throws and ends in a null result.
	            if (result.getString("Success").equals("true")) {
	            	// A null or empty brand lists the brands; otherwise the brand's equipment is
	            	// listed.
	            	if (mBrand == null || mBrand.length() == 0) {
	            		// No brand selected, so list the brands in the category.
	    				JSONArray brandCategories = result.getJSONArray("BrandCategories");
	    				for (int i = 0; i < brandCategories.length(); i++) {
		    				JSONObject brandCategory = brandCategories.getJSONObject(i);
		    				
		    				// A null mCategory matches nothing, giving an empty list.
		    				if (brandCategory.getString("Category").equals(mCategory)) {
			    				// DisplayName gives callers one key for both list kinds; optString
			    				// yields an empty string when the field is absent.
			    				brandCategory.putOpt("DisplayName", brandCategory.optString("Brand"));
			    				list.add(brandCategory);
		    				}
			    		}
	            	} else {
	            		// List the brand's equipment in the category.
	            		JSONArray equipments = result.getJSONArray("Equipment");
	            		for (int i = 0; i < equipments.length(); i++) {
	                        JSONObject equipment = equipments.getJSONObject(i);
	                        if (equipment.getString("Category").equals(mCategory)) {
		                        equipment.putOpt("DisplayName", equipment.optString("Name"));
		                        list.add(equipment);
	                        }
	                    }
	            	}
	            }
			} catch (JSONException e) {
				Log.e(TAG, "Error parsing JSON: " + e.getMessage());
				return null;
			}
			
			// Also reached when Success is not "true", leaving an empty list that is not requested
			// again.
			completed = true;
			
		} else {
			Log.e(TAG, "Connection error retreiving brands");
			// Null marks a connection failure, as distinct from an empty list.
			list = null;
		}
		
		return list;
	}

}
