package com.dalnotia.golfshot2.web;

import java.util.List;

/**
 * A processor of the service's account calls, whose answers say in the body whether they
 * succeeded.
 *
 * @param <T> The response type.
 */
public abstract class DalnotiaWebResponseProcessor<T extends DalnotiaWebResponse> extends WebResponseProcessor<T> {

    /**
     * Besides a 2xx status, the response must not be cancelled and must report success. A refused
     * call's failed message is the service's first message.
     */
    @Override
    protected boolean isResponseValid(T response) {
        if (!super.isResponseValid(response)) {
            return false;
        }
        DalnotiaWebResponse dalnotiaResponse = response;
        if (dalnotiaResponse.getCancelled()) {
            setFailedMessage("The request was cancelled");
            return false;
        }
        if (!dalnotiaResponse.getSuccess()) {
            List<String> messages = dalnotiaResponse.getMessages();
            setFailedMessage(messages != null && !messages.isEmpty() ? messages.get(0) : "The request was refused");
            return false;
        }
        return true;
    }

}
