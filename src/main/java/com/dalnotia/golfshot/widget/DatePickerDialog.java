package com.dalnotia.golfshot.widget;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot2.R;

import java.util.Calendar;

/**
 * Wrapper for a {@link DatePicker}.
 */
public class DatePickerDialog extends DialogFragment implements DatePicker.OnDateChangedListener {

	public static final String EXTRA_START_DATE = "start_date";
	public static final String EXTRA_MAX_DATE = "max_date";
	private static final String STATE_CURRENT_DATE = "current_date";

	/**
	 * The {@link DatePicker} shown in the dialog.
	 */
	private DatePicker mDatePicker;
	private Button mSetButton;
	private Button mCancelButton;


	/**
	 * The initial date in milliseconds since epoch.
	 */
	private long mInitialDate;


	/**
	 * The current date selected in milliseconds since epoch.
	 */
	private long mCurrentDate;

	public static DatePickerDialog newInstance() {
		// -1 marks an unset value: the start falls back to now and no max is applied.
		return newInstance(-1, -1);
	}

	public static DatePickerDialog newInstance(long startDate, long maxDate) {
		DatePickerDialog fragment = new DatePickerDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(EXTRA_START_DATE, startDate);
		bundle.putLong(EXTRA_MAX_DATE, maxDate);
		fragment.setArguments(bundle);
		return fragment;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle args = getArguments();
		mInitialDate = args.getLong(EXTRA_START_DATE);
		// The -1 sentinel becomes the current time, which is also the value reported if the user
		// never changes the date.
		if (mInitialDate == -1) {
			mInitialDate = System.currentTimeMillis();
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mInitialDate);
		mCurrentDate = mInitialDate;
		if (savedInstanceState != null) {
			mCurrentDate = savedInstanceState.getLong(STATE_CURRENT_DATE, mCurrentDate);
		}

		// With -1, mMaxDate is still built but is only read when mMaxTimeInMillis is not -1.
		mMaxTimeInMillis = args.getLong(EXTRA_MAX_DATE);
		mMaxDate = Calendar.getInstance();
		mMaxDate.setTimeInMillis(mMaxTimeInMillis);
		// Hours, minutes and seconds are cleared here in the same way onDateChanged builds the
		// picked date, so the two compare by day.
		mMaxDate.set(Calendar.HOUR_OF_DAY, 0);
		mMaxDate.set(Calendar.MINUTE, 0);
		mMaxDate.set(Calendar.SECOND, 0);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Initialize the view and insert it into the dialog.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_picker, null);
		mDatePicker = (DatePicker)layout.findViewById(R.id.date_picker);
		// Calendar.MONTH is zero-based, as DatePicker.init expects. Passing this registers
		// onDateChanged.
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), this);
		// setMaxDate exists only from Honeycomb on. Below that, the clamp in onDateChanged alone
		// enforces the limit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mMaxTimeInMillis != -1) {
			mDatePicker.setMaxDate(mMaxTimeInMillis);
		}

		mSetButton = (Button) layout.findViewById(R.id.set);
		mSetButton.setOnClickListener(onSetButtonClicked);
		mCancelButton = (Button) layout.findViewById(R.id.cancel);
		mCancelButton.setOnClickListener(onCancelButtonClicked);

		dialog.setContentView(layout);

        // Force correct configuration
        Golfshot app = Golfshot.getInstance();
        if (!app.isTablet()) {
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.width = WindowManager.LayoutParams.MATCH_PARENT;
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		}

        return dialog;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(STATE_CURRENT_DATE, mCurrentDate);
	}

	/**
	 * The callback that is invoked when the set button is clicked
	 */
	private View.OnClickListener onSetButtonClicked = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (mDateListener != null) {
				// mCurrentDate holds the initial date unless onDateChanged has since replaced it.
				mDateListener.onDateSet(mCurrentDate);
			}

			dismiss();
		}
	};

	/**
	 * The cancel button callback.
	 */
	private View.OnClickListener onCancelButtonClicked = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			dismiss();
		}
	};

	/**
	 * The listener for date set actions.
	 */
	private DatePickerDialogListener mDateListener;

	/**
	 * The max date selectable.
	 */
	private Calendar mMaxDate;
	private long mMaxTimeInMillis;

	/**
	 * Sets the {@link DatePickerDialogListener} used to listen for set actions in the date picker.
	 * @param listener The {@link DatePickerDialogListener}
	 */
	public void setDatePickerDialogListener(DatePickerDialogListener listener) {
		mDateListener = listener;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// The date starts from now, so milliseconds carry over from the current time.
		cal.set(Calendar.DATE, dayOfMonth);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		// A date past the max is replaced by the max, and the picker is reset to it. init
		// re-registers this as the listener.
		if (mMaxTimeInMillis != -1 && cal.after(mMaxDate)) {
			mCurrentDate = mMaxDate.getTimeInMillis();
			mDatePicker.init(
					mMaxDate.get(Calendar.YEAR),
					mMaxDate.get(Calendar.MONTH),
					mMaxDate.get(Calendar.DATE),
					this);
		} else {
			mCurrentDate = cal.getTimeInMillis();
		}
	}

	/**
	 * A callback interface to listen for set actions in the calendar.
	 */
	public interface DatePickerDialogListener {
		
		/**
		 * Called when the set button is clicked
		 * @param selectedDate The selected date in milliseconds since epoch
		 */
		public void onDateSet(long selectedDate);
	}
}
