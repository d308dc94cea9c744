/*
 * Binds each per-round cursor row to a non-clickable list item with the round's date, facility,
 * course pair, average putts per hole and average putts per green in regulation. newView inflates
 * the row layout and bindView fills it, showing a no-data message instead of the values when
 * neither putt count is recorded.
 */
package com.dalnotia.golfshot.statistics;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class PuttingStatisticsAdapter extends CursorAdapter {

    /**
     * start_time is treated as epoch milliseconds and shown as two-digit month, day and year.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");
    /**
     * Up to two decimals: 31 putts over 18 holes, 1.7222, shows as "1.72".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##");

    public PuttingStatisticsAdapter(Context context, Cursor c) {
        // Auto-requery off; content updates only when another cursor is swapped in.
        super(context, c, false);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView dateTextView = (TextView) view.findViewById(R.id.date);
        TextView facilityTextView = (TextView) view.findViewById(R.id.facility);
        TextView courseTextView = (TextView) view.findViewById(R.id.course);
        TextView noDataTextView = (TextView) view.findViewById(R.id.no_data);

        View extra = view.findViewById(R.id.extra);

        long startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
        Date date = new Date(startTime);
        dateTextView.setText(DATE_FORMAT.format(date));
        facilityTextView.setText(cursor.getString(cursor.getColumnIndex("facility_name")));

        String frontCourseName = cursor.getString(cursor.getColumnIndex("front_course_name"));
        String backCourseName = cursor.getString(cursor.getColumnIndex("back_course_name"));
        // Produces " - North", or " - North/South" when a non-empty back course name exists.
        String courseDisplay = " - " + frontCourseName;
        if (StringUtils.isNotEmpty(backCourseName)) {
            courseDisplay += "/" + backCourseName;
        }
        courseTextView.setText(courseDisplay);

        int puttAttempts = cursor.getInt(cursor.getColumnIndex("putt_attempts"));
        int puttGirAttempts = cursor.getInt(cursor.getColumnIndex("putt_gir_attempts"));
        // Recycled row views need both visibility branches set on every bind, or a previous
        // round's state would carry over.
        if (puttAttempts == 0 && puttGirAttempts == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);
        } else {
            TextView perHoleTextView = (TextView) view.findViewById(R.id.per_hole_value);
            TextView perGirTextView = (TextView) view.findViewById(R.id.per_gir_value);

            noDataTextView.setVisibility(View.GONE);
            extra.setVisibility(View.VISIBLE);

            int totalPutts = cursor.getInt(cursor.getColumnIndex("putts"));
            float perHole = 0.0f;
            // Either count may be zero while the other is not; the guard keeps that average at 0
            // instead of dividing by zero.
            if (puttAttempts != 0) {
                perHole = totalPutts / (float) puttAttempts;
            }

            int totalPuttsInGir = cursor.getInt(cursor.getColumnIndex("putts_gir"));
            float perGir = 0.0f;
            if (puttGirAttempts != 0) {
                // Putts on greens in regulation divided by those greens: 17 over 9 gives 1.888,
                // shown as "1.89".
                perGir = totalPuttsInGir / (float) puttGirAttempts;
            }

            perHoleTextView.setText(DECIMAL_FORMAT.format(perHole));
            perGirTextView.setText(DECIMAL_FORMAT.format(perGir));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_putting, parent, false);
    }
}
