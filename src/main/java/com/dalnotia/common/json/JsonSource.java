/*
 * Supplies a JSON string together with a name that identifies where it came from.
 */
package com.dalnotia.common.json;

public interface JsonSource {
    public String getJson();
    public String getName();
}
