/*
 * Shows each player's end-of-round results, choosing a list adapter and a matching background
 * loader by game type. newInstance packs the round settings into arguments, and onCreate unpacks
 * them and loads the round's golfers. Each onStart builds a fresh adapter, restarts the score
 * loader and registers a local receiver for profile photos; onStop tears both down. Summaries
 * whose golfer lacks a photo trigger ProfilePhotoService, whose broadcast hands back image bytes
 * that become bitmaps in the adapter. The continue button either moves on to RoundFinishActivity
 * or, in edit mode, replaces the old round and returns to MainActivity.
 */
package com.dalnotia.golfshot.round.roundend;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.roundend.MatchPlayRoundEndListAdapter;
import com.dalnotia.golfshot.games.summary.roundend.MatchPlayRoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.NassauRoundEndListAdapter;
import com.dalnotia.golfshot.games.summary.roundend.NassauRoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.RoundEndListAdapter;
import com.dalnotia.golfshot.games.summary.roundend.RoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.SkinsRoundEndListAdapter;
import com.dalnotia.golfshot.games.summary.roundend.SkinsRoundEndListLoader;
import com.dalnotia.golfshot.games.summary.roundend.StrokePlayRoundEndListAdapter;
import com.dalnotia.golfshot.games.summary.roundend.StrokePlayRoundEndListLoader;
import com.dalnotia.golfshot.images.ProfilePhotoService;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * Fragment to display the scores for each player on a round.
 */

