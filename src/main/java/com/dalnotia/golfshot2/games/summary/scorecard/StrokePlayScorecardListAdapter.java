/*
 * Renders stroke play and Stableford scorecard rows from the summaries a loader produces. Each
 * create method inflates a row layout and stores a holder of its looked-up views as the row tag,
 * and the matching bind method reads that tag back and fills it. The local golfer's row uses a
 * larger layout whose holder extends the plain one. bindLocalScorecardView therefore reuses
 * bindScorecardView first and then fills the statistics block. A missing score summary switches a
 * row to its add-score icon.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StatisticsSummary;
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.round.objects.ActiveRound;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StrokePlayScorecardListAdapter extends ScorecardListAdapter {

    /**
     * Chooses which scoring type name is passed to ScoringTypeUtils when the round score is
     * formatted.
     */
    private boolean mUsingStableford;

    public StrokePlayScorecardListAdapter(final Context context, final List<ScorecardSummary> scorecardList,
                                          final boolean usingStableford) {
        super(context, scorecardList);
        mUsingStableford = usingStableford;
    }

    @Override
    protected View createScorecardView(View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused here.
        View rowView = mLayoutInflater.inflate(R.layout.list_item_scorecard_stroke_play, parent, false);
        ViewHolder holder = new ViewHolder();

        holder.playerImageView = (CircleImageView) rowView.findViewById(R.id.golfer_image);
        holder.nameTextView = (TextView) rowView.findViewById(R.id.golfer_name);
        holder.scoreGroup = rowView.findViewById(R.id.golfer_score_group);
        holder.strokeTextView = (TextView) rowView.findViewById(R.id.golfer_strokes);
        holder.puttsTextView = (TextView) rowView.findViewById(R.id.golfer_putts);
        holder.roundScoreTextView = (TextView) rowView.findViewById(R.id.golfer_round_score);
        holder.adjustedScoreTextView = (TextView) rowView.findViewById(R.id.golfer_adjusted_score);
        holder.addScoreTextView = (ImageView) rowView.findViewById(R.id.golfer_add_score_text);
        // Other golfers' rows follow mLogPuttsSecondary, while the local row follows
        // mLogPuttsPrimary. INVISIBLE rather than GONE keeps the space the putts view takes.
        holder.puttsTextView.setVisibility(mLogPuttsSecondary ? View.VISIBLE : View.INVISIBLE);

        rowView.setTag(holder);

        return rowView;
    }

    @Override
    protected void bindScorecardView(View convertView, ScorecardSummary scorecardSummary) {
        // The tag is the holder set by the create method. A StatsViewHolder also works here
        // because it extends ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final GolferSummary golferSummary = scorecardSummary.getGolferSummary();
        processGolferImage(golferSummary.getProfilePhotoUrl(), golferSummary.getProfilePhotoUri(),
                R.drawable.ic_profile_default, holder.playerImageView);
        holder.nameTextView.setText(golferSummary.getName());

        // The cast expects StrokePlayScoreSummary objects. A null summary means the loader found
        // no strokes on the current hole.
        final StrokePlayScoreSummary strokePlayScoreSummary = (StrokePlayScoreSummary) scorecardSummary.getScoreSummary();
        if (strokePlayScoreSummary != null) {
            // Both visibilities are set on each bind, so a row never shows the score group and the
            // add-score icon together.
            holder.addScoreTextView.setVisibility(View.GONE);
            holder.scoreGroup.setVisibility(View.VISIBLE);

            holder.strokeTextView.setText(String.valueOf(strokePlayScoreSummary.getStrokes()));
            // A picked-up ball shows a dash instead of a putt count.
            if (strokePlayScoreSummary.pickedUpBall()) {
                holder.puttsTextView.setText("-");
            } else {
                holder.puttsTextView.setText(String.valueOf(strokePlayScoreSummary.getPutts()));
            }
            final int roundScore = strokePlayScoreSummary.getRoundScore();
            // The same roundScore is formatted as Stableford or stroke play depending on the flag
            // given to the constructor.
            holder.roundScoreTextView.setText(ScoringTypeUtils
                    .getFormattedScore(mRes, mUsingStableford ? "Stableford" : "StrokePlay",
                            roundScore));
            holder.adjustedScoreTextView.setText(String.valueOf(strokePlayScoreSummary.getAdjustedScore()));
        } else {
            holder.addScoreTextView.setVisibility(View.VISIBLE);
            holder.scoreGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
        View rowView = mLayoutInflater.inflate(R.layout.list_item_scorecard_stroke_play_local, parent, false);
        StatsViewHolder statsViewHolder = new StatsViewHolder();

        statsViewHolder.playerImageView = (CircleImageView) rowView.findViewById(R.id.golfer_image);
        statsViewHolder.nameTextView = (TextView) rowView.findViewById(R.id.golfer_name);
        statsViewHolder.scoreGroup = rowView.findViewById(R.id.golfer_score_group);
        statsViewHolder.strokeTextView = (TextView) rowView.findViewById(R.id.golfer_strokes);
        statsViewHolder.puttsTextView = (TextView) rowView.findViewById(R.id.golfer_putts);
        statsViewHolder.roundScoreTextView = (TextView) rowView.findViewById(R.id.golfer_round_score);
        statsViewHolder.adjustedScoreTextView = (TextView) rowView.findViewById(R.id.golfer_adjusted_score);
        statsViewHolder.addScoreTextView = (ImageView) rowView.findViewById(R.id.golfer_add_score_text);
        statsViewHolder.puttsTextView.setVisibility(mLogPuttsPrimary ? View.VISIBLE : View.INVISIBLE);
        statsViewHolder.stats = rowView.findViewById(R.id.score_stats_view);
        statsViewHolder.strokeAverageTextView = (TextView) rowView.findViewById(R.id.score_value);
        statsViewHolder.puttsAverageTextView = (TextView) rowView.findViewById(R.id.putts_value);
        statsViewHolder.fairwayGroup = rowView.findViewById(R.id.fairway_group);
        statsViewHolder.firAverageTextView = (TextView) rowView.findViewById(R.id.fairway_value);
        statsViewHolder.girAverageTextView = (TextView) rowView.findViewById(R.id.green_value);

        ActiveRound activeRound = ActiveRound.getInstance(mContext);
        // The separator under the local row is hidden when it is the only row, judged either by
        // the active round's golfer count or by the list size.
        if (activeRound.getGolferCount() == 1 || mList.size() == 1) {
            rowView.findViewById(R.id.separator).setVisibility(View.GONE);
        }

        rowView.setTag(statsViewHolder);

        return rowView;
    }

    @Override
    protected void bindLocalScorecardView(View convertView, LocalScorecardSummary localScorecardSummary) {
        // Fills the shared fields first, then the statistics below use the same tag cast to its
        // subclass.
        bindScorecardView(convertView, localScorecardSummary);
        StatsViewHolder holder = (StatsViewHolder) convertView.getTag();

        final StatisticsSummary statisticsSummary = localScorecardSummary.getStatisticsSummary();
        if (statisticsSummary != null) {
            holder.stats.setVisibility(View.VISIBLE);
            holder.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getStrokeAverage()));
            holder.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getPuttAverage()));
            // Percentages arrive as fractions and are scaled by 100 before formatting, so 0.5 is
            // formatted from 50 and then followed by a percent sign.
            holder.girAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getGreensInRegulationPercentage() * 100.0F) + "%");
            // Fairway stats are hidden on a par 3, using the par the loader set for the current
            // hole.
            if (localScorecardSummary.getPar() != 3) {
                holder.fairwayGroup.setVisibility(View.VISIBLE);
                holder.firAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(statisticsSummary.getFairwayHitPercentage() * 100.0F) + "%");
            } else {
                holder.fairwayGroup.setVisibility(View.GONE);
            }
        } else {
            // Without statistics the whole stats block is hidden.
            holder.stats.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void bindTeamScorecardView(View convertView, TeamScorecardSummary teamScorecardSummary) {
    }

    /**
     * Holds the looked-up views of a row, so binding does not search the view tree again.
     */
    private static class ViewHolder {
        public CircleImageView playerImageView;
        public TextView nameTextView;
        public View scoreGroup;
        public TextView strokeTextView;
        public TextView puttsTextView;
        public TextView roundScoreTextView;
        public TextView adjustedScoreTextView;
        public ImageView addScoreTextView;
    }

    /**
     * Adds the statistics views found only in the local golfer's row.
     */
    private static class StatsViewHolder extends ViewHolder {
        public View stats;
        public TextView strokeAverageTextView;
        public TextView puttsAverageTextView;

        public View fairwayGroup;
        public TextView girAverageTextView;
        public TextView firAverageTextView;

        private StatsViewHolder() {
            super();
        }
    }

}
