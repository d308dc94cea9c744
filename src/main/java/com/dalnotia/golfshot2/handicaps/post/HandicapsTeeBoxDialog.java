/*
 * Lists the tee boxes of one course, sorted by name, loading them from the provider each time the
 * dialog starts. A tap reads the row's unique_id, name, color, rating and slope and passes them to
 * the listener if one is set. The dialog then always dismisses itself. The course id travels in
 * the arguments, so the dialog must be built through newInstance.
 */
package com.dalnotia.golfshot2.handicaps.post;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.widget.dialog.GolfshotListDialog;

/**
 * Lists a course's tee boxes, sorted by name. It reports the tapped tee box to the listener and
 * then dismisses itself.
 */
public class HandicapsTeeBoxDialog extends GolfshotListDialog implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument key for the course whose tee boxes are listed.
     */
    private static final String COURSE_ID = "course_id";

    public interface HandicapsTeeBoxDialogListener {
        void onTeeBoxSelected(String teeBoxId, String teeBoxName, String teeBoxColor, double teeBoxRating, int teeBoxSlope);
    }

    private String mCourseId;
    private SimpleCursorAdapter mAdapter;
    /**
     * Set through setListener and not saved with the arguments; while null, a tap only dismisses
     * the dialog.
     */
    private HandicapsTeeBoxDialogListener mListener;

    public static HandicapsTeeBoxDialog newInstance(String courseId) {
        HandicapsTeeBoxDialog dialog = new HandicapsTeeBoxDialog();
        Bundle arguments = new Bundle();
        arguments.putString(COURSE_ID, courseId);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the dialog came from newInstance, so building it directly
        // fails here.
        mCourseId = getArguments().getString(COURSE_ID);
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_handicaps_courses, null,
                new String[] { "name" }, new int[] { R.id.text1 }, 0);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The provider gives one row per tee box, though it is stored once per search.
        return new CursorLoader(getActivity(), HandicapsTeeBoxesEntity.getContentUri(),
                new String[] { BaseColumns._ID, "unique_id", "name", "color", "rating", "slope" },
                "course_id=?", new String[] { mCourseId }, "name ASC");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting rather than initialising reloads the list from the provider every time the
        // dialog comes back on screen.
        restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        setListShown(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The adapter moves the cursor to the tapped row, so the column reads below come from
            // that tee box.
            Cursor teeBox = (Cursor) mAdapter.getItem(position);
            mListener.onTeeBoxSelected(teeBox.getString(teeBox.getColumnIndex("unique_id")),
                    teeBox.getString(teeBox.getColumnIndex("name")),
                    teeBox.getString(teeBox.getColumnIndex("color")),
                    teeBox.getDouble(teeBox.getColumnIndex("rating")),
                    teeBox.getInt(teeBox.getColumnIndex("slope")));
        }
        // Dismisses whether or not a listener took the selection.
        dismiss();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    public void setListener(HandicapsTeeBoxDialogListener listener) {
        mListener = listener;
    }

}
