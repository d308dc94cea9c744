package com.dalnotia.golfshot2.web.core.requests;

import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.responses.AccountsPrivacyResponse;

/**
 * The account's privacy terms: request type 1 (GET) reads the current and the accepted version
 * with the brief of the terms; request type 2 (POST) accepts the current version.
 */
public class AccountsPrivacyRequest extends WebRequest {

    public AccountsPrivacyRequest(int requestType, String authToken, String userAgent) {
        super(requestType, 24, authToken, userAgent);
    }

    @Override
    protected WebResponse createResponse() {
        return new AccountsPrivacyResponse();
    }

}
