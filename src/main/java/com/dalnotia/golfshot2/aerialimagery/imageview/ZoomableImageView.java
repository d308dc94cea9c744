package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot2.round.tracking.PuttsModel;
import com.dalnotia.golfshot2.web.polygon.SZHolePolygonDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

/**
 * Image view that pans and zooms its bitmap through an image matrix and draws shots, labels, the
 * target and the pin flag on top. Touch handling goes through handleTouch, set in the constructor.
 */
public class ZoomableImageView extends ZoomableImageTouchBase {
    private static final String TAG = ZoomableImageView.class.getSimpleName();

    private static final int DEFAULT_ANIMATION_DURATION = 500;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int CLICK = 3;
    int mode = NONE;

    /**
     * Added to the touch y when the pin is moved by holding, so the pin lands 100 px above the
     * touch point.
     */
    private static final int HOLD_TO_MOVE_TARGET_OFFSET = -100;
    private static final float MAP_MAX_SCALE = 4.0F;

    private static final int SHOT_LINE_COLOR = -1;
    private static final int SHOT_OUTLINE_COLOR = -14776091;
    private static final int SHOT_SELECTED_SPOT_COLOR = -1754827;
    private static final int SHOT_SPOT_COLOR = -14776091;

    private static final int TARGET_ACCENT_DEFAULT_COLOR = -16711681;
    private static final int TARGET_ACCENT_MOVED_COLOR = -33280;
    private static final float TARGET_ACCENT_RADIUS_IN = 0.05F;
    private static final int TARGET_OUTER_COLOR = -16777216;
    private static final int TARGET_OUTER_OUTLINE_COLOR = -1;
    private static final float TARGET_OUTER_RADIUS_IN = 0.25F;
    private static final int TARGET_SHADED_COLOR = 2013265919;
    private static final int TARGET_SPOT_COLOR = -1;
    private static final int TARGET_SPOT_OUTLINE_COLOR = -16777216;

    // Remember some things for zooming
    PointF last = new PointF();
    PointF start = new PointF();

    float minScale = 1f;
    float maxScale = MAP_MAX_SCALE;
    float[] m;
    float saveScale = 1f;
    private Matrix matrix = new Matrix();
    private Matrix mCloudMatrix = new Matrix();
    protected int mThisWidth = -1, mThisHeight = -1;
    PointI[] greenPoint, greenExpPoint;
    List<CoordD> greenOctagonCoordinates, expandedGreenOctagonCoordinates;
    private PointF mCenter = new PointF();
    float right;
    float bottom;
    float origWidth;
    float origHeight;
    float width;
    float height;
    float bmWidth;
    float bmHeight;
    float redundantXSpace;
    float redundantYSpace;
    private Paint mShotPaint, mPathPaint, mTextPaintFill, mTextDebugPaintFill, mDebugPolygonPointPaint, mDebugPolygonPointPaintTwo, mDebugPolygonPointPaintThree, mCloudPaint;
    private TextPaint mTextPaintStroke;
    private Paint mShotLabelPaint;
    private RectF mPinBitmapDstRect;
    private Rect mPinBitmapSrcRect;

    protected Runnable mLayoutRunnable = null;

