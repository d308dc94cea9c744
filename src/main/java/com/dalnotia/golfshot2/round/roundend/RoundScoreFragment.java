/*
 * Shows the end-of-round score list for one round group and handles the step after it. onCreate
 * reads the arguments packed by newInstance and loads the golfers once. onViewCreated installs an
 * adapter, onStart restarts the score loader, onStop destroys it, and each ScoresChanged event
 * from the event bus restarts it. onCreateLoader and setupAdapter pick the loader and the adapter
 * by the same game-type tests, so both sides of a load agree on the summary layout. A non-empty
 * result enables the continue button. Its click either opens the round experience screen or, in
 * edit mode, saves the edited round.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.roundend.MatchPlayRoundEndListAdapter;
import com.dalnotia.golfshot2.games.summary.roundend.MatchPlayRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.NassauRoundEndListAdapter;
import com.dalnotia.golfshot2.games.summary.roundend.NassauRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.RoundEndListAdapter;
import com.dalnotia.golfshot2.games.summary.roundend.SkinsRoundEndListAdapter;
import com.dalnotia.golfshot2.games.summary.roundend.SkinsRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.StrokePlayRoundEndListAdapter;
import com.dalnotia.golfshot2.games.summary.roundend.StrokePlayRoundEndListLoader;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class RoundScoreFragment extends GolfshotListFragment
        implements LoaderManager.LoaderCallbacks<List<ScorecardSummary>> {

    static final String TAG = "RoundScoreFragment";

    /**
     * Argument keys written in newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ROUND_GROUP_ID = "round_group_id";
    private static final String HOLE_COUNT = "hole_count";
    private static final String GAME_TYPE = "game_type";
    private static final String SCORING_TYPE = "scoring_type";
    private static final String STABLEFORD = "stableford";
    private static final String IS_EDIT_MODE = "is_edit_mode";

    private static final int SCORE_LOADER = 1;

    private SharedPreferences mPrefs;
    private RoundEndListAdapter mAdapter;
    private boolean mIsEditMode;
    private String mRoundGroupId;
    private int mHoleCount;
    private String mGameType;
    private String mScoringType;
    private Stableford mStableford;
    private List<Golfer> mGolfers;

    private Button mContinueButton;
    private Button mScoreMissedButton;

    /**
     * A null game type, scoring type or Stableford is left out of the bundle, so onCreate reads
     * null for that key and hands null to the matching fromName or fromString call. Stableford
     * travels as its toString form and is rebuilt by Stableford.fromString, so those two must
     * round-trip.
     */
    public static RoundScoreFragment newInstance(String roundGroupId, int numHoles,
                                                 String gameType, String scoringType, Stableford stableford, boolean isEditMode) {
        RoundScoreFragment fragment = new RoundScoreFragment();
        Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
        args.putInt(HOLE_COUNT, numHoles);
        if(gameType != null) {
            args.putString(GAME_TYPE, gameType);
        }
        if(scoringType != null) {
            args.putString(SCORING_TYPE, scoringType);
        }
        if(stableford != null) {
            args.putString(STABLEFORD, stableford.toString());
        }
        args.putBoolean(IS_EDIT_MODE, isEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Assumes the fragment was built through newInstance; without arguments this bundle is
        // null and the first read throws.
        Bundle args = getArguments();
        mRoundGroupId = args.getString(ROUND_GROUP_ID);
        mHoleCount = args.getInt(HOLE_COUNT);
        mGameType = GameTypeUtils.fromName(args.getString(GAME_TYPE));
        mScoringType = ScoringTypeUtils.fromName(args.getString(SCORING_TYPE));
        mStableford = Stableford.fromString(args.getString(STABLEFORD));
        mIsEditMode = args.getBoolean(IS_EDIT_MODE);

        mGolfers = Golfer.initialize(getActivity(), mRoundGroupId);
        // Registered here and unregistered in onDestroy, so score-change events keep arriving
        // while the fragment is stopped but not yet destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_round_complete, container, false);

        mContinueButton = (Button)rootView.findViewById(R.id.round_end_continue);
        mContinueButton.setOnClickListener(mContinueClickedListener);
        // Stays disabled until onLoadFinished gets at least one summary, so the round cannot be
        // continued or saved from an empty or failed load.
        mContinueButton.setEnabled(false);

        if (mIsEditMode) {
            mContinueButton.setText(R.string.finish);
        } else {
            mContinueButton.setText(R.string.round_end_continue);
        }

        mScoreMissedButton = (Button)rootView.findViewById(R.id.score_missed);
        mScoreMissedButton.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContinueClickedListener = null;
    }

    /**
     * The event bus delivers this on the main thread because of the onEventMainThread name.
     * Restarting discards any result in flight and reloads every golfer's summary from scratch.
     */
    public void onEventMainThread(ScoresChanged event) {
        restartLoader(SCORE_LOADER, null, this);
        LogUtility.d(TAG, "RoundScoreFragment - onEventMainThread:ScoresChanged");
    }

    @Override
    public Loader<List<ScorecardSummary>> onCreateLoader(int id, Bundle args) {
        // Only the exact strings "Match", "Nassau" and "Skins" get their own loaders. "None", null
        // and any other value fall to stroke play, which also takes the scoring type and
        // Stableford settings. setupAdapter branches the same way, so a new game type has to be
        // added to both.
        if(StringUtils.equals(mGameType, "None")) {
            return new StrokePlayRoundEndListLoader(getActivity(), mHoleCount, mGolfers, mScoringType, mStableford);
        } else if(StringUtils.equals(mGameType, "Match")) {
            return new MatchPlayRoundEndListLoader(getActivity(), mHoleCount, mGolfers);
        } else if(StringUtils.equals(mGameType, "Nassau")) {
            return new NassauRoundEndListLoader(getActivity(), mHoleCount, mGolfers);
        } else if(StringUtils.equals(mGameType, "Skins")) {
            return new SkinsRoundEndListLoader(getActivity(), mHoleCount, mGolfers);
        } else {
            return new StrokePlayRoundEndListLoader(getActivity(), mHoleCount, mGolfers, mScoringType, mStableford);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start out with a progress indicator
        setListShown(false);

        // The adapter must exist before onStart starts the loader, because onLoadFinished and
        // onLoaderReset call mAdapter without a null check.
        setupAdapter();
        // The list shows this when a load finishes with no rows.
        setEmptyText(getString(R.string.error_loading_round));
    }

    @Override
    public void onLoadFinished(Loader<List<ScorecardSummary>> loader, List<ScorecardSummary> scorecardSummary) {
        // swapList takes the list as given, null included; the null case also comes from
        // onLoaderReset.
        mAdapter.swapList(scorecardSummary);
        setListShown(true);

        // For example, a result of two summaries enables continue, while a null or zero-length
        // result disables it again. This matters when a ScoresChanged reload comes back empty.
        if((scorecardSummary != null) && (scorecardSummary.size() > 0)) {
            mContinueButton.setEnabled(true);
        } else {
            mContinueButton.setEnabled(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ScorecardSummary>> loader) {
        mAdapter.swapList(null);
    }

    /**
     * Restarting rather than initializing means each return to the foreground reloads the
     * summaries instead of reusing a cached result; onStop pairs with this by destroying the
     * loader.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Initialize the loader
        restartLoader(SCORE_LOADER, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Shut down the loader
        destroyLoader(SCORE_LOADER);
    }

    /**
     * In normal play the course details come from the ActiveRound singleton, not from this
     * fragment's arguments, so the hole count passed on is the active round's rather than
     * mHoleCount. In edit mode the click saves instead.
     */
    private View.OnClickListener mContinueClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(! mIsEditMode) {
                ActiveRound activeRound = ActiveRound.getInstance(getActivity());
                String facilityName = activeRound.getFacilityName();
                String frontCourseName = activeRound.getFrontCourse().getName();
                String backCourseName = activeRound.getBackCourseName();
                int holeCount = activeRound.getHoleCount();
                RoundExperienceActivity.start(getActivity(), mRoundGroupId, facilityName, frontCourseName, backCourseName, holeCount);
            } else {
                saveRound();
            }

        }
    };

    /**
     * The replaced group is flagged deleted locally before the upload work is queued with both the
     * new and the old group ids. The edit keys are cleared only after that, so the old id is still
     * readable when it is needed.
     */
    private void saveRound(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Id of the round group this edit replaces, kept in default preferences alongside the new
        // group id and the old round id that are removed below.
        String deleteGroupId = prefs.getString("edit_round_group_old", "");

        // Set the original group as deleted
        Golfshot.getInstance().roundDao.updateRoundGroupDeletedFlag(deleteGroupId, 1);

        // Enqueue work to upload the edited round group
        RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(), "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT", mRoundGroupId, deleteGroupId);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove("edit_round_group_new");
        editor.remove("edit_round_group_old");
        editor.remove("edit_round_id_old");
        // commit writes synchronously, so the edit keys are gone before the task is cleared and
        // the next screen starts.
        editor.commit();

        // Statistics are rebuilt for the edited group id, not the deleted one.
        StatisticsService.generateRoundStats(getActivity(), mRoundGroupId);
        Intent intent = new Intent(getActivity(), ToolbarActivity.class);
        // These flags end the current task and start ToolbarActivity as the root of a new one, so
        // back navigation cannot return to the edited round.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityLogged(this, intent);
    }

    private void setupAdapter() {
        if(StringUtils.equals(mGameType, "None")) {
            // The boolean asks the stroke-play adapter for Stableford display when the scoring
            // type is exactly "Stableford". Each adapter starts with a null list until the first
            // load finishes.
            mAdapter = new StrokePlayRoundEndListAdapter(getActivity(), null, StringUtils.equals(mScoringType, "Stableford"));
        } else if(StringUtils.equals(mGameType, "Match")) {
            mAdapter = new MatchPlayRoundEndListAdapter(getActivity(), null);
        } else if(StringUtils.equals(mGameType, "Nassau")) {
            mAdapter = new NassauRoundEndListAdapter(getActivity(), null);
        } else if(StringUtils.equals(mGameType, "Skins")) {
            mAdapter = new SkinsRoundEndListAdapter(getActivity(), null);
        } else {
            mAdapter = new StrokePlayRoundEndListAdapter(getActivity(), null, StringUtils.equals(mScoringType, "Stableford"));
        }
        setListAdapter(mAdapter);
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
