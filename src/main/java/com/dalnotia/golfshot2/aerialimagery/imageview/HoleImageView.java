/*
 * Renders an aerial image of one golf hole with its overlays: the user marker, a pin flag, aiming
 * rings, layup distance circles, lines with distance labels, a cloud layer and optional caddie
 * debug shapes. It also turns touches into moves of the aim point or, in set-pin mode, of the hole
 * position. Callers set geographic CoordD positions, and each onDraw maps them to screen points
 * through mTranslator and mDisplayMatrix. Until setImageParameters builds that translator, only
 * the image and cloud are drawn. Zooming fades the layup circles in and the cloud out through
 * handler-posted runnables that rewrite mLineAlpha and mCloudAlpha. Results leave through
 * HoleImageViewListener callbacks and EventBus events, and pin rows are read and written through
 * the courses DAO on a single-thread executor with a one-second wait.
 */
package com.dalnotia.golfshot2.aerialimagery.imageview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.events.PinLocationSavedEvent;
import com.dalnotia.golfshot2.aerialimagery.events.ShowSetPinButtonEvent;
import com.dalnotia.golfshot2.aerialimagery.events.ZoomChangedEvent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.RoundUtils;
import com.dalnotia.golfshot2.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.pointofinterest.Layup;
import com.dalnotia.golfshot2.subscriptions.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Registers itself as its own double-tap listener in init, so a double tap on the image toggles
 * between the fitted view and the zoomed-in view.
 */
public class HoleImageView extends ImageViewTouch implements ImageViewTouch.OnImageViewTouchDoubleTapListener {

    protected static final String TAG = "HoleImageView";

    /**
     * Callbacks come from drawLabels (onDistanceUpdated, on every frame that draws labels),
     * onDoubleTap and onPinLocationTap (onZoomStarted), onScrollCompleted (onTargetPositionSet),
     * setFocusAndTargetPosition(int, int) (onFocusPositionMoved) and setHolePosition(int, int)
     * (onHolePositionMoved).
     */
    public interface HoleImageViewListener {
        void onDistanceUpdated(int distance);
        void onZoomStarted(boolean zoomIn, float scale);
        void onTargetPositionSet(CoordD target);
        void onFocusPositionMoved(CoordD targetPosition);
        void onHolePositionMoved(CoordD targetPosition);
        void onHolePositionSet(CoordD targetPosition);
    }

    /**
     * Ring radii are given in inches and turned into pixels with applyDimension, so the rings have
     * the same physical size on every screen; at 320 dpi, 0.25 in is 80 px and 0.175 in is 56 px.
     */
    private static final float TARGET_OUTER_RADIUS_IN = 0.25f;
    private static final float TARGET_ACCENT_RADIUS_IN = 0.175f;
    private static final int TARGET_OUTER_COLOR = 0xFF000000;
    private static final int TARGET_OUTER_OUTLINE_COLOR = 0xFFFFFFFF;
    private static final int TARGET_ACCENT_DEFAULT_COLOR = 0xFF00FFFF;
    private static final int TARGET_SHADED_COLOR = 0x77FFFFFF;
    private static final int TARGET_SPOT_COLOR = 0xFFFFFFFF;
    private static final int TARGET_SPOT_OUTLINE_COLOR = 0xFF000000;
    /**
     * Duration in milliseconds of the Scroller animation that setFocusAndTargetPosition(CoordD,
     * CoordD, true) starts for both the target and the focus.
     */
    private static final int TIME_TO_ANIMATE = 700;
    /**
     * Raw pixel offsets, not scaled by density, added to the y of the zoomed labels: the hole
     * distance sits 25 px above its anchor and the user distance 70 px below its anchor.
     */
    private static final int TEXT_OFFSET_ABOVE = -25;
    private static final int TEXT_OFFSET_BELOW = 70;

    private static final int VIBRATION_LENGTH = 100;
    /**
     * Delay in milliseconds between ACTION_DOWN and the hold runnable, so a quick swipe can cancel
     * the hold before it fires.
     */
    private static final int HOLD_TO_MOVE_LENGTH = 200;
    /**
     * Added to the touch y, so a dragged target or pin sits 100 px above the finger and stays
     * visible.
     */
    private static final int HOLD_TO_MOVE_TARGET_OFFSET = -100;
    private static final int MOVE_FLAG_POSITION = 200;
    /**
     * Horizontal movement in pixels that cancels a pending hold before it fires, so sideways
     * swipes still reach the parent view.
     */
    private static final int HOLD_TO_MOVE_BREAK_X_THRESHOLD = 30;

    /**
     * Geographic positions set by callers; onDraw turns each one into a screen point again on
     * every frame, so none of them depends on the current zoom or pan.
     */
    private CoordD mHolePosition;
    private CoordD mUserPosition;
    /**
     * The target gets the accent, shaded and outer rings, and the focus gets the spot and the
     * outlined ring; they hold the same coordinate unless mIsTracking keeps the target fixed while
     * the focus moves.
     */
    private CoordD mTargetPosition;
    private CoordD mFocusPosition;
    private CoordD mGreenCenterPosition;
    private CoordD mGreenBackPosition;
    private CoordD mGreenFrontPosition;

    private List<CoordD> mSegments;
    private List<Layup> mLayups;

    private int mTargetAccentColor = TARGET_ACCENT_DEFAULT_COLOR;
    private float mTargetAccentRadiusPx;
    private float mTargetAccentStrokeWidth;
    private float mTargetOuterRadiusPx;
    private float mTargetOuterStrokeWidth;
    private float mTargetOuterOutlineRadius;
    private float mTargetOuterOutlineStrokeWidth;
    private float mTargetShadedRadius;
    private float mTargetShadedStrokeWidth;
    private float mTargetSpotRadius;
    private float mTargetSpotOutlineRadius;
    private float mTargetSpotOutlineStrokeWidth;
    private float mTargetLabelOffset;
    /**
     * Reciprocal of the scale passed to setImageParameters, used by drawCircles to turn layup
     * meters into image pixels; invalidateImageParameters resets it to 1.
     */
    private float mPixelsPerMeter;

    /**
     * Animate the target and the focus through the translator overloads that take no display
     * matrix; onDraw reads them back into coordinates on each frame while both are still running.
     */
    private Scroller mTargetScroller;
    private Scroller mFocusScroller;
    private PointI mTargetScrollerPoint;
    private PointI mFocusScrollerPoint;

    private Paint mUserPaint;
    private Paint mHolePaint;
    private Paint mTargetPaint;

    private CoordinateTranslator mTranslator;
    private HoleImageViewListener mListener;

    /**
     * When true, moving the focus by touch leaves mTargetPosition where it is.
     */
    private boolean mIsTracking;

    /**
     * Set by mHoleToMoveRunnable after a hold; while true, canScroll allows drags when unzoomed
     * and ACTION_MOVE stops the parent from intercepting the gesture.
     */
    private boolean mTargetMode = false;
    private boolean showSetPin = true;
    private boolean mHasProFeatures;
    private boolean mHasPlusFeatures;

    /**
     * Bound to the looper of the thread that builds the view; it runs the hold runnables and the
     * repeated steps of the zoom alpha fades.
     */
    private final Handler mHandler = new Handler();
    private Bitmap mCloudBitmap;
    private RecyclingBitmapDrawable mCloudDrawable;
    private Paint mPathPaint;
    /**
     * mCloudBaseMatrix fits the cloud bitmap to the view the same way the image is fitted;
     * mCloudMatrix is rebuilt from it on each draw.
     */
    private Matrix mCloudBaseMatrix;
    private Matrix mCloudMatrix;
    private Paint mCloudPaint;
    private Bitmap mUserBitmap;
    private RectF mUserBitmapDstRect;
    private Rect mUserBitmapSrcRect;

    /**
     * Computed per instance in scaleSizesForDensity from the display density, so they must be set
     * before init builds any paint.
     */
    private int USER_RADIUS;
    private int HOLE_RADIUS;
    private int PATH_WIDTH;
    private int OUTLINE_WIDTH;
    private int TEXT_SIZE;
    private int TEXT_STROKE_SIZE;
    private int DEBUG_TEXT_SIZE;
    private int LAYUP_TEXT_SIZE;
    private Paint mCirclePaint;
    private Paint mDebugPaint;
    private Paint mElevationPointPaint;
    private Paint mLayupBackgroundPaint;
    private TextPaint mTextPaintFill;
    private TextPaint mTextPaintStroke;
    private TextPaint mLayupPaint;
    private TextPaint mDebugTextPaintFill;
    private boolean mUseMetric;
    /**
     * mLineAlpha is 0 when unzoomed, which hides the layup circles, and 255 when zoomed;
     * mCloudAlpha moves the opposite way; zoomTo fades both over the zoom duration.
     */
    private int mLineAlpha;
    private int mCloudAlpha;
    private Handler mAlphaHandler;

    /**
     * Debug shapes and text drawn only while fully unzoomed; setCaddieDebugText redraws at once,
     * while setCaddieDebugInfo waits for the next draw.
     */
    private ArrayList<HashMap<Object, Object>> mCaddieDebugInfo = null;
    private String mCaddieDebugText = null;

    /**
     * Static, so every instance shares it: onDoubleTap sets it to 75 m and onPinLocationTap to 230
     * divided by density, and computeMaxZoom reads it to decide how many meters fill the view
     * height at full zoom.
     */
    private static float METER_ON_SCREEN_AT_MAX_ZOOM = 75;
    private static final float MAP_MAX_SCALE = 4;

    /**
     * Screen points cached by onDraw; getPinFlagBitmap reads all three, so it needs a prior draw
     * with the green center, back and front positions set.
     */
    private PointI greenCenterPoint = null;
    private PointI greenBackPoint = null;
    private PointI greenFrontPoint = null;
    private Bitmap mPinFlagBitmap;
    private Rect mPinBitmapSrcRect;
    private RectF mPinBitmapDstRect;
    private boolean pinExists = false;
    /**
     * Shared decode options asking for RGB_565, two bytes per pixel, for the user icon and every
     * pin flag decoded later.
     */
    private BitmapFactory.Options opts;

