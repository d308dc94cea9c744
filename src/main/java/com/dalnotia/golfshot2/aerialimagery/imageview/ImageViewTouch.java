/*
 * Turns raw touches into pans, pinch zooms and double taps for the zoomable image. onTouchEvent
 * feeds every event to the scale detector first, and to the gesture detector only while no pinch
 * runs, so a pinch is never also read as a drag. A drag sets mScrolling, and the lifting or
 * cancelling touch clears it and calls the onScrollCompleted hook, which subclasses can override.
 * Both drags and pinches set mUserScaled.
 */
package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoomable image view with its gestures: a drag pans the image where canScroll allows it, a
 * pinch zooms it and a double tap is handed to the double tap listener.
 */
public class ImageViewTouch extends ZoomableImageTouchBase {

    public interface OnImageViewTouchDoubleTapListener {
        void onDoubleTap();
    }

    protected GestureDetector mGestureDetector;
    protected ScaleGestureDetector mScaleDetector;
    protected boolean mDoubleTapEnabled = true;
    /**
     * True while a drag runs; onScrollCompleted is called when it ends.
     */
    protected boolean mScrolling;
    private OnImageViewTouchDoubleTapListener mDoubleTapListener;

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setDoubleTapListener(OnImageViewTouchDoubleTapListener listener) {
        mDoubleTapListener = listener;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        mDoubleTapEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // ACTION_CANCEL counts too, so a drag that is taken over by a parent still ends with
        // onScrollCompleted.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling) {
            mScrolling = false;
            onScrollCompleted();
        }
        // Returning true keeps this view receiving the rest of each gesture's events.
        return true;
    }

    public boolean canScroll() {
        // Panning is allowed only above the minimum scale; at or below it, drags are refused.
        return getScale() > getMinScale();
    }

    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        if (!canScroll()) {
            return false;
        }
        mScrolling = true;
        mUserScaled = true;
        // distanceX and distanceY are the previous position minus the current one, so negating
        // them moves the image with the finger.
        panBy(-distanceX, -distanceY);
        return true;
    }

    protected void onScrollCompleted() {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // The double tap is consumed even when it is disabled or has no listener.
            if (mDoubleTapEnabled && mDoubleTapListener != null) {
                mDoubleTapListener.onDoubleTap();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            return ImageViewTouch.this.onScroll(event1, event2, distanceX, distanceY);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinches are ignored while pin mode is set or mZooming is set.
            if (mIsPinModeSet || mZooming) {
                return false;
            }
            // The pinched scale is clamped to the allowed range: at scale 2 with factor 1.5 and a
            // maximum of 2.5, it gives 2.5 rather than 3.
            float scale = Math.max(getMinScale(), Math.min(getMaxScale(), getScale() * detector.getScaleFactor()));
            mUserScaled = true;
            zoomTo(scale, detector.getFocusX(), detector.getFocusY());
            // mIsZoomed stays false when the pinch ends clamped at the minimum scale.
            mIsZoomed = scale > getMinScale();
            return true;
        }
    }
}
