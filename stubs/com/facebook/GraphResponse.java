// Stand-in for the Facebook SDK's Graph API response (com.facebook.android:facebook-android-sdk, not served here).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
