/*
 * Asks for the distance of each putt on one page of the score pager, one putt after another, and
 * reports each choice to ScoreActivity. The page position fixes which putts the page covers. Each
 * tap records a distance, then relabels the page for its second putt, moves the pager on, or has
 * the activity save once the putt count is reached. The putt count comes from setPuttCount, or
 * from the activity if that was not called first.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;

/**
 * A page of putt distances. Page 2 holds putts 1 and 2, page 3 putts 3 and 4, and so on. The
 * golfer picks the distance of each putt in turn from a list in feet (meters with the metric
 * setting); the distance is kept in meters by the ScoreActivity. After the round's last putt the
 * putts are saved.
 */
public class PuttsDistanceFragment extends Fragment {

    private static final String HOLE_NUMBER = "hole_number";
    private static final String POSITION = "position";
    private static final int FIRST_DISTANCE_PAGE = 2;
    private static final int PUTTS_PER_PAGE = 2;
    private static final int MAX_FEET = 60;
    private static final int MAX_METERS = 20;
    private static final double METERS_PER_FOOT = 0.3048;

    private int mHoleNumber;
    private int mPosition;
    private int mPuttCount;
    private int mPuttDistancePageCount;
    private int mCurrentColumn;
    /** Zero-based number of the putt whose distance is asked for. */
    private int mCurrentPutt;
    private boolean mUseMetric;
    private TextView mPuttLabel;
    private WearableListView mListView;
    /**
     * A no-argument Handler runs its posts on the looper of the thread that creates the fragment,
     * normally the main thread.
     */
    private final Handler mFocusDelayHandler = new Handler();

    public static PuttsDistanceFragment newInstance(int holeNumber, int position) {
        PuttsDistanceFragment fragment = new PuttsDistanceFragment();
        Bundle args = new Bundle();
        args.putInt(HOLE_NUMBER, holeNumber);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mHoleNumber = args.getInt(HOLE_NUMBER);
            mPosition = args.getInt(POSITION);
        }
        mCurrentColumn = mPosition;
        // Page 2 starts at putt 0; position 4, for example, gives (4 - 2) * 2 = putt 4, labelled
        // Putt 5.
        mCurrentPutt = (mPosition - FIRST_DISTANCE_PAGE) * PUTTS_PER_PAGE;
        // The unit is read only here, so a change of the setting shows only when the fragment is
        // created again.
        mUseMetric = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("use_metric", false);
        // Keeps a count that setPuttCount set before onCreate.
        if (mPuttCount == 0) {
            mPuttCount = ((ScoreActivity) requireActivity()).getPuttCount();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_putts_distance, container, false);
        mPuttLabel = view.findViewById(R.id.putt_label);
        mListView = view.findViewById(android.R.id.list);
        mListView.setAdapter(new DistanceAdapter());
        updatePuttLabel();
        return view;
    }

    public void setPuttCount(int puttCount) {
        mPuttCount = puttCount;
    }

    public void setPuttDistancePageCount(int puttDistancePageCount) {
        mPuttDistancePageCount = puttDistancePageCount;
    }

    public void setCurrentColumn(int currentColumn) {
        mCurrentColumn = currentColumn;
    }

    public void requestListViewFocusDelayed(boolean focus) {
        if (focus) {
            // Waits one second before focusing the list; the null check covers a call made before
            // onCreateView set the list. A false argument does nothing.
            mFocusDelayHandler.postDelayed(() -> {
                if (mListView != null) {
                    mListView.requestFocus();
                }
            }, 1000);
        }
    }

    private void updatePuttLabel() {
        // The label is null until onCreateView, which calls this once the label exists.
        if (mPuttLabel != null) {
            mPuttLabel.setText(getString(R.string.putt_x, mCurrentPutt + 1));
        }
    }

    /**
     * Stores the distance of the current putt, then asks for the next putt on this page, goes to
     * the next page, or saves after the last putt.
     */
    void onDistanceSelected(double meters) {
        ScoreActivity activity = (ScoreActivity) requireActivity();
        // The putt is recorded before the index moves on, so the activity gets the zero-based
        // number of the putt just chosen.
        activity.addNewPutts(mCurrentPutt, meters);
        mCurrentPutt++;
        // With 3 putts, page 2 records putt 0 and then shows Putt 2, then records putt 1 and moves
        // on; page 3 records putt 2, reaches 3 and saves. A count of 0 saves at the first tap.
        if (mCurrentPutt >= mPuttCount) {
            activity.savePuttsAndFinish();
        } else if (mCurrentPutt % PUTTS_PER_PAGE != 0) {
            updatePuttLabel();
            activity.requestListViewFocus(true, mCurrentPutt + 1);
        } else {
            activity.showNextItem();
        }
    }

    private class DistanceAdapter extends WearableListView.Adapter {

        @NonNull
        @Override
        public WearableListView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WearableListView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WearableListView.ViewHolder holder, int position) {
            // Rows are one-based: row 0 shows 1 foot or 1 meter, and the last row shows 60 feet or
            // 20 meters.
            final int distance = position + 1;
            TextView textView = (TextView) holder.itemView;
            textView.setText(getString(mUseMetric ? R.string.x_meters : R.string.x_feet, distance));
            // Feet are converted to meters before reporting, so 10 feet is sent as 3.048 meters;
            // metric rows are sent as they are.
            textView.setOnClickListener(v -> onDistanceSelected(mUseMetric ? distance : distance * METERS_PER_FOOT));
        }

        @Override
        public int getItemCount() {
            return mUseMetric ? MAX_METERS : MAX_FEET;
        }
    }
}
