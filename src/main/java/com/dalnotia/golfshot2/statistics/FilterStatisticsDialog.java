/*
 * Dialog fragment that lets the user choose a statistics filter (a course pairing, a number of
 * recent rounds, or a date range) and passes the choice to a listener when Apply is pressed.
 * newInstance stores the starting values in the arguments, and onCreateDialog copies them into
 * fields, wires the views and restarts a loader. The loader's cursor of course rows fills the
 * course spinner and is searched so the row with matching front and back ids gets preselected. The
 * spinner and date-picker callbacks all write the same fields, and they keep round limit and date
 * range mutually exclusive: choosing a limit clears both dates to -1, and setting either date
 * resets the limit to -1.
 */
package com.dalnotia.golfshot2.statistics;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;

import java.text.DateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("WeakerAccess")
public class FilterStatisticsDialog extends DalnotiaDialogFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Also used as the fragment tag when the date pickers are shown.
     */
    public static final String TAG = "FilterStatisticsDialog";

    /**
     * Argument keys written by newInstance and read back in onCreateDialog.
     */
    public static final String EXTRA_FRONT_COURSE_ID = "front_course_id";

    public static final String EXTRA_BACK_COURSE_ID = "back_course_id";

    public static final String EXTRA_ROUND_LIMIT = "round_limit";

    public static final String EXTRA_START_DATE = "start_date";

    public static final String EXTRA_END_DATE = "end_date";

    /**
     * Starts with no cursor; the loader callbacks swap its cursor, and onCourseSelected reads the
     * selected row from it.
     */
    private CourseFilterAdapter mAdapter;

    private SelectionSetting mCourseSpinner;

    private SelectionSetting mRoundLimitSpinner;

    private ButtonWithSubtext mStartDateButton;

    private ButtonWithSubtext mEndDateButton;

    /**
     * The name fields stay null until a course row is selected; all of these fields are sent
     * unchanged to the listener on Apply.
     */
    private String mFacilityName;

    private String mFrontCourseId;

    private String mFrontCourseName;

    private String mBackCourseId;

    private String mBackCourseName;

    /**
     * -1 means no limit; any other value comes from getLimitFromRoundLimitIndex.
     */
    private int mRoundLimit;

    /**
     * Epoch milliseconds, or -1 when unset; an unset date leaves its button with no secondary
     * text.
     */
    private long mStartDate;

    private long mEndDate;

    private FilterStatisticsDialogListener mListener;

    /**
     * Copies the selected row's ids and names by column name; the position is used directly as a
     * row of the adapter's cursor.
     */
    private AdapterView.OnItemSelectedListener onCourseSelected = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            mFacilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
            mFrontCourseId = cursor.getString(cursor.getColumnIndex("front_course_id"));
            mFrontCourseName = cursor.getString(cursor.getColumnIndex("front_course_name"));
            mBackCourseId = cursor.getString(cursor.getColumnIndex("back_course_id"));
            mBackCourseName = cursor.getString(cursor.getColumnIndex("back_course_name"));
        }

        @Override public void onNothingSelected(AdapterView<?> adapterView) {
            mFrontCourseId = "";
            mBackCourseId = "";
            mFacilityName = null;
            mFrontCourseName = null;
            mBackCourseName = null;
        }
    };

    private AdapterView.OnItemSelectedListener onRoundLimitSelected = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            // Set the limit based on the shown value
            mRoundLimit = getLimitFromRoundLimitIndex(position);

            // Index 0 maps to -1, so choosing the first entry keeps any dates. Index 6 maps to 10
            // rounds, which clears both dates and their button texts.
            if (mRoundLimit != -1) {
                // If we have a limit selected, null out the start and end dates
                mStartDate = -1;
                mStartDateButton.setSecondaryText(null);
                mEndDate = -1;
                mEndDateButton.setSecondaryText(null);
            }
        }

        @Override public void onNothingSelected(AdapterView<?> adapterView) {
            mRoundLimit = -1;
        }
    };

    private View.OnClickListener onStartDateClicked = new View.OnClickListener() {
        @Override public void onClick(View view) {
            DatePickerDialog dialog = new DatePickerDialog.Builder()
                    .startDate(mStartDate)
                    .build();
            dialog.setDatePickerDialogListener(startDatePickerDialogListener);
            show(dialog, TAG);
        }
    };

    private DatePickerDialog.DatePickerDialogListener startDatePickerDialogListener = new DatePickerDialog.DatePickerDialogListener() {
        @Override
        public void onDateSet(long startDate) {
            mStartDate = startDate;
            mStartDateButton.setSecondaryText(FormatterUtils.formatDate(mStartDate, DateFormat.SHORT));

            // Since the start date was changed, clear the round limit
            mRoundLimit = -1;
            // Because -1 maps back to index 0, the spinner listener leaves the dates alone if this
            // selection triggers it.
            mRoundLimitSpinner.setSelectedItem(getRoundLimitIndexFromLimit(mRoundLimit));

            // If the end date is now before the start date,
            // set the end date to the start date
            if (mEndDate < mStartDate) {
                // Reset the end date to the end of the day
                Calendar calendar = Calendar.getInstance();
                // Moves the end to 23:59:59 on the start's day. For example, a start of 10 March
                // 08:00 with an end of 9 March gives an end of 10 March 23:59:59. Milliseconds are
                // carried over from the start value.
                calendar.setTimeInMillis(mStartDate);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                mEndDate = calendar.getTimeInMillis();
                mEndDateButton.setSecondaryText(FormatterUtils.formatDate(mEndDate, DateFormat.SHORT));
            }
        }
    };

    private View.OnClickListener onEndDateClicked = new View.OnClickListener() {
        @Override public void onClick(View view) {
            DatePickerDialog dialog = new DatePickerDialog.Builder()
                    .startDate(mEndDate)
                    .build();
            dialog.setDatePickerDialogListener(endDatePickerDialogListener);
            show(dialog, TAG);
        }
    };

    private DatePickerDialog.DatePickerDialogListener endDatePickerDialogListener = new DatePickerDialog.DatePickerDialogListener() {
        @Override public void onDateSet(long endDate) {

            // Reset the end date to the end of the day
            Calendar calendar = Calendar.getInstance();
            // Stretches the picked day to its last second so the range covers that whole day.
            calendar.setTimeInMillis(endDate);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            mEndDate = calendar.getTimeInMillis();
            mEndDateButton.setSecondaryText(FormatterUtils.formatDate(mEndDate, DateFormat.SHORT));

            // Since the end date was changed, clear the round limit
            mRoundLimit = -1;
            mRoundLimitSpinner.setSelectedItem(getRoundLimitIndexFromLimit(mRoundLimit));

            // If the start date is now after the end date,
            // set the start date to the end date
            if (mStartDate > mEndDate) {
                // Reset the start date to the start of the day
                Calendar startCalendar = Calendar.getInstance();
                // Moves the start to midnight at the beginning of the end's day.
                startCalendar.setTimeInMillis(mEndDate);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                mStartDate = startCalendar.getTimeInMillis();
                mStartDateButton.setSecondaryText(FormatterUtils.formatDate(mStartDate, DateFormat.SHORT));
            }
        }
    };

    private View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override public void onClick(View view) {
            dismiss();
        }
    };

    private View.OnClickListener onApplyClicked = new View.OnClickListener() {
        @Override public void onClick(View view) {
            // A listener is optional; without one, Apply just closes the dialog.
            if (mListener != null) {
                mListener.onFilterSet(mFacilityName, mFrontCourseId, mFrontCourseName, mBackCourseId, mBackCourseName, mRoundLimit, mStartDate, mEndDate);
            }
            dismiss();
        }
    };

    /**
     * Pass -1 for no round limit or for an unset date. A limit missing from the index table shows
     * as the first spinner entry.
     */
    public static FilterStatisticsDialog newInstance(String frontCourseId, String backCourseId, int roundLimit, long startDate, long endDate) {
        FilterStatisticsDialog dialog = new FilterStatisticsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FRONT_COURSE_ID, frontCourseId);
        bundle.putString(EXTRA_BACK_COURSE_ID, backCourseId);
        bundle.putInt(EXTRA_ROUND_LIMIT, roundLimit);
        bundle.putLong(EXTRA_START_DATE, startDate);
        bundle.putLong(EXTRA_END_DATE, endDate);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Needs the arguments set by newInstance; without them getArguments returns null and these
        // reads throw.
        mFrontCourseId = arguments.getString(EXTRA_FRONT_COURSE_ID);
        mBackCourseId = arguments.getString(EXTRA_BACK_COURSE_ID);
        mRoundLimit = arguments.getInt(EXTRA_ROUND_LIMIT);
        mStartDate = arguments.getLong(EXTRA_START_DATE);
        mEndDate = arguments.getLong(EXTRA_END_DATE);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_statistics_filter, null);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.select_filter);

        // The cursor is supplied later by onLoadFinished.
        mAdapter = new CourseFilterAdapter(getActivity(), null, R.string.all_courses);
        mCourseSpinner = view.findViewById(R.id.course_filter);
        mCourseSpinner.setAdapter(mAdapter);
        mCourseSpinner.setOnItemSelectedListener(onCourseSelected);

        mRoundLimitSpinner = view.findViewById(R.id.round_count_filter);
        mRoundLimitSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, R.id.text1, getResources().getTextArray(R.array.round_filter)));
        // The initial selection is made before the listener is attached, so at this point it does
        // not clear the dates.
        mRoundLimitSpinner.setSelectedItem(getRoundLimitIndexFromLimit(mRoundLimit));
        mRoundLimitSpinner.setOnItemSelectedListener(onRoundLimitSelected);

        mStartDateButton = view.findViewById(R.id.start_date);
        mStartDateButton.setOnClickListener(onStartDateClicked);
        // A value of -1 leaves the button without a date.
        if (mStartDate != -1) {
            mStartDateButton.setSecondaryText(FormatterUtils.formatDate(mStartDate, DateFormat.SHORT));
        }

        mEndDateButton = view.findViewById(R.id.end_date);
        mEndDateButton.setOnClickListener(onEndDateClicked);
        if (mEndDate != -1) {
            mEndDateButton.setSecondaryText(FormatterUtils.formatDate(mEndDate, DateFormat.SHORT));
        }

        Button cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(onCancelClicked);

        Button applyButton = view.findViewById(R.id.apply);
        applyButton.setOnClickListener(onApplyClicked);

        dialog.setContentView(view);
        // Since the dialog can't be cancelled, only the Cancel and Apply buttons close it.
        setCancelable(false);

        // On non-tablets the window is widened to the screen width, while its height still wraps
        // the content.
        if (!Golfshot.getInstance().isTablet()) {
            // Force the dialog to take up the full screen width
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }

        // Start our loader
        restartLoader(0, null, this);

        return dialog;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 0, restarted from onCreateDialog. It queries every facility row with no
        // projection, selection or sort order. The rows must supply the facility_name and the
        // front and back course id and name columns.
        return new CursorLoader(
                getActivity(),
                RoundGroups.getFacilityUri(),
                null,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Search through the facilities and set the spinner's position
        // to match a facility in the list...
        int selectionPosition = -1;
        // Finds the first row whose front and back ids both equal the current ones.
        // StringUtils.equals treats two nulls as equal, but null and "" as different.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Get the column indexes
                int frontIdIndex = cursor.getColumnIndex("front_course_id");
                int backIdIndex = cursor.getColumnIndex("back_course_id");

                // Iterate over all of the items, try to find a matching id
                do {
                    // Get the course ids we are looking at
                    String frontId = cursor.getString(frontIdIndex);
                    String backId = cursor.getString(backIdIndex);

                    if (StringUtils.equals(mFrontCourseId, frontId)
                            && StringUtils.equals(mBackCourseId, backId)) {
                        // We found the matching position
                        selectionPosition = cursor.getPosition();
                        break;
                    }
                }
                while (cursor.moveToNext());
            }
            // Reset to the first position in case we need to use it
            cursor.moveToFirst();
        }
        // The cursor is rewound to its first row before the adapter receives it.
        mAdapter.swapCursor(cursor);

        // If no row matches, the spinner keeps its default selection.
        if (selectionPosition != -1) {
            mCourseSpinner.setSelectedItem(selectionPosition);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader's data is invalidated.
        mAdapter.swapCursor(null);
    }

    /**
     * Maps a position in R.array.round_filter to a round count. For example, index 9 gives 30.
     * Index 0 and any index outside 0 to 17 give -1.
     */
    private static int getLimitFromRoundLimitIndex(int roundLimitIndex) {
        switch (roundLimitIndex) {
            case 0:
                return -1;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 10;

            case 7:
                return 15;

            case 8:
                return 20;

            case 9:
                return 30;

            case 10:
                return 40;

            case 11:
                return 50;

            case 12:
                return 75;

            case 13:
                return 100;

            case 14:
                return 150;

            case 15:
                return 200;

            case 16:
                return 300;

            case 17:
                return 500;
        }

        // Catch all
        return -1;
    }

    /**
     * Inverse of getLimitFromRoundLimitIndex. For example, 75 gives index 12. Any limit not in the
     * table, including -1, gives 0, so an index-to-limit-to-index round trip returns the same
     * index for 0 through 17.
     */
    private static int getRoundLimitIndexFromLimit(int limit) {
        switch (limit) {
            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 10:
                return 6;

            case 15:
                return 7;

            case 20:
                return 8;

            case 30:
                return 9;

            case 40:
                return 10;

            case 50:
                return 11;

            case 75:
                return 12;

            case 100:
                return 13;

            case 150:
                return 14;

            case 200:
                return 15;

            case 300:
                return 16;

            case 500:
                return 17;
        }

        // Catch all
        return 0;
    }

    /**
     * Held only in this field and not in the arguments.
     */
    public void setListener(FilterStatisticsDialogListener listener) {
        mListener = listener;
    }

    /**
     * Receives -1 for no round limit and for an unset start or end date.
     */
    public interface FilterStatisticsDialogListener {

        void onFilterSet(String facilityName, String frontCourseId, String frontCourseName, String backCourseId, String backCourseName,
                         int roundLimit, long startDate, long endDate);

    }

}
