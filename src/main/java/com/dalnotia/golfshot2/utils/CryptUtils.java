package com.dalnotia.golfshot2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * The encoding of values exchanged with the web service: the map provider keys that the server
 * settings hand over, and the capabilities the app reports. Both sides use Base64 of the UTF-8
 * text.
 */
public final class CryptUtils {

    private CryptUtils() {
    }

    public static String encrypt(String value) throws GeneralSecurityException {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String value) throws GeneralSecurityException {
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Value is not encoded", e);
        }
    }
}
