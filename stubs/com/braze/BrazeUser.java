// Stand-in for the Braze SDK's user (com.braze:android-sdk-base, not served here): its attributes are kept in memory.
package com.braze;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters only store values in memory and always return true; Braze's setters return false when a
 * value is not set.
 */
public class BrazeUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    BrazeUser(String userId) {
        this.userId = userId;
    }

    String getUserId() {
        return userId;
    }

    public boolean setAvatarImageUrl(String avatarImageUrl) {
        attributes.put("avatar_image_url", avatarImageUrl);
        return true;
    }

    public boolean setEmail(String email) {
        attributes.put("email", email);
        return true;
    }

    public boolean setFirstName(String firstName) {
        attributes.put("first_name", firstName);
        return true;
    }

    public boolean setLastName(String lastName) {
        attributes.put("last_name", lastName);
        return true;
    }

    public boolean setLanguage(String language) {
        attributes.put("language", language);
        return true;
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        attributes.put(key, values);
        return true;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        attributes.put(key, value);
        return true;
    }
}
