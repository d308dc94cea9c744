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
 * A cursor adapter for the list of posted handicaps scores
 */
public class HandicapsPostedListAdapter extends CursorAdapter {

    /**
     * This boolean is used for whether or not to show the
     * header, which is used when you don't have a current
     * handicap index.
     *
     * By default the header is hidden.
     */
    private boolean mShowHeader = false;

    /**
     * Passes false for auto-requery, so new rows arrive only when the fragment swaps in a new
     * cursor.
     */
    public HandicapsPostedListAdapter(Context context, Cursor c) {
        super(context, c, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // local_date is treated as milliseconds since the epoch.
        final Date date = new Date(cursor.getLong(cursor.getColumnIndex("local_date")));
        ((TextView) view.findViewById(R.id.date)).setText(FormatterUtils.formatDate(date, DateFormat.LONG));

        final String name = cursor.getString(cursor.getColumnIndex("facility_name"));
        ((TextView) view.findViewById(R.id.facility)).setText(name);

        // StringUtils.equals treats two null ids as equal, so a row with no tee ids takes the
        // single-name branch.
        final String frontNineId = cursor.getString(cursor.getColumnIndex("tee_box_id_front_nine"));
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
            // The color comes from the front nine in both branches; only the name shows both tees,
            // e.g. "Blue" and "White" give "Blue/White".
            final String teeNameBackNine = cursor.getString(cursor.getColumnIndex("tee_box_name_back_nine"));
            ((TextView) view.findViewById(R.id.tee_box_name)).setText(String.format("%s/%s", teeNameFrontNine, teeNameBackNine));
        }

        // Populate the cr/s:
        final double rating = cursor.getDouble(cursor.getColumnIndex("rating"));
        // Example: rating 72.3 and slope 113 show as "72.3/113"; the decimal mark follows the
        // default locale.
        final int slope = cursor.getInt(cursor.getColumnIndex("slope"));
        ((TextView) view.findViewById(R.id.tee_box_rating)).setText(String.format("%.1f/%d", rating, slope));

        // Populate the score:
        ((FitTextView) view.findViewById(R.id.score)).setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("esc_score"))));
    }

    /**
     * While the header is shown the list never reports empty, so the ListView keeps the header
     * visible instead of switching to its empty view.
     */
    @Override
    public boolean isEmpty() {
        if(mShowHeader) {
            return false;
        } else {
            return super.isEmpty();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_handicaps_round_posted, parent, false);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every row is display-only and cannot be clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void setShowHeader(boolean showHeader) {
        mShowHeader = showHeader;
    }

}
