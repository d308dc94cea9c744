package com.dalnotia.golfshot.setup;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.promo.PromoDialog;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot2.R;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class FacilitySelectActivity extends GolfshotActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	public static final String TAG = FacilitySelectActivity.class.getSimpleName();

	private boolean mIsTablet;
	private ActionBar mActionBar;
	private SearchView mSearchView;
	private MenuItem mSearchMenuItem;
	
	private ViewPager mViewPager;
	private FacilityPagerAdapter mPagerAdapter;
	private TitlePageIndicator mPageIndicator;
	
	// Finishes this activity when the finish broadcast is received.
	BroadcastReceiver mFinishBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the location mode is already in place while the base
		// activity runs its own setup.
		super.setLocationMode(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facility_select);

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
		
		displayPromoIfNeeded();
		
		// If this is a tablet, we simply display 3 fragments side by side.
		// Otherwise, we only display one fragment, though you can swipe
		// between the 3 fragments.
		if (!mIsTablet) {
		    // Create an adapter that when requested, will return a fragment representing an object in
		    // the collection.
			FragmentManager fragmentManager = getSupportFragmentManager();
			mPagerAdapter = new FacilityPagerAdapter(fragmentManager, this);
	
			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mPagerAdapter);

			mPageIndicator = (TitlePageIndicator)findViewById(R.id.pageIndicator);
			mPageIndicator.setViewPager(mViewPager);
			// Set on the indicator rather than the pager, because the indicator takes over the
			// pager's page-change listener and passes events on.
			mPageIndicator.setOnPageChangeListener(mPageChangeListener);
		} else {
			// On tablets all three fragments are added at once, one per pane. No pager or
			// indicator is set up, so every use of mViewPager or mPagerAdapter must be guarded by
			// mIsTablet.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.left, new RecentFacilitiesFragment());
			ft.add(R.id.center, new NearbyFacilitiesFragment());
			ft.add(R.id.right, new BrowseFacilitiesFragment());
			ft.commit();
		}
		
		// Listen for the broadcast that finishes this activity.
        IntentFilter intentFilter = new IntentFilter();
        // Any component can send this action to finish the activity. The receiver stays registered
        // until onDestroy.
        intentFilter.addAction("com.dalnotia.tourcaddie.ACTION_FINISH_FACILITY_SELECT_ACTIVITY");
        registerReceiver(mFinishBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.facilities);
		}
		// Restore the currently active fragment
		if (!mIsTablet) {
			// Defaults to page 1, the nearby list, until onStop has saved a page.
			int selectedPage = PreferenceManager.getDefaultSharedPreferences(this).getInt("facility_select_mode", 1);
			mViewPager.setCurrentItem(selectedPage, false);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Save the currently active fragment for later
		if (!mIsTablet) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			// Read back in onStart, so the user returns to the same tab.
			editor.putInt("facility_select_mode", mViewPager.getCurrentItem());
			editor.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Paired with registerReceiver in onCreate. A second unregister, or one without a
        // register, throws IllegalArgumentException.
        unregisterReceiver(mFinishBroadcastReceiver);
	}
	
	/**
	 * Check if a promotional splash screen should be displayed.  This is determined by the
	 * promo settings stored in the shared preferences.
	 */
	private void displayPromoIfNeeded() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String imageURL = prefs.getString("promo_activity_image_url", "");
		
		if (!StringUtils.isEmpty(imageURL)) {	
			// Other things that need to be checked before we continue execution
			boolean isValid = true;
			boolean hasPlayedRound = false;
			
			Cursor roundCursor = getContentResolver().query(RoundGroups.CONTENT_URI, new String[] {"unique_id"}, null, null, null);
			// moveToFirst returns false on an empty cursor, so hasPlayedRound is true only when at
			// least one round group row exists.
			if (roundCursor != null && roundCursor.moveToFirst()) {
				if (roundCursor.getCount() > 0) {
					hasPlayedRound = true;
				}
			}
			if (roundCursor != null) {
				roundCursor.close();
			}
			
			// Check whether users with certain subscriptions are excluded
			boolean excludeProUsers = prefs.getBoolean("promo_activity_exclude_pro_users", false);
			boolean excludeTrialUsers = prefs.getBoolean("promo_activity_exclude_trial_users", false);
			boolean excludeTipsAndDrillsUsers = prefs.getBoolean("promo_activity_exclude_tips_and_drills_users", false);
			
			// Any single matching exclusion is enough to suppress the promo.
			if (excludeProUsers && Subscription.hasProSubscription(this, false)) {
				isValid = false;
			}
			if (excludeTrialUsers && Subscription.hasTrialSubscription(this)) {
				isValid = false;
			}
			if (excludeTipsAndDrillsUsers && Subscription.hasTipsAndDrillsSubscription(this)) {
				isValid = false;
			}
			
			// Now we determine if we need to show the dialog
			// We'll only show the dialog if the user has at least one round and isn't excluded
			// We'll also only show the dialog if not expired and the max display count hasn't been reached
			if (hasPlayedRound && isValid) {
				// A maximum of 0 means no limit. Otherwise the promo shows only while displayCount
				// is below it; for example, a maximum of 3 allows counts 0, 1 and 2.
				int maxDisplayCount = prefs.getInt("promo_activity_max_display_count", 0);
				int displayCount = prefs.getInt("promo_activity_display_count", 0);
				
				if (maxDisplayCount == 0 || displayCount < maxDisplayCount) {
					// An expiration of 0 means the promo never expires. Otherwise it is compared
					// to the current time in milliseconds since the epoch, and it is still shown
					// at the exact expiration instant.
					long expirationTS = prefs.getLong("promo_activity_expiration", 0);
					long nowTS = new java.util.Date().getTime();
					
					if (expirationTS == 0 || expirationTS >= nowTS) {
						// Only at this point, we'll show the dialog
						PromoDialog dialog = new PromoDialog();
						dialog.show(getSupportFragmentManager(), "");
					}
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (!mIsTablet) {
			// On the browse page (index 2), back uses the default handling. On the other pages it
			// finishes the activity directly.
			if (mViewPager.getCurrentItem() == 2) {
				super.onBackPressed();
			} else {
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.facilities, menu);
		
		mSearchMenuItem = menu.findItem(R.id.search);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		mSearchView = (SearchView)mSearchMenuItem.getActionView();
		ComponentName componentName = new ComponentName(this, SearchFacilitiesActivity.class);
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setOnSuggestionListener(this);
		// Searches from this view are directed to SearchFacilitiesActivity through its searchable
		// configuration.
		mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
		mSearchView.setIconifiedByDefault(false);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Clears and collapses the search box. Returning false lets SearchView carry on with its
		// default submit handling.
		mSearchView.setQuery(null, false);
		mSearchMenuItem.collapseActionView();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Same as a submit: clear and collapse, then return false so SearchView still performs its
		// default suggestion handling.
		mSearchView.setQuery(null, false);
		mSearchMenuItem.collapseActionView();
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.refresh:
			NearbyFacilitiesFragment fragment;
			// Get a reference to the fragment that should refresh.
			if (!mIsTablet) {
				// On phones this is the adapter's cached fragment at index 1. On tablets it is the
				// nearby fragment added to the centre pane in onCreate.
				fragment = (NearbyFacilitiesFragment)mPagerAdapter.getItem(1);
			} else {
				fragment = (NearbyFacilitiesFragment)getSupportFragmentManager().findFragmentById(R.id.center);
			}
			// Check if the fragment is null.  It might be if not visible yet or gone.
			if (fragment != null) fragment.refresh();
			return true;
		}
		return false;
	}
	
	/**
	 * Respond to a page changed event by sending the screen as a page view.
	 */
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Send a screen view as a results of the page change listener.
			sendGaPageView(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * Convenience method to send a page change to the Google Analytics tracker.
	 */
	private void sendGaPageView(int page) {
		String screenName = "";
		// Based on the page, send a page view.
		if (page == 0) {
			screenName = "RecentFacilities";
		} else if (page == 1) {
			screenName = "NearbyFacilities";
		} else if (page == 2) {
			screenName = "BrowseFacilities";
		}
		// Send a page view.
		if (screenName != "") Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", screenName).build());
	}

}
