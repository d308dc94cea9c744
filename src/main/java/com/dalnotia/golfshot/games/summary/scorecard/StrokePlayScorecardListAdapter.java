/*
 * Displays each golfer's scorecard row for the current hole in a list, with a plain layout for
 * other golfers and a larger layout for the local golfer that adds averages and fairway and green
 * charts. Each create method inflates its layout and caches the child views in a holder stored as
 * the view's tag. Each bind method reads that tag back, so a row must come from the matching
 * create method before it is bound. The local bind first runs the plain bind, which works because
 * StatsViewHolder extends ViewHolder. The team create method returns null and the team bind does
 * nothing.
 */
package com.dalnotia.golfshot.games.summary.scorecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.common.charts.FairwaysChart;
import com.dalnotia.common.charts.GreensChart;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.StatisticsSummary;
import com.dalnotia.golfshot.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class StrokePlayScorecardListAdapter extends ScorecardListAdapter {
	
	/**
	 * When true, the round score is shown as a bare number; when false, it is shown relative to
	 * par with a sign or the even-par string.
	 */
	private boolean mUsingStableford;

    public StrokePlayScorecardListAdapter(Context context, List<ScorecardSummary> objects, boolean usingStableford) {
        super(context, objects);
        
        mUsingStableford = usingStableford;
    }

    @Override
    protected View createScorecardView(View convertView, ViewGroup parent) {
    	// convertView is not reused here, so each call inflates a new row.
    	View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_stroke_play, parent, false);
    	
    	// The holder saves repeated findViewById calls at bind time, and bindScorecardView casts
    	// the tag back to this type.
    	ViewHolder viewHolder = new ViewHolder();
    	viewHolder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
    	viewHolder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
    	viewHolder.scoreGroup = view.findViewById(R.id.golfer_score_group);
    	viewHolder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
    	viewHolder.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
    	viewHolder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
    	viewHolder.adjustedScoreTextView = (TextView) view.findViewById(R.id.golfer_adjusted_score);
    	viewHolder.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);
    	
    	view.setTag(viewHolder);
    	
    	return view;
    }

    @Override
    protected void bindScorecardView(View convertView, ScorecardSummary scorecard) {
    	// A tag of any other type would throw ClassCastException, so only rows built by this
    	// adapter's create methods may be bound.
    	ViewHolder viewHolder = (ViewHolder) convertView.getTag();
    	viewHolder.nameTextView.setText(scorecard.getGolferSummary().getName());
    	
    	Bitmap profilePhoto = scorecard.getGolferSummary().getProfilePhoto();
    	if (profilePhoto != null) {
    		viewHolder.playerImageView.setImageBitmap(profilePhoto);
    	} else {
    		viewHolder.playerImageView.setImageResource(R.drawable.ic_profile_default);
    	}
    	
    	// The cast expects the StrokePlayScoreSummary built by the stroke play loader; null means
    	// the current hole has no strokes yet.
    	StrokePlayScoreSummary scoreSummary = (StrokePlayScoreSummary) scorecard.getScoreSummary();
    	if (scoreSummary != null) {
    		// Both branches set both visibilities, so a row always shows either the score group or
    		// the add-score prompt, never both.
    		viewHolder.addScoreTextView.setVisibility(View.GONE);
    		viewHolder.scoreGroup.setVisibility(View.VISIBLE);
    		
	    	viewHolder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
	    	// A picked-up ball shows a dash instead of a putt count.
	    	if (scoreSummary.pickedUpBall()) {
				viewHolder.puttsTextView.setText("-");
			} else {
				viewHolder.puttsTextView.setText(String.valueOf(scoreSummary.getPutts()));
			}    	
	    	int roundScore = scoreSummary.getRoundScore();
	    	// Worked cases when not using Stableford: 3 becomes "+3", 0 becomes the even-par
	    	// string, and -2 becomes "-2" because String.valueOf keeps the minus sign.
	    	if (mUsingStableford) {
	    		viewHolder.roundScoreTextView.setText(String.valueOf(roundScore));
	    	} else if (roundScore > 0) {
	    		viewHolder.roundScoreTextView.setText(String.format("+%d", roundScore));
	    	} else if (roundScore == 0) {
	    		viewHolder.roundScoreTextView.setText(mRes.getString(R.string.e));
	    	} else {
	    		viewHolder.roundScoreTextView.setText(String.valueOf(roundScore));
	    	}
			viewHolder.adjustedScoreTextView.setText(String.valueOf(scoreSummary.getAdjustedScore()));
    	} else {
    		viewHolder.addScoreTextView.setVisibility(View.VISIBLE);
    		viewHolder.scoreGroup.setVisibility(View.GONE);
    	}
    }

    @Override
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
    	View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_stroke_play_local, parent, false);
    	
    	StatsViewHolder viewHolder = new StatsViewHolder();
    	viewHolder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
    	viewHolder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
    	viewHolder.scoreGroup = view.findViewById(R.id.golfer_score_group);
    	viewHolder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
    	viewHolder.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
    	viewHolder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
    	viewHolder.adjustedScoreTextView = (TextView) view.findViewById(R.id.golfer_adjusted_score);
    	viewHolder.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);
    	viewHolder.stats = view.findViewById(R.id.score_stats_view);
    	viewHolder.strokeAverageTextView = (TextView) view.findViewById(R.id.score_value);
    	viewHolder.puttsAverageTextView = (TextView) view.findViewById(R.id.putts_value);
    	viewHolder.fairwayGroup = view.findViewById(R.id.fairway_group);
    	viewHolder.firAverageTextView = (TextView) view.findViewById(R.id.fairway_value);
    	viewHolder.fairwayChart = (FairwaysChart) view.findViewById(R.id.fairway_chart);
    	viewHolder.girAverageTextView = (TextView) view.findViewById(R.id.green_value);
    	viewHolder.greenChart = (GreensChart) view.findViewById(R.id.green_chart);
    	
    	view.setTag(viewHolder);
    	
    	return view;
    }
    
    @Override
    protected void bindLocalScorecardView(View convertView, LocalScorecardSummary scorecard) {
    	// The shared fields are bound first; the cast inside bindScorecardView succeeds because
    	// StatsViewHolder is a ViewHolder subclass.
    	bindScorecardView(convertView, scorecard);
    	
    	StatsViewHolder viewHolder = (StatsViewHolder) convertView.getTag();
    	
    	StatisticsSummary statisticsSummary = scorecard.getStatisticsSummary();
    	// With no statistics, the whole stats block is hidden and the fairway and green views are
    	// left as they were.
    	if (statisticsSummary != null) {    		
    		viewHolder.stats.setVisibility(View.VISIBLE);
    		viewHolder.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getStrokeAverage()));
    		viewHolder.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getPuttAverage()));
    		// The greens value is a fraction, so it is multiplied by 100 before formatting; for
    		// example, 0.5 is shown as 50 followed by "%".
    		viewHolder.girAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getGreensInRegulationPercentage() * 100) + "%");
    		viewHolder.greenChart.setHitPercentage(statisticsSummary.getGreensInRegulationPercentage());
    		// Par 3 holes have no fairway from the tee, so the fairway group is hidden for them
    		// and shown for every other par.
    		if (scorecard.getPar() != 3) {
    			viewHolder.fairwayGroup.setVisibility(View.VISIBLE);
    			viewHolder.firAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getFairwayHitPercentage() * 100) + "%");
    			viewHolder.fairwayChart.setPercentages(statisticsSummary.getFairwayHitPercentage(),
    					statisticsSummary.getFairwayLeftPercentage(), statisticsSummary.getFairwayRightPercentage());
    		} else {
    			viewHolder.fairwayGroup.setVisibility(View.GONE);
    		}
    	} else {
    		viewHolder.stats.setVisibility(View.GONE);
    	}
    }

    @Override
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        // Returning null, together with the empty bind below, means this adapter builds no team
        // rows.
        return null;
    }

    @Override
    protected void bindTeamScorecardView(View convertView, TeamScorecardSummary scorecard) {
    }
    
    /**
     * Caches the views shared by both row layouts; the same field names are looked up in both
     * layouts.
     */
    private static class ViewHolder {
    	public ImageView playerImageView;
		public TextView nameTextView;
		public View scoreGroup;
    	public TextView strokeTextView;
    	public TextView puttsTextView;
    	public TextView roundScoreTextView;
    	public TextView adjustedScoreTextView;
    	public TextView addScoreTextView;
    }
    
    /**
     * Adds the statistics views of the local row. Extending ViewHolder lets bindScorecardView fill
     * the shared fields of a local row.
     */
    private static class StatsViewHolder extends ViewHolder {
    	public View stats;
    	public TextView strokeAverageTextView;
    	public TextView puttsAverageTextView;
    	public View fairwayGroup;
    	public TextView firAverageTextView;
    	public FairwaysChart fairwayChart;
    	public TextView girAverageTextView;
    	public GreensChart greenChart;
    }

}
