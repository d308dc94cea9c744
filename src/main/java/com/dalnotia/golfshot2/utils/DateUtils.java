package com.dalnotia.golfshot2.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility methods for using with dates.
 */
public final class DateUtils {

	static final String TAG = "DateUtils";

	public static final long ONE_DAY_IN_MILLIS = 86400000L;
	public static final String ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	public static final String ISO_8601_DATE_FORMAT_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String ISO_8601_DATE_FORMAT_NO_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String PRETTY_PRINT_DATE_FORMAT_NO_TIME_ZONE = "yyyy-MM-dd";
	public static final String JSON_DATE_PREFIX = "/Date(";
	public static final String JSON_DATE_SUFFIX = ")/";

	/**
	 * Tried in this order; the first pattern that consumes the entire string wins.
	 */
	private static final String[] KNOWN_DATE_FORMATS = { ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", ISO_8601_DATE_FORMAT_TIME_ZONE, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", ISO_8601_DATE_FORMAT_NO_TIME_ZONE, "yyyy-MM-dd'T'HH:mm:ss.SSS", "EEE, dd MMM yyyy HH:mm:ss z" };

	/**
	 * Returns the number of days between the supplied start and end dates
	 *
	 * @param startTimeInMillis Start date
	 * @param endTimeInMillis End date
	 * @return Number of days between provided dates
	 */
	public static int getNumberOfDays(long startTimeInMillis, long endTimeInMillis) {
		// Inclusive count with truncating division. A span of 36 h gives 129600000 / 86400000 = 1,
		// plus 1 = 2. Any span under one day, including a negative one, gives 1.
		return (int) ((endTimeInMillis - startTimeInMillis) / ONE_DAY_IN_MILLIS) + 1;
	}

	/**
	 * Returns a Date instance from the supplied date String
	 *
	 * @param dateString JSON or ISO 8601 date String
	 * @throws ParseException if the provided string is null, empty or can't be parsed
	 * @return A Date instance based on the supplied date
	 */
	public static Date parseDate(String dateString) throws ParseException {

		// JSON dates ("/Date(...)/") are handled separately
		if (StringUtils.startsWith(dateString, JSON_DATE_PREFIX) && StringUtils.endsWith(dateString, JSON_DATE_SUFFIX)) {
			return jsonDateFromString(dateString);
		}

		// Placed after the JSON test because StringUtils.startsWith returns false for null, so
		// null and "" both end up here.
		if (!StringUtils.isNotEmpty(dateString)) {
			throw new ParseException("Must supply a string with a valid length > 0", 0);
		}

		// First parse a non-lenient version
		Date d = null;
		try {
			d = parseDate(dateString, KNOWN_DATE_FORMATS, false);
		} catch (ParseException e) {
			// Fall through to the lenient pass below
		}
		if (d != null) {
			return d;
		} else {
			// The lenient pass lets out-of-range fields roll over, for example month 13 into the
			// next year. It throws if no pattern matches.
			return parseDate(dateString, KNOWN_DATE_FORMATS, true);
		}
	}

	/**
	 * Parses a supplied Date String and returns the milliseconds as a long.
	 *
	 * @param dataString Date String to parse
	 * @return The milliseconds represented by the Date String
	 */
	public static long parseTimeInMilliseconds(String dataString) {
		return parseTimeInMilliseconds(dataString, 0);
	}

	/**
     * Returns a Date instance from the supplied JSON date String ("/Date(millis)/"),
     * without time zone adjustment
     *
     * @param dateString JSON date String
     * @throws ParseException if any problems occur
     * @return A Date instance based on the supplied JSON date
     */
    public static Date jsonDateFromString(String dateString) throws ParseException {
    	return jsonDateFromString(dateString, false);
    }

