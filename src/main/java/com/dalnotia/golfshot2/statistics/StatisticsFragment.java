/*
 * Shows a dashboard of seven statistics cards (fairways, greens, recovery, putting, pars, scoring
 * and clubs), each filled by its own loader. onCreateView finds each card's chart, legend items
 * and empty view inside that card's own group. onStart registers with the EventBus and restarts
 * all seven loaders, and each RoundStatsUpdatedEvent restarts them again while the fragment is
 * started. onLoadFinished sends each StatisticsLoader's auxiliary Bundle, chosen by loader id, to
 * a process method that updates the chart and, when there are attempts, fills and shows the
 * legend. Tapping a card opens StatisticsActivity at the page for that statistic.
 */
package com.dalnotia.golfshot2.statistics;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.equipment.ClubUtility;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.statistics.data.ClubLoader;
import com.dalnotia.golfshot2.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot2.statistics.data.GreensLoader;
import com.dalnotia.golfshot2.statistics.data.ParsLoader;
import com.dalnotia.golfshot2.statistics.data.PuttingLoader;
import com.dalnotia.golfshot2.statistics.data.RecoveryLoader;
import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;
import com.dalnotia.golfshot2.statistics.data.ScoringLoader;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.widget.charts.FairwaysChart;
import com.dalnotia.golfshot2.widget.charts.GreensChart;
import com.dalnotia.golfshot2.widget.charts.ParsChart;
import com.dalnotia.golfshot2.widget.charts.PuttingChart;
import com.dalnotia.golfshot2.widget.charts.RecoveryChart;
import com.dalnotia.golfshot2.widget.charts.ScoringChart;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment is its own loader callbacks and click listener, so the loader ids below and the
 * card group view ids are the keys that onCreateLoader, onLoadFinished and onClick switch on.
 */
