// Stand-in for the Samsung Accessory SDK's agent (Samsung Accessory SDK, not served here).
// requestAgent makes the agent class the caller names, as the SDK does; a peer search finds no watch and
// answers, on the main thread, that no peer device is connected.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class SAAgentV2 {
    /** Result of a peer search when no accessory device is connected. */
    public static final int FIND_PEER_DEVICE_NOT_CONNECTED = 1793;

    private final String name;
    private final Context context;

    protected SAAgentV2(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        SAAgentV2 agent;
        try {
            agent = (SAAgentV2) Class.forName(agentClassName).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            callback.onError(-1, "cannot create agent " + agentClassName + ": " + e);
            return;
        }
        callback.onAgentAvailable(agent);
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    protected void findPeerAgents() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFindPeerAgentsResponse(null, FIND_PEER_DEVICE_NOT_CONNECTED);
            }
        });
    }

    public void releaseAgent() {
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }
}
