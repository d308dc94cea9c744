// Part of the stand-in for the Wear OS data layer (com.google.android.gms:play-services-wearable, not served here; see DataLayer).
// A data item to be put: its path, its bytes and its assets.
package com.google.android.gms.wearable;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class PutDataRequest {
    private final Uri uri;
    private byte[] data;
    private final Map<String, Asset> assets = new LinkedHashMap<>();

    private PutDataRequest(Uri uri) {
        this.uri = uri;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(new Uri.Builder().scheme("wear").path(path).build());
    }

    public static PutDataRequest createFromDataItem(DataItem item) {
        PutDataRequest request = new PutDataRequest(item.getUri());
        request.setData(item.getData());
        if (item instanceof DataLayer.DataItemImpl) {
            request.assets.putAll(((DataLayer.DataItemImpl) item).assets());
        }
        return request;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }

    public PutDataRequest setData(byte[] data) {
        this.data = data;
        return this;
    }

    public PutDataRequest putAsset(String key, Asset asset) {
        assets.put(key, asset);
        return this;
    }

    /**
     * This method is package-private and returns a copy, while the library's getAssets is public.
     */
    Map<String, Asset> getAssets() {
        return new LinkedHashMap<>(assets);
    }

    @Override
    public String toString() {
        return "PutDataRequest{" + uri + ", " + (data == null ? 0 : data.length) + " bytes, assets " + assets.keySet() + "}";
    }
}
