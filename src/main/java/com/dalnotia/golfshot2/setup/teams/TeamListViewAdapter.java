/*
 * Backs the team-selection list with an array of TeamGolferItem and draws each golfer's name,
 * photo and a pair of team toggles. Tapping a toggle writes the team number straight into the
 * item, so the array the fragment reads later holds the user's choices. setGolfers swaps the array
 * and asks the list to redraw. The primary golfer's row is held on team 1: its team 2 toggle does
 * nothing and isEnabled reports the row as disabled.
 */
package com.dalnotia.golfshot2.setup.teams;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

public class TeamListViewAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflater;
	/**
	 * getCount and getItem index this array directly, so it must be non-null and every position
	 * must lie inside its bounds.
	 */
	TeamGolferItem[] mGolfers = null;

	public TeamListViewAdapter(Context context, TeamGolferItem[] values) {
		mContext = context;
		mGolfers = values;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mGolfers.length;
	}

	@Override
	public Object getItem(int position) {
		return mGolfers[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only until setGolfers replaces the
		// array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TeamGolferItem item = (TeamGolferItem) getItem(position);

		View v = mInflater.inflate(R.layout.list_item_team_golfer_item, parent, false);

		TextView nameView = v.findViewById(R.id.name);
		nameView.setText(item.getName());

		// Setup profile photo
		ImageView profileImageView = v.findViewById(R.id.image);
		// A non-empty URL wins, then a local Uri, and otherwise the default icon is used; Picasso
		// also shows the default icon while a photo loads.
		if (StringUtils.isNotEmpty(item.getProfilePhotoURL())) {
			Picasso.get()
				.load(item.getProfilePhotoURL())
				.placeholder(R.drawable.ic_profile_default)
				.fit()
				.centerCrop()
				.into(profileImageView);
		} else if (item.getProfilePhotoUri() != null) {
			Picasso.get()
				.load(item.getProfilePhotoUri())
				.placeholder(R.drawable.ic_profile_default)
				.fit()
				.centerCrop()
				.into(profileImageView);
		} else {
			profileImageView.setImageResource(R.drawable.ic_profile_default);
		}

		final TextView team1 = v.findViewById(R.id.team_1);
		final TextView team2 = v.findViewById(R.id.team_2);
		final Resources res = mContext.getResources();

		// The chosen team's toggle is drawn white on blue and the other gray on light gray, so a
		// team number of 0 or 3 highlights team 2.
		if (item.getTeamNumber() == 1) {
			team1.setTextColor(res.getColor(R.color.white, null));
			team2.setTextColor(res.getColor(R.color.gs_gray, null));
			team1.setBackgroundColor(res.getColor(R.color.gs_blue, null));
			team2.setBackgroundColor(res.getColor(R.color.gs_light_gray, null));
		} else {
			team1.setTextColor(res.getColor(R.color.gs_gray, null));
			team2.setTextColor(res.getColor(R.color.white, null));
			team1.setBackgroundColor(res.getColor(R.color.gs_light_gray, null));
			team2.setBackgroundColor(res.getColor(R.color.gs_blue, null));
		}

		// The listener changes the shared item, so the choice is kept across scrolling and is read
		// by the fragment's start button; the colors are repainted here because getView is not run
		// again.
		team1.setOnClickListener(clicked -> {
			item.setTeamNumber(1);
			team1.setTextColor(res.getColor(R.color.white, null));
			team2.setTextColor(res.getColor(R.color.gs_gray, null));
			team1.setBackgroundColor(res.getColor(R.color.gs_blue, null));
			team2.setBackgroundColor(res.getColor(R.color.gs_light_gray, null));
		});

		team2.setOnClickListener(clicked -> {
			// The primary golfer cannot be moved to team 2, and the tap is ignored without
			// feedback.
			if (item.getType() != TeamGolferItem.TeamGolferItemType.PRIMARY_GOLFER_ITEM) {
				item.setTeamNumber(2);
				team1.setTextColor(res.getColor(R.color.gs_gray, null));
				team2.setTextColor(res.getColor(R.color.white, null));
				team1.setBackgroundColor(res.getColor(R.color.gs_light_gray, null));
				team2.setBackgroundColor(res.getColor(R.color.gs_blue, null));
			}
		});

		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		final TeamGolferItem item = (TeamGolferItem) getItem(position);
		// Only secondary golfers' rows are enabled for list clicks.
		return item.getType() == TeamGolferItem.TeamGolferItemType.SECONDARY_GOLFER_ITEM;
	}

	public void setGolfers(TeamGolferItem[] golfers) {
		mGolfers = golfers;
		notifyDataSetChanged();
	}
}
