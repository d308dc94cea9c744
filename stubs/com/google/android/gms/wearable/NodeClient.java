// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class NodeClient {
    private final DataLayer.NodeImpl node;

    NodeClient(Context context) {
        this.node = DataLayer.nodeOf(context);
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(DataLayer.get().connectedNodes(node));
    }

    /** The stand-in's nodes are always connected, so a listener of node changes is never called. */
    public Task<Void> registerListener(Object listener, String name) {
        return Tasks.forResult(null);
    }

    public Task<Void> unregisterListener(Object listener) {
        return Tasks.forResult(null);
    }
}
