/*
 * Binds one round per cursor row to a fairway statistics list item, showing the round's date,
 * facility and course, and the share of fairways hit, missed left and missed right. newView
 * inflates the item layout and bindView fills it from the fairway_attempts, fairway_hit,
 * fairway_left and fairway_right columns. A row with zero attempts shows the no-data view instead
 * of the numbers. No item can be clicked.
 */
package com.dalnotia.golfshot2.statistics;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class FairwaysStatisticsAdapter extends CursorAdapter {

	private DecimalFormat mDecimalFormat = new DecimalFormat("0.#");

    public FairwaysStatisticsAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);

        // This replaces the field's formatter so rounding can be set to HALF_UP. With the pattern
        // 0.#, 66.66 prints as 66.7 and 50.0 prints as 50.
        mDecimalFormat = new DecimalFormat("0.#");
		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
		TextView date = (TextView)view.findViewById(R.id.date);
		TextView facilityName = (TextView)view.findViewById(R.id.facility);
		TextView courseName = (TextView)view.findViewById(R.id.course);
		TextView noData = (TextView)view.findViewById(R.id.no_data);

		View extraData = view.findViewById(R.id.extra);

		Date startTime = new Date(cursor.getLong(cursor.getColumnIndex("start_time")));
		date.setText(FormatterUtils.formatDate(startTime, DateFormat.SHORT));

		facilityName.setText(cursor.getString(cursor.getColumnIndex("facility_name")));

		String frontCourseName = cursor.getString(cursor.getColumnIndex("front_course_name"));
		String backCourseName = cursor.getString(cursor.getColumnIndex("back_course_name"));
		// The facility name has its own view, so the course text starts with the separator, as in
		// " - North/South". The back course is added only when it is non-empty.
		String name = " - " + frontCourseName;
		if(StringUtils.isNotEmpty(backCourseName)) {
			name += "/" + backCourseName;
		}
		courseName.setText(name);

		int attempts = cursor.getInt(cursor.getColumnIndex("fairway_attempts"));
		// Testing for zero attempts first also keeps the divisions below from dividing by zero.
		if(attempts == 0) {
			noData.setVisibility(View.VISIBLE);
			extraData.setVisibility(View.GONE);
		} else {
			// Get the stats view.
			TextView hit = (TextView)view.findViewById(R.id.hit_value);
			TextView left = (TextView)view.findViewById(R.id.left_value);
			TextView right = (TextView)view.findViewById(R.id.right_value);

			noData.setVisibility(View.GONE);
			extraData.setVisibility(View.VISIBLE);

			// Get the actual data
			int intHit = cursor.getInt(cursor.getColumnIndex("fairway_hit"));
			int intLeft = cursor.getInt(cursor.getColumnIndex("fairway_left"));
			int intRight = cursor.getInt(cursor.getColumnIndex("fairway_right"));

			// hit | left | right
			float float_hit = intHit / (float)attempts;
			float float_left = intLeft / (float)attempts;
			float float_right = intRight / (float)attempts;

			// Split the missed share between left and right.
			float left_norm;
			if (float_left > 0) {
				// The missed share (1 - hit) is split in proportion to the left and right misses.
				// For example, 10 attempts with 6 hit, 1 left and 1 right give hit 0.6, and
				// left_norm is 0.1/0.2 * 0.4 = 0.2. This branch runs only when left is positive;
				// otherwise left_norm is 0.
				left_norm = (float_left / (float_left + float_right)) * (1 - float_hit);
			} else {
				left_norm = 0;
			}
			float right_norm;
			if (float_right > 0) {
				right_norm = (float_right / (float_left + float_right)) * (1 - float_hit);
			} else {
				right_norm = 0;
			}

			// Each fraction is scaled to a percent before formatting, so 0.6 prints as 60%.
			hit.setText(mDecimalFormat.format(float_hit * 100) + "%");
			left.setText(mDecimalFormat.format(left_norm * 100) + "%");
			right.setText(mDecimalFormat.format(right_norm * 100) + "%");
		}
    }

	@Override
	public boolean isEnabled(int position) {
		// Disable clicking entirely
		return false;
	}

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_fairways, parent, false);
    }
}
