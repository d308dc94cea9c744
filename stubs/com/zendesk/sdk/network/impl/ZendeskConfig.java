// Stand-in for the Zendesk SDK v1 configuration (com.zendesk:sdk, not served here).
package com.zendesk.sdk.network.impl;

public enum ZendeskConfig {
    INSTANCE;

    private final ProviderStore providerStore = new ProviderStore();

    public ProviderStore provider() {
        return providerStore;
    }
}
