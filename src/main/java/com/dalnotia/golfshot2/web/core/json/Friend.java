/*
 * Reads one friend from a JSON object with a streaming parser into public fields, matching keys
 * without regard to case and skipping unknown keys with their values. A text field takes its value
 * only when it is a JSON string, and is otherwise left null.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * A friend of the account: another golfer the account plays with.
 */
public class Friend extends WebJsonObject {

    private static final String UNIQUE_ID = "uniqueId";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String NICKNAME = "nickname";
    private static final String GENDER = "gender";
    private static final String HANDICAP = "handicap";
    private static final String HANDICAP_TYPE = "handicapType";
    private static final String MODIFIED_TS = "modifiedTs";
    private static final String PROFILE_PHOTO_URL = "profilePhotoUrl";

    public String uniqueId;
    public String firstName;
    public String lastName;
    public String nickname;
    public String gender;
    /**
     * -54 until the friend's handicap is read, as for the account.
     */
    public float handicap = -54;
    public String handicapType;
    /**
     * Kept as the text received.
     */
    public String modifiedTs;
    public String profilePhotoUrl;

    /**
     * Expects the parser on the object's opening brace and leaves it on the matching END_OBJECT,
     * so a caller reading an array can go on to the next element.
     */
    @Override
    public void inflate(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            // Each branch leaves the parser on its value, so the next token is normally a field
            // name or the closing brace; anything else is stepped over.
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            if (StringUtils.equalsIgnoreCase(fieldName, UNIQUE_ID)) {
                uniqueId = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, FIRST_NAME)) {
                firstName = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, LAST_NAME)) {
                lastName = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, NICKNAME)) {
                nickname = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, GENDER)) {
                gender = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP)) {
                // nextTextValue would give null for a number, so the parser steps onto the value
                // first. Both 8.7 and the text "8.7" give 8.7f, while text that is not a number
                // keeps the value held, -54 at first.
                parser.nextToken();
                handicap = (float) parser.getValueAsDouble(handicap);
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_TYPE)) {
                handicapType = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, MODIFIED_TS)) {
                modifiedTs = parser.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(fieldName, PROFILE_PHOTO_URL)) {
                profilePhotoUrl = parser.nextTextValue();
            } else {
                // Steps onto the unread value and skips it whole when it is an object or array;
                // otherwise a nested END_OBJECT would end this loop early.
                parser.nextToken();
                parser.skipChildren();
            }
        }
    }
}
