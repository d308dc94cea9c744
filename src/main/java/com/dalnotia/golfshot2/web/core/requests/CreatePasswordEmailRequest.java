/*
 * Builds the smallest body of these requests: only the user agent and the address, with no device
 * ID. The superclass receives a null auth token, so the request can be built before any token
 * exists.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.CreatePasswordEmailResponse;

import org.json.JSONObject;

/**
 * Asks the service to send a password reset email to the address (CreatePasswordEmail).
 */
public class CreatePasswordEmailRequest extends WebRequest {

    private final String emailAddress;

    public CreatePasswordEmailRequest(String userAgent, String emailAddress) {
        // With a null token, the payload carries no AuthToken key either.
        super(2, 7, null, userAgent);
        this.emailAddress = emailAddress;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("UserAgent", userAgent);
        payload.put("EmailAddress", emailAddress);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CreatePasswordEmailResponse();
    }

}
