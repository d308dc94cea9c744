/*
 * Shows a list of Facility objects as rows with name, city and distance; setFacilities replaces
 * the list wholesale. The distance unit is read from the app settings once, in the constructor, so
 * a settings change shows only in a new adapter.
 */
package com.dalnotia.golfshot.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class NearbyFacilitiesAdapter extends BaseAdapter {

	final Context mContext;
	
	List<Facility> mFacilities;
	
	private boolean mIsMetricSystem;

	public NearbyFacilitiesAdapter(Context context) {
		mContext = context;
		mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(context, "distanceUnit"));
	}
	
	public void setFacilities(List<Facility> facilities) {
		mFacilities = facilities;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Before setFacilities is called, or after it is given null, the list counts as empty.
		return mFacilities != null ? mFacilities.size() : 0;
	}

	@Override
	public Facility getItem(int position) {
		return mFacilities != null ? mFacilities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		// Reusing convertView skips inflation; every text view is overwritten below, so no stale
		// values remain.
		if (convertView != null) {
			row = convertView;
		} else {
			row = LayoutInflater.from(mContext).inflate(R.layout.list_item_facility, parent, false); 
		}
		Facility facility = getItem(position);
		TextView text1 = (TextView) row.findViewById(R.id.text1);
		text1.setText(facility.getName());
		TextView text2 = (TextView) row.findViewById(R.id.text2);
		text2.setText(facility.getCity());
		TextView text3 = (TextView) row.findViewById(R.id.text3);
		String distance = "";
		if (mIsMetricSystem) {
			double distanceInKilometers = Utility.metersToKilometers(facility.getDistance());
			String kilometersAbbr = parent.getResources().getString(R.string.kilometers_abbr);
			// Shows one decimal and then the localized abbreviation; for example, a converted
			// value of 12.04 becomes "12.0 " plus the kilometers text. String.format uses the
			// default locale, so the decimal mark may be a comma.
			distance = String.format("%.1f ", distanceInKilometers) + kilometersAbbr;	
		} else {
			double distanceInMiles = Utility.metersToMiles(facility.getDistance());
			String milesAbbr = parent.getResources().getString(R.string.miles_abbr);
			distance = String.format("%.1f ", distanceInMiles) + milesAbbr;
		}
		text3.setText(distance);
		return row;
	}
	

}
