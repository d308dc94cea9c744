/*
 * Fills list rows for a match-play scorecard summary. There are three kinds of row: golfer rows,
 * the local golfer's row with round statistics, and team header rows. Each create method inflates
 * a layout and stores a holder of its child views in the view's tag. The matching bind method
 * reads that tag back and fills the views from a summary. The local bind first runs the golfer
 * bind on the same view. The team-header flag depends on the list size and decides whether a
 * golfer row shows its own qualifier text.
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
import com.dalnotia.golfshot.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.StatisticsSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class MatchPlayScorecardListAdapter extends ScorecardListAdapter {

    /**
     * True when the list holds more than two items. Headers are items in that list, so the count
     * includes them. When true, qualifier text is left to the team rows and hidden on golfer rows.
     */
    private boolean mHasTeamHeaders;

    public MatchPlayScorecardListAdapter(Context context, List<ScorecardSummary> list) {
        super(context, list);
        // A null list counts as having no headers, so no flag check has to handle null.
        mHasTeamHeaders = list != null && list.size() > 2;
    }

    @Override
    public void swapList(List<ScorecardSummary> list) {
        // The flag is updated before the base class receives the list, so it already matches the
        // new list by the time that list is handed over.
        mHasTeamHeaders = list != null && list.size() > 2;
        super.swapList(list);
    }

    @Override
    protected View createScorecardView(View convertView, ViewGroup parent) {
        // A new view is always inflated, and the passed convertView is never reused here.
        View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
        viewHolder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
        viewHolder.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
        viewHolder.scoreGroup = view.findViewById(R.id.golfer_score_group);
        viewHolder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
        viewHolder.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
        viewHolder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
        viewHolder.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);

        // The holder is kept in the tag so bind methods can find child views without looking them
        // up by id again.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindScorecardView(View convertView, ScorecardSummary summary) {
        // The tag must hold a ViewHolder, so the view has to come from createScorecardView or
        // createLocalScorecardView.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.nameTextView.setText(summary.getGolferSummary().getName());

        // With no profile photo, the default drawable is set so the image view never keeps an
        // earlier bitmap.
        Bitmap bmp = summary.getGolferSummary().getProfilePhoto();
        if (bmp != null) {
            viewHolder.playerImageView.setImageBitmap(bmp);
        } else {
            viewHolder.playerImageView.setImageResource(R.drawable.ic_profile_default);
        }

        // If the scorecard has score summary, set the views accordingly.
        MatchPlayScoreSummary scoreSummary = (MatchPlayScoreSummary) summary.getScoreSummary();
        // The summary is cast to MatchPlayScoreSummary, so any other non-null score summary type
        // would throw here.
        if (scoreSummary != null) {
            viewHolder.addScoreTextView.setVisibility(View.GONE);
            viewHolder.scoreGroup.setVisibility(View.VISIBLE);

            viewHolder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
            viewHolder.puttsTextView.setText(String.valueOf(scoreSummary.getPutts()));

            // A positive score reads as "up", for example 2 gives match_up with 2. Zero is
            // all_square. A negative score is passed through Math.abs, so -3 gives match_down with
            // 3.
            int roundScore = scoreSummary.getMatchScore();
            if (roundScore > 0) {
                // The player is leading in the match
                viewHolder.roundScoreTextView.setText(mRes.getString(R.string.match_up,
                        roundScore));
            } else if (roundScore == 0) {
                // The match is dead even.
                viewHolder.roundScoreTextView.setText(mRes.getString(R.string.all_square));
            } else {
                // The player is trailing in the match.
                viewHolder.roundScoreTextView.setText(mRes.getString(R.string.match_down,
                        Math.abs(roundScore)));
            }

            // Every branch below sets visibility and text color explicitly, so a view bound again
            // keeps nothing from an earlier summary.
            if (scoreSummary.wonSomething()) {
                // If there are team headers present, don't show the team results here.
                if (!mHasTeamHeaders) {
                    viewHolder.extraTextView.setVisibility(View.VISIBLE);
                    viewHolder.extraTextView.setText(scoreSummary.getStringQualifer(mRes));
                } else {
                    viewHolder.extraTextView.setVisibility(View.GONE);
                }

                // Stroke, putt and match score all share the highlight color when something was
                // won.
                viewHolder.strokeTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
                viewHolder.roundScoreTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
                viewHolder.puttsTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
            } else {
                viewHolder.extraTextView.setVisibility(View.GONE);
                viewHolder.strokeTextView.setTextColor(mRes.getColor(android.R.color.black));
                viewHolder.roundScoreTextView.setTextColor(mRes.getColor(android.R.color.black));
                viewHolder.puttsTextView.setTextColor(mRes.getColor(android.R.color.black));
            }
        } else {
            // If no score summary is found, hide the grouped score views.
            viewHolder.addScoreTextView.setVisibility(View.VISIBLE);
            // Hiding the score group and the extra text leaves only the add-score prompt visible.
            viewHolder.scoreGroup.setVisibility(View.GONE);
            viewHolder.extraTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game_local, parent, false);
        // StatsViewHolder extends ViewHolder, so bindScorecardView can cast this same tag and fill
        // the shared fields.
        StatsViewHolder viewHolder = new StatsViewHolder();

        viewHolder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
        viewHolder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
        viewHolder.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
        viewHolder.scoreGroup = view.findViewById(R.id.golfer_score_group);
        viewHolder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
        viewHolder.puttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
        viewHolder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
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
    protected void bindLocalScorecardView(View convertView, LocalScorecardSummary summary) {
        // The shared golfer fields are bound first, and the statistics block is then shown or
        // hidden on top of them.
        bindScorecardView(convertView, summary);
        StatsViewHolder viewHolder = (StatsViewHolder) convertView.getTag();

        StatisticsSummary statisticsSummary = summary.getStatisticsSummary();
        if (statisticsSummary != null) {
            viewHolder.stats.setVisibility(View.VISIBLE);
            viewHolder.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format
                    (statisticsSummary.getStrokeAverage()));
            viewHolder.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format
                    (statisticsSummary.getPuttAverage()));
            // The percentage is a fraction, scaled by 100 before formatting. For example, 0.5
            // becomes 50 and then gets a "%" appended. The green chart gets the unscaled fraction.
            viewHolder.girAverageTextView.setText(DECIMAL_FORMAT_ZERO.format
                    (statisticsSummary.getGreensInRegulationPercentage() * 100f) + "%");
            viewHolder.greenChart.setHitPercentage(statisticsSummary
                    .getGreensInRegulationPercentage());

            // A par of 3 hides the whole fairway group, so fairway percentages are shown only when
            // par is anything other than 3.
            if (summary.getPar() != 3) {
                viewHolder.fairwayGroup.setVisibility(View.VISIBLE);
                viewHolder.firAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(
                        statisticsSummary.getFairwayHitPercentage() * 100f) + "%");
                // The chart receives the hit, left and right fractions unscaled.
                viewHolder.fairwayChart.setPercentages(statisticsSummary
                        .getFairwayHitPercentage(), statisticsSummary.getFairwayLeftPercentage(),
                        statisticsSummary.getFairwayRightPercentage());
            } else {
                viewHolder.fairwayGroup.setVisibility(View.GONE);
            }
        } else {
            // Without statistics the whole stats block is hidden, including the fairway group.
            viewHolder.stats.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        // Team rows use their own layout and a smaller holder with just the name and extra text.
        View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_team, parent, false);
        TeamViewHolder viewHolder = new TeamViewHolder();

        viewHolder.teamNameTextView = (TextView) view.findViewById(R.id.team_name);
        viewHolder.teamExtraTextView = (TextView) view.findViewById(R.id.team_extra);

        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected void bindTeamScorecardView(View convertView, TeamScorecardSummary summary) {
        TeamViewHolder viewHolder = (TeamViewHolder) convertView.getTag();

        // The team number is placed into the team_name string resource.
        viewHolder.teamNameTextView.setText(mRes.getString(R.string.team_name,
                summary.getTeamNumber()));
        if (summary.wonSomething()) {
            viewHolder.teamExtraTextView.setVisibility(View.VISIBLE);
            // The qualifier is prefixed with " - " so it reads as a continuation of the team name
            // beside it.
            viewHolder.teamExtraTextView.setText(String.format(" - %s", summary.getStringQualifer
                    (mRes)));
        } else {
            viewHolder.teamExtraTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches references to the scorecard's views to be used when populating data.
     */
    private static class TeamViewHolder {
        /**
         * Filled from team_name and bound to the team's number.
         */
        public TextView teamNameTextView;
        public TextView teamExtraTextView;
    }

    /**
     * Caches references to the scorecard's views to be used when populating data.
     */
    private static class ViewHolder {
        public ImageView playerImageView;
        public TextView nameTextView;
        /**
         * Shows the qualifier only when something was won and there are no team headers.
         */
        public TextView extraTextView;
        /**
         * Container toggled against addScoreTextView: exactly one of them is visible after
         * binding.
         */
        public View scoreGroup;
        public TextView strokeTextView;
        public TextView puttsTextView;
        public TextView roundScoreTextView;
        /**
         * Visible only when the scorecard has no score summary.
         */
        public TextView addScoreTextView;
    }

    /**
     * Caches references to the scorecard's views to be used when populating data.
     */
    private static class StatsViewHolder extends ViewHolder {
        /**
         * Container for all statistics views, hidden when the summary has no statistics.
         */
        public View stats;
        public TextView strokeAverageTextView;
        public TextView puttsAverageTextView;
        /**
         * Hidden when par is 3.
         */
        public View fairwayGroup;
        public TextView firAverageTextView;
        public FairwaysChart fairwayChart;
        public TextView girAverageTextView;
        public GreensChart greenChart;
    }
}
