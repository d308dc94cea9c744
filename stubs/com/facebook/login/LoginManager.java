// Stand-in for the Facebook SDK's login (com.facebook.android:facebook-android-sdk, not served here).
// Facebook sign-in cannot be had here: every login is cancelled, and the registered callback gets
// onCancel() on the main thread, as when the user backs out of the Facebook screen.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginCallbackManager lastRegistered;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginCallbackManager manager = (LoginCallbackManager) callbackManager;
        manager.loginCallback = callback;
        lastRegistered = manager;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        cancel(lastRegistered);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        cancel((LoginCallbackManager) callbackManager);
    }

    public void logOut() {
    }

    private static void cancel(final LoginCallbackManager manager) {
        if (manager == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (manager.loginCallback != null) {
                    manager.loginCallback.onCancel();
                }
            }
        });
    }
}
