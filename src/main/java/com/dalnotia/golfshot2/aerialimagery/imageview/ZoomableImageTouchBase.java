package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its image through two matrices: the base matrix fits the image into the
 * view, the supplementary matrix holds the user's zoom and pan. Their product is the display
 * matrix, which the subclasses use to place their drawings over the image. A scale of 1 is the
 * fitted image; zooming animates the supplementary matrix.
 */
public class ZoomableImageTouchBase extends ImageView {

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    protected final Matrix mDisplayMatrix = new Matrix();
    private final float[] mValues = new float[9];
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Easing mEasing = new Cubic();
    /**
     * True after a zoom in has finished, false after a zoom out.
     */
    protected boolean mIsZoomed;
    /**
     * True while a zoom animation runs.
     */
    protected boolean mZooming;
    /**
     * True once the user has zoomed or panned.
     */
    protected boolean mUserScaled;
    /**
     * True while the subclass is in pin mode; the image is then not pinch-zoomed.
     */
    protected boolean mIsPinModeSet;
    protected float mMinZoom = -1;
    protected float mMaxZoom = -1;
    /**
     * True once an image was set to be fitted into the view: each layout then fits it again.
     */
    private boolean mFitImage;

    public ZoomableImageTouchBase(Context context) {
        this(context, null);
    }

    public ZoomableImageTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap fitted into the view with the given zoom and pan. A zoom limit of -1 lets
     * computeMaxZoom (or 1 for the minimum) decide.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        setImageDrawable(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
        mFitImage = true;
        if (matrix != mSuppMatrix) {
            mSuppMatrix.reset();
            if (matrix != null) {
                mSuppMatrix.set(matrix);
            }
        }
        Drawable drawable = getDrawable();
        if (drawable != null && getWidth() > 0) {
            getProperBaseMatrix(drawable, mBaseMatrix);
        }
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            onLayoutChanged(left, top, right, bottom);
        }
    }

    protected void onLayoutChanged(int left, int top, int right, int bottom) {
        Drawable drawable = getDrawable();
        if (mFitImage && drawable != null) {
            getProperBaseMatrix(drawable, mBaseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Fits the drawable into the view, centred, whole.
     */
    protected void getProperBaseMatrix(Drawable drawable, Matrix matrix) {
        matrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / width, viewHeight / height);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    public boolean isZoomed() {
        return mIsZoomed;
    }

    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mValues);
        return mValues[whichValue];
    }

    /**
     * The zoom: 1 is the fitted image.
     */
    public float getScale() {
        return getValue(mSuppMatrix, Matrix.MSCALE_X);
    }

    /**
     * Image pixels to screen pixels.
     */
    public float getDisplayScale() {
        return getValue(getImageViewMatrix(), Matrix.MSCALE_X);
    }

    public float getMaxScale() {
        return mMaxZoom > 0 ? mMaxZoom : computeMaxZoom();
    }

    public float getMinScale() {
        return mMinZoom > 0 ? mMinZoom : 1f;
    }

    protected float computeMaxZoom() {
        return 4f;
    }

    /**
     * How far the image shown through the given zoom and pan must move so that it is centred where
     * it is smaller than the view and leaves no gap at an edge where it is larger: the move is
     * (left, top) of the result.
     */
    protected RectF getCenter(Matrix supportMatrix, boolean horizontal, boolean vertical) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new RectF(0, 0, 0, 0);
        }
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(supportMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        return new RectF(deltaX, deltaY, 0, 0);
    }

    protected void center(boolean horizontal, boolean vertical) {
        RectF delta = getCenter(mSuppMatrix, horizontal, vertical);
        if (delta.left != 0 || delta.top != 0) {
            mSuppMatrix.postTranslate(delta.left, delta.top);
            setImageMatrix(getImageViewMatrix());
        }
    }

    protected void panBy(double deltaX, double deltaY) {
        mSuppMatrix.postTranslate((float) deltaX, (float) deltaY);
        center(true, true);
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Zooms at once to the scale, keeping the given view point where it is.
     */
    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        float deltaScale = scale / getScale();
        mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        center(true, true);
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Zooms to the scale over durationMs. Zooming in brings the given view point to the view's
     * centre. onZoomAnimationCompleted is called at the end.
     */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float targetScale = Math.min(scale, getMaxScale());
        final float oldScale = getScale();
        final boolean zoomIn = targetScale > oldScale;
        final Matrix target = new Matrix(mSuppMatrix);
        target.postScale(targetScale / oldScale, targetScale / oldScale, centerX, centerY);
        if (zoomIn) {
            target.postTranslate(getWidth() / 2f - centerX, getHeight() / 2f - centerY);
        }
        RectF delta = getCenter(target, true, true);
        target.postTranslate(delta.left, delta.top);

        final float[] from = new float[9];
        final float[] to = new float[9];
        mSuppMatrix.getValues(from);
        target.getValues(to);
        final long startTime = System.currentTimeMillis();
        mZooming = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                float time = Math.min(durationMs, System.currentTimeMillis() - startTime);
                float progress = (float) mEasing.easeInOut(time, 0, 1, durationMs);
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    values[i] = from[i] + (to[i] - from[i]) * progress;
                }
                mSuppMatrix.setValues(values);
                setImageMatrix(getImageViewMatrix());
                invalidate();
                if (time < durationMs) {
                    mHandler.post(this);
                } else {
                    onZoomAnimationCompleted(zoomIn, getScale());
                }
            }
        });
    }

    protected void onZoomAnimationCompleted(boolean zoomIn, float scale) {
        mIsZoomed = zoomIn;
        mZooming = false;
    }
}
