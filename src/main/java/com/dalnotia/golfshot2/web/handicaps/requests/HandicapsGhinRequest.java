/*
 * Builds one of two request shapes against the same endpoint, chosen by which constructor is used.
 * The five-argument constructor sets request type 4, which sends a JSON body with the GHIN number,
 * last name and gender to the bare endpoint URL. The three-argument constructor sets type 3, which
 * sends no body and puts the GHIN number in the URL path instead. createUrl and createPayload
 * branch only on requestType, and every reply is parsed by a HandicapsGhinResponse.
 */
package com.dalnotia.golfshot2.web.handicaps.requests;

import com.dalnotia.golfshot2.web.EndpointUtils;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsGhinResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * This web request is for connecting or disconnecting a user from the GHIN site.
 */
public class HandicapsGhinRequest extends WebRequest {

    private static final String GHIN_NUMBER = "ghinNumber";
    private static final String LAST_NAME = "lastName";
    private static final String GENDER = "gender";

    private String ghinNumber;
    private String lastName;
    private String gender;

    public HandicapsGhinRequest(String authToken,
                                String userAgent,
                                String ghinNumber,
                                String lastName,
                                String gender) {
        // Request type 4 is the only type whose body uses all three fields.
        super(4, 39, authToken, userAgent);
        this.ghinNumber = ghinNumber;
        this.lastName = lastName;
        this.gender = gender;
    }

    public HandicapsGhinRequest(String authToken,
                                String userAgent,
                                String ghinNumber) {
        // lastName and gender stay null here, which does no harm because only type 4 reads them.
        super(3, 39, authToken, userAgent);
        this.ghinNumber = ghinNumber;
    }

    @Override
    protected String createPayload() throws Exception {
        // Any type other than 4 sends no body, so null is handed back to the superclass instead of
        // a payload.
        if (requestType != 4) {
            return null;
        }
        final JSONObject payload = new JSONObject();
        // Null or empty values are left out rather than sent as empty strings, so a request with
        // only a GHIN number of "123" produces {"ghinNumber":"123"}.
        if (StringUtils.isNotEmpty(ghinNumber)) {
            payload.put(GHIN_NUMBER, ghinNumber);
        }
        if (StringUtils.isNotEmpty(lastName)) {
            payload.put(LAST_NAME, lastName);
        }
        if (StringUtils.isNotEmpty(gender)) {
            payload.put(GENDER, gender);
        }
        return payload.toString();
    }

    @Override
    protected String createUrl() {
        switch (requestType) {
            case 4: {
                return EndpointUtils.getUrl(endpoint);
            }
            case 3: {
                String url = EndpointUtils.getUrl(endpoint);
                // With a GHIN number of "123" the URL becomes the endpoint URL plus "/123"; with
                // an empty number the bare endpoint URL is used.
                if (StringUtils.isNotEmpty(ghinNumber)) {
                    url += "/" + ghinNumber;
                }
                return url;
            }
        }
        // Types other than 3 and 4 have no URL.
        return null;
    }

    @Override
    protected WebResponse createResponse() {
        return new HandicapsGhinResponse();
    }

}
