package com.dalnotia.golfshot2.aa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts between Calendar and ISO 8601 text such as "2019-05-01T13:45:00.000+0000". A trailing
 * "Z" and a colon in the offset are accepted when parsing; seconds and milliseconds may be left out.
 */
public final class ISO8601 {

  private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ"};

  private ISO8601() {
  }

  /**
   * Calendar to ISO 8601 string, in UTC.
   */
  public static String fromCalendar(final Calendar calendar) {
    SimpleDateFormat format = new SimpleDateFormat(PATTERNS[0], Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(calendar.getTime());
  }

  /**
   * ISO 8601 string to Calendar. A value without an offset is read as UTC.
   */
  public static Calendar toCalendar(final String iso8601string) throws ParseException {
    String s = iso8601string.trim();
    if (s.endsWith("Z")) {
      s = s.substring(0, s.length() - 1) + "+0000";
    } else if (s.matches(".*[+-]\\d\\d:\\d\\d$")) {
      s = s.substring(0, s.length() - 3) + s.substring(s.length() - 2);
    } else if (!s.matches(".*[+-]\\d{4}$")) {
      s = s + "+0000";
    }
    for (String pattern : PATTERNS) {
      try {
        Date date = new SimpleDateFormat(pattern, Locale.US).parse(s);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        return calendar;
      } catch (ParseException e) {
        // try the next, shorter pattern
      }
    }
    throw new ParseException("Invalid ISO 8601 date: " + iso8601string, 0);
  }
}
