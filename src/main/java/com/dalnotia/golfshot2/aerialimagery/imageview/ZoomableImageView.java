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
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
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
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.utility.polygon.json.Point;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import android.os.Handler;
import android.os.Looper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.round.tracking.EditTrackedShotFragment;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aerialimagery.events.PinLocationMovedEvent;
import com.dalnotia.golfshot2.web.round.service.PinLocationService;
import de.greenrobot.event.EventBus;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.view.Display;
import androidx.annotation.NonNull;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;
import com.dalnotia.golfshot2.aerialimagery.events.PinLocationSavedEvent;
import com.dalnotia.golfshot2.aerialimagery.events.ShotEditorAutoSaveEvent;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.tracking.RoundHoleShot;
import com.dalnotia.golfshot2.upload.UpdateTrackedShotsService;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.round.json.Shot;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import androidx.annotation.Nullable;
import com.dalnotia.golfshot2.aerialimagery.events.ZoomChangedEvent;

/**
 * Image view that pans and zooms its bitmap through an image matrix and draws shots, labels, the
 * target and the pin flag on top. Touch handling goes through onTouch, set in the constructor.
 */
public class ZoomableImageView extends ZoomableImageTouchBase {
    private static final String TAG = ZoomableImageView.class.getSimpleName();

    private static final int DEFAULT_ANIMATION_DURATION = 500;
    /**
     * Gesture modes held in mode: ACTION_DOWN sets DRAG, a second finger or the start of a pinch
     * sets ZOOM, and lifting a finger sets NONE; ACTION_MOVE pans or edits only while the mode is
     * DRAG or ZOOM.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int CLICK = 3;
    int mode = NONE;

    /**
     * Offset used by mPinFlagMoveRunnable after a press-and-hold on the pin, placing the pin 100
     * pixels above the touch; a hold at screen y 600 puts the pin at y 500.
     */
    private static final int HOLD_TO_MOVE_TARGET_OFFSET = -100;
    /**
     * Starting value of maxScale, the upper bound for the cumulative pinch scale saveScale;
     * setMaxZoom replaces it.
     */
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
    /**
     * start is the touch-down point of the gesture, used on lift to tell taps from drags and, when
     * zoomed to the green, to read the drag direction. last, declared above, is the previous
     * pointer position that pan deltas are measured from; while the pin is held it stays at the
     * down point, which mPinFlagMoveRunnable reads.
     */
    PointF start = new PointF();

    /**
     * Bounds for saveScale in ScaleListener.onScale. saveScale is the pinch scale relative to the
     * fitted image and is reset to 1 each time onMeasure refits the bitmap; m is scratch space for
     * reading matrix values.
     */
    float minScale = 1f;
    float maxScale = MAP_MAX_SCALE;
    float[] m;
    float saveScale = 1f;
    /**
     * Maps bitmap pixels to view pixels. Every overlay point is found by passing a coordinate and
     * this matrix to mTranslator, so shots, labels and the pin move with each pan and zoom.
     * mCloudMatrix gets the same translations and scales so the cloud bitmap drawn with it stays
     * aligned.
     */
    private Matrix matrix = new Matrix();
    private Matrix mCloudMatrix = new Matrix();
    /**
     * View size recorded by onLayout when the bounds change, with -1 meaning no layout has
     * happened yet; zoomTo uses half of each as the screen point the zoom target is brought to.
     */
    protected int mThisWidth = -1, mThisHeight = -1;
    /**
     * Screen points of the green octagon and the expanded octagon, eight each, filled by
     * setGreenOctPointsNoPolygons from the coordinate lists below. When there are no polygon
     * features, defineShotType tests shots against those coordinate lists.
     */
    PointI[] greenPoint, greenExpPoint;
    List<CoordD> greenOctagonCoordinates, expandedGreenOctagonCoordinates;
    private PointF mCenter = new PointF();
    /**
     * right and bottom are how far the image may translate left and up: pans keep the matrix
     * translation between -right and 0 across and between -bottom and 0 down. Since origWidth is
     * width minus twice redundantXSpace, right equals origWidth * saveScale - width, which is the
     * amount the scaled image overhangs the view.
     */
    float right;
    float bottom;
    /**
     * Size of the fitted image in view pixels at saveScale 1, set by onMeasure.
     */
    float origWidth;
    float origHeight;
    float width;
    float height;
    /**
     * Bitmap size recorded by setImageBitmap; while both values are 0, onMeasure skips fitting.
     */
    float bmWidth;
    float bmHeight;
    /**
     * Half the view space left over after fitting the bitmap, used to center it; the value is
     * negative when the fit crops the bitmap on that axis.
     */
    float redundantXSpace;
    float redundantYSpace;
    private Paint mShotPaint, mPathPaint, mTextPaintFill, mTextDebugPaintFill, mDebugPolygonPointPaint, mDebugPolygonPointPaintTwo, mDebugPolygonPointPaintThree, mCloudPaint;
    private TextPaint mTextPaintStroke;
    private Paint mShotLabelPaint;
    /**
     * Destination rect of the flag as last drawn. isPinClicked hit-tests against it, so a pin
     * touch is recognized only where the flag was painted in the previous frame.
     */
    private RectF mPinBitmapDstRect;
    private Rect mPinBitmapSrcRect;

    /**
     * Run once on the next onLayout and then cleared.
     */
    protected Runnable mLayoutRunnable = null;

    /**
     * Receives shot editing callbacks. Most calls here do not check it for null, so it must be set
     * before setImageParameters starts loading shots.
     */
    private ShotInfoUpdateListener mShotInfoUpdateListener;
    private String mCourseId;
    private boolean mIsBackCourse;
    private int mHoleNumber;
    /**
     * Index to select once shots finish loading. It is used only if it is at least 0 and below the
     * last entry, because the last entry is an end point with no segment of its own.
     */
    private int mPreSelectedShot;
    private String mRoundId;
    private boolean mUseMetric;
    /**
     * Per-gesture latches, all reset on ACTION_UP. The first pair makes the hit test on the
     * selected label run only once per drag and keeps its result; firstTimeLastShot marks that the
     * drag offset has been captured for an end-point or pin drag.
     */
    private boolean isLabelForEditingSelectionDefined = false;
    private boolean isLabelForEditingSelected = false;
    private boolean firstTimeLastShot = false;
    /**
     * Set to the reciprocal of the latitude span in setImageParameters.
     */
    private float mPixelsPerMeter;
    /**
     * mHolePosition is the pin coordinate that is drawn and saved. mOriginalHolePosition is where
     * setOriginalHolePosition returns it, and it is updated by setHolePosition and by each pin
     * save. The three green positions feed the flag color choice in drawPinFlag.
     */
    private CoordD mOriginalHolePosition, mHolePosition, mGreenFrontPosition, mGreenCenterPosition, mGreenBackPosition;
    private int mPar;
    /**
     * Hole data set by setHoleRequest. It is read for the tee box id in getLieType, for the back
     * of the tee in sortShots, and for the green center when the first point is inserted or when
     * zooming to the green.
     */
    private HoleRequestParams mHoleRequest;
    private RectF mBoardBitmapDstRect;
    private Rect mBoardBitmapSrcRect;
    /**
     * Decode options shared by every resource decode in this view; they prefer RGB_565, two bytes
     * per pixel.
     */
    private BitmapFactory.Options opts;
    private boolean mHasProFeatures;
    /**
     * mPinFlagBitmap is replaced on every draw by getPinFlagBitmap.
     */
    private Bitmap mPinFlagBitmap, mCloudBitmap;
    private RecyclingBitmapDrawable mCloudDrawable;
    private float mCurrentPinX;
    private float mCurrentPinY;
    /**
     * Horizontal shift in pixels of the flag bitmap while zoomed to the green, so the drawn flag
     * starts this far left of the pin; scaleSizesForDensity sets it to twice the scaled density.
     */
    private float SHIFT_FLAG;
    /**
     * Touch-down position for a pin press; a move of more than 30 pixels from it on either axis
     * starts dragging the pin.
     */
    private float mDownPinX;
    private float mDownPinY;
    /**
     * Latch for the drag offset in moveSelectedPoint, reset on ACTION_UP.
     */
    private boolean firstTime = false;
    /**
     * Offset from the finger to the dragged point, captured at the first move of a drag and
     * subtracted afterwards, so the point keeps its distance from the finger instead of jumping
     * under it. Shot, end-point and pin drags all share it.
     */
    private float dragOffsetX = 0, dragOffsetY = 0;
    /**
     * Index into mShotsInfo of the selected entry, or -1 for none; the selected segment runs from
     * this entry to the next.
     */
    private int selectedShotPointIndex = -1;
    /**
     * Set on ACTION_DOWN when the touch falls inside the box around the final end point.
     */
    private boolean lastShotClickedForMove;
    /**
     * Undo history. Each entry is a list of fresh ShotInfo copies, and the bottom entry is a
     * baseline pushed by load, clear or save.
     */
    private Stack<List<ShotInfo>> mShotInfoStack = new Stack<>();
    /**
     * When true, each ACTION_UP inserts a shot point at the lift position.
     */
    private boolean isAddingNewPoint = false;
    /**
     * Index of the shot whose club and accuracy setClubIdForAddedShot will fill; callCaddieService
     * sets it, and it returns to -1 once filled.
     */
    private int mAddedShotIndex = -1;
    /**
     * True when the selected segment is the one ending at the final point, which lets ACTION_MOVE
     * drag that end point.
     */
    boolean isLastShotClicked = false;
    /**
     * Box around the final end point, computed by isLastShotEndPointClicked.
     */
    private PointI topLeftOfLastShotEndPoint = null, bottomRightOfLastShotEndPoint = null;
    /**
     * Screen point of the last inserted shot, reused to recheck label crowding once its club is
     * set.
     */
    private PointI newAddedPoint = null;
    /**
     * Start point of the selected segment as of the last draw, used by
     * adjustOrientationWhenLabelMoves for its edge test.
     */
    private PointI movingShotPointCurPos = null;
    private CoordinateTranslator mTranslator;
    /**
     * Putt distances, filled by the first load task in getShotsCoord and replaced by
     * updateShotsInfoWithPuttsList.
     */
    private ArrayList<PuttsModel> mPuttsList = new ArrayList<>();
    /**
     * Screen points of the green center, back and front, recomputed in each drawPinFlag call. They
     * stay null until a frame is drawn with those positions set, and both getPinFlagBitmap and
     * green panning read them.
     */
    private PointI greenCenterPoint = null, greenBackPoint = null, greenFrontPoint = null;
    private boolean isZoomedToGreen = false;
    /**
     * Set on ACTION_DOWN when zoomed to the green and the touch is on the pin; it routes
     * ACTION_MOVE to pin dragging.
     */
    private boolean pinFlagClickedForMove = false;
    /**
     * Flag color named by the last getPinFlagBitmap call; it is saved with the pin location.
     */
    private String flagColor = "White";
    private SZHolePolygonDataSource polygonOBBData;
    /**
     * Set by both pin save methods once their lookup finishes without error.
     */
    private boolean pinExists = false;
    private List<Feature> polygonFeatures;
    /**
     * mShotsInfo is the live path: entry i is where shot i starts and entry i + 1 is where it
     * ends, so n entries make n - 1 segments, and the final entry is treated as an end point.
     * initialShotsInfo is the saved state that unsaved changes are measured against. mPuttsInfo
     * holds putts as entries with a zero coordinate.
     */
    private List<ShotInfo> mShotsInfo, initialShotsInfo, mPuttsInfo;

    private ZoomableImageViewListener mListener;

    /**
     * Pixel sizes for the target rings drawn at the pin, computed by scaleSizesForDensity.
     */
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
    /**
     * While true, moving a held pin does not start a drag; every ACTION_UP and
     * mPinFlagMoveRunnable set it to false.
     */
    private boolean mTargetMode = false;

    /**
     * Pixel sizes for shot spots and lines, computed by scaleSizesForDensity.
     */
    private float mShotAccentRadius;
    private float mShotAccentStrokeWidth;
    private float mShotLineStrokeWidth;
    private float mShotSelectedStrokeWidth;

    /**
     * mIsZoomed follows the direction of the last zoom animation frame. mHasAddedShots and
     * mHasEditedDistance record edits for callers. mFirstDraw is true from init until the first
     * draw that has at least two entries.
     */
    private boolean mIsZoomed;
    private boolean mHasAddedShots;
    private boolean mHasEditedDistance;
    private boolean mFirstDraw;

    private boolean mIsInRoundEditing;

    private Paint mTargetPaint;

    private static final int TEXT_OFFSET_BELOW = 70;
    private static final int MIN_SHOTS_GAP_DISTANCE = 7;
    /**
     * Text sizes from scaleSizesForDensity. They must be set before init builds the stroke paint,
     * which is why init calls that method first.
     */
    private int TEXT_SIZE;
    private int TEXT_STROKE_SIZE;

    /**
     * Meters the view height spans at maximum zoom, read by computeMaxZoom. It is static, so when
     * zoomToGreen changes it to 230 divided by the density, the change applies to every instance.
     */
    private static float METER_ON_SCREEN_AT_MAX_ZOOM = 75f;

    private static final float SHIFT_GREEN = 200f;
    /**
     * Touch slop for line hits: isLineClicked widens a segment's bounding box by half this margin
     * on each side. TOUCH_DISTANCE_TO_LINE, 30 pixels, is computed from it once when the class
     * loads, so later changes to the margin do not move it.
     */
    private static float TOUCH_AREA_MARGIN = 50f;
    protected static float TOUCH_DISTANCE_TO_LINE = TOUCH_AREA_MARGIN - 20f;

    /**
     * Told when a zoom toward or away from the green starts; the flag is true for zooming in and
     * is followed by the target scale.
     */
    public interface ZoomableImageViewListener {
        void onZoomStarted(boolean orientation, float factoriScale);
    }

    /**
     * Callbacks to the screen that hosts the editor: the undo stack size, the selected shot for
     * the editing controls, added and saved shots, whether something is selected, whether unsaved
     * changes exist, and the loaded putts.
     */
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
     * matrix from the start. The scale detector must exist before any touch reaches onTouch.
     */
    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix.setTranslate(1f, 1f);
        m = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        init(context, attrs);

