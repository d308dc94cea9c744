/*
 * Converts dates to and from strings for Room columns. toDate reads either ISO 8601 text, detected
 * by a colon, or a decimal count of epoch milliseconds. toString writes a non-null Date as ISO
 * 8601 through a Calendar, and null maps to null both ways.
 */
package com.dalnotia.golfshot2.aa.db.converter;

import androidx.room.TypeConverter;

import com.dalnotia.golfshot2.aa.util.ISO8601;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateTypeConverter {

    @TypeConverter
    public static Date toDate(String dateString) {
        Date value = null;

        if (dateString == null) {
            return null;
        }

        // if value contains ":" it is a String value, if not it counts as a numeric value.
        if (dateString.contains(":")) {
            try {
                Calendar calendar = ISO8601.toCalendar(dateString);
                if (calendar != null) {
                    value = calendar.getTime();
                }
            } catch (ParseException e) {
                // A parse failure only prints the stack trace, so malformed ISO text yields null
                // instead of throwing.
                e.printStackTrace();
            }
        }
        else {
            Calendar calendar = Calendar.getInstance();
            // Example: "1500000000000" has no colon and is read as epoch milliseconds; non-numeric
            // text without a colon makes Long.parseLong throw NumberFormatException, which is not
            // caught here.
            calendar.setTimeInMillis(Long.parseLong(dateString));
            value = calendar.getTime();
        }

        return value;
    }

    @TypeConverter
    public static String toString(Date date) {
        String value = null;
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            value = ISO8601.fromCalendar(calendar);
        }
        return value;
    }

}
