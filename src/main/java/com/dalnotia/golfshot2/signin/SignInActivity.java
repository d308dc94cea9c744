package com.dalnotia.golfshot2.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Hosts {@link SignInFragment} full screen, as LaunchActivity opens it once the licence has been
 * checked. The fragment reports the end of the attempt through
 * {@link SignInFragment.SignInFragmentListener}; this screen then closes.
 */
public class SignInActivity extends BaseActivity implements SignInFragment.SignInFragmentListener {

    private static final String EMAIL = "email";

    /**
     * Opens the sign in screen.
     *
     * @param context A context
     * @param email The address to fill in; null or empty leaves the field blank
     */
    public static void start(Context context, String email) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(EMAIL, email);
        context.startActivity(intent);
    }

    @Override
    public void onComplete(boolean isSignedIn) {
        setResult(isSignedIn ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.sign_in);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        FragmentManager fragmentManager = getSupportFragmentManager();
        SignInFragment fragment = (SignInFragment) fragmentManager.findFragmentByTag(SignInFragment.TAG);
        if (fragment == null) {
            fragment = SignInFragment.newInstance(getIntent().getStringExtra(EMAIL));
            fragmentManager.beginTransaction().add(R.id.container, fragment, SignInFragment.TAG).commit();
        }
        fragment.setSignInFragmentListener(this);
    }
}
