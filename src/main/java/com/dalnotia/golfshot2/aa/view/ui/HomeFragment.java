/*
 * Builds and drives the home screen: one inflated layout is split into section wrappers (header,
 * statistics, equipment, news, rounds, handicap, strokes gained), and each section is fed by its
 * own view model's LiveData and routes taps to other activities. Each start decides the header
 * facility, either from distance-sorted courses delivered through the repository's sorting
 * callback or from the active round's course, and stores it on the activity as the nearest
 * facility for a later round start. Event bus events, a privacy web loader and a club statistics
 * loader also feed the view, and dialogs reach handleMessage through the message handler. The
 * section wrappers must exist (onCreateView) before listeners and observers are attached, and the
 * view models are only obtained in onViewCreated, so onStart and the event handlers depend on that
 * order.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.db.entity.FullEquipment;
import com.dalnotia.golfshot2.aa.db.entity.GeneralQueryResult;
import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.repository.CoursesRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.view.ui.equipment.EquipmentHomeView;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.aa.view.ui.handicap.HandicapHomeView;
import com.dalnotia.golfshot2.aa.view.ui.news.NewsHomeView;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundsHomeView;
import com.dalnotia.golfshot2.aa.view.ui.sg.SGHomeView;
import com.dalnotia.golfshot2.aa.view.ui.statistics.StatisticHomeView;
import com.dalnotia.golfshot2.aa.viewmodel.HomeEquipmentViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeHeaderViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeNewsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeRoundsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeSGViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeStatisticsViewModel;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.WearableConnectionStatusEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.equipment.ClubDetailActivity;
import com.dalnotia.golfshot2.equipment.EquipmentActivity;
import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.handicaps.HandicapsActivity;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.journal.JournalActivity;
import com.dalnotia.golfshot2.journal.JournalRoundActivity;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUpdatedEvent;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.CleanUpRoundTask;
import com.dalnotia.golfshot2.round.clubs.SetupClubsActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.roundend.RoundExperienceActivity;
import com.dalnotia.golfshot2.settings.HandicapSettingsActivity;
import com.dalnotia.golfshot2.settings.SubscriptionsActivity;
import com.dalnotia.golfshot2.settings.WearableSettingsFragment;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.statistics.StatisticsActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;
import com.dalnotia.golfshot2.subscriptions._UpgradeSetupActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.utils.CustomChromeTabsHelper;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.loaders.AccountsPrivacyWebRequestLoader;
import com.dalnotia.golfshot2.web.core.requests.AccountsPrivacyRequest;
import com.dalnotia.golfshot2.web.core.responses.AccountsPrivacyResponse;
import com.dalnotia.golfshot2.web.webview.WebviewFallback;
import com.dalnotia.golfshot2.widget.dialog.AtpUpdateDialog;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own scroll listener, repository sorting listener, Handler callback for
 * mMessageHandler, and loader callbacks for the two club loader ids; the privacy loader uses the
 * separate mPrivacyLoader callbacks instead.
 */
