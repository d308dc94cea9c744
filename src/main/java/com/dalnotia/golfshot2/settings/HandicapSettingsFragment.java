/*
 * Shows and edits the user's handicap settings: either a linked GHIN account's number and
 * handicap, or an average-to-par handicap built from birthdate, gender, an auto-handicap toggle
 * and a typed value. onActivityCreated reads the stored values from default shared preferences
 * into fields. onStart shows a progress view and starts the account loader. onLoadFinished records
 * the GHIN account state, then refreshes every view between unhookListeners and hookListeners.
 * Edits live in the views and in birthdateSetting while the fields read at start keep the stored
 * copies, and each edit invalidates the options menu so onPrepareOptionsMenu can compare the two.
 * Saving checks the handicap, writes the account settings and the useGhinHandicap app setting,
 * then finishes the activity; unlinking runs through a confirmation dialog, a second loader and a
 * Handler that reports the outcome.
 */
package com.dalnotia.golfshot2.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.handicap.AutoHandicaps;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.handicaps.HandicapsInactiveFragment;
import com.dalnotia.golfshot2.handicaps.account.HandicapsUnlinkedFragment;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsGhinWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsGhinRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsGhinResponse;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.SimpleSelectionSettingAdapter;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the listener for its own views, loaders, dialogs and Handler messages, so every callback
 * reads and writes the same instance fields and must run on the thread that owns the views.
 */
