/*
 * Lets the user pick a golf facility, either to start a round or only to browse, as set by the
 * start-new-round extra, which defaults to true. On phones, tabs over a ViewPager hold the
 * sections, and the current page is saved to preferences in onStop and restored in onStart. On
 * tablets, recent, nearby and browse panes sit side by side. The activity listens on the EventBus
 * from onCreate to onDestroy, and location updates, permission results and course download starts
 * all act on the nearby facilities fragment. On creation it may also show a promo dialog, gated by
 * preference values.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.courses.events.CourseDownloadStartEvent;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUpdatedEvent;
import com.dalnotia.golfshot2.promo.PromoDialog;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.web.round.service.GetNearestCoursesService;

import java.util.Date;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class FacilitySelectActivity extends InjectableBaseActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	public static final String TAG = FacilitySelectActivity.class.getSimpleName();

	public static final String START_NEW_ROUND = "start_new_round";

	private SectionsPagerAdapter sectionsPagerAdapter;
	private ViewPager viewPager;
	private TabLayout tabs;

	private SearchView mSearchView;
	private MenuItem mSearchMenuItem;

	/**
	 * Starts the screen with the mode extra only, without any intent flags.
	 */
	public static void start(Context context, boolean startNewRound) {
		Intent intent = new Intent(context, FacilitySelectActivity.class);
		intent.putExtra(START_NEW_ROUND, startNewRound);
		context.startActivity(intent);
	}

	/**
	 * With clearStack the flags ask for the activities already in the task to be cleared before
	 * this one is shown.
	 */
	public static void start(Context context, boolean startNewRound, boolean clearStack) {
		Intent intent = new Intent(context, FacilitySelectActivity.class);
		if (clearStack) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		intent.putExtra(START_NEW_ROUND, startNewRound);
		context.startActivity(intent);
	}

	/**
	 * previewLocation is the reference point for the 100 m movement test, and needToChange true
	 * means the next location update first takes a fresh reference.
	 */
	private Location previewLocation;
	private boolean needToChange = true;
	private boolean startNewRound = true;
	private boolean mIsTablet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facility_select);
		// Registration here is paired with unregister in onDestroy, so the onEventMainThread
		// handlers receive events for the activity's whole life.
		EventBus.getDefault().register(this);

		Toolbar toolbar = findViewById(R.id.tool);
		setSupportActionBar(toolbar);

		Intent intent = getIntent();
		startNewRound = intent.getBooleanExtra(START_NEW_ROUND, true);

		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
			if (startNewRound) {
				supportActionBar.setTitle(R.string.select_facilities);
			} else {
				supportActionBar.setTitle(R.string.facilities);
			}
		}

		// Decides the layout path; viewPager and sectionsPagerAdapter are set only when this is
		// false, which is why each later use of them checks !mIsTablet first.
		mIsTablet = Golfshot.getInstance().isTablet();

		// Runs before the content is built, so any promo opens over the screen.
		displayPromoIfNeeded();
		if (!mIsTablet) {

			// Create the adapter that will return a fragment for each of the primary sections
			// of the activity.
			sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), startNewRound);

			// Set up the ViewPager with the sections adapter.
			viewPager = (ViewPager) findViewById(R.id.view_pager);
			viewPager.setAdapter(sectionsPagerAdapter);

			tabs = findViewById(R.id.tabs);
			tabs.setupWithViewPager(viewPager);
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Tablet panes: recent on the left, nearby in the centre, and browse on the right with
			// header and facility selection turned on.
			fragmentTransaction.add(R.id.left, new RecentFacilitiesFragment());
			fragmentTransaction.add(R.id.center, new NearbyFacilitiesFragment());
			fragmentTransaction.add(R.id.right, BrowseFacilitiesFragment.newInstance(true, true, startNewRound));
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The first update takes the reference from LocationService, then the distance to the event's
	 * location is measured. For example, 150 m refreshes the nearby list and sets needToChange, so
	 * the next update takes a new reference; 60 m does nothing and keeps the old reference.
	 */
	public void onEventMainThread(LocationUpdatedEvent event) {
		double latitude = event.location.getLatitude();
		double longitude = event.location.getLongitude();

		if (needToChange) {
			previewLocation = LocationService.getCurrentLocation(this);
			needToChange = false;
		}

		// distanceBetween writes the distance in metres into result[0].
		float[] result = new float[1];
		Location.distanceBetween(previewLocation.getLatitude(), previewLocation.getLongitude(), latitude, longitude, result);
		float distanceInMeters = result[0];
		if (distanceInMeters > 100) {
			updateNearbyFragmentLocation();
			needToChange = true;
		}
	}

	/**
	 * Set once any PermissionEvent reaches this activity.
	 */
	boolean hasCheckedLocationPermissions = false;

	/**
	 * Does not call super; instead each permission and its grant result is posted as a
	 * PermissionEvent, which this activity and other subscribers receive. Results whose arrays
	 * differ in length are ignored.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		if (permissions.length != grantResults.length) {
			return;
		}

		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				EventBus.getDefault().post(new PermissionEvent(requestCode, permissions[i], true));
			} else {
				EventBus.getDefault().post(new PermissionEvent(requestCode, permissions[i], false));
			}
		}
	}

	/**
	 * Refreshes the nearby list after any permission result, whether granted or denied.
	 */
	public void onEventMainThread(PermissionEvent permissionEvent) {
		hasCheckedLocationPermissions = true;
		updateNearbyFragmentLocation();
	}

	/**
	 * Static bridge from the page change listener to the private sendAnalytics.
	 */
	static void sendPageAnalytics(FacilitySelectActivity activity, int pageNumber) {
		activity.sendAnalytics(pageNumber);
	}

	/**
	 * On phones, jumps to page 0 without animation so the nearby list is in view, then takes that
	 * list from adapter item 0; on tablets it comes from the centre pane. Either way its progress
	 * bar restarts.
	 */
	public void onEventMainThread(CourseDownloadStartEvent event) {
		NearbyFacilitiesFragment fragment;
		if (!mIsTablet) {
			viewPager.setCurrentItem(0, false);
			fragment = (NearbyFacilitiesFragment) sectionsPagerAdapter.getItem(0);
		} else {
			fragment = (NearbyFacilitiesFragment) getSupportFragmentManager().findFragmentById(R.id.center);
		}
		fragment.restartProgressBar();
	}

	/**
	 * Turns each selected page index into a screen-view event.
	 */
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageScrollStateChanged(int state) { }

		@Override
		public void onPageSelected(int position) {
			sendPageAnalytics(FacilitySelectActivity.this, position);
		}
	};

	/**
	 * Page index to screen name: 0 nearby, 1 recent, 2 favorites, 3 browse; any other index sends
	 * nothing.
	 */
	private void sendAnalytics(int pageNumber) {
		switch (pageNumber) {
			case 0:
				Tracker.trackScreenView(this, "NearbyFacilities");
				break;
			case 1:
				Tracker.trackScreenView(this, "RecentFacilities");
				break;
			case 2:
				Tracker.trackScreenView(this, "FavoriteFacilities");
				break;
			case 3:
				Tracker.trackScreenView(this, "BrowseFacilities");
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		// Refresh downloads courses near the current location.
		if (itemId == R.id.refresh) {
			getNearbyCourses();
			return true;
		} else if (itemId == android.R.id.home) {
			if (!mIsTablet) {
				int currentItem = viewPager.getCurrentItem();
				if (currentItem == 2) {
					super.onBackPressed();
				} else {
					finish();
				}
			} else {
				super.onBackPressed();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (!mIsTablet) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Restores the page saved in onStop, with page 0 when nothing is stored yet.
			int selectMode = prefs.getInt("facility_select_mode", 0);
			viewPager.setCurrentItem(selectMode, false);
		}

		// Runs on every start, so the permission check repeats each time the screen returns.
		checkAndPromptForLocationPermission(101);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Saves the current page so the next onStart can restore it.
		if (!mIsTablet) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("facility_select_mode", viewPager.getCurrentItem());
			editor.apply();
		}
	}

	/**
	 * Shows the promo only if every gate passes: an image URL is set, the user is in no excluded
	 * subscription group, the display limit is not reached, and the offer has not expired.
	 */
	private void displayPromoIfNeeded() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Only show a promo when a promo image is configured
		String filename = prefs.getString("promo_activity_image_url", "");
		if (StringUtils.isEmpty(filename)) {
			return;
		}

		// Unless the preferences say otherwise, pro and classic subscribers are excluded and trial
		// and tips-and-drills subscribers are not.
		boolean excludeProUsers = prefs.getBoolean("promo_activity_exclude_pro_users", true);
		boolean excludeTrialUsers = prefs.getBoolean("promo_activity_exclude_trial_users", false);
		boolean excludeTipsAndDrillsUsers = prefs.getBoolean("promo_activity_exclude_tips_and_drills_users", false);
		boolean excludeClassicUsers = prefs.getBoolean("promo_activity_exclude_classic_users", true);

		boolean proUser = false;
		boolean trialUser = false;
		boolean tipsAndDrillsUser = false;
		boolean classicUser = false;

		if (excludeProUsers) {
			if (Subscription.hasProSubscription(this, false)) {
				proUser = true;
			}
		}

		if (excludeTrialUsers) {
			if (Subscription.hasProTrialSubscription(this)) {
				trialUser = true;
			}
		}

		if (excludeTipsAndDrillsUsers) {
			if (Subscription.hasVideosSubscription(this)) {
				tipsAndDrillsUser = true;
			}
		}

		if (excludeClassicUsers) {
			if (Subscription.hasPlusSubscription(this)) {
				classicUser = true;
			}
		}

		// Any one matching excluded group is enough to skip the promo.
		if (proUser || trialUser || tipsAndDrillsUser || classicUser) {
			return;
		}

		int maxNumberOfTimesToDisplay = prefs.getInt("promo_activity_max_display_count", 0);
		int promoDialogDisplayCount = prefs.getInt("promo_activity_display_count", 0);
		// A limit of 0 means no limit. With a limit of 3, a count of 2 shows the promo and a count
		// of 3 skips it.
		if (maxNumberOfTimesToDisplay == 0 || promoDialogDisplayCount < maxNumberOfTimesToDisplay) {

			long offerExpiration = prefs.getLong("promo_activity_expiration", 0);
			// An expiration of 0 means the offer never expires; otherwise any time before now
			// skips it.
			if (offerExpiration != 0) {
				long now = new Date().getTime();
				if (offerExpiration < now) {
					return;
				}
			}

			PromoDialog promoDialog = new PromoDialog();
			show(promoDialog, "");
		}
	}

	private void getNearbyCourses() {
		Location currentLocation = LocationService.getCurrentLocation(this);
		// Starts the download of courses nearest the current location, passing false for the
		// service's last flag.
		GetNearestCoursesService.downloadNearestCourses(this, currentLocation.getLatitude(), currentLocation.getLongitude(), false);
	}

	private void updateNearbyFragmentLocation() {

		NearbyFacilitiesFragment nearbyFragment;
		if (!mIsTablet) {
			nearbyFragment = (NearbyFacilitiesFragment) sectionsPagerAdapter.getItem(0);
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			nearbyFragment = (NearbyFacilitiesFragment) fragmentManager.findFragmentById(R.id.center);
		}

		// Refreshes only when the nearby fragment exists and is on screen, so updates arriving
		// while it is hidden are dropped.
		if (nearbyFragment != null && nearbyFragment.isVisible()) {
			nearbyFragment.refreshWithNewLocation();
		}
	}

	@Override
	public void onBackPressed() {
		if (!mIsTablet) {
			int currentItem = viewPager.getCurrentItem();
			if (currentItem == 2) {
				super.onBackPressed();
			} else {
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Clears and collapses the search box, then returns false so the SearchView keeps its
		// default submit handling.
		mSearchView.setQuery(null, false);
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Clears and collapses, then returns false so the suggestion's default action still runs.
		mSearchView.setQuery(null, false);
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}
}
