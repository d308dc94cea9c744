/*
 * Pairs an endpoint URL with a JSON request body and makes the call on demand. getJson sends the
 * body through Web.getInstance().request and returns the resulting string, or null after an
 * IOException. execute parses that string into a JSONObject and returns null if the call failed or
 * the text is not valid JSON.
 */
package com.dalnotia.common.web;

import android.util.Log;

import com.dalnotia.common.json.JsonSource;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequest implements JsonSource {
    public static final String TAG = WebRequest.class.getSimpleName();

    String mEndpoint;
    JSONObject mRequest;

    public WebRequest(String endpoint, JSONObject request) {
        mEndpoint = endpoint;
        mRequest = request;
    }

    @Override
    public String getName() {
        return mEndpoint;
    }

    @Override
    public String getJson() {
        String json = null;

        Web web = Web.getInstance();
        try {
            json = web.request(mEndpoint, mRequest);
        } catch (IOException e) {
            // The request body may hold credentials, so only the endpoint is logged
            Log.e(TAG, String.format("Error making web call to endpoint,  %s", mEndpoint));
        }

        return json;
    }

    public JSONObject execute() {
        JSONObject json = null;

        String jsonString = getJson();

        if(jsonString != null) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    public JSONObject getRequest() {
        // Returns the stored object itself, so any change made to it alters what a later getJson
        // sends.
        return mRequest;
    }
}
