package com.dalnotia.golfshot2.web.core.responses;

import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

/**
 * The answer to CreateScorecardPhoto: whether the photos were received.
 */
public class CreateScorecardPhotoResponse extends DalnotiaWebResponse {
}
