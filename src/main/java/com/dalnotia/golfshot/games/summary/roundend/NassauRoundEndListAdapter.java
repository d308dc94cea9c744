package com.dalnotia.golfshot.games.summary.roundend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * Adapter for Nassau round-end scorecards. It shows golfer rows only and has no team rows.
 */
public class NassauRoundEndListAdapter extends RoundEndListAdapter {

    public NassauRoundEndListAdapter(Context context, List<ScorecardSummary> list) {
        super(context, list);
    }

    /**
     * Creates the {@link android.view.View} for an item that is visible in the {@link android.widget.ListView}.
     * 
     * @param convertView
     *            Specifies the {@link android.view.View} for the item within the list.
     * @param parent
     *            Specifies the parent {@link android.view.ViewGroup} the item is inflated to.
     * 
     * @return Returns the {@link android.view.View} for a specific list item.
     */
	@Override
    protected View createScorecardView(View convertView, ViewGroup parent) {
        // convertView is never reused here, so a new row is always inflated. attachToRoot is false
        // because the ListView adds the row itself.
        View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);

        // Store these views in a simple class
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);

        viewHolder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
        viewHolder.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);

        viewHolder.scoreGroup = view.findViewById(R.id.golfer_score_group);
        viewHolder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
        viewHolder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);

        viewHolder.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);

        // Attach that to the overall view to avoid lookup overhead
        view.setTag(viewHolder);
        
        return view;
    }
    
    /**
     * Binds data to a {@link android.view.View} item in the {@link android.widget.ListView}.
     * 
     * @param view
     *            Specifies the {@link android.view.View} to bind the data to.
     * @param scorecard
     *            Specifies the {@link ScorecardSummary} used to bind the data to the view.
     */
    @Override
    protected void bindScorecardView(View view, ScorecardSummary scorecard) {
        // The tag must be the ViewHolder set in createScorecardView.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Get data from scorecard summary, set values in views
        viewHolder.nameTextView.setText(scorecard.getGolferSummary().getName());

        // Get image if there is any
        Bitmap image = scorecard.getGolferSummary().getProfilePhoto();
        if (image != null) {
            viewHolder.playerImageView.setImageBitmap(image);
        } else {
            viewHolder.playerImageView.setImageResource(R.drawable.ic_profile_default);
        }

        // This cast assumes every score summary here is a NassauScoreSummary. Null means no score
        // yet, so the row shows the add-score prompt.
        NassauScoreSummary summary = (NassauScoreSummary) scorecard.getScoreSummary();
        if (summary != null) {
            // Both visibilities are set in each branch, so a row's state never depends on its
            // previous binding.
            viewHolder.addScoreTextView.setVisibility(View.GONE);
            viewHolder.scoreGroup.setVisibility(View.VISIBLE);

            viewHolder.strokeTextView.setText(String.valueOf(summary.getStrokes()));

            // Positive scores get an explicit plus sign, and zero shows the R.string.e text.
            // Negative scores keep their own minus sign, so -2 shows as "-2".
            int score = summary.getMatchScore();
            if (score > 0) {
            	viewHolder.roundScoreTextView.setText("+" + score);
            } else if (score == 0) {
            	viewHolder.roundScoreTextView.setText(mRes.getString(R.string.e));
            } else {
            	viewHolder.roundScoreTextView.setText(String.valueOf(score));
            }

            // Unlike match play, the qualifier is always shown when something was won, because
            // there are no team headers to carry it.
            if (summary.wonSomething()) {
                viewHolder.extraTextView.setVisibility(View.VISIBLE);
                viewHolder.extraTextView.setText(summary.getStringQualifer(mRes));
                viewHolder.strokeTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
                viewHolder.roundScoreTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
            } else {
                viewHolder.extraTextView.setVisibility(View.GONE);
                viewHolder.strokeTextView.setTextColor(mRes.getColor(android.R.color.black));
                viewHolder.roundScoreTextView.setTextColor(mRes.getColor(android.R.color.black));
            }

        } else {
            viewHolder.addScoreTextView.setVisibility(View.VISIBLE);
            viewHolder.scoreGroup.setVisibility(View.GONE);
            viewHolder.extraTextView.setVisibility(View.GONE);
        }
    }

	 /**
     * Creates the {@link android.view.View} for an item that is visible in the {@link android.widget.ListView}. This view is
     * specifically for the local user.
     * 
     * @param convertView
     *            Specifies the {@link android.view.View} for the item within the list.
     * @param parent
     *            Specifies the parent {@link android.view.ViewGroup} the item is inflated to.
     * 
     * @return Returns the {@link android.view.View} for a specific list item.
     */
	@Override
    protected View createLocalScorecardView(View convertView, ViewGroup parent) {
    	// Local golfer rows use the same layout and binding as every other golfer.
    	return createScorecardView(convertView, parent);
    }
	
	@Override
    protected void bindLocalScorecardView(View view, LocalScorecardSummary scorecard) {
    	bindScorecardView(view, scorecard);
    }

	/**
	 * No team row layout exists for this adapter, so lists passed to it are expected to hold no
	 * TeamScorecardSummary entries.
	 */
	@Override
	protected View createTeamScorecardView(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Team rows are never bound, matching the absence of a team layout.
	 */
	@Override
	protected void bindTeamScorecardView(View view, TeamScorecardSummary scorecard) {

	}

    /**
     * Caches child views found once per row, so binding does no findViewById lookups.
     */
    private static class ViewHolder {

        public ImageView playerImageView;

        public TextView nameTextView;

        public TextView extraTextView;

        public View scoreGroup;

        public TextView strokeTextView;

        public TextView roundScoreTextView;

        public TextView addScoreTextView;

    }

}
