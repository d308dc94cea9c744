package com.dalnotia.golfshot2.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.subscriptions.UpgradeActivity;

import java.util.Currency;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Agent for communicating with the Google|Firebase analytics tracking service.
 * <p>
 * Utilizes Google Analytics for Firebase for mobile events and app properties.
 */
public final class FirebaseTracker {

	/**
	 * Sends events, screen views and user properties to Firebase Analytics.
	 */
	private static final String TAG = "FirebaseTracker";

	private final FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * A list of preferred categories used in individual events.
	 *
	 * @category tracking
	 */
	public static class Categories {
		public static final String ACADEMY = "Academy";
		public static final String ACCOUNT = "Account";
		public static final String PURCHASE = "Purchase";
		public static final String NEWS = "NewsClick";
		public static final String ROUND = "Round";
		public static final String REGISTRATION = "Registration";
	}

	/**
	 * A list of preferred actions used in individual events.
	 *
	 * @category tracking
	 */
	public static class Actions {
		public static final String OPEN = "Open";
		public static final String PREVIEW = "Preview";
		public static final String TRACKED_SWING = "TrackedSwing";
		public static final String START = "Start";
		public static final String PURCHASE = "Purchase";
		public static final String SAVED = "Saved";
		public static final String SCORE = "Score";
		public static final String ADD_NOTE = "AddNote";
		public static final String SIGN_IN = "Signin";
		public static final String CREATE_ACCOUNT = "Create Account";
	}

	/**
	 * A list of preferred labels used in individual events.
	 *
	 * @category tracking
	 */
	public static class Labels {
		public static final String MOBILE = "Mobile";
	}

	/**
	 * A list of preferred user properties and their values.
	 *
	 * @category tracking
	 */
	public static class UserProperties {
		public static final String GENDER = "Gender";
		public static final String AGE = "Age";
		public static final String HANDICAP = "Handicap";
		public static final String PLAYERS = "Players";
		public static final String SOFTWARE_TYPE = "Software_Type";
	}

	/**
	 * Constructor.
	 *
	 * @param arg Used internally, pass in an application context.
	 */
	public FirebaseTracker(Context arg) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(arg);
		// Every new instance re-tags the user as "GUIDE".
		setProperty(UserProperties.SOFTWARE_TYPE, "GUIDE");
	}

	/**
	 * Send event(s) off to Google for tracking.
	 *
	 * @param category The category for the event, also used as the event name.
	 * @param action The action for the event sending.
	 * @param label The label of the event, can be null.
	 * @param value The value of the event, or Long.MIN_VALUE for none.
	 */
	public void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label, long value) {

		// The category doubles as the Firebase event name, so each category is a separate event in
		// the reports.
		if (mFirebaseAnalytics != null) {
			LogUtility.d(TAG, String.format(Locale.getDefault(), "Sending Event: Category - %s, Action - %s, Label - %s, Value - %d",
					category, action, label != null ? label : "", value));

			Bundle params = new Bundle();
			// Keys mix case ("Category" and "Action" but "label" and "value"). Renaming one starts
			// a new parameter name in the reports.
			params.putString("Category", category);
			params.putString("Action", action);
			if (StringUtils.isNotEmpty(label)) {
				params.putString("label", label);
			}
			// Long.MIN_VALUE means "no value", so that number itself can never be sent.
			if (value != Long.MIN_VALUE) {
				params.putLong("value", value);
			}
			mFirebaseAnalytics.logEvent(category, params);
		}

	}

	public void setFirebaseAnalyticsCollectionEnabled(boolean enabled) {
		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
		}
	}

	/**
	 * Utility method to set the user property.
	 *
	 * @param property User property name.
	 * @param value Value of the set property.
	 */
	public void setProperty(String property, String value) {
		LogUtility.d(TAG, String.format(Locale.getDefault(), "Setting User Property: Property - %s, Value - %s", property, value));

		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.setUserProperty(property, value);
		}
	}

	public void trackPurchase(@UpgradeActivity.SKU String itemId,  double price,  String event, Currency currency) {

		// event and currency must not be null. A trial start is still logged as a purchase, but at
		// 0.00, so it adds no revenue.
		if (event.equals("start_trial")) {
			price = 0.00;
		}

		Bundle params=new Bundle();
		params.putString("currency",currency.getCurrencyCode());
		params.putString("item_id", itemId);
		params.putDouble("price",price);

		// Uses the fixed event name "purchase", unlike sendEvent, which names events after their
		// category.
		mFirebaseAnalytics.logEvent("purchase",params);
	}

	/**
	 * Send screeview off to Google for capturing events.
	 *
	 * @param activity The activity context in which the event is triggered.
	 * @param screenName The name of the screen.
	 */
	public void trackScreenView(@NonNull Activity activity, @NonNull String screenName) {
		LogUtility.d(TAG, String.format("Sending Screen View: Screen Name - %s", screenName));
		if (mFirebaseAnalytics != null) {
			// The null third argument leaves the screen class to the SDK's default.
			mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
		}
	}

	public void trackTrialStart(@UpgradeActivity.SKU String sku, String event) {
		// Any other event string is ignored. For "start_trial" the event name is the string
		// itself, tagged with the Purchase category and action.
		if (event.equals("start_trial")) {

			Bundle params = new Bundle();
			params.putString("Category", Categories.PURCHASE);
			params.putString("Action", Actions.PURCHASE);
			params.putString("label", event);
			params.putString("item_id", sku);

			mFirebaseAnalytics.logEvent(event, params);
		}
	}

	/**
	 * Only logs the screen view locally.
	 *
	 * @param activity The activity context.
	 * @param screenName The screen name.
	 * @param property The captured property name.
	 * @param detail The property value.
	 * @category tracking
	 */
	public void trackScreenView(@Nullable Activity activity, @NonNull String screenName, String property, String detail) {
		// Unlike the two-argument overload, this only writes to the local log and sends nothing.
		// activity may be null.
		LogUtility.d(TAG, String.format(Locale.getDefault(), "Sending Screen View: Screen Name - %s, Property - %s, Value - %s", screenName, property, detail));
	}

}
