/*
 * Skins-game version of the scorecard list adapter. It adds a fourth row kind for
 * CarryOverScorecardSummary items, which it checks for before deferring to the base class's type
 * and view logic. Local rows reuse the ordinary row binding and then fill in an extra statistics
 * block. Ordinary rows show each golfer's photo, strokes, putts and match score from a
 * SkinsScoreSummary, and highlight golfers who won something. View holders stored in each row's
 * tag avoid repeated view lookups when rows are rebound.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.games.summary.CarryOverScorecardSummary;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot2.games.summary.StatisticsSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;

import java.util.List;

public class SkinsScorecardListAdapter extends ScorecardListAdapter {

    /**
     * This equals the base class's type count. getViewTypeCount adds one, so the ListView accepts
     * values 0 to 3.
     */
    protected static final int VIEW_TYPE_CARRY_OVER = 3;

    public SkinsScorecardListAdapter(Context context, List<ScorecardSummary> list) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        final ScorecardSummary scorecardSummary = (ScorecardSummary) getItem(position);

        // The carry-over check must come first, because the base method would classify these items
        // as VIEW_TYPE_OTHER.
        if (scorecardSummary instanceof CarryOverScorecardSummary) {
            return VIEW_TYPE_CARRY_OVER;
        }

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final int type = getItemViewType(position);
        final ScorecardSummary scorecardSummary = (ScorecardSummary) getItem(position);

        // Carry-over rows are handled here entirely. Every other type goes to the base getView,
        // which dispatches to the create and bind hooks below.
        if (type == VIEW_TYPE_CARRY_OVER) {

            if (view == null) {
                view = createCarryOverScorecardView(view, parent);
            }
            bindCarryOverScorecardView(view, (CarryOverScorecardSummary) scorecardSummary);

            return view;
        }

        return super.getView(position, view, parent);
    }

    private View createCarryOverScorecardView(View view, ViewGroup parent) {
        final View itemView = mLayoutInflater.inflate(R.layout.list_item_scorecard_carry_over, parent, false);

        CarryOverViewHolder viewHolder = new CarryOverViewHolder();
        viewHolder.amountTextView = (TextView) itemView.findViewById(R.id.carry_over_amount);
        itemView.setTag(viewHolder);

        return itemView;
    }

    private void bindCarryOverScorecardView(View view, CarryOverScorecardSummary o) {
        final CarryOverViewHolder viewHolder = (CarryOverViewHolder) view.getTag();
        // The carry-over amount is shown as its plain String.valueOf text, with no formatting.
        viewHolder.amountTextView.setText(String.valueOf(o.getCarryOver()));
    }

    @Override
    protected void bindTeamScorecardView(View view, TeamScorecardSummary o) {
    }

    @Override
    protected void bindLocalScorecardView(View view, LocalScorecardSummary o) {
        // The ordinary binding runs first and works on this row because StatsViewHolder extends
        // ViewHolder, and the local layout holds the same view ids.
        bindScorecardView(view, o);

        final StatsViewHolder viewHolder = (StatsViewHolder) view.getTag();

        final StatisticsSummary statisticsSummary = o.getStatisticsSummary();
        if (statisticsSummary != null) {

            // Each visibility is set in both branches, because a recycled row may still show the
            // state of its previous item.
            viewHolder.stats.setVisibility(View.VISIBLE);

            viewHolder.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getStrokeAverage()));
            viewHolder.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary.getPuttAverage()));

            float greensInRegulationPercentage = statisticsSummary.getGreensInRegulationPercentage();

            // The rate is a fraction from 0 to 1, so for example 0.5 is shown as "50%".
            viewHolder.girAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(greensInRegulationPercentage * 100) + "%");

            // par 3s do not show fairway info
            final int par = o.getPar();
            // The fairway group is hidden on a par 3 and shown again on any other par, since the
            // same row may next be bound to a different hole.
            if (par != 3) {

                viewHolder.fairwayGroup.setVisibility(View.VISIBLE);

                final float fairwayHitPercentage = statisticsSummary.getFairwayHitPercentage();

                viewHolder.firAverageTextView.setText(DECIMAL_FORMAT_ZERO.format(fairwayHitPercentage * 100) + "%");

            } else {
                viewHolder.fairwayGroup.setVisibility(View.GONE);
            }

        } else {
            viewHolder.stats.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createTeamScorecardView(View view, ViewGroup parent) {
        return null;
    }

    @Override
    protected View createLocalScorecardView(View view, ViewGroup parent) {
        final View itemView = mLayoutInflater.inflate(R.layout.list_item_scorecard_game_local, parent, false);

        StatsViewHolder viewHolder = new StatsViewHolder();
        viewHolder.playerImageView = (ImageView) itemView.findViewById(R.id.golfer_image);
        viewHolder.nameTextView = (TextView) itemView.findViewById(R.id.golfer_name);
        viewHolder.extraTextView = (TextView) itemView.findViewById(R.id.golfer_extra);
        viewHolder.scoreGroup = itemView.findViewById(R.id.golfer_score_group);
        viewHolder.strokeTextView = (TextView) itemView.findViewById(R.id.golfer_strokes);
        viewHolder.puttsTextView = (TextView) itemView.findViewById(R.id.golfer_putts);
        viewHolder.roundScoreTextView = (TextView) itemView.findViewById(R.id.golfer_round_score);
        viewHolder.addScoreTextView = (ImageView) itemView.findViewById(R.id.golfer_add_score_text);
        // Putt visibility is fixed when the row is created, because local rows are recycled only
        // as local rows, and the setting is read once per adapter.
        viewHolder.puttsTextView.setVisibility(mLogPuttsPrimary ? View.VISIBLE : View.INVISIBLE);

        viewHolder.stats = itemView.findViewById(R.id.score_stats_view);
        viewHolder.strokeAverageTextView = (TextView) itemView.findViewById(R.id.score_value);
        viewHolder.puttsAverageTextView = (TextView) itemView.findViewById(R.id.putts_value);
        viewHolder.fairwayGroup = itemView.findViewById(R.id.fairway_group);
        viewHolder.firAverageTextView = (TextView) itemView.findViewById(R.id.fairway_value);
        viewHolder.girAverageTextView = (TextView) itemView.findViewById(R.id.green_value);

        itemView.setTag(viewHolder);

        return itemView;
    }

    @Override
    protected View createScorecardView(View view, ViewGroup parent) {
        final View itemView = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.playerImageView = (ImageView) itemView.findViewById(R.id.golfer_image);
        viewHolder.nameTextView = (TextView) itemView.findViewById(R.id.golfer_name);
        viewHolder.extraTextView = (TextView) itemView.findViewById(R.id.golfer_extra);
        viewHolder.scoreGroup = itemView.findViewById(R.id.golfer_score_group);
        viewHolder.strokeTextView = (TextView) itemView.findViewById(R.id.golfer_strokes);
        viewHolder.puttsTextView = (TextView) itemView.findViewById(R.id.golfer_putts);
        viewHolder.roundScoreTextView = (TextView) itemView.findViewById(R.id.golfer_round_score);
        viewHolder.addScoreTextView = (ImageView) itemView.findViewById(R.id.golfer_add_score_text);
        // Rows here follow the secondary putt setting, while local rows follow the primary one.
        viewHolder.puttsTextView.setVisibility(mLogPuttsSecondary ? View.VISIBLE : View.INVISIBLE);
        itemView.setTag(viewHolder);

        return itemView;
    }

    @Override
    protected void bindScorecardView(View view, ScorecardSummary o) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.nameTextView.setText(o.getGolferSummary().getName());

        final GolferSummary golferSummary = o.getGolferSummary();

        processGolferImage(
                golferSummary.getProfilePhotoUrl(),
                golferSummary.getProfilePhotoUri(),
                R.drawable.ic_profile_default,
                viewHolder.playerImageView
        );

        // The cast requires every ordinary or local item in a skins list to carry a
        // SkinsScoreSummary or a null score.
        SkinsScoreSummary scoreSummary = (SkinsScoreSummary) o.getScoreSummary();
        if (scoreSummary != null) {
            // With a score, the add-score image is hidden and the score group is shown. With no
            // score, the reverse happens and the extra text is hidden too.
            viewHolder.addScoreTextView.setVisibility(View.GONE);
            viewHolder.scoreGroup.setVisibility(View.VISIBLE);

            viewHolder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
            viewHolder.puttsTextView.setText(String.valueOf(scoreSummary.getPutts()));
            viewHolder.roundScoreTextView.setText(String.valueOf(scoreSummary.getMatchScore()));

            // Text colours are set in both branches so that a recycled row does not keep the
            // highlight colour from a winning golfer.
            if (scoreSummary.wonSomething()) {
                viewHolder.extraTextView.setVisibility(View.VISIBLE);
                viewHolder.extraTextView.setText(scoreSummary.getStringQualifer(mRes));
                final int c = mRes.getColor(R.color.caddie_blue);
                viewHolder.strokeTextView.setTextColor(c);
                viewHolder.roundScoreTextView.setTextColor(c);
                viewHolder.puttsTextView.setTextColor(c);
            } else {
                viewHolder.extraTextView.setVisibility(View.GONE);
                final int c = mRes.getColor(android.R.color.black);
                viewHolder.strokeTextView.setTextColor(c);
                viewHolder.roundScoreTextView.setTextColor(c);
                viewHolder.puttsTextView.setTextColor(c);
            }
        } else {
            viewHolder.addScoreTextView.setVisibility(View.VISIBLE);
            viewHolder.scoreGroup.setVisibility(View.GONE);
            viewHolder.extraTextView.setVisibility(View.GONE);
        }
    }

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

    private static class CarryOverViewHolder {
        public TextView amountTextView;
    }

    /**
     * Holder for local rows. It adds the statistics views to the ordinary fields so that
     * bindScorecardView can treat it as a ViewHolder.
     */
    private static class StatsViewHolder extends ViewHolder {
        public View stats;
        public TextView strokeAverageTextView;
        public TextView puttsAverageTextView;
        public View fairwayGroup;
        public TextView firAverageTextView;
        public TextView girAverageTextView;

    }
}
