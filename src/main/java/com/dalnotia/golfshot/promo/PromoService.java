package com.dalnotia.golfshot.promo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnotia.common.web.WebRequest;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.subscriptions.Subscription;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for getting the user's promotions.
 * 
 * When a response is received it sends the {@link PromoService#ACTION_USER_PROMOTIONS_UPDATED}
 * broadcast with the {@link PromoService#EXTRA_SUCCEEDED} extra
 * 
 */
public class PromoService extends IntentService {
	
	/**
	 * Also used as the name of the IntentService worker thread.
	 */
	static final String TAG = PromoService.class.getSimpleName();
	
	public static String ACTION_USER_PROMOTIONS_UPDATED = "user_promotions_updated";
	public static String EXTRA_USER_AGENT = "user_agent";
	public static String EXTRA_AUTH_TOKEN = "auth_token";
	public static String EXTRA_DEVICE_ID = "device_id";
	public static String EXTRA_SUCCEEDED = "succeeded";
	/**
	 * Positions within the "CanonicalSize" array, laid out as [x, y].
	 */
	private static int CANONICAL_SIZE_X_INDEX = 0;
	private static int CANONICAL_SIZE_Y_INDEX = 1;

	public PromoService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Get the parameters of the request
		String userAgent = intent.getStringExtra(EXTRA_USER_AGENT);
		String authToken = intent.getStringExtra(EXTRA_AUTH_TOKEN);
		String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);		

		// Make sure we got everything we need
		if (userAgent != null && authToken != null && deviceId != null) {
			// Create the web request for the user's promotions
			WebRequest webRequest = WebRequestFactory.findUserPromotions(authToken, userAgent, deviceId);
			// Reached only when all three extras are present; otherwise no request is made and
			// nothing is broadcast.
			JSONObject response = webRequest.execute();
			
			// A null response ends the work without a broadcast.
			if (response != null) {
				try {
					boolean succeeded = getSucceeded(response);
					if (succeeded) {
						// writeActivityPromo handles its own JSON errors, so the sponsorship promo
						// is still written. A JSONException from writeSponsorshipPromo skips the
						// broadcast, but the activity values are already applied.
						writeActivityPromo(response);
						writeSponsorshipPromo(response);
					}
					// Sent for any parsed response, including Success not equal to "true".
					broadcastComplete(succeeded);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Parses the JSON for success
	 * @param json JSON returned by the request
	 */
	private boolean getSucceeded(JSONObject json) throws JSONException {
		boolean succeeded = false;

		// optString turns a boolean true into "true", so a boolean or a string value both match. A
		// missing key gives "" and counts as failure.
		String success = json.optString("Success");

		// Got a successful request?
		if (StringUtils.equals(success, "true")) {	
			succeeded = true;
		}
		
		return succeeded;
	}
	
	/**
	 * Store the activity promo in the shared preferences (or clear its image)
	 * @param json JSON returned by the request
	 */
	private void writeActivityPromo(JSONObject json) {
		try {
			JSONObject jsonActivityPromo = json.optJSONObject("Activity");
			if (jsonActivityPromo != null) {
				int canonicalSizeX = 0;
				int canonicalSizeY = 0;

				// getJSONArray throws when "CanonicalSize" is missing or not an array. That lands
				// in the catch, which clears only IMAGE_URL.
				JSONArray jsonCanonicalSize = jsonActivityPromo.getJSONArray("CanonicalSize");
				if (jsonCanonicalSize != null) {
					// optInt gives 0 for a missing entry, e.g. [640] yields x=640, y=0.
					canonicalSizeX = jsonCanonicalSize.optInt(CANONICAL_SIZE_X_INDEX);
					canonicalSizeY = jsonCanonicalSize.optInt(CANONICAL_SIZE_Y_INDEX);
				}

				// Stays 0 when "ExpiresOn" is missing or cannot be parsed.
				long expiration = 0;
				String jsonExpiration = jsonActivityPromo.optString("ExpiresOn");
				if (StringUtils.isNotEmpty(jsonExpiration)) {
					Date expirationDate = DateUtility.jsonDateFromString(jsonExpiration);
					if (expirationDate != null) {
						expiration = expirationDate.getTime();
					}
				}

				String actionURL = jsonActivityPromo.optString("ActionUrl");
				String code = jsonActivityPromo.optString("Code");
				String imageURL = jsonActivityPromo.optString("ImageUrl");
				int maxDisplayCount = jsonActivityPromo.optInt("MaxDisplayCount");
				String title = jsonActivityPromo.optString("Title");
				String uniqueID = jsonActivityPromo.optString("UniqueID");
				JSONArray excludeSubscriptionTypes = jsonActivityPromo.optJSONArray("ExcludeSubscriptionTypes");

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putInt(ActivityPromoPrefs.CANONICAL_SIZE_X, canonicalSizeX);
				prefsEditor.putInt(ActivityPromoPrefs.CANONICAL_SIZE_Y, canonicalSizeY);
				prefsEditor.putLong(ActivityPromoPrefs.EXPIRATION, expiration);
				prefsEditor.putString(ActivityPromoPrefs.ACTION_URL, actionURL);
				prefsEditor.putString(ActivityPromoPrefs.CODE, code);
				prefsEditor.putString(ActivityPromoPrefs.IMAGE_URL, imageURL);
				prefsEditor.putInt(ActivityPromoPrefs.MAX_DISPLAY_COUNT, maxDisplayCount);
				prefsEditor.putString(ActivityPromoPrefs.TITLE, title);		
				// All exclusion flags are reset first so flags from a previous promo do not carry
				// over.
				prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_PRO_USERS, false);
				prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_FREE_USERS, false);
				prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_TIPS_AND_DRILLS_USERS, false);
				prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_TRIAL_USERS, false);
				// A missing exclusion list excludes nobody
				if (excludeSubscriptionTypes != null) {
					for (int i = 0; i < excludeSubscriptionTypes.length(); i++) {
						String subscriptionTypeString = excludeSubscriptionTypes.getString(i);
						// Only pro, trial and tips-and-drills types set a flag; other values are
						// ignored, so EXCLUDE_FREE_USERS is never set to true here.
						int subscriptionType = Integer.parseInt(subscriptionTypeString);
						if (subscriptionType == Subscription.TYPE_PRO) {
							prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_PRO_USERS, true);
						} else if (subscriptionType == Subscription.TYPE_TRIAL) {
							prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_TRIAL_USERS, true);
						} else if (subscriptionType == Subscription.TYPE_TIPS_AND_DRILLS) {
							prefsEditor.putBoolean(ActivityPromoPrefs.EXCLUDE_TIPS_AND_DRILLS_USERS, true);
						}
					}
				}
				
				// Get the last stored unique ID and clear the count which will reset the amount of times viewed
				String playedUniqueID = prefs.getString(ActivityPromoPrefs.UNIQUE_ID, "");
				// A changed id (case-insensitive) restarts the display count for the new promo.
				if (!uniqueID.equalsIgnoreCase(playedUniqueID)) {
					prefsEditor.putInt(ActivityPromoPrefs.DISPLAY_COUNT, 0);
				}
			
				// Save off the unique ID
				prefsEditor.putString(ActivityPromoPrefs.UNIQUE_ID, uniqueID);
				
				// Save it all off asynchronously
				prefsEditor.apply();
			}
		} catch (JSONException jsonEx) {
			// Clear the promo
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			// An empty IMAGE_URL makes PromoDialog show no image and leave it unclickable.
			prefsEditor.putString(ActivityPromoPrefs.IMAGE_URL, "");
			prefsEditor.apply();
		
			jsonEx.printStackTrace();
		}
	}
	
	/**
	 * Store the sponsorship promo in the shared preferences
	 * @param json JSON returned by the request
	 */
	private void writeSponsorshipPromo(JSONObject json) throws JSONException {
		// getJSONObject throws when "Sponsorship" is missing, and the exception propagates to
		// onHandleIntent.
		JSONObject jsonSponsorshipPromo = json.getJSONObject("Sponsorship");
		if (jsonSponsorshipPromo != null) {
			int canonicalSizeX = 0;
			int canonicalSizeY = 0;
			
			// Throws when "CanonicalSize" is missing; nothing from this method is stored in that
			// case.
			JSONArray jsonCanonicalSize = jsonSponsorshipPromo.getJSONArray("CanonicalSize");
			if (jsonCanonicalSize != null) {
				canonicalSizeX = jsonCanonicalSize.optInt(CANONICAL_SIZE_X_INDEX);
				canonicalSizeY = jsonCanonicalSize.optInt(CANONICAL_SIZE_Y_INDEX);
			}
			
			String footerText = jsonSponsorshipPromo.optString("FooterText");
			String imageURL = jsonSponsorshipPromo.optString("ImageUrl");
			String uniqueID = jsonSponsorshipPromo.optString("UniqueID");
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt(SponsorPromoPrefs.CANONICAL_SIZE_X, canonicalSizeX);
			prefsEditor.putInt(SponsorPromoPrefs.CANONICAL_SIZE_Y, canonicalSizeY);
			prefsEditor.putString(SponsorPromoPrefs.FOOTER_TEXT, footerText);
			prefsEditor.putString(SponsorPromoPrefs.IMAGE_URL, imageURL);
			prefsEditor.putString(SponsorPromoPrefs.UNIQUE_ID, uniqueID);
			
			// Save it all off asynchronously
			prefsEditor.apply();
		}
	}
	
	/**
	 * Handles actually broadcasting the intent that PromoService has completed its background
	 * thread request.
	 */
	private void broadcastComplete(boolean succeeded) {
		Intent intent = new Intent();
		intent.setAction(ACTION_USER_PROMOTIONS_UPDATED);
		intent.putExtra(EXTRA_SUCCEEDED, succeeded);
		
		// Use local broadcast manager to broadcast the intent
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		// Local broadcasts reach only receivers registered in this process.
		bm.sendBroadcast(intent);
	}

	public static boolean promotionsExist(Context context) {
		// Always false, whatever promo data is stored.
		return false;
	}
}
