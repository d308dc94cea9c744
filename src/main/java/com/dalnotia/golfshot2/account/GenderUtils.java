package com.dalnotia.golfshot2.account;

import org.apache.commons.lang3.StringUtils;

/**
 * The genders that the account and the handicap services know.
 */
public final class GenderUtils {

    public static final String MALE = "Male";
    public static final String FEMALE = "Female";

    /**
     * The genders in the order the gender pickers list them.
     */
    public static final String[] ENTRIES = {MALE, FEMALE};

    private GenderUtils() {
    }

    /**
     * "Female", "female" or "f" in any case gives FEMALE; anything else, null included, MALE.
     */
    public static String fromValue(String value) {
        if (StringUtils.equalsIgnoreCase(value, FEMALE) || StringUtils.equalsIgnoreCase(value, "f")) {
            return FEMALE;
        }
        return MALE;
    }

}
