package com.dalnotia.golfshot2.common.utility;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * A helper utility class for common operations such as creating and parsing iso8601 dates.
 */
public final class DateUtils {

	/**
	 * Only static helpers exist, so the class cannot be instantiated.
	 */
	private DateUtils() {
	}

	static final String TAG = DateUtils.class.getSimpleName();

	/**
	 * Date format pattern used to parse and format dates in the ISO-8601 format (UTC timezone)
	 */
	public static final String ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Date format pattern used to parse and format dates in the ISO-8601 format (with timezone offset)
	 */
	public static final String ISO_8601_DATE_FORMAT_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Date format pattern used to parse and format dates in the ISO-8601 format (no timezone offset)
	 */
	public static final String ISO_8601_DATE_FORMAT_NO_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Date format pattern used to parse and format dates in the format yyyy-MM-dd (for example, 2014-03-08)
	 */
	public static final String PRETTY_PRINT_DATE_FORMAT_NO_TIME_ZONE = "yyyy-MM-dd";

	/**
	 * The date prefix in a json call (e.g. /Date(1375053958000-0800)/) is an ugly value.  These constants
	 * help strip out ugly bits 
	 */
	public static final String JSON_DATE_PREFIX = "/Date(";
	public static final String JSON_DATE_SUFFIX = ")/";

	/**
	 * A one day in milliseconds constant
	 */
	public static final long ONE_DAY_IN_MILLIS = 86400000L;
	
	/**
	 * A list of known date formats
	 */
	private final static String [] KNOWN_DATE_FORMATS = {
		ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE,
		"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
		"yyyy-MM-dd'T'HH:mm:ssZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd'T'HH:mm:ss.SSS",
		"EEE, dd MMM yyyy HH:mm:ss z",
	};

	/**
	 * Attempt to parse the date using some rules to do the best job.
	 * This acts as a quick solution to simplify date parsing.
	 * @param input date in string format
	 * @return valid date
	 * @throws ParseException
	 */
	public static Date parseDate(String input) throws ParseException {
		// Check for the special situation of a json date e.g. => /Date(1375053958000-0800)/
		if(StringUtils.startsWith(input, JSON_DATE_PREFIX) && StringUtils.endsWith(input, JSON_DATE_SUFFIX)) {
			// The JSON form is checked first and bypasses the known-format list entirely.
			return jsonDateFromString(input);
		} 
		// If we've been given a valid string validate it
		if(!StringUtils.isNotEmpty(input)) {
			throw new ParseException("Must supply a string with a valid length > 0", 0);
		}		
		// Attempt a quick parse with lenient mode turned off
		Date date = null;
		try {
			date = parseDate(input, KNOWN_DATE_FORMATS, false);
		} catch (ParseException e) {
			// Fall through to the lenient pass below
		}
		// No luck with a strict parse so here's lenient mode
		if(date == null) {
			date = parseDate(input, KNOWN_DATE_FORMATS, true);
		}
		return date;
	}

