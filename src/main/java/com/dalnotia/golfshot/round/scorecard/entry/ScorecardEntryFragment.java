/*
 * Shows and saves one golfer's score for a single hole of a round. It is built from arguments that
 * newInstance packs and onCreate reads back. Once the host activity exists, it checks whether the
 * golfer is the signed-in account. For that user a club-set load runs first and its completion
 * starts the hole-score load; other golfers go straight to the score load. The score cursor (or
 * defaults) fills the per-hole fields, then adapters and galleries are rebuilt, and selection
 * listeners keep the fields and the putt, sand-shot and penalty limits in step; the save button
 * writes them to the round-hole provider and returns to the scorecard or edit-round screen, or
 * clears the entry pane on tablets.
 */
package com.dalnotia.golfshot.round.scorecard.entry;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.common.json.JsonDatabaseSource;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot.edit.EditRoundActivity;
import com.dalnotia.golfshot.edit.EditScoreActivity;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.round.CleanUpRoundTask;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.roundend.RoundFinishActivity;
import com.dalnotia.golfshot.round.scorecard.ClubSetJsonTaskAdapter;
import com.dalnotia.golfshot.round.scorecard.ScorecardActivity;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

/**
 * Loader callbacks serve two loaders on this fragment's LoaderManager, told apart by the ids
 * SCORE_LOADER and CLUB_LOADER.
 */
