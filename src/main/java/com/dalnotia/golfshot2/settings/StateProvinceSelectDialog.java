/*
 * Shows a cancelable list dialog of the regions whose parent_code equals the country code given to
 * newInstance, sorted by name. The code travels in the fragment arguments, so it survives
 * recreation. onCreateLoader reads it back once setupInternalView starts the loader. The loader
 * callbacks swap the cursor into and out of a SimpleCursorAdapter that starts empty. A tapped
 * row's name, code and parent_code go to the listener, and then the dialog dismisses itself.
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
 * Lists the states or provinces of one country from the region table and hands the one the user
 * picks to the listener.
 */
public class StateProvinceSelectDialog extends BaseDialog
        implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = StateProvinceSelectDialog.class.getSimpleName();

    /**
     * Argument key written by newInstance and read back by onCreateLoader.
     */
    private static final String EXTRA_COUNTRY_CODE = "country_code";

    public interface OnStateSelectedListener {
        void onStateSelected(String stateOrProvinceName, String stateOrProvinceCode, String countryCode);
    }

    /**
     * The builder is private, so newInstance is the only shown way to get these arguments together
     * with the country code.
     */
    private static class Builder extends BaseDialog.Builder<Builder> {
        Builder() {
            super(R.layout.dialog_internal_option, R.string.state_or_province);
            isCancelable(true);
        }
    }

    private SimpleCursorAdapter mAdapter;
    private OnStateSelectedListener mListener;

    /**
     * @param countryCode The code of the country whose states or provinces are listed.
     */
    public static StateProvinceSelectDialog newInstance(String countryCode) {
        StateProvinceSelectDialog dialog = new StateProvinceSelectDialog();
        // The builder's title and layout arguments come first, and the country code is then added
        // to the same Bundle.
        Bundle args = getArgs(new Builder());
        args.putString(EXTRA_COUNTRY_CODE, countryCode);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnStateSelectedListener(OnStateSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        // Until the loader delivers a cursor, the list is empty, and only the name column is
        // shown.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_one_line, null,
                new String[] { "name" }, new int[] { R.id.text1 }, 0);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // String.valueOf turns a missing country code into the text "null". The query then matches
        // rows whose parent_code is that text, instead of passing a null selection argument.
        return new CursorLoader(getActivity(), Regions.CONTENT_URI,
                new String[] { "_id", "code", "name", "parent_code" },
                "parent_code=?", new String[] { String.valueOf(requireArguments().getString(EXTRA_COUNTRY_CODE)) },
                "name ASC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The old cursor is not closed here; the loader that produced it owns it.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The cursor is released before the loader closes it, so the list never reads a closed
        // cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem moves the adapter's cursor to the tapped position, so the reads below come from
        // that row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (mListener != null) {
            // The order passed is name, code and then country, unlike the projection's column
            // order. parent_code is the country code the list was filtered on.
            mListener.onStateSelected(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("code")),
                    cursor.getString(cursor.getColumnIndexOrThrow("parent_code")));
        }
        dismiss();
    }
}
