package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Shows the hole image scaled to the view height and draws shots, connecting lines, distance
 * labels and the pin flag on top, with hit tests for them and an undo stack for shot edits.
 */
public class ZoomableImageView extends ZoomableImageTouchBase {

    private static final String TAG;

    private static float TOUCH_AREA_MARGIN;
    protected static float TOUCH_DISTANCE_TO_LINE;

    /**
     * Callbacks for the hosting screen. onShotStackChanged receives the current undo stack depth.
     */
    public interface ShotInfoUpdateListener {

        void onShotAdded();

        void onShotInfoSpinnerUpdated(final ShotInfo pShotInfo);

        void onShotsHasChangesForSaving(final boolean hasChanged);

        void onShotForEditingSelected(final boolean isSelected);

        void onShotStackChanged(final int size);

        void onShotSaved();

        void onPuttShotsUpdated(final ArrayList<PuttsModel> puttsModelList);

    }

    private BitmapFactory.Options opts;

    // Maintain data for shot location points
    private List<ShotInfo> mShotsInfo;
    private List<ShotInfo> mPuttsInfo;
    private CoordinateTranslator mTranslator;
    private Paint mTargetPaint;
    private float mTargetOuterRadiusPx;
    private RectF mBoardBitmapDstRect;
    private RectF mPinBitmapDstRect;
    private Rect mPinBitmapSrcRect;
    private Paint mCloudPaint;
    private boolean mFirstDraw;
    private Paint mShotPaint;
    private Paint mShotLabelPaint;
    private Paint mTextPaintFill;
    private TextPaint mTextPaintStroke;
    private int TEXT_STROKE_SIZE;
    private int TEXT_SIZE;
    private Paint mTextDebugPaintFill;
    private Bitmap mPinFlagBitmap;

    PointI[] greenExpPoint;
    PointI[] greenPoint;

    float redundantXSpace, redundantYSpace;
    float width, height, right, bottom, origWidth, origHeight, bmWidth, bmHeight;
    float saveScale = 1f;

    private Paint mDebugPolygonPointPaint, mDebugPolygonPointPaintTwo, mDebugPolygonPointPaintThree;

    private Matrix matrix = new Matrix();

    protected int mThisWidth = -1, mThisHeight = -1;
    private PointF mCenter = new PointF();
    protected Runnable mLayoutRunnable = null;

    /**
     * -1 means no shot is selected.
     */
    private int selectedShotPointIndex = -1;

    private CoordD mHolePosition;

    private ShotInfoUpdateListener mShotInfoUpdateListener;


    /**
     * Undo history of shot lists. The bottom entry is the base state, and each pushed entry is a
     * separate list of new ShotInfo objects.
     */
    private Stack<List<ShotInfo>> mShotInfoStack = new Stack<>();

    private PointI topLeftOfLastShotEndPoint = null;
    private PointI bottomRightOfLastShotEndPoint = null;
    private PointI movingShotPointCurPos = null;


