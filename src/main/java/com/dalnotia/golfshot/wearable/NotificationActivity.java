package com.dalnotia.golfshot.wearable;

import android.content.Intent;
import android.os.Bundle;

import androidx.wear.ambient.AmbientModeSupport;

import com.dalnotia.golfshot.wearable.app.GolfshotWearableActivity;

/**
 * Opened from the round notification: goes on to the loading screen, which shows the round.
 */
public class NotificationActivity extends GolfshotWearableActivity {

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
