package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.provider.Subscriptions;

/**
 * Contains data about the user's subscription. The subscription table holds what the server
 * reported (account sync and receipt verification); with no row of a type, every check for that
 * type answers false.
 */
public class Subscription {
	
	/** Subscription types as the server names them, beside CaddiePro, CaddieTrial and Academy. */
	public static final String TYPE_NAME_ACADEMY_TRIAL = "AcademyTrial";
	public static final String TYPE_NAME_PLUS = "Plus";
	
	/** The shared preference key to store whether or not to use free mode. */
	private static final String USE_FREE_MODE = "use_free_mode";
	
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
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USE_FREE_MODE, false);
	}
	
	public static void setFreeMode(Context context, boolean useFreeMode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(USE_FREE_MODE, useFreeMode);
		// apply() writes to disk in the background, and reads in this process see the new value at
		// once.
		editor.apply();
	}

	/**
	 * True while free mode is on.
	 */
	public static boolean isFreeUser(Context context) {
		return useFreeMode(context);
	}

	/**
	 * The pro trial, as hasTrialSubscription.
	 */
	public static boolean hasProTrialSubscription(Context context) {
		return hasTrialSubscription(context);
	}

	/**
	 * Does the user have the videos (Golfplan) subscription or its trial?
	 */
	public static boolean hasVideosSubscription(Context context) {
		return hasTipsAndDrillsSubscription(context)
				|| getExpirationDate(context, TYPE_NAME_ACADEMY_TRIAL) > System.currentTimeMillis();
	}

	/**
	 * Does the user have Plus, the upgrade from the classic app? The same grace period as pro
	 * applies.
	 */
	public static boolean hasPlusSubscription(Context context) {
		return getExpirationDate(context, TYPE_NAME_PLUS) > (System.currentTimeMillis() - EXPIRATION_GRACE_PERIOD);
	}

	/**
	 * Plus is the subscription of users who came from the classic app.
	 */
	public static boolean hasClassicSubscription(Context context) {
		return hasPlusSubscription(context);
	}

	/**
	 * Ads are left out for users with any paid subscription or a running trial.
	 */
	public static boolean isAdFree(Context context) {
		return hasProOrTrialSubscription(context, false) || hasPlusSubscription(context) || hasVideosSubscription(context);
	}

	/**
	 * True when a row of the type is stored, expired or not.
	 */
	public static boolean subscriptionExists(Context context, String type) {
		boolean exists = false;
		Cursor cursor = context.getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[]{type}, null);
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	/**
	 * The latest expiration stored for the type in milliseconds, or 0 when there is none.
	 */
	public static long getExpirationDate(Context context, String type) {
		Cursor cursor = context.getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[]{type}, null);
		long expiration = 0;
		if (cursor != null) {
			int expirationColumn = cursor.getColumnIndex("expiration");
			while (cursor.moveToNext()) {
				expiration = Math.max(cursor.getLong(expirationColumn), expiration);
			}
			cursor.close();
		}
		return expiration;
	}

	/**
	 * True when any stored subscription has expired, so the stored state should be refreshed.
	 */
	public static boolean userHasExpiredSubscriptions(Context context) {
		boolean hasExpired = false;
		Cursor cursor = context.getContentResolver().query(Subscriptions.CONTENT_URI, null, "expiration<?", new String[]{String.valueOf(System.currentTimeMillis())}, null);
		if (cursor != null) {
			hasExpired = cursor.getCount() > 0;
			cursor.close();
		}
		return hasExpired;
	}

}
