/*
 * Binds one played round per list row for fairway statistics: the round date, facility, course
 * pair and, when fairway attempts were recorded, the shares of fairways hit and missed left or
 * right, each shown as a percentage. Rows with zero attempts show the no-data text instead of the
 * percentage block.
 */
package com.dalnotia.golfshot.statistics;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class FairwaysStatisticsAdapter extends CursorAdapter {
	/**
	 * Prints at most one decimal and drops a trailing zero, so 62.5 stays "62.5" and 60.0 becomes
	 * "60".
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");
	
    public FairwaysStatisticsAdapter(Context context, Cursor c) {
        super(context, c, false);
    }

    /**
     * Every row reports as disabled, so list rows don't respond to taps.
     */
    @Override
    public boolean isEnabled(int position) {
    	return false;
    }
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView dateTextView = (TextView) view.findViewById(R.id.date);
		TextView facilityTextView = (TextView) view.findViewById(R.id.facility);
		TextView courseTextView = (TextView) view.findViewById(R.id.course);
		TextView noDataTextView = (TextView) view.findViewById(R.id.no_data);
		View extra = view.findViewById(R.id.extra);
		
		// start_time is read as epoch milliseconds and printed as month/day/two-digit year.
		Date startTime = new Date(cursor.getLong(cursor.getColumnIndex("start_time")));
		dateTextView.setText(DATE_FORMAT.format(startTime));
		
		String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
		facilityTextView.setText(facilityName);
		
		String frontCourseName = cursor.getString(cursor.getColumnIndex("front_course_name"));
		String backCourseName = cursor.getString(cursor.getColumnIndex("back_course_name"));
		// The course text begins with " - " so it reads as a continuation of the facility name.
		String courseName = " - " + frontCourseName;
		if (StringUtils.isNotEmpty(backCourseName)) {
			courseName += "/" + backCourseName;
		}
		courseTextView.setText(courseName);
			
		int attempts = cursor.getInt(cursor.getColumnIndex("fairway_attempts"));
		if (attempts == 0) {
			noDataTextView.setVisibility(View.VISIBLE);
			extra.setVisibility(View.GONE);
		} else {
			TextView hitValueTextView = (TextView) view.findViewById(R.id.hit_value);
			TextView leftValueTextView = (TextView) view.findViewById(R.id.left_value);
			TextView rightValueTextView = (TextView) view.findViewById(R.id.right_value);
			
			noDataTextView.setVisibility(View.GONE);
			extra.setVisibility(View.VISIBLE);
			
			int hits = cursor.getInt(cursor.getColumnIndex("fairway_hit"));
			int missesLeft = cursor.getInt(cursor.getColumnIndex("fairway_left"));
			int missesRight = cursor.getInt(cursor.getColumnIndex("fairway_right"));
			
			float hitValue = 0;
			float leftValue = 0;
			float rightValue = 0;
			if (attempts != 0) {
				hitValue = (float) hits / attempts;
				leftValue = (float) missesLeft / attempts;
				rightValue = (float) missesRight / attempts;
			}
			
			// Misses are taken as everything not hit, not as left plus right; left and right only
			// set how that share is divided, so the three shown values sum to about 100% unless
			// both left and right are zero. Example: 10 attempts, 6 hit, 1 left, 1 right gives
			// 60%, then the 0.4 miss share split evenly into 20% and 20%.
			float missValue = 1 - hitValue;
			
			// Split the miss share between left and right by their relative frequency
			float leftPct;
			if (leftValue > 0) {
				leftPct = leftValue / (leftValue + rightValue) * missValue;
			} else {
				leftPct = 0;
			}
			
			float rightPct;
			if (rightValue > 0) {
				rightPct = rightValue / (leftValue + rightValue) * missValue;
			} else {
				rightPct = 0;
			}
			
			hitValueTextView.setText(DECIMAL_FORMAT.format(100 * hitValue) + "%");
			leftValueTextView.setText(DECIMAL_FORMAT.format(100 * leftPct) + "%");
			rightValueTextView.setText(DECIMAL_FORMAT.format(100 * rightPct) + "%");
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_fairways, parent, false);
	}
}
