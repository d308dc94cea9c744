/*
 * Reads the PinLocation array that answers all the pin location requests into PinLocation objects,
 * and passes any other field to DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.round.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.round.json.PinLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The pin locations of a course's holes or of a round, or the one just created or saved.
 */
public class CoursePinLocationResponse extends DalnotiaWebResponse {

    private static final String PIN_LOCATION = "PinLocation";

    private ArrayList<PinLocation> pinLocation;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, PIN_LOCATION)) {
            List<PinLocation> pins = JsonParserUtils.parseObjectArray(jp, PinLocation.class);
            // Copied into an ArrayList for the getter's type; a null result stays null, and an
            // absent PinLocation field leaves the list null as well.
            pinLocation = pins != null ? new ArrayList<>(pins) : null;
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public ArrayList<PinLocation> getPinLocation() {
        // Returns the stored list itself, so changes made by a caller show in later calls.
        return pinLocation;
    }

}
