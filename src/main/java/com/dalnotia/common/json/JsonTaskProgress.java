/*
 * Value pairing a float progress amount with an optional message; the one-argument constructor
 * leaves the message null.
 */
package com.dalnotia.common.json;

public class JsonTaskProgress {
    float mValue;
    String mMessage;
    public JsonTaskProgress(float value) {
        this(value, null);
    }
    public JsonTaskProgress(float value, String message) {
        this.mValue = value;
        this.mMessage = message;
    }
    public float getValue() {
        return mValue;
    }
    public String getMessage() {
        return mMessage;
    }
}
