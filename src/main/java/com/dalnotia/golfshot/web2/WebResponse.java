/*
 * Pairs a success flag with a JSON body; both are set once at construction and only read through
 * getters afterwards.
 */
package com.dalnotia.golfshot.web2;

import org.json.JSONObject;

public class WebResponse {

    private boolean succeeded;
    private JSONObject json;

    public WebResponse(boolean succeeded, JSONObject json) {
        this.succeeded = succeeded;
        this.json = json;
    }

    public boolean succeeded() {
        return succeeded;
    }

    public JSONObject getJson() {
        return json;
    }
}
