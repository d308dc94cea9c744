/*
 * Fills one list row per round from a cursor with its date, facility, course names, and scrambling
 * and sand-save percentages. newView inflates the row layout and bindView fills it. isEnabled
 * returns false for every position, so no row can be selected.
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

public class RecoveryStatisticsAdapter extends CursorAdapter {

    private DecimalFormat mDecimalFormat;

    public RecoveryStatisticsAdapter(Context context, Cursor c) {
        // The false argument turns off automatic requery; the cursor only changes when one is
        // swapped in from outside.
        super(context, c, false);
        // Shows at most one decimal and drops a trailing zero, e.g. 66.666… becomes "66.7" and
        // 50.0 becomes "50".
        mDecimalFormat = new DecimalFormat("0.#");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView facility = (TextView) view.findViewById(R.id.facility);
        TextView course = (TextView) view.findViewById(R.id.course);

        date.setText(FormatterUtils.formatDate(new Date(cursor.getLong(cursor
            .getColumnIndex("start_time"))), DateFormat.SHORT));
        facility.setText(cursor.getString(cursor
            .getColumnIndex("facility_name")));

        String frontCourseName = cursor.getString(cursor
                .getColumnIndex("front_course_name"));
        String backCourseName = cursor.getString(cursor
                .getColumnIndex("back_course_name"));

        // The course text starts with a " - " separator, so it reads as a continuation of the
        // facility name.
        String courseNameText = " - " +  frontCourseName;

        // If there is a back course, append it to the front course name.
        if (StringUtils.isNotEmpty(backCourseName)) {
            courseNameText += "/" + backCourseName;
        }

        course.setText(courseNameText);

        TextView noData = (TextView) view.findViewById(R.id.no_data);
        View extra = view.findViewById(R.id.extra);

        int scramblingAttempts = cursor.getInt(cursor.getColumnIndex("scramble_attempts"));
        int sandSaveAttempts = cursor.getInt(cursor.getColumnIndex("sand_save_attempts"));

        // A row with no attempts of either kind shows the no-data text in place of the values.
        // Otherwise each value is handled on its own below.
        if ((scramblingAttempts == 0) && (sandSaveAttempts == 0)) {
            noData.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);

        } else {
            TextView scramblingTextView = (TextView) view.findViewById(R.id.scrambling_value);
            TextView sandSaveTextView = (TextView) view.findViewById(R.id.sand_save_value);

            noData.setVisibility(View.GONE);
            extra.setVisibility(View.VISIBLE);

            int scrambles = cursor.getInt(cursor.getColumnIndex("scrambles"));
            if (scramblingAttempts != 0) {
                // Scrambles over attempts as a percentage, e.g. 3 of 8 gives 37.5 and shows
                // "37.5%".
                scramblingTextView.setText(mDecimalFormat.format(((float) scrambles / (float) scramblingAttempts) * 100) + "%");

            } else {
                // Only this value lacks attempts while the other has some, so this slot alone
                // shows the no-data string.
                scramblingTextView.setText(R.string.no_data);
            }
            int sandSaves = cursor.getInt(cursor.getColumnIndex("sand_saves"));
            if (sandSaveAttempts != 0) {
                // Sand saves over attempts, scaled and formatted the same way, e.g. 1 of 4 shows
                // "25%".
                sandSaveTextView.setText(mDecimalFormat.format(((float) sandSaves / sandSaveAttempts) * 100) + "%");

            } else {
                sandSaveTextView.setText(R.string.no_data);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_recovery, parent, false);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so list items cannot be clicked or selected.
        return false;
    }

}
