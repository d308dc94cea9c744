// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DataClient {
    private final Context context;

    DataClient(Context context) {
        this.context = context;
    }

    public Task<Integer> deleteDataItems(Uri uri) {
        return Tasks.forResult(DataLayer.get().delete(context, uri));
    }
}
