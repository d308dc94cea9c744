/*
 * Lets a golfer enter or change one hole's score, putts, tee club, fairway result, sand shots,
 * penalties and per-putt distances, then writes them to the round database. Setup runs through a
 * chain of three cursor loaders started from onResume: shots for the hole, then the hole's score
 * row, then the active clubs when statistics are logged, each step filling fields that the next
 * one or setupGalleries reads. In parallel, onCreate reads the hole's stored green shots on a
 * background thread and hands them to the main thread as putt models. Gallery listeners keep the
 * counts and putt rows in step, and the save listener inserts or updates the hole row, rewrites
 * putts when needed and returns to the scorecard, hole menu or round editor.
 */
package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.ClubUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.edit.EditRoundActivity;
import com.dalnotia.golfshot2.edit.EditScoreActivity;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.round.CleanUpRoundTask;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.roundend.RoundExperienceActivity;
import com.dalnotia.golfshot2.round.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

/**
 * A fragment for adding and updating hole information.
 * Used by both ScorecardActivity and EditScoreActivity.
 */
public class ScorecardEntryFragment extends DalnotiaFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String TAG = "ScorecardEntryFragment";

	/**
	 * Bundle keys for the factory arguments read back in onCreate; HAS_EDITED_HOLE is also used as
	 * an extra name in the edited-hole broadcast.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String ROUND_ID = "round_uid";
	private static final String GOLFER_ID = "golfer_id";
	private static final String ROUND_HOLE = "round_hole";
	private static final String COURSE_HOLE = "course_hole";
	private static final String NAME = "name";
	private static final String IS_STROKE_PLAY = "is_stroke_play";
	private static final String IS_PICKED_UP = "is_picked_up";
	private static final String FACILITY_NAME = "facility_name";
	private static final String COURSE_NAME = "course_name";
	private static final String COURSE_HOLE_COUNT = "course_hole_count";
	private static final String IS_EDIT_MODE = "is_edit_mode";
	private static final String MENU_RES = "menu_res";
	private static final String IS_LOCAL_GOLFER = "is_local_golfer";
	private static final String SKIP_SCORING = "skip_scoring";
	private static final String COURSE_HAS_NO_AERIAL_IMAGERY = "course_has_no_aerial_imagery";
	private static final String EDITED_HOLE_HASH_MAP = "edited_hole_hash_map";
	private static final String HAS_EDITED_HOLE = "has_edited_hole";

	/**
	 * Loader IDs; onLoadFinished chains them in the order SHOT_LOADER, SCORE_LOADER, then
	 * CLUB_LOADER when statistics are logged.
	 */
	private static final int SCORE_LOADER = 0;
	private static final int CLUB_LOADER = 1;
	private static final int SHOT_LOADER = 2;

	private String mRoundGroupId;
	private String mRoundId;
	private String mGolferId;
	private boolean mLocalUser;
	/** The active user's current round hole (starts at 0). */
	private int mRoundHole;
	/** The active user's current course hole. */
	private int mCourseHole;
	private String mName;
	private boolean mIsStrokePlay;
	private boolean mIsPickedUp;
	private String mFacilityName;
	private String mCourseName;
	private int mCourseHoleCount;
	private boolean mIsEditMode;
	private boolean mIsLocalGolfer;
	/**
	 * Filled from the isHoleDetailPromptAvailable factory argument; when set, cancel moves on to
	 * the hole instead of returning to the scorecard.
	 */
	private boolean skipScoring;
	/**
	 * Stays false when the fragment was made by the first newInstance overload, since that
	 * overload stores no value for this key and Bundle.getBoolean then returns false.
	 */
	private boolean courseHasNoAerialImagery;
	/**
	 * Menu resource inflated on phones; -1 means no menu is added.
	 */
	private int mMenuRes;
	private int mPar;
	private int mHandicapStrokes;
	private int mStrokes;
	private int mPutts;
	private int mSandshots;
	private int mPenalties;
	/**
	 * Starts at "Hit" from onViewCreated, may be replaced by the first shot's direction and then
	 * by the stored tee shot result.
	 */
	@FairwayResultUtils.FairwayResult
	private String mFairway;
	@Nullable
	private String mTeeClub;
	private boolean mIsTablet;
	/**
	 * True when the selected stroke position means the ball was picked up; setCounts sets it from
	 * mStrokes == -1 after each stroke change.
	 */
	private boolean mPickedUpBall;
	private boolean mLogPutts;
	private boolean mLogStatistics;
	/**
	 * Maps a putt index (0-based) to its chosen distance in yards; -1.0 marks a row whose spinner
	 * sits on position 0, and savePutts skips those.
	 */
	private HashMap<Integer, Double> puttDistancesHashMap = new HashMap<>();
	/**
	 * Putt models by putt index: stored green shots are placed first, then zero-distance
	 * placeholders are appended as the putt count rises; the list only grows here.
	 */
	private ArrayList<PuttsModel> mPuttsList = new ArrayList<>();
	/**
	 * Hole index to edited flag, passed back to EditRoundActivity so it knows which holes changed;
	 * may be null if no map was given.
	 */
	private HashMap<Integer, Boolean> mEditedHoleHashMap = new HashMap<>();
	private boolean mPuttDistancesSettings;
	/** Set when the putts were taken to zero, so that a save deletes this hole's stored putts. */
	private boolean mDeletePuttsOnSave;

	private View mPuttViewGroup;
	private EcoGallery mPuttGallery;
	private CardView puttContainerCard;
	private ViewGroup puttDistanceViewsContainer;
	private View mTeeClubViewGroup;
	private EcoGallery mTeeClubGallery;
	private View mFairwayViewGroup;
	private EcoGallery mFairwayGallery;
	private ImageView mDistanceToPinIcon;
	private View mSandshotViewGroup;
	private EcoGallery mSandshotGallery;
	private View mPenaltyViewGroup;
	private EcoGallery mPenaltyGallery;
	private EcoGallery mStrokeGallery;
	private Button mCancelButton;
	private Button mSaveButton;
	private ScorecardEntryStrokeAdapter mStrokeAdapter;
	private ScorecardEntryNumberAdapter mPuttAdapter;
	private ScorecardEntryClubSetAdapter mTeeClubAdapter;
	private ScorecardEntryNumberAdapter mSandshotAdapter;
	private ScorecardEntryNumberAdapter mPenaltyAdapter;
	private ScorecardEntryFairwayAdapter mFairwayAdapter;
	private boolean mHasProFeatures;
	/**
	 * Database _id of the hole's row, or -1 when no row exists, which makes the save listener
	 * insert instead of update.
	 */
	private long mRoundHoleId;

	public ScorecardEntryFragment() {}

	/**
	 * Creates a new instance of {@link ScorecardEntryFragment}.
	 *
	 * @param roundHole The hole number to edit. Starts at index 0.
	 * @return New instance of {@link ScorecardEntryFragment}.
	 */
	@NonNull
	public static ScorecardEntryFragment newInstance(HashMap<Integer, Boolean> editedHoleHashMap,
													 @NonNull final String roundGroupId, @NonNull final String roundId,
													 @Nullable final String golferId, final int roundHole, final int courseHole,
													 @NonNull final String name, final boolean isStrokePlay,
													 final boolean isPickedUp, @NonNull final String facilityName,
													 @NonNull final String courseName, final int courseHoleCount,
													 final boolean isEditMode, final int menuRes, final boolean isLocalGolfer, final boolean isHoleDetailPromptAvailable) {
		ScorecardEntryFragment fragment = new ScorecardEntryFragment();

		// Add data to the bundle.
		Bundle args = new Bundle();
		// Every argument goes into the Bundle so the values survive the fragment being recreated
		// by the system.
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(ROUND_ID, roundId);
		args.putString(GOLFER_ID, golferId);
		args.putInt(ROUND_HOLE, roundHole);
		args.putInt(COURSE_HOLE, courseHole);
		args.putString(NAME, name);
		args.putBoolean(IS_STROKE_PLAY, isStrokePlay);
		args.putBoolean(IS_PICKED_UP, isPickedUp);
		args.putString(FACILITY_NAME, facilityName);
		args.putString(COURSE_NAME, courseName);
		args.putInt(COURSE_HOLE_COUNT, courseHoleCount);
		args.putBoolean(IS_EDIT_MODE, isEditMode);
		args.putInt(MENU_RES, menuRes);
		args.putBoolean(IS_LOCAL_GOLFER, isLocalGolfer);
		args.putBoolean(SKIP_SCORING, isHoleDetailPromptAvailable);
		args.putSerializable(EDITED_HOLE_HASH_MAP, editedHoleHashMap);

		// Assign to the fragment.
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Creates a new instance of {@link ScorecardEntryFragment}.
	 *
	 * @param roundHole The hole number to edit. Starts at index 0.
	 * @return New instance of {@link ScorecardEntryFragment}.
	 */
	@NonNull
	public static ScorecardEntryFragment newInstance(@NonNull final String roundGroupId, @NonNull final String roundId,
													 @Nullable final String golferId, final int roundHole, final int courseHole,
													 @NonNull final String name, final boolean isStrokePlay,
													 final boolean isPickedUp, @NonNull final String facilityName,
													 @NonNull final String courseName, final int courseHoleCount,
													 final boolean isEditMode, final int menuRes,
													 final boolean isLocalGolfer,
													 final boolean isHoleDetailPromptAvailable, final boolean isCourseHasNoAerialImagery, HashMap<Integer, Boolean> editedHoleHashMap) {
		ScorecardEntryFragment fragment = new ScorecardEntryFragment();
		// Add data to the bundle.
		Bundle args = new Bundle();
		// Same keys as the other overload, plus the aerial imagery flag that the first overload
		// leaves unset.
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(ROUND_ID, roundId);
		args.putString(GOLFER_ID, golferId);
		args.putInt(ROUND_HOLE, roundHole);
		args.putInt(COURSE_HOLE, courseHole);
		args.putString(NAME, name);
		args.putBoolean(IS_STROKE_PLAY, isStrokePlay);
		args.putBoolean(IS_PICKED_UP, isPickedUp);
		args.putString(FACILITY_NAME, facilityName);
		args.putString(COURSE_NAME, courseName);
		args.putInt(COURSE_HOLE_COUNT, courseHoleCount);
		args.putBoolean(IS_EDIT_MODE, isEditMode);
		args.putInt(MENU_RES, menuRes);
		args.putBoolean(IS_LOCAL_GOLFER, isLocalGolfer);
		args.putBoolean(SKIP_SCORING, isHoleDetailPromptAvailable);
		args.putBoolean(COURSE_HAS_NO_AERIAL_IMAGERY, isCourseHasNoAerialImagery);
		args.putSerializable(EDITED_HOLE_HASH_MAP, editedHoleHashMap);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get data from the fragment.
		Bundle args = getArguments();
		mRoundGroupId = args.getString(ROUND_GROUP_ID);
		mRoundId = args.getString(ROUND_ID);
		mGolferId = args.getString(GOLFER_ID);
		mRoundHole = args.getInt(ROUND_HOLE);
		mCourseHole = args.getInt(COURSE_HOLE);
		mName = args.getString(NAME);
		mIsStrokePlay = args.getBoolean(IS_STROKE_PLAY);
		mIsPickedUp = args.getBoolean(IS_PICKED_UP);
		mFacilityName = args.getString(FACILITY_NAME);
		mCourseName = args.getString(COURSE_NAME);
		mCourseHoleCount = args.getInt(COURSE_HOLE_COUNT);
		mIsEditMode = args.getBoolean(IS_EDIT_MODE);
		mMenuRes = args.getInt(MENU_RES);
		mIsLocalGolfer = args.getBoolean(IS_LOCAL_GOLFER);
		skipScoring = args.getBoolean(SKIP_SCORING);
		courseHasNoAerialImagery = args.getBoolean(COURSE_HAS_NO_AERIAL_IMAGERY);
		// Unchecked cast of the serialized map; a null argument leaves mEditedHoleHashMap null,
		// which hasEditedRoundHole tolerates.
		mEditedHoleHashMap = (HashMap<Integer, Boolean>)args.getSerializable(EDITED_HOLE_HASH_MAP);

		// Cache the Golfshot object for later use.
		final Golfshot app = Golfshot.getInstance();

		// Determine if we're running on a tablet.
		mIsTablet = app.isTablet();

		// Set up the options menu.
		if (!mIsTablet) { setHasOptionsMenu(true); }

		// Does the user have pro features?
		mHasProFeatures = Subscription.hasProSubscription(getContext());

		Executor executor = Executors.newSingleThreadExecutor();

		// When the setting has never been stored it is written as "YES" and taken as enabled, so
		// later reads find a value; otherwise the stored yes/no string decides.
		String puttDistancesEnabledSettings = AppSettings.getValue(getContext(), "puttDistancesEnabled");
		if (puttDistancesEnabledSettings == null) {
			// If no putt distances settings, enable putt distances
			final String iso8601Date = DateUtils.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "puttDistancesEnabled", "YES", iso8601Date, true);
			mPuttDistancesSettings = true;
		} else {
			mPuttDistancesSettings = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "puttDistancesEnabled"));
		}

		// Get the shots from the current hole for putts processing.
		Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// In edit mode a hole already edited in this session reads its green shots from
				// the round id kept in the "edit_round_id_old" preference instead of mRoundId.
				String roundId = mRoundId;
				if (mIsEditMode) {
					boolean hasEditedHole = hasEditedRoundHole(mRoundHole);
					if (hasEditedHole) {
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
						roundId = sharedPreferences.getString("edit_round_id_old", "");
					}
				}
				// Hole numbers in the database are 1-based, so round hole 0 is queried as hole 1;
				// only shots with the "Green" lie type are returned.
				List<ShotEntity> shotsObserverList = app.roundDao.getShotsByRoundIdAndHoleNumberOnlyLieType(roundId, mRoundHole + 1, "Green");
				// Sorts by shotOrder ascending so putt models follow the order they were played;
				// the subtraction compare relies on both values being non-null Integers.
				Collections.sort(shotsObserverList, new Comparator<ShotEntity>() {
					@Override public int compare(final ShotEntity s1, final ShotEntity s2) {
						Integer shotOrder1 = s1.shotOrder;
						Integer shotOrder2 = s2.shotOrder;
						return shotOrder1 - shotOrder2;
					}
				});

				// The putts are handed to the main thread, which alone reads and changes mPuttsList.
				final List<PuttsModel> greenPutts = new ArrayList<>();
				// Each green shot becomes one "Putt" model carrying its yardage to pin.
				if (shotsObserverList.size() > 0) {
					for (int i = 0; i < shotsObserverList.size(); i++) {
						double yardageToPin = shotsObserverList.get(i).yardageToPin;
						PuttsModel puttsModel = new PuttsModel("Putt", yardageToPin);
						greenPutts.add(puttsModel);
					}
				}
				handler.post(new Runnable() {
					@Override public void run() {
						// The stored putts go before any placeholder the putt gallery added, and
						// putt rows built before they came are built again with their distances.
						mPuttsList.addAll(0, greenPutts);
						// Rows are only rebuilt if the view exists and rows were already drawn, so
						// a result arriving before the galleries are set up simply waits in
						// mPuttsList for addNewPuttView to read.
						if (getView() != null && puttDistanceViewsContainer.getChildCount() > 0) {
							puttDistanceViewsContainer.removeAllViews();
							for (int i = 0; i < mPutts; i++) {
								addNewPuttView(i);
							}
						}
					}
				});
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
		View view = inflater.inflate(R.layout.fragment_score_entry, container, false);

		// Get references to the views we'll need to access later on.
		mStrokeGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_score_spinner);
		mPuttViewGroup = view.findViewById(R.id.scorecard_entry_putt_group);
		mPuttGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_putt_spinner);
		mTeeClubViewGroup = view.findViewById(R.id.scorecard_entry_tee_club_group);
		mTeeClubGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_tee_club_spinner);
		mFairwayViewGroup = view.findViewById(R.id.scorecard_entry_fairway_group);
		mFairwayGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_fairway_spinner);
		mSandshotViewGroup = view.findViewById(R.id.scorecard_entry_sandshot_group);
		mSandshotGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_sandshot_spinner);
		mPenaltyViewGroup = view.findViewById(R.id.scorecard_entry_penalty_group);
		mPenaltyGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_penalty_spinner);
		mCancelButton = (Button) view.findViewById(R.id.cancel_button);
		mSaveButton = (Button) view.findViewById(R.id.save_button);

		puttDistanceViewsContainer = (ViewGroup) view.findViewById(R.id.putt_container_group);
		puttContainerCard = (CardView) view.findViewById(R.id.putt_container_card);

		// The putt distance card is shown only when the user has pro features and putt distances
		// are enabled; the card can be shown again or hidden later by the putt listener.
		if (mHasProFeatures) {
			if (mPuttDistancesSettings) {
				puttContainerCard.setVisibility(View.VISIBLE);
			}
			else {
				puttContainerCard.setVisibility(View.GONE);
			}
		}
		else {
			puttContainerCard.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Update the action bar title with the hole number and golfer name.
		if (!mIsTablet) {
			// Assumes the host is an AppCompatActivity; the title is built from the 1-based hole
			// number and the golfer's name.
			ActionBar actionBar = ((AppCompatActivity) getContext()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(String.format(getString(R.string.hole_x_score_ys), mRoundHole + 1, mName));
			}
		}

		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
		// StringUtils.equals is null-safe, so a missing account id and a null golfer id count as
		// equal and select the local user's settings.
		String ourGolferId = defaultPrefs.getString("account_id", null);
		if (StringUtils.equals(ourGolferId, mGolferId)) {
			mLogPutts = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logPutts"));
			mLogStatistics = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logStatistics"));
			mLocalUser = true;
		}
		else {
			// Golfers other than the account holder use the separate secondary putt and statistics
			// settings.
			mLogPutts = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogPutts"));
			mLogStatistics = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogStatistics"));
			mLocalUser = false;
		}

		// Hide "putts" control if we're not logging putts.
		if (!mLogPutts) {
			mPuttViewGroup.setVisibility(View.GONE);
		}

		// Hide "Tee Club", "Fairway Result", "Sand Shots" and "Penalties" controls if we're not logging statistics.
		if (!mLogStatistics) {
			mTeeClubViewGroup.setVisibility(View.GONE);
			mFairwayViewGroup.setVisibility(View.GONE);
			mSandshotViewGroup.setVisibility(View.GONE);
			mPenaltyViewGroup.setVisibility(View.GONE);
		}

		// Default the result to "Hit" until data loads from database.
		mFairway = "Hit";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mMenuRes != -1) {
			// Inflate the menu; this adds items to the action bar if it is present.
			inflater.inflate(mMenuRes, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final Intent intent;
        switch (item.getItemId()) {
			// Home finishes this screen first, then starts the screen to return to: the hole menu
			// when the course has no aerial imagery, otherwise the scorecard at this hole, or the
			// round editor in edit mode.
			case android.R.id.home:
				FragmentActivity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}

				if (!mIsEditMode) {
					if (courseHasNoAerialImagery) {
						intent = new Intent(getActivity(), HoleMenuActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
						startFragmentActivity(this, intent);
					}
					else {
						ScorecardActivity.start(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, mRoundHole, false);
					}
				}
				else {
					// The new-task and clear-task flags rebuild the task around the round editor,
					// and the edited-hole map goes with it so earlier edits are kept.
					EditRoundActivity.start(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mRoundGroupId, mRoundHole, mEditedHoleHashMap);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(0, 0);
					}
				}

				return true;
			case R.id.main_menu:
				// Start the activity.
				intent = new Intent(getActivity(), ToolbarActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startFragmentActivity(this, intent);
				return true;
			// Shows a three-option dialog; mOnConfirmEndRound handles save and discard, and the
			// third option has no case, so it only closes the dialog.
			case R.id.end_round:
				// Show the OptionDialog.
				OptionDialog dialog = new OptionDialog.Builder(R.string.please_confirm,
						new String[] { getString(R.string.end_and_save_round),
								getString(R.string.end_and_discard_round),
								getString(R.string.cancel) },
						R.layout.simple_option_item_1, R.id.text).build();
				dialog.setOnItemClickListener(mOnConfirmEndRound);
				show(dialog, OptionDialog.TAG);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The null tee club adapter marks the first resume, so the loader chain starts once per
		// fragment instance rather than on every resume.
		if (mTeeClubAdapter == null) {
			mTeeClubAdapter = new ScorecardEntryClubSetAdapter(getActivity(), null);

			// Query the hole's shots first; the score and club loaders follow.
			restartLoader(SHOT_LOADER, null, this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, @Nullable Bundle args) {
		switch (loaderId) {
			// Selects the round_hole row for this round and 1-based hole number.
			case SCORE_LOADER:
				// Restrict query to scores for the current round and hole.
				return new CursorLoader(
						requireContext(),
						RoundHole.getContentUri(),
						null,
						"round_id=? AND hole_number=?",
						new String[] { mRoundId, String.valueOf(mRoundHole + 1) },
						null);
			// Active clubs only, ordered by club_index, which sets the order parseClubCursor scans
			// and the tee club gallery shows.
			case CLUB_LOADER:
				// Restrict query to active clubs.
				return new CursorLoader(
						requireContext(),
						ClubSet.getContentUri(),
						null,
						"ison =?",
						new String[] { String.valueOf(1) },
						"club_index");
			// All shots for the hole; parseShotCursor reads only the first row returned.
			case SHOT_LOADER:
				return new CursorLoader(
						requireContext(),
						ShotTable.getContentUri(),
						null,
						"round_id=? AND hole_number=?",
						new String[] { mRoundId, String.valueOf(mRoundHole + 1) },
						null);
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor cursor) {
		switch (loader.getId()) {
			// The score must be parsed before setupGalleries, because parseScoreCursor creates the
			// adapters that the galleries attach.
			case SCORE_LOADER:
				parseScoreCursor(cursor);

				// Load the active clubs.
				if (mLogStatistics) {
					// With statistics on, setupGalleries waits for the club cursor so the tee club
					// adapter has data before it is attached.
					restartLoader(CLUB_LOADER, null, this);
				}
				else {
					setupGalleries();
				}

				break;
			case CLUB_LOADER:
				parseClubCursor(cursor);
				break;
			// Shots are parsed first so that a stored score row read next can override the shot's
			// fairway and club values.
			case SHOT_LOADER:
				parseShotCursor(cursor);

				// Load the user's current score data.
				restartLoader(SCORE_LOADER, null, this);
				break;
		}
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
	}

	/**
	 * Updates the picked-up flag and the adapters' maximum counts after a change.
	 */
	private void setCounts() {
		// Example: 5 strokes and 2 putts allow up to 4 putts, up to 2 sand shots and up to 1
		// penalty; setMax is called only on adapters that exist for the current logging settings.
		mPickedUpBall = mStrokes == -1;
		if (mLogPutts) {
			mPuttAdapter.setMax(mStrokes - 1);
		}
		if (mLogStatistics) {
			mSandshotAdapter.setMax(mStrokes - mPutts - 1);
			mPenaltyAdapter.setMax(mStrokes - mPutts - 2);
		}
	}

	/** Loads the club set cursor into the tee club adapter and picks a default tee club. */
	private void parseClubCursor(@Nullable Cursor cursor) {
		// Overwrite adapter data with cursor data.
		mTeeClubAdapter.swapCursor(cursor);

		// Par 4 and above pick among one set of club keys, par 3 and below another.
		boolean isPar4Plus = mPar > 3;

		// Get the default tee club value (the last matching favorite club).
		if (StringUtils.isEmpty(mTeeClub) && cursor != null) {
			// Only runs when no tee club came from the shot or score cursor; each matching
			// favorite overwrites the last, so the last match in club_index order wins.
			String clubId = "";
			int columnClubId = cursor.getColumnIndex("clubid");
			int columnFavorite = cursor.getColumnIndex("favorite");
			if (cursor.moveToFirst()) {
				do {
					// Cache the current record's club ID.
					clubId = cursor.getString(columnClubId);

					// Check if the user marked this club as a favorite.
					boolean isFavorite = cursor.getInt(columnFavorite) == 1;

					if (isFavorite && ((isPar4Plus && (ClubUtils.fromClubKey(clubId) == 3 ||
							ClubUtils.fromClubKey(clubId) == 4 ||
							ClubUtils.fromClubKey(clubId) == 2)) ||
							(!isPar4Plus && (ClubUtils.fromClubKey(clubId) == 5 ||
									ClubUtils.fromClubKey(clubId) == 6)))) {
						mTeeClub = clubId;
					}
				} while (cursor.moveToNext());
			}
		}

		// If the tee club is still null or empty here, fall back to "1W".
		if (StringUtils.isEmpty(mTeeClub)) {
			mTeeClub = "1W";
		}

		setupGalleries();
	}

	/** Reads the hole's score data from the specified {@link Cursor}. */
	private void parseScoreCursor(@Nullable Cursor cursor) {
		// Parse the data.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// A row exists: its id, par and handicap strokes are always taken, while the entry
				// values are taken only if a nonzero stroke count was stored.
				mRoundHoleId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				mPar = cursor.getInt(cursor.getColumnIndexOrThrow("par"));
				boolean isStrokesNull = cursor.isNull(cursor.getColumnIndexOrThrow("strokes"));
				// Read even when the column is null; getInt then returns 0 here, and the check
				// below relies on isStrokesNull as well.
				int strokesValue = cursor.getInt(cursor.getColumnIndexOrThrow("strokes"));
				mHandicapStrokes = cursor.getInt(cursor.getColumnIndexOrThrow("handicap_strokes"));
				if (!isStrokesNull && strokesValue != 0) {
					mStrokes = cursor.getInt(cursor.getColumnIndexOrThrow("strokes"));
					mPutts = cursor.getInt(cursor.getColumnIndexOrThrow("putts"));

					// Stored putts of -1 are treated as 0.
					if (mPutts == -1) {
						mPutts = 0;
					}

					// These cursor values replace whatever parseShotCursor set for the tee club
					// and fairway.
					mTeeClub = cursor.getString(cursor.getColumnIndexOrThrow("tee_club"));
					mFairway = FairwayResultUtils.fromString(cursor.getString(cursor.getColumnIndexOrThrow("tee_shot_result")));
					mSandshots = cursor.getInt(cursor.getColumnIndexOrThrow("sand_shots"));
					mPenalties = cursor.getInt(cursor.getColumnIndexOrThrow("penalties"));
					mPickedUpBall = cursor.getInt(cursor.getColumnIndexOrThrow("picked_up_ball"))== 1;
				}
				else { // no score entered yet
					// A row with no strokes yet starts at par with two putts, so a par 5 opens on
					// 5 strokes.
					mStrokes = mPar;
					mPutts = 2;
					mSandshots = 0;
					mPenalties = 0;
					mPickedUpBall = false;
				}
			}
			else {
				// Defaults
				mRoundHoleId = -1;
				mPar = 4;
				mStrokes = 4;
				mPutts = 2;
				mSandshots = 0;
				mPenalties = 0;
				mPickedUpBall = false;
				mHandicapStrokes = 0;
			}
		}
		else {
			// Defaults
			mRoundHoleId = -1;
			mStrokes = mPar;
			mPutts = 2;
			mSandshots = 0;
			mPenalties = 0;
			mPickedUpBall = false;
			mHandicapStrokes = 0;
		}

		// No fairways on par 3 holes, so hide the gallery.
		if (mPar == 3) {
			mFairwayViewGroup.setVisibility(View.GONE);
		}


		setupAdapters();
	}

	/** Reads the shot's direction and club from the specified {@link Cursor}. */
	private void parseShotCursor(@Nullable Cursor cursor) {
		// Parse the data.
		if (cursor != null && cursor.moveToFirst()) {
			// Values from the first shot row seed the fairway result and tee club; empty values
			// leave the current ones in place.
			int columnClub = cursor.getColumnIndex("club");
			String shotDirection = cursor.getString(cursor.getColumnIndex("direction"));
			String shotClub = cursor.getString(columnClub);

			if (StringUtils.isNotEmpty(shotDirection)) {
				mFairway = FairwayResultUtils.fromString(shotDirection);
			}
			if (StringUtils.isNotEmpty(shotClub)) {
				mTeeClub = shotClub;
			}
		}
	}

	/** Configures adapters using data from any existing scorecard entry. */
	private void setupAdapters() {
		// The stroke adapter is given the scoring mode, picked-up flag, par and handicap strokes,
		// so its range and labels depend on these values.
		mStrokeAdapter = new ScorecardEntryStrokeAdapter(requireContext(), mIsStrokePlay, mIsPickedUp, mPar, mHandicapStrokes);
		if (mLogPutts) {
			// Each number adapter starts with its maximum at 0; setCounts raises the maximums once
			// strokes or putts are selected.
			mPuttAdapter = new ScorecardEntryNumberAdapter(getActivity(), 0);
		}
		if (mLogStatistics) {
			if (mPar > 3) {
				mFairwayAdapter = new ScorecardEntryFairwayAdapter(getActivity());
			}
			mSandshotAdapter = new ScorecardEntryNumberAdapter(getActivity(), 0);
			mPenaltyAdapter = new ScorecardEntryNumberAdapter(getActivity(), 0);
		}

		mSaveButton.setOnClickListener(mSaveButtonListener);
		mCancelButton.setOnClickListener(mCancelButtonListener);

		// The cancel button is relabeled unless scoring is skipped on a course with aerial
		// imagery; in that case the layout's label stays, since cancel then moves on to the hole.
		if (!skipScoring || courseHasNoAerialImagery) {
			mCancelButton.setText(R.string.cancel);
		}

	}

	/** Configures the spinners using the existing data in memory. */
	private void setupGalleries() {
		// Attach adapters to spinners.
		mStrokeGallery.setAdapter(mStrokeAdapter);
		mStrokeGallery.setOnItemSelectedListener(mScoreSpinnerListener);
		// A picked-up ball selects the last stroke item; saving then stores count - 2 strokes.
		if (mPickedUpBall) {
			mStrokeGallery.setSelection(mStrokeAdapter.getCount() - 1);
		} else {
			// Outside stroke play, keep the selected strokes within the adapter's range.
			if (!mIsStrokePlay && mStrokes >= mStrokeAdapter.getCount()) {
				// Example: with 10 items and 12 stored strokes the selection becomes 8, the
				// position before the last item.
				mStrokes = mStrokeAdapter.getCount() - 2;
			}
			// The stroke count is used directly as the gallery position, and the listener reads
			// the item id back into mStrokes.
			mStrokeGallery.setSelection(mStrokes);
		}
		if (mLogPutts) {
			mPuttGallery.setAdapter(mPuttAdapter);
			mPuttGallery.setOnItemSelectedListener(mPuttSpinnerListener);
			// Selecting the stored putt count fires the putt listener, which builds the putt
			// distance rows.
			mPuttGallery.setSelection(mPutts);
		}
		if (mLogStatistics) {
			mTeeClubGallery.setAdapter(mTeeClubAdapter);
			mTeeClubGallery.setOnItemSelectedListener(mTeeClubSpinnerListener);
			if (StringUtils.isNotEmpty(mTeeClub)) {
				// The adapter turns the club key into its position in the club list.
				mTeeClubGallery.setSelection(mTeeClubAdapter.getTeeClubPosition(mTeeClub));
			}
			else {
				mTeeClubGallery.setSelection(0);
			}
			if (mPar > 3) {
				mFairwayGallery.setAdapter(mFairwayAdapter);
				mFairwayGallery.setOnItemSelectedListener(mFairwaySpinnerListener);
				mFairwayGallery.setSelection(ScorecardEntryFairwayAdapter.getFairwayResultPosition(mFairway));
			}
			mSandshotGallery.setAdapter(mSandshotAdapter);
			mSandshotGallery.setOnItemSelectedListener(mSandshotSpinnerListener);
			mSandshotGallery.setSelection(mSandshots);
			mPenaltyGallery.setAdapter(mPenaltyAdapter);
			mPenaltyGallery.setOnItemSelectedListener(mPenaltySpinnerListener);
			mPenaltyGallery.setSelection(mPenalties);
		}
	}

	/**
	 * Set the number of strokes.
	 */
	private final EcoGalleryAdapterView.OnItemSelectedListener mScoreSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
		@Override public void onItemSelected(final EcoGalleryAdapterView parent, final View view, final int position, final long id) {
			// The item id, not the position, holds the stroke value; setCounts derives the
			// picked-up flag from it.
			mStrokes = (int) id;
			setCounts();
		}

		@Override public void onNothingSelected(final EcoGalleryAdapterView parent) {
		}
	};

	/**
	 * Set the number of putts.
	 */
	private final EcoGalleryAdapterView.OnItemSelectedListener mPuttSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
		@Override public void onItemSelected(final EcoGalleryAdapterView parent, final View view, final int position, final long id) {
			boolean isInsert;
			int count;
			// Only the change from the old count matters: going from 2 to 4 putts appends 2
			// zero-distance placeholders, while going down appends nothing and leaves the list as
			// it is.
			if (position > mPutts) {
				isInsert = true;
				count = position - mPutts;
			}
			else {
				isInsert = false;
				count = mPutts - position;
			}
			if (isInsert) {
				for (int i = 0; i < count; i++) {
					PuttsModel puttsModel = new PuttsModel("Putt", 0.0);
					mPuttsList.add(puttsModel);
				}
			}
			mPutts = position;
			setCounts();

			// Every change rebuilds all putt rows from index 0, so each row reads its distance
			// from mPuttsList again.
			puttDistanceViewsContainer.removeAllViews();

			if (mPutts > 0) {
				// Rows are drawn only for pro users with putt distances enabled; for others the
				// container stays empty.
				if (mHasProFeatures && mPuttDistancesSettings) {
					puttContainerCard.setVisibility(View.VISIBLE);
					for (int i = 0; i < mPutts; i++) {
						addNewPuttView(i);
					}
				}
			}
			else {
				// With zero putts, this hole's stored green shots are deleted when the score is
				// saved (savePutts), so a cancel or a scroll back keeps them. The card is hidden
				// through the main-thread handler, because views may only be touched there.
				if (mHasProFeatures) {
					mDeletePuttsOnSave = true;

					final Golfshot app = Golfshot.getInstance();
					Executor executor = Executors.newSingleThreadExecutor();
					Handler handler = new Handler(Looper.getMainLooper());
					executor.execute(new Runnable() {
						@Override public void run() {

							handler.post(new Runnable() {
								@Override public void run() {
									puttContainerCard.setVisibility(View.GONE);
								}
							});
						}
					});
				}
			}
		}

		@Override public void onNothingSelected(final EcoGalleryAdapterView parent) {
			// Clearing the selection counts as zero putts but does not touch the rows or the
			// delete flag.
			mPutts = 0;
			setCounts();
		}
	};

	private void addNewPuttView(final Integer index) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View puttDistanceViews = inflater.inflate(R.layout.putt_entry, null);
		final ViewGroup puttViewGroup = (ViewGroup) puttDistanceViews.findViewById(R.id.entry_putt_group);
		TextView entryPuttLabel = (TextView) puttDistanceViews.findViewById(R.id.entry_putt_label);
		final EcoGallery entryPuttSpinner = (EcoGallery) puttDistanceViews.findViewById(R.id.entry_putt_spinner);
		final ImageView distanceToPinIcon = (ImageView) puttDistanceViews.findViewById(R.id.distance_to_pin_icon);

		// The tag holds the putt index this row belongs to.
		distanceToPinIcon.setTag(index);

		puttViewGroup.setClickable(true);
		puttViewGroup.setFocusable(true);
		puttViewGroup.setFocusableInTouchMode(true);
		// Touching a row hides every pin icon, then shows only this row's, so only one row is
		// marked at a time; returning true consumes the touch.
		puttViewGroup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				makeYardToPinIconsInvisible();
				distanceToPinIcon.setVisibility(View.VISIBLE);
				return true;
			}
		});

		puttViewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
			}
		});

		final ScorecardEntryCharAdapter adapter = new ScorecardEntryCharAdapter(getActivity(), 90);
		adapter.setMax(90);
		entryPuttSpinner.setAdapter(adapter);
		// The spinner keeps a reference to its icon in its tag.
		entryPuttSpinner.setTag(distanceToPinIcon);
		entryPuttSpinner.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(final EcoGalleryAdapterView parent, final View view, final int position, final long id) {

				// Positions above 1 are thirds of a yard: position 4 stores (4 - 1) / 3 = 1.0
				// yard, both in the model at this index and in puttDistancesHashMap.
				if (position > 1) {
					double putDistanceYards = (position - 1) / 3.0;
					if (!mPuttsList.isEmpty() && index < mPuttsList.size()) {
						PuttsModel puttsModel = mPuttsList.get(index);
						puttsModel.setPuttDistanceYards(putDistanceYards);
					}

					puttDistancesHashMap.put(index, putDistanceYards);
					puttViewGroup.requestFocus();
				} else if (position == 1) {
					if (!mPuttsList.isEmpty() && index < mPuttsList.size()) {
						PuttsModel puttsModel = mPuttsList.get(index);
						puttsModel.setPuttDistanceYards(0.16666666666666666);
					}

					puttDistancesHashMap.put(index, 0.16666666666666666);
					puttViewGroup.requestFocus();
				} else {
					// Position 0 means no distance; only the map gets -1.0 and the model keeps its
					// value.
					puttDistancesHashMap.put(index, -1.0);
				}
			}

			@Override public void onNothingSelected(final EcoGalleryAdapterView parent) {

			}
		});

		// Set default puttDistance
		double puttDistance = 0.0;
		// Callers pass indexes below mPutts, so when mPutts fits within the list the index is also
		// within it.
		if (mPuttsList.size() > 0 && mPutts <= mPuttsList.size()) {
			PuttsModel puttsModel = mPuttsList.get(index);
			puttDistance = puttsModel.getPuttDistanceYards();

			if (puttDistance == 0) {
				entryPuttSpinner.setSelection(0);
			}
			// Distances below 0.3 yards map to the first nonzero entry.
			else if (puttDistance > 0 && puttDistance < 0.3) {
				entryPuttSpinner.setSelection(1);
			}
			else {
				// Each spinner entry past the first is a third of a yard.
				int putDistanceSpinner = (int)Math.round(puttDistance * 3);
				entryPuttSpinner.setSelection(putDistanceSpinner + 1);
			}

		}
		else {
			entryPuttSpinner.setSelection(0);
		}

		entryPuttLabel.setText(getString(R.string.putt_x, index + 1));

		// Rows are added at their own index, which matches the ascending order the callers use.
		puttDistanceViewsContainer.addView(puttDistanceViews, index, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// The calling container is used to notify the gallery that there are dynamic changes in the container.
		entryPuttSpinner.setCallingContainer(puttDistanceViewsContainer);
	}

	/**
	 * Set the tee club.
	 */
	private EcoGalleryAdapterView.OnItemSelectedListener mTeeClubSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(EcoGalleryAdapterView adapterView, View view, int index, long id) {
			// The tee club adapter's items are club key strings.
			mTeeClub = (String) mTeeClubAdapter.getItem(index);
		}

		@Override
		public void onNothingSelected(EcoGalleryAdapterView adapterView) {
			mTeeClub = "";
		}
	};

	/**
	 * Set the fairway result.
	 */
	private EcoGalleryAdapterView.OnItemSelectedListener mFairwaySpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(EcoGalleryAdapterView adapterView, View view, int index, long id) {
			// The label is normalized through FairwayResultUtils before it is stored, as the
			// cursor values are.
			mFairway = FairwayResultUtils.fromString((String) mFairwayAdapter.getItem(index));
		}

		@Override
		public void onNothingSelected(EcoGalleryAdapterView adapterView) {
			mFairway = "Unknown";
		}
	};

	/**
	 * Set the number of sand shots.
	 */
	private EcoGalleryAdapterView.OnItemSelectedListener mSandshotSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
		@Override public void onItemSelected(final EcoGalleryAdapterView parent, final View view, final int position, final long id) {
			// Position equals the count; the maximum comes from setCounts.
			mSandshots = position;
		}

		@Override public void onNothingSelected(final EcoGalleryAdapterView parent) {
			mSandshots = 0;
		}
	};

	/**
	 * Set the number of penalties.
	 */
	private EcoGalleryAdapterView.OnItemSelectedListener mPenaltySpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
		@Override public void onItemSelected(final EcoGalleryAdapterView parent, final View view, final int position, final long id) {
			mPenalties = position;
		}

		@Override public void onNothingSelected(final EcoGalleryAdapterView parent) {
			mPenalties = 0;
		}
	};

	/**
	 * Save the score when okay is tapped.
	 */
	private final View.OnClickListener mSaveButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // This will cause this event to be sent to Google Firebase Analytics
			Tracker.sendFirebaseEvent("Round", "Score", "Mobile");

			// A picked-up ball is saved as the stroke count two before the adapter's end, matching
			// the clamp used in setupGalleries.
			int strokesToSave = mStrokes;
			if (mPickedUpBall) {
				strokesToSave = mStrokeAdapter.getCount() - 2;
			}

			// Create a RoundHole for this hole.
			RoundHoleEntity entity = new RoundHoleEntity();
			entity.roundId = mRoundId;
			entity.holeNumber = mRoundHole + 1;
			entity.strokes = strokesToSave;
			if (mLogPutts) {
				// Round entry details
				entity.putts = mPutts;
				// A picked-up ball never counts as a green in regulation.
				entity.greenInRegulation = !mPickedUpBall && isGreenInRegulation();

				if (puttDistancesHashMap != null) {
					// Putts are rewritten when any distance was chosen, or when putts were taken
					// to zero and the earlier stored green shots must be removed.
					if (puttDistancesHashMap.size() > 0 || (mDeletePuttsOnSave && mPutts == 0)) {
						savePutts();
					}
				}
			}
			if (mLogStatistics) {
				entity.sandShots = mSandshots;
				entity.penalties = mPenalties;
				entity.teeClub = mTeeClub;
				// Par 3 holes save no tee shot result, since the fairway gallery is not shown for
				// them.
				if (mPar > 3) {
					entity.teeShotResult = mFairway;
				}
			}
			entity.pickedUpBall = mPickedUpBall;
			entity.loggedOn = System.currentTimeMillis();
			// Marks the entry as made on the handheld.
			entity.sender = "HANDHELD";

			final Golfshot app = Golfshot.getInstance();

			if (mRoundHoleId == -1) {
				// A new row is inserted on the calling thread; only the update below runs on a
				// background executor.
				app.roundDao.insertRoundHole(entity);
			}
			else {

				// The update takes plain ints, so a null penalty, sand shot or putt value, as when
				// that logging is off, is written as 0.
				Integer penalties = entity.penalties;
				final int penaltiesValue = penalties != null ? penalties : 0;
				Integer sandShots = entity.sandShots;
				final int sandShotsValue = sandShots != null ? sandShots : 0;
				Integer putts = entity.putts;
				final int puttsValue = putts != null ? putts : 0;

				Executors.newSingleThreadExecutor()
						.execute(() -> app.roundDao.updateRoundHoleById(entity.roundId, entity.holeNumber,
								entity.strokes, puttsValue, entity.greenInRegulation, sandShotsValue,
								penaltiesValue, entity.teeClub, entity.teeShotResult,
								entity.pickedUpBall, entity.loggedOn, entity.sender,
								mRoundHoleId));
			}

			// Only the local golfer's scores are pushed to the wearable.
			if (mIsLocalGolfer) {
				// Notify WearableDataService that scores are updated.
				WearableDataService.updateScores(getActivity(), mRoundId);
			}

			// If this is the local user's round, generate the hole statistics.
			if (mLogStatistics && mLocalUser) {
				// Hole statistics use the course hole number and hole count given at creation, not
				// the round hole index.
				StatisticsService.generateHoleStats(getActivity(), mFacilityName, mCourseName, mGolferId, mCourseHole, mCourseHoleCount);
			}

			// Tells listeners in this app that this hole (0-based) now holds an edit.
			broadcastEditedHoleHashMapUpdate(requireContext(), mRoundHole);

			// On phones, finish and return to the scorecard or the round editor.
			if (!mIsTablet) {
				if (getActivity() != null) {
					getActivity().finish();
				}
				if (!mIsEditMode) {
					if (courseHasNoAerialImagery) {
						// The overload taking the aerial imagery flag is used only when the course
						// lacks imagery.
						ScorecardActivity.start(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, mRoundHole, false, courseHasNoAerialImagery);
					}
					else {
						ScorecardActivity.start(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, mRoundHole, false);
					}
				}
				else {
					EditRoundActivity.start(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mRoundGroupId, mRoundHole, mEditedHoleHashMap);
					if (getActivity() != null) {
						getActivity().overridePendingTransition(0, 0);
					}
				}
			}
			else {
				// Remove this fragment on pressing okay.
				final FragmentActivity activity = getActivity();
				// Either host can hold this fragment, so both are checked; any other host is left
				// as it is.
				if (activity instanceof ScorecardActivity) {
					ScorecardActivity act = (ScorecardActivity) activity;
					act.removeScoreEntry();
				}
				else if (activity instanceof EditScoreActivity) {
					EditScoreActivity act = (EditScoreActivity) activity;
					act.removeScoreEntry();
				}
			}
		}
	};

	/**
	 * The package restriction keeps the broadcast inside this app; receivers get the 0-based hole
	 * index and a true edited flag.
	 */
	private static void broadcastEditedHoleHashMapUpdate(Context context, int currentHoleIndex) {
		Intent intent = new Intent();
		intent.setAction("edited_hole_hashmap_update_action");
		intent.putExtra("edited_hole_number", currentHoleIndex); // int
		intent.putExtra(HAS_EDITED_HOLE, true);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Leave without saving when cancel is tapped.
	 */
	private final View.OnClickListener mCancelButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When scoring is skipped, go on to the hole.
			final Intent intent;
			// With scoring skipped, cancel moves on to the hole without saving; nothing entered
			// here is written.
			if (skipScoring) {
				if (!mIsTablet) {
					if (courseHasNoAerialImagery) {
						intent = new Intent(getActivity(), HoleMenuActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
					} else {
						// Start the activity.
						intent = new Intent(getActivity(), PlayActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// PlayActivity gets the 1-based hole number.
						intent.putExtra("hole", mRoundHole + 1);
					}
					startFragmentActivity(ScorecardEntryFragment.this, intent);
				} else {
					// Advance the Activity to the next hole content.
					ScorecardActivity act = (ScorecardActivity) getActivity();
					if (act != null) {
						act.goToNextHole();
					}
				}
			} else {
				// On phones, finish and return to the scorecard, hole menu or round editor.
				if (!mIsTablet) {
					if (getActivity() != null) {
						getActivity().finish();
					}

					// Without skipping, cancel returns the same way as the home button: hole menu,
					// scorecard or round editor.
					if (!mIsEditMode) {
						if (courseHasNoAerialImagery) {
							intent = new Intent(getActivity(), HoleMenuActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
							startFragmentActivity(ScorecardEntryFragment.this, intent);
						}
						else {
							ScorecardActivity.start(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, mRoundHole, false);
						}
					}
					else {
						EditRoundActivity.start(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mRoundGroupId, mRoundHole, mEditedHoleHashMap);
						if (getActivity() != null) {
							getActivity().overridePendingTransition(0, 0);
						}
					}
				} else {
					// Remove this fragment on pressing cancel.
					final FragmentActivity activity = getActivity();
					if (activity instanceof ScorecardActivity) {
						ScorecardActivity act = (ScorecardActivity) activity;
						act.removeScoreEntry();
					}
					else if (activity instanceof EditScoreActivity) {
						EditScoreActivity act = (EditScoreActivity) activity;
						act.removeScoreEntry();
					}
				}
			}
		}
	};

	/**
	 * Listen for the tap of an item in the OptionsDialog.
	 */
	private final AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
				// Save round
				case 0:
					// Saving reads facility, front and back course names and hole count from the
					// active round, then opens the round experience screen for the round group.
					final ActiveRound round = ActiveRound.getInstance(getActivity());
					String facilityName = round.getFacilityName();
					String outCourse = round.getFrontCourse().getName();
					String inCourse = round.getBackCourseName();
					int courseHoles = round.getHoleCount();

					RoundExperienceActivity.start(getActivity(), mRoundGroupId, facilityName, outCourse, inCourse, courseHoles);
					break;
				// Discard round
				case 1:
					// Discarding needs a second confirmation, handled by endRoundClickListener.
					BaseDialog alertDialog = new MessageDialog.Builder(R.string.dont_save_round, R.string.are_you_sure)
							.showPositiveButton(R.string.yes)
							.showNeutralButton(R.string.cancel)
							.build();
					alertDialog.setOnMessageDialogClickListener(endRoundClickListener);
					show(alertDialog, TAG);
					break;
			}
		}
	};

	/**
	 * Get tap events for the dialog.
	 */
	private final BaseDialog.OnDialogClickListener endRoundClickListener = new BaseDialog.OnDialogClickListener() {
		@Override
		public void onDialogClick(BaseDialog dialog, int which) {
			switch (which) {
				// Yes button; end the round without saving.
				case BaseDialog.POSITIVE_BUTTON:
					// The previous round option auto-select will no longer be available.
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext());
					// The auto-tracked flag and the new-shots labels flag are cleared together,
					// only when the first is set.
					if (sharedPref.getBoolean("last_round_has_auto_tracked_shots", false)) {
						sharedPref.edit().putBoolean("last_round_has_auto_tracked_shots", false)
								.putBoolean("should_show_new_shots_round_labels", false)
								.apply();
					}

					// The round is tracked as cancelled before finish is called on it.
					final ActiveRound round = ActiveRound.getInstance(getActivity());

					// Track the round cancellation.
					Tracker.trackRoundCancel(new Round(round));

					// Finish the active round.
					round.finish(getActivity());

					// Remove any pending aerial image requests from the queue.
					AerialImageDownloadService.queueCancel(getActivity());

					// Cancel any pending handicap lookup.
					HandicapsLookupService.cancelLookup(getActivity());

					// Start the activity.
					Intent intent = new Intent(getActivity(), ToolbarActivity.class);
					// Clearing the task leaves the main menu screen as the only screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startFragmentActivity(ScorecardEntryFragment.this, intent);

					// Let the wearable know that the round ended.
					WearableDataService.endRound(getActivity());

					// Run the clean-up task.
					new CleanUpRoundTask(getActivity(), mRoundGroupId, true, true).forceLoad();

					break;
				// Cancel button; dismiss the dialog.
				case BaseDialog.NEUTRAL_BUTTON:
					dismiss(dialog);
					break;
			}
		}
	};

	public boolean allowBackPress() {

		// Outside edit mode this may open the hole menu and returns true; in edit mode it starts
		// the round editor itself and returns false.
		if (!mIsEditMode) {
			if (courseHasNoAerialImagery) {
				Intent intent = new Intent(getActivity(), HoleMenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
				startFragmentActivity(ScorecardEntryFragment.this, intent);
			}
			return true;
		} else {
			EditRoundActivity.start(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, mRoundGroupId, mRoundHole, mEditedHoleHashMap);
			if (getActivity() != null) {
				getActivity().overridePendingTransition(0, 0);
			}
			return false;
		}
	}

	private boolean hasEditedRoundHole(int holeNumber) {
		boolean isHoleEdited = false;
		if (mEditedHoleHashMap != null) {
			// Boolean.TRUE.equals treats a missing key or a null value as not edited, and a null
			// map also gives false.
			isHoleEdited = Boolean.TRUE.equals(mEditedHoleHashMap.get(holeNumber));
		}
		return isHoleEdited;
	}

	private boolean isGreenInRegulation() {
		// Example: par 4, 5 strokes and 2 putts give 3 <= 2, so false; 4 strokes and 2 putts give
		// 2 <= 2, so true.
		return (mStrokes - mPutts) <= (mPar -2);
	}

	public void savePutts() {
		final List<ShotEntity> newPuttsList = new ArrayList<>();

		final Golfshot app = Golfshot.getInstance();

		// Shots that are not putts set the base for new shot orders, so putts are numbered after
		// them.
		List<ShotEntity> shots = app.roundDao.getShotsByRoundIdAndHoleNumberExcludeLieType(mRoundId, mRoundHole + 1, "Green");

		int shotOrder = 1;
		int shotSize = shots.size();
		for(Map.Entry<Integer, Double> entry : puttDistancesHashMap.entrySet()) {
			Integer key = entry.getKey();
			Double yardsToPin = entry.getValue();

			// Skips -1.0 entries and rows beyond the current putt count, so rows left from a
			// higher count are not saved.
			if (yardsToPin >= 0 && key < mPutts) {

				final ShotEntity shotEntity = new ShotEntity();
				shotEntity.roundId = mRoundId;
				shotEntity.holeNumber = mRoundHole + 1;
				shotEntity.club = "P";
				shotEntity.direction = "Hit";
				shotEntity.yardageToPin = yardsToPin;
				shotEntity.startLat = 0.0;
				shotEntity.startLon = 0.0;
				shotEntity.endLat = 0.0;
				shotEntity.endLon = 0.0;
				shotEntity.autoTracked = false;
				shotEntity.autoAccuracy = "Hit";
				shotEntity.lieType = "Green";
				// Example: 3 non-green shots and 2 saved putts give orders 4 and 5, numbered in
				// map iteration order.
				shotEntity.shotOrder = shotSize + shotOrder;
				shotEntity.shotType = "OnTheGreen";

				newPuttsList.add(shotEntity);

				shotOrder = shotOrder + 1;
			}
		}

		Executor executor = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override public void run() {

				// All green shots for the hole are deleted on the background thread before the new
				// putts are inserted; with zero putts the list is empty, so this only deletes.
				app.roundDao.deletePuttsByRoundIdAndHoleNumberAndLieType(mRoundId, String.valueOf(mRoundHole + 1), "Green");
				LogUtility.d(TAG, "savePutts deletePuttsByRoundIdAndHoleNumberAndLieType");

				handler.post(new Runnable() {
					@Override public void run() {

						// Insert putts to shot table
						app.roundDao.insertShots(newPuttsList);
						LogUtility.d(TAG, "insertShots newPuttsList size: " + newPuttsList.size() + " holeNumber: " + String.valueOf(mRoundHole + 1));

						// Notify WearableDataService
						if (!mIsEditMode) {
							// The wearable is told of tracking changes only outside edit mode.
							WearableDataService.updateTracking(getContext(), mRoundId);
						}
					}
				});
			}
		});
	}

	public void makeYardToPinIconsInvisible() {
		int childcount = puttDistanceViewsContainer.getChildCount();
		for (int i = 0; i < childcount; i++) {
			View puttDistanceViews = puttDistanceViewsContainer.getChildAt(i);
			// Every child was inflated from the putt entry layout, so each has a pin icon.
			ImageView distanceToPinIcon = (ImageView) puttDistanceViews.findViewById(R.id.distance_to_pin_icon);
			distanceToPinIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Utility method used to start an activity safely.
	 * 
	 * @param fragment A fragment instance that has the current activity, fragment, and/or
	 *        application.
	 * @param intent The intent that identifies the Activity to start.
	 */
	public static void startFragmentActivity(final Fragment fragment, final Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		// A null intent returns without starting anything.
		if (intent == null) return;

		// Start the activity using the current fragment.
		fragment.startActivity(intent);
	}
}
