/*
 * Static helpers convert distances between meters and kilometers, miles or yards, each by
 * multiplying with one fixed factor.
 */
package com.dalnotia.golfshot2.common.utility;

/**
 * Distance unit conversions.
 */
public final class ConversionUtils {

	private ConversionUtils() {
	}

	public static double metersToKilometers(double meters) {
		return 0.001*meters;
	}

	public static double kilometersToMeters(double kilometers) {
		return 1000*kilometers;
	}

	public static double metersToMiles(double meters) {
		return 0.000621371*meters;
	}

	public static double milesToMeters(double miles) {
		return 1609.344*miles;
	}

	public static double metersToYards(double meters) {
		// This factor is the reciprocal of 0.9144 rounded, so a round trip drifts slightly: 1000 m
		// gives 1093.61 yd, which yardsToMeters turns back into about 999.997 m.
		return 1.09361*meters;
	}

	public static double yardsToMeters(double yards) {
		return 0.9144*yards;
	}
}
