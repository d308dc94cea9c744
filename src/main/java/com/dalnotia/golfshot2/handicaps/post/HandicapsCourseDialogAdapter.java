/*
 * Renders each course row from the cursor as the course name followed by its hole count and a
 * localized holes label in parentheses, e.g. name "North" and holes 9 give "North (9 " plus the
 * label and ")". The constructor passes false for flags, so the cursor is not requeried
 * automatically.
 */
package com.dalnotia.golfshot2.handicaps.post;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;

public class HandicapsCourseDialogAdapter extends CursorAdapter {

    public HandicapsCourseDialogAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_handicaps_courses, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A view whose id is R.id.empty is left unchanged.
        if (view.getId() != R.id.empty) {
            // Extract data from the cursor.
            int name = cursor.getColumnIndex("course_name");
            int holes = cursor.getColumnIndex("holes");
            String nameLabel = cursor.getString(name);
            // The holes column is read as a string, so the count appears exactly as stored.
            String holesLabel = cursor.getString(holes);
            String holesString = context.getString(R.string.holes);
            // Set the values on the view.
            ((TextView) view.findViewById(R.id.text1)).setText(String.format("%s (%s %s)", nameLabel, holesLabel, holesString));
        }
    }

}
