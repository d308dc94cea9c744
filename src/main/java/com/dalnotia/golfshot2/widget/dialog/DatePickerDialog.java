package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

import java.util.Calendar;

/**
 * Simple {@link BaseDialog} subclass that lets the user pick a date, optionally within a range,
 * and optionally only a month and year.
 */
public class DatePickerDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {

    /**
     * This class uses the Builder pattern to create a new instance of a {@link DatePickerDialog}.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        /** 0 means unset: the picker starts today and has no bound. */
        private long startDate = 0L;
        private long minDate = 0L;
        private long maxDate = 0L;
        private boolean hideDay = false;
        @StringRes private int disclaimerResId = -1;

        public Builder() {
            super(R.layout.dialog_internal_date_picker);
            showPositiveButton(R.string.ok);
            showNeutralButton(R.string.cancel);
        }

        /** The date shown first, in milliseconds. */
        public Builder startDate(long date) {
            startDate = date;
            return this;
        }

        /** The earliest date that can be picked, in milliseconds. */
        public Builder minDate(long date) {
            minDate = date;
            return this;
        }

        /** The latest date that can be picked, in milliseconds. */
        public Builder maxDate(long date) {
            maxDate = date;
            return this;
        }

        /** Hides the day, so only month and year are picked; the first of the month is set. */
        public Builder hideDay(boolean hide) {
            hideDay = hide;
            return this;
        }

        /** Text shown under the picker. */
        public Builder disclaimer(@StringRes int resId) {
            disclaimerResId = resId;
            return this;
        }

        public DatePickerDialog build() {
            return newInstance(this);
        }
    }

    /**
     * Told the date the user set: local midnight of the picked day, in milliseconds.
     */
    public interface DatePickerDialogListener {
        void onDateSet(long dateInMillis);
    }

    public static final String TAG = "DatePickerDialog";

    private static final String EXTRA_START_DATE = "start_date";
    private static final String EXTRA_MIN_DATE = "min_date";
    private static final String EXTRA_MAX_DATE = "max_date";
    private static final String EXTRA_HIDE_DAY = "hide_day";
    private static final String EXTRA_DISCLAIMER_RES_ID = "disclaimer_res_id";

    private long mStartDate;
    private long mMinDate;
    private long mMaxDate;
    private boolean mHideDay;
    @StringRes private int mDisclaimerResId = -1;
    private DatePicker mDatePicker;
    private DatePickerDialogListener mListener;

    protected static DatePickerDialog newInstance(DatePickerDialog.Builder builder) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = getArgs(builder);
        args.putLong(EXTRA_START_DATE, builder.startDate);
        args.putLong(EXTRA_MIN_DATE, builder.minDate);
        args.putLong(EXTRA_MAX_DATE, builder.maxDate);
        args.putBoolean(EXTRA_HIDE_DAY, builder.hideDay);
        args.putInt(EXTRA_DISCLAIMER_RES_ID, builder.disclaimerResId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnMessageDialogClickListener(this);
        Bundle args = getArguments();
        mStartDate = args.getLong(EXTRA_START_DATE);
        mMinDate = args.getLong(EXTRA_MIN_DATE);
        mMaxDate = args.getLong(EXTRA_MAX_DATE);
        mHideDay = args.getBoolean(EXTRA_HIDE_DAY);
        mDisclaimerResId = args.getInt(EXTRA_DISCLAIMER_RES_ID, -1);
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        mDatePicker = (DatePicker) view.findViewById(R.id.date_picker);
        if (mMinDate != 0L) {
            mDatePicker.setMinDate(mMinDate);
        }
        if (mMaxDate != 0L) {
            mDatePicker.setMaxDate(mMaxDate);
        }
        Calendar calendar = Calendar.getInstance();
        if (mStartDate != 0L) {
            calendar.setTimeInMillis(mStartDate);
        }
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (mHideDay) {
            // The spinner picker names its day column "day".
            View day = mDatePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }

        TextView disclaimer = (TextView) view.findViewById(R.id.disclaimer);
        if (mDisclaimerResId != -1) {
            disclaimer.setText(mDisclaimerResId);
        } else {
            disclaimer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDialogClick(BaseDialog dialog, int buttonType) {
        if (buttonType == POSITIVE_BUTTON && mListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                    mHideDay ? 1 : mDatePicker.getDayOfMonth());
            mListener.onDateSet(calendar.getTimeInMillis());
        }
    }

    public void setDatePickerDialogListener(DatePickerDialogListener listener) {
        mListener = listener;
    }
}
