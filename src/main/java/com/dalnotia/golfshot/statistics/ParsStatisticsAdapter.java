/*
 * Binds each per-round cursor row to a non-clickable list item showing the round's date, facility,
 * course pair and the average score on par 3, par 4 and par 5 holes. newView inflates the row
 * layout, and bindView fills it, switching between a no-data message and the value block when the
 * round has no counted holes of any par.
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

public class ParsStatisticsAdapter extends CursorAdapter {

    /**
     * start_time is read as epoch milliseconds and shown as two-digit month, day and year.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");
    /**
     * One optional decimal: an average of 13 strokes over 3 holes, 4.333, shows as "4.3".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");

    public ParsStatisticsAdapter(Context context, Cursor c) {
        // The false flag turns off auto-requery, so rows change only when a new cursor is swapped
        // in.
        super(context, c, false);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are display-only and cannot be clicked or selected.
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
        // Gives " - North" for a single course and " - North/South" when a back course name is
        // present; a null or empty back name is skipped.
        String courseDisplay = " - " + frontCourseName;
        if (StringUtils.isNotEmpty(backCourseName)) {
            courseDisplay += "/" + backCourseName;
        }
        courseTextView.setText(courseDisplay);

        int par3Attempts = cursor.getInt(cursor.getColumnIndex("par_3_count"));
        int par4Attempts = cursor.getInt(cursor.getColumnIndex("par_4_count"));
        int par5Attempts = cursor.getInt(cursor.getColumnIndex("par_5_count"));
        // Rows are recycled, so both branches set the visibility of no_data and extra to avoid
        // keeping the state of a previously bound round.
        if (par3Attempts == 0 && par4Attempts == 0 && par5Attempts == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);
        } else {
            TextView par3TextView = (TextView) view.findViewById(R.id.par_3_value);
            TextView par4TextView = (TextView) view.findViewById(R.id.par_4_value);
            TextView par5TextView = (TextView) view.findViewById(R.id.par_5_value);

            noDataTextView.setVisibility(View.GONE);
            extra.setVisibility(View.VISIBLE);

            int par3 = cursor.getInt(cursor.getColumnIndex("par_3_score"));
            float par3Value = 0.0f;
            // A par type can be zero while others are not; the guard leaves its average at 0
            // instead of dividing by zero, and it shows as "0".
            if (par3Attempts != 0) {
                // Score and count are totals per par type, so 17 strokes over 4 par-4 holes gives
                // 4.25.
                par3Value = par3 / (float) par3Attempts;
            }

            int par4 = cursor.getInt(cursor.getColumnIndex("par_4_score"));
            float par4Value = 0.0f;
            if (par4Attempts != 0) {
                par4Value = par4 / (float) par4Attempts;
            }

            int par5 = cursor.getInt(cursor.getColumnIndex("par_5_score"));
            float par5Value = 0.0f;
            if (par5Attempts != 0) {
                par5Value = par5 / (float) par5Attempts;
            }

            par3TextView.setText(DECIMAL_FORMAT.format(par3Value));
            par4TextView.setText(DECIMAL_FORMAT.format(par4Value));
            par5TextView.setText(DECIMAL_FORMAT.format(par5Value));
        }

    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_pars, parent, false);
    }
}
