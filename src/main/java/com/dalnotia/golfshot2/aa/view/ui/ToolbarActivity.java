/*
 * Runs the main tabbed screen: a bottom navigation bar swaps one of four fragment types into
 * R.id.container and reshapes a shared toolbar (avatar, name, handicap and settings on home; a
 * plain title elsewhere). setToolbar rebuilds that toolbar from default shared preferences and the
 * round DAO, and runs from onCreate, onStart, onResume, tab selection and back press. An AppLovin
 * MAX interstitial is created in onCreate and sits in front of news links: showInterstitialAd
 * stores the link, and the ad listener callbacks open it in a Custom Tab once the ad closes, or at
 * once when no ad is ready or loading fails. onStart loads the avatar with Picasso and may
 * schedule a Play in-app review from an intent extra, while onResume restarts upload and account
 * sync work.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.aa.view.ui.course.NearestFacilityFragment;
import com.dalnotia.golfshot2.aa.view.ui.profile.EditProfileActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.caddie.AutoAdvanceService;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.settings.MainSettingsActivity;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.teetimes.TeeTimesBrowseFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;
import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.utils.CustomChromeTabsHelper;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.videos.VideosCategoryFragment;
import com.dalnotia.golfshot2.web.webview.WebviewFallback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.squareup.picasso.Callback;

import org.apache.commons.lang3.StringUtils;

public class ToolbarActivity extends InjectableBaseActivity implements NavigationBarView.OnItemSelectedListener,
		View.OnClickListener, MaxAdListener {
	
	/**
	 * One decimal place with a leading digit, so 12.34 prints as "12.3" and 0 prints as "0.0";
	 * used for every handicap shown in the toolbar.
	 */
	protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");
	/**
	 * Compared with roundDao.getRoundHolesCount() in setToolbar: 53 holes keeps the stored
	 * handicap, while 54 or more lets the DAO's auto handicap replace it.
	 */
	public static final int HOLES_PLAYED_NEEDED_FOR_AUTO_ATP = 54;

	/**
	 * Intent extra key read in onStart; the extra is removed afterwards, so a later onStart on the
	 * same intent does not prompt again.
	 */
	public static final String SHOW_REVIEW_PROMPT = "show_review_prompt";
	/**
	 * Argument key handed to NearestFacilityFragment; the courses tab always sets it to false.
	 */
	public static final String SELECTED_FROM_HOME = "selected_from_home";
	/**
	 * onStart and onResume call getSelectedItemId on this without a null check, so the layout must
	 * provide R.id.navigation_view.
	 */
	private BottomNavigationView navView;
	private CircleImageView circleImageView;
	/**
	 * Target of the scale and translation animators built in startAnimation.
	 */
	private FrameLayout lockScreenLayout;
	private TextView usernameTextView;
	private TextView titleTextView;
	private TextView handicapTextView;
	private RelativeLayout toolbarContainer;
	private ProgressBar mProgressBar;
	private ImageButton settingsBtn;
	/**
	 * INVISIBLE on home so it still takes up width, GONE on the other tabs; setAnimation resizes
	 * it after each animation.
	 */
	private View toolbarSpacer;
	private ImageView attentionIcon;

	/**
	 * Read once in onCreate; when true, onAdLoaded shows nothing and showInterstitialAd returns
	 * without storing or opening the link.
	 */
	private boolean mHasProFeatures;
	/**
	 * Marks that a link is waiting behind the ad, so onAdLoaded and onAdLoadFailed act only after
	 * showInterstitialAd set it; it is cleared when the ad is shown from onAdLoaded, when the ad
	 * closes, and whenever the link opens without an ad.
	 */
	private boolean mShouldShowInterstitialAd;
	private MaxInterstitialAd interstitialAd;

	/**
	 * Link and fallback stored by showInterstitialAd and used by the ad callbacks when the ad
	 * closes or cannot be shown.
	 */
	private String mNewsUri;
	private WebviewFallback mWebviewFallback;

	/**
	 * Reloaded from AppSettings in each onStart; onClick writes the setting only while this is
	 * false, so it is written at most once until the next reload.
	 */
	private boolean mHasShownAtpAttentionIcon;

	//For In-App review
	private ReviewManager reviewManager;
	private ReviewInfo reviewInfo;

	/**
	 * Public and static; when true, the next onStart loads the photo with Picasso's memory and
	 * network caches disabled and then clears it.
	 */
	public static boolean avatarUpdated = false;
	/**
	 * When non-empty and auto handicap is on, setToolbar shows this value instead of both the
	 * stored and the DAO handicap.
	 */
	public static String forceAutoHandicapString = "";
	private boolean forceAccountSync = false;

	public Facility nearestFacility;
	/**
	 * Tells onBackPressed whether to leave (true) or return to home (false); onCreate's home
	 * selection through navView sets it true via onNavigationItemSelected.
	 */
	private boolean homeFragmentSelected;
	
	public RoundBackgroundService roundService;

	/**
	 * Current avatar size for startAnimation; an animation runs only when dy lands on the other
	 * side of 100 from this state, so repeated calls on the same side do nothing.
	 */
	boolean isAvatarBig = true;

	/**
	 * The listener is set before loadAd so the load result reaches onAdLoaded or onAdLoadFailed;
	 * called once, from onCreate.
	 */
	private void createInterstitialAd() {
		interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", getApplicationContext());
		interstitialAd.setListener(this);
		interstitialAd.loadAd();
	}

	/**
	 * Acts only when a Bluetooth adapter exists and is switched on and the device runs API 33 or
	 * later; otherwise nothing is requested.
	 */
	private void promptForBluetoothPermissionIfEnabled() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() ) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				checkAndPromptForBluetoothPermission();
			}
		}
	}

	/**
	 * Shows the ad at once only for a free user with a link already waiting; a load that finishes
	 * with nothing waiting, such as the reload after onAdHidden, just leaves the ad ready for the
	 * next showInterstitialAd.
	 */
	@Override
	public void onAdLoaded(@NonNull MaxAd ad) {
		if (!mHasProFeatures) {
			if (interstitialAd != null && interstitialAd.isReady() && mShouldShowInterstitialAd) {
				interstitialAd.showAd(this);
				mShouldShowInterstitialAd = false;
			}
		}
	}

	/**
	 * Records the display time in epoch milliseconds under interstitial_ad_shown_time; apply
	 * writes it in the background.
	 */
	@Override
	public void onAdDisplayed(@NonNull MaxAd ad) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("interstitial_ad_shown_time", System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * Reloads first so the next link can be shown behind a ready ad, then opens the waiting link
	 * in a Custom Tab, passing mWebviewFallback to CustomChromeTabsHelper.
	 */
	@Override
	public void onAdHidden(@NonNull MaxAd ad) {
		mShouldShowInterstitialAd = false;
		interstitialAd.loadAd();
		CustomTabsIntent.Builder tabBuilder = CustomChromeTabsHelper.getTabBaseBuilder(this);
		CustomTabsIntent tabIntent = tabBuilder.build();
		CustomChromeTabsHelper.openCustomTab(this, tabIntent, Uri.parse(mNewsUri), mWebviewFallback);
	}

	@Override
	public void onAdClicked(@NonNull MaxAd ad) {

	}

	/**
	 * No reload is scheduled here; if a link is waiting it opens straight away with no ad.
	 */
	@Override
	public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
		LogUtility.e(BaseActivity.TAG, "Failed to load interstitial ad.");
		// No article has been requested yet when the initial load fails
		if (mShouldShowInterstitialAd && mNewsUri != null) {
			// Cleared before opening so a later onAdLoaded does not show an ad over the opened
			// link.
			mShouldShowInterstitialAd = false;
			CustomTabsIntent.Builder tabBuilder = CustomChromeTabsHelper.getTabBaseBuilder(this);
			CustomTabsIntent tabIntent = tabBuilder.build();
			CustomChromeTabsHelper.openCustomTab(this, tabIntent, Uri.parse(mNewsUri), mWebviewFallback);
		}
	}

	/**
	 * Only reloads; the waiting flag stays set, so the next onAdLoaded shows the ad and the link
	 * then opens from onAdHidden.
	 */
	@Override
	public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
		interstitialAd.loadAd();
	}

	/**
	 * Entry point for opening a news link behind an interstitial. For a free user with an ad
	 * object, it stores url and fallback and either shows a ready ad (the link opens in
	 * onAdHidden) or opens the link now; a pro user or a null ad returns with no action.
	 */
	public void showInterstitialAd(String url, WebviewFallback fallback) {
		if (!mHasProFeatures) {
			if (interstitialAd != null) {
				mNewsUri = url;
				mWebviewFallback = fallback;
				mShouldShowInterstitialAd = true;

				if (interstitialAd.isReady()) {
					interstitialAd.showAd(this);
				} else {
					LogUtility.e(BaseActivity.TAG, "Failed to load interstitial ad.");
					mShouldShowInterstitialAd = false;
					CustomTabsIntent.Builder tabBuilder = CustomChromeTabsHelper.getTabBaseBuilder(this);
					CustomTabsIntent tabIntent = tabBuilder.build();
					CustomChromeTabsHelper.openCustomTab(this, tabIntent, Uri.parse(mNewsUri), mWebviewFallback);
				}
			}
		}
	}

	/**
	 * Subscription flags are read before the interstitial is created, so onAdLoaded can check
	 * mHasProFeatures; the banner uses isAdFree, while the interstitial uses mHasProFeatures.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout._activity_toolbar);

		mHasProFeatures = Subscription.hasProSubscription(this);
		boolean isAdFree = Subscription.isAdFree(this);

		createInterstitialAd();

		navView = findViewById(R.id.navigation_view);
		if (navView != null) {
			navView.setOnItemSelectedListener(this);
			// This runs before the toolbar views are looked up, so onNavigationItemSelected sees
			// circleImageView as null and only swaps in HomeFragment; the setToolbar call at the
			// end of onCreate then fills the toolbar.
			navView.setSelectedItemId(R.id.navigation_home);
		}
		circleImageView = findViewById(R.id.profile_avatar);
		mProgressBar = findViewById(R.id.progress_bar);
		lockScreenLayout = findViewById(R.id.lockScreenLayout);
		usernameTextView = findViewById(R.id.username_tv);
		titleTextView = findViewById(R.id.title_text_view);
		handicapTextView = findViewById(R.id.handicap_tv);
		settingsBtn = findViewById(R.id.setting_btn);
		toolbarSpacer = findViewById(R.id.toolbar_spacer);
		toolbarContainer = findViewById(R.id.toolbar_container);
		attentionIcon = findViewById(R.id.attention_icon);

		MaxAdView adView = findViewById(R.id.ad_view);

		if (isAdFree) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd();
		}

		// Needs every toolbar view bound above, because setToolbar dereferences them without null
		// checks.
		setToolbar(R.id.navigation_home);
		promptForBluetoothPermissionIfEnabled();
	}

	/**
	 * Each branch creates a fresh fragment and shows or hides the home-only toolbar views; those
	 * view changes are skipped while circleImageView is unbound, as on the first call from
	 * onCreate. Returning true keeps the tapped item marked as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		Fragment fragment;

		int itemId = item.getItemId();
		if (itemId == R.id.navigation_home) {
			fragment = new HomeFragment();
			if (circleImageView != null) {
				circleImageView.setVisibility(View.VISIBLE);
				toolbarSpacer.setVisibility(View.INVISIBLE);
				handicapTextView.setVisibility(View.VISIBLE);
				settingsBtn.setVisibility(View.VISIBLE);

				// dy 0 is not above 100, so this grows the avatar back only if it was shrunk;
				// otherwise nothing animates.
				startAnimation(0);

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				String firstName = prefs.getString("account_first_name", "");
				String lastName = prefs.getString("account_last_name", "");

				// Both names default to empty, so with no account data the label becomes a single
				// space.
				usernameTextView.setText(String.format("%s %s", firstName, lastName));

				setToolbar(R.id.navigation_home);
			}
			homeFragmentSelected = true;
		} else if (itemId == R.id.navigation_courses) {
			fragment = new NearestFacilityFragment();
			Bundle args = new Bundle();
			args.putBoolean(SELECTED_FROM_HOME, false);
			fragment.setArguments(args);
			homeFragmentSelected = false;
			if (circleImageView != null) {
				circleImageView.setVisibility(View.GONE);
				toolbarSpacer.setVisibility(View.GONE);
				handicapTextView.setVisibility(View.GONE);
				settingsBtn.setVisibility(View.GONE);
				setToolbar(R.id.navigation_courses);
			}
		} else if (itemId == R.id.navigation_tee_times) {
			fragment = new TeeTimesBrowseFragment();
			// Starts a round group download each time the tee times tab is chosen.
			RoundBackgroundService.downloadRoundGroupList(this, false);
			homeFragmentSelected = false;
			if (circleImageView != null) {
				circleImageView.setVisibility(View.GONE);
				toolbarSpacer.setVisibility(View.GONE);
				handicapTextView.setVisibility(View.GONE);
				settingsBtn.setVisibility(View.GONE);
				setToolbar(R.id.navigation_tee_times);
			}
		} else if (itemId == R.id.navigation_videos) {
			fragment = new VideosCategoryFragment();
			homeFragmentSelected = false;
			if (circleImageView != null) {
				circleImageView.setVisibility(View.GONE);
				toolbarSpacer.setVisibility(View.GONE);
				handicapTextView.setVisibility(View.GONE);
				settingsBtn.setVisibility(View.GONE);
				setToolbar(R.id.navigation_videos);
			}
		} else {
			// Ids not matched above fall back to home, but unlike the home branch this runs no
			// startAnimation(0) and leaves the name to setToolbar.
			fragment = new HomeFragment();
			if (circleImageView != null) {
				circleImageView.setVisibility(View.VISIBLE);
				toolbarSpacer.setVisibility(View.INVISIBLE);
				handicapTextView.setVisibility(View.VISIBLE);
				settingsBtn.setVisibility(View.VISIBLE);
				setToolbar(R.id.navigation_home);
			}
			homeFragmentSelected = true;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The four fade resources cover enter, exit, pop-enter and pop-exit; with no
		// addToBackStack, back never pops fragments, so onBackPressed handles returning to home
		// itself.
		transaction.setCustomAnimations(R.anim.fade_in_400, R.anim.fade_out_400, R.anim.fade_in_400, R.anim.fade_out_400);
		transaction.replace(R.id.container, fragment);
		transaction.commit();
		return true;
	}

	/**
	 * Runs on every return to the screen, so the toolbar shows values changed while it was paused.
	 * The location and service steps run only when battery use is not restricted, while settings
	 * upload, round group upload and account sync run on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		setToolbar(navView.getSelectedItemId());

		if (!AccountUtils.batteryUsageSettingIsRestricted(this)) {
			LocationService.start(this);
			
			if (CaddieService.IS_RUNNING) {
				// Stopped only when its IS_RUNNING flag says it is running.
				CaddieService.stop(this);
			}

			if (AutoAdvanceService.IS_RUNNING) {
				AutoAdvanceService.stop(this);
			}
		}

		SettingUploadService.start(this);
		// Queued on each resume with the retry action string and null for the two remaining
		// arguments.
		RoundGroupUploadWorker.doRoundGroupUploadWork(this, "com.dalnotia.tourcaddie.RoundGroupUpload.RETRY_NETWORK_OPERATIONS", null, null);

		AccountService.startAccountSync(this);

		if (forceAccountSync) {
			forceAccountSync = false;
		}
	}

	/**
	 * Runs before onResume, so setToolbar runs twice on each start. The progress bar shown here is
	 * hidden by picassoCallback when the avatar load succeeds or fails.
	 */
	@Override
	public void onStart() {
		super.onStart();
		setToolbar(navView.getSelectedItemId());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String photoUrl = prefs.getString("account_profile_photo_url", null);

		// Reloaded each start, so a tap on the handicap in a previous visit hides the icon from
		// now on.
		mHasShownAtpAttentionIcon = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "hasShownAtpAttentionIcon"));
		if (!mHasShownAtpAttentionIcon) {
			try {
				Picasso.get()
						.load(R.drawable.orange_attention_mark)
						.error(R.drawable.ic_image_error)
						.into(attentionIcon);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			attentionIcon.setVisibility(View.VISIBLE);
		} else {
			attentionIcon.setVisibility(View.GONE);
		}

		mProgressBar.setVisibility(View.VISIBLE);

		if (photoUrl != null) {
			// Bypasses both caches once after an avatar change so the old image is not served,
			// then clears the flag so later starts use the cache.
			if (avatarUpdated) {
				Picasso.get()
						.load(photoUrl)
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_grey_circle)))
						.error(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_profile_default)))
						.into(circleImageView, picassoCallback);
				avatarUpdated = false;
			} else {
				Picasso.get()
						.load(photoUrl)
						.placeholder(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_grey_circle)))
						.error(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_profile_default)))
						.into(circleImageView, picassoCallback);
			}
		} else {
			// With no photo URL stored, the default profile drawable is loaded instead, through
			// the same callback.
			Picasso.get()
					.load(R.drawable.ic_profile_default)
					.placeholder(R.drawable.ic_grey_circle)
					.into(circleImageView, picassoCallback);
		}

		Bundle extras = getIntent().getExtras();
		// The prompt needs the extra set to true and the stored flag not yet set.
		// setUpGoogleReviewPrompt fetches ReviewInfo asynchronously; the 750 ms delay gives it
		// time, and if reviewInfo is still null by then, startGoogleReviewPrompt does nothing.
		if (extras != null) {
			if (extras.containsKey(SHOW_REVIEW_PROMPT)) {
				boolean shouldShowReviewPrompt = extras.getBoolean(SHOW_REVIEW_PROMPT);
				boolean hasShownReviewPrompt = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "hasShownGoogleReviewPrompt"));
				if (shouldShowReviewPrompt && !hasShownReviewPrompt) {
					setUpGoogleReviewPrompt();
					new Handler().postDelayed(this::startGoogleReviewPrompt, 750);
				}
			}
		}

		// Removed whether or not a prompt was shown, so it is acted on at most once per intent.
		getIntent().removeExtra(SHOW_REVIEW_PROMPT);
	}

	/**
	 * From home, back behaves as the default; from any other tab, it returns to home instead of
	 * leaving.
	 */
	@Override
	public void onBackPressed() {
		if (homeFragmentSelected) {
			super.onBackPressed();
		} else {
			Fragment fragment;
			fragment = new HomeFragment();
			if (circleImageView != null) {
				circleImageView.setVisibility(View.VISIBLE);
				toolbarSpacer.setVisibility(View.INVISIBLE);
				handicapTextView.setVisibility(View.VISIBLE);
				settingsBtn.setVisibility(View.VISIBLE);

				startAnimation(0);

				setToolbar(R.id.navigation_home);
			}
			// Set before the nav selection so a second back press leaves the activity.
			homeFragmentSelected = true;
			navView.setSelectedItemId(R.id.navigation_home);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fade_in_400, R.anim.fade_out_400, R.anim.fade_in_400, R.anim.fade_out_400);
			transaction.replace(R.id.container, fragment);
			transaction.commit();
		}
	}

	/**
	 * Rebuilds the whole toolbar from preferences on each call: first the golfer photo sync, then
	 * the handicap text, which does not depend on navigationOption, then the name or title block
	 * for the given tab. Every toolbar view must already be bound.
	 */
	private void setToolbar(int navigationOption) {
		Golfshot golfshotInstance = Golfshot.getInstance();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean useGhinHandicap = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "useGhinHandicap"));
		double currentHandicap;
		String photoUrl = prefs.getString("account_profile_photo_url", null);
		Executor backgroundExecutor = Executors.newSingleThreadExecutor();
		String userId = prefs.getString("account_id", null);
		
		// If the local golfer row has no photo but preferences do, the URL is copied into the row
		// on a background thread; the row lookup itself runs on the calling thread.
		if (userId != null) {
			final GolferEntity user = golfshotInstance.roundDao.getGolferEntityByUniqueId(userId);
			if (user != null) {
				if (user.profilePhotoUrl == null && photoUrl != null) {
					backgroundExecutor.execute(() -> golfshotInstance.roundDao.updateGolferPhoto(photoUrl, photoUrl, userId));
				}
			}
		}

		String firstName = prefs.getString("account_first_name", "");
		String lastName = prefs.getString("account_last_name", "");
		String handicap = prefs.getString("account_handicap", "-54.0");
		// Stored as text; parseBoolean gives true only for "true" in any case, so a missing key
		// means on and any other text means off.
		boolean useAutoHandicap = Boolean.parseBoolean(prefs.getString("account_use_auto_handicap", "true"));
		String gender = prefs.getString("account_gender", "Unknown");
		String handicap_type = prefs.getString("account_handicap_type", "Unknown");

		// A gender of Unknown, including a missing key, is queried as Male.
		if (gender.equalsIgnoreCase("Unknown")) {
			gender = "Male";
		}

		if (useGhinHandicap) {
			// A missing value reads as 0.0 and shows "0.0"; NaN is replaced by -54, which fails
			// the positive test and shows as "54.0".
			currentHandicap = prefs.getFloat("handicaps_handicap", 0.0f);
			if (Float.isNaN((float) currentHandicap)) {
				currentHandicap = -54.0f;
			}
			if (currentHandicap > 0.0f) {
				handicapTextView.setText(getString(R.string.plus_string, DECIMAL_FORMAT.format(currentHandicap)));
			} else {
				handicapTextView.setText(DECIMAL_FORMAT.format(Math.abs(currentHandicap)));
			}
		} else {
			// The auto handicap replaces the stored one only when the hole count is at least
			// HOLES_PLAYED_NEEDED_FOR_AUTO_ATP and auto handicap is on. Only the first row's
			// "handicap" column is used, and an empty or null cursor keeps the stored value.
			if (golfshotInstance.roundDao.getRoundHolesCount() >= HOLES_PLAYED_NEEDED_FOR_AUTO_ATP && useAutoHandicap) {
				Cursor cursor = golfshotInstance.roundDao.getAutoHandicapByHandicapType(gender,
						StringUtils.upperCase(handicap_type));
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// getColumnIndexOrThrow throws if the cursor has no handicap column,
						// rather than returning -1.
						handicap = cursor.getString(cursor.getColumnIndexOrThrow("handicap"));
					}
					cursor.close();
				}
			}

			// Checked after the DAO value, so the override wins even when the hole threshold is
			// met.
			if (useAutoHandicap && StringUtils.isNotEmpty(forceAutoHandicapString)) {
				handicap = forceAutoHandicapString;
			}

			// Reset to 0 so a failed parse shows "0.0"; an empty handicap string skips setText and
			// keeps whatever the view already showed.
			currentHandicap = 0.0;
			if (StringUtils.isNotEmpty(handicap)) {
				try {
					currentHandicap = HandicapUtility.parseHandicapEntry(handicap);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Positive values get the plus string, zero and negatives show their absolute
				// value: -12.3 displays as "12.3" and 2.0 as the plus form of "2.0".
				if (currentHandicap > 0) {
					handicapTextView.setText(getString(R.string.plus_string, DECIMAL_FORMAT.format(currentHandicap)));
				} else {
					handicapTextView.setText(DECIMAL_FORMAT.format(Math.abs(currentHandicap)));
				}
			}
		}

		if (navigationOption == R.id.navigation_home) {
			// Read fresh from AppSettings rather than from mHasShownAtpAttentionIcon, so the icon
			// follows the stored setting.
			boolean hasShownAtpAttentionIcon = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "hasShownAtpAttentionIcon"));
			usernameTextView.setText(String.format("%s %s", firstName, lastName));
			usernameTextView.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.GONE);

			Picasso.get()
					.load(R.drawable.ic_setting_button)
					.error(R.drawable.ic_image_error)
					.into(settingsBtn);

			if (!hasShownAtpAttentionIcon) {
				try {
					Picasso.get()
							.load(R.drawable.orange_attention_mark)
							.error(R.drawable.ic_image_error)
							.into(attentionIcon);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
				attentionIcon.setVisibility(View.VISIBLE);
			} else {
				attentionIcon.setVisibility(View.GONE);
			}

		} else if (navigationOption == R.id.navigation_courses) {
			usernameTextView.setVisibility(View.GONE);
			titleTextView.setText(R.string.nearest_course);
			attentionIcon.setVisibility(View.GONE);

			titleTextView.setVisibility(View.VISIBLE);
		} else if (navigationOption == R.id.navigation_tee_times) {
			titleTextView.setText(R.string.navigation_teetimes);
			usernameTextView.setVisibility(View.GONE);
			attentionIcon.setVisibility(View.GONE);

			titleTextView.setVisibility(View.VISIBLE);
		} else if (navigationOption == R.id.navigation_videos) {
			titleTextView.setText(R.string.navigation_videos);
			usernameTextView.setVisibility(View.GONE);
			attentionIcon.setVisibility(View.GONE);

			titleTextView.setVisibility(View.VISIBLE);
		}

		// Set again on every call; all three views route to onClick.
		settingsBtn.setOnClickListener(this);
		circleImageView.setOnClickListener(this);
		handicapTextView.setOnClickListener(this);
	}

	/**
	 * Shared by all three avatar loads in onStart; either outcome hides the progress bar shown
	 * there.
	 */
	private final Callback picassoCallback = new Callback() {

		@Override
		public void onSuccess() {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void onError(Exception ex) {
			mProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Settings and the avatar both need a personal account, otherwise the session error dialog
	 * appears. Tapping the handicap marks the attention icon as seen before opening
	 * AverageToParInfoActivity; the icon stays visible until the next onStart or setToolbar reads
	 * the setting.
	 */
	@Override
	public void onClick(View view) {
		Golfshot golfshotInstance = Golfshot.getInstance();
		int id = view.getId();
		if (id == R.id.setting_btn) {
			if (golfshotInstance.userHasPersonalAccount()) {
				Intent settingIntent = new Intent(this, MainSettingsActivity.class);
				safedkStartActivity(this, settingIntent);
			} else {
				showSessionErrorDialog();
			}
		} else if (id == R.id.profile_avatar) {
			if (golfshotInstance.userHasPersonalAccount()) {
				startProfileActivity();
			} else {
				showSessionErrorDialog();
			}
		} else if (id == R.id.handicap_tv) {
			String dateTime = DateUtils.iso8601InvariantStringFromCurrentTime();
			if (!mHasShownAtpAttentionIcon) {
				// Timestamped with the current time as an ISO 8601 string.
				AppSettings.setValue(this, "hasShownAtpAttentionIcon", AppSettings.booleanToYesNoString(true), dateTime, true);
				mHasShownAtpAttentionIcon = true;
			}
			AverageToParInfoActivity.start(this);
		}
	}

	/**
	 * FLAG_ACTIVITY_SINGLE_TOP reuses EditProfileActivity when it is already on top instead of
	 * stacking a second copy.
	 */
	private void startProfileActivity() {
		Intent intent = new Intent(this, EditProfileActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		safedkStartActivity(this, intent);
	}

	/**
	 * Creates the manager and requests ReviewInfo asynchronously; on failure reviewInfo stays
	 * null, so the later launch is skipped.
	 */
	private void setUpGoogleReviewPrompt() {
		reviewManager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();

		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				reviewInfo = task.getResult();
			} else {
				LogUtility.d(BaseActivity.TAG, "There was an error retrieving ReviewInfo object for in-app reviews.");
			}
		});
	}

	/**
	 * Not cancelable, so OK is the only way out: it signs out, posts a FinishActivityEvent with
	 * "0" and opens SplashActivity.
	 */
	private void showSessionErrorDialog() {
		AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
		errorDialogBuilder.setTitle(R.string.error);
		errorDialogBuilder.setMessage(R.string.session_error);
		errorDialogBuilder.setCancelable(false);
		errorDialogBuilder.setPositiveButton(R.string.ok, (dialog, id) -> {
			Account.signOut(this);
			FinishActivityEvent.post(new FinishActivityEvent("0"));
			Intent intent = new Intent(this, SplashActivity.class);
			safedkStartActivity(this, intent);
		});
		AlertDialog errorDialog = errorDialogBuilder.create();
		errorDialog.show();
	}

	/**
	 * Needs both the manager and ReviewInfo from setUpGoogleReviewPrompt. The shown flag and the
	 * tracking event are recorded whenever the launch task completes, successfully or not.
	 */
	private void startGoogleReviewPrompt() {
		if (reviewManager != null) {
			if (reviewInfo != null) {
				reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task -> {
					LogUtility.d(BaseActivity.TAG, "Review flow completed by user.");
					String dateTime = DateUtils.iso8601InvariantStringFromCurrentTime();
					AppSettings.setValue(this.getBaseContext(), "hasShownGoogleReviewPrompt", AppSettings.booleanToYesNoString(true), dateTime, true);
					Tracker.trackEvent("Prompted to Rate App", null);
				});
			}
		}
	}

	/**
	 * Above 100, dy shrinks lockScreenLayout to 60% and shifts it up and left by half the toolbar
	 * height; 100 or less restores full scale and zero offset. Example: with a 200 px toolbar, dy
	 * 150 moves it by -100 px on both axes. The height is read now, so an unlaid-out toolbar gives
	 * 0 shift.
	 */
	public void startAnimation(int dy) {
		int height = toolbarContainer.getHeight();
		if (dy > 100 && isAvatarBig) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(lockScreenLayout, "scaleX", 1.0f, 0.6f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(lockScreenLayout, "scaleY", 1.0f, 0.6f);
			ObjectAnimator posY = ObjectAnimator.ofFloat(lockScreenLayout, "translationY", -height / 2.0f);
			ObjectAnimator posX = ObjectAnimator.ofFloat(lockScreenLayout, "translationX", -height / 2.0f);
			isAvatarBig = false;
			setAnimation(scaleX, scaleY, posX, posY);
		} else if (dy <= 100 && !isAvatarBig) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(lockScreenLayout, "scaleX", 0.6f, 1.0f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(lockScreenLayout, "scaleY", 0.6f, 1.0f);
			ObjectAnimator posY = ObjectAnimator.ofFloat(lockScreenLayout, "translationY", 0.0f);
			ObjectAnimator posX = ObjectAnimator.ofFloat(lockScreenLayout, "translationX", 0.0f);
			isAvatarBig = true;
			setAnimation(scaleX, scaleY, posX, posY);
		}
	}

	/**
	 * Plays all four animators together over 300 ms. At 200 ms, before they end, it sets the
	 * spacer and name widths from the new isAvatarBig: 100 and 140 dp when big, 60 and 180 dp when
	 * small, so the name gains the 40 dp the spacer gives up. At density 2.0, 100 dp is 200 px.
	 */
	private void setAnimation(ObjectAnimator animX, ObjectAnimator animY, ObjectAnimator animPosX, ObjectAnimator animPosY) {
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animX, animY, animPosX, animPosY);
		animatorSet.setDuration(300);
		animatorSet.start();

		Handler h = new Handler(Looper.getMainLooper());
		h.postDelayed(() -> {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			if (isAvatarBig) {
				toolbarSpacer.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
				usernameTextView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, metrics);
			} else {
				toolbarSpacer.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
				usernameTextView.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, metrics);
			}
			toolbarSpacer.requestLayout();
		}, 200);
	}

	// Logs the call and skips a null intent before starting the activity
	public static void safedkStartActivity(Context context, Intent intent) {
		// The log call runs before the null check, so a null intent is still logged.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
