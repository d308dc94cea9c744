/*
 * Maps account preference keys to small integer codes that name which account field an update
 * request changes. The codes are int constants inside a source-retained annotation, so the
 * annotation only marks int parameters and returns for tooling, and nothing checks the values at
 * runtime. fromAccountPrefKey compares the key, ignoring case, against one fixed key per field and
 * falls back to UNKNOWN. The keys are the same ones BasicAccountProcessor writes into default
 * shared preferences.
 */
package com.dalnotia.golfshot2.web.core.mappings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for Update User Account Request enum type.
 */
public final class UpdateUserAccountRequestTypeUtils {

    /**
     * The UserAccountPrefs update request types.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateUserAccountRequestType {
        /**
         * The codes are plain ints, so any code that compares or stores them depends on these
         * exact numbers. Renumbering one changes what every earlier value means.
         */
        int FIRST_NAME = 0;
        int LAST_NAME = 1;
        int PASSWORD = 2;
        int EMAIL = 3;
        int NICKNAME = 4;
        int GENDER = 5;
        int ADDRESS_1 = 6;
        int ADDRESS_2 = 7;
        int CITY = 8;
        int STATE = 9;
        int ZIP = 10;
        int COUNTRY = 11;
        int HANDICAP_TYPE = 12;
        int HANDICAP = 13;
        int USE_AUTO_HANDICAP = 14;
        int BIRTH_DATE = 15;
        int PROFILE_PHOTO_URL = 16;
        /**
         * UNKNOWN is 17 and sits between the two photo fields, so the numbers are not grouped by
         * kind. A new field needs an unused number rather than a shift of the existing ones.
         */
        int UNKNOWN = 17;
        int PROFILE_PHOTO_TYPE = 18;
    }

    /**
     * Retrieves the update request type from the specified {@link com.dalnotia.golfshot2.account.Account} setting key.
     *
     * @param accountPrefKey The account setting key to fetch the type for.
     */
    public static @UpdateUserAccountRequestType
    int fromAccountPrefKey(String accountPrefKey) {
        // StringUtils.equalsIgnoreCase matches whole strings, ignores case and returns false for a
        // null key, so a null key falls through every branch. Because each test is a full-string
        // match, "account_handicap" never captures "account_handicap_type", and the branch order
        // does not affect the result. For example, "ACCOUNT_ZIP" matches this chain at the zip
        // branch and returns 10.
        if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_first_name")) {
            return UpdateUserAccountRequestType.FIRST_NAME;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_last_name")) {
            return UpdateUserAccountRequestType.LAST_NAME;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_email")) {
            return UpdateUserAccountRequestType.EMAIL;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_nickname")) {
            return UpdateUserAccountRequestType.NICKNAME;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_gender")) {
            return UpdateUserAccountRequestType.GENDER;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_address_1")) {
            return UpdateUserAccountRequestType.ADDRESS_1;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_address_2")) {
            return UpdateUserAccountRequestType.ADDRESS_2;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_city")) {
            return UpdateUserAccountRequestType.CITY;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_state")) {
            return UpdateUserAccountRequestType.STATE;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_zip")) {
            return UpdateUserAccountRequestType.ZIP;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_country")) {
            return UpdateUserAccountRequestType.COUNTRY;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_use_auto_handicap")) {
            return UpdateUserAccountRequestType.USE_AUTO_HANDICAP;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_handicap")) {
            return UpdateUserAccountRequestType.HANDICAP;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_handicap_type")) {
            return UpdateUserAccountRequestType.HANDICAP_TYPE;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_birthdate")) {
            return UpdateUserAccountRequestType.BIRTH_DATE;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_profile_photo_url")) {
            return UpdateUserAccountRequestType.PROFILE_PHOTO_URL;
        } else if (StringUtils.equalsIgnoreCase(accountPrefKey, "account_profile_photo_type")) {
            return UpdateUserAccountRequestType.PROFILE_PHOTO_TYPE;
        }

        // Reached for null, empty or unmatched keys, including other keys the app stores such as
        // "account_id" and "account_modified_time". Callers get 17 back instead of an exception.
        return UpdateUserAccountRequestType.UNKNOWN;
    }
}
