/*
 * Sends events, people properties and super properties to Mixpanel through one MixpanelAPI
 * instance keyed by the app's Mixpanel key. On construction it identifies a previously signed-in
 * user from the stored account_id preference, so events sent before any new sign-in attach to that
 * account. Each tracked event is enriched with three plan flags read from the subscription state
 * of the application instance. People and super properties are passed through unchanged.
 */
package com.dalnotia.golfshot2.tracking;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.Constants;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.subscriptions.Subscription;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interact and track various events in Mixpanel.
 */
public class MixpanelTracker {

	/**
	 * 86,400,000 ms is 24 × 60 × 60 × 1000, one day.
	 */
	public static final long MIXPANEL_MIN_TIME_BETWEEN_PINGS = 86400000; // 24 hours

	private final MixpanelAPI mixpanel;

	public MixpanelTracker(@NonNull Context context) {
		mixpanel = MixpanelAPI.getInstance(context, Constants.mixpanelKey());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Auth to Mixpanel if we've got prior sign-in history.
		String accountId = prefs.getString("account_id", null);
		// A missing or empty stored id skips identification.
		if (StringUtils.isNotEmpty(accountId)) {
			identify(accountId);
		}
	}

	// Adds the user's plan type flags to the given properties, creating them if null.
	private JSONObject getPlanTypeJsonProperties(JSONObject properties) {
		// The application instance supplies the context for the subscription lookups, so callers
		// need not pass one.
		ContextWrapper app = Golfshot.getInstance();
		// A null argument gets a fresh object. A non-null one is changed in place and returned, so
		// the caller's object gains the three flags.
		if (properties == null) {
			properties = new JSONObject();
		}

		try {
			properties.put("Is Free", Subscription.isFreeUser(app.getBaseContext()));
			properties.put("Is Pro", Subscription.hasProSubscription(app.getBaseContext()));
			properties.put("Is Plus", Subscription.hasPlusSubscription(app.getBaseContext()));
		} catch (JSONException e) {
			// The error is recorded and the properties are still returned, possibly with only some
			// of the flags set.
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return properties;
	}

	public void clearSuperProperties() {
		mixpanel.clearSuperProperties();
	}

	public void flush() {
		mixpanel.flush();
	}

	public void identify(@NonNull String userId) {
		// Uppercased like BrazeTracker.identify, so both services see the same form of the id.
		userId = userId.toUpperCase();
		mixpanel.identify(userId, true);
	}

	public void setMixpanelTrackingEnabled(boolean enabled) {
		if (mixpanel != null) {
			if (enabled) {
				mixpanel.optInTracking();
			} else {
				mixpanel.optOutTracking();
			}
		}
	}

	public void trackEvent(@NonNull String event, @Nullable JSONObject properties) {
		// Plan flags are added before sending, so every event carries Is Free, Is Pro and Is Plus.
		mixpanel.track(event, getPlanTypeJsonProperties(properties));
	}

	public void trackProperties(@NonNull JSONObject properties) {
		mixpanel.getPeople().set(properties);
	}

	public void trackProperty(@NonNull String key, @NonNull Object properties) {
		mixpanel.getPeople().set(key, properties);
	}

	public void trackSuperProperties(@NonNull JSONObject properties) {
		// Registered super properties go out with each later event until clearSuperProperties
		// runs.
		mixpanel.registerSuperProperties(properties);
	}

}
