/*
 * Skins-game version of the scorecard adapter: it adds a fourth carry-over row type and fills
 * player rows from SkinsScoreSummary data. The local player's row also shows hole statistics and
 * fairway and green charts. Each create method stores a view holder as the view's tag, and the
 * matching bind method reads it back. Carry-over rows are handled here in getView, and every other
 * type goes to the base getView, which calls the create and bind overrides below. The team create
 * method returns null and the team bind method does nothing.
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
import com.dalnotia.golfshot.games.summary.CarryOverScorecardSummary;
import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot.games.summary.StatisticsSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * A class for displaying a skins scorecard.
 * 
 */
public class SkinsScorecardListAdapter extends ScorecardListAdapter {

    /**
     * Follows the base types 0 to 2, and getViewTypeCount adds one so that ListView's pool index
     * covers 3.
     */
    protected static final int VIEW_TYPE_CARRY_OVER = 3;

    /**
     * Create a new scorecard adapter.
     * 
     * @param context
     *            The application context.
     * @param list
     *            The scorecard data for players.
     */
    public SkinsScorecardListAdapter(Context context, List<ScorecardSummary> list) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        ScorecardSummary scorecard = (ScorecardSummary) getItem(position);
        // Carry-over is checked before the base class classifies the row; otherwise the base rules
        // would sort it into one of their three types.
        if (scorecard instanceof CarryOverScorecardSummary) {
            return VIEW_TYPE_CARRY_OVER;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnedView = null;
        int viewType = getItemViewType(position);
        ScorecardSummary scorecardSummary = (ScorecardSummary) getItem(position);
        // Only carry-over rows are built here; the default case hands all other types to the base
        // dispatch, which reaches this class's create and bind overrides.
        switch (viewType) {
        case VIEW_TYPE_CARRY_OVER:
            if (convertView == null) {
                convertView = createCarryOverScorecardView(convertView, parent);
            }
            bindCarryOverScorecardView(convertView, (CarryOverScorecardSummary) scorecardSummary);
            returnedView = convertView;
            break;
        default:
            returnedView = super.getView(position, convertView, parent);
        }

        return returnedView;
    }

    @Override
    protected View createScorecardView(View convertView, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without attaching it; ListView adds the returned view itself.
        View nonLocalView = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent,
                false);
        // The holder keeps the found child views so that binding a recycled row needs no
        // findViewById calls.
        ViewHolder holder = new ViewHolder();
        holder.playerImageView = (ImageView) nonLocalView.findViewById(R.id.golfer_image);
        holder.nameTextView = (TextView) nonLocalView.findViewById(R.id.golfer_name);
        holder.extraTextView = (TextView) nonLocalView.findViewById(R.id.golfer_extra);
        holder.scoreGroup = nonLocalView.findViewById(R.id.golfer_score_group);
        holder.strokeTextView = (TextView) nonLocalView.findViewById(R.id.golfer_strokes);
        holder.puttsTextView = (TextView) nonLocalView.findViewById(R.id.golfer_putts);
        holder.roundScoreTextView = (TextView) nonLocalView.findViewById(R.id.golfer_round_score);
        holder.addScoreTextView = (TextView) nonLocalView.findViewById(R.id.golfer_add_score_text);
        nonLocalView.setTag(holder);

