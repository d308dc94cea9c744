// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
// The entry points: Wearable.API for GoogleApiClient with the DataApi, NodeApi and MessageApi that take such a
// client, and the newer clients made from a Context.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.List;

public class Wearable {
    private static final Api.ClientKey<DataLayerClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<WearableOptions> API = new Api<>("Wearable.API",
            new Api.AbstractClientBuilder<DataLayerClient, WearableOptions>() {
                @Override
                public DataLayerClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                   WearableOptions options,
                                                   GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                   GoogleApiClient.OnConnectionFailedListener failedListener) {
                    // Settings, options and the failure listener are not passed on, so
                    // failedListener never hears of a failed connection through this client, while
                    // the library reports failures there, for instance when the Wear OS app is
                    // missing.
                    return new DataLayerClient(context, looper, connectionCallbacks);
                }
            }, CLIENT_KEY);

    public static final DataApi DataApi = new DataApi() {
        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            DataLayerClient c = client(client);
            final DataItem item = DataLayer.get().put(c.context, c.node, request);
            return new DoneResult<DataItemResult>(new DataItemResult() {
                @Override
                public DataItem getDataItem() {
                    return item;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
            client(client);
            return new DoneResult<>(new DataItemBuffer(DataLayer.get().items(), Status.RESULT_SUCCESS));
        }

        @Override
        public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
            final int deleted = DataLayer.get().delete(client(client).context, uri);
            return new DoneResult<DeleteDataItemsResult>(new DeleteDataItemsResult() {
                @Override
                public int getNumDeleted() {
                    return deleted;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
            DataLayer.get().addDataListener(nodeOf(client), listener);
            return new DoneResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
            DataLayer.get().removeDataListener(listener);
            return new DoneResult<>(Status.RESULT_SUCCESS);
        }
    };

    public static final NodeApi NodeApi = new NodeApi() {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            final List<Node> nodes = DataLayer.get().connectedNodes(client(client).node);
            return new DoneResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return nodes;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }
    };

    public static final MessageApi MessageApi = new MessageApi() {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path,
                                                            byte[] data) {
            DataLayerClient c = client(client);
            final int requestId = DataLayer.get().sendMessage(c.context, c.node, nodeId, path, data);
            return new DoneResult<SendMessageResult>(new SendMessageResult() {
                @Override
                public int getRequestId() {
                    return requestId;
                }

                @Override
                public Status getStatus() {
                    return requestId == -1 ? new Status(TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
            DataLayer.get().addMessageListener(nodeOf(client), listener);
            return new DoneResult<>(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
            DataLayer.get().removeMessageListener(listener);
            return new DoneResult<>(Status.RESULT_SUCCESS);
        }
    };

    /** Status code of a message whose target node is not connected. */
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private Wearable() {
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient(context);
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context);
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(context);
    }

    public static ChannelClient getChannelClient(Context context) {
        return new ChannelClient(context);
    }

    /** The connected client of a GoogleApiClient built with Wearable.API; calls on a client not connected fail. */
    private static DataLayerClient client(GoogleApiClient client) {
        DataLayerClient c = client.getClient(CLIENT_KEY);
        if (!c.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return c;
    }

    /** Listeners may be added before the client connects: their node comes from the client's context. */
    private static DataLayer.NodeImpl nodeOf(GoogleApiClient client) {
        return client.getClient(CLIENT_KEY).node;
    }

    public static final class WearableOptions implements Api.ApiOptions.NotRequiredOptions {
        private WearableOptions() {
        }
    }
}
