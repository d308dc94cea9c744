package com.dalnotia.golfshot2.settings;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;

/**
 * Region rows with a toggle that tracks or untracks the region. The toggle is checked from the
 * cursor's merged_table_synced column and carries the row's position as its tag, which the
 * listener uses to find the row. A region with sub-regions is tracked through them and shows no
 * toggle.
 */
public class RegionListAdapter extends CursorAdapter {

    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public RegionListAdapter(Context context, Cursor cursor, boolean autoRequery,
                             CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super(context, cursor, autoRequery);
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_region, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.text1);
        name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));

        CompoundButton toggle = (CompoundButton) view.findViewById(R.id.toggle);
        if (cursor.getInt(cursor.getColumnIndexOrThrow("has_sub_regions")) == 1) {
            toggle.setVisibility(View.GONE);
            return;
        }
        toggle.setVisibility(View.VISIBLE);
        // The listener is detached while the stored state is shown, so binding a row does not
        // track or untrack its region.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("merged_table_synced")) == 1);
        toggle.setTag(cursor.getPosition());
        toggle.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
}
