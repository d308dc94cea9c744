/*
 * Shows the end-of-round screen for one round. Round details come in through the argument bundle
 * built by newInstance. Handicap account and course data come from a RoundEndHandicapLoader, which
 * is restarted on every onStart and after account or posting results, and its result decides
 * whether the post-to-handicap row shows and what handicap text appears. Clicks lead to posting a
 * score, sharing, booking tee times, upgrading or ending the round. On tablets the follow-up
 * screens go into the hosting RoundFinishActivity's child pane, while on phones they replace the
 * container or start activities, with results returning through onActivityResult or as a
 * PermissionEvent on the EventBus.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.handicaps.HandicapsInactiveFragment;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.handicaps.account.HandicapsUnlinkedFragment;
import com.dalnotia.golfshot2.handicaps.post.HandicapsPostNewScoreFragment;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacility;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchActivity;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchFragment;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.text.DecimalFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles clicks for its own rows and acts as loader callbacks typed Object; the loader's data
 * argument goes unused and the results are read from the loader object itself.
 */
public class RoundFinishFragment extends GolfshotFragment implements View.OnClickListener, 
	LoaderManager.LoaderCallbacks<Object> {

	public static final String TAG = "RoundFinishFragment";
	/**
	 * Argument keys written by newInstance and read back in onCreate; both sides must use the same
	 * constant or the value comes back as null or zero.
	 */
	public static final String EXTRA_ROUND_GROUP_UID = "round_group_uid";
	public static final String EXTRA_ROUND_ID = "round_id";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_ROUND_SCORE = "score";
	public static final String EXTRA_FRONT_COURSE_NAME = "front_course_name";
	public static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
	public static final String EXTRA_BACK_COURSE_NAME = "back_course_name";
	public static final String EXTRA_BACK_COURSE_ID = "back_course_id";
	public static final String EXTRA_FACILITY_NAME = "facility_name";
	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_HOLE_COUNT = "hole_count";

	/**
	 * Request codes handed to the screens this fragment opens and matched in onActivityResult;
	 * they must stay distinct so each result reaches its own case.
	 */
	private static final int CREATE_ACCOUNT_REQUEST = 100;
	private static final int POST_HANDICAP_REQUEST = 101;
	private static final int BOOK_TEE_TIME_REQUEST = 102;
	private static final int UPGRADE_REQUEST = 103;
	private static final int APP_INVITE_REQUEST = 104;

	/**
	 * Prints at most one decimal and drops a trailing zero, so 12.0 prints as "12" and 12.36 as
	 * "12.4".
	 */
	protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");

	private String mRoundGroup;
	private String mRoundId;
	/**
	 * These handicap, facility, course and tee-box fields, and the adjusted and gross scores
	 * below, are filled only in onLoadFinished; until the first load finishes they hold null or
	 * zero, and postToHandicap passes them on as they stand.
	 */
	private String mHandicapsFacilityName;
	private String mHandicapsFacilityCity;
	private String mHandicapsFacilityState;
	private String mCourseNameFront;
	private String mCourseNameBack;
	private String mCourseIdFront;
	private String mCourseIdBack;
	private String mTeeBoxIdFront;
	private String mTeeBoxIdBack;
	private String mTeeBoxColorFront;
	private String mTeeBoxColorBack;
	private String mTeeBoxNameFront;
	private String mTeeBoxNameBack;
	private String mFacilityId;

	/**
	 * Filled from the argument bundle in onCreate and used for sharing, tee-time booking and the
	 * post-to-handicap decision.
	 */
	private String mName;
	private String mFrontCourseName;
	private String mFrontCourseId;
	private String mBackCourseName;
	private String mBackCourseId;
	private String mFacilityName;
	private long mDate;
	private int mRoundScore;
	private int mHoleCount;
	private int mAdjustedScore;
	private int mGrossScore;
	private double mTeeBoxRatingFront;
	private double mTeeBoxRatingBack;
	private int mTeeBoxSlopeFront;
	private int mTeeBoxSlopeBack;
	
	/**
	 * The two account flags choose which of three screens postToHandicap opens; mIsTablet chooses
	 * between the child pane and full-screen navigation.
	 */
	private boolean mAccountExists;
	private boolean mAccountActive;
	private boolean mHasPlus;
	private boolean mIsTablet;

	/**
	 * Views bound in onCreateView; they are touched again in onStart, onLoadFinished and
	 * onActivityResult, so those must run only while the view exists.
	 */
	private View mPostHandicapSeparator;
	private LinearLayout mPostHandicapButton;
	private TextView mHandicapTextView;
	private TextView mHandicapHeaderTextView;
	private LinearLayout mUpgradeButton;
	private View mUpgradeSeparator;
	private View mContentView;
	private View mLoadingView;

	public static RoundFinishFragment newInstance(
			String roundGroup,
			String roundId,
			String name,
			int score,
			String facilityName,
			String frontCourseName,
			String frontCourseId,
			String backCourseName,
			String backCourseId,
			long date,
			int holeCount) {
		// Packs the round details into arguments rather than fields so they survive the fragment
		// being recreated; onCreate reads them back.
		RoundFinishFragment roundFinishFragment = new RoundFinishFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_ROUND_GROUP_UID, roundGroup);
		args.putString(EXTRA_ROUND_ID, roundId);
		args.putString(EXTRA_NAME, name);
		args.putInt(EXTRA_ROUND_SCORE, score);
		args.putString(EXTRA_FACILITY_NAME, facilityName);
		args.putString(EXTRA_FRONT_COURSE_NAME, frontCourseName);
		args.putString(EXTRA_FRONT_COURSE_ID, frontCourseId);
		args.putString(EXTRA_BACK_COURSE_NAME, backCourseName);
		args.putString(EXTRA_BACK_COURSE_ID, backCourseId);
		args.putLong(EXTRA_DATE, date);
		args.putInt(EXTRA_HOLE_COUNT, holeCount);
		roundFinishFragment.setArguments(args);
		return roundFinishFragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes without a case here are ignored, as are results other than the ones each case
		// checks for.
		switch (requestCode) {
			case CREATE_ACCOUNT_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					// We've either linked or created our account, so let's recreate this loader so everything can setup properly
					mLoadingView.setVisibility(View.VISIBLE);
					mContentView.setVisibility(View.GONE);
					restartLoader(0, null, this);
				}
				break;
			case POST_HANDICAP_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					// We've posted a score, so we can't post another
					mLoadingView.setVisibility(View.VISIBLE);
					mContentView.setVisibility(View.GONE);
					// Nothing in onLoadFinished enables the button again, so after a successful
					// post it stays disabled and keeps the posted header for as long as this view
					// lives.
					mPostHandicapButton.setEnabled(false);
					mHandicapHeaderTextView.setText(R.string.round_posted);
					restartLoader(0, null, this);
				}
				break;
			case BOOK_TEE_TIME_REQUEST:
				// On phones a booking result needs no action; on tablets the child pane is reset
				// to the placeholder so the finished search no longer shows.
				if (resultCode == Activity.RESULT_OK && mIsTablet) {
					RoundFinishActivity activity = (RoundFinishActivity) getActivity();
					activity.setChildFragment(new RoundEndPlaceholderFragment(), RoundEndPlaceholderFragment.TAG);
				}
				break;
			case UPGRADE_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					if (mIsTablet) {
						RoundFinishActivity activity = (RoundFinishActivity) getActivity();
						activity.setChildFragment(new RoundEndPlaceholderFragment(), RoundEndPlaceholderFragment.TAG);
					}
					// Hides the upgrade row right away, because otherwise only onCreateView sets
					// its visibility from the subscription.
					mUpgradeButton.setVisibility(View.GONE);
					mUpgradeSeparator.setVisibility(View.GONE);
					MessageDialog dialog = new MessageDialog.Builder(R.string.welcome_to_golfshot, R.string.thank_you_round_end_purchase).build();
					show(dialog, MessageDialog.TAG);
				} else if (resultCode == Activity.RESULT_CANCELED && mIsTablet) {
					// A cancelled upgrade on a tablet leaves the pane as it is and only hides the
					// activity's separator.
					RoundFinishActivity activity = (RoundFinishActivity) getActivity();
					activity.hideSeparator();
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// Routes by view id; each id checked here must be one that onCreateView registered this
		// fragment on, or its click never arrives.
		int id = view.getId();
		if (id == R.id.postToHandicapButton) {
			postToHandicap();
		} else if (id == R.id.shareRoundButton) {
			shareRound();
		} else if (id == R.id.shareGolfshotButton) {
			shareGolfshot();
		} else if (id == R.id.bookTeeTimesButton) {
			bookTeeTime();
		} else if (id == R.id.upgrade_button) {
			_UpgradeActivity.start(getContext());
		} else if (id == R.id.end_round) {
			endRound();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration happens here and unregistration in onDestroy, so events are delivered for
		// the whole fragment lifetime and not only while the view exists. getArguments is read
		// without a null check, so the fragment must be created through newInstance.
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
		mIsTablet = Golfshot.getInstance().isTablet();
		Bundle arguments = getArguments();
		mRoundGroup = arguments.getString(EXTRA_ROUND_GROUP_UID);
		mRoundId = arguments.getString(EXTRA_ROUND_ID);
		mName = arguments.getString(EXTRA_NAME);
		mRoundScore = arguments.getInt(EXTRA_ROUND_SCORE);
		mFrontCourseName = arguments.getString(EXTRA_FRONT_COURSE_NAME);
		mFrontCourseId = arguments.getString(EXTRA_FRONT_COURSE_ID);
		mBackCourseName = arguments.getString(EXTRA_BACK_COURSE_NAME);
		mBackCourseId = arguments.getString(EXTRA_BACK_COURSE_ID);
		mFacilityName = arguments.getString(EXTRA_FACILITY_NAME);
		mDate = arguments.getLong(EXTRA_DATE);
		mHoleCount = arguments.getInt(EXTRA_HOLE_COUNT);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle bundle) {
		// The id and bundle are ignored; every load is keyed only on the round group.
		return new RoundEndHandicapLoader(getActivity(), mRoundGroup);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Starts with content hidden and the loading view shown; onLoadFinished swaps them once
		// data is in.
		View view = inflater.inflate(R.layout.fragment_round_end, container, false);
		mContentView = view.findViewById(R.id.contentContainer);
		mContentView.setVisibility(View.GONE);
		mLoadingView = view.findViewById(R.id.loading);
		mLoadingView.setVisibility(View.VISIBLE);
		mPostHandicapButton = (LinearLayout)view.findViewById(R.id.postToHandicapButton);
		mPostHandicapButton.setOnClickListener(this);
		mPostHandicapSeparator = view.findViewById(R.id.handicap_separator);

		TeeTimesProfileSetting teeTimesServiceSetting = TeeTimesProfileSettings.getValue(getActivity(), "serviceIsAvailable");
		// The tee-time row shows only when the setting exists and its value parses as true, which
		// Boolean.valueOf does case-insensitively; a missing value or any other text hides it.
		boolean shouldDisplayTeeTimeButton = (teeTimesServiceSetting != null && Boolean.valueOf(teeTimesServiceSetting.getValue()));

		LinearLayout bookTeeTimesButton = (LinearLayout)view.findViewById(R.id.bookTeeTimesButton);
		View teeTimesSeparator = view.findViewById(R.id.tee_times_separator);
		bookTeeTimesButton.setOnClickListener(this);
		bookTeeTimesButton.setVisibility(shouldDisplayTeeTimeButton ? View.VISIBLE : View.GONE);
		teeTimesSeparator.setVisibility(shouldDisplayTeeTimeButton ? View.VISIBLE : View.GONE);

		((LinearLayout)view.findViewById(R.id.shareRoundButton)).setOnClickListener(this);
		((LinearLayout)view.findViewById(R.id.shareGolfshotButton)).setOnClickListener(this);
		((Button)view.findViewById(R.id.end_round)).setOnClickListener(this);

		// Only a Pro subscription hides the upgrade row and its separator; the Plus flag is stored
		// separately.
		boolean hasPro = Subscription.hasProSubscription(getActivity());
		mHasPlus = Subscription.hasPlusSubscription(getActivity());
		mUpgradeButton = (LinearLayout) view.findViewById(R.id.upgrade_button);
		mUpgradeButton.setOnClickListener(this);
		mUpgradeButton.setVisibility(hasPro ? View.GONE : View.VISIBLE);
		mUpgradeSeparator = view.findViewById(R.id.upgrade_separator);
		mUpgradeSeparator.setVisibility(hasPro ? View.GONE : View.VISIBLE);

		mHandicapHeaderTextView = (TextView)mPostHandicapButton.findViewById(R.id.handicapHeaderText);
		mHandicapTextView = (TextView)mPostHandicapButton.findViewById(R.id.handicapSubHeaderText);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * There is no direct caller in this class. It is reached through the registration with
	 * EventBus in onCreate.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(PermissionEvent event) {
		if (StringUtils.equals(event.getPermission(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if (event.isGranted()) {
				shareRound();
			} else {
				Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// The cast holds because onCreateLoader always builds a RoundEndHandicapLoader; the data
		// argument itself is not read.
		RoundEndHandicapLoader loaderData = (RoundEndHandicapLoader)loader;
		mAccountExists = loaderData.doesAccountExist();
		mAccountActive = loaderData.isAccountActive();
		mHandicapsFacilityName = loaderData.getFacilityName();
		mHandicapsFacilityCity = loaderData.getFacilityCity();
		mHandicapsFacilityState = loaderData.getFacilityState();
		mFacilityId = loaderData.getFacilityId();
		mCourseNameFront = loaderData.getCourseNameFront();
		mCourseNameBack = loaderData.getCourseNameBack();
		mCourseIdFront = loaderData.getCourseIdFront();
		mCourseIdBack = loaderData.getCourseIdBack();
		mTeeBoxIdFront = loaderData.getTeeBoxIdFront();
		mTeeBoxIdBack = loaderData.getTeeBoxIdBack();
		mTeeBoxColorFront = loaderData.getTeeBoxColorFront();
		mTeeBoxColorBack = loaderData.getTeeBoxColorBack();
		mTeeBoxNameFront = loaderData.getTeeBoxNameFront();
		mTeeBoxNameBack = loaderData.getTeeBoxNameBack();
		mTeeBoxRatingFront = loaderData.getTeeBoxRatingFront();
		mTeeBoxRatingBack = loaderData.getTeeBoxRatingBack();
		mTeeBoxSlopeFront = loaderData.getTeeBoxSlopeFront();
		mTeeBoxSlopeBack = loaderData.getTeeBoxSlopeBack();
		mAdjustedScore = loaderData.getAdjustedScore();
		mGrossScore = loaderData.getGrossScore();

		// Decide if we should show the "Post to Handicaps" button
		if (mHoleCount >= 18 && loaderData.doesMatchExists() && StringUtils.isEmpty(mBackCourseName)) {
			mPostHandicapButton.setVisibility(View.VISIBLE);
			mPostHandicapSeparator.setVisibility(View.VISIBLE);
		} else {
			mPostHandicapButton.setVisibility(View.GONE);
			mPostHandicapSeparator.setVisibility(View.GONE);
		}
		// Handicap text is set only for an existing, active account; otherwise the sub-header
		// keeps whatever the layout gives it.
		if (mAccountExists && mAccountActive) {
			mHandicapTextView.setVisibility(View.VISIBLE);
			double handicap = loaderData.getHandicap();
			// A positive handicap gets a leading plus, so 2.5 shows as "+2.5" followed by the
			// handicap string; -3.2 shows as "3.2" and zero as "0".
			if (handicap > 0) {
				mHandicapTextView.setText("+" + DECIMAL_FORMAT.format(handicap) + " " + getString(R.string.handicap));
			} else
				mHandicapTextView.setText(DECIMAL_FORMAT.format(Math.abs(handicap)) + " " + getString(R.string.handicap));
		}
		mLoadingView.setVisibility(View.GONE);
		mContentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
		
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reloads every time the fragment starts, so coming back from another screen refreshes
		// account state; the cast requires the host to be an AppCompatActivity.
		mLoadingView.setVisibility(View.VISIBLE);
		mContentView.setVisibility(View.GONE);
		FragmentActivity activity = getActivity();
		if (activity != null) {
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setTitle(R.string.round_end);
			}
		}
		restartLoader(0, null, this);
	}
	
	/**
	 * Prefers the front course; only when its name is empty are the back course id and name used.
	 * The remaining constructor values are filled with empty strings and zero.
	 */
	private void bookTeeTime() {
		// Create a little facility object, used to look up the local facility
		boolean isTablet = Golfshot.getInstance().isTablet();
		TeeTimesFacility facility;
		if (StringUtils.isNotEmpty(mFrontCourseName)) {
			facility = new TeeTimesFacility(mFrontCourseId, mFrontCourseName, "", "", 0.0f, "");
		} else {
			facility = new TeeTimesFacility(mBackCourseId, mBackCourseName, "", "", 0.0f, "");
		}
		if (isTablet) {
			// Tablets show the search as a fragment targeting this one, phones start an activity;
			// both pass BOOK_TEE_TIME_REQUEST so the result reaches onActivityResult.
			TeeTimesSearchFragment.show(getFragmentManager(), this, BOOK_TEE_TIME_REQUEST, facility, true);
		} else {
			TeeTimesSearchActivity.start(this, facility, BOOK_TEE_TIME_REQUEST, true);
		}
	}

	private void endRound() {
		// Both tasks go to one single-thread executor, so the rounds query runs only after the
		// pin-location deletion has finished; the wait below covers both of them.
		HandicapsLookupService.cancelLookup(getActivity());
		Golfshot golfshot = Golfshot.getInstance();
		Intent intent = new Intent(getActivity(), ToolbarActivity.class);
		// Clearing the task makes the started ToolbarActivity the only activity left once the
		// round ends.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		Runnable runnable = () -> golfshot.coursesDao.deletePinLocationsSyncWithServer();
		executorService.execute(runnable);
		Callable<Cursor> cursorCallable = () -> golfshot.roundDao.getAllRoundsCursor();
		Future<Cursor> future = executorService.submit(cursorCallable);
		Cursor data = null;
		try {
			// Waits at most one second on the calling thread; on a timeout, failure or
			// interruption the stack trace is printed and data stays null.
			data = future.get(1, TimeUnit.SECONDS);
		} catch (ExecutionException | InterruptedException | TimeoutException e) {
			e.printStackTrace();
		}
		if (data == null) {
			// When the wait gave up, a follow-up task on the same executor takes the future and
			// closes the cursor once it arrives, so a late cursor is not left open.
			executorService.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
		}
		// shutdown still runs the tasks already queued, including the close task, but accepts no
		// new ones.
		executorService.shutdown();

		if (data != null) {
		 	if (data.moveToFirst() && data.getCount() > 0) {
				// The review prompt and the ad setting are only considered once there are at least
				// three rounds; with two rounds the intent is started unchanged.
				if (data.getCount() >= 3) {
					String lastRecordedHasShownGoogleReviewPrompt = AppSettings.getValue(getContext(), "hasShownGoogleReviewPrompt");
					// The review extra is added whenever the stored flag does not read as true,
					// including when it has never been stored.
					if (!AppSettings.yesNoStringToBoolean(lastRecordedHasShownGoogleReviewPrompt)) {
						intent.putExtra("show_review_prompt", true);
					}
					String lastRecordedShouldShowFullscreenAdsIfFreeUser = AppSettings.getValue(getContext(), "shouldShowFullscreenAdsIfFreeUser");
					if (!AppSettings.yesNoStringToBoolean(lastRecordedShouldShowFullscreenAdsIfFreeUser)) {
						String currentDate = DateUtils.iso8601InvariantStringFromCurrentTime();
						// Stores the ad flag as true along with the current time, so on later
						// calls this branch is skipped.
						AppSettings.setValue(getContext(), "shouldShowFullscreenAdsIfFreeUser", AppSettings.booleanToYesNoString(true), currentDate, true);
					}
				}
			}
			data.close();
		}
		// The home screen opens even when the cursor could not be read in time, so ending a round
		// never waits longer than the timeout.
		startActivity(intent);
	}

	private void postToHandicap() {
		// An active account leads to the post-score form, an existing but inactive one to the
		// inactive screen, and no account to the unlinked screen. The latter two use
		// CREATE_ACCOUNT_REQUEST, so a successful result reloads the account state.
		if (mAccountExists) {
			if (mAccountActive) {
				if (getActivity() != null) {
					if (mIsTablet) {
						// On tablets nothing happens unless the host is a RoundFinishActivity,
						// since only it offers the child pane.
						if (getActivity() instanceof RoundFinishActivity) {
							Fragment postNewScoreFragment = HandicapsPostNewScoreFragment.newInstance(
									HandicapsPostNewScoreFragment.getArgs(
											mRoundGroup,
											mHandicapsFacilityName,
											mHandicapsFacilityCity,
											mHandicapsFacilityState,
											mFacilityId,
											mCourseIdFront,
											mCourseNameFront,
											mCourseIdBack,
											mCourseNameBack,
											mTeeBoxNameFront,
											mTeeBoxIdFront,
											mTeeBoxColorFront,
											mTeeBoxRatingFront,
											mTeeBoxSlopeFront,
											mTeeBoxNameBack,
											mTeeBoxIdBack,
											mTeeBoxColorBack,
											mTeeBoxRatingBack,
											mTeeBoxSlopeBack,
											mDate,
											mHoleCount,
											mAdjustedScore,
											mGrossScore
									),
									this,
									POST_HANDICAP_REQUEST);
							RoundFinishActivity activity = (RoundFinishActivity) getActivity();
							activity.setChildFragment(postNewScoreFragment, HandicapsPostNewScoreFragment.TAG);
						}
					} else {
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						// The argument list matches the tablet branch above; a change to one must
						// be made to both.
						Fragment postNewScoreFragment = HandicapsPostNewScoreFragment.newInstance(
								HandicapsPostNewScoreFragment.getArgs(
										mRoundGroup,
										mHandicapsFacilityName,
										mHandicapsFacilityCity,
										mHandicapsFacilityState,
										mFacilityId,
										mCourseIdFront,
										mCourseNameFront,
										mCourseIdBack,
										mCourseNameBack,
										mTeeBoxNameFront,
										mTeeBoxIdFront,
										mTeeBoxColorFront,
										mTeeBoxRatingFront,
										mTeeBoxSlopeFront,
										mTeeBoxNameBack,
										mTeeBoxIdBack,
										mTeeBoxColorBack,
										mTeeBoxRatingBack,
										mTeeBoxSlopeBack,
										mDate,
										mHoleCount,
										mAdjustedScore,
										mGrossScore
								),
								this,
								POST_HANDICAP_REQUEST
						);
						transaction.replace(R.id.container, postNewScoreFragment, HandicapsPostNewScoreFragment.TAG);
						// Adding to the back stack lets Back return to this screen on phones; the
						// inactive and unlinked branches below do the same.
						transaction.addToBackStack(HandicapsPostNewScoreFragment.TAG);
						transaction.commit();
					}
				}
			} else {
				if (mIsTablet) {
					if (getActivity() instanceof RoundFinishActivity) {
						Fragment inactiveFragment = HandicapsInactiveFragment.newInstance(this, CREATE_ACCOUNT_REQUEST);
						RoundFinishActivity activity = (RoundFinishActivity) getActivity();
						activity.setChildFragment(inactiveFragment, HandicapsInactiveFragment.TAG);
					}
				} else {
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					Fragment inactiveFragment = HandicapsInactiveFragment.newInstance(this, CREATE_ACCOUNT_REQUEST);
					transaction.replace(R.id.container, inactiveFragment, HandicapsInactiveFragment.TAG);
					transaction.addToBackStack(HandicapsInactiveFragment.TAG);
					transaction.commit();
				}
			}
		} else {
			if (mIsTablet) {
				if (getActivity() instanceof RoundFinishActivity) {
					Fragment unlinkedFragment = HandicapsUnlinkedFragment.newInstance(this, CREATE_ACCOUNT_REQUEST);
					RoundFinishActivity activity = (RoundFinishActivity) getActivity();
					activity.setChildFragment(unlinkedFragment, HandicapsUnlinkedFragment.TAG);
				}
			} else {
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				Fragment unlinkedFragment = HandicapsUnlinkedFragment.newInstance(this, CREATE_ACCOUNT_REQUEST);
				transaction.replace(R.id.container, unlinkedFragment, HandicapsUnlinkedFragment.TAG);
				transaction.addToBackStack(HandicapsUnlinkedFragment.TAG);
				transaction.commit();
			}
		}
	}

	private void shareGolfshot() {
		// Shares plain text through a chooser: the share message string followed by a fixed link.
		Intent returnIntent = new Intent(Intent.ACTION_SEND);
		returnIntent.setType("text/plain");

		returnIntent.putExtra(
			Intent.EXTRA_TEXT,
			getString(R.string.share_golfshot_message) + " https://sharelink.example"
		);

		startActivity(Intent.createChooser(returnIntent, "Share Link"));
	}

	private void shareRound() {
		String course = mFrontCourseName;
		// A distinct back course is appended, so "North" and "South" give "North/South". A missing
		// back course or a matching name keeps the front name alone, and an empty front name is
		// used as it is.
		if (StringUtils.isNotEmpty(course)
				&& StringUtils.isNotEmpty(mBackCourseName)
				&& !StringUtils.equals(mFrontCourseName, mBackCourseName)) {

			course = mFrontCourseName + "/" + mBackCourseName;
		}
		// When storage permission is not yet granted nothing is shared here; a granted
		// PermissionEvent later calls this method again.
		if (((BaseActivity) requireActivity()).checkAndPromptForPhotoExternalStoragePermission()) {
			if (mIsTablet) {
				if (getActivity() instanceof RoundFinishActivity) {
					Fragment shareRoundFragment = ShareRoundFragment.newInstance(mRoundGroup, mRoundId, mName, mRoundScore, mFacilityName, course, mDate, mHoleCount);
					RoundFinishActivity activity = (RoundFinishActivity) getActivity();
					activity.setChildFragment(shareRoundFragment, ShareRoundFragment.TAG);
				}
			} else {
				// Phones open a separate activity with the same values the tablet fragment
				// receives.
				ShareRoundActivity.start(getActivity(), mRoundGroup, mRoundId, mName, mRoundScore, mFacilityName, course, mDate, mHoleCount);
			}
		}
	}
}
