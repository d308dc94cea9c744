package com.dalnotia.common.json;

/**
 * Runs on the loader's background thread after all consumers. Its return value is the loader's
 * result.
 */
public interface JsonTaskAdapter<T> {

    /**
     * Called when all sources have returned their json data.
     *
     * @param map A map of sources and the corresponding json string returned from each source.
     */
    public T adapt(JsonCollection map);
}
