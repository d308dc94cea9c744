package com.dalnotia.golfshot.wearable;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the start and end of the shot that ASTFragment measures across configuration changes.
 * Zero in both coordinates means the point is not known yet.
 */
public class ASTViewModel extends ViewModel {

    public double mStartLat = 0;
    public double mStartLon = 0;
    public double mEndLat = 0;
    public double mEndLon = 0;
}
