package com.dalnotia.golfshot2.web;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the objects that the web service sends and receives as JSON. A subclass reads itself
 * from a streaming parser (inflate) or from a parsed object (parse), and writes itself with toJson
 * when it is sent.
 */
public abstract class WebJsonObject {

    /**
     * Reads the object's fields. The parser stands on the object's START_OBJECT, and the method
     * returns with the parser on the matching END_OBJECT.
     */
    public void inflate(JsonParser parser) throws IOException {
        parser.skipChildren();
    }

    /**
     * Reads the object's fields from a parsed JSON object.
     */
    public void parse(JSONObject json) throws JSONException {
    }

    /**
     * The object as it is sent to the web service. Objects that are only received return null.
     */
    public JSONObject toJson() throws JSONException {
        return null;
    }

}