    protected void init(Context context, AttributeSet attrs) {
        // Scale text and other sizes based on screen density
        scaleSizesForDensity();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mShotsInfo = new ArrayList<>();
        mPuttsInfo = new ArrayList<>();

        mBoardBitmapDstRect = new RectF();

        mCloudPaint = new Paint();
        mCloudPaint.setFilterBitmap(true);
        mCloudPaint.setColor(0xffffffff);
        // SRC_IN with opaque white turns every drawn pixel white while keeping its alpha.
        mCloudPaint.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN));

        opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // Used for drawing the shots on screen
        mShotPaint = new Paint();
        mShotPaint.setAntiAlias(true);
        mShotPaint.setStyle(Paint.Style.STROKE);

        mShotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface proximaBoldFont = TypefaceUtils.load(context.getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf");

        mTextPaintStroke = new TextPaint();
        mTextPaintStroke.setTextAlign(Paint.Align.CENTER);
        mTextPaintStroke.setTextSize(TEXT_SIZE);
        mTextPaintStroke.setAntiAlias(true);
        mTextPaintStroke.setStyle(Paint.Style.STROKE);
        mTextPaintStroke.setStrokeWidth(TEXT_STROKE_SIZE);
        mTextPaintStroke.setColor(Color.BLACK);
        mTextPaintStroke.setTypeface(proximaBoldFont);

        mTextPaintFill = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaintFill.setColor(Color.WHITE);
        mTextPaintFill.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mTextPaintFill.setTextAlign(Paint.Align.LEFT);
        mTextPaintFill.setTypeface(proximaBoldFont);
        mFirstDraw = true;

        mTextDebugPaintFill = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextDebugPaintFill.setColor(Color.BLACK);
        mTextDebugPaintFill.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextDebugPaintFill.setTextAlign(Paint.Align.LEFT);
        mTextDebugPaintFill.setTypeface(proximaBoldFont);

        mDebugPolygonPointPaint = new Paint();
        mDebugPolygonPointPaint.setAntiAlias(true);
        mDebugPolygonPointPaint.setStyle(Paint.Style.FILL);
        mDebugPolygonPointPaint.setColor(Color.RED);
        mDebugPolygonPointPaint.setStrokeWidth(2);

        mDebugPolygonPointPaintTwo = new Paint();
        mDebugPolygonPointPaintTwo.setAntiAlias(true);
        mDebugPolygonPointPaintTwo.setStyle(Paint.Style.FILL);
        mDebugPolygonPointPaintTwo.setColor(Color.GREEN);
        mDebugPolygonPointPaintTwo.setStrokeWidth(4);

        mDebugPolygonPointPaintThree = new Paint();
        mDebugPolygonPointPaintThree.setAntiAlias(true);
        mDebugPolygonPointPaintThree.setStyle(Paint.Style.FILL);
        mDebugPolygonPointPaintThree.setColor(Color.BLUE);
        mDebugPolygonPointPaintThree.setStrokeWidth(2);

        // Precalculate bitmaps and data used for painting the flag on the pin
        mPinFlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_white, opts);
        mPinBitmapSrcRect = new Rect(0, 0, mPinFlagBitmap.getWidth(), mPinFlagBitmap.getHeight());
        mPinBitmapDstRect = new RectF();

        // Paint for the target circle
        mTargetPaint = new Paint();
        mTargetPaint.setAntiAlias(true);
        mTargetPaint.setStyle(Paint.Style.STROKE);

        greenExpPoint = new PointI[8];
        greenPoint = new PointI[8];

    }

    /**
     * Returns whether the given point lies within the touch box around the end point of the last shot.
     */
    public boolean isLastShotEndPointClicked(float xIn, float yIn) {
        if (mShotsInfo.size() > 0) {

            CoordD shotCoordEnd = ShotInfo.getShotCoordOf(mShotsInfo.get(mShotsInfo.size() - 1));
            if (shotCoordEnd != null) {
                topLeftOfLastShotEndPoint = mTranslator.getPointForCoord(shotCoordEnd, matrix);

                // The hit box is 120 px square and centred on the end point. The far corner is set
                // 120 px out here, and both corners then move back by 60, giving ±60 px with
                // exclusive edges.
                bottomRightOfLastShotEndPoint = new PointI(topLeftOfLastShotEndPoint.x + 120, topLeftOfLastShotEndPoint.y + 120);
            }
            topLeftOfLastShotEndPoint.x -= 60;
            topLeftOfLastShotEndPoint.y -= 60;
            bottomRightOfLastShotEndPoint.x -= 60;
            bottomRightOfLastShotEndPoint.y -= 60;

            if (topLeftOfLastShotEndPoint.x < xIn && bottomRightOfLastShotEndPoint.x > xIn) {
                if (topLeftOfLastShotEndPoint.y < yIn && bottomRightOfLastShotEndPoint.y > yIn) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isLineClicked(float xOne, float yOne, float xTwo, float yTwo, float xIn, float yIn) {
        boolean isLineClicked = false;

        boolean isLineVertical = xTwo == xOne;

        boolean isLineHorizontal = yTwo == yOne;

        double newSlope = 0.0;
        double newYInterceptB = 0.0;

        boolean isAlmostHorizontal = false;
        boolean isAlmostVertical = false;

        if (!isLineHorizontal && !isLineVertical) {
            // Only reached when xTwo != xOne, so the divisor is never zero.
            newSlope = (yTwo - yOne) / (xTwo - xOne);
            newYInterceptB = yOne - newSlope * xOne;

            // Slopes steeper than 20 count as vertical and those under 0.1 as horizontal. Both are
            // then tested by a straight offset instead of the point-to-line formula.
            if (Math.abs(newSlope) > 20) {
                //Vertical slope
                LogUtility.d(TAG, "Almost vertical Slope: " + newSlope);
                isAlmostVertical = true;
                isAlmostHorizontal = false;
            } else if (Math.abs(newSlope) < 0.1) {
                //Horizontal slope
                LogUtility.d(TAG, "Almost horizontal Slope: " + newSlope);
                isAlmostHorizontal = true;
                isAlmostVertical = false;
            } else {
                LogUtility.d(TAG, "Normal Slope: " + newSlope);
                isAlmostHorizontal = false;
                isAlmostVertical = false;
            }
        }

        boolean clickedLineWithinXRange = false;
        boolean clickedLineWithinYRange = false;

        // The segment's bounding box is padded by half the touch margin on each side, whichever
        // way the endpoints are ordered.
        if (xOne < xTwo && (xIn > (xOne - TOUCH_AREA_MARGIN / 2) && xIn < (xTwo + TOUCH_AREA_MARGIN / 2))) {
            clickedLineWithinXRange = true;
        }

        if (xOne > xTwo && (xIn < (xOne + TOUCH_AREA_MARGIN / 2) && xIn > (xTwo - TOUCH_AREA_MARGIN / 2))) {
            clickedLineWithinXRange = true;
        }

        if (xOne == xTwo) {
            if (Math.abs(xIn - xOne) < TOUCH_AREA_MARGIN / 2) {
                clickedLineWithinXRange = true;
            }
        }

        if (yOne < yTwo && (yIn > (yOne - TOUCH_AREA_MARGIN / 2) && yIn < (yTwo + TOUCH_AREA_MARGIN / 2))) {
            clickedLineWithinYRange = true;
        }

        if (yOne > yTwo && (yIn < (yOne + TOUCH_AREA_MARGIN / 2) && yIn > (yTwo - TOUCH_AREA_MARGIN / 2))) {
            clickedLineWithinYRange = true;
        }

        if (yOne == yTwo) {
            if (Math.abs(yIn - yOne) < TOUCH_AREA_MARGIN / 2) {
                clickedLineWithinYRange = true;
            }
        }

        if (clickedLineWithinXRange && clickedLineWithinYRange) {//touch lies within the box formed by the line
            if (isLineHorizontal || isLineVertical || isAlmostHorizontal || isAlmostVertical) {
                if (isLineVertical || isAlmostVertical) {
                    // Vertical and near-vertical lines are tested against the full margin from the
                    // first endpoint's x, and horizontal ones from its y, after truncating the
                    // offset to int.
                    if (Math.abs((int) (xIn - (xOne))) < TOUCH_AREA_MARGIN) {
                        isLineClicked = true;
                    }
                } else if (isLineHorizontal || isAlmostHorizontal) {
                    if (Math.abs((int) (yIn - yOne)) < TOUCH_AREA_MARGIN) {
                        isLineClicked = true;
                    }
                }
            } else { //slanted slope

                // This is the perpendicular distance from (xIn, yIn) to y = m*x + b. Example: m =
                // 1, b = 0 and a touch at (10, 0) give |10 - 0| / sqrt(2) ≈ 7.07.
                double distanceToLine = Math.abs(newSlope * xIn - 1 * yIn + newYInterceptB) / Math.sqrt(Math.pow(newSlope, 2) + 1);
                if (distanceToLine < TOUCH_DISTANCE_TO_LINE) {
                    LogUtility.d(TAG, "Point clicked is on Line - distanceToLine: " + distanceToLine);
                    isLineClicked = true;
                } else {
                    LogUtility.d(TAG, "Point clicked is to far from Line - distanceToLine: " + distanceToLine);
                }

            }
        }
        return isLineClicked;
    }

    public boolean isPinClicked(float xIn, float yIn) {
        int pinStartPntX = (int) mPinBitmapDstRect.left;
        int pinEndPntY = (int) mPinBitmapDstRect.bottom;

        if (mHolePosition != null) {
            // The hit box is centred on the bottom-left corner of the pin flag bitmap and extends
            // mTargetOuterRadiusPx each way. With no hole position there is never a hit.
            PointI topLeftOfPin = new PointI((int) (pinStartPntX - mTargetOuterRadiusPx),
                    (int) (pinEndPntY - mTargetOuterRadiusPx));
            PointI bottomRightOfPin = new PointI((int) (pinStartPntX + mTargetOuterRadiusPx),
                    (int) (pinEndPntY + mTargetOuterRadiusPx));

            if (topLeftOfPin.x < xIn && bottomRightOfPin.x > xIn) {
                if (topLeftOfPin.y < yIn && bottomRightOfPin.y > yIn) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        drawCloud(canvas);

        if (mTranslator != null) {
            LogUtility.d(TAG, "mHolePosition: " + mHolePosition);
            drawPinFlag(canvas);
        }
        // Lines need at least two shots, and with fewer only the cloud and pin flag are drawn.
        if (mTranslator != null && mShotsInfo != null && mShotsInfo.size() > 1) {
            // shotFrom and shotTo carry over between iterations, so a shot with no coordinate
            // leaves the previous point in use.
            PointI shotFrom = null;
            PointI shotTo = null;
            for (int index = 0; index < mShotsInfo.size(); index++) {
                CoordD shotCoordFrom = ShotInfo.getShotCoordOf(mShotsInfo.get(index));
                if (shotCoordFrom != null) {
                    shotFrom = mTranslator.getPointForCoord(shotCoordFrom, matrix);
                }

                if (index < mShotsInfo.size() - 1) {
                    CoordD shotCoordTo = ShotInfo.getShotCoordOf(mShotsInfo.get(index + 1));
                    // Meters are rounded to a whole number before conversion to yards, and the
                    // yards are then truncated to int when stored.
                    double newDistance = ConversionUtils.metersToYards(Math.round(GIS.getDistance(shotCoordFrom, shotCoordTo)));
                    if (ShotInfo.getDistanceOf(mShotsInfo.get(index)) != null) {
                        // The stored distance wins over the one measured from coordinates when
                        // they differ by exactly one yard, on the first draw, or when the user has
                        // not edited it. Otherwise the measured value replaces it. A missing
                        // stored distance always takes the measured value.
                        if (Math.abs(((int) newDistance) - ShotInfo.getDistanceOf(mShotsInfo.get(index))) == 1 || mFirstDraw || !ShotInfo.getHasEditedDistanceOf(mShotsInfo.get(index))) {
                            newDistance = (double) ShotInfo.getDistanceOf(mShotsInfo.get(index));
                        }
                    }
                    ShotInfo.setDistanceOf(mShotsInfo.get(index), (int) newDistance);
                    LogUtility.d(TAG, "onDraw distance: " + (int) newDistance);
                    if (shotCoordTo != null) {
                        shotTo = mTranslator.getPointForCoord(shotCoordTo, matrix);
                    }

                    // drawing the line between the shots and its distance label

                    if (mShotsInfo.get(index).isLabelSelected() || mShotsInfo.get(index).isLineSelected()) {
                        if (!ShotInfo.isShotCancelOf(mShotsInfo.get(index))) {
                            if (shotTo != null && shotFrom != null) {
                                drawSelectedLine(canvas, shotFrom.x, shotFrom.y, shotTo.x, shotTo.y);
                            }
                            drawShotLabel(canvas, mShotsInfo.get(index), true);
                            // Records the screen start point of the selected segment.
                            movingShotPointCurPos = shotFrom;
                        }
                    } else {
                        if (!ShotInfo.isShotCancelOf(mShotsInfo.get(index))) {
                            if (shotTo != null && shotFrom != null) {
                                drawLine(canvas, shotFrom.x, shotFrom.y, shotTo.x, shotTo.y);
                            }
                            drawShotLabel(canvas, mShotsInfo.get(index), false);
                        }
                    }
                }

                // Draw the shot point
                if (shotFrom != null) {
                    drawShot(canvas, shotFrom.x, shotFrom.y);
                }
                // After the last shot point is drawn, the label of the preceding segment is drawn
                // again so it sits above that marker.
                if (index == mShotsInfo.size() - 1) {
                    int drawIndex = Math.max(index - 1, 0);
                    drawShotLabel(canvas, mShotsInfo.get(drawIndex), false);
                }
            }

            // Cleared only after a pass that drew at least two shots, so stored distances are kept
            // until shots are actually laid out.
            mFirstDraw = false;

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Size and centre are recomputed only when the bounds changed. mThisWidth and mThisHeight
        // stay -1 until the first layout.
        if (changed) {
            mThisWidth = right - left;
            mThisHeight = bottom - top;
            mCenter.x = mThisWidth / 2f;
            mCenter.y = mThisHeight / 2f;
        }

        // The pending runnable is cleared before it runs, so it runs only once and may set a new
        // one for the next layout.
        final Runnable r = mLayoutRunnable;
        if (r != null) {
            mLayoutRunnable = null;
            r.run();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float scaleX, scaleY, scale;
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        LogUtility.d(TAG, "Width: " + width + " Height: " + height + " Right: " + right + " Bottom: " + bottom);

        scaleX = width / (float) bmWidth;
        scaleY = height / (float) bmHeight;
        float ratio = height / (float) width;
        float bitmapRatio = bmHeight / (float) bmWidth;
        // scaleX and scaleY above are infinite or NaN while the bitmap size is still zero, and
        // nothing uses them until both dimensions are positive.
        if (bmHeight > 0 && bmWidth > 0) {
            // Both branches pick height / bmHeight, so the bitmap always fills the view's height.
            // Example: a 1080x1920 view and a 1000x1000 bitmap give ratio 1.78 > 1 and scale =
            // max(1.08, 1.92) = 1.92, so the width spills past the view.
            if (ratio > bitmapRatio) {
                scale = Math.max(scaleX, scaleY);
            } else {
                scale = Math.min(scaleX, scaleY);
            }

            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
            saveScale = 1f;

            LogUtility.d(TAG, "onMeasure Matrix: " + matrix.toString());

            // A negative value means the scaled bitmap is wider than the view, and halving it
            // below centres the overflow. In the example above, redundantXSpace = (1080 - 1920) /
            // 2 = -420 and redundantYSpace is 0.
            redundantYSpace = (height - bmHeight * scale);
            redundantXSpace = (width - (scale * (float) bmWidth));

            redundantYSpace = redundantYSpace / (float) 2;
            redundantXSpace = redundantXSpace / (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            origWidth = width - 2 * redundantXSpace;
            origHeight = height - 2 * redundantYSpace;
            // With saveScale reset to 1 this reduces to -2 * redundantXSpace, which is 840 in the
            // example above. Bottom likewise reduces to -2 * redundantYSpace.
            right = width * saveScale - width - (2 * redundantXSpace * saveScale);
            bottom = height * saveScale - height - (2 * redundantYSpace * saveScale);

            setImageMatrix(matrix);
        }
    }

    public void popShotInfoFromStack() {
        // The bottom snapshot is never popped here, so undo stops at the base state.
        if (mShotInfoStack.size() > 1) {
            mShotInfoStack.pop();
            // mShotsInfo now refers to the top snapshot itself, not a copy, so edits to it change
            // that snapshot.
            mShotsInfo = (ArrayList)mShotInfoStack.peek();

            mShotInfoUpdateListener.onShotForEditingSelected(true);

            // If several shots are selected, the last one found wins.
            for (int i = 0; i < mShotsInfo.size(); i++) {
                ShotInfo curInfo = mShotsInfo.get(i);
                if (curInfo.isLineSelected() || curInfo.isLabelSelected()) {
                    selectedShotPointIndex = i;
                }
            }
            updateSpinnerSelection();
            invalidate();
        }

        // Once only the base state remains and a shot was selected, that base is replaced by a
        // copy with every selection flag cleared, and the listener is told editing has ended.
        if (mShotInfoStack.size() == 1 && selectedShotPointIndex != -1) {
            selectedShotPointIndex = -1;
            mShotInfoStack.pop();
            List<ShotInfo> copiedShotListInfo = new ArrayList<>();
            for (ShotInfo curInfo : mShotsInfo) {
                ShotInfo shotInfo = new ShotInfo(ShotInfo.getShotCoordOf(curInfo), ShotInfo.getClubIdOf(curInfo), ShotInfo.getAccuracyOf(curInfo), ShotInfo.getLieTypeOf(curInfo), ShotInfo.getShotTypeOf(curInfo), ShotInfo.getDistanceOf(curInfo), ShotInfo.getLabelOrientationOf(curInfo));
                shotInfo.setLabelSelected(false);
                shotInfo.setLineSelected(false);
                shotInfo.setShotCancel(ShotInfo.isShotCancelOf(curInfo));
                copiedShotListInfo.add(shotInfo);
            }
            mShotInfoStack.push(copiedShotListInfo);
            mShotInfoUpdateListener.onShotForEditingSelected(false);
        }
        mShotInfoUpdateListener.onShotStackChanged(mShotInfoStack.size());
    }

    public void pushShotInfoToStack(final List<ShotInfo> pShotInfo, final boolean pFlushInvalidateFlag) {
        List<ShotInfo> copiedShotListInfo = new ArrayList<>();
        // Each shot is rebuilt, so later selection or cancel flag changes on the caller's list do
        // not reach the snapshot.
        for (ShotInfo curInfo : pShotInfo) {
            ShotInfo shotInfo = new ShotInfo(ShotInfo.getShotCoordOf(curInfo), ShotInfo.getClubIdOf(curInfo), ShotInfo.getAccuracyOf(curInfo), ShotInfo.getLieTypeOf(curInfo), ShotInfo.getShotTypeOf(curInfo), ShotInfo.getDistanceOf(curInfo), ShotInfo.getLabelOrientationOf(curInfo));
            shotInfo.setLabelSelected(curInfo.isLabelSelected());
            shotInfo.setLineSelected(curInfo.isLineSelected());
            shotInfo.setShotCancel(ShotInfo.isShotCancelOf(curInfo));
            copiedShotListInfo.add(shotInfo);
        }


        boolean curHasChangesForSavingFlag = false;
        boolean isShotSame = false;
        // A flush pushes unconditionally and reports no pending changes. Otherwise a snapshot is
        // pushed only if it differs from the top, and nothing is pushed onto an empty stack.
        if (pFlushInvalidateFlag) {
            mShotInfoStack.push(copiedShotListInfo);
        } else {
            if (mShotInfoStack.size() > 0 && !pFlushInvalidateFlag) {
                isShotSame = isShotsInfoSame(mShotInfoStack.peek(), copiedShotListInfo);
                curHasChangesForSavingFlag = checkIfShotsInfoHasChangesForSaving();
                if (!isShotSame) {
                    mShotInfoStack.push(copiedShotListInfo);
                }
            }
        }
        if (mShotInfoUpdateListener != null) {
            mShotInfoUpdateListener.onShotStackChanged(mShotInfoStack.size());
            mShotInfoUpdateListener.onShotsHasChangesForSaving(curHasChangesForSavingFlag);
        }
        invalidate();
    }
}
