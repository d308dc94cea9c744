package com.dalnotia.golfshot.account;

/**
 * Keys for settings related to the server.
 *
 */
public class ServerSettingsPrefs {

    /** Whether to always use Bing. */
    public static final String ALWAYS_USE_BING = "AlwaysUseBing";
    /** Bing key. */
    public static final String BING_KEY = "BingKey";
    /** Bing password. */
    public static final String BING_PASSWORD = "BingPassword";
    /** Bitly public key. */
    public static final String BITLY_PUBLIC_KEY = "BitlyPublicKey";
    /** Bitly user ID. */
    public static final String BITLY_USER_ID = "BitlyUserID";
    /** Template for sharing a round. */
    public static final String ROUND_SHARE_TEMPLATE = "RoundSharingTemplate";

}
