/*
 * ViewPager whose swiping can be switched off through two public flags. It also catches some
 * exceptions thrown by the base touch handling, so a bad event is logged and ignored instead of
 * propagating.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.common.utility.LogUtility;

public class GolfshotViewPager extends ViewPager {

    private static final String TAG = GolfshotViewPager.class.getSimpleName();

    /**
     * isPagingEnabled blocks both intercepting and handling swipes, while isPinModeEnabled only
     * blocks handling in onTouchEvent.
     */
    public boolean isPagingEnabled = true;
    public boolean isPinModeEnabled = false;

    public GolfshotViewPager(Context context) {
        super(context);
    }

    public GolfshotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a fake drag the pager never takes touches away from its children.
        if (isFakeDragging()) {
            return false;
        }
        // On IllegalArgumentException or IllegalStateException the event is not intercepted. Only
        // the IllegalStateException is also reported to Crashlytics.
        try {
            return isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtility.e(TAG, "IllegalArgumentException while intercepting touch event: " + e);
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            LogUtility.e(TAG, "IllegalStateException while intercepting touch event: " + e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so when either flag blocks it, a swipe
        // never moves the page.
        try {
            if (!isPinModeEnabled && isPagingEnabled) {
                return super.onTouchEvent(ev);
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            LogUtility.e(TAG, "IllegalArgumentException while intercepting touch event: " + e);
        }
        return false;
    }

    public void setIsPagingEnabled(boolean isPagingEnabled) {
        this.isPagingEnabled = isPagingEnabled;
    }

    public void setIsPinModeEnabled(boolean isPinModeEnabled) {
        this.isPinModeEnabled = isPinModeEnabled;
    }

}
