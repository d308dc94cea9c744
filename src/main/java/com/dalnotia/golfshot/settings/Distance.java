/*
 * Holds a distance value together with the unit it was given in, converts it to yards or meters on
 * demand, and looks up localized labels for a unit from string resources. Conversion never changes
 * the stored value: getNative and getUnit return what the constructor received, while getYards and
 * getMeters scale it only when the units differ.
 */
package com.dalnotia.golfshot.settings;

import android.content.Context;

import com.dalnotia.golfshot2.R;

public class Distance {
	/**
	 * Meters per yard; for example, 100 yards gives 91.44 from getMeters.
	 */
	private static final double YARDS_TO_METERS_SCALAR = 0.9144;
	/**
	 * Yards per meter; for example, 100 meters gives about 109.36 from getYards.
	 */
	private static final double METERS_TO_YARDS_SCALAR = 1.0936133;

	public enum Unit {
		IMPERIAL, METRIC;
	}

	Unit mUnit;
	double mValue;

	public Distance(double value, Unit unit) {
		mValue = value;
		mUnit = unit;
	}

	public double getYards() {
		double value;

		// Any unit other than IMPERIAL, including a null unit, takes the metric branch here and in
		// getMeters.
		if (mUnit == Unit.IMPERIAL) {
			value = mValue;
		} else {
			value = mValue * METERS_TO_YARDS_SCALAR;
		}

		return value;
	}

	public double getMeters() {
		double value;

		if (mUnit == Unit.IMPERIAL) {
			value = mValue * YARDS_TO_METERS_SCALAR;
		} else {
			value = mValue;
		}

		return value;
	}
	
	/**
	 * Returns the value in its own unit with no conversion, so callers must pair it with getUnit.
	 */
	public double getNative() {
		return mValue;
	}

	public Unit getUnit() {
		return mUnit;
	}

	public String getUnitName(Context context) {
		return getUnitName(context, mUnit);
	}

	public String getUnitPairName(Context context) {
		return getUnitPairName(context, mUnit);
	}

	public String getSystemName(Context context) {
		return getSystemName(context, mUnit);
	}

	/**
	 * getUnitName gives the single unit, getUnitPairName the short and long unit pair, and
	 * getSystemName the name of the measuring system.
	 */
	public static String getUnitName(Context context, Distance.Unit unit) {
		String unitName;

		if (unit == Unit.IMPERIAL) {
			unitName = context.getString(R.string.yards);
		} else {
			unitName = context.getString(R.string.meters);
		}

		return unitName;
	}
	
	public static String getUnitPairName(Context context, Distance.Unit unit) {
		String unitName;

		if (unit == Unit.IMPERIAL) {
			unitName = context.getString(R.string.yards_miles);
		} else {
			unitName = context.getString(R.string.meters_kilometers);
		}

		return unitName;
	}
	
	public static String getSystemName(Context context, Distance.Unit unit) {
		String unitName;
	
		if (unit == Unit.IMPERIAL) {
			unitName = context.getString(R.string.imperial);
		} else {
			unitName = context.getString(R.string.metric);
		}
		
		return unitName;
	}
}
