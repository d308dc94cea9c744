package com.dalnotia.golfshot.wearable;

import android.os.Bundle;

import androidx.wear.ambient.AmbientModeSupport;

import com.dalnotia.golfshot.wearable.app.GolfshotWearableActivity;
import com.dalnotia.golfshot2.R;

/**
 * Shown when the watch has no round to show: the golfer is asked to start one on the phone.
 */
public class ErrorActivity extends GolfshotWearableActivity {

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
    }
}
