/*
 * Feeds course rows from a cursor into a spinner, showing each as facility name, front course and
 * optional back course. It also supplies a row for the empty choice through the NullableSelection
 * methods, whose text comes from the string resource given to the constructor. Cursor rows use the
 * compact spinner item layout when closed and the dropdown item layout when open.
 */
package com.dalnotia.golfshot.statistics;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot.widget.NullableSelection;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class CourseFilterAdapter extends CursorAdapter implements NullableSelection {
	int mNullSelectionResId;
	
	LayoutInflater mInflater;
	
    public CourseFilterAdapter(Context context, Cursor c, int nullSelectionResId) {
        // Passing false turns off auto-requery, so data changes show only when a new cursor is
        // supplied.
        super(context, c, false);        
        mInflater = LayoutInflater.from(context);
        mNullSelectionResId = nullSelectionResId;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {    	
    	// Views carrying the empty id are left untouched; every other view must contain a text1
    	// TextView.
    	if(view.getId() != R.id.empty) {
	    	String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
	    	String frontCourseName = cursor.getString(cursor.getColumnIndex("front_course_name"));
	    	String backCourseName = cursor.getString(cursor.getColumnIndex("back_course_name"));
	    	
			// Example: facility "Pines", front "North", back "South" gives "Pines - North/South";
			// with a null or empty back name it is "Pines - North".
			String courseName = facilityName + " - " + frontCourseName;
			if (StringUtils.isNotEmpty(backCourseName)) {
				courseName += "/" + backCourseName;
			}		
	    	
	    	TextView spinnerTextView = (TextView) view.findViewById(R.id.text1);
	    	spinnerTextView.setText(courseName);
    	}
    }
    
    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
    	View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        return view;
    }
    
    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
    	View view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        return view;
    }

	@Override
	public View getNullView(View convertView, ViewGroup parent) {
		// A fresh view is inflated on each call; convertView is not reused.
		View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
    	TextView spinnerTextView = (TextView) view.findViewById(R.id.text1);
    	spinnerTextView.setText(mContext.getString(mNullSelectionResId));
    	return view;		
	}

	@Override
	public View getNullDropDownView(View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
    	TextView spinnerTextView = (TextView) view.findViewById(R.id.text1);
    	spinnerTextView.setText(mContext.getString(mNullSelectionResId));
    	return view;
	}
}
