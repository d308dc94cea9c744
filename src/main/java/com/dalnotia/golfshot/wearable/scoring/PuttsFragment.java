/*
 * Shows a watch list for choosing how many putts were taken on one hole. It then either saves that
 * count or hands off to putt-distance entry. A cursor loader reads the hole's round id, strokes,
 * putts and sender from the combined hole URI. onLoadFinished rebuilds the adapter so rows run
 * from 0 to strokes minus one, picks a default putt count and scrolls to it. The loader is
 * restarted from onStart, setSelectedScore and ScoresChanged events, so EventBus registration
 * spans onStart to onStop. The hosting ScoreActivity receives the round id and the final
 * navigation calls, and the ambient methods swap the list for a clock.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.ScoreTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.dataitems.SenderUtils;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

public class PuttsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        BaseWearableListViewItem.OnClickInterface {

    public static final String TAG = PuttsFragment.class.getSimpleName();
    /**
     * Twelve-hour time ending in a two-letter AM/PM marker, such as "3:07 PM"; the ambient methods
     * rely on that marker being the last two characters.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm aa");
    /**
     * Loader id checked in both onCreateLoader and onLoadFinished.
     */
    private static final int PUTTS_LOADER = 0;
    private static final String STROKES = "strokes";
    private static final String HOLE_NUMBER = "hole_number";

    /**
     * Read once in onCreate from "is_pro". Together with the putt-distance preference, it decides
     * whether a non-zero pick leads to distance entry.
     */
    private boolean mHasProFeatures;
    /**
     * Zero-based hole index. The label and the stored current hole add one to it, while the loader
     * query and the score update use it unchanged.
     */
    private int mHoleNumber;
    private WearableListView mListView;
    private PuttsListAdapter mAdapter;
    /**
     * -1 means no putt count is known yet. onLoadFinished replaces it with the stored value or a
     * default derived from strokes.
     */
    private int mPutts = -1;
    /**
     * Stroke count, which sets how many rows the list shows. It is -1 before onCreate and is reset
     * to 0 whenever the loader delivers a cursor, before the first row is read.
     */
    private int mStrokes = -1;
    /**
     * Round id from the loaded row. It is null until the loader delivers one and is the key for
     * the score update in onClick.
     */
    private String mRoundId;
    private TextView mScoreTextView;
    private TextView mTimeTextView;

    /**
     * Delays the focus request so that the list can take rotary input once it is on screen.
     */
    private final Handler mFocusDelayHandler = new Handler();
    private final Runnable mFocusDelayRunnable = () -> {
        // Guards against the runnable firing before onCreateView has created the list.
        if (mListView != null)
            mListView.requestFocus();
    };

    /**
     * Returns a new instance of this fragment.
     *
     * @return a new instance of this fragment.
     */
    public static PuttsFragment newInstance(int holeNumber) {
        // Only the hole number goes into the arguments. onCreate also reads strokes from this
        // bundle, where Bundle.getInt yields 0 for a key that was never put.
        PuttsFragment fragment = new PuttsFragment();
        Bundle args = new Bundle();
        args.putInt(HOLE_NUMBER, holeNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public PuttsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mStrokes = getArguments().getInt(STROKES);
            mHoleNumber = getArguments().getInt(HOLE_NUMBER);
        }

        // The pro flag is read once at creation, so a later change to the preference is not seen
        // by this instance.
        mHasProFeatures = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("is_pro", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_putts, container, false);
        mListView = (WearableListView) view.findViewById(android.R.id.list);
        mListView.setClipChildren(false);
        mListView.setGreedyTouchMode(true);
        mListView.setOnGenericMotionListener(motionListener);
        mTimeTextView = (TextView) view.findViewById(R.id.topTime);
        // The first adapter is sized from mStrokes as set in onCreate. onLoadFinished replaces it
        // once the stored strokes are known.
        mAdapter = new PuttsListAdapter(getActivity(), mStrokes, this);
        mListView.setAdapter(mAdapter);
        mScoreTextView = (TextView) view.findViewById(R.id.score_text);
        // The score text starts hidden. onLoadFinished and the ambient methods set its content.
        mScoreTextView.setVisibility(View.GONE);
        TextView holeLabel = view.findViewById(R.id.hole_label);
        // Adds one to show the zero-based index as a hole number; for example, index 8 shows hole
        // 9.
        holeLabel.setText(getString(R.string.hole_label, mHoleNumber + 1));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WearableDataService.sendScreenView(getActivity(), "WatchPuttEntry");

        // Listen for events.
        EventBus.getDefault().register(this);

        // Start the loader.
        LoaderManager.getInstance(this).restartLoader(PUTTS_LOADER, null, this);

        // The notification gets the sum of front and back hole counts (each 0 when unset) and the
        // facility name (empty when unset).
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        int frontHoleCount = sharedPreferences.getInt("front_hole_count", 0);
        int backHoleCount = sharedPreferences.getInt("back_hole_count", 0);
        String facilityName = sharedPreferences.getString("facility_name", "");

        WearableDataSyncService.updateNotification(getActivity(), frontHoleCount + backHoleCount, facilityName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested one second later through mFocusDelayHandler, so the list receives
        // crown events.
        requestFocusDelayed();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stop listening for events.
        EventBus.getDefault().unregister(this);
    }

    public void enterAmbient() {
        // In ambient mode the list is hidden and the label shows the scoring text instead of a
        // putt count.
        mListView.setVisibility(View.INVISIBLE);

        mScoreTextView.setText(R.string.scoring);

        // Show time
        String currentTime = TIME_FORMAT.format(System.currentTimeMillis());
        // Shrinks the last two characters, the AM/PM marker of TIME_FORMAT, to 30% size; for "3:07
        // PM", only "PM" is reduced.
        SpannableString spannableTime = new SpannableString(currentTime);
        spannableTime.setSpan(
                new RelativeSizeSpan(0.3f),
                currentTime.length() - 2, currentTime.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTimeTextView.setText(spannableTime);
        mTimeTextView.setVisibility(View.VISIBLE);
    }

    public void exitAmbient() {
        mListView.setVisibility(View.VISIBLE);

        // Set texts back (note: mPutts may be -1)
        mTimeTextView.setVisibility(View.INVISIBLE);
        // Restores the label from mPutts and falls back to the plain putts text while no count is
        // known.
        mScoreTextView.setText(mPutts == -1 ? getString(R.string.putts) : getString(R.string.putts_x, mPutts));
    }

    public void updateAmbient() {
        // Only need to update time
        String currentTime = TIME_FORMAT.format(System.currentTimeMillis());
        // Uses the same formatting as enterAmbient, so the clock refreshes without touching the
        // list or the score text.
        SpannableString spannableTime = new SpannableString(currentTime);
        spannableTime.setSpan(
                new RelativeSizeSpan(0.3f),
                currentTime.length() - 2, currentTime.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTimeTextView.setText(spannableTime);
    }

    public void requestFocusDelayed() {
        // Runs the focus runnable after one second; each call queues its own request.
        mFocusDelayHandler.postDelayed(mFocusDelayRunnable, 1000L);
    }

    /**
     * Turns rotary crown scroll events into vertical scrolling of the view; all other generic
     * motion is left unhandled.
     */
    View.OnGenericMotionListener motionListener = new View.OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_SCROLL &&
                    event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
                LogUtility.d(TAG, "Rotary input received");
                // Negates the scroll axis value and multiplies it by the device's scaled vertical
                // scroll factor, then rounds it to whole pixels.
                v.scrollBy(0, Math.round(-event.getAxisValue(MotionEvent.AXIS_SCROLL) *
                        ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration
                                        .get(getContext()),
                                requireContext())));
                // Returning true consumes the crown event, while false lets other input pass on.
                return true;
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // The value of the clicked row is its adapter position, so the selected putt count equals
        // the row index.
        final PuttItemView puttItemView = (PuttItemView) v;
        int numberOfPuttSelected = puttItemView.getValue();
        boolean isPuttDistanceEnabled = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("use_putt_distances", true);
        // Zero putts always go straight to saving. One or more putts go to distance entry only for
        // pro users with "use_putt_distances" on (it defaults to true).
        if (puttItemView.getValue() > 0 && mHasProFeatures && isPuttDistanceEnabled) {
            ((ScoreActivity) requireActivity()).showFirstPuttDistanceFragment(numberOfPuttSelected);
        } else {
            // Save the score and finish up.
            EventBus.getDefault().postSticky(new CurrentHoleChanged(mHoleNumber + 1));

            // The count goes into the existing score row for this round and zero-based hole,
            // tagged as sent from the wearable.
            final ContentValues values = new ContentValues();
            values.put("putts", numberOfPuttSelected);
            values.put("sender", "WEARABLE");

            // Update the score.
            requireActivity().getContentResolver().update(ScoreTable.getContentUri(), values,
                    "round_id=? AND hole_number=?",
                    new String[] {mRoundId, String.valueOf(mHoleNumber)});

            // Update all tables for the current round in the Wear ContentProvider.
            WearableDataService.updateScores(getActivity(), mRoundId);

            // Send an analytics event.
            WearableDataService.sendEvent(getActivity(), "Round", "ScorePutts", "Watch", puttItemView.getValue());

            // Stores the next hole index as current_hole_number, matching the CurrentHoleChanged
            // event posted above.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            preferences.edit().putInt("current_hole_number", mHoleNumber + 1).apply();
            // Sync the current hole so the phone is alerted immediately.
            WearableDataService.sendCurrentHole(getActivity(), mHoleNumber + 1);
            ((ScoreActivity) requireActivity()).finishWithAnimation();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Asks for the four columns that onLoadFinished reads, filtered by this fragment's
        // zero-based hole number.
        if (id == PUTTS_LOADER) {
            return new CursorLoader(requireActivity(),
                    HoleTable.getCombinedUri(),
                    new String[] {
                            "round_id",
                            "strokes",
                            "putts",
                            "sender"
                    },
                    "holes.hole_number=?",
                    new String[] { String.valueOf(mHoleNumber) }, null);
        }
        // Any other id produces no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == PUTTS_LOADER) {

            // The sender stays "WEARABLE" when the cursor is null or empty.
            String sender = "WEARABLE";
            if (data != null) {
                // After this reset, an empty cursor leaves zero strokes and the adapter is not
                // rebuilt.
                mStrokes = 0;

                if (data.moveToFirst()) {
                    final int senderColumn = data.getColumnIndex("sender");
                    final int roundIdColumn = data.getColumnIndex("round_id");
                    final int strokesColumn = data.getColumnIndex("strokes");
                    final int puttsColumn = data.getColumnIndex("putts");

                    // Only the first row is read; any further rows for the same hole number are
                    // ignored.
                    sender = SenderUtils.fromString(data.getString(senderColumn));
                    mRoundId = data.getString(roundIdColumn);
                    mStrokes = data.getInt(strokesColumn);
                    mPutts = data.getInt(puttsColumn);

                    // A non-empty round id is passed to the activity, which reloads the stored
                    // putt distances for it.
                    if (mRoundId != null && !mRoundId.isEmpty()) {
                        ((ScoreActivity) requireActivity()).setRoundId(mRoundId);
                    }
                }

                data.close();
            }

            // The list is rebuilt only for a non-zero stroke count; for example, 4 strokes give
            // rows for 0 to 3 putts.
            if (mStrokes != 0) {
                mAdapter = new PuttsListAdapter(getActivity(), mStrokes, this);
                mListView.setAdapter(mAdapter);
            }

            // Default when no count is known: one less than strokes for up to 2 strokes, otherwise
            // 2. So 1 stroke gives 0, 2 strokes give 1, 5 strokes give 2, and 0 strokes keep -1.
            if (mPutts == -1) {
                if (mStrokes <= 2)
                    mPutts = mStrokes - 1;
                else
                    mPutts = 2;
            }

            // The plain label appears only when no default could be derived and the row was not
            // sent from the handheld.
            if (mPutts == -1 && !StringUtils.equalsIgnoreCase(sender, "HANDHELD")) {
                mScoreTextView.setText(getString(R.string.putts));
            } else {
                mScoreTextView.setText(getString(R.string.putts_x, mPutts));
                // Scrolls only when a row for that putt count exists in the current adapter.
                if (mListView != null && mAdapter.getItemCount() > mPutts) {
                    mListView.scrollToPosition(mPutts);
                }
            }
        }
    }

    /**
     * Updates the score and resets the loader.
     *
     * @param score the score.
     */
    public void setSelectedScore(int score) {
        // onLoadFinished later overwrites this value with the stored strokes when the reload finds
        // a row.
        mStrokes = score;

        // Reset our loader so the onLoadFinished method gets called.
        LoaderManager.getInstance(this).restartLoader(PUTTS_LOADER, null, this);
        // The adapter is resized at once, without waiting for the restarted loader to deliver.
        mAdapter.setScore(mStrokes);
    }

    /**
     * While registered, EventBus calls this on the main thread, so score changes made elsewhere
     * reload this hole.
     */
    public void onEventMainThread(ScoresChanged event) {
        LogUtility.d(TAG, "Event: " + event.toString());

        // Reset our loader so the onLoadFinished method gets called.
        LoaderManager.getInstance(this).restartLoader(PUTTS_LOADER, null, this);
    }

    /**
     * The loaded cursor is closed in onLoadFinished and not kept, so nothing is cleared here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
