package com.dalnotia.golfshot2.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;
import com.dalnotia.golfshot2.aa.db.entity.RegionEntity;
import com.dalnotia.golfshot2.aa.di.DaggerAppComponent;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.DalnotiaServer;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Application object: onCreate runs once per process before any activity starts. It builds the
 * Dagger component and injects itself, so the DAOs and the view model factory below are set
 * from then on, and the injectable activities find their injectors through it.
 */
public class Golfshot extends Application implements HasAndroidInjector {

	/**
	 * Assigned in onCreate; getInstance returns null until then.
	 */
	private static Golfshot golfshot;

	/**
	 * Set by the sign-in screen from its injected service, for the course download service, which
	 * is not injected.
	 */
	public static CoursesService coursesServiceGlobal;

	/**
	 * Set when the watch reports a corrupted shot-tracking model, cleared when the model is sent
	 * again.
	 */
	public static boolean isModelCorrupted;

	@Inject
	DispatchingAndroidInjector<Object> dispatchingAndroidInjector;
	@Inject
	public EquipmentDao equipmentDao;
	@Inject
	public RoundDao roundDao;
	@Inject
	public CoursesDao coursesDao;
	@Inject
	public RoundPlayingNoteDao roundPlayingNoteDao;
	@Inject
	public ViewModelProvider.Factory viewModelFactory;

	/**
	 * This flag is held only in memory, so every new process starts needing an account sync.
	 */
	private boolean needsAccountSync;
	private boolean mIsTablet;

	public static Golfshot getInstance() {

		return golfshot;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Assigned before anything else in onCreate so code running later can reach the
		// application through getInstance.
		golfshot = this;
		setIsTablet();
		needsAccountSync = true;

		// The web service's address and the trackers are set up for this process.
		DalnotiaServer.initialize(this);
		Tracker.initialize(this);

		AppExecutors appExecutors = new AppExecutors();
		DaggerAppComponent.builder()
				.application(this)
				.context(this)
				.appExecutors(appExecutors)
				.build()
				.inject(this);

		// The region table is filled from the bundled list while it is empty, that is once, after
		// the database was created. Room keeps database work off the main thread.
		appExecutors.diskIO().execute(() -> {
			Cursor regions = coursesDao.getSuggestionsCountries("%", 1);
			boolean empty = regions.getCount() == 0;
			regions.close();
			if (empty) {
				RegionEntity.populateTable(this);
			}
		});
	}

	@Override
	public AndroidInjector<Object> androidInjector() {

		return dispatchingAndroidInjector;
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

	/**
	 * Test if we have an auth token set in the preferences
	 * @return <code>true</code> if an account exists in the system, otherwise <code>false</code>
	 */
	public boolean userIsSignedIn() {

		String id = PreferenceManager.getDefaultSharedPreferences(this).getString("auth_token", null);

		// A missing or empty token counts as signed out.
		return StringUtils.isNotEmpty(id);
	}

	public boolean userHasPersonalAccount() {

		String account = PreferenceManager.getDefaultSharedPreferences(this).getString("account_email", null);

		// Requires a valid, non-anonymous email and a stored auth token.
		return Email.addressIsValid(account) && !Email.addressIsAnonymous(account) && userIsSignedIn();
	}

	public boolean needsAccountSync() {

		return needsAccountSync;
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
		mIsTablet = (layoutSize & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * True when the course table has at least one row.
	 */
	public boolean anyCoursesDownloaded() {

		return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(this).getReadableDatabase(), "course") > 0;
	}

	/**
	 * Forces the language of the app's texts; null goes back to the device's language.
	 */
	public void setLocale(Locale locale) {

		Locale use = locale != null ? locale : Resources.getSystem().getConfiguration().getLocales().get(0);
		Locale.setDefault(use);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.setLocale(use);
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
