/*
 * Supplies the rows of a game type spinner for three fixed games: MATCH, NASSAU and SKINS, in that
 * order. The golfer count, given at construction or through setNumberOfGolfers, decides whether
 * match play may be chosen. The pro flag only changes the text of the empty selection row. getView
 * draws the closed spinner, getDropDownView draws the list rows, and the NullableSelection methods
 * draw the row for no game.
 */
package com.dalnotia.golfshot.setup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.widget.NullableSelection;
import com.dalnotia.golfshot2.R;

public class GameTypeSelectionAdapter extends BaseAdapter
                                      implements NullableSelection, ListAdapter {
	
	/**
	 * Row kinds returned by getItemViewType and switched on in getDropDownView; a disabled row
	 * gets a second line of text.
	 */
	private static final int VIEW_TYPE_SIMPLE = 1;
	private static final int VIEW_TYPE_DISABLED = 2;
	
	private final GameType[] mGameTypes = new GameType[] {
		GameType.MATCH,
		GameType.NASSAU,
		GameType.SKINS
	};

    private Context mContext;
    private Resources mRes;
    private LayoutInflater mInflater;

    private boolean mIsPro;
    /**
     * True only for exactly two or four golfers; for example, 3 golfers gives false, so the match
     * row is shown disabled.
     */
    private boolean mMatchEnabled;

    public GameTypeSelectionAdapter(Context context, int numberOfGolfers, boolean isPro) {
        mContext = context;
		mRes = context.getResources();
        mInflater = LayoutInflater.from(mContext);
        mMatchEnabled = (numberOfGolfers == 2) || (numberOfGolfers == 4);
        mIsPro = isPro;
	}

    public void setNumberOfGolfers(int numberOfGolfers) {
    	mMatchEnabled = (numberOfGolfers == 2) || (numberOfGolfers == 4);
        // Notifying makes the spinner rebuild its rows, so the disabled look and the subtext
        // follow the new count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
    	return mGameTypes.length;
    }

    @Override
    public Object getItem(int position) {
    	return mGameTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Only position 1 consults the match flag; every other position, including out-of-range ones,
     * counts as enabled.
     */
    @Override
	public boolean isEnabled(int position) {
    	// Special case for match play, since it cannot always be set.
		return position == 1 ? mMatchEnabled : true;
	}
    
    /**
     * Here position 0, the MATCH entry, is the one marked disabled.
     */
    @Override
    public int getItemViewType(int position) {
    	// Special case for match play, since it cannot always be set.
    	return (position == 0) && !mMatchEnabled ? VIEW_TYPE_DISABLED : VIEW_TYPE_SIMPLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String gameType = mGameTypes[position].getLocalizedString(mRes);
        String gameText = mContext.getString(R.string.game);
        View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        // The closed spinner shows the localized game name followed by the generic game word,
        // joined by one space.
        text1.setText(String.format("%s %s", gameType, gameText));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = null;
        String gameType = mGameTypes[position].getLocalizedString(mRes);
        int type = getItemViewType(position);
        switch (type) {
        	case VIEW_TYPE_SIMPLE: {
        		row = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        		break;
        	}
        	case VIEW_TYPE_DISABLED: {
        		// Disabled rows use a layout with a second text view, which is filled with the
        		// match_disabled string.
        		row = mInflater.inflate(R.layout.simple_spinner_item_with_subtext, parent, false);
        		TextView text2 = (TextView) row.findViewById(R.id.text2);
				text2.setText(mContext.getString(R.string.match_disabled));
        		break;
        	}
        }
        TextView name = (TextView) row.findViewById(R.id.text1);
        name.setText(gameType);
        // The shift by one makes drop-down row 0 (MATCH) read the match flag, while rows 1 and 2
        // read true.
        row.setEnabled(isEnabled(position + 1));
        return row;
    }

	@Override
	public View getNullView(View convertView, ViewGroup parent) {
		View row = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
		TextView text1 = (TextView) row.findViewById(R.id.text1);
		// With mIsPro the empty row shows the no_game text; otherwise it shows
		// no_game_pro_explanation.
		if (mIsPro) {
			text1.setText(mContext.getString(R.string.no_game));
		} else {
			text1.setText(mContext.getString(R.string.no_game_pro_explanation));
		}
		return row;
	}

	@Override
	public View getNullDropDownView(View convertView, ViewGroup parent) {
		View row = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
		TextView text1 = (TextView) row.findViewById(R.id.text1);
		// In the open list the empty choice is always labelled with the none string, whatever
		// mIsPro is.
		text1.setText(mContext.getString(R.string.none));
		return row;
	}

}
