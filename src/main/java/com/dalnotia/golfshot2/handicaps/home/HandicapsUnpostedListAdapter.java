/*
 * Binds one unposted round per list row. The cursor supplies the local date, facility name, front
 * and back tee box ids, names and color, rating, slope, gross score and ESC score. newView
 * inflates the unposted row layout, and bindView then fills it from the row the cursor is on. The
 * CursorAdapter base calls the two methods in that order and reuses inflated rows by calling only
 * bindView.
 */
package com.dalnotia.golfshot2.handicaps.home;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ColorsUtil;
import com.dalnotia.golfshot2.common.widget.FitTextView;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.widget.CircleView;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * A cursor adapter for the list of unposted handicaps rounds.
 */
public class HandicapsUnpostedListAdapter extends CursorAdapter {

    public HandicapsUnpostedListAdapter(Context context, Cursor c) {
        // The false flag turns off auto-requery, so new data arrives only through changeCursor or
        // swapCursor.
        super(context, c, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // local_date is read as epoch milliseconds and shown in the locale's long date style.
        final Date date = new Date(cursor.getLong(cursor.getColumnIndex("local_date")));
        ((TextView) view.findViewById(R.id.date)).setText(FormatterUtils.formatDate(date, DateFormat.LONG));

        final String name = cursor.getString(cursor.getColumnIndex("name"));
        ((TextView) view.findViewById(R.id.facility)).setText(name);

        final String frontNineId = cursor.getString(cursor.getColumnIndex("tee_box_id_front_nine"));
        // StringUtils.equals treats two null ids as equal, so a row with no tee ids takes the
        // single-name branch.
        final String backNineId = cursor.getString(cursor.getColumnIndex("tee_box_id_back_nine"));

        // Check if the front and back are tied to the same tee:
        final boolean isKnownTee = StringUtils.equals(frontNineId, backNineId);

        // If the tee boxes for front are back are the same, then we display
        // the front  nine tee box details.
        if (isKnownTee) {
            // Populate the tee color:
            String color = cursor.getString(cursor.getColumnIndex("tee_box_color_front_nine"));
            ((CircleView) view.findViewById(R.id.tee_color)).setColor(ColorsUtil.getColor(context, color));

            // Populate the tee name:
            String teeBoxName = cursor.getString(cursor.getColumnIndex("tee_box_name_front_nine"));
            ((TextView) view.findViewById(R.id.tee_box_name)).setText(teeBoxName);
        } else {
            // Populate the tee color:
            String color = cursor.getString(cursor.getColumnIndex("tee_box_color_front_nine"));
            ((CircleView) view.findViewById(R.id.tee_color)).setColor(ColorsUtil.getColor(context, color));

            // Populate the tee name:
            final String teeNameFrontNine = cursor.getString(cursor.getColumnIndex("tee_box_name_front_nine"));
            // Differing tees are shown joined with a slash, for example "Blue" and "White" become
            // "Blue/White". The circle still shows only the front nine color.
            final String teeNameBackNine = cursor.getString(cursor.getColumnIndex("tee_box_name_back_nine"));
            ((TextView) view.findViewById(R.id.tee_box_name)).setText(String.format("%s/%s", teeNameFrontNine, teeNameBackNine));
        }

        // Populate the cr/s:
        final double rating = cursor.getDouble(cursor.getColumnIndex("rating"));
        // Formatted with one decimal for the rating, so 71.84 and 131 display as "71.8/131".
        final int slope = cursor.getInt(cursor.getColumnIndex("slope"));
        ((TextView) view.findViewById(R.id.tee_box_rating)).setText(String.format("%.1f/%d", rating, slope));

        // Populate the score:
        ((FitTextView) view.findViewById(R.id.score)).setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("score"))));

        // Populate the esc score:
        ((FitTextView) view.findViewById(R.id.esc_score)).setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("esc_score"))));
    }

    /**
     * The row is inflated without attaching it to the parent; the list attaches it.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_handicaps_round_unposted, parent, false);
    }

}
