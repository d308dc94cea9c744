/*
 * Runs account creation as a full screen, keeps the screen awake and titles the action bar, then
 * answers the activity that started it with a result code. The four account values arrive as
 * intent extras and are copied into fields. onSaveInstanceState writes those fields to the bundle,
 * so a recreated activity reads them from there instead of from the intent. The progress fragment
 * is added once; after recreation the restored fragment is reused and only its listener is
 * attached again.
 */
package com.dalnotia.golfshot2.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Hosts CreateAccountProgressFragment when not in landscape mode. It turns the fragment's
 * completion into RESULT_OK or RESULT_CANCELED, which CreateAccountFragment reads under
 * DALNOTIA_CREATE_ACCOUNT.
 */
public class CreateAccountProgressActivity extends BaseActivity implements CreateAccountProgressFragment.CreateAccountProgressFragmentListener {

    /**
     * These keys serve both the intent extras and the saved-state bundle, so both sources are read
     * the same way.
     */
    private static final String EXTRA_FIRST_NAME = "first_name";
    private static final String EXTRA_LAST_NAME = "last_name";
    private static final String EXTRA_EMAIL_ADDRESS = "email_address";
    private static final String EXTRA_PASSWORD = "password";

    private String firstName;
    private String lastName;
    private String emailAddress;
    private String password;

    /**
     * Builds the launch intent; CreateAccountFragment starts it for a result and passes an empty
     * last name.
     */
    public static Intent getIntent(Context context, String firstName, String lastName, String emailAddress, String password) {
        Intent i = new Intent(context, CreateAccountProgressActivity.class);
        i.putExtra(EXTRA_FIRST_NAME, firstName);
        i.putExtra(EXTRA_LAST_NAME, lastName);
        i.putExtra(EXTRA_EMAIL_ADDRESS, emailAddress);
        i.putExtra(EXTRA_PASSWORD, password);
        return i;
    }

    @Override
    public void onComplete(boolean success) {
        // Success becomes RESULT_OK and failure RESULT_CANCELED; no data intent is set, so the
        // caller sees only the code.
        if (success) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on while the account is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.creating_account);
        }
        // After recreation, saved state is read instead of the intent; the fields end up with the
        // same values either way.
        if (savedInstanceState != null) {
            firstName = savedInstanceState.getString(EXTRA_FIRST_NAME);
            lastName = savedInstanceState.getString(EXTRA_LAST_NAME);
            emailAddress = savedInstanceState.getString(EXTRA_EMAIL_ADDRESS);
            password = savedInstanceState.getString(EXTRA_PASSWORD);
        } else if (getIntent() != null) {
            firstName = getIntent().getStringExtra(EXTRA_FIRST_NAME);
            lastName = getIntent().getStringExtra(EXTRA_LAST_NAME);
            emailAddress = getIntent().getStringExtra(EXTRA_EMAIL_ADDRESS);
            password = getIntent().getStringExtra(EXTRA_PASSWORD);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreateAccountProgressFragment fragment = (CreateAccountProgressFragment) fragmentManager.findFragmentById(R.id.container);
        // Adding only when the container is empty avoids a second fragment after recreation, and
        // with it a second account request, since a fresh fragment would call
        // AccountService.createAccount again.
        if (fragment == null) {
            fragment = CreateAccountProgressFragment.newInstance(firstName, lastName, emailAddress, password);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fragment);
            fragmentTransaction.commit();
        }
        // The listener is a plain field that is lost on recreation, so it is attached on every
        // onCreate.
        fragment.setCreateAccountProgressFragmentListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the four values so the next onCreate can restore them without relying on the
        // intent.
        outState.putString(EXTRA_FIRST_NAME, firstName);
        outState.putString(EXTRA_LAST_NAME, lastName);
        outState.putString(EXTRA_EMAIL_ADDRESS, emailAddress);
        outState.putString(EXTRA_PASSWORD, password);
        super.onSaveInstanceState(outState);
    }

}
