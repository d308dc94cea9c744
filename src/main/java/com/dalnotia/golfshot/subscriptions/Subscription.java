package com.dalnotia.golfshot.subscriptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dalnotia.golfshot.provider.Subscriptions;

/**
 * Contains data about the user's subscription.
 */
public class Subscription {
	
	/** The different subscription types the caddie supports. */
	public static int TYPE_UNKNOWN = 0, TYPE_TRIAL = 1, TYPE_PRO = 2, TYPE_TIPS_AND_DRILLS = 3;
	
	/**
	 * Indicates the subscription is still considered valid even though it expired up to a day ago
	 */
	private static long EXPIRATION_GRACE_PERIOD = 1000 * 60 * 60 * 24;
	
	/**
	 * Pro is active when the latest CaddiePro expiration is less than 86,400,000 ms (one day) in
	 * the past. With no rows the expiration stays 0, which gives false. With checkFreeMode set,
	 * free mode forces false without querying.
	 */
	public static boolean hasProSubscription(Context context, boolean checkFreeMode) {
		boolean hasProSubscription = false;
		
		// See if the user has free mode turned on.
		boolean useFreeMode = false;
		if (checkFreeMode) {
			useFreeMode = useFreeMode(context);
		}
		if (!useFreeMode) {
			Cursor cursor = context.getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[]{"CaddiePro"}, null);
			long expiration = 0;
			if (cursor != null) {
				int expirationColumn = cursor.getColumnIndex("expiration");
				while (cursor.moveToNext()) {
					// Several rows of one type may exist, and the latest expiration wins.
					expiration = Math.max(cursor.getLong(expirationColumn), expiration);
				}
				cursor.close();
			}
			
			if (expiration > (System.currentTimeMillis() - EXPIRATION_GRACE_PERIOD)) {
				hasProSubscription = true;
			}
		}
		
		return hasProSubscription;
	}
	
	/**
	 * Does this user currently have a pro subscription?
	 * @return <code>true</code> If the user has a pro subscription, otherwise <code>false</code>
	 */
	public static boolean hasProSubscription(Context context) {
		return hasProSubscription(context, true);
	}
	
	/**
	 * Same as the two-argument form with free mode honoured.
	 */
	public static boolean hasProOrTrialSubscription(Context context) {
		return hasProOrTrialSubscription(context, true);
	}
	
	/**
	 * Is this user currently in trial or pro mode?
	 * @return <code>true</code> If the user is in trial or pro mode, otherwise <code>false</code>
	 */
	public static boolean hasProOrTrialSubscription(Context context, boolean checkFreeMode) {
		boolean hasProSubscription = false;
		
		// See if the user has free mode turned on.
		boolean useFreeMode = false;
		if (checkFreeMode) {
			useFreeMode = useFreeMode(context);
		}
		if (!useFreeMode) {
			// First look for a trial.
			if (hasTrialSubscription(context)) {
				hasProSubscription = true;
			} else if (hasProSubscription(context)) {
				hasProSubscription = true;
			}
		}
		
		return hasProSubscription;
	}
	
	/**
	 * Does the user currently have tips and drills?
	 * @return <code>true</code> If the user has tips and drills, otherwise <code>false</code>
	 */
	public static boolean hasTipsAndDrillsSubscription(Context context) {
		boolean hasTipsAndDrills = false;
		// Find the latest expiration of the user's academy subscriptions.
		Cursor cursor = context.getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[]{"Academy"}, null);
		long expiration = 0;
		if (cursor != null) {
			int expirationColumn = cursor.getColumnIndex("expiration");
			while (cursor.moveToNext()) {
				expiration = Math.max(cursor.getLong(expirationColumn), expiration);
			}
			cursor.close();
		}
		
		if (expiration > (System.currentTimeMillis() - EXPIRATION_GRACE_PERIOD)) {
			hasTipsAndDrills = true;
		}
		
		return hasTipsAndDrills;
	}
	
	/**
	 * Does the user currently have a trial that hasn't expired?
	 * @return <code>true</code> If the user has trial, otherwise <code>false</code>
	 */
	public static boolean hasTrialSubscription(Context context) {
		boolean hasTrial = false;
		// See if the user has a trial subscription, if they do they get pro functionality.
		Cursor cursor = context.getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[]{"CaddieTrial"}, null);
		long expiration = 0;
		if (cursor != null) {
			int expirationColumn = cursor.getColumnIndex("expiration");
			while (cursor.moveToNext()) {
				expiration = Math.max(cursor.getLong(expirationColumn), expiration);
			}
			cursor.close();
		}
		
		// Trials get no grace period: one that expired a millisecond ago already counts as over.
		if (expiration > System.currentTimeMillis()) {
			hasTrial = true;
		}
		
		return hasTrial;
	}
	
	private static boolean useFreeMode(Context context) {
		// Defaults to off when never set.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SubscriptionPrefs.USE_FREE_MODE, false);
	}
	
	public static void setFreeMode(Context context, boolean useFreeMode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SubscriptionPrefs.USE_FREE_MODE, useFreeMode);
		// apply() writes to disk in the background, and reads in this process see the new value at
		// once.
		editor.apply();
	}
	
}
