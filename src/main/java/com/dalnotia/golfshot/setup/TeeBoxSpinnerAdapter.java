/*
 * Binds tee boxes from a cursor with a name column to a spinner, plus a placeholder row for when
 * no tee box is chosen. Closed-spinner rows and drop-down rows use different layouts, and bindView
 * tells them apart by the root view's id.
 */
package com.dalnotia.golfshot.setup;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot2.widget.NullableSelection;
import com.dalnotia.golfshot2.R;

public class TeeBoxSpinnerAdapter extends CursorAdapter implements NullableSelection {

	LayoutInflater mInflater;

	public TeeBoxSpinnerAdapter(Context context, Cursor c) {
		super(context, c, false);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cursor must hold a name column; a missing one gives index -1, and getString then
		// fails.
		int nameColumn = cursor.getColumnIndex("name");
		String title = cursor.getString(nameColumn);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		
		// A view whose id is spinner_item gets the tee box word appended after the name; any other
		// view shows the name alone.
		if (view.getId() == R.id.spinner_item) {
	        String teeBoxText = context.getString(R.string.teebox);
			text1.setText(String.format("%s %s", title, teeBoxText));
		} else {
			text1.setText(title);
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.simple_spinner_item, parent, false);
	}

	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
	}

	@Override
	public View getNullView(View convertView, ViewGroup parent) {
		View row = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
		TextView text1 = (TextView) row.findViewById(R.id.text1);
		// mContext is the context CursorAdapter stored from the constructor; both null views show
		// the same select_tee_box prompt.
		text1.setText(mContext.getString(R.string.select_tee_box));
		return row;
	}

	@Override
	public View getNullDropDownView(View convertView, ViewGroup parent) {
		View row = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
		TextView text1 = (TextView) row.findViewById(R.id.text1);
		text1.setText(mContext.getString(R.string.select_tee_box));
		return row;
	}

}
