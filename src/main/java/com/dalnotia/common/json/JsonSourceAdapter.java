/*
 * Contract for converting a whole JSON source into a typed value.
 */
package com.dalnotia.common.json;

public interface JsonSourceAdapter<T> {
    public T adapt(JsonSource source);
}
