/*
 * Sends the token, user agent and the list of subscription type names as a JSON array, and
 * supplies a StartTrialResponse that parses the trials that were started.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.StartTrialResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks for trials of the listed subscription types (StartTrial).
 */
public class StartTrialRequest extends WebRequest {

    /**
     * The list is kept as given and its elements are read only when createPayload builds the body,
     * so any change made to the list before then shows up in the payload.
     */
    private final List<String> subscriptions;

    public StartTrialRequest(String authToken, String userAgent, List<String> subscriptions) {
        super(2, 20, authToken, userAgent);
        this.subscriptions = subscriptions;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("Subscriptions", new JSONArray(subscriptions));
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new StartTrialResponse();
    }

}
