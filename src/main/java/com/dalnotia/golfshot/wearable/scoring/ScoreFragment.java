/*
 * Shows the score-entry list for one hole of a round and writes the chosen score back through the
 * content provider. newInstance stores the zero-based hole number and any existing score as
 * arguments. onStart then restarts two cursor loaders: one reads this hole's round id, par and
 * handicap strokes to build and scroll the list, and the other sums every scored hole into the
 * totals shown in the header. Clicking a list item stores its strokes and syncs them, then either
 * finishes the host ScoreActivity or moves on to its putts entry. The host must be a
 * ScoreActivity, because onClick and onLoadFinished cast to it.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.BaseWearableListViewItem;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataSyncService;
import com.dalnotia.golfshot.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.ScoreTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScoreFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        BaseWearableListViewItem.OnClickInterface  {

    public static final String TAG = "ScoreFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String HOLE_NUMBER = "hole_number";
    private static final String INITIAL_SCORE = "initial_score";

    /**
     * Fallback table handed to Stableford.fromString when the "stableford" preference is absent.
     */
    private static final String DEFAULT_STABLEFORD_STRING = "0,1,2,3,4,5,6";
    /**
     * Zero-based hole used in the queries and shown as mHoleNumber + 1. It is -1 when the bundle
     * lacks the key.
     */
    private int mHoleNumber;
    /**
     * Score already recorded for the hole. Zero means none, which makes onClick reset putts and
     * makes the list scroll to par instead.
     */
    private int mInitialScore;

    /**
     * Loader ids that onCreateLoader, onLoadFinished and onLoaderReset switch on.
     */
    private static final int INFO_LOADER = 0;
    private static final int SCORE_LOADER = 1;

    /**
     * Arguments go in a Bundle rather than the constructor, so the framework keeps them when it
     * re-creates the fragment.
     */
    public static ScoreFragment newInstance(int holeNumber, int initialScore) {
        final Bundle args = new Bundle();
        args.putInt(HOLE_NUMBER, holeNumber);
        args.putInt(INITIAL_SCORE, initialScore);
        ScoreFragment fragment = new ScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ScoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mHoleNumber = args.getInt(HOLE_NUMBER, -1);
            mInitialScore = args.getInt(INITIAL_SCORE, 0);
        }

        // These game settings are read only here, so a preference change reaches only a newly
        // created fragment.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        mIsStrokePlay = preferences.getBoolean("is_stroke_play", true);
        mIsPickedUp = preferences.getBoolean("is_picked_up", true);
        mLogPutts = preferences.getBoolean("log_putts", true);
    }

    /**
     * Both stay -1 until the info loader reads them from the hole row.
     */
    private int mPar = -1;
    private int mHandicapStrokes = -1;

    private ScoreListAdapter mAdapter;
    private WearableListView mListView;
    private TextView mScoreTextView;
    private String mRoundId;
    /**
     * Totals over holes with strokes above zero, rebuilt by the score loader and passed to the
     * host through setTotals.
     */
    private int mTotalStrokes;
    private int mTotalHandicap;
    private int mTotalPar;
    private int mTotalStablefordScore;
    private boolean mIsStrokePlay;
    private boolean mIsPickedUp;
    private boolean mLogPutts;
    private TextView mTimeTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        mListView = (WearableListView) view.findViewById(android.R.id.list);
        mListView.setClipChildren(false);
        // Routes rotary-encoder scrolls to motionListener.
        mListView.setOnGenericMotionListener(motionListener);
        mTimeTextView = (TextView) view.findViewById(R.id.topTime);

        Button nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(onNextClicked);

        mScoreTextView = (TextView) view.findViewById(R.id.score_text);
        setupScoreTextView();

        TextView holeLabel = (TextView) view.findViewById(R.id.hole_label);
        // The label is one-based, so hole 0 is shown as hole 1.
        holeLabel.setText(getString(R.string.hole_label, mHoleNumber + 1));

        return view;
    }

    /**
     * Hides the list and shows the time, with the last two characters shrunk to 30%. For example,
     * the "PM" of "3:07 PM" is drawn small.
     */
    public void enterAmbient() {
        mListView.setVisibility(View.INVISIBLE);
        mScoreTextView.setText(R.string.scoring);

        String value = TIME_FORMAT.format(System.currentTimeMillis());

        SpannableString timeSpannable = new SpannableString(value);
        timeSpannable.setSpan(new RelativeSizeSpan(0.3f), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTimeTextView.setText(timeSpannable);
        mTimeTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the header text from the totals, because enterAmbient replaced it with a fixed
     * string.
     */
    public void exitAmbient() {
        mListView.setVisibility(View.VISIBLE);
        mTimeTextView.setVisibility(View.INVISIBLE);
        setupScoreTextView();
    }

    /**
     * Refreshes only the time text and its small suffix; the list stays hidden.
     */
    public void updateAmbient() {
        String value = TIME_FORMAT.format(System.currentTimeMillis());
        SpannableString timeSpannable = new SpannableString(value);
        timeSpannable.setSpan(new RelativeSizeSpan(0.3f), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTimeTextView.setText(timeSpannable);
    }

    /**
     * Shared formatter that uses the default locale at class load; "aa" adds the AM/PM marker that
     * the ambient methods shrink.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm aa");

    /**
     * Only logs the click; scoring happens through list item clicks.
     */
    View.OnClickListener onNextClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtility.d(TAG, "Next button clicked");
        }
    };

    /**
     * Both onResume and requestFocusDelayed post focus one second later, so the list that holds
     * the rotary listener gets focus.
     */
    private final Handler mFocusDelayHandler = new Handler();

    public void requestFocusDelayed() {
        mFocusDelayHandler.postDelayed(mFocusDelayRunnable, 1000);
    }
    private final Runnable mFocusDelayRunnable = () -> {
        // Checked because the post can run before onCreateView has set the list.
        if (mListView != null) {
            mListView.requestFocus();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        WearableDataService.sendScreenView(getActivity(), "WatchScoreEntry");
        EventBus.getDefault().register(this);
        // restartLoader reruns both queries each time the fragment starts, so totals reflect
        // changes made while it was stopped.
        LoaderManager.getInstance(this).restartLoader(INFO_LOADER, null, this);
        LoaderManager.getInstance(this).restartLoader(SCORE_LOADER, null, this);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        int frontHoleCount = sp.getInt("front_hole_count", 0);
        int backHoleCount = sp.getInt("back_hole_count", 0);
        String facilityName = sp.getString("facility_name", "");
        // The notification gets the course's hole count as front plus back; for example, 9 + 9
        // gives 18.
        WearableDataSyncService.updateNotification(getActivity(), frontHoleCount + backHoleCount, facilityName);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFocusDelayHandler.postDelayed(mFocusDelayRunnable, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the register in onStart, so ScoresChanged events stop while the fragment is not
        // visible.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the tapped score for this hole, syncs it, then either finishes the host or opens
     * putts entry with the stroke count.
     */
    @Override
    public void onClick(View v) {
        int strokes;
        boolean isPickedUp = false;
        ScoreItemView scoreView = (ScoreItemView) v;
        // A zero value, or putts logging turned off, announces the hole change before the write;
        // the same condition is checked again below.
        if(scoreView.getValue() == 0 || !mLogPutts) {
            EventBus.getDefault().postSticky(new CurrentHoleChanged(mHoleNumber + 1));
        }

        // A value of -1 marks the picked-up entry
        if (scoreView.getValue() == -1) {
            isPickedUp = true;

            // The picked-up entry stores the item count minus two as strokes. For example, 12
            // items give 10 strokes.
            int pickedUpPosition = mAdapter.getItemCount() - 2;
            strokes = pickedUpPosition;
        }
        else {
            strokes = scoreView.getValue();
        }

        ContentValues values = new ContentValues();
        values.put("strokes", strokes);
        values.put("picked_up_ball", isPickedUp);
        values.put("sender", "WEARABLE");
        // Putts are reset to -1 only for a hole that had no score when the fragment opened.
        if (mInitialScore == 0) {
            values.put("putts", -1);
        }
        // Updates the row that matches the round id (set by the info loader) and this hole.
        requireContext().getContentResolver().update(ScoreTable.getContentUri(),
                values, "round_id=? AND hole_number=?",
                new String[]{mRoundId, String.valueOf(mHoleNumber)});

        WearableDataService.updateScores(getActivity(), mRoundId);

        ((ScoreActivity)requireActivity()).setTotals(mTotalStrokes, mTotalHandicap, mTotalPar, mTotalStablefordScore);

        // A score of 0 or 1, or putts logging turned off, skips putts entry. The fragment saves
        // and sends mHoleNumber + 1 as the current hole and finishes the host; otherwise the host
        // shows the putts fragment.
        if (scoreView.getValue() == 0 || scoreView.getValue() == 1 || !mLogPutts) {
            EventBus.getDefault().postSticky(new CurrentHoleChanged(mHoleNumber + 1));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            prefs.edit()
                    .putInt("current_hole_number", mHoleNumber + 1)
                    .apply();

            WearableDataService.sendCurrentHole(getActivity(), mHoleNumber + 1);

            WearableDataService.sendEvent(getActivity(), "Round", "Score", "Watch", strokes);
            ((ScoreActivity)requireActivity()).finishWithAnimation();
        }
        else {
            ((ScoreActivity)requireActivity()).showPuttsFragment(strokes);
        }

        // Any score entry ends automatic shot tracking, both in the synced status and through the
        // local broadcast.
        WearableDataService.sendAutoShotTrackingStatusEvent(getContext(), false, "", 0.0, 0.0, -1);
        broadcastStopAutoShotTracking();
    }

    @SuppressLint("InlinedApi")
    View.OnGenericMotionListener motionListener = (view, ev) -> {
        if(ev.getAction() == MotionEvent.ACTION_SCROLL && ev.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            LogUtility.d(TAG, "Rotary input received");
            view.scrollBy(0, Math.round(-ev.getAxisValue(MotionEvent.AXIS_SCROLL) * ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(requireContext()), requireContext())));
            return true;
        }
        return false;
    };

    @NonNull
    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        switch (id) {
            case INFO_LOADER:
                return new CursorLoader(requireActivity(),
                        HoleTable.getCombinedUri(),
                        new String[]{
                                "round_id",
                                "scores.par",
                                "handicap_strokes"
                        },
                        "holes.hole_number=?",
                        new String[]{String.valueOf(mHoleNumber)},
                        null);
            case SCORE_LOADER:
                return new CursorLoader(requireActivity(),
                        HoleTable.getCombinedUri(),
                        new String[]{
                                "scores.par",
                                "strokes",
                                "handicap_strokes"
                        },
                        null, // selection
                        null, // selection args
                        null);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor data) {
        int id = loader.getId();
        switch (id) {
            case INFO_LOADER:
                if (data != null) {
                    if (data.moveToFirst()) {
                        // The round id goes to the host only when it is non-empty.
                        mRoundId = data.getString(data.getColumnIndexOrThrow("round_id"));
                        if(mRoundId != null && !mRoundId.isEmpty()) {
                            ((ScoreActivity) requireActivity()).setRoundId(mRoundId);
                        }
                        // The adapter is built with the fields as they stand before this row is
                        // read; setHoleInformation below passes it the loaded par and handicap.
                        mAdapter = new ScoreListAdapter(getActivity(), mPar, mHandicapStrokes,
                                mIsStrokePlay, mIsPickedUp, this);
                        mListView.setAdapter(mAdapter);
                        mPar = data.getInt(data.getColumnIndexOrThrow("par"));
                        mHandicapStrokes = data.getInt(data.getColumnIndexOrThrow("handicap_strokes"));
                    }
                    // The cursor is closed here once its values are copied into fields.
                    data.close();
                }
                if (mAdapter != null) {
                    mAdapter.setHoleInformation(mPar, mHandicapStrokes, mIsStrokePlay, mIsPickedUp);
                    LogUtility.d(TAG, "Initial Score position: " + mAdapter.getScorePosition(mInitialScore));
                    LogUtility.d(TAG, "Par position: " + mAdapter.getScorePosition(mPar));
                    if (mListView != null) {
                        // The list opens on the existing score if there is one. For example, an
                        // initial score of 5 scrolls to getScorePosition(5); with no score it
                        // scrolls to par.
                        if(mInitialScore > 0) {
                            mListView.scrollToPosition(mAdapter.getScorePosition(mInitialScore));
                        } else {
                            mListView.scrollToPosition(mAdapter.getScorePosition(mPar));
                        }
                    }
                }
                break;
            case SCORE_LOADER:
                if (data != null) {
                    // Reset before summing, so a reload rebuilds the totals instead of adding to
                    // them.
                    mTotalStrokes = 0;
                    mTotalHandicap = 0;
                    mTotalPar = 0;
                    mTotalStablefordScore = 0;

                    if (data.moveToFirst()) {
                        int scoreColumn = data.getColumnIndex("strokes");
                        int handicapColumn = data.getColumnIndex("handicap_strokes");
                        int parColumn = data.getColumnIndex("par");
                        do {
                            int strokes = data.getInt(scoreColumn);
                            int handicap = data.getInt(handicapColumn);
                            int par = data.getInt(parColumn);

                            // Holes with zero strokes are unscored and add nothing to any total.
                            if (strokes > 0) {
                                mTotalStrokes += strokes;
                                mTotalHandicap += handicap;
                                mTotalPar += par;
                                if (!mIsStrokePlay) {
                                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                                            requireContext());
                                    String stablefordData = sp.getString("stableford", DEFAULT_STABLEFORD_STRING);
                                    Stableford stableford =
                                            Stableford.fromString(stablefordData);
                                    // Points come from net strokes against par. For example, 5
                                    // strokes with 1 handicap stroke on a par 4 gives getPoints(4,
                                    // 4).
                                    int stablefordScore = stableford.getPoints(strokes - handicap, par);
                                    mTotalStablefordScore += stablefordScore;

                                }
                            }
                        } while (data.moveToNext());
                    }
                    data.close();
                }

                ((ScoreActivity) requireActivity()).setTotals(mTotalStrokes, mTotalHandicap, mTotalPar,
                        mTotalStablefordScore);

                setupScoreTextView();
                break;
        }
    }

    /**
     * Nothing is held to release, since onLoadFinished already closes each cursor.
     */
    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        int id = loader.getId();
        switch (id) {
            case INFO_LOADER:
                break;
            case SCORE_LOADER:
                break;
        }
    }

    /**
     * Stroke play shows total strokes and net strokes against par. For example, 40 strokes, 2
     * handicap and par 36 show "40 (+2)", exactly par shows "(E)", and under par shows the
     * negative number. Otherwise it shows strokes and Stableford points.
     */
    private void setupScoreTextView() {
        if (mScoreTextView != null) {
            if(mTotalStrokes > 0) {
                if (mIsStrokePlay) {
                    int relativeToPar = mTotalStrokes - mTotalHandicap - mTotalPar;
                    if (relativeToPar > 0) {
                        mScoreTextView.setText(String.format(Locale.getDefault(),
                                "%d (+%d)",
                                mTotalStrokes, relativeToPar));
                    }
                    else if (relativeToPar == 0) {
                        mScoreTextView.setText(String.format(Locale.getDefault(),
                                "%d (E)",
                                mTotalStrokes));
                    }
                    else {
                        mScoreTextView.setText(String.format(Locale.getDefault(),
                                "%d (%d)",
                                mTotalStrokes, relativeToPar));
                    }
                }
                else {
                    mScoreTextView.setText(String.format(Locale.getDefault(), "%d (%d)",
                            mTotalStrokes, mTotalStablefordScore));
                }
            } else {
                // Shown when no hole has strokes yet.
                mScoreTextView.setText("--");
            }
        }
    }

    /**
     * EventBus calls this on the main thread between onStart and onStop; it reruns only the totals
     * query.
     */
    public void onEventMainThread(ScoresChanged event) {
        LoaderManager.getInstance(this).restartLoader(SCORE_LOADER, null, ScoreFragment.this);
    }

    private void broadcastStopAutoShotTracking() {
        // Limit the broadcast to this app's own package.
        Intent shotTrackingIntent = new Intent();
        // Delivered only to receivers in this package that are registered for this action.
        shotTrackingIntent.setAction("stop_auto_shot_tracking_action");
        shotTrackingIntent.setPackage(getContext().getPackageName());
        requireContext().sendBroadcast(shotTrackingIntent);
    }
}
