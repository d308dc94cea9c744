package com.dalnotia.golfshot2.web.core.processors;

import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.responses.WearableDeviceLogResponse;

/**
 * Checks that the service logged the watch; nothing is stored.
 */
public class WearableDeviceLogProcessor extends DalnotiaWebResponseProcessor<WearableDeviceLogResponse> {

    @Override
    public boolean processResponse(WearableDeviceLogResponse response) {
        return isResponseValid(response);
    }

}
