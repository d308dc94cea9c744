/*
 * Reads the HandicapPercentages array of the answer into a list of HandicapPercentage entries and
 * hands other fields to DalnotiaWebResponse; HandicapPercentagesRequest creates it for its call.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.HandicapPercentage;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to HandicapPercentages: the share of golfers at each handicap index.
 */
public class HandicapPercentagesResponse extends DalnotiaWebResponse {

    private static final String HANDICAP_PERCENTAGES = "HandicapPercentages";

    /**
     * Null when the answer has no member named HandicapPercentages in any letter case, so callers
     * must check before reading entries.
     */
    private List<HandicapPercentage> handicapPercentages;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_PERCENTAGES)) {
            handicapPercentages = JsonParserUtils.parseObjectArray(jp, HandicapPercentage.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<HandicapPercentage> getHandicapPercentages() {
        return handicapPercentages;
    }

}