public class HandicapSettingsFragment extends DalnotiaFragment implements
		CompoundButton.OnCheckedChangeListener,
		View.OnClickListener,
		AdapterView.OnItemSelectedListener,
		LoaderManager.LoaderCallbacks<WebResponse>,
		BaseDialog.OnDialogClickListener,
		Handler.Callback {
	
	public static final String TAG = HandicapSettingsFragment.class.getSimpleName();
	
	/**
	 * Kept in a field so handleMessage can dismiss the same progress dialog that onDialogClick
	 * showed before starting the unlink loader.
	 */
	private ProgressDialog mUnlinkingDialog;
	private View progressContainer;
	private View contentContainer;
	
	/**
	 * Id of the container this fragment was inflated into, captured in onCreateView.
	 * setHandicapStyle replaces the fragment in this container, so it stays 0 when no container
	 * was passed.
	 */
	private int mContainerViewId;
	
	/**
	 * This format always shows one fractional digit, for example 12 becomes "12.0". It always
	 * uses '.' as the separator.
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * Codes sent through mHandler after an unlink request. handleMessage shows an error dialog for
	 * the three failure codes; SUCCESS only dismisses the progress dialog.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	private static final int FAILURE_ACCOUNT_NOT_FOUND = 2;
	private static final int FAILURE_OWNERSHIP_ISSUE = 3;
	
	private SelectionSetting handicapStyleSetting;
	private ButtonSetting ghinNumberSetting;
	private ButtonSetting ghinHandicapSetting;
	private ButtonSetting ghinUnlinkSetting;
	private TextInputEditText handicapEditText;
	private TextView ghinNoHandicapPrompt;
	
	private ButtonSetting ageSetting;
	private ButtonSetting genderSetting;
	
	private ToggleSetting autoHandicapSetting;
	private TextInputLayout averageToParLayout;
	private TextView handicapEstimationDisclaimer;
	
	/**
	 * Stored style read in onActivityCreated and updated only by saveChanges; isSettingsChanged
	 * compares it against the spinner's current selection.
	 */
	private String handicapStyle;
	/**
	 * Index chosen in the style spinner: 0 is GHIN, 1 is AverageToPar2021, 2 is Unknown, and
	 * getIndexFromHandicapStyle returns 7 for anything else. Any value other than 0 shows the
	 * non-GHIN views.
	 */
	private int handicapStylePosition;
	/**
	 * Stored handicap string, always given a decimal point in onActivityCreated, for example "-12"
	 * becomes "-12.0". Entries without a plus sign are saved negative.
	 */
	private String handicap;
	/**
	 * birthdate is the value as stored; birthdateSetting is the normalized form the user edits
	 * through the date picker. A difference between the two counts as an unsaved change.
	 */
	private String birthdate;
	private String gender;
	private String birthdateSetting;
	/**
	 * Current state of the auto-handicap checkbox; while true the typed handicap is disabled and
	 * replaced by the looked-up default.
	 */
	private boolean useAutoHandicap;
	/**
	 * Flipped on every checkbox toggle, so turning auto handicap on and then off again returns it
	 * to false and no longer counts as a change.
	 */
	private boolean useAutoHandicapChangedFlag;
	private String ghinAccountNumber;
	/**
	 * GHIN handicap from the last loader response; NaN means the account has no handicap yet.
	 */
	private double ghinHandicap;
	/**
	 * hasGhinAccount means an account is linked; isGhinActive means that membership is active. The
	 * GHIN views are shown only when both are true and the GHIN style is selected.
	 */
	private boolean hasGhinAccount;
	private boolean isGhinActive;
	
	/**
	 * Built with this fragment as its callback, so unlink results are handled by handleMessage on
	 * the thread that created the fragment.
	 */
	private Handler mHandler = new Handler(this);
	
	// Loader id's
	private static final int ACCOUNT_LOADER = 0;
	/**
	 * Loader ids; onCreateLoader builds a different request for each, and onLoadFinished branches
	 * on the same ids.
	 */
	private static final int UNLINK_ACCOUNT_LOADER = 1;
	
	/**
	 * Request code passed to the unlinked and inactive screens; onActivityResult turns the GHIN
	 * style on when either reports RESULT_OK.
	 */
	private static final int CREATE_ACCOUNT_REQUEST = 100;
	
	/**
	 * Registered in onStart and unregistered in onStop, so account-update broadcasts reload the
	 * handicap text only while the fragment is started.
	 */
	private BroadcastReceiver mSettingUploadResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshHandicapAfterSettingUpload(HandicapSettingsFragment.this);
		}
	};

	/**
	 * Static entry point that forwards to refreshHandicap on the given fragment, used by the
	 * broadcast receiver above.
	 */
	static void refreshHandicapAfterSettingUpload(
			HandicapSettingsFragment handicapSettingsFragment) {
		handicapSettingsFragment.refreshHandicap();
	}

	/**
	 * Looks up the default handicap for the current gender and a style in the AutoHandicaps
	 * provider, as an absolute value. If nothing is found, it falls back to the stored handicap,
	 * for example "-18.0" gives "18.0".
	 */
	private String getAutoHandicapString(String handicapType) {
		// The local handicap is declared below, so this line still reads the field and forms the
		// fallback value.
		String returnHandicap = String.valueOf(Math.abs(Double.parseDouble(handicap)));
		ContentResolver resolver = getContext().getContentResolver();
		Cursor cursor;
		String gender;
		String handicap = null;
		
		// Prefers the gender shown on screen, which may be an unsaved choice, over the stored one.
		if (genderSetting.getSummary() != null)
			gender = genderSetting.getSummary().toString();
		else
			gender = this.gender;
		
		// An "Unknown" gender is looked up as "Male" so the provider query still finds a row.
		if (gender.equalsIgnoreCase("Unknown")) {
			gender = "Male";
		}
		
		if (StringUtils.isNotEmpty(gender) && StringUtils.isNotEmpty(handicapType)) {
			// Asks only for the handicap column, matching the gender as given and the style in
			// upper case, for example "AVERAGETOPAR2021"; only the first row is used.
			cursor = resolver.query(
					AutoHandicaps.CONTENT_URI,
					new String[] { "handicap", },
					"gender=? AND type=?",
					new String[] { gender, StringUtils.upperCase(handicapType) },
					null);
			
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					handicap = cursor.getString(cursor.getColumnIndex("handicap"));
				}

				// The cursor is closed whether or not a row was found, before the value is parsed.
				cursor.close();
			}
			
			if (StringUtils.isNotEmpty(handicap)) {
				returnHandicap = String.valueOf(Math.abs(Double.parseDouble(handicap)));
			} else {
				LogUtility.i(TAG, "Couldn't find a valid handicap to set for the auto handicap");
			}
			
		} else {
			LogUtility.i(TAG, "Don't have a valid gender/handicap type to default the account to");
		}
		
		return returnHandicap;
	}
	
	/**
	 * Flips the sign before formatting with one decimal: 8.4 becomes "-8.4" and -2.0 becomes
	 * "2.0".
	 */
	private String getGhinHandicapString(double handicap) {
		handicap *= -1;
		return String.valueOf(DECIMAL_FORMAT.format(handicap));
	}
	
	/**
	 * Positive values get an explicit plus: 2.5 gives "+2.5". Zero and negatives print their
	 * absolute value: -12 gives "12.0" and 0 gives "0.0".
	 */
	private String getHandicapString(double handicap) {
		if (handicap > 0) {
			return "+" + DECIMAL_FORMAT.format(handicap);
		}
		return String.valueOf(DECIMAL_FORMAT.format(Math.abs(handicap)));
	}

	/**
	 * Parses a stored handicap string and formats it as above; text that fails to parse is shown
	 * as "0.0".
	 */
	private String getHandicapString(String handicap) {
		double handicapDouble = 0;
		try {
			handicapDouble = HandicapUtility.parseHandicapEntry(handicap);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return getHandicapString(handicapDouble);
	}
	
	/**
	 * Maps a stored style string to the spinner index. Both an empty string and any unmatched
	 * style give 7, which getHandicapStyleFromIndex maps back to "Unknown".
	 */
	private int getIndexFromHandicapStyle(String style) {
		if (style.isEmpty()) {
			return 7;
		}
		switch (style) {
			case "GHIN":
				return 0;
			case "AverageToPar2021":
				return 1;
			case "Unknown":
				return 2;
		}
		
		return 7;
	}

	/**
	 * Hooks up the listeners to the settings views.
	 */
	private void hookListeners() {
		// Called after each full refresh so the programmatic view updates in refreshAllTheThings
		// don't reach these handlers.
		handicapStyleSetting.setOnItemSelectedListener(this);
		ageSetting.setOnClickListener(this);
		genderSetting.setOnClickListener(this);
		autoHandicapSetting.setOnCheckedChangeListener(this);
		// addTextChangedListener adds to a list, so each call to hookListeners registers the
		// watcher again.
		handicapEditText.addTextChangedListener(handicapTextWatcher);
		ghinUnlinkSetting.setOnClickListener(this);
	}
	
	/**
	 * Determines if any of the settings have been changed.
	 * @return True if one or more settings have been modified, otherwise false.
	 */
	private boolean isSettingsChanged() {
		// Compares the values on screen with the stored fields; the result drives the tint and
		// enabled state of the save item.
		boolean result = false;

		// Get the original settings and the settings we need to compare.
		String handicap = handicapEditText.getText().toString().trim();
		// Runs the stored birthdate through the same parse and format as birthdateSetting in
		// onActivityCreated, so equal dates compare as equal strings.
		String handicapStyle = getHandicapStyleFromIndex(handicapStyleSetting.getSelectedItemPosition());
		String birthdate = DateUtils.iso8601InvariantStringFromMillis(DateUtils.parseTimeInMilliseconds(this.birthdate));
		final String ghinSetting = "useGhinHandicap";
		// Reads the app setting rather than the spinner, so a handicap difference is ignored while
		// the stored setting says GHIN is in use.
		boolean usingGhinStyle = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), ghinSetting));
		// Stored "-12.0" becomes "12.0" here, so a typed "12" that parses to 12 also normalizes to
		// "12.0" and matches.
		String generalHandicap = String.valueOf(Math.abs(Double.parseDouble(this.handicap)));
		String gender = genderSetting.getSummary() != null ? genderSetting.getSummary().toString().trim() : "";

		// Normalize the entered handicap to its absolute value
		try {
			if (!handicap.isEmpty()) {
				// "0.0" is taken as zero directly; any other text goes through parseHandicapEntry,
				// and if that fails the raw text stays and counts as changed.
				if (handicap.equals("0.0")) {
					handicap = String.valueOf(Math.abs(0.0));
				} else {
					handicap = String.valueOf(Math.abs(HandicapUtility.parseHandicapEntry(handicap)));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Do our comparisons
		if (!TextUtils.equals(generalHandicap, handicap) && !usingGhinStyle ||
				!TextUtils.equals(this.handicapStyle, handicapStyle) ||
				useAutoHandicapChangedFlag ||
				!TextUtils.equals(birthdate, birthdateSetting) ||
				!TextUtils.equals(this.gender, gender)) {
			// Because && binds tighter than ||, the handicap test applies only when GHIN is not in
			// use, while the style, auto-handicap, birthdate and gender tests always apply.
			result = true;
		}

		return result;
	}
	
	/**
	 * Refreshes the display for the handicap age setting.
	 */
	private void refreshAge() {
		// Parses birthdateSetting and shows the age HandicapUtility computes from it; an
		// unparseable date leaves the previous summary in place and only logs.
		try {
			Calendar cal = DateUtils.iso8601ToCalendarNoTimeZone(birthdateSetting);
			ageSetting.setSummary(String.valueOf(HandicapUtility.getAge(cal)));
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtility.e(TAG, e.getMessage());
		}
	}

	/**
	 * Refreshes the view for the settings page.
	 */
	private void refreshAllTheThings() {
		// Order matters: refreshHandicapStyle sets the spinner before refreshHandicapEnabled and
		// refreshHandicapVisibility read the style and auto-handicap state.
		refreshGhinNumber();
		refreshGhinHandicap();
		refreshHandicapStyle();
		refreshAge();
		refreshGender();
		refreshAutoHandicap();
		refreshHandicap();
		refreshHandicapEnabled();
		refreshHandicapVisibility();
	}
	
	/**
	 * Refreshes the display for the auto handicap setting.
	 */
	private void refreshAutoHandicap() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String autoHandicap = prefs.getString("account_use_auto_handicap",
				"true");
		// A missing value counts as on, so the box shows checked.
		boolean checked = Boolean.valueOf(autoHandicap);
		autoHandicapSetting.setChecked(checked);
	}

	/**
	 * Refreshes the setting for the handicap gender setting.
	 */
	private void refreshGender() {
		// Shows the stored gender, converted by GenderUtils.fromValue, which overwrites any
		// unsaved choice on screen.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String gender = prefs.getString("account_gender", null);
		gender = GenderUtils.fromValue(gender);
		genderSetting.setSummary(gender);
	}
	
	/**
	 * Refreshes the display for the GHIN handicap setting.
	 */
	private void refreshGhinHandicap() {
		// With no GHIN handicap, the asterisked summary says pending once more than five rounds
		// are posted, so five or fewer shows no handicap.
		if (Double.isNaN(ghinHandicap)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			int rounds = prefs.getInt("handicaps_posted_round_count", 0);
			if (rounds > 5) {
				ghinHandicapSetting.setSummary(getString(R.string.handicap_pending_asterisk));
			} else {
				ghinHandicapSetting.setSummary(getString(R.string.no_handicap_asterisk));
			}
		} else {
			ghinHandicapSetting.setSummary(getGhinHandicapString(ghinHandicap));
		}
	}
	
	/**
	 * Refreshes the display for the GHIN number setting.
	 */
	private void refreshGhinNumber() {
		ghinNumberSetting.setSummary(ghinAccountNumber);
	}
	
	/**
	 * Refreshes the display for the handicap setting.
	 */
	private void refreshHandicap() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Only a non-empty stored value replaces the typed text; setting the text fires the
		// watcher, which invalidates the options menu.
		String handicap = prefs.getString("account_handicap", null);
		
		if (StringUtils.isNotEmpty(handicap)) {
			handicapEditText.setText(getHandicapString(handicap));
		}
	}
	
	/**
	 * Refreshes the enabled state of the handicap setting.
	 */
	private void refreshHandicapEnabled() {
		handicapEditText.setEnabled(!useAutoHandicap);
	}

	/**
	 * Refreshes the display for the handicap style setting.
	 */
	private void refreshHandicapStyle() {
		final String setting = "useGhinHandicap";
		// The GHIN row (0) is chosen only when an account is linked, its membership is active and
		// the app setting says to use it. Otherwise the stored type picks AverageToPar2021 (1),
		// and any other value, including none, picks Unknown (2).
		boolean ghin = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), setting));
		int position;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String handicapStyle = prefs.getString("account_handicap_type", null);

		if (!hasGhinAccount || !isGhinActive || !ghin) {
			if (StringUtils.equals(handicapStyle, "AverageToPar2021")) {
				position = 1;
			} else {
				position = 2;
			}
		} else {
			// We have an active ghin account that we should display
			position = 0;
		}

		handicapStyleSetting.setSelectedItem(position);
	}

	/**
	 * Refreshes the visibility of the GHIN and Handicap settings.
	 */
	private void refreshHandicapVisibility() {
		// Uses the in-memory position, not the app setting, so picking GHIN in the spinner swaps
		// the views right away.
		boolean showGhin = true;
		if (!hasGhinAccount || !isGhinActive || handicapStylePosition != 0) {
			showGhin = false;
		}
		if (showGhin) {
			ghinNumberSetting.setVisibility(View.VISIBLE);
			ghinHandicapSetting.setVisibility(View.VISIBLE);
			ghinUnlinkSetting.setVisibility(View.VISIBLE);
			ageSetting.setVisibility(View.GONE);
			genderSetting.setVisibility(View.GONE);
			autoHandicapSetting.setVisibility(View.GONE);
			averageToParLayout.setVisibility(View.GONE);
			handicapEditText.setVisibility(View.GONE);
			handicapEstimationDisclaimer.setVisibility(View.GONE);

			// The no-handicap prompt appears only in the GHIN layout and only when the GHIN
			// handicap is NaN.
			if (Double.isNaN(ghinHandicap)) {
				ghinNoHandicapPrompt.setVisibility(View.VISIBLE);
			} else {
				ghinNoHandicapPrompt.setVisibility(View.GONE);
			}

			// The title follows the visible layout: the handicap title for GHIN, the
			// average-to-par title otherwise.
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(getString(R.string.handicap));
			}
		} else {
			ghinNumberSetting.setVisibility(View.GONE);
			ghinHandicapSetting.setVisibility(View.GONE);
			ghinUnlinkSetting.setVisibility(View.GONE);
			ghinNoHandicapPrompt.setVisibility(View.GONE);

			ageSetting.setVisibility(View.VISIBLE);
			genderSetting.setVisibility(View.VISIBLE);
			autoHandicapSetting.setVisibility(View.VISIBLE);
			averageToParLayout.setVisibility(View.VISIBLE);
			handicapEditText.setVisibility(View.VISIBLE);
			handicapEstimationDisclaimer.setVisibility(View.VISIBLE);

			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(getString(R.string.average_to_par));
			}
		}
	}

	/**
	 * Saves the changed handicap settings to the account.
	 * @return True if the settings were saved, false if the entered handicap is invalid.
	 */
	private boolean saveChanges() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The typed text and selected style are read before any stored field is overwritten.
		String handicapSetting = handicapEditText.getText().toString().trim();
		String handicapStyleSetting = getHandicapStyleFromIndex(this.handicapStyleSetting.getSelectedItemPosition());

		DecimalFormatSymbols customSymbols = new DecimalFormatSymbols();
		customSymbols.setDecimalSeparator('.');
		// Parses with '.' as the separator whatever the locale; text it can't parse leaves the
		// value at 0, which passes the limit check below.
		DecimalFormat decimalFormat = new DecimalFormat("0.#");
		decimalFormat.setDecimalFormatSymbols(customSymbols);
		float handicapValue = 0;
		try {
			Number value = decimalFormat.parse(handicapSetting);
			handicapValue = value.floatValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Check to make sure we don't save an invalid handicap.
		if (handicapValue > 54) {
			show(new MessageDialog.Builder(R.string.cannot_save, R.string.entered_invalid_handicap).build(), MessageDialog.TAG);
			return false;
		}
		
		String age;
		// The value named age holds the gender summary from the screen, or an empty string when
		// there is none.
		if (genderSetting.getSummary() != null) {
			age = genderSetting.getSummary().toString().trim();
		} else {
			age = "";
		}
		
		// Any difference from the stored string triggers a re-parse, and a missing plus prefixes a
		// minus: "12.0" becomes "-12.0" before parsing. A failed parse keeps the old handicap.
		if (!TextUtils.equals(handicap, handicapSetting)) {
			if (!handicapSetting.contains("+")) {
				handicapSetting = "-" + handicapSetting;
			}
			try {
				handicap = String.valueOf(HandicapUtility.parseHandicapEntry(handicapSetting));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.equals(handicapStyle, handicapStyleSetting)) {
			handicapStyle = handicapStyleSetting;
		}
		
		if (!TextUtils.equals(birthdate, birthdateSetting)) {
			birthdate = birthdateSetting;
		}
		
		if (!TextUtils.equals(gender, age)) {
			gender = age;
		}

		// The stored photo type wins; only when it's missing does the URL decide, giving the
		// provider's type when the URL contains the name checked here and "Custom" otherwise.
		String profileType = prefs.getString("account_profile_photo_url", null);
		String profilePhotoType = "Custom";
		if (profileType != null && profileType.contains("facebook")) {
			profilePhotoType = "Facebook";
		}

		// Update our various account settings
		HashMap<String, String> values = new HashMap<>();
		// Profile fields not edited on this screen are copied from preferences, so the update
		// sends a full set of account values.
		values.put("account_first_name", prefs.getString("account_first_name", ""));
		values.put("account_last_name", prefs.getString("account_last_name", ""));
		values.put("account_nickname", prefs.getString("account_nickname", ""));
		values.put("account_city", prefs.getString("account_city", null));
		values.put("account_state", prefs.getString("account_state", null));
		values.put("account_country", prefs.getString("account_country", null));
		values.put("account_handicap_type", handicapStyle);
		values.put("account_handicap", handicap);
		values.put("account_birthdate", birthdate);
		values.put("account_gender", gender);
		values.put("account_use_auto_handicap", String.valueOf(useAutoHandicap));
		values.put("account_profile_photo_type", prefs.getString("account_profile_photo_type", profilePhotoType));
		Account.updateAccountSettings(getActivity(), values);
		// Runs after handicapStyle is updated above, because it decides the GHIN flag from that
		// field.
		setUseGhinHandicap();

		// Brings the views back to the values just saved before the activity finishes.
		refreshAllTheThings();
		
		// Set the user profile properties for analytics purposes
		Tracker.setUserProperty("Age", birthdate);
		Tracker.setUserProperty("Gender", gender);

		return true;
	}

	/**
	 * Sets the birthdate setting and refreshes the age display.
	 *
	 * @param age The selected birthdate as an ISO-8601 string.
	 */
	private void setAge(String age) {
		birthdateSetting = age;
		refreshAge();
		String birthdate = "";
		try {
			DateUtils.iso8601ToCalendarNoTimeZone(age);
			birthdate = age;
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtility.e(TAG, e.getMessage());
		}

		// Set the user profile properties for analytics purposes
		Tracker.setUserProperty("Age", birthdate);
		
		// Invalidating the menu makes onPrepareOptionsMenu re-run isSettingsChanged with the new
		// birthdate.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Sets auto handicap state.
	 */
	private void setAutoHandicap() {
		// Toggling rather than setting true lets a second toggle cancel the first, so the save
		// item fades again.
		useAutoHandicapChangedFlag = !useAutoHandicapChangedFlag;
		getActivity().invalidateOptionsMenu();
		refreshHandicapEnabled();
	}
	
	/**
	 * Sets the gender setting and, with auto handicap on, updates the handicap for it.
	 * 
	 * @param gender The selected gender.
	 */
	private void setGender(String gender) {
		genderSetting.setSummary(gender);
		
		// With auto handicap on, a new gender replaces the typed handicap with that gender's
		// default for the current style.
		if (useAutoHandicap) {
			String defaultHandicap = getAutoHandicapString(getHandicapStyleFromIndex(handicapStylePosition));
			handicapEditText.setText(defaultHandicap);
		}
		
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Records the new spinner position, and if GHIN is chosen without an active linked account,
	 * opens a screen over this one on the back stack.
	 */
	private void setHandicapStyle(int position) {
		String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
		handicapStylePosition = position;
		// need to check for active account
		if (hasGhinAccount) {
			// linked to a ghin account
			if (position == 0 && !isGhinActive) {
				// linked but not an active GHIN membership
				final String setting = "useGhinHandicap";
				// Turns the GHIN app setting off before opening the inactive-membership screen, so
				// GHIN is not used while the membership is inactive.
				AppSettings.setValue(getActivity(), setting, AppSettings.booleanToYesNoString(false), timestamp, true);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.addToBackStack(HandicapsInactiveFragment.TAG);
				transaction.replace(mContainerViewId, HandicapsInactiveFragment.newInstance(null, CREATE_ACCOUNT_REQUEST));
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.commit();
			}
		} else {
			if (position == 0) {
				// not linked to a ghin account
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.addToBackStack(HandicapsUnlinkedFragment.TAG);
				// Both screens get CREATE_ACCOUNT_REQUEST, which onActivityResult watches to turn
				// the GHIN style on.
				transaction.replace(mContainerViewId, HandicapsUnlinkedFragment.newInstance(null, CREATE_ACCOUNT_REQUEST));
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.commit();
			}
		}

		// Runs for every position, so leaving GHIN restores the average-to-par views and title.
		refreshHandicapVisibility();
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Stores whether the GHIN handicap is used, based on the linked account and the selected style.
	 */
	private void setUseGhinHandicap() {
		// Writes yes only when an account is linked and the saved style is "GHIN"; every other
		// case writes no, with the current time as timestamp.
		String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
		final String setting = "useGhinHandicap";
		if (hasGhinAccount) {
			// linked to a ghin account
			if (handicapStyle.equals("GHIN")) {
				// their GHIN style
				AppSettings.setValue(getActivity(), setting, AppSettings.booleanToYesNoString(true), timestamp, true);
			} else {
				AppSettings.setValue(getActivity(), setting, AppSettings.booleanToYesNoString(false), timestamp, true);
			}
		} else {
			AppSettings.setValue(getActivity(), setting, AppSettings.booleanToYesNoString(false), timestamp, true);
		}
	}

	/**
	 * Unhooks the listeners from the settings views.
	 */
	private void unhookListeners() {
		handicapStyleSetting.setOnItemSelectedListener(null);
		ageSetting.setOnClickListener(null);
		genderSetting.setOnClickListener(null);
		autoHandicapSetting.setOnCheckedChangeListener(null);
		ghinUnlinkSetting.setOnClickListener(null);
	}

	/**
	 * The option index selects from GenderUtils.ENTRIES, so that array's order must match the
	 * male, female order of the dialog built in onClick.
	 */
	private final AdapterView.OnItemClickListener mOnGenderSelected = (parent, view, position,
			id) -> setGender(GenderUtils.ENTRIES[position]);
	/**
	 * Always dismisses the unlinking dialog first, then shows an error only for the three failure
	 * codes. Returning false lets the Handler also run its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		dismiss(mUnlinkingDialog);
		switch (msg.what) {
		case FAILURE:
			show(new MessageDialog.Builder(R.string.ghin_error, R.string.web_error_generic).build(), MessageDialog.TAG);
			break;
		case FAILURE_ACCOUNT_NOT_FOUND:
			show(new MessageDialog.Builder(R.string.ghin_error, R.string.ghin_account_not_found).build(), MessageDialog.TAG);
			break;
		case FAILURE_OWNERSHIP_ISSUE:
			show(new MessageDialog.Builder(R.string.ghin_error, R.string.ghin_account_ownership).build(), MessageDialog.TAG);
			break;
		}
		return false;
	}
	
	/**
	 * Dates not before the current time are dropped, on top of the picker's own maxDate, so setAge
	 * only receives past dates.
	 */
	private final DatePickerDialog.DatePickerDialogListener birthdayPickerDialogListener = selectedDate -> {
		// Make sure it's before today
		if (selectedDate < System.currentTimeMillis()) {
			setAge(DateUtils.iso8601InvariantStringFromMillis(selectedDate));
		}
	};
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs before the account loader finishes, so it seeds the fields from preferences and the
		// app setting alone.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Grab the stored settings
		final String setting = "useGhinHandicap";
		// A yes in the app setting forces the GHIN style and position 0; otherwise the stored type
		// is used, defaulting to AverageToPar2021.
		boolean useGhin = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), setting));
		String storedHandicapStyle = prefs.getString("account_handicap_type", "AverageToPar2021");
		if (useGhin) {
			handicapStyle = "GHIN";
			handicapStylePosition = 0;
		} else {
			handicapStyle = HandicapUtility.fromValue(storedHandicapStyle);
			handicapStylePosition = getIndexFromHandicapStyle(storedHandicapStyle);
		}

		// A missing handicap defaults to "-54.0"; a value without a point gets ".0" appended, so
		// "-12" becomes "-12.0".
		handicap = prefs.getString("account_handicap", "-54.0");
		if (handicap != null) {
			if (!handicap.contains(".")) {
				handicap = String.format("%s%s", handicap, ".0");
			}
		}

		birthdate = prefs.getString("account_birthdate", null);
		// Normalized through parse and format so it matches the comparison form built in
		// isSettingsChanged.
		birthdateSetting = DateUtils.iso8601InvariantStringFromMillis(DateUtils.parseTimeInMilliseconds(prefs.getString("account_birthdate", null)));
		refreshAge();
		gender = prefs.getString("account_gender", null);
		// A missing value means auto handicap is on, as refreshAutoHandicap shows it.
		useAutoHandicap = Boolean.parseBoolean(prefs.getString("account_use_auto_handicap", "true"));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_ACCOUNT_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				final String setting = "useGhinHandicap";
				AppSettings.setValue(getActivity(), setting, AppSettings.booleanToYesNoString(true),
						DateUtils.iso8601InvariantStringFromCurrentTime(), true);
				refreshHandicapStyle();
			}
		}
	}

	/**
	 * Called when a compound button has changed its checked state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox tag must be an Integer view id; only the auto-handicap toggle is handled.
		int tag = (Integer) buttonView.getTag();
		if (tag == R.id.auto_handicap) {
			useAutoHandicap = isChecked;

			// Turning auto handicap on replaces the typed value with the default for the selected
			// style; turning it off keeps whatever is there.
			if (useAutoHandicap) {
				handicapEditText.setText(getAutoHandicapString(getHandicapStyleFromIndex(handicapStylePosition)));
			}

			setAutoHandicap();
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The picker starts at the edited birthdate, or 36 years before today when none is set; an
		// unparseable date starts at today.
		if (id == R.id.age) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			long birthday = System.currentTimeMillis();
			
			if (birthdateSetting != null) {
				try {
					birthday = DateUtils.iso8601ToCalendarNoTimeZone(birthdateSetting).getTimeInMillis();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 36);
				birthday = cal.getTimeInMillis();
			}
			
			// Build the dialog
			DatePickerDialog dialog = new DatePickerDialog.Builder()
					.startDate(birthday)
					.maxDate(System.currentTimeMillis())
					.build();
			
			dialog.setDatePickerDialogListener(birthdayPickerDialogListener);
			
			// Show the dialog
			show(dialog, "");
		} else if (id == R.id.gender) {
			// Create and show
			OptionDialog genderOptions = new OptionDialog.Builder(
					R.string.gender,
					new String[] {
							getString(R.string.male),
							getString(R.string.female)
					},
					R.layout.simple_option_item_1,
					R.id.text)
					.build();
			genderOptions.setOnItemClickListener(mOnGenderSelected);
			
			show(genderOptions, OptionDialog.TAG);
		} else if (id == R.id.ghin_unlink) {
			// Confirming calls back into onDialogClick through this fragment; cancel closes the
			// dialog without calling the unlink loader.
			BaseDialog unlinkDialog = new MessageDialog.Builder(R.string.are_you_sure, R.string.unlink_confirmation)
					.showPositiveButton(R.string.unlink)
					.showNeutralButton(R.string.cancel)
					.build();
			unlinkDialog.setOnMessageDialogClickListener(this);
			show(unlinkDialog, MessageDialog.TAG);
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
		// Both requests use the current auth token and user agent; the unlink request also carries
		// the GHIN number known when the loader is created. Any other id gets null.
		Loader<WebResponse> loader = null;
		final Context context = getActivity();
		final String authToken = AuthToken.get(context);
		final String userAgent = UserAgent.get(context);
		switch (id) {
		case ACCOUNT_LOADER:
			loader = new HandicapsAccountWebRequestLoader(context, new HandicapsAccountRequest(authToken, userAgent));
			break;
		case UNLINK_ACCOUNT_LOADER:
			loader = new HandicapsGhinWebRequestLoader(context, new HandicapsGhinRequest(authToken, userAgent, ghinAccountNumber));
			break;
		}

		return loader;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.save, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (container != null) {
			// Saved so setHandicapStyle can replace this fragment in the same container.
			mContainerViewId = container.getId();
		}
		View view = inflater.inflate(R.layout.fragment_settings_handicap, container, false);

		// Progress stuff
		progressContainer = view.findViewById(R.id.progressContainer);
		contentContainer = view.findViewById(R.id.contentContainer);
		
		// GHIN setting
		ghinNoHandicapPrompt = view.findViewById(R.id.no_handicap_prompt);
		ghinNumberSetting = view.findViewById(R.id.ghin_number);
		// The number and handicap rows are display-only, so they are disabled.
		ghinNumberSetting.setEnabled(false);
		ghinHandicapSetting = view.findViewById(R.id.ghin_handicap);
		ghinHandicapSetting.setEnabled(false);
		ghinUnlinkSetting = view.findViewById(R.id.ghin_unlink);
		handicapStyleSetting = view.findViewById(R.id.handicap_style);
		// The style spinner is filled from a string array whose order must match the 0, 1 and 2
		// indexes used by the style mapping methods.
		SimpleSelectionSettingAdapter handicapStyleAdapter = new SimpleSelectionSettingAdapter(getActivity(),
				getString(R.string.style),
				getResources().getStringArray(R.array.handicap_styles_ghin));
		handicapStyleSetting.setAdapter(handicapStyleAdapter);
		averageToParLayout = view.findViewById(R.id.average_to_par_layout);
		
		// Non-GHIN settings
		ageSetting = view.findViewById(R.id.age);
		genderSetting = view.findViewById(R.id.gender);
		autoHandicapSetting = view.findViewById(R.id.auto_handicap);
		handicapEstimationDisclaimer = view.findViewById(R.id.handicap_estimation_disclaimer);
		handicapEditText = view.findViewById(R.id.handicapEditText);
		
		return view;
	}

	@Override
	public void onDialogClick(BaseDialog dialog, int button) {
		// Only the positive button starts the unlink; the progress dialog is not cancelable, so it
		// stays until handleMessage dismisses it.
		switch (button) {
		case BaseDialog.POSITIVE_BUTTON:
			// Unlink confirmed
			mUnlinkingDialog = new ProgressDialog();
			mUnlinkingDialog.setProgressText(getString(R.string.unlinking));
			mUnlinkingDialog.setCancelable(false);
			show(mUnlinkingDialog, ProgressDialog.TAG);
			restartLoader(UNLINK_ACCOUNT_LOADER, null, this);
			break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		setHandicapStyle(position);
		// After a style change, auto handicap swaps in the default for the newly chosen style.
		if (useAutoHandicap) {
			String defaultHandicap = getAutoHandicapString(getHandicapStyleFromIndex(position));
			handicapEditText.setText(defaultHandicap);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Hides the soft keyboard before saving, and finishes the activity only when saveChanges
		// accepts the handicap.
		if (item.getItemId() == R.id.saveMenuItem) {

			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			if (getActivity().getCurrentFocus() != null && imm != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}

			if (saveChanges()) {
				getActivity().finish();
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Set the state of the save menu item based on whether any settings have been changed. 
		// If they have not been changed, make the save menu item faded and disabled.
		MenuItem saveItem = menu.findItem(R.id.saveMenuItem);
		saveItem.setEnabled(true);

		// Mutate the drawable for that specific MenuItem before changing the color and assigning
		Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_tick).mutate();

		// Blue when there are unsaved changes, gray otherwise; the item is then enabled only in
		// the blue case.
		if (isSettingsChanged()) {
			icon.setColorFilter(getContext().getResources().getColor(R.color.gs_blue, null), PorterDuff.Mode.SRC_IN);
		} else {
			icon.setColorFilter(getContext().getResources().getColor(R.color.gs_gray, null), PorterDuff.Mode.SRC_IN);
		}

		saveItem.setIcon(icon);

		saveItem.setVisible(true);
		saveItem.setEnabled(isSettingsChanged());
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Show progress
		progressContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.GONE);
		
		// Kick off the account details loader
		restartLoader(ACCOUNT_LOADER, null, this);
		
		// On Android 13 and later, receivers registered at runtime must declare whether they are
		// exported, so this one is registered as not exported.
		IntentFilter filter = new IntentFilter("com.dalnotia.tourcaddie.AccountUpdateResult");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireContext().registerReceiver(mSettingUploadResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			requireContext().registerReceiver(mSettingUploadResultReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// Matches the registration in onStart; without it the receiver would outlive the started
		// state.
		requireContext().unregisterReceiver(mSettingUploadResultReceiver);
	}
	
	@Override
	public void onLoadFinished(Loader<WebResponse> loader, WebResponse response) {
		switch (loader.getId()) {
		case UNLINK_ACCOUNT_LOADER:
			// On a 2xx reply the response says whether the GHIN membership is still active: active
			// keeps the link and takes the number and handicap, inactive clears hasGhinAccount.
			// 404 and 412 get their own messages, and anything else or no response is a generic
			// failure.
			if (response != null) {
				int code = response.getResponseCode();
				if (code >= 200 && code <= 299) {
					HandicapsGhinResponse result = (HandicapsGhinResponse) response;
					if (result.isActive()) {
						hasGhinAccount = true;
						ghinAccountNumber = result.getGhinNumber();
						ghinHandicap = result.getHandicap();
					} else {
						hasGhinAccount = false;
					}
					// Listeners are detached while the views refresh, so spinner and checkbox
					// updates made by the refresh don't run the user-edit handlers.
					unhookListeners();
					refreshAllTheThings();
					hookListeners();
					mHandler.sendEmptyMessage(SUCCESS);
				} else if (code == 404) {
					mHandler.sendEmptyMessage(FAILURE_ACCOUNT_NOT_FOUND);
				} else if (code == 412) {
					mHandler.sendEmptyMessage(FAILURE_OWNERSHIP_ISSUE);
				} else {
					mHandler.sendEmptyMessage(FAILURE);
				}
			} else {
				mHandler.sendEmptyMessage(FAILURE);
			}
			break;
		case ACCOUNT_LOADER:
            // The progress view is replaced whatever the outcome, so a failed request still shows
            // the average-to-par settings.
            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
			if (response != null) {
				int code = response.getResponseCode();
				if (code >= 200 && code <= 299) {
					// Any 2xx reply counts as a linked account; the number and handicap are taken
					// only when the membership is active, so an inactive one keeps the previous
					// values.
					hasGhinAccount = true;
					HandicapsAccountResponse result = (HandicapsAccountResponse)response;
					isGhinActive = result.isActive();
					if (isGhinActive) {
						ghinAccountNumber = result.getGhinNumber();
						ghinHandicap = result.getHandicap();
					}
				} else {
					// A non-2xx reply or no response is treated as having no linked account.
					hasGhinAccount = false;
					isGhinActive = false;
				}
			} else {
				hasGhinAccount = false;
				isGhinActive = false;
			}
			unhookListeners();
			refreshAllTheThings();
			hookListeners();
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<WebResponse> loader) {
		// Do Nothing
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do Nothing
	}

	private final TextWatcher handicapTextWatcher = new TextWatcher() {
		private boolean ignore = false;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each keystroke invalidates the menu so the save tick's state follows the typed
			// handicap.
			getActivity().invalidateOptionsMenu();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Do Nothing
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Do Nothing
		}
	};

	/**
	 * Inverse of getIndexFromHandicapStyle for 0 and 1; every other index, including 2 and 7,
	 * gives "Unknown".
	 */
	private String getHandicapStyleFromIndex(int index) {
		switch (index) {
			case 0:
				return "GHIN";
			case 1:
				return "AverageToPar2021";
			default:
				return "Unknown";
		}
	}
}
