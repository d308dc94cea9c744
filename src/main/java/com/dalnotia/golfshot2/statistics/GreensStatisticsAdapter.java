/*
 * Cursor adapter that binds each round row to a greens-in-regulation list item. Each item shows
 * the start date, the facility and the course names, plus hit and miss percentages, or a no-data
 * label when the round had no attempts. Every item is display-only.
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
 * A CursorAdapter that applies values to the greens in regulation stats.
 */
public class GreensStatisticsAdapter extends CursorAdapter {

    /**
     * Replaced in the constructor by a formatter with the same pattern and HALF_UP rounding, which
     * shows at most one decimal place.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.#");

    /**
     * Constructs a new adapter.
     *
     * @param context
     * The context to use when creating views.
     *
     * @param cursor
     * The cursor to use.
     *
     */
    public GreensStatisticsAdapter(Context context, Cursor cursor) {
        // Automatic requery is off.
        super(context, cursor, false);

        mDecimalFormat = new DecimalFormat("0.#");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int layout = R.layout.list_item_statistics_greens;
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView dateTextView = view.findViewById(R.id.date);
        TextView facilityTextView = view.findViewById(R.id.facility);
        TextView courseTextView = view.findViewById(R.id.course);
        TextView noDataTextView = view.findViewById(R.id.no_data);
        View extraView = view.findViewById(R.id.extra);

        // Apply the date
        int startTimeIndex = cursor.getColumnIndex("start_time");
        long startTimestamp = cursor.getLong(startTimeIndex);
        Date startTime = new Date(startTimestamp);
        String startString = FormatterUtils.formatDate(startTime, DateFormat.SHORT);
        dateTextView.setText(startString);

        // Apply the facility
        int facilityIndex = cursor.getColumnIndex("facility_name");
        String facilityName = cursor.getString(facilityIndex);
        facilityTextView.setText(facilityName);

        // Apply the course / course name
        int frontCourseIndex = cursor.getColumnIndex("front_course_name");
        String frontCourseName = cursor.getString(frontCourseIndex);
        int backCourseIndex = cursor.getColumnIndex("back_course_name");
        String backCourseName = cursor.getString(backCourseIndex);

        // Front "North" with back "South" gives " - North/South"; a null or empty back name gives
        // " - North".
        String courseString = " - " + frontCourseName;
        if (StringUtils.isNotEmpty(backCourseName)) {
            courseString += "/" + backCourseName;
        }

        courseTextView.setText(courseString);

        // Set the stats
        int girAttempts = cursor.getInt(cursor.getColumnIndex("gir_attempts"));
        // Zero attempts shows the no-data label and hides the percentages, which also avoids
        // dividing by zero.
        if (girAttempts == 0) {
            noDataTextView.setVisibility(View.VISIBLE);
            extraView.setVisibility(View.GONE);
        } else {
            int intValue = cursor.getInt(cursor.getColumnIndex("gir_hit"));

            TextView hitValueTextView = view.findViewById(R.id.hit_value);
            TextView missValueTextView = view.findViewById(R.id.miss_value);

            noDataTextView.setVisibility(View.GONE);
            extraView.setVisibility(View.VISIBLE);

            // For example, 7 hits in 12 attempts gives 0.5833, shown as "58.3%" hit and "41.7%"
            // miss.
            float percentage = (float) intValue / girAttempts;

            hitValueTextView.setText(mDecimalFormat.format(percentage * 100) + "%");
            missValueTextView.setText(mDecimalFormat.format((1 - percentage) * 100) + "%");
        }
    }

    /**
     * Every position returns false, so rows can't be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        // Disable each item
        return false;
    }
}
