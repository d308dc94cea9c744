/*
 * Feeds a fixed String array to a selection setting, using one layout for both the collapsed view
 * and the drop-down rows. getView shows the shared title with the item's value as its summary.
 * getDropDownView shows the value itself as the title and hides the summary. A passed-in
 * convertView is reused and only refilled.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

public class SimpleSelectionSettingAdapter extends BaseAdapter implements SpinnerAdapter {

    String[] values;
    String title;
    Context context;
    LayoutInflater inflater;

    public SimpleSelectionSettingAdapter(Context context, String title, String[] values) {
        this.context = context;
        this.title = title;
        this.values = values;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With a null array this returns null and getCount reports 0; a position outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getValue(int position) {
        return values != null ? values[position] : null;
    }

    @Override
    public int getCount() {
        return values != null ? values.length : 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.widget_button_setting, parent, false);
        }

        TextView settingTitle = (TextView) view.findViewById(R.id.title);
        TextView settingSummary = (TextView) view.findViewById(R.id.summary);

        // Both text views are null-checked, so a layout lacking either one is still filled as far
        // as it can be.
        if (settingTitle != null) {
            settingTitle.setText(getValue(position));
        }
        if (settingSummary != null) {
            settingSummary.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return values != null ? values[position] : null;
    }

    /**
     * Positions double as ids, so an id only refers to the same value while the array stays
     * unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.widget_button_setting, parent, false);
        }

        TextView settingTitle = (TextView) view.findViewById(R.id.title);
        TextView settingSummary = (TextView) view.findViewById(R.id.summary);

        if (settingTitle != null) {
            settingTitle.setText(title);
        }

        // Set to VISIBLE each time so that a reused convertView whose summary was hidden shows it
        // again.
        if (settingSummary != null) {
            settingSummary.setVisibility(View.VISIBLE);
            settingSummary.setText(getValue(position));
        }

        return view;
    }

}