    /**
     * Returns a Date instance from the supplied JSON date String ("/Date(millis+zone)/")
     *
     * @param dateString JSON date String
     * @param adjustForTimeZone True to apply the time zone part of the string
     * @throws ParseException if any problems occur
     * @return A Date instance based on the supplied JSON date
     */
    public static Date jsonDateFromString(String dateString, boolean adjustForTimeZone) throws ParseException {
        if (StringUtils.isEmpty(dateString)) {
            throw new ParseException("Invalid string provided: either null or empty", 0);
        }

        if (!dateString.startsWith("/Date(") || !dateString.endsWith(")/")) {
            throw new ParseException(String.format("Invalid string provided, needs to start with '/Date(' and end with ')/': %s", dateString), 0);
        }

        // try to find start position of timezone part of the date string
        int startPosTZ = -1;
        // The offset starts at '+', or else at the last '-'. Index 6 is just past "/Date(", so a
        // '-' there is the sign of negative millis: "/Date(-1000)/" gives 6, which is then
        // replaced by the index of ')'.
        if (dateString.contains("+")) {
            startPosTZ = dateString.indexOf("+");
        } else if (dateString.contains("-")) {
            startPosTZ = dateString.lastIndexOf("-");
            // a positive offset will be prefixed with a + symbol, so we make sure we are not looking at
        	// a negative sign in the "Date" part
            if (startPosTZ == 6) {
            	startPosTZ = dateString.indexOf(")");
            }
        } else {
            startPosTZ = dateString.indexOf(")");
        }

        // try to parse the date part of the string
        String timeStr = "";
        long milliseconds = 0;
        try {
            // "/Date(1000-0500)/" takes indices 6..9, giving "1000". A string whose offset marker
            // comes before index 6 throws here.
            timeStr = dateString.substring(6, startPosTZ);
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException(String.format("Invalid string provided, invalid length: %s", dateString), startPosTZ);
        }
        try {
        	// A non-numeric body such as "/Date(abc)/" fails here, reported at offset 6.
        	milliseconds = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
        	throw new ParseException(String.format("Invalid string provided, invalid time interval: %s", dateString), 6);
        }

        if (adjustForTimeZone) {
        	String timeZoneAdjustment = null;
        	double multiplier = 1;
	        if (dateString.contains("+")) {
	        	timeZoneAdjustment = StringUtils.removeEnd(dateString.substring(startPosTZ + 1), JSON_DATE_SUFFIX);
	        } else if (dateString.contains("-")) {
	        	timeZoneAdjustment = StringUtils.removeEnd(dateString.substring(startPosTZ + 1), JSON_DATE_SUFFIX);
	        	multiplier = -1;
	        }
	        if (StringUtils.isNotEmpty(timeZoneAdjustment) && timeZoneAdjustment.length() == 4) {
	        	double hours = Double.parseDouble(timeZoneAdjustment.substring(0, 2));
	        	double minutes = Double.parseDouble(timeZoneAdjustment.substring(2, 4));
	        	milliseconds = (long) (multiplier * ((hours * 60 * 60) + (minutes * 60)) * 1000 + milliseconds);
	        } else {
	        	// Failed to determine the timezone information
	        	LogUtility.w(TAG, "Requested timezone adjustment on input not containing valid timezone information");
	        }
        }

        return new Date(milliseconds);
    }


    /**
     * Returns the current time represented as an ISO 8601 String
     * in the GMT time zone.
     *
     * @return A String representing the current time
     */
    public static String iso8601InvariantStringFromCurrentTime() {
    	return iso8601InvariantStringFromMillis(System.currentTimeMillis());
    }

