package com.dalnotia.golfshot;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.dalnotia.common.account.Email;
import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.provider.DatabaseHelper;
import com.dalnotia.golfshot.round.CleanUpRoundTask;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.settings.GpsUpdateFrequency;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.upload.SettingUploadService;
import com.dalnotia.golfshot.web.TourCaddieWeb;

import org.apache.commons.lang3.StringUtils;

/**
 * Application object: onCreate runs once per process before any activity starts.
 */
public class Golfshot extends Application {

	/**
	 * ID used by Google Analytics for reporting.
	 */
	private static final String GA_PROPERTY_ID = "UA-00000000-0";

	/**
	 * The boolean stored under this key is passed straight to setAppOptOut, so true stops
	 * analytics.
	 */
	private static final String TRACKING_PREF_KEY = "trackingPreference";

	/**
	 * Defines how often, in seconds, Google Analytics dispatches queued hits
	 * to its servers.
	 *
	 * @see GAServiceManager#setLocalDispatchPeriod(int)
	 */
	private static final int GA_DISPATCH_PERIOD = 30;

	/**
	 * Defines whether Google Analytics is in dry-run. When set to true, no
	 * data is sent to the server.
	 *
	 * @see GoogleAnalytics#setDryRun(boolean)
	 */
	private static final boolean GA_IS_DRY_RUN = false;

	/**
	 * Defines the logger verbosity preference.
	 *
	 * <ul>
	 * <li><i>LogLevel.ERROR</i> prints exception information
	 * only.</li>
	 * <li><i>LogLevel.WARNING</i> prints exception and warnings.</li> <li><i>LogLevel.INFO</i>
	 * prints high level debug information.</li>
	 * <li><i>LogLevel.VERBOSE</i> prints all messages.</li>
	 * </ul>
	 *
	 * @see Logger.LogLevel
	 */
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;

	/**
	 * Indexes of the custom Google Analytics dimensions.
	 */
	public static final int GOOGLE_ANALYTICS_CUSTOM_DIMENSION_SOFTWARE_TYPE = 0x1;

	/**
	 * Google Analytics custom dimension indexes start at 1, so these values must match the slots
	 * set up for the property.
	 */
	public static final int GOOGLE_ANALYTICS_CUSTOM_DIMENSION_GENDER = 0x2;

	public static final int GOOGLE_ANALYTICS_CUSTOM_DIMENSION_HANDICAP = 0x3;

	public static final int GOOGLE_ANALYTICS_CUSTOM_DIMENSION_PLAYERS = 0x4;

	public static final int GOOGLE_ANALYTICS_CUSTOM_DIMENSION_AGE = 0x5;

	/**
	 * Assigned in onCreate; getInstance returns null until then.
	 */
	private static Golfshot golfshot;
	/**
	 * Set in initializeGa; getGaTracker returns null before onCreate has run.
	 */
	private static Tracker mTracker;
	private static GoogleAnalytics mGa;
	private DalnotiaWeb mDalnotiaWeb;
	/**
	 * This flag is held only in memory, so every new process starts needing an account sync.
	 */
	private boolean needsAccountSync;
	static final String TAG = Golfshot.class.getSimpleName();
	static final boolean FORCE_SIGN_OUT_ON_NEW_VERSION = false;
	private boolean mIsTablet;
	private SharedPreferences.OnSharedPreferenceChangeListener mTrackingPrefListener;

	public static Golfshot getInstance() {

		return golfshot;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		FiksuTrackingManager.initialize(this);

		// Assigned before anything else in onCreate so code running later can reach the
		// application through getInstance.
		golfshot = this;
		mDalnotiaWeb = new TourCaddieWeb();
		setIsTablet();
		needsAccountSync = true;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		/* Check for store version and run upgrade code depending on previous version code */
		int oldVersion = settings.getInt("admin_version_code", 0);
		// If the package lookup fails, this stays 0 and 0 is stored as the version code.
		int newVersion = 0;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			newVersion = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/*
		 * Initialize the Google Analytics tracker.
		 *
		 */
		initializeGa();
		// This must run after initializeGa, because it uses the tracker created there.
		setGaCustomUserDimensions();

		/* Migrate our location preference */
		if (oldVersion <= 21) {

			try {
				// Older builds stored this preference as an int. A value already stored as a
				// string makes getInt throw ClassCastException.
				int gpsFrequency = settings.getInt("gps_update_frequency", 3);
				GpsUpdateFrequency frequency = GpsUpdateFrequency.fromValue(gpsFrequency);
				SharedPreferences.Editor editor = settings.edit();
				// The same key is overwritten with the string form, so from here on it must be
				// read with getString.
				editor.putString("gps_update_frequency", frequency.getKey());
				editor.commit();
			} catch (ClassCastException e) {
				/* The stored value is not an integer, so there is nothing to migrate. */
			}
		}

		// Recording the new version after the migration keeps the version-21 block from running
		// again on later launches.
		if (oldVersion != newVersion) {

			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("admin_version_code", newVersion);
			// apply() writes in the background, unlike the commit() calls elsewhere.
			editor.apply();
		}

		/* Restore a round that was suspended */
		if (ActiveRound.suspended(this)) {

			ActiveRound.restore(this);
		}

		/* If an edited round group was left behind, clean it up and clear the
		 * edit markers.
		 */
		String newGroupID = settings.getString("edit_round_group_new", null);
		if (newGroupID != null) {

			new CleanUpRoundTask(this, newGroupID).forceLoad();

			// The markers are cleared as soon as the cleanup has been started, so the cleanup is
			// started once for each leftover group.
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("edit_round_group_new");
			editor.remove("edit_round_group_old");
			editor.commit();

		}

		/* Always attempt to start the setting upload service */
		startService(new Intent(this, SettingUploadService.class));

		/* Always attempt to start the round upload service */
		startService(new Intent(this, RoundGroupUploadService.class));

	}

