/*
 * Turns the Regions array of the nearby regions answer into a list of NearbyRegion objects,
 * leaving other fields to DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.NearbyRegion;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindNearbyRegions: the regions near the location.
 */
public class FindNearbyRegionsResponse extends DalnotiaWebResponse {

    private static final String REGIONS = "Regions";

    /**
     * Filled from the member named Regions, in any letter case; it stays null if the answer lacks
     * that member, which callers must tell apart from an empty list.
     */
    private List<NearbyRegion> nearbyRegions;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, REGIONS)) {
            nearbyRegions = JsonParserUtils.parseObjectArray(jp, NearbyRegion.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<NearbyRegion> getNearbyRegions() {
        return nearbyRegions;
    }

}
