package com.dalnotia.golfshot2.games.summary.roundend;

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
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * List adapter for match play round-end results. Golfer rows show strokes and the match standing;
 * team header rows show the team number and its result.
 */
public class MatchPlayRoundEndListAdapter extends RoundEndListAdapter {

    /**
     * True when the current list is taken to hold team header rows. It decides whether a golfer
     * row shows its own win qualifier, and it is recomputed on every list swap.
     */
    private boolean mHasTeamHeaders;

    public MatchPlayRoundEndListAdapter(Context context, List<ScorecardSummary> scorecardSummaries) {
        super(context, scorecardSummaries);

        // More than two entries means the list contains team headers
        mHasTeamHeaders = scorecardSummaries != null && scorecardSummaries.size() > 2;
    }

    /**
     * Binds data from the {@link ScorecardSummary} to the View.
     * @param row The View you want to bind data to.
     * @param scorecardSummary The ScorecardSummary object to bind data to the view.
     */
    protected void bindLocalScorecardView(View row, LocalScorecardSummary scorecardSummary) {
        // Local and other golfers share one layout and one binding.
        bindScorecardView(row, scorecardSummary);
    }

    /**
     * Binds data from the {@link ScorecardSummary} to the View.
     * @param row     The View you want to bind data to.
     * @param scorecardSummary The ScorecardSummary object to bind data to the view.
     */
    protected void bindScorecardView(View row, ScorecardSummary scorecardSummary) {
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.nameTextView.setText(scorecardSummary.getGolferSummary().getName());
        GolferSummary summary = scorecardSummary.getGolferSummary();
        // A local photo URI takes precedence over a URL. With neither, the default profile
        // drawable is set directly.
        if (summary.getProfilePhotoUri() != null) {
            Picasso.get()
                    .load(summary.getProfilePhotoUri())
                    .placeholder(R.drawable.ic_profile_default)
                    .fit()
                    .centerCrop()
                    .into(holder.playerImageView);
        } else if (StringUtils.isNotEmpty(summary.getProfilePhotoUrl())) {
            Picasso.get()
                    .load(summary.getProfilePhotoUrl())
                    .placeholder(R.drawable.ic_profile_default)
                    .fit()
                    .centerCrop()
                    .into(holder.playerImageView);
        } else {
            Picasso.get().cancelRequest(holder.playerImageView);
            holder.playerImageView.setImageResource(R.drawable.ic_profile_default);
        }
        // The cast requires every score summary in this list to be a MatchPlayScoreSummary; any
        // other type throws ClassCastException. A null summary means no scores were read for the
        // golfer, and the row shows the add-score indicator instead.
        MatchPlayScoreSummary scoreSummary
                = (MatchPlayScoreSummary) scorecardSummary.getScoreSummary();
        if (scoreSummary != null) {
            holder.addScoreTextView.setVisibility(View.GONE);
            holder.scoreGroup.setVisibility(View.VISIBLE);
            holder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
            // Positive means holes up, zero all square and negative holes down. The down string
            // gets the magnitude, so -3 is formatted with 3.
            int matchScore = scoreSummary.getMatchScore();
            if (matchScore > 0) {
                holder.roundScoreTextView.setText(mRes.getString(R.string.match_up,
                        matchScore));
            }
            else if (matchScore == 0) {
                holder.roundScoreTextView.setText(mRes.getString(R.string.all_square));
            }
            else {
                holder.roundScoreTextView.setText(mRes.getString(R.string.match_down,
                        Math.abs(matchScore)));
            }
            if (scoreSummary.wonSomething()) {
                // With team headers the win qualifier sits on the team row, so golfer rows hide
                // theirs rather than show it twice.
                if (!mHasTeamHeaders) {
                    holder.extraTextView.setVisibility(View.VISIBLE);
                    holder.extraTextView.setText(scoreSummary.getStringQualifer(mRes));
                }
                else {
                    holder.extraTextView.setVisibility(View.GONE);
                }
                // Winners' numbers are drawn in caddie blue and everyone else's in black. Both
                // branches set visibility and colour, so the row reflects only this summary.
                holder.strokeTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
                holder.roundScoreTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
            }
            else {
                holder.extraTextView.setVisibility(View.GONE);
                holder.strokeTextView.setTextColor(mRes.getColor(android.R.color.black));
                holder.roundScoreTextView.setTextColor(mRes.getColor(android.R.color.black));
            }
        }
        else {
            // Reset to a default state
            holder.addScoreTextView.setVisibility(View.VISIBLE);
            holder.scoreGroup.setVisibility(View.GONE);
            holder.extraTextView.setVisibility(View.GONE);

        }
    }

