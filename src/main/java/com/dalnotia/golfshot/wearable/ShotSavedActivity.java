/*
 * Shows the shot-saved layout and closes the screen on its own after CONFIRMATION_TIME, using a
 * Handler timer that is cancelled if the screen is destroyed first.
 */
package com.dalnotia.golfshot.wearable;

import android.os.Bundle;
import android.os.Handler;

import androidx.wear.ambient.AmbientModeSupport;

import com.dalnotia.golfshot.wearable.app.GolfshotWearableActivity;
import com.dalnotia.golfshot2.R;

/**
 * Confirms that a tracked shot was saved, then closes itself.
 */
public class ShotSavedActivity extends GolfshotWearableActivity {

    /**
     * Milliseconds the confirmation stays up before finish runs.
     */
    private static final int CONFIRMATION_TIME = 1500;

    private final Handler mHandler = new Handler();

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        // The screen gives no ambient callback.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_saved);
        mHandler.postDelayed(this::finish, CONFIRMATION_TIME);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending finish, so it cannot run on a destroyed activity if the user leaves
        // before the 1500 ms pass.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
