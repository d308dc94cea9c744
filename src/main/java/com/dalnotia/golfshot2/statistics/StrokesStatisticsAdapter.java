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

/**
 * CursorAdapter for the rounds of the strokes gained page: each round's facility, date and the
 * strokes it gained from tee to green and on the green.
 */
public class StrokesStatisticsAdapter extends CursorAdapter {

    private final DecimalFormat mDecimalFormat;

    public StrokesStatisticsAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
        mDecimalFormat = new DecimalFormat("+0.00;-0.00");
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView facility = (TextView) view.findViewById(R.id.facility);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView total = (TextView) view.findViewById(R.id.total_stroke_gained_value);

        facility.setText(cursor.getString(cursor.getColumnIndex("facility_name")));
        date.setText(FormatterUtils.formatDate(cursor.getLong(cursor.getColumnIndex("start_time")), DateFormat.SHORT));
        // Tee to green plus putting is all the strokes the round gained.
        double strokesGained = cursor.getDouble(cursor.getColumnIndex("tee_to_green"))
                + cursor.getDouble(cursor.getColumnIndex("on_the_green"));
        total.setText(mDecimalFormat.format(strokesGained));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_statistics_strokes_gained, parent, false);
    }
}
