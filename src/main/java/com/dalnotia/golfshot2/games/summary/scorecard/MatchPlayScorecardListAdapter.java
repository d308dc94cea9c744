/*
 * Fills the rows of a match-play scorecard list, which come in three kinds: the local golfer's row
 * with a statistics panel, other golfers' rows, and team header rows. Each create method inflates
 * a layout and stores a holder in the view's tag. The matching bind method reads that holder back,
 * so a row view must come from the create method of the same kind. mHasTeamHeaders is set from the
 * list size in the constructor and in swapList, and decides whether golfer rows show their own
 * result text.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StatisticsSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;

import java.text.NumberFormat;
import java.util.List;

public class MatchPlayScorecardListAdapter extends ScorecardListAdapter {

	/**
	 * True when the list has more than two entries. In that case golfer rows hide their qualifier
	 * text and leave it to the team header rows.
	 */
	private boolean mHasTeamHeaders;

	/**
	 * Child views are looked up once when the row is created, so binding does not search the
	 * layout again.
	 */
	private static class ViewHolder {
		public ImageView playerImageView;
		public TextView nameTextView;
		public TextView extraTextView;
		public View scoreGroup;
		public TextView strokeTextView;
		public TextView puttsTextView;
		public TextView roundScoreTextView;
		public ImageView addScoreTextView;
	}

	/**
	 * Extends ViewHolder so the local row can first go through bindScorecardView and then be cast
	 * to this type to fill in the stats.
	 */
	private static class StatsViewHolder extends ViewHolder {
		public View stats;
		public TextView strokeAverageTextView;
		public TextView puttsAverageTextView;
		public TextView firAverageTextView;
		public TextView girAverageTextView;
		public View fairwayGroup;
	}

	private static class TeamViewHolder {
		public TextView teamNameTextView;
		public TextView teamExtraTextView;
	}

	public MatchPlayScorecardListAdapter(Context context, List<ScorecardSummary> values) {
		super(context, values);
		// A null list counts as having no team headers.
		mHasTeamHeaders = values != null && values.size() > 2;
	}

	@Override
	protected void bindLocalScorecardView(View view, LocalScorecardSummary play) {
		// The shared golfer fields are bound first. The cast on the next line only works on views
		// built by createLocalScorecardView; any other view throws ClassCastException.
		bindScorecardView(view, play);
		StatsViewHolder holder = (StatsViewHolder) view.getTag();
		StatisticsSummary statisticsSummary = play.getStatisticsSummary();
		if (statisticsSummary != null) {
			holder.stats.setVisibility(View.VISIBLE);
			// Averages use the one-decimal format. Percentages are stored as fractions, so 0.5 is
			// multiplied to 50 before formatting and then gets a percent sign.
			NumberFormat averageFormat = DECIMAL_FORMAT_ONE;
			holder.strokeAverageTextView.setText(averageFormat.format(statisticsSummary.getStrokeAverage()));
			holder.puttsAverageTextView.setText(averageFormat.format(statisticsSummary.getPuttAverage()));
			NumberFormat percentFormat = DECIMAL_FORMAT_ZERO;
			holder.girAverageTextView.setText(percentFormat.format(statisticsSummary.getGreensInRegulationPercentage() * 100) + "%");
			// The fairway-hit figure is hidden on par 3 holes, since there is no fairway to hit
			// from the tee.
			if (play.getPar() != 3) {
				holder.fairwayGroup.setVisibility(View.VISIBLE);
				holder.firAverageTextView.setText(percentFormat.format(statisticsSummary.getFairwayHitPercentage() * 100) + "%");
			} else {
				holder.fairwayGroup.setVisibility(View.GONE);
			}
		} else {
			// Without statistics the whole stats panel is removed from the layout.
			holder.stats.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindScorecardView(View view, ScorecardSummary play) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameTextView.setText(play.getGolferSummary().getName());
		// Golfer image...
		GolferSummary golferSummary = play.getGolferSummary();
		processGolferImage(golferSummary.getProfilePhotoUrl(),
				golferSummary.getProfilePhotoUri(),
				R.drawable.ic_profile_default,
				holder.playerImageView);
		// Assumes the score summary is a MatchPlayScoreSummary or null; a null summary means the
		// golfer has no score yet.
		MatchPlayScoreSummary matchPlayScore = (MatchPlayScoreSummary) play.getScoreSummary();
		if (matchPlayScore != null) {
			holder.addScoreTextView.setVisibility(View.GONE);
			holder.scoreGroup.setVisibility(View.VISIBLE);
			holder.strokeTextView.setText(String.valueOf(matchPlayScore.getStrokes()));
			holder.puttsTextView.setText(String.valueOf(matchPlayScore.getPutts()));
			// The sign picks the wording: positive shows "up", zero shows "all square", and
			// negative shows "down" with the magnitude, so -2 is shown as down 2.
			int matchScore = matchPlayScore.getMatchScore();
			if (matchScore > 0) {
				holder.roundScoreTextView.setText(mRes.getString(R.string.match_up, matchScore));
			} else if (matchScore == 0) {
				holder.roundScoreTextView.setText(mRes.getString(R.string.all_square));
			} else {
				holder.roundScoreTextView.setText(mRes.getString(R.string.match_down, Math.abs(matchScore)));
			}
			// Both branches set visibility and all three text colors, so nothing from an earlier
			// bind of this view carries over. Winners are drawn in blue and everyone else in
			// black.
			if (matchPlayScore.wonSomething()) {
				if (!mHasTeamHeaders) {
					holder.extraTextView.setVisibility(View.VISIBLE);
					holder.extraTextView.setText(matchPlayScore.getStringQualifer(mRes));
				} else {
					holder.extraTextView.setVisibility(View.GONE);
				}
				holder.strokeTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
				holder.roundScoreTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
				holder.puttsTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
			} else {
				holder.extraTextView.setVisibility(View.GONE);
				holder.strokeTextView.setTextColor(mRes.getColor(android.R.color.black));
				holder.roundScoreTextView.setTextColor(mRes.getColor(android.R.color.black));
				holder.puttsTextView.setTextColor(mRes.getColor(android.R.color.black));
			}
		} else {
			// With no score, the add-score icon replaces the score group.
			holder.addScoreTextView.setVisibility(View.VISIBLE);
			holder.scoreGroup.setVisibility(View.GONE);
			holder.extraTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindTeamScorecardView(View view, TeamScorecardSummary teamScore) {
		TeamViewHolder holder = (TeamViewHolder) view.getTag();
		// The header shows the team number, followed by " - " and the qualifier when the team won
		// something.
		holder.teamNameTextView.setText(mRes.getString(R.string.team_name, teamScore.getTeamNumber()));
		if (teamScore.wonSomething()) {
			holder.teamExtraTextView.setVisibility(View.VISIBLE);
			holder.teamExtraTextView.setText(String.format(" - %s", teamScore.getStringQualifer(mRes)));
		} else {
			holder.teamExtraTextView.setVisibility(View.GONE);
		}
	}

	@Override
	protected View createLocalScorecardView(View view, ViewGroup parent) {
		view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game_local, parent, false);
		StatsViewHolder holder = new StatsViewHolder();
		holder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		holder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		holder.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
		holder.scoreGroup = view.findViewById(R.id.golfer_score_group);
		holder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		holder.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
		holder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		holder.addScoreTextView = (ImageView) view.findViewById(R.id.golfer_add_score_text);
		// Putts visibility is fixed here from mLogPuttsPrimary and is never changed during
		// binding. INVISIBLE keeps the column's space, so the other columns stay aligned.
		holder.puttsTextView.setVisibility(mLogPuttsPrimary ? View.VISIBLE : View.INVISIBLE);
		// Stats...
		holder.stats = view.findViewById(R.id.score_stats_view);
		holder.strokeAverageTextView = (TextView) view.findViewById(R.id.score_value);
		holder.puttsAverageTextView = (TextView) view.findViewById(R.id.putts_value);
		holder.fairwayGroup = view.findViewById(R.id.fairway_group);
		holder.firAverageTextView = (TextView) view.findViewById(R.id.fairway_value);
		holder.girAverageTextView = (TextView) view.findViewById(R.id.green_value);
		View separator = view.findViewById(R.id.separator);
		// The separator in the shared local layout is always hidden in this list.
		separator.setVisibility(View.GONE);
		view.setTag(holder);
		return view;
	}

	@Override
	protected View createScorecardView(View view, ViewGroup parent) {
		view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		holder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		holder.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
		holder.scoreGroup = view.findViewById(R.id.golfer_score_group);
		holder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		holder.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
		holder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		holder.addScoreTextView = (ImageView) view.findViewById(R.id.golfer_add_score_text);
		// Other golfers' rows follow mLogPuttsSecondary rather than the primary setting.
		holder.puttsTextView.setVisibility(mLogPuttsSecondary ? View.VISIBLE : View.INVISIBLE);
		view.setTag(holder);
		return view;
	}

	@Override
	protected View createTeamScorecardView(View view, ViewGroup parent) {
		view = mLayoutInflater.inflate(R.layout.list_item_scorecard_team, parent, false);
		TeamViewHolder holder = new TeamViewHolder();
		holder.teamNameTextView = (TextView) view.findViewById(R.id.team_name);
		holder.teamExtraTextView = (TextView) view.findViewById(R.id.team_extra);
		view.setTag(holder);
		return view;
	}

	@Override
	public void swapList(List<ScorecardSummary> newList) {
		// The flag is recomputed before the base class receives the new list, so any rows bound
		// afterwards see the value that matches that list.
		mHasTeamHeaders = newList != null && newList.size() > 2;
		super.swapList(newList);
	}

}
