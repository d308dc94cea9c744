package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to CreateExpire.
 */
public class CreateExpireResponse extends DalnotiaWebResponse {
}
