package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * User account object from the server.
 */
public class UserAccount extends WebJsonObject {

    public String emailAddress;
    public String gender;
    public String uniqueId;
    /**
     * Kept as raw text, unlike the millisecond timestamps stored by Setting and NewsItem.
     */
    public String modifiedTS;

    public String firstName;
    public String lastName;
    public String nickname;
    public String handicapType;
    public String address1;
    public String address2;
    public String city;
    public String state;
    public String zip;
    public String country;
    /**
     * These defaults remain when the response omits the fields: handicap stays -54 and auto
     * handicap stays enabled.
     */
    public float handicap = -54;
    public boolean isAutoHandicapEnabled = true;
    public String birthDate;
    public String profilePhotoUrl;
    public String profilePhotoType;

    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String NICKNAME = "nickname";
    private static final String HANDICAP_TYPE = "handicapType";
    private static final String ADDRESS1 = "address1";
    private static final String ADDRESS2 = "address2";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String ZIP = "zip";
    private static final String COUNTRY = "country";
    private static final String HANDICAP = "handicap";
    private static final String IS_AUTO_HANDICAP_ENABLED = "isAutoHandicapEnabled";
    private static final String BIRTHDATE = "birthDate";
    private static final String PROFILE_PHOTO_URL = "profilePhotoUrl";
    private static final String PROFILE_PHOTO_TYPE = "profilePhotoType";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String GENDER = "gender";
    private static final String UNIQUE_ID = "uniqueId";
    /**
     * The key text is "modifiedTS"; because matching ignores case, "modifiedTs" also fills
     * modifiedTS.
     */
    private static final String MODIFIED_TS = "modifiedTS";

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // True only while the latest field name was unrecognized. Every field name resets it, so
        // skipChildren() runs only for an object or array that follows an unknown field, never for
        // a known one.
        boolean skipped = false;
        // The loop ends when nextToken() returns END_OBJECT. A repeated known field keeps the last
        // value read.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            JsonToken token = parser.getCurrentToken();
            if (token == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                skipped = false;
                if (StringUtils.equalsIgnoreCase(fieldName, UNIQUE_ID)) {
                    uniqueId = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, FIRST_NAME)) {
                    firstName = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, LAST_NAME)) {
                    lastName = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, NICKNAME)) {
                    nickname = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, EMAIL_ADDRESS)) {
                    emailAddress = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, GENDER)) {
                    gender = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_TYPE)) {
                    handicapType = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, ADDRESS1)) {
                    address1 = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, ADDRESS2)) {
                    address2 = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, CITY)) {
                    city = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, STATE)) {
                    state = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, ZIP)) {
                    zip = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, COUNTRY)) {
                    country = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP)) {
                    // This is the only branch that calls nextToken() before reading its value, and
                    // it reads with getFloatValue() instead of nextTextValue(). Keep the two calls
                    // together and in this order.
                    parser.nextToken();
                    if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        handicap = parser.getFloatValue();
                    }
                } else if (StringUtils.equalsIgnoreCase(fieldName, IS_AUTO_HANDICAP_ENABLED)) {
                    Boolean autoHandicap = parser.nextBooleanValue();
                    if (autoHandicap != null) {
                        isAutoHandicapEnabled = autoHandicap;
                    }
                } else if (StringUtils.equalsIgnoreCase(fieldName, BIRTHDATE)) {
                    birthDate = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, PROFILE_PHOTO_URL)) {
                    profilePhotoUrl = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, PROFILE_PHOTO_TYPE)) {
                    profilePhotoType = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, MODIFIED_TS)) {
                    modifiedTS = parser.nextTextValue();
                } else {
                    // The field is unknown, so it is flagged. A scalar value that follows matches
                    // no branch, and only an object or array value reaches skipChildren().
                    skipped = true;
                }
            } else if ((token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY)) {
                // Skip nested objects and arrays of unrecognized fields.
                if (skipped) {
                    parser.skipChildren();
                }
            }
        }
    }

}