public class RoundScoreFragment extends SherlockListFragment
		implements LoaderManager.LoaderCallbacks<List<ScorecardSummary>> {
	
	/**
	 * Argument keys written by newInstance and read back by onCreate, so each pair must stay
	 * identical.
	 */
	private static final String GAME_TYPE = "game_type";
	private static final String SCORING_TYPE = "scoring_type";
	private static final String STABLEFORD = "stableford";
	private static final String HOLE_COUNT = "hole_count";
	private static final String IS_EDIT_MODE = "is_edit_mode";
	private static final String ROUND_GROUP_ID = "round_group_id";
	/**
	 * Single loader id shared by restartLoader in onStart and destroyLoader in onStop.
	 */
	private static final int SCORE_LOADER = 1;
	
	private RoundEndListAdapter mAdapter;
	private Button mScoreMissedButton;
	private Button mContinueButton;
	
	/**
	 * Filled once in onCreate and passed to whichever loader onCreateLoader builds.
	 */
	private List<Golfer> mGolfers;
	private GameType mGameType;
	private ScoringType mScoringType;
	private Stableford mStableford;
	private int mHoleCount;
	private boolean mIsEditMode;
	private String mRoundGroupId;
	
	/**
	 * Get a new instance of this fragment.
	 * 
	 * @param gameType The type of game of the round.
	 * @return RoundScoreFragment
	 */
	public static RoundScoreFragment newInstance(String roundGroupId, int holeCount, GameType gameType,
			ScoringType scoringType, Stableford stableford, boolean isEditMode) {
		RoundScoreFragment fragment = new RoundScoreFragment();
		
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putInt(HOLE_COUNT, holeCount);
		// Game and scoring types are stored by name and Stableford by toString, and onCreate
		// rebuilds them with fromName and fromString, so these forms must round-trip; all three
		// arguments are dereferenced here and cannot be null.
		args.putString(GAME_TYPE, gameType.getName());
		args.putString(SCORING_TYPE, scoringType.getName());
		args.putString(STABLEFORD, stableford.toString());
		args.putBoolean(IS_EDIT_MODE, isEditMode);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		mRoundGroupId = args.getString(ROUND_GROUP_ID);
		mHoleCount = args.getInt(HOLE_COUNT);
		mGameType = GameType.fromName(args.getString(GAME_TYPE));
		mScoringType = ScoringType.fromName(args.getString(SCORING_TYPE));
		mStableford = Stableford.fromString(args.getString(STABLEFORD));
		mIsEditMode = args.getBoolean(IS_EDIT_MODE);
		
		// get a list of golfers for the players in this round
		mGolfers = Golfer.initialize(getActivity(), mRoundGroupId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_round_complete, container, false);
		
		mContinueButton = (Button) view.findViewById(R.id.round_end_continue);
		mContinueButton.setOnClickListener(mContinueClickedListener);
		
		// The same flag later makes the click listener save the round instead of opening
		// RoundFinishActivity.
		if (mIsEditMode) {
			mContinueButton.setText(R.string.finish);
		} else {
			mContinueButton.setText(R.string.round_end_continue);
		}
		
		mScoreMissedButton = (Button) view.findViewById(R.id.score_missed);
		// This fragment never shows the missed-score button.
		mScoreMissedButton.setVisibility(View.GONE);
		
		return view;
	}
	
	/**
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The adapter is built before the loader restarts because onLoadFinished writes into
		// mAdapter; every start replaces the previous adapter with a new, empty one.
		setupAdapter();
		getLoaderManager().restartLoader(SCORE_LOADER, null, this);
		// This action string must match the one onReceive checks, or photos are ignored.
		IntentFilter intentFilter = new IntentFilter("com.dalnotia.tourcaddie.ProfilePhotoReady");
		LocalBroadcastManager.getInstance(getActivity())
			.registerReceiver(mProfileImageReceiver, intentFilter);
	}
	
	/**
	 * Called when the Fragment is no longer started.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Destroying the loader here means each onStart reloads the scores from scratch rather
		// than reusing an old result.
		getLoaderManager().destroyLoader(SCORE_LOADER);
		LocalBroadcastManager.getInstance(getActivity())
			.unregisterReceiver(mProfileImageReceiver);
	}
	
	/**
	 * This hook is called whenever an item in your options menu is selected.
	 * The default implementation simply returns false to have the normal
	 * processing happen (calling the item's Runnable or sending a message to
	 * its Handler as appropriate). You can use this method for any items for
	 * which you would like to do processing without those other facilities.
	 * 
	 * <p>Derived classes should call through to the base class for it to
	 * perform the default menu handling.</p>
	 * 
	 * @param item MenuItem
	 * @return boolean Return false to allow normal menu processing to
	 *         proceed, true to consume it here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch(item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				result = true;
				break;
			default:
				// Other items return false directly instead of passing through to the superclass.
				result = false;
				break;
		}
		return result;
	}
	
	/**
	 * Must be called on main thread.
	 */
	private void setupAdapter() {
		// NONE and any unlisted game type both fall back to stroke play; its Stableford flag is
		// true only for ScoringType.STABLEFORD.
		switch(mGameType) {
			case NONE:
				mAdapter = new StrokePlayRoundEndListAdapter(getActivity(), null,
						(mScoringType == ScoringType.STABLEFORD)?true:false);
				break;
			case MATCH:
				mAdapter = new MatchPlayRoundEndListAdapter(getActivity(), null);
				break;
			case NASSAU:
				mAdapter = new NassauRoundEndListAdapter(getActivity(), null);
				break;
			case SKINS:
				mAdapter = new SkinsRoundEndListAdapter(getActivity(), null);
				break;
			default:
				mAdapter = new StrokePlayRoundEndListAdapter(getActivity(), null,
						(mScoringType == ScoringType.STABLEFORD)?true:false);
				break;
		}
		setListAdapter(mAdapter);
	}

	@Override
	public Loader<List<ScorecardSummary>> onCreateLoader(int loaderId, Bundle bundle) {
		final RoundEndListLoader loader;
		// The switch mirrors setupAdapter case for case, so each loader's summaries reach the
		// adapter built for the same game; only the stroke-play loader also takes the scoring type
		// and Stableford settings.
		switch(mGameType) {
			case NONE:
				loader = new StrokePlayRoundEndListLoader(getActivity(), mHoleCount, mGolfers, mScoringType, mStableford);
				break;
			case MATCH:
				loader = new MatchPlayRoundEndListLoader(getActivity(), mHoleCount, mGolfers);
				break;
			case NASSAU:
				loader = new NassauRoundEndListLoader(getActivity(), mHoleCount, mGolfers);
				break;
			case SKINS:
				loader = new SkinsRoundEndListLoader(getActivity(), mHoleCount, mGolfers);
				break;
			default:
				loader = new StrokePlayRoundEndListLoader(getActivity(), mHoleCount, mGolfers, mScoringType, mStableford);
				break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<ScorecardSummary>> loader,
			List<ScorecardSummary> list) {
		// After the list is shown, each summary that has a golfer but no profile photo starts one
		// ProfilePhotoService request keyed by golfer id; since every load rescans, photos still
		// missing are requested again on the next start.
		mAdapter.swapList(list);
		for (ScorecardSummary item : list) {
			if (item.getGolferSummary() != null && item.getGolferSummary().getProfilePhoto() == null) {
				// Request the photo be downloaded
				Intent intent = new Intent(getActivity(), ProfilePhotoService.class);
				intent.putExtra("unique_id", item.getGolferSummary().getGolferId());
				getActivity().startService(intent);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<List<ScorecardSummary>> loader) {
		// Drops the adapter's list when the loader's data is no longer valid.
		mAdapter.swapList(null);
	}
	
	private BroadcastReceiver mProfileImageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the photo-ready action is handled; decodeByteArray yields null for bytes it
			// cannot decode, and then the adapter keeps its current image.
			if (intent.getAction().equals("com.dalnotia.tourcaddie.ProfilePhotoReady")) {
				String golferId = intent.getStringExtra("unique_id");
				byte[] data = intent.getByteArrayExtra("image_data");
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					mAdapter.setProfilePhoto(golferId, bitmap);
				}
			}
		}
	};
	
	private View.OnClickListener mContinueClickedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Outside edit mode the course details come from ActiveRound; the back course name is
			// null when the round has none.
			if (!mIsEditMode) {
				final String facilityName = ActiveRound.getFacilityName();
				final String frontCourseName = ActiveRound.getFrontCourse().getName();
				final String backCourseName = (ActiveRound.hasBackCourse())?
						ActiveRound.getBackCourse().getName():null;
				final int holeCount = ActiveRound.getHoleCount();
				Intent intent = new Intent(getActivity(), RoundFinishActivity.class);
				intent.putExtras(RoundFinishActivity.getArgs(mRoundGroupId, facilityName, frontCourseName, backCourseName, holeCount));
				startActivity(intent);
			} else {
				saveRound();
			}
		}
	};
	
	/**
	 * Replaces a previously saved round with the edited one: the old round's id is read from
	 * default shared preferences, that round is flagged deleted, an upload linking new and old ids
	 * is queued, the edit keys are cleared, stats are generated for the new round, and the user
	 * returns to MainActivity.
	 */
	private void saveRound() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		String oldRoundGroupId = prefs.getString("edit_round_group_old", "");
		
		// Mark the old round as deleted
		ContentValues cv = new ContentValues();
		// The old round is flagged with deleted = 1 rather than its row being removed.
		cv.put("deleted", 1);
		getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, cv,
				"unique_id=?",
				new String[] { oldRoundGroupId });
		RoundGroupUploadService.queueRoundGroupEdit(getActivity(), mRoundGroupId, oldRoundGroupId);
		
		// Clean-up shared preference values
		SharedPreferences.Editor editor = prefs.edit();
		// Both edit keys are removed only after the old id has been used above; commit writes them
		// synchronously.
		editor.remove("edit_round_group_new");
		editor.remove("edit_round_group_old");
		editor.commit();
		
		// Process round stats
		Intent intent = new Intent(getActivity(), StatisticsService.class);
		// Statistics are generated for the new round id, not the old one.
		intent.setAction("action_generate_round_stats");
		intent.putExtra("round_group_id", mRoundGroupId);
		getActivity().startService(intent);
		
		intent = new Intent(getActivity(), MainActivity.class);
		// CLEAR_TOP finishes any activities above an existing MainActivity in the task and returns
		// to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
