// Stand-in for the Facebook SDK's callback manager (com.facebook.android:facebook-android-sdk, not served here).
// The stand-in's login opens no Facebook screen, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new com.facebook.login.LoginCallbackManager();
        }
    }
}
