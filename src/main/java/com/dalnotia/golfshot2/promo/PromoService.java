package com.dalnotia.golfshot2.promo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.core.json.promo.Activity;
import com.dalnotia.golfshot2.web.core.json.promo.Sponsorship;
import com.dalnotia.golfshot2.web.core.requests.FindUserPromotionsRequest;
import com.dalnotia.golfshot2.web.core.responses.FindUserPromotionsResponse;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A {@link JobIntentService} for getting the user's promotions.
 * 
 * When a response is received it sends the {@link PromoService#ACTION_USER_PROMOTIONS_UPDATED}
 * broadcast with the {@link PromoService#EXTRA_SUCCEEDED} extra, and posts the sponsorship as a
 * {@link SponsorPromoEvent}.
 * 
 */
public class PromoService extends JobIntentService {
	
	static final String TAG = PromoService.class.getSimpleName();

	private static final int JOB_ID = 1024;

	public static final String ACTION_DOWNLOAD_USER_PROMOS = "action_download_user_promos";
	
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

	public static void start(Context context, String action) {
		Intent intent = new Intent(context, PromoService.class);
		intent.setAction(action);
		enqueueWork(context, PromoService.class, JOB_ID, intent);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		if (!ACTION_DOWNLOAD_USER_PROMOS.equals(intent.getAction())) {
			return;
		}
		// Get the parameters of the request
		String userAgent = UserAgent.get(this);
		String authToken = AuthToken.get(this);
		String deviceId = DeviceId.get(this);

		// Make sure we got everything we need
		if (userAgent != null && authToken != null && deviceId != null) {
			// Reached only when all three are present (signed in); otherwise no request is made
			// and nothing is broadcast.
			try {
				FindUserPromotionsResponse response = (FindUserPromotionsResponse) DalnotiaServer.startRequestSynchronous(
						new FindUserPromotionsRequest(authToken, userAgent, deviceId));
				boolean succeeded = response.getSuccess();
				if (succeeded) {
					writeActivityPromo(response.getActivity());
					writeSponsorshipPromo(response.getSponsorship());
				}
				// Sent for any answer, including a failed one.
				broadcastComplete(succeeded);
			} catch (Exception e) {
				// The service could not be reached: nothing is broadcast.
				LogUtility.e(TAG, "Promotions not downloaded: " + e);
			}
		}
	}
	
	/**
	 * Store the activity promo in the shared preferences (or clear its image)
	 * @param jsonActivityPromo the activity promo returned by the request, null when there is none
	 */
	private void writeActivityPromo(Activity jsonActivityPromo) {
		{
			if (jsonActivityPromo != null) {
				int canonicalSizeX = 0;
				int canonicalSizeY = 0;

				List<Integer> jsonCanonicalSize = jsonActivityPromo.getCanonicalSize();
				if (jsonCanonicalSize != null) {
					// A missing entry gives 0, e.g. [640] yields x=640, y=0.
					canonicalSizeX = sizeAt(jsonCanonicalSize, CANONICAL_SIZE_X_INDEX);
					canonicalSizeY = sizeAt(jsonCanonicalSize, CANONICAL_SIZE_Y_INDEX);
				}

				// Stays 0 when "ExpiresOn" is missing or cannot be parsed.
				long expiration = jsonActivityPromo.expiresOn;

				String actionURL = nonNull(jsonActivityPromo.actionUrl);
				String code = nonNull(jsonActivityPromo.code);
				String imageURL = nonNull(jsonActivityPromo.imageUrl);
				int maxDisplayCount = jsonActivityPromo.maxDisplayCount;
				String title = nonNull(jsonActivityPromo.title);
				String uniqueID = nonNull(jsonActivityPromo.uniqueId);
				List<Integer> excludeSubscriptionTypes = jsonActivityPromo.excludeSubScriptionTypes;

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
					for (int i = 0; i < excludeSubscriptionTypes.size(); i++) {
						// Only pro, trial and tips-and-drills types set a flag; other values are
						// ignored, so EXCLUDE_FREE_USERS is never set to true here.
						int subscriptionType = excludeSubscriptionTypes.get(i);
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
		}
	}
	
	/**
	 * Store the sponsorship promo in the shared preferences
	 * @param jsonSponsorshipPromo the sponsorship returned by the request, null when there is none
	 */
	private void writeSponsorshipPromo(Sponsorship jsonSponsorshipPromo) {
		if (jsonSponsorshipPromo != null) {
			int canonicalSizeX = 0;
			int canonicalSizeY = 0;
			
			List<Integer> jsonCanonicalSize = jsonSponsorshipPromo.getCanonicalSize();
			if (jsonCanonicalSize != null) {
				canonicalSizeX = sizeAt(jsonCanonicalSize, CANONICAL_SIZE_X_INDEX);
				canonicalSizeY = sizeAt(jsonCanonicalSize, CANONICAL_SIZE_Y_INDEX);
			}
			
			String footerText = nonNull(jsonSponsorshipPromo.getFooterText());
			String imageURL = nonNull(jsonSponsorshipPromo.getImageUrl());
			String uniqueID = nonNull(jsonSponsorshipPromo.getUniqueId());
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt(SponsorPromoPrefs.CANONICAL_SIZE_X, canonicalSizeX);
			prefsEditor.putInt(SponsorPromoPrefs.CANONICAL_SIZE_Y, canonicalSizeY);
			prefsEditor.putString(SponsorPromoPrefs.FOOTER_TEXT, footerText);
			prefsEditor.putString(SponsorPromoPrefs.IMAGE_URL, imageURL);
			prefsEditor.putString(SponsorPromoPrefs.UNIQUE_ID, uniqueID);
			
			// Save it all off asynchronously
			prefsEditor.apply();

			// The launch screen shows the new sponsor while it is registered.
			EventBus.getDefault().post(new SponsorPromoEvent(imageURL, footerText, canonicalSizeX, canonicalSizeY));
		}
	}

	private static int sizeAt(List<Integer> canonicalSize, int index) {
		return index < canonicalSize.size() && canonicalSize.get(index) != null ? canonicalSize.get(index) : 0;
	}

	private static String nonNull(String value) {
		return value != null ? value : "";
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