        // onTouch always returns true, so the view consumes every touch sequence it receives.
        setOnTouchListener((v, event) -> onTouch(v, event));
    }

    /**
     * Spreads apart the labels of shot points that sit close together vertically. For each pair i
     * < j it maps both coordinates through the current matrix. When point i is more than a board
     * width from both view edges and the two points are less than a board height apart on y, the
     * pair gets opposite sides. If j lies right of i, i flips and j takes i's old side; if j lies
     * left, i keeps its side and j gets the opposite; equal x changes nothing. A null coordinate
     * leaves the previously mapped point in use.
     */
    private void adjustOrientation() {
        // Only the board's size is used, as the label footprint for the edge and spacing tests.
        Bitmap boardBitmap = getBoardBitmap(0);

        PointI ptA = null, ptB = null;

        for (int i = 0; i < mShotsInfo.size(); i++) {
            CoordD coordA = mShotsInfo.get(i).shotCoord;
            for (int j = i; j < mShotsInfo.size(); j++) {
                if (i != j) {

                    CoordD coordB = mShotsInfo.get(j).shotCoord;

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

                                // getLabelOrientation returns 0 for an unset value, so this check
                                // passes for every entry.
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
     * Flips the selected shot's board when its label crowds another one; it is called on lift and
     * after a club is set for an inserted shot. For each other entry it compares the top-left
     * corners recorded at the last draw: less than a board height apart on y and less than half a
     * board width apart on x counts as crowding. Each crowding entry flips the selected side once,
     * whatever that entry's own side is, so two crowding entries cancel out. Nothing changes when
     * no shot is selected or when the selected segment's start lies within a board width of a view
     * edge.
     */
    private void adjustOrientationWhenLabelMoves(float currentX, float currentY) {

        Bitmap boardBitmap = getBoardBitmap(0);

        PointI ptA = null, ptB = null;

        for (int i = 0; i < mShotsInfo.size(); i++) {
            if (selectedShotPointIndex != i && selectedShotPointIndex != -1) {
                CoordD coordA = mShotsInfo.get(i).shotCoord;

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
                            if (selectedShotPointIndex < mShotsInfo.size()) {
                                pt2 = mShotsInfo.get(selectedShotPointIndex).getTopLeftLabelPoint();
                            }

                            if (pt2 != null && pt1 != null) {
                                boolean shouldChangeOrientation = Math.abs(pt1.y - pt2.y) < (boardBitmap.getHeight());
                                boolean isClosestToMovingPoint = Math.abs(pt1.x - pt2.x) < (boardBitmap.getWidth() / 2);

                                // this means, they are too close each other and we should handle orientation
                                if (ptA != null && shouldChangeOrientation && isClosestToMovingPoint) { // it may not be enough, maybe check with x too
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
     * Decides whether the live path differs from initialShotsInfo in anything that is saved: entry
     * count, club, accuracy, lie type, or exact coordinates. Club, accuracy and lie type are
     * compared case-insensitively, and a null against a value counts as a change. Selection,
     * distance, shot type and label side are not compared, so re-selecting a shot or a recomputed
     * distance alone reports no change. initialShotsInfo must be non-null; it is set when loaded
     * shots are built or when the first point is inserted.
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

            if (initialShot.shotCoord.longitude != currentShot.shotCoord.longitude) {
                LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Longitude different");
                return true;
            }

            if (initialShot.shotCoord.latitude != currentShot.shotCoord.latitude) {
                LogUtility.d(TAG, "checkIfShotsInfoHasChangesForSaving Latitude different");
                return true;
            }
        }
        return false;
    }

    /**
     * Draws both green octagons as closed outlines, joining point k to k + 1 and the last point
     * back to the first. If any expanded point is missing, it only recomputes the points, and the
     * outlines appear from the next draw.
     */
    private void drawDebugGreenOctagons(Canvas canvas) {

        if (greenExpPoint[0] == null || greenExpPoint[1] == null || greenExpPoint[2] == null || greenExpPoint[3] == null || greenExpPoint[4] == null || greenExpPoint[5] == null || greenExpPoint[6] == null || greenExpPoint[7] == null) {
            setGreenOctPointsNoPolygons();
        } else {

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
     * Leaves mShotPaint yellow and stroked; the other shot drawing helpers set color and style
     * before they draw.
     */
    private void drawDebugLine(Canvas canvas, int x1, int y1, int x2, int y2) {

        mShotPaint.setColor(Color.YELLOW);
        mShotPaint.setStrokeWidth(2);
        mShotPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, mShotPaint);
    }

    /**
     * Drawn through mCloudMatrix rather than the image matrix. Init's white SRC_IN filter paints
     * the bitmap's opaque areas white while keeping its alpha.
     */
    private void drawCloud(Canvas canvas) {
        if (mCloudBitmap != null) {
            canvas.drawBitmap(mCloudBitmap, mCloudMatrix, mCloudPaint);
        }
    }

    /**
     * Classifies a shot without polygon data, using the green octagons loaded by
     * setGreenOctPointsNoPolygons. Shot index 1 is OffTheTee, or ApproachTheGreen on a par 3. Any
     * other index starts as ApproachTheGreen, becomes AroundTheGreen inside the expanded octagon,
     * and becomes OnTheGreen inside the octagon itself; the inner test wins because it runs last.
     * Callers pass latitude as x and longitude as y.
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
     * Scratch array for getValue. mTargetAccentColor, declared above, colors the target's accent
     * ring: it starts at the default, switches to a separate color while the pin is dragged, and
     * becomes Color.CYAN after a save or a restore.
     */
    protected final float[] mMatrixValues = new float[9];
    /**
     * Posted 200 ms after a press on the pin, and cancelled by a lift or by a move past 30 pixels,
     * so it runs only for a press held without moving that far. If still zoomed to the green, it
     * sets the pin through setPinPosition at the down point raised by HOLD_TO_MOVE_TARGET_OFFSET;
     * last still holds the down point because pin presses do not pan.
     */
    private final Runnable mPinFlagMoveRunnable = new Runnable() {
        @Override
        public void run() {
            if (isZoomedToGreen) {
                mTargetMode = false;
                LogUtility.d(TAG, "mPinFlagMoveRunnable: mCurrentPinY - " + ((int) last.y + HOLD_TO_MOVE_TARGET_OFFSET));
                setPinPosition((int) last.x, (int) last.y + HOLD_TO_MOVE_TARGET_OFFSET);
            }
        }
    };
    /**
     * Fed every touch event at the start of onTouch; its listener scales matrix and mCloudMatrix.
     */
    ScaleGestureDetector mScaleDetector;
    Context context;

// endregion

	
	private void drawShot(Canvas canvas, int x, int y) {
		// Set color and style of the paint
		mShotPaint.setColor(0xFF1E88E5);
		// A shot spot is a filled disc of radius mShotAccentRadius with a white ring stroked over
		// its edge. The paint is left in stroke style, and later helpers reset it before drawing.
		mShotPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotAccentStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
	}
	
	private void drawSelectedShot(Canvas canvas, int x, int y) {
		// Set color and style of the paint
		mShotPaint.setColor(0xFFE53935);
		// Same disc and ring as drawShot, but filled with the selected color.
		mShotPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotAccentStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle((float)x, (float)y, mShotAccentRadius, mShotPaint);
	}
	
	// Debug Polygons
	private void drawDebugPolygons(Canvas canvas) {
		
		// For each Polygon feature, outlines the bounding box of its minimum and maximum latitude
		// and longitude, marks every point with a small circle, and joins consecutive points; the
		// last point is not joined back to the first. Green and Teebox features also get their
		// expanded polygons drawn the same way in a third paint.
		if (polygonFeatures != null) {
			
			for (int i = 0; i < polygonFeatures.size(); i++) {
    			
    			Feature feature = polygonFeatures.get(i);
    			PointI polyPoint;
    			
    			if (feature.getFeatureClass().equalsIgnoreCase("Polygon")) {
    				
    				// Get Min/Max Poly values
    				double minLat = feature.getMinLat();
    				double minLon = feature.getMinLon();
    				double maxLat = feature.getMaxLat();
    				double maxLon = feature.getMaxLon();

    				// Get 4 Corners of the Polygon
    		    	CoordD minMin = new CoordD(minLat, minLon);
    		    	CoordD maxMax = new CoordD(maxLat, maxLon);
    		    	CoordD maxMin = new CoordD(maxLat, minLon);
    		    	CoordD minMax = new CoordD(minLat, maxLon);

    		    	PointI minMinPoint = mTranslator.getPointForCoord(minMin, matrix);
    		    	PointI maxMaxPoint = mTranslator.getPointForCoord(maxMax, matrix);
    		    	PointI minMaxPoint = mTranslator.getPointForCoord(minMax, matrix);
    		    	PointI maxMinPoint = mTranslator.getPointForCoord(maxMin, matrix);
    		    	
    		    	// Draw Lines around the edge to represent the Poly area
    		    	canvas.drawLine(minMinPoint.x, minMinPoint.y, maxMinPoint.x, maxMinPoint.y, mDebugPolygonPointPaintTwo);
    		    	canvas.drawLine(maxMinPoint.x, maxMinPoint.y, maxMaxPoint.x, maxMaxPoint.y, mDebugPolygonPointPaintTwo);
    		    	canvas.drawLine(maxMaxPoint.x, maxMaxPoint.y, minMaxPoint.x, minMaxPoint.y, mDebugPolygonPointPaintTwo);
    		    	canvas.drawLine(minMaxPoint.x, minMaxPoint.y, minMinPoint.x, minMinPoint.y, mDebugPolygonPointPaintTwo);
    		    	
    		    	// Draw all the Polygon points for Debugging
					List<Point> points = feature.getPoints();
					PointI previousTranslatedPoint = null;
					
					for (int k = 0; k < points.size(); k++) {
						Point p = points.get(k);
						CoordD polygonCoord = new CoordD(p.getLatitude(), p.getLongitude());
						
						// Translate polygon point to pixel position (on User Device Screen)
						polyPoint = mTranslator.getPointForCoord(polygonCoord, matrix);
						
						canvas.drawCircle(polyPoint.x, polyPoint.y, 5, mDebugPolygonPointPaint);
						
						if (k > 0) {
							canvas.drawLine(previousTranslatedPoint.x, previousTranslatedPoint.y, polyPoint.x, polyPoint.y, mDebugPolygonPointPaint);
						}
						
						// Assign current translated point to the previous one in order to draw a
						//	line between them on the next pass
						previousTranslatedPoint = polyPoint;
					}
					
	    			if (feature.getFeatureType().equalsIgnoreCase("Green")) {
		    			List<Point> greenPoly = feature.getExpandedGreenPolygonPoints();
		    			PointI previousGreenTranslatedPoint = null;
		    			
		    			for (int j = 0; j < greenPoly.size(); j++) {
		    				Point p = greenPoly.get(j);
		    				CoordD polygonCoord = new CoordD(p.getLatitude(), p.getLongitude());
		    				
		    				// Translate polygon point to pixel position (on User Device Screen)
		    				polyPoint = mTranslator.getPointForCoord(polygonCoord, matrix);
		    				
		    				canvas.drawCircle(polyPoint.x, polyPoint.y, 5, mDebugPolygonPointPaintThree);
		    				
		    				if (j > 0) {
		    					canvas.drawLine(previousGreenTranslatedPoint.x, previousGreenTranslatedPoint.y, polyPoint.x, polyPoint.y, mDebugPolygonPointPaintThree);
		    				}
		    				
		    				// Assign current translated point to the previous one in order to draw a
		    				//	line between them on the next pass
		    				previousGreenTranslatedPoint = polyPoint;
		    			}
	    			}
	    			
	    			if (feature.getFeatureType().equalsIgnoreCase("Teebox")) {
		    			List<Point> teeboxPoly = feature.getExpandedTeeboxPolygonPoints();
		    			PointI previousTeeBoxTranslatedPoint = null;
		    			
		    			for (int j = 0; j < teeboxPoly.size(); j++) {
		    				Point p = teeboxPoly.get(j);
		    				CoordD polygonCoord = new CoordD(p.getLatitude(), p.getLongitude());
		    				
		    				// Translate polygon point to pixel position (on User Device Screen)
		    				polyPoint = mTranslator.getPointForCoord(polygonCoord, matrix);
		    				
		    				canvas.drawCircle(polyPoint.x, polyPoint.y, 5, mDebugPolygonPointPaintThree);
		    				
		    				if (j > 0) {
		    					canvas.drawLine(previousTeeBoxTranslatedPoint.x, previousTeeBoxTranslatedPoint.y, polyPoint.x, polyPoint.y, mDebugPolygonPointPaintThree);
		    				}
		    				
		    				// Assign current translated point to the previous one in order to draw a
		    				//	line between them on the next pass
		    				previousTeeBoxTranslatedPoint = polyPoint;
		    			}
	    			}
    				
    			}
			}
		}
	    
	}

	/**
	 * Plain segment: a white line mShotLineStrokeWidth wide.
	 */
	private void drawLine(Canvas canvas, int fromX, int fromY, int toX, int toY) {
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotLineStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(fromX, fromY, toX, toY, mShotPaint);
	}
	
	/**
	 * Selected segment: a colored line at full line width with a narrower white line over it,
	 * leaving colored edges. At density 2 the widths are 10 and 4 pixels, so 3 pixels of color
	 * show on each side.
	 */
	private void drawSelectedLine(Canvas canvas, int fromX, int fromY, int toX, int toY) {
		mShotPaint.setColor(0xFF1E88E5);
		mShotPaint.setStrokeWidth(mShotLineStrokeWidth);
		mShotPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(fromX, fromY, toX, toY, mShotPaint);
		mShotPaint.setColor(0xFFFFFFFF);
		mShotPaint.setStrokeWidth(mShotSelectedStrokeWidth);
		canvas.drawLine(fromX, fromY, toX, toY, mShotPaint);
	}
	
	// Draw Flag
	private void drawPinFlag(Canvas canvas) {
		// Refreshes the screen points of the pin and the green on every frame, because
		// getPinFlagBitmap and green panning read them. getPinFlagBitmap reads all three green
		// points and the pin point, so the hole position and the three green positions must be set
		// before a frame is drawn with a translator.
		PointI pinPosition = null;

		// Translate Hole Coordinate to screen position
		if (mHolePosition != null) {
			pinPosition = mTranslator.getPointForCoord(mHolePosition, matrix);
		}
		
		// Translate Green Center Coordinate to screen position
		if (mGreenCenterPosition != null) {
			greenCenterPoint = mTranslator.getPointForCoord(mGreenCenterPosition, matrix);
		}
		// Translate Green Back Coordinate to screen positions
		if (mGreenBackPosition != null) {
			greenBackPoint = mTranslator.getPointForCoord(mGreenBackPosition, matrix);
		}
		// Translate Green Front Coordinate to screen positions
		if (mGreenFrontPosition != null) {
			greenFrontPoint = mTranslator.getPointForCoord(mGreenFrontPosition, matrix);
		}
		
		// Get the correct flag color based on hole position versus green
		mPinFlagBitmap = getPinFlagBitmap(pinPosition);

		// Zoomed to the green, the pin gets a target: an accent ring, a shaded band, a white
		// center spot with a black outline, and a white and a black outer ring, with the flag
		// bitmap on top shifted left by SHIFT_FLAG. Otherwise only the flag is drawn, with its
		// bottom-left corner on the pin.
		if (isZoomedToGreen)
		{
			if (mPinFlagBitmap != null)
			{
				// Draw flag position indicator target accent.
				mTargetPaint.setColor(mTargetAccentColor);
				mTargetPaint.setStrokeWidth(mTargetAccentStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetAccentRadiusPx, mTargetPaint);

				// Draw shaded area on top of background color.
				mTargetPaint.setColor(0x77FFFFFF);
				mTargetPaint.setStrokeWidth(mTargetShadedStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetShadedRadius, mTargetPaint);

				// Draw bullseye.
				// Draw white spot.
				mTargetPaint.setColor(0xFFFFFFFF);
				// The spot is filled; stroke style is restored right after for the rings, and the
				// paint keeps that style into the next frame.
				mTargetPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetSpotRadius, mTargetPaint);

				// Draw black spot outline.
				mTargetPaint.setColor(0xFF000000);
				mTargetPaint.setStyle(Paint.Style.STROKE);
				mTargetPaint.setStrokeWidth(mTargetSpotOutlineStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetSpotOutlineRadius, mTargetPaint);

				// Draw white outer outline.
				mTargetPaint.setColor(0xFFFFFFFF);
				mTargetPaint.setStrokeWidth(mTargetOuterOutlineStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetOuterOutlineRadius, mTargetPaint);

				// Draw black outer circle.
				mTargetPaint.setColor(0xFF000000);
				mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
				canvas.drawCircle((float) pinPosition.x, (float) pinPosition.y, mTargetOuterRadiusPx, mTargetPaint);

				mPinFlagBitmap = getPinFlagBitmap(pinPosition);
				// The flag's bottom edge sits on the pin's y, and its left edge sits SHIFT_FLAG
				// pixels left of the pin's x.
				mPinBitmapDstRect.set(pinPosition.x - SHIFT_FLAG, pinPosition.y - mPinFlagBitmap.getHeight(), pinPosition.x + (mPinFlagBitmap.getWidth() - SHIFT_FLAG), pinPosition.y);
				canvas.drawBitmap(mPinFlagBitmap,
						mPinBitmapSrcRect,
						mPinBitmapDstRect,
						mShotLabelPaint);
			}
		} else {
			mPinBitmapDstRect.set(pinPosition.x, pinPosition.y - mPinFlagBitmap.getHeight(), pinPosition.x + mPinFlagBitmap.getWidth(), pinPosition.y);
			canvas.drawBitmap(mPinFlagBitmap, mPinBitmapSrcRect, mPinBitmapDstRect, mShotLabelPaint);
		}
	}
	
	// Get Correct Pin Flag Color
	//
	private Bitmap getPinFlagBitmap(PointI pinLocation) {
		// Screen y grows downward. Each threshold is half of its spread, truncated to an even
		// number. With the front at y 700, the center at 600 and the back at 520, the front spread
		// of 100 gives 50 and the back spread of 80 gives -40, so a pin at y 660 is red, one at y
		// 550 is blue, and one at y 620 is white. Each call decodes a new bitmap and records the
		// chosen color in flagColor for the pin save.
		Bitmap pinFlag;

		// Pin below the center by more than half the center-to-front spread is red,
		// above the center by more than half the back-to-center spread is blue,
		// anything in between is white.
		float gft4gct = (float)(greenFrontPoint.y - greenCenterPoint.y);
		float gbt4gcb = (float)(greenCenterPoint.y - greenBackPoint.y);
		
		float gcty = (float)(pinLocation.y - greenCenterPoint.y);
		
		int gct4bOffset = -(int)(gbt4gcb / 4) * 2;
		int gcf4gctOffset = (int)(gft4gct / 4) * 2;
		
		// If in Red Area
		if ((gcty > 0) && (gcty > gcf4gctOffset)) {
			
			pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_red, opts);
			flagColor = "Red";
			
		} else if ((gcty < 0) && (gcty < gct4bOffset)) {
			
			pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_blue, opts);
			flagColor = "Blue";
			
		} else {
			
			pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_white, opts);
			flagColor = "White";
			
		}

		return pinFlag;
	}
	
	// Draw Shot Board
	//
	private void drawShotLabel(Canvas canvas, ShotInfo shotInfo, boolean isSelected) {
		// Translate Shot Coordinate to Screen Position
		PointI shotPoint = mTranslator.getPointForCoord(shotInfo.shotCoord, matrix);
		// The board anchor sits 10 pixels right of and 70 pixels below the shot point. Entries
		// with no club, or with the putter club P, get no board. Orientation 0 draws the board
		// left of the anchor and 1 draws it to the right. Drawing also records the board's hit
		// rectangle on the entry, so a label becomes selectable only once it has been drawn.
		PointI labelPoint = new PointI(shotPoint.x + 10, shotPoint.y + 70);  // Standard Board Left Top Point (X, Y)
		
		// If shot is not putt, draw board
		if (shotInfo.clubId != null) {
			if (!shotInfo.clubId.equalsIgnoreCase("P")) {
				if (shotInfo.getLabelOrientation().intValue() == 0) { // Left 
					
					Bitmap image = isSelected ? getSelectedBoardBitmap(0) : getBoardBitmap(0);
					showLabelOnLeft(canvas, image, shotInfo, labelPoint);
					
				}
				
				if (shotInfo.getLabelOrientation().intValue() == 1) { // Right 
					
					Bitmap image = isSelected ? getSelectedBoardBitmap(1) : getBoardBitmap(1);
					showLabelOnRight(canvas, image, shotInfo, labelPoint);
					
				}
			}
		}
		
	}
	
	private Bitmap getBoardBitmap(int orientation) {
		// Decodes the board from resources on each call; orientation 1 gives the right-facing
		// board and any other value gives the left-facing one.
		Bitmap boardBitmap;
		if (orientation == 0) {
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left, opts);
		}
		else if (orientation == 1) {
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_right, opts);
		}
		else {
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left, opts);
		}
		return boardBitmap;
	}
	
	private Bitmap getSelectedBoardBitmap(int orientation) {
		// Selected variant of getBoardBitmap, with the same fallback to the left-facing board.
		Bitmap selectedBoardBitmap;
		if (orientation == 0) {
			selectedBoardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left_selected, opts);
		}
		else if (orientation == 1) {
			selectedBoardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_right_selected, opts);
		}
		else {
			selectedBoardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billy_left_selected, opts);
		}
		return selectedBoardBitmap;
	}

	// Obtain Lie type for the passed polygon
	private String getLieType(Context context, List<Feature> polygonFeatures, PointD shotCoord) {
		
		// Returns the lie at a point. With more than one polygon feature, PolygonUtils decides
		// from the polygons. With one feature, none, or a null list, the only lie it can report is
		// the tee string, when CaddieService places the point inside the tee box zone of
		// mHoleRequest's tee; otherwise the result is Unknown. The point's x is read as latitude
		// and y as longitude, matching how callers build it.
		ActiveRound.getInstance(context);
		String lieType = "Unknown";
		
		if (polygonFeatures != null) {
			if (polygonFeatures.size() > 1) {
				
				// Several polygons exist, calculate Lie type from them
				PolygonUtils utils = PolygonUtils.getInstance();
				lieType = utils.getLieTypeFromShotPosition(context, polygonFeatures, shotCoord);

			} else  if (CaddieService.isLocationInTeeboxZoneForHole(context, mCourseId, mHoleNumber, mHoleRequest.teeboxId, new CoordD(shotCoord.x, shotCoord.y))) {
			
				lieType = context.getString(R.string.lie_tee);
			}
		} else {

			if (CaddieService.isLocationInTeeboxZoneForHole(context, mCourseId, mHoleNumber, mHoleRequest.teeboxId, new CoordD(shotCoord.x, shotCoord.y))) {
			
				lieType = context.getString(R.string.lie_tee);
			}
		}

		return lieType;
	}

    /**
     * Loads the hole's shots in two tasks on one single-thread executor, which run in order. The
     * first reads shots through the Green lie-type query, sorts them by shotOrder, and adds one
     * putt model per shot to mPuttsList. The second reads the other shots, orders them, and posts
     * to the main thread. The main thread builds mShotsInfo, sets label sides, pushes the baseline
     * undo snapshot, copies it into initialShotsInfo, and applies the pre-selected index. The
     * database keys holes as mHoleNumber + 1. With no other shots, the listener only gets the putt
     * list.
     */
    private void getShotsCoord() {
        final Executor _shotTypeExecutor = Executors.newSingleThreadExecutor();
        final Golfshot app = Golfshot.getInstance();
        final int holeNumber = mHoleNumber + 1;
        final Handler backHandler = new Handler(Looper.getMainLooper());
        _shotTypeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ShotEntity> putterShots = app.roundDao.getShotsByRoundIdAndHoleNumberOnlyLieType(mRoundId, holeNumber, "Green");
                Collections.sort(putterShots, new Comparator<ShotEntity>() {
                    @Override
                    public int compare(ShotEntity shotEntity, ShotEntity t1) {
                        return shotEntity.shotOrder - t1.shotOrder;
                    }
                });
                int putter_count = putterShots.size();
                if (putter_count > 0) {
                    for (int i = 0; i < putterShots.size(); i++) {
                        PuttsModel puttsModel = new PuttsModel("Putt", putterShots.get(i).yardageToPin);
                        mPuttsList.add(puttsModel);
                    }
                }
            }
        });
        _shotTypeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ShotEntity> shotsCoord = app.roundDao.getShotsByRoundIdAndHoleNumberExcludeLieType(mRoundId, holeNumber, "Green");
                final int shots_count = shotsCoord.size();
                final List<ShotEntity> updatedShotsList;
                if (shots_count > 0) {
                    // When the first shot's shotOrder is 0, the order is rebuilt by chaining shot
                    // ends to starts in sortShots; otherwise the list is sorted by shotOrder.
                    if (shotsCoord.get(0).shotOrder == 0) {
                        updatedShotsList = sortShots(shotsCoord);
                    } else {
                        updatedShotsList = shotsCoord;
                        Collections.sort(updatedShotsList, new Comparator<ShotEntity>() {
                            @Override
                            public int compare(ShotEntity shotEntity, ShotEntity t1) {
                                return shotEntity.shotOrder - t1.shotOrder;
                            }
                        });
                    }
                    backHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (updatedShotsList.size() > 0) {
                                CoordD currShotCoord;
                                final int updatedShotsCount = updatedShotsList.size();
                                for (int i = 0; i < updatedShotsCount; i++) {
                                    if (updatedShotsList.get(i) != null) {
                                        final double startLat = updatedShotsList.get(i).startLat;
                                        final double startLon = updatedShotsList.get(i).startLon;
                                        final double endLat = updatedShotsList.get(i).endLat;
                                        final double endLon = updatedShotsList.get(i).endLon;
                                        final String clubId = updatedShotsList.get(i).club;
                                        String accuracy = updatedShotsList.get(i).direction;
                                        if (accuracy == null) {
                                            accuracy = EditTrackedShotFragment.mAccuracyList[0];
                                        }
                                        final String lietype = updatedShotsList.get(i).lieType;
                                        final String shotType = updatedShotsList.get(i).shotType;
                                        final double distance = updatedShotsList.get(i).yardage;
                                        final int shotOrder = updatedShotsList.get(i).shotOrder;
                                        // distance2 is how far this shot starts from where the
                                        // previous one ended; it stays 0 for the first shot.
                                        if (i > 0) {
                                            currShotCoord = new CoordD(updatedShotsList.get(i - 1).endLat, updatedShotsList.get(i - 1).endLon);
                                        } else {
                                            currShotCoord = null;
                                        }
                                        CoordD shotCoord = new CoordD(startLat, startLon);
                                        CoordD shotCoord2 = new CoordD(endLat, endLon);
                                        double distance2 = 0;
                                        if (currShotCoord != null) {
                                            distance2 = GIS.getDistance(shotCoord, currShotCoord);
                                        }
                                        LogUtility.d(TAG, "distance: " + distance2 + " shot order: " + updatedShotsList.get(i).shotOrder);
                                        PointI position = mTranslator.getPointForCoord(shotCoord, matrix);

                                        LogUtility.d(TAG, "getShotsCoord distance: " + (int) Math.round(distance));
                                        // Points right of the view's middle get orientation 0, a
                                        // board to their left, and the rest get 1, so boards open
                                        // toward the middle.
                                        Integer labelOrientation = position.x > width / 2 ? 0 : 1;
                                        // The shot does not start where the previous one ended: add a cancelled shot at the previous end point
                                        if (distance2 > 7.0) {
                                            currShotCoord = new CoordD(updatedShotsList.get(i - 1).endLat, updatedShotsList.get(i - 1).endLon);
                                            // A cancelled placeholder: onDraw draws no line or
                                            // board from it, and the save methods skip its
                                            // segment, so the jump between the two shots is not
                                            // stored as a shot. A shot starting 12 meters from the
                                            // previous end gets one; a 5 meter gap does not. The
                                            // placeholder takes this shot's order and a
                                            // board-sized hit box that ends at its anchor.
                                            ShotInfo shotinfo_eremove = new ShotInfo(currShotCoord, "1W", accuracy, lietype, shotType, 0, labelOrientation);
                                            shotinfo_eremove.setShotCancel(true);
                                            shotinfo_eremove.setShotOrder(shotOrder);
                                            PointI position1 = mTranslator.getPointForCoord(currShotCoord, matrix);
                                            PointI customLabelPoint = new PointI(position1.x + 10, position1.y + 70);

                                            Bitmap label = getBoardBitmap(0);
                                            int width = label.getWidth();
                                            int height = label.getHeight();

                                            shotinfo_eremove.setTopLeftLabelPoint(new PointI(customLabelPoint.x - width, customLabelPoint.y - height));
                                            shotinfo_eremove.setBottomRightLabelPoint(new PointI(customLabelPoint.x, customLabelPoint.y));
                                            mShotsInfo.add(shotinfo_eremove);
                                        }
                                        // Shots with a zero start latitude or longitude are
                                        // skipped. Only the last shot also adds its end as a final
                                        // entry, ordered one past it, and this needs a non-zero
                                        // end; earlier shots' ends are the next shots' starts.
                                        if (startLat != 0 && startLon != 0) {
                                            if (i == updatedShotsList.size() - 1) {
                                                ShotInfo shotinfo_e = new ShotInfo(shotCoord, clubId, accuracy, lietype, shotType, (int) Math.round(distance), labelOrientation);
                                                shotinfo_e.setShotOrder(shotOrder);
                                                mShotsInfo.add(shotinfo_e);
                                                if (endLat != 0 && endLon != 0) {

                                                    ShotInfo shotinfo_endpoint = new ShotInfo(shotCoord2, null, null, null, null, null, null);
                                                    shotinfo_endpoint.setShotOrder(shotOrder + 1);
                                                    mShotsInfo.add(shotinfo_endpoint);
                                                }
                                            } else {
                                                ShotInfo shotinfo_e = new ShotInfo(shotCoord, clubId, accuracy, lietype, shotType, (int) Math.round(distance), labelOrientation);
                                                shotinfo_e.setShotOrder(shotOrder);
                                                mShotsInfo.add(shotinfo_e);
                                            }
                                        }

                                    }
                                }
                                // Putts are reported first. adjustOrientation then separates
                                // crowded labels before the baseline snapshot is pushed, so undo
                                // starts from the adjusted sides.
                                mShotInfoUpdateListener.onPuttShotsUpdated(mPuttsList);
                                adjustOrientation();

                                pushShotInfoToStack(mShotsInfo, true);

                                // initialShotsInfo gets separate copies with selection cleared, so
                                // later field changes on mShotsInfo entries do not reach it.
                                initialShotsInfo = new ArrayList<>();
                                for (ShotInfo s1 : mShotsInfo) {
                                    ShotInfo shotInfo = new ShotInfo(s1.shotCoord, s1.clubId, s1.accuracy, s1.lieType, s1.shotType, s1.distance, s1.labelOrientation);
                                    shotInfo.setLabelSelected(false);
                                    shotInfo.setLineSelected(false);
                                    shotInfo.setShotOrder(s1.getShotOrder());
                                    shotInfo.setShotCancel(s1.isShotCancel);
                                    initialShotsInfo.add(shotInfo);
                                }
                                // The pre-selected shot is marked on both its line and its label,
                                // and the controls receive it.
                                if (mPreSelectedShot > -1 && mPreSelectedShot < mShotsInfo.size() - 1) {
                                    selectedShotPointIndex = mPreSelectedShot;
                                    updateSpinnerSelection();
                                    mShotInfoUpdateListener.onShotForEditingSelected(true);
                                    mShotsInfo.get(selectedShotPointIndex).setLineSelected(true);
                                    mShotsInfo.get(selectedShotPointIndex).setLabelSelected(true);
                                } else {
                                    selectedShotPointIndex = -1;
                                    mShotInfoUpdateListener.onShotForEditingSelected(false);
                                }
                            } else if (mPuttsList.size() > 0) {
                                mShotInfoUpdateListener.onPuttShotsUpdated(mPuttsList);
                            }
                        }
                    });
                } else if (mPuttsList.size() > 0) {
                    mShotInfoUpdateListener.onPuttShotsUpdated(mPuttsList);
                }
            }
        });
    }

    /**
     * Inserts a shot point at a screen position and picks its place by screen y, reading the path
     * as running up the screen from the first entry to the last. With the first point at y 900 and
     * the last at y 200, a tap at y 950 becomes the new first shot, a tap at y 150 is appended as
     * the new final point, and a tap at y 450 goes into the segment whose ends straddle it. The
     * new point is selected and CaddieService is started for it. Nothing happens without a
     * translator.
     */
    private void insertNewPoint(float x, float y) {
        if (mTranslator != null) {
            PointI newPointPixels = new PointI((int) x, (int) y);
            CoordD newPointCoord = mTranslator.getCoordForPoint(newPointPixels, matrix);
            PointD newPoint = new PointD(newPointCoord.latitude, newPointCoord.longitude);
            String lieType = getLieType(context, polygonFeatures, newPoint);
            LogUtility.d(TAG, "Try to add point x: " + x + " y: " + y);
            newAddedPoint = new PointI((int) x, (int) y);
            if (mShotsInfo.size() > 0) {
                CoordD existShotsFirstPoint = mShotsInfo.get(0).shotCoord;
                PointI first = mTranslator.getPointForCoord(existShotsFirstPoint, matrix);
                CoordD existShotsLastPoint = mShotsInfo.get(mShotsInfo.size() - 1).shotCoord;
                PointI last = mTranslator.getPointForCoord(existShotsLastPoint, matrix);
                // Below the first point: the tap becomes shot 1, and every later entry is
                // renumbered to its index + 1.
                if (first.y < y) {
                    LogUtility.d(TAG, "Adding shot below existing shots");
                    PointI shotPoints = new PointI((int) x, (int) y);
                    CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                    Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;
                    String shotType = getShotType(context, 1, polygonFeatures, newPoint);
                    ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType, null, labelOrientation);
                    mShotsInfo.add(0, shotinfo_e);
                    mShotsInfo.get(0).setLineSelected(true);
                    mShotsInfo.get(0).setLabelSelected(true);
                    mShotsInfo.get(0).setHasEditedDistance(true);
                    mShotsInfo.get(0).setShotOrder(1);
                    for (int i = 1; i < mShotsInfo.size(); i++) {
                        mShotsInfo.get(i).setShotOrder(i + 1);
                    }

                    selectedShotPointIndex = 0;
                    callCaddieService(shotCoord, existShotsFirstPoint, 0);
                } else if (last.y > y) {
                    // Above the last point: the old final entry turns into a shot start. It is
                    // deselected, set to orientation 1, marked for distance recompute along with
                    // the entry before it, and given a shot type and lie for its position; the new
                    // point becomes the selected final entry.
                    LogUtility.d(TAG, "Adding shot above existing shots");
                    PointI shotPoints = new PointI((int) x, (int) y);
                    CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                    Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;


                    final String shotType = getShotType(context, mShotsInfo.size() + 1, polygonFeatures, newPoint);
                    ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType, null, labelOrientation);
                    shotinfo_e.setLabelSelected(true);
                    shotinfo_e.setLineSelected(true);
                    mShotsInfo.get(mShotsInfo.size() - 1).setLineSelected(false);
                    mShotsInfo.get(mShotsInfo.size() - 1).setLabelSelected(false);
                    mShotsInfo.get(mShotsInfo.size() - 1).setLabelOrientation(1);
                    mShotsInfo.get(mShotsInfo.size() - 1).setHasEditedDistance(true);
                    if (mShotsInfo.size() > 1) {
                        mShotsInfo.get(mShotsInfo.size() - 2).setHasEditedDistance(true);
                    }
                    mShotsInfo.add(mShotsInfo.size(), shotinfo_e);
                    mShotsInfo.get(mShotsInfo.size() - 1).setShotOrder(mShotsInfo.size());
                    if (mShotsInfo.size() > 1) {
                        PointD newPoint1 = new PointD(mShotsInfo.get(mShotsInfo.size() - 2).shotCoord.latitude,
                                mShotsInfo.get(mShotsInfo.size() - 2).shotCoord.longitude);
                        String lietype = getLieType(context, polygonFeatures, newPoint1);
                        int previousShotOrder;
                        if (mShotsInfo.get(mShotsInfo.size() - 2).getShotOrder() != null) {
                            previousShotOrder = mShotsInfo.get(mShotsInfo.size() - 2).getShotOrder();
                        } else {
                            // Report the missing order and fall back to the second shot
                            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Shot order was null while trying to set shot type."));
                            previousShotOrder = 2;
                        }
                        String shotTypeForUpdatedShot = getShotType(context, previousShotOrder, polygonFeatures, newPoint1);
                        mShotsInfo.get(mShotsInfo.size() - 2).setShotType(shotTypeForUpdatedShot);
                        mShotsInfo.get(mShotsInfo.size() - 2).setLieType(lietype);
                    }


                    selectedShotPointIndex = mShotsInfo.size() - 1;
                    // The caddie request runs from the old final point to the new one, and the
                    // shot it fills is at size - 2, the old final entry.
                    callCaddieService(existShotsLastPoint, shotCoord, mShotsInfo.size() - 2);
                } else {
                    LogUtility.d(TAG, "Adding shot between existing shots");
                    PointI prevExistingPoint = null;
                    PointI nextExistingPoint = null;
                    // Finds the first segment whose start is lower on screen than y and whose end
                    // is higher. With points at y 900, 600 and 300 and a tap at 450, this gives i
                    // = 1 and puts the new entry at index 2. On the last index, nextExistingPoint
                    // still holds that same last point, so the test cannot match there.
                    for (int i = 0; i < mShotsInfo.size(); i++) {

                        CoordD shotCoords = mShotsInfo.get(i).shotCoord;
                        if (shotCoords != null) {
                            prevExistingPoint = mTranslator.getPointForCoord(shotCoords, matrix);
                        }

                        if (i < mShotsInfo.size() - 1) {
                            CoordD shotCoords2 = mShotsInfo.get(i + 1).shotCoord;
                            if (shotCoords2 != null) {
                                nextExistingPoint = mTranslator.getPointForCoord(shotCoords2, matrix);
                            }
                        }

                        if (prevExistingPoint.y > y && y > nextExistingPoint.y) {

                            PointI shotPoints = new PointI((int) x, (int) y);
                            CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                            Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;

                            final String shotType2 = getShotType(context, i + 2, polygonFeatures, newPoint);
                            ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType2, null, labelOrientation);
                            mShotsInfo.add(i + 1, shotinfo_e);
                            mShotsInfo.get(i + 1).setLineSelected(true);
                            mShotsInfo.get(i + 1).setLabelSelected(true);
                            mShotsInfo.get(i + 1).setHasEditedDistance(true);
                            mShotsInfo.get(i).setHasEditedDistance(true);
                            // The loop below renumbers every entry from the new one onward to its
                            // index + 1.
                            mShotsInfo.get(i + 1).setShotOrder(i + 1);
                            for (int j = i + 1; j < mShotsInfo.size(); j++) {
                                mShotsInfo.get(j).setShotOrder(j + 1);
                            }
                            selectedShotPointIndex = i + 1;
                            callCaddieService(shotCoords, shotCoord, i + 1);
                            break;
                        }
                    }
                }
            } else {
                // With no shots, the tap becomes shot 1 and mHoleRequest's green center becomes
                // its end point. This pair is pushed as a new baseline snapshot and copied into
                // initialShotsInfo, so the first point alone is not an unsaved change.
                LogUtility.d(TAG, "Shots not present, add first shot");
                PointI shotPoints = new PointI((int) x, (int) y);
                CoordD shotCoord = mTranslator.getCoordForPoint(shotPoints, matrix);
                Integer labelOrientation = shotPoints.x > width / 2 ? 0 : 1;
                final String shotType = getShotType(context, 1, polygonFeatures, newPoint);
                ShotInfo shotinfo_e = new ShotInfo(shotCoord, null, null, lieType, shotType, null, labelOrientation);
                mShotsInfo.add(0, shotinfo_e);
                mShotsInfo.get(0).setShotOrder(1);
                CoordD endCoord = mHoleRequest.greenCenter;
                ShotInfo shotinfo_endpoint = new ShotInfo(endCoord, null, null, null, null, null, null);
                mShotsInfo.add(1, shotinfo_endpoint);
                mShotsInfo.get(0).setLineSelected(true);
                mShotsInfo.get(0).setLabelSelected(true);
                mShotsInfo.get(0).setHasEditedDistance(true);
                mShotsInfo.get(1).setShotOrder(2);

                selectedShotPointIndex = 0;
                callCaddieService(shotCoord, endCoord, 0);

                pushShotInfoToStack(mShotsInfo, true);
                initialShotsInfo = new ArrayList<>();
                for (ShotInfo s1 : mShotsInfo) {
                    ShotInfo shotInfo = new ShotInfo(s1.shotCoord, s1.clubId, s1.accuracy, s1.lieType, s1.shotType, s1.distance, s1.labelOrientation);
                    shotInfo.setLabelSelected(false);
                    shotInfo.setLineSelected(false);
                    initialShotsInfo.add(shotInfo);
                }
            }

            // Runs for every insertion path, including a between-points tap that matched no
            // segment.
            mShotInfoUpdateListener.onShotAdded();
        }

    }

    /**
     * Compares two snapshots to deduplicate undo steps. Unlike
     * checkIfShotsInfoHasChangesForSaving, it includes both selection flags, but it compares club,
     * accuracy and lie only when both sides are non-null, so a null against a value counts as
     * equal. Coordinates must match exactly.
     */
    private boolean isShotsInfoSame(List<ShotInfo> undoShotInfo, List<ShotInfo> redoShotInfo) {
        if (undoShotInfo.size() != redoShotInfo.size()) {
            return false;
        }

        for (int i = 0; i < undoShotInfo.size(); i++) {
            ShotInfo shotInfo1 = undoShotInfo.get(i);
            ShotInfo shotInfo2 = redoShotInfo.get(i);
            if (shotInfo1.isLabelSelected() != shotInfo2.isLabelSelected()) {
                LogUtility.d(TAG, "Label selected different");
                return false;
            }
            if (shotInfo1.isLineSelected() != shotInfo2.isLineSelected()) {
                LogUtility.d(TAG, "Line selected different");
                return false;
            }
            if (shotInfo1.getClubId() != null && shotInfo2.getClubId() != null && !shotInfo1.getClubId().equalsIgnoreCase(shotInfo2.getClubId())) {
                LogUtility.d(TAG, "Club different: " + shotInfo1.getClubId() + " / " + shotInfo2.getClubId());
                return false;
            }
            if (shotInfo1.getAccuracy() != null && shotInfo2.getAccuracy() != null && !shotInfo1.getAccuracy().equalsIgnoreCase(shotInfo2.getAccuracy())) {
                LogUtility.d(TAG, "Accuracy different");
                return false;
            }


            if (shotInfo1.getLieType() != null && shotInfo2.getLieType() != null && !shotInfo1.getLieType().equalsIgnoreCase(shotInfo2.getLieType())) {

                LogUtility.d(TAG, "Lie Type different");
                return false;
            }
            if (shotInfo1.shotCoord.longitude != shotInfo2.shotCoord.longitude) {
                LogUtility.d(TAG, "Longitude different");
                return false;
            }
            if (shotInfo1.shotCoord.latitude != shotInfo2.shotCoord.latitude) {
                LogUtility.d(TAG, "Latitude different");
                return false;
            }
        }
        return true;
    }


	private boolean onTouch(View v, MotionEvent event) {
		// The scale detector sees each event first, so ScaleListener can switch mode to ZOOM and
		// scale the matrix before the pan and edit logic below. x and y are the matrix translation
		// before this event's pan, and they are used for clamping.
		PointF current = new PointF();

		mScaleDetector.onTouchEvent(event);

		matrix.getValues(m);

		float x = m[Matrix.MTRANS_X];
		float y = m[Matrix.MTRANS_Y];
		current.set(event.getX(), event.getY());

		int actionType = event.getAction();

		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			// Touch down starts a drag and remembers where. It checks whether the final end point
			// was hit, or, when zoomed to the green, the pin; a pin hit arms the hold runnable.
			last.set(event.getX(), event.getY());
			start.set(last);
			mode = DRAG;
			mDownPinX = event.getX();
			mCurrentPinX = event.getX();
			mDownPinY = event.getY();
			mCurrentPinY = event.getY();
			lastShotClickedForMove = isLastShotEndPointClicked(current.x,
					current.y);
			if (isZoomedToGreen) {
				pinFlagClickedForMove = isPinClicked(current.x,
						current.y);
				if (pinFlagClickedForMove) {
					mHandler.postDelayed(mPinFlagMoveRunnable, 200);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lift ends the gesture and clears its latches. Movement under 3 pixels on both axes
			// counts as a click; under 20 pixels it also runs the selection hit test; over 20
			// pixels on either axis, with a selection, pushes the drag as an undo step. A 10-pixel
			// wobble is therefore not a click but still selects. In add mode the lift position is
			// inserted whatever the movement.
			mHandler.removeCallbacks(mPinFlagMoveRunnable);
			isLabelForEditingSelectionDefined = false;
			isLabelForEditingSelected = false;
			firstTime = false;
			firstTimeLastShot = false;
			mTargetMode = false;
			mode = NONE;
			int xDiff = (int) Math.abs(current.x - start.x);
			int yDiff = (int) Math.abs(current.y - start.y);
			LogUtility.d(TAG, "xDiff: " + xDiff + " yDiff: " + yDiff);
			if (xDiff < 3 && yDiff < 3) {
				performClick();
			}
			adjustOrientationWhenLabelMoves(current.x, current.y);
			if (xDiff < 20 && yDiff < 20) {
				checkForCollisionWithLineOrLabel(event.getX(), event.getY());
			}
			if ((xDiff > 20 || yDiff > 20) && selectedShotPointIndex != -1) {
				pushShotInfoToStack(mShotsInfo, false);
			}
			if (isAddingNewPoint) {
				insertNewPoint(current.x, current.y);
				mHasAddedShots = true;
			}
			break;
		// A second finger starts zoom mode, and the scaling itself happens in ScaleListener;
		// ACTION_MOVE still pans or edits in this mode, as it does in DRAG.
		case MotionEvent.ACTION_POINTER_DOWN:
			last.set(event.getX(), event.getY());
			start.set(last);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM
					|| mode == DRAG) {

				// On the first move of a gesture with a valid selection, decides once whether the
				// gesture began on the selected shot's board, using the rectangle recorded at the
				// last draw. A yes makes every later move drag that point.
				if (selectedShotPointIndex != -1
						&& !isLabelForEditingSelectionDefined
						&& mShotsInfo.size() > 0
						&& selectedShotPointIndex < mShotsInfo.size()) {
					ShotInfo shotInfo = mShotsInfo.get(selectedShotPointIndex);
					mTranslator.getPointForCoord(shotInfo.shotCoord,
							matrix);
					PointI topLeft = shotInfo.getTopLeftLabelPoint();
					PointI bottomRight = shotInfo.getBottomRightLabelPoint();
					if (topLeft != null && bottomRight != null) {
						isLabelForEditingSelected = isLabelClicked(
								topLeft.x, topLeft.y, bottomRight.x,
								bottomRight.y, current.x, current.y);
						isLabelForEditingSelectionDefined = true;
					}
				} else if (selectedShotPointIndex >= mShotsInfo.size()) {
					// An index past the end is recorded with Crashlytics, including course and
					// hole, and the gesture then continues as a pan.
					LogUtility.d(TAG, "Shot Index OOB");
					FirebaseCrashlytics.getInstance().recordException(
							new IllegalStateException(
									"Shot Point Index was OOB. selectedShotPointIndex: "
											+ selectedShotPointIndex
											+ ", mShotsInfo size: "
											+ mShotsInfo.size()
											+ ", Course ID: "
											+ mCourseId
											+ ", Hole Number: "
											+ mHoleNumber
			));
				}

				// Pin drag: the pin moves only after the finger has gone more than 30 pixels from
				// the down point on either axis, which also cancels the hold runnable. With a down
				// at (400, 600), a move to (420, 640) starts it.
				if (pinFlagClickedForMove) {
					mCurrentPinX = event.getX();
					mCurrentPinY = event.getY();
					float deltaX = mCurrentPinX - mDownPinX;
					float deltaY = mCurrentPinY - mDownPinY;
					if (!mTargetMode && (Math.abs(deltaX) > 30 || Math.abs(deltaY) > 30)) {
						mHandler.removeCallbacks(mPinFlagMoveRunnable);
						movePinPoint(mCurrentPinX, mCurrentPinY);
					}
					LogUtility.d(TAG, "mPinFlagMoveRunnable: event.getY() - " + ((int) event.getY() - 100));

				} else if (isLastShotClicked && lastShotClickedForMove) {

					// The final end point moves only when the last segment is selected and the
					// press began inside its end point box.
					moveLastShotEndPoint(event.getX(), event.getY());
				} else {

					if (isLabelForEditingSelected) {
						moveSelectedPoint(selectedShotPointIndex, event.getX(),
								event.getY());

					} else {
						// Free pan keeps the translation between 0 and -right across and between 0
						// and -bottom down, and an axis on which the scaled image is narrower than
						// the view is not panned. With translation x at -50, a drag of +80 would
						// give +30, so deltaX becomes 50 and x ends at 0.
						if (!isZoomedToGreen) {
							float deltaX = current.x - last.x;
							float deltaY = current.y - last.y;
							float scaleWidth = Math.round(origWidth * saveScale);
							float scaleHeight = Math
									.round(origHeight * saveScale);

							// Keep the image inside the view bounds while panning
							if (scaleWidth < width) {
								deltaX = 0;
								if (y + deltaY > 0)
									deltaY = -y;
								else if (y + deltaY < -bottom)
									deltaY = -(y + bottom);
							} else if (scaleHeight < height) {
								if (x + deltaX > 0)
									deltaX = -x;
								else if (x + deltaX < -right)
									deltaX = -(x + right);
								deltaY = 0;
							} else {
								if (x + deltaX > 0)
									deltaX = -x;
								else if (x + deltaX < -right)
									deltaX = -(x + right);

								if (y + deltaY > 0)
									deltaY = -y;
								else if (y + deltaY < -bottom)
									deltaY = -(y + bottom);
							}

							matrix.postTranslate(deltaX, deltaY);
							mCloudMatrix.postTranslate(deltaX, deltaY);
							last.set(current.x, current.y);
						} else {
							// Zoomed to the green, panning is not clamped to the image. It is
							// applied while the green center, as last drawn, is on screen. Once
							// the center leaves, only drags whose direction from the down point
							// would bring it back are applied; with the center off the left edge,
							// only rightward drags move the map.
							float deltaX = current.x - last.x;
							float deltaY = current.y - last.y;

							int x1 = greenCenterPoint.x;
							int y1 = greenCenterPoint.y;

							boolean greenCenterVisible = x1 > 0 && x1 < width
									&& y1 > 0 && y1 < height;

							// Once the green center is off screen, only drags that bring it back are applied
							if (greenCenterVisible
									|| current.x > start.x && x1 <= 0
									|| current.x < start.x && x1 >= width
									|| current.y > start.y && y1 <= 0
									|| current.y < start.y && y1 >= height) {
								matrix.postTranslate(deltaX, deltaY);
								mCloudMatrix.postTranslate(deltaX, deltaY);
							}

							last.x = event.getX();
							last.y = event.getY();

						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}

		// The matrix is applied once per event, after any pan or scale.
		setImageMatrix(matrix);

		LogUtility.d(TAG, "onTouch Matrix: " + matrix.toString());
		LogUtility.d(TAG, "Cloud Matrix: " + mCloudMatrix.toString());

		return true;
	}

	private void moveLastShotEndPoint(float x, float y) {
		// Drags the final entry. The first call of a drag captures the finger-to-point offset:
		// with the point at (300, 200) and the finger at (310, 215), the offset is (10, 15), so a
		// later finger position of (350, 250) puts the point at (340, 235). The entry before it is
		// marked edited so onDraw recomputes its distance.
		ShotInfo shotInfo = mShotsInfo.get(mShotsInfo.size() - 1);

		PointI pointI = mTranslator.getPointForCoord(shotInfo.shotCoord,
				matrix);

		if (!firstTimeLastShot) {
			dragOffsetX = x - pointI.x;
			dragOffsetY = y - pointI.y;
			firstTimeLastShot = true;
		}

		pointI.x = (int) (x - dragOffsetX);
		pointI.y = (int) (y - dragOffsetY);

		CoordD coordD = mTranslator.getCoordForPoint(pointI, matrix);
		mShotsInfo.get(mShotsInfo.size() - 1).shotCoord = coordD;

		if (mShotsInfo.size() > 1) {
			mShotsInfo.get(mShotsInfo.size() - 2).hasEditedDistance = true;
		}

		invalidate();
	}

	private void moveSelectedPoint(int selectedPoint, float x, float y) {

		// Drags the selected point with the same captured offset as moveLastShotEndPoint. The
		// board switches to orientation 0 in the right quarter of the view and to 1 in the left
		// quarter, and otherwise keeps its side; in a 1000-pixel view, x above 750 gives 0 and x
		// below 250 gives 1. The lie, and the shot type unless the shot is OffTheTee, are
		// recomputed at the new spot, and this shot and the one before it are marked for distance
		// recompute.
		ShotInfo shotInfo = mShotsInfo.get(selectedPoint);

		PointI pointI = mTranslator.getPointForCoord(shotInfo.shotCoord,
				matrix);

		if (!firstTime) {
			dragOffsetX = x - pointI.x;
			dragOffsetY = y - pointI.y;
			firstTime = true;
		}

		pointI.x = (int) (x - dragOffsetX);
		pointI.y = (int) (y - dragOffsetY);

		CoordD coordD = mTranslator.getCoordForPoint(pointI, matrix);

		Integer labelOrientation;

		if (pointI.x > (width / 4) * 3) {
			labelOrientation = 0;
		} else if (pointI.x < (width / 4) * 1) {
			labelOrientation = 1;
		} else {
			labelOrientation = mShotsInfo.get(selectedShotPointIndex).getLabelOrientation();
		}

		mShotsInfo.get(selectedShotPointIndex).shotCoord = coordD;
		mShotsInfo.get(selectedShotPointIndex).setLabelOrientation(labelOrientation);

		PointI tempPoint = new PointI(pointI.x, pointI.y);
		CoordD temp = mTranslator.getCoordForPoint(tempPoint, matrix);
		PointD temp1 = new PointD(temp.latitude, temp.longitude);

		String newLieType = getLieType(context, polygonFeatures,
				temp1);

		mShotsInfo.get(selectedShotPointIndex).setLieType(newLieType);
		updateSpinnerSelection();
		if (mShotsInfo.get(selectedShotPointIndex).shotType != null
				&& !mShotsInfo.get(selectedShotPointIndex).shotType.equalsIgnoreCase(
						"OffTheTee")) {
			String newShotType = getShotType(context,
					selectedShotPointIndex + 1, polygonFeatures, temp1);

			LogUtility.d(TAG, "moveSelectedPoint shotType: " + newShotType
					+ " selectedShotPointIndex: " + selectedShotPointIndex);

			mShotsInfo.get(selectedShotPointIndex).setShotType(newShotType);
		}
		mHasEditedDistance = true;

		mShotsInfo.get(selectedPoint).hasEditedDistance = true;

		if(selectedPoint > 0) {
			mShotsInfo.get(selectedPoint - 1).hasEditedDistance = true;
		}

		invalidate();

	}

	private void uploadSavedPinLocations(ArrayList<Integer> pinLocationList, Golfshot golfshot, Handler handler) {
		// Runs on a worker after collectSavedHoleNumbers has filled the list. For each hole it
		// reads the round's stored pin and posts its upload to the main thread; a hole with no row
		// is skipped, and each cursor is closed inside the loop.
		Cursor cursor = null;
		for (Integer holeNumber : pinLocationList) {
			cursor = golfshot.coursesDao.getPinLocationByRoundIdAndHoleNumber(mRoundId, holeNumber);
			int latitudeColumnIndex = cursor.getColumnIndex("latitude");
			int longitudeColumnIndex = cursor.getColumnIndex("longitude");
			int flagColorColumnIndex = cursor.getColumnIndex("flag_color");
			int pinLocationUidColumnIndex = cursor.getColumnIndex("pin_location_uid");
			int setTsUtcColumnIndex = cursor.getColumnIndex("set_ts_utc");
			if (cursor.moveToFirst()) {
				final double latitude = cursor.getDouble(latitudeColumnIndex);
				final double longitude = cursor.getDouble(longitudeColumnIndex);
				final String flagColor = cursor.getString(flagColorColumnIndex);
				final String pinLocationUid = cursor.getString(pinLocationUidColumnIndex);
				cursor.getString(setTsUtcColumnIndex);

				final Integer finalHoleNumber = holeNumber;

				handler.post(() -> uploadPinLocation(pinLocationUid, latitude, longitude, flagColor, finalHoleNumber));
			}
			cursor.close();
		}

		if(cursor != null) {
			cursor.close();
		}
	}

	private void collectSavedHoleNumbers(Golfshot golfshot, ArrayList<Integer> pinLocationList) {

		// Collects the hole numbers of this round's pin locations whose sync status is local,
		// which is the status saveHolePositionForSavedRound writes. Rows without a hole_number
		// column add nothing.
		Cursor cursor = golfshot.coursesDao.getPinLocationByRoundIdAndSyncStatus(mRoundId, "local");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int holeNumberColumnIndex = cursor.getColumnIndex("hole_number");
					if (holeNumberColumnIndex >= 0) {
						int holeNumber = cursor.getInt(holeNumberColumnIndex);
						pinLocationList.add(holeNumber);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	private void uploadPinLocation(String pinLocationUid,
								   double latitude, double longitude, String flagColor,
								   Integer holeNumber) {
		// The service receives the hole number plus one; the other values come straight from the
		// stored row.
		PinLocationService.uploadSavedRoundPinLocation (
				getContext(),
				mRoundId,
				mCourseId,
				pinLocationUid,
				latitude,
				longitude,
				flagColor,
				(holeNumber + 1),
				"",
				false);
		LogUtility.d(TAG, "Pin Location Updated for hole: " + holeNumber + " flagColor: " + flagColor + " lat: "+ latitude + " lon: "+ longitude);
	}

	private static void insertPinLocationForRound(Golfshot golfshot, PinLocationEntity pinLocationEntity) {
		golfshot.coursesDao.insertPinLocation(pinLocationEntity);
	}

	private static Cursor getPinLocationByRound(Golfshot golfshot, String roundId, int holeNumber) throws Exception {
		return golfshot.coursesDao.getPinLocationByRoundIdAndHoleNumber(roundId, holeNumber);
	}

	private void updatePinLocationForRound(Golfshot golfshot, String pinLocationUid, String timeStamp, String roundId, int holeNumber) {
		// Writes mHolePosition and flagColor as they are when the queued task runs, with sync
		// status local.
		golfshot.coursesDao.updatePinLocationByRoundId(mHolePosition.latitude, mHolePosition.longitude, flagColor, pinLocationUid, timeStamp, "local", holeNumber, roundId);
	}

	private void updatePinLocationForCourse(Golfshot golfshot, String pinLocationUid, String timeStamp, String courseId, int holeNumber) {
		// Course-keyed counterpart of updatePinLocationForRound, which also reads mHolePosition
		// and flagColor when it runs.
		golfshot.coursesDao.updatePinLocationByCourseId(mHolePosition.latitude, mHolePosition.longitude, flagColor, pinLocationUid, timeStamp, "local", holeNumber, courseId);
	}

	private static void insertPinLocation(Golfshot golfshot, PinLocationEntity pinLocationEntity) {
		golfshot.coursesDao.insertPinLocation(pinLocationEntity);
	}

	private static Cursor getPinLocationByCourse(Golfshot golfshot, String courseId, int holeNumber) throws Exception {
			return golfshot.coursesDao.getPinLocationByCourseIdAndHoleNumber(courseId, holeNumber);
	}

	private void movePinPoint(float x, float y) {

		// Drags the pin while zoomed to the green, using the same offset capture as the shot drags
		// and sharing the firstTimeLastShot latch. The first move of each drag posts
		// PinLocationMovedEvent, and the accent ring switches to its moved color until a save or a
		// restore sets it back to cyan.
		if (isZoomedToGreen) {
			PointI pointI = mTranslator.getPointForCoord(mHolePosition, matrix);

			LogUtility.d(TAG, "movePinPoint: curY - " + ((int) y - 100));

			if (!firstTimeLastShot) {
				dragOffsetX = x - pointI.x;
				dragOffsetY = y - pointI.y;
				firstTimeLastShot = true;
				EventBus.getDefault().post(new PinLocationMovedEvent());
			}

			pointI.x = (int) (x - dragOffsetX);
			pointI.y = (int) (y - dragOffsetY);

			mHolePosition = mTranslator.getCoordForPoint(pointI, matrix);

			mTargetAccentColor = 0xFFFF7E00;

			invalidate();
		}
	}


    private void scaleSizesForDensity() {
        // Converts the drawing sizes to pixels; inch sizes go through applyDimension, which uses
        // the screen's xdpi. The shaded band's radius lies midway between the inner edge of the
        // black outer ring and the outer edge of the accent ring, and its width is their gap, so
        // the band fills the space between them. With density 2 and 320 dpi, an outer radius of 80
        // and stroke of 4 give an inner edge at 78, and an accent radius of 56 and stroke of 4
        // give an outer edge at 58, so the band has radius 68 and width 20.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;

        mShotAccentRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.05f, metrics);
        mTargetLabelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.25f, metrics);
        mShotAccentStrokeWidth = density * 2.0f;
        mShotLineStrokeWidth = density * 5f;
        mShotSelectedStrokeWidth = density + 2;
        mTargetOuterRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 0.25f, metrics);
        mTargetOuterStrokeWidth = density * 2.0f;
        mTargetOuterOutlineRadius = mTargetOuterRadiusPx - mTargetOuterStrokeWidth / 2;
        mTargetOuterOutlineStrokeWidth = density * 4.0f;
        mTargetAccentRadiusPx = density * 28.0f;
        mTargetAccentStrokeWidth = density * 2.0f;
        mTargetShadedRadius = (mTargetOuterRadiusPx - mTargetOuterStrokeWidth / 2 + (mTargetAccentRadiusPx + mTargetAccentStrokeWidth / 2)) / 2;
        mTargetShadedStrokeWidth = (mTargetOuterRadiusPx - mTargetOuterStrokeWidth / 2) - (mTargetAccentRadiusPx + mTargetAccentStrokeWidth / 2);
        mTargetSpotRadius = mTargetSpotOutlineRadius = density * 3.0f;
        mTargetSpotOutlineStrokeWidth = 2.0f;

        // With a scaled density of 2, the text is 80 pixels, its stroke 2, and SHIFT_FLAG 4.
        TEXT_SIZE = (int) (40 * scaledDensity);
        TEXT_STROKE_SIZE = (int) (1 * scaledDensity);
        SHIFT_FLAG = (int) (2 * scaledDensity);
    }

    private void setGreenOctPointsNoPolygons() {
        // Loads the green octagon and expanded octagon coordinates from CaddieService and maps
        // them to screen points through the current matrix, so the points reflect the view at the
        // time of the call. On the back course the hole index is reduced by 9, so 12 becomes 3.
        // Each list must hold at least eight coordinates.
        int mHole = mIsBackCourse ? (mHoleNumber - 9) : mHoleNumber;
        expandedGreenOctagonCoordinates = CaddieService.getExpandedGreenOctagonCoordinates(context, mCourseId, mHole);
        for (int i = 0; i < 8; i++) {
            if (mTranslator != null)
                greenExpPoint[i] = mTranslator.getPointForCoord(expandedGreenOctagonCoordinates.get(i), matrix);
        }

        greenOctagonCoordinates = CaddieService.getGreenOctagonCoordinates(context, mCourseId, mHole);
        for (int i = 0; i < 8; i++) {
            if (mTranslator != null)
                greenPoint[i] = mTranslator.getPointForCoord(greenOctagonCoordinates.get(i), matrix);
        }
    }
    /**
     * Draws a left-facing board: the anchor moves 20 pixels left, the board's bottom-right corner
     * goes there, and the same rectangle is stored on the entry for hit tests. The distance is
     * shown in yards, or converted to meters when metric, rounded up, and shotInfo.distance must
     * be set, which onDraw does first. A distance of three or more digits starts further left: at
     * density 2, 145 is drawn 150 pixels right of the anchor, minus the board width and 30. Club
     * names longer than two characters start 27 density units in, names containing i start 35, and
     * others start 31.
     */
    private void showLabelOnLeft(Canvas canvas, final Bitmap boardBitmap, ShotInfo shotInfo, PointI labelRightPoint) {
        labelRightPoint.x -= 20;
        mBoardBitmapSrcRect = new Rect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight());
        mBoardBitmapDstRect.set(labelRightPoint.x - boardBitmap.getWidth(), labelRightPoint.y - boardBitmap.getHeight(), labelRightPoint.x, labelRightPoint.y);
        shotInfo.setTopLeftLabelPoint(new PointI(labelRightPoint.x - boardBitmap.getWidth(), labelRightPoint.y - boardBitmap.getHeight()));
        shotInfo.setBottomRightLabelPoint(new PointI(labelRightPoint.x, labelRightPoint.y));
        canvas.drawBitmap(boardBitmap, mBoardBitmapSrcRect, mBoardBitmapDstRect, mShotLabelPaint);
        double meters = mUseMetric ? ConversionUtils.yardsToMeters(shotInfo.distance.intValue()) : shotInfo.distance.intValue();
        float scaledDensity = getResources().getDisplayMetrics().density;
        int shift_x = (int) (31 * scaledDensity);
        int shift_y = (int) (19 * scaledDensity);
        int shift_for_length = String.valueOf((int) Math.ceil(meters)).length() > 2 ? (int) (75 * scaledDensity) : (int) (81 * scaledDensity);
        canvas.drawText(String.valueOf((int) Math.ceil(meters)), labelRightPoint.x + shift_for_length - boardBitmap.getWidth() - 30, labelRightPoint.y - shift_y, mTextPaintFill);

        if (shotInfo.clubId != null) {
            if (shotInfo.clubId.length() > 2) {
                shift_x = (int) (27 * scaledDensity);
            } else if (shotInfo.clubId.contains("i")) {
                shift_x = (int) (35 * scaledDensity);
            }
            canvas.drawText(shotInfo.clubId, labelRightPoint.x + shift_x - boardBitmap.getWidth() - 30, labelRightPoint.y - shift_y, mTextPaintFill);
        }
    }

    /**
     * Right-facing counterpart of showLabelOnLeft: the board's bottom-left corner sits on the
     * anchor without the 20-pixel shift, and the text offsets are measured from the anchor's x; at
     * density 2, a three-digit distance starts 148 pixels right of it.
     */
    private void showLabelOnRight(Canvas canvas, final Bitmap boardBitmap, ShotInfo shotInfo, PointI labelRightPoint) {
        mBoardBitmapSrcRect = new Rect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight());
        mBoardBitmapDstRect.set(labelRightPoint.x, labelRightPoint.y - boardBitmap.getHeight(), labelRightPoint.x + boardBitmap.getWidth(), labelRightPoint.y);
        shotInfo.setTopLeftLabelPoint(new PointI(labelRightPoint.x, labelRightPoint.y - boardBitmap.getHeight()));
        shotInfo.setBottomRightLabelPoint(new PointI(labelRightPoint.x + boardBitmap.getWidth(), labelRightPoint.y));
        canvas.drawBitmap(boardBitmap, mBoardBitmapSrcRect, mBoardBitmapDstRect, mShotLabelPaint);
        double meters = mUseMetric ? ConversionUtils.yardsToMeters(shotInfo.distance.intValue()) : shotInfo.distance.intValue();
        float scaledDensity = getResources().getDisplayMetrics().density;
        int shift_x = (int) (29 * scaledDensity);
        int shift_y = (int) (19 * scaledDensity);
        int shift_for_length = String.valueOf((int) Math.ceil(meters)).length() > 2 ? (int) (74 * scaledDensity) : (int) (79 * scaledDensity);
        canvas.drawText(String.valueOf((int) Math.ceil(meters)), labelRightPoint.x + shift_for_length, labelRightPoint.y - shift_y, mTextPaintFill);

        if (shotInfo.clubId != null) {
            if (shotInfo.clubId.length() > 2) {
                // Longer club names start further left.
                shift_x = (int) (25 * scaledDensity);
            } else if (shotInfo.clubId.contains("i")) {
                shift_x = (int) (33 * scaledDensity);
            }
            canvas.drawText(shotInfo.clubId, labelRightPoint.x + shift_x, labelRightPoint.y - shift_y, mTextPaintFill);
        }
    }
    /**
     * Rebuilds shot order from geometry; it is called only with a non-empty list. The first shot
     * is the one starting nearest the back of the tee box in mHoleRequest. Each pass then scans
     * all shots and appends any whose start lies within 5 meters of the current shot's end, making
     * it the new current shot. This repeats until the result is as long as the input or n passes
     * are done. A shot whose start never comes within that distance of a chained end is left out,
     * so the result can be shorter than the input.
     */
    private List<ShotEntity> sortShots(List<ShotEntity> unsortedShots) {
        List<ShotEntity> sortedShots = new ArrayList<>();

        ShotEntity firstShot = null;
        double firstShotDistance = 0;
        CoordD startCoord = mHoleRequest.backOfTeebox;
        for (int i = 0; i < unsortedShots.size(); i++) {
            ShotEntity currentShot = unsortedShots.get(i);
            CoordD currentShotStart = new CoordD(currentShot.startLat, currentShot.startLon);
            double currentShotDistance = GIS.getDistance(startCoord, currentShotStart);
            if (i == 0 || currentShotDistance < firstShotDistance) {
                firstShot = currentShot;
                firstShotDistance = currentShotDistance;
            }
        }
        sortedShots.add(firstShot);

        ShotEntity currentShot = firstShot;

        for (int i = 0; i < unsortedShots.size(); i++) {
            for (int z = 0; z < unsortedShots.size(); z++) {
                ShotEntity shotToTest = unsortedShots.get(z);
                CoordD testShotStart = new CoordD(shotToTest.startLat, shotToTest.startLon);
                CoordD currentShotEnd = currentShot != null ? new CoordD(currentShot.endLat, currentShot.endLon) : null;
                if (GIS.getDistance(currentShotEnd, testShotStart) < 5) {
                    sortedShots.add(shotToTest);
                    currentShot = shotToTest;
                }
            }

            if (sortedShots.size() == unsortedShots.size()) {
                break;
            }
        }

        return sortedShots;
    }

    /**
     * Sends the selected entry to the editing controls; with no selection or an out-of-range
     * index, nothing is sent.
     */
    private void updateSpinnerSelection() {
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > selectedShotPointIndex) {
            ShotInfo shotInfo = mShotsInfo.get(selectedShotPointIndex);
            mShotInfoUpdateListener.onShotInfoSpinnerUpdated(shotInfo);
        }
    }

    /**
     * Starts a CaddieService request from the first coordinate, adding a target and request type 2
     * when the second coordinate is non-null. It also records the index whose club and accuracy
     * setClubIdForAddedShot fills later.
     */
    protected void callCaddieService(CoordD currentLocation, CoordD greenCenter, int selectedItemPosition) {
        mAddedShotIndex = selectedItemPosition;
        Intent intent = new Intent(context, CaddieService.class);
        intent.putExtra("course_unique_id", mCourseId);
        intent.putExtra("hole", mHoleNumber);
        intent.putExtra("tee_box", 0);
        intent.putExtra("latitude", currentLocation.latitude);
        intent.putExtra("longitude", currentLocation.longitude);
        intent.putExtra("is_preview", false);
        if (greenCenter != null) {
            intent.putExtra("request_type", 2);
            intent.putExtra("latitude_target", greenCenter.latitude);
            intent.putExtra("longitude_target", greenCenter.longitude);
        }

        CaddieService.start(context, intent);
    }

    /**
     * Selects what lies under a tap and deselects everything else. It walks the entries, testing
     * the segment to the next entry with isLineClicked and then the board rectangle from the last
     * draw with isLabelClicked. The first hit of either kind wins, so any later hit is cleared,
     * including the board of an entry whose line already hit. The final entry is tested against
     * its own point, because the next point keeps that value. It then flags whether the last
     * segment is selected, pushes an undo step if anything changed, and reports the selection.
     */
    public void checkForCollisionWithLineOrLabel(float x, float y) {
        boolean isSelected = false;
        final Bitmap boardBitmap = getBoardBitmap(0);
        boardBitmap.getWidth();
        boardBitmap.getHeight();

        // Selection starts cleared, so a tap on empty map deselects.
        selectedShotPointIndex = -1;
        int selectedTimes = 0;
        PointI shotPoint = null;
        PointI nextShotPoint = null;
        for (int i = 0; i < mShotsInfo.size(); i++) {
            selectedTimes++;
            CoordD shotCoord = mShotsInfo.get(i).shotCoord;
            if (shotCoord != null)
                shotPoint = mTranslator.getPointForCoord(shotCoord, matrix);
            if (i < mShotsInfo.size() - 1) {
                CoordD nextShotCoord = mShotsInfo.get(i + 1).shotCoord;
                if (nextShotCoord != null)
                    nextShotPoint = mTranslator.getPointForCoord(nextShotCoord, matrix);
            }

            if (shotPoint != null && nextShotPoint != null) {
                boolean isLineSelected = isLineClicked(shotPoint.x, shotPoint.y, nextShotPoint.x, nextShotPoint.y, x, y);
                LogUtility.d(TAG, "isLineSelected: " + isLineSelected + " index: " + selectedTimes);
                if (isLineSelected && !isSelected) {
                    mShotsInfo.get(i).setLineSelected(true);
                    selectedShotPointIndex = i;
                    updateSpinnerSelection();
                    isSelected = true;
                } else {
                    mShotsInfo.get(i).setLineSelected(false);
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Shot points were null while checking line selection. shotCoord null: " + (shotCoord == null) + " shotPoint null: " + (shotPoint == null) + " nextPoint null: " + (nextShotPoint == null)));
                mShotsInfo.get(i).setLineSelected(false);
            }
            boolean isSelectedByFinger;
            if (mShotsInfo.get(i).getTopLeftLabelPoint() != null && mShotsInfo.get(i).getBottomRightLabelPoint() != null) {
                isSelectedByFinger = isLabelClicked(mShotsInfo.get(i).getTopLeftLabelPoint().x, mShotsInfo.get(i).getTopLeftLabelPoint().y, mShotsInfo.get(i).getBottomRightLabelPoint().x, mShotsInfo.get(i).getBottomRightLabelPoint().y, x, y);
                LogUtility.d(TAG, "isLabelSelected: " + isSelectedByFinger + " index: " + selectedTimes);
                if (isSelectedByFinger && !isSelected) {
                    mShotsInfo.get(i).setLabelSelected(true);
                    selectedShotPointIndex = i;
                    updateSpinnerSelection();
                    isSelected = true;
                } else {
                    mShotsInfo.get(i).setLabelSelected(false);
                }
            }
        }
        // Index size - 2 is the segment ending at the final entry.
        if (selectedShotPointIndex == (mShotsInfo.size() - 2)) {
            isLastShotClicked = true;
        } else {
            isLastShotClicked = false;
        }
        pushShotInfoToStack(mShotsInfo, false);
        mShotInfoUpdateListener.onShotForEditingSelected(selectedShotPointIndex > -1 ? true : isSelected);
        invalidate();
    }

    /**
     * Drops the undo history and starts it over from the current path with nothing selected.
     * Entries are rebuilt as new copies that keep their order and cancelled flags;
     * initialShotsInfo is left as it was.
     */
    public void clearShotChanges() {
        List<ShotInfo> clearesShotInfoList = new ArrayList<>();
        for (ShotInfo oldShotInfo : mShotsInfo) {
            ShotInfo shotInfo = new ShotInfo(oldShotInfo.shotCoord, oldShotInfo.clubId, oldShotInfo.accuracy, oldShotInfo.lieType, oldShotInfo.shotType, oldShotInfo.distance, oldShotInfo.labelOrientation);
            shotInfo.setLabelSelected(false);
            shotInfo.setLineSelected(false);
            shotInfo.setShotOrder(oldShotInfo.getShotOrder());
            shotInfo.setShotCancel(oldShotInfo.isShotCancel);
            clearesShotInfoList.add(shotInfo);
        }

        mShotsInfo.clear();
        mShotInfoStack.clear();
        selectedShotPointIndex = -1;
        isLastShotClicked = false;

        mShotsInfo = clearesShotInfoList;
        for (ShotInfo shot : clearesShotInfoList) {
            shot.setLabelSelected(false);
            shot.setLineSelected(false);
        }
        pushShotInfoToStack(mShotsInfo, true);
        invalidate();
    }

    /**
     * Empties the path and the history without notifying the listener or redrawing.
     */
    public void clearShotsInfo() {
        mShotsInfo.clear();
        mShotInfoStack.clear();
        selectedShotPointIndex = -1;
        isLastShotClicked = false;
    }

    /**
     * Limits zoom so the view height spans METER_ON_SCREEN_AT_MAX_ZOOM meters, relative to the
     * base matrix scale. At 75 meters and a translator metersPerPixel of 0.5, half the distance is
     * 75 image pixels; a 1500-pixel view has 750 pixels for that half, so the ratio is 10, and
     * with a base scale of 0.5 the limit is 20. Without a translator the limit is 4 over the base
     * scale, and without a drawable it is 1.
     */
    @Override
    protected float computeMaxZoom() {
        if (getDrawable() == null) {
            return 1f;
        }
        if (mTranslator != null && mBaseMatrix != null) {
            float metersOnScreen = METER_ON_SCREEN_AT_MAX_ZOOM / mTranslator.metersPerPixel / 2;
            return (getHeight() / 2f) / metersOnScreen / getValue(mBaseMatrix, Matrix.MSCALE_Y);
        }
        return 4f / getValue(mBaseMatrix, Matrix.MSCALE_Y);
    }

    /**
     * Removes the selected entry and renumbers the rest to index + 1. If fewer than two entries
     * remain, they cannot form a segment, so the path is emptied. The deletion becomes an undo
     * step.
     */
    public void deleteSelectedShot() {
        if (selectedShotPointIndex != -1) {
            mShotsInfo.remove(selectedShotPointIndex);
            for (int i = selectedShotPointIndex; i < mShotsInfo.size(); i++) {
                final ShotInfo shotInfo = mShotsInfo.get(i);
                shotInfo.setShotOrder(i + 1);
            }
            if (mShotsInfo.size() < 2) {
                mShotsInfo.clear();
            }
            mShotInfoUpdateListener.onShotForEditingSelected(false);
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    /**
     * With more than one polygon feature, the shot type comes from PolygonUtils, which is told
     * whether the hole is a par 3; otherwise defineShotType uses the green octagons.
     */
    public String getShotType(Context context, int shotIndex, List<Feature> features, PointD shotCoord) {
        if (features != null) {
            if (features.size() > 1) {
                return PolygonUtils.getInstance().getShotTypeFromShotPosition(context, shotIndex, features, shotCoord, mPar == 3);
            } else {
                return defineShotType(shotIndex, shotCoord);
            }
        } else {
            return defineShotType(shotIndex, shotCoord);
        }
    }

    /**
     * Reads one matrix entry through mMatrixValues, overwriting the buffer on each call.
     */
    @Override
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }



    /**
     * Builds paints, decode options and buffers. Sizes come first because the text paints use
     * TEXT_SIZE and TEXT_STROKE_SIZE. It runs from the constructor, after the matrix is in place.
     */
    protected void init(Context context, AttributeSet attrs) {
        // Scale text and other sizes based on screen density
        scaleSizesForDensity();
        // Draws the view into a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mShotsInfo = new ArrayList<>();
        mPuttsInfo = new ArrayList<>();

        mBoardBitmapDstRect = new RectF();

        mCloudPaint = new Paint();
        mCloudPaint.setFilterBitmap(true);
        mCloudPaint.setColor(0xffffffff);
        mCloudPaint.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN));

        // Every decode in this view shares these options.
        opts = new BitmapFactory.Options();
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
        // The source rect comes from the white flag and is reused for whichever flag color
        // drawPinFlag decodes.
        mPinBitmapSrcRect = new Rect(0, 0, mPinFlagBitmap.getWidth(), mPinFlagBitmap.getHeight());
        mPinBitmapDstRect = new RectF();

        // Paint for the target circle
        mTargetPaint = new Paint();
        mTargetPaint.setAntiAlias(true);
        mTargetPaint.setStyle(Paint.Style.STROKE);

        // Eight slots each for the octagon points, filled by setGreenOctPointsNoPolygons.
        greenExpPoint = new PointI[8];
        greenPoint = new PointI[8];

    }

    /**
     * Returns whether the given point lies within the touch box around the end point of the last shot.
     */
    public boolean isLastShotEndPointClicked(float xIn, float yIn) {
        // The box is 120 pixels square and centred on the final point: for a point at (400, 300)
        // it spans 340 to 460 across and 240 to 360 down, with the edges excluded. The box is kept
        // in fields.
        if (mShotsInfo.size() > 0) {

            CoordD shotCoordEnd = mShotsInfo.get(mShotsInfo.size() - 1).shotCoord;
            if (shotCoordEnd != null) {
                topLeftOfLastShotEndPoint = mTranslator.getPointForCoord(shotCoordEnd, matrix);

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

    /**
     * Hit test for a tap against the segment between two points. The tap must first lie inside the
     * segment's bounding box, widened by 25 pixels on every side. Steep segments, with slope
     * magnitude over 20, or vertical ones then need a horizontal gap under 50 from the first
     * point. Flat ones, under 0.1, need a vertical gap under 50. Others need a perpendicular
     * distance under 30 to the line y = slope x + b. From (0, 0) to (100, 100) the slope is 1 and
     * b is 0, so a tap at (60, 40) is 20 / √2 ≈ 14 away and hits.
     */
    public boolean isLineClicked(float xOne, float yOne, float xTwo, float yTwo, float xIn, float yIn) {
        boolean isLineClicked = false;

        boolean isLineVertical = xTwo == xOne;

        boolean isLineHorizontal = yTwo == yOne;

        double newSlope = 0.0;
        double newYInterceptB = 0.0;

        boolean isAlmostHorizontal = false;
        boolean isAlmostVertical = false;

        if (!isLineHorizontal && !isLineVertical) {
            newSlope = (yTwo - yOne) / (xTwo - xOne);
            newYInterceptB = yOne - newSlope * xOne;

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
                    if (Math.abs((int) (xIn - (xOne))) < TOUCH_AREA_MARGIN) {
                        isLineClicked = true;
                    }
                } else if (isLineHorizontal || isAlmostHorizontal) {
                    if (Math.abs((int) (yIn - yOne)) < TOUCH_AREA_MARGIN) {
                        isLineClicked = true;
                    }
                }
            } else { //slanted slope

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

    /**
     * Hit test for the pin: a square twice the outer target radius wide, centred on the
     * bottom-left corner of the flag as last drawn; while zoomed, that corner sits SHIFT_FLAG left
     * of the pin. With radius 80 and the corner at (400, 600), the square spans 320 to 480 and 520
     * to 680. Nothing hits while the hole position is null.
     */
    public boolean isPinClicked(float xIn, float yIn) {
        int pinStartPntX = (int) mPinBitmapDstRect.left;
        int pinEndPntY = (int) mPinBitmapDstRect.bottom;

        if (mHolePosition != null) {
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


    /**
     * Draws, in order, the image via super, the cloud, the pin with its target, and then the path,
     * which needs at least two entries. For each entry but the last, the segment distance is
     * recomputed from the coordinates, rounded in meters and converted to yards. The stored value
     * is kept instead on the first draw, for entries not marked edited, and when the two differ by
     * exactly 1: a stored 150 against a computed 151 stays 150, while 160 on an edited entry
     * replaces it. Cancelled entries draw no line or board.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        drawCloud(canvas);

        if (mTranslator != null) {
            LogUtility.d(TAG, "mHolePosition: " + mHolePosition);
            drawPinFlag(canvas);
        }
        if (mTranslator != null && mShotsInfo != null && mShotsInfo.size() > 1) {
            PointI shotFrom = null;
            PointI shotTo = null;
            for (int index = 0; index < mShotsInfo.size(); index++) {
                CoordD shotCoordFrom = mShotsInfo.get(index).shotCoord;
                if (shotCoordFrom != null) {
                    shotFrom = mTranslator.getPointForCoord(shotCoordFrom, matrix);
                }

                if (index < mShotsInfo.size() - 1) {
                    CoordD shotCoordTo = mShotsInfo.get(index + 1).shotCoord;
                    double newDistance = ConversionUtils.metersToYards(Math.round(GIS.getDistance(shotCoordFrom, shotCoordTo)));
                    if (mShotsInfo.get(index).distance != null) {
                        if (Math.abs(((int) newDistance) - mShotsInfo.get(index).distance) == 1 || mFirstDraw || !mShotsInfo.get(index).hasEditedDistance) {
                            newDistance = (double) mShotsInfo.get(index).distance;
                        }
                    }
                    mShotsInfo.get(index).distance = (int) newDistance;
                    LogUtility.d(TAG, "onDraw distance: " + (int) newDistance);
                    if (shotCoordTo != null) {
                        shotTo = mTranslator.getPointForCoord(shotCoordTo, matrix);
                    }

                    // drawing the line between the shots and its distance label

                    if (mShotsInfo.get(index).isLabelSelected() || mShotsInfo.get(index).isLineSelected()) {
                        if (!mShotsInfo.get(index).isShotCancel) {
                            if (shotTo != null && shotFrom != null) {
                                drawSelectedLine(canvas, shotFrom.x, shotFrom.y, shotTo.x, shotTo.y);
                            }
                            drawShotLabel(canvas, mShotsInfo.get(index), true);
                            movingShotPointCurPos = shotFrom;
                        }
                    } else {
                        if (!mShotsInfo.get(index).isShotCancel) {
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
                // On the final entry, the board of the entry before it is drawn again, unselected,
                // on top of the board drawn for it earlier in the loop.
                if (index == mShotsInfo.size() - 1) {
                    int drawIndex = Math.max(index - 1, 0);
                    drawShotLabel(canvas, mShotsInfo.get(drawIndex), false);
                }
            }

            // Only a draw that reaches the path ends the first-draw state.
            mFirstDraw = false;

        }
    }

    /**
     * Records the size and center when the bounds change, then runs a queued layout task once. The
     * task is cleared before it runs, so it may queue another.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            mThisWidth = right - left;
            mThisHeight = bottom - top;
            mCenter.x = mThisWidth / 2f;
            mCenter.y = mThisHeight / 2f;
        }

        final Runnable r = mLayoutRunnable;
        if (r != null) {
            mLayoutRunnable = null;
            r.run();
        }
    }


    /**
     * Fits the bitmap to the measured view on every measure pass and resets saveScale to 1. A view
     * that is relatively taller than the bitmap takes the larger scale and crops the sides;
     * otherwise it takes the smaller scale and leaves bands. The image is then centred. A 1000 by
     * 2000 view with a 1000 by 1000 bitmap scales by 2 to 2000 square, giving redundantXSpace
     * -500, origWidth 2000 and right 1000, so panning keeps x between -1000 and 0, starting from
     * -500. Nothing is fitted until setImageBitmap has supplied a size.
     */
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

        scaleX = width / bmWidth;
        scaleY = height / bmHeight;
        float ratio = height / width;
        float bitmapRatio = bmHeight / bmWidth;
        if (bmHeight > 0 && bmWidth > 0) {
            if (ratio > bitmapRatio) {
                scale = Math.max(scaleX, scaleY);
            } else {
                scale = Math.min(scaleX, scaleY);
            }

            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
            saveScale = 1f;

            LogUtility.d(TAG, "onMeasure Matrix: " + matrix.toString());

            redundantYSpace = (height - bmHeight * scale);
            redundantXSpace = (width - (scale * bmWidth));

            redundantYSpace = redundantYSpace / 2;
            redundantXSpace = redundantXSpace / 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            origWidth = width - 2 * redundantXSpace;
            origHeight = height - 2 * redundantYSpace;
            right = width * saveScale - width - (2 * redundantXSpace * saveScale);
            bottom = height * saveScale - height - (2 * redundantYSpace * saveScale);

            setImageMatrix(matrix);
        }
    }

    /**
     * Undo. With two or more snapshots, the top one is dropped and mShotsInfo becomes copies of
     * the new top, so A, B, C leaves A, B with the path as in B. The selection moves to the last
     * selected entry, and the controls are told something is selected. If one snapshot remains
     * while something is selected, whether from before or right after that pop, it is replaced by
     * a copy with nothing selected and the selection is cleared.
     */
    public void popShotInfoFromStack() {
        if (mShotInfoStack.size() > 1) {
            mShotInfoStack.pop();
            // mShotsInfo gets copies of the top snapshot's shots, so later edits leave that
            // snapshot as it was and are pushed as a new one.
            mShotsInfo = new ArrayList<>();
            for (ShotInfo curInfo : mShotInfoStack.peek()) {
                ShotInfo shotInfo = new ShotInfo(curInfo.shotCoord, curInfo.clubId, curInfo.accuracy, curInfo.lieType, curInfo.shotType, curInfo.distance, curInfo.labelOrientation);
                shotInfo.setLabelSelected(curInfo.isLabelSelected());
                shotInfo.setLineSelected(curInfo.isLineSelected());
                shotInfo.setShotCancel(curInfo.isShotCancel);
                mShotsInfo.add(shotInfo);
            }

            mShotInfoUpdateListener.onShotForEditingSelected(true);

            for (int i = 0; i < mShotsInfo.size(); i++) {
                ShotInfo curInfo = mShotsInfo.get(i);
                if (curInfo.isLineSelected() || curInfo.isLabelSelected()) {
                    selectedShotPointIndex = i;
                }
            }
            updateSpinnerSelection();
            invalidate();
        }

        if (mShotInfoStack.size() == 1 && selectedShotPointIndex != -1) {
            selectedShotPointIndex = -1;
            mShotInfoStack.pop();
            List<ShotInfo> copiedShotListInfo = new ArrayList<>();
            for (ShotInfo curInfo : mShotsInfo) {
                ShotInfo shotInfo = new ShotInfo(curInfo.shotCoord, curInfo.clubId, curInfo.accuracy, curInfo.lieType, curInfo.shotType, curInfo.distance, curInfo.labelOrientation);
                shotInfo.setLabelSelected(false);
                shotInfo.setLineSelected(false);
                shotInfo.setShotCancel(curInfo.isShotCancel);
                copiedShotListInfo.add(shotInfo);
            }
            mShotInfoStack.push(copiedShotListInfo);
            mShotInfoUpdateListener.onShotForEditingSelected(false);
        }
        mShotInfoUpdateListener.onShotStackChanged(mShotInfoStack.size());
    }

    /**
     * Adds an undo step from copies of the list. With the flush flag, the copy is pushed
     * unconditionally as a baseline and unsaved changes are reported as none. Without it, the copy
     * is pushed only if it differs from the top snapshot, nothing is pushed onto an empty stack,
     * and unsaved changes are measured against initialShotsInfo. The listener hears the stack size
     * either way.
     */
    public void pushShotInfoToStack(final List<ShotInfo> pShotInfo, final boolean pFlushInvalidateFlag) {
        List<ShotInfo> copiedShotListInfo = new ArrayList<>();
        for (ShotInfo curInfo : pShotInfo) {
            ShotInfo shotInfo = new ShotInfo(curInfo.shotCoord, curInfo.clubId, curInfo.accuracy, curInfo.lieType, curInfo.shotType, curInfo.distance, curInfo.labelOrientation);
            shotInfo.setLabelSelected(curInfo.isLabelSelected());
            shotInfo.setLineSelected(curInfo.isLineSelected());
            shotInfo.setShotCancel(curInfo.isShotCancel);
            copiedShotListInfo.add(shotInfo);
        }


        boolean curHasChangesForSavingFlag = false;
        boolean isShotSame = false;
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


    /**
     * Saves the dragged pin for the active round's course and hole. The lookup runs on a
     * single-thread worker, and this thread waits up to one second for its cursor. An existing row
     * is updated; otherwise a row with a new id and local sync status is inserted. Both writes
     * queue behind the lookup on the same executor, which shutdown lets finish. The pin then
     * becomes the restore point, the accent turns cyan, and PinLocationSavedEvent is posted.
     */
    public void saveHolePosition(int holeNumber) {

        Golfshot mApp = Golfshot.getInstance();
        ActiveRound activeRound = ActiveRound.getInstance(mApp);

        if (activeRound.exists()) {

            if (activeRound.getCourse(holeNumber) != null) {

                activeRound.getUniqueId();

                // Get course
                String courseId = activeRound.getCourse(holeNumber).getUniqueId();
                // The round's hole number is mapped to the course's own hole number in a local
                // variable that shadows the field of the same name.
                int mHoleNumber = activeRound.getCourseHole(holeNumber);
                activeRound.getCourse(holeNumber).getTeeBox();

                String timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                String mUid = UUID.randomUUID().toString();

                ExecutorService checkCursorExecutor = Executors.newSingleThreadExecutor();
                // The lookup runs on a worker thread but is awaited here for at most one second. A
                // timeout, interrupt or failed query saves nothing.
                Future<Cursor> checkCursor = checkCursorExecutor.submit(() -> getPinLocationByCourse(mApp, courseId, mHoleNumber));
                Cursor cursor = null;

                try {
                    cursor =  checkCursor.get(1, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                    // The future is handed to RoundDaoDefaults.closeCursorWhenDone on the worker,
                    // where it runs after the lookup in queue order.
                    checkCursorExecutor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(checkCursor));
                    checkCursorExecutor.shutdown();
                    return;
                }

                // A null cursor leads to the same insert as an empty one.
                if ( cursor != null ) {
                    boolean result = cursor.moveToFirst();
                    pinExists = true;
                    cursor.close();
                    if (result) {
                        // Pin already exists, update it
                        checkCursorExecutor.execute(() -> updatePinLocationForCourse(mApp, mUid, timeStamp, courseId, mHoleNumber));
                    } else {
                        // INSERT new pin
                        PinLocationEntity pinLocation = new PinLocationEntity();

                        pinLocation.courseId = courseId;
                        pinLocation.pinLocationUid = mUid;
                        pinLocation.holeNumber = mHoleNumber;

                        pinLocation.latitude = mHolePosition.latitude;
                        pinLocation.longitude = mHolePosition.longitude;
                        pinLocation.name = "Pin Location";
                        pinLocation.nameIndex = 1000;
                        pinLocation.flagColor = flagColor;
                        pinLocation.setTsUtc = timeStamp;
                        pinLocation.syncStatus = "local";
                        checkCursorExecutor.execute(() -> insertPinLocation(mApp, pinLocation));
                        pinExists = true;
                    }
                } else {
                    // INSERT new pin - if cursor is null
                    PinLocationEntity pinLocation = new PinLocationEntity();

                    pinLocation.courseId = courseId;
                    pinLocation.pinLocationUid = mUid;
                    pinLocation.holeNumber = mHoleNumber;

                    pinLocation.latitude = mHolePosition.latitude;
                    pinLocation.longitude = mHolePosition.longitude;
                    pinLocation.name = "Pin Location";
                    pinLocation.nameIndex = 1000;
                    pinLocation.flagColor = flagColor;
                    pinLocation.setTsUtc = timeStamp;
                    pinLocation.syncStatus = "local";
                    checkCursorExecutor.execute(() -> insertPinLocation(mApp, pinLocation));
                    pinExists = true;
                }
                checkCursorExecutor.shutdown();
                mOriginalHolePosition = mHolePosition;
                mTargetAccentColor = Color.CYAN;

                PlayActivity.pinLocationSaved = true;
                EventBus.getDefault().post(new PinLocationSavedEvent());

                invalidate();
            }
        }
    }

    /**
     * Round-keyed counterpart of saveHolePosition for a saved round: the row carries the round id
     * and no course id, and holeNumber is used as given. These local rows are what
     * updatePinLocationForSavedRoundOnServer uploads.
     */
    public void saveHolePositionForSavedRound(int holeNumber, String finalRoundId) {

        Golfshot mApp = Golfshot.getInstance();

        String timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        String mUid = UUID.randomUUID().toString();

        ExecutorService checkCursorExecutor = Executors.newSingleThreadExecutor();
        // Same pattern as saveHolePosition: a lookup with a one-second wait, where any failure or
        // timeout saves nothing.
        Future<Cursor> checkCursor = checkCursorExecutor.submit(() -> getPinLocationByRound(mApp, finalRoundId, holeNumber));
        Cursor cursor = null;

        try {
            cursor =  checkCursor.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            checkCursorExecutor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(checkCursor));
            checkCursorExecutor.shutdown();
            return;
        }

        if ( cursor != null ) {
            boolean result = cursor.moveToFirst();
            pinExists = true;
            cursor.close();
            if (result) {
                // Pin already exists, update it
                checkCursorExecutor.execute(() -> updatePinLocationForRound(mApp, mUid, timeStamp, finalRoundId, holeNumber));
            } else {
                // INSERT new pin
                PinLocationEntity pinLocation = new PinLocationEntity();

                pinLocation.courseId = null;
                pinLocation.roundId = finalRoundId;
                pinLocation.pinLocationUid = mUid;
                pinLocation.holeNumber = holeNumber;

                pinLocation.latitude = mHolePosition.latitude;
                pinLocation.longitude = mHolePosition.longitude;
                pinLocation.name = "Pin Location";
                pinLocation.nameIndex = 1000;
                pinLocation.flagColor = flagColor;
                pinLocation.setTsUtc = timeStamp;
                pinLocation.syncStatus = "local";
                checkCursorExecutor.execute(() -> insertPinLocationForRound(mApp, pinLocation));
                pinExists = true;
            }
        } else {
            // INSERT new pin - if cursor is null
            PinLocationEntity pinLocation = new PinLocationEntity();

            pinLocation.courseId = null;
            pinLocation.roundId = finalRoundId;
            pinLocation.pinLocationUid = mUid;
            pinLocation.holeNumber = holeNumber;

            pinLocation.latitude = mHolePosition.latitude;
            pinLocation.longitude = mHolePosition.longitude;
            pinLocation.name = "Pin Location";
            pinLocation.nameIndex = 1000;
            pinLocation.flagColor = flagColor;
            pinLocation.setTsUtc = timeStamp;
            pinLocation.syncStatus = "local";
            checkCursorExecutor.execute(() -> insertPinLocationForRound(mApp, pinLocation));
            pinExists = true;
        }
        checkCursorExecutor.shutdown();
        mOriginalHolePosition = mHolePosition;
        mTargetAccentColor = Color.CYAN;

        PlayActivity.pinLocationSaved = true;
        EventBus.getDefault().post(new PinLocationSavedEvent());

        invalidate();
    }

    /**
     * Writes the edited path to the database. First, cancelled placeholders within 7 meters of the
     * next entry are removed, so that short gap is stored as part of a shot. On a worker, each
     * non-cancelled segment becomes a shot whose order continues from the previous stored shot, so
     * skipped placeholders leave no gap: entries A, cancelled X, B and final C give A to X as
     * order 1 and B to C as order 2. The hole's non-green shots and then its putts are replaced,
     * the baseline is reset, and the main thread resets the editor and notifies listeners.
     */
    public void saveTrackedShot(String shotProvider, String golferAccountId, long startTime) {

        String facilityName = shotProvider;
        int i;
        List<ShotEntity> shotEntities = new ArrayList<>(); //Create temp list of Shot Entities

        for (i = 0; i < mShotsInfo.size() - 1; i ++) {
            ShotInfo shotInfoA = mShotsInfo.get(i);
            if (shotInfoA.isShotCancel) {
                ShotInfo shotInfoB = mShotsInfo.get(i + 1);
                double gapDistance = GIS.getDistance(shotInfoA.shotCoord, shotInfoB.shotCoord);
                LogUtility.d(TAG,"Check again if shots too close i = " + i + " gap distance: " + gapDistance);
                if (gapDistance < 7) {
                    mShotsInfo.remove(i);
                }
            }
        }

        Golfshot mApp = Golfshot.getInstance();

        Executor mExecutor = Executors.newSingleThreadExecutor();
        Handler mHandler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ZoomableImageView.this.mShotsInfo.size() - 1; i ++) {
                    //Update shot table in database with new shot data
                    ShotInfo shotInfoA = ZoomableImageView.this.mShotsInfo.get(i);
                    if (!shotInfoA.isShotCancel) {
                        ShotInfo shotInfoB = ZoomableImageView.this.mShotsInfo.get(i + 1);

                        //Update approximate shots
                        ShotEntity shot = new ShotEntity();
                        shot.facilityName = facilityName;
                        shot.roundId = mRoundId;
                        shot.holeNumber = mHoleNumber + 1;
                        shot.club = shotInfoA.clubId;
                        shot.direction = shotInfoA.accuracy;
                        shot.yardage = shotInfoA.distance;
                        shot.startLat = shotInfoA.shotCoord.latitude;
                        shot.startLon = shotInfoA.shotCoord.longitude;
                        shot.endLat = shotInfoB.shotCoord.latitude;
                        shot.endLon = shotInfoB.shotCoord.longitude;
                        shot.roundStartTime = startTime;
                        shot.golferAccountId = golferAccountId;
                        shot.autoTracked = false;
                        shot.autoAccuracy = shotInfoA.accuracy;
                        shot.lieType = shotInfoA.lieType;
                        if (i > 0 && shotEntities.size() > 0) {
                            shot.shotOrder = shotEntities.get(shotEntities.size() - 1).shotOrder + 1;
                        } else {
                            shot.shotOrder = i + 1;
                        }
                        shot.shotType = shotInfoA.shotType;
                        shotEntities.add(shot);
                    }
                }

                // Replace the stored non-green shots of this hole
                mApp.roundDao.deleteShotsByRoundIdAndHoleNumberAndNotLieType(mRoundId, String.valueOf(mHoleNumber + 1), "Green" );
                mApp.roundDao.insertShots(shotEntities); // Insert temp list into Shots table

                List<ShotEntity> puttEntities = new ArrayList<>();
                //Update putt table in database with new putt data
                updateShotsInfoWithPuttsList(mPuttsList);

                for (int counter = 0; counter < ZoomableImageView.this.mPuttsInfo.size(); counter++) {

                    ShotInfo puttInfo = ZoomableImageView.this.mPuttsInfo.get(counter);
                    double yardageToPin = puttInfo.yardageToPin;

                    // Putts without a positive distance to the pin are not stored.
                    if ( yardageToPin > 0 ){
                        ShotEntity shot = new ShotEntity();
                        shot.roundId = mRoundId;
                        shot.holeNumber = mHoleNumber + 1;
                        shot.club = puttInfo.clubId;
                        shot.direction = puttInfo.accuracy;
                        shot.yardageToPin = yardageToPin;
                        shot.startLat = 0;
                        shot.startLon = 0;
                        shot.endLat = 0;
                        shot.endLon = 0;
                        shot.autoTracked = false;
                        shot.autoAccuracy = puttInfo.accuracy;
                        shot.lieType = puttInfo.lieType;
                        shot.shotOrder = puttInfo.getShotOrder();
                        shot.shotType = puttInfo.shotType;
                        puttEntities.add(shot);
                    }
                }

                mApp.roundDao.deletePuttsByRoundIdAndHoleNumberAndLieType(mRoundId, String.valueOf(mHoleNumber + 1), "Green" );

                mApp.roundDao.insertShots(puttEntities); // Insert putt entities into Shots table

                // initialShotsInfo becomes the saved path, so unsaved changes are measured from it
                // after the save.
                if (initialShotsInfo!=null) {
                    initialShotsInfo.clear();
                }
                for (ShotInfo shotInfo : ZoomableImageView.this.mShotsInfo ) {
                    ShotInfo savedShotInfo = new ShotInfo(shotInfo.shotCoord, shotInfo.clubId, shotInfo.accuracy, shotInfo.lieType, shotInfo.shotType,shotInfo.distance,shotInfo.labelOrientation);
                    savedShotInfo.setLabelSelected(false);
                    savedShotInfo.setLineSelected(false);
                    savedShotInfo.setShotOrder(shotInfo.getShotOrder());
                    savedShotInfo.setShotCancel(shotInfo.isShotCancel);
                    initialShotsInfo.add(savedShotInfo);
                }

                //Update ui
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // clearShotChanges restarts the undo history from the saved path.
                        mShotInfoUpdateListener.onShotSaved();
                        clearShotChanges();

                        WearableDataService.updateTracking(context, mRoundId);

                        EventBus.getDefault().post(new ShotEditorAutoSaveEvent());

                    }
                });
            }
        });
    }

    /**
     * Sets the accuracy on the selected entry and records an undo step if that changes the path;
     * without a valid selection nothing happens.
     */
    public void setBillyAccuracy(String accuracy) {
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > selectedShotPointIndex) {
            mShotsInfo.get(selectedShotPointIndex).accuracy = accuracy;
            LogUtility.d(TAG,"pushShotInfoToStack from setBillyAccuracy");
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    /**
     * Club counterpart of setBillyAccuracy.
     */
    public void setBillyClubId(String clubId) {
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > 0 && mShotsInfo.size() > selectedShotPointIndex) {

            mShotsInfo.get(selectedShotPointIndex).clubId = clubId;
            LogUtility.d(TAG,"pushShotInfoToStack from setBillyClubId");
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    /**
     * Lie counterpart of setBillyAccuracy.
     */
    public void setBillyLieType(String lieType) {
        if (selectedShotPointIndex != -1 && mShotsInfo.size() > selectedShotPointIndex) {
            mShotsInfo.get(selectedShotPointIndex).lieType = lieType;
            LogUtility.d(TAG,"pushShotInfoToStack from setBillyLieType");
            pushShotInfoToStack(mShotsInfo, false);
            invalidate();
        }
    }

    /**
     * Sets a cloud bitmap on top of the view and put it in proper position.
     *
     * @param bitmap Bitmap to set.
     */
    public void setCloud(Bitmap bitmap) {
        mCloudBitmap = bitmap;
        mCloudDrawable = new RecyclingBitmapDrawable(getResources(), mCloudBitmap);
        getProperBaseMatrix(mCloudDrawable, mCloudMatrix);
        LogUtility.d(TAG, "Cloud Matrix: " + mCloudMatrix.toString());
    }

    /**
     * Applies the caddie-chosen club and accuracy to the shot recorded by callCaddieService, and
     * only once, because the index is then cleared. It records an undo step, refreshes the
     * controls, and rechecks the new shot's board for crowding from its insert position.
     */
    public void setClubIdForAddedShot(String clubId, String clubAccuracy) {
        if (mAddedShotIndex != -1) {
            mShotsInfo.get(mAddedShotIndex).clubId = clubId;
            mShotsInfo.get(mAddedShotIndex).accuracy = clubAccuracy;
            mAddedShotIndex = -1;
            pushShotInfoToStack(mShotsInfo, false);
            updateSpinnerSelection();
            mShotInfoUpdateListener.onShotForEditingSelected(true);
            adjustOrientationWhenLabelMoves(newAddedPoint.x, newAddedPoint.y);
            invalidate();
        }
    }

    public void setGreenBackPosition(CoordD coord) {
        mGreenBackPosition = coord;
        invalidate();
    }

    public void setGreenCenterPosition(CoordD coord) {
        mGreenCenterPosition = coord;
        invalidate();
    }

    public void setGreenFrontPosition(CoordD coord) {
        mGreenFrontPosition = coord;
        invalidate();
    }

    /**
     * Also sets the restore point used by setOriginalHolePosition.
     */
    public void setHolePosition(CoordD coord) {
        mHolePosition = coord;
        mOriginalHolePosition = coord;
        invalidate();
    }

    /**
     * Records the bitmap size that onMeasure fits and that the zoom animation uses; the bitmap
     * must be non-null.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        bmWidth = bitmap.getWidth(); // Width of the image
        bmHeight = bitmap.getHeight(); // Height of the image
    }

    /**
     * Sets the parameters of the loaded image.
     *
     * @param aerialOrigin      Origin of the loaded aerial imagery.
     * @param latitudeSpan      Span of the aerial imagery.
     * @param longitudeSpan     Span of the aerial imagery.
     * @param holeNumber        Hole number of the image.
     * @param roundId           Current round ID.
     * @param courseId          Course UUID.
     * @param useMetric         Determines whether yardages should show meters.
     * @param selectedHoleIndex Pre-selected shot Index
     * @param isBack18          Whether the back course is selected.
     * @see CoordinateTranslator
     */
    public void setImageParameters(CoordD aerialOrigin, double latitudeSpan, double longitudeSpan,
                                   int holeNumber, String roundId, String courseId, boolean useMetric, int selectedHoleIndex, boolean isBack18) {

        // Create a new CoordinateTranslator.
        mTranslator = new CoordinateTranslator(aerialOrigin, (float) latitudeSpan, (float) longitudeSpan);

        // Calculate the pixels-per-meter multiplier.
        mPixelsPerMeter = (float) (1.0 / latitudeSpan);

        // Save the hole number
        mHoleNumber = holeNumber;

        // Save round ID reference.
        mRoundId = roundId;

        // Save course ID reference.
        mCourseId = courseId;

        // Save unit preference.
        mUseMetric = useMetric;

        // Get preselected shot index.
        mPreSelectedShot = selectedHoleIndex;

        // Get back or front 18 selected
        mIsBackCourse = isBack18;

        // getShotsCoord needs the round, hole and translator set above, and
        // setGreenOctPointsNoPolygons needs the course, hole and back-course flag.
        getShotsCoord();
        setGreenOctPointsNoPolygons();
    }

    /**
     * Puts the pin back at the last loaded or saved position and restores the cyan accent.
     */
    public void setOriginalHolePosition() {
        LogUtility.d(TAG, "mOriginalHolePosition: " + mOriginalHolePosition + " mHolePosition: " + mHolePosition);
        mHolePosition = mOriginalHolePosition;
        mTargetAccentColor = Color.CYAN;
        invalidate();
    }

    /**
     * Moves the pin to the coordinate under a screen point, mapped through the current matrix;
     * nothing happens before a translator exists.
     */
    public void setPinPosition(int xPoint, int yPoint) {

        if (matrix != null && mTranslator != null) {
            PointI touchPoint = new PointI(xPoint, yPoint);
            mHolePosition = mTranslator.getCoordForPoint(touchPoint, matrix);
            LogUtility.d(TAG, "setPinPosition: Y - " + yPoint);
            invalidate();
        }
    }

    /**
     * Uploads this round's locally saved pins. Both tasks use one single-thread executor, so the
     * hole list is complete before the upload task reads it; the uploads are then posted to the
     * main thread.
     */
    public void updatePinLocationForSavedRoundOnServer() {

        ArrayList<Integer> pinLocation = new ArrayList<>();
        Golfshot mApp = Golfshot.getInstance();

        Executor mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(() -> collectSavedHoleNumbers(mApp, pinLocation));

        Handler mHandler = new Handler(Looper.getMainLooper());
        mExecutor.execute(() -> uploadSavedPinLocations(pinLocation, mApp, mHandler));
    }

    /**
     * Replaces mPuttsList and rebuilds mPuttsInfo from it, one entry per putt with a zero
     * coordinate, club P, accuracy Hit, lie Green and type OnTheGreen. Orders continue after the
     * path: with 5 path entries, two putts get orders 6 and 7.
     */
    public void updateShotsInfoWithPuttsList(ArrayList<PuttsModel> puttsArray) {
        // Create a new list of putt shots
        this.mPuttsList = puttsArray;

        List<ShotInfo> puttsShotsInfo = new ArrayList<ShotInfo>();

        for (int i = 0; i < puttsArray.size(); i++) {
            PuttsModel currentPutt = puttsArray.get(i);
            CoordD emptyCoord = new CoordD(0, 0);

            double yardageToPin = currentPutt.getPuttDistanceYards();

            ShotInfo tempShotInfo = new ShotInfo(emptyCoord, "P", "Hit", "Green", "OnTheGreen",0,null);
            tempShotInfo.setYardageToPin(yardageToPin);
            tempShotInfo.setShotOrder(mShotsInfo.size() + i + 1);
            puttsShotsInfo.add(puttsShotsInfo.size(), tempShotInfo);
        }

        // Replace mPuttsInfo with newPuttsList
        mPuttsInfo.clear();
        mPuttsInfo.addAll(puttsShotsInfo);
    }

    /**
     * Sends the edited path and putts to UpdateTrackedShotsService, using the same placeholder
     * pruning and order numbering as saveTrackedShot. Putt orders continue from the last shot
     * built, or start at the putt's index + 1 when no shot exists.
     */
    public void updateTrackedShotsOnServer() {

        ShotInfo shotInfoA;
        ShotInfo shotInfoB;

        ArrayList<RoundHoleShot> activeShots = new ArrayList<>();
        int i; // loop iteration variable
        for (i = 0; i < mShotsInfo.size() - 1; i ++) {
            shotInfoA = mShotsInfo.get(i);
            if (shotInfoA.isShotCancel) {
                shotInfoB = mShotsInfo.get(i + 1);
                double gapDistance = GIS.getDistance(shotInfoA.shotCoord, shotInfoB.shotCoord);
                LogUtility.d(TAG,"Check again if shots too close i = " + i + " gap distance: " + gapDistance);
                if (gapDistance < 7) {
                    mShotsInfo.remove(i);
                }
            }
        }

        for (i = 0; i < mShotsInfo.size() - 1; i ++) {

            shotInfoA = mShotsInfo.get(i);
            if (!shotInfoA.isShotCancel) {
                shotInfoB = mShotsInfo.get(i + 1);

                //Update approximate shots
                Shot shot = new Shot();
                shot.autoTracked = false;
                shot.autoAccuracy = false;
                shot.club = shotInfoA.clubId;
                shot.direction = shotInfoA.accuracy;
                shot.lieType = shotInfoA.lieType;
                shot.shotType = shotInfoA.shotType;
                if (i > 0 && activeShots.size() > 0) {
                    shot.shotOrder = activeShots.get(activeShots.size() - 1).getShot().shotOrder + 1;
                } else {
                    shot.shotOrder = i + 1;
                }
                shot.startLat = shotInfoA.shotCoord.latitude;
                shot.startLon = shotInfoA.shotCoord.longitude;
                shot.endLat = shotInfoB.shotCoord.latitude;
                shot.endLon = shotInfoB.shotCoord.longitude;
                shot.notes = "";
                GIS.getDistance(new CoordD(shot.startLat, shot.startLon), new CoordD(shot.endLat, shot.endLon));
                shot.yardage = shotInfoA.distance;

                RoundHoleShot roundHoleShot = new RoundHoleShot();
                roundHoleShot.setShot(shot);
                roundHoleShot.setHoleNumber(mHoleNumber);
                activeShots.add(roundHoleShot);
            }
        }

        //Update putt table in database with new putt data
        updateShotsInfoWithPuttsList( mPuttsList );

        for (i = 0; i < mPuttsInfo.size(); i++) {

            ShotInfo puttInfo = mPuttsInfo.get(i);

            if (!puttInfo.isShotCancel) {
                //Update putt shots and add to activeshots array list
                Shot puttingShot = new Shot();

                double yardageToPin = puttInfo.yardageToPin;
                if ( yardageToPin > 0 ) {

                    puttingShot.autoTracked = false;
                    puttingShot.autoAccuracy = false;
                    puttingShot.club = puttInfo.clubId;
                    puttingShot.direction = puttInfo.accuracy;
                    puttingShot.lieType = puttInfo.lieType;
                    puttingShot.shotType = puttInfo.shotType;
                    if (activeShots.size() > 0) {
                        puttingShot.shotOrder = activeShots.get(activeShots.size() - 1).getShot().shotOrder + 1;
                    } else {
                        puttingShot.shotOrder = i + 1;
                    }
                    puttingShot.startLat = 0; //putting entry uses empty lat lons
                    puttingShot.startLon = 0; //putting entry uses empty lat lons
                    puttingShot.endLat = 0; //putting entry uses empty lat lons
                    puttingShot.endLon = 0; //putting entry uses empty lat lons
                    puttingShot.notes = "";
                    puttingShot.yardageToPin = yardageToPin;

                    RoundHoleShot roundHoleShot = new RoundHoleShot();
                    roundHoleShot.setShot(puttingShot);
                    roundHoleShot.setHoleNumber(mHoleNumber);
                    activeShots.add(roundHoleShot);
                }
            }
        }

        UpdateTrackedShotsService.updateEditedTrackedShots(getContext(), activeShots, mRoundId);
    }


    /**
     * Assigns the hole request currently being rendered/ displayed.
     */
    public void setHoleRequest(HoleRequestParams params) {
        mHoleRequest = params;
    }

    /**
     * Turns add mode on or off; while it is on, every lift inserts a point.
     */
    public void setAddMode(boolean isAddingNewPoint) {
        this.isAddingNewPoint = isAddingNewPoint;
    }

    public void setIsInRoundEditing(boolean mIsInRoundEditing) {
        this.mIsInRoundEditing = mIsInRoundEditing;
    }

    public boolean isZoomedToGreen() {
        return isZoomedToGreen;
    }

    /**
     * Only sets the flag; zoomToGreen sets it too and also starts the animation.
     */
    public void setZoomedToGreen(boolean zoomedToGreen) {
        isZoomedToGreen = zoomedToGreen;
    }

    public boolean hasEditedDistance() {
        return mHasEditedDistance;
    }
    public void setHasEditedDistance(boolean mHasEditedDistance) {
        this.mHasEditedDistance = mHasEditedDistance;
    }

    public boolean hasAddedShots() {
        return mHasAddedShots;
    }

    public void setHasAddedShots(boolean mHasAddedShots) {
        this.mHasAddedShots = mHasAddedShots;
    }

    /**
     * Pinch handler; it applies its scaling to matrix and mCloudMatrix together.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // zoom mode
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the cumulative scale and adjusts the factor so the product lands exactly on
            // the bound: saveScale 3.5 with a factor of 1.5 would give 5.25, so saveScale becomes
            // 4 and the factor becomes 4 / 3.5 ≈ 1.14.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            right = width * saveScale - width
                    - (2 * redundantXSpace * saveScale);
            bottom = height * saveScale - height
                    - (2 * redundantYSpace * saveScale);

            LogUtility.d(TAG, "right: " + right + " bottom: " + bottom +
                    " saveScale: " + saveScale + " width: " + width + " height: " + height);

            // The matrices are scaled only while the scaled image overhangs the view on both axes,
            // since right and bottom are those overhangs. A pinch that would bring the image to
            // the view size or below changes saveScale but not the matrix.
            if (bottom > 0 && right > 0) {
                // Scale around the view center and keep the image within bounds
                if (origWidth * saveScale <= width || origHeight * saveScale <= height) {
                    matrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                    mCloudMatrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                    if (mScaleFactor < 1) {
                        matrix.getValues(m);
                        float x = m[Matrix.MTRANS_X];
                        float y = m[Matrix.MTRANS_Y];
                        if (mScaleFactor < 1) {
                            if (Math.round(origWidth * saveScale) < width) {
                                if (y < -bottom) {
                                    matrix.postTranslate(0, -(y + bottom));
                                    mCloudMatrix.postTranslate(0, -(y + bottom));
                                } else if (y > 0) {
                                    matrix.postTranslate(0, -y);
                                    mCloudMatrix.postTranslate(0, -y);
                                }
                            } else {
                                if (x < -right) {
                                    matrix.postTranslate(-(x + right), 0);
                                    mCloudMatrix.postTranslate(-(x + right), 0);
                                } else if (x > 0) {
                                    matrix.postTranslate(-x, 0);
                                    mCloudMatrix.postTranslate(-x, 0);
                                }
                            }
                        }
                    }
                } else {
                    // Scale around the gesture focus
                    matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    mCloudMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    matrix.getValues(m);
                    float x = m[Matrix.MTRANS_X];
                    float y = m[Matrix.MTRANS_Y];
                }
            }

            return true;
        }
    }

    public void setShotInfoUpdateListener(ShotInfoUpdateListener l) {
        mShotInfoUpdateListener = l;
    }

    /**
     * Par decides the first shot's type in defineShotType and getShotType.
     */
    public void setPar(int par) {
        this.mPar = par;
    }

    public void setListener(ZoomableImageViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Animates toward or away from the green, and does nothing while a zoom animation is running.
     * It raises METER_ON_SCREEN_AT_MAX_ZOOM to 230 divided by the density, which computeMaxZoom
     * reads. Zooming out goes to the minimum scale. Zooming in goes to the maximum scale, centred
     * on mHoleRequest's green center mapped through the display matrix, and needs a translator.
     * ZoomChangedEvent is posted in both cases.
     */
    public void zoomToGreen(boolean toGreen) {
        isZoomedToGreen = toGreen;
        if (!mZooming) {
            mUserScaled = true;
            METER_ON_SCREEN_AT_MAX_ZOOM = 230 / this.getResources().getDisplayMetrics().density;
            if (!toGreen) {
                final float scale = getMinScale();
                float scaleRange = scale - getMaxScale();
                float offsetX = getValue(mSuppMatrix, Matrix.MTRANS_X) / scaleRange;
                float offsetY = getValue(mSuppMatrix, Matrix.MTRANS_Y) / scaleRange;
                zoomTo(scale, offsetX, offsetY, 500);
                if (mListener != null) {
                    mListener.onZoomStarted(false, scale);
                }
            } else {
                final float scale = getMaxScale();
                if (mTranslator != null) {
                    PointI centerPoint = mTranslator.getPointForCoord(mHoleRequest.greenCenter, mDisplayMatrix);
                    zoomTo(scale, centerPoint.x, centerPoint.y, 500);
                    if (mListener != null) {
                        mListener.onZoomStarted(true, scale);
                    }
                }
            }
            EventBus.getDefault().post(new ZoomChangedEvent(true, true));
        }
    }

    /**
     * Runs a zoom animation that reposts itself on mHandler each frame until durationMs has
     * passed, moving from the current scale by deltaScale along mEasing.easeInOut. Zooming in
     * first works out a pivot, clamped inside the view, and how far to move it to the view center;
     * each frame then sets mSuppMatrix and also rebuilds matrix, which the overlays use. Zooming
     * out calls the three-argument zoomTo, then refits matrix the way onMeasure does and scales it
     * around the pivot. The last frame calls onZoomAnimationCompleted, and a zoom-out also
     * requests layout.
     */
    protected void zoomTo(float scale, float centerX, float centerY, final float durationMs) {
        mZooming = true;
        // Targets above getMaxScale are capped to it.
        if (scale > getMaxScale()) {
            scale = getMaxScale();
        }
        final long startTime = System.currentTimeMillis();
        final float oldScale = getScale();
        boolean left = scale > oldScale;
        final boolean zooming = left;
        final Matrix origMatrix = new Matrix(mSuppMatrix);
        final float deltaScale = scale - oldScale;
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
            // Pivot clamping: a pivot at x -30 becomes 0, and one past mThisWidth becomes
            // mThisWidth.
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
                // Elapsed time is capped at durationMs, which is the time the last frame is
                // computed with.
                float time = Math.min(durationMs, now - startTime);
                float dScale = (float) mEasing.easeInOut(time, 0, deltaScale,
                        durationMs);
                float x = (float) mEasing.easeInOut(time, 0, dx, durationMs);
                float y = (float) mEasing.easeInOut(time, 0, dy, durationMs);
                if (zooming) {
                    mIsZoomed = true;
                    Matrix m = new Matrix(origMatrix);
                    m.postTranslate(-destX, -destY);
                    m.postScale(oldScale + dScale, oldScale + dScale);
                    m.postTranslate(destX + x, destY + y);
                    mSuppMatrix.set(m);
                    setImageMatrix(getImageViewMatrix());
                    mCloudMatrix.postScale(oldScale + dScale, oldScale + dScale, ZoomableImageView.this.width / 2, ZoomableImageView.this.height / 2);
                    float xSpace = ZoomableImageView.this.height;
                    float ySpace = ZoomableImageView.this.bmHeight;
                    float redundantXSpace = (ZoomableImageView.this.width - ((oldScale + dScale) * ZoomableImageView.this.bmWidth)) / 2;
                    // matrix gets the frame's scale and a horizontal centring like the one in
                    // onMeasure, so shots and labels follow the zoom.
                    matrix.setScale(oldScale + dScale, oldScale + dScale);
                    setImageMatrix(matrix);
                    matrix.postTranslate(redundantXSpace, -(y + dy + 200));
                    setImageMatrix(matrix);
                } else {
                    mIsZoomed = false;
                    ZoomableImageView.this.setCloud(mCloudBitmap);
                    ZoomableImageView.this.zoomTo(oldScale + dScale, destX, destY);
                    mCloudMatrix.postScale(oldScale + dScale, oldScale + dScale, destX, destY);
                    float imageViewRatio = ZoomableImageView.this.height / ZoomableImageView.this.width;
                    float bmRatio = ZoomableImageView.this.bmHeight / ZoomableImageView.this.bmWidth;
                    float scaleHorizontal = ZoomableImageView.this.width / bmWidth;
                    float scaleVertical = ZoomableImageView.this.height / ZoomableImageView.this.bmHeight;
                    float scaleX, scaleY;
                    if (bmHeight > 0 && bmWidth > 0) {
                        if (imageViewRatio > bmRatio) {
                            scaleX = scaleY = Math
                                    .max(scaleHorizontal, scaleVertical);
                        } else {
                            scaleX = scaleY = Math.min(scaleHorizontal, scaleVertical);
                        }
                        matrix.setScale(scaleX, scaleY);
                    } else {
                        scaleX = 1;
                    }
                    redundantYSpace = ZoomableImageView.this.height - (scaleX * ZoomableImageView.this.bmHeight);
                    float xSpace = ZoomableImageView.this.width - (scaleX * ZoomableImageView.this.bmWidth);
                    redundantYSpace = redundantYSpace / (float)2;

                    redundantXSpace = xSpace / (float)2;
                    LogUtility.d(TAG, "bmWidth: " + ZoomableImageView.this.bmWidth + " destX: " + destX + " redundantXSpace: " + redundantXSpace);
                    matrix.postScale(oldScale + dScale, oldScale + dScale, destX - redundantXSpace, destY - redundantYSpace);
                    matrix.postTranslate(redundantXSpace, redundantYSpace);
                    setImageMatrix(matrix);
                }
                if (time < durationMs) {
                    LogUtility.d(TAG, "Zooming: " + time);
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
     * The bounds are strict, so a touch exactly on an edge is outside.
     */
    public boolean isLabelClicked(float left, float top, float right,
                                  float bottom, float x, float y) {
        return left < x
                && right > x
                && top < y
                && bottom > y;
    }

    /**
     * Upper bound for the pinch scale saveScale.
     */
    public void setMaxZoom(float x) {
        maxScale = x;
    }

    public void setHasProFeatures(boolean hasProFeatures) {
        this.mHasProFeatures = hasProFeatures;
    }

    /**
     * Polygon features for lie and shot type; with fewer than two, both fall back to the octagon
     * and tee-zone checks.
     */
    public void setPolygonFeatureData(List<Feature> polygonFeatures) {
        this.polygonFeatures = polygonFeatures;
    }

    /**
     * One point of the shot path, with the data of the shot that starts there: club, accuracy,
     * lie, shot type and distance in yards, or a distance to the pin for putts. It also holds its
     * label side, its board rectangle as last drawn, its selection flags, whether it is a
     * cancelled placeholder, and its shot order. As an inner class, each instance refers to the
     * view.
     */
    public class ShotInfo {

        /**
         * Stores the given values only. Selection, order and the cancelled flag keep their
         * defaults, which is why each place that copies entries sets them afterwards. The
         * coordinate is stored by reference, so copies share it with the original.
         */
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
         * An unset side reads as 0, the left-facing board.
         */
        public Integer getLabelOrientation() {
            return labelOrientation != null ? labelOrientation : 0;
        }

        public void setLabelOrientation(int labelOrientation) {
            this.labelOrientation = labelOrientation;
        }

        /**
         * 0 for a board left of the point, 1 for a board to its right; null until set.
         */
        private Integer labelOrientation;

        /**
         * Unboxes yardageToPin, so it may be read only on entries where it was set, which are the
         * putt entries.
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
        /**
         * Marks that onDraw may replace the stored distance with one computed from the
         * coordinates.
         */
        private boolean hasEditedDistance;
        /**
         * Marks a placeholder at an earlier shot's end whose segment is neither drawn nor saved.
         */
        private boolean isShotCancel = false;
        /**
         * 1-based order within the hole; it may be null on entries copied without it.
         */
        private Integer shotInfoOrder;
    }
}
