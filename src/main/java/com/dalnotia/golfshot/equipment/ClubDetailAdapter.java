/*
 * Fills a fixed list of detail rows for one Club: swing count, an automatic-distance checkbox, the
 * distance, the model, the fitted or standard customization, and the date it was added to the bag.
 * setClub swaps the club and refreshes the list. getCount decides how many of those rows exist, so
 * getView can map each position straight to one row. The metric preference is read once at
 * construction and picks yards or meters and inches or centimeters for every row. A listener
 * passed to setOnAutomaticDistanceChangedListener is attached to the checkbox row when that row is
 * bound.
 */
package com.dalnotia.golfshot.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClubDetailAdapter extends BaseAdapter {

	private Context mContext;
	private Club mClub;
	private CompoundButton.OnCheckedChangeListener mOnAutomaticDistanceChangedListener;
	private ImageCache mImageCache;
	/**
	 * Captured once in the constructor, so a unit preference changed later is only seen by a newly
	 * created adapter.
	 */
	private boolean mIsMetricSystem;

	public ClubDetailAdapter(ImageCache imagecache, Context context) {
		mImageCache = imagecache;
		mContext = context;
		mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(mContext, "distanceUnit"));
	}

	public void setClub(Club club) {
		mClub = club;
		notifyDataSetChanged();
	}

	public void setOnAutomaticDistanceChangedListener(CompoundButton.OnCheckedChangeListener listener) {
		mOnAutomaticDistanceChangedListener = listener;
	}

	@Override
	public int getCount() {
		// The row count grows with what is known about the club: 4 rows through the model when
		// there is no equipment UID, 5 when there is one (adds customize), and 6 when addedTS is
		// also positive (adds the added-to-bag date).
		if (mClub == null) {
			return 0;
		}
		else if ((mClub.equipmentUID == null) || (mClub.equipmentUID.length() == 0)) {
			return 4;
		}
		else {
			if (mClub.addedTS > 0) {
				return 6;
			}
			return 5;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

	// A reused row may still show the checkbox or hide the subtitle from an earlier position, so
	// both visibilities are reset below before the row is filled.
	if (convertView != null) {
		view = convertView;
	}
	else {
		view = LayoutInflater.from(mContext).inflate(R.layout.club_details_list_item, parent, false);
	}

	TextView mainText = (TextView)view.findViewById(R.id.mainTextView);
	TextView subText = (TextView)view.findViewById(R.id.subTextView);
	CheckBox autoDistanceCheckBox = (CheckBox)view.findViewById(R.id.checkBox);
	
	subText.setVisibility(TextView.VISIBLE);
	autoDistanceCheckBox.setVisibility(TextView.GONE);
	
	switch (position) {
		case 0:
			mainText.setText(mContext.getResources().getString(R.string.number_of_swings));
			subText.setText(mClub.numSwings + "");
			break;
		case 1:
			mainText.setText(mContext.getResources().getString(R.string.automatic_distance));
			autoDistanceCheckBox.setVisibility(TextView.VISIBLE);
			subText.setVisibility(TextView.GONE);
			// The box is checked when the club is not manual, so checked means the distance is
			// computed rather than set by the user.
			autoDistanceCheckBox.setChecked(!mClub.isManual);
			if (mOnAutomaticDistanceChangedListener != null) {
				autoDistanceCheckBox.setOnCheckedChangeListener(mOnAutomaticDistanceChangedListener);
			}
			break;
		case 2: {
			double distance;
			// Manual clubs show the user's set distance, and other clubs show the computed
			// distance, each under its own label.
			if (mClub.isManual) {
				mainText.setText(mContext.getResources().getString(R.string.set_distance));
				distance = mClub.distance;
			}
			else {
				mainText.setText(mContext.getResources().getString(R.string.distance));
				distance = mClub.computedDistance;
			}
			String units = mContext.getResources().getString(R.string.yards_cap);
			if (mIsMetricSystem) {
				units = mContext.getResources().getString(R.string.meters);
			}
			// Rounded to whole units, e.g. 152.6 becomes "153", then followed by a space and the
			// yards or meters string.
			String distanceStr = String.format("%.0f", distance);
			subText.setText(distanceStr + " " + units);
			break;
		}
		case 3:
			mainText.setText(mContext.getResources().getString(R.string.model));
			// The model is shown only when a brand exists; a name without a brand leaves the
			// subtitle empty.
			if ((mClub.brand != null) && (mClub.brand.length() > 0)) {
				subText.setText(mClub.brand + " " + mClub.name);
			}
			else {
				subText.setText("");
			}
			break;
		case 4:
			mainText.setText(mContext.getResources().getString(R.string.customize));
			subText.setText(generateCustomizeValue());
			break;
		case 5:
		{
			mainText.setText(mContext.getResources().getString(R.string.added_to_bag));
			SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);
			// addedTS is taken as milliseconds since the epoch and printed as month, day and year
			// with US month abbreviations.
			subText.setText(formatter.format(new Date((long)mClub.addedTS)) + "");
			break;
		}
	}

	return view;
}

	/**
	 * Builds a comma-separated summary from loft with a degree sign, length with the inch or
	 * centimeter abbreviation, and flex spelled out by ClubUtility. Loft and length count only
	 * when they parse to a number above zero, so "0" is skipped. For example, fittedLoft "10.5",
	 * fittedLength "0" and fittedFlex "S" give "10.5°, " followed by the full flex name for "S".
	 */
	private String generateCustomizeValue() {
		String value = "";
		String units;
		if ((mClub.fittedLoft != null) && (mClub.fittedLoft.length() > 0)) {
			if (Float.valueOf(mClub.fittedLoft) > 0) {
				value += mClub.fittedLoft + "\u00B0";
			}
		}
		if ((mClub.fittedLength != null) &&(mClub.fittedLength.length() > 0)) {
			if (Float.valueOf(mClub.fittedLength) > 0) {
				if (value.length() > 0) {
					value += ", ";
				}
				units = mContext.getResources().getString(R.string.inches_abbr);
				if (mIsMetricSystem) {
					units = mContext.getResources().getString(R.string.centimeters_abbr);
				}
				value += mClub.fittedLength + " " + units;
			}
		}
		if ((mClub.fittedFlex != null) && (mClub.fittedFlex.length() > 0)) {
			if (value.length() > 0) {
				value += ", ";
			}
			value += ClubUtility.fullFlexStringForLetter(mClub.fittedFlex);
		}
		// Fitted values take priority; the standard specs are used only when no fitted value
		// produced any text.
		if (value.length() == 0) {
			if ((mClub.standardLoft != null) && (mClub.standardLoft.length() > 0)) {
				if (Float.valueOf(mClub.standardLoft) > 0) {
					value += mClub.standardLoft + "\u00B0";
				}
			}
			if ((mClub.standardLength != null) && (mClub.standardLength.length() > 0)) {
				if (Float.valueOf(mClub.standardLength) > 0) {
					if (value.length() > 0) {
						value += ", ";
					}
					units = mContext.getResources().getString(R.string.inches_abbr);
					if (mIsMetricSystem) {
						units = mContext.getResources().getString(R.string.centimeters_abbr);
					}
					value += mClub.standardLength + " " + units;
				}
			}
			if ((mClub.standardFlex != null) && (mClub.standardFlex.length() > 0)) {
				if (value.length() > 0) {
					value += ", ";
				}
				value += ClubUtility.fullFlexStringForLetter(mClub.standardFlex);
			}
		}
		return value;
	}
}
