/*
 * Shows the end-of-round list for a Skins game and adds a fourth row kind, for carry-over items,
 * to the three kinds of the base adapter. getItemViewType and getView catch carry-over items first
 * and pass every other item to the base class, which calls back into the create and bind methods
 * here. Local and other golfers share one layout and one binding. Each row keeps its child views
 * in a holder stored as the view's tag, so binding finds them without searching again.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.games.summary.CarryOverScorecardSummary;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot2.games.summary.TeamScorecardSummary;
import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SkinsRoundEndListAdapter extends RoundEndListAdapter {
	
	/**
	 * Value 3 follows the base types 0 to 2, which is why getViewTypeCount adds one.
	 */
	protected static final int VIEW_TYPE_CARRY_OVER = 3;
	
	public SkinsRoundEndListAdapter(Context context, List<ScorecardSummary> list) {
		super(context, list);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		ScorecardSummary item = (ScorecardSummary) getItem(position);
		// Checked before the base types so carry-over items never reach the base class's switch.
		if (item instanceof CarryOverScorecardSummary) {
			return VIEW_TYPE_CARRY_OVER;
		} else {
			return super.getItemViewType(position);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View view;
		ScorecardSummary summary = (ScorecardSummary) getItem(position);
		
		switch (viewType) {
		case VIEW_TYPE_CARRY_OVER:
			if (convertView == null) {
				convertView = createCarryOverScorecardView(convertView, parent);
			}
			bindCarryOverScorecardView(convertView, (CarryOverScorecardSummary) summary);
			view = convertView;
			break;
		default:
			view = super.getView(position, convertView, parent);
		}
		
		return view;
	}
	
	@Override
	protected View createScorecardView(View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_game, parent, false);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.playerImageView = (ImageView) view.findViewById(R.id.golfer_image);
		viewHolder.nameTextView = (TextView) view.findViewById(R.id.golfer_name);
		viewHolder.extraTextView = (TextView) view.findViewById(R.id.golfer_extra);
		
		viewHolder.scoreGroup = view.findViewById(R.id.golfer_score_group);
		viewHolder.strokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
		viewHolder.roundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
		viewHolder.addScoreTextView = (ImageView) view.findViewById(R.id.golfer_add_score_text);

		// bindScorecardView reads this holder back from the tag, so it can bind only views made by
		// this method.
		view.setTag(viewHolder);

		return view;
	}

	@Override
	protected void bindScorecardView(View convertView, ScorecardSummary summary) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.nameTextView.setText(summary.getGolferSummary().getName());
		
		GolferSummary golferSummary = summary.getGolferSummary();
		// A local image Uri is used before a remote URL. If neither exists, the pending request is
		// cancelled so a recycled row does not later show the previous golfer's photo.
		if (golferSummary.getProfilePhotoUri() != null) {
			Picasso.get().load(golferSummary.getProfilePhotoUri()).placeholder(R.drawable.ic_profile_default).fit().centerCrop().into(viewHolder.playerImageView);
		} else if (StringUtils.isNotEmpty(golferSummary.getProfilePhotoUrl())) {
			Picasso.get().load(golferSummary.getProfilePhotoUrl()).placeholder(R.drawable.ic_profile_default).fit().centerCrop().into(viewHolder.playerImageView);
		} else {
			Picasso.get().cancelRequest(viewHolder.playerImageView);
			viewHolder.playerImageView.setImageResource(R.drawable.ic_profile_default);
		}
		
		// The cast expects every score summary in this list to be a SkinsScoreSummary; a null
		// summary means the golfer has no scores.
		SkinsScoreSummary scoreSummary = (SkinsScoreSummary) summary.getScoreSummary();
		if (scoreSummary != null) {
			viewHolder.addScoreTextView.setVisibility(View.GONE);
			viewHolder.scoreGroup.setVisibility(View.VISIBLE);
			viewHolder.strokeTextView.setText(String.valueOf(scoreSummary.getStrokes()));
			viewHolder.roundScoreTextView.setText(String.valueOf(scoreSummary.getMatchScore()));
			
			// Colors are set in both branches because a recycled row may still carry the highlight
			// of its last golfer.
			if (scoreSummary.wonSomething()) {
				viewHolder.extraTextView.setVisibility(View.VISIBLE);
				viewHolder.extraTextView.setText(scoreSummary.getStringQualifer(mRes));
				viewHolder.strokeTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
				viewHolder.roundScoreTextView.setTextColor(mRes.getColor(R.color.caddie_blue));
			} else {
				viewHolder.extraTextView.setVisibility(View.GONE);
				viewHolder.strokeTextView.setTextColor(mRes.getColor(android.R.color.black));
				viewHolder.roundScoreTextView.setTextColor(mRes.getColor(android.R.color.black));
			}
		} else {
			// With no score, only the add-score image shows, and the score and extra text are
			// hidden.
			viewHolder.addScoreTextView.setVisibility(View.VISIBLE);
			viewHolder.scoreGroup.setVisibility(View.GONE);
			viewHolder.extraTextView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected View createLocalScorecardView(View convertView, ViewGroup parent) {
		// Local rows reuse the plain golfer layout, so both kinds bind the same way.
		return createScorecardView(convertView, parent);
	}

	@Override
	protected void bindLocalScorecardView(View convertView, LocalScorecardSummary summary) {
		bindScorecardView(convertView, summary);
	}

	@Override
	protected View createTeamScorecardView(View convertView, ViewGroup parent) {
		// no team view for this adapter
		return null;
	}

	@Override
	protected void bindTeamScorecardView(View convertView, TeamScorecardSummary summary) {		
	}

	private View createCarryOverScorecardView(View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.list_item_scorecard_carry_over, parent, false);

		CarryOverViewHolder viewHolder = new CarryOverViewHolder();
		viewHolder.amountTextView = (TextView) view.findViewById(R.id.carry_over_amount);

		// bindCarryOverScorecardView reads this holder back from the tag.
		view.setTag(viewHolder);

		return view;
	}

	private void bindCarryOverScorecardView(View convertView, CarryOverScorecardSummary summary) {
		CarryOverViewHolder viewHolder = (CarryOverViewHolder) convertView.getTag();
		// Shows the carry-over value as plain text.
		viewHolder.amountTextView.setText(String.valueOf(summary.getCarryOver()));
	}
	
	private static class ViewHolder {
        public ImageView playerImageView;
        public TextView nameTextView;
        public TextView extraTextView;
        public View scoreGroup;
        public TextView strokeTextView;
        public TextView roundScoreTextView;
        public ImageView addScoreTextView;
    }
	
	private static class CarryOverViewHolder {
        public TextView amountTextView;
    }

}
