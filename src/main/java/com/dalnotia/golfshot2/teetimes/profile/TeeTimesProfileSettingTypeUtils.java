/*
 * Defines the closed set of setting type names as string constants and maps incoming type strings
 * onto that set. An Android @StringDef groups the constants so lint can check that annotated
 * strings are one of them. Its retention is SOURCE, so the check exists only at build time and the
 * values stay plain Strings at runtime.
 */
package com.dalnotia.golfshot2.teetimes.profile;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

public final class TeeTimesProfileSettingTypeUtils {
    @StringDef({
            TeeTimesProfileSettingType.ARRAY,
            TeeTimesProfileSettingType.BOOLEAN,
            TeeTimesProfileSettingType.DATE_TIME,
            TeeTimesProfileSettingType.DICTIONARY,
            TeeTimesProfileSettingType.DOUBLE,
            TeeTimesProfileSettingType.GUID,
            TeeTimesProfileSettingType.LONG,
            TeeTimesProfileSettingType.STRING,
            TeeTimesProfileSettingType.TIME_SPAN,
            TeeTimesProfileSettingType.UNKNOWN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TeeTimesProfileSettingType {
        // These texts are compared exactly against the valueType field read by the setting parser,
        // so their spelling and case must match what the server sends.
        String ARRAY = "Array";
        String BOOLEAN = "Boolean";
        String DATE_TIME = "DateTime";
        String DICTIONARY = "Dictionary";
        String DOUBLE = "Double";
        String GUID = "Guid";
        String LONG = "Long";
        String STRING = "String";
        String TIME_SPAN = "TimeSpan";
        String UNKNOWN = "Unknown";
    }

    /**
     * Private so the class is never instantiated; it only holds static members.
     */
    private TeeTimesProfileSettingTypeUtils() {
    }

    /**
     * Matching is exact and case-sensitive, so "Array" gives ARRAY but "array" or null gives
     * UNKNOWN. Returning the constant rather than the argument keeps the result among the declared
     * values.
     */
    @TeeTimesProfileSettingType
    public static String fromType(String type) {
        if (StringUtils.equals(type, TeeTimesProfileSettingType.ARRAY)) {
            return TeeTimesProfileSettingType.ARRAY;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.BOOLEAN)) {
            return TeeTimesProfileSettingType.BOOLEAN;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.DATE_TIME)) {
            return TeeTimesProfileSettingType.DATE_TIME;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.DICTIONARY)) {
            return TeeTimesProfileSettingType.DICTIONARY;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.DOUBLE)) {
            return TeeTimesProfileSettingType.DOUBLE;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.GUID)) {
            return TeeTimesProfileSettingType.GUID;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.LONG)) {
            return TeeTimesProfileSettingType.LONG;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.STRING)) {
            return TeeTimesProfileSettingType.STRING;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.TIME_SPAN)) {
            return TeeTimesProfileSettingType.TIME_SPAN;
        } else if (StringUtils.equals(type, TeeTimesProfileSettingType.UNKNOWN)) {
            return TeeTimesProfileSettingType.UNKNOWN;
        }

        return TeeTimesProfileSettingType.UNKNOWN;
    }
}
