/*
 * Fills a fixed four-row summary for one hole into a list. Row 0 shows the first point of interest
 * with its rounded distance, drawn in the theme green. Rows 1 to 3 show the hole's total length,
 * par and handicap, taken from the values passed to the constructor. setUseMetric and swapList
 * replace state and then call notifyDataSetChanged so the list redraws. Row views are recycled
 * through a ViewHolder kept in each view's tag.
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

public class LitePointOfInterestAdapter extends BaseAdapter {
	
	/**
	 * Row 0 hides its distance text when the distance rounds to less than this in the current
	 * display unit. Negative distances, which belong to points behind the ball, fall under it too.
	 */
	private static final int VISIBLE_THRESHOLD = 30;
	
	private Context mContext;
	private List<PointOfInterest> mPointsOfInterest;
	private int mGreenCenterColor;
	private int mStandardColor;
	private boolean mUseMetric;
	/**
	 * Hole length in yards. Row 1 shows it as it is, or converted to meters when mUseMetric is
	 * set.
	 */
	private int mYardage;
	private int mPar;
	private int mHandicap;
	
	public LitePointOfInterestAdapter(Context context, List<PointOfInterest> pointsOfInterest, boolean useMetric, int yardage, int par, int handicap) {
		mContext = context;
		mPointsOfInterest = pointsOfInterest;
		mUseMetric = useMetric;
		mYardage = yardage;
		mPar = par;
		mHandicap = handicap;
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
		// Add 3 to the number of items for the total, par and handicap rows.
		return (mPointsOfInterest != null ? (mPointsOfInterest.size() + 3) : 0);
	}

	@Override
	public Object getItem(int position) {
		// getView reads through this method only for position 0; rows 1 to 3 are filled from the
		// int fields instead.
		return (mPointsOfInterest != null ? mPointsOfInterest.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so no row can be selected or clicked and the list is for display
		// only.
		return false;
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
		
		// A recycled view may arrive with its distance hidden by row 0, so visibility is reset
		// before any row is filled.
		distanceTextView.setVisibility(View.VISIBLE);
		
		if(position == 0) {
			PointOfInterest pointOfInterest = (PointOfInterest)getItem(position);
			
			// Set 'GREEN CENTER'
			nameTextView.setTextColor(mGreenCenterColor);
			nameTextView.setText(pointOfInterest.name);
			
			distanceTextView.setTextColor(mGreenCenterColor);
			// Convert distances to integers and round to reduce clutter.
			int distance;
			if (mUseMetric)
				distance = (int)Math.round(pointOfInterest.distance);
			else
				distance = (int)Math.round(Utility.metersToYards(pointOfInterest.distance));

			// For example, 25.4 meters in metric rounds to 25, which hides the distance. A
			// conversion that gives 29.6 yards rounds to 30, which is shown.
			if (distance < VISIBLE_THRESHOLD) {
				distanceTextView.setVisibility(View.GONE);
			} else {
				distanceTextView.setVisibility(View.VISIBLE);
				// Apply distance.
				distanceTextView.setText(distance + "");
			}
			
		} else if (position == 1) {
			// Add total item
			nameTextView.setTextColor(mStandardColor);
			// Each summary row sets both text colors, so a view recycled from the green row 0 does
			// not keep its green.
			distanceTextView.setTextColor(mStandardColor);
			
			int distance;
			
			if (mUseMetric) {
				nameTextView.setText(mContext.getString(R.string.total_meters));
				distance = (int)Math.round(Utility.yardsToMeters(mYardage));
			}
			else {
				nameTextView.setText(mContext.getString(R.string.total_yards));
				distance = Math.round(mYardage);
			}
			
			distanceTextView.setText(String.valueOf(distance));
			
		} else if (position == 2) {
			// Add par item
			nameTextView.setTextColor(mStandardColor);
			nameTextView.setText( mContext.getString(R.string.par));
			
			distanceTextView.setTextColor(mStandardColor);
			distanceTextView.setText(String.valueOf(mPar));
			
		} else if (position == 3) {
			// Add Handicap item
			nameTextView.setTextColor(mStandardColor);
			nameTextView.setText(mContext.getString(R.string.handicap));
			
			distanceTextView.setTextColor(mStandardColor);
			distanceTextView.setText(String.valueOf(mHandicap));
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
