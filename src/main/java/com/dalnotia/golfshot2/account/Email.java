package com.dalnotia.golfshot2.account;

import android.util.Patterns;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks of email addresses.
 */
public final class Email {

    private Email() {
    }

    /**
     * The domain of the addresses the service gives anonymous accounts.
     */
    private static final String ANONYMOUS_DOMAIN = "@anonymous.invalid";

    /**
     * True when the address has the form of an email address; null or empty is not valid.
     */
    public static boolean addressIsValid(CharSequence address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    /**
     * True when the address is one the service gave an anonymous account, which has no email of
     * its own.
     */
    public static boolean addressIsAnonymous(String address) {
        return StringUtils.endsWithIgnoreCase(address, ANONYMOUS_DOMAIN);
    }

}
