/*
 * Wraps the Braze SDK to identify the current user, switch the SDK on or off, fill in profile
 * fields and log custom attributes and events. Each attribute setter first asks the shared Braze
 * instance for its current user and does nothing when there is none, so identify normally runs
 * before attributes are set. Events go straight to the Braze instance and do not depend on a
 * current user.
 */
package com.dalnotia.golfshot2.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.appboy.Appboy;
import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.models.outgoing.BrazeProperties;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BrazeTracker {
	private static final String TAG = "BrazeTracker";

	/**
	 * Obtained once in the constructor and shared by every method.
	 */
	private final Braze mBraze;

	public BrazeTracker(Context context) {
		mBraze = Braze.getInstance(context);
	}

	public void identify(@NonNull String userId) {
		// Ids are uppercased with the default locale, so "abc" and "ABC" reach Braze as the same
		// user, matching how MixpanelTracker.identify treats ids.
		String id = userId.toUpperCase();
		mBraze.changeUser(id);
	}

	/**
	 * The toggle goes through the static Appboy entry points rather than the held Braze instance,
	 * which is why it takes its own context.
	 */
	public void setBrazeEnabled(Context context, boolean enabled) {
		if (enabled) {
			Appboy.enableSdk(context);
		} else {
			Appboy.disableSdk(context);
		}
	}

	/**
	 * Only non-empty values are written, so a null or empty argument leaves that profile field as
	 * it was. The avatar URL is read from the stored account_profile_photo_url preference rather
	 * than passed in.
	 */
	public void setDefaultAttributes(Context appContext, String email, String firstName, String lastName, String language) {
		BrazeUser brazeUser = mBraze.getCurrentUser();
		if (brazeUser != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			String profileUrl = prefs.getString("account_profile_photo_url", null);
			if (StringUtils.isNotEmpty(profileUrl)) {
				brazeUser.setAvatarImageUrl(profileUrl);
			}
			if (StringUtils.isNotEmpty(email)) {
				brazeUser.setEmail(email);
			}
			if (StringUtils.isNotEmpty(firstName)) {
				brazeUser.setFirstName(firstName);
			}
			if (StringUtils.isNotEmpty(lastName)) {
				brazeUser.setLastName(lastName);
			}
			if (StringUtils.isNotEmpty(language)) {
				brazeUser.setLanguage(language);
			}
		}
	}

	public void trackArrayAttribute(@NonNull String key, ArrayList<String> values) {
		// Braze takes an array, so the list is copied into one of matching length.
		String[] array = values.toArray(new String[0]);
		if (mBraze.getCurrentUser() != null) {
			mBraze.getCurrentUser().setCustomAttributeArray(key, array);
			LogUtility.d(TAG, "Sent Braze attribute: " + key + " " + values);
		}
	}

	public void trackBooleanAttribute(@NonNull String key, boolean value) {
		if (mBraze.getCurrentUser() != null) {
			mBraze.getCurrentUser().setCustomUserAttribute(key, value);
			LogUtility.d(TAG, "Sent Braze attribute: " + key + " " + value);
		}
	}

	public void trackEvent(@NonNull String event, @Nullable JSONObject properties) {
		if (properties != null) {
			// A non-null JSON object is wrapped as event properties. A null one logs just the
			// event name.
			BrazeProperties brazeProperties = new BrazeProperties(properties);
			mBraze.logCustomEvent(event, brazeProperties);
		} else {
			mBraze.logCustomEvent(event);
		}
		LogUtility.d(TAG, "Sent Braze event: " + event + " | " + properties);
	}
}
