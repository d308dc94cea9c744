package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.dalnotia.golfshot2.R;

/**
 * Simple {@link BaseDialog} subclass that lets the user pick a whole number within a range.
 */
public class NumberPickerDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {

    /**
     * This class uses the Builder pattern to create a new instance of a {@link NumberPickerDialog}.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private final int value;
        private final int maxValue;
        private final int minValue;

        /**
         * @param title    The title text.
         * @param value    The number shown first.
         * @param maxValue The largest number that can be picked.
         * @param minValue The smallest number that can be picked.
         */
        public Builder(String title, int value, int maxValue, int minValue) {
            super(R.layout.dialog_internal_number_picker, title);
            this.value = value;
            this.maxValue = maxValue;
            this.minValue = minValue;
            showPositiveButton(R.string.ok);
            showNeutralButton(R.string.cancel);
        }

        public NumberPickerDialog build() {
            return newInstance(this);
        }
    }

    /**
     * Told the number the user set.
     */
    public interface NumberPickerDialogListener {
        void onNumberSet(int number);
    }

    public static final String TAG = "NumberPickerDialog";

    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_MAX_VALUE = "max_value";
    private static final String EXTRA_MIN_VALUE = "min_value";

    private int mValue;
    private int mMaxValue;
    private int mMinValue;
    private NumberPicker mNumberPicker;
    private NumberPickerDialogListener mListener;

    protected static NumberPickerDialog newInstance(NumberPickerDialog.Builder builder) {
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle args = getArgs(builder);
        args.putInt(EXTRA_VALUE, builder.value);
        args.putInt(EXTRA_MAX_VALUE, builder.maxValue);
        args.putInt(EXTRA_MIN_VALUE, builder.minValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnMessageDialogClickListener(this);
        Bundle args = getArguments();
        mValue = args.getInt(EXTRA_VALUE);
        mMaxValue = args.getInt(EXTRA_MAX_VALUE);
        mMinValue = args.getInt(EXTRA_MIN_VALUE);
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        mNumberPicker.setMinValue(mMinValue);
        mNumberPicker.setMaxValue(mMaxValue);
        mNumberPicker.setValue(mValue);
        mNumberPicker.setWrapSelectorWheel(false);
    }

    @Override
    public void onDialogClick(BaseDialog dialog, int buttonType) {
        if (buttonType == POSITIVE_BUTTON && mListener != null) {
            mListener.onNumberSet(mNumberPicker.getValue());
        }
    }

    public void setNumberPickerDialogListener(NumberPickerDialogListener listener) {
        mListener = listener;
    }
}
