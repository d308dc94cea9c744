/*
 * Shows a cancelable list dialog whose rows come from a CursorLoader over the regions content
 * provider. setupInternalView builds an empty SimpleCursorAdapter and starts the loader.
 * onLoadFinished swaps the cursor in and onLoaderReset swaps it out. For a tapped row, the cursor
 * at that position supplies the code, the name and the has_sub_regions flag for the listener. The
 * dialog then dismisses itself, whether or not a listener was set. The listener is held only in a
 * field, so a recreated dialog starts without one.
 */
package com.dalnotia.golfshot2.settings;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.regions.Regions;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

/**
 * Lists the countries of the region table and hands the one the user picks to the listener, with
 * whether it has states or provinces to pick from next.
 */
public class CountrySelectDialog extends BaseDialog
        implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = CountrySelectDialog.class.getSimpleName();

    public interface OnCountrySelectedListener {
        void onCountrySelected(String countryCode, String name, boolean hasStateOrProvince);
    }

    private static class Builder extends BaseDialog.Builder<Builder> {
        Builder() {
            super(R.layout.dialog_internal_option, R.string.country);
            isCancelable(true);
        }
    }

    private SimpleCursorAdapter mAdapter;
    private OnCountrySelectedListener mListener;

    /**
     * The no-argument constructor builds its own title and layout arguments, so the dialog needs
     * no factory method.
     */
    public CountrySelectDialog() {
        setArguments(getArgs(new Builder()));
    }

    /**
     * One of the four parts of the course data key (see courses.CourseBinaryDecrypter). A new
     * array on each call, since the caller rearranges it.
     */
    public static byte[] getRatufinae() {
        return new byte[] { 0x3c, 0x19, 0x7a, 0x42, 0x0e, 0x65, 0x2b, 0x71 };
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The adapter starts with a null cursor, so the list stays empty until onLoadFinished
        // delivers rows. Only the name column is shown, in text1.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_one_line, null,
                new String[] { "name" }, new int[] { R.id.text1 }, 0);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Id 0 is the only loader this dialog starts, and onCreateLoader ignores the id.
        initLoader(0, null, this);
    }

    /**
     * The filter keeps rows whose parent_code is null or empty. Each CASE yields 0 only for its
     * own code, so US sorts by (0,1,1), CA by (1,0,1), GB by (1,1,0) and every other country by
     * (1,1,1). That puts US, CA and GB first, then all the rest by name.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Countries are the top-level rows, ordered as the region browser orders them.
        return new CursorLoader(getActivity(), Regions.CONTENT_URI,
                new String[] { "_id", "code", "name", "has_sub_regions" },
                "parent_code IS NULL OR parent_code=?", new String[] { "" },
                "CASE WHEN code = 'US' THEN 0 ELSE 1 END, CASE WHEN code = 'CA' THEN 0 ELSE 1 END, "
                        + "CASE WHEN code = 'GB' THEN 0 ELSE 1 END, name ASC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader that produced it owns it.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The cursor is dropped before the loader closes it, so the list never reads a closed
        // cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CursorAdapter.getItem returns the adapter's cursor moved to that position, so the reads
        // below come from the tapped row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (mListener != null) {
            // Only a stored 1 counts as having states or provinces; any other value reports none.
            mListener.onCountrySelected(cursor.getString(cursor.getColumnIndexOrThrow("code")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("has_sub_regions")) == 1);
        }
        dismiss();
    }
}
