package com.dalnotia.golfshot2.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Hosts {@link CreateAccountFragment} full screen, as LaunchActivity opens it once the licence has
 * been checked. The fragment reports the end of the attempt through
 * {@link CreateAccountFragment.CreateAccountFragmentListener}; this screen then closes.
 */
public class CreateAccountActivity extends BaseActivity implements CreateAccountFragment.CreateAccountFragmentListener {

    /**
     * Opens the create account screen.
     *
     * @param context A context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateAccountActivity.class));
    }

    @Override
    public void onComplete(boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.create_account);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreateAccountFragment fragment = (CreateAccountFragment) fragmentManager.findFragmentByTag(CreateAccountFragment.TAG);
        if (fragment == null) {
            fragment = CreateAccountFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.container, fragment, CreateAccountFragment.TAG).commit();
        }
        fragment.setCreateAccountProgressFragmentListener(this);
    }
}
