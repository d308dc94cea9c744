// Stand-in for the Samsung Accessory SDK's message channel (Samsung Accessory SDK, not served here).
// No peer is ever connected, so nothing can be sent.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SAMessage {
    private final SAAgentV2 agent;

    public SAMessage(SAAgentV2 agent) {
        this.agent = agent;
    }

    public int send(SAPeerAgent peerAgent, byte[] data) throws IOException {
        throw new IOException("peer agent " + peerAgent.getPeerId() + " is not connected");
    }

    protected abstract void onSent(SAPeerAgent peerAgent, int id);

    protected abstract void onError(SAPeerAgent peerAgent, int id, int errorCode);

    protected abstract void onReceive(SAPeerAgent peerAgent, byte[] data);
}
