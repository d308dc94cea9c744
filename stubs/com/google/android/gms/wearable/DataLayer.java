// Stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here).
// The phone app and the watch app run in one process here, so the data layer is this in-process hub with
// two nodes, the phone and the watch, always connected to each other. A context belongs to the watch when
// its class is one of the watch program's (package com.dalnotia.golfshot.wearable), else to the phone.
// Data items are shared by both nodes; every change reaches every data listener and every
// WearableListenerService declared in the manifest. A message reaches only the listeners and services of the
// node it is sent to. Listeners are called on the main thread; services are started with the event.
package com.google.android.gms.wearable;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One process-wide instance holds the shared items and both listener lists. put and delete turn
 * each stored or removed item into an event for every data listener and listener service, while
 * sendMessage numbers a message and hands it only to the target node. sendMessage answers -1 when
 * the target is unknown or is the sender itself.
 */
final class DataLayer {
    private static final String TAG = "WearDataLayer";
    private static final String WATCH_PACKAGE = "com.dalnotia.golfshot.wearable.";

    static final NodeImpl PHONE = new NodeImpl("phone-node", "Phone");
    static final NodeImpl WATCH = new NodeImpl("watch-node", "Watch");

    private static final DataLayer INSTANCE = new DataLayer();

    private final Map<String, DataItemImpl> items = new LinkedHashMap<>();
    private final List<Registration<DataApi.DataListener>> dataListeners = new CopyOnWriteArrayList<>();
    private final List<Registration<MessageApi.MessageListener>> messageListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextRequestId = 1;

    private DataLayer() {
    }

    static DataLayer get() {
        return INSTANCE;
    }

