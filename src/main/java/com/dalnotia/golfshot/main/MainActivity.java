package com.dalnotia.golfshot.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.about.AboutActivity;
import com.dalnotia.golfshot.academy.AcademyActivity;
import com.dalnotia.golfshot.equipment.EquipmentActivity;
import com.dalnotia.golfshot.journal.JournalFragment;
import com.dalnotia.golfshot.provider.Subscriptions;
import com.dalnotia.golfshot.round.RoundActivity;
import com.dalnotia.golfshot.settings.AccountSettingsActivity;
import com.dalnotia.golfshot.settings.MainSettingsActivity;
import com.dalnotia.golfshot.setup.FacilitySelectActivity;
import com.dalnotia.golfshot.signin.SigninActivity;
import com.dalnotia.golfshot.signin.SigninFragment;
import com.dalnotia.golfshot.statistics.StatisticsFragment;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.upload.SettingUploadService;
import com.dalnotia.golfshot2.R;
import com.viewpagerindicator.TitlePageIndicator;

import org.apache.commons.lang3.StringUtils;

/**
 * Main screen. Phones show journal, home and statistics as three ViewPager pages, starting on
 * home. Tablets show them side by side in tab_left, tab_center and tab_right, with play and
 * academy buttons in the layout.
 */
public class MainActivity extends GolfshotActivity {
	
	/** Logging tag */
	public static final String TAG = MainActivity.class.getSimpleName();

	/** Private constants that represent the tab indicies */
	private static final int JOURNAL = 0;
	/**
	 * These indices must match the page order in MainPagerAdapter.getItem: 0 journal, 1 home, 2
	 * statistics.
	 */
	private static final int HOME = 1;
	private static final int STATISTICS = 2;

	/** Pager adapter that provides the main pages */
	private MainPagerAdapter mPagerAdapter;

	/** Indicates whether or not the device is a tablet */
	private boolean mIsTablet;

	/** ViewPager object used by the paged-view */
	private ViewPager mViewPager;
	/** Page indicator object used by the paged-view */
	private TitlePageIndicator mPageIndicator;

	/** Our action bar */
	private ActionBar mActionBar;
	
	/** Button that allows the user to resume a round or start playing */
	private Button mPlayButton;
	
	/** Academy button */
	private Button mAcademyButton;

