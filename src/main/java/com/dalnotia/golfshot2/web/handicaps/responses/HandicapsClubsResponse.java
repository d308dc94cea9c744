/*
 * Parses a clubs reply into a list of clubs and an optional recommended club. The superclass calls
 * parseJsonField for each field name, and names not matched here are passed back to it.
 */
package com.dalnotia.golfshot2.web.handicaps.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.Club;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * This is a class that represents a JSON response listing handicap clubs.
 */
public class HandicapsClubsResponse extends WebResponse {

    private static final String CLUBS = "clubs";
    private static final String RECOMMENDED = "recommended";

    private ArrayList<Club> clubs;
    private Club recommended;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // Names are matched without regard to case; the array is turned into Club objects by
        // JsonParserUtils.
        if (StringUtils.equalsIgnoreCase(fieldName, CLUBS)) {
            clubs = JsonParserUtils.parseObjectArray(jp, Club.class);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, RECOMMENDED)) {
            recommended = JsonParserUtils.parseObject(jp, Club.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    /**
     * Null when the reply had no "clubs" field.
     */
    public ArrayList<Club> getClubs() {
        return clubs;
    }

    /**
     * Null when the reply had no "recommended" field.
     */
    public Club getRecommended() {
        return recommended;
    }

}
