/*
 * Builds the JSON body that pairs a purchase receipt with the account's auth token, user agent and
 * device ID. createResponse supplies a CreateReceiptVerifyResponse to hold the answer.
 */
package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.CreateReceiptVerifyResponse;

import org.json.JSONObject;

/**
 * Sends a store purchase's receipt for verification (CreateReceiptVerify). The answer holds the
 * subscriptions the account then has.
 */
public class CreateReceiptVerifyRequest extends WebRequest {

    private final String deviceId;
    private final String receipt;
    private final String productId;

    public CreateReceiptVerifyRequest(String authToken, String userAgent, String deviceId, String receipt, String productId) {
        super(2, 19, authToken, userAgent);
        this.deviceId = deviceId;
        this.receipt = receipt;
        this.productId = productId;
    }

    @Override
    protected String createPayload() throws Exception {
        JSONObject payload = new JSONObject();
        // The auth token is both passed to the superclass and repeated in the body.
        payload.put("AuthToken", authToken);
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        // The product ID goes under the key "Type", and the receipt text is sent exactly as given,
        // without parsing.
        payload.put("Type", productId);
        payload.put("Receipt", receipt);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CreateReceiptVerifyResponse();
    }

}
