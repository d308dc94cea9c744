/*
 * Serves as a tappable container for one settings row, with the row's content placed in a single
 * child layout. Subclasses get onClick when the user lifts a finger that stayed inside the view.
 * setLayout swaps the child layout, and setEnabled carries the enabled state to that layout's
 * direct children, including ones set later. Accessibility events and node info report this
 * class's name.
 */
package com.dalnotia.golfshot.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

public class Setting extends FrameLayout {
    public static final String TAG = Setting.class.getSimpleName();

    /**
     * The one content child; setLayout removes the old one before adding the new.
     */
    protected ViewGroup mLayout;
    private Rect mHitRect = new Rect();
    /**
     * Set when a move leaves the view, so the next release does not count as a click.
     */
    private boolean mIgnoreNextUp;
    /**
     * Kept so a layout set later gets the current enabled state.
     */
    private boolean mEnabled = true;

    public Setting(Context context) {
        this(context, null);
    }

    public Setting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Setting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clickable so the view receives the full touch sequence after ACTION_DOWN.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the framework's pressed state and click handling.
        super.onTouchEvent(event);

        int action = event.getAction();
        this.getHitRect(mHitRect);
        // getHitRect is in parent coordinates while event coordinates are local, so the offset is
        // added: at left 100, a touch at x 20 becomes 120, inside a rect starting at 100.
        float x = event.getX() + mHitRect.left;
        float y = event.getY() + mHitRect.top;

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (mIgnoreNextUp) {
                    mIgnoreNextUp = false;
                } else {
                    onClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIgnoreNextUp) {
                    // Once the finger leaves, the release is ignored even if it comes back. The
                    // next ACTION_UP or ACTION_CANCEL clears the flag.
                    mIgnoreNextUp = !mHitRect.contains((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIgnoreNextUp = false;
                break;
        }
        // Returning true keeps every later event of the gesture coming here.
        return true;
    }

    /**
     * Hook for subclasses, called on a release that did not leave the view.
     */
    protected void onClick() {
        // Do nothing.
    }

    protected void setLayout(ViewGroup layout) {
        if (mLayout != null) {
            removeView(mLayout);
        }

        addView(layout);
        mLayout = layout;

        // Each direct child of the new layout takes the current enabled state.
        if (mLayout != null) {
            final int N = mLayout.getChildCount();
            for (int i = 0; i < N; i++) {
                mLayout.getChildAt(i).setEnabled(mEnabled);
            }
        }
    }

    protected View getLayout() {
        return mLayout;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEnabled = enabled;

        if (mLayout != null) {
            final int N = mLayout.getChildCount();
            for (int i = 0; i < N; i++) {
                mLayout.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(Setting.class.getName());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Setting.class.getName());
    }
}
