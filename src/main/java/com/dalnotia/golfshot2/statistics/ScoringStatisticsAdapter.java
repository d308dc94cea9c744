/*
 * Binds each cursor row to a scoring list item: the date, the facility and course names, then the
 * share of holes in five score bands as whole-number percentages. newView inflates the row layout
 * and bindView fills it in. Rows are display-only, since isEnabled returns false for every
 * position.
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

public class ScoringStatisticsAdapter extends CursorAdapter {

    /**
     * Formats percentages as whole numbers rounded half-up.
     */
    private DecimalFormat mDecimalFormat;

    public ScoringStatisticsAdapter(Context context, Cursor cursor) {
        // autoRequery is false, so the adapter does not requery the cursor itself.
        super(context, cursor, false);
        mDecimalFormat = new DecimalFormat("0");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView date = view.findViewById(R.id.date);
        TextView facility = view.findViewById(R.id.facility);
        TextView course = view.findViewById(R.id.course);
        TextView noData = view.findViewById(R.id.no_data);
        View extra = view.findViewById(R.id.extra);

        // start_time is read as epoch milliseconds and shown in the short date style.
        date.setText(FormatterUtils.formatDate(new Date(cursor.getLong(cursor.getColumnIndex("start_time"))), DateFormat.SHORT));
        facility.setText(cursor.getString(cursor.getColumnIndex("facility_name")));
        
        String frontCourse = cursor.getString(cursor.getColumnIndex("front_course_name"));
        String backCourse = cursor.getString(cursor.getColumnIndex("back_course_name"));

        // Gives " - Front", or " - Front/Back" when the back course name is neither null nor
        // empty.
        String courseName = " - " + frontCourse;
        if (StringUtils.isNotEmpty(backCourse)) {
            courseName += "/" + backCourse;
        }
        course.setText(courseName);

        int eagleMinus = cursor.getInt(cursor.getColumnIndex("eagle_minus_count"));
        int birdie = cursor.getInt(cursor.getColumnIndex("birdie_count"));
        int par = cursor.getInt(cursor.getColumnIndex("par_count"));
        int bogie = cursor.getInt(cursor.getColumnIndex("bogie_count"));
        int doubleBogiePlus = cursor.getInt(cursor.getColumnIndex("double_bogie_plus_count"));

        // A float total makes the divisions below fractional. Example: counts 1, 3, 10, 4 and 2
        // total 20 and give 5%, 15%, 50%, 20% and 10%.
        float total = (float)(eagleMinus + birdie + par + bogie + doubleBogiePlus);

        // No data to display?
        if (total == 0) {

            noData.setVisibility(View.VISIBLE);
            extra.setVisibility(View.GONE);

        // If there is data, then populate and show
        } else {

            TextView eagleValue = view.findViewById(R.id.eagle_value);
            TextView birdieValue = view.findViewById(R.id.birdie_value);
            TextView parValue = view.findViewById(R.id.par_value);
            TextView bogieValue = view.findViewById(R.id.bogie_value);
            TextView doubleBogieValue = view.findViewById(R.id.double_bogie_value);

            noData.setVisibility(View.GONE);
            extra.setVisibility(View.VISIBLE);

            // Each band is rounded on its own, so the five can sum to 99 or 101. Example: counts
            // 1, 1, 1, 0, 0 give 33% three times.
            eagleValue.setText(String.valueOf(mDecimalFormat.format(((float)eagleMinus / total) * 100) + "%"));
            birdieValue.setText(String.valueOf(mDecimalFormat.format(((float)birdie / total) * 100) + "%"));
            parValue.setText(String.valueOf(mDecimalFormat.format(((float)par / total) * 100) + "%"));
            bogieValue.setText(String.valueOf(mDecimalFormat.format(((float)bogie / total) * 100) + "%"));
            doubleBogieValue.setText(String.valueOf(mDecimalFormat.format(((float)doubleBogiePlus / total) * 100) + "%"));

        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.list_item_statistics_scores, parent, false);
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is ever enabled, so the list does not treat rows as selectable.
        return false;
    }

}
