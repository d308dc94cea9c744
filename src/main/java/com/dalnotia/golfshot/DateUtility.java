package com.dalnotia.golfshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Date helper.
 *
 */
public final class DateUtility {
	
	/* Date format strings */
	public static final String ISO_8601_DATE_FORMAT_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * Used only for strings that carry no offset; such values are read in the device's default
	 * time zone.
	 */
	public static final String ISO_8601_DATE_FORMAT_NO_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ss";
	
	/**
	 * Date processing constants
	 */
	public static final String JSON_DATE_PREFIX = "/Date(";
	/**
	 * Together with the prefix this encloses the millisecond value and a five-character offset, as
	 * in /Date(1255844252000+0800)/.
	 */
	public static final String JSON_DATE_SUFFIX = ")/";

	/**
	 * Generate an ISO 8601 (RFC-3339) format string given a calendar.
	 * @param calendar
	 * @return A string representation of the given calendar instance in ISO format.
	 */
	public static String iso8601FromCalendar(Calendar calendar) {
		
		// A null calendar throws here instead of failing later inside the formatter.
		if (calendar == null) throw new IllegalArgumentException("Must supply a valid calendar to return an ISO 8601 string");

		Date date = calendar.getTime();
		// Locale.US keeps the digits and separators the same whatever the device locale is.
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US);
		// The pattern's Z yields an offset like -0700. For 2013-05-04T10:20:30-0700, the first 22
		// characters end at "-07", so inserting ":" gives 2013-05-04T10:20:30-07:00.
		String rawDate = formatter.format(date);
		
