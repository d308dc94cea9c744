/*
 * Screen that shows a round's photos by putting RoundImagesFragment into the single-pane
 * container. start packs the round group id and the editing flag into the intent, and
 * startActivityLogged logs a message and then starts the activity. onCreate adds the fragment only
 * on first creation, passing -1 as its second argument.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseActivity;

/**
 * The photos of a round, grouped by hole, in RoundImagesFragment.
 */
public class RoundImagesActivity extends InjectableBaseActivity {

    private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    private static final String EXTRA_IS_EDITING = "is_editing";

    /**
     * The extras written here are the ones onCreate reads. A missing editing flag later defaults
     * to false.
     */
    public static void start(Context context, String roundGroupId, boolean isEditing) {
        Intent intent = new Intent(context, RoundImagesActivity.class);
        intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
        intent.putExtra(EXTRA_IS_EDITING, isEditing);
        startActivityLogged(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.photos);
        }

        // On recreation the fragment manager restores the fragment, so adding another would stack
        // a second copy.
        if (savedInstanceState == null) {
            // The fragment is added under RoundImagesFragment.TAG, so it can be found again
            // through the fragment manager by that tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, RoundImagesFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_ROUND_GROUP_ID), -1,
                            getIntent().getBooleanExtra(EXTRA_IS_EDITING, false)),
                            RoundImagesFragment.TAG)
                    .commit();
        }
    }

    // Logs the call before starting the activity; a null intent is ignored.
    private static void startActivityLogged(Context context, Intent intent) {
        // Logs a fixed message before the null check, so it is written even when nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // start always passes a freshly built intent, so this return only matters for other
        // callers.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
