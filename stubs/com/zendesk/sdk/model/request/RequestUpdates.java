// Stand-in for the Zendesk SDK v1 ticket-update count (com.zendesk:sdk, not served here).
package com.zendesk.sdk.model.request;

public class RequestUpdates {
    private final int updateCount;

    public RequestUpdates(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }
}
