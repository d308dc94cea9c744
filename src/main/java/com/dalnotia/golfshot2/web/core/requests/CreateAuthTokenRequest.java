package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.CreateAuthTokenResponse;

import org.json.JSONObject;

/**
 * Asks for an auth token (CreateAuthToken) in one of three ways: for an anonymous account named by
 * a key made from the device, for an email address and password, or for a social network's user.
 */
public class CreateAuthTokenRequest extends WebRequest {

    private final String deviceId;
    private String key;
    private String emailAddress;
    private String password;
    private String networkName;
    private String networkUserId;
    private String networkToken;

    /**
     * An anonymous account's token.
     */
    public CreateAuthTokenRequest(String userAgent, String deviceId, String key) {
        super(2, 0, null, userAgent);
        this.deviceId = deviceId;
        this.key = key;
    }

    /**
     * The token of the account with this email address and password.
     */
    public CreateAuthTokenRequest(String userAgent, String deviceId, String emailAddress, String password) {
        super(2, 0, null, userAgent);
        this.deviceId = deviceId;
        this.emailAddress = emailAddress;
        this.password = password;
    }

    /**
     * The token of the account linked to this social network user.
     */
    public CreateAuthTokenRequest(String userAgent, String deviceId, String networkName, String networkUserId, String networkToken) {
        super(2, 0, null, userAgent);
        this.deviceId = deviceId;
        this.networkName = networkName;
        this.networkUserId = networkUserId;
        this.networkToken = networkToken;
    }

    @Override
    protected String createPayload() throws Exception {
        // Null fields are left out, so each form sends only its own credentials.
        JSONObject payload = new JSONObject();
        payload.put("UserAgent", userAgent);
        payload.put("DeviceID", deviceId);
        payload.put("Key", key);
        payload.put("EmailAddress", emailAddress);
        payload.put("Password", password);
        payload.put("SocialNetworkName", networkName);
        payload.put("SocialNetworkUserID", networkUserId);
        payload.put("SocialNetworkToken", networkToken);
        return payload.toString();
    }

    @Override
    protected WebResponse createResponse() {
        return new CreateAuthTokenResponse();
    }

}
