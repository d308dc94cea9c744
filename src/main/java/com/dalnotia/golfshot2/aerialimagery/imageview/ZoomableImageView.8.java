package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;
import androidx.annotation.Nullable;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.aerialimagery.events.ZoomChangedEvent;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;

import java.util.ArrayList;
import java.util.List;

import eventbus.EventBus2;

public class ZoomableImageView extends ZoomableImageTouchBase {

    /**
     * This is mutable and shared across instances; zoomToGreen overwrites it from the display
     * density.
     */
    private static float METER_ON_SCREEN_AT_MAX_ZOOM = 75f;

    private Matrix matrix = new Matrix();

    /**
     * The width of this view.
     */
    protected int mThisWidth = -1;

    /**
     * The {@link CoordinateTranslator} used to translate a coordinate to a screen point.
     */
    private CoordinateTranslator mTranslator;

    /**
     * The height of this view.
     */
    protected int mThisHeight = -1;

    /**
     * The {@link HoleRequestParams} defining the current hole being displayed.
     */
    private HoleRequestParams mHoleRequest;

    /**
     * Assigns the hole request currently being rendered/ displayed.
     */
    public void setHoleRequest(HoleRequestParams params) {
        mHoleRequest = params;
    }

    // Add mode
    private boolean isAddingNewPoint = false;

    public void setAddMode(boolean isAddingNewPoint) {
        this.isAddingNewPoint = isAddingNewPoint;
    }

    // In-Round editing
    private boolean mIsInRoundEditing = false;

    public void setIsInRoundEditing(boolean mIsInRoundEditing) {
        this.mIsInRoundEditing = mIsInRoundEditing;
    }

    /**
     * A flag indicating if the current map is "zoomed to green".
     */
    private boolean isZoomedToGreen = false;

    public boolean isZoomedToGreen() {
        return isZoomedToGreen;
    }

    public void setZoomedToGreen(boolean zoomedToGreen) {
        isZoomedToGreen = zoomedToGreen;
    }

    // available zoom levels: 1(lowest) ~ 4(highest)
    int mode = 0;
    float minScale = 1f;
    float maxScale = 4f;
    /**
     * This is the cumulative pinch scale, kept within [minScale, maxScale] by onScale.
     */
    float saveScale = 1f;
    float origWidth, origHeight, bmWidth, bmHeight;

    // Values of the image matrix
    float[] m;

    public boolean hasEditedDistance() {
        return mHasEditedDistance;
    }

    private boolean mHasEditedDistance = false;
    public void setHasEditedDistance(boolean mHasEditedDistance) {
        this.mHasEditedDistance = mHasEditedDistance;
    }

    public boolean hasAddedShots() {
        return mHasAddedShots;
    }

    public void setHasAddedShots(boolean mHasAddedShots) {
        this.mHasAddedShots = mHasAddedShots;
    }

    private boolean mHasAddedShots = false;
    float redundantXSpace, redundantYSpace;
    float right, bottom, width, height;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // zoom mode
            mode = 2;
            // Returning true lets the detector keep delivering onScale for this gesture.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            // The pinch is clamped to [minScale, maxScale]. When clamped, mScaleFactor is
            // recomputed so the matrices get only the step that is left. For example, saveScale
            // 3.5 with factor 1.2 gives 4.2, so saveScale becomes 4 and the factor becomes 4 / 3.5
            // ≈ 1.143.
            saveScale *= mScaleFactor;
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // These are how far the scaled content overflows the view, less the scaled letterbox
            // space on both sides. Translation must stay within [-right, 0] and [-bottom, 0]. For
            // example, width 1000, saveScale 2 and redundantXSpace 50 give right = 2000 - 1000 -
            // 200 = 800.
            right = width * saveScale - width
                    - (2 * redundantXSpace * saveScale);
            bottom = height * saveScale - height
                    - (2 * redundantYSpace * saveScale);

            LogUtility.d(getLogTag(), "right: " + right + " bottom: " + bottom +
                    " saveScale: " + saveScale + " width: " + width + " height: " + height);