    /**
     * Written as a side effect of each getPinFlagBitmap call, so saveHolePosition stores the color
     * picked for the pin's latest drawn or dragged position.
     */
    private String flagColor = "White";

    private boolean mPinLocationFunctionalityEnabled = true;
    private boolean mSetPinLocationMode = false;

    /**
     * Down and current finger positions for the unzoomed hold-to-move gesture; the Pin fields do
     * the same for dragging the pin while zoomed.
     */
    private float mDownX, mDownY;
    private float mDownPinX, mDownPinY;
    private float mCurrentX, mCurrentY;
    private float mCurrentPinX, mCurrentPinY;
    /**
     * Integer divisors for the pin flag size: PIN_FLAG_SCALE for drawLocationPin, PIN_FLAG_SCALE_2
     * for the flag in onDraw.
     */
    private int PIN_FLAG_SCALE;
    private int PIN_FLAG_SCALE_2;
    /**
     * Width in pixels of a strip on the left edge; unzoomed drags that start inside it are clamped
     * to its right edge.
     */
    private int mHazardListWidth;


    private static final double SET_PIN_MAX_DISTANCE = 4000;
    /**
     * Distances at or below 30, in whole yards or meters depending on mUseMetric, get no label.
     */
    private static final double LABEL_DISTANCE_THRESHOLD = 30.0;

    /**
     * Each constructor reads the subscription state once; setHasProFeatures can change the pro
     * flag later, but nothing here updates the plus flag again.
     */
    public HoleImageView(Context context) {
        super(context);
        mHasProFeatures = Subscription.hasProOrTrialSubscription(context);
        mHasPlusFeatures = Subscription.hasPlusSubscription(context);
    }

