package com.dalnotia.golfshot2.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * An activity for attempting to sign in when landscape mode is not used. Same interface as
 * {@link SignInProgressFragment}
 */
public class SignInProgressActivity extends BaseActivity
        implements SignInProgressFragment.SignInProgressFragmentListener {

    // Fields
    private static final String AUTH_TOKEN = "auth_token";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    private static final String FROM_FACEBOOK = "from_facebook";
    private static final String IS_CLASSIC_UPGRADE = "classic_upgrade";

    // Data
    private String mAuthToken;
    private String mEmail;
    private String mPassword;
    private boolean mFromFacebook;
    private boolean mIsClassicUpgrade;

    /**
     * Builds an intent with extra args.
     *
     * @param context A context
     * @param email The user's email address
     * @param password The user's password
     * @param fromFacebook Whether the sign in comes from a Facebook login
     *
     * @return The Intent
     */
    public static Intent getIntent(Context context, String email, String password, boolean fromFacebook) {
        final Intent intent = new Intent(context, SignInProgressActivity.class);
        intent.putExtra(EMAIL, email);
        intent.putExtra(PASSWORD, password);
        intent.putExtra(FROM_FACEBOOK, fromFacebook);
        return intent;
    }

    /**
     * Builds an intent with extra args for a classic upgrade.
     *
     * @param context A context
     * @param authToken The user's auth token
     *
     * @return The Intent
     */
    public static Intent getIntent(Context context, String authToken) {
        // Email, password and the Facebook flag are left unset, so onCreate reads them as null and
        // false.
        final Intent intent = new Intent(context, SignInProgressActivity.class);
        intent.putExtra(AUTH_TOKEN, authToken);
        intent.putExtra(IS_CLASSIC_UPGRADE, true);
        return intent;
    }

    /**
     * Notifies the fragment the back button has been pressed.
     */
    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final SignInProgressFragment fragment = (SignInProgressFragment) fragmentManager.findFragmentByTag(SignInProgressFragment.TAG);
        // super is not called, so back does not finish this activity. The progress fragment
        // handles it, and the activity finishes through onComplete.
        fragment.onCancel();
    }

    /**
     * Delivered when the sign in attempt is completed.
     *
     * @param isSignedIn Whether or not the user is signed into Golfshot
     */
    @Override
    public void onComplete(boolean isSignedIn, boolean isSignInSuccessful) {
        // Only isSignedIn sets the result. SignInFragment treats RESULT_CANCELED after a Facebook
        // login as a failure and logs out of Facebook.
        if (isSignedIn) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the window
        final Window window = getWindow();
        // Keeps the screen on while the sign in attempt runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_single_pane);

        // Initialize the action bar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.signing_in);
        }

        // Load inputs
        if (savedInstanceState != null) {
            mAuthToken = savedInstanceState.getString(AUTH_TOKEN);
            mEmail = savedInstanceState.getString(EMAIL);
            mPassword = savedInstanceState.getString(PASSWORD);
            mFromFacebook = savedInstanceState.getBoolean(FROM_FACEBOOK);
            mIsClassicUpgrade = savedInstanceState.getBoolean(IS_CLASSIC_UPGRADE, false);
        } else if (getIntent() != null) {
            mAuthToken = getIntent().getStringExtra(AUTH_TOKEN);
            mEmail = getIntent().getStringExtra(EMAIL);
            mPassword = getIntent().getStringExtra(PASSWORD);
            mFromFacebook = getIntent().getBooleanExtra(FROM_FACEBOOK, false);
            mIsClassicUpgrade = getIntent().getBooleanExtra(IS_CLASSIC_UPGRADE, false);
        }

        // Initialize the fragment
        final FragmentManager fragmentManager = getSupportFragmentManager();
        SignInProgressFragment f = (SignInProgressFragment) fragmentManager.findFragmentByTag(SignInProgressFragment.TAG);
        if (f != null) {
            f.setSignInProgressFragmentListener(this);
            return;
        }
        // A classic upgrade signs in with the auth token only; email, password and the Facebook
        // flag are not passed.
        if (!mIsClassicUpgrade) {
            f = SignInProgressFragment.newInstance(mEmail, mPassword, mFromFacebook);
        } else {
            f = SignInProgressFragment.newInstance(mAuthToken);
        }
        f.setSignInProgressFragmentListener(this);

        // Add the fragment to the activity
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // onBackPressed finds the fragment by this tag.
        fragmentTransaction.add(R.id.container, f, SignInProgressFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(AUTH_TOKEN, mAuthToken);
        outState.putString(EMAIL, mEmail);
        outState.putString(PASSWORD, mPassword);
        outState.putBoolean(FROM_FACEBOOK, mFromFacebook);
        outState.putBoolean(IS_CLASSIC_UPGRADE, mIsClassicUpgrade);
        super.onSaveInstanceState(outState);
    }
}
