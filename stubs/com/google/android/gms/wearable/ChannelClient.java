// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
// Channels to the other node. The stand-in's watch reads the files of the same process, so sending a file only
// checks that it can be read, then closes the channel's output (normally, or locally on failure) and tells
// the registered callbacks, on the main thread.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelClient {
    private static final List<ChannelCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private final Context context;
    private final DataLayer.NodeImpl node;

    ChannelClient(Context context) {
        this.context = context;
        this.node = DataLayer.nodeOf(context);
    }

    public Task<Channel> openChannel(String nodeId, String path) {
        DataLayer.NodeImpl target = DataLayer.nodeById(nodeId);
        if (target == null || target == node) {
            return Tasks.forException(new ApiException(new Status(Wearable.TARGET_NODE_NOT_CONNECTED)));
        }
        return Tasks.forResult(new Channel(nodeId, path));
    }

    /**
     * The channel is ignored: the callback joins a process-wide list and hears every channel's
     * events, unlike the Wear OS API, where it hears only this channel.
     */
    public Task<Void> registerChannelCallback(Channel channel, ChannelCallback callback) {
        CALLBACKS.add(callback);
        return Tasks.forResult(null);
    }

    public Task<Boolean> unregisterChannelCallback(ChannelCallback callback) {
        return Tasks.forResult(CALLBACKS.remove(callback));
    }

    public Task<Void> sendFile(final Channel channel, Uri uri) {
        boolean readable;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            readable = in != null;
        } catch (IOException | SecurityException e) {
            readable = false;
        }
        // Nothing is transferred: a readable uri counts as sent, and the close reason goes to
        // every registered callback with error code 0.
        final int reason = readable ? ChannelCallback.CLOSE_REASON_NORMAL : ChannelCallback.CLOSE_REASON_LOCAL_CLOSE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ChannelCallback callback : CALLBACKS) {
                    callback.onOutputClosed(channel, reason, 0);
                }
            }
        });
        return readable ? Tasks.<Void>forResult(null)
                : Tasks.<Void>forException(new IOException("cannot read " + uri));
    }

    public static final class Channel {
        private final String nodeId;
        private final String path;

        Channel(String nodeId, String path) {
            this.nodeId = nodeId;
            this.path = path;
        }

        @Override
        public String toString() {
            return "Channel{" + nodeId + path + "}";
        }
    }

    public abstract static class ChannelCallback {
        public static final int CLOSE_REASON_NORMAL = 0;
        public static final int CLOSE_REASON_LOCAL_CLOSE = 3;

        public void onChannelClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        }

        public void onOutputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        }
    }
}
