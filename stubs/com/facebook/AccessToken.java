// Stand-in for the Facebook SDK's access token (com.facebook.android:facebook-android-sdk, not served here).
// Nobody can log in to Facebook through the stand-in, so there is never a current token.
package com.facebook;

public final class AccessToken {
    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
