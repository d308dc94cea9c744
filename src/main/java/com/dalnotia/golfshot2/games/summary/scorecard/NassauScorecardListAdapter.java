/*
 * Creates and binds the Nassau scorecard rows for a list of golfer scorecards; the base adapter
 * asks it to create a row view and then to bind a summary to that view. Each new row caches its
 * child views in a holder stored as the view tag, so binding reads the tag instead of searching
 * the layout again. The local user's row uses a wider holder that extends the plain one, which
 * lets bindLocalScorecardView reuse bindScorecardView for the shared fields before it fills the
 * statistics block. No team rows are produced: the team create method returns null and its bind
 * method does nothing.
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
import com.dalnotia.golfshot2.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StatisticsSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;

import java.util.List;

public class NassauScorecardListAdapter extends ScorecardListAdapter {

    public NassauScorecardListAdapter(Context context, List<ScorecardSummary> scorecardSummaries) {
        super(context, scorecardSummaries);
    }

    @Override
    protected View createScorecardView(View convertView, ViewGroup parent) {
        // The parent is passed so the root gets its layout parameters, but with attachToRoot false
        // the view is not added to it here.
        View v = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);
        // Trim the number of required findViewById's by storing them in a tag for later retrieval.
        ViewHolder holder = new ViewHolder();
        holder.playerImageView = (ImageView) v.findViewById(R.id.golfer_image);
        holder.nameTextView = (TextView) v.findViewById(R.id.golfer_name);
        holder.extraTextView = (TextView) v.findViewById(R.id.golfer_extra);
        holder.scoreGroup = v.findViewById(R.id.golfer_score_group);
        holder.strokeTextView = (TextView) v.findViewById(R.id.golfer_strokes);
        holder.puttsTextView = (TextView) v.findViewById(R.id.golfer_putts);
        holder.roundScoreTextView = (TextView) v.findViewById(R.id.golfer_round_score);
        holder.addScoreTextView = (ImageView) v.findViewById(R.id.golfer_add_score_text);
        // Putts visibility is set once, when the row is created. INVISIBLE rather than GONE keeps
        // the column's space, so the other score columns stay aligned.
        holder.puttsTextView.setVisibility(mLogPuttsSecondary ? View.VISIBLE : View.INVISIBLE);
        v.setTag(holder);

        return v;
    }

    @Override
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
        View v = mLayoutInflater.inflate(R.layout.list_item_scorecard_game_local, parent, false);
        // Trim the number of required findViewById's by storing them in a tag for later retrieval.
        StatsViewHolder holder = new StatsViewHolder();
        holder.playerImageView = (ImageView) v.findViewById(R.id.golfer_image);
        holder.nameTextView = (TextView) v.findViewById(R.id.golfer_name);
        holder.extraTextView = (TextView) v.findViewById(R.id.golfer_extra);
        holder.scoreGroup = v.findViewById(R.id.golfer_score_group);
        holder.strokeTextView = (TextView) v.findViewById(R.id.golfer_strokes);
        holder.puttsTextView = (TextView) v.findViewById(R.id.golfer_putts);
        holder.roundScoreTextView = (TextView) v.findViewById(R.id.golfer_round_score);
        holder.addScoreTextView = (ImageView) v.findViewById(R.id.golfer_add_score_text);
        // The local row follows mLogPuttsPrimary, while the other golfers' rows follow
        // mLogPuttsSecondary.
        holder.puttsTextView.setVisibility(mLogPuttsPrimary ? View.VISIBLE : View.INVISIBLE);
        holder.stats = v.findViewById(R.id.score_stats_view);
        holder.strokeAverageTextView = (TextView) v.findViewById(R.id.score_value);
        holder.puttsAverageTextView = (TextView) v.findViewById(R.id.putts_value);
        holder.fairwayGroup = v.findViewById(R.id.fairway_group);
        holder.firAverageTextView = (TextView) v.findViewById(R.id.fairway_value);
        holder.girAverageTextView = (TextView) v.findViewById(R.id.green_value);
        v.setTag(holder);

        return v;
    }

    @Override
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        // Nassau has no team scorecards.
        return null;
    }

    @Override
    protected void bindTeamScorecardView(View view, TeamScorecardSummary summary) {}

    @Override
    protected void bindScorecardView(View view, ScorecardSummary summary) {
        // The tag must be the holder set by one of the create methods; a view without such a tag
        // would fail this cast.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.nameTextView.setText(summary.getGolferSummary().getName());
        // Set up profile image.
        GolferSummary golferSummary = summary.getGolferSummary();
        processGolferImage(golferSummary.getProfilePhotoUrl(), golferSummary.getProfilePhotoUri(), R.drawable.ic_profile_default, holder.playerImageView);

        // The cast expects the loader to have stored Nassau summaries. A null summary means the
        // golfer has not scored the current hole yet, and the row then shows the add-score image
        // instead of numbers.
        NassauScoreSummary scoreSummary = (NassauScoreSummary) summary.getScoreSummary();
        if (scoreSummary != null) {
            // Set up round score.
            holder.addScoreTextView.setVisibility(View.GONE);
            holder.scoreGroup.setVisibility(View.VISIBLE);
            holder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
            holder.puttsTextView.setText(String.valueOf(scoreSummary.getPutts()));
            int matchScore = scoreSummary.getMatchScore();
            if (matchScore > 0) {
                // A positive match score is shown with a plus sign, so 2 becomes "+2".
                holder.roundScoreTextView.setText("+" + matchScore);
            } else if (matchScore == 0) {
                // If match score is 0, then this is a tie or even.
                holder.roundScoreTextView.setText(mRes.getString(R.string.even_abbr));
            } else {
                // A negative score already carries its minus sign from String.valueOf, so -1 shows
                // as "-1".
                holder.roundScoreTextView.setText(String.valueOf(matchScore));
            }
            // Set Front, Back, or Match text based on results.
            if (scoreSummary.wonSomething()) {
                holder.extraTextView.setVisibility(View.VISIBLE);
                holder.extraTextView.setText(scoreSummary.getStringQualifer(mRes));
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
            // Without a score, the score group and the qualifier are hidden. The colors are left
            // unchanged because the group they belong to is not visible.
            holder.addScoreTextView.setVisibility(View.VISIBLE);
            holder.scoreGroup.setVisibility(View.GONE);
            holder.extraTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindLocalScorecardView(View view, LocalScorecardSummary summary) {
        // Name, photo and score are bound first through the shared holder fields; the same tag is
        // then read as the wider holder to fill the statistics.
        bindScorecardView(view, summary);
        // Bind localized (user) summary statistics.
        StatsViewHolder statsHolder = (StatsViewHolder) view.getTag();
        StatisticsSummary statisticsSummary = summary.getStatisticsSummary();
        if (statisticsSummary != null) {
            statsHolder.stats.setVisibility(View.VISIBLE);
            statsHolder.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getStrokeAverage()));
            statsHolder.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getPuttAverage()));
            // Percentages arrive as fractions, so 0.5 is scaled to 50 before formatting and then
            // given a trailing percent sign.
            statsHolder.girAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getGreensInRegulationPercentage() * 100f) + "%");
            // Don't bind the fir value if the par is 3.
            if (summary.getPar() != 3) {
                // Visibility is set in both branches, so a row bound again for a hole that is not
                // par 3 shows the fairway group again.
                statsHolder.fairwayGroup.setVisibility(View.VISIBLE);
                statsHolder.firAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getFairwayHitPercentage() * 100f) + "%");
            } else {
                statsHolder.fairwayGroup.setVisibility(View.GONE);
            }
        } else {
            // Without statistics the whole stats block is hidden, leaving only the shared
            // scorecard fields.
            statsHolder.stats.setVisibility(View.GONE);
        }
    }

    /**
     * Child views looked up once per row at creation; both create methods fill every field.
     */
    private static class ViewHolder {
        public TextView nameTextView;
        public TextView extraTextView;
        public ImageView playerImageView;
        public View scoreGroup;
        public TextView strokeTextView;
        public TextView puttsTextView;
        public TextView roundScoreTextView;
        public ImageView addScoreTextView;
    }

    /**
     * Adds the statistics views that only the local user's row layout contains.
     */
    private static class StatsViewHolder extends ViewHolder {
        public View stats;
        public TextView strokeAverageTextView;
        public TextView puttsAverageTextView;
        public TextView firAverageTextView;
        public TextView girAverageTextView;
        public View fairwayGroup;
    }

}