public class ScorecardEntryFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument keys for the Bundle built in newInstance. ROUND_GROUP_ID, ROUND_HOLE,
     * FACILITY_NAME, COURSE_NAME and GOLFER_ID are also reused as extra keys on the intents this
     * fragment starts.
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

    /**
     * Loader ids; onCreateLoader and onLoadFinished switch on them, so any other id yields a null
     * loader.
     */
    private static final int SCORE_LOADER = 0;
    private static final int CLUB_LOADER = 1;

    /**
     * Copied from the arguments in onCreate and not changed afterwards; mRoundHole is zero-based,
     * so the hole number shown and stored is mRoundHole + 1.
     */
    private String mRoundGroupId;
    private String mRoundId;
    private String mGolferId;
    private int mRoundHole;
    private int mCourseHole;
    private String mName;
    private boolean mIsStrokePlay;
    private boolean mIsPickedUp;
    private String mFacilityName;
    private String mCourseName;
    private int mCourseHoleCount;
    private boolean mIsEditMode;

    /**
     * Editable state for the hole, first filled by parseScoreCursor and then overwritten by the
     * gallery listeners until save reads it.
     */
    private boolean mPickedUpBall;
    private boolean mIsTablet;
    private boolean mLocalUser;
    /**
     * Holds the id of the selected stroke item rather than its position; an id of -1 is what
     * setCounts treats as a picked-up ball.
     */
    private int mStrokes;
    private int mPutts;
    private String mTeeClub;
    private int mPenalties;
    private int mSandshots;
    private int mPar;
    private int mHandicapStrokes;
    /**
     * Row id of the existing round-hole record, or -1 when none was found, which makes save insert
     * instead of update.
     */
    private long mRoundHoleId;
    private FairwayResult mFairway;

    private View mTeeClubViewGroup;
    private View mFairwayViewGroup;
    private View mSandshotViewGroup;
    private View mPenaltyViewGroup;

    private EcoGallery mStrokeGallery;
    private EcoGallery mPuttGallery;
    private EcoGallery mTeeClubGallery;
    private EcoGallery mFairwayGallery;
    private EcoGallery mSandshotGallery;
    private EcoGallery mPenaltyGallery;

    private ScorecardEntryStrokeAdapter mStrokeAdapter;
    private ScorecardEntryNumberAdapter mPuttAdapter;
    private ScorecardEntryClubSetAdapter mTeeClubAdapter;
    private ScorecardEntryFairwayAdapter mFairwayAdapter;
    private ScorecardEntryNumberAdapter mSandshotAdapter;
    private ScorecardEntryNumberAdapter mPenaltyAdapter;

    private Button mSaveButton;

    /**
     * Menu resource inflated on phones; -1 means no menu items are added.
     */
    private int mMenuRes;

    /**
     * Packs every argument into the fragment's Bundle so the values survive re-creation; onCreate
     * reads them back under the same keys.
     */
    public static ScorecardEntryFragment newInstance(String roundGroupId, 
    		String roundId, 
    		String golferId, 
    		int roundHole, 
    		int courseHole, 
    		String name, 
    		boolean isStrokePlay,
    		boolean isPickedUp, 
    		String facilityName, 
    		String courseName, 
    		int courseHoleCount, 
    		boolean isEditMode, 
    		int menuRes) {
        ScorecardEntryFragment fragment = new ScorecardEntryFragment();

        Bundle args = new Bundle();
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
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Restores the arguments into fields and registers for the options menu only when the app is
     * not running as a tablet, so the menu callbacks below are reached on phones only.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        Golfshot app = Golfshot.getInstance();
        mIsTablet = app.isTablet();
        if (!mIsTablet) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * Only inflates the layout and caches the galleries, groups and save button; adapters are
     * attached later, after the score data has loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_entry, container, false);

        mStrokeGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_score_spinner);
        mPuttGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_putt_spinner);
        mTeeClubViewGroup = view.findViewById(R.id.scorecard_entry_tee_club_group);
        mTeeClubGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_tee_club_spinner);
        mFairwayViewGroup = view.findViewById(R.id.scorecard_entry_fairway_group);
        mFairwayGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_fairway_spinner);
        mSandshotViewGroup = view.findViewById(R.id.scorecard_entry_sandshot_group);
        mSandshotGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_sandshot_spinner);
        mPenaltyViewGroup = view.findViewById(R.id.scorecard_entry_penalty_group);
        mPenaltyGallery = (EcoGallery) view.findViewById(R.id.scorecard_entry_penalty_spinner);

        mSaveButton = (Button) view.findViewById(R.id.save_button);

        return view;
    }

    /**
     * Runs after the host activity exists, so the action bar, preferences and loaders can be used
     * here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mIsTablet) {
            ActionBar ab = getSherlockActivity().getSupportActionBar();
            if (ab != null) {
                // Shows the one-based hole number with the golfer's name, e.g. mRoundHole 0 and
                // name "Sam" fill the format with 1 and "Sam".
                String title = String.format(getString(R.string.hole_x_score_ys), mRoundHole + 1, mName);
                ab.setTitle(title);
            }
        }

        // The golfer counts as the local user only when the stored "account_id" preference equals
        // mGolferId; StringUtils.equals treats two nulls as equal and one null as different.
        String userGolferId = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("account_id", null);
        if (StringUtils.equals(userGolferId, mGolferId)) {
            mLocalUser = true;
        }
        else  {
            mLocalUser = false;
        }

        // Other golfers only get strokes and putts, so the tee-club, fairway, sand-shot and
        // penalty groups are hidden and their adapters are never created in setupAdapters.
        if (!mLocalUser) {
            mTeeClubViewGroup.setVisibility(View.GONE);
            mFairwayViewGroup.setVisibility(View.GONE);
            mSandshotViewGroup.setVisibility(View.GONE);
            mPenaltyViewGroup.setVisibility(View.GONE);
        }
        if (mPar == 3) {
            mFairwayViewGroup.setVisibility(View.GONE);
        }

        // Created empty here so the club loader can swap a cursor into it; setupGalleries attaches
        // it to the tee-club gallery later.
        mTeeClubAdapter = new ScorecardEntryClubSetAdapter(getActivity(), null);

        // The local user needs the club set before the score, so the club load's completion
        // restarts the score loader; other golfers skip straight to the score.
        if (mLocalUser) {
            getLoaderManager().restartLoader(CLUB_LOADER, null, this);
        }
        else {
            getLoaderManager().restartLoader(SCORE_LOADER, null, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reached only on phones, since setHasOptionsMenu is called only there.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mMenuRes != -1) {
            inflater.inflate(mMenuRes, menu);
        }
    }

    /**
     * Returns true for the three handled items and defers anything else to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // Finishes this screen and restarts its parent with CLEAR_TOP: the scorecard at the
            // same hole in normal mode, or the edit-round screen for this round group and hole in
            // edit mode.
            case android.R.id.home:
                getActivity().finish();
                if (!mIsEditMode) {
                    Intent intent = new Intent(getActivity(), ScorecardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ROUND_HOLE, mRoundHole);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), EditRoundActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ROUND_GROUP_ID, mRoundGroupId);
                    intent.putExtra("hole", mRoundHole);
                    startActivity(intent);
                }
                break;
            // Asks for confirmation with three options whose order matches the positions handled
            // in mOnConfirmEndRound: save, discard, cancel.
            case R.id.end_round:
                OptionDialog dialog = new OptionDialog();
                dialog.setPromptResId(R.string.please_confirm);
                String[] options = new String[] { getString(R.string.end_and_save_round), getString(R.string.end_and_discard_round), getString(R.string.cancel) };
                dialog.setOptions(options, R.layout.simple_option_item_1, R.id.text);
                dialog.setOnItemClickListener(mOnConfirmEndRound);
                dialog.show(getChildFragmentManager(), OptionDialog.TAG);
                break;
            case R.id.main_menu:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    
    /**
     * Outside edit mode it returns true without side effects. In edit mode it starts the
     * edit-round screen for this round group and hole itself, then returns false.
     */
    public boolean allowBackPress() {
    	if (!mIsEditMode) {
    		return true;
    	}
    	else {
    		Intent intent = new Intent(getActivity(), EditRoundActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(ROUND_GROUP_ID, mRoundGroupId);
            intent.putExtra("hole", mRoundHole);
            startActivity(intent);
            return false;
    	}
    }

    /**
     * Builds fresh adapters from the values parseScoreCursor has just set, so it must run after
     * mPar, mHandicapStrokes and the stroke data are known. The fairway adapter exists only for
     * the local user on holes with par above 3, matching where setupGalleries uses it.
     */
    private void setupAdapters() {
        // The stroke choices depend on the scoring mode, the picked-up argument, par and handicap
        // strokes, so the adapter is rebuilt whenever the score reloads.
        mStrokeAdapter = new ScorecardEntryStrokeAdapter(getActivity(), mIsStrokePlay, mIsPickedUp, mPar, mHandicapStrokes);
        mPuttAdapter = new ScorecardEntryNumberAdapter(getActivity(), 0);
        if (mLocalUser) {
            if (mPar > 3) {
                mFairwayAdapter = new ScorecardEntryFairwayAdapter(getActivity());
            }
            mSandshotAdapter = new ScorecardEntryNumberAdapter(getActivity(), 0);
            mPenaltyAdapter = new ScorecardEntryNumberAdapter(getActivity(), 0);
        }
        mSaveButton.setOnClickListener(mSaveButtonListener);
    }

    /**
     * Attaches the adapters, sets the listeners before the selections, and selects the loaded
     * values; the listeners may then fire and refresh the limits through setCounts.
     */
    private void setupGalleries() {
        mStrokeGallery.setAdapter(mStrokeAdapter);
        mStrokeGallery.setOnItemSelectedListener(mScoreSpinnerListener);
        // A picked-up ball is shown as the last stroke item.
        if (mPickedUpBall) {
            mStrokeGallery.setSelection(mStrokeAdapter.getCount() - 1);
        }
        else {
        	// keep the selection inside the range the stroke adapter offers
        	if (!mIsStrokePlay && mStrokes >= mStrokeAdapter.getCount()) {
        		// Outside stroke play, a stored count past the end of the list is moved to the
        		// second-to-last item, the same position save uses for a picked-up ball; e.g. with
        		// 10 items a stored 12 becomes 8.
        		mStrokes = mStrokeAdapter.getCount() - 2;
        	}
            mStrokeGallery.setSelection(mStrokes);
        }

        mPuttGallery.setAdapter(mPuttAdapter);
        mPuttGallery.setOnItemSelectedListener(mPuttSpinnerListener);
        // Putts, sand shots and penalties are selected by position, so position n means n of each.
        mPuttGallery.setSelection(mPutts);

        if (mLocalUser) {
            mTeeClubGallery.setAdapter(mTeeClubAdapter);
            mTeeClubGallery.setOnItemSelectedListener(mTeeClubSpinnerListener);
            // Looks up the stored tee club by label; if no item matches, including a null club,
            // the first club stays selected.
            int teeClubPosition = 0;
            for (int i = 0; i < mTeeClubAdapter.getCount(); i++) {
                if (StringUtils.equals((String) mTeeClubAdapter.getItem(i), mTeeClub)) {
                    teeClubPosition = i;
                    break;
                }
            }
            mTeeClubGallery.setSelection(teeClubPosition);
            // Fairway results apply only to holes with par above 3; otherwise the fairway group is
            // hidden.
            if (mPar > 3) {
                mFairwayGallery.setAdapter(mFairwayAdapter);
                mFairwayGallery.setOnItemSelectedListener(mFairwaySpinnerListener);
                mFairwayGallery.setSelection(ScorecardEntryFairwayAdapter.getFairwayResultPosition(mFairway));
            }
            else {
                mFairwayViewGroup.setVisibility(View.GONE);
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
     * Recomputes the picked-up flag and the upper limits that depend on strokes and putts; it runs
     * on every stroke or putt selection. With 5 strokes and 2 putts, putts may go to 4, sand shots
     * to 2 and penalties to 1; with mStrokes of -1 the values passed are -2, -4 and -5.
     */
    private void setCounts() {
        // A stroke id of -1 is the only way mPickedUpBall is set to true after loading.
        mPickedUpBall = mStrokes == -1;

        // putts
        mPuttAdapter.setMax(mStrokes - 1);

        // Sand-shot and penalty adapters exist only for the local user, so they are touched only
        // then.
        if (mLocalUser) {
            // sand shots
            mSandshotAdapter.setMax(mStrokes - mPutts - 1);

            // penalties
            mPenaltyAdapter.setMax(mStrokes - mPutts - 2);
        }
    }

    /**
     * Reads the first row for this hole, or defaults, into the fields, closes the cursor, and then
     * rebuilds adapters and galleries. A row whose strokes are null or 0 counts as unscored and
     * gets defaults: strokes equal to par, 2 putts, "1W", fairway hit, no sand shots, penalties or
     * pickup.
     */
    private void parseScoreCursor(Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The row id is kept even when the hole is unscored, so saving updates that row
                // instead of inserting another.
                mRoundHoleId = cursor.getLong(cursor.getColumnIndex("_id"));
                mPar = cursor.getInt(cursor.getColumnIndex("par"));
                boolean hasScore = !cursor.isNull(cursor.getColumnIndex("strokes"));
                int strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
                mHandicapStrokes = cursor.getInt(cursor.getColumnIndex("handicap_strokes"));
                if (hasScore && strokes != 0) {
                    mStrokes = cursor.getInt(cursor.getColumnIndex("strokes"));
                    mPutts = cursor.getInt(cursor.getColumnIndex("putts"));
                    mTeeClub = cursor.getString(cursor.getColumnIndex("tee_club"));
					mFairway = FairwayResult.fromString(cursor.getString(cursor.getColumnIndex("tee_shot_result")));
                    mSandshots = cursor.getInt(cursor.getColumnIndex("sand_shots"));
                    mPenalties = cursor.getInt(cursor.getColumnIndex("penalties"));
                    mPickedUpBall = cursor.getInt(cursor.getColumnIndex("picked_up_ball")) == 1;
                }
                else {
                    mStrokes = mPar;
                    mPutts = 2;
                    mTeeClub = "1W";
					mFairway = FairwayResult.HIT;
                    mSandshots = 0;
                    mPenalties = 0;
                    mPickedUpBall = false;
                }
            }
            else {
                // No row at all means a new record on save, with par assumed to be 4, so strokes
                // default to 4.
                mRoundHoleId = -1;
                mPar = 4;
                mStrokes = mPar;
                mPutts = 2;
                mTeeClub = "1W";
				mFairway = FairwayResult.HIT;
                mSandshots = 0;
                mPenalties = 0;
                mPickedUpBall = false;
                mHandicapStrokes = 0;
            }
            cursor.close();
        }
        else {
            // With no cursor, par keeps whatever value it already has and strokes are set to that
            // value.
            mRoundHoleId = -1;
            mStrokes = mPar;
            mPutts = 2;
            mTeeClub = "1W";
			mFairway = FairwayResult.HIT;
            mSandshots = 0;
            mPenalties = 0;
            mPickedUpBall = false;
            mHandicapStrokes = 0;
        }

        // Adapter setup must come before gallery setup, since setupGalleries attaches the adapters
        // this creates.
        setupAdapters();
        setupGalleries();
    }
    
    /**
     * Green in regulation when strokes before putting are at most par minus 2: par 4, 5 strokes
     * and 2 putts gives 3 <= 2, false; 4 strokes and 2 putts gives 2 <= 2, true.
     */
    private boolean isGreenInRegulation() {
        return (mStrokes - mPutts) <= (mPar - 2);
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case SCORE_LOADER:
                // Selects this round's row by one-based hole number, e.g. mRoundHole 0 queries
                // number "1".
                String where = "round_id=? AND number=?";
                String[] selectionArgs = new String[] { mRoundId, String.valueOf(mRoundHole + 1) };
                loader = new CursorLoader(getActivity(), RoundHole.CONTENT_URI, null, where, selectionArgs, null);
                break;
            case CLUB_LOADER:
                // Reads the "value" column of the app-settings row whose key is "clubSet" and
                // turns it into a cursor through ClubSetJsonTaskAdapter.
                loader = new JsonTask<Cursor>(getActivity(), new JsonDatabaseSource(getActivity(), "value", AppSettings.CONTENT_URI, null, "key=?", new String[] { "clubSet" }), new ClubSetJsonTaskAdapter(AppSettings.CONTENT_URI));
                break;
        }
        return loader;
    }

    /**
     * Club results feed the tee-club adapter and then trigger the score load, so parseScoreCursor
     * runs after the clubs are in place for the local user.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case SCORE_LOADER:
                parseScoreCursor(cursor);
                break;
            case CLUB_LOADER:
                mTeeClubAdapter.swapCursor(cursor);
                getLoaderManager().restartLoader(SCORE_LOADER, null, this);
                break;
        }
    }

    /**
     * Nothing is released here; the tee-club adapter keeps the cursor it was given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Do nothing.
    }
    
    /**
     * Handles the end-round dialog by position: 0 saves, 1 discards, 2 cancels.
     */
    private AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    String facilityName = ActiveRound.getFacilityName();
                    String frontCourseName = ActiveRound.getFrontCourse().getName();
                    // The back-course name is passed as null when the active round has no back
                    // course.
                    String backCourseName = (ActiveRound.hasBackCourse())?ActiveRound.getBackCourse().getName():null;
                    int holeCount = ActiveRound.getHoleCount();
    
                    Intent resultsIntent = new Intent(getActivity(), RoundFinishActivity.class);
                    resultsIntent.putExtras(RoundFinishActivity.getArgs(mRoundGroupId, facilityName, frontCourseName, backCourseName, holeCount));
                    startActivity(resultsIntent);
                    break;
                // Discarding cancels aerial image downloads, returns to the main screen, cleans up
                // this round group in the background and marks the active round finished.
                case 1:
                    Intent stopIntent = new Intent(getActivity(), AerialImageDownloadService.class);
                    stopIntent.setAction("action_cancel");
                    getActivity().startService(stopIntent);
    
                    Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
    
                    new CleanUpRoundTask(getActivity(), mRoundGroupId).forceLoad();
                    ActiveRound.finish(getActivity());
                    break;
                case 2:
                    break;
            }
        }
    };

    /**
     * Uses the item id, not the position, so the stroke adapter decides which value each item
     * stands for, including -1 for a picked-up ball.
     */
    private EcoGalleryAdapterView.OnItemSelectedListener mScoreSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
        public void onItemSelected(
                EcoGalleryAdapterView<?> parent,
                View view,
                int position,
                long id) {
            mStrokes = (int) id;
            setCounts();
        }
        public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
        }
    };

    /**
     * Putts follow the position; changing them tightens or loosens the sand-shot and penalty
     * limits through setCounts.
     */
    private EcoGalleryAdapterView.OnItemSelectedListener mPuttSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
        public void onItemSelected(
                EcoGalleryAdapterView<?> parent,
                View view,
                int position,
                long id) {
            mPutts = position;
            setCounts();
        }
        public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            mPutts = 0;
            setCounts();
        }
    };

    /**
     * The selected club label is stored as shown in the adapter; with nothing selected the club
     * becomes an empty string.
     */
    private EcoGalleryAdapterView.OnItemSelectedListener mTeeClubSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
        public void onItemSelected(
                EcoGalleryAdapterView<?> parent,
                View view,
                int position,
                long id) {
            mTeeClub = (String) mTeeClubAdapter.getItem(position);
        }
        public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            mTeeClub = "";
        }
    };

    /**
     * The adapter item is the FairwayResult itself; with nothing selected it falls back to
     * UNKNOWN.
     */
    private EcoGalleryAdapterView.OnItemSelectedListener mFairwaySpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
        public void onItemSelected(
                EcoGalleryAdapterView<?> parent,
                View view,
                int position,
                long id) {
            mFairway = (FairwayResult) mFairwayAdapter.getItem(position);
        }
        public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            mFairway = FairwayResult.UNKNOWN;
        }
    };

    /**
     * Sand shots and penalties take the position as the count and reset to 0 when nothing is
     * selected.
     */
    private EcoGalleryAdapterView.OnItemSelectedListener mSandshotSpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
        public void onItemSelected(
                EcoGalleryAdapterView<?> parent,
                View view,
                int position,
                long id) {
            mSandshots = position;
        }
        public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            mSandshots = 0;
        }
    };

    private EcoGalleryAdapterView.OnItemSelectedListener mPenaltySpinnerListener = new EcoGalleryAdapterView.OnItemSelectedListener() {
        public void onItemSelected(
                EcoGalleryAdapterView<?> parent,
                View view,
                int position,
                long id) {
            mPenalties = position;
        }
        public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            mPenalties = 0;
        }
    };

    /**
     * Writes the entry, starts hole statistics for the local user, then navigates back. It inserts
     * when no row id was loaded and otherwise updates that row by _id.
     */
    private View.OnClickListener mSaveButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            // handle when user has picked up their ball
            int strokes = mStrokes;
            // A picked-up ball is stored as the count of the second-to-last stroke item, the same
            // rule setupGalleries uses to keep non-stroke-play selections in range.
            if (mPickedUpBall) {
                strokes = mStrokeAdapter.getCount() - 2;
            }

            // save score to database
            ContentValues cv = new ContentValues();
            cv.put("round_id", mRoundId);
            cv.put("number", mRoundHole + 1);
            cv.put("strokes", strokes);
            cv.put("putts", mPutts);
            cv.put("sand_shots", mSandshots);
            cv.put("penalties", mPenalties);
            cv.put("picked_up_ball", mPickedUpBall);
            cv.put("tee_club", mTeeClub);
            // A picked-up ball never counts as green in regulation, whatever the strokes and
            // putts.
            cv.put("gir", !mPickedUpBall && isGreenInRegulation());
            // The fairway result is written only on holes with par above 3; other holes leave the
            // column out of the values.
            if (mPar > 3) {
                cv.put("tee_shot_result", mFairway.toString());
            }
            // Stamps the entry with the current time in milliseconds.
            cv.put("logged_on", System.currentTimeMillis());
            ContentResolver contentResolver = getActivity().getContentResolver();
            if (mRoundHoleId == -1) {
                contentResolver.insert(RoundHole.CONTENT_URI, cv);
            }
            else {
                contentResolver.update(RoundHole.CONTENT_URI,
                        cv,
                        "_id=?",
                        new String[] { String.valueOf(mRoundHoleId) });
            }

            // Only the local user's holes trigger regenerating hole statistics, keyed by facility,
            // course, golfer, course hole number and course hole count.
            if (mLocalUser) {
                Intent statsIntent = new Intent(getActivity(), StatisticsService.class);
                statsIntent.setAction("action_generate_hole_stats");
                statsIntent.putExtra(ScorecardEntryFragment.FACILITY_NAME, mFacilityName);
                statsIntent.putExtra(ScorecardEntryFragment.COURSE_NAME, mCourseName);
                statsIntent.putExtra(ScorecardEntryFragment.GOLFER_ID, mGolferId);
                statsIntent.putExtra("hole_number", mCourseHole);
                statsIntent.putExtra("hole_count", mCourseHoleCount);
                getActivity().startService(statsIntent);
            }

            // On phones the entry lives in its own activity, which is finished and replaced by the
            // scorecard or edit-round screen using the same extras as the home button. On tablets
            // the host activity is asked to remove the entry instead.
            if (!mIsTablet) {
                // Finish the current activity so we lose the back stack.
                getActivity().finish();

                if (!mIsEditMode) {
                    Intent intent = new Intent(getActivity(), ScorecardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ScorecardEntryFragment.ROUND_HOLE, mRoundHole);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), EditRoundActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ScorecardEntryFragment.ROUND_GROUP_ID, mRoundGroupId);
                    intent.putExtra("hole", mRoundHole);
                    startActivity(intent);
                }
            }
            else {
                // Only ScorecardActivity and EditScoreActivity are recognized as hosts; any other
                // activity leaves the pane in place.
                FragmentActivity activity = getActivity();
                if (activity instanceof ScorecardActivity) {
                    ((ScorecardActivity) activity).removeScoreEntry();
                }
                else if (activity instanceof EditScoreActivity) {
                    ((EditScoreActivity) activity).removeScoreEntry();
                }
            }
        }
    };

}
