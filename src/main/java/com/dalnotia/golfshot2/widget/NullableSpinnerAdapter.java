/*
 * Sits between a spinner and a SpinnerAdapter and passes calls through to it. Drop-down rows are
 * shifted by one to reach the inner adapter. The other lookups pass the position on unchanged
 * unless it equals SelectionSetting.NULL_POSITION. Data set observers are registered straight on
 * the inner adapter, so its change notices reach the spinner.
 */
package com.dalnotia.golfshot2.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Wraps the adapter of a SelectionSetting. When null selection is allowed the drop-down list gets
 * a first row for "nothing selected", drawn by the inner adapter's NullableSelection views.
 * getView, getItem and getItemId take the selected position, where NULL_POSITION is the null
 * item; getDropDownView takes the list row.
 */
class NullableSpinnerAdapter implements SpinnerAdapter {

    private final SpinnerAdapter mAdapter;
    private final boolean mAllowNullSelection;

    NullableSpinnerAdapter(SpinnerAdapter adapter, boolean allowNullSelection) {
        mAdapter = adapter;
        mAllowNullSelection = allowNullSelection;
    }

    SpinnerAdapter getInnerAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        // One extra row for the null choice: 5 inner items count as 6 when null is allowed.
        return mAdapter.getCount() + (mAllowNullSelection ? 1 : 0);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (mAllowNullSelection) {
            if (position == 0) {
                // The inner adapter must implement NullableSelection whenever null selection is
                // allowed, or this cast throws ClassCastException.
                return ((NullableSelection) mAdapter).getNullDropDownView(convertView, parent);
            }
            // With the null row at 0, list row 3 is inner item 2.
            position = position - 1;
        }
        return mAdapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == SelectionSetting.NULL_POSITION) {
            return ((NullableSelection) mAdapter).getNullView(convertView, parent);
        }
        return mAdapter.getView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return (position == SelectionSetting.NULL_POSITION) ? null : mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return (position == SelectionSetting.NULL_POSITION) ? SelectionSetting.NULL_ID : mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type is given for every position, whatever the inner adapter reports.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // With null allowed this is never true, even when the inner adapter is empty.
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }
}
