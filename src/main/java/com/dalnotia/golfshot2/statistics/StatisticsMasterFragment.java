/*
 * Shows one summary card for each statistics category: the SG group, fairways, greens, recovery,
 * putting, pars, scoring and clubs. It also lets the user pick which category the host
 * StatisticsActivity shows. onCreateView caches each card's views, and onActivityCreated
 * highlights the card whose position was passed in at creation. Each card's click listener
 * re-highlights its card and forwards the position to the activity. On every start, and again for
 * each RoundStatsUpdatedEvent that arrives while started, all eight loaders are restarted.
 * onLoadFinished routes each finished loader by id to a process method, which reads that loader's
 * auxiliary Bundle and fills the matching chart and legend; the Cursor itself is never read.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import de.greenrobot.event.EventBus;

/**
 * A fragment displaying the group of statistics as a list of items.
 */
public class StatisticsMasterFragment extends DalnotiaFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = StatisticsMasterFragment.class.getSimpleName();
	
	/**
	 * Argument key under which newInstance stores the initially selected position;
	 * onActivityCreated reads it back and falls back to 0 when it is absent.
	 */
	private static final String SELECTION = "selection";
	
	/**
	 * Loader ids must all differ, because onCreateLoader switches on them to pick the loader class
	 * and onLoadFinished switches on them to pick the card to update.
	 */
	private static final int FAIRWAYS_LOADER = 1;
	
	private static final int GREENS_LOADER = 2;
	
	private static final int RECOVERY_LOADER = 3;
	
	private static final int PUTTING_LOADER = 4;
	
	private static final int PARS_LOADER = 5;
	
	private static final int SCORING_LOADER = 6;
	
	/**
	 * Id 0 feeds the SG group, yet it builds the same ClubLoader as CLUBS_LOADER, and its result
	 * goes through the same processClubBundle.
	 */
	private static final int STROKE_GAME_LOADER = 0;
	
	private static final int CLUBS_LOADER = 7;
	
	/**
	 * Whole-number format for percentage legends. DecimalFormat rounds half-even by default, so
	 * 45.6 prints "46" and 62.5 prints "62".
	 */
	private static final DecimalFormat FORMAT_ZERO = new DecimalFormat("0");
	
	/**
	 * One optional decimal, used for par averages: 3.46 prints "3.5" and 4.0 prints "4".
	 */
	private static final DecimalFormat FORMAT_ONE = new DecimalFormat("0.#");
    
    /**
     * Up to two optional decimals, used for putt averages: 1.8666 prints "1.87" and 2.0 prints
     * "2".
     */
    private static final DecimalFormat FORMAT_TWO = new DecimalFormat("0.##");
    
    /**
     * Set in onActivityCreated and used by every card's click listener to report the chosen
     * position.
     */
    private StatisticsActivity mStatisticsActivity;
    
    private View mSGGroup;
    
    /**
     * The three club legend slots that processClubBundle fills with the most-used clubs.
     * onCreateView first looks them up inside the SG group and then reassigns them from the clubs
     * group, so once it returns they refer to the clubs group's items.
     */
    private StatisticsLegendItem mFirstClubItem;
    
    private StatisticsLegendItem mSecondClubItem;
    
    private StatisticsLegendItem mThirdClubItem;
    
    /**
     * Each category keeps the same set: the group is the clickable card, and the legend group and
     * empty view swap visibility depending on whether the category has any attempts.
     */
    private View mFairwaysGroup;
    
    private View mFairwayLegendViewGroup;
    
    private View mFairwayEmptyView;
    
    private FairwaysChart mFairwaysChart;
    
    private StatisticsLegendItem mFairwayHitLegend;
    
    private StatisticsLegendItem mFairwayLeftLegend;
    
    private StatisticsLegendItem mFairwayRightLegend;
    
    private View mGreensGroup;
    
    private View mGreensLegendViewGroup;
    
    private View mGreensEmptyView;
    
    private GreensChart mGreensChart;
    
    private StatisticsLegendItem mGreensHitLegend;
    
    private StatisticsLegendItem mGreensMissedLegend;
    
    private View mRecoveryGroup;
    
    private View mRecoveryLegendViewGroup;
    
    private View mRecoveryEmptyView;
    
    private RecoveryChart mRecoveryChart;
    
    private StatisticsLegendItem mRecoveryScramblingLegend;
    
    private StatisticsLegendItem mRecoverySandSavesLegend;
    
    private View mPuttingGroup;
    
    private View mPuttingLegendViewGroup;
    
    private View mPuttingEmptyView;
    
    private PuttingChart mPuttingChart;
    
    private StatisticsLegendItem mPuttingLegend;
    
    private StatisticsLegendItem mPuttingGirLegend;
    
    private View mParsGroup;
    
    private View mParsLegendViewGroup;
    
    private View mParsEmptyView;
    
    private ParsChart mParsChart;
    
    private StatisticsLegendItem mPar3Legend;
    
    private StatisticsLegendItem mPar4Legend;
    
    private StatisticsLegendItem mPar5Legend;
    
    private View mScoringGroup;
    
    private View mScoringLegendViewGroup;
    
    private View mScoringEmptyView;
    
    private ScoringChart mScoringChart;
    
    /**
     * Scoring legend slots are ranked by the bundle's highest, second_highest and third_highest
     * keys rather than tied to fixed score types.
     */
    private StatisticsLegendItem mHighestLegendItem;
    
    private StatisticsLegendItem mSecondLegendItem;
    
    private StatisticsLegendItem mThirdLegendItem;
    
    private View mClubsGroup;
	
	/**
	 * Stores the initial selection in the fragment's arguments instead of a field, so the value is
	 * still there when the framework recreates the fragment from its arguments.
	 */
	public static StatisticsMasterFragment newInstance(int selection) {
		final StatisticsMasterFragment f = new StatisticsMasterFragment();
		
		final Bundle args = new Bundle();
		args.putInt(SELECTION, selection);
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Each card listener first moves this fragment's activated highlight, then tells the activity
	 * which position was chosen; the eight listeners differ only in the position constant.
	 */
	private View.OnClickListener onSGClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.SG_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.SG_POSITION);
		}
	};
	
	private View.OnClickListener onFairwayClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.FAIRWAY_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.FAIRWAY_POSITION);
		}
	};
	
	private View.OnClickListener onGreensClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.GIR_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.GIR_POSITION);
		}
	};
	
	private View.OnClickListener onRecoveryClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.RECOVERY_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.RECOVERY_POSITION);
		}
	};
	
	private View.OnClickListener onPuttingClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.PUTTING_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.PUTTING_POSITION);
		}
	};
	
	private View.OnClickListener onParsClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.PARS_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.PARS_POSITION);
		}
	};
	
	private View.OnClickListener onScoringClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.SCORING_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.SCORING_POSITION);
		}
	};
	
	private View.OnClickListener onClubsClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setSelection(StatisticsActivity.CLUBS_POSITION);
			mStatisticsActivity.setSelectedItem(StatisticsActivity.CLUBS_POSITION);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast ties this fragment to a StatisticsActivity host; any other activity throws
		// ClassCastException here.
		mStatisticsActivity = (StatisticsActivity) getActivity();
		// Runs after onCreateView, so the group views that setSelection touches already exist.
		setSelection(getArguments().getInt(SELECTION, 0));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; the fragment framework adds the returned
		// view itself.
		View v = inflater.inflate(R.layout.fragment_statistics_master, container, false);
        // Get a reference to each statistics group and its views.
        mSGGroup = v.findViewById(R.id.sg_group);
        mSGGroup.setOnClickListener(onSGClicked);					// Make it clickable
        // These SG group lookups are overwritten at the end of this method by the clubs group's
        // items with the same ids.
        mFirstClubItem = (StatisticsLegendItem) mSGGroup.findViewById(R.id.firstClubItem);
        mSecondClubItem = (StatisticsLegendItem) mSGGroup.findViewById(R.id.secondClubItem);
        mThirdClubItem = (StatisticsLegendItem) mSGGroup.findViewById(R.id.thirdClubItem);
        
        mFairwaysGroup = v.findViewById(R.id.fairway_group);
        mFairwaysGroup.setOnClickListener(onFairwayClicked);		// Make it clickable
        // Every group has its own children with ids empty and statistics_legend_group. The lookups
        // are scoped to the group, because a lookup on v would return the first match in the whole
        // layout.
        mFairwayEmptyView = mFairwaysGroup.findViewById(R.id.empty); // Get a reference to the EmptyView
        mFairwayLegendViewGroup = mFairwaysGroup.findViewById(R.id.statistics_legend_group);
        mFairwaysChart = (FairwaysChart) mFairwaysGroup.findViewById(R.id.fairways_chart);
        mFairwayHitLegend = (StatisticsLegendItem) mFairwaysGroup.findViewById(R.id.fairways_hit_legend);
        mFairwayLeftLegend = (StatisticsLegendItem) mFairwaysGroup.findViewById(R.id.fairways_left_legend);
        mFairwayRightLegend = (StatisticsLegendItem) mFairwaysGroup.findViewById(R.id.fairways_right_legend);
        
        mGreensGroup = v.findViewById(R.id.greens_group);
        mGreensGroup.setOnClickListener(onGreensClicked);			// Make it clickable
        mGreensEmptyView = mGreensGroup.findViewById(R.id.empty);	// Get a reference to the EmptyView
        mGreensLegendViewGroup = mGreensGroup.findViewById(R.id.statistics_legend_group);
        mGreensChart = (GreensChart) mGreensGroup.findViewById(R.id.greens_chart);
        mGreensHitLegend = (StatisticsLegendItem) mGreensGroup.findViewById(R.id.greens_hit_legend);
        mGreensMissedLegend = (StatisticsLegendItem) mGreensGroup.findViewById(R.id.greens_missed_legend);
        
        mRecoveryGroup = v.findViewById(R.id.recovery_group);
        mRecoveryGroup.setOnClickListener(onRecoveryClicked);		// Make it clickable
        mRecoveryEmptyView = mRecoveryGroup.findViewById(R.id.empty);	// Get a reference to the EmptyView
        mRecoveryLegendViewGroup = mRecoveryGroup.findViewById(R.id.statistics_legend_group);
        mRecoveryChart = (RecoveryChart) mRecoveryGroup.findViewById(R.id.recovery_chart);
        mRecoveryScramblingLegend = (StatisticsLegendItem) mRecoveryGroup.findViewById(R.id.recovery_scrambling_legend);
        mRecoverySandSavesLegend = (StatisticsLegendItem) mRecoveryGroup.findViewById(R.id.recovery_sand_saves_legend);
        
        mPuttingGroup = v.findViewById(R.id.putting_group);
        mPuttingGroup.setOnClickListener(onPuttingClicked);			// Make it clickable
        mPuttingEmptyView = mPuttingGroup.findViewById(R.id.empty);	// Get a reference to the EmptyView
        mPuttingLegendViewGroup = mPuttingGroup.findViewById(R.id.statistics_legend_group);
        mPuttingChart = (PuttingChart) mPuttingGroup.findViewById(R.id.putting_chart);
        mPuttingLegend = (StatisticsLegendItem) mPuttingGroup.findViewById(R.id.putting_legend);
        mPuttingGirLegend = (StatisticsLegendItem) mPuttingGroup.findViewById(R.id.putting_gir_legend);
        
        mParsGroup = v.findViewById(R.id.pars_group);
        mParsGroup.setOnClickListener(onParsClicked);				// Make it clickable
        mParsEmptyView = mParsGroup.findViewById(R.id.empty);		// Get a reference to the EmptyView
        mParsLegendViewGroup = mParsGroup.findViewById(R.id.statistics_legend_group);
        mParsChart = (ParsChart) mParsGroup.findViewById(R.id.pars_chart);
        mPar3Legend = (StatisticsLegendItem) mParsGroup.findViewById(R.id.pars_3_legend);
        mPar4Legend = (StatisticsLegendItem) mParsGroup.findViewById(R.id.pars_4_legend);
        mPar5Legend = (StatisticsLegendItem) mParsGroup.findViewById(R.id.pars_5_legend);
        
        mScoringGroup = v.findViewById(R.id.scoring_group);
        mScoringGroup.setOnClickListener(onScoringClicked);				// Make it clickable
        mScoringEmptyView = mScoringGroup.findViewById(R.id.empty);		// Get a reference to the EmptyView
        mScoringLegendViewGroup = mScoringGroup.findViewById(R.id.statistics_legend_group);
        mScoringChart = (ScoringChart) mScoringGroup.findViewById(R.id.scoring_chart);
        mHighestLegendItem = (StatisticsLegendItem) mScoringGroup.findViewById(R.id.scoring_highest_legend);
        mSecondLegendItem = (StatisticsLegendItem) mScoringGroup.findViewById(R.id.scoring_second_legend);
        mThirdLegendItem = (StatisticsLegendItem) mScoringGroup.findViewById(R.id.scoring_third_legend);
        
        mClubsGroup = v.findViewById(R.id.clubs_group);
        mClubsGroup.setOnClickListener(onClubsClicked);				// Make it clickable
        // The same ids as in the SG group, now resolved within the clubs group; these are the
        // assignments the fields keep.
        mFirstClubItem = (StatisticsLegendItem) mClubsGroup.findViewById(R.id.firstClubItem);
        mSecondClubItem = (StatisticsLegendItem) mClubsGroup.findViewById(R.id.secondClubItem);
        mThirdClubItem = (StatisticsLegendItem) mClubsGroup.findViewById(R.id.thirdClubItem);
		return v;
	}
	
	/**
	 * Activates each group whose position constant equals selection and deactivates every other
	 * group, so the highlight moves from card to card instead of piling up.
	 */
	private void setSelection(int selection) {
		mSGGroup.setActivated(selection == StatisticsActivity.SG_POSITION ? true : false);
		mFairwaysGroup.setActivated(selection == StatisticsActivity.FAIRWAY_POSITION ? true : false);
		mGreensGroup.setActivated(selection == StatisticsActivity.GIR_POSITION ? true : false);
		mRecoveryGroup.setActivated(selection == StatisticsActivity.RECOVERY_POSITION ? true : false);
		mPuttingGroup.setActivated(selection == StatisticsActivity.PUTTING_POSITION ? true : false);
		mParsGroup.setActivated(selection == StatisticsActivity.PARS_POSITION ? true : false);
		mScoringGroup.setActivated(selection == StatisticsActivity.SCORING_POSITION ? true : false);
		mClubsGroup.setActivated(selection == StatisticsActivity.CLUBS_POSITION ? true : false);
	}

	/**
	 * Builds the loader for each known id with the same trailing constructor arguments for every
	 * category; an id not listed here yields null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
    	switch (id) {
		// Identical to the CLUBS_LOADER case below.
		case STROKE_GAME_LOADER:
			loader = new ClubLoader(getActivity(), 0, null, null, -1, -1, false);
			break;
		case FAIRWAYS_LOADER:
			loader = new FairwaysLoader(getActivity(), 0, null, null, -1, -1);
			break;
		case GREENS_LOADER:
			loader = new GreensLoader(getActivity(), 0, null, null, -1, -1);
			break;
		case RECOVERY_LOADER:
			loader = new RecoveryLoader(getActivity(), 0, null, null, -1, -1);
			break;
		case PUTTING_LOADER:
			loader = new PuttingLoader(getActivity(), 0, null, null, -1, -1);
			break;
		case PARS_LOADER:
			loader = new ParsLoader(getActivity(), 0, null, null, -1, -1);
			break;
		case SCORING_LOADER:
			loader = new ScoringLoader(getActivity(), 0, null, null, -1, -1);
			break;
		case CLUBS_LOADER:
			loader = new ClubLoader(getActivity(), 0, null, null, -1, -1, false);
			break;
		default:
			break;
		}
    	return loader;
	}

	/**
	 * Nothing needs releasing: no cursor is kept, and the cards go on showing their last values.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Do nothing
	}
	
	/**
	 * Only StatisticsLoader instances are handled. Their results come from getAuxiliaryData, while
	 * the Cursor c is ignored.
	 */
	@Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		if (loader instanceof StatisticsLoader) {
			final StatisticsLoader statisticsLoader = (StatisticsLoader) loader;
			// Loader.getId returns the id that startLoaders passed to restartLoader, so each
			// result reaches the process method for its own card.
			switch (statisticsLoader.getId()) {
			// Both club ids land in processClubBundle, which writes the same three legend fields.
			case STROKE_GAME_LOADER:
				processClubBundle(statisticsLoader.getAuxiliaryData());
				break;
			case FAIRWAYS_LOADER:
				processFairwayBundle(statisticsLoader.getAuxiliaryData());
				break;
			case GREENS_LOADER:
				processGreenBundle(statisticsLoader.getAuxiliaryData());
				break;
			case PARS_LOADER:
				processParsBundle(statisticsLoader.getAuxiliaryData());
				break;
			case PUTTING_LOADER:
				processPuttingBundle(statisticsLoader.getAuxiliaryData());
				break;
			case RECOVERY_LOADER:
				processRecoveryBundle(statisticsLoader.getAuxiliaryData());
				break;
			case SCORING_LOADER:
				processScoringBundle(statisticsLoader.getAuxiliaryData());
				break;
			case CLUBS_LOADER:
				processClubBundle(statisticsLoader.getAuxiliaryData());
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Reads a list of StatisticsClub stored under extra_club_statistics_array and sorts it in
	 * place. It then fills up to three legend slots with each club's id, hit rate and image. Slots
	 * past the list size are left untouched, so with a single club the second and third slots keep
	 * whatever they showed before.
	 */
	private void processClubBundle(final Bundle bundle) {
		@SuppressWarnings("unchecked")
		ArrayList<StatisticsClub> list = (ArrayList<StatisticsClub>) bundle.getSerializable("extra_club_statistics_array");
		// Sorts clubs by shot count, most first, so the three legend slots below take the
		// most-used clubs. Two clubs with the same shot count compare as equal.
		Collections.sort(list, new Comparator<StatisticsClub>() {
		    @Override
		    public int compare(StatisticsClub t1, StatisticsClub t2) {
		    	if (t1.getShotCount() == t2.getShotCount()) return 0;
		        if (t1.getShotCount() < t2.getShotCount()) return 1;
		        return -1;
		    }
		});
		
		if (list.size() >= 1) {
			mFirstClubItem.setDescriptionText(list.get(0).getClubId());
			// The hit-rate fraction is scaled and then truncated by the int cast, not rounded:
			// 0.876 becomes 87.6 and shows "87".
			mFirstClubItem.setValueText("" + (int)(list.get(0).getHitRate() * 100.0));
			// The default drawable for the club id is handed to setImageDrawable together with the
			// club's image URL.
			Drawable d = getActivity().getResources().getDrawable(ClubUtility.getDefaultImageResourceForClub((list.get(0).getClubId())));
			mFirstClubItem.setImageDrawable(getActivity(), list.get(0).getImageUrl(), d);
		}
		if (list.size() >= 2) {
			mSecondClubItem.setDescriptionText(list.get(1).getClubId());
			mSecondClubItem.setValueText("" + (int)(list.get(1).getHitRate() * 100.0));
			Drawable d = getActivity().getResources().getDrawable(ClubUtility.getDefaultImageResourceForClub((list.get(1).getClubId())));
			mSecondClubItem.setImageDrawable(getActivity(), list.get(1).getImageUrl(), d);
		}
		if (list.size() >= 3) {
			mThirdClubItem.setDescriptionText(list.get(2).getClubId());
			mThirdClubItem.setValueText("" + (int)(list.get(2).getHitRate() * 100.0));
			Drawable d = getActivity().getResources().getDrawable(ClubUtility.getDefaultImageResourceForClub((list.get(2).getClubId())));
			mThirdClubItem.setImageDrawable(getActivity(), list.get(2).getImageUrl(), d);
		}
	}
	
	/**
	 * Reads the attempt count and three fractions. The chart receives the fractions even when
	 * attempts are zero, but the legend values are written only when attempts are non-zero;
	 * otherwise the empty view replaces the legend group.
	 */
	private void processFairwayBundle(final Bundle bundle) {
		final int fairwayAttempts = bundle.getInt("fairway_attempts");
		final float fairwayHit = bundle.getFloat("fairway_hit_percentage");
		final float fairwayLeft = bundle.getFloat("fairway_left_percentage");
		final float fairwayRight = bundle.getFloat("fairway_right_percentage");
		
		mFairwaysChart.setPercentages(fairwayHit, fairwayLeft, fairwayRight);
		
		// Check if shots have been recorded for the category
		// If so, remove EmptyView and update chart + values
		if (fairwayAttempts != 0) {
			mFairwayEmptyView.setVisibility(View.GONE);
			mFairwayLegendViewGroup.setVisibility(View.VISIBLE);
			
			// Fractions are scaled to percent before formatting: 0.456 becomes 45.6 and shows
			// "46".
			mFairwayHitLegend.setValueText("" + FORMAT_ZERO.format(fairwayHit * 100));
			mFairwayLeftLegend.setValueText("" + FORMAT_ZERO.format(fairwayLeft * 100));
			mFairwayRightLegend.setValueText("" + FORMAT_ZERO.format(fairwayRight * 100));
			
		} else {
			mFairwayEmptyView.setVisibility(View.VISIBLE);
			mFairwayLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Follows the fairway pattern with two fractions; the chart takes only the hit fraction, while
	 * the legend shows both hit and missed.
	 */
	private void processGreenBundle(final Bundle bundle) {
		final int greenAttempts = bundle.getInt("greens_attempts");
		final float greenHit = bundle.getFloat("greens_hit_percentage");
		final float greenMissed = bundle.getFloat("greens_missed_percentage");
		
		mGreensChart.setHitPercentage(greenHit);
		
		// Check if shots have been recorded for the category
		// If so, remove EmptyView and update chart + values
		if (greenAttempts != 0) {
			mGreensEmptyView.setVisibility(View.GONE);
			mGreensLegendViewGroup.setVisibility(View.VISIBLE);
			
			mGreensHitLegend.setValueText("" + FORMAT_ZERO.format(greenHit * 100));
			mGreensMissedLegend.setValueText("" + FORMAT_ZERO.format(greenMissed * 100));
			
		} else {
			mGreensEmptyView.setVisibility(View.VISIBLE);
			mGreensLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the generic attempts key. The chart receives the scramble value first and the
	 * sand-save value second, which is the reverse of the order they are read from the bundle.
	 */
	private void processRecoveryBundle(final Bundle bundle) {
		final int recoveryAttempts = bundle.getInt("attempts");
		final float recoverySandSaves = bundle.getFloat("recover_sand_save_percentage");
		final float scramblePercentage = bundle.getFloat("scramble_percentage");
		
		// Like the other cards, the chart is updated before the attempts check, so it is set even
		// when the empty view ends up showing.
		mRecoveryChart.setValues(scramblePercentage, recoverySandSaves);
		
		// Check if shots have been recorded for the category
		// If so, remove EmptyView and update chart + values
		if (recoveryAttempts != 0) {
			mRecoveryEmptyView.setVisibility(View.GONE);
			mRecoveryLegendViewGroup.setVisibility(View.VISIBLE);
			
			// 0.333 scramble becomes 33.3 and shows "33".
			mRecoveryScramblingLegend.setValueText("" + FORMAT_ZERO.format(scramblePercentage * 100));
			mRecoverySandSavesLegend.setValueText("" + FORMAT_ZERO.format(recoverySandSaves * 100));
			
		} else {
			mRecoveryEmptyView.setVisibility(View.VISIBLE);
			mRecoveryLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Putting values are per-hole and per-GIR averages, not fractions, so they are shown without
	 * the ×100 scaling. The floats are widened to double for the chart and FORMAT_TWO.
	 */
	private void processPuttingBundle(final Bundle bundle) {
		final int puttingAttempts = bundle.getInt("attempts");
		final double puttingPerHole = bundle.getFloat("putting_per_hole_average");
		final double gor = bundle.getFloat("putting_per_gir_average");
		
		// The two nulls fill the chart's second and fourth parameters; only the two averages are
		// passed.
		mPuttingChart.setValues(puttingPerHole, null, gor, null);
		
		// Check if shots have been recorded for the category
		// If so, remove EmptyView and update chart + values
		if (puttingAttempts != 0) {
			mPuttingEmptyView.setVisibility(View.GONE);
			mPuttingLegendViewGroup.setVisibility(View.VISIBLE);
			
			// An average of 1.8666 shows "1.87", and 2.0 shows "2".
			mPuttingLegend.setValueText("" + FORMAT_TWO.format(puttingPerHole));
			mPuttingGirLegend.setValueText("" + FORMAT_TWO.format(gor));
			
		} else {
			mPuttingEmptyView.setVisibility(View.VISIBLE);
			mPuttingLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Par averages per hole type are shown unscaled with at most one decimal; the chart's
	 * alternating null parameters receive nothing.
	 */
	private void processParsBundle(final Bundle bundle) {
		final int parsAttempts = bundle.getInt("attempts");
		final double parThrees = bundle.getFloat("par_3_average");
		final double parFours = bundle.getFloat("par_4_average");
		final double parFives = bundle.getFloat("par_5_average");
		
		mParsChart.setupValues(parThrees, null, parFours, null, parFives, null);
		
		// Check if shots have been recorded for the category
		// If so, remove EmptyView and update chart + values
		if (parsAttempts != 0) {
			mParsEmptyView.setVisibility(View.GONE);
			mParsLegendViewGroup.setVisibility(View.VISIBLE);
			
			// A par-4 average of 4.46 shows "4.5".
			mPar3Legend.setValueText("" + FORMAT_ONE.format(parThrees));
			mPar4Legend.setValueText("" + FORMAT_ONE.format(parFours));
			mPar5Legend.setValueText("" + FORMAT_ONE.format(parFives));
			
		} else {
			mParsEmptyView.setVisibility(View.VISIBLE);
			mParsLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * All five score fractions go to the chart. The three legend slots are ordered by the string
	 * ids stored under highest, second_highest and third_highest, and each id is mapped through
	 * getPercentage, getScoreDescription and getScoreIcon.
	 */
	private void processScoringBundle(final Bundle bundle) {
		final int scoringAttempts = bundle.getInt("attempts");
		final float eagle = bundle.getFloat("eagle_percentage");
		final float birdie = bundle.getFloat("birdie_percentage");
		final float par = bundle.getFloat("par_percentage");
		final float bogie = bundle.getFloat("bogie_percentage");
		final float doubleBogie = bundle.getFloat("double_bogie_percentage");
		
		mScoringChart.setValues(eagle, birdie, par, bogie, doubleBogie);
		
		// Check if shots have been recorded for the category
		// If so, remove EmptyView and update chart + values
		if (scoringAttempts != 0) {
			mScoringEmptyView.setVisibility(View.GONE);
			mScoringLegendViewGroup.setVisibility(View.VISIBLE);
			
			final String highest = bundle.getString("highest");
			final float highestScore = getPercentage(highest, eagle, birdie, par, bogie, doubleBogie);
			// Math.round rounds half up, unlike the half-even DecimalFormat used by the other
			// cards: 0.126 becomes 12.6 and shows "13".
			mHighestLegendItem.setValueText(String.valueOf(Math.round(highestScore * 100)));
			mHighestLegendItem.setDescriptionText(getScoreDescription(highest));
			mHighestLegendItem.setImageDrawable(getScoreIcon(highest));
			
			final String second = bundle.getString("second_highest");
			final float secondScore = getPercentage(second, eagle, birdie, par, bogie, doubleBogie);
			mSecondLegendItem.setValueText(String.valueOf(Math.round(secondScore * 100)));
			mSecondLegendItem.setDescriptionText(getScoreDescription(second));
			mSecondLegendItem.setImageDrawable(getScoreIcon(second));
			
			final String third = bundle.getString("third_highest");
			final float thirdScore = getPercentage(third, eagle, birdie, par, bogie, doubleBogie);
			mThirdLegendItem.setValueText(String.valueOf(Math.round(thirdScore * 100)));
			mThirdLegendItem.setDescriptionText(getScoreDescription(third));
			mThirdLegendItem.setImageDrawable(getScoreIcon(third));
			
		} else {
			mScoringEmptyView.setVisibility(View.VISIBLE);
			mScoringLegendViewGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps a score id to its label string. It shares the ids "eagle", "birdie", "par" and "bogie"
	 * with getScoreIcon and getPercentage, and any other string falls through to the double-bogie
	 * branch, so the three helpers must stay in step.
	 */
	private String getScoreDescription(String id) {
		if (id.equals("eagle")) {
			return getString(R.string.eaglesminus);
		} else if (id.equals("birdie")) {
			return getString(R.string.birdies);
		} else if (id.equals("par")) {
			return getString(R.string.pars);
		} else if (id.equals("bogie")) {
			return getString(R.string.bogies);
		} else {
			return getString(R.string.doublebogiesplus);
		}
	}
	
	/**
	 * Maps the same ids to their icons, again with double bogie as the fallback for any unmatched
	 * id.
	 */
	private Drawable getScoreIcon(String id) {
		Resources res = getResources();
		if (id.equals("eagle")) {
			return res.getDrawable(R.drawable.ic_orange_circle);
		} else if (id.equals("birdie")) {
			return res.getDrawable(R.drawable.ic_red_circle);
		} else if (id.equals("par")) {
			return res.getDrawable(R.drawable.ic_blue_circle);
		} else if (id.equals("bogie")) {
			return res.getDrawable(R.drawable.ic_green_circle);
		} else {
			return res.getDrawable(R.drawable.scoring_doublebogie_icon);
		}
	}
	
	/**
	 * Picks the fraction that matches the id: with id "par" and par 0.4 it returns 0.4, which
	 * processScoringBundle shows as "40". An unmatched id returns dblBogie.
	 */
	private float getPercentage(String id, float eagle, float birdie, float par, float bogie, float dblBogie) {
		if (id.equals("eagle")) {
			return eagle;
		} else if (id.equals("birdie")) {
			return birdie;
		} else if (id.equals("par")) {
			return par;
		} else if (id.equals("bogie")) {
			return bogie;
		} else {
			return dblBogie;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registering before the loaders start means updates are received from here until onStop.
		EventBus.getDefault().register(this);
		// Restarting on every start refreshes all cards whenever the fragment becomes visible
		// again, not only on first creation.
		startLoaders();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// After this, update events no longer reach the fragment until the next onStart.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the loaders
	 * are restarted there. Any RoundStatsUpdatedEvent reloads all eight categories at once.
	 */
	public void onEventMainThread(RoundStatsUpdatedEvent event) {
		startLoaders();
	}
	
	/**
	 * Each id goes to restartLoader with this fragment as the callbacks, so onCreateLoader builds
	 * it and onLoadFinished routes its result. The null check skips everything while the fragment
	 * has no activity.
	 */
	private void startLoaders() {
		if (getActivity() != null) {
			restartLoader(STROKE_GAME_LOADER, null, this);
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
