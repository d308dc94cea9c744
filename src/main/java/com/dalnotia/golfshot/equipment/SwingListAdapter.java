/*
 * Fills each swing_list_item row from one cursor row, with the date, the facility name with the
 * hole label, the yardage, and a meters or yards label. The unit label is chosen once from the
 * "distanceUnit" setting when the adapter is built.
 */
package com.dalnotia.golfshot.equipment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The data adapter that displays all of the swings.
 */
public class SwingListAdapter extends CursorAdapter {
	private boolean mIsMetricSystem;
	
	public SwingListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		
		// Read only here, so a later change to the unit setting appears only in a new adapter.
		mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(context, "distanceUnit"));
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
		final TextView facilityTextView = (TextView) view.findViewById(R.id.facilityTextView);
		final TextView distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
		final TextView unitsTextView = (TextView) view.findViewById(R.id.unitsTextView);
		
		// Date reads this value as milliseconds since the epoch.
		final long date = cursor.getLong(cursor.getColumnIndex("start_time"));
		final String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
		final int holeNumber = cursor.getInt(cursor.getColumnIndex("hole_number"));
		final int distance = cursor.getInt(cursor.getColumnIndex("yardage"));
		final String units = mIsMetricSystem ?
				context.getResources().getString(R.string.meters_abbr) :
				context.getResources().getString(R.string.yards_abbr);
		
		// US locale gives English month names, formatted as full month, day, then four-digit year.
		final SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
		
		dateTextView.setText(formatter.format(new Date(date)));
		// String.valueOf shows a null facility_name as "null". hole_number is zero-based, so a
		// stored 0 is shown as hole 1.
		facilityTextView.setText(new StringBuilder(String.valueOf(facilityName))
				.append(" - ")
				.append(context.getResources().getString(R.string.hole, (holeNumber + 1)))
				.toString());
		// The stored yardage is shown as is, and the metric setting only changes the unit label.
		distanceTextView.setText("" + distance);
		unitsTextView.setText(units);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.swing_list_item, null);
		return view;
	}
}
