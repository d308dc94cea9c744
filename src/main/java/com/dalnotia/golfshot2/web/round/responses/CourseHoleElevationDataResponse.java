/*
 * Reads the Elevations array of a server answer into Elevation objects, passing any field it does
 * not handle to DalnotiaWebResponse's own parsing.
 */
package com.dalnotia.golfshot2.web.round.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.round.json.Elevation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The elevation data of a course's holes.
 */
public class CourseHoleElevationDataResponse extends DalnotiaWebResponse {

    private static final String ELEVATIONS = "Elevations";

    private ArrayList<Elevation> elevations;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // The field name is matched ignoring case, and returning true tells the caller the field
        // was consumed here.
        if (StringUtils.equalsIgnoreCase(fieldName, ELEVATIONS)) {
            List<Elevation> list = JsonParserUtils.parseObjectArray(jp, Elevation.class);
            // Copied into an ArrayList to match the getter's type; a null result stays null.
            elevations = list != null ? new ArrayList<>(list) : null;
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public ArrayList<Elevation> getElevations() {
        // Null until an Elevations field has been parsed.
        return elevations;
    }

}