	private void initializeGa() {

		// The tracker and its settings must exist before any hit is sent or the exception handler
		// below is installed.
		mGa = GoogleAnalytics.getInstance(this);
		/* Specify Google Analytics account ID before dispatching hits! */
		mTracker = mGa.getTracker(GA_PROPERTY_ID);
		/* Sets the Google Analytics hit dispatch period. */
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		/* Hits are not sent to reports when dry run is true */
		mGa.setDryRun(GA_IS_DRY_RUN);
		/* Sets the tracker log verbosity level. */
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
		/* Follow the user's tracking opt-out preference */
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(mTrackingPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // Only changes to the tracking key matter here; all other preference changes are
                // ignored.
                if (key.equals(TRACKING_PREF_KEY)) {

                    // A missing value counts as false, meaning tracking stays on.
                    GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
                }

            }

		});
		/* Report uncaught exceptions */
		ExceptionReporter handler = new ExceptionReporter(mTracker, GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), this);
		// The previous default handler is handed in above, so it still receives the exception
		// after reporting.
		handler.setExceptionParser(new AnalyticsExceptionParser());
	    Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	public static Tracker getGaTracker() {

        return mTracker;
    }

	public static GoogleAnalytics getGaInstance() {

        return mGa;
    }

	private void setGaCustomUserDimensions() {

		// Every hit from this tracker carries "GUIDE" in dimension 1.
		mTracker.set(Fields.customDimension(GOOGLE_ANALYTICS_CUSTOM_DIMENSION_SOFTWARE_TYPE), "GUIDE");
	}

	public DalnotiaWeb getDalnotiaWeb() {

		return mDalnotiaWeb;
	}

	public void setDalnotiaWeb(DalnotiaWeb dalnotiaWeb) {

		mDalnotiaWeb = dalnotiaWeb;
	}

	public void setAuthToken(String token) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("auth_token", token);
		// commit() writes synchronously, so the token can be read right after this returns.
		editor.commit();
	}

	/**
	 * Test whether the network connection is available
	 * @return True if there is a connection available, otherwise false
	 */
	public boolean networkIsAvailable() {

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();

        // A null network info means there is no active network.
        return ni != null && ni.isConnectedOrConnecting();
	}

	public boolean anyCoursesDownloaded() {

		// True when the course table has at least one row.
		return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(this).getReadableDatabase(), "course") > 0;
	}

	/**
	 * Test if we have an auth token set in the preferences
	 * @return <code>true</code> if an account exists in the system, otherwise <code>false</code>
	 */
	public boolean userIsSignedIn() {

		/* First check the preferences */
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String id = prefs.getString("auth_token", null);

		// A missing or empty token counts as signed out.
		return StringUtils.isNotEmpty(id);
	}

	public boolean userHasPersonalAccount() {

		String account = PreferenceManager.getDefaultSharedPreferences(this).getString("account_email", null);

		// Requires a valid, non-anonymous email and a stored auth token.
		return Email.addressIsValid(account) && !Email.addressIsAnonymous(account) && userIsSignedIn();
	}

	public boolean userHasAnonymousAccount() {

		String account = PreferenceManager.getDefaultSharedPreferences(this).getString("account_email", null);

		// Requires a valid anonymous email and a stored auth token.
		return Email.addressIsValid(account) && Email.addressIsAnonymous(account) && userIsSignedIn();
	}

	public boolean needsAccountSync() {

		return needsAccountSync;
	}

	public void setAccountSynced() {

		needsAccountSync = false;
	}

	public void setAccountNeedsSync(boolean value) {

		needsAccountSync = value;
	}

	public boolean isTablet() {

		return mIsTablet;
	}

	/**
	 * Determines whether or not this is a tablet instance, based on an extra large screen layout.
	 */
	private void setIsTablet() {

		int layoutSize = getResources().getConfiguration().screenLayout;

		// The mask keeps only the screen-size bits. Only XLARGE counts as a tablet; LARGE screens
		// report false.
		if ((layoutSize & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			mIsTablet = true;

		} else {

			mIsTablet = false;
		}
	}

	/**
	 * Tests whether or not debug mode is enabled.
	 *
	 * @return <code>true</code> if debug mode is enabled, otherwise <code>false</code>
	 */
	public boolean debugModeEnabled() {

	    // Reflects the debuggable flag of the installed package.
	    return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

}