public class HomeFragment extends InjectableBaseFragment
		implements View.OnScrollChangeListener,
		CoursesRepository.OnSortingFacilitiesListener,
		Handler.Callback,
		LoaderManager.LoaderCallbacks<List<? extends Club>> {
	/**
	 * Used both as the log tag and as the fragment tag for several dialogs shown from here.
	 */
	public static final String TAG = HomeFragment.class.getSimpleName();

	/**
	 * Static, so the value outlives this fragment and is shared with any other reader; it is
	 * rewritten whenever the header is given a facility.
	 */
	public static String selectedCourseFacilityName;

	/**
	 * Wrapper whose statistics and rounds header views get the shared header click listener.
	 */
	private HomeView							view;
	private HeaderHomeView						headerView;
	private StatisticHomeView					statisticView;
	private EquipmentHomeView					equipmentView;
	private NewsHomeView						newsView;
	private RoundsHomeView						roundsView;
	private HandicapHomeView					handicapView;
	private SGHomeView							sgView;
	//
	private HomeHeaderViewModel					headerViewModel;
	private HomeStatisticsViewModel				statisticsViewModel;
	private HomeEquipmentViewModel				equipmentViewModel;
	private HomeNewsViewModel					newsViewModel;
	private HomeRoundsViewModel					roundsViewModel;
	private HomeSGViewModel						sgViewModel;
	//
	private boolean								roundsLoaded;
	/**
	 * Recomputed on every start; while true, sorted-facility results put the header into its
	 * restricted state instead of showing a facility.
	 */
	private boolean								mShouldShowRestrictedBatteryDialog;
	/**
	 * One fallback instance shared by every news link opened from this screen, whether through an
	 * interstitial or a custom tab.
	 */
	private final WebviewFallback 				webview = new WebviewFallback();
	/**
	 * True only between onResume and onPause; location events arriving outside that window are
	 * ignored.
	 */
	private boolean								fragmentInForeground = false;
	//
	@Inject
	CoursesService								coursesService;
	@Inject
	ViewModelProvider.Factory					viewModelFactory;
	//
	private Handler								mMessageHandler = new Handler(this);
	/**
	 * Set in onStart, after a round is discarded and on a location permission event; it stays null
	 * until fine location permission has been granted and a location returned.
	 */
	private Location 							mLastKnownLocation;
	//

	private static final int GET_PRIVACY_TASK		= 1;
	/**
	 * Stays 0 until a privacy response reports a version mismatch; savePrivacyConsentLocally
	 * writes versions only when this is above 0.
	 */
	private int								  		currentPrivacyVersion;
	private String									accountPrivacyBrief;
	/**
	 * HTML assembled by the privacy loader and read when MESSAGE_TERMS is handled, so it must be
	 * set before that message is sent.
	 */
	private String									mConsentText;
	/**
	 * Handler messages
	 */
	@SuppressWarnings("unused")
	private static final int MESSAGE_TERMS = 0;
	@SuppressWarnings("unused")
	private static final int MESSAGE_AVERAGE_TO_PAR = 1;

	// Club types for distance calculation
	public static final int DRIVER_TYPE = 10;
	public static final int APPROACH_TYPE = 20;
	// Loader id's
	private static final int LOADER_ACTIVE_DRIVER_CLUBS = 2;
	private static final int LOADER_ACTIVE_APPROACH_CLUBS = 3;

	/**
	 * Null until a club loader finishes; favorites set before that receive null here.
	 */
	private List<? extends Club> 					mActiveClubs;
	//
	public HomeFragment() {
		// Required empty public constructor
	}
	//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onStart() {
		// Runs on every start, so the notification permission prompt, battery check and header
		// facility choice repeat each time the screen becomes visible.
		super.onStart();
		//
		LogUtility.d(TAG, "HomeFragment - onStart");
		SharedPreferences prefs 			= PreferenceManager.getDefaultSharedPreferences(requireContext());
		//
		boolean isFirstRun 					= prefs.getBoolean("runForFirstTime", true);
		LogUtility.d(TAG, "Run first time: " + isFirstRun);
        // From API 33 notification posting needs a runtime grant; the request goes through the
        // activity with request code 177, so the result reaches the activity's callback rather
        // than this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
					!= PackageManager.PERMISSION_GRANTED) {
				// The rationale branch shows a non-cancelable dialog whose single button issues
				// the same request as the direct branch below.
				if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
					builder.setTitle(R.string.permission_requested);
					builder.setMessage(R.string.location_excuse);
					builder.setCancelable(false);

					builder.setPositiveButton(R.string.ok, (dialog, which) -> {
						requireActivity().requestPermissions(new String[]{
								Manifest.permission.POST_NOTIFICATIONS
						}, 177);
					});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} else {
					requireActivity().requestPermissions(new String[]{
							Manifest.permission.POST_NOTIFICATIONS
					}, 177);
				}
			}
        }
		//
		mShouldShowRestrictedBatteryDialog = AccountUtils.batteryUsageSettingIsRestricted(requireContext());
		if (mShouldShowRestrictedBatteryDialog) {
			showRestrictedBatteryDialog(getContext(), TAG);
			// headerView is only set in onCreateView, so this guard covers a start without a
			// created view.
			if (headerView != null) {
				headerView.setRestrictedState();
			}
		} else {
			if (isFirstRun) {
				boolean hasAstEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"));
				// Path of the on-device model file under the app's private files directory.
				File modelFile = new File(requireActivity().getFilesDir(), "/w-golfshot-plus-ast-model-01.tflite/");

				// With the setting on, a missing model file starts the download service and sets
				// the wearable channel flag; an existing file instead triggers a wearable
				// connection check with the transfer reason string.
				if (hasAstEnabled) {
					if (!modelFile.exists()) {
						// Download the AST model if it isn't stored yet
						DownloadAstModelService.start(getContext());
						WearableSettingsFragment.isChannelOpened = true;
					} else {
						PolygonUtils.getInstance().isWearableConnected(getContext(), "reason_transfer_model");
					}
				}

				// Written whether or not the model setting is on, so this first-run block runs
				// only once per install unless the battery setting is restricted.
				SharedPreferences.Editor editor = prefs.edit();
				// Not the first time starting
				editor.putBoolean("runForFirstTime", false);
				editor.apply();
			}
		}
		//
		setLabelVisibility();
		// Only get location if permission granted
		if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mLastKnownLocation 				= LocationService.getCurrentLocation(getActivity());
		}

		//
		BaseActivity baseActivity 			= (BaseActivity) getActivity();
		//
		if (baseActivity != null) {
			//
			if (mLastKnownLocation != null) {
				// Sorting completes asynchronously; the repository then calls
				// onSortingFacilitiesByDistanceCompleted, which picks the header facility in
				// processSortedFacilities.
				headerViewModel.getSortedByDistanceCourses(mLastKnownLocation);
			} else {
				// With no location the header can only show the active round's course, looked up
				// synchronously by its unique id through the course DAO.
				if (baseActivity.mActiveRound.exists()) {
					String courseId 	= baseActivity.mActiveRound.getCourse().getUniqueId();
					Golfshot golfShot 	= Golfshot.getInstance();
					CoursesEntity course = golfShot.coursesDao.getCourseById(courseId);
					if (course != null) {
						// Distance is passed as 0f because no device location is available to
						// measure from.
						final Facility facility 			= new Facility(course.uniqueId, course.name, course.facilityName, course.holeCount, course.city, course.state, course.country, course.courseImageUrl, 0f, course.rating, course.ratingCount, course.hardestHole, course.paceOfPlay);
						headerView.setItem(facility);
						selectedCourseFacilityName		= baseActivity.mActiveRound.getFacilityName();
					} else {
						// A missing course is reported to Crashlytics instead of thrown; the
						// header keeps whatever it showed before.
						FirebaseCrashlytics.getInstance()
								.recordException(new IllegalArgumentException("Course Entity was null while creating Facility in HomeFragment."));
					}
				}
			}
		}
	}
	@Override
	public void onResume() {
		// Refreshes header flags and handicap text on every resume, so changes made in other
		// screens appear when the user returns.
		super.onResume();
		//
		if (headerView != null) {
			headerView.setFlags();
		}
		if (handicapView != null) {
			handicapView.setView();
		}
		setHandicapView();
		//
		fragmentInForeground = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		//
		fragmentInForeground = false;
	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in onViewCreated; clearing the listener stops the repository
		// from calling back into this fragment after it is destroyed.
		super.onDestroy();
		//
		EventBus.getDefault().unregister(this);
		//
		headerViewModel.coursesRepository.setOnSortingFacilitiesListener(null);
	}
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Every section wrapper below looks up its own children in this single inflated root; they
		// must all exist before setupViewListeners runs.
		View view = inflater.inflate(R.layout._fragment_home, container, false);
		//
		ScrollView scrollView = view.findViewById(R.id.scrollView);
		// Scroll changes are forwarded to the toolbar animation in onScrollChange.
		scrollView.setOnScrollChangeListener(this);
		//
		headerView = new HeaderHomeView(view, getContext());
		statisticView = new StatisticHomeView(view, getContext());
		equipmentView = new EquipmentHomeView(view, getContext());
		newsView = new NewsHomeView(view, getContext());
		roundsView = new RoundsHomeView(view, getContext());
		handicapView = new HandicapHomeView(view, getContext());
		this.view = new HomeView(view, getContext());
		sgView = new SGHomeView(view, getContext());
		//
		setupViewListeners();
		return view;
	}
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// View models come from the injected factory scoped to this fragment; the sorting listener
		// is registered before init so any completion reported from here on reaches
		// processSortedFacilities.
		headerViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeHeaderViewModel.class);
		headerViewModel.coursesRepository.setOnSortingFacilitiesListener(this);
		headerViewModel.init();
		//
		equipmentViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeEquipmentViewModel.class);
		equipmentViewModel.init();
		//
		newsViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeNewsViewModel.class);
		newsViewModel.init();
		//
		roundsViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeRoundsViewModel.class);
		roundsViewModel.init();
		//
		statisticsViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeStatisticsViewModel.class);
		statisticsViewModel.init();
		//
		sgViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeSGViewModel.class);
		sgViewModel.init();
		//
		EventBus.getDefault().register(this);
		//
		setHandicapView();
		// Observers are tied to the view lifecycle owner, which only exists once the view has been
		// created.
		observeViewModels();
		//
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		//
		boolean hasShownAtpUpdateDialog = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasShownAtpUpdateDialog"));
		if (!hasShownAtpUpdateDialog) {
			showAtpDialog(prefs);
		}
		//
		initLoader(GET_PRIVACY_TASK, null, mPrivacyLoader);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

			case MESSAGE_AVERAGE_TO_PAR:
				// Catch exception where calling show could cause an IllegalStateException.
				// This can occur if the activity state has been saved, but an event is received.
				try {
					AtpUpdateDialog atpUpdateDialog = new AtpUpdateDialog();
					atpUpdateDialog.show(requireActivity().getSupportFragmentManager(), AtpUpdateDialog.TAG);
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(ex);
				}
				break;
			case MESSAGE_TERMS:
				// Body comes from mConsentText, which the privacy loader sets just before sending
				// this message.
				BaseDialog dialog = new MessageDialog.Builder(R.string.consent_dialog_title, null)
						.htmlMessage(mConsentText)
						.showPositiveButton(R.string.accept)
						.build();
				ContextWrapper contextWrapper = Golfshot.getInstance();
				// Falls back to the application's base context when the fragment is detached; this
				// context is captured for the accept callback below.
				Context dialogContext = (getContext() == null) ? contextWrapper.getBaseContext() : getContext();
				dialog.setOnMessageDialogClickListener((d, which) -> {
					// Positive (accept) button
					if (which == BaseDialog.POSITIVE_BUTTON) {
						// Update server
						AccountService.acceptTerms(dialogContext);
						// Store privacy settings locally
						savePrivacyConsentLocally();
					}
				});
				show(dialog, MessageDialog.TAG);
				break;
		}
		return true;
	}
	/**
	 * The update time is written on every call; the brief is written only when non-null and the
	 * versions only when above 0, in which case current and last accepted are set to the same
	 * value.
	 */
	private void savePrivacyConsentLocally() {
		SharedPreferences prefs 		= PreferenceManager.getDefaultSharedPreferences(requireContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("account_privacy_last_update_time", System.currentTimeMillis());
		if (accountPrivacyBrief != null) {
			editor.putString("account_privacy_brief", accountPrivacyBrief);
		}
		if (currentPrivacyVersion > 0) {
			editor.putInt("account_privacy_current_version", currentPrivacyVersion);
			editor.putInt("account_privacy_last_accepted_version", currentPrivacyVersion);
		}
		editor.apply();
	}
	/**
	 * Two sources are chosen by the useGhinHandicap setting: the stored float from the handicaps
	 * service or the parsed account handicap string; positive values get a leading "+", others
	 * lose their sign, e.g. 2.3 shows as "+" plus formatted 2.3 and -5.1 as formatted 5.1.
	 */
	private void setHandicapView() {
		if (handicapView != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			String handicap			= prefs.getString("account_handicap", null);
			String lastUpdated		= prefs.getString("account_modified_time", null);
			// A missing key gives 0.0f, which takes the non-positive branch and shows formatted 0.
			float ghinHandicap		= prefs.getFloat("handicaps_handicap", 0.0f);
			//
			if (AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "useGhinHandicap"))) {
				if (Float.isNaN(ghinHandicap)) {
					// NaN becomes -54, which takes the non-positive branch and is shown as the
					// absolute value 54.
					ghinHandicap = -54;
				}
				String handicapString = "";
				if (ghinHandicap > 0) {
					handicapString = String.format("%s%s", "+", ToolbarActivity.DECIMAL_FORMAT.format(ghinHandicap));
				} else {
					handicapString = ToolbarActivity.DECIMAL_FORMAT.format(Math.abs(ghinHandicap));
				}
				//
				handicapView.handicapValue.setText(handicapString);
				//
			} else {
				// The account branch writes text only for a non-empty stored string; a parse
				// failure leaves 0.0, shown as formatted 0, while an empty string leaves the
				// previous text untouched.
				double handicapDouble = 0.0;
				if (StringUtils.isNotEmpty(handicap)) {
					try {
						handicapDouble = HandicapUtility.parseHandicapEntry(handicap);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					String handicapString = "";
					if (handicapDouble > 0) {
						handicapString = String.format("%s%s", "+", ToolbarActivity.DECIMAL_FORMAT.format(handicapDouble));
					} else {
						handicapString = ToolbarActivity.DECIMAL_FORMAT.format(Math.abs(handicapDouble));
					}
					//
					handicapView.handicapValue.setText(handicapString);
				}
			}
			// The stored time must contain "/Date(" followed by the epoch milliseconds and a "+";
			// the digits between those markers are parsed into the date that is displayed.
			if (StringUtils.isNotEmpty(lastUpdated)) {
				String updated = "";
				// Pattern gives an abbreviated weekday followed by month/day/two-digit year in the
				// device locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MM/dd/yy", Locale.getDefault());
				updated = dateFormat.format(new Date(Long.parseLong(StringUtils.substringBetween(lastUpdated, "/Date(", "+"))));
				//
				handicapView.lastModified.setText(getString(R.string.home_handicap_updated, updated));
			}
			//
			handicapView.handicapAssociation.setText(R.string.handicap_index);
		}
	}
	/**
	 * The preference read here is cleared when a round with auto-tracked shots is discarded, which
	 * hides the label on the next start.
	 */
	private void setLabelVisibility() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean showIcons = preferences.getBoolean("should_show_new_shots_round_labels", false);
		if (showIcons) {
			roundsView.homeHeaderLabel.setVisibility(View.VISIBLE);
		} else {
			roundsView.homeHeaderLabel.setVisibility(View.GONE);
		}
	}
	@Override
	public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		LogUtility.d(TAG, "onScrollChange2 - Y: " + scrollX + " / " + scrollY + " / " + oldScrollX + " / " + oldScrollY);
		//
		ToolbarActivity baseActivity = (ToolbarActivity) getActivity();
		//
		if (baseActivity != null) {
			baseActivity.startAnimation(oldScrollY);
		}
	}
	/**
	 * Three shared listeners dispatch by view id and the news listener by the view's tag, so each
	 * view here must carry the id or tag its listener checks.
	 */
	private void setupViewListeners() {
		newsView.headerView.setOnClickListener(homeHeaderViewClickListener);
		newsView.featuredNewsItem.setOnClickListener(newsClickListener);
		newsView.newsItem1.setOnClickListener(newsClickListener);
		newsView.newsItem2.setOnClickListener(newsClickListener);
		newsView.newsItem3.setOnClickListener(newsClickListener);
		newsView.newsItem4.setOnClickListener(newsClickListener);
		//
		sgView.headerView.setOnClickListener(homeHeaderViewClickListener);
		//
		equipmentView.headerView.setOnClickListener(homeHeaderViewClickListener);
		equipmentView.favoriteDriver.setOnClickListener(equipmentClickListener);
		equipmentView.favoriteApproach.setOnClickListener(equipmentClickListener);
		//
		view.statisticsHeaderView.setOnClickListener(homeHeaderViewClickListener);
		view.roundsHeaderView.setOnClickListener(homeHeaderViewClickListener);
		//
		roundsView.bestRoundView.setOnClickListener(roundsClickListener);
		roundsView.lastRoundView.setOnClickListener(roundsClickListener);
		//
		handicapView.headerView.setOnClickListener(homeHeaderViewClickListener);
		handicapView.getHandicapButton.setOnClickListener(homeHeaderViewClickListener);
		//
		headerView.startRoundButton.setOnClickListener(homeHeaderViewClickListener);
		headerView.selectFacilityButton.setOnClickListener(homeHeaderViewClickListener);
		headerView.proFlag.setOnClickListener(homeHeaderViewClickListener);
		headerView.plusFlag.setOnClickListener(homeHeaderViewClickListener);
		headerView.planFlag.setOnClickListener(homeHeaderViewClickListener);
		headerView.getProFlag.setOnClickListener(homeHeaderViewClickListener);
	}
	/**
	 * Positions follow the option order in showStopRoundDialog: 0 ends and saves, 1 asks to
	 * confirm discarding, and 2 (cancel) matches no case, so nothing here runs for it.
	 */
	private final AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ActiveRound activeRound = ActiveRound.getInstance(getActivity());
			switch (position) {
				case 0:
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
					// The tee group stored for the active round is handed to the round experience
					// screen.
					String selectedTeeId = prefs.getString("active_round_group", null);
					String backCourseName = null;
					int holeCount = 0;
					int backHoleCount = 0;
					// A missing back course leaves its name null and hole count 0.
					Course back = activeRound.getBackCourse();
					if (back != null) {
						backCourseName = back.getName();
						backHoleCount = back.getHoleCount();
					}
					//
					Course front = activeRound.getFrontCourse();
					String frontCourseName = "";
					if (front != null) {
						frontCourseName = front.getName();
						holeCount = front.getHoleCount();
					} else {
						// A null front course is reported but not thrown; the round experience
						// screen then receives an empty front name and only the back holes.
						FirebaseCrashlytics.getInstance()
								.recordException(new IllegalStateException("Front Course was null while trying to end round."));
					}
					String facilityName = activeRound.getFacilityName();
					//
					RoundExperienceActivity.start(getActivity(), selectedTeeId, facilityName, frontCourseName, backCourseName, backHoleCount + holeCount);
					break;
				case 1:
					// Verify user's choice (discarding data).
					// The discard button will be the positive choice.
					BaseDialog dialog = new MessageDialog.Builder(R.string.dont_save_round, R.string.are_you_sure)
							.showPositiveButton(R.string.yes)
							.showNeutralButton(R.string.cancel)
							.build();
					dialog.setOnMessageDialogClickListener(endRoundClickListener);
					show(dialog, TAG);
					break;
			}
		}
	};
	/**
	 * Ends the round without saving in a fixed order: clear the auto-shot flags, cancel image
	 * downloads and handicap lookups, notify the wearable, track the cancel, start cleanup, finish
	 * the round, then refresh the header and resort facilities.
	 */
	private final BaseDialog.OnDialogClickListener endRoundClickListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which) {
			switch (which) {
				case BaseDialog.NEUTRAL_BUTTON:
					// Neutral (cancel) button: don't end the round.
					dismiss(dialog);
					break;
				case BaseDialog.POSITIVE_BUTTON:
					// Positive button: end the round without saving data.
					ActiveRound activeRound = ActiveRound.getInstance(getActivity());
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
					// Clearing both flags together also hides the new-shots label the next time
					// setLabelVisibility runs.
					if (sp.getBoolean("last_round_has_auto_tracked_shots", false)) {
						sp.edit().putBoolean("last_round_has_auto_tracked_shots", false)
								.putBoolean("should_show_new_shots_round_labels", false).apply();
					}
                    AerialImageDownloadService.queueCancel(getActivity());
					//
					HandicapsLookupService.cancelLookup(getActivity());
					//
					WearableDataService.endRound(getActivity());
					//
					Tracker.trackRoundCancel(new Round(activeRound));
					//
					(new CleanUpRoundTask(getActivity(), activeRound.getUniqueId(), true, true)).forceLoad();
					//
					activeRound.finish(getActivity());
					// Update the header view
					headerView.updateHeader();
					//
					if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						mLastKnownLocation 				= LocationService.getCurrentLocation(getActivity());
						headerViewModel.getSortedByDistanceCourses(mLastKnownLocation);
					}
					break;
			}
		}
	};
	//
	private void processSortedFacilities() {
		// Adds an observer each time it is called; it runs after a sort completes and after a
		// course download finishes.
		headerViewModel.getSortedCoursesObservable().observe(this, facilities -> {
			// Restricted battery wins over any result; an empty list changes nothing.
			if (mShouldShowRestrictedBatteryDialog) {
				headerView.setRestrictedState();
			} else if (facilities.size() > 0) {
				BaseActivity baseActivity = (BaseActivity) getActivity();
				LogUtility.d(TAG, "processSortedFacilities");
				//
				if (baseActivity != null) {
					// With an active round the first facility whose name and city both match
					// case-insensitively is shown; if none matches, the header is left as it was.
					if (baseActivity.mActiveRound.exists()) {
						// Find the facility of the active round
						for (final Facility facility : facilities) {
							if (facility.getFacilityName().equalsIgnoreCase(baseActivity.mActiveRound.getFacilityName()) &&
									facility.getCity().equalsIgnoreCase(baseActivity.mActiveRound.getCity())) {
								headerView.setItem(facility);
								selectedCourseFacilityName = baseActivity.mActiveRound.getFacilityName();
								return;
							}
						}
					} else {
						((ToolbarActivity) requireActivity()).nearestFacility = facilities.get(0);
						headerView.setItem(((ToolbarActivity) requireActivity()).nearestFacility);
						selectedCourseFacilityName = ((ToolbarActivity) requireActivity()).nearestFacility.getFacilityName();
					}
				}
			}
		});
	}
	/**
	 * Uses the activity's cached nearest facility when available; otherwise every distinct
	 * facility is measured from the last location on a background thread and the result is handed
	 * back to the main looper.
	 */
	private void getNearestFacilitiesAndStartRound() {
		if (getActivity() != null) {
			Facility facility = ((ToolbarActivity) getActivity()).nearestFacility;
			if (facility != null) {
				RoundSetupActivityNew.start(getActivity(),
						facility.getUniqueId(),
						facility.getFacilityName(),
						facility.getCity(),
						facility.getState(),
						facility.getCountry());
			} else {
				// A new single-thread executor is created for each call.
				Executor executor = Executors.newSingleThreadExecutor();
				Handler handler = new Handler(Looper.getMainLooper());

				executor.execute(() -> {
					Golfshot golfShot = Golfshot.getInstance();
					List<Facility> facilityList = new ArrayList<>();
					List<CoursesEntity> facilities = golfShot.coursesDao.getAllDistinctFacilities();
					// Only build and order the list if the last known location is known
					if (mLastKnownLocation != null) {
						for (CoursesEntity course : facilities) {
							final float[] results = new float[1];
							// Location.distanceBetween writes the distance in meters into
							// results[0].
							Location.distanceBetween(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(), course.latitude, course.longitude, results);
							float distanceToFacility = results[0];
							facilityList.add(new Facility(course.uniqueId, course.name, course.facilityName, course.holeCount, course.city, course.state, course.country, course.courseImageUrl, distanceToFacility, course.rating, course.ratingCount, course.hardestHole, course.paceOfPlay));
						}
						// Sort the facility list by distance to device location
						Collections.sort(facilityList);
					}
					handler.post(() -> startRoundWithNearestFacility(facilityList));
				});
			}
		}
	}
	/**
	 * Runs on the main thread with the sorted list; the first facility opens round setup and an
	 * empty list opens facility selection.
	 */
	private void startRoundWithNearestFacility(List<Facility> facilityList) {
		ContextWrapper contextWrapper = Golfshot.getInstance();
		if (!facilityList.isEmpty()) {
			Facility facility = facilityList.get(0);
			String id 			= facility.getUniqueId();
			String facilityName = facility.getFacilityName();
			String city 		= facility.getCity();
			String state 		= facility.getState();
			String country 		= facility.getCountry();
			if (getContext() != null) {
				// When detached, the application's base context is used, with the extra true
				// argument for round setup and a new-task flag on the facility intent, since a
				// non-activity context needs a new task to start an activity.
				RoundSetupActivityNew.start(getContext(), id, facilityName, city, state, country);
			} else {
                RoundSetupActivityNew.start(contextWrapper.getBaseContext(), id, facilityName, city, state, country, true);
			}
		} else {
			Intent intent;
			if (getContext() != null) {
				intent = new Intent(getContext(), FacilitySelectActivity.class);
			} else {
				intent = new Intent(contextWrapper.getBaseContext(), FacilitySelectActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
            	startActivity(intent);
		}
	}
	//
	@Override
	public void onSortingFacilitiesByDistanceCompleted() {
		processSortedFacilities();
	}
	private void setAccountPrivacyBrief(String accountPrivacyBrief) {
		this.accountPrivacyBrief = accountPrivacyBrief;
	}
	private void setCurrentPrivacyVersion(int currentPrivacyVersion) {
		this.currentPrivacyVersion = currentPrivacyVersion;
	}
	private void setConsentText(String consentText) {
		this.mConsentText = consentText;
	}
	//
	//////////////////////////////////////////
	// Click listeners
	//////////////////////////////////////////
	//
	private final View.OnClickListener newsClickListener = view -> {
		// News views carry their item in the view tag; views without a news item, or items with an
		// empty url, do nothing.
		Object tag = view.getTag();
		if (tag instanceof HomeNewsViewModel.HomeNewsItem) {
			HomeNewsViewModel.HomeNewsItem item = (HomeNewsViewModel.HomeNewsItem) tag;
            if (!TextUtils.isEmpty(item.url)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
				long interstitialCounting = prefs.getLong("interstitial_ad_shown_time", 0L);
				// Elapsed time since the last recorded interstitial; a missing key gives 0, which
				// makes the difference larger than any threshold.
				long mDiff = System.currentTimeMillis() - interstitialCounting;
				boolean shouldShowAds = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "shouldShowFullscreenAdsIfFreeUser"));
				// An interstitial is used only when the remote setting allows it, more than 4 × 60
				// × 60 × 1000 = 14,400,000 ms have passed, and the user is not ad-free; otherwise
				// the link opens in a custom tab.
				if (shouldShowAds && mDiff > 4 * 60 * 60 * 1000L && !Subscription.isAdFree(requireContext())) {
					FragmentActivity baseActivity = getActivity();
					// The interstitial path opens nothing when the host activity is not a
					// ToolbarActivity.
					if (baseActivity instanceof ToolbarActivity) {
						((ToolbarActivity) baseActivity).showInterstitialAd(item.url, webview);
					}
				} else {
					CustomTabsIntent.Builder builder = CustomChromeTabsHelper.getTabBaseBuilder(requireActivity());
					CustomTabsIntent tabsIntent = builder.build();
					//
					CustomChromeTabsHelper.openCustomTab(getActivity(), tabsIntent, Uri.parse(item.url), webview);
				}
			}
		}
	};
	private final View.OnClickListener roundsClickListener = view -> {
		int id = view.getId();
		// Until the rounds observer sees a non-empty success, every tap opens the journal list.
		if(roundsLoaded) {
			if(id == R.id.home_rounds_best){
				// The best round opens only when its front course id is non-empty; other missing
				// ids become empty strings, and an empty front id makes the tap do nothing.
				String frontCourseId = (roundsView.bestRoundView.item != null && roundsView.bestRoundView.item.front_course_id != null) ? roundsView.bestRoundView.item.front_course_id : "";
				if (!frontCourseId.isEmpty()) {
					String groupId = roundsView.bestRoundView.item.round_group_id != null ? roundsView.bestRoundView.item.round_group_id : "";
					String roundId = roundsView.bestRoundView.item.round_id != null ? roundsView.bestRoundView.item.round_id : "";
					String backCourseId = roundsView.bestRoundView.item.back_course_id != null ? roundsView.bestRoundView.item.back_course_id : "";
					JournalRoundActivity.start(getActivity(), groupId, roundId, frontCourseId, backCourseId, true);
				}
			} else if(id == R.id.home_rounds_last){
				String frontCourseId = (roundsView.lastRoundView.item != null &&roundsView.lastRoundView.item.front_course_id != null) ? roundsView.lastRoundView.item.front_course_id : "";
				if (!frontCourseId.isEmpty()) {
					String groupId = roundsView.lastRoundView.item.round_group_id != null ? roundsView.lastRoundView.item.round_group_id : "";
					String roundId = roundsView.lastRoundView.item.round_id != null ? roundsView.lastRoundView.item.round_id : "";
					String backCourseId = roundsView.lastRoundView.item.back_course_id != null ? roundsView.lastRoundView.item.back_course_id : "";
					JournalRoundActivity.start(getActivity(), groupId, roundId, frontCourseId, backCourseId, true);
				}
			} else {
				// Any other view using this listener opens the journal list.
				JournalActivity.start(getContext());
			}
		} else {
			JournalActivity.start(getContext());
		}
	};
	private final View.OnClickListener equipmentClickListener = view -> {
		int id = view.getId();
		// Only allow to view detail if it is an actual club entry
		if(id == R.id.home_equipment_driver) {
			if (equipmentView.favoriteDriver.item != null && !TextUtils.isEmpty(equipmentView.favoriteDriver.item.clubKey)) {
				try {
					ClubDetailActivity.start(getContext(), equipmentView.favoriteDriver.item.clubKey, false, true);
				} catch (NullPointerException ex) {
					EquipmentActivity.start(getContext());
					LogUtility.e("equipment", "Club could not be found.");
				}
			} else {
				startActivity(new Intent(getContext(), SetupClubsActivity.class));
			}
		} else if (id == R.id.home_equipment_approach) {
			if (equipmentView.favoriteApproach.item != null && !TextUtils.isEmpty(equipmentView.favoriteApproach.item.clubKey)) {
				try {
					ClubDetailActivity.start(getContext(), equipmentView.favoriteApproach.item.clubKey, false, true);
				} catch (NullPointerException ex) {
					EquipmentActivity.start(getContext());
					LogUtility.e("equipment", "Club could not be found.");
				}
			} else {
				startActivity(new Intent(getContext(), SetupClubsActivity.class));
			}
		}
	};
	private final View.OnClickListener homeHeaderViewClickListener = view -> {
		// Settings are read on every tap so changes made elsewhere apply immediately.
		boolean hasHandicapAssociation = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "useGhinHandicap"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean handicapConnected = prefs.getBoolean("handicaps_is_active", false);
		int id = view.getId();
		ActiveRound activeRound = ActiveRound.getInstance(getActivity());
		if(id == R.id.home_statistics_header){
			// Start Statistics
			StatisticsActivity.start(getContext());
		} else if (id == R.id.home_sg_header) {
			// Start SG
			StatisticsActivity.start(getContext());
		} else if(id == R.id.home_rounds_header){
			// Start Rounds
			JournalActivity.start(getContext());
		} else if(id == R.id.get_handicap_button){
			// Start handicap route
			if (handicapConnected && !hasHandicapAssociation) {
				Intent intent = new Intent(getActivity(), HandicapSettingsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				HandicapsActivity.start(getActivity(), 0);
			}
		} else if(id == R.id.home_handicap_header){
			// Start handicaps
			if (handicapConnected && !hasHandicapAssociation) {
				Intent intent = new Intent(getActivity(), HandicapSettingsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				if (!hasHandicapAssociation) {
					Intent intent = new Intent(getActivity(), HandicapSettingsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					HandicapsActivity.start(getActivity(), 0);
				}
			}
		} else if(id == R.id.home_equipment_header) {
			// Start equipment
			if (equipmentView.favoriteDriver.item == null && equipmentView.favoriteApproach.item == null) {
				startActivity(new Intent(getContext(), SetupClubsActivity.class));
			} else {
				EquipmentActivity.start(getContext());
			}
		} else if(id == R.id.home_news_header){
			// Start news fragment
			NewsActivity.start(getContext());
		} else if(id == R.id.start_round_button) {
			// Both round buttons are blocked while battery use is restricted; with an active
			// round, start resumes it and the facility button first asks to end it.
			if (!AccountUtils.batteryUsageSettingIsRestricted(requireContext())) {
				if (activeRound.exists()) {
					resumeRound();
				} else {
					checkSubscriptionAndStartActivity(true);
				}
			} else {
				showRestrictedBatteryDialog(requireContext(), TAG);
			}
		} else if(id == R.id.select_different_facility_button) {
			if (!AccountUtils.batteryUsageSettingIsRestricted(requireContext())) {
				if (activeRound.exists()) {
					showStopRoundDialog();
				} else {
					checkSubscriptionAndStartActivity(false);
				}
			} else {
				showRestrictedBatteryDialog(requireContext(), TAG);
			}
		} else if(id == R.id.pro_flag || id == R.id.plan_flag) {
			SubscriptionsActivity.start(getContext());
		} else if(id == R.id.get_pro_flag || id == R.id.plus_flag) {
			_UpgradeActivity.start(getContext());
		}
	};
	/**
	 * Free mode is updated from the pro subscription first; pro or trial users, and plus users
	 * with the product-select screen disabled, go straight to a round or facility selection, while
	 * everyone else goes to upgrade setup, with the last location when starting a round.
	 */
	private void checkSubscriptionAndStartActivity(boolean launchRoundActivity) {
		Subscription.setFreeMode(getActivity(), !Subscription.hasProSubscription(getActivity(), true));
		boolean hasProSubscription = Subscription.hasProOrTrialSubscription(getActivity());
		boolean hasPlusSubscription = Subscription.hasPlusSubscription(requireContext());
		if (hasProSubscription) {
			if (launchRoundActivity) {
				// Get Nearest Facility and Start RoundActivity
				getNearestFacilitiesAndStartRound();
			} else {
				// Start Facilities Select Activity
				FacilitySelectActivity.start(getContext(), true);
			}
		} else if (hasPlusSubscription) {
			boolean productSelectDisabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "plusDisableProductSelectScreen"));
			if (productSelectDisabled) {
				if (launchRoundActivity) {
					// Calculate nearest facility
					getNearestFacilitiesAndStartRound();
				} else {
					// Start Facilities Select Activity
					FacilitySelectActivity.start(getContext(), true);
				}
			} else {
				if (launchRoundActivity) {
					// The location passed may be null when none has been obtained.
					_UpgradeSetupActivity.start(getContext(), mLastKnownLocation);
				} else {
					_UpgradeSetupActivity.start(getContext());
				}
			}
		} else if (launchRoundActivity) {
			_UpgradeSetupActivity.start(getContext(), mLastKnownLocation);
		} else {
			_UpgradeSetupActivity.start(getContext());
		}
	}
	/**
	 * The order of these options defines the positions handled in mOnConfirmEndRound.
	 */
	private void showStopRoundDialog() {
		OptionDialog dialog = new OptionDialog.Builder(
				R.string.please_confirm,
				new String[]{
						getString(R.string.end_and_save_round),
						getString(R.string.end_and_discard_round),
						getString(R.string.cancel)
				},
				R.layout.simple_option_item_1,
				R.id.text).build();
		dialog.setOnItemClickListener(mOnConfirmEndRound);
		show(dialog, OptionDialog.TAG);
	}
	/**
	 * Runs only when the association setting is off; with it on, nothing is stored and the check
	 * repeats on each view creation.
	 */
	private void showAtpDialog(SharedPreferences prefs) {
		String handicap = prefs.getString("account_handicap", null);
		Golfshot golfShot = Golfshot.getInstance();
		// Only for non-GHIN handicaps
		boolean hasHandicapAssociation = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useGhinHandicap"));
		if (!hasHandicapAssociation) {
			// The count is read on a background thread, but the caller waits up to one second; a
			// timeout or failure leaves 0, which fails the threshold below.
			Future<Integer> future = Executors.newSingleThreadExecutor().submit(() -> golfShot.roundDao.getRoundHolesCount());
			Integer roundHoleCount = 0;
			try {
				roundHoleCount = future.get(1, TimeUnit.SECONDS);
			} catch (ExecutionException | InterruptedException | TimeoutException e) {
				e.printStackTrace();
			}
			// If the user has a refactor handicap, show the average-to-par board.
			boolean hasRefactorHandicap = StringUtils.isNotEmpty(handicap) && roundHoleCount >= 54;
			if (hasRefactorHandicap) {
				mMessageHandler.sendEmptyMessage(MESSAGE_AVERAGE_TO_PAR);
			} else {
				String provisionalDate = DateUtils.iso8601InvariantStringFromCurrentTime();
				AppSettings.setValue(getContext(), "hasShownAtpUpdateDialog", AppSettings.booleanToYesNoString(true), provisionalDate, true);
			}
		}
	}
	//
	/** Starts the HoleMenuActivity. */
	private void resumeRound() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
		String accountId 		= prefs.getString("account_id", "");
		// Get the active round
		ActiveRound activeRound = ActiveRound.getInstance(getActivity());
		if(activeRound.doesNotExist()){
			activeRound.restore(getActivity());
		}
		//
		Golfer golfer = activeRound.getGolfer(accountId);
		//
		if (golfer == null && activeRound.getGolferCount() > 0) {
			golfer = activeRound.getGolfers().get(0);
		}
		//
		String groupId			= activeRound.getUniqueId();
		String roundId 			= (golfer != null) ? golfer.getRoundId() : "";
		//
		String backCourseName 	= activeRound.getBackCourseName();
		backCourseName 			= (backCourseName != null) ? backCourseName : "";
		//
		String frontCourseId 	= activeRound.getFrontCourse().getUniqueId();
		// Tell the service to start any lookups.
		HandicapsLookupService.startLookup(getActivity(), frontCourseId, backCourseName);
		// Launch the HoleMenuActivity
		Intent intent = new Intent(getActivity(), HoleMenuActivity.class);
		// The hole menu is started with a new-task flag and hole menu arguments built from the
		// group and round ids.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(HoleMenuActivity.getArgs(groupId, roundId, false, R.menu.hole_menu, 0));
		requireActivity().startActivity(intent);
	}
	//
	/************************************************************************************************
	 *                                   Event Listeners
	 ***********************************************************************************************/
	//
	//
	public void onEventMainThread(WearableConnectionStatusEvent event) {
		if (event.isConnected) {
			Executor executor = Executors.newSingleThreadExecutor();
			executor.execute(() -> {
				LogUtility.d(TAG, "onEventMainThread(WearableConnectionStatusEvent event): Calling checkIfModelPresentOnWatch");
				WearableDataService.checkIfModelPresentOnWatch(getActivity(), true);
			});
		}
	}
	/**
	 * Only a foreground screen resorts on a location update, after which the location service is
	 * stopped so one update is used.
	 */
	public void onEventMainThread(LocationUpdatedEvent event) {
		if (fragmentInForeground) {
			headerViewModel.getSortedByDistanceCourses(event.location);
			//
			if (LocationService.IS_RUNNING) {
				LocationService.stop(getContext());
			}
			LogUtility.d(TAG, "Received Location update and STOP service");
		}
	}
	/**
	 * Only fine-location events matter; the sort runs with any known location, including one kept
	 * from before if no new one is returned.
	 */
	public void onEventMainThread(PermissionEvent event) {
		if (event.getPermission().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
			if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				mLastKnownLocation 				= LocationService.getCurrentLocation(getActivity());
			}
			if (mLastKnownLocation != null) {
				headerViewModel.getSortedByDistanceCourses(mLastKnownLocation);
			}
		}
	}
	/**
	 * A finished course download adds another sorted-facility observer so the header can be picked
	 * from the current list.
	 */
	public void onEventMainThread(CourseDownloadCompletedEvent event) {
		processSortedFacilities();
	}
	/**
	 * All observers use the view lifecycle owner and are removed when the view is destroyed.
	 */
	private void observeViewModels() {
		forceObserveEquipmentViewModel();
		// News
		newsViewModel.getFeaturesNewsObservable().observe(getViewLifecycleOwner(), resource -> {
			newsView.updateFeaturedNewsResource(resource);
		});
		newsViewModel.getNewsObservable().observe(getViewLifecycleOwner(), resource -> {
			newsView.updateNewsResource(resource);
		});
		// Rounds
		roundsViewModel.getAllRoundInfoObservable().observe(getViewLifecycleOwner(), resource -> {
			if (resource != null) {
				switch (resource.status) {
					case SUCCESS:
						List<GeneralQueryResult> queryResultList = resource.data;
						// An empty success changes nothing, keeping roundsLoaded at its earlier
						// value; a non-empty one starts the best-round search and sets
						// roundsLoaded before it finishes, so an early tap may find no item and do
						// nothing.
						if (queryResultList.size() > 0) {
							// AsyncTask to find the best round to display
							new FindBestRoundTask(queryResultList).execute();
							roundsLoaded = true;
						}
						break;
					case LOADING:
					case ERROR:
						// Loading and error both clear the best round and make round taps open the
						// journal list.
						roundsView.bestRoundView.setItem(null, true);
						roundsLoaded = false;
						break;
				}
			}
		});
		roundsViewModel.getLastRoundInfoObservable().observe(getViewLifecycleOwner(), resource -> {
			if (resource != null) {
				switch (resource.status) {
					case SUCCESS:
						GeneralQueryResult queryResult = resource.data;
						// A result without an _id is treated as no last round.
						if(queryResult._id != null){
							roundsView.lastRoundView.setItem(queryResult, null);
						} else {
							roundsView.lastRoundView.setItem(null, false);
						}
						break;
					case LOADING:
					case ERROR:
						roundsView.lastRoundView.setItem(null, false);
						break;
				}
			}
		});
		// Statistics
		statisticsViewModel.getRoundDataStatisticsObservable().observe(getViewLifecycleOwner(), resource -> {
			if (resource != null) {
				switch (resource.status) {
					case SUCCESS:
						// Raw lists are passed on; the statistics view does its own GIR and
						// fairway calculations, and loading or error leave the previous display.
						List roundHolesData = resource.data;
						statisticView.calculateGirStatisticsData(roundHolesData);
						break;
					case LOADING:
					case ERROR:
						break;
				}
			}
		});
		statisticsViewModel.getFairwayStatisticsObservable().observe(getViewLifecycleOwner(), resource -> {
			if (resource != null) {
				switch (resource.status) {
					case SUCCESS:
						List fairwaysData = resource.data;
						statisticView.calculateFairwayStatisticsData(fairwaysData);
						break;
					case LOADING:
					case ERROR:
						break;
				}
			}
		});
		// Strokes Gained
		sgViewModel.getStrokeGainedStatisticsObservable().observe(getViewLifecycleOwner(), new Observer<Resource<List<StrokesGainedCalculationsEntity>>>() {
			@Override
			public void onChanged(Resource<List<StrokesGainedCalculationsEntity>> calculationsEntities) {
				if (calculationsEntities != null) {
					switch (calculationsEntities.status) {
						case SUCCESS:
							List<StrokesGainedCalculationsEntity> strokeGainedStatisticsList = calculationsEntities.data;
							// Strokes gained entities are passed on unchanged; loading or error
							// leave the previous display.
							sgView.calculateStrokesGainedStatisticsData(strokeGainedStatisticsList);
							break;
						case LOADING:
						case ERROR:
							break;
					}
				}
			}
		});
	}
	/**
	 * Fills the two favorite slots from the equipment list: deleted or retired clubs (non-zero
	 * times) and non-favorites are skipped, drivers, woods and hybrids go to the driver slot,
	 * irons and wedges to the approach slot, and other categories are ignored.
	 */
	private void forceObserveEquipmentViewModel() {
		// Equipment
		equipmentViewModel.getEquipmentObservable().observe(getViewLifecycleOwner(), resource -> {
			if (resource != null) {
				switch (resource.status) {
					case SUCCESS:
						List<FullEquipment> clubList = resource.data;
						//
						if(clubList.size() > 0) {
							for(FullEquipment club : clubList){
								if (club.deletedTime != 0 || club.retiredTime != 0) {
									// Skip deleted and retired clubs
								} else {
									if (club.favorite) {
										if (StringUtils.equalsIgnoreCase(club.category, "Drivers") ||
												StringUtils.equalsIgnoreCase(club.category, "Woods") ||
												StringUtils.equalsIgnoreCase(club.category, "Hybrids")) {

											// A later favorite in the same group replaces an
											// earlier one, because each match calls setItem again.
											equipmentView.favoriteDriver.setItem(club, DRIVER_TYPE, mActiveClubs);
											if (!club.ismanual) {
												// Only non-manual clubs with empty distances restart
												// the club loader; its result arrives in
												// onLoadFinished and is also passed to later setItem
												// calls.
												if (club.distance.isEmpty()) {
													restartLoader(LOADER_ACTIVE_DRIVER_CLUBS, null, this);
												}
											}
										} else if (StringUtils.equalsIgnoreCase(club.category, "Irons") ||
												StringUtils.equalsIgnoreCase(club.category, "Wedges")) {

											equipmentView.favoriteApproach.setItem(club, APPROACH_TYPE, mActiveClubs);
											if (!club.ismanual) {
												if (club.distance.isEmpty()) {
													restartLoader(LOADER_ACTIVE_DRIVER_CLUBS, null, this);
												}
											}
										}
									}
								}
							}
						} else {
							// An empty list clears both slots, which are then refilled with
							// unbranded placeholders below.
							equipmentView.favoriteDriver.setItem(null, -1, null);
							equipmentView.favoriteApproach.setItem(null, -1, null);
						}
						// A slot still empty after the scan gets an unbranded placeholder instead.
						if (equipmentView.favoriteDriver.item == null) {
							equipmentView.setFavoriteUnbrandedDriver();
						}
						if (equipmentView.favoriteApproach.item == null) {
							equipmentView.setFavoriteUnbrandedApproach();
						}
						break;
					case LOADING:
					case ERROR:
						equipmentView.favoriteDriver.setItem(null, -1, null);
						equipmentView.favoriteApproach.setItem(null, -1, null);
						break;
				}
			}
		});
	}
	//
	@NonNull
	@Override
	public Loader<List<? extends Club>> onCreateLoader(int id, @Nullable Bundle args) {
		// Both ids build the same active-clubs loader including the putter; any other id returns
		// null.
		switch (id) {
			case LOADER_ACTIVE_DRIVER_CLUBS:
			case LOADER_ACTIVE_APPROACH_CLUBS:
				return new StatisticsClubsLoader<>(getContext(), StatisticsClub.class, ClubsLoader.TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER);
			default:
				return null;
		}
	}
	@Override
	public void onLoadFinished(Loader<List<? extends Club>> loader, List<? extends Club> data) {
		// The list is kept for later setItem calls and its distances are pushed into the favorite
		// view, tagged with the loader's distance type.
		switch (loader.getId()) {
			case LOADER_ACTIVE_DRIVER_CLUBS:
				mActiveClubs = data;
				equipmentView.favoriteDriver.setDistances(DRIVER_TYPE, (List) data);
				break;
			case LOADER_ACTIVE_APPROACH_CLUBS:
				mActiveClubs = data;
				equipmentView.favoriteDriver.setDistances(APPROACH_TYPE, (List) data);
				break;
		}
	}
	@Override
	public void onLoaderReset(Loader<List<? extends Club>> loader) {
	}
	//
	public class FindBestRoundTask extends AsyncTask<List<GeneralQueryResult>, Void, GeneralQueryResult> {
		List<GeneralQueryResult> rounds;
		//
		private FindBestRoundTask(List<GeneralQueryResult> rounds) {
			this.rounds = rounds;
		}
		//
		@Override
		protected GeneralQueryResult doInBackground(List<GeneralQueryResult> ... lists) {
			// Prefers rounds with 9 or 18 holes where every hole was scored, e.g. an 18/18 round
			// qualifies, while a 9-hole round with 7 scored or a 27-hole round does not.
			List<GeneralQueryResult> standardRounds = new ArrayList<>();
			//
			for (GeneralQueryResult round : rounds) {
				// Add only rounds that have standard hole counts
				if (roundHasStandardHoleCount(round)) {
                    Boolean scoredAllHoles = userScoredAllHoles(round);
					//
					if (scoredAllHoles) {
						standardRounds.add(round);
					}
				}
			}
			//
			if (standardRounds.size() > 0) {
				// The first round after sorting with STROKE_COMPARATOR is returned.
				Collections.sort(standardRounds, GeneralQueryResult.STROKE_COMPARATOR);
			} else {
				// With no complete standard round, the caller's own list is sorted in place and
				// used instead; it is non-empty because the observer only starts this task for a
				// non-empty list.
				standardRounds = rounds;
				Collections.sort(standardRounds, GeneralQueryResult.STROKE_COMPARATOR);
			}
			//
			return standardRounds.get(0);
		}
		//
		private boolean roundHasStandardHoleCount(GeneralQueryResult currentRound) {
			// Null or any count other than 9 or 18 is non-standard.
			return !(currentRound.hole_count == null ||
					(currentRound.hole_count != 9 && currentRound.hole_count != 18));
		}
		//
		private boolean userScoredAllHoles(GeneralQueryResult currentRound) {
			//
			int courseHoleCount = (currentRound.hole_count != null) ? currentRound.hole_count : 0;
			int holesScored = (currentRound.holes_scored != null) ? currentRound.holes_scored : 0;
			//
			return courseHoleCount == holesScored;
		}
		//
		@Override
		protected void onPostExecute(GeneralQueryResult result) {
			// Runs on the main thread, so the rounds view can be updated directly.
			super.onPostExecute(result);
			if(result != null) {
				roundsView.bestRoundView.setItem(result, null);
			} else {
				roundsView.bestRoundView.setItem(null, true);
			}
		}
	};
	//
	/************************************************************************************************
	 *                                    Web Request Loaders
	 ***********************************************************************************************/
	//
    private final LoaderManager.LoaderCallbacks<WebResponse> 	mPrivacyLoader					= new LoaderManager.LoaderCallbacks<WebResponse>() {
        //
        @Override
        public Loader<WebResponse> onCreateLoader(int id, Bundle data) {
            // The request is built with the stored auth token and user agent when the loader is
            // created.
            AccountsPrivacyRequest accountsPrivacyRequest = new AccountsPrivacyRequest(1, AuthToken.get(getContext()), UserAgent.get(getContext()));
            return new AccountsPrivacyWebRequestLoader(getContext(), accountsPrivacyRequest);
        }
        //
        @Override
        public void onLoadFinished(Loader<WebResponse> loader, WebResponse response) {
            //
            if (response != null) {
                int responseCode = response.getResponseCode();
                // Only 2xx responses are read; the cast expects the privacy loader to return its
                // privacy response type.
                if (responseCode >= 200 && responseCode <= 299) {
                    AccountsPrivacyResponse privacyResponse = (AccountsPrivacyResponse) response;
                    // A difference between current and accepted versions triggers the consent
                    // dialog; brief and version are kept so accepting can save them.
                    if (privacyResponse.getCurrentVersion() != privacyResponse.getLastAcceptedVersion()) {
                        // Check if the accepted version is the not the current version
                        // and send the user a message to try and inform them.
                        setAccountPrivacyBrief(privacyResponse.getBrief());
                        setCurrentPrivacyVersion(privacyResponse.getCurrentVersion());
                        // Create terms message
                        String privacyStartTag 		= "<a href=\"https://vendor.example/privacy-policy/\">";
                        String privacyEndTag 		= "</a>";
                        String termsStartTag 		= "<a href=\"https://vendor.example/terms-of-service/\">";
                        String termsOfServiceText 	= privacyStartTag
                                + getString(R.string.privacy_policy)
                                + privacyEndTag;
                        String privacyPolicyText 	= termsStartTag
                                + getString(R.string.terms_of_service)
                                + privacyEndTag;
                        String consentMessage 		= getString(R.string.consent_updated_pre, termsOfServiceText, privacyPolicyText);
                        String terms 				= privacyResponse.getBrief();
                        String post 				= getString(R.string.consent_updated_post);
                        // The consent text must be stored before the message is sent, because
                        // handleMessage reads it when building the dialog.
                        setConsentText(consentMessage + "<br><br>" + terms + "<br><br>" + post);
                        // Send the message if Terms & Conditions are not being accepted.
                        getMessageHandler().sendEmptyMessage(MESSAGE_TERMS);
                    }
                } else {
                    LogUtility.e(TAG, "Did not receive success response from privacy request.");
                }
            } else {
                LogUtility.e(TAG, "Response from account privacy request was null.");
            }
        }
        //
        @Override
        public void onLoaderReset(@NonNull Loader<WebResponse> loader) {
        }
    };
	//
	// Helpers
	//
	private Handler getMessageHandler() {
		// Same handler that routes messages back into handleMessage.
		return mMessageHandler;
	}
}
