/*
 * Binds a list of points of interest to rows that show each name and its rounded distance.
 * Green-center rows are drawn in the theme green and normal rows in black. Distances are treated
 * as meters and are converted to yards before rounding when mUseMetric is false. setUseMetric and
 * swapList change state and call notifyDataSetChanged. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.dalnotia.golfshot.round.pointofinterest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class PointOfInterestAdapter extends BaseAdapter {
	
	/**
	 * A rounded distance below this, in the display unit, hides the distance text, and every
	 * negative distance is hidden too.
	 */
	private static final int VISIBLE_THRESHOLD = 30;
	
	private Context mContext;
	private List<PointOfInterest> mPointsOfInterest;
	private int mGreenCenterColor;
	private int mStandardColor;
	private boolean mUseMetric;
	
	public PointOfInterestAdapter(Context context, List<PointOfInterest> pointsOfInterest, boolean useMetric) {
		mContext = context;
		mPointsOfInterest = pointsOfInterest;
		mUseMetric = useMetric;
		mGreenCenterColor = mContext.getResources().getColor(R.color.caddie_green);
		mStandardColor = Color.BLACK;
	}
	
	public void setUseMetric(final boolean useMetric) {
		mUseMetric = useMetric;
		notifyDataSetChanged();
	}
	
	public void swapList(List<PointOfInterest> pointsOfInterest) {
		mPointsOfInterest = pointsOfInterest;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads from a null list.
		return (mPointsOfInterest != null ? mPointsOfInterest.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (mPointsOfInterest != null ? mPointsOfInterest.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTextView;
		TextView distanceTextView;
		
		// Use view holder pattern to help performance.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			convertView = inflater.inflate(R.layout.list_item_hazard, parent, false);
			
			nameTextView = (TextView)convertView.findViewById(R.id.name);
			distanceTextView = (TextView)convertView.findViewById(R.id.distance);
			
			convertView.setTag(new ViewHolder(nameTextView, distanceTextView));
		} else {
			ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			nameTextView = viewHolder.nameTextView;
			distanceTextView = viewHolder.distanceTextView;
		}
		
		// getCount has already bounded position to the list size, so the item exists here.
		PointOfInterest pointOfInterest = (PointOfInterest)getItem(position);
		
		// Set name text.
		nameTextView.setText(pointOfInterest.name);

		// Set text color based on type.
		switch (pointOfInterest.type) {
		case GREEN_CENTER:
			nameTextView.setTextColor(mGreenCenterColor);
			distanceTextView.setTextColor(mGreenCenterColor);
			break;
		case NORMAL:
			nameTextView.setTextColor(mStandardColor);
			distanceTextView.setTextColor(mStandardColor);
			break;
		default:
			break;
		}

		// Convert distances to integers and round to reduce clutter.
		int distance;
		if (mUseMetric)
			distance = (int)Math.round(pointOfInterest.distance);
		else
			distance = (int)Math.round(Utility.metersToYards(pointOfInterest.distance));

		// Example in metric: 29.4 rounds to 29 and hides the distance, while 30.6 rounds to 31 and
		// is shown.
		if (distance < VISIBLE_THRESHOLD) {
			distanceTextView.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled view may carry the other
			// state.
			distanceTextView.setVisibility(View.VISIBLE);
			// Apply distance.
			distanceTextView.setText(distance + "");
		}

		return convertView;
	}
	
	/**
	 * Holds the two text views found once at inflation, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public final TextView nameTextView;
		public final TextView distanceTextView;		
		
		public ViewHolder(TextView nameTextView, TextView distanceTextView) {
			this.nameTextView = nameTextView;
			this.distanceTextView = distanceTextView;			
		}
	}

}
