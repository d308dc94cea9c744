package com.dalnotia.golfshot2.web.round.responses;

import com.dalnotia.golfshot2.web.WebResponse;

/**
 * The answer to UpdateTrackedShots; its status tells whether the shots were stored.
 */
public class UpdateTrackedShotsResponse extends WebResponse {
}
