/*
 * Binds a list of tee-time facilities to list rows, showing the name, the city, a distance in
 * kilometres or miles when one is known, and a selected state drawn as an indicator plus a grey
 * background. The list arrives whole through setFacilities. The select and deselect methods flip
 * the selected flag on the facility objects in that list and ask the list to redraw only when at
 * least one flag actually changed. Row views are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.dalnotia.golfshot2.teetimes.courses;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.provider.AppSettings;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TeeTimesNearbyFacilitiesAdapter extends BaseAdapter {
	private final Context mContext;
	private List<TeeTimesFacility> mFacilities;
	/**
	 * Read once in the constructor from the distanceUnit setting, so a later change to the setting
	 * only shows up in a newly built adapter.
	 */
	private boolean mIsMetricSystem;
	
	public TeeTimesNearbyFacilitiesAdapter(Context context) {
		mContext = context;
		
		// Determine the distance unit of measure.
		mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(mContext, "distanceUnit"));
	}
	
	/**
	 * Clears every selected flag; a null list makes this a no-op.
	 */
	public void deselectAllCourses() {
		if (mFacilities != null) {
			boolean wasChanged = false;
			for (TeeTimesFacility facility : mFacilities) {
				if (facility.isSelected()) {
					facility.setSelected(false);
					wasChanged = true;
				}
			}
			// Skipping the redraw when nothing was selected avoids rebinding every visible row for
			// no visible change.
			if (wasChanged) {
				notifyDataSetChanged();
			}
		}
	}
	
	public void deselectCourse(String courseId) {
		if (mFacilities == null) {
			return;
		}
		boolean wasChanged = false;
		for (TeeTimesFacility facility : mFacilities) {
			// StringUtils.equals treats two nulls as equal, so a null courseId matches facilities
			// whose unique id is null; every matching entry is cleared, not just the first.
			if (StringUtils.equals(facility.getUniqueId(), courseId) && facility.isSelected()) {
				facility.setSelected(false);
				wasChanged = true;
			}
		}
		if (wasChanged) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Zero until setFacilities is given a non-null list, which keeps the list empty before the
		// first load.
		if (mFacilities != null) {
			return mFacilities.size();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ViewHolder holder = null;
		// A recycled view already carries its ViewHolder in the tag, so only a fresh inflation
		// looks up the child views.
		if (convertView == null) {
			// Inflate layout
			convertView = LayoutInflater.from(mContext).inflate(
								R.layout.list_item_tee_times_facility, root, false);
			
			// Save in the holder
			holder = new ViewHolder();
			holder.displayNameTextView = (TextView) convertView.findViewById(R.id.course_display_name);
			holder.cityTextView = (TextView) convertView.findViewById(R.id.course_city);
			holder.distanceTextView = (TextView) convertView.findViewById(R.id.course_distance);
			holder.selectionIndicator = convertView.findViewById(R.id.selected_indicator);
			// Set view's tag
			convertView.setTag(holder);
		}
		
		if (holder == null) {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Resources resources = mContext.getResources();
		TeeTimesFacility facility = getItem(position);
		
		// Display name
		holder.displayNameTextView.setText(facility.getName());
		// City
		holder.cityTextView.setText(facility.getCity());
		
		// Distance info
		if (facility.getDistance() != -1) {
			// A distance of -1 means unknown and hides the view; setting VISIBLE again is needed
			// because a recycled row may have been hidden for an earlier item.
			holder.distanceTextView.setVisibility(View.VISIBLE);
			if (mIsMetricSystem) {
				double distance = ConversionUtils.metersToKilometers(facility.getDistance());
				// %.1f rounds to one decimal in the default locale, so a converted value of 2.46
				// shows as 2.5 followed by the abbreviation.
				holder.distanceTextView.setText(String.format("%.1f %s", distance, resources.getString(R.string.kilometers_abbr)));
			} else {
				double distance = ConversionUtils.metersToMiles(facility.getDistance());
				holder.distanceTextView.setText(String.format("%.1f %s", distance, resources.getString(R.string.miles_abbr)));
			}
		} else {
			holder.distanceTextView.setVisibility(View.GONE);
		}
		
		// Both branches set the indicator and the background, so a recycled row never keeps the
		// previous item's selected look.
		if (facility.isSelected()) {
			holder.selectionIndicator.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(resources.getColor(R.color.caddie_lighter_grey));
		} else {
			holder.selectionIndicator.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.WHITE);
		}
		
		return convertView;
	}
	
	public void selectCourse(String courseId) {
		if (mFacilities == null) {
			return;
		}
		boolean wasChanged = false;
		for (TeeTimesFacility facility : mFacilities) {
			// Only unselected matches are flipped, so selecting an id that is already selected
			// causes no redraw.
			if (StringUtils.equals(facility.getUniqueId(), courseId) && !facility.isSelected()) {
				facility.setSelected(true);
				wasChanged = true;
			}
		}
		if (wasChanged) {
			notifyDataSetChanged();
		}
	}
	
	public void setFacilities(List<TeeTimesFacility> facilities) {
		// The caller's list itself is kept, so selected flags set later are seen by anyone else
		// holding it; passing null empties the rows.
		mFacilities = facilities;
		notifyDataSetChanged();
	}

	@Override
	public TeeTimesFacility getItem(int position) {
		if (mFacilities != null) {
			return mFacilities.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change whenever the list is replaced.
		return position;
	}
	
	/**
	 * Caches a row's child views so binding does not search the view hierarchy each time.
	 */
	static final class ViewHolder {
		TextView displayNameTextView;
		TextView cityTextView;
		TextView distanceTextView;
		View selectionIndicator;
	}
}