    /**
     * Binds data from the {@link TeamScorecardSummary} to the View.
     * @param row     The View you want to bind data to.
     * @param scorecardSummary The TeamScorecardSummary object to bind data to the view.
     */
    protected void bindTeamScorecardView(View row, TeamScorecardSummary scorecardSummary) {
        // Requires a row made by createTeamScorecardView, since its tag must be a TeamViewHolder.
        TeamViewHolder holder = (TeamViewHolder) row.getTag();
        holder.teamNameTextView.setText(mRes.getString(R.string.team_name,
                scorecardSummary.getTeamNumber()));
        if (scorecardSummary.wonSomething()) {
            holder.teamExtraTextView.setVisibility(View.VISIBLE);
            // The leading " - " joins the qualifier onto the team name shown beside it.
            holder.teamExtraTextView.setText(String.format(" - %s",
                    scorecardSummary.getStringQualifer(mRes)));
        }
        else {
            holder.teamExtraTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a View to display a local {@link ScorecardSummary}.
     * @param convertView The old View; it is not reused.
     * @param parent The ViewGroup that is used for inflation.
     * @return A new View.
     */
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
        return createScorecardView(convertView, parent);
    }

    /**
     * Creates a View to display a {@link ScorecardSummary}.
     * @param convertView The old View; it is not reused.
     * @param parent The ViewGroup that is used for inflation.
     * @return A new View.
     */
    protected View createScorecardView(View convertView, ViewGroup parent) {
        // Always inflates a fresh row and ignores convertView. The tag keeps the looked-up views
        // so binding needs no further findViewById calls.
        View row = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.playerImageView = (ImageView) row.findViewById(R.id.golfer_image);
        holder.nameTextView = (TextView) row.findViewById(R.id.golfer_name);
        holder.extraTextView = (TextView) row.findViewById(R.id.golfer_extra);
        holder.scoreGroup = row.findViewById(R.id.golfer_score_group);
        holder.strokeTextView = (TextView) row.findViewById(R.id.golfer_strokes);
        holder.roundScoreTextView = (TextView) row.findViewById(R.id.golfer_round_score);
        holder.addScoreTextView = (ImageView) row.findViewById(R.id.golfer_add_score_text);
        row.setTag(holder);
        return row;
    }

    /**
     * Creates a View to display a {@link TeamScorecardSummary}.
     * @param convertView The old View; it is not reused.
     * @param parent The ViewGroup that is used for inflation.
     * @return A new View.
     */
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        View row = mLayoutInflater.inflate(R.layout.list_item_scorecard_team, parent, false);
        TeamViewHolder holder = new TeamViewHolder();
        holder.teamNameTextView = (TextView) row.findViewById(R.id.team_name);
        holder.teamExtraTextView = (TextView) row.findViewById(R.id.team_extra);
        row.setTag(holder);
        return row;
    }

    /**
     * Swaps the current list of {@link ScorecardSummary} objects.
     * @param scorecardSummaryList The list of {@link ScorecardSummary} objects.
     */
    public void swapList(List<ScorecardSummary> scorecardSummaryList) {
        // More than two entries means the list contains team headers
        mHasTeamHeaders = scorecardSummaryList != null && scorecardSummaryList.size() > 2;
        // The flag is set first so it never describes the old list once the new one is in place.
        super.swapList(scorecardSummaryList);
    }

    /**
     * Holds the views of one golfer row and is stored as that row's tag.
     */
    private static class ViewHolder {
        public ImageView playerImageView;
        public TextView nameTextView;
        public TextView extraTextView;
        public View scoreGroup;
        public TextView strokeTextView;
        public TextView roundScoreTextView;
        public ImageView addScoreTextView;
    }

    private static class TeamViewHolder {
        public TextView teamNameTextView;
        public TextView teamExtraTextView;
    }

}
