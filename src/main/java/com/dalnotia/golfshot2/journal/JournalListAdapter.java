/*
 * Cursor adapter for journal rows: newView inflates the row layout, and bindView passes the
 * current cursor row to that row's RoundSummaryView.
 */
package com.dalnotia.golfshot2.journal;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;

/**
 * CursorAdapter used for displaying the list of rounds.
 */
public class JournalListAdapter extends CursorAdapter {
    public JournalListAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }
    
    public JournalListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        
        // Get the round summary view
        final RoundSummaryView itemView = (RoundSummaryView)view.findViewById(R.id.round_summary);
        
        // Set values on round summary
        itemView.setValues(cursor, true);
    }
    
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        
        final LayoutInflater inflater = LayoutInflater.from(context);
        
        // With a null root, the item's own root layout parameters are not resolved against the
        // list; the list assigns default parameters when it adds the view.
        return inflater.inflate(R.layout.list_item_journal_round, null);
        
    }
}
