/*
 * Adapts an array of int unit codes for a spinner. The closed spinner shows a "use ..." label and
 * the drop-down list shows a shorter pair label. Each position's item is the code at that index,
 * and its id is the position itself. A new view is inflated on every call, so recycled views are
 * never reused.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.provider.AppSettings;

public class DistanceUnitAdapter extends BaseAdapter implements SpinnerAdapter {

	Context mContext;
	LayoutInflater mInflater;
	/**
	 * The order of this array sets the spinner positions, and its length gives the count.
	 */
	int[] mUnits;

	public DistanceUnitAdapter(Context context, int[] units) {
		mContext = context;
		mUnits = units;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mUnits.length;
	}

	@Override
	public Object getItem(int position) {
		// The int is autoboxed to an Integer here and unboxed again by the casts in getView and
		// getDropDownView.
		return mUnits[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The passed-in convertView is discarded and a new view inflated, so every call pays for
		// an inflation.
		convertView = mInflater.inflate(R.layout.simple_spinner_item,
				parent, false);
		
		int unit = (Integer)getItem(position);
		TextView textView = (TextView)convertView.findViewById(R.id.text1);
		// Any unit other than UNIT_IMPERIAL is labelled as metric.
		if (unit == AppSettings.UNIT_IMPERIAL) {
			textView.setText(mContext.getString(R.string.use_yards_and_miles));
		} else {
			textView.setText(mContext.getString(R.string.use_meters_and_kilometers));
		}
		
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(R.layout.simple_spinner_dropdown_item,
				parent, false);
		
		int unit = (Integer)getItem(position);
		TextView textView = (TextView)convertView.findViewById(R.id.text1);
		// Any code other than UNIT_IMPERIAL is labelled as meters and kilometers.
		if (unit == AppSettings.UNIT_IMPERIAL) {
			textView.setText(mContext.getString(R.string.yards_and_miles));
		} else {
			textView.setText(mContext.getString(R.string.meters_and_kilometers));
		}
		
		return convertView;
	}
}
