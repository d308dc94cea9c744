package com.dalnotia.golfshot2.utils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Formats dates, times and prices for display in the user's locale. A style is one of the
 * DateFormat styles (FULL 0, LONG 1, MEDIUM 2, SHORT 3); a pattern is a SimpleDateFormat pattern.
 */
public final class FormatterUtils {

    private FormatterUtils() {
    }

    public static String formatDate(Date date, int style) {
        return DateFormat.getDateInstance(style).format(date);
    }

    public static String formatDate(long timeMillis, int style) {
        return formatDate(new Date(timeMillis), style);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return formatDate(new Date(timeMillis), pattern);
    }

    public static String formatTime(long timeMillis, int style) {
        return DateFormat.getTimeInstance(style).format(new Date(timeMillis));
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return formatTime(new Date(timeMillis), pattern);
    }

    /**
     * Formats an amount in cents, e.g. 4599 with "USD" gives "$45.99" in a US locale. Without a
     * currency code the locale's currency is used.
     */
    public static String formatPrice(int amountInCents, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        if (StringUtils.isNotEmpty(currencyCode)) {
            format.setCurrency(Currency.getInstance(currencyCode));
        }
        return format.format(amountInCents / 100.0);
    }

    /**
     * The currency code of the default locale, e.g. "USD".
     */
    public static String getDefaultCurrencyCode() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }
}
