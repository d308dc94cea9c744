package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to CreateAuthToken: the new token, in AuthToken.
 */
public class CreateAuthTokenResponse extends DalnotiaWebResponse {
}
