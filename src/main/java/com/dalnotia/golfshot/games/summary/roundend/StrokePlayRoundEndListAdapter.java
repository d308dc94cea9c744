/*
 * Renders each golfer's stroke play or Stableford round-end summary as a list row. The local
 * golfer's row is created and bound exactly like any other row. createScorecardView inflates the
 * layout and caches its child views in a ViewHolder stored as the view's tag, which
 * bindScorecardView reads back to fill in name, photo and scores. The team row methods return null
 * or do nothing.
 */
package com.dalnotia.golfshot.games.summary.roundend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class StrokePlayRoundEndListAdapter extends RoundEndListAdapter {
	
	/**
	 * When true, the round score is shown as a plain points number; when false it is shown
	 * relative to par.
	 */
	private boolean mUsingStableford;
	
	public StrokePlayRoundEndListAdapter(Context context, List<ScorecardSummary> scorecardSummary, boolean usingStableford) {
		super(context, scorecardSummary);
		mUsingStableford = usingStableford;
	}
	
	@Override
	protected View createLocalScorecardView(View convertView, ViewGroup parent) {
		return createScorecardView(convertView, parent);
	}	

	@Override
	protected void bindLocalScorecardView(View view, LocalScorecardSummary localScorecard) {
		bindScorecardView(view, localScorecard);
	}

	/**
	 * Each child view is looked up once here and kept in the ViewHolder tag, so binding can reuse
	 * them without searching the layout again.
	 */
	@Override
	protected View createScorecardView(View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_stroke_play, parent, false);
		
		ViewHolder holder = new ViewHolder();
		holder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		holder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		holder.scoreGroup = (View) view.findViewById(R.id.golfer_score_group);
		holder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		holder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		holder.adjustedScoreTextView = (TextView) view.findViewById(R.id.golfer_adjusted_score);
		holder.addScoreTextView = (TextView) view.findViewById(R.id.golfer_add_score_text);
		
		view.setTag(holder);
		
		return view;
	}

	@Override
	protected void bindScorecardView(View view, ScorecardSummary scorecardSummary) {		
		// The tag must be the ViewHolder set in createScorecardView, so this only works on views
		// made by that method.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameTextView.setText(scorecardSummary.getGolferSummary().getName());
		
		Bitmap profilePhoto = scorecardSummary.getGolferSummary().getProfilePhoto();
		if (profilePhoto != null) {
			holder.playerImageView.setImageBitmap(profilePhoto);
			
		} else {
			holder.playerImageView.setImageResource(R.drawable.ic_profile_default);
	    }
		
		// The cast assumes the loader stored a StrokePlayScoreSummary; null means no summary was
		// set, and the row then shows the add-score prompt instead of the score group.
		StrokePlayScoreSummary scoreSummary = (StrokePlayScoreSummary) scorecardSummary.getScoreSummary();
		if (scoreSummary != null) {		
			holder.addScoreTextView.setVisibility(View.GONE);
			holder.scoreGroup.setVisibility(View.VISIBLE);
			
			holder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
			
			int roundScore = scoreSummary.getRoundScore();
			if (mUsingStableford) {
				holder.roundScoreTextView.setText(String.valueOf(roundScore));
			} else {
				// Relative to par: a score of 3 shows "+3", 0 shows the even string resource, and
				// -2 shows "-2" because valueOf already carries the minus sign.
				if (roundScore > 0) {
					holder.roundScoreTextView.setText(String.format("+%d", roundScore));
					
				} else if (roundScore == 0) {
					holder.roundScoreTextView.setText(mRes.getString(R.string.e));
					
				} else {
					holder.roundScoreTextView.setText(String.valueOf(roundScore));				
				}
			}
			holder.adjustedScoreTextView.setText(String.valueOf(scoreSummary.getAdjustedScore()));
			
		} else {
			holder.addScoreTextView.setVisibility(View.VISIBLE);
			holder.scoreGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * This adapter has no team row; it returns null rather than a view.
	 */
	@Override
	protected View createTeamScorecardView(View convertView, ViewGroup parent) {
		// NOOP		
		return null;
	}

	@Override
	protected void bindTeamScorecardView(View view, TeamScorecardSummary teamScorecard) {
		// NOOP	
	}
	
	private static class ViewHolder {
		public ImageView playerImageView;
		public TextView nameTextView;
		public View scoreGroup;
		public TextView strokeTextView;
		public TextView roundScoreTextView;
		public TextView adjustedScoreTextView;
		public TextView addScoreTextView;
	}

}
