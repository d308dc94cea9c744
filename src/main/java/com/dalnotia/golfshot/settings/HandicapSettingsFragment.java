/*
 * Shows and edits the player's handicap settings (handicap style, age from birthdate, gender,
 * automatic handicap flag and handicap value), reading each one from default shared preferences
 * and saving changes through Account.updateAccountSetting. Each setting has a refresh method that
 * fills its widget from preferences, and a setter that saves a new value and then refreshes the
 * widget or reports the value to the analytics tracker. Widgets are bound in onCreateView and
 * filled in onActivityCreated before any listener is attached. While the fragment is started, a
 * local broadcast of account update results makes it re-read the stored handicap.
 */
package com.dalnotia.golfshot.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.Fields;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.account.Account;
import com.dalnotia.golfshot.account.Gender;
import com.dalnotia.golfshot.widget.ButtonSetting;
import com.dalnotia.golfshot.widget.DatePickerDialog;
import com.dalnotia.golfshot.widget.OnTextChangedListener;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot.widget.SelectionSetting;
import com.dalnotia.golfshot.widget.SimpleSelectionSettingAdapter;
import com.dalnotia.golfshot.widget.TextSetting;
import com.dalnotia.golfshot.widget.ToggleSetting;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment handles its own widget callbacks: style selection, taps on age and gender, the
 * auto-handicap toggle and edits to the handicap text.
 */
