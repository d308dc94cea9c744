// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Declares only part of the SDK's DataApi: there is no single-item fetch, no URI-filtered listener
 * and no asset descriptor call.
 */
public interface DataApi {
    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client);

    PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri);

    PendingResult<com.google.android.gms.common.api.Status> addListener(GoogleApiClient client, DataListener listener);

    PendingResult<com.google.android.gms.common.api.Status> removeListener(GoogleApiClient client, DataListener listener);

    interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    interface DeleteDataItemsResult extends Result {
        int getNumDeleted();
    }

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }
}