            // The matrices change only when the content overflows the view on both axes.
            if (bottom > 0 && right > 0) {
                // Scale around the view center and keep the image within bounds
                if (origWidth * saveScale <= width || origHeight * saveScale <= height) {
                    // The image and cloud matrices always get the same transform, so the overlay
                    // stays aligned with the imagery.
                    getMatrix(ZoomableImageView.this).postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                    getCloudMatrix(ZoomableImageView.this).postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                    // Only shrinking can pull an edge inward past the view, so the translation is
                    // clamped back afterwards. For example, y = -900 with bottom 800 moves by 100
                    // to -800.
                    if (mScaleFactor < 1) {
                        getMatrix(ZoomableImageView.this).getValues(m);
                        float x = m[Matrix.MTRANS_X];
                        float y = m[Matrix.MTRANS_Y];
                        if (mScaleFactor < 1) {
                            // If the scaled width is narrower than the view, only the vertical
                            // offset is clamped; otherwise only the horizontal one is.
                            if (Math.round(origWidth * saveScale) < width) {
                                if (y < -bottom) {
                                    getMatrix(ZoomableImageView.this).postTranslate(0, -(y + bottom));
                                    getCloudMatrix(ZoomableImageView.this).postTranslate(0, -(y + bottom));
                                } else if (y > 0) {
                                    getMatrix(ZoomableImageView.this).postTranslate(0, -y);
                                    getCloudMatrix(ZoomableImageView.this).postTranslate(0, -y);
                                }
                            } else {
                                if (x < -right) {
                                    getMatrix(ZoomableImageView.this).postTranslate(-(x + right), 0);
                                    getCloudMatrix(ZoomableImageView.this).postTranslate(-(x + right), 0);
                                } else if (x > 0) {
                                    getMatrix(ZoomableImageView.this).postTranslate(-x, 0);
                                    getCloudMatrix(ZoomableImageView.this).postTranslate(-x, 0);
                                }
                            }
                        }
                    }
                } else {
                    // Scale around the gesture focus
                    getMatrix(ZoomableImageView.this).postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    getCloudMatrix(ZoomableImageView.this).postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    getMatrix(ZoomableImageView.this).getValues(m);
                    float x = m[Matrix.MTRANS_X];
                    float y = m[Matrix.MTRANS_Y];
                }
            }

