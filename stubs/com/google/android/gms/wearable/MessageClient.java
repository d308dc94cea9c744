// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * sendMessage returns a Task that is already complete, whereas the library's Task completes later,
 * after the send.
 */
public class MessageClient {
    private final Context context;
    private final DataLayer.NodeImpl node;

    MessageClient(Context context) {
        this.context = context;
        this.node = DataLayer.nodeOf(context);
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        int requestId = DataLayer.get().sendMessage(context, node, nodeId, path, data);
        if (requestId == -1) {
            return Tasks.forException(new ApiException(new Status(Wearable.TARGET_NODE_NOT_CONNECTED)));
        }
        return Tasks.forResult(requestId);
    }
}
