/*
 * Lets the user pick how often GPS updates and how long background GPS stays on, each from a
 * three-option dialog. A click on either setting row builds and shows an OptionDialog. The chosen
 * position is then both saved and shown as that row's summary. The update frequency goes to
 * default shared preferences under "gps_update_frequency", while the sleep delay goes through
 * AppSettings under "backgroundGPS", together with the current time. onStart reads both values
 * back so the summaries match what is stored each time the screen appears, and it relies on
 * onCreateView having already found both rows.
 */
package com.dalnotia.golfshot2.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.settings.GpsUpdateFrequencyUtils.GpsUpdateFrequency;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import org.apache.commons.lang3.StringUtils;

public class BatterySettingsFragment extends DalnotiaFragment implements
		View.OnClickListener {
	public static final String TAG = BatterySettingsFragment.class
			.getSimpleName();

	// Default back ground delay settings for GPS
	private static final int DEFAULT_SLEEP_DELAY = 5;
	/**
	 * Minute values and their dialog positions; the INDEX constants must follow the order of the
	 * strings passed to the sleep delay dialog in onClick.
	 */
	private static final int OFF_AT_1_MINUTE = 1;
	private static final int OFF_AT_1_MINUTE_INDEX = 0;
	private static final int OFF_AT_5_MINUTES = 5;
	private static final int OFF_AT_5_MINUTES_INDEX = 1;
	private static final int OFF_AT_10_MINUTES = 10;
	private static final int OFF_AT_10_MINUTES_INDEX = 2;

	private ButtonSetting gpsUpdateFrequencySetting;
	/**
	 * Positions follow the frequency dialog's order: 0 most frequent, 1 less frequent, 2 least
	 * frequent. Any other position changes neither the summary nor the stored value.
	 */
	private AdapterView.OnItemClickListener onGpsUpdateFrequencySelected = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Activity activity = getActivity();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			Editor editor = prefs.edit();

			switch (position) {
			case 0:
				gpsUpdateFrequencySetting
						.setSummaryResource(R.string.most_frequent);
				// The key text is the same as the one onStart reads back, and the same as
				// BatteryPrefs.GPS_UPDATE_FREQUENCY.
				editor.putString("gps_update_frequency",
						GpsUpdateFrequency.MOST_FREQUENT);
				break;
			case 1:
				gpsUpdateFrequencySetting
						.setSummaryResource(R.string.less_frequent);
				editor.putString("gps_update_frequency",
						GpsUpdateFrequency.LESS_FREQUENT);
				break;
			case 2:
				gpsUpdateFrequencySetting
						.setSummaryResource(R.string.least_frequent);
				editor.putString("gps_update_frequency",
						GpsUpdateFrequency.LEAST_FREQUENT);
				break;
			}

			// apply commits in the background; the summary has already been updated before the
			// write lands.
			editor.apply();
		}
	};

	private ButtonSetting gpsSleepDelaySetting;
	/**
	 * Stores the delay as a minute count in string form. For example, position 1 saves "5" and
	 * shows the five-minute summary.
	 */
	private AdapterView.OnItemClickListener onGpsSleepDelaySelected = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String gpsDelay;
			// The timestamp is taken once per click and saved alongside the new value.
			String iso8601TimeString = DateUtils
					.iso8601InvariantStringFromCurrentTime();

			switch (position) {
			case OFF_AT_1_MINUTE_INDEX:
				gpsSleepDelaySetting.setSummaryResource(R.string.off_at_1_minute);
				gpsDelay = String.valueOf(OFF_AT_1_MINUTE);
				AppSettings.setValue(getActivity(), "backgroundGPS",
						gpsDelay, iso8601TimeString, true /* isChanged */);
				break;
			case OFF_AT_5_MINUTES_INDEX:
				gpsSleepDelaySetting.setSummaryResource(R.string.off_at_5_minutes);
				gpsDelay = String.valueOf(OFF_AT_5_MINUTES);
				AppSettings.setValue(getActivity(), "backgroundGPS",
						gpsDelay, iso8601TimeString, true /* isChanged */);
				break;
			case OFF_AT_10_MINUTES_INDEX:
				gpsSleepDelaySetting.setSummaryResource(R.string.off_at_10_minutes);
				gpsDelay = String.valueOf(OFF_AT_10_MINUTES);
				AppSettings.setValue(getActivity(), "backgroundGPS",
						gpsDelay, iso8601TimeString, true /* isChanged */);
				break;

			}
		}
	};

	public BatterySettingsFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_settings_battery,
				container, false);

		gpsUpdateFrequencySetting = (ButtonSetting) view
				.findViewById(R.id.gps_update_frequency);
		// Both rows send clicks to onClick, which tells them apart by view id.
		gpsUpdateFrequencySetting.setOnClickListener(this);

		gpsSleepDelaySetting = (ButtonSetting) view
				.findViewById(R.id.gps_sleep_delay);
		gpsSleepDelaySetting.setOnClickListener(this);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Update the action bar title
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(R.string.battery_life);
		}

		// Display the GPS update frequency
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// When nothing is stored, LESS_FREQUENT is shown, which matches option 1 in the dialog.
		String stringValue = preferences.getString(
				"gps_update_frequency",
				GpsUpdateFrequency.LESS_FREQUENT);
		gpsUpdateFrequencySetting.setSummary(getString(GpsUpdateFrequencyUtils
				.getStringResource(stringValue)));

		// Display the suspend delay
		String displayString = "";
		// The delay stays at 5 minutes when the stored text is null or empty, or when it fails to
		// parse, in which case the catch only logs.
		int gpsSleepDelay = DEFAULT_SLEEP_DELAY;
		String gpsSleepDelayString = AppSettings.getValue(getActivity(),
				"backgroundGPS");

		if (StringUtils.isNotEmpty(gpsSleepDelayString)) {
			try {
				gpsSleepDelay = Integer.valueOf(gpsSleepDelayString);
			} catch (NumberFormatException e) {
				Log.e(TAG, "Couldn't convert sleep delay (" + gpsSleepDelayString
						+ ") to a number. Using default.");
			}
		}

		// For example, "10" shows the ten-minute summary, "3" shows the "other" summary, and "abc"
		// shows the five-minute summary.
		displayString = getSummaryFromGpsSleepDelay(gpsSleepDelay);
		gpsSleepDelaySetting.setSummary(displayString);
	}

	/**
	 * Maps a minute count to its summary text; any count besides 1, 5 or 10 gives the "other"
	 * label.
	 */
	private String getSummaryFromGpsSleepDelay(int gpsSleepDelay) {
		String summary;
		switch (gpsSleepDelay) {
		case OFF_AT_1_MINUTE:
			summary = getString(R.string.off_at_1_minute);
			break;
		case OFF_AT_5_MINUTES:
			summary = getString(R.string.off_at_5_minutes);
			break;
		case OFF_AT_10_MINUTES:
			summary = getString(R.string.off_at_10_minutes);
			break;
		default:
			summary = getString(R.string.other);
			break;
		}
		return summary;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.gps_update_frequency:
			// The order of these three strings fixes the positions that
			// onGpsUpdateFrequencySelected switches on.
			OptionDialog gpsUpdateFrequencyDialog = new OptionDialog.Builder(R.string.gps_update_frequency,
					new String[] {
					getString(R.string.most_frequent),
					getString(R.string.less_frequent),
					getString(R.string.least_frequent) },
					R.layout.simple_option_item_1, R.id.text).build();
			gpsUpdateFrequencyDialog
					.setOnItemClickListener(onGpsUpdateFrequencySelected);
			show(gpsUpdateFrequencyDialog, OptionDialog.TAG);
			break;
		case R.id.gps_sleep_delay:
			// The order of these three strings must match the OFF_AT_*_INDEX constants.
			OptionDialog gpsSleepDelayDialog = new OptionDialog.Builder(R.string.gps_sleep_delay,
					new String[] {
					getString(R.string.off_at_1_minute),
					getString(R.string.off_at_5_minutes),
					getString(R.string.off_at_10_minutes) },
					R.layout.simple_option_item_1, R.id.text).build();
			gpsSleepDelayDialog
					.setOnItemClickListener(onGpsSleepDelaySelected);
			show(gpsSleepDelayDialog, OptionDialog.TAG);
			break;
		}

	}
}