		/* Needed this in order to have the ':' separator between hours and minutes of the offset */
		return rawDate.substring(0, 22) + ":" + rawDate.substring(22);
	}
	
	/**
	 * Generate an ISO 8601 (RFC-3339) format string
	 * @return String representation of the current date/time in ISO format.
	 */
	public static String iso8601FromCurrentTime() {
		
		return iso8601FromCalendar(Calendar.getInstance());
	}
	
	/**
	 * Parses an ISO 8601 (RFC-3339) format string
	 * @param iso8601date ...
	 * @return Calendar instance representing date defined in the passed string
	 */
	public static Calendar iso8601ToCalendar(String iso8601date) throws ParseException {
		
		// Both null and empty input are rejected with error offset 0.
		if (StringUtils.isEmpty(iso8601date)) throw new ParseException("Must supply a string to process", 0);

		Calendar calendar = Calendar.getInstance();
		
		/* Replace a trailing Z with an explicit +00:00 offset */
		String fixedIso8601date = iso8601date.replace("Z", "+00:00");
		
		/* Strip the colon from the time zone offset; this only serves as a length check */
		try {
			fixedIso8601date = fixedIso8601date.substring(0, 22) + fixedIso8601date.substring(23);
		} catch (IndexOutOfBoundsException e) {
			// Any string shorter than 23 characters ends up here.
			throw new ParseException("Invalid input length", 0);
		}

		/* Now parse the passed string */
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US);
		Date date = formatter.parse(fixedIso8601date);

		/* Now let's set the date on this new calendar */
		calendar.setTime(date);
		
		/* Return the calendar instance */
		return calendar;
	}
	
	/**
	 * Parses an ISO 8601 (RFC-3339) format string without a time zone and assumes
	 * local time zone
	 * @param iso8601date ...
	 * @return Calendar instance representing date defined in the passed string
	 */
	public static Calendar iso8601ToCalendarNoTimeZone(String iso8601date) throws ParseException {
		
		// Both null and empty input are rejected with error offset 0.
		if (StringUtils.isEmpty(iso8601date)) throw new ParseException("Must supply a string to process", 0);

		Calendar calendar = Calendar.getInstance();
		
		/* Now parse the remaining part of the string */
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_NO_TIME_ZONE, Locale.US);
		// Text after the seconds field is not read, and the result is in the device's default time
		// zone.
		Date date = formatter.parse(iso8601date);

		/* Now let's set the date on this new calendar */
		calendar.setTime(date);
		
		/* Return the calendar instance */
		return calendar;
	}
	
	/**
	 * Generate an ISO 8601 (RFC-3339) format string
	 * @return String representation of the given time interval in ISO format (obviously in milliseconds though).
	 */
	public static String iso8601InvariantStringFromMillis(long millis) {

		// The limit is the current moment with its year moved to 2100.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2100);
		final long maxTimeMillis = new Date(calendar.getTimeInMillis()).getTime();
		Date date = new Date(millis);
		
		/* Values past the year 2100 are taken to be in microseconds */
		if (date.after(new Date(maxTimeMillis)))
			return iso8601InvariantStringFromMillis(millis / 1000);

		// Formats in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US);
		String stringDate = formatter.format(date);
		// Keeps 22 characters, so 2013-05-04T10:20:30-0700 becomes 2013-05-04T10:20:30-07.
		String shortenedString = stringDate.substring(0, 22);

		return shortenedString;
	}
	
	/**
	 *
	 * @return A string representation in RFC-3339 standards of the current time.
	 */
	public static String iso8601InvariantStringFromCurrentTime() {

		return iso8601InvariantStringFromMillis(System.currentTimeMillis());
	}
	
	/**
	 * Takes a JSON string format date and returns a Java Date object
	 * @param string ...
	 * @return A data object given the passed JSON date string
	 */
	public static Date jsonDateFromString(String string, boolean adjustToZOffset) {

		// Both null and empty strings are rejected.
		if (StringUtils.isEmpty(string))
			throw new IllegalArgumentException("Invalid string provided: either null or empty");
		
		if (!string.startsWith(JSON_DATE_PREFIX) || !string.endsWith(JSON_DATE_SUFFIX))
			throw new IllegalArgumentException(String.format("Invalid string provided, needs to start with '%s' and end with '%s': %s", JSON_DATE_PREFIX, JSON_DATE_SUFFIX, string));
		
		String dateString;
		
		try {

			/* Drops the prefix, and the suffix together with a five character time zone offset */
			dateString = string.substring(JSON_DATE_PREFIX.length(), string.length() - 7);

		} catch (IndexOutOfBoundsException e) {
			// Any string shorter than 13 characters (the 6-character prefix plus the 7 cut at the
			// end) lands here.
			throw new IllegalArgumentException(String.format("Invalid string provided, invalid length: %s", string));
		}
		
		/* The embedded value is milliseconds since January 1, 1970. */
		long timeIntervalSince1970 = Long.parseLong(dateString);
		
		/* The time zone offset follows a plus or minus sign: /Date(1255844252000+0800)/. If we pass
		 * adjustToZOffset the offset, signed by its direction, is added to the embedded value. */

		if (adjustToZOffset) {

			// A value that is not a plain long has already thrown a NumberFormatException before
			// this point.
			String timeZoneOffsetString = null;
			double timeZoneSign = 1.0;
			double timeZoneHourOffset;
			double timeZoneMinuteOffset;

			if (string.charAt(string.length() - 7) == '+') {

				timeZoneOffsetString = string.substring(string.length() - 6, string.length() - 2);
				timeZoneSign = 1.0;

			} else if (string.charAt(string.length() - 7) == '-') {

				timeZoneOffsetString = string.substring(string.length() - 6, string.length() - 2);
				timeZoneSign = -1.0;

			}

			/* We have an hours/minute time zone string formatted like so: HHMM */
			if (timeZoneOffsetString.length() == 4) {

				// The first two digits are hours and the last two are minutes.
				timeZoneHourOffset = Double.parseDouble(timeZoneOffsetString.substring(0, 2));
				timeZoneMinuteOffset = Double.parseDouble(timeZoneOffsetString.substring(2, 4));

				/* OffsetTime = originalTime + sign * (hrOffset*60*60 + mnOffset*60) * 1000 */
				timeIntervalSince1970 += (timeZoneSign * (timeZoneHourOffset * 60 * 60 + timeZoneMinuteOffset * 60) * 1000);

			}
		}
		
		// Offsets that are not exactly four characters leave the value unchanged.
		Date date = new Date(timeIntervalSince1970);
		return date;
	}

	/**
	 * Wrapper method that calls {@link DateUtility#jsonDateFromString(String, boolean)}
	 * without adjusting to the time zone offset.
	 * @param dateString JSON date string to be converted to a Date object
	 * @return Date object created from the JSON string
	 */
	public static Date jsonDateFromString(String dateString) {

		// The offset is dropped and not applied.
		return jsonDateFromString(dateString, false);
	}
}
