/*
 * Binds each cursor row, one round, into a non-clickable list item. The item shows the round's
 * date, facility and course names, and its average strokes on par 3, 4 and 5 holes. Each average
 * is the row's score total divided by its hole count, formatted to one decimal place. A row with
 * no par holes at all shows a no-data view instead.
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

/**
 * Adapter for the par averages history section.
 */
public class ParsStatisticsAdapter extends CursorAdapter {

    private DecimalFormat mDecimalFormat;

    public ParsStatisticsAdapter(Context context, Cursor cursor) {
        // Passing false turns off auto-requery; the owner supplies and replaces the cursor.
        super(context, cursor, false);

        // One decimal, rounded half up: 13 strokes over 4 par 3s is 3.25, shown as 3.3.
        mDecimalFormat = new DecimalFormat("0.0");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.list_item_statistics_pars, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView date = (TextView)view.findViewById(R.id.date);
        TextView facility = (TextView)view.findViewById(R.id.facility);
        TextView course = (TextView)view.findViewById(R.id.course);
        TextView noData = (TextView)view.findViewById(R.id.no_data);

        View extraView = view.findViewById(R.id.extra);

        date.setText(FormatterUtils.formatDate(new Date(cursor.getLong(cursor.getColumnIndex("start_time"))), DateFormat.SHORT));
        facility.setText(cursor.getString(cursor.getColumnIndex("facility_name")));

        String frontCourseName = cursor.getString(cursor.getColumnIndex("front_course_name"));
        String backCourseName = cursor.getString(cursor.getColumnIndex("back_course_name"));

        // Gives " - Front" or " - Front/Back"; a null or empty back name leaves out the slash.
        String courseString = " - " + frontCourseName;

        if (StringUtils.isNotEmpty(backCourseName)) {
            courseString += "/" + backCourseName;
        }

        course.setText(courseString);

        // par counts for this round
        int parCount3 = cursor.getInt(cursor.getColumnIndex("par_3_count"));
        int parCount4 = cursor.getInt(cursor.getColumnIndex("par_4_count"));
        int parCount5 = cursor.getInt(cursor.getColumnIndex("par_5_count"));

        // The extra section is hidden only when all three counts are zero. Both visibilities are
        // set on every bind, so a recycled view never keeps a stale state.
        if (parCount3 == 0 && parCount4 == 0 && parCount5 == 0) { // there are no pars yet
            noData.setVisibility(View.VISIBLE);
            extraView.setVisibility(View.GONE);
        } else {
            TextView par3Avg = (TextView)view.findViewById(R.id.par_3_value);
            TextView par4Avg = (TextView)view.findViewById(R.id.par_4_value);
            TextView par5Avg = (TextView)view.findViewById(R.id.par_5_value);


            noData.setVisibility(View.GONE);
            extraView.setVisibility(View.VISIBLE);

            int parScore3 = cursor.getInt(cursor.getColumnIndex("par_3_score"));
            // A single zero count, e.g. no par 5s, still shows 0.0 for that type while the others
            // show real averages.
            float avgForPar3 = (parCount3 == 0) ? 0 : (float)parScore3 / (float)parCount3; // avoid divide by 0

            int parScore4 = cursor.getInt(cursor.getColumnIndex("par_4_score"));
            float avgForPar4 = (parCount4 == 0) ? 0 : (float)parScore4 / (float)parCount4; // avoid divide by 0

            int parScore5 = cursor.getInt(cursor.getColumnIndex("par_5_score"));
            float avgForPar5 = (parCount5 == 0) ? 0 : (float)parScore5 / (float)parCount5; // avoid divide by 0

            par3Avg.setText(mDecimalFormat.format(avgForPar3));
            par4Avg.setText(mDecimalFormat.format(avgForPar4));
            par5Avg.setText(mDecimalFormat.format(avgForPar5));
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are for display only, so every position is disabled for clicks and selection.
        return false;
    }
}
