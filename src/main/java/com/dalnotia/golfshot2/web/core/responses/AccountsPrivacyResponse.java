/*
 * Holds the privacy terms brief, the current version and the last accepted version. They are
 * filled either by parsing the service's JSON fields or by fromPreferences from SharedPreferences.
 * Comparing the two versions is left to callers, and both default to 0 when absent.
 */
package com.dalnotia.golfshot2.web.core.responses;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.WebResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The account's privacy terms: the brief of the current terms, their version and the version the
 * account last accepted. fromPreferences rebuilds the last answer that AccountsPrivacyProcessor
 * stored.
 */
public class AccountsPrivacyResponse extends WebResponse {

    /**
     * Field names are matched case-insensitively, so currentversion or CURRENTVERSION also land in
     * currentVersion.
     */
    private static final String BRIEF = "brief";
    private static final String CURRENT_VERSION = "currentVersion";
    private static final String LAST_ACCEPTED_VERSION = "lastAcceptedVersion";

    private String brief;
    private int currentVersion;
    private int lastAcceptedVersion;

    /**
     * The stored answer, with a 200 status.
     */
    public static AccountsPrivacyResponse fromPreferences(SharedPreferences sp) {
        AccountsPrivacyResponse response = new AccountsPrivacyResponse();
        // Keys missing from the preferences yield a null brief and version 0, so an empty store
        // gives equal current and last accepted versions.
        response.brief = sp.getString("account_privacy_brief", null);
        response.currentVersion = sp.getInt("account_privacy_current_version", 0);
        response.lastAcceptedVersion = sp.getInt("account_privacy_last_accepted_version", 0);
        // Set by hand because nothing was sent or received here.
        response.responseCode = 200;
        return response;
    }

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, BRIEF)) {
            brief = jp.nextTextValue();
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, CURRENT_VERSION)) {
            // nextIntValue(0) moves to the value and returns 0 unless it is a JSON integer, so a
            // quoted "3" or null gives 0.
            currentVersion = jp.nextIntValue(0);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, LAST_ACCEPTED_VERSION)) {
            lastAcceptedVersion = jp.nextIntValue(0);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public String getBrief() {
        return brief;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public int getLastAcceptedVersion() {
        return lastAcceptedVersion;
    }

}
