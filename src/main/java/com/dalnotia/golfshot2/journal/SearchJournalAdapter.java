/*
 * Binds each row of a journal search cursor to a two-line item showing the facility name and the
 * start time as a medium-style date. newView only inflates the row; bindView fills it on every
 * bind, so a recycled row is always refilled.
 */
package com.dalnotia.golfshot2.journal;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.utils.FormatterUtils;

import java.text.DateFormat;

/**
 * CursorAdapter for the journal search suggestions: each round's facility and date.
 */
public class SearchJournalAdapter extends CursorAdapter {

    public SearchJournalAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView facilityTextView = (TextView)view.findViewById(R.id.text1);
        final TextView dateTextView = (TextView)view.findViewById(R.id.text2);

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // cursor must project both facility_name and start_time.
        facilityTextView.setText(cursor.getString(cursor.getColumnIndexOrThrow("facility_name")));
        dateTextView.setText(FormatterUtils.formatDate(
                cursor.getLong(cursor.getColumnIndexOrThrow("start_time")), DateFormat.MEDIUM));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is given for layout parameters only; the list attaches the row itself.
        return inflater.inflate(R.layout.list_item_journal_search, parent, false);
    }
}
