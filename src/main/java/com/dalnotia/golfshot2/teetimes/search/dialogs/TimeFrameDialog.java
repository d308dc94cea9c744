/*
 * Lets the user choose a start time and an end time for a tee time search on two NumberPicker
 * wheels, with the start wheel spanning positions 0 to 24. Values from the Builder pass through
 * the argument bundle into fields. setupInternalView positions both wheels, and the change
 * listeners update the fields as the wheels turn. Turning the start wheel rebuilds the end wheel
 * so that its lowest position matches the start, and the positive button reports the current pair.
 */
package com.dalnotia.golfshot2.teetimes.search.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.teetimes.search.TimeFrameUtils;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

public class TimeFrameDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {
    public static final String TAG = TimeFrameDialog.class.getSimpleName();
    private static final String EXTRA_START_TIME = "start_time";
    private static final String EXTRA_END_TIME = "end_time";
    /**
     * Used both as the reported values and directly as wheel positions, as the setValue and
     * setMinValue calls show.
     */
    private int startTime;
    private int endTime;
    /**
     * Kept so the start listener can rebuild this wheel.
     */
    private NumberPicker endTimePicker;

    private TimeFrameDialogListener listener;

    /**
     * Copies the two values into the arguments bundle that onCreate reads back, so they are
     * available again whenever onCreate runs.
     */
    public static TimeFrameDialog newInstance(final Builder builder) {
        TimeFrameDialog dialog = new TimeFrameDialog();
        Bundle args = BaseDialog.getArgs(builder);
        args.putInt(EXTRA_START_TIME, builder.startTime);
        args.putInt(EXTRA_END_TIME, builder.endTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnMessageDialogClickListener(this);

        Bundle args = getArguments();
        startTime = args.getInt(EXTRA_START_TIME);
        endTime = args.getInt(EXTRA_END_TIME);
    }

    @Override
    public void onDialogClick(final BaseDialog dialog, final int button) {
        // Only the positive button reports the time frame. Every button dismisses.
        if (button == POSITIVE_BUTTON) {
            // With no listener set, a positive click only dismisses.
            if (listener != null) {
                listener.onTimeFrameSet(startTime, endTime);
            }
        }
        dismiss();
    }

    @Override
    protected void setupInternalView(final Dialog dialog, final View view) {
        Tracker.trackScreenView(getActivity(), "TeeTimeSearchSetupTimeFrame");
        NumberPicker startTimePicker = (NumberPicker) view.findViewById(R.id.start_time);
        startTimePicker.setMinValue(0);
        startTimePicker.setMaxValue(24);
        startTimePicker.setDisplayedValues(TimeFrameUtils.getFullValueList(getActivity()));
        // The stored start is passed straight to setValue, so it is read as a position in the 0 to
        // 24 range.
        startTimePicker.setValue(startTime);
        startTimePicker.setOnValueChangedListener(startTimeValueChangeListener);
        startTimePicker.setWrapSelectorWheel(false);

        endTimePicker = (NumberPicker) view.findViewById(R.id.end_time);
        // A start of 0 leaves the end wheel with a single "-" entry at position 0. Any other start
        // makes the end wheel run from that start to 24, for example 6 to 24 when start is 6.
        if (startTime == 0) {
            endTimePicker.setDisplayedValues(new String[]{"-"});
            endTimePicker.setMinValue(0);
            endTimePicker.setMaxValue(0);
            endTimePicker.setWrapSelectorWheel(false);
            endTimePicker.setValue(0);
        } else {
            endTimePicker.setDisplayedValues(TimeFrameUtils.getDisplayValues(getActivity(), startTime));
            endTimePicker.setMinValue(startTime);
            endTimePicker.setMaxValue(24);
            endTimePicker.setWrapSelectorWheel(false);
            endTimePicker.setValue(endTime);
        }

        endTimePicker.setOnValueChangedListener(endTimeValueChangeListener);
    }

    public void setTimeFrameDialogListener(final TimeFrameDialogListener listener) {
        this.listener = listener;
    }

    public static class Builder extends BaseDialog.Builder<Builder> {
        private int startTime;
        private int endTime;

        /**
         * Not cancelable, so set and cancel are the dialog's ways out.
         */
        public Builder(int startTime, int endTime) {
            super(R.layout.dialog_internal_tee_times_time_frame, R.string.time_frame);
            isCancelable(false);
            showPositiveButton(R.string.set);
            showNeutralButton(R.string.cancel);

            this.startTime = startTime;
            this.endTime = endTime;
        }

        public TimeFrameDialog build() {
            return newInstance(this);
        }

    }

    private NumberPicker.OnValueChangeListener startTimeValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newTime) {
            startTime = TimeFrameUtils.fromIndex(newTime);
            // Keeps end no earlier than start. Moving start to 10 while end is 8 sets end to 10 as
            // well.
            if (startTime > endTime) {
                endTime = startTime;
            }
            if (startTime == 0) {
                // Labels are cleared before the bounds change, so NumberPicker never pairs the old
                // label array with the new range. The fitting labels are set only after both
                // bounds are in place.
                endTimePicker.setDisplayedValues(null);
                endTimePicker.setMinValue(0);
                endTimePicker.setMaxValue(0);
                endTimePicker.setWrapSelectorWheel(false);
                endTimePicker.setDisplayedValues(new String[]{"-"});
                endTimePicker.setValue(0);
            } else {
                endTimePicker.setDisplayedValues(null);
                endTimePicker.setMinValue(startTime);
                endTimePicker.setMaxValue(24);
                endTimePicker.setWrapSelectorWheel(false);
                endTimePicker.setDisplayedValues(TimeFrameUtils.getDisplayValues(getActivity(), startTime));
                // The end wheel is then placed on the possibly raised end value.
                endTimePicker.setValue(endTime);
            }
        }
    };

    private NumberPicker.OnValueChangeListener endTimeValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newTime) {
            // Only the field changes. The end wheel's lower bound already keeps it from going
            // below the start.
            endTime = TimeFrameUtils.fromIndex(newTime);
        }
    };

    public interface TimeFrameDialogListener {
        void onTimeFrameSet(int startTime, int endTime);
    }
}