public class HandicapSettingsFragment extends SherlockFragment implements CompoundButton.OnCheckedChangeListener,
																		  View.OnClickListener,
																		  AdapterView.OnItemSelectedListener,
																		  OnTextChangedListener {
	/**
	 * These are the stored values of account_handicap_type; refreshHandicapStyle and
	 * getHandicapStyleFromIndex map them to and from dropdown positions 0 to 6.
	 */
	private static final String HANDICAP_STYLE_CONGU = "CONGU";
	private static final String HANDICAP_STYLE_EGA = "EGA";
	private static final String HANDICAP_STYLE_OTHER = "OTHER";
	private static final String HANDICAP_STYLE_RCGA = "RCGA";
	private static final String HANDICAP_STYLE_SAGA = "SAGA";
	private static final String HANDICAP_STYLE_USGA = "USGA";
	private static final String HANDICAP_STYLE_USGA_AUS = "AUS";
	public static final String TAG = HandicapSettingsFragment.class.getSimpleName();
	/**
	 * Formats with at most one fraction digit and no trailing zero, using the default locale's
	 * symbols; e.g. 12.0 gives "12" and 5.4 gives "5.4".
	 */
	protected static final DecimalFormat decimalFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.getDefault()));

	private SelectionSetting handicapStyleSetting;
	private ButtonSetting ageSetting;
	private ButtonSetting genderSetting;
	private ToggleSetting autoHandicapSetting;
	private TextSetting handicapSetting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings_handicap, container, false);

		// Create our custom adapter to populate the handicap style dropdown.
		SimpleSelectionSettingAdapter adapter = new SimpleSelectionSettingAdapter(getActivity(),
																				  getString(R.string.handicap_style),
																				  getResources().getStringArray(R.array.handicap_styles));

		// The dropdown entries come from the handicap_styles string array, and their order must
		// match the index mapping in refreshHandicapStyle and getHandicapStyleFromIndex.
		handicapStyleSetting = (SelectionSetting) view.findViewById(R.id.handicap_style);
		handicapStyleSetting.setAdapter(adapter);

		ageSetting  = (ButtonSetting) view.findViewById(R.id.age);
		genderSetting  = (ButtonSetting) view.findViewById(R.id.gender);
		autoHandicapSetting  = (ToggleSetting) view.findViewById(R.id.auto_handicap);
		handicapSetting     = (TextSetting) view.findViewById(R.id.handicap);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Widgets are filled from preferences before any listener is attached, so setting these
		// initial values does not reach this fragment's handlers and write back to the account.
		refreshHandicapStyle();
		refreshAge();
		refreshGender();
		refreshAutoHandicap();
		refreshHandicap();

		handicapStyleSetting.setOnItemSelectedListener(this);
		ageSetting.setOnClickListener(this);
		genderSetting.setOnClickListener(this);
		autoHandicapSetting.setOnCheckedChangeListener(this);
		handicapSetting.setOnTextChangedListener(this);

		// Runs after the toggle is filled, so the handicap field's enabled state agrees with the
		// stored auto-handicap flag.
		refreshHandicapEnabled();
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.handicap);
		}

		// Registered here and removed in onStop, so handicap refreshes from account update results
		// arrive only while the fragment is started.
		IntentFilter intentFilter = new IntentFilter("com.dalnotia.tourcaddie.AccountUpdateResult");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mSettingUploadResultReceiver, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSettingUploadResultReceiver);
	}

	/**
	 * The flag is stored as a string, and Boolean.valueOf gives false for null or for anything
	 * other than "true" ignoring case, which leaves manual entry enabled; when automatic handicap
	 * is on, the field is disabled.
	 */
	private void refreshHandicapEnabled() {
		boolean autoHandicapEnabled = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity())
						.getString("account_use_auto_handicap", null));
		handicapSetting.setEnabled2(!autoHandicapEnabled);
	}

	private void refreshHandicapStyle() {
		String style = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("account_handicap_type", null);

		// Get our index based on the provided style.
		int handicapIndex;
		// A null or unrecognized stored style, including OTHER, falls through to index 6.
		if (StringUtils.equals(style, HANDICAP_STYLE_USGA)) {
			handicapIndex = 0;
		} else if (StringUtils.equals(style, HANDICAP_STYLE_EGA)) {
			handicapIndex = 1;
		} else if (StringUtils.equals(style, HANDICAP_STYLE_CONGU)) {
			handicapIndex = 2;
		} else if (StringUtils.equals(style, HANDICAP_STYLE_RCGA)) {
			handicapIndex = 3;
		} else if (StringUtils.equals(style, HANDICAP_STYLE_USGA_AUS)) {
			handicapIndex = 4;
		} else if (StringUtils.equals(style, HANDICAP_STYLE_SAGA)) {
			handicapIndex = 5;
		} else {
			handicapIndex = 6;
		}

		// Select the proper index.
		handicapStyleSetting.setSelectedItem(handicapIndex);
	}

	/**
	 * Inverse of refreshHandicapStyle, and any position outside 0 to 5 maps to OTHER; for example,
	 * position 4 gives "AUS".
	 */
	private String getHandicapStyleFromIndex(int index) {
		String style;
		switch (index) {
			case 0:
				style = HANDICAP_STYLE_USGA;
				break;
			case 1:
				style = HANDICAP_STYLE_EGA;
				break;
			case 2:
				style = HANDICAP_STYLE_CONGU;
				break;
			case 3:
				style = HANDICAP_STYLE_RCGA;
				break;
			case 4:
				style = HANDICAP_STYLE_USGA_AUS;
				break;
			case 5:
				style = HANDICAP_STYLE_SAGA;
				break;
			case 6:
				style = HANDICAP_STYLE_OTHER;
				break;
			default:
				style = HANDICAP_STYLE_OTHER;
				break;
		}
		return style;
	}

	private void refreshAge() {
		String iso8601String = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("account_birthdate", null);
		// A missing or empty birthdate leaves the summary untouched; an unparsable one is logged
		// and also leaves it untouched.
		if (StringUtils.isNotEmpty(iso8601String)) {
			try {
				Calendar birthDate = DateUtility.iso8601ToCalendarNoTimeZone(iso8601String);
				ageSetting.setSummary(String.valueOf(getAge(birthDate)));
			} catch (ParseException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * This method will calculate age from Date Of Birth.
	 * @param dob A fully qualified date of birth.
	 * @return Age
	 */
	private int getAge(Calendar dob) {
		// Age stays 0 when dob is not before now. Otherwise it starts from the year difference and
		// subtracts one if this year's birthday has not come yet, comparing the month first and
		// then the day of month. Example: the years differ by 30, the months are the same, the
		// birth day is 20 and today is day 15, so the result is 29.
		int age = 0;
		Calendar now = Calendar.getInstance();

		if (now.after(dob)) {
			// Get difference between years.
			int year1 = now.get(Calendar.YEAR);
			int year2 = dob.get(Calendar.YEAR);
			age = year1 - year2;
			int month1 = now.get(Calendar.MONTH);
			int month2 = dob.get(Calendar.MONTH);

			// Get the difference between months.
			if (month2 > month1) {
				age--;
			} else if (month1 == month2){
				// Get the difference between days.
				int day1 = now.get(Calendar.DAY_OF_MONTH);
				int day2 = dob.get(Calendar.DAY_OF_MONTH);
				if (day2 > day1) {
					age--;
				}
			}
		}

		return age;
	}


	private void refreshGender() {
		Gender gender = Gender.fromValue(PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("account_gender", null));

		// Shows the display name of the Gender parsed from the stored value.
		genderSetting.setSummary(gender.getName());
	}

	private void refreshAutoHandicap() {
		boolean autoHandicapEnabled = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("account_use_auto_handicap", null));
		// Mirrors the stored string flag into the toggle, so a missing value shows as unchecked.
		autoHandicapSetting.setChecked(autoHandicapEnabled);
	}

	private void refreshHandicap() {
		String handicap = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("account_handicap", null);

		// If nothing is stored or the value is empty, the field's text stays as it is.
		if (StringUtils.isNotEmpty(handicap)) {
			handicapSetting.setText(getHandicapString(handicap));
		}
	}

	private String getHandicapString(String handicapString) {
		// Stored handicaps use positive numbers for plus handicaps. A positive value is shown with
		// a leading "+", and any other value is shown by its magnitude: "2.5" shows "+2.5",
		// "-12.0" shows "12" and "0" shows "0". A non-numeric string makes parseDouble throw
		// NumberFormatException.
		double handicap = Double.parseDouble(handicapString);
		return (handicap > 0) ? "+" + decimalFormat.format(handicap) : String.valueOf(decimalFormat.format(Math.abs(handicap)));
	}


	private void setHandicapStyle(String style) {
		Account.updateAccountSetting(getActivity(), "account_handicap_type", style);
	}

	private void setAge(String birthdate) {
		Account.updateAccountSetting(getActivity(), "account_birthdate", birthdate);
		refreshAge();

		// The age sent to the tracker is recomputed from the new birthdate; if parsing fails, an
		// empty string is sent as custom dimension 5.
		String age = "";
		try {
			age = String.valueOf(getAge(DateUtility.iso8601ToCalendarNoTimeZone(birthdate)));
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}

		Golfshot.getGaTracker().set(Fields.customDimension(5), age);
	}

	private void setGender(String value) {
		// The summary shows the raw value passed in, and the same value goes to the account and to
		// custom dimension 2.
		genderSetting.setSummary(value);
		Account.updateAccountSetting(getActivity(), "account_gender", value);
		Golfshot.getGaTracker().set(Fields.customDimension(2), value);
	}

	private void setAutoHandicap(String value) {
		Account.updateAccountSetting(getActivity(), "account_use_auto_handicap", value);
		// Re-reads the flag just saved so the handicap field is enabled or disabled to match.
		refreshHandicapEnabled();
	}

	private void setHandicap(String value) {
		Account.updateAccountSetting(getActivity(), "account_handicap", value);
		// Refreshing re-renders the saved number in display form, so a saved "-12.0" shows as
		// "12"; the raw saved string goes to custom dimension 3.
		refreshHandicap();
		Golfshot.getGaTracker().set(Fields.customDimension(3), value);
	}

	/**
	 * Refreshes the displayed handicap when an account update result is broadcast.
	 */
	private BroadcastReceiver mSettingUploadResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshHandicap();
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The toggle's tag must hold its view id as an Integer, because a null tag fails on
		// unboxing. Only the auto-handicap toggle is handled, and its state is saved as "true" or
		// "false".
		int id = (Integer) buttonView.getTag();
		switch (id) {
			case R.id.auto_handicap:
				setAutoHandicap(String.valueOf(isChecked));
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.age: {
                String birthdate = PreferenceManager.getDefaultSharedPreferences(getActivity())
                                                    .getString("account_birthdate",
                                                               null);
                // The picker opens on the stored birthdate, or on the current time when no
                // birthdate is stored or it cannot be parsed.
                long millis = System.currentTimeMillis();
                if (birthdate != null) {
                    try {
                        Calendar c = DateUtility.iso8601ToCalendarNoTimeZone(birthdate);
                        millis = c.getTimeInMillis();
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                DatePickerDialog dialog = DatePickerDialog.newInstance(millis, System.currentTimeMillis());
                dialog.setDatePickerDialogListener(birthdayPickerDialogListener);
				dialog.show(getFragmentManager(), "");
				break;
			}
			case R.id.gender: {
				OptionDialog dialog = new OptionDialog();
				dialog.setPromptResId(R.string.gender);
				// mOnGenderSelected looks up option positions in Gender.getEntries(), so this
				// male, female order must match the order of that array.
				dialog.setOptions(new String[]{getString(R.string.male), getString(R.string.female)},
								  R.layout.simple_option_item_1,
								  R.id.text);
				dialog.setOnItemClickListener(mOnGenderSelected);
				dialog.show(getFragmentManager(), OptionDialog.TAG);
				break;
			}
		}
	}

	/**
	 * Triggered when the active gender is selected.
	 */
	private AdapterView.OnItemClickListener mOnGenderSelected = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Saves the entry string at the tapped position, not the localized label shown in the
			// dialog.
			String gender = Gender.getEntries()[position];
			setGender(gender);
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Saves the style for the chosen position right away; nothing is refreshed because the
		// dropdown already shows it.
		setHandicapStyle(getHandicapStyleFromIndex(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) { }

	private DatePickerDialog.DatePickerDialogListener birthdayPickerDialogListener = new DatePickerDialog.DatePickerDialogListener() {
		@Override
		public void onDateSet(long timeInMillis) {
			// A chosen time at or after now is ignored, and the stored birthdate stays unchanged.
			if (timeInMillis < System.currentTimeMillis()) {
				String birthdate = DateUtility.iso8601InvariantStringFromMillis(timeInMillis);
				setAge(birthdate);
			}
		}
	};

	@Override
	public void onTextChanged(View view, String text) {
        // Be sure to extract a properly formatted numeric handicap before uploading it.
        if (StringUtils.isNotEmpty(text)) {
            // NaN marks a failed parse. A leading "+" is stored as positive, a leading "-" is kept
            // negative, and an unsigned number is negated: "+2.5" stores 2.5, "12" stores -12.0
            // and "-3" stores -3.0. A lone "+" skips the first branch and is parsed by the last
            // one.
            double handicap = Double.NaN;
            if (text.startsWith("+") && text.length() > 1) {
                try {
                    handicap = Utility.parseDecimal(text.substring(1, text.length()));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else if (text.startsWith("-")) {
                try {
                    handicap = Utility.parseDecimal(text);
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    handicap = Utility.parseDecimal(text) * -1d;
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Any parse failure restores the field from the stored handicap instead of saving.
            if (!Double.isNaN(handicap)) {
                setHandicap(String.valueOf(handicap));
            }
            else {
                refreshHandicap();
            }
        }
        else {
            // Empty input is rejected with a toast, and the previous handicap is put back into the
            // field.
            Toast.makeText(getActivity(), getString(R.string.invalid_handicap), Toast.LENGTH_SHORT).show();
            refreshHandicap();
        }
	}

}
