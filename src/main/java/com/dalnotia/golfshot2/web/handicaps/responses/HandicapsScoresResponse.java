/*
 * Parses a scores reply into a list of scores and a list of facilities, each built by
 * JsonParserUtils. The superclass calls parseJsonField for each field name, and names not matched
 * here go back to it.
 */
package com.dalnotia.golfshot2.web.handicaps.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.Facility;
import com.dalnotia.golfshot2.web.handicaps.json.Score;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class represents a scores response from the Handicaps Web Service.
 */
public class HandicapsScoresResponse extends WebResponse {

    private static final String FACILITIES = "facilities";
    private static final String SCORES = "scores";

    private List<Facility> facilities;
    private List<Score> scores;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // Names are matched without regard to case; each array is turned into typed objects by
        // JsonParserUtils.
        if (StringUtils.equalsIgnoreCase(fieldName, FACILITIES)) {
            facilities = JsonParserUtils.parseObjectArray(jp, Facility.class);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, SCORES)) {
            scores = JsonParserUtils.parseObjectArray(jp, Score.class);
            return true;
        }
        // Unrecognised fields are left to the superclass.
        return super.parseJsonField(jp, fieldName);
    }

    /**
     * Null when the reply had no "facilities" field.
     */
    public List<Facility> getFacilities() {
        return facilities;
    }

    /**
     * Null when the reply had no "scores" field.
     */
    public List<Score> getScores() {
        return scores;
    }

}
