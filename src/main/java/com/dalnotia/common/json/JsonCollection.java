/*
 * Holds JSON strings keyed by source name in insertion order, and parses an entry on demand as an
 * object or an array. Putting a name that is already present replaces its string but keeps its
 * place in the order. A lookup of a missing name, or a stored null, yields null; text that fails
 * to parse has its stack trace printed and also yields null.
 */
package com.dalnotia.common.json;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCollection {

    LinkedHashMap<String, String> mSourceJsonMap = new LinkedHashMap<String, String>();

    public void put(String sourceName, String json) {
        mSourceJsonMap.put(sourceName, json);
    }

    public String get(String sourceName) {
        return mSourceJsonMap.get(sourceName);
    }

    public JSONObject getAsObject(String sourceName) {
        JSONObject json = null;
        try {
            String jsonString = mSourceJsonMap.get(sourceName);
            if(jsonString != null) json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONArray getAsArray(String sourceName) {
        JSONArray json = null;
        try {
            String jsonString = mSourceJsonMap.get(sourceName);
            if(jsonString != null) json = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the live map, so changes made through it show up in this collection.
     */
    public LinkedHashMap<String, String> getBackingCollection() {
        return mSourceJsonMap;
    }
}
