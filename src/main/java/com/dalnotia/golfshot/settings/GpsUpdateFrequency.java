/*
 * Maps each GPS update frequency choice to a stored string key, an integer frequency and a display
 * string resource. Both lookups fall back to LESS_FREQUENT for anything they do not recognize, so
 * an unknown or missing stored value yields the middle choice.
 */
package com.dalnotia.golfshot.settings;

import android.content.Context;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public enum GpsUpdateFrequency {
	
	MOST_FREQUENT("most", 1, R.string.most_frequent),
	LESS_FREQUENT("less", 3, R.string.less_frequent),
	LEAST_FREQUENT("least", 5, R.string.least_frequent);
	
	private String mKey;
	private int mFrequency;
	private int mStringResourceId;
	
	private GpsUpdateFrequency(String key, int frequency, int stringResourceId) {
		mKey = key;
		mFrequency = frequency;
		mStringResourceId = stringResourceId;
	}
	
	public String getKey() {
		return mKey;
	}
	
	public int getFrequency() {
		return mFrequency;
	}
	
	public int getStringResourceId() {
		return mStringResourceId;
	}
	
	public String getLocalizedString(Context context) {
		return context.getString(mStringResourceId);
	}
	
	/**
	 * StringUtils.equals is null-safe, so a null key matches nothing and returns LESS_FREQUENT.
	 */
	public static GpsUpdateFrequency fromKey(String key) {
		if (StringUtils.equals(key, MOST_FREQUENT.getKey())) {
			return MOST_FREQUENT;
		} else if (StringUtils.equals(key, LESS_FREQUENT.getKey())) {
			return LESS_FREQUENT;
		} else if (StringUtils.equals(key, LEAST_FREQUENT.getKey())) {
			return LEAST_FREQUENT;
		} else {
			return LESS_FREQUENT;
		}
	}
	
	/**
	 * Matches the frequency numbers exactly. For example, 2 or 0 returns LESS_FREQUENT rather than
	 * the nearest choice.
	 */
	public static GpsUpdateFrequency fromValue(int value) {
		switch (value) {
		case 1:
			return MOST_FREQUENT;
		case 3:
			return LESS_FREQUENT;
		case 5:
			return LEAST_FREQUENT;
		default:
			return LESS_FREQUENT;
		}
	}

}
