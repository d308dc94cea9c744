/*
 * Shows one hole's scores as a list with one row per golfer, using a loader and list adapter that
 * match the round's game type: stroke play by default, or match, Nassau or skins. The factory
 * methods pack every setting into the arguments bundle, and onCreate unpacks them into fields and
 * loads the golfers once. onResume then builds a fresh adapter and restarts the loader, whose
 * results are swapped into that adapter. Tapping a golfer opens score entry, and the Next button
 * moves to the following hole: phones start a new activity, while tablets hand the request to the
 * host activity. In edit mode, the home and back actions return to the hole menu; otherwise the
 * end-round dialog either starts the save flow or discards the round.
 */
package com.dalnotia.golfshot2.round.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.edit.EditScoreActivity;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.scorecard.MatchPlayScorecardListAdapter;
import com.dalnotia.golfshot2.games.summary.scorecard.MatchPlayScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.NassauScorecardListAdapter;
import com.dalnotia.golfshot2.games.summary.scorecard.NassauScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.ScorecardListAdapter;
import com.dalnotia.golfshot2.games.summary.scorecard.ScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.SkinsScorecardListAdapter;
import com.dalnotia.golfshot2.games.summary.scorecard.SkinsScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.StrokePlayScorecardListAdapter;
import com.dalnotia.golfshot2.games.summary.scorecard.StrokePlayScorecardListLoader;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.round.CleanUpRoundTask;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.roundend.RoundExperienceActivity;
import com.dalnotia.golfshot2.round.scorecard.entry.ScorecardEntryActivity;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ScorecardFragment extends DalnotiaListFragment {
	
	static final String TAG = ScorecardFragment.class.getSimpleName();
	
	/**
	 * Keys for the arguments bundle. Each value written by newInstance is read back once in
	 * onCreate, so a key must stay identical in both places.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String ROUND_ID = "round_id";
	private static final String ROUND_HOLE = "hole";
	private static final String COURSE_HOLE = "course_hole";
	private static final String GAME_TYPE = "game_type";
	private static final String SCORING_TYPE = "scoring_type";
	private static final String IS_PICKED_UP = "is_picked_up";
	private static final String STABLEFORD = "stableford";
	private static final String FACILITY_NAME = "facility_name";
	private static final String COURSE_NAME = "course_name";
	private static final String COURSE_HOLE_COUNT = "course_hole_count";
	private static final String SHOW_NEXT = "show_next";
	private static final String IS_EDIT_MODE = "is_edit_mode";
	private static final String MENU_RES = "menu_res";
	private static final String COURSE_HAS_NO_AERIAL_IMAGERY = "course_has_no_aerial_imagery";
	private static final String EDITED_HOLE_HASH_MAP = "edited_hole_hash_map";
	
	/**
	 * Loader id used by both onResume and refresh, so a refresh replaces the same loader instead
	 * of adding a second one.
	 */
	private static final int SCORECARD_LOADER = 1;

	private ScorecardListAdapter mAdapter;
	private List<Golfer> mGolfers;
	private String mRoundGroupId;
	private int mRoundHole;
	private String mRoundId;
	private int mCourseHole;
	private String mGameType;
	private String mScoringType;
	private boolean mIsPickedUp;
	private Stableford mStableford;
	private String mFacilityName;
	private String mCourseName;
	private int mCourseHoleCount;
	private boolean mShowNext;
	private boolean mIsEditMode;
	private int mMenuRes;
	private boolean mCourseHasNoAerialImagery;
	/**
	 * Passed unchanged to the score entry activity on phones. It is null when the fragment was
	 * built through the overload that takes the aerial imagery flag.
	 */
	private HashMap<Integer, Boolean> mEditedHoleHashMap;
	private Button mNextButton;
	/**
	 * Holds the enabled state so that onCreateView can apply it to each new button.
	 * setNextEnabled also changes an existing button directly.
	 */
	private boolean mIsNextEnabled = true;
	private boolean mIsTablet;

	/**
	 * The stableford value is stored as a string because a Bundle cannot hold it directly.
	 * onCreate turns it back into an object with fromString, so that method must accept exactly
	 * what toString produces. The game and scoring types are already names.
	 */
	public static ScorecardFragment newInstance(String roundGroupId, String roundId, int roundHole,
			int courseHole, String gameType, String scoringType, boolean isPickedUp,
			Stableford stableford, String facilityName, String courseName, int courseHoleCount,
			boolean showNext, boolean isEditMode, int menuRes, boolean courseHasNoAerialImagery) {
		// The cast selects the map overload, which builds the bundle. The aerial imagery flag is
		// then added to those same arguments, so only fragments made here carry it.
		ScorecardFragment fragment = newInstance(roundGroupId, roundId, roundHole, courseHole, gameType,
				scoringType, isPickedUp, stableford, facilityName, courseName, courseHoleCount, showNext,
				isEditMode, menuRes, (HashMap<Integer, Boolean>) null);
		fragment.getArguments().putBoolean(COURSE_HAS_NO_AERIAL_IMAGERY, courseHasNoAerialImagery);
		return fragment;
	}

	/**
	 * This overload never stores the aerial imagery flag, so onCreate reads it as false through
	 * getBoolean's default. The stableford argument must not be null, because toString is called
	 * on it.
	 */
	public static ScorecardFragment newInstance(String roundGroupId, String roundId, int roundHole,
			int courseHole, String gameType, String scoringType, boolean isPickedUp,
			Stableford stableford, String facilityName, String courseName, int courseHoleCount,
			boolean showNext, boolean isEditMode, int menuRes, HashMap<Integer, Boolean> editedHoleHashMap) {
		ScorecardFragment fragment = new ScorecardFragment();
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(ROUND_ID, roundId);
		args.putInt(ROUND_HOLE, roundHole);
		args.putInt(COURSE_HOLE, courseHole);
		args.putString(GAME_TYPE, gameType);
		args.putString(SCORING_TYPE, scoringType);
		args.putBoolean(IS_PICKED_UP, isPickedUp);
		args.putString(STABLEFORD, stableford.toString());
		args.putString(FACILITY_NAME, facilityName);
		args.putString(COURSE_NAME, courseName);
		args.putInt(COURSE_HOLE_COUNT, courseHoleCount);
		args.putBoolean(SHOW_NEXT, showNext);
		args.putBoolean(IS_EDIT_MODE, isEditMode);
		args.putInt(MENU_RES, menuRes);
		args.putSerializable(EDITED_HOLE_HASH_MAP, editedHoleHashMap);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Grab the parameters...
		Bundle args = getArguments();
		mRoundGroupId = args.getString(ROUND_GROUP_ID);
		mRoundId = args.getString(ROUND_ID);
		// The round hole is zero-based: for example, mRoundHole 0 is shown to the user as hole 1
		// in onStart, and Next asks for hole 1.
		mRoundHole = args.getInt(ROUND_HOLE);
		mCourseHole = args.getInt(COURSE_HOLE);
		// Turns the stored names back into the string constants that onCreateLoader and
		// setupAdapter switch on.
		mGameType = GameTypeUtils.fromName(args.getString(GAME_TYPE));
		mScoringType = ScoringTypeUtils.fromName(args.getString(SCORING_TYPE));
		mIsPickedUp = args.getBoolean(IS_PICKED_UP);
		mStableford = Stableford.fromString(args.getString(STABLEFORD));
		mFacilityName = args.getString(FACILITY_NAME);
		mCourseName = args.getString(COURSE_NAME);
		mCourseHoleCount = args.getInt(COURSE_HOLE_COUNT);
		mShowNext = args.getBoolean(SHOW_NEXT);
		mIsEditMode = args.getBoolean(IS_EDIT_MODE);
		mMenuRes = args.getInt(MENU_RES);
		mCourseHasNoAerialImagery = args.getBoolean(COURSE_HAS_NO_AERIAL_IMAGERY);
		// Null when the bundle held no map, as with the aerial imagery overload.
		mEditedHoleHashMap = (HashMap<Integer, Boolean>) args.getSerializable(EDITED_HOLE_HASH_MAP);
		
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
		
		// Load all of the golfer objects in...
		mGolfers = Golfer.initialize(getActivity(), mRoundGroupId);
		
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
		// be called.
		setHasOptionsMenu(true);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scores, container, false);
		
		mNextButton = (Button) view.findViewById(R.id.next);
		mNextButton.setOnClickListener(mOnNextButtonClicked);
		mNextButton.setVisibility(mShowNext ? View.VISIBLE : View.GONE);
		// Applies any state set through setNextEnabled before this view existed, so an early
		// disable is not lost when the view is created.
		mNextButton.setEnabled(mIsNextEnabled);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		// Outside edit mode the title shows the one-based hole number; in edit mode it shows the
		// facility as the title and the course as the subtitle.
		if (!mIsEditMode) {
			if (ab != null) {
				String activeHole = String.format(getString(R.string.hole_n_score), mRoundHole + 1);
				ab.setTitle(activeHole);
			}
		} else {
			ab.setTitle(mFacilityName);
			ab.setSubtitle(mCourseName);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// setupAdapter must run before the loader is restarted, because onLoadFinished writes
		// straight into mAdapter. A new adapter is built on every resume and starts empty until
		// results arrive.
		getListView().setOnItemClickListener(mScorecardItemClickListener);
		
		setupAdapter();
		
		restartLoader(SCORECARD_LOADER, null, mScorecardLoaderCallbacks);
		
	}
	
	/**
	 * Reloads the scores with the current fields, for example after the host has changed a score.
	 */
	public void refresh() {
		restartLoader(SCORECARD_LOADER, null, mScorecardLoaderCallbacks);
	}
	
	/**
	 * Works before or after the view exists: the field keeps the value for onCreateView, and an
	 * existing button is updated at once.
	 */
	public void setNextEnabled(boolean enabled) {
		mIsNextEnabled = enabled;
		if (mNextButton != null) {
			mNextButton.setEnabled(enabled);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// Any value other than -1 inflates the scorecard menu.
		if (mMenuRes != -1) {
			inflater.inflate(R.menu.scorecard, menu);
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
			// Matches allowBackPressed: outside edit mode the activity closes, while in edit mode
			// the hole menu is brought back with the same round and hole.
			case android.R.id.home: {
				if (!mIsEditMode) {
					getActivity().finish();
				} else {
					Intent intent = new Intent(getActivity(), HoleMenuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
					startActivity(intent);
				}
				return true;
			}
			
			case R.id.main_menu: {
				Intent intent = new Intent(getActivity(), ToolbarActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return true;
			}
			
			case R.id.end_round: {
				
				// The order of these three options fixes the positions that mOnConfirmEndRound
				// switches on. Cancel is position 2, which has no case, so picking it does
				// nothing.
				OptionDialog dialog = new OptionDialog.Builder(R.string.please_confirm,
						new String[] { getString(R.string.end_and_save_round),
								getString(R.string.end_and_discard_round),
								getString(R.string.cancel) },
						R.layout.simple_option_item_1, R.id.text).build();
				dialog.setOnItemClickListener(mOnConfirmEndRound);
				show(dialog, OptionDialog.TAG);
				
				return true;
			}
			
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns false in edit mode, after starting the hole menu, so the caller should skip its own
	 * back handling. Otherwise it returns true.
	 */
	public boolean allowBackPressed() {
		
		boolean allowBackPressed = true;
		if (!mIsEditMode) {
			allowBackPressed = true;
		} else {
			Intent intent = new Intent(getActivity(), HoleMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(HoleMenuActivity.getArgs(mRoundGroupId, mRoundId, mIsEditMode, -1, mRoundHole));
			startActivity(intent);
			allowBackPressed = false;
		}
		
		return allowBackPressed;
	}
	
	/**
	 * A callback that is triggered when the user picks an option in the
	 * end round confirmation dialog.
	 */
	private AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The positions follow the option array built in onOptionsItemSelected, so changing
			// that array means changing these cases as well.
			switch (position) {
				
				case 0: {
					
					// Reads the facility, course names and hole count from the active round, which
					// the save flow needs.
					final ActiveRound round = ActiveRound.getInstance(getActivity());
					String facilityName = round.getFacilityName();
					String frontCourseName = round.getFrontCourse().getName();
					String backCourseName = round.getBackCourseName();
					int holeCount = round.getHoleCount();
					
					// User has chosen end round and prepare to save.
					RoundExperienceActivity.start(getActivity(), mRoundGroupId, facilityName, frontCourseName, backCourseName, holeCount);
					
					break;
				}
				
				case 1: {
					
					// Cancel any downloads in progress...
					AerialImageDownloadService.queueCancel(getActivity());
					
					// User has chosen end round and delete.
					Intent intent = new Intent(getActivity(), ToolbarActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					// Remove all scores, as well as the round itself...
					new CleanUpRoundTask(getActivity(), mRoundGroupId, true, true).forceLoad();
					
					ActiveRound.getInstance(getActivity()).finish(getActivity());
					
					break;
				}
				
			}
			
		}

	};
	
	/**
	 * Callbacks that create the scorecard loader for the game type and hand its results to the adapter.
	 */
	private LoaderManager.LoaderCallbacks<List<ScorecardSummary>> mScorecardLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<ScorecardSummary>>() {

		@Override
		public Loader<List<ScorecardSummary>> onCreateLoader(int loaderTypeCode, Bundle args) {
			
			ScorecardListLoader loader;
			// NONE and any unknown type both fall back to stroke play. Only stroke play receives
			// the scoring type and the stableford settings.
			switch (mGameType) {
				
				case GameTypeUtils.GameType.NONE: {
					loader = new StrokePlayScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mFacilityName, mCourseName, mGolfers, mScoringType, mStableford);
					break;
				}
				
				case GameTypeUtils.GameType.MATCH: {
					loader = new MatchPlayScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mFacilityName, mCourseName, mGolfers);
					break;
				}
				
				case GameTypeUtils.GameType.NASSAU: {
					loader = new NassauScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mFacilityName, mCourseName, mGolfers);
					break;
				}
				
				case GameTypeUtils.GameType.SKINS: {
					loader = new SkinsScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mFacilityName, mCourseName, mGolfers);
					break;
				}
				
				default: {
					loader = new StrokePlayScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mFacilityName, mCourseName, mGolfers, mScoringType, mStableford);
					break;
				}
				
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<List<ScorecardSummary>> loader, List<ScorecardSummary> list) {
			// Replaces the adapter's rows with the new summaries.
			mAdapter.swapList(list);
		}

		@Override
		public void onLoaderReset(Loader<List<ScorecardSummary>> loader) {
			// Passing null clears the rows, so the adapter keeps no data from a loader that has
			// been reset.
			mAdapter.swapList(null);
		}
		
	};
	
	private AdapterView.OnItemClickListener mScorecardItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// The row position indexes the adapter's current list, so a tap reads whichever
			// summaries were last swapped in.
			ScorecardSummary item = (ScorecardSummary) mAdapter.getItem(position);
			GolferSummary golferSummary = item.getGolferSummary();
			if (!mIsTablet) {
				// The stroke-play flag is true only when the scoring type equals STROKE_PLAY. The
				// local flag is true when the row is a LocalScorecardSummary.
				ScorecardEntryActivity.start(getActivity(),
						mRoundGroupId,
						item.getRoundId(),
						golferSummary.getGolferId(),
						golferSummary.getName(),
						mRoundHole,
						mCourseHole,
						StringUtils.equals(mScoringType, ScoringTypeUtils.ScoringType.STROKE_PLAY),
						mIsPickedUp,
						mFacilityName,
						mCourseName,
						mCourseHoleCount,
						mIsEditMode,
						mMenuRes,
						item instanceof LocalScorecardSummary,
						false,
						mCourseHasNoAerialImagery,
						mEditedHoleHashMap);
			} else {
				// Show the score entry for this golfer in the hosting activity.
				FragmentActivity activity = getActivity();
				// On tablets, only ScorecardActivity and EditScoreActivity hosts respond; any
				// other host ignores the tap.
				if (activity instanceof ScorecardActivity) {
					((ScorecardActivity) activity).setScoreEntry(item.getRoundId(), golferSummary.getGolferId(), golferSummary.getName(), false);
				} else if (activity instanceof EditScoreActivity) {
					((EditScoreActivity) activity).setScoreEntry(item.getRoundId(), golferSummary.getGolferId(), golferSummary.getName(), false);
				}
			}
		}
		
	};
	
	/**
	 * A callback that is triggered when the next button is clicked.
	 */
	private View.OnClickListener mOnNextButtonClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// Phones return to PlayActivity with the next zero-based hole: for example, mRoundHole
			// 4 sends hole 5. Tablets expect the host to be a ScorecardActivity.
			if (!mIsTablet) {
				Intent intent = new Intent(getActivity(), PlayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("hole", mRoundHole + 1);
				startActivity(intent);
			} else {
				ScorecardActivity activity = (ScorecardActivity) getActivity();
				activity.goToNextHole();
			}
			
		}
	};
	
	/**
	 * Mirrors the switch in onCreateLoader so that each loader's summaries reach the matching
	 * adapter. Adapters start with a null list until onLoadFinished fills them. The stroke-play
	 * adapter is told whether the scoring type is Stableford.
	 */
	private void setupAdapter() {
		switch (mGameType) {
			
			case GameTypeUtils.GameType.NONE: {
				mAdapter = new StrokePlayScorecardListAdapter(getActivity(), null, StringUtils.equals(mScoringType, ScoringTypeUtils.ScoringType.STABLEFORD));
				break;
			}
			
			case GameTypeUtils.GameType.MATCH: {
				mAdapter = new MatchPlayScorecardListAdapter(getActivity(), null);
				break;
			}
			
			case GameTypeUtils.GameType.NASSAU: {
				mAdapter = new NassauScorecardListAdapter(getActivity(), null);
				break;
			}
			
			case GameTypeUtils.GameType.SKINS: {
				mAdapter = new SkinsScorecardListAdapter(getActivity(), null);
				break;
			}
			
			default: {
				mAdapter = new StrokePlayScorecardListAdapter(getActivity(), null, StringUtils.equals(mScoringType, ScoringTypeUtils.ScoringType.STABLEFORD));
				break;
			}
			
		}
		setListAdapter(mAdapter);
	}
	
}
