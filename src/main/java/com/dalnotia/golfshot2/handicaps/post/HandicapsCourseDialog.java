/*
 * Lists the courses of one facility from the tee-box content URI and reports the tapped course to
 * a listener. newInstance stores the facility id and a nine-holes-only flag, onCreate reads them
 * and installs the adapter, and onStart restarts loader 0 each time the dialog starts. The query
 * filters by facility and, when the flag is set, by holes equal to 9, sorted by course name. A row
 * click reads that row's course id, name and holes, passes them to the listener set through
 * setListener, then dismisses the dialog whether or not a listener exists.
 */
package com.dalnotia.golfshot2.handicaps.post;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.widget.dialog.GolfshotListDialog;

public class HandicapsCourseDialog extends GolfshotListDialog implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String FACILITY_ID = "facility_id";
    private static final String NINE_ONLY = "nine_only";

    public interface HandicapsCourseDialogListener {
        void onCourseSelected(String imGroupId, String courseName, int holes);
    }

    private String mFacilityId;
    private boolean mNineOnly;
    private HandicapsCourseDialogAdapter mAdapter;
    private HandicapsCourseDialogListener mListener;

    public static HandicapsCourseDialog newInstance(String facilityId, boolean onlyNineHoles) {
        HandicapsCourseDialog dialog = new HandicapsCourseDialog();
        Bundle arguments = new Bundle();
        arguments.putString(FACILITY_ID, facilityId);
        arguments.putBoolean(NINE_ONLY, onlyNineHoles);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mFacilityId = arguments.getString(FACILITY_ID);
        mNineOnly = arguments.getBoolean(NINE_ONLY);
        // The adapter starts without a cursor; onLoadFinished supplies one once the query
        // completes.
        mAdapter = new HandicapsCourseDialogAdapter(getActivity(), null);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> result = null;
        // Selection arguments must be strings, so the nine-hole filter binds "9" against the holes
        // column.
        if (mNineOnly) {
            result = new CursorLoader(getActivity(), HandicapsTeeBoxesEntity.getCoursesUri(),
                    new String[] {BaseColumns._ID, "course_id", "course_name",
                    "holes"}, "facility_id" + "=? AND " + "holes" + "=?",
                    new String[] {mFacilityId, "9"}, "course_name" + " ASC");
        } else {
            result = new CursorLoader(getActivity(), HandicapsTeeBoxesEntity.getCoursesUri(),
                    new String[] {BaseColumns._ID, "course_id", "course_name",
                    "holes"}, "facility_id" + "=?", new String[] {mFacilityId},
                    "course_name" + " ASC");
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting on every onStart re-runs the query each time the dialog becomes visible.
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
            // CursorAdapter.getItem returns the shared cursor moved to the clicked row, so the
            // column reads below come from that row.
            Cursor course = (Cursor) mAdapter.getItem(position);
            String courseId = course.getString(course.getColumnIndex("course_id"));
            String courseName = course.getString(course.getColumnIndex("course_name"));
            int holes = course.getInt(course.getColumnIndex("holes"));
            mListener.onCourseSelected(courseId, courseName, holes);
        }
        dismiss();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * The listener lives only in this field, not in arguments or saved state, so a recreated
     * dialog has none and a row click just dismisses it.
     */
    public void setListener(HandicapsCourseDialogListener listener) {
        mListener = listener;
    }

}
