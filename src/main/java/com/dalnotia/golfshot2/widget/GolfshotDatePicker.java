package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

/**
 * Date picker that keeps its parent from intercepting touches.
 */
public class GolfshotDatePicker extends DatePicker {

    public GolfshotDatePicker(Context context) {
        super(context);
    }

    public GolfshotDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GolfshotDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // At the start of each gesture, ancestors are told not to intercept, so a scrolling parent
        // doesn't take drags on the picker.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow the touch request for parent scroll on touch of child view
                ViewParent p = getParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Never intercepts itself; the touch still reaches the picker's children.
        return false;
    }

}
