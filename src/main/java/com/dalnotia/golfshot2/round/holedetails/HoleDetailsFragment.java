/*
 * Displays the current hole's averages for three groups (the round's first golfer, similar golfers
 * and all golfers) in three layouts that share the same child view ids. onActivityCreated copies
 * the hole, course, facility and golfer id from the ActiveRound singleton into fields.
 * onCreateView keeps the three group containers. onResume restarts a loader that builds a
 * HoleDetailsStatsLoader from those fields. A result of exactly three stats objects is written by
 * setStats in array order; any other result shows a toast and logs an error.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;

import java.text.DecimalFormat;
import java.util.Objects;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Shows the current hole's averages for the golfer, similar golfers and all golfers.
 */
public class HoleDetailsFragment extends DalnotiaFragment {

    public static final String TAG = HoleDetailsFragment.class.getSimpleName();

    /**
     * Loader id; onCreateLoader builds a loader only for this id, so restartLoader must pass this
     * same value.
     */
    private static final int STAT_LOADER = 0x3;

    private ActiveRound mActiveRound;
    private int mHole;
    private String mGolferId;
    private String mCourseId;
    private String mCourseName;
    private String mFacilityName;
    private LinearLayout myAveragesLayout;
    private LinearLayout similarGolfersLayout;
    private LinearLayout allGolfersLayout;

    /**
     * One decimal place for stroke and putt averages (4.27 shows as "4.3"); the "0" format below
     * rounds percentages to whole numbers (0.637 * 100 = 63.7 shows as "64").
     */
    protected static final DecimalFormat DECIMAL_FORMAT_ONE = new DecimalFormat("0.0");
    protected static final DecimalFormat DECIMAL_FORMAT_ZERO = new DecimalFormat("0");

    /**
     * The loader is built from fields that onActivityCreated sets, so those fields must be filled
     * before onResume restarts the loader.
     */
    private LoaderManager.LoaderCallbacks<HoleDetailsStats[]> mStatsLoaderCallbacks = new LoaderManager.LoaderCallbacks<HoleDetailsStats[]>() {
        @Override
        public Loader<HoleDetailsStats[]> onCreateLoader(int id, Bundle bundle) {
            switch (id) {
                case STAT_LOADER:
                    return new HoleDetailsStatsLoader(getActivity(), mCourseId, mHole,
                            mFacilityName, mCourseName, mGolferId);
            }
            // Any id other than STAT_LOADER produces no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<HoleDetailsStats[]> loader, HoleDetailsStats[] holeStats) {
            // setStats reads indexes 0, 1 and 2 without bounds checks, so a null array or one of
            // any other length stops here. Single entries may still be null, and setStats checks
            // each of them.
            if (holeStats == null || holeStats.length != 3) {
                Toast.makeText(getContext(), "There was a problem loading hole stats. Please contact support@app.example.", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Error loading all course statistics.");
                return;
            }
            setStats(holeStats);
        }

        @Override
        public void onLoaderReset(Loader<HoleDetailsStats[]> loader) {
        }
    };

    /**
     * The fonts are applied after show() because the dialog's message and title views are looked
     * up only once it is displayed. Either view can be missing, hence the null checks.
     */
    private View.OnClickListener similarGolfersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.similar_golfers_information) {
                AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                        .setTitle(R.string.similar_golfers)
                        .setMessage(R.string.similar_golfers_description)
                        .setPositiveButton(R.string.ok, ((dialogInterface, which) -> dialogInterface.dismiss())).show();
                TextView textView = dialog.findViewById(android.R.id.message);
                TextView title = dialog.findViewById(android.R.id.title);
                if (textView != null) {
                    textView.setTypeface(TypefaceUtils.load(getContext().getAssets(), "fonts/ibm_plex_sans_condensed-Regular.otf"));
                }
                if (title != null) {
                    title.setTypeface(TypefaceUtils.load(getContext().getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf"));
                }
            }
        }
    };

    public HoleDetailsFragment() {
        // Required empty constructor
    }

