/*
 * Binds each cursor row to a list_item_statistics_recovery view. The date, facility and course
 * line are always filled in. The row then shows either scrambling and sand-save percentages or a
 * no-data message, chosen by whether either attempt count is nonzero. Every row is non-clickable.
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

/**
 * CursorAdapter to display round summaries in the Statistics > Recovery screen.
 */
public class RecoveryStatisticsAdapter extends CursorAdapter {

    /**
     * Two-digit year. One shared static instance is used by every bindView call.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");
    /**
     * At most one decimal: 66.666 shows as "66.7" and 75.0 as "75".
     */
    private final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");

    public RecoveryStatisticsAdapter(Context context, Cursor c) {
        // Passes false as the CursorAdapter flag, so the adapter does not requery on its own. New
        // data arrives through swapCursor.
        super(context, c, false);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so list items cannot be selected or clicked.
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView dateText = (TextView) view.findViewById(R.id.date);
        TextView facilityText = (TextView) view.findViewById(R.id.facility);
        TextView courseText = (TextView) view.findViewById(R.id.course);
        TextView noDataText = (TextView) view.findViewById(R.id.no_data);
        View extra = view.findViewById(R.id.extra);

        // Pull the row from the results.
        Date roundDate = new Date(cursor.getLong(cursor.getColumnIndex("start_time")));
        dateText.setText(DATE_FORMAT.format(roundDate));
        
        facilityText.setText(cursor.getString(cursor.getColumnIndex("facility_name")));
        
        String frontCourse = cursor.getString(cursor.getColumnIndex("front_course_name"));
        String backCourse = cursor.getString(cursor.getColumnIndex("back_course_name"));
        // For example, front "North" and back "South" give " - North/South". A null or empty back
        // course gives " - North".
        String courseName = " - " + frontCourse;
        if (StringUtils.isNotEmpty(backCourse)) {
            courseName += "/" + backCourse;
        }
        courseText.setText(courseName);

        int scrambleAttempts = cursor.getInt(cursor.getColumnIndex("scramble_attempts"));
        int sandSaveAttempts = cursor.getInt(cursor.getColumnIndex("sand_save_attempts"));
        
        // Show either the stats data, or the no data text
        if (scrambleAttempts == 0 && sandSaveAttempts == 0) {
            noDataText.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);
        } else {
            TextView scramblingValueText = (TextView) view.findViewById(R.id.scrambling_value);
            TextView sandSaveValueText = (TextView) view.findViewById(R.id.sand_save_value);

            // Make sure the stats are shown and the no data text is hidden
            noDataText.setVisibility(View.GONE);
            extra.setVisibility(View.VISIBLE);
            
            // Pull data from cursor.
            int scrambles = cursor.getInt(cursor.getColumnIndex("scrambles"));
            float scramblePct = 0.0f;
            // This guard is needed because one count may still be zero. For example, 3 scrambles
            // of 4 attempts give 0.75, which becomes "75%", while 0 sand-save attempts show "0%".
            if (scrambleAttempts != 0) {
                scramblePct = (float) scrambles / (float) scrambleAttempts;
            }
            int sandSaves = cursor.getInt(cursor.getColumnIndex("sand_saves"));
            float sandSavePct = 0.0f;
            if (sandSaveAttempts != 0) {
                sandSavePct = (float) sandSaves / (float) sandSaveAttempts;
            }
            // Convert from 0-1 to 0-100
            scramblePct *= 100.0f;
            sandSavePct *= 100.0f;
            
            // Set stat text into fields.
            scramblingValueText.setText(DECIMAL_FORMAT.format(scramblePct) + "%");
            sandSaveValueText.setText(DECIMAL_FORMAT.format(sandSavePct) + "%");
        }        
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_statistics_recovery,  parent, false);
        return view;
    }
    
}
