/*
 * Adapts a cursor of courses for a spinner and shows each row as its name with its hole count.
 * Through NullableSelection it also supplies the views for a no-choice entry. Rows use
 * simple_spinner_item when the spinner is closed and simple_spinner_dropdown_item in the open
 * list. The no-choice entry uses the same two layouts, with text from the string resource passed
 * to the constructor.
 */
package com.dalnotia.golfshot.setup;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot.widget.NullableSelection;
import com.dalnotia.golfshot2.R;

public class CourseSpinnerAdapter extends CursorAdapter implements NullableSelection {
    LayoutInflater mInflater;
    int mNullSelectionResId;

    /**
     * Automatic requery is off (flag false), and nullSelectionTextResId names the string shown for
     * the no-choice entry.
     */
    public CourseSpinnerAdapter(final Context context, final Cursor c, final int nullSelectionTextResId) {
        super(context, c, false);
        mInflater = LayoutInflater.from(context);
        mNullSelectionResId = nullSelectionTextResId;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // A view whose id is R.id.empty is left unbound.
        if (view.getId() == R.id.empty) return;

        // Expects "name" and "hole_count" columns: for example, name "Pine Ridge", hole_count 18
        // and a holes string reading "holes" give "Pine Ridge (18 holes)".
        int nameColumnIndex = cursor.getColumnIndex("name");
        int holeCountColumnIndex = cursor.getColumnIndex("hole_count");

        String name = cursor.getString(nameColumnIndex);
        String holeCount = cursor.getString(holeCountColumnIndex);
        String holesText = context.getString(R.string.holes);

        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        textView1.setText(String.format("%s (%s %s)", name, holeCount, holesText));

    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return mInflater.inflate(R.layout.simple_spinner_item, parent, false);
    }

    @Override
    public View newDropDownView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
    }

    @Override
    public View getNullView(final View convertView, final ViewGroup parent) {
        // convertView is not reused, so each call inflates a new view.
        View view = mInflater.inflate(R.layout.simple_spinner_item, parent, false);
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        textView1.setText(mContext.getString(mNullSelectionResId));
        return view;
    }

    @Override
    public View getNullDropDownView(final View convertView, final ViewGroup parent) {
        View view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        textView1.setText(mContext.getString(mNullSelectionResId));
        return view;
    }
}
