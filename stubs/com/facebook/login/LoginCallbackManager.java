// Part of the stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk, not served here):
// the CallbackManager that CallbackManager.Factory.create() hands out; it holds the login callback registered on it.
package com.facebook.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginCallbackManager implements CallbackManager {
    FacebookCallback<LoginResult> loginCallback;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