	/**
	 * Parse a date from the given input, trying all sorts of known formats.
	 * @param input The string to parse
	 * @param formats The array of formats to apply
	 * @param lenient Parse in lenient mode (true) to use Java's more lax way of handling
	 *                dates, or not (false) to more strictly parse the date.
	 * @return The best reference to the date represented by the supplied input.
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	private static Date parseDate(String input, String[] formats, boolean lenient) throws ParseException {
		
		if(input == null || formats == null) {
			throw new IllegalArgumentException("Date and Patterns must not be null");
		}		
		
		SimpleDateFormat df = new SimpleDateFormat("", Locale.US);
		df.setLenient(lenient);
		
		// Ensure GMT is set as the timezone
		df.setTimeZone(TimeZone.getTimeZone("GMT"));

		// Sanitize any pointless digit place values
		input = sanitizeSeconds(input);
		
		// Try each format
		ParsePosition pos = new ParsePosition(0);
		for (int i = 0; i < formats.length; i++) {
			String format = formats[i];
			if(format.endsWith("ZZ")) {
				format = format.substring(0, format.length()-1);
			}
			df.applyPattern(format);
			// Parsing advances the shared position, so it must go back to 0 before each pattern;
			// otherwise the next pattern would start partway through the input.
			pos.setIndex(0);
			String input2 = input;
			if(formats[i].endsWith("ZZ")) {
				input2 = input.replaceAll("([-+][0-9][0-9]):([0-9][0-9])$", "$1$2");				
			}
			Date date = df.parse(input2, pos);
			// A pattern counts only if it consumes the whole input. A shorter pattern that matches
			// just a prefix, such as one without milliseconds read against "…:47.163Z", is
			// rejected, and the first full match wins.
			if(date != null && pos.getIndex() == input2.length()) {
				return date;
			}
		}
		throw new ParseException("Unable to parse the date: " + input, -1);
	}

	/**
	 * Sanitize seconds with trailing digits points longer than 3 digits to just 3 digits
	 * e.g. 2013-08-15T20:38:47.16382598569992798589Z to 2013-08-15T20:38:47.163Z
	 */
	public static String sanitizeSeconds(String input) {
		// Input with no dot, including null, is returned unchanged.
		if(!StringUtils.contains(input, ".")) {
			return input;
		}
		int length = input.length();
		int start = StringUtils.indexOf(input, ".");
		int zuluTimeZone = StringUtils.indexOfIgnoreCase(input, "z");
		int offsetTimeZone = StringUtils.indexOf(input, "+");
		int positiveOffsetTimeZone = offsetTimeZone;
		// A date alone holds two '-', so a third one marks a negative offset. In "…:47.12345-0700"
		// the last '-' is taken as where the fraction ends.
		if(offsetTimeZone == -1 && StringUtils.countMatches(input, "-") > 2) {
			// If the positive offset time zone isn't found then it should be the last -
			// since the first two belong to the date portion
			positiveOffsetTimeZone = StringUtils.lastIndexOf(input, "-");
		}
		// Zulu time zone
		if(zuluTimeZone != -1) {
			// The count includes the dot, so more than 4 means more than three digits. For
			// "2013-08-15T20:38:47.16382Z" the dot is at 19 and Z at 25, giving 6, so the result
			// keeps ".163" and then "Z".
			int digitCount = zuluTimeZone - start;
			if(digitCount > 4) {
				input = input.substring(0, start+4) + input.substring(zuluTimeZone, length);
			}
		} else if(positiveOffsetTimeZone != -1) {
			// Offset time zone
			int digitCount = positiveOffsetTimeZone - start;
			if(digitCount > 4) {
				input = input.substring(0, start+4) + input.substring(positiveOffsetTimeZone, length);
			}
		} else {
			// No time zone
			int digitCount = length - start;
			if(digitCount > 4) {
				input = input.substring(0, start+4);
			}
		}
		return input;
	}
	