    /** The node that the code owning this context runs on. */
    static NodeImpl nodeOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && c.getClass().getName().startsWith("android.")) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        return nodeOfClass(c.getClass().getName());
    }

    static NodeImpl nodeOfClass(String className) {
        return className.startsWith(WATCH_PACKAGE) ? WATCH : PHONE;
    }

    static NodeImpl peerOf(NodeImpl node) {
        return node == PHONE ? WATCH : PHONE;
    }

    static NodeImpl nodeById(String nodeId) {
        if (PHONE.getId().equals(nodeId)) {
            return PHONE;
        }
        return WATCH.getId().equals(nodeId) ? WATCH : null;
    }

    List<Node> connectedNodes(NodeImpl self) {
        return Collections.<Node>singletonList(peerOf(self));
    }

    /**
     * Every put fires a change event, even when the bytes equal those already stored, whereas the
     * library calls onDataChanged only when a data item's content actually changes.
     */
    DataItemImpl put(Context context, NodeImpl source, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(source.getId()).path(request.getUri().getPath()).build();
        DataItemImpl item = new DataItemImpl(uri, request.getData(), request.getAssets());
        synchronized (items) {
            items.put(uri.toString(), item);
        }
        dispatchData(context, new DataEventImpl(DataEvent.TYPE_CHANGED, item));
        return item;
    }

    List<DataItem> items() {
        synchronized (items) {
            return new ArrayList<DataItem>(items.values());
        }
    }

    /** Deletes the items at the uri's path; from the uri's node only when it names one. */
    int delete(Context context, Uri uri) {
        List<DataItemImpl> deleted = new ArrayList<>();
        synchronized (items) {
            for (DataItemImpl item : new ArrayList<>(items.values())) {
                Uri itemUri = item.getUri();
                boolean samePath = itemUri.getPath().equals(uri.getPath());
                boolean sameNode = uri.getAuthority() == null || uri.getAuthority().isEmpty()
                        || uri.getAuthority().equals(itemUri.getAuthority());
                if (samePath && sameNode) {
                    items.remove(itemUri.toString());
                    deleted.add(item);
                }
            }
        }
        for (DataItemImpl item : deleted) {
            dispatchData(context, new DataEventImpl(DataEvent.TYPE_DELETED, item));
        }
        return deleted.size();
    }

    /** Sends a message to a node; answers the request id, or -1 when no such node is connected. */
    int sendMessage(Context context, NodeImpl source, String targetNodeId, String path, byte[] data) {
        NodeImpl target = nodeById(targetNodeId);
        if (target == null || target == source) {
            return -1;
        }
        int requestId;
        synchronized (this) {
            requestId = nextRequestId++;
        }
        final MessageEventImpl event = new MessageEventImpl(requestId, path, data, source.getId());
        for (final Registration<MessageApi.MessageListener> registration : messageListeners) {
            if (registration.node == target) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        registration.listener.onMessageReceived(event);
                    }
                });
            }
        }
        for (ComponentName service : listenerServices(context)) {
            if (nodeOfClass(service.getClassName()) == target) {
                start(context, WearableListenerService.messageIntent(service, event));
            }
        }
        return requestId;
    }

    void addDataListener(NodeImpl node, DataApi.DataListener listener) {
        dataListeners.add(new Registration<>(node, listener));
    }

    void removeDataListener(DataApi.DataListener listener) {
        for (Registration<DataApi.DataListener> registration : dataListeners) {
            if (registration.listener == listener) {
                dataListeners.remove(registration);
            }
        }
    }

    void addMessageListener(NodeImpl node, MessageApi.MessageListener listener) {
        messageListeners.add(new Registration<>(node, listener));
    }

    void removeMessageListener(MessageApi.MessageListener listener) {
        for (Registration<MessageApi.MessageListener> registration : messageListeners) {
            if (registration.listener == listener) {
                messageListeners.remove(registration);
            }
        }
    }

    private void dispatchData(Context context, final DataEventImpl event) {
        for (final Registration<DataApi.DataListener> registration : dataListeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registration.listener.onDataChanged(new DataEventBuffer(Collections.<DataEvent>singletonList(event)));
                }
            });
        }
        for (ComponentName service : listenerServices(context)) {
            start(context, WearableListenerService.dataIntent(service, event));
        }
    }

    /** The manifest's services that extend WearableListenerService. */
    private static List<ComponentName> listenerServices(Context context) {
        List<ComponentName> services = new ArrayList<>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return services;
        }
        if (info.services == null) {
            return services;
        }
        // Any declared service class that extends WearableListenerService gets every event here,
        // whereas the library delivers to a listener service only through the intent filters
        // declared for it in the manifest.
        for (ServiceInfo service : info.services) {
            try {
                if (WearableListenerService.class.isAssignableFrom(Class.forName(service.name))) {
                    services.add(new ComponentName(service.packageName, service.name));
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "service class missing: " + service.name);
            }
        }
        return services;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "could not start " + intent.getComponent(), e);
        }
    }

    private static final class Registration<L> {
        final NodeImpl node;
        final L listener;

        Registration(NodeImpl node, L listener) {
            this.node = node;
            this.listener = listener;
        }
    }

    static final class NodeImpl implements Node {
        private final String id;
        private final String displayName;

        NodeImpl(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String toString() {
            return "Node{" + displayName + ", id=" + id + "}";
        }
    }

    static final class DataItemImpl implements DataItem {
        private final Uri uri;
        private final byte[] data;
        private final Map<String, Asset> assets;

        DataItemImpl(Uri uri, byte[] data, Map<String, Asset> assets) {
            this.uri = uri;
            this.data = data;
            this.assets = assets;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        Map<String, Asset> assets() {
            return assets;
        }

        /**
         * freeze() hands back this same object, while the library returns a frozen copy that stays
         * valid after its buffer is released.
         */
        @Override
        public DataItem freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }

        @Override
        public String toString() {
            return "DataItem{" + uri + ", " + (data == null ? 0 : data.length) + " bytes}";
        }
    }

    static final class DataEventImpl implements DataEvent {
        private final int type;
        private final DataItem dataItem;

        DataEventImpl(int type, DataItem dataItem) {
            this.type = type;
            this.dataItem = dataItem;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return dataItem;
        }

        @Override
        public DataEvent freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }

        @Override
        public String toString() {
            return "DataEvent{" + (type == TYPE_CHANGED ? "changed" : "deleted") + ", " + dataItem + "}";
        }
    }

    static final class MessageEventImpl implements MessageEvent {
        private final int requestId;
        private final String path;
        private final byte[] data;
        private final String sourceNodeId;

        MessageEventImpl(int requestId, String path, byte[] data, String sourceNodeId) {
            this.requestId = requestId;
            this.path = path;
            this.data = data;
            this.sourceNodeId = sourceNodeId;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getSourceNodeId() {
            return sourceNodeId;
        }

        @Override
        public String toString() {
            return "MessageEvent{" + path + " from " + sourceNodeId + "}";
        }
    }
}