    /**
     * Returns a string representation for the time sent in milliseconds
     *
     * This method is equivalent to doing the following:
     *
     *  Date d = new Date(millis);
     *	DateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE); // Default local device time zone
     *	formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
     *	return formatter.format(d);
     *
     * @param millis Time in millis
     * @return The ISO 8601 representation of time
     */
    public static String iso8601InvariantStringFromMillis(long millis) {

    	// Times past the year 2100 are scaled down by 1000
    	Calendar max = Calendar.getInstance();
    	// The cutoff is the current moment moved to year 2100 in the local zone. Any later value
    	// is divided by 1000, repeatedly, until it falls before that point: 1.7e15 becomes 1.7e12.
    	max.set(Calendar.YEAR, 2100);
    	Date m = new Date(max.getTimeInMillis());
    	Date d = new Date(millis);
    	if (d.after(m)) {
    		return iso8601InvariantStringFromMillis(millis / 1000);
    	}

        // Set the proper format and time zone (Zulu)
    	DateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE, Locale.US);
        // Formatting in GMT is what makes the literal 'Z' correct.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(d);
    }

    /**
     * Returns a string representation for the time sent in milliseconds. The string will respect
     * local time by adjusting for the relative offset for the passed in time in milliseconds, so
     * adjusting for a Daylight Savings event will cause this method to adjust properly, given the
     * request time is greater than the event occurance.
     *
     * This method is equivalent to doing the following:
     *
     *  Date d = new Date(millis);
     *	DateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_TIME_ZONE); // Default local device time zone
     *	return formatter.format(d);
     *
     * @param millis Time in millis
     * @return The ISO 8601 representation of time for currently set time zone
     */
    public static String iso8601InvariantStringFromMillisLocalTimeZone(long millis) {

    	// Times past the year 2100 are scaled down by 1000
    	Calendar max = Calendar.getInstance();
    	max.set(Calendar.YEAR, 2100);
    	Date m = new Date(max.getTimeInMillis());
    	Date d = new Date(millis);
    	if (d.after(m)) {
    		return iso8601InvariantStringFromMillisLocalTimeZone(millis / 1000);
    	}

        // Set the proper format, keeping the local time zone
    	DateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US);
        // No zone is set, so the device zone and its daylight-saving offset at that instant are
        // used, written without a colon, e.g. "-0500".
        return formatter.format(d);
    }

    /**
     * Returns the time of the supplied calendar represented as an ISO 8601 String
     *
     * @param calendar Date and time to represent
     * @return A String representing the provided time
     */
    public static String iso8601FromCalendar(Calendar calendar) {
        if (calendar == null) {
            throw new IllegalArgumentException("Must supply a valid calendar to return an ISO 8601 string");
        }

        // Return the string in UTC format always
        Date date = calendar.getTime();
        DateFormat df = new SimpleDateFormat(ISO_8601_DATE_FORMAT_FORCE_ZULU_TIME_ZONE, Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(date);
    }

    /**
     * Returns the current time represented as an ISO 8601 String
     *
     * @return A String representing the current time
     */
    public static String iso8601FromCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return iso8601FromCalendar(calendar);
    }

    /**
     * Returns an ISO 8601 string to a calendar with the proper time zone offset
     *
     * @param isoString String to convert to calendar
     * @return Calendar instance for the provided string with the proper time zone offset
     * @throws ParseException if the string is empty, too short or can't be parsed
     */
    public static Calendar iso8601ToCalendar(String isoString) throws ParseException {

        if (StringUtils.isEmpty(isoString)) {
            throw new ParseException("Must supply a string to process", 0);
        }

        Calendar calendar = Calendar.getInstance();
        String isoTime = isoString;

        // This expects "yyyy-MM-ddTHH:mm:ss", optionally with fractional seconds, followed by a
        // "+hh:mm" offset, which puts the colon third from the end. Input shorter than 3 chars
        // throws.
        isoTime = sanitizeSeconds(isoTime.replace("Z", "+00:00"));
        try {
            isoTime = isoTime.substring(0, isoTime.length() - 3) + isoTime.substring(isoTime.length() - 2);  // This removes the colon in the time zone (invalid format for JDK < 1.7)
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid input length", 0);
        }

        SimpleDateFormat formatter = new SimpleDateFormat(isoTime.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : ISO_8601_DATE_FORMAT_TIME_ZONE, Locale.US);
        // parse(String) need not consume the whole string, so text after a valid prefix is
        // ignored.
        calendar.setTime(formatter.parse(isoTime));
        return calendar;
    }

    /**
     * Returns an ISO 8601 string without time zone to a calendar in the default time zone
     *
     * @param isoString String to convert to calendar
     * @return Calendar instance for the provided string
     * @throws ParseException if the string is empty or can't be parsed
     */
    public static Calendar iso8601ToCalendarNoTimeZone(String isoString) throws ParseException {

    	if (StringUtils.isEmpty(isoString)) {
    		throw new ParseException("Must supply a string to process", 0);
    	}

        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat(ISO_8601_DATE_FORMAT_NO_TIME_ZONE, Locale.US);
        // Read in the device's default zone. Anything after the seconds, such as fractions or a
        // zone, is ignored.
        calendar.setTime(formatter.parse(isoString));
        return calendar;
    }

    /**
     * Returns milliseconds from a String time representation.
     *
     * @param dateString Date and time iso string
     * @param defaultValue Value returned when the string is empty or can't be parsed
     * @return Milliseconds based on the iso date provided
     */
    public static long parseTimeInMilliseconds(String dateString, long defaultValue) {
    	long timeInMillis = defaultValue;
    	try {
    		// A plain integer is taken as epoch millis; anything else goes through parseDate. Null
    		// or "" returns defaultValue without logging, and any parse failure also returns
    		// defaultValue.
    		if (!StringUtils.isEmpty(dateString)) {
    			// If this is a digit, use it
    			timeInMillis = Long.parseLong(dateString);
    		}
    	} catch (NumberFormatException e) {
    		try {
    			// Lets see if we can parse this from a Date String if it's not a unix time in millis
    			Date d = parseDate(dateString);
    			timeInMillis = d.getTime();
    		} catch (ParseException pe) {
    			FirebaseCrashlytics.getInstance().log(String.format("DateUtils couldn't parse time string : dateString = %s", dateString));
    			FirebaseCrashlytics.getInstance().recordException(pe);
    		}
    	}
    	return timeInMillis;
    }

    /**
     * String representation for the time sent in milliseconds. The string
     * will *not* respect local time and is will not be adjusted for relative time offsets.
     *
     * @param millis Time in milliseconds
     * @return A string representation for the time sent in milliseconds.
     */
    public static String prettyPrintStringFromMillis(long millis) {

    	// Times past the year 2100 are scaled down by 1000
    	Calendar max = Calendar.getInstance();
    	max.set(Calendar.YEAR, 2100);
    	Date m = new Date(max.getTimeInMillis());
    	Date d = new Date(millis);
    	if (d.after(m)) {
    		return prettyPrintStringFromMillis(millis / 1000);
    	}

        // Set the proper format and time zone (GMT)
    	DateFormat formatter = new SimpleDateFormat(PRETTY_PRINT_DATE_FORMAT_NO_TIME_ZONE, Locale.US);
        // The day is the GMT day, which can differ from the local day near midnight.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(d);
    }

    /**
     * Parses a date string with the first of the supplied patterns that matches it whole.
     *
     * @param dataStr Date string to parse
     * @param parsePatterns Patterns to try, in order
     * @param doLenientParsing True to parse leniently
     * @return The parsed date
     * @throws ParseException if no pattern matches
     */
    private static Date parseDate(final String dataStr, final String[] parsePatterns, final boolean doLenientParsing) throws ParseException {

    	if (dataStr == null || parsePatterns == null) {
    		throw new IllegalArgumentException("Date and Patterns must not be null");
    	}

    	SimpleDateFormat parser = null;
    	ParsePosition pos = new ParsePosition(0);
    	// One parser is reused for every pattern and set to GMT. Patterns without a zone are
    	// therefore read as UTC, unlike iso8601ToCalendarNoTimeZone, which uses the device zone.
    	// The day and month names in the last known format are English whatever the device's locale.
    	parser = new SimpleDateFormat("", Locale.US);
    	parser.setLenient(doLenientParsing);
    	parser.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Cut to three fractional digits first, because SSS reads the whole digit run as
        // milliseconds: ".123456" would add 123456 ms.
        String sanitizedDateString = sanitizeSeconds(dataStr);
    	for (String parsePattern : parsePatterns) {
            String pattern = parsePattern;
            if (parsePattern.endsWith("ZZ")) {
                pattern = parsePattern.substring(0, parsePattern.length() - 1);
            }
    		parser.applyPattern(pattern);
    		pos.setIndex(0);
    		String toParse = sanitizedDateString;
    		if (parsePattern.endsWith("ZZ")) {
    			toParse = toParse.replaceAll("([-+][0-9][0-9]):([0-9][0-9])$", "$1$2");
    		}
    		Date date = parser.parse(toParse, pos);
    		// parse(String, ParsePosition) returns null instead of throwing. Requiring the whole
    		// string to be consumed rejects partial matches, so "...:ss.123Z" cannot be taken by
    		// the plain "...:ss" pattern.
    		if (date != null && pos.getIndex() == toParse.length()) {
    			return date;
    		}
    	}
    	throw new ParseException("Unable to parse the date: " + sanitizedDateString, -1);
    }

    /*
     * Truncates the fractional seconds portion of the date string to three digits
     */
    public static String sanitizeSeconds(String dateString) {
        // If the string does not have a '.' character then it does not have seconds.
        if (!StringUtils.contains(dateString, ".")) {
            return dateString;
        }

        String result = dateString;

        //  find relevant indexes
        int length = dateString.length();
        int secondsStartIndex = StringUtils.indexOf(dateString, ".");
        int secondsEndIndex = StringUtils.indexOfIgnoreCase(dateString, "z");
        int timeZonePlusIndex = StringUtils.indexOf(dateString, "+");
        // With no '+', a '-' counts as an offset only when there are more than two, since the date
        // itself uses two: "...ss.123456-05:00".
        if (timeZonePlusIndex == -1 && StringUtils.countMatches(dateString, "-") > 2) { // Dashes occur in date
            timeZonePlusIndex = StringUtils.lastIndexOf(dateString, "-");
        }

        // The string holds the seconds UTC token. i.e. 'Z'
        if (secondsEndIndex != -1) {
            // Keeps the '.' and three digits: ".123456Z" becomes ".123Z".
            if ((secondsEndIndex - secondsStartIndex) > 4) {
                result = dateString.substring(0, secondsStartIndex + 4) + dateString.substring(secondsEndIndex, length);
            }
        }
        // The string holds a numeric time zone offset
        else if (timeZonePlusIndex != -1) {
            if ((timeZonePlusIndex - secondsStartIndex) > 4) {
                result = dateString.substring(0, secondsStartIndex + 4) + dateString.substring(timeZonePlusIndex, length);
            }
        }
        else {
            // With no zone, everything after three fractional digits is cut.
            if ((length - secondsStartIndex) > 4) {
                result = dateString.substring(0, secondsStartIndex + 4);
            }
        }

        return result;
    }

    /**
     * Leftover seconds are dropped and minutes are zero-padded: 3725 gives "1:02".
     */
    public static String secondstoHrMin(long total_secs) {
        long secs = total_secs % 60;
        long total_mins = total_secs / 60;
        long mins = total_mins % 60;
        long hours = total_mins / 60;
        String final_time = hours + ":" + (mins < 10 ? "0" : "") + mins;
        return final_time;
    }

    /**
     * No padding here: 3725 gives "1:2:5".
     */
    public static String secondstoHrMinSec(long total_secs) {
        long secs = total_secs % 60;
        long total_mins = total_secs / 60;
        long mins = total_mins % 60;
        long hours = total_mins / 60;
        String final_time = hours + ":" + mins + ":" + secs;
        return final_time;
    }

    private DateUtils() {

    }
}
