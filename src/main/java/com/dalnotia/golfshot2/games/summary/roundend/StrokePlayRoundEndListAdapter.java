/*
 * Fills the round-end list rows for stroke play or Stableford results. The local golfer's row and
 * other golfers' rows use the same layout and binding code, while team rows are not supported:
 * their bind does nothing and their create returns null. createScorecardView inflates the row and
 * stores a ViewHolder as the view's tag, and bindScorecardView reads that tag back. A row must
 * therefore be created by this adapter before it is bound. Binding sets the golfer's name and
 * photo, then either shows the stroke, round and adjusted scores or, when no score summary exists,
 * shows an add-score icon in their place.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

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
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StrokePlayRoundEndListAdapter extends RoundEndListAdapter {

	/**
	 * Chooses the scoring label passed to ScoringTypeUtils, so the round score is formatted as
	 * Stableford points when true and as stroke play otherwise.
	 */
	private boolean mUsingStableford;

	public StrokePlayRoundEndListAdapter(Context context, List<ScorecardSummary> scorecardSummaries, boolean usingStableford) {
		super(context, scorecardSummaries);
		mUsingStableford = usingStableford;
	}

	@Override
	protected void bindLocalScorecardView(View view, LocalScorecardSummary scorecardSummary) {
		bindScorecardView(view, scorecardSummary);
	}

	@Override
	protected void bindScorecardView(View view, ScorecardSummary scorecardSummary) {
		// The tag is set only in createScorecardView, so binding a view that was not inflated
		// there would fail at this cast or leave h null.
		final ViewHolder h = (ViewHolder) view.getTag();

		h.nameTextView.setText(scorecardSummary.getGolferSummary().getName());
		GolferSummary golferSummary = scorecardSummary.getGolferSummary();
		
		// Photo priority is the local Uri first, then the remote URL, and only then the default
		// drawable.
		if (golferSummary.getProfilePhotoUri() != null) {
			Picasso.get().load(golferSummary.getProfilePhotoUri()).placeholder(R.drawable.ic_profile_default).fit().centerCrop().into(h.playerImageView);
		} else if (StringUtils.isNotEmpty(golferSummary.getProfilePhotoUrl())) {
			Picasso.get().load(golferSummary.getProfilePhotoUrl()).placeholder(R.drawable.ic_profile_default).fit().centerCrop().into(h.playerImageView);
		} else {
			// Cancelling first stops a pending Picasso load, started when this reused view showed
			// another golfer, from later replacing the default image.
			Picasso.get().cancelRequest(h.playerImageView);
			h.playerImageView.setImageResource(R.drawable.ic_profile_default);
		}

		// This cast expects the loader to have stored a StrokePlayScoreSummary; null means the
		// loader set no score for this golfer.
		StrokePlayScoreSummary scoreSummary = (StrokePlayScoreSummary) scorecardSummary.getScoreSummary();
		
		if (scoreSummary != null) {
			h.addScoreTextView.setVisibility(View.GONE);
			h.scoreGroup.setVisibility(View.VISIBLE);
			
			final int strokes = scoreSummary.getStrokes();
			final int roundScore = scoreSummary.getRoundScore();

            h.strokeTextView.setText(String.valueOf(strokes));
			// The loader fills roundScore with total points for Stableford and with net strokes
			// minus par of the played holes otherwise, so the label must match the loader's
			// scoring type.
			h.roundScoreTextView.setText(ScoringTypeUtils.getFormattedScore(mRes, mUsingStableford ? "Stableford" : "StrokePlay", roundScore));
			h.adjustedScoreTextView.setText(String.valueOf(scoreSummary.getAdjustedScore()));
        } else {
			h.addScoreTextView.setVisibility(View.VISIBLE);
			h.scoreGroup.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void bindTeamScorecardView(View view, TeamScorecardSummary scorecardSummary) {

	}

	@Override
	protected View createLocalScorecardView(View convertView, ViewGroup parent) {
		return createScorecardView(convertView, parent);
	}

	@Override
	protected View createScorecardView(View convertView, ViewGroup parent) {
		// convertView is not reused here, so every call inflates a new row and builds a new
		// holder.
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_stroke_play, parent, false);

		// Create a ViewHolder for the inflated view
		ViewHolder holder = new ViewHolder();
		
		// Set views
		holder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		holder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		holder.scoreGroup = view.findViewById(R.id.golfer_score_group);
		holder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		holder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		holder.adjustedScoreTextView = (TextView) view.findViewById(R.id.golfer_adjusted_score);
		holder.addScoreTextView = (ImageView) view.findViewById(R.id.golfer_add_score_text);

		view.setTag(holder);

		return view;
	}

	@Override
	protected View createTeamScorecardView(View convertView, ViewGroup parent) {
		// Returning null means team rows cannot be shown by this adapter.
		return null;
	}

	/**
	 * Caches the row's child views once per inflation so binding does not repeat findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		public ImageView playerImageView;
		public TextView nameTextView;
		public View scoreGroup;
		public TextView strokeTextView;
		public TextView roundScoreTextView;
		public TextView adjustedScoreTextView;
		public ImageView addScoreTextView;
	}
	
}
