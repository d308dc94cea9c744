/*
 * Lets the user pick a start and an end day for a tee time search, and reports the pair only when
 * the positive button is pressed. The Builder's four values travel through the argument bundle
 * into fields in onCreate, and setupInternalView shows the two current days on the buttons. A
 * click on either button opens a DatePickerDialog bounded by the same min and max. Each picked day
 * comes back through its own listener, which moves it to local midnight and pulls the other day
 * along so that start does not end up after end.
 */
package com.dalnotia.golfshot2.teetimes.search.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;

import java.util.Calendar;

public class DateFilterDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {
    public static final String TAG = DateFilterDialog.class.getSimpleName();
    private static final String EXTRA_START_DATE = "start_date";
    private static final String EXTRA_END_DATE = "end_date";
    private static final String EXTRA_MIN_DATE = "min_date";
    private static final String EXTRA_MAX_DATE = "max_date";
    /**
     * Working copies of the bundle values. The picker listeners change startDate and endDate,
     * while minDate and maxDate stay fixed and bound both pickers.
     */
    private long startDate;
    private long endDate;
    private long minDate;
    private long maxDate;

    /**
     * Kept so the picker listeners can refresh the subtext of either button after a date changes.
     */
    private ButtonWithSubtext startDateButton;
    private ButtonWithSubtext endDateButton;

    /**
     * Not stored in the arguments, so it must be set through the setter on each new instance. When
     * it is null, the positive button only dismisses.
     */
    private DateFilterDialogListener listener;

    /**
     * The framework hands fragment arguments back when it recreates the dialog, so the Builder
     * values go into the bundle that onCreate reads.
     */
    protected static DateFilterDialog newInstance(final Builder builder) {
        DateFilterDialog dialog = new DateFilterDialog();
        Bundle args = BaseDialog.getArgs(builder);
        args.putLong(EXTRA_START_DATE, builder.startDate);
        args.putLong(EXTRA_END_DATE, builder.endDate);
        args.putLong(EXTRA_MIN_DATE, builder.minDate);
        args.putLong(EXTRA_MAX_DATE, builder.maxDate);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Joins two FormatterUtils renderings of the same time with a space to form the button
     * subtext.
     */
    private static String formatDate(final long startDate) {
        return FormatterUtils.formatDate(startDate, "EEE") + " " + FormatterUtils.formatDate(startDate, 3);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // Each picker starts on its own current value and shares the min and max bounds. The
        // chosen day arrives later through the matching listener field, not as a return value.
        switch (v.getId()) {
            case R.id.end_date:
                DatePickerDialog dialogEnd = new DatePickerDialog.Builder()
                        .startDate(endDate)
                        .maxDate(maxDate)
                        .minDate(minDate)
                        .build();
                dialogEnd.setDatePickerDialogListener(endDatePickerDialogListener);
                show(dialogEnd, TAG);
                break;
            case R.id.start_date:
                DatePickerDialog dialogStart = new DatePickerDialog.Builder()
                        .startDate(startDate)
                        .maxDate(maxDate)
                        .minDate(minDate)
                        .build();
                dialogStart.setDatePickerDialogListener(startDatePickerDialogListener);
                show(dialogStart, TAG);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnMessageDialogClickListener(this);

        // Each onCreate reloads the values given to the Builder, so edits made through the pickers
        // live only in the fields.
        Bundle args = getArguments();
        startDate = args.getLong(EXTRA_START_DATE);
        endDate = args.getLong(EXTRA_END_DATE);
        minDate = args.getLong(EXTRA_MIN_DATE);
        maxDate = args.getLong(EXTRA_MAX_DATE);
    }

    @Override
    public void onDialogClick(final BaseDialog dialog, final int button) {
        // Cancel falls through to dismiss, which drops any days picked in this session.
        if (button == POSITIVE_BUTTON) {
            if (listener != null) {
                listener.onFilterSet(startDate, endDate);
            }
        }
        dismiss();
    }

    @Override
    protected void setupInternalView(final Dialog dialog, final View view) {
        Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupStartEndDate");
        // The buttons are stored here because the picker listeners write to them later. A day can
        // only be picked after this has run, since the pickers open from these buttons.
        startDateButton = (ButtonWithSubtext) view.findViewById(R.id.start_date);
        startDateButton.setOnClickListener(this);
        startDateButton.setSecondaryText(formatDate(startDate));

        endDateButton = (ButtonWithSubtext) view.findViewById(R.id.end_date);
        endDateButton.setOnClickListener(this);
        endDateButton.setSecondaryText(formatDate(endDate));
    }

    public void setDateFilterDialogListener(final DateFilterDialogListener listener) {
        this.listener = listener;
    }

    public static class Builder extends BaseDialog.Builder<Builder> {
        private long startDate;
        private long endDate;
        private long minDate;
        private long maxDate;

        public Builder(long startDate, long endDate, long minDate, long maxDate) {
            super(R.layout.dialog_internal_tee_times_date_filter, R.string.date);
            isCancelable(false);
            showPositiveButton(R.string.set);
            showNeutralButton(R.string.cancel);

            this.startDate = startDate;
            this.endDate = endDate;
            this.minDate = minDate;
            this.maxDate = maxDate;
        }

        public DateFilterDialog build() {
            return newInstance(this);
        }

    }

    private DatePickerDialog.DatePickerDialogListener startDatePickerDialogListener = new DatePickerDialog.DatePickerDialogListener() {
        @Override
        public void onDateSet(final long dateInMillis) {
            // Clearing hour, minute, second and millisecond in the default time zone turns the
            // pick into a day boundary, so two picks on the same day compare equal.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateInMillis);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            startDate = cal.getTimeInMillis();
            startDateButton.setSecondaryText(formatDate(startDate));

            // Keeps start no later than end. If end was two days before the new start, end moves
            // to the start day and its button is updated.
            if (endDate < startDate) {
                endDate = startDate;
                endDateButton.setSecondaryText(formatDate(endDate));
            }
        }
    };

    private DatePickerDialog.DatePickerDialogListener endDatePickerDialogListener = new DatePickerDialog.DatePickerDialogListener() {
        @Override
        public void onDateSet(final long dateInMillis) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateInMillis);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            endDate = cal.getTimeInMillis();
            endDateButton.setSecondaryText(formatDate(endDate));

            // The mirror rule: an end earlier than start drags start back to the end day, so
            // picking an end first cannot leave the pair reversed.
            if (startDate > endDate) {
                startDate = endDate;
                startDateButton.setSecondaryText(formatDate(startDate));
            }
        }
    };

    public interface DateFilterDialogListener {
        void onFilterSet(long startDate, long endDate);
    }
}
