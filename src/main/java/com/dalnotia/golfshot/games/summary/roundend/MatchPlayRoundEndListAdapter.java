package com.dalnotia.golfshot.games.summary.roundend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * A custom list adapter for Match Play round ending scorecards.
 */
public class MatchPlayRoundEndListAdapter extends RoundEndListAdapter {

	/**
	 * Set to true when the list holds more than two rows, which is taken to mean team header rows
	 * are present. When true, golfer rows hide their qualifier text.
	 */
	private boolean mHasTeamHeaders;

    public MatchPlayRoundEndListAdapter(Context context, List<ScorecardSummary> list) {
        super(context, list);
		
		mHasTeamHeaders = list != null && list.size() > 2;
    }
	
	@Override
	public void swapList(List<ScorecardSummary> list) {
		// The flag is updated before delegating, so any rebinding the swap triggers reads the
		// value for the new list rather than the old one.
		mHasTeamHeaders = list != null && list.size() > 2;
		
		super.swapList(list);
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
        // The tag must be the ViewHolder set in createScorecardView, or this cast fails.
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

        // This cast assumes every score summary in this list is a MatchPlayScoreSummary. Null
        // means no score has been recorded, so the row shows the add-score prompt instead of the
        // score group.
        MatchPlayScoreSummary summary = (MatchPlayScoreSummary) scorecard.getScoreSummary();
        if (summary != null) {
            // Visibility and colours are set in every branch, so a row's look never depends on
            // what it was bound to before.
            viewHolder.addScoreTextView.setVisibility(View.GONE);
            viewHolder.scoreGroup.setVisibility(View.VISIBLE);

            viewHolder.strokeTextView.setText(String.valueOf(summary.getStrokes()));

            // A positive score reads as up N, and zero reads as all square. A negative score is
            // shown by its magnitude, so -3 shows as down 3.
            int score = summary.getMatchScore();
            if (score > 0) {
            	viewHolder.roundScoreTextView.setText(mRes.getString(R.string.match_up, score));
            } else if (score == 0) {
            	viewHolder.roundScoreTextView.setText(mRes.getString(R.string.all_square));
            } else {
            	viewHolder.roundScoreTextView.setText(mRes.getString(R.string.match_down, Math.abs(score)));
            }

            if (summary.wonSomething()) {
				// With team headers, the qualifier is shown on the team row, so the golfer row
				// leaves it out.
				if (!mHasTeamHeaders) {
					viewHolder.extraTextView.setVisibility(View.VISIBLE);
					viewHolder.extraTextView.setText(summary.getStringQualifer(mRes));
				} else {
					viewHolder.extraTextView.setVisibility(View.GONE);
				}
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
	 * Creates the {@link android.view.View} for an item that is visible in the {@link android.widget.ListView}. This view is specifically for the team summary.
	 *
	 * @param convertView Specifies the {@link android.view.View} for the item within the list.
	 * @param parent Specifies the parent {@link android.view.ViewGroup} the item is inflated to.
	 *
	 * @return Returns the {@link android.view.View} for a specific list item.
	 */
	@Override
	protected View createTeamScorecardView(View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_team, parent, false);

		// Store these views in a simple class
		TeamViewHolder viewHolder = new TeamViewHolder();

		viewHolder.teamNameTextView = (TextView) view.findViewById(R.id.team_name);
		viewHolder.teamExtraTextView = (TextView) view.findViewById(R.id.team_extra);

		// Attach that to the overall view to avoid lookup overhead
		view.setTag(viewHolder);

		return view;
	}

	/**
	 * Binds data to a {@link android.view.View} item in the {@link android.widget.ListView}.
	 *
	 * @param view Specifies the {@link android.view.View} to bind the data to.
	 * @param team Specifies the {@link TeamScorecardSummary} used to bind the data to the view.
	 */
	@Override
	protected void bindTeamScorecardView(View view, TeamScorecardSummary team) {
		// The tag must be the TeamViewHolder set in createTeamScorecardView.
		TeamViewHolder viewHolder = (TeamViewHolder) view.getTag();

		viewHolder.teamNameTextView.setText(mRes.getString(R.string.team_name, team.getTeamNumber()));

		if (team.wonSomething()) {
			viewHolder.teamExtraTextView.setVisibility(View.VISIBLE);
			// The qualifier gets a " - " prefix so it reads as a continuation of the team name
			// beside it.
			viewHolder.teamExtraTextView.setText(String.format(" - %s", team.getStringQualifer(mRes)));
		} else {
			viewHolder.teamExtraTextView.setVisibility(View.GONE);
		}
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

	private static class TeamViewHolder {

		public TextView teamNameTextView;

		public TextView teamExtraTextView;

	}

}
