// Stand-in for the Zendesk SDK v1 request provider (com.zendesk:sdk, not served here).
// No support desk exists, so this device has no tickets: the callback gets, on the main thread, zero updates.
package com.zendesk.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.sdk.model.request.RequestUpdates;
import com.zendesk.service.ZendeskCallback;

public class RequestProvider {
    public void getUpdatesForDevice(final ZendeskCallback<RequestUpdates> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new RequestUpdates(0));
            }
        });
    }
}
