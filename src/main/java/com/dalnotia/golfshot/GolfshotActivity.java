package com.dalnotia.golfshot;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.dalnotia.common.DalnotiaActivity;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.settings.GpsUpdateFrequency;
import com.dalnotia.golfshot2.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

public class GolfshotActivity extends DalnotiaActivity {
	public final static String		TAG = GolfshotActivity.class.getSimpleName();

	/**
	 * Next value handed out by {@link #generateViewId()}.
	 */
	private static final AtomicInteger NEXT_GENERATE_ID = new AtomicInteger(1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Orientation is fixed per build through a boolean resource and never follows the sensor.
		if (getResources().getBoolean(R.bool.use_landscape_mode)) {
			/* Hardcode landscape mode */
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		/* If we're going to use GPS, then set the gps update frequency */
		int locationMode = getLocationMode();
		// When location is off, none of the GPS settings below are applied.
		if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			// If nothing is stored yet, LESS_FREQUENT is used.
			String GpsUpdateFrequencyString = settings.getString("gps_update_frequency", GpsUpdateFrequency.LESS_FREQUENT.getKey());
			GpsUpdateFrequency frequency = GpsUpdateFrequency.fromKey(GpsUpdateFrequencyString);

			/* Set the time to wait between location updates */
			setGpsUpdateFrequency(frequency.getFrequency());

			/* The amount of time to delay before sleeping GPS. Let's see if we
			 * can grab this value from the remote settings.
			 */
			String gpsSleepDelayString = AppSettings.getValue(this, "backgroundGPS");
			// A missing or empty remote value leaves the sleep delay at whatever it already was.
			if (StringUtils.isNotEmpty(gpsSleepDelayString)) {
				try {
					// Non-numeric values are logged and skipped, not applied.
					int gpsSleepDelay = Integer.valueOf(gpsSleepDelayString);
					setGpsSleepDelay(gpsSleepDelay);
				} catch (NumberFormatException e) {
					Log.e(TAG, "Couldn't convert gps sleep delay (" + gpsSleepDelayString + ") to an interger. Not setting.");
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// When useEnglish is set, resources load in US English. Otherwise the device locale is
		// reapplied, so turning the flag off takes effect on the next start.
		if (AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "useEnglish"))) {
			Configuration conf = new Configuration();
			conf.locale = Locale.US;
			this.getResources().updateConfiguration(conf, this.getResources().getDisplayMetrics());
		}
		else {
			Configuration conf = new Configuration();
			conf.locale = Locale.getDefault();
			this.getResources().updateConfiguration(conf, this.getResources().getDisplayMetrics());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Generate a value suitable for use in {@link android.view.View#setId(int)}. This value will not collide with ID
	 * values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		// Compare-and-set loop: if another thread moved the counter between the read and the
		// write, it retries.
		for (;;) {
			final int result = NEXT_GENERATE_ID.get();
			/* aapt-generated IDs have the high byte nonzero; clamp to the range under that. */
			int newValue = result + 1;
			// 0x00FFFFFF is 16777215, so IDs run from 1 to 16777215. That keeps them clear of aapt
			// IDs, whose high byte is nonzero.
			if (newValue > 0x00FFFFFF) {
				newValue = 1; // Roll over to 1, not 0.
			}
			// The caller gets the value that was read; the counter keeps the next one.
			if (NEXT_GENERATE_ID.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
