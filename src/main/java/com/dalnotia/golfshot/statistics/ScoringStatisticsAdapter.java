/*
 * Binds each cursor row to a list_item_statistics_scores view. It always fills in the date,
 * facility and course line. It then shows either five score-distribution percentages or a no-data
 * message, chosen by whether the row's score counts sum to zero. Rows are non-clickable.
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
 * CursorAdapter to display round summaries in the Statistics > Scoring screen.
 */
public class ScoringStatisticsAdapter extends CursorAdapter {

    /**
     * Two-digit year. One shared static instance is used by every bindView call.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");
    /**
     * Whole numbers only, so each percentage is rounded on its own and the five values need not
     * sum to 100.
     */
    private final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0");

    public ScoringStatisticsAdapter(Context context, Cursor c) {
        // Passes false as the CursorAdapter flag, so the adapter does not requery on its own.
        super(context, c, false);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so items cannot be clicked or selected.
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
        long roundDate = cursor.getLong(cursor.getColumnIndex("start_time"));
        Date date = new Date(roundDate);
        dateText.setText(DATE_FORMAT.format(date));
        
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
        
        int eagleCount = cursor.getInt(cursor.getColumnIndex("eagle_minus_count"));
        int birdieCount = cursor.getInt(cursor.getColumnIndex("birdie_count"));
        int parCount = cursor.getInt(cursor.getColumnIndex("par_count"));
        int bogieCount = cursor.getInt(cursor.getColumnIndex("bogie_count"));
        int doubleBogieCount = cursor.getInt(cursor.getColumnIndex("double_bogie_plus_count"));
        // Held as a float so the divisions below are floating point rather than integer division.
        float total = eagleCount + birdieCount + parCount + bogieCount + doubleBogieCount;
        
        // Show either the stats data, or the no data text
        if (total == 0) {
            noDataText.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);
        } else {
            TextView eagleMinusText = (TextView) view.findViewById(R.id.eagle_value);
            TextView birdieText = (TextView) view.findViewById(R.id.birdie_value);
            TextView parText = (TextView) view.findViewById(R.id.par_value);
            TextView bogieText = (TextView) view.findViewById(R.id.bogie_value);
            TextView doubleBogieText = (TextView) view.findViewById(R.id.double_bogie_value);

            // Make sure the stats are shown and the no data text is hidden
            noDataText.setVisibility(View.GONE);
            extra.setVisibility(View.VISIBLE);

            // Get interim values
            float eagleMinusPct = (float) eagleCount / total;
            float birdiePct = (float) birdieCount / total;
            float parPct = (float) parCount / total;
            float bogiePct = (float) bogieCount / total;
            float doubleBogiePct = (float) doubleBogieCount / total;

            // Convert from 0-1 to 0-100
            eagleMinusPct *= 100.0f;
            birdiePct *= 100.0f;
            parPct *= 100.0f;
            bogiePct *= 100.0f;
            doubleBogiePct *= 100.0f;

            // Display
            eagleMinusText.setText(DECIMAL_FORMAT.format(eagleMinusPct) + "%");
            // Continuing the example: 5.56, 22.2, 55.6, 16.7 and 0 display as "6%", "22%", "56%",
            // "17%" and "0%", which sum to 101.
            birdieText.setText(DECIMAL_FORMAT.format(birdiePct) + "%");
            parText.setText(DECIMAL_FORMAT.format(parPct) + "%");
            bogieText.setText(DECIMAL_FORMAT.format(bogiePct) + "%");
            doubleBogieText.setText(DECIMAL_FORMAT.format(doubleBogiePct) + "%");            
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_statistics_scores, parent, false);
        return view;
    }
    
}