    private ShotInfoUpdateListener mShotInfoUpdateListener;
    private String mCourseId;
    private boolean mIsBackCourse;
    private int mHoleNumber;
    private int mPreSelectedShot;
    private String mRoundId;
    private boolean mUseMetric;
    private boolean isLabelForEditingSelectionDefined = false;
    private boolean isLabelForEditingSelected = false;
    private boolean firstTimeLastShot = false;
    private float mPixelsPerMeter;
    private CoordD mOriginalHolePosition, mHolePosition, mGreenFrontPosition, mGreenCenterPosition, mGreenBackPosition;
    private int mPar;
    private HoleRequestParams mHoleRequest;
    private RectF mBoardBitmapDstRect;
    private Rect mBoardBitmapSrcRect;
    private BitmapFactory.Options opts;
    private boolean mHasProFeatures;
    private Bitmap mPinFlagBitmap, mCloudBitmap;
    private RecyclingBitmapDrawable mCloudDrawable;
    private float mCurrentPinX;
    private float mCurrentPinY;
    private float SHIFT_FLAG;
    private float mDownPinX;
    private float mDownPinY;
    private boolean firstTime = false;
    private float deltaX1 = 0, deltaY1 = 0;
    private int selectedShotPointIndex = -1;
    private boolean lastShotClickedForMove;
    private Stack<List<ShotInfo>> mShotInfoStack = new Stack<>();
    private boolean isAddingNewPoint = false;
    private int mAddedShotIndex = -1;
    boolean isLastShotClicked = false;
    private PointI topLeftOfLastShotEndPoint = null, bottomRightOfLastShotEndPoint = null;
    private PointI newAddedPoint = null;
    private PointI movingShotPointCurPos = null;
    private CoordinateTranslator mTranslator;
    private ArrayList<PuttsModel> mPuttsList = new ArrayList<>();
    private PointI greenCenterPoint = null, greenBackPoint = null, greenFrontPoint = null;
    private boolean isZoomedToGreen = false;
    private boolean pinFlagClickedForMove = false;
    private String flagColor = "White";
    private SZHolePolygonDataSource polygonOBBData;
    private boolean pinExists = false;
    private List<Feature> polygonFeatures;
    private List<ShotInfo> mShotsInfo, initialShotsInfo, mPuttsInfo;

    private ZoomableImageViewListener mListener;

    private float mTargetAccentRadiusPx;
    private float mTargetOuterRadiusPx;
    private float mTargetAccentStrokeWidth;
    private float mTargetLabelOffset;
    private float mTargetOuterOutlineRadius;
    private float mTargetOuterOutlineStrokeWidth;
    private float mTargetOuterStrokeWidth;
    private float mTargetShadedRadius;
    private float mTargetShadedStrokeWidth;
    private float mTargetSpotOutlineRadius;
    private float mTargetSpotOutlineStrokeWidth;
    private float mTargetSpotRadius;
    private boolean mTargetMode = false;

    private float mShotAccentRadius;
    private float mShotAccentStrokeWidth;
    private float mShotLineStrokeWidth;
    private float mShotSelectedStrokeWidth;

    private boolean mIsZoomed;
    private boolean mHasAddedShots;
    private boolean mHasEditedDistance;
    private boolean mFirstDraw;

    private boolean mIsInRoundEditing;

    private Paint mTargetPaint;

    private static final int TEXT_OFFSET_BELOW = 70;
    private static final int MIN_SHOTS_GAP_DISTANCE = 7;
    private int TEXT_SIZE;
    private int TEXT_STROKE_SIZE;

    private static float METER_ON_SCREEN_AT_MAX_ZOOM = 75f;

    private static final float SHIFT_GREEN = 200f;
    private static float TOUCH_AREA_MARGIN = 50f;
    /**
     * Computed once when the class loads: 50 - 20 = 30. Later changes to TOUCH_AREA_MARGIN do not
     * update it.
     */
    protected static float TOUCH_DISTANCE_TO_LINE = TOUCH_AREA_MARGIN - 20f;

    public interface ZoomableImageViewListener {
        void onZoomStarted(boolean orientation, float factoriScale);
    }

    public interface ShotInfoUpdateListener {
        void onShotStackChanged(int size);

        void onShotInfoSpinnerUpdated(ShotInfo shotInfo);

        void onShotAdded();

        void onShotSaved();

        void onShotForEditingSelected(boolean isSelected);

        void onShotsHasChangesForSaving(boolean hasCaches);

        void onPuttShotsUpdated(ArrayList<PuttsModel> list);
    }

    /**
     * The matrix is applied and ScaleType.MATRIX is set before init, so the image follows this
     * matrix from the start. The scale detector must exist before any touch reaches handleTouch.
     */
    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix.setTranslate(1f, 1f);
        // Nine entries, the size Matrix.getValues needs.
        m = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        init(context, attrs);

        setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    /**
     * Walks every pair of shots and gives two labels opposite orientations (0 and 1) when their
     * screen points are closer vertically than one label-board height. Shot A must also sit more
     * than one board width away from either side edge. Only the vertical gap is compared. A later
     * pair can undo an earlier pair's choice, so the result depends on list order. Needs
     * mShotsInfo, mTranslator and board bitmap 0 to be set.
     */
    private void adjustOrientation() {
        Bitmap boardBitmap = getBoardBitmap(0);

        PointI ptA = null, ptB = null;

        for (int i = 0; i < mShotsInfo.size(); i++) {
            CoordD coordA = ShotInfo.getShotCoordOf(mShotsInfo.get(i));
            // j starts at i and the i != j check skips it, so each unordered pair is handled once,
            // with i always before j.
            for (int j = i; j < mShotsInfo.size(); j++) {
                if (i != j) {

                    CoordD coordB = ShotInfo.getShotCoordOf(mShotsInfo.get(j));

                    if (coordA != null)
                        ptA = mTranslator.getPointForCoord(coordA, matrix);
                    if (coordB != null)
                        ptB = mTranslator.getPointForCoord(coordB, matrix);

                    // have distance
                    if (ptA != null && ptB != null) {
                        // not on the edge
                        if (ptA.x > boardBitmap.getWidth() && ptA.x < (width - boardBitmap.getWidth())) {
                            // this means, they are too close each other and we should handle orientation
                            if (Math.abs(ptB.y - ptA.y) < (boardBitmap.getHeight())) { // it may not be enough, maybe check with x too
                                Integer orientationA = mShotsInfo.get(i).getLabelOrientation();
                                Integer orientationB = mShotsInfo.get(j).getLabelOrientation();

                                if (orientationA != null && orientationB != null) {
                                    // b is right of a
                                    if (ptB.x > ptA.x) {
                                        if (orientationA == 0) {
                                            mShotsInfo.get(i).setLabelOrientation(1);
                                            mShotsInfo.get(j).setLabelOrientation(0);
                                        } else {
                                            mShotsInfo.get(i).setLabelOrientation(0);
                                            mShotsInfo.get(j).setLabelOrientation(1);
                                        }
                                    }
                                    // b is left of a
                                    else if (ptB.x < ptA.x) {
                                        if (orientationA == 0) {
                                            mShotsInfo.get(i).setLabelOrientation(0);
                                            mShotsInfo.get(j).setLabelOrientation(1);
                                        } else {
                                            mShotsInfo.get(i).setLabelOrientation(1);
                                            mShotsInfo.get(j).setLabelOrientation(0);
                                        }
                                    }
                                    // b is above or below a - not doing anything
                                }

                            }

                        }


                    }
                }

            }

        }
    }

