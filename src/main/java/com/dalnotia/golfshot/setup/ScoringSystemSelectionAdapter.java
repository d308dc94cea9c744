/*
 * Feeds a scoring spinner three fixed localized labels (stroke play, Stableford and modified
 * Stableford), read once at construction. The closed spinner appends the scoring word to the
 * label, and the open list shows the label alone. getScoringType turns a chosen position into a
 * ScoringType.
 */
package com.dalnotia.golfshot.setup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot2.R;

public class ScoringSystemSelectionAdapter extends BaseAdapter {
	
	Context mContext;
	Resources mRes;
	LayoutInflater mInflater;
	String mScoringTypes[];
	
	public ScoringSystemSelectionAdapter(Context context) {
		mContext = context;
		mRes = context.getResources();
		mInflater = LayoutInflater.from(mContext);
		// The array size fixes getCount at 3, and these indexes are the positions getScoringType
		// interprets.
		mScoringTypes = new String[3];
		mScoringTypes[0] = mRes.getString(R.string.stroke_play);
		mScoringTypes[1] = mRes.getString(R.string.stableford);
		mScoringTypes[2] = mRes.getString(R.string.modified_stableford);
	}

	public ScoringType getScoringType(int position) {
		// Position 0 gives STROKE_PLAY; any other position, including 2 for the modified
		// Stableford label, gives STABLEFORD.
		return position == 0 ? ScoringType.STROKE_PLAY : ScoringType.STABLEFORD;
	}

	@Override
	public int getCount() {
		return mScoringTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return mScoringTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String scoringSystem = mScoringTypes[position];
        String scoringText = mContext.getString(R.string.scoring);
        View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView row = (TextView) view.findViewById(R.id.text1);
        // For a label L, the closed spinner reads L, then a space, then the scoring string.
        row.setText(String.format("%s %s", scoringSystem, scoringText));
        return view;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		String scoringSystem = mScoringTypes[position];
        View row = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        TextView name = (TextView) row.findViewById(R.id.text1);
        name.setText(scoringSystem);
        return row;
	}

}
