package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to CreatePasswordEmail: whether the reset email was sent.
 */
public class CreatePasswordEmailResponse extends DalnotiaWebResponse {
}
