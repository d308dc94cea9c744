/*
 * Parses a purchase-status reply into a club, expiry and removal timestamps, and the user's GHIN
 * profile details. The superclass calls parseJsonField for each field name, and names not matched
 * here go back to it. exists() reports from the response code whether the call succeeded.
 */
package com.dalnotia.golfshot2.web.handicaps.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.Club;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A model class representing a response from a web request for the purchase status of the user.
 */
public class HandicapsPurchaseStatusResponse extends WebResponse {

    private static final String CLUB = "club";
    private static final String EXPIRES_ON = "expiresOn";
    private static final String REMOVED_ON = "removedOn";
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String GENDER = "gender";
    private static final String GHIN_NUMBER = "ghinNumber";

    private Club club;
    private long expiresOn;
    private long removedOn;
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private String ghinNumber;

    public HandicapsPurchaseStatusResponse() {
        // Sets the same timeout value of 15000 that HandicapsAccountResponse uses.
        setTimeout(15000);
    }

    public boolean exists() {
        // True for codes from 200 up to 298; for example 200 gives true and 404 gives false.
        return getResponseCode() >= 200 && getResponseCode() < 299;
    }

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, CLUB)) {
            // The nested object is parsed into a Club by JsonParserUtils.
            club = JsonParserUtils.parseObject(jp, Club.class);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, EXPIRES_ON)) {
            // The expiry date text is converted to milliseconds by DateUtils; if the field is
            // absent, the value stays 0.
            expiresOn = DateUtils.parseTimeInMilliseconds(jp.nextTextValue());
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, EMAIL)) {
            email = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, FIRST_NAME)) {
            firstName = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, GENDER)) {
            // Gender is mapped through GenderUtils.fromValue before it is stored.
            gender = GenderUtils.fromValue(jp.nextTextValue());
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, GHIN_NUMBER)) {
            ghinNumber = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, LAST_NAME)) {
            lastName = jp.nextTextValue();
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, REMOVED_ON)) {
            // Parsed like expiresOn and left at 0 when absent.
            removedOn = DateUtils.parseTimeInMilliseconds(jp.nextTextValue());
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public Club getClub() {
        return club;
    }

    public String getEmail() {
        return email;
    }

    /**
     * 0 when the reply had no "expiresOn" field.
     */
    public long getExpiresOn() {
        return expiresOn;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getGhinNumber() {
        return ghinNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public long getRemovedOn() {
        return removedOn;
    }

}
