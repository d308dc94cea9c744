/*
 * Feeds a spinner of courses from a database cursor, showing each row as its name and hole count.
 * It also gives a label chosen by the caller for the no-selection slot that NullableSelection asks
 * for. newView and newDropDownView only inflate the collapsed and drop-down layouts, and bindView
 * fills in the text for both.
 */
package com.dalnotia.golfshot2.setup;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.NullableSelection;

public class CourseSpinnerAdapter extends CursorAdapter implements NullableSelection {
	
	LayoutInflater mInflater;
	int mNullSelectionResId;
	
    /**
     * The cursor is not requeried automatically; nullSelectionResId is the string resource that
     * both null views display.
     */
    public CourseSpinnerAdapter(Context context, Cursor c, int nullSelectionResId) {
        super(context, c, false /* auto-requery */);
        mInflater = LayoutInflater.from(context);
        mNullSelectionResId = nullSelectionResId;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
		// Views whose id is R.id.empty are left untouched. Otherwise the name and hole_count
		// columns are read as strings and joined, so a row named Oak Hill with 18 holes reads Oak
		// Hill (18 holes) when R.string.holes is holes.
		final int id = view.getId();
		if (id != R.id.empty) {
			int nameColumnIndex = cursor.getColumnIndex("name");
			int holesColumnIndex = cursor.getColumnIndex("hole_count");
			String courseName = cursor.getString(nameColumnIndex);
			String holeCount = cursor.getString(holesColumnIndex);
			String holesText = context.getString(R.string.holes);
			
			TextView text = (TextView) view.findViewById(R.id.text1);
			text.setText(String.format("%s (%s %s)", courseName, holeCount, holesText));
		}
    }

	@Override
	public View getNullDropDownView(View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a fresh row on each call; the text comes from the
		// resource id passed to the constructor.
		View view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
		final TextView text = (TextView) view.findViewById(R.id.text1);
		text.setText(mContext.getString(mNullSelectionResId));
		return view;
	}
	
	@Override
	public View getNullView(View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
		final TextView text = (TextView) view.findViewById(R.id.text1);
		text.setText(mContext.getString(mNullSelectionResId));
		return view;
	}
	
	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.simple_spinner_item, parent, false);
	}

}
