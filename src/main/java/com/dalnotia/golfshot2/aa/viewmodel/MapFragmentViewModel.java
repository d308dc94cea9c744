package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Keeps map UI state in a ViewModel so it survives configuration changes. Until set, zoomStatus is
 * 0 and pin location mode is off.
 */
public class MapFragmentViewModel extends AndroidViewModel {

    private int zoomStatus;
    private boolean setPinLocationMode;

    public MapFragmentViewModel(@NonNull Application application) {
        super(application);
        init();
    }

    public void init() {
      ;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Get current zoom status
     *
     * @return Zoom status
     */
    public int getZoomStatus() {
        return zoomStatus;
    }

    /**
     * Set zoom status
     *
     * @param zoomStatus Zoom status value
     */
    public void setZoomStatus(int zoomStatus) {
        // Any int is stored; no range is checked here.
        this.zoomStatus = zoomStatus;
    }

    /**
     * Check whether we now in set pin location mode
     *
     * @return set pin location mode value
     */
    public boolean isSetPinLocationMode() {
        return setPinLocationMode;
    }

    /**
     * Set enable set pin location mode flag
     *
     * @param setPinLocationMode set pin location mode
     */
    public void setPinLocationMode(boolean setPinLocationMode) {
        // Only stores the flag; nothing else reacts to the change here.
        this.setPinLocationMode = setPinLocationMode;
    }
}
