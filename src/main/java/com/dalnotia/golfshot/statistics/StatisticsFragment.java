package com.dalnotia.golfshot.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.common.charts.FairwaysChart;
import com.dalnotia.common.charts.GreensChart;
import com.dalnotia.common.charts.ParsChart;
import com.dalnotia.common.charts.PuttingChart;
import com.dalnotia.common.charts.RecoveryChart;
import com.dalnotia.common.charts.ScoringChart;
import com.dalnotia.golfshot.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot.statistics.data.GreensLoader;
import com.dalnotia.golfshot.statistics.data.ParsLoader;
import com.dalnotia.golfshot.statistics.data.PuttingLoader;
import com.dalnotia.golfshot.statistics.data.RecoveryLoader;
import com.dalnotia.golfshot.statistics.data.ScoringLoader;
import com.dalnotia.golfshot.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

/**
 * Fragment displaying summary charts for round statistics.
 * <p>
 * Data is provided by the statistics loaders started by this fragment.
 */
public class StatisticsFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	public static final String TAG = StatisticsFragment.class.getSimpleName();

	/**
	 * These ids are the switch keys in both onCreateLoader and onLoadFinished, so each must be
	 * unique. A new chart needs a value here and a case in both switches.
	 */
	private static final int FAIRWAYS_LOADER = 0;
	private static final int GREENS_LOADER = 1;
	private static final int RECOVERY_LOADER = 2;
	private static final int PUTTING_LOADER = 3;
	private static final int PARS_LOADER = 4;
	private static final int SCORING_LOADER = 5;
	
	/**
	 * These shared formatters use DecimalFormat's default HALF_EVEN rounding. FORMAT_ZERO prints
	 * whole numbers (45.6 -> "46"). FORMAT_ONE prints at most one decimal (4.27 -> "4.3", 3.0 ->
	 * "3"). FORMAT_TWO prints at most two (1.857 -> "1.86").
	 */
	private static final DecimalFormat FORMAT_ZERO = new DecimalFormat("0");
	private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");
	private static final DecimalFormat FORMAT_TWO = new DecimalFormat("0.##");
	
	private LocalBroadcastManager mLocalBroadcastManager;
	
	// Empty views for the charts
	private View mFairwayEmptyView;
	private View mGreensEmptyView;
	private View mParsEmptyView;
	private View mRecoveryEmptyView;
	private View mPuttingEmptyView;
	private View mScoringEmptyView;
	
	// Legend viewgroups for the charts
	private View mFairwayLegendViewGroup;
	private View mGreensLegendViewGroup;
	private View mParsLegendViewGroup;
	private View mRecoveryLegendViewGroup;
	private View mPuttingLegendViewGroup;
	private View mScoringLegendViewGroup;

	// Fairway Chart
	private FairwaysChart mFairwaysChart;
	private StatisticsLegendItem mFairwayHitLegend;
	private StatisticsLegendItem mFairwayLeftLegend;
	private StatisticsLegendItem mFairwayRightLegend;
	
	// Greens Chart
	private GreensChart mGreensChart;
	private StatisticsLegendItem mGreensHitLegend;
	private StatisticsLegendItem mGreensMissedLegend;
	
	// Putting Chart
	private PuttingChart mPuttingChart;
	private StatisticsLegendItem mPuttingLegend;
	private StatisticsLegendItem mPuttingGirLegend;
	
	// Pars Chart
	private ParsChart mParsChart;
	private StatisticsLegendItem mPar3Legend;
	private StatisticsLegendItem mPar4Legend;
	private StatisticsLegendItem mPar5Legend;
	
	// Recovery Chart
	private RecoveryChart mRecoveryChart;
	private StatisticsLegendItem mRecoveryScramblingLegend;
	private StatisticsLegendItem mRecoverySandSavesLegend;
	
	// Scoring Chart
	private ScoringChart mScoringChart;
	private StatisticsLegendItem mHighestLegendItem;
	private StatisticsLegendItem mSecondLegendItem;
	private StatisticsLegendItem mThirdLegendItem;
    
    /**
     * The process methods use every field bound here without null checks, so each layout group
     * must contain all the ids looked up for it. The "empty" and legend-group ids repeat across
     * groups, so they are searched within each group view rather than the whole layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Create the view
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        
        // Fairways
        View fairwayGroup = view.findViewById(R.id.fairway_group);
        fairwayGroup.setOnClickListener(onFairwayClicked);
        mFairwayEmptyView = fairwayGroup.findViewById(R.id.empty);
        mFairwayLegendViewGroup = fairwayGroup.findViewById(R.id.statistics_legend_group);
        mFairwaysChart = (FairwaysChart)fairwayGroup.findViewById(R.id.fairways_chart);
        mFairwayHitLegend = (StatisticsLegendItem)fairwayGroup.findViewById(R.id.fairways_hit_legend);
        mFairwayLeftLegend = (StatisticsLegendItem)fairwayGroup.findViewById(R.id.fairways_left_legend);
        mFairwayRightLegend = (StatisticsLegendItem)fairwayGroup.findViewById(R.id.fairways_right_legend);
        
        // Greens
        View greensGroup = view.findViewById(R.id.greens_group);
        greensGroup.setOnClickListener(onGreensClicked);
        mGreensEmptyView = greensGroup.findViewById(R.id.empty);
        mGreensLegendViewGroup = greensGroup.findViewById(R.id.statistics_legend_group);
        mGreensChart = (GreensChart)greensGroup.findViewById(R.id.greens_chart);
        mGreensHitLegend = (StatisticsLegendItem)greensGroup.findViewById(R.id.greens_hit_legend);
        mGreensMissedLegend = (StatisticsLegendItem)greensGroup.findViewById(R.id.greens_missed_legend);
        
        // Recovery
        View recoveryGroup = view.findViewById(R.id.recovery_group);
        recoveryGroup.setOnClickListener(onRecoveryClicked);
        mRecoveryEmptyView = recoveryGroup.findViewById(R.id.empty);
        mRecoveryLegendViewGroup = recoveryGroup.findViewById(R.id.statistics_legend_group);
        mRecoveryChart = (RecoveryChart)recoveryGroup.findViewById(R.id.recovery_chart);
        mRecoveryScramblingLegend = (StatisticsLegendItem)recoveryGroup.findViewById(R.id.recovery_scrambling_legend);
        mRecoverySandSavesLegend = (StatisticsLegendItem)recoveryGroup.findViewById(R.id.recovery_sand_saves_legend);
        
        // Putting
        View puttingGroup = view.findViewById(R.id.putting_group);
        puttingGroup.setOnClickListener(onPuttingClicked);
        mPuttingEmptyView = puttingGroup.findViewById(R.id.empty);
        mPuttingLegendViewGroup = puttingGroup.findViewById(R.id.statistics_legend_group);
        mPuttingChart = (PuttingChart)puttingGroup.findViewById(R.id.putting_chart);
        mPuttingLegend = (StatisticsLegendItem)puttingGroup.findViewById(R.id.putting_legend);
        mPuttingGirLegend = (StatisticsLegendItem)puttingGroup.findViewById(R.id.putting_gir_legend);
        
        // Pars
        View parsGroup = view.findViewById(R.id.pars_group);
        parsGroup.setOnClickListener(onParsClicked);
        mParsEmptyView = parsGroup.findViewById(R.id.empty);
        mParsLegendViewGroup = parsGroup.findViewById(R.id.statistics_legend_group);
        mParsChart = (ParsChart)parsGroup.findViewById(R.id.pars_chart);
        mPar3Legend = (StatisticsLegendItem)parsGroup.findViewById(R.id.pars_3_legend);
        mPar4Legend = (StatisticsLegendItem)parsGroup.findViewById(R.id.pars_4_legend);
        mPar5Legend = (StatisticsLegendItem)parsGroup.findViewById(R.id.pars_5_legend);
        
        // Scoring
        View scoringGroup = view.findViewById(R.id.scoring_group);
        scoringGroup.setOnClickListener(onScoringClicked);
        mScoringEmptyView = scoringGroup.findViewById(R.id.empty);
        mScoringLegendViewGroup = scoringGroup.findViewById(R.id.statistics_legend_group);
        mScoringChart = (ScoringChart)scoringGroup.findViewById(R.id.scoring_chart);
        mHighestLegendItem = (StatisticsLegendItem)scoringGroup.findViewById(R.id.scoring_highest_legend);
        mSecondLegendItem = (StatisticsLegendItem)scoringGroup.findViewById(R.id.scoring_second_legend);
        mThirdLegendItem = (StatisticsLegendItem)scoringGroup.findViewById(R.id.scoring_third_legend);
        
		// Return the view
        return view;
    }
    
    /**
     * Registering here pairs with unregistering in onStop, so broadcasts restart loaders only
     * while the fragment is started. Loaders are also restarted on every start, so returning to
     * the screen always reloads.
     */
    @Override
    public void onStart() {
    	super.onStart();
    	
		// Get a reference to the local broadcast manager
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

		// Register our broadcast receiver to handle changes in stats
		mLocalBroadcastManager.registerReceiver(mReceiver,
				new IntentFilter("action_round_stats_updated"));

		// Start the loaders
		startLoaders();
    }
    
	@Override
	public void onStop() {
		// mLocalBroadcastManager is assigned in onStart, which runs before onStop.
		super.onStop();

		// Stop listening for statistics changes
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
	}
	
	/**
	 * Creates/starts the loaders used by this fragment.
	 */
	private void startLoaders() {
		// restartLoader drops any loader with the same id and creates a new one, so a broadcast
		// that arrives mid-load discards the older result. No loaders are created without an
		// activity.
		if (getActivity() != null) {
			// Start the loaders
			getLoaderManager().restartLoader(FAIRWAYS_LOADER, null, this);
			getLoaderManager().restartLoader(GREENS_LOADER, null, this);
			getLoaderManager().restartLoader(RECOVERY_LOADER, null, this);
			getLoaderManager().restartLoader(PUTTING_LOADER, null, this);
			getLoaderManager().restartLoader(PARS_LOADER, null, this);
			getLoaderManager().restartLoader(SCORING_LOADER, null, this);
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle args) {
		// An id with no case returns null.
		StatisticsLoader loader = null;
		switch (loaderType) {
			case FAIRWAYS_LOADER:
				// All six loaders take the same constructor arguments; only the class differs.
				loader = new FairwaysLoader(getActivity(), 0, null, null, -1L, -1L);
				break;
			case GREENS_LOADER:
				loader = new GreensLoader(getActivity(), 0, null, null, -1L, -1L);
				break;
			case RECOVERY_LOADER:
				loader = new RecoveryLoader(getActivity(), 0, null, null, -1L, -1L);
				break;
			case PUTTING_LOADER:
				loader = new PuttingLoader(getActivity(), 0, null, null, -1L, -1L);
				break;
			case PARS_LOADER:
				loader = new ParsLoader(getActivity(), 0, null, null, -1L, -1L);
				break;
			case SCORING_LOADER:
				loader = new ScoringLoader(getActivity(), 0, null, null, -1L, -1L);
				break;
			default:
				break;
		}

		return loader;
	}
	
	/**
	 * The cursor itself is not read; every chart is filled from the loader's auxiliary bundle.
	 * Loaders that are not StatisticsLoader instances are ignored.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Populate the data based on loaded data
		if (loader instanceof StatisticsLoader) {
			StatisticsLoader statsLoader = (StatisticsLoader)loader;
			switch (loader.getId()) {
				case FAIRWAYS_LOADER:
					// Update the display via the view
					Bundle fairwayData = statsLoader.getAuxiliaryData();
					processFairwayBundle(fairwayData);
					break;
				case GREENS_LOADER:
					Bundle greenData = statsLoader.getAuxiliaryData();
					processGreenBundle(greenData);
					break;
				case RECOVERY_LOADER:
					Bundle recoveryData = statsLoader.getAuxiliaryData();
					processRecoveryBundle(recoveryData);
					break;
				case PUTTING_LOADER:
					Bundle puttingData = statsLoader.getAuxiliaryData();
					processPuttingBundle(puttingData);
					break;
				case PARS_LOADER:
					Bundle parData = statsLoader.getAuxiliaryData();
					processParsBundle(parData);
					break;
				case SCORING_LOADER:
					Bundle scoringData = statsLoader.getAuxiliaryData();
					processScoringBundle(scoringData);
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Don't need to care here. Figure that you would either replace it with new data
		// or just keep what you're displaying already.
	}
	
	/**
	 * Process the auxiliary data from the fairway loader.
	 */
	private void processFairwayBundle(Bundle fairwayData) {
		// Bundle.getInt and getFloat return 0 for a missing key, so a bundle without
		// "fairway_attempts" shows the empty view. The bundle itself must be non-null.
		int attempts = fairwayData.getInt("fairway_attempts");
		float hit = fairwayData.getFloat("fairway_hit_percentage");
		float left = fairwayData.getFloat("fairway_left_percentage");
		float right = fairwayData.getFloat("fairway_right_percentage");
		
		// Update the chart based on what was returned
		mFairwaysChart.setPercentages(hit, left, right);
		
		// If no values have been set, there will be no attempts, just toggle between views
		if (attempts != 0) {
			// Show the chart instead of the empty item
			mFairwayEmptyView.setVisibility(View.GONE);
			mFairwayLegendViewGroup.setVisibility(View.VISIBLE);
			
			// Display round values from loader
			mFairwayHitLegend.setValueText(FORMAT_ZERO.format(hit*100));
			mFairwayLeftLegend.setValueText(FORMAT_ZERO.format(left*100));
			mFairwayRightLegend.setValueText(FORMAT_ZERO.format(right*100));
		} else {
			// Show the empty item instead of the chart
			mFairwayEmptyView.setVisibility(View.VISIBLE);
			mFairwayLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Process the auxiliary data from the green loader.
	 */
	private void processGreenBundle(Bundle greenData) {
		// The missing-key rule is the same as for fairways: no "greens_attempts" means the empty
		// view.
		int attempts = greenData.getInt("greens_attempts");
		float hit = greenData.getFloat("greens_hit_percentage");
		float missed = greenData.getFloat("greens_missed_percentage");
		
		// Update the chart based on what was returned
		mGreensChart.setHitPercentage(hit);
		
		// If no values have been set, there will be no attempts, just toggle between views
		if (attempts != 0) {
			// Show the chart instead of the empty item
			mGreensEmptyView.setVisibility(View.GONE);
			mGreensLegendViewGroup.setVisibility(View.VISIBLE);
			
			// Display round values from loader
			mGreensHitLegend.setValueText(FORMAT_ZERO.format(hit*100));
			mGreensMissedLegend.setValueText(FORMAT_ZERO.format(missed*100));
		} else {
			// Show the empty item instead of the chart
			mGreensEmptyView.setVisibility(View.VISIBLE);
			mGreensLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/*
	 * Process the auxiliary data from the recovery loader.
	 */
	private void processRecoveryBundle(Bundle recoveryData) {
		// This bundle uses the generic "attempts" key, unlike the prefixed keys of the fairway and
		// greens bundles.
		int attempts = recoveryData.getInt("attempts");
		float sandSaves = recoveryData.getFloat("recover_sand_save_percentage");
		float scrambling = recoveryData.getFloat("scramble_percentage");
		
		// Update the chart based on what was returned
		mRecoveryChart.setValues(scrambling, sandSaves);
		
		// If no values have been set, there will be no attempts, just toggle between views
		if (attempts != 0) {
			// Show the chart instead of the empty item
			mRecoveryEmptyView.setVisibility(View.GONE);
			mRecoveryLegendViewGroup.setVisibility(View.VISIBLE);
			
			// Display round values from loader
			mRecoveryScramblingLegend.setValueText(FORMAT_ZERO.format(scrambling*100));
			mRecoverySandSavesLegend.setValueText(FORMAT_ZERO.format(sandSaves*100));
		} else {
			// Show the empty item instead of the chart
			mRecoveryEmptyView.setVisibility(View.VISIBLE);
			mRecoveryLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Process the auxiliary data from the putting loader.
	 */
	private void processPuttingBundle(Bundle puttingData) {
		int attempts = puttingData.getInt("attempts");
		float perHole = puttingData.getFloat("putting_per_hole_average");
		float perGir = puttingData.getFloat("putting_per_gir_average");
		
		// Update the chart based on what was returned
		mPuttingChart.setValues(perHole, null, perGir, null);

		// If no values have been set, there will be no attempts, just toggle between views
		if (attempts != 0) {
			// Show the chart instead of the empty item
			mPuttingEmptyView.setVisibility(View.GONE);
			mPuttingLegendViewGroup.setVisibility(View.VISIBLE);
			
			// Display round values from loader
			mPuttingLegend.setValueText(FORMAT_TWO.format(perHole));
			mPuttingGirLegend.setValueText(FORMAT_TWO.format(perGir));
		} else {
			// Show the empty item instead of the chart
			mPuttingEmptyView.setVisibility(View.VISIBLE);
			mPuttingLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Process the auxiliary data from the pars loader.
	 */
	private void processParsBundle(Bundle parData) {
		int attempts = parData.getInt("attempts");
		float par3 = parData.getFloat("par_3_average");
		float par4 = parData.getFloat("par_4_average");
		float par5 = parData.getFloat("par_5_average");
		
		// Update the chart based on what was returned
		mParsChart.setupValues(par3, null, par4, null, par5, null);

		// If no values have been set, there will be no attempts, just toggle between views
		if (attempts != 0) {
			// Show the chart instead of the empty item
			mParsEmptyView.setVisibility(View.GONE);
			mParsLegendViewGroup.setVisibility(View.VISIBLE);
			
			// Display round values from loader
			mPar3Legend.setValueText(FORMAT_ONE.format(par3));
			mPar4Legend.setValueText(FORMAT_ONE.format(par4));
			mPar5Legend.setValueText(FORMAT_ONE.format(par5));
		} else {
			// Show the empty item instead of the chart
			mParsEmptyView.setVisibility(View.VISIBLE);
			mParsLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Process the auxiliary data from the scoring loader.
	 */
	private void processScoringBundle(Bundle scoringData) {
		// The legend shows three categories named by the loader, not fixed ones. Each name picks
		// its value, text and icon through the helpers below.
		int attempts = scoringData.getInt("attempts");
		float eagle = scoringData.getFloat("eagle_percentage");
		float birdie = scoringData.getFloat("birdie_percentage");
		float par = scoringData.getFloat("par_percentage");
		float bogie = scoringData.getFloat("bogie_percentage");
		float doublebogie = scoringData.getFloat("double_bogie_percentage");

		// Update the chart based on what was returned
		mScoringChart.setValues(eagle, birdie, par, bogie, doublebogie);
		
		// If no values have been set, there will be no attempts, just toggle between views
		if (attempts != 0) {
			// Show the chart instead of the empty item
			mScoringEmptyView.setVisibility(View.GONE);
			mScoringLegendViewGroup.setVisibility(View.VISIBLE);

			// Display round values from loader
			// First
			String first = scoringData.getString("highest");
			float percent = getPercentage(first, eagle, birdie, par, bogie, doublebogie);
			// Math.round rounds half up, unlike the HALF_EVEN formatters: 0.625 -> 62.5 -> "63".
			mHighestLegendItem.setValueText(String.valueOf(Math.round(percent*100)));
			mHighestLegendItem.setDescriptionText(getScoreDescription(first));
			mHighestLegendItem.setImageDrawable(getScoreIcon(first));
			
			// Second
			first = scoringData.getString("second_highest");
			percent = getPercentage(first, eagle, birdie, par, bogie, doublebogie);
			mSecondLegendItem.setValueText(String.valueOf(Math.round(percent*100)));
			mSecondLegendItem.setDescriptionText(getScoreDescription(first));
			mSecondLegendItem.setImageDrawable(getScoreIcon(first));
			
			// Third
			first = scoringData.getString("third_highest");
			percent = getPercentage(first, eagle, birdie, par, bogie, doublebogie);
			mThirdLegendItem.setValueText(String.valueOf(Math.round(percent*100)));
			mThirdLegendItem.setDescriptionText(getScoreDescription(first));
			mThirdLegendItem.setImageDrawable(getScoreIcon(first));
		} else {
			// Show the empty item instead of the chart
			mScoringEmptyView.setVisibility(View.VISIBLE);
			mScoringLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetch the percentage given the best category.
	 */
	private float getPercentage(String category, float eagle, float birdie, float par, float bogie, float doubleBogie) {
		// Any name other than "eagle", "birdie", "par" or "bogie" falls through to the
		// double-bogie value. Matching is exact and case-sensitive, and category must be non-null.
		float percent = doubleBogie;
		if (category.equals("eagle")) {
			percent = eagle;
		} else if (category.equals("birdie")) {
			percent = birdie;
		} else if (category.equals("par")) {
			percent = par;
		} else if (category.equals("bogie")) {
			percent = bogie;
		}
		
		return percent;
	}
	
	/**
	 * Fetch the description for the scoring legend view, given the category.
	 */
	private String getScoreDescription(String category) {
		// The fallback matches getPercentage: unrecognised names get the double-bogie text.
		String description;
		if (category.equals("eagle")) {
			description = getString(R.string.eaglesminus);
		} else if (category.equals("birdie")) {
			description = getString(R.string.birdies);
		} else if (category.equals("par")) {
			description = getString(R.string.pars);
		} else if (category.equals("bogie")) {
			description = getString(R.string.bogies);
		} else {
			description = getString(R.string.doublebogiesplus);
		}
		
		return description;
	}
	
	/**
	 * Fetch the drawable icon for the scoring legend view, given the category.
	 */
	private Drawable getScoreIcon(String category) {
		// getResources needs the fragment to be attached. The final else is the fallback for
		// unrecognised names, as in the other helpers.
		Resources res = getResources();
		
		Drawable icon;
		if (category.equals("eagle")) {
			icon = res.getDrawable(com.dalnotia.common.R.drawable.putting_perhole_icon);
		} else if (category.equals("birdie")) {
			icon = res.getDrawable(com.dalnotia.common.R.drawable.pars_par5_icon);
		} else if (category.equals("par")) {
			icon = res.getDrawable(com.dalnotia.common.R.drawable.putting_pergir_icon);
		} else if (category.equals("bogie")) {
			icon = res.getDrawable(com.dalnotia.common.R.drawable.scoring_bogie_icon);
		} else {
			icon = res.getDrawable(com.dalnotia.common.R.drawable.scoring_doublebogie_icon);
		}

		return icon;
	}
	
	/**
	 * Each group opens StatisticsActivity with its own index, 0 to 5, in the same order as the
	 * loader ids.
	 */
	private View.OnClickListener onFairwayClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			intent.putExtra("InitialSelectedItem", 0);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener onGreensClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			intent.putExtra("InitialSelectedItem", 1);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener onRecoveryClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			intent.putExtra("InitialSelectedItem", 2);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener onPuttingClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			intent.putExtra("InitialSelectedItem", 3);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener onParsClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			intent.putExtra("InitialSelectedItem", 4);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener onScoringClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StatisticsActivity.class);
			intent.putExtra("InitialSelectedItem", 5);
			startActivity(intent);
		}
	};
	
	/**
	 * Restarts the loaders when round statistics are updated.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager delivers on the main thread, and only between onStart and
			// onStop.
			startLoaders();
		}
	};
}
