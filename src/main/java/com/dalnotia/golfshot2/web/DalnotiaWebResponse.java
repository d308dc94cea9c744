package com.dalnotia.golfshot2.web;

import android.content.ContentValues;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A response of the service's account calls. Every body says whether the call succeeded
 * ("Success", sent as true/false or as "true"/"false") and, when it did not, why ("Messages").
 * Calls that sign in carry a new "AuthToken", and calls that change the account may carry the
 * account's automatic "Handicaps".
 */
public class DalnotiaWebResponse extends WebResponse {

    private static final String AUTH_TOKEN = "AuthToken";
    private static final String HANDICAPS = "Handicaps";
    private static final String MESSAGES = "Messages";
    private static final String SUCCESS = "Success";

    private String authToken;
    private boolean cancelled;
    private List<ContentValues> handicaps;
    private List<String> messages;
    private boolean success;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, SUCCESS)) {
            jp.nextToken();
            success = jp.getValueAsBoolean();
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, MESSAGES)) {
            messages = JsonParserUtils.parseStringArray(jp);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, AUTH_TOKEN)) {
            authToken = jp.nextTextValue();
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAPS)) {
            handicaps = parseHandicaps(jp);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    /**
     * Reads the handicaps as rows of the auto_handicaps table: Gender, Logic (the handicap type),
     * Handicap and ValidRounds.
     */
    private static List<ContentValues> parseHandicaps(JsonParser jp) throws IOException {
        if (jp.nextToken() != JsonToken.START_ARRAY) {
            jp.skipChildren();
            return null;
        }
        List<ContentValues> rows = new ArrayList<>();
        while (jp.nextToken() == JsonToken.START_OBJECT) {
            ContentValues row = new ContentValues();
            while (jp.nextToken() == JsonToken.FIELD_NAME) {
                String name = jp.getCurrentName();
                jp.nextToken();
                if (StringUtils.equalsIgnoreCase(name, "Gender")) {
                    row.put("gender", jp.getValueAsString());
                } else if (StringUtils.equalsIgnoreCase(name, "Logic")) {
                    row.put("type", jp.getValueAsString());
                } else if (StringUtils.equalsIgnoreCase(name, "Handicap")) {
                    row.put("handicap", jp.getValueAsDouble());
                } else if (StringUtils.equalsIgnoreCase(name, "ValidRounds")) {
                    row.put("valid_rounds", jp.getValueAsInt());
                } else {
                    jp.skipChildren();
                }
            }
            rows.add(row);
        }
        return rows;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * True when the request was interrupted before its answer was read.
     */
    public boolean getCancelled() {
        return cancelled;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * The automatic handicaps as auto_handicaps rows, or null when the body had none.
     */
    public List<ContentValues> getHandicaps() {
        return handicaps;
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean getSuccess() {
        return success;
    }

}