    /**
     * Runs only while a shot is selected (index not -1). It compares the selected shot's label
     * top-left with every other shot's label top-left.
     */
    private void adjustOrientationWhenLabelMoves(float currentX, float currentY) {

        Bitmap boardBitmap = getBoardBitmap(0);

        PointI ptA = null, ptB = null;

        for (int i = 0; i < mShotsInfo.size(); i++) {
            if (selectedShotPointIndex != i && selectedShotPointIndex != -1) {
                CoordD coordA = ShotInfo.getShotCoordOf(mShotsInfo.get(i));

                if (coordA != null)
                    ptA = mTranslator.getPointForCoord(coordA, matrix);

                ptB = new PointI((int) currentX, (int) currentY);//this is most current point moving

                // have distance
                if (movingShotPointCurPos != null) {
                    LogUtility.d(TAG, "movingShotPointCurPos.x: " + movingShotPointCurPos.x);

                    // not on the edge
                    if (movingShotPointCurPos.x > boardBitmap.getWidth() && movingShotPointCurPos.x < (width - boardBitmap.getWidth())) {
                        Integer orientationA = mShotsInfo.get(i).getLabelOrientation();

                        if (orientationA != null) {
                            PointI pt1 = mShotsInfo.get(i).getTopLeftLabelPoint();
                            PointI pt2 = null;
                            // Guards against a selected index that is past the end of the list.
                            if (selectedShotPointIndex < mShotsInfo.size()) {
                                pt2 = mShotsInfo.get(selectedShotPointIndex).getTopLeftLabelPoint();
                            }

                            if (pt2 != null && pt1 != null) {
                                // The labels count as overlapping when they are less than one
                                // board height apart vertically and less than half a board width
                                // apart horizontally. For a 200 px wide board, that means under
                                // 100 px apart in x.
                                boolean shouldChangeOrientation = Math.abs(pt1.y - pt2.y) < (boardBitmap.getHeight());
                                boolean isClosestToMovingPoint = Math.abs(pt1.x - pt2.x) < (boardBitmap.getWidth() / 2);

                                // this means, they are too close each other and we should handle orientation
                                if (ptA != null && shouldChangeOrientation && isClosestToMovingPoint) { // it may not be enough, maybe check with x too
                                    // Both branches flip the selected shot between 0 and 1. Any
                                    // other value becomes 1 in the first branch and 0 in the
                                    // second. The selected shot's orientation is unboxed here, so
                                    // it must not be null.
                                    if (orientationA == 0) {
                                        if (mShotsInfo.get(selectedShotPointIndex).getLabelOrientation() == 1) {
                                            mShotsInfo.get(selectedShotPointIndex).setLabelOrientation(0);
                                        } else {
                                            mShotsInfo.get(selectedShotPointIndex).setLabelOrientation(1);
                                        }
                                    } else {
                                        if (mShotsInfo.get(selectedShotPointIndex).getLabelOrientation() == 0) {
                                            mShotsInfo.get(selectedShotPointIndex).setLabelOrientation(1);
                                        } else {
                                            mShotsInfo.get(selectedShotPointIndex).setLabelOrientation(0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as the current shots differ from the initial snapshot. A different
     * count counts as a change. Club, accuracy and lie are compared ignoring case, so "Driver" and
     * "driver" match. Null against non-null is a change, and two nulls match. Coordinates are
     * compared exactly, so any drift at all counts. Both lists must be set, and every shot must
     * have a coordinate.
     */
    private boolean checkIfShotsInfoHasChangesForSaving() {
        if (initialShotsInfo.size() != mShotsInfo.size()) {
            return true;
        }

        for (int i = 0; i < mShotsInfo.size(); i++) {
            ShotInfo initialShot = initialShotsInfo.get(i);
            ShotInfo currentShot = mShotsInfo.get(i);

            if (initialShot.getClubId() != null && currentShot.getClubId() != null) {
                if (!initialShot.getClubId().equalsIgnoreCase(currentShot.getClubId())) {
                    LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Club different: " + initialShot.getClubId() + " / " + currentShot.getClubId());
                    return true;
                }
            } else if (!Objects.equals(initialShot.getClubId(), currentShot.getClubId())) {
                return true;
            }

            if (initialShot.getAccuracy() != null && currentShot.getAccuracy() != null) {
                if (!initialShot.getAccuracy().equalsIgnoreCase(currentShot.getAccuracy())) {
                    LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Accuracy different");
                    return true;
                }
            } else if (!Objects.equals(initialShot.getAccuracy(), currentShot.getAccuracy())) {
                return true;
            }

            if (initialShot.getLieType() != null && currentShot.getLieType() != null) {
                if (!initialShot.getLieType().equalsIgnoreCase(currentShot.getLieType())) {
                    LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Lie Type different");
                    return true;
                }
            } else if (!Objects.equals(initialShot.getLieType(), currentShot.getLieType())) {
                return true;
            }

            if (ShotInfo.getShotCoordOf(initialShot).longitude != ShotInfo.getShotCoordOf(currentShot).longitude) {
                LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Longitude different");
                return true;
            }

            if (ShotInfo.getShotCoordOf(initialShot).latitude != ShotInfo.getShotCoordOf(currentShot).latitude) {
                LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Latitude different");
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the expanded and normal green octagons as closed 8-point outlines. If any expanded
     * point is missing, it rebuilds the points and draws nothing this frame. greenPoint is assumed
     * complete once greenExpPoint is.
     */
    private void drawDebugGreenOctagons(Canvas canvas) {

        if (greenExpPoint[0] == null || greenExpPoint[1] == null || greenExpPoint[2] == null || greenExpPoint[3] == null || greenExpPoint[4] == null || greenExpPoint[5] == null || greenExpPoint[6] == null || greenExpPoint[7] == null) {
            setGreenOctPointsNoPolygons();
        } else {

            // The last segment (i == 7) joins back to point 0 to close the outline.
            for (int i = 0; i < 8; i++) {
                if (i < 7)
                    canvas.drawLine(greenExpPoint[i].x, greenExpPoint[i].y, greenExpPoint[i + 1].x, greenExpPoint[i + 1].y, mDebugPolygonPointPaintTwo);
                else if (i == 7) {
                    canvas.drawLine(greenExpPoint[i].x, greenExpPoint[i].y, greenExpPoint[0].x, greenExpPoint[0].y, mDebugPolygonPointPaintTwo);
                }
            }

            for (int i = 0; i < 8; i++) {
                if (i < 7)
                    canvas.drawLine(greenPoint[i].x, greenPoint[i].y, greenPoint[i + 1].x, greenPoint[i + 1].y, mDebugPolygonPointPaintTwo);
                else if (i == 7) {
                    canvas.drawLine(greenPoint[i].x, greenPoint[i].y, greenPoint[0].x, greenPoint[0].y, mDebugPolygonPointPaintTwo);
                }
            }
        }
    }

    /**
     * Changes mShotPaint's color, width and style in place. Later draws with mShotPaint must set
     * their own.
     */
    private void drawDebugLine(Canvas canvas, int x1, int y1, int x2, int y2) {

        mShotPaint.setColor(Color.YELLOW);
        mShotPaint.setStrokeWidth(2);
        mShotPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, mShotPaint);
    }

    private void drawCloud(Canvas canvas) {
        if (mCloudBitmap != null) {
            canvas.drawBitmap(mCloudBitmap, mCloudMatrix, mCloudPaint);
        }
    }

    /**
     * The shot with index 1 is the tee shot: approach on a par 3, off the tee otherwise. Other
     * shots default to approach. They become "around" inside the expanded octagon and "on" inside
     * the green octagon. The green test runs second, so it wins when both match. Both octagon
     * coordinate lists must be set.
     */
    private String defineShotType(int currentShotIndex, PointD xy) {


        String shotType = "ApproachTheGreen";

        boolean isInsideGreenOct = PolygonUtils.getInstance().isPointInsideGreenOctagon(xy, expandedGreenOctagonCoordinates);

        boolean isInsideOnGreenOct = PolygonUtils.getInstance().isPointInsideGreenOctagon(xy, greenOctagonCoordinates);

        if (currentShotIndex == 1) {
            shotType = (mPar == 3) ? "ApproachTheGreen" : "OffTheTee";
        } else {
            if (isInsideGreenOct) {
                shotType = "AroundTheGreen";
            }
            if (isInsideOnGreenOct) {
                shotType = "OnTheGreen";
            }
        }

        return shotType;
    }

    // region:  TargetView

    private int mTargetAccentColor = TARGET_ACCENT_DEFAULT_COLOR;

    /**
     * Nine entries, the size Matrix.getValues needs.
     */
    protected final float[] mMatrixValues = new float[9];
    private final Runnable mPinFlagMoveRunnable = new Runnable() {
        @Override
        public void run() {
            // The pin is only moved while zoomed to the green. Target mode is cleared first.
            if (isZoomedToGreen2(ZoomableImageView.this)) {
                mTargetMode = false;
                LogUtility.d(TAG, "mPinFlagMoveRunnable: mCurrentPinY - " + ((int) last.y + HOLD_TO_MOVE_TARGET_OFFSET));
                setPinPosition((int) last.x, (int) last.y + HOLD_TO_MOVE_TARGET_OFFSET);
            }
        }
    };
    ScaleGestureDetector mScaleDetector;
    Context context;

// endregion

}