public class StatisticsFragment extends DalnotiaFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String TAG = StatisticsFragment.class.getSimpleName();

    /**
     * These ids choose the loader that feeds each card. onClick opens StatisticsActivity at the
     * card's page position instead, since its pages start with strokes gained.
     */
    private static final int FAIRWAYS_LOADER = 0;
    private static final int GREENS_LOADER = 1;
    private static final int RECOVERY_LOADER = 2;
    private static final int PUTTING_LOADER = 3;
    private static final int PARS_LOADER = 4;
    private static final int SCORING_LOADER = 5;
    /**
     * The clubs loader is the only one built with an extra boolean argument, and its bundle holds
     * a serialized list instead of flat numbers.
     */
    private static final int CLUBS_LOADER = 6;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Members
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private DecimalFormat mFormatZero = new DecimalFormat("0");
    /**
     * onCreate replaces all three formats with new HALF_UP instances, so anything formatted before
     * onCreate would use DecimalFormat's default HALF_EVEN rounding.
     */
    private DecimalFormat mFormatOne = new DecimalFormat("0.0");
    private DecimalFormat mFormatTwo = new DecimalFormat("0.00");

    // Fairways
    private FairwaysChart mFairwaysChart;
    private StatisticsLegendItem mFairwayHitLegend;
    private StatisticsLegendItem mFairwayLeftLegend;
    private StatisticsLegendItem mFairwayRightLegend;
    private View mFairwayLegendViewGroup;
    /**
     * This is the only empty view that any code here ever makes visible, and only when fairway
     * attempts are zero and the loader reports no statistics data.
     */
    private View mFairwayEmptyView;

    // Greens
    private GreensChart mGreensChart;
    private StatisticsLegendItem mGreensHitLegend;
    private StatisticsLegendItem mGreensMissedLegend;
    private View mGreensLegendViewGroup;
    /**
     * Every greens result sets this to GONE, whether or not there are attempts.
     */
    private View mGreensEmptyView;

    // Recovery
    private RecoveryChart mRecoveryChart;
    private StatisticsLegendItem mRecoveryScramblingLegend;
    private StatisticsLegendItem mRecoverySandSavesLegend;
    private View mRecoveryLegendViewGroup;
    private View mRecoveryEmptyView;

    // Putting
    private PuttingChart mPuttingChart;
    private StatisticsLegendItem mPuttingLegend;
    private StatisticsLegendItem mPuttingGirLegend;
    private View mPuttingLegendViewGroup;
    private View mPuttingEmptyView;

    // Pars
    private ParsChart mParsChart;
    private StatisticsLegendItem mPar3Legend;
    private StatisticsLegendItem mPar4Legend;
    private StatisticsLegendItem mPar5Legend;
    private View mParsLegendViewGroup;
    private View mParsEmptyView;

    // Scoring
    private ScoringChart mScoringChart;
    /**
     * The three scoring items are filled in rank order from the bundle's highest, second_highest
     * and third_highest names, so each item can show a different score type on each load.
     */
    private StatisticsLegendItem mHighestLegendItem;
    private StatisticsLegendItem mSecondLegendItem;
    private StatisticsLegendItem mThirdLegendItem;
    private View mScoringLegendViewGroup;
    private View mScoringEmptyView;

    // Clubs
    private StatisticsLegendItem mFirstClubItem;
    /**
     * The three club items show the clubs with the most shots, most first. This card has no chart
     * and no empty view.
     */
    private StatisticsLegendItem mSecondClubItem;
    private StatisticsLegendItem mThirdClubItem;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Inherited Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup our decimal formats
        mFormatZero = new DecimalFormat("0");
        // HALF_UP makes halves round away from zero: a 0.625 hit rate times 100 gives 62.5, which
        // formats as "63" here, where HALF_EVEN would give "62".
        mFormatZero.setRoundingMode(RoundingMode.HALF_UP);
        mFormatOne = new DecimalFormat("0.0");
        mFormatOne.setRoundingMode(RoundingMode.HALF_UP);
        mFormatTwo = new DecimalFormat("0.00");
        mFormatTwo.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Builds the loader for one card id. The same id is switched on again in onLoadFinished, so a
     * new card needs a case in both places.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case FAIRWAYS_LOADER:
                // Every card's loader gets the same constructor arguments. Only the loader class
                // differs.
                return new FairwaysLoader(getActivity(), 0, null, null, -1L, -1L);
            case GREENS_LOADER:
                return new GreensLoader(getActivity(), 0, null, null, -1L, -1L);
            case RECOVERY_LOADER:
                return new RecoveryLoader(getActivity(), 0, null, null, -1L, -1L);
            case PUTTING_LOADER:
                return new PuttingLoader(getActivity(), 0, null, null, -1L, -1L);
            case PARS_LOADER:
                return new ParsLoader(getActivity(), 0, null, null, -1L, -1L);
            case SCORING_LOADER:
                return new ScoringLoader(getActivity(), 0, null, null, -1L, -1L);
            case CLUBS_LOADER:
                // The clubs loader takes one more flag, passed as false here.
                return new ClubLoader(getActivity(), 0, null, null, -1L, -1L, false);
        }

        // Any id outside 0 to 6 gets no loader.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds seven card groups. Each card's children are found inside its own group
        // because several groups reuse the same child ids.
        View rootView = inflater.inflate(R.layout.fragment_statistics, container, false);

        // Fairways
        View fairwaysGroup = rootView.findViewById(R.id.fairway_group);
        // Each whole card is clickable, and onClick tells cards apart by this group's view id.
        fairwaysGroup.setOnClickListener(this);
        // R.id.empty and R.id.statistics_legend_group repeat in every card. Searching from
        // rootView would return the first card's views, so the lookup must start from
        // fairwaysGroup.
        mFairwayEmptyView = fairwaysGroup.findViewById(R.id.empty);
        mFairwayLegendViewGroup = fairwaysGroup.findViewById(R.id.statistics_legend_group);
        mFairwaysChart = (FairwaysChart) fairwaysGroup.findViewById(R.id.fairways_chart);
        mFairwayHitLegend = (StatisticsLegendItem) fairwaysGroup.findViewById(R.id.fairways_hit_legend);
        mFairwayLeftLegend = (StatisticsLegendItem) fairwaysGroup.findViewById(R.id.fairways_left_legend);
        mFairwayRightLegend = (StatisticsLegendItem) fairwaysGroup.findViewById(R.id.fairways_right_legend);

        // Greens
        View greensGroup = rootView.findViewById(R.id.greens_group);
        greensGroup.setOnClickListener(this);
        mGreensEmptyView = greensGroup.findViewById(R.id.empty);
        mGreensLegendViewGroup = greensGroup.findViewById(R.id.statistics_legend_group);
        mGreensChart = (GreensChart) greensGroup.findViewById(R.id.greens_chart);
        mGreensHitLegend = (StatisticsLegendItem) greensGroup.findViewById(R.id.greens_hit_legend);
        mGreensMissedLegend = (StatisticsLegendItem) greensGroup.findViewById(R.id.greens_missed_legend);

        // Recovery
        View recoveryGroup = rootView.findViewById(R.id.recovery_group);
        recoveryGroup.setOnClickListener(this);
        mRecoveryEmptyView = recoveryGroup.findViewById(R.id.empty);
        mRecoveryLegendViewGroup = recoveryGroup.findViewById(R.id.statistics_legend_group);
        mRecoveryChart = (RecoveryChart) recoveryGroup.findViewById(R.id.recovery_chart);
        mRecoveryScramblingLegend = (StatisticsLegendItem) recoveryGroup.findViewById(R.id.recovery_scrambling_legend);
        mRecoverySandSavesLegend = (StatisticsLegendItem) recoveryGroup.findViewById(R.id.recovery_sand_saves_legend);

        // Putting
        View puttingGroup = rootView.findViewById(R.id.putting_group);
        puttingGroup.setOnClickListener(this);
        mPuttingEmptyView = puttingGroup.findViewById(R.id.empty);
        mPuttingLegendViewGroup = puttingGroup.findViewById(R.id.statistics_legend_group);
        mPuttingChart = (PuttingChart) puttingGroup.findViewById(R.id.putting_chart);
        mPuttingLegend = (StatisticsLegendItem) puttingGroup.findViewById(R.id.putting_legend);
        mPuttingGirLegend = (StatisticsLegendItem) puttingGroup.findViewById(R.id.putting_gir_legend);

        // Pars
        View parsGroup = rootView.findViewById(R.id.pars_group);
        parsGroup.setOnClickListener(this);
        mParsEmptyView = parsGroup.findViewById(R.id.empty);
        mParsLegendViewGroup = parsGroup.findViewById(R.id.statistics_legend_group);
        mParsChart = (ParsChart) parsGroup.findViewById(R.id.pars_chart);
        mPar3Legend = (StatisticsLegendItem) parsGroup.findViewById(R.id.pars_3_legend);
        mPar4Legend = (StatisticsLegendItem) parsGroup.findViewById(R.id.pars_4_legend);
        mPar5Legend = (StatisticsLegendItem) parsGroup.findViewById(R.id.pars_5_legend);

        // Scoring
        View scoringGroup = rootView.findViewById(R.id.scoring_group);
        scoringGroup.setOnClickListener(this);
        mScoringEmptyView = scoringGroup.findViewById(R.id.empty);
        mScoringLegendViewGroup = scoringGroup.findViewById(R.id.statistics_legend_group);
        mScoringChart = (ScoringChart) scoringGroup.findViewById(R.id.scoring_chart);
        mHighestLegendItem = (StatisticsLegendItem) scoringGroup.findViewById(R.id.scoring_highest_legend);
        mSecondLegendItem = (StatisticsLegendItem) scoringGroup.findViewById(R.id.scoring_second_legend);
        mThirdLegendItem = (StatisticsLegendItem) scoringGroup.findViewById(R.id.scoring_third_legend);

        // Clubs
        View clubsGroup = rootView.findViewById(R.id.clubs_group);
        // The clubs group gets a click listener like the others but only three legend items.
        // Nothing fills a chart or toggles an empty view for it.
        clubsGroup.setOnClickListener(this);
        mFirstClubItem = (StatisticsLegendItem) clubsGroup.findViewById(R.id.firstClubItem);
        mSecondClubItem = (StatisticsLegendItem) clubsGroup.findViewById(R.id.secondClubItem);
        mThirdClubItem = (StatisticsLegendItem) clubsGroup.findViewById(R.id.thirdClubItem);

        // The card fields set above must exist before any loader result arrives, because the
        // process methods use them without null checks.
        return rootView;
    }

    /**
     * EventBus calls this on the main thread for each posted RoundStatsUpdatedEvent while the
     * fragment is registered. It reloads every card, not just the changed statistic.
     */
    public void onEventMainThread(RoundStatsUpdatedEvent event) { startLoaders(); }

    @Override
    public void onStart() {
        super.onStart();

        // The registration lasts from onStart to onStop, so updates are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        // Reloading on every start picks up changes made while the fragment was stopped and could
        // not receive events.
        startLoaders();
    }

    @Override
    public void onStop() {
        super.onStop();

        // This pairs with the register call in onStart. Without it, EventBus would keep holding
        // and calling a stopped fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The Cursor argument is never read. All card values come from the loader's auxiliary
        // Bundle, and a loader that is not a StatisticsLoader is ignored.
        if (loader instanceof StatisticsLoader) {
            StatisticsLoader statsLoader = ((StatisticsLoader) loader);

            // Loaders can finish in any order. Each case updates only its own card, so the order
            // does not matter.
            int loaderId = loader.getId();
            switch (loaderId) {
                case PUTTING_LOADER:
                    processPuttingBundle(statsLoader.getAuxiliaryData());
                    break;
                case FAIRWAYS_LOADER:
                    // Fairways is the only card that also gets the loader's data-exists flag,
                    // which decides whether its empty view is shown.
                    processFairwayBundle(statsLoader.getStatisticsDataExists(), statsLoader.getAuxiliaryData());
                    break;
                case GREENS_LOADER:
                    processGreenBundle(statsLoader.getAuxiliaryData());
                    break;
                case RECOVERY_LOADER:
                    processRecoveryBundle(statsLoader.getAuxiliaryData());
                    break;
                case PARS_LOADER:
                    processParsBundle(statsLoader.getAuxiliaryData());
                    break;
                case SCORING_LOADER:
                    processScoringBundle(statsLoader.getAuxiliaryData());
                    break;
                case CLUBS_LOADER:
                    processClubBundle(statsLoader.getAuxiliaryData());
                    break;
            }
        }
    }

    /**
     * Nothing is cleared on reset, so each card keeps the last values it was given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // OnClickListener
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Each card opens StatisticsActivity at the page position of the same statistic.
        switch (v.getId()) {
            case R.id.fairway_group:
                // Open the fairways statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.FAIRWAY_POSITION);
                break;
            case R.id.greens_group:
                // Open the greens statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.GIR_POSITION);
                break;
            case R.id.putting_group:
                // Open the putting statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.PUTTING_POSITION);
                break;
            case R.id.pars_group:
                // Open the pars statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.PARS_POSITION);
                break;
            case R.id.scoring_group:
                // Open the scoring statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.SCORING_POSITION);
                break;
            case R.id.recovery_group:
                // Open the recovery statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.RECOVERY_POSITION);
                break;
            // Each case id must match a group that received this listener in onCreateView.
            // Otherwise the tap does nothing.
            case R.id.clubs_group:
                // Open the clubs statistics
                StatisticsActivity.start(getActivity(), StatisticsActivity.CLUBS_POSITION);
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void processClubBundle(Bundle statsBundle) {
        // The list is sorted in place below, so the Bundle's own list is reordered too.
        @SuppressWarnings("unchecked")
        ArrayList<StatisticsClub> clubs = (ArrayList<StatisticsClub>) statsBundle.getSerializable("extra_club_statistics_array");

        // Sort the clubs by shot count, descending
        Collections.sort(clubs, new Comparator<StatisticsClub>() {

            @Override
            public int compare(StatisticsClub lhs, StatisticsClub rhs) {
                // The zero-shot branch returns 0, and rhs minus lhs would also be 0 there. For
                // shot counts 12, 0 and 30, the result is 30, 12, 0, and equal counts keep the
                // loader's order because Collections.sort is stable.
                int value = 0;

                // Two clubs with no shots compare equal. Otherwise the larger shot count sorts
                // first, so the first club item shows the club with the most shots.
                if (lhs.getShotCount() == 0 && rhs.getShotCount() == 0)
                    return value;
                else
                    return rhs.getShotCount() - lhs.getShotCount();
            }
        });

        // With fewer than three clubs, the items past the list's end are not touched and keep
        // whatever they showed before.
        if (clubs.size() >= 1) {
            mFirstClubItem.setDescriptionText(clubs.get(0).getClubId());
            // The cast truncates instead of rounding: a 0.678 hit rate gives 67.8, which is shown
            // as 67, unlike the HALF_UP formats used on the other cards.
            mFirstClubItem.setValueText(String.valueOf((int) (clubs.get(0).getHitRate() * 100.0)));

            // A default drawable for this club id is looked up and passed together with the club's
            // image URL.
            Drawable defaultClubDrawable = getActivity().getResources().getDrawable(ClubUtility.getDefaultImageResourceForClub(clubs.get(0).getClubId()));
            mFirstClubItem.setImageDrawable(getActivity(), clubs.get(0).getImageUrl(), defaultClubDrawable);
        }

        // This repeats the first item's steps for the club at index 1.
        if (clubs.size() >= 2) {
            mSecondClubItem.setDescriptionText(clubs.get(1).getClubId());
            mSecondClubItem.setValueText(String.valueOf((int) (clubs.get(1).getHitRate() * 100.0)));

            Drawable defaultClubDrawable = getActivity().getResources().getDrawable(ClubUtility.getDefaultImageResourceForClub(clubs.get(1).getClubId()));
            mSecondClubItem.setImageDrawable(getActivity(), clubs.get(1).getImageUrl(), defaultClubDrawable);
        }

        if (clubs.size() >= 3) {
            mThirdClubItem.setDescriptionText(clubs.get(2).getClubId());
            mThirdClubItem.setValueText(String.valueOf((int) (clubs.get(2).getHitRate() * 100.0)));

            Drawable defaultClubDrawable = getActivity().getResources().getDrawable(ClubUtility.getDefaultImageResourceForClub(clubs.get(2).getClubId()));
            mThirdClubItem.setImageDrawable(getActivity(), clubs.get(2).getImageUrl(), defaultClubDrawable);
        }
    }

    private void processScoringBundle(Bundle statsBundle) {
        // The five floats below hold the eagle, birdie, par, bogie and double bogie values, in the
        // order the chart takes them.
        int attempts = statsBundle.getInt("attempts");
        float highestHighPercentage = statsBundle.getFloat("eagle_percentage");
        float secondHighPercentage = statsBundle.getFloat("birdie_percentage");
        float thirdHighPercentage = statsBundle.getFloat("par_percentage");
        float fourthHighPercentage = statsBundle.getFloat("bogie_percentage");
        // The chart gets these values even when there are no attempts.
        float fifthHighPercentage = statsBundle.getFloat("double_bogie_percentage");

        // Data goes from Eagle - Double Bogie
        mScoringChart.setValues(highestHighPercentage, secondHighPercentage, thirdHighPercentage, fourthHighPercentage, fifthHighPercentage);

        // The legend rows are filled in ranked order, and each rank's value is looked up by its
        // category name through getPercentage.
        if (attempts != 0) {
            mScoringEmptyView.setVisibility(View.GONE);
            mScoringLegendViewGroup.setVisibility(View.VISIBLE);

            // Set the legend values for highest
            String highest = statsBundle.getString("highest");
            // The same five values are passed in the same order every time, so getPercentage can
            // map a category name to its value.
            float highestPercentage = getPercentage(highest, highestHighPercentage, secondHighPercentage,
                    thirdHighPercentage, fourthHighPercentage, fifthHighPercentage);
            // Math.round turns the fraction into a whole percent: 0.347 becomes 34.7, then 35.
            mHighestLegendItem.setValueText(String.valueOf(Math.round(highestPercentage * 100)));
            mHighestLegendItem.setDescriptionText(getScoreDescription(highest));
            mHighestLegendItem.setImageDrawable(getScoreIcon(highest));

            // Set the legend values for second highest
            String secondHighest = statsBundle.getString("second_highest");
            float secondHighestPercentage = getPercentage(secondHighest, highestHighPercentage, secondHighPercentage,
                    thirdHighPercentage, fourthHighPercentage, fifthHighPercentage);
            mSecondLegendItem.setValueText(String.valueOf(Math.round(secondHighestPercentage * 100)));
            mSecondLegendItem.setDescriptionText(getScoreDescription(secondHighest));
            mSecondLegendItem.setImageDrawable(getScoreIcon(secondHighest));

            // Set the legend values for third highest
            String thirdHighest = statsBundle.getString("third_highest");
            float thirdHighestPercentage = getPercentage(thirdHighest, highestHighPercentage, secondHighPercentage,
                    thirdHighPercentage, fourthHighPercentage, fifthHighPercentage);
            mThirdLegendItem.setValueText(String.valueOf(Math.round(thirdHighestPercentage * 100)));
            mThirdLegendItem.setDescriptionText(getScoreDescription(thirdHighest));
            mThirdLegendItem.setImageDrawable(getScoreIcon(thirdHighest));
        } else {
            // Leave the data the same and just hide the legend and the empty view
            mScoringEmptyView.setVisibility(View.GONE);
            // With zero attempts, this card hides both its empty view and its legend, leaving only
            // the chart.
            mScoringLegendViewGroup.setVisibility(View.GONE);
        }
    }

    private void processParsBundle(Bundle statsBundle) {
        // These three values are averages for par 3, 4 and 5 holes, not fractions, so they are
        // shown without multiplying by 100.
        int attempts = statsBundle.getInt("attempts");
        float par3HighPercentage = statsBundle.getFloat("par_3_average");
        float par4HighPercentage = statsBundle.getFloat("par_4_average");
        float par5HighPercentage = statsBundle.getFloat("par_5_average");

        // The null arguments are passed as they are. Only the three averages come from the bundle.
        mParsChart.setupValues(par3HighPercentage, null, par4HighPercentage, null, par5HighPercentage, null);
        if (attempts != 0) {
            mParsEmptyView.setVisibility(View.GONE);
            mParsLegendViewGroup.setVisibility(View.VISIBLE);

            // The "0.0" format with HALF_UP shows an average of 4.25 as "4.3".
            mPar3Legend.setValueText(mFormatOne.format(par3HighPercentage));
            mPar4Legend.setValueText(mFormatOne.format(par4HighPercentage));
            mPar5Legend.setValueText(mFormatOne.format(par5HighPercentage));
        } else {
            // Leave the data the same and just hide the legend and the empty view
            mParsEmptyView.setVisibility(View.GONE);
            mParsLegendViewGroup.setVisibility(View.GONE);
        }
    }

    private void processPuttingBundle(Bundle statsBundle) {
        // Both putting values are averages per hole and per green in regulation, shown to two
        // decimals.
        int attempts = statsBundle.getInt("attempts");
        float puttingPerHoleAverage = statsBundle.getFloat("putting_per_hole_average");
        float puttingPerGirAverage = statsBundle.getFloat("putting_per_gir_average");

        // As with pars, the nulls are passed unchanged next to each average.
        mPuttingChart.setValues(puttingPerHoleAverage, null, puttingPerGirAverage, null);
        if (attempts != 0) {
            mPuttingEmptyView.setVisibility(View.GONE);
            mPuttingLegendViewGroup.setVisibility(View.VISIBLE);

            // The "0.00" format with HALF_UP shows 1.625 as "1.63", where HALF_EVEN would give
            // "1.62".
            mPuttingLegend.setValueText(mFormatTwo.format(puttingPerHoleAverage));
            mPuttingGirLegend.setValueText(mFormatTwo.format(puttingPerGirAverage));
        } else {
            // Leave the data the same and just hide the legend and the empty view
            mPuttingEmptyView.setVisibility(View.GONE);
            mPuttingLegendViewGroup.setVisibility(View.GONE);
        }
    }

    private void processFairwayBundle(boolean statisticsDataExists, Bundle statsBundle) {
        // The fairway keys are prefixed, unlike the plain "attempts" key used by the pars,
        // putting, scoring and recovery bundles.
        int attempts = statsBundle.getInt("fairway_attempts");
        float hitPercentage = statsBundle.getFloat("fairway_hit_percentage");
        float missedPercentage = statsBundle.getFloat("fairway_left_percentage");
        float blockPercentage = statsBundle.getFloat("fairway_right_percentage");

        // The chart takes the hit, left and right values in that order.
        mFairwaysChart.setPercentages(hitPercentage, missedPercentage, blockPercentage);
        if (attempts != 0) {
            mFairwayEmptyView.setVisibility(View.GONE);
            mFairwayLegendViewGroup.setVisibility(View.VISIBLE);

            // The bundle values are fractions, so 0.4 times 100 is shown as "40".
            mFairwayHitLegend.setValueText(mFormatZero.format(hitPercentage * 100));
            mFairwayLeftLegend.setValueText(mFormatZero.format(missedPercentage * 100));
            mFairwayRightLegend.setValueText(mFormatZero.format(blockPercentage * 100));
        } else {
            // Show the empty view only when there is no statistics data at all
            if (!statisticsDataExists) {
                // This branch runs only when there are no fairway attempts and the loader says no
                // statistics data exists at all.
                mFairwayEmptyView.setVisibility(View.VISIBLE);
            } else {
                // Leave the data the same and just hide the legend
                mFairwayEmptyView.setVisibility(View.GONE);
            }

            // The legend is hidden whenever attempts are zero, whichever way the empty view went.
            mFairwayLegendViewGroup.setVisibility(View.GONE);
        }
    }

    private void processRecoveryBundle(Bundle statsBundle) {
        // The sand save value is read first but passed to the chart second, so the argument order
        // below must match the chart's scramble then sand save order.
        int attempts = statsBundle.getInt("attempts");
        float sandSavePercentage = statsBundle.getFloat("recover_sand_save_percentage");
        float scramblePercentage = statsBundle.getFloat("scramble_percentage");

        // The chart is updated before the attempts check, so it shows even when the legend is
        // hidden.
        mRecoveryChart.setValues(scramblePercentage, sandSavePercentage);
        if (attempts != 0) {
            mRecoveryEmptyView.setVisibility(View.GONE);
            mRecoveryLegendViewGroup.setVisibility(View.VISIBLE);

            // Both values are fractions turned into whole percents by HALF_UP rounding.
            mRecoveryScramblingLegend.setValueText(mFormatZero.format(scramblePercentage * 100));
            mRecoverySandSavesLegend.setValueText(mFormatZero.format(sandSavePercentage * 100));
        } else {
            // Leave the data the same and just hide the legend and the empty view
            mRecoveryEmptyView.setVisibility(View.GONE);
            mRecoveryLegendViewGroup.setVisibility(View.GONE);
        }
    }

    private void processGreenBundle(Bundle statsBundle) {
        // The greens keys are prefixed, as the fairway keys are.
        int attempts = statsBundle.getInt("greens_attempts");
        float hitPercentage = statsBundle.getFloat("greens_hit_percentage");
        float missedPercentage = statsBundle.getFloat("greens_missed_percentage");

        // The chart takes only the hit percentage. The missed value appears only in the legend.
        mGreensChart.setHitPercentage(hitPercentage);
        if (attempts != 0) {
            mGreensEmptyView.setVisibility(View.GONE);
            mGreensLegendViewGroup.setVisibility(View.VISIBLE);

            // Hit and missed are each read from the bundle and formatted separately. Neither is
            // worked out from the other.
            mGreensHitLegend.setValueText(mFormatZero.format(hitPercentage * 100));
            mGreensMissedLegend.setValueText(mFormatZero.format(missedPercentage * 100));
        } else {
            // Leave the data the same and just hide the legend and the empty view
            mGreensEmptyView.setVisibility(View.GONE);
            mGreensLegendViewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The category names are matched case-insensitively through StringUtils, which also takes
     * null. This if-chain must stay in step with getScoreIcon and getPercentage.
     */
    private String getScoreDescription(String highest) {
        String description;
        // "EAGLE" or "Eagle" match as well. The spelling "bogie" must match the strings the
        // scoring loader puts in the bundle.
        if (StringUtils.equalsIgnoreCase(highest, "eagle")) {
            description = getString(R.string.eaglesminus);
        } else if (StringUtils.equalsIgnoreCase(highest, "birdie")) {
            description = getString(R.string.birdies);
        } else if (StringUtils.equalsIgnoreCase(highest, "par")) {
            description = getString(R.string.pars);
        } else if (StringUtils.equalsIgnoreCase(highest, "bogie")) {
            description = getString(R.string.bogies);
        } else {
            // A null name, or any name not matched above, is labelled as double bogie or worse.
            description = getString(R.string.doublebogiesplus);
        }

        return description;
    }

    /**
     * This picks the icon with the same case-insensitive chain, so each category's color stays
     * tied to its description.
     */
    private Drawable getScoreIcon(String highest) {
        Resources res = getResources();
        Drawable icon;
        if (StringUtils.equalsIgnoreCase(highest, "eagle")) {
            icon = res.getDrawable(R.drawable.ic_orange_circle);
        } else if (StringUtils.equalsIgnoreCase(highest, "birdie")) {
            icon = res.getDrawable(R.drawable.ic_red_circle);
        } else if (StringUtils.equalsIgnoreCase(highest, "par")) {
            icon = res.getDrawable(R.drawable.ic_blue_circle);
        } else if (StringUtils.equalsIgnoreCase(highest, "bogie")) {
            icon = res.getDrawable(R.drawable.ic_green_circle);
        } else {
            // Like the description, any unmatched or null name falls through to the double bogie
            // icon.
            icon = res.getDrawable(R.drawable.scoring_doublebogie_icon);
        }

        return icon;
    }

    /**
     * The callers pass eagle, birdie, par, bogie and double bogie in that order, so the parameter
     * names are just positions in that order.
     */
    private float getPercentage(String highest, float highestValue, float lerpHigh, float lerpMid, float lerpLow,
            float lowestValue) {
        float percentage;
        if (StringUtils.equalsIgnoreCase(highest, "eagle")) {
            percentage = highestValue;
        } else if (StringUtils.equalsIgnoreCase(highest, "birdie")) {
            percentage = lerpHigh;
        } else if (StringUtils.equalsIgnoreCase(highest, "par")) {
            percentage = lerpMid;
        } else if (StringUtils.equalsIgnoreCase(highest, "bogie")) {
            percentage = lerpLow;
        } else {
            // An unmatched or null name returns the double bogie value, as the other two helpers
            // do, so a legend row's number, label and icon always agree.
            percentage = lowestValue;
        }
        return percentage;
    }

    /**
     * Called from onStart and from the EventBus handler. The activity check skips reloading when
     * the fragment is not attached.
     */
    private void startLoaders() {
        if (getActivity() != null) {
            // Restarting instead of reusing a loader makes each call run a fresh query. Every id
            // passes this fragment as the callbacks, so results arrive in onLoadFinished.
            restartLoader(FAIRWAYS_LOADER, null, this);
            restartLoader(GREENS_LOADER, null, this);
            restartLoader(RECOVERY_LOADER, null, this);
            restartLoader(PUTTING_LOADER, null, this);
            restartLoader(PARS_LOADER, null, this);
            restartLoader(SCORING_LOADER, null, this);
            restartLoader(CLUBS_LOADER, null, this);
        }
    }

}
