// Stand-in for the Samsung Accessory SDK's peer (Samsung Accessory SDK, not served here). The stand-in never finds one.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    private final String peerId;

    private SAPeerAgent(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