	/** Page change listener */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			
			// Each page selection is reported as an app view, labelled by its position.
			sendGaPageView(arg0);

		}

	};
	
	/** Play golf button click listener, launches the facility select activity for the user to select a course */
	private View.OnClickListener mPlayGolfClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Leave free mode if the user has a pro subscription
			if(Subscription.hasProSubscription(MainActivity.this, false)) {
				// Free mode is switched off for pro subscribers before hasPro is read below.
				Subscription.setFreeMode(MainActivity.this, false);
			}
			
			// Check whether we have pro or caddie
			boolean hasPro = Subscription.hasProSubscription(MainActivity.this);

			Intent i;
			
			// If the user has an up-to-date GPS subscription
			if (hasPro) {

				// Go into the facility select activity
				i = new Intent(MainActivity.this, FacilitySelectActivity.class);
				startActivity(i);
				
				// Else if the user does not have a subscription and needs to purchase one
			} else {

				// The center upgrade option defaults to 3. It becomes 2 only when a CaddieTrial
				// row exists whose expiration is still in the future.
				int upgradeType = 3;
				
				// Query the database for the Caddie trial subscription
				Cursor c = getContentResolver().query(
						Subscriptions.CONTENT_URI, 
						null, 
						"type=?", 
						new String[] { "CaddieTrial" }, 
						null);
				
				// If we have subscriptions
				if (c != null) {

					// Only the first matching row is read. An empty result keeps upgradeType at 3.
					if(c.moveToFirst()){

						// Check whether the trial has not yet expired
						int expirationIndex = c.getColumnIndex("expiration");
						long expiration = c.getLong(expirationIndex);
						long now = System.currentTimeMillis();

						// Both values are epoch milliseconds. A trial expiring exactly now counts
						// as expired.
						if(expiration - now > 0){
							upgradeType = 2;
						}
					}
					// The cursor is closed whether or not a row was found.
					c.close();
				}

				// Display the upgrade dialog for the user to upgrade
				i = new Intent(MainActivity.this, UpgradeActivity.class);
				i.putExtra("layout_mode", 2);
				i.putExtra("upgrade_type_left", 4);
				i.putExtra("upgrade_type_center", upgradeType);
				i.putExtra("upgrade_type_right", 1);
				startActivity(i);

			}
		}
	};
	
	/** Resume round click listener, launches the round activity */
	private View.OnClickListener mResumeRoundClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Go to the dashboard (RoundActivity)
			Intent intent = new Intent(MainActivity.this, RoundActivity.class);
			startActivity(intent);

		}
	};
	
	/** Academy click listener, launches the academy activity */
	private View.OnClickListener mAcademyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Check whether we have a tips and drills subscription
			boolean hasTips = Subscription.hasTipsAndDrillsSubscription(MainActivity.this);

			// Launch the academy if the user has an up to date subscription
			if (hasTips) {

				Intent i = new Intent(MainActivity.this, AcademyActivity.class);
				startActivity(i);

				// Else if the user does not have a subscription and needs to purchase one
			} else {

				// Display the upgrade dialog for the user to upgrade
				Intent intent = new Intent(MainActivity.this, UpgradeActivity.class);
				intent.putExtra("layout_mode", 2);
				intent.putExtra("upgrade_type_left", 7);
				intent.putExtra("upgrade_type_center", 6);
				intent.putExtra("upgrade_type_right", 5);
				startActivity(intent);

			}
		}
	};

	// Log data to Google Analytics
	private void sendGaPageView(int position) {

		// Labels follow the page order JOURNAL, HOME, STATISTICS. Positions outside 0..2 leave the
		// empty literal, so nothing is sent.
		String action = "";
		if (position == 0) action = "JournalList";
		else if (position == 1) action = "Start";
		else if (position == 2) action = "Stats";

		if (action != "") {
			// "&cd" carries the screen name of the app view.
			Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", action).build());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set the location mode before the rest of the view has finished loading
		setLocationMode(0);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//customize action bar of the tab
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(true);

		// Determine whether we are on a tablet or a mobile phone
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();

		// If not a tablet set the view to have 3 pager items via view pager
		// Else we will just display the fragments in separate columns
		if (!mIsTablet) {

			// Instantiate a new view pager adapter
			FragmentManager fm = getSupportFragmentManager();
			mPagerAdapter = new MainPagerAdapter(fm, this);

			// Initialize the pager with the appropriate ID in this case
			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mPagerAdapter);

			mPageIndicator = (TitlePageIndicator) findViewById(R.id.titles);
			mPageIndicator.setViewPager(mViewPager);
			// TitlePageIndicator installs itself as the pager's change listener. Page changes are
			// therefore observed through the indicator rather than through the pager.
			mPageIndicator.setOnPageChangeListener(mPageChangeListener);

			// Set the page indicator to the home page
			mViewPager.setCurrentItem(HOME);

		} else {

			// Gets an instance of the support fragment manager
			FragmentManager fm = getSupportFragmentManager();
			// tab_left is not filled here. onResume puts the home or sign-in fragment there on
			// every resume.
			FragmentTransaction ft = fm.beginTransaction();

			// Set the fragment views into our views
			if (savedInstanceState == null) {
				ft.add(R.id.tab_center, new StatisticsFragment(), StatisticsFragment.TAG);
				ft.add(R.id.tab_right, new JournalFragment(), JournalFragment.TAG);
				ft.commit();
			}
			
			// Reference the play golf button (its listener is set in onResume)
			mPlayButton = (Button) findViewById(R.id.play_golf_button);
			
			// Set the academy button listener
			mAcademyButton = (Button) findViewById(R.id.academy_button);
			mAcademyButton.setOnClickListener(mAcademyClickListener);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the ActionBarSherlock menu
		getSupportMenuInflater().inflate(R.menu.main, menu);

		// If we have an account, set the account menu title
		MenuItem item = menu.findItem(R.id.account);
		Golfshot app = Golfshot.getInstance();
		// The title shows the first name only when one is stored. A signed-in user without one
		// keeps the menu's default title.
		if (app.userHasPersonalAccount()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String firstName = prefs.getString("account_first_name", null);
			if (StringUtils.isNotEmpty(firstName)) {
				item.setTitle(String.format("%s (%s)", getString(R.string.account), firstName));
			}

		} else {

			// Set menu item title to "Sign in"
			item.setTitle(R.string.sign_in);

		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = null;
		boolean isHandled = true;

		switch (item.getItemId()) {
		case R.id.account:
			Golfshot app = Golfshot.getInstance();
			if (app.userHasPersonalAccount()) {

				// Launch Activity to view, update and/or edit account
				if (!mIsTablet) {
					intent = new Intent(this, AccountSettingsActivity.class);
					startActivity(intent);
				}
				else {
					intent = new Intent(this, MainSettingsActivity.class);
					// Tablets open the combined settings screen and pass the chosen menu item id
					// as selected_id.
					intent.putExtra("selected_id", item.getItemId());
					startActivity(intent);
				}

			} else {

				// Launch Activity to login
				intent = new Intent(this, SigninActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.equipment:
			// Launch Activity to view and/or edit equipment
			if (!mIsTablet) {
				intent = new Intent(this, EquipmentActivity.class);
				startActivity(intent);
			}
			else {
				intent = new Intent(this, MainSettingsActivity.class);
				intent.putExtra("selected_id", item.getItemId());
				startActivity(intent);
			}
			break;
		case R.id.settings:
			// Launch Activity to view and/or edit settings
			intent = new Intent(this, MainSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.help:
			// Launch Activity to access support
			if (!mIsTablet) {
				intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
			}
			else {
				intent = new Intent(this, MainSettingsActivity.class);
				intent.putExtra("selected_id", item.getItemId());
				startActivity(intent);
			}
			break;
		default:
			// Returning false for unknown items lets default menu handling continue.
			isHandled = false;
			break;
		}

		return isHandled;
	}

	@Override
	public void onResume() {
		// Invalidating the menu reruns onCreateOptionsMenu, so the account title follows sign-in
		// changes made in other screens.
		super.onResume();

		//refresh the ActionBarSherlock options menu
		supportInvalidateOptionsMenu();

		// If we are a tablet then change the home fragment to the sign in
		// fragment if we need to sign in again
		if (mIsTablet) {
			Golfshot app = Golfshot.getInstance();
			boolean signedIn = app.userHasPersonalAccount();
			if (!signedIn) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Replaced on every resume so the left column tracks the current sign-in state.
				ft.replace(R.id.tab_left, new SigninFragment(), SigninFragment.TAG);
				ft.commit();
			} else {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.tab_left, new HomeFragment(), HomeFragment.TAG);
				ft.commit();
			}
			
			// Set the text and click listener of the button depending on whether or not there is an active round
			boolean hasActiveRound = PreferenceManager.getDefaultSharedPreferences(this).getString("active_round_group", null) != null;
			if(hasActiveRound) {
				
				mPlayButton.setText(R.string.resume_round);
				mPlayButton.setOnClickListener(mResumeRoundClickListener);
				
			} else {
				
				mPlayButton.setText(R.string.play_golf);
				mPlayButton.setOnClickListener(mPlayGolfClickListener);
				
			}
		}

		// Upload pending setting changes
		Intent intent = new Intent(this, SettingUploadService.class);
		// Both upload services are started on every resume, not only at creation.
		startService(intent);

		// Also upload pending round groups
		intent = new Intent(this, RoundGroupUploadService.class);
		startService(intent);
	}

	@Override
	public void onBackPressed() {

		// If we are not a tablet then allow switching of the ViewPager's views
		// in the same way that tapping the title indicators do.
		if (!mIsTablet) {
			
			int currentItem = mViewPager.getCurrentItem();
			
			// On phones, Back from a side page returns to HOME. Only on HOME does the activity
			// handle Back normally.
			switch (currentItem) {
			
			case JOURNAL:
				
				mViewPager.setCurrentItem(HOME);
				break;
				
			case HOME:
				
				// Call the parent method (finish activity, or move back in the navigation stack, etc...)
				super.onBackPressed();
				break;
				
			case STATISTICS:
				
				mViewPager.setCurrentItem(HOME); 
				break;
				
			}
			
		} else {
			
			// Else allow parent to handle the event
			super.onBackPressed();
		}
	}
}
