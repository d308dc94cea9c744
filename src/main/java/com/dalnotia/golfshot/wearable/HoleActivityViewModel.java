/*
 * Holds HoleActivity's selected pager index across recreation; -1 means no page chosen yet, which
 * HoleActivity.onResume replaces with 0 or 1.
 */
package com.dalnotia.golfshot.wearable;

import androidx.lifecycle.ViewModel;

import com.dalnotia.golfshot2.common.utility.LogUtility;

public class HoleActivityViewModel extends ViewModel {

    static final String TAG = HoleActivityViewModel.class.getSimpleName();

    public int mSelectedFragmentIndex = -1;

    @Override
    protected void onCleared() {
        super.onCleared();
        LogUtility.d(TAG, "HoleActivityViewModel is Destroyed!");
    }

    public HoleActivityViewModel() {
        LogUtility.d(TAG, "HoleActivityViewModel is Created!");
    }
}
