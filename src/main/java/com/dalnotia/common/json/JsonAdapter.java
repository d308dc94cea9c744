/*
 * Contract for converting one raw JSON string into a typed value.
 */
package com.dalnotia.common.json;

public interface JsonAdapter<T> {
    public T adapt(String jsonString);
}
