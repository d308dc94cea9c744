package com.dalnotia.golfshot2.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.util.Arrays;

import zendesk.support.request.RequestActivity;

/**
 * Explains what deleting the account removes and sends the deletion request to support, as a
 * support ticket carrying the user's details. The web service has no call that deletes an account.
 */
public class DeleteAccountActivity extends BaseActivity {

    public static final String TAG = "DeleteAccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.delete_account));
        }

        findViewById(R.id.delete_account).setOnClickListener((View view) -> {
            Tracker.syncUserData(this);
            RequestActivity.builder()
                    .withRequestSubject("Delete Account")
                    .withTags(Arrays.asList("Android", "DeleteAccount"))
                    .withCustomFields(Tracker.getCustomFields(this))
                    .show(this);
            finish();
        });
    }
}
