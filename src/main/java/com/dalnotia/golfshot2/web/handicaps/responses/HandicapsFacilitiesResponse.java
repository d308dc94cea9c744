/*
 * Parses a facilities reply that can carry lists of regions and facilities, a total count, a
 * lookup object and a single facility. The superclass calls parseJsonField for each field name,
 * and each match fills one field. Any subset may be present: fields absent from the reply stay
 * null, or 0 for the count.
 */
package com.dalnotia.golfshot2.web.handicaps.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.json.Facility;
import com.dalnotia.golfshot2.web.handicaps.json.Lookup;
import com.dalnotia.golfshot2.web.handicaps.json.Region;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This is a class that represents a JSON response with handicap facilities and regions.
 */
public class HandicapsFacilitiesResponse extends WebResponse {

    private static final String REGIONS = "regions";
    private static final String FACILITIES = "facilities";
    private static final String TOTAL_COUNT = "totalCount";
    private static final String LOOKUP = "lookup";
    private static final String FACILITY = "facility";

    private List<Region> regions;
    private List<Facility> facilities;
    private Lookup lookup;
    private int totalCount;
    private Facility facility;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // Names are matched without regard to case, so "Regions" also fills regions.
        if (StringUtils.equalsIgnoreCase(fieldName, REGIONS)) {
            regions = JsonParserUtils.parseObjectArray(jp, Region.class);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, FACILITIES)) {
            facilities = JsonParserUtils.parseObjectArray(jp, Facility.class);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, TOTAL_COUNT)) {
            // nextIntValue(0) advances to the value and returns it only if it is a JSON integer,
            // so a missing number, a decimal such as 12.5 or a string gives 0.
            totalCount = jp.nextIntValue(0);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, LOOKUP)) {
            lookup = JsonParserUtils.parseObject(jp, Lookup.class);
            return true;
        }
        else if (StringUtils.equalsIgnoreCase(fieldName, FACILITY)) {
            // Stored apart from the facilities list and filled only when the reply has a
            // "facility" field.
            facility = JsonParserUtils.parseObject(jp, Facility.class);
            return true;
        }
        // Unrecognised fields are left to the superclass.
        return super.parseJsonField(jp, fieldName);
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    public Facility getFacility() {
        return facility;
    }

    public Lookup getLookup() {
        return lookup;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * 0 when the field was absent or not an integer.
     */
    public int getTotalCount() {
        return totalCount;
    }

}
