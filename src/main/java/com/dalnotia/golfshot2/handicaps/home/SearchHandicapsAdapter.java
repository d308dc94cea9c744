/*
 * Shows each row of a cursor as the text of its name column in the single-line course item layout,
 * inflating a new row view for each item and binding the name into it.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;

/**
 * The search suggestions of the unposted rounds: each row shows the round's facility name.
 */
public class SearchHandicapsAdapter extends CursorAdapter {

    public SearchHandicapsAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_handicaps_courses, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.text1)).setText(cursor.getString(cursor.getColumnIndex("name")));
    }
}
