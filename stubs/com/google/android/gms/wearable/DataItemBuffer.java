// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * release() does nothing here, unlike the library, whose buffer cannot be read after release.
 */
public class DataItemBuffer implements Iterable<DataItem>, Result {
    private final List<DataItem> items;
    private final Status status;

    DataItemBuffer(List<DataItem> items, Status status) {
        this.items = new ArrayList<>(items);
        this.status = status;
    }

    public int getCount() {
        return items.size();
    }

    public DataItem get(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<DataItem> iterator() {
        return items.iterator();
    }

    public void release() {
    }

    public void close() {
        release();
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
