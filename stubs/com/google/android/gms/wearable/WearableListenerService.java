// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
// A service that the data layer starts with one event: a data item change, or a message to this service's node.
// The event is handed to onDataChanged or onMessageReceived on the service's own background thread, and the
// service stops itself once it has no more events.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.util.Collections;
import java.util.LinkedHashMap;

public abstract class WearableListenerService extends Service
        implements DataApi.DataListener, MessageApi.MessageListener {
    private static final String ACTION_DATA_EVENT = "com.google.android.gms.wearable.stub.DATA_EVENT";
    private static final String ACTION_MESSAGE_EVENT = "com.google.android.gms.wearable.stub.MESSAGE_EVENT";
    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_REQUEST_ID = "request_id";

    private HandlerThread thread;
    private Handler handler;

    static Intent dataIntent(ComponentName service, DataEvent event) {
        return new Intent(ACTION_DATA_EVENT).setComponent(service)
                .putExtra(EXTRA_TYPE, event.getType())
                .putExtra(EXTRA_URI, event.getDataItem().getUri().toString())
                .putExtra(EXTRA_DATA, event.getDataItem().getData());
    }

    static Intent messageIntent(ComponentName service, MessageEvent event) {
        return new Intent(ACTION_MESSAGE_EVENT).setComponent(service)
                .putExtra(EXTRA_REQUEST_ID, event.getRequestId())
                .putExtra(EXTRA_PATH, event.getPath())
                .putExtra(EXTRA_DATA, event.getData())
                .putExtra(EXTRA_SOURCE, event.getSourceNodeId());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("WearableListenerService");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(intent);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void deliver(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_DATA_EVENT.equals(intent.getAction())) {
            // No assets travel in the intent, so this item always has an empty asset map, while an
            // item in a library event keeps the assets that were put.
            DataItem item = new DataLayer.DataItemImpl(Uri.parse(intent.getStringExtra(EXTRA_URI)),
                    intent.getByteArrayExtra(EXTRA_DATA), new LinkedHashMap<String, Asset>());
            DataEvent event = new DataLayer.DataEventImpl(intent.getIntExtra(EXTRA_TYPE, DataEvent.TYPE_CHANGED), item);
            onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
        } else if (ACTION_MESSAGE_EVENT.equals(intent.getAction())) {
            onMessageReceived(new DataLayer.MessageEventImpl(intent.getIntExtra(EXTRA_REQUEST_ID, 0),
                    intent.getStringExtra(EXTRA_PATH), intent.getByteArrayExtra(EXTRA_DATA),
                    intent.getStringExtra(EXTRA_SOURCE)));
        }
    }

    @Override
    public void onDestroy() {
        thread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This returns null, so nothing can bind to the service, while the library's service
        // returns the binder that Google Play services uses to deliver its events.
        return null;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }
}
