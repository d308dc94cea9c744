// Stand-in for Firebase Performance's URL instrumentation (com.google.firebase:firebase-perf, not served here).
// Measures nothing: it hands the call straight on to java.net.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
