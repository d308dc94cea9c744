// Stand-in for the Samsung SDK's "not supported" exception (Samsung Accessory SDK, a jar Samsung ships; not served here).
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
