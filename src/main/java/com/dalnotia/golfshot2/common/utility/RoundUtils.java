package com.dalnotia.golfshot2.common.utility;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers for rounds in play.
 */
public final class RoundUtils {

	/**
	 * Only static helpers exist, so the class cannot be instantiated.
	 */
	private RoundUtils() {
	}

	/**
	 * Whether the given date string (such as a pin's set time in UTC) falls on today's date in the
	 * device's time zone. A null, empty or unreadable string is not today.
	 */
	public static boolean isDateStringToday(String dateString) {
		Date date;
		try {
			date = DateUtils.parseDate(dateString);
		} catch (ParseException e) {
			return false;
		}

		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
}