    /**
     * An average of -1 marks a missing value and leaves that view's current text unchanged.
     * Fairway and green averages are fractions scaled by 100 for display. Index 0 fills the
     * golfer's layout, 1 the similar-golfers layout and 2 the all-golfers layout.
     */
    private void setStats(HoleDetailsStats[] holeStats) {
        TextView valueText;
        // Set my stats
        valueText = myAveragesLayout.findViewById(R.id.score_value);
        TextView fairwayValueText = myAveragesLayout.findViewById(R.id.fairway_value);

        if (holeStats[0] != null) {
            if (holeStats[0].strokeAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ONE.format(holeStats[0].strokeAverage));
            }
            if (holeStats[0].fairwayHitAverage != -1) {
                // On a par 3 the fairway cell shows "-" and both it and its percentage label turn
                // dark gray instead of showing a number.
                if (mActiveRound.getPar() != 3) {
                    fairwayValueText.setText(DECIMAL_FORMAT_ZERO.format(holeStats[0].fairwayHitAverage * 100));
                } else {
                    fairwayValueText.setText("-");
                    fairwayValueText.setTextColor(Objects.requireNonNull(getContext()).getColor(R.color.gs_dark_gray));
                    TextView textView = myAveragesLayout.findViewById(R.id.fairway_percentage);
                    textView.setTextColor(getContext().getColor(R.color.gs_dark_gray));
                }
            }
            valueText = myAveragesLayout.findViewById(R.id.green_value);
            if (holeStats[0].girHitAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ZERO.format(holeStats[0].girHitAverage * 100));
            }
            valueText = myAveragesLayout.findViewById(R.id.putts_value);
            if (holeStats[0].puttAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ONE.format(holeStats[0].puttAverage));
            }
        } else if (mActiveRound.getPar() == 3) {
            fairwayValueText.setText("-");
            fairwayValueText.setTextColor(Objects.requireNonNull(getContext()).getColor(R.color.gs_dark_gray));
            TextView textView = myAveragesLayout.findViewById(R.id.fairway_percentage);
            textView.setTextColor(getContext().getColor(R.color.gs_dark_gray));
        }

        // Set similar golfer stats
        valueText = similarGolfersLayout.findViewById(R.id.score_value);
        // Here the fairway number is written only when the average exists and par is not 3. When
        // the average is -1, the cell gets the grayed "-" whatever the par.
        if (holeStats[1] != null) {
            if (holeStats[1].strokeAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ONE.format(holeStats[1].strokeAverage));
            }
            valueText = similarGolfersLayout.findViewById(R.id.fairway_value);
            if (holeStats[1].fairwayHitAverage != -1) {
                if (mActiveRound.getPar() != 3) {
                    valueText.setText(DECIMAL_FORMAT_ZERO.format(holeStats[1].fairwayHitAverage * 100));
                }
            } else {
                valueText.setText("-");
                valueText.setTextColor(Objects.requireNonNull(getContext()).getColor(R.color.gs_dark_gray));
                TextView textView = similarGolfersLayout.findViewById(R.id.fairway_percentage);
                textView.setTextColor(getContext().getColor(R.color.gs_dark_gray));
            }
            valueText = similarGolfersLayout.findViewById(R.id.green_value);
            if (holeStats[1].girHitAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ZERO.format(holeStats[1].girHitAverage * 100));
            }
            valueText = similarGolfersLayout.findViewById(R.id.putts_value);
            if (holeStats[1].puttAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ONE.format(holeStats[1].puttAverage));
            }
        }

        // Set all golfers stats
        valueText = allGolfersLayout.findViewById(R.id.score_value);
        // Uses the same rules as the similar-golfers block above, applied to the all-golfers
        // layout.
        if (holeStats[2] != null) {
            if (holeStats[2].strokeAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ONE.format(holeStats[2].strokeAverage));
            }
            valueText = allGolfersLayout.findViewById(R.id.fairway_value);
            if (holeStats[2].fairwayHitAverage != -1) {
                if (mActiveRound.getPar() != 3) {
                    valueText.setText(DECIMAL_FORMAT_ZERO.format(holeStats[2].fairwayHitAverage * 100));
                }
            } else {
                valueText.setText("-");
                valueText.setTextColor(Objects.requireNonNull(getContext()).getColor(R.color.gs_dark_gray));
                TextView textView = allGolfersLayout.findViewById(R.id.fairway_percentage);
                textView.setTextColor(getContext().getColor(R.color.gs_dark_gray));
            }
            valueText = allGolfersLayout.findViewById(R.id.green_value);
            if (holeStats[2].girHitAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ZERO.format(holeStats[2].girHitAverage * 100));
            }
            valueText = allGolfersLayout.findViewById(R.id.putts_value);
            if (holeStats[2].puttAverage != -1) {
                valueText.setText(DECIMAL_FORMAT_ONE.format(holeStats[2].puttAverage));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The golfer at index 0 supplies the id used to load "my" averages.
        mActiveRound = ActiveRound.getInstance(getActivity());
        mHole = mActiveRound.getHole();
        Course course = mActiveRound.getCourse();
        mCourseId = course.getUniqueId();
        mFacilityName = mActiveRound.getFacilityName();
        mCourseName = course.getName();
        mGolferId = mActiveRound.getGolfer(0).getUniqueId();

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // The title shows the hole as mHole + 1, so a stored hole of 0 appears as hole 1.
            actionBar.setTitle(getString(R.string.hole_x_averages, mHole + 1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_hole_averages, container, false);
        // setStats looks up score, fairway, green and putts views inside each of these containers,
        // so each must hold the same child ids.
        myAveragesLayout = view.findViewById(R.id.my_averages_layout);
        similarGolfersLayout = view.findViewById(R.id.similar_golfers_layout);
        allGolfersLayout = view.findViewById(R.id.all_golfers_layout);
        ImageView information = view.findViewById(R.id.similar_golfers_information);
        information.setOnClickListener(similarGolfersClickListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is restarted on every resume, so the stats are reloaded with the current
        // fields each time the fragment returns to the foreground.
        restartLoader(STAT_LOADER, null, mStatsLoaderCallbacks);
    }

}
