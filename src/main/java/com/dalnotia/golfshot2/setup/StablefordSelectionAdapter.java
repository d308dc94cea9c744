/*
 * Turns a fixed pair of string resources into spinner rows. getCount, getItem and getItemId all
 * index the same array, so a spinner position is also the variant's id. getView draws the chosen
 * variant followed by the points label, and getDropDownView lists the bare name. Both inflate a
 * new row on every call.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

/**
 * Spinner adapter for the Stableford points variant: position 0 is standard, 1 is modified.
 */
public class StablefordSelectionAdapter extends BaseAdapter {

	Context mContext;
	Resources mRes;
	LayoutInflater mInflater;
	/**
	 * The order here sets what each position means, and getCount reads the array length, so an
	 * added entry shows up in the spinner with no other change.
	 */
	final int mStablefordPointTypes[] = new int[] { R.string.standard, R.string.modified };
	
	public StablefordSelectionAdapter(Context context) {
		mContext = context;
		mRes = context.getResources();
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mStablefordPointTypes.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id as an Integer, not the text.
		return mStablefordPointTypes[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so id 0 is standard and id 1 is modified.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String scoringSystem = mRes.getString(mStablefordPointTypes[position]);
		String pointsText = mRes.getString(R.string.points);
		View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView row = (TextView) view.findViewById(R.id.text1);
        // The closed spinner appends the "points" string after the variant name.
        row.setText(String.format("%s %s", scoringSystem, pointsText));
        return view;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		String scoringSystem = mRes.getString(mStablefordPointTypes[position]);
        // Dropdown rows show only the variant name, with no points suffix.
        View row = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        TextView name = (TextView) row.findViewById(R.id.text1);
        name.setText(scoringSystem);
        return row;
	}

}
