/*
 * Callback that receives each progress update as a JsonTaskProgress value.
 */
package com.dalnotia.common.json;

public interface JsonTaskProgressListener {
    public void onProgressChanged(JsonTaskProgress progress);
}
