// Stand-in for the Facebook SDK's login result (com.facebook.android:facebook-android-sdk, not served here).
// The stand-in's logins are always cancelled, so no result is ever made.
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