        return nonLocalView;
    }

    @Override
    protected void bindScorecardView(View returnedView, ScorecardSummary scorecardSummary) {
        // A StatsViewHolder also passes this cast because it extends ViewHolder, which lets
        // bindLocalScorecardView reuse this method for the shared fields.
        ViewHolder holder = (ViewHolder) returnedView.getTag();
        // Requires a non-null golfer summary for every player row.
        holder.nameTextView.setText(scorecardSummary.getGolferSummary().getName());

        Bitmap profilePhoto = scorecardSummary.getGolferSummary().getProfilePhoto();
        // Both branches set the image, so a recycled row never keeps the previous golfer's photo.
        if (profilePhoto != null) {
            holder.playerImageView.setImageBitmap(profilePhoto);
        } else {
            holder.playerImageView.setImageResource(R.drawable.ic_profile_default);
        }

        // Score summaries given to this adapter must be SkinsScoreSummary or null, or the cast
        // throws.
        SkinsScoreSummary scoreSummary = (SkinsScoreSummary) scorecardSummary.getScoreSummary();
        if (scoreSummary != null) {
            holder.addScoreTextView.setVisibility(View.GONE);
            holder.scoreGroup.setVisibility(View.VISIBLE);

            holder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
            holder.puttsTextView.setText(String.valueOf(scoreSummary.getPutts()));

            holder.roundScoreTextView.setText(String.valueOf(scoreSummary.getMatchScore()));
            // Both branches set the visibility of the extra text and all three text colours,
            // because a recycled row may still carry the highlighted state of another golfer.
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
            // Without a score, the add-score prompt replaces the score group and the extra text is
            // hidden.
            holder.addScoreTextView.setVisibility(View.VISIBLE);
            holder.scoreGroup.setVisibility(View.GONE);
            holder.extraTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
        View localView = mLayoutInflater.inflate(R.layout.list_item_scorecard_game_local, parent,
                false);
        // StatsViewHolder fills the same shared fields as createScorecardView, plus the statistics
        // views, so the base binding works on this layout unchanged.
        StatsViewHolder holder = new StatsViewHolder();
        holder.playerImageView = (ImageView) localView.findViewById(R.id.golfer_image);
        holder.nameTextView = (TextView) localView.findViewById(R.id.golfer_name);
        holder.extraTextView = (TextView) localView.findViewById(R.id.golfer_extra);
        holder.scoreGroup = localView.findViewById(R.id.golfer_score_group);
        holder.strokeTextView = (TextView) localView.findViewById(R.id.golfer_strokes);
        holder.puttsTextView = (TextView) localView.findViewById(R.id.golfer_putts);
        holder.roundScoreTextView = (TextView) localView.findViewById(R.id.golfer_round_score);
        holder.addScoreTextView = (TextView) localView.findViewById(R.id.golfer_add_score_text);
        holder.stats = localView.findViewById(R.id.score_stats_view);
        holder.strokeAverageTextView = (TextView) localView.findViewById(R.id.score_value);
        holder.puttsAverageTextView = (TextView) localView.findViewById(R.id.putts_value);
        holder.fairwayGroup = localView.findViewById(R.id.fairway_group);
        holder.firAverageTextView = (TextView) localView.findViewById(R.id.fairway_value);
        holder.fairwayChart = (FairwaysChart) localView.findViewById(R.id.fairway_chart);
        holder.girAverageTextView = (TextView) localView.findViewById(R.id.green_value);
        holder.greenChart = (GreensChart) localView.findViewById(R.id.green_chart);
        localView.setTag(holder);

        return localView;
    }

    @Override
    protected void bindLocalScorecardView(View returnedView, LocalScorecardSummary scorecardSummary) {
        // Name, photo and score are bound first through the shared holder fields; only the
        // statistics section is handled below.
        bindScorecardView(returnedView, scorecardSummary);

        StatsViewHolder holder = (StatsViewHolder) returnedView.getTag();
        StatisticsSummary statisticsSummary = scorecardSummary.getStatisticsSummary();
        if (statisticsSummary != null) {
            holder.stats.setVisibility(View.VISIBLE);
            holder.strokeAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary
                    .getStrokeAverage()));
            holder.puttsAverageTextView.setText(DECIMAL_FORMAT_ONE.format(statisticsSummary
                    .getPuttAverage()));

            // Fractions are scaled to whole percents, e.g. 0.666 becomes 66.6 and is shown as
            // "67%"; the chart gets the raw fraction.
            holder.girAverageTextView.setText(new StringBuilder(DECIMAL_FORMAT_ZERO.format(
                    statisticsSummary.getGreensInRegulationPercentage() * 100f)).append("%")
                    .toString());
            holder.greenChart.setHitPercentage(statisticsSummary
                    .getGreensInRegulationPercentage());

            // Fairway figures are hidden on par-3 holes, where the tee shot is aimed at the green
            // rather than a fairway.
            if (scorecardSummary.getPar() != 3) {
                holder.fairwayGroup.setVisibility(View.VISIBLE);

                holder.firAverageTextView.setText(new StringBuilder(DECIMAL_FORMAT_ZERO.format(
                        statisticsSummary.getFairwayHitPercentage() * 100f))
                        .append("%").toString());
                // The chart takes the three fractions from the loader: hit, missed left and missed
                // right.
                holder.fairwayChart.setPercentages(statisticsSummary.getFairwayHitPercentage(),
                        statisticsSummary.getFairwayLeftPercentage(),
                        statisticsSummary.getFairwayRightPercentage());
            } else {
                holder.fairwayGroup.setVisibility(View.GONE);
            }
        } else {
            // A null summary, which is what the loader leaves when it finds no rows or zero stroke
            // attempts, hides the whole statistics section.
            holder.stats.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void bindTeamScorecardView(View returnedView,
            TeamScorecardSummary scorecardSummary) {
    }

    private View createCarryOverScorecardView(View convertView, ViewGroup parent) {
        // The carry-over layout needs only the amount view, so its holder has a single field.
        View carryView = mLayoutInflater.inflate(R.layout.list_item_scorecard_carry_over, parent,
                false);
        CarryOverViewHolder holder = new CarryOverViewHolder();
        holder.amountTextView = (TextView) carryView.findViewById(R.id.carry_over_amount);
        carryView.setTag(holder);

        return carryView;
    }

    private void bindCarryOverScorecardView(View returnedView,
            CarryOverScorecardSummary scorecardSummary) {
        CarryOverViewHolder holder = (CarryOverViewHolder) returnedView.getTag();
        // The amount is shown as String.valueOf gives it, with no number formatting.
        holder.amountTextView.setText(String.valueOf(scorecardSummary.getCarryOver()));
    }

    // View Holder Classes

    private static class ViewHolder {
        public TextView nameTextView;
        public TextView strokeTextView;
        public TextView puttsTextView;
        public TextView roundScoreTextView;
        public TextView addScoreTextView;
        public TextView extraTextView;
        public ImageView playerImageView;
        /**
         * Shown in place of addScoreTextView when a score exists, and hidden when it doesn't.
         */
        public View scoreGroup;
    }

    private static class StatsViewHolder extends ViewHolder {
        /**
         * Container for every statistics view, so that one visibility switch shows or hides them
         * all.
         */
        public View stats;

        public TextView strokeAverageTextView;
        public TextView puttsAverageTextView;

        public TextView firAverageTextView;
        public FairwaysChart fairwayChart;
        /**
         * Wraps the fairway text and chart so both can be hidden together on par-3 holes.
         */
        public View fairwayGroup;

        public TextView girAverageTextView;
        public GreensChart greenChart;
    }

    private static class CarryOverViewHolder {
        public TextView amountTextView;
    }

}