    public HoleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mHasProFeatures = Subscription.hasProOrTrialSubscription(context);
        mHasPlusFeatures = Subscription.hasPlusSubscription(context);
    }

    public HoleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHasProFeatures = Subscription.hasProOrTrialSubscription(context);
        mHasPlusFeatures = Subscription.hasPlusSubscription(context);
    }

    /**
     * Scales the drawing sizes by the screen density.
     */
    private void scaleSizesForDensity(){
    	// Get the display metrics
    	DisplayMetrics metrics = new DisplayMetrics();
    	// Reads the metrics of the default display and uses density for dp sizes, scaledDensity
    	// for text, and xdpi (through applyDimension) for the inch sizes.
    	WindowManager windowMan = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    	windowMan.getDefaultDisplay().getMetrics(metrics);
    	
    	float density = metrics.density;
    	float scaledDensity = metrics.scaledDensity;
    	
    	// Radius of the user location marker in density independent pixels
    	int userTouchSizeDP = 16;
    	
    	// Size of the hole pin in density independent pixels
        int holeTouchSizeDP = 4;
    	
    	// At density 2.0 the user marker gets a 32 px radius and the hole dot an 8 px radius; the
    	// int cast drops fractions.
    	USER_RADIUS = (int) ((density * userTouchSizeDP));
    	HOLE_RADIUS = (int) (density * holeTouchSizeDP);

        // The int cast truncates: density 2.0 gives divisors 2 and 3, density 3.0 gives 3 and 4,
        // so the flag gets smaller relative to its bitmap as density grows.
        this.PIN_FLAG_SCALE = (int) (1.2 * density);
        this.PIN_FLAG_SCALE_2 = (int) (1.5 * density);
    	
    	// Convert the inch sizes to pixels
    	this.mTargetOuterRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, TARGET_OUTER_RADIUS_IN, metrics);
    	this.mTargetOuterStrokeWidth = 2 * density;
    	// Inset by half the outer stroke so the wide white outline ring, which uses the 4 dp hole
    	// stroke, is centred just inside the black outer ring drawn after it.
    	this.mTargetOuterOutlineRadius = this.mTargetOuterRadiusPx - this.mTargetOuterStrokeWidth / 2;
    	this.mTargetOuterOutlineStrokeWidth = density * holeTouchSizeDP;
    	
    	// The label offset equals the outer ring radius, so on par 3 holes the labels sit at the
    	// bottom edge of the ring around the focus.
    	this.mTargetAccentRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, TARGET_ACCENT_RADIUS_IN, metrics);
    	this.mTargetLabelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, TARGET_OUTER_RADIUS_IN, metrics);
    	this.mTargetAccentStrokeWidth = mTargetOuterStrokeWidth;
    	
    	// The shaded band fills the gap between the outer edge of the accent ring and the inner
    	// edge of the outer ring; at 320 dpi and density 2 these are 58 px and 78 px, giving
    	// radius 68 and stroke width 20.
    	this.mTargetShadedRadius = ((this.mTargetAccentRadiusPx + mTargetAccentStrokeWidth / 2.0f)
                + (this.mTargetOuterRadiusPx - this.mTargetOuterStrokeWidth / 2.0f)) / 2;
    	this.mTargetShadedStrokeWidth = (this.mTargetOuterRadiusPx - this.mTargetOuterStrokeWidth / 2.0f)
    			- (this.mTargetAccentRadiusPx + mTargetAccentStrokeWidth / 2.0f);
    	
    	this.mTargetSpotRadius = 3 * density;
    	this.mTargetSpotOutlineRadius = this.mTargetSpotRadius;
    	this.mTargetSpotOutlineStrokeWidth = 2.0f;
    	
    	// Lower bounds keep lines and halos visible on low-density screens; at density 2 the path
    	// is 4 px wide and the halo 6 px.
    	PATH_WIDTH = Math.max(1, (int)this.mTargetOuterStrokeWidth);
    	OUTLINE_WIDTH = Math.max(2, (int)this.mTargetSpotRadius);
        
    	// scaledDensity includes the user's font scale, so these sizes follow the system text size
    	// setting.
    	TEXT_SIZE = (int) (scaledDensity * 40);
    	TEXT_STROKE_SIZE = (int) (1.0f * scaledDensity);
    	DEBUG_TEXT_SIZE = LAYUP_TEXT_SIZE = (int) (scaledDensity * 12);
    }

    /**
     * scaleSizesForDensity must run before any paint is built because every stroke width and text
     * size below reads the fields it sets.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        super.init(context, attrs, defStyle);

        scaleSizesForDensity();

        Typeface boldCondensedFont;
        mAlphaHandler = new Handler();

        mLineAlpha = 0;
        mCloudAlpha = 255;
        mCloudPaint = new Paint();
        mCloudPaint.setFilterBitmap(true);
        mCloudPaint.setColor(Color.WHITE);
        // The white SRC_IN filter keeps only the cloud bitmap's alpha and paints every covered
        // pixel white, so the cloud shows as a white shape whose strength mCloudAlpha sets.
        mCloudPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        mCloudBaseMatrix = new Matrix();
        mCloudMatrix = new Matrix();

        opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        mUserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user_location, opts);
        // Source rectangles come from these first decodes; later user icons and the red and blue
        // flags are drawn with the same rectangles, so those resources need matching dimensions to
        // show whole.
        mUserBitmapSrcRect = new Rect(0, 0, mUserBitmap.getWidth(), mUserBitmap.getHeight());
        mUserBitmapDstRect = new RectF();

        mPinFlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_white, opts);
        mPinBitmapSrcRect = new Rect(0, 0, mPinFlagBitmap.getWidth(), mPinFlagBitmap.getHeight());
        mPinBitmapDstRect = new RectF();

        mUserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTargetPaint = new Paint();
        mTargetPaint.setAntiAlias(true);
        mTargetPaint.setStyle(Style.STROKE);

        mPathPaint = new Paint();
        mPathPaint.setStyle(Style.STROKE);
        mPathPaint.setStrokeWidth(PATH_WIDTH);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setColor(Color.WHITE);
        // A black shadow with no offset gives the white path lines a dark halo, so they stay
        // readable on light imagery.
        mPathPaint.setShadowLayer(OUTLINE_WIDTH, 0, 0, Color.BLACK);

        mHolePaint = new Paint();
        mHolePaint.setStyle(Style.FILL);
        mHolePaint.setColor(Color.WHITE);

        // Fill and stroke text paints share this bold condensed font; drawLabels draws each label
        // with the fill paint first and then the stroke paint for a black outline.
        boldCondensedFont = TypefaceUtils.load(context.getAssets(), "fonts/ibm_plex_sans_condensed-Bold.otf");
        mTextPaintFill = new TextPaint();
        mTextPaintFill.setTextAlign(Align.CENTER);
        mTextPaintFill.setTextSize(TEXT_SIZE);
        mTextPaintFill.setAntiAlias(true);
        mTextPaintFill.setStyle(Style.FILL);
        mTextPaintFill.setColor(Color.WHITE);
        mTextPaintFill.setTypeface(boldCondensedFont);

        mTextPaintStroke = new TextPaint();
        mTextPaintStroke.setTextAlign(Align.CENTER);
        mTextPaintStroke.setTextSize(TEXT_SIZE);
        mTextPaintStroke.setAntiAlias(true);
        mTextPaintStroke.setStyle(Style.STROKE);
        mTextPaintStroke.setStrokeWidth(TEXT_STROKE_SIZE);
        mTextPaintStroke.setColor(Color.BLACK);
        mTextPaintStroke.setTypeface(boldCondensedFont);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Style.STROKE);
        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setStrokeWidth(mTargetOuterStrokeWidth);

        mElevationPointPaint = new Paint();
        mElevationPointPaint.setAntiAlias(true);
        mElevationPointPaint.setStyle(Style.FILL);
        mElevationPointPaint.setColor(Color.BLUE);
        mElevationPointPaint.setStrokeWidth(2);

        mLayupBackgroundPaint = new Paint();
        mLayupBackgroundPaint.setAntiAlias(true);
        mLayupBackgroundPaint.setStyle(Style.FILL);
        mLayupBackgroundPaint.setColor(Color.WHITE);

        mLayupPaint = new TextPaint();
        mLayupPaint.setTextAlign(Align.CENTER);
        mLayupPaint.setTextSize(LAYUP_TEXT_SIZE);
        mLayupPaint.setAntiAlias(true);
        mLayupPaint.setStyle(Style.FILL);
        mLayupPaint.setColor(Color.BLACK);
        mLayupPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mDebugPaint = new Paint();
        mDebugPaint.setStyle(Style.STROKE);
        mDebugPaint.setStrokeWidth(PATH_WIDTH);
        mDebugPaint.setAntiAlias(true);
        mDebugPaint.setColor(Color.RED);

        mDebugTextPaintFill = new TextPaint();
        // Right-aligned because drawCaddieDebugTextInfo draws at x equal to the view width, so the
        // debug lines hug the right edge.
        mDebugTextPaintFill.setTextAlign(Align.RIGHT);
        mDebugTextPaintFill.setTextSize(DEBUG_TEXT_SIZE);
        mDebugTextPaintFill.setAntiAlias(true);
        mDebugTextPaintFill.setStyle(Style.FILL);
        mDebugTextPaintFill.setColor(Color.RED);
        mDebugTextPaintFill.setTypeface(Typeface.DEFAULT_BOLD);

        mTargetScroller = new Scroller(context);
        mFocusScroller = new Scroller(context);
        mTargetScrollerPoint = new PointI(0, 0);
        mFocusScrollerPoint = new PointI(0, 0);

        setDoubleTapListener(this);
    }

    /**
     * The target rings are drawn around pointTarget and the spot and outline rings around
     * pointFocus. The shared mTargetPaint is switched to FILL only for the spot and back to STROKE
     * right after, because every other circle here and in drawLocationPin expects a stroked paint.
     * The black outer ring is drawn last over the wide white outline so its edge stays on top.
     */
    private void drawFocusAndTarget(Canvas canvas, PointI pointFocus, PointI pointTarget) {
        float cx, cy, x, y;
        cx = pointTarget.x;
        cy = pointTarget.y;
        x = pointFocus.x;
        y = pointFocus.y;

        mTargetPaint.setColor(mTargetAccentColor);
        mTargetPaint.setStrokeWidth(mTargetAccentStrokeWidth);
        canvas.drawCircle(cx, cy, mTargetAccentRadiusPx, mTargetPaint);

        mTargetPaint.setColor(TARGET_SHADED_COLOR);
        mTargetPaint.setStrokeWidth(mTargetShadedStrokeWidth);
        canvas.drawCircle(cx, cy, mTargetShadedRadius, mTargetPaint);

        mTargetPaint.setColor(TARGET_OUTER_COLOR);
        mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
        canvas.drawCircle(cx, cy, mTargetOuterRadiusPx, mTargetPaint);

        mTargetPaint.setColor(TARGET_SPOT_COLOR);
        mTargetPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, mTargetSpotRadius, mTargetPaint);

        mTargetPaint.setColor(TARGET_SPOT_OUTLINE_COLOR);
        mTargetPaint.setStyle(Paint.Style.STROKE);
        mTargetPaint.setStrokeWidth(mTargetSpotOutlineStrokeWidth);
        canvas.drawCircle(x, y, mTargetSpotOutlineRadius, mTargetPaint);

        mTargetPaint.setColor(TARGET_OUTER_OUTLINE_COLOR);
        mTargetPaint.setStrokeWidth(mTargetOuterOutlineStrokeWidth);
        canvas.drawCircle(x, y, mTargetOuterOutlineRadius, mTargetPaint);

        mTargetPaint.setColor(TARGET_OUTER_COLOR);
        mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
        canvas.drawCircle(x, y, mTargetOuterRadiusPx, mTargetPaint);
    }

    private void drawGreenEdgePoint(Canvas canvas, PointI elevationPoint) {
        float x, y;
        x = elevationPoint.x;
        y = elevationPoint.y;
        canvas.drawCircle(x, y, mTargetSpotRadius, mHolePaint);
    }

    /**
     * Redraws at once so the new debug text appears without waiting for another change.
     */
    public void setCaddieDebugText(String text) {
        mCaddieDebugText = text;
        invalidate();
    }

    public void setCaddieDebugInfo(ArrayList<HashMap<Object, Object>> debugInfo) {
        mCaddieDebugInfo = debugInfo;
    }

    public void setHasProFeatures (boolean bool) {
        mHasProFeatures = bool;
    }

    public void setPinLocationFunctionality (boolean bool) {
        mPinLocationFunctionalityEnabled = bool;
    }

    /**
     * Splits on newlines and draws each line right-aligned from y = 50; each step adds descent
     * minus ascent (ascent is negative), so with ascent -11 and descent 3 the next line is 14 px
     * lower.
     */
    private void drawCaddieDebugTextInfo(Canvas canvas) {
        if (mCaddieDebugText != null) {
            int x = getWidth();
            int y = 50;
            String[] lines = mCaddieDebugText.split("\n");
            for (String str : lines) {
                canvas.drawText(str, x, y, mDebugTextPaintFill);
                y -= mDebugTextPaintFill.ascent() - mDebugTextPaintFill.descent();
            }
        }
    }

    /**
     * Each item is a map with a "type" of line, point, circle or rect plus type-specific keys.
     * Only rects always set a color; the other types change mDebugPaint's color only for the
     * labels named, so other items keep whatever color the previous item left.
     */
    private void drawCaddieDebugInfo(Canvas canvas) {
        if (mCaddieDebugInfo != null) {
            for (HashMap<Object, Object> caddieDebugItem : mCaddieDebugInfo) {
                String type = (String) caddieDebugItem.get("type");
                String label = (String) caddieDebugItem.get("label");
                if (StringUtils.equalsIgnoreCase(type, "line")) {
                    if (StringUtils.equalsIgnoreCase(label, "segment")) {
                        mDebugPaint.setColor(Color.BLUE);
                    }
                    CoordD coordA = (CoordD) caddieDebugItem.get("pointA");
                    CoordD coordB = (CoordD) caddieDebugItem.get("pointB");
                    PointI pointA = mTranslator.getPointForCoord(coordA, mDisplayMatrix);
                    PointI pointB = mTranslator.getPointForCoord(coordB, mDisplayMatrix);
                    canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, mDebugPaint);
                } else if (StringUtils.equalsIgnoreCase(type, "point")) {
                    if (StringUtils.equalsIgnoreCase(label, "tee")) {
                        mDebugPaint.setColor(Color.YELLOW);
                    }
                    CoordD coord = (CoordD) caddieDebugItem.get("point");
                    PointI point = mTranslator.getPointForCoord(coord, mDisplayMatrix);
                    // Debug points use a fixed 50 px screen radius, whatever the zoom.
                    canvas.drawCircle(point.x, point.y, 50.0f, mDebugPaint);
                } else if (StringUtils.equalsIgnoreCase(type, "circle")) {
                    if (StringUtils.equalsIgnoreCase(label, "dogleg")) {
                        mDebugPaint.setColor(Color.BLUE);
                    }
                    CoordD coord = (CoordD) caddieDebugItem.get("point");
                    PointI point = mTranslator.getPointForCoord(coord, mDisplayMatrix);
                    int radius = (Integer) caddieDebugItem.get("radius");
                    // The radius in meters divided by metersPerPixel gives image pixels: 20 m at
                    // 0.5 m per pixel draws 40 px.
                    canvas.drawCircle(point.x, point.y, radius / mTranslator.metersPerPixel, mDebugPaint);
                } else if (StringUtils.equalsIgnoreCase(type, "rect")) {
                    if (StringUtils.equalsIgnoreCase(label, "teebox")) {
                        mDebugPaint.setColor(Color.YELLOW);
                    } else if (StringUtils.equalsIgnoreCase(label, "green")) {
                        mDebugPaint.setColor(Color.GREEN);
                    } else {
                        mDebugPaint.setColor(Color.RED);
                    }
                    CoordD coordA = (CoordD) caddieDebugItem.get("pointA");
                    CoordD coordB = (CoordD) caddieDebugItem.get("pointB");
                    // Builds a rectangle around segment AB by moving both ends "width" meters to
                    // each side at right angles to AB; the sides are 180 degrees apart, so the
                    // whole rectangle is twice "width" wide and drawn C, D, F, E.
                    int width = (Integer) caddieDebugItem.get("width");
                    double dirAB = GIS.getDirection(coordA, coordB);
                    double dirCoordA = CC3Vector.cyclic((float) dirAB + 90, 360);
                    double dirCoordB = CC3Vector.cyclic((float) dirCoordA + 180, 360);
                    CoordD coordC = GIS.getDestination(coordA, dirCoordA, width);
                    CoordD coordD = GIS.getDestination(coordB, dirCoordA, width);
                    CoordD coordE = GIS.getDestination(coordA, dirCoordB, width);
                    CoordD coordF = GIS.getDestination(coordB, dirCoordB, width);
                    PointI pointA = mTranslator.getPointForCoord(coordC, mDisplayMatrix);
                    PointI pointB = mTranslator.getPointForCoord(coordD, mDisplayMatrix);
                    PointI pointC = mTranslator.getPointForCoord(coordF, mDisplayMatrix);
                    PointI pointD = mTranslator.getPointForCoord(coordE, mDisplayMatrix);
                    canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, mDebugPaint);
                    canvas.drawLine(pointB.x, pointB.y, pointC.x, pointC.y, mDebugPaint);
                    canvas.drawLine(pointC.x, pointC.y, pointD.x, pointD.y, mDebugPaint);
                    canvas.drawLine(pointD.x, pointD.y, pointA.x, pointA.y, mDebugPaint);
                }
            }
        }
    }

    public void setLayups(List<Layup> layups) {
        mLayups = layups;
        invalidate();
    }

    /**
     * Draws one circle per layup around the hole, only while mLineAlpha is nonzero, that is while
     * zoomed or fading. A new radial gradient centred on the view keeps the circles opaque out to
     * 85% of half the view width and fades them out by the full half width, so the rings vanish
     * near the sides.
     */
    private void drawCircles(Canvas canvas, int greenX, int greenY, float scale) {
        if (mLineAlpha != 0 && mLayups != null && mLayups.size() > 0) {
            int viewCenterX = getWidth() / 2;
            int viewCenterY = getHeight() / 2;
            RadialGradient mGradientShader = new RadialGradient(viewCenterX, viewCenterY, viewCenterX, new int[]{0xFFFFFFFF, 0x00000000}, new float[]{0.85f, 1.0f}, Shader.TileMode.CLAMP);
            mCirclePaint.setShader(mGradientShader);
            for (Layup layup : mLayups) {
                // Meters become image pixels through mPixelsPerMeter and then screen pixels
                // through the display scale: 100 m at 2 px per meter and scale 1.5 gives a 300 px
                // radius.
                float distanceInPixels = (float) (layup.getDistance() * mPixelsPerMeter * scale);
                mCirclePaint.setAlpha(mLineAlpha);
                canvas.drawCircle(greenX, greenY, distanceInPixels, mCirclePaint);
                // Labels appear only when the zoom has settled, at the point of each circle
                // nearest the view centre and only if that point lies inside the outer target
                // ring.
                if (mIsZoomed && !mZooming) {
                    PointI point = GIS.getClosestPointToCircle(viewCenterX, viewCenterY, greenX, greenY, distanceInPixels);
                    boolean pointInCircle = GIS.isPointInCircle(point.x, point.y, viewCenterX, viewCenterY, mTargetOuterRadiusPx);
                    if (pointInCircle) {
                        // Subtracting half of descent plus ascent centres the text on the point:
                        // with ascent -11 and descent 3, the baseline moves down by 4 px.
                        float layupYOffset = point.y - (mLayupPaint.descent() + mLayupPaint.ascent()) / 2f;
                        float layupRadius = Math.abs(mLayupPaint.descent() + mLayupPaint.ascent()) + 10f;
                        float distanceToViewCenter = (float) GIS.getDistance(point.x, point.y, viewCenterX, viewCenterY);
                        // Fully opaque inside the accent ring, fading to transparent at the outer
                        // ring; with radii 56 and 80, a point 68 px from centre gives fraction
                        // 0.5, and points inside 56 clamp to 0.
                        int alpha = (int) GIS.lerp(255, 0, Math.max(((distanceToViewCenter - mTargetAccentRadiusPx) / (mTargetOuterRadiusPx - mTargetAccentRadiusPx)), 0));
                        mLayupBackgroundPaint.setAlpha(alpha);
                        mLayupPaint.setAlpha(alpha);
                        canvas.drawCircle(point.x, point.y, layupRadius, mLayupBackgroundPaint);
                        canvas.drawText(layup.getName(), point.x, layupYOffset, mLayupPaint);
                    }
                }
            }
        }
    }

    @Override
    public void setImageBitmap (Bitmap bitmap) {
        // Passes the current mSuppMatrix so replacing the imagery keeps the user's zoom and pan.
        super.setImageBitmap(bitmap, mSuppMatrix, -1, -1);
        LogUtility.d(TAG, "Supp Matrix: " + mSuppMatrix.toString());
    }

    /**
     * A drawable wraps the cloud only to compute a base matrix that fits it to the view like the
     * main image; onLayoutChanged computes it again when the size changes.
     */
    public void setCloud (Bitmap bitmap) {
        mCloudBitmap = bitmap;
        mCloudDrawable = new RecyclingBitmapDrawable(getResources(), mCloudBitmap);
        getProperBaseMatrix(mCloudDrawable, mCloudBaseMatrix);
        LogUtility.d(TAG, "Cloud Matrix: " + mCloudBaseMatrix.toString());
        invalidate();
    }

    private void drawCloud(Canvas canvas) {
        if (mCloudAlpha != 0 && mCloudBitmap != null) {
            // Starting from the base matrix and post-concatenating mSuppMatrix makes the cloud
            // follow the user's zoom and pan exactly like the image.
            mCloudMatrix.set(mCloudBaseMatrix);
            mCloudMatrix.postConcat(mSuppMatrix);
            mCloudPaint.setAlpha(mCloudAlpha);
            canvas.drawBitmap(mCloudBitmap, mCloudMatrix, mCloudPaint);
        }
    }

    /**
     * Picks the flag color from how far the pin is above or below the green centre on screen,
     * compared with half the distance from the centre to the front or back edge. It decodes a
     * fresh bitmap on every call and sets flagColor as a side effect.
     */
    private Bitmap getPinFlagBitmap (PointI elevationPoint) {
        float greenCenterYPoint = (float)this.greenCenterPoint.y;
        float greenBackYPoint = (float)this.greenBackPoint.y;
        float greenFrontYPoint = (float)this.greenFrontPoint.y;

        float frontQDistance = (greenFrontYPoint - greenCenterYPoint) / 4f;
        float backQDistance = (greenCenterYPoint - greenBackYPoint) / 4f;
        int intBackQDistance = -(int)backQDistance * 2;
        int intFrontQDistance = (int)frontQDistance * 2;

        // Example: centre y 500, front y 580, back y 420 give quarter distances of 20 and
        // thresholds of +40 and -40; a pin at y 560 (offset 60) turns red, y 450 (offset -50)
        // turns blue, and y 520 (offset 20) stays white.
        float elevationYPoint = (float)elevationPoint.y - greenCenterYPoint;

        Bitmap pinFlag = null;

        // Red flag towards the front of the green, blue towards the back, white in the middle.
        if(elevationYPoint > 0 && elevationYPoint > intFrontQDistance) {
            pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_red, opts);
            flagColor = "Red";
        } else if (elevationYPoint < 0 && elevationYPoint < intBackQDistance) {
            pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_blue, opts);
            flagColor = "Blue";
        } else {
            pinFlag = BitmapFactory.decodeResource(getResources(), R.drawable.pin_flag_white, opts);
            flagColor = "White";
        }
        return pinFlag;
    }

    /**
     * Draws the target rings and a pin flag at the given point.
     * @param canvas The canvas to draw on.
     * @param elevationPoint The point of the pin.
     */
    private void drawLocationPin(Canvas canvas, PointI elevationPoint) {
        // Draws the same ring set as drawFocusAndTarget but with both centres on the pin, then the
        // flag whose color getPinFlagBitmap picks for that position.
        if (mPinFlagBitmap != null) {
            float cx, cy, x, y;
            cx = elevationPoint.x;
            cy = elevationPoint.y;
            x = elevationPoint.x;
            y = elevationPoint.y;

            mTargetPaint.setColor(mTargetAccentColor);
            mTargetPaint.setStrokeWidth(mTargetAccentStrokeWidth);
            canvas.drawCircle(cx, cy, mTargetAccentRadiusPx, mTargetPaint);

            mTargetPaint.setColor(TARGET_SHADED_COLOR);
            mTargetPaint.setStrokeWidth(mTargetShadedStrokeWidth);
            canvas.drawCircle(cx, cy, mTargetShadedRadius, mTargetPaint);

            mTargetPaint.setColor(TARGET_OUTER_COLOR);
            mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
            canvas.drawCircle(cx, cy, mTargetOuterRadiusPx, mTargetPaint);

            mTargetPaint.setColor(TARGET_SPOT_COLOR);
            mTargetPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, mTargetSpotRadius, mTargetPaint);

            mTargetPaint.setColor(TARGET_SPOT_OUTLINE_COLOR);
            mTargetPaint.setStyle(Paint.Style.STROKE);
            mTargetPaint.setStrokeWidth(mTargetSpotOutlineStrokeWidth);
            canvas.drawCircle(x, y, mTargetSpotOutlineRadius, mTargetPaint);

            mTargetPaint.setColor(TARGET_OUTER_OUTLINE_COLOR);
            mTargetPaint.setStrokeWidth(mTargetOuterOutlineStrokeWidth);
            canvas.drawCircle(x, y, mTargetOuterOutlineRadius, mTargetPaint);

            mTargetPaint.setColor(TARGET_OUTER_COLOR);
            mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
            canvas.drawCircle(x, y, mTargetOuterRadiusPx, mTargetPaint);

            mPinFlagBitmap = getPinFlagBitmap(elevationPoint);
            // The flag's pole foot sits on the point, offset half the hole radius to the left, and
            // the size is the bitmap divided by PIN_FLAG_SCALE with integer division: a 60 by 90
            // bitmap with divisor 2 draws 30 by 45.
            this.mPinBitmapDstRect.set(elevationPoint.x - (HOLE_RADIUS / 2),
                    elevationPoint.y - mPinFlagBitmap.getHeight() / PIN_FLAG_SCALE,
                    elevationPoint.x + mPinFlagBitmap.getWidth() / PIN_FLAG_SCALE,
                    elevationPoint.y);
            canvas.drawBitmap(mPinFlagBitmap, mPinBitmapSrcRect, mPinBitmapDstRect, mUserPaint);
        }
    }

    /**
     * Draws the image and cloud, then the overlays only once mTranslator exists. Double tap is
     * switched off at the start of each frame and back on only when the translator is ready, so
     * zooming stays disabled until image parameters are set.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawCloud(canvas);

        setDoubleTapEnabled(false);
        LogUtility.d(TAG, "mTranslator not ready");

        PointI userPoint, holePoint, focusPoint, targetPoint;
        userPoint = holePoint = focusPoint = targetPoint = null;
        if(mTranslator != null) {
            setDoubleTapEnabled(true);
            LogUtility.d(TAG, "mTranslator ready");
            if(mUserPosition != null) {
                userPoint = mTranslator.getPointForCoord(mUserPosition, mDisplayMatrix);
            }

            if(mHolePosition != null) {
                holePoint = mTranslator.getPointForCoord(mHolePosition, mDisplayMatrix);
            }

            // The green points are stored in fields, not locals, because getPinFlagBitmap reads
            // them later in this frame and during touch moves.
            if(mGreenCenterPosition != null) {
                greenCenterPoint = mTranslator.getPointForCoord(mGreenCenterPosition, mDisplayMatrix);
            }

            if(mGreenBackPosition != null) {
                greenBackPoint = mTranslator.getPointForCoord(mGreenBackPosition, mDisplayMatrix);
            }

            if(mGreenFrontPosition != null) {
                greenFrontPoint = mTranslator.getPointForCoord(mGreenFrontPosition, mDisplayMatrix);
            }

            // While both scrollers still run, computeScrollOffset advances them and their points
            // overwrite mTargetPosition and mFocusPosition, so the stored coordinates follow the
            // animation and end at the requested values.
            if(mTargetScroller != null && mTargetScroller.computeScrollOffset() && mFocusScroller != null && mFocusScroller.computeScrollOffset()) {
                mTargetScrollerPoint.x = mTargetScroller.getCurrX();
                mTargetScrollerPoint.y = mTargetScroller.getCurrY();
                mFocusScrollerPoint.x = mFocusScroller.getCurrX();
                mFocusScrollerPoint.y = mFocusScroller.getCurrY();
                mTargetPosition = mTranslator.getCoordForPoint(mTargetScrollerPoint);
                mFocusPosition = mTranslator.getCoordForPoint(mFocusScrollerPoint);
                targetPoint = mTranslator.getPointForCoord(mTargetPosition, mDisplayMatrix);
                focusPoint = mTranslator.getPointForCoord(mFocusPosition, mDisplayMatrix);
            } else {
                if(mTargetPosition != null) {
                    targetPoint = mTranslator.getPointForCoord(mTargetPosition, mDisplayMatrix);
                }
                if(mFocusPosition != null) {
                    focusPoint = mTranslator.getPointForCoord(mFocusPosition, mDisplayMatrix);
                }
            }

            // Caddie debug shapes are drawn only when fully unzoomed and not zooming.
            if(!mIsZoomed && !mZooming) {
                drawCaddieDebugInfo(canvas);
            }

            // In set-pin mode the rings, lines, labels and user marker are all skipped; only the
            // pin is drawn, further down.
            if(!isSetPinLocationMode()) {
                if(userPoint != null && holePoint != null && targetPoint != null && focusPoint != null) {
                    float scale = getDisplayScale();
                    drawCircles(canvas, holePoint.x, holePoint.y, scale);

                    PointI userLine, holeLine;
                    userLine = holeLine = null;
                    // Zoomed, the lines stop at the outer ring around the screen centre, where
                    // panBy keeps the focus; unzoomed, they stop at the ring around the focus
                    // point.
                    if(mIsZoomed && !mZooming) {
                        int centerScreenX = getWidth() / 2;
                        int centerScreenY = getHeight() / 2;
                        userLine = GIS.getLineCircleIntersection(userPoint.x, userPoint.y, centerScreenX, centerScreenY, centerScreenX, centerScreenY, mTargetOuterRadiusPx);
                        holeLine = GIS.getLineCircleIntersection(holePoint.x, holePoint.y, centerScreenX, centerScreenY, centerScreenX, centerScreenY, mTargetOuterRadiusPx);
                    } else {
                        userLine = GIS.getLineCircleIntersection(userPoint.x, userPoint.y, focusPoint.x, focusPoint.y, focusPoint.x, focusPoint.y, mTargetOuterRadiusPx);
                        holeLine = GIS.getLineCircleIntersection(holePoint.x, holePoint.y, focusPoint.x, focusPoint.y, focusPoint.x, focusPoint.y, mTargetOuterRadiusPx);
                    }

                    // On holes with par above 3 the lines are drawn before the rings so the rings
                    // cover their ends; a line is skipped when its start point already lies inside
                    // the ring.
                    int par = ActiveRound.getInstance(getContext()).getPar();
                    if (par > 3) {
                        if (mTargetScroller != null && mTargetScroller.computeScrollOffset() && mFocusScroller != null && mFocusScroller.computeScrollOffset()) {
                            if (userLine != null && !GIS.isPointInCircle(userPoint, focusPoint, mTargetOuterRadiusPx)) {
                                canvas.drawLine(userPoint.x, userPoint.y, userLine.x, userLine.y, mPathPaint);
                            }
                            if (holeLine != null && !GIS.isPointInCircle(holePoint, focusPoint, mTargetOuterRadiusPx)) {
                                canvas.drawLine(holePoint.x, holePoint.y, holeLine.x, holeLine.y, mPathPaint);
                            }
                        } else {
                            if (userLine != null && !GIS.isPointInCircle(userPoint, focusPoint, mTargetOuterRadiusPx)) {
                                canvas.drawLine(userPoint.x, userPoint.y, userLine.x, userLine.y, mPathPaint);
                            }
                            if (holeLine != null && !GIS.isPointInCircle(holePoint, focusPoint, mTargetOuterRadiusPx)) {
                                canvas.drawLine(holePoint.x, holePoint.y, holeLine.x, holeLine.y, mPathPaint);
                            }
                        }
                    }
                    // The invalidate keeps frames coming while the scrollers run; each frame
                    // advances the animation until computeScrollOffset reports the end.
                    if (mTargetScroller != null && mTargetScroller.computeScrollOffset() && mFocusScroller != null && mFocusScroller.computeScrollOffset()) {
                        drawFocusAndTarget(canvas, focusPoint, targetPoint);
                        invalidate();
                    } else {
                        drawFocusAndTarget(canvas, focusPoint, targetPoint);

                        // On par 3 holes the lines are drawn after the rings, against the focus
                        // ring, and only once no animation is running.
                        if (par == 3) {
                            userLine = GIS.getLineCircleIntersection(userPoint.x, userPoint.y, focusPoint.x, focusPoint.y, focusPoint.x, focusPoint.y, mTargetOuterRadiusPx);
                            holeLine = GIS.getLineCircleIntersection(holePoint.x, holePoint.y, focusPoint.x, focusPoint.y, focusPoint.x, focusPoint.y, mTargetOuterRadiusPx);

                            if (userLine != null && !GIS.isPointInCircle(userPoint, focusPoint, mTargetOuterRadiusPx)) {
                                canvas.drawLine(userPoint.x, userPoint.y, userLine.x, userLine.y, mPathPaint);
                            }
                            if (holeLine != null && !GIS.isPointInCircle(holePoint, focusPoint, mTargetOuterRadiusPx)) {
                                canvas.drawLine(holePoint.x, holePoint.y, holeLine.x, holeLine.y, mPathPaint);
                            }
                        }
                    }

                    int canvasX = userPoint.x;
                    int canvasY = userPoint.y;
                    if (mUserBitmap == null) {
                        mUserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user_location, opts);
                    }
                    if (mUserBitmap != null) {
                        // The user icon is drawn as a square of twice USER_RADIUS centred on the
                        // user point.
                        mUserBitmapDstRect.set(canvasX - USER_RADIUS, canvasY - USER_RADIUS, canvasX + USER_RADIUS, canvasY + USER_RADIUS);
                        canvas.drawBitmap(mUserBitmap, mUserBitmapSrcRect, mUserBitmapDstRect, mUserPaint);
                    }

                    // Unzoomed, pro users always see the hole dot and see the flag only when a pin
                    // exists and the feature is on; zoomed, dot and flag are both drawn only when
                    // a pin exists.
                    if (!mIsZoomed && !mZooming) {
                        if(mHasProFeatures) {
                            canvas.drawCircle(holePoint.x, holePoint.y, HOLE_RADIUS, mHolePaint);
                            if(this.pinExists && mPinLocationFunctionalityEnabled) {
                                mPinFlagBitmap = getPinFlagBitmap(holePoint);
                                mPinBitmapDstRect.set(holePoint.x - ((float) HOLE_RADIUS / 2),
                                        holePoint.y - mPinFlagBitmap.getHeight() / PIN_FLAG_SCALE_2,
                                        holePoint.x + mPinFlagBitmap.getWidth() / PIN_FLAG_SCALE_2,
                                        holePoint.y);
                                canvas.drawBitmap(mPinFlagBitmap, mPinBitmapSrcRect, mPinBitmapDstRect, mUserPaint);
                            }
                        }
                    } else { // Zoom Mode
                        if(this.pinExists && mHasProFeatures && mPinLocationFunctionalityEnabled) {
                            mPinFlagBitmap = getPinFlagBitmap(holePoint);
                            canvas.drawCircle(holePoint.x, holePoint.y, HOLE_RADIUS, mHolePaint);
                            mPinBitmapDstRect.set(holePoint.x - ((float) HOLE_RADIUS / 2),
                                    holePoint.y - mPinFlagBitmap.getHeight() / PIN_FLAG_SCALE_2,
                                    holePoint.x + mPinFlagBitmap.getWidth() / PIN_FLAG_SCALE_2,
                                    holePoint.y);
                            canvas.drawBitmap(mPinFlagBitmap, mPinBitmapSrcRect, mPinBitmapDstRect, mUserPaint);
                        }
                    }

                    // Shows the Set Pin Location Button.
                    if(mHasProFeatures && mPinLocationFunctionalityEnabled) {
                        // Posts a ShowSetPinButtonEvent on every frame that reaches this point,
                        // not only when the state changes.
                        showSetPinLocationButton(true);
                    }

                    // On par 3 holes both label anchors become one point a ring radius below the
                    // focus; zoomed, drawLabels then draws the user distance 70 px below it and
                    // the hole distance 25 px above it, while unzoomed uses midpoints and ignores
                    // the anchors.
                    if (par == 3) {
                        targetPoint = new PointI(focusPoint.x, focusPoint.y + (int) mTargetLabelOffset);
                        drawLabels(canvas, userPoint, focusPoint, holePoint, targetPoint, targetPoint);
                    } else {
                        drawLabels(canvas, userPoint, focusPoint, holePoint, userLine, holeLine);
                    }
                }
            }

            if(isSetPinLocationMode()) {
                drawLocationPin(canvas, holePoint);
            }

            // Caddie debug text overlay.
            if(!mIsZoomed && !mZooming) {
                drawCaddieDebugTextInfo(canvas);
            }
        }
    }

    /**
     * Distances come from the geographic positions, not screen points: user to focus and hole to
     * focus, converted to yards unless metric and rounded to whole units. Each call reports the
     * user distance through setDistance. Zoomed labels sit near where the lines meet the ring;
     * unzoomed ones sit at the midpoints of the lines.
     */
    private void drawLabels(Canvas canvas, PointI userPoint, PointI focusPoint, PointI holePoint, PointI userLine, PointI holeLine) {
        double distance = GIS.getDistance(this.mUserPosition, this.mFocusPosition);
        double holeDistance = GIS.getDistance(this.mHolePosition, this.mFocusPosition);
        if (this.mUseMetric) {
            distance = Math.round(distance);
            holeDistance = Math.round(holeDistance);
        }
        else {
            distance = Math.round(ConversionUtils.metersToYards(distance));
            holeDistance = Math.round(ConversionUtils.metersToYards(holeDistance));
        }
        this.setDistance(distance);
        if (this.mIsZoomed) {
            if (distance > LABEL_DISTANCE_THRESHOLD && userLine != null) {
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) distance), (float)userLine.x, (float)(userLine.y + TEXT_OFFSET_BELOW), this.mTextPaintFill);
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) distance), (float)userLine.x, (float)(userLine.y + TEXT_OFFSET_BELOW), this.mTextPaintStroke);
            }
            if (holeDistance > LABEL_DISTANCE_THRESHOLD && holeLine != null) {
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) holeDistance), (float)holeLine.x, (float)(holeLine.y + TEXT_OFFSET_ABOVE), this.mTextPaintFill);
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) holeDistance), (float)holeLine.x, (float)(holeLine.y + TEXT_OFFSET_ABOVE), this.mTextPaintStroke);
            }
        }
        else {
            if (distance > LABEL_DISTANCE_THRESHOLD) {
                final PointI p = GIS.getMidpoint(userPoint, focusPoint);
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) distance), (float)p.x, (float)p.y, this.mTextPaintFill);
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) distance), (float)p.x, (float)p.y, this.mTextPaintStroke);
            }
            if (holeDistance > LABEL_DISTANCE_THRESHOLD) {
                final PointI p2 = GIS.getMidpoint(holePoint, focusPoint);
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) holeDistance), (float)p2.x, (float)p2.y, this.mTextPaintFill);
                canvas.drawText(String.format(Locale.getDefault(), "%d", (int) holeDistance), (float)p2.x, (float)p2.y, this.mTextPaintStroke);
            }
        }
    }

    /**
     * The cast truncates, but the value was already rounded in drawLabels, so the listener
     * receives the same number shown on screen.
     */
    private void setDistance(final double distance) {
        if (this.mListener != null) {
            this.mListener.onDistanceUpdated((int)distance);
        }
    }

    /**
     * Chooses a max scale so the view height spans METER_ON_SCREEN_AT_MAX_ZOOM meters, relative to
     * the base scale read from matrix index 4 (the y scale). Example: 75 m at 0.5 m per pixel
     * gives 75 image pixels for half the view; a view 1600 px high gives 800 / 75 = 10.67, and a
     * base scale of 2 gives about 5.33. Without a translator it falls back to 4 over the base
     * scale, and without a drawable to 1.
     */
    @Override
    protected float computeMaxZoom() {
        if (this.getDrawable() != null) {
            if (this.mTranslator != null) {
                if (this.mBaseMatrix == null) {
                    return 4.0f / this.getValue(mBaseMatrix, 4);
                }
                final float pixelsAtMaxZoom = HoleImageView.METER_ON_SCREEN_AT_MAX_ZOOM / this.mTranslator.metersPerPixel / 2.0f;
                final float scale = this.getHeight() / 2.0f / pixelsAtMaxZoom / this.getValue(mBaseMatrix, 4);
                return scale;
            }
            return 4.0f / this.getValue(mBaseMatrix, 4);
        } else {
            return 1.0f;
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // The cloud belongs to the caller, so it is only let go, not recycled. onDraw decodes the
        // user icon again when the view is drawn next. drawLocationPin draws nothing until
        // mPinFlagBitmap is reassigned elsewhere.
        this.mCloudBitmap = null;
        if (this.mUserBitmap != null) {
            this.mUserBitmap.recycle();
            this.mUserBitmap = null;
        }
        if (this.mPinFlagBitmap != null) {
            this.mPinFlagBitmap.recycle();
            this.mPinFlagBitmap = null;
        }
    }

    /**
     * Unzoomed, a drag moves the focus and target to the finger, clamped right of the hazard list
     * and 100 px above. Zoomed in set-pin mode it moves the hole instead and returns true without
     * calling super, so the image stays still while the pin is dragged.
     */
    @Override
    public boolean onScroll(final MotionEvent event1, final MotionEvent event2, final float distanceX, final float distanceY) {
        if (!this.mIsZoomed) {
            if (event2.getX() < mHazardListWidth) {
                event2.setLocation(mHazardListWidth, event2.getY());
            }
            this.setFocusAndTargetPosition((int)event2.getX(), (int)event2.getY() + HOLD_TO_MOVE_TARGET_OFFSET);
        }
        else if (this.isSetPinLocationMode()) {
            this.setHolePosition((int)event2.getX(), (int)event2.getY() + HoleImageView.HOLD_TO_MOVE_TARGET_OFFSET);
        }
        return this.isSetPinLocationMode() || super.onScroll(event1, event2, distanceX, distanceY);
    }

    /**
     * Reports the focus as the final target once a drag or tap ends; onTouchEvent also calls this
     * on ACTION_UP when no scroll is running.
     */
    @Override
    protected void onScrollCompleted() {
        if (this.mListener != null) {
            this.mListener.onTargetPositionSet(this.mFocusPosition);
        }
        this.invalidate();
        super.onScrollCompleted();
    }

    @Override
    protected void onZoomAnimationCompleted(boolean zoomIn, float scale) {
        invalidate();
        super.onZoomAnimationCompleted(zoomIn, scale);
    }

    /**
     * Fits the cloud to the new view size before the superclass updates the image, so both stay
     * aligned.
     */
    @Override
    protected void onLayoutChanged(int left, int top, int right, int bottom) {
        if(mCloudDrawable != null && mCloudBaseMatrix != null) {
            getProperBaseMatrix(mCloudDrawable, mCloudBaseMatrix);
        }
        super.onLayoutChanged(left, top, right, bottom);
    }

    /**
     * Toggles zoom, but not while already zooming or in set-pin mode. It resets the shared
     * max-zoom span to 75 m first, because computeMaxZoom reads that value. Zooming in centres on
     * the focus point; zooming out targets the minimum scale with a centre taken from the current
     * translation divided by the negative scale span, so a translation of -900 with scales 1 and 4
     * gives 300.
     */
    @Override
    public void onDoubleTap() {
        if(mDoubleTapEnabled && !mZooming && !isSetPinLocationMode()) {
            mUserScaled = true;
            METER_ON_SCREEN_AT_MAX_ZOOM = 75;
            if (mIsZoomed) {
                float maxScale = getMinScale();
                float scaleSpan = maxScale - getMaxScale();
                float x = getValue(mSuppMatrix, Matrix.MTRANS_X) / scaleSpan;
                float y = getValue(mSuppMatrix, Matrix.MTRANS_Y) / scaleSpan;
                zoomTo(maxScale, x, y, 500f);
                if(mListener != null) {
                    mListener.onZoomStarted(false, maxScale);
                }
            } else {
                float maxScale = getMaxScale();
                if(mTranslator != null && mFocusPosition != null && mDisplayMatrix != null) {
                    PointI p = mTranslator.getPointForCoord(mFocusPosition, mDisplayMatrix);
                    zoomTo(maxScale, p.x, p.y, 500f);
                    if(mListener != null) {
                        mListener.onZoomStarted(true, maxScale);
                    }
                }
            }
            if(!isSetPinLocationMode()) {
                EventBus.getDefault().post(new ZoomChangedEvent(true, false));
            }
        }
    }

    /**
     * Passes the flag straight through; the receiver decides whether to show or hide the button.
     */
    private void showSetPinLocationButton(boolean bool) {
        if (bool) {
            EventBus.getDefault().post(new ShowSetPinButtonEvent(true));
        } else {
            EventBus.getDefault().post(new ShowSetPinButtonEvent(false));
        }
    }

    /**
     * Converts a view pixel to a coordinate through the display matrix and reports it as a move,
     * not a final set; it does nothing until both the display matrix and the translator exist.
     */
    public void setHolePosition(final int viewX, final int viewY) {
        if (this.mDisplayMatrix != null && this.mTranslator != null) {
            this.mHolePosition = this.mTranslator.getCoordForPoint(new PointI(viewX, viewY), this.mDisplayMatrix);
            LogUtility.d(TAG, "setHolePosition: Y - " + viewY);
            if (this.mListener != null) {
                this.mListener.onHolePositionMoved(this.mHolePosition);
            }
            this.invalidate();
        }
    }

    public void togglePinZoom () {
        onPinLocationTap();
    }

    /**
     * Works like onDoubleTap but is allowed in set-pin mode. Zooming in centres on the green
     * centre, and the max-zoom span becomes 230 divided by density meters: 115 m at density 2 and
     * about 77 m at density 3. The event it posts marks the zoom as pin-related.
     */
    public void onPinLocationTap() {
        if(mDoubleTapEnabled && !mZooming) {
            mUserScaled = true;
            METER_ON_SCREEN_AT_MAX_ZOOM = 230 / getResources().getDisplayMetrics().density;
            if (mIsZoomed) {
                float maxScale = getMinScale();
                float scaleSpan = maxScale - getMaxScale();
                float x = getValue(mSuppMatrix, Matrix.MTRANS_X) / scaleSpan;
                float y = getValue(mSuppMatrix, Matrix.MTRANS_Y) / scaleSpan;
                zoomTo(maxScale, x, y, 500f);
                if (mListener != null) {
                    mListener.onZoomStarted(false, maxScale);
                }
            } else {
                float maxScale = getMaxScale();
                if (mTranslator != null && mFocusPosition != null && mDisplayMatrix != null) {
                    PointI p = mTranslator.getPointForCoord(mGreenCenterPosition, mDisplayMatrix);
                    zoomTo(maxScale, p.x, p.y, 500f);
                    if (mListener != null) {
                        mListener.onZoomStarted(true, maxScale);
                    }
                }
            }
            EventBus.getDefault().post(new ZoomChangedEvent(true, true));
        }
    }

    /**
     * While zoomed, the focus and target are set from the view centre before each pan step, so the
     * aim point follows whatever lies under the centre of the view.
     */
    @Override
    protected void panBy(double deltaX, double deltaY) {
        if (mIsZoomed) {
            int canvasCenterX = getWidth() / 2;
            int canvasCenterY = getHeight() / 2;
            setFocusAndTargetPosition(canvasCenterX, canvasCenterY);
        }
        super.panBy(deltaX, deltaY);
    }

    /**
     * After starting the zoom, it posts a runnable that fades the layup circles and cloud over the
     * same duration: to the minimum scale the lines fade out and the cloud in, otherwise the
     * reverse. Each step measures elapsed time, so 250 ms into a 500 ms zoom gives 0.5, and it
     * posts itself again on mHandler until the time is up; then the final values are set exactly.
     * The runnable does not redraw; the new alphas show on the frames the zoom animation draws.
     */
    @Override
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        super.zoomTo(scale, centerX, centerY, durationMs);
        final long startTime = System.currentTimeMillis();
        if (scale == getMinScale()) {
            mAlphaHandler.post(new Runnable() {
                @Override
                public void run() {
                    final long now = System.currentTimeMillis();
                    final float currentMs = Math.min(durationMs, now - startTime);
                    final float percent = currentMs / durationMs;

                    mLineAlpha = (int) GIS.lerp(255, 0, percent);
                    mCloudAlpha = (int) GIS.lerp(0, 255, percent);

                    if (currentMs < durationMs) {
                        mHandler.post(this);
                    } else {
                        mLineAlpha = 0;
                        mCloudAlpha = 255;
                    }
                }
            });
        } else {
            mAlphaHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     final long now = System.currentTimeMillis();
                     final float currentMs = Math.min(durationMs, now - startTime);
                     final float percent = currentMs / durationMs;

                     mLineAlpha = (int) GIS.lerp(0, 255, percent);
                     mCloudAlpha = (int) GIS.lerp(255, 0, percent);

                     if (currentMs < durationMs) {
                         mHandler.post(this);
                     } else {
                         mLineAlpha = 255;
                         mCloudAlpha = 0;
                     }
                 }
            });
        }
    }

    /**
     * Clears the translator so onDraw shows only the image and cloud until setImageParameters runs
     * again, and returns the alphas and zoom flag to the unzoomed state; it does not redraw by
     * itself.
     */
    public void invalidateImageParameters() {
        mIsZoomed = false;
        mCloudAlpha = 255;
        mLineAlpha = 0;
        mTranslator = null;
        mPixelsPerMeter = 1;
    }

    /**
     * mPixelsPerMeter is the reciprocal of scale: a scale of 0.5 gives 2.
     */
    public void setImageParameters(CoordD topLeftCoord, double scale, double rotationOffset) {
        mTranslator = new CoordinateTranslator(topLeftCoord, (float)scale, (float)rotationOffset);
        mPixelsPerMeter = (float)(1.0/scale);
    }

    /**
     * Converts a view pixel to a coordinate through the display matrix; the target follows only
     * when not tracking, and the listener hears of the focus move before the redraw.
     */
    public void setFocusAndTargetPosition(int viewX, int viewY) {
        if (mDisplayMatrix != null && mTranslator != null) {
            mFocusPosition = mTranslator.getCoordForPoint(new PointI(viewX, viewY), mDisplayMatrix);
            if (!mIsTracking) {
                mTargetPosition = mFocusPosition;
            }
            LogUtility.d(TAG, "setFocusAndTargetPosition: Y - " + viewY);
            if (mListener != null) {
                mListener.onFocusPositionMoved(this.mFocusPosition);
            }
            invalidate();
        }
    }

    /**
     * With animate set and both current positions and a translator present, it cancels any running
     * animation and scrolls both points from their current to their new positions over 700 ms;
     * start (100, 200) and end (160, 150) give deltas of 60 and -50. The fields are set to the end
     * values at once, but onDraw overwrites them from the scrollers until the animation ends.
     */
    public void setFocusAndTargetPosition(CoordD focus, CoordD target, boolean animate) {
        if (mTargetPosition != null && mFocusPosition != null && mTranslator != null && animate) {
            mTargetScroller.forceFinished(true);
            mFocusScroller.forceFinished(true);
            PointI startTargetPoint = mTranslator.getPointForCoord(mTargetPosition);
            PointI endTargetPoint = mTranslator.getPointForCoord(target);
            int deltaX = endTargetPoint.x - startTargetPoint.x;
            int deltaY = endTargetPoint.y - startTargetPoint.y;
            mTargetScroller.startScroll(startTargetPoint.x, startTargetPoint.y, deltaX, deltaY, TIME_TO_ANIMATE);

            PointI startFocusPoint = mTranslator.getPointForCoord(mFocusPosition);
            PointI endFocusPoint = mTranslator.getPointForCoord(focus);
            deltaX = endFocusPoint.x - startFocusPoint.x;
            deltaY = endFocusPoint.y - startFocusPoint.y;
            mFocusScroller.startScroll(startFocusPoint.x, startFocusPoint.y, deltaX, deltaY, TIME_TO_ANIMATE);
        }
        mFocusPosition = focus;
        mTargetPosition = target;
        invalidate();
    }

    /**
     * Looks up the stored pin for this hole on a background thread and blocks the caller for up to
     * one second. A pin set today becomes the hole position; otherwise, or without pro features or
     * the pin feature, the green centre is used. If the lookup fails or times out the cursor stays
     * null and the hole position is left unchanged.
     */
    public void resetHolePosition(int currentHoleNum) {
        Golfshot app = Golfshot.getInstance();

        ActiveRound activeRound = ActiveRound.getInstance(app);
        if(activeRound.exists() && activeRound.getCourse(currentHoleNum) != null) {
            String courseUniqueId = activeRound.getCourse(currentHoleNum).getUniqueId();
            int courseHole = activeRound.getCourseHole(currentHoleNum);

            ExecutorService readExec = Executors.newSingleThreadExecutor();
            Future<Cursor> readCursor = readExec.submit(() -> app.coursesDao.getPinLocationByCourseIdAndHoleNumber(courseUniqueId, courseHole));

            Cursor pinLocationCursor = null;
            try {
                pinLocationCursor = readCursor.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
                // The query may still deliver a cursor after a timeout; queuing the close on the
                // same single-thread executor makes it run after that query task finishes.
                readExec.execute(() -> RoundDaoDefaults.closeCursorWhenDone(readCursor));
            }
            // shutdown still lets already queued tasks, such as the cursor close, run to
            // completion.
            readExec.shutdown();

            if (pinLocationCursor != null) {
                if (pinLocationCursor.moveToFirst() && mHasProFeatures && mPinLocationFunctionalityEnabled) {
                    // Check if pin date was set today.
                    String setDate = pinLocationCursor.getString(pinLocationCursor.getColumnIndexOrThrow("set_ts_utc"));
                    // Only pins whose stored timestamp is from today count; older pins fall back
                    // to the green centre.
                    boolean pinSetToday = RoundUtils.isDateStringToday(setDate);

                    if (pinSetToday) {
                        double lat = pinLocationCursor.getDouble(pinLocationCursor.getColumnIndexOrThrow("latitude"));
                        double lon = pinLocationCursor.getDouble(pinLocationCursor.getColumnIndexOrThrow("longitude"));
                        CoordD pinCoord = new CoordD(lat, lon);
                        setHolePosition(pinCoord);
                    } else {
                        // Green Center
                        setHolePosition(this.mGreenCenterPosition);
                    }
                } else {
                    // Green Center
                    setHolePosition(this.mGreenCenterPosition);
                }
                pinLocationCursor.close();
            }
        }
    }

    /**
     * Marks that a pin exists, so onDraw starts drawing the flag, then moves the hole there.
     */
    public void setCurrentLocationHolePosition(CoordD target) {
        this.pinExists = true;
        setHolePosition(target);
    }

    public void setTargetPosition(CoordD target) {
        mTargetPosition = target;
        invalidate();
    }

    public void setFocusPosition(CoordD focus) {
        mFocusPosition = focus;
        invalidate();
    }

    public void setHolePosition(CoordD hole) {
        mHolePosition = hole;
        invalidate();
    }

    public void setUserPositionNoInvalidate(CoordD user) {
        mUserPosition = user;
    }

    public void setUserPosition(CoordD user) {
        mUserPosition = user;
        invalidate();
    }

    public void setGreenCenterPosition(CoordD shot) {
        mGreenCenterPosition = shot;
        invalidate();
    }

    public void setGreenBackPosition(CoordD shot) {
        mGreenBackPosition = shot;
        invalidate();
    }

    public void setGreenFrontPosition(CoordD shot) {
        mGreenFrontPosition = shot;
        invalidate();
    }

    /**
     * -1 is the int value of opaque white, so passing it selects the cyan default instead and
     * opaque white cannot be chosen.
     */
    public void setTargetAccentColor(int targetAccentColor) {
        if (targetAccentColor != -1) {
            mTargetAccentColor = targetAccentColor;
        } else {
            mTargetAccentColor = TARGET_ACCENT_DEFAULT_COLOR;
        }
        invalidate();
    }

    public CoordD getTargetPosition() {
        return mTargetPosition;
    }

    public CoordD getFocusPosition() {
        return mFocusPosition;
    }

    public void setListener(HoleImageViewListener listener) {
        mListener = listener;
    }

    public void setIsTracking(boolean isTracking) {
        mIsTracking = isTracking;
    }

    /**
     * Ignored while a zoom animation is running.
     */
    public void toggleZoom() {
        if(!mZooming) {
            onDoubleTap();
        }
    }

    public void setUseMetricSystem(boolean bool) {
        mUseMetric = bool;
        invalidate();
    }

    /**
     * Without a pro or plus subscription nothing scrolls; zoomed views always scroll, and unzoomed
     * ones only after a hold has set target mode.
     */
    @Override
    public boolean canScroll() {
        if (!mHasProFeatures && !mHasPlusFeatures) {
            return false;
        }
        else if (mIsZoomed) {
            return true;
        }
        return this.mTargetMode;
    }

    public void setPinExists (boolean bool) {
        this.pinExists = bool;
    }

    public boolean isHolePinSet () {
        return pinExists;
    }

    public void setHazardListWidth(int width){
        mHazardListWidth = width;
    }

    public boolean isSetPinLocationMode() {
        return mSetPinLocationMode;
    }

    /**
     * Also sets the inherited mIsPinModeSet flag, keeping both in step.
     */
    public void setPinLocationMode(boolean bool) {
        mSetPinLocationMode = bool;
        mIsPinModeSet = bool;
    }

    /**
     * Looks up an existing pin row for the course and hole, waiting at most one second, then
     * updates that row or inserts a new one with the current hole position, flagColor, a fresh id
     * and the current time. Both writes run on the same executor after the lookup. A failed lookup
     * returns early without writing or posting. The saved event is posted right after the write is
     * queued, so it can arrive before the write finishes.
     */
    public void saveHolePosition(int currentHoleNum) {
        Golfshot app = Golfshot.getInstance();
        ActiveRound activeRound = ActiveRound.getInstance(app);

        if (activeRound.exists() && activeRound.getCourse(currentHoleNum) != null) {
            activeRound.getUniqueId();
            String courseUniqueId = activeRound.getCourse(currentHoleNum).getUniqueId();
            int courseHole = activeRound.getCourseHole(currentHoleNum);
            activeRound.getCourse(currentHoleNum).getTeeBox();
            String setDate = DateUtils.iso8601InvariantStringFromCurrentTime();
            String pinLocationUid = UUID.randomUUID().toString();

            ExecutorService readExec = Executors.newSingleThreadExecutor();
            Future<Cursor> readCursor = readExec.submit(() -> app.coursesDao.getPinLocationByCourseIdAndHoleNumber(courseUniqueId, courseHole));

            Cursor pinLocationCursor = null;
            boolean lookupFailed = false;
            try {
                pinLocationCursor = readCursor.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
                lookupFailed = true;
                readExec.execute(() -> RoundDaoDefaults.closeCursorWhenDone(readCursor));
            }
            if (lookupFailed) {
                readExec.shutdown();
                return;
            }

            // This local shadows the field: the local picks update or insert from whether a row
            // was found, while the field becomes true whenever the cursor came back at all.
            boolean pinExists = false;
            if (pinLocationCursor != null) {
                pinExists = pinLocationCursor.moveToFirst();
                this.pinExists = true;
                pinLocationCursor.close();
            }

            if (pinExists) {
                String finalPinLocationUid = pinLocationUid;
                readExec.execute(() -> app.coursesDao.updatePinLocationByCourseId(
                        mHolePosition.latitude, mHolePosition.longitude, flagColor,
                        finalPinLocationUid, setDate, "local", courseHole, courseUniqueId));
            } else {
                PinLocationEntity pinLocationEntity = new PinLocationEntity();
                pinLocationEntity.courseId = courseUniqueId;
                pinLocationEntity.pinLocationUid = pinLocationUid;
                pinLocationEntity.holeNumber = courseHole;
                pinLocationEntity.latitude = mHolePosition.latitude;
                pinLocationEntity.longitude = mHolePosition.longitude;
                pinLocationEntity.name = "Pin Location";
                pinLocationEntity.nameIndex = 1000;
                pinLocationEntity.flagColor = flagColor;
                pinLocationEntity.setTsUtc = setDate;
                pinLocationEntity.syncStatus = "local";

                readExec.execute(() -> app.coursesDao.insertPinLocation(pinLocationEntity));
                this.pinExists = true;
            }
            readExec.shutdown();
            EventBus.getDefault().post(new PinLocationSavedEvent());
        }
    }

    /**
     * Without a pro or plus subscription, returns false without touching the superclass. Unzoomed,
     * a press held 200 ms without moving more than 30 px sideways enters target mode; zoomed in
     * set-pin mode, the same hold moves the pin. In both cases the event still goes to the
     * superclass at the end.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!mHasProFeatures && !mHasPlusFeatures) {
            return false;
        }

        if (!mIsZoomed) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mCurrentX = event.getX();
                    mDownY = event.getY();
                    mCurrentY = event.getY();
                    mHandler.postDelayed(mHoleToMoveRunnable, HOLD_TO_MOVE_LENGTH);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentX = event.getX();
                    mCurrentY = event.getY();

                    float dX = mCurrentX - mDownX;

                    // Before the hold fires, a sideways swipe cancels it so the parent can handle
                    // paging; once in target mode, the parent is told not to intercept, so the
                    // drag keeps moving the target.
                    if(!mTargetMode && Math.abs(dX) > HOLD_TO_MOVE_BREAK_X_THRESHOLD) {
                        mHandler.removeCallbacks(mHoleToMoveRunnable);
                    } else if(mTargetMode) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    LogUtility.d(TAG, "onTouchEvent: mCurrentY - " + (int)mCurrentY);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release without a running scroll still reports the target, so a plain
                    // hold-and-release sets it.
                    if (!mScrolling) {
                        onScrollCompleted();
                    }
                    mHandler.removeCallbacks(mHoleToMoveRunnable);
                    mTargetMode = false;
                    LogUtility.d(TAG, "onTouchEvent: ACTION_UP");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mHoleToMoveRunnable);
                    mTargetMode = false;
                    LogUtility.d(TAG, "onTouchEvent: ACTION_CANCEL");
                    break;
            }
        } else { // Is Zoomed
            if (this.isSetPinLocationMode()) {
                switch(event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownPinX = event.getX();
                        mCurrentPinX = event.getX();
                        mDownPinY = event.getY();
                        mCurrentPinY = event.getY();
                        mHandler.postDelayed(mPinFlagMoveRunnable, HOLD_TO_MOVE_LENGTH);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPinX = event.getX();
                        mCurrentPinY = event.getY();

                        float dPinX = mCurrentPinX - mDownPinX;

                        // Decodes the flag again on each move so the color follows the finger's
                        // position relative to the green edges.
                        mPinFlagBitmap = getPinFlagBitmap(new PointI((int)mCurrentPinX, (int)mCurrentPinY));

                        if(!mTargetMode && Math.abs(dPinX) > HOLD_TO_MOVE_BREAK_X_THRESHOLD) {
                            mHandler.removeCallbacks(mPinFlagMoveRunnable);
                        } else if(mTargetMode) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        LogUtility.d(TAG, "onTouchEvent Pin Location Mode: mCurrentPinY - " + (int)mCurrentPinY);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!mScrolling) {
                            onScrollCompleted();
                        }
                        mHandler.removeCallbacks(mPinFlagMoveRunnable);
                        mTargetMode = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mPinFlagMoveRunnable);
                        mTargetMode = false;
                        break;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    final private Runnable mHoleToMoveRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only if the view is still unzoomed when the delay ends; it vibrates to signal
            // the hold and jumps the focus and target to 100 px above the finger.
            if(!mIsZoomed) {
                mTargetMode = true;
                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(VIBRATION_LENGTH);
                LogUtility.d(TAG, "mHoleToMoveRunnable: mCurrentY - " + ((int)mCurrentY + HOLD_TO_MOVE_TARGET_OFFSET));
                setFocusAndTargetPosition((int)mCurrentX, (int)mCurrentY + HOLD_TO_MOVE_TARGET_OFFSET);
            }
        }
    };

    final private Runnable mPinFlagMoveRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only if still zoomed; it vibrates and moves the hole to 100 px above the
            // finger, and leaves target mode off.
            if(mIsZoomed) {
                mTargetMode = false;
                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(VIBRATION_LENGTH);
                LogUtility.d(TAG, "mPinFlagMoveRunnable: mCurrentPinY - " + ((int)mCurrentPinY + HOLD_TO_MOVE_TARGET_OFFSET));
                setHolePosition((int)mCurrentPinX, (int)mCurrentPinY + HOLD_TO_MOVE_TARGET_OFFSET);
            }
        }
    };
}
