// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Lacks the SDK's request-id and filter constants and its URI-filtered addListener.
 */
public interface MessageApi {
    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    PendingResult<com.google.android.gms.common.api.Status> addListener(GoogleApiClient client, MessageListener listener);

    PendingResult<com.google.android.gms.common.api.Status> removeListener(GoogleApiClient client, MessageListener listener);

    interface SendMessageResult extends Result {
        int getRequestId();
    }

    interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }
}
