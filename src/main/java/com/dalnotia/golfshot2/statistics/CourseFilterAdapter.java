package com.dalnotia.golfshot2.statistics;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.NullableSelection;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom spinner cursor adapter
 * <p>
 *	Allows the spinner to show a null selection element whose text comes
 *	from a string resource.
 *	<p>
 *	bindView() checks the child view ID for the null element and skips it,
 *	so no cursor columns are read for that view.
 */
public class CourseFilterAdapter extends CursorAdapter implements NullableSelection {

	LayoutInflater mInflater;
	int mNullSelectionResId;

	public CourseFilterAdapter(Context context, Cursor cursor, int nullSelectionResId) {
		// The false flag turns off automatic requerying, so new data arrives only when another
		// cursor is swapped in.
		super(context, cursor, false);
		mInflater = LayoutInflater.from(context);

		// Set Null selection
		mNullSelectionResId = nullSelectionResId;
	}

	/**
	 * Generate the drop-down menu view for the null selection
	 * @return the view
	 */
	@Override
	public View getNullDropDownView(View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, so the null row is
		// never a recycled cursor-bound view.
		View view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);

		TextView textView = (TextView)view.findViewById(R.id.text1);
		textView.setText(mContext.getString(mNullSelectionResId));

		return view;
	}

	/**
	 * Generate the view for the null selection
	 * @return the view
	 */
	@Override
	public View getNullView(View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);

		TextView textView = (TextView)view.findViewById(R.id.text1);
		textView.setText(mContext.getString(mNullSelectionResId));

		return view;
	}

	@Override
	public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflate a new view using the drop-down list layout
		int viewId = R.layout.simple_spinner_dropdown_item;
		final View view = mInflater.inflate(viewId, parent, false);
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflate a new view using the spinner view layout
		int viewId = R.layout.simple_spinner_item;
		final View view = mInflater.inflate(viewId, parent, false);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Views with the R.id.empty id stand for the null element and carry no cursor data, so
		// binding stops before any column is read.
		if(view.getId() == R.id.empty) {
			return;
		}

		String facilityName =
			cursor.getString(cursor.getColumnIndex("facility_name"));
		String frontCourseName =
			cursor.getString(cursor.getColumnIndex("front_course_name"));
		String backCourseName =
			cursor.getString(cursor.getColumnIndex("back_course_name"));

		// Builds "Facility - Front" and appends "/Back" only when a back course name is present; a
		// null or empty back name leaves "Facility - Front".
		String name = facilityName + " - " + frontCourseName;
		if(StringUtils.isNotEmpty(backCourseName)) {
			name += "/" + backCourseName;
		}

		TextView text = (TextView)view.findViewById(R.id.text1);
		text.setText(name);
	}
}
