package com.dalnotia.common.json;

/**
 * Receives the raw JSON before any adapter runs, on the loader's background thread.
 */
public interface JsonConsumer {
    /**
     * Called when all sources have returned their json data.
     *
     * @param sourceMap A map of sources and the corresponding json string returned from each source.
     * @param task The task that collected the json.
     */
    public void onJsonReceived(JsonCollection sourceMap, JsonTask<?> task);
}
