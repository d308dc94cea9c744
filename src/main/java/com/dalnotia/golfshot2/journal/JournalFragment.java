/*
 * Journal list that registers with EventBus from onStart to onStop and reloads its rows whenever
 * round statistics are reported as updated.
 */
package com.dalnotia.golfshot2.journal;

import android.os.Bundle;

import com.dalnotia.golfshot2.statistics.data.RoundStatsUpdatedEvent;

import de.greenrobot.event.EventBus;

public class JournalFragment extends JournalBase {
    
    public static final String TAG = "JournalFragment";
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * Restarts loader 0 so rows reflect the updated statistics.
     */
    public void onEventMainThread(RoundStatsUpdatedEvent event) {
        restartLoader(0, null, this);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
