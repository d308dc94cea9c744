package com.dalnotia.golfshot2.games.summary.roundend;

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
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * List adapter for Nassau round-end results. Only golfer rows are shown, since team rows do not
 * apply.
 */
public class NassauRoundEndListAdapter extends RoundEndListAdapter {

    public NassauRoundEndListAdapter(Context context, List<ScorecardSummary> scorecardSummaries) {
        super(context, scorecardSummaries);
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
        // The cast requires every score summary here to be a NassauScoreSummary. A null summary
        // shows the add-score indicator instead.
        NassauScoreSummary nassauScoreSummary
                = (NassauScoreSummary) scorecardSummary.getScoreSummary();
        if (nassauScoreSummary != null) {
            holder.addScoreTextView.setVisibility(View.GONE);
            holder.scoreGroup.setVisibility(View.VISIBLE);
            holder.strokeTextView.setText(String.valueOf(nassauScoreSummary.getStrokes()));
            // Shown as +2 for a positive score, the even abbreviation for 0, or -2 for a negative
            // one, where the minus sign comes from the number itself.
            int matchScore = nassauScoreSummary.getMatchScore();
            if (matchScore > 0) {
                String matchScoreText = "+" + matchScore;
                holder.roundScoreTextView.setText(matchScoreText);
            }
            else if (matchScore == 0) {
                holder.roundScoreTextView.setText(mRes.getString(R.string.even_abbr));
            }
            else {
                holder.roundScoreTextView.setText(String.valueOf(matchScore));
            }
            // Only golfers who won something get the qualifier and blue numbers. With no team
            // headers, every golfer row carries its own qualifier.
            if (nassauScoreSummary.wonSomething()) {
                holder.extraTextView.setVisibility(View.VISIBLE);
                holder.extraTextView.setText(nassauScoreSummary.getStringQualifer(mRes));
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
        // Does not apply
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
        View row = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);
        ViewHolder holder = new ViewHolder();
        // The golfer_image view in this layout must be a CircleImageView, or this cast throws.
        holder.playerImageView = (CircleImageView) row.findViewById(R.id.golfer_image);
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
     * Team rows do not apply to Nassau.
     * @param convertView The old View; it is not used.
     * @param parent The ViewGroup that would be used for inflation.
     * @return Always null.
     */
    protected View createTeamScorecardView(View convertView, ViewGroup parent) {
        // Lists given to this adapter must hold no TeamScorecardSummary entries, since no team row
        // is ever made.
        return null;
    }

    /**
     * Same fields as the match play holder, but the photo view is a CircleImageView.
     */
    private static class ViewHolder {
        public CircleImageView playerImageView;
        public TextView nameTextView;
        public TextView extraTextView;
        public View scoreGroup;
        public TextView strokeTextView;
        public TextView roundScoreTextView;
        public ImageView addScoreTextView;
    }

}