            // Returning true marks the event as handled, so the next getScaleFactor is relative to
            // this event rather than accumulated.
            return true;
        }
    }

    public void setShotInfoUpdateListener(ShotInfoUpdateListener l) {
        mShotInfoUpdateListener = l;
    }

    private ShotInfoUpdateListener mShotInfoUpdateListener;

    public void setPar(int par) {
        this.mPar = par;
    }

    private int mPar;

    public void setListener(ZoomableImageViewListener listener) {
        this.mListener = listener;
    }

    private ZoomableImageViewListener mListener;

    /**
     * Calls are ignored while an animation runs (mZooming), but isZoomedToGreen is set first in
     * either case.
     */
    public void zoomToGreen(boolean toGreen) {
        isZoomedToGreen = toGreen;
        if (!mZooming) {
            mUserScaled = true;
            // This field is static, so the new value applies to every instance. At density 2 it is
            // 230 / 2 = 115.
            METER_ON_SCREEN_AT_MAX_ZOOM = 230 / this.getResources().getDisplayMetrics().density;
            if (!toGreen) {
                final float scale = getMinScale();
                // The offsets are the current translation divided by (min - max). With min 1, max
                // 4 and a translation of -600, the offset is 200.
                float scaleRange = scale - getMaxScale();
                float offsetX = getValue(mSuppMatrix, Matrix.MTRANS_X) / scaleRange;
                float offsetY = getValue(mSuppMatrix, Matrix.MTRANS_Y) / scaleRange;
                zoomTo(scale, offsetX, offsetY, 500);
                if (mListener != null) {
                    mListener.onZoomStarted(false, scale);
                }
            } else {
                final float scale = getMaxScale();
                // Zooming in needs a translator, and mHoleRequest must then be non-null because
                // greenCenter is read without a check.
                if (mTranslator != null) {
                    PointI centerPoint = mTranslator.getPointForCoord(mHoleRequest.greenCenter, mDisplayMatrix);
                    zoomTo(scale, centerPoint.x, centerPoint.y, 500);
                    if (mListener != null) {
                        mListener.onZoomStarted(true, scale);
                    }
                }
            }
            // Posted on every accepted call, even when zooming in was skipped for lack of a
            // translator.
            EventBus2.getDefault().post(new ZoomChangedEvent(true, true));
        }
    }

    /**
     * Animates from the current scale to the target over durationMs, one frame per mHandler post.
     * mZooming is set first so zoomToGreen ignores calls meanwhile.
     */
    protected void zoomTo(float scale, float centerX, float centerY, final float durationMs) {
        mZooming = true;
        // Only the upper bound is clamped here.
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        final long startTime = System.currentTimeMillis();
        final float oldScale = getScale();
        // The direction is decided once and holds for the whole animation.
        boolean left = scale > oldScale;
        final boolean zooming = left;
        final Matrix origMatrix = new Matrix(mSuppMatrix);
        final float deltaScale = scale - oldScale;
        // Integer division truncates, so a width of 1081 gives 540.
        final float xOffset = mThisWidth / 2;
        final float yOffset = mThisHeight / 2;
        float moveX = 0;
        float moveY = 0;
        float pivotX;
        float pivotY;
        if (left) {
            Matrix m = new Matrix(mSuppMatrix);
            m.postTranslate(-centerX, -centerY);
            m.postScale(scale, scale);
            m.postTranslate(xOffset, yOffset);
            RectF r = getCenter(m, true, true);
            pivotX = centerX - r.left / scale;
            pivotY = centerY - r.top / scale;
            // The pivot is kept inside [0, mThisWidth] x [0, mThisHeight].
            if (pivotX < 0) {
                pivotX = 0;
            } else if (pivotX > mThisWidth) {
                pivotX = mThisWidth;
            }
            if (pivotY < 0) {
                pivotY = 0;
            } else if (pivotY > mThisHeight) {
                pivotY = mThisHeight;
            }
            // The pivot drifts toward the view center during the animation. For example, pivotX
            // 900 in a 1080-wide view gives moveX = 540 - 900 = -360.
            moveX = xOffset - pivotX;
            moveY = yOffset - pivotY;
            m = new Matrix(mSuppMatrix);
            m.postTranslate(-pivotX, -pivotY);
            m.postScale(scale, scale);
            m.postTranslate(pivotX + moveX, pivotX + moveY);
        } else {
            Matrix m = new Matrix(mSuppMatrix);
            m.postScale(scale, scale, centerX, centerY);
            RectF r = getCenter(m, true, true);
            pivotX = centerX + r.left * scale;
            pivotY = centerY + r.top * scale;
        }
        final float dx = moveX;
        final float dy = moveY;
        final float destX = pivotX;
        final float destY = pivotY;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Time is capped at durationMs so the last frame lands exactly on the target scale
                // and offset.
                float time = Math.min(durationMs, now - startTime);
                float dScale = (float) mEasing.easeInOut(time, 0, deltaScale,
                        durationMs);
                float x = (float) mEasing.easeInOut(time, 0, dx, durationMs);
                float y = (float) mEasing.easeInOut(time, 0, dy, durationMs);
                if (zooming) {
                    ZoomableImageView.setIsZoomed(ZoomableImageView.this, true);
                    // Each frame rebuilds from origMatrix using the absolute scale oldScale +
                    // dScale, so mSuppMatrix does not compound across frames.
                    Matrix m = new Matrix(origMatrix);
                    m.postTranslate(-destX, -destY);
                    m.postScale(oldScale + dScale, oldScale + dScale);
                    m.postTranslate(destX + x, destY + y);
                    mSuppMatrix.set(m);
                    setImageMatrix(getImageViewMatrix());
                    getCloudMatrix(ZoomableImageView.this).postScale(oldScale + dScale, oldScale + dScale, ZoomableImageView.this.width / 2, ZoomableImageView.this.height / 2);
                    float xSpace = ZoomableImageView.this.height;
                    float ySpace = ZoomableImageView.this.bmHeight;
                    float redundantXSpace = (ZoomableImageView.this.width - ((oldScale + dScale) * ZoomableImageView.this.bmWidth)) / 2;
                    getMatrix(ZoomableImageView.this).setScale(oldScale + dScale, oldScale + dScale);
                    setImageMatrix(getMatrix(ZoomableImageView.this));
                    getMatrix(ZoomableImageView.this).postTranslate(redundantXSpace, -(y + dy + 200));
                    setImageMatrix(getMatrix(ZoomableImageView.this));
                } else {
                    ZoomableImageView.setIsZoomed(ZoomableImageView.this, false);
                    ZoomableImageView.this.setCloud(getCloudBitmap(ZoomableImageView.this));
                    ZoomableImageView.this.zoomTo(oldScale + dScale, destX, destY);
                    getCloudMatrix(ZoomableImageView.this).postScale(oldScale + dScale, oldScale + dScale, destX, destY);
                    // Float division by a zero bitmap size yields infinity or NaN rather than
                    // throwing, and those values are used only inside the positive-size check
                    // below.
                    float imageViewRatio = ZoomableImageView.this.height / ZoomableImageView.this.width;
                    float bmRatio = ZoomableImageView.this.bmHeight / ZoomableImageView.this.bmWidth;
                    float scaleHorizontal = ZoomableImageView.this.width / bmWidth;
                    float scaleVertical = ZoomableImageView.this.height / ZoomableImageView.this.bmHeight;
                    float scaleX, scaleY;
                    if (bmHeight > 0 && bmWidth > 0) {
                        // A view that is relatively taller than the bitmap takes the larger scale,
                        // filling the view; otherwise it takes the smaller scale. For example, a
                        // 1000x2000 view with a 1000x1000 bitmap gives max(1, 2) = 2.
                        if (imageViewRatio > bmRatio) {
                            scaleX = scaleY = Math
                                    .max(scaleHorizontal, scaleVertical);
                        } else {
                            scaleX = scaleY = Math.min(scaleHorizontal, scaleVertical);
                        }
                        getMatrix(ZoomableImageView.this).setScale(scaleX, scaleY);
                    } else {
                        scaleX = 1;
                    }
                    // This is the leftover space per side after fitting. For example, height 2000,
                    // scale 1 and bmHeight 1000 give 500 on each side.
                    redundantYSpace = (float) ZoomableImageView.this.height - (scaleX * (float)ZoomableImageView.this.bmHeight);
                    float xSpace = (float) ZoomableImageView.this.width - (scaleX * (float) ZoomableImageView.this.bmWidth);
                    redundantYSpace = redundantYSpace / (float)2;

                    redundantXSpace = xSpace / (float)2;
                    LogUtility.d(getLogTag(), "bmWidth: " + ZoomableImageView.this.bmWidth + " destX: " + destX + " redundantXSpace: " + redundantXSpace);
                    getMatrix(ZoomableImageView.this).postScale(oldScale + dScale, oldScale + dScale, destX - redundantXSpace, destY - redundantYSpace);
                    getMatrix(ZoomableImageView.this).postTranslate(redundantXSpace, redundantYSpace);
                    setImageMatrix(getMatrix(ZoomableImageView.this));
                }
                // The animation reposts until the capped time reaches durationMs, then reports
                // completion with the final scale. Only zooming out triggers a relayout.
                if (time < durationMs) {
                    LogUtility.d(getLogTag(), "Zooming: " + time);
                    mHandler.post(this);
                } else {
                    onZoomAnimationCompleted(zooming, getScale());
                    if (!zooming) {
                        requestLayout();
                    }
                }
            }
        });
    }

    /**
     * The bounds are strict, so a touch exactly on an edge is not a hit.
     */
    public boolean isLabelClicked(float left, float top, float right,
                                  float bottom, float x, float y) {
        return left < x
                && right > x
                && top < y
                && bottom > y;
    }

    /**
     * This changes only the upper clamp; the current saveScale is not re-clamped until the next
     * pinch.
     */
    public void setMaxZoom(float x) {
        maxScale = x;
    }

    private boolean mHasProFeatures;

    public void setHasProFeatures(boolean hasProFeatures) {
        this.mHasProFeatures = hasProFeatures;
    }

    private List<Feature> polygonFeatures;

    public void setPolygonFeatureData(List<Feature> polygonFeatures) {
        this.polygonFeatures = polygonFeatures;
    }

    public interface ZoomableImageViewListener {
        void onZoomStarted(boolean isZoomToGreen, float currentScale);
    }

    public interface ShotInfoUpdateListener {
        void onShotInfoSpinnerUpdated(ShotInfo shotInfo);
        void onShotStackChanged(int size);
        void onShotForEditingSelected(boolean enable);
        void onShotsHasChangesForSaving(boolean enable);
        void onShotAdded();
        void onShotSaved();
        void onPuttShotsUpdated(ArrayList<PuttsModel> puttShots);
    }

    /**
     * An inner class, so each instance needs an enclosing ZoomableImageView.
     */
    public class ShotInfo {

        public ShotInfo(@Nullable CoordD shotCoord, @Nullable String clubId, @Nullable String accuracy, @Nullable String lieType, @Nullable String shotType, @Nullable Integer distance, Integer labelOrientation) {
            this.shotCoord = shotCoord;
            this.clubId = clubId;
            this.accuracy = accuracy;
            this.lieType = lieType;
            this.shotType = shotType;
            this.distance = distance;
            this.labelOrientation = labelOrientation;
        }

        private CoordD shotCoord;
        private String clubId;
        private String accuracy;
        private String lieType;
        private String shotType;
        private Double yardageToPin;
        private Integer distance;

        /**
         * Returns 0 when no orientation was given.
         */
        public Integer getLabelOrientation() {
            return labelOrientation != null ? labelOrientation : 0;
        }

        public void setLabelOrientation(int labelOrientation) {
            this.labelOrientation = labelOrientation;
        }

        private Integer labelOrientation;

        /**
         * setYardageToPin must be called first, because the field starts null and is unboxed here.
         */
        public double getYardageToPin() {
            return yardageToPin;
        }

        public void setYardageToPin(double yardageToPin) {
            this.yardageToPin = yardageToPin;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public PointI getBottomRightLabelPoint() {
            return bottomRightLabelPoint;
        }

        public String getClubId() {
            return clubId;
        }

        public String getLieType() {
            return lieType;
        }

        public Integer getShotOrder() {
            return shotInfoOrder;
        }

        public String getShotType() {
            return shotType;
        }

        public PointI getTopLeftLabelPoint() {
            return topLeftLabelPoint;
        }

        public boolean hasEditedDistance() {
            return hasEditedDistance;
        }

        public boolean isLabelSelected() {
            return labelSelected;
        }

        public boolean isLineSelected() {
            return lineSelected;
        }

        public boolean isShotCancel() {
            return isShotCancel;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public void setBottomRightLabelPoint(PointI bottomRightLabelPoint) {
            this.bottomRightLabelPoint = bottomRightLabelPoint;
        }

        public void setClubId(String clubId) {
            this.clubId = clubId;
        }

        public void setHasEditedDistance(boolean hasEditedDistance) {
            this.hasEditedDistance = hasEditedDistance;
        }

        public void setLabelSelected(boolean labelSelected) {
            this.labelSelected = labelSelected;
        }

        public void setLieType(String lieType) {
            this.lieType = lieType;
        }

        public void setLineSelected(boolean lineSelected) {
            this.lineSelected = lineSelected;
        }

        public void setShotCancel(boolean shotCancel) {
            isShotCancel = shotCancel;
        }

        public void setShotOrder(Integer shotInfoOrder) {
            this.shotInfoOrder = shotInfoOrder;
        }

        public void setShotType(String shotType) {
            this.shotType = shotType;
        }

        public void setTopLeftLabelPoint(PointI topLeftLabelPoint) {
            this.topLeftLabelPoint = topLeftLabelPoint;
        }

        private boolean labelSelected;
        private boolean lineSelected;
        private PointI topLeftLabelPoint = null;
        private PointI bottomRightLabelPoint = null;
        private boolean hasEditedDistance;
        private boolean isShotCancel = false;
        private Integer shotInfoOrder;
    }
}
