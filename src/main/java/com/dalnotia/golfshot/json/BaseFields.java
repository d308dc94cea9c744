/*
 * Holds JSON key names shared across request objects; EquipmentFields and RoundGroupFields extend
 * it, so these keys can also be reached through them, as appendHeaderData does with UNIQUE_ID.
 */
package com.dalnotia.golfshot.json;

public class BaseFields {

    /**
     * Each value is the exact key string used in the JSON, so changing a value changes the key in
     * every object that uses the constant.
     */
    public static final String AUTHENTICATION_FAILED = "AuthenticationFailed";
    public static final String AUTH_TOKEN = "AuthToken";
    public static final String DEVICE_ID = "DeviceID";
    public static final String EMAIL_ADDRESS = "EmailAddress";
    public static final String MESSAGES = "Messages";
    public static final String PASSWORD = "Password";
    public static final String SOCIAL_NETWORK_NAME = "SocialNetworkName";
    public static final String SOCIAL_NETWORK_TOKEN = "SocialNetworkToken";
    public static final String SOCIAL_NETWORK_USER_ID = "SocialNetworkUserID";
    public static final String SOCIAL_NETWORK_USER_TOKEN = "SocialNetworkUserToken";
    public static final String SUCCESS = "Success";
    public static final String UNIQUE_ID = "UniqueID";
    public static final String USER_AGENT = "UserAgent";

}
