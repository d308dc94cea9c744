/*
 * Binds one putting row per round from a cursor, showing the date, facility and course label, then
 * putts per hole and putts per green-in-regulation hole to two decimals, or a no-data line when
 * both attempt counts are zero. Rows are never enabled, so the list is read-only.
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

public class PuttingStatisticsAdapter extends CursorAdapter {
		
	/**
	 * Two-decimal HALF_UP formatter, so 1.875 formats as "1.88".
	 */
	private DecimalFormat mDecimalFormat;

	/**
	 * Creates a new instance of the PuttingStatisticsAdapter class.
	 * 
	 * @param context
	 * @param cursor
	 */
	public PuttingStatisticsAdapter (Context context, Cursor cursor) {
		// autoRequery is false, so new data arrives only through changeCursor or swapCursor.
		super(context, cursor, false);

		mDecimalFormat = new DecimalFormat("0.00");
		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		//--------------------------------------//
		// Bind the data.                       //
		//--------------------------------------//
		TextView dateTextView = (TextView) view.findViewById(R.id.date);
		TextView facilityTextView = (TextView) view.findViewById(R.id.facility);
		TextView courseTextView = (TextView) view.findViewById(R.id.course);
		TextView emptyTextView  = (TextView) view.findViewById(R.id.no_data);
		View extraContainer = view.findViewById(R.id.extra);

		// Date
		dateTextView.setText(FormatterUtils.formatDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("start_time"))), DateFormat.SHORT));
		
		// Facility
		facilityTextView.setText(cursor.getString(cursor.getColumnIndexOrThrow("facility_name")));

		// Course
		String frontCourseName = cursor.getString(cursor.getColumnIndexOrThrow("front_course_name"));
		String backCourseName = cursor.getString(cursor.getColumnIndexOrThrow("back_course_name"));
		// "Front" with "Back" gives " - Front/Back"; a null or empty back course gives " - Front".
		String courseName = " - " + frontCourseName;
		if (StringUtils.isNotEmpty(backCourseName)) {
			courseName += "/" + backCourseName;
		}
		courseTextView.setText(courseName);

		// Check for no data.
		int attempts = cursor.getInt(cursor.getColumnIndexOrThrow("putt_attempts"));
		int attemptsGir = cursor.getInt(cursor.getColumnIndexOrThrow("putt_gir_attempts"));

		// Only when both counts are zero is the row marked as having no data.
		if (attempts == 0 && attemptsGir == 0) {
			// Show no data.
			emptyTextView.setVisibility(View.VISIBLE);
			extraContainer.setVisibility(View.GONE);
		}
		else {
			// Prepare data.
			TextView valuePerHoleText = (TextView) view.findViewById(R.id.per_hole_value);
			TextView valuePerGirText = (TextView) view.findViewById(R.id.per_gir_value);

			emptyTextView.setVisibility(View.GONE);
			extraContainer.setVisibility(View.VISIBLE);

			//--------------------------------------//
			// Stroke info.                         //
			//--------------------------------------//
			int putts = cursor.getInt(cursor.getColumnIndexOrThrow("putts"));
			// Each ratio is guarded on its own, since one count can be zero while the other is
			// not; for example, 30 putts over 18 holes gives 1.67.
			float puttsPer = attempts != 0 ? (float) putts / (float) attempts : 0;
			int puttsGir = cursor.getInt(cursor.getColumnIndexOrThrow("putts_gir"));
			float puttsPerGir = attemptsGir != 0 ? (float) puttsGir / (float) attemptsGir : 0;

			valuePerHoleText.setText(mDecimalFormat.format(puttsPer));
			valuePerGirText.setText(mDecimalFormat.format(puttsPerGir));
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Disables every row, so list items cannot be selected or clicked.
		return false;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list adds the returned row itself.
		return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_putting, parent, false);
	}
}
