/*
 * Shows a fixed tablet placeholder layout for the round end area, with no state or logic. The view
 * is inflated without being attached, leaving the container to the fragment framework.
 */
package com.dalnotia.golfshot2.round.roundend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotFragment;

/**
 * A placeholder fragment for the round end screen when running on a tablet device.
 */
public class RoundEndPlaceholderFragment extends GolfshotFragment {

    /**
     * Class-named tag string that callers can use to identify this fragment.
     */
    public static final String TAG = "RoundEndPlaceholderFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tablet_placeholder, container, false);
    }


}
