/*
 * Backs a game-type spinner of three fixed entries, Match, Nassau and Skins, and marks each one
 * available or not from the number of golfers and holes. The constructor and the two setters
 * derive the same flags, and the setters also refresh the spinner. getItemViewType picks a plain
 * row or a disabled row with a reason for the drop-down, and isEnabled decides whether an entry
 * can be chosen. The null views label the no-game slot, and for users who are not pro the
 * collapsed one shows a pro explanation.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.widget.NullableSelection;

public class GameTypeSelectionAdapter extends BaseAdapter implements NullableSelection, ListAdapter {
	
	private static final int VIEW_TYPE_DISABLED = 2;
	private static final int VIEW_TYPE_SIMPLE = 1;
	
	// try to force these in order for simplicity w/ indexes
	private final String[] mGameTypes = { "Match", "Nassau", "Skins" };
	private boolean mGamesEnabled;
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private boolean mIsPro;
	
	private boolean mMatchEnabled;
	private boolean mNassauEnabled;
	private Resources mRes;
	
	/**
	 * Any game needs at least two golfers, Match needs exactly two or four, and Nassau needs 18
	 * holes; for example 3 golfers on 18 holes turn Match off and leave Nassau and Skins on.
	 */
	public GameTypeSelectionAdapter(Context context, int golfers, int holeCount, boolean isPro) {
		mContext = context;
		mRes = mContext.getResources();
		mInflater = LayoutInflater.from(mContext);
		mGamesEnabled = golfers > 1;
		mMatchEnabled = golfers == 2 || golfers == 4;
		mNassauEnabled = holeCount == 18;
		mIsPro = isPro;
	}
	
	@Override
	public int getCount() {
		return mGameTypes.length;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final String gameType = GameTypeUtils.getLocalizedString(mRes, mGameTypes[position]);
		switch (getItemViewType(position)) {
			case VIEW_TYPE_SIMPLE: {
				view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
				break;
			}
			case VIEW_TYPE_DISABLED: {
				view = mInflater.inflate(R.layout.simple_spinner_item_with_subtext, parent, false);
				TextView subtext = (TextView) view.findViewById(R.id.text2);
				// With games off, every entry shows games_disabled; otherwise only Match or Nassau
				// can be disabled, and each shows its own reason.
				if (!mGamesEnabled) {
					subtext.setText(mContext.getString(R.string.games_disabled));
				} else {
					if (position == 0) {
						subtext.setText(mContext.getString(R.string.match_disabled));
					} else if (position == 1) {
						subtext.setText(mContext.getString(R.string.nassau_disabled));
					}
				}
				break;
			}
		}
		final TextView text = (TextView) view.findViewById(R.id.text1);
		text.setText(gameType);
		// isEnabled counts positions one higher, so the drop-down index is raised by one before it
		// is passed in.
		view.setEnabled(isEnabled(position + 1));
		return view;
	}
	
	@Override
	public Object getItem(int position) {
		return mGameTypes[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getNullDropDownView(View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
		final TextView text = (TextView) view.findViewById(R.id.text1);
		text.setText(mContext.getString(R.string.none));
		return view;
	}
	
	@Override
	public View getNullView(View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
		final TextView text = (TextView) view.findViewById(R.id.text1);
		// Users who are not pro see a text about the pro tier in place of the plain no-game label.
		if (mIsPro) {
			text.setText(mContext.getString(R.string.no_game));
		} else {
			text.setText(mContext.getString(R.string.no_game_pro_explanation));
		}
		return view;
	}
	
	@Override
	public int getItemViewType(int position) {
		int viewType = VIEW_TYPE_SIMPLE;
		if (!mGamesEnabled) {
			viewType = VIEW_TYPE_DISABLED;
		} else {
			if (position == 0) { // Match
				if (!mMatchEnabled) { // not enabled
					viewType = VIEW_TYPE_DISABLED;
				}
			} else if (position == 1) { // Nassau
				if (!mNassauEnabled) { // not enabled
					viewType = VIEW_TYPE_DISABLED;
				}
			}
		}
		return viewType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The collapsed row ignores the enabled state and adds the game label after the localized
		// name, such as Skins followed by R.string.game.
		final String gameType = GameTypeUtils.getLocalizedString(mRes, mGameTypes[position]);
		final String gameLabel = mContext.getString(R.string.game);
		View rowView = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
		final TextView text = (TextView) rowView.findViewById(R.id.text1);
		text.setText(String.format("%s %s", gameType, gameLabel));
		return rowView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		boolean enabled = true;
		if (position > 0 && !mGamesEnabled) {
			enabled = false;
		} else if (position == 1) { // Match
			enabled = mMatchEnabled;
		} else if (position == 2) { // Nassau
			enabled = mNassauEnabled;
		}
		return enabled;
	}
	
	/**
	 * Recomputes only the flags that depend on golfers, then notifyDataSetChanged redraws the
	 * spinner.
	 */
	public void setNumberOfGolfers(int golfers) {
		mGamesEnabled = golfers > 1;
		mMatchEnabled = golfers == 2 || golfers == 4;
		notifyDataSetChanged();
	}
	
	public void setNumberOfHoles(int holeCount) {
		mNassauEnabled = holeCount == 18;
		notifyDataSetChanged();
	}

}
