/*
 * CursorAdapter that binds each tee box row for a spinner: newView and newDropDownView inflate the
 * closed and open layouts, and bindView fills the text1 view of either with the same text.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;

/**
 * Tee box spinner of the golfer details, over a tee box cursor with "name" and "yardage" columns.
 * A row shows the name and the length in the distance unit, e.g. "Blue (6500 Y)".
 */
public class GolferTeeBoxSpinnerAdapter extends CursorAdapter {

	LayoutInflater mInflater;
	/**
	 * Set once at construction; picks meters or yards for every row.
	 */
	boolean mIsMetric;

	public GolferTeeBoxSpinnerAdapter(Context context, Cursor c, boolean isMetric) {
		// The false flag leaves automatic requery off.
		super(context, c, false);
		mInflater = LayoutInflater.from(context);
		mIsMetric = isMetric;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// getColumnIndexOrThrow throws if the cursor lacks the column.
		String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		int yardage = cursor.getInt(cursor.getColumnIndexOrThrow("yardage"));
		String length;
		if (mIsMetric) {
			// The stored yardage is converted and rounded to a whole number; the unit is the first
			// letter of the localized unit word, upper-cased.
			length = Math.round(ConversionUtils.yardsToMeters(yardage)) + " "
					+ context.getString(R.string.meters).toUpperCase().substring(0, 1);
		} else {
			length = yardage + " " + context.getString(R.string.yards).toUpperCase().substring(0, 1);
		}
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setText(String.format("%s (%s)", name, length));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.simple_spinner_item, parent, false);
	}

	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
	}
}
