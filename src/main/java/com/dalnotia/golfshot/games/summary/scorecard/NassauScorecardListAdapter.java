/*
 * Builds the list rows for a Nassau game's scorecard summaries. Each create method inflates a row
 * layout and stores a holder of its child views as the row's tag. The matching bind method reads
 * that holder back to fill in name, photo, strokes, putts, match score and win styling. Local rows
 * use a larger layout and holder that adds stroke, putt, fairway and green statistics. Local
 * binding first runs the plain binding, then fills in the statistics.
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
import com.dalnotia.golfshot.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.StatisticsSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class NassauScorecardListAdapter extends ScorecardListAdapter {

	public NassauScorecardListAdapter(Context context, List<ScorecardSummary> scorecardSummaryList) {
		super(context, scorecardSummaryList);
	}
	
	@Override
	protected View createScorecardView(View convertView, ViewGroup parent) {
		// Returns a fresh row on each call; the holder set as the tag is what bindScorecardView
		// reads back, so a row must come from here or createLocalScorecardView before it is bound.
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);
		ViewHolder vh = new ViewHolder();
		vh.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		vh.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		vh.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
		vh.scoreGroup = view.findViewById(R.id.golfer_score_group);
		vh.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		vh.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
		vh.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		vh.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);
		view.setTag(vh); // Set view holder for later use

		return view;
	}

	@Override
	protected void bindScorecardView(View convertView, ScorecardSummary summary) {
		// Works for both plain and local rows because StatsViewHolder extends ViewHolder.
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.nameTextView.setText(summary.getGolferSummary().getName());
		
		Bitmap profilePhoto = summary.getGolferSummary().getProfilePhoto();
		if (profilePhoto != null) {
			vh.playerImageView.setImageBitmap(profilePhoto);
		}
		else {
			vh.playerImageView.setImageResource(R.drawable.ic_profile_default);
		}

		// The cast assumes every summary in this adapter carries a NassauScoreSummary; a null
		// score means the golfer has no score yet, so the add-score prompt replaces the score
		// group.
		NassauScoreSummary scoreSummary = (NassauScoreSummary) summary.getScoreSummary();
		if (scoreSummary != null) {
			vh.addScoreTextView.setVisibility(View.GONE);
			vh.scoreGroup.setVisibility(View.VISIBLE);
			vh.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
			vh.puttsTextView.setText(String.valueOf(scoreSummary.getPutts()));
			
			// A positive match score always shows "+1" whatever its size, zero shows the string
			// resource R.string.e, and a negative score shows its own value, so -2 shows "-2".
			int score = scoreSummary.getMatchScore();
			if (score > 0) {
				vh.roundScoreTextView.setText("+1");
			}
			else if (score == 0) {
				vh.roundScoreTextView.setText(mRes.getString(R.string.e));
			}
			else {
				vh.roundScoreTextView.setText(String.valueOf(score));
			}

			// Both branches set the extra text visibility and all three text colors, so the row's
			// styling depends only on the current summary.
			if (scoreSummary.wonSomething()) {
				vh.extraTextView.setVisibility(View.VISIBLE);
				vh.extraTextView.setText(scoreSummary.getStringQualifer(mRes));
				vh.strokeTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
				vh.roundScoreTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
				vh.puttsTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
			}
			else {
				vh.extraTextView.setVisibility(View.GONE);
				vh.strokeTextView.setTextColor(mRes.getColor(android.R.color.black));
				vh.roundScoreTextView.setTextColor(mRes.getColor(android.R.color.black));
				vh.puttsTextView.setTextColor(mRes.getColor(android.R.color.black));
			}
		}
		else {
			vh.addScoreTextView.setVisibility(View.VISIBLE);
			vh.scoreGroup.setVisibility(View.GONE);
			vh.extraTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected View createLocalScorecardView(View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game_local, parent, false);
		// StatsViewHolder keeps every field of ViewHolder, so the shared binding can fill the top
		// half of this layout.
		StatsViewHolder vh = new StatsViewHolder();
		vh.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		vh.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		vh.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
		vh.scoreGroup = view.findViewById(R.id.golfer_score_group);
		vh.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		vh.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
		vh.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		vh.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);
		vh.stats = view.findViewById(R.id.score_stats_view);
		vh.strokeAverageTextView = (TextView) view.findViewById(R.id.score_value);
		vh.puttsAverageTextView = (TextView) view.findViewById(R.id.putts_value);
		vh.fairwayGroup = view.findViewById(R.id.fairway_group);
		vh.firAverageTextView = (TextView) view.findViewById(R.id.fairway_value);
		vh.fairwayChart = (FairwaysChart) view.findViewById(R.id.fairway_chart);
		vh.girAverageTextView = (TextView) view.findViewById(R.id.green_value);
		vh.greenChart = (GreensChart) view.findViewById(R.id.green_chart);
		view.setTag(vh); // Set view holder for later use

		return view;
	}
	
	@Override
	protected void bindLocalScorecardView(View convertView, LocalScorecardSummary summary) {
		// Runs the shared binding first because it reads the same tag; the statistics below only
		// add to that row.
		bindScorecardView(convertView, summary);
		StatsViewHolder vh = (StatsViewHolder) convertView.getTag();
		StatisticsSummary statisticsSummary = summary.getStatisticsSummary();

		if (statisticsSummary != null) {
			vh.stats.setVisibility(View.VISIBLE);
			// The averages are formatted with one decimal place.
			vh.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getStrokeAverage()));
			vh.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getPuttAverage()));
			
			// The percentage getters return fractions, so 0.5 is multiplied to 50 before
			// formatting and the percent sign is added; the chart takes the raw fraction.
			vh.girAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getGreensInRegulationPercentage() * 100) + "%");
			vh.greenChart.setHitPercentage(statisticsSummary.getGreensInRegulationPercentage());

			// Fairway hits are not tracked on par 3 holes, so the fairway figures and chart are
			// hidden there. Every other par shows them, with hit, left and right shares passed to
			// the chart.
			if (summary.getPar() != 3) {
				vh.fairwayGroup.setVisibility(View.VISIBLE);
				vh.firAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getFairwayHitPercentage() * 100) + "%");
				vh.fairwayChart.setPercentages(statisticsSummary.getFairwayHitPercentage(), statisticsSummary.getFairwayLeftPercentage(), statisticsSummary.getFairwayRightPercentage());
			}
			else {
				vh.fairwayGroup.setVisibility(View.GONE);
			}
		}
		else {
			// Hides all statistics when the summary has none, while the shared score fields stay
			// as bound above.
			vh.stats.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected View createTeamScorecardView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	protected void bindTeamScorecardView(View convertView, TeamScorecardSummary summary) {
	}

	/**
	 * Caches the row's child views so binding avoids repeated findViewById calls; the fields are
	 * filled once in the create methods.
	 */
	private static class ViewHolder {
		public ImageView playerImageView;
		public TextView nameTextView;
		public TextView extraTextView;
		public View scoreGroup;
		public TextView strokeTextView;
		public TextView puttsTextView;
		public TextView roundScoreTextView;
		public TextView addScoreTextView;
	}

	/**
	 * Adds the statistics views of the local layout. stats wraps all of them, and fairwayGroup
	 * wraps just the fairway value and chart so par 3 holes can hide them on their own.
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