	/**
	 * Returns a GMT time zone ISO 8601 formatted string from the specified calendar date.
	 * @return ISO 8601 GMT time zone string representation of the supplied calendar
	 */
	@SuppressLint("SimpleDateFormat")
	public static String iso8601FromCalendar(Calendar calendar) {
		if(calendar == null) {
			throw new IllegalArgumentException("Must supply a valid calendar to return an ISO 8601 string");
		}
		// Convert the date to an ISO 8601 string (response does not contain the offset)
		Date currentTime = calendar.getTime();
		// Locale.US keeps the digits and calendar fields fixed across device locales. The literal
		// 'Z' is accurate only because the next line formats in GMT.
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE, Locale.US); // force en-US because handing off to the server who likes ISO
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		String iso8601 = formatter.format(currentTime);
		return iso8601;
	}

	/**
	 * Returns a GMT time zone ISO 8601 formatted string from a calendar set to the current date and time.
	 * @return ISO 8601 GMT time zone string representation of today
	 */
	public static String iso8601FromCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		return iso8601FromCalendar(calendar);
	}

	/**
	 * Returns a calendar sent to the specified date from the supplied ISO 8601 formatted string.
	 * @return Calendar set with the supplied date from an ISO 8601 string
	 * @throws ParseException When the string is unable to be parsed
	 */
	@SuppressLint("SimpleDateFormat")
	public static Calendar iso8601ToCalendar(String iso8601String) throws ParseException {
		if (StringUtils.isEmpty(iso8601String)) {
			throw new ParseException("Must supply a string to process", 0);
		}
		
		// The calendar is in the default zone. setTime keeps the parsed instant, so only the field
		// view follows that zone.
		Calendar calendar = Calendar.getInstance();

		// Replace Zulu zone with +00:00 for processing and remove : from offset since
		// SimpleDateFormat does not expect it. Also ensure we're dealing with a 
		// properly formatted string based on length
		String temp = sanitizeSeconds(iso8601String.replace("Z", "+00:00"));
		try {
			// This assumes "yyyy-MM-ddTHH:mm:ss", optionally with fractional seconds, followed by
			// "+hh:mm", so the colon sits third from the end. For "2014-03-08T10:00:00Z" the string
			// becomes "…:00+00:00" and then "…:00+0000". Input shorter than 3 characters raises
			// ParseException.
			temp = temp.substring(0, temp.length() - 3) + temp.substring(temp.length() - 2);  // strips the colon in the time zone
		} catch(IndexOutOfBoundsException e) {
			throw new ParseException("Invalid input length", 0);
		}
		
		// Configure the formatter
		SimpleDateFormat formatter = new SimpleDateFormat(temp.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US); // force en-US since this comes from a server who likes ISO
		// The offset inside the text fixes the instant, so the formatter's own zone does not
		// matter here.
		Date date = formatter.parse(temp);
		
		// Update the calendar date
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Returns a calendar sent to the specified date from the supplied ISO 8601 formatted string
	 * without any consideration for a time zone offset.  Assumes the time zone to be local.
	 * @return Calendar set with the supplied date from an ISO 8601 string
	 * @throws ParseException When the string is unable to be parsed
	 */
	@SuppressLint("SimpleDateFormat")
	public static Calendar iso8601ToCalendarNoTimeZone(String iso8601String) throws ParseException {
		if (StringUtils.isEmpty(iso8601String)) {
			throw new ParseException("Must supply a string to process", 0);
		}
		
		Calendar calendar = Calendar.getInstance();

		// Configure the formatter
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_NO_TIME_ZONE, Locale.US); // force en-US since this comes from a server who likes ISO
		// No zone is set, so the wall-clock time is read in the device's default zone. Trailing
		// text after the seconds is ignored by this form of parse.
		Date date = formatter.parse(iso8601String);
		
		// Update the calendar date
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Returns a pretty formatted string in the format yyyy-MM-dd from the
	 * supplied millisecond date.
	 * @return Pretty formatted date
	 */
	public static String prettyPrintStringFromMillis(long millis) {
		Calendar maxJava = Calendar.getInstance();
		maxJava.set(Calendar.YEAR, 2100);
		Date java = new Date(maxJava.getTimeInMillis());
		Date time = new Date(millis);
		
		// The cutoff is the current moment moved to year 2100 in the local calendar. Any later
		// value is treated as being 1000 times too large, divided, and checked again until it
		// falls below the cutoff. Negative values never take that path.
		if(time.after(java)) {
			// Divide millis by 1000 - people who send in a value greater
			// than 2100 will be sad.
			return prettyPrintStringFromMillis(millis / 1000);
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat(PRETTY_PRINT_DATE_FORMAT_NO_TIME_ZONE, Locale.US); // Keeping en-US since could only be us who prints like this
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(time);
	}
	
	/**
	 * Returns a GMT time zone ISO 8601 formatted string from the specified milliseconds
	 * @return ISO 8601 GMT time zone string representation of the supplied calendar
	 */
	public static String iso8601InvariantStringFromMillis(long millis) {
		Calendar maxJava = Calendar.getInstance();
		maxJava.set(Calendar.YEAR, 2100);
		Date java = new Date(maxJava.getTimeInMillis());
		Date time = new Date(millis);
		
		if(time.after(java)) {
			// Divide millis by 1000 - people who send in a value greater
			// than 2100 will be sad.
			return iso8601InvariantStringFromMillis(millis / 1000);
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE, Locale.US); // force en-US because handing off to the server who likes ISO
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		String iso8601 = formatter.format(time);
		return iso8601;
	}
	
	/**
	 * Returns a local time zone ISO 8601 formatted string from the specified milliseconds
	 * @return ISO 8601 local time zone with offset string representation of the supplied calendar
	 */
	public static String iso8601InvariantStringFromMillisLocalTimeZone(long millis) {
		Calendar maxJava = Calendar.getInstance();
		maxJava.set(Calendar.YEAR, 2100);
		Date java = new Date(maxJava.getTimeInMillis());
		Date time = new Date(millis);
		
		if(time.after(java)) {
			// Divide millis by 1000 - people who send in a value greater
			// than 2100 will be sad.
			return iso8601InvariantStringFromMillisLocalTimeZone(millis / 1000);
		}
		
		// No zone is set, so the device's default zone is used, with the offset written without a
		// colon, such as "-0800".
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US); // force en-US because handing off to the server who likes ISO
		return formatter.format(time);
	}	
	
	/**
	 * Returns a GMT time zone ISO 8601 formatted string from the current time
	 * @return ISO 8601 GMT time zone string representation of the current time
	 */
	public static String iso8601InvariantStringFromCurrentTime() {
		return iso8601InvariantStringFromMillis(System.currentTimeMillis());
	}
	
	private static final String INVALID_STRING_LENGTH = "Invalid string provided, invalid length: %s";
	private static final String INVALID_STRING = "Invalid string provided, needs to start with '/Date(' and end with ')/': %s";
	private static final String EMPTY_OR_NULL = "Invalid string provided: either null or empty";

	/**
	 * Convert a date given in json form as /Date.
	 * 
	 * This is an awkward format of the date to receive, it is the amount of
	 * milliseconds since the Unix epoch (or /Date(-<ms>) for before the epoch), optionally
	 * followed by a time zone offset, for example
	 * 
	 * "/Date(1300986334000-0400)/"
	 * 
	 * @param jsonDateString Input date string in json format
	 * @param adjustForTimezone True to adjust for the time zone offset, false otherwise.
	 * @return date
	 * @throws ParseException
	 */
	public static Date jsonDateFromString(String jsonDateString, boolean adjustForTimezone) throws ParseException {
		
		// Validate inputs
		if (StringUtils.isEmpty(jsonDateString)) {
			throw new ParseException(EMPTY_OR_NULL, 0);
		}

		if (!jsonDateString.startsWith(JSON_DATE_PREFIX) || !jsonDateString.endsWith(JSON_DATE_SUFFIX)) {
			throw new ParseException(String.format(INVALID_STRING, jsonDateString), 0);
		}
		
		// Find where the millisecond value ends
		int dotsIndex = 0;
		if (jsonDateString.contains("+")) {
			dotsIndex = jsonDateString.indexOf("+");
		}
		else if (jsonDateString.contains("-")) {
			// The last '-' ends the millisecond part when an offset follows. For
			// "/Date(1300986334000-0400)/" that gives index 19 and millis "1300986334000". For
			// "/Date(-1000)/" the only '-' sits right after the prefix and is the sign, so the ')'
			// is used instead.
			dotsIndex = jsonDateString.lastIndexOf("-");

			// Need to filter out the first - that indicates before January 1 1970
			// Specifies the number of millis since 1970
			if (dotsIndex == JSON_DATE_PREFIX.length()) {
				dotsIndex = jsonDateString.indexOf(")");
			}
		}
		else {
			dotsIndex = jsonDateString.indexOf(")");
		}
		
		String time = null;
		try {
			// An end index before the prefix raises IndexOutOfBoundsException, which is reported
			// as a ParseException.
			time = jsonDateString.substring(JSON_DATE_PREFIX.length(), dotsIndex);
		}
		catch (IndexOutOfBoundsException e) {
			throw new ParseException(String.format(INVALID_STRING_LENGTH, jsonDateString), dotsIndex);
		}
		
		long lMillis = 0L;
		try {
			lMillis = Long.parseLong(time);
		}
		catch (NumberFormatException e) {
			throw new ParseException(String.format("Invalid string provided, invalid time interval: %s", jsonDateString), JSON_DATE_PREFIX.length());
		}
		
		// If we want to handle timezone adjust the time now
		if (adjustForTimezone) {
			
			// The offset is expected as 4 digits (hhmm) after a + or - sign
			double multiplier = 1;
			String zonePair = null;

			// Check for positive time zones	
			if (jsonDateString.contains("+")) {
				zonePair = StringUtils.removeEnd(jsonDateString.substring(dotsIndex + 1), JSON_DATE_SUFFIX);
				multiplier = 1;
			}
			
			// Check for negative time zones
			else if (jsonDateString.contains("-")) {
				zonePair = StringUtils.removeEnd(jsonDateString.substring(dotsIndex + 1), JSON_DATE_SUFFIX);
				multiplier = -1;
			}
			
			// Adjustment happens only when the text after the sign is exactly 4 characters.
			// Otherwise a warning is logged and the unadjusted value is returned.
			if(StringUtils.isNotEmpty(zonePair) && zonePair.length() == 4) {
				// We know we received a 4 digit time zone offset so assume it is correct
				String hours 	= zonePair.substring(0, 2);
				String minutes	= zonePair.substring(2, 4);
				// "0130" gives 1*3600 + 30*60 = 5400 seconds, which is added or subtracted in
				// milliseconds according to the sign.
				double dotsValue = (Double.parseDouble(hours) * 60 * 60) + (Double.parseDouble(minutes) * 60);
				lMillis = (long)(lMillis + dotsValue * 1000 * multiplier);
			} else {
				LogUtility.w(TAG, "Requested timezone adjustment on input not containing valid timezone information");
			}
		}
		return new Date(lMillis);
	}
	
	public static Date jsonDateFromString(String jsonDateString) throws ParseException {
		return jsonDateFromString(jsonDateString, false);
	}
	
	/**
	 * Calculates the number of days.
	 */
	public static int getNumberOfDays(long startDate, long endDate) {
        // Both ends are counted. Equal times give 1, and 36 hours apart gives 2. Integer division
        // truncates toward zero, so a negative span shorter than a day also gives 1.
        return (int) ((endDate - startDate) / ONE_DAY_IN_MILLIS) + 1;
    }

	/**
	 * Attempts to parse date and time.  The ISO_8601 date and json date strings 
	 * are handled separately.  If neither can be parsed, the value zero is returned.
	 * @param input the string to parse
	 * @return the time in milliseconds
	 */
	public static long parseTimeInMilliseconds(String input) {
		return parseTimeInMilliseconds(input, 0);
	}
	
	/**
	 * Attempts to parse date and time.  The ISO_8601 date and json date strings 
	 * are handled separately.  If neither can be parsed, the default value is returned.
	 * @param input the string to parse
	 * @param defaultValue the value returned when parsing fails
	 * @return the time in milliseconds
	 */
	public static long parseTimeInMilliseconds(String input, long defaultValue) {
		try {
			if(!StringUtils.isEmpty(input)) {
				// A plain digit string is taken as epoch milliseconds before any date parsing, so
				// "20140308" is read as millis, not as a date.
				return Long.parseLong(input);
			}
		} catch (NumberFormatException e) {
			// No problem but move along
		}
		try {
			// Null input reaches here and fails with ParseException, so the default value is
			// returned.
			return parseDate(input).getTime();
		} catch (ParseException e) {
			// An error occurred - move along 
		}
		return defaultValue;
	}
	
	/**
	 * Converts seconds to String format hours : minutes : seconds
	 */
	public static String secondstoHrMinSec(long totalSeconds) {
		// Parts are not zero-padded: 3725 gives "1:2:5". Negative input gives negative parts.
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds/60) % 60;
		long hours = (totalSeconds/60)/60;
		String result = hours + ":" + minutes + ":" + seconds;
		return result;
	}

	/**
	 * Converts seconds to String format hours : minutes
	 */
	public static String secondstoHrMin(long totalSeconds) {
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds/60) % 60;
		long hours = (totalSeconds/60)/60;
		// Minutes are padded to two digits and seconds are dropped: 3725 gives "1:02".
		String result = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
		return hours + ":" + result;
	}
	
}
