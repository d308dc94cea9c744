/*
 * Shows an aerial image of a golf hole with a movable aim target on top. Over the image it draws
 * the user and hole markers, path lines from each of them to the target, rounded distance labels,
 * layup rings around the hole, a fading cloud overlay and optional caddie debug shapes. A
 * CoordinateTranslator, set by setImageParameters, maps geographic CoordD values to screen points
 * through the inherited display matrix; until it exists, onDraw draws only the image and the
 * cloud. Zoomed out, a long press or a scroll moves the target under the finger; zoomed in, the
 * target stays at the view centre and panning moves the map beneath it. Zoom changes animate two
 * alpha values in opposite directions, and HoleImageViewListener receives target, zoom and
 * distance updates.
 */
package com.dalnotia.golfshot.aerialimagery.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot.aerialimagery.GIS;
import com.dalnotia.golfshot.aerialimagery.PointD;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot2.R;
import com.dalnotia.math3D.CC3Vector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own double-tap listener (set at the end of init), so a double tap switches between
 * the minimum scale and the maximum zoom from computeMaxZoom.
 */
public class HoleImageView extends ImageViewTouch implements ImageViewTouch.OnImageViewTouchDoubleTapListener {

    /**
     * At maximum zoom the view height spans this many meters; for example, at 0.5 meters per image
     * pixel, 75 m covers 150 image pixels.
     */
    private static final float METER_ON_SCREEN_AT_MAX_ZOOM = 75.0f;
    /**
     * Outer target ring radius in physical inches; scaleSizesForDensity converts it with
     * COMPLEX_UNIT_IN, so the ring keeps the same physical size on every screen.
     */
    private static final float TARGET_OUTER_RADIUS_IN = 1f/4f;

    /**
     * Raw pixel y offsets from a path's ring intersection, used only when zoomed. The hole label
     * sits 25 px above it and the user label 70 px below it; these values are not scaled for
     * density.
     */
    private static final int TEXT_OFFSET_ABOVE = -25;
    private static final int TEXT_OFFSET_BELOW = 70;
    /**
     * Accent ring radius in inches. In drawCircles, layup labels are fully opaque inside this
     * radius and fade out toward the outer ring.
     */
    private static final float TARGET_ACCENT_RADIUS_IN = 0.175f;
    /**
     * Fallback maximum scale factor for computeMaxZoom when no translator or base matrix is
     * available.
     */
    private static final float MAP_MAX_SCALE = 4.0f;
    /**
     * Milliseconds after ACTION_DOWN before mHoleToMoveRunnable fires and target mode begins.
     */
    private static final int HOLD_TO_MOVE_LENGTH = 200;
    /**
     * Horizontal finger travel in pixels that cancels a pending hold. Vertical travel is not
     * checked.
     */
    private static final int HOLD_TO_MOVE_BREAK_X_THRESHOLD = 30;
    /**
     * Added to the finger's y, so the target is placed 100 px above the touch point and stays
     * visible above the finger.
     */
    private static final int HOLD_TO_MOVE_TARGET_OFFSET = -100;

    private static final int VIBRATION_LENGTH = 100;
    /**
     * A label is drawn only when its rounded distance is greater than this value, counted in
     * meters or yards as mUseMetric selects.
     */
    private static final double LABEL_DISTANCE_THRESHOLD = 30;

    /**
     * ARGB colours for the target rings. drawTarget paints them in a fixed order, so later rings
     * cover earlier ones where they overlap.
     */
    private static int TARGET_OUTER_COLOR = 0xff000000;
    private static int TARGET_OUTER_OUTLINE_COLOR = 0xffffffff;
    private static int TARGET_SHADED_COLOR = 0x77ffffff;
    private static int TARGET_ACCENT_DEFAULT_COLOR = 0xff00ffff;
    private static int TARGET_SPOT_COLOR = 0xffffffff;
    private static int TARGET_SPOT_OUTLINE_COLOR = 0xff000000;


    /**
     * Pixel sizes set by scaleSizesForDensity. The shaded ring's radius and stroke width are
     * derived so that it fills the band between the accent ring and the outer ring.
     */
    private float mTargetOuterRadiusPx;
    private float mTargetAccentRadiusPx;
    private float mTargetShadedRadius;
    private float mTargetSpotOutlineRadius;
    private float mTargetSpotRadius;
    private float mTargetOuterOutlineRadius;
    private float mTargetOuterStrokeWidth;
    private float mTargetShadedStrokeWidth;
    private float mTargetAccentStrokeWidth;
    private float mTargetSpotOutlineStrokeWidth;
    private float mTargetOuterOutlineStrokeWidth;

    /**
     * Instance fields despite their capitalised names. scaleSizesForDensity fills them, and init
     * reads them while building paints, so the scaling must happen first or the widths and text
     * sizes stay 0.
     */
    private int TEXT_SIZE;
    private int TEXT_STROKE_SIZE;
    private int LAYUP_TEXT_SIZE;
    private int DEBUG_TEXT_SIZE;

    private int USER_RADIUS;
    private int HOLE_RADIUS;
    private int PATH_WIDTH;
    private int OUTLINE_WIDTH;

    /**
     * Replaced by setTargetAccentColor; passing -1 restores the default.
     */
    private int mTargetAccentColor = TARGET_ACCENT_DEFAULT_COLOR;

    /**
     * Opacities from 0 to 255. zoomTo animates them in opposite directions; a line alpha of 0
     * makes drawCircles return at once, and a cloud alpha of 0 skips drawCloud.
     */
    private int mLineAlpha;
    private int mCloudAlpha;

    private Paint mHolePaint;
    private Paint mUserPaint;

    private Paint mTargetPaint;
    private Paint mPathPaint;
    private TextPaint mTextPaintFill;
    private TextPaint mTextPaintStroke;
    private Paint mCirclePaint;
    private Paint mLayupPaint;
    private Paint mLayupBackgroundPaint;
    private Paint mDebugPaint;
    private TextPaint mDebugTextPaintFill;
    private Paint mCloudPaint;

    /**
     * Geographic positions. All three must be set before any marker, path line, ring or label is
     * drawn.
     */
    private CoordD mUserPosition;
    private CoordD mHolePosition;
    private CoordD mTargetPosition;

    /**
     * Null until setImageParameters runs; every coordinate-to-screen conversion goes through it.
     */
    private CoordinateTranslator mTranslator;

    private HoleImageViewListener mListener;
    private boolean mUseMetric;
    private Bitmap mUserBitmap;

    /**
     * Parallel arrays: drawCircles reads mLayupNames[i] for each distance, so the names array must
     * be at least as long as the distances array.
     */
    private float[] mLayupDistances = {};
	private String[]	mLayupNames = {};
    private Bitmap mCloudBitmap;
    private RecyclingBitmapDrawable mCloudDrawable;
    /**
     * Rebuilt on every draw from mCloudBaseMatrix followed by mSuppMatrix, so the cloud follows
     * the user's pan and zoom.
     */
    private Matrix mCloudMatrix;
    private Matrix mCloudBaseMatrix;
    private Rect mUserBitmapSrcRect;
	private RectF mUserBitmapDstRect;
    /**
     * Inverse of the meters-per-pixel value, used to size the layup rings.
     */
    private float mPixelsPerMeter;
    /**
     * Set when the hold runnable fires and cleared on ACTION_UP or ACTION_CANCEL. While it is set,
     * canScroll returns true even when zoomed out.
     */
    private boolean mTargetMode = false;

	/**
	 * Posts the first step of each alpha animation; later steps repost themselves on mHandler.
	 */
	private Handler mAlphaHandler;
    private final Handler mHandler = new Handler();

    /**
     * Each map carries "type" and "label" keys plus keys that depend on the type, read in
     * drawCaddieDebugInfo.
     */
    private ArrayList<HashMap<Object, Object>> mCaddieDebugInfo = null;
    private String mCaddieDebugText = null;
    private boolean mHasProFeatures;

	/**
	 * Touch-down and latest touch coordinates. The hold runnable places the target from the latest
	 * ones, not the down point.
	 */
	private float mDownX;
	private float mDownY;
	private float mCurrentX;
	private float mCurrentY;

    /**
     * Posted on mHandler HOLD_TO_MOVE_LENGTH ms after a touch-down, and removed on a sideways
     * move, a cancel or a lift.
     */
    private final Runnable mHoleToMoveRunnable = new Runnable() {

        @Override
        public void run() {
            // Checked again when the runnable fires, because the view may have zoomed in during
            // the delay.
            if (!mIsZoomed) {
                // User has long pressed on the map, and can now move the target location
                mTargetMode = true;
                ((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATION_LENGTH);
                // The integer overload turns the screen point into a coordinate and sends
                // onTargetPositionMoved.
                setTargetPosition((int)mCurrentX, (int)mCurrentY + HOLD_TO_MOVE_TARGET_OFFSET);
            }
        }
    };


	/**
	 * Constructor for creation by code.
	 *
	 * @param context
	 */
	public HoleImageView(final Context context) {
		super(context);
        // The subscription is checked once, at construction. onTouchEvent and canScroll read the
        // stored result.
        mHasProFeatures = Subscription.hasProOrTrialSubscription(context);
	}

	/**
	 * Constructor for creation by inflation.
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public HoleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
        mHasProFeatures = Subscription.hasProOrTrialSubscription(context);
	}

	/**
	 * Constructor for creation by inflation.
	 *
	 * @param context
	 * @param attrs
	 */
    public HoleImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
        mHasProFeatures = Subscription.hasProOrTrialSubscription(context);
	}

    /**
     * Switches on the hardware layer, runs the inherited init, then sizes everything for the
     * display density before creating paints and bitmaps that depend on those sizes.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {

        // Turn on hardware layer on API 17 and up
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

		super.init(context, attrs, defStyle);

        scaleSizesForDensity();

        // Starts in the zoomed-out state: layup rings hidden and cloud fully visible.
        mAlphaHandler = new Handler();
        mLineAlpha = 0;
        mCloudAlpha = 255;

        mCloudPaint = new Paint();
        mCloudPaint.setFilterBitmap(true);
        mCloudPaint.setColor(Color.WHITE);
        // SRC_IN with white turns every non-transparent cloud pixel white, so only the cloud's
        // alpha shape shows.
        mCloudPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        mCloudBaseMatrix = new Matrix();
        mCloudMatrix = new Matrix();

        // Load all the images we need
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 has no alpha channel and uses half the memory of ARGB_8888; onDraw decodes the
        // icon the same way.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        mUserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user_location, opts);
        // The source rect covers the whole icon, and onDraw reuses it for every draw.
        mUserBitmapSrcRect = new Rect(0, 0, mUserBitmap.getWidth(), mUserBitmap.getHeight());
        mUserBitmapDstRect = new RectF();

        mUserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Create the shapes we need.
        mTargetPaint = new Paint();
        mTargetPaint.setAntiAlias(true);
        mTargetPaint.setStyle(Paint.Style.STROKE);

        mPathPaint = new Paint();
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(PATH_WIDTH);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setColor(Color.WHITE);
        // The black shadow of radius OUTLINE_WIDTH outlines the white path so it stands out
        // against the imagery.
        mPathPaint.setShadowLayer(OUTLINE_WIDTH, 0, 0, Color.BLACK);

        mHolePaint = new Paint();
        mHolePaint.setStyle(Paint.Style.FILL);
        mHolePaint.setColor(Color.WHITE);


        // The typeface is loaded from assets each time init runs and is shared by the fill and
        // stroke text paints.
        Typeface tradeBold = Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Bold.otf");

        // drawLabels draws each label first with this fill paint, then with the stroke paint at
        // the same spot, giving white digits a black outline.
        mTextPaintFill = new TextPaint();
        mTextPaintFill.setTextAlign(Paint.Align.CENTER);
        mTextPaintFill.setTextSize(TEXT_SIZE);
        mTextPaintFill.setAntiAlias(true);
        mTextPaintFill.setStyle(Paint.Style.FILL);
        mTextPaintFill.setColor(Color.WHITE);
        mTextPaintFill.setTypeface(tradeBold);

        mTextPaintStroke = new TextPaint();
        mTextPaintStroke.setTextAlign(Paint.Align.CENTER);
        mTextPaintStroke.setTextSize(TEXT_SIZE);
        mTextPaintStroke.setAntiAlias(true);
        mTextPaintStroke.setStyle(Paint.Style.STROKE);
        mTextPaintStroke.setStrokeWidth(TEXT_STROKE_SIZE);
        mTextPaintStroke.setColor(Color.BLACK);
        mTextPaintStroke.setTypeface(tradeBold);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.WHITE);
        // Uses the same width as the outer target ring. drawCircles also attaches a gradient
        // shader to this paint on each draw.
        mCirclePaint.setStrokeWidth(mTargetOuterStrokeWidth);

        mLayupBackgroundPaint = new Paint();
        mLayupBackgroundPaint.setAntiAlias(true);
        mLayupBackgroundPaint.setStyle(Paint.Style.FILL);
        mLayupBackgroundPaint.setColor(Color.WHITE);


        mLayupPaint = new TextPaint();
        mLayupPaint.setTextAlign(Paint.Align.CENTER);
        mLayupPaint.setTextSize(LAYUP_TEXT_SIZE);
        mLayupPaint.setAntiAlias(true);
        mLayupPaint.setStyle(Paint.Style.FILL);
        mLayupPaint.setColor(Color.BLACK);
        mLayupPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mDebugPaint = new Paint();
        mDebugPaint.setStyle(Paint.Style.STROKE);
        mDebugPaint.setStrokeWidth(PATH_WIDTH);
        mDebugPaint.setAntiAlias(true);
        mDebugPaint.setColor(Color.RED);

        mDebugTextPaintFill = new TextPaint();
        // Right alignment lets debug text end at the right edge, because drawCaddieDebugTextInfo
        // draws at x = getWidth().
        mDebugTextPaintFill.setTextAlign(Paint.Align.RIGHT);
        mDebugTextPaintFill.setTextSize(DEBUG_TEXT_SIZE);
        mDebugTextPaintFill.setAntiAlias(true);
        mDebugTextPaintFill.setStyle(Paint.Style.FILL);
        mDebugTextPaintFill.setColor(Color.RED);
        mDebugTextPaintFill.setTypeface(Typeface.DEFAULT_BOLD);

        setDoubleTapListener(this);
    }

    /**
     * Converts dp-style sizes to pixels: shapes use density and text uses scaledDensity. For
     * example, at density 2 USER_RADIUS becomes 32 px and HOLE_RADIUS 8 px.
     */
    private void scaleSizesForDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        final float density = metrics.density;
        final float scaledDensity = metrics.scaledDensity;

        USER_RADIUS = (int) (16 * density);
        HOLE_RADIUS = (int) (4 * density);

        // COMPLEX_UNIT_IN multiplies by the display's xdpi, so a quarter inch on a 320 xdpi screen
        // gives 80 px.
        mTargetOuterRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, TARGET_OUTER_RADIUS_IN, metrics);
        mTargetOuterStrokeWidth = 2 * density;
        // Pulls the white outline in by half a stroke so it sits on the inner edge of the black
        // outer ring.
        mTargetOuterOutlineRadius = mTargetOuterRadiusPx - (mTargetOuterStrokeWidth / 2);
        mTargetOuterOutlineStrokeWidth = 2 * density;
        mTargetAccentRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, TARGET_ACCENT_RADIUS_IN, metrics);
        mTargetAccentStrokeWidth = 2 * density;
        // Centres the shaded ring between the inner edge of the outer ring and the outer edge of
        // the accent ring. With xdpi 320 and density 2: outer 80 px minus 2 gives 78, accent 56 px
        // plus 2 gives 58, so the radius is 68 and the stroke width on the next line is 20.
        mTargetShadedRadius = ((mTargetOuterRadiusPx - (mTargetOuterStrokeWidth / 2))  + (mTargetAccentRadiusPx + (mTargetAccentStrokeWidth / 2))) / 2;
        mTargetShadedStrokeWidth = (mTargetOuterRadiusPx - (mTargetOuterStrokeWidth / 2))  - (mTargetAccentRadiusPx + (mTargetAccentStrokeWidth / 2));
        mTargetSpotRadius = 3 * density;
        mTargetSpotOutlineRadius = 3 * density;
        // Two raw pixels, not scaled for density.
        mTargetSpotOutlineStrokeWidth = 2;
        PATH_WIDTH = (int) (3 * density);
        OUTLINE_WIDTH = (int) (4 * density);

        TEXT_SIZE = (int) (48 * scaledDensity);
        TEXT_STROKE_SIZE = (int) (2 * scaledDensity);
        LAYUP_TEXT_SIZE = (int) (12 * scaledDensity);
        DEBUG_TEXT_SIZE = (int) (12 * scaledDensity);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // The cloud belongs to the caller, so it is only let go, not recycled. The user icon is
        // recycled, and onDraw decodes it again when the view is drawn next.
        mCloudBitmap = null;
        if (mUserBitmap != null) {
            mUserBitmap.recycle();
            mUserBitmap = null;
        }
    }

    /**
     * Draw order sets layering: image, cloud, debug shapes, layup rings, path lines, user icon,
     * hole dot, target, labels, then debug text, each drawn over the ones before it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCloud(canvas);

        if (mTranslator != null) {
            PointD userPointD = null;
            PointD holePointD = null;
            PointD targetPointD = null;

            if (mUserPosition != null) {
                userPointD = mTranslator.getPointForCoord(mUserPosition, mDisplayMatrix);
            }

            if (mHolePosition != null) {
                holePointD = mTranslator.getPointForCoord(mHolePosition, mDisplayMatrix);
            }

            if (mTargetPosition != null) {
                targetPointD = mTranslator.getPointForCoord(mTargetPosition, mDisplayMatrix);
            }

            // Draw the debug info first, so it's underneath everything
            if (!mIsZoomed && !mZooming)
                drawCaddieDebugInfo(canvas);

            // Needs all three positions; if any is missing, only the image, cloud and debug items
            // are drawn.
            if (userPointD != null && holePointD != null && targetPointD != null) {
                drawCircles(canvas, holePointD.x, holePointD.y, getScale());

                // Draw the hole and user marker pins, points and lines
                PointD userPathIntersection = null;
                PointD holePathIntersection = null;

                // When zoomed in and settled, drawTarget puts the target at the view centre, so
                // the path lines must stop on the ring around the centre rather than at the mapped
                // target point. During a zoom animation the mapped point is used.
                if (mIsZoomed && !mZooming) {
                    int targetX = getWidth()  / 2;
                    int targetY = getHeight() / 2;

                    // Calculate where the line from the user to the target intersects with the target circles.
                    userPathIntersection = GIS.getLineCircleIntersection(userPointD.x, userPointD.y, targetX, targetY, targetX, targetY, mTargetOuterRadiusPx);
                    holePathIntersection = GIS.getLineCircleIntersection(holePointD.x, holePointD.y, targetX, targetY, targetX, targetY, mTargetOuterRadiusPx);
                }
                else {
                    // Calculate where the line from the user to the target intersects with the target circles.
                    userPathIntersection = GIS.getLineCircleIntersection(userPointD.x, userPointD.y, targetPointD.x, targetPointD.y, targetPointD.x, targetPointD.y, mTargetOuterRadiusPx);
                    holePathIntersection = GIS.getLineCircleIntersection(holePointD.x, holePointD.y, targetPointD.x, targetPointD.y, targetPointD.x, targetPointD.y, mTargetOuterRadiusPx);
                }

                // When zoomed in, there might not be an intersection.
                // Make sure we don't draw a line to a null point.
                if (userPathIntersection != null) {
                    canvas.drawLine(userPointD.x, userPointD.y, userPathIntersection.x, userPathIntersection.y, mPathPaint);
                }

                if (holePathIntersection != null) {
                    canvas.drawLine(holePointD.x, holePointD.y, holePathIntersection.x, holePathIntersection.y, mPathPaint);
                }

                // The user icon is hidden inside the target's outer circle. After
                // destroyDrawingCache it is decoded again as init does.
                if (mUserBitmap == null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mUserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user_location, opts);
                }
                // The icon is drawn as a square of side 2 * USER_RADIUS centred on the user point
                // (64 px at density 2), scaled from the full source rect.
                if (mUserBitmap != null && !GIS.isPointInCircle(userPointD, targetPointD, mTargetOuterRadiusPx)) {
                    mUserBitmapDstRect.set(
                            (float)userPointD.x - USER_RADIUS,
                            (float)userPointD.y - USER_RADIUS,
                            (float)userPointD.x + USER_RADIUS,
                            (float)userPointD.y + USER_RADIUS
                    );
                    canvas.drawBitmap(mUserBitmap, mUserBitmapSrcRect, mUserBitmapDstRect, mUserPaint);
                }
                if (!GIS.isPointInCircle(holePointD, targetPointD, mTargetOuterRadiusPx)) {
                    // Don't draw the hole marker when it's inside the target
                    canvas.drawCircle((float) holePointD.x, (float) holePointD.y, HOLE_RADIUS, mHolePaint);
                }

                // Drawn after the lines and markers so the rings and labels cover them.
                drawTarget(canvas, targetPointD);
                drawLabels(canvas, userPointD, targetPointD, holePointD, userPathIntersection, holePathIntersection);
            }

            if (!mIsZoomed && !mZooming)
                drawCaddieDebugTextInfo(canvas);
        }
    }

    /**
     * Draws each newline-separated line right-aligned at the right edge, with the first baseline
     * at y = 50. Each next line moves down by descent minus ascent; for example, ascent -11 and
     * descent 3 give a 14 px step.
     */
    private void drawCaddieDebugTextInfo(Canvas canvas) {
        if (mCaddieDebugText != null) {
            int x = getWidth();
            int y = 50;
            String[] lines = mCaddieDebugText.split("\n");
            for (String line : lines) {
                canvas.drawText(line, x, y, mDebugTextPaintFill);
                y -= (int)(mDebugTextPaintFill.ascent() - mDebugTextPaintFill.descent());
            }
        }
    }

    /**
     * Converts each entry's coordinates to screen points and draws lines, points, circles or
     * rectangles. A map without a "type" or "label" entry throws on the equals call, and values of
     * other types fail their casts. The paint colour is shared across entries, so a label with no
     * colour of its own keeps the colour left by the entry before it, starting from red.
     */
    private void drawCaddieDebugInfo(Canvas canvas) {
        if (mCaddieDebugInfo != null) {
            for (HashMap<Object, Object> debugInfo : mCaddieDebugInfo) {
                String type = (String)debugInfo.get("type");
                String label = (String)debugInfo.get("label");

                if (type.equals("line")) {

                    if (label.equals("segment")) {
                        mDebugPaint.setColor(Color.BLUE);
                    }

                    CoordD pointDPA = (CoordD)debugInfo.get("pointA");
                    CoordD pointDPB = (CoordD)debugInfo.get("pointB");
                    PointD pointA = mTranslator.getPointForCoord(pointDPA, mDisplayMatrix);
                    PointD pointB = mTranslator.getPointForCoord(pointDPB, mDisplayMatrix);

                    canvas.drawLine((float)pointA.x, (float)pointA.y, (float)pointB.x, (float)pointB.y, mDebugPaint);
                }
                else if (type.equals("point")) {

                    if (label.equals("tee")) {
                        mDebugPaint.setColor(Color.YELLOW);
                    }

                    CoordD pointDP = (CoordD)debugInfo.get("point");
                    PointD point = mTranslator.getPointForCoord(pointDP, mDisplayMatrix);
                    // Uses a fixed 50-pixel radius whatever the zoom.
                    canvas.drawCircle((float)point.x, (float)point.y, 50, mDebugPaint);
                }
                else if (type.equals("circle")) {

                    if (label.equals("dogleg")) {
                        mDebugPaint.setColor(Color.BLUE);
                    }

                    CoordD pointDP = (CoordD)debugInfo.get("point");
                    PointD point = mTranslator.getPointForCoord(pointDP, mDisplayMatrix);
                    int radius = (Integer)debugInfo.get("radius");
                    // The radius in meters is divided by metersPerPixel; for example, 20 m at 0.5
                    // m per pixel gives 40.
                    canvas.drawCircle((float)point.x, (float)point.y, (float)(radius / mTranslator.metersPerPixel), mDebugPaint);
                }
                else if (type.equals("rect")) {

                    if (label.equals("teebox")) {
                        mDebugPaint.setColor(Color.YELLOW);
                    }
                    else if (label.equals("green")) {
                        mDebugPaint.setColor(Color.GREEN);
                    }
                    else {
                        mDebugPaint.setColor(Color.RED);
                    }

                    CoordD pointDPA = (CoordD)debugInfo.get("pointA");
                    CoordD pointDPB = (CoordD)debugInfo.get("pointB");
                    int width = (Integer)debugInfo.get("width");

                    // Turns the centre line A to B into a rectangle. Rotating the heading by 90
                    // degrees gives one side, offsetting both ends by width; adding 180 more gives
                    // the other side. The total width is therefore twice the given value. For
                    // example, a heading of 10 gives sides at 100 and 280.
                    double direction = GIS.getDirection(pointDPA, pointDPB);
                    direction = CC3Vector.cyclic((float)direction + 90, 360);

                    CoordD pointDPC = GIS.getDestination(pointDPA, direction, width);
                    CoordD pointDPD = GIS.getDestination(pointDPB, direction, width);

                    direction = CC3Vector.cyclic((float)direction + 180, 360);
                    CoordD pointDPE = GIS.getDestination(pointDPA, direction, width);
                    CoordD pointDPF = GIS.getDestination(pointDPB, direction, width);

                    // The corners are taken in the order C, D, F, E so that the four lines go
                    // around the outline instead of crossing it diagonally.
                    PointD pointA = mTranslator.getPointForCoord(pointDPC, mDisplayMatrix);
                    PointD pointB = mTranslator.getPointForCoord(pointDPD, mDisplayMatrix);
                    PointD pointC = mTranslator.getPointForCoord(pointDPF, mDisplayMatrix);
                    PointD pointD = mTranslator.getPointForCoord(pointDPE, mDisplayMatrix);

                    canvas.drawLine((float)pointA.x, (float)pointA.y, (float)pointB.x, (float)pointB.y, mDebugPaint);
                    canvas.drawLine((float)pointB.x, (float)pointB.y, (float)pointC.x, (float)pointC.y, mDebugPaint);
                    canvas.drawLine((float)pointC.x, (float)pointC.y, (float)pointD.x, (float)pointD.y, mDebugPaint);
                    canvas.drawLine((float)pointD.x, (float)pointD.y, (float)pointA.x, (float)pointA.y, mDebugPaint);
                }
            }
        }
    }

    /**
     * Skipped when the cloud is fully faded or none has been set. The base matrix fitted in
     * setCloud comes first, then the user's pan and zoom.
     */
    private void drawCloud(Canvas canvas) {
        if (mCloudAlpha != 0 && mCloudBitmap != null) {
            mCloudMatrix.set(mCloudBaseMatrix);
            mCloudMatrix.postConcat(mSuppMatrix);

            mCloudPaint.setAlpha(mCloudAlpha);
            canvas.drawBitmap(mCloudBitmap, mCloudMatrix, mCloudPaint);
        }
    }

    /**
     * Draws a ring around the hole for each layup distance, with radius equal to meters times
     * pixels per meter times the current scale. For example, 150 m at 2 px/m and scale 1.5 gives
     * 450 px. When zoomed in, a club label is placed where a ring passes near the centred target.
     */
    private void drawCircles(Canvas canvas, int holeX, int holeY, float mScale) {
        if (mLineAlpha == 0)
            return;

        // An empty distance array draws nothing; this is the default until setClubs is called.
        if (mLayupDistances.length > 0) {
            int targetX = getWidth() / 2;
            int targetY = getHeight() / 2;

            // Built on each draw and centred on the view centre with a radius of half the view
            // width. Rings stay solid out to 85% of that radius, fade to transparent by 100%, and
            // stay transparent beyond it because of CLAMP.
            RadialGradient gradient = new RadialGradient(targetX, targetY, targetX, new int[] {0xffffffff, 0x00000000}, new float[] { 0.85f, 1.0f }, Shader.TileMode.CLAMP);

            mCirclePaint.setShader(gradient);
            for (int i=0; i<mLayupDistances.length; i++) {
                float radius = mLayupDistances[i] * mPixelsPerMeter * mScale;
                mCirclePaint.setAlpha(mLineAlpha);
                canvas.drawCircle(holeX, holeY, radius, mCirclePaint);

                if (mIsZoomed && !mZooming) {
                    // Draw the text labels
                    PointD intersection = GIS.getClosestPointToCircle(targetX, targetY, holeX, holeY, radius);

                    // Don't draw the text label if it won't be seen.
                    if (GIS.isPointInCircle(intersection.x, intersection.y, targetX, targetY, mTargetOuterRadiusPx)) {

                        // Put the layup text at the right point along the layup circle
                        float textPositionY = (float) intersection.y - ((mLayupPaint.descent() + mLayupPaint.ascent()) / 2);
                        // The white disc's radius is the magnitude of ascent plus descent, 8 px in
                        // the same example.
                        float layupBackgroundCircleRadius = Math.abs((float) (mLayupPaint.descent() + mLayupPaint.ascent()));

                        // Layup text fades out as it moves from the accent ring toward the outer ring
                        float distance = ((float)GIS.getDistance(intersection.x, intersection.y, targetX, targetY));
                        // Gives 0 at or inside the accent ring and 1 at the outer ring. With
                        // accent 56, outer 80 and distance 68, the interval is 0.5, halfway
                        // through the fade.
                        float alphaInterval = Math.max((distance - mTargetAccentRadiusPx) / (mTargetOuterRadiusPx - mTargetAccentRadiusPx), 0.0f);
                        int alpha = (int)GIS.lerp(255, 0, alphaInterval);

                        mLayupBackgroundPaint.setAlpha(alpha);
                        mLayupPaint.setAlpha(alpha);

                        canvas.drawCircle((float)intersection.x, (float)intersection.y, layupBackgroundCircleRadius, mLayupBackgroundPaint);
                        canvas.drawText(mLayupNames[i], (float) intersection.x, textPositionY, mLayupPaint);
                    }
                }
            }
        }
    }

    // Draws the target graphic.
    // When zoomed in, disregard the target position and draw it at the center of the view.

    private void drawTarget(Canvas canvas, PointD targetPointD) {

        // Starts from the mapped target point; the check below replaces it with the view centre
        // once a zoom-in has settled.
        float targetX = (float)targetPointD.x;
        float targetY = (float)targetPointD.y;

        if (mIsZoomed && !mZooming) {
            targetX = getWidth()  / 2;
            targetY = getHeight() / 2;
        }

        // Center spot
        mTargetPaint.setColor(TARGET_SPOT_COLOR);
        mTargetPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(targetX, targetY, mTargetSpotRadius, mTargetPaint);
        mTargetPaint.setColor(TARGET_SPOT_OUTLINE_COLOR);
        mTargetPaint.setStyle(Paint.Style.STROKE);
        mTargetPaint.setStrokeWidth(mTargetSpotOutlineStrokeWidth);
        canvas.drawCircle(targetX, targetY, mTargetSpotOutlineRadius, mTargetPaint);

        // Target rings
        mTargetPaint.setColor(mTargetAccentColor);
        mTargetPaint.setStrokeWidth(mTargetAccentStrokeWidth);
        canvas.drawCircle(targetX, targetY, mTargetAccentRadiusPx, mTargetPaint);

        mTargetPaint.setColor(TARGET_SHADED_COLOR);
        mTargetPaint.setStrokeWidth(mTargetShadedStrokeWidth);
        canvas.drawCircle(targetX, targetY, mTargetShadedRadius, mTargetPaint);

        mTargetPaint.setColor(TARGET_OUTER_OUTLINE_COLOR);
        mTargetPaint.setStrokeWidth(mTargetOuterOutlineStrokeWidth);
        canvas.drawCircle(targetX, targetY, mTargetOuterOutlineRadius, mTargetPaint);

        mTargetPaint.setColor(TARGET_OUTER_COLOR);
        mTargetPaint.setStrokeWidth(mTargetOuterStrokeWidth);
        canvas.drawCircle(targetX, targetY, mTargetOuterRadiusPx, mTargetPaint);
    }

    /**
     * Distances come from geographic coordinates, not screen pixels, and are rounded to whole
     * units. For example, 137.4 m shown in yards is 150.26, which rounds to 150. Each draw also
     * reports the user distance to the listener through setDistance.
     */
    private void drawLabels(Canvas canvas, PointD userPointD, PointD targetPointD, PointD holePointD, PointD userPathIntersection, PointD holePathIntersection) {
        double userDistanceMeters = GIS.getDistance(mUserPosition, mTargetPosition);
        double holeDistanceMeters = GIS.getDistance(mHolePosition, mTargetPosition);

        // Round to whole meters or yards
        double userDistance = mUseMetric ? Math.round(userDistanceMeters) : Math.round(Utility.metersToYards(userDistanceMeters));
        double holeDistance = mUseMetric ? Math.round(holeDistanceMeters) : Math.round(Utility.metersToYards(holeDistanceMeters));
        
        setDistance(userDistance);

        // Zoomed in, the labels go next to where the paths meet the ring, and a null intersection
        // suppresses its label. Zoomed out, they sit at the midpoints of the path lines.
        if (mIsZoomed) {
            // For example, a user distance of 25 draws no label, and 31 draws one.
            if (userDistance > LABEL_DISTANCE_THRESHOLD && userPathIntersection != null) {

                // User text fill
                canvas.drawText(String.format("%d", (int) userDistance),
                        (float) userPathIntersection.x,
                        (float) userPathIntersection.y + TEXT_OFFSET_BELOW,
                        mTextPaintFill);

                // User text stroke
                canvas.drawText(String.format("%d", (int) userDistance),
                        (float) userPathIntersection.x,
                        (float) userPathIntersection.y + TEXT_OFFSET_BELOW,
                        mTextPaintStroke);
            }

            if (holeDistance > LABEL_DISTANCE_THRESHOLD && holePathIntersection != null) {
                // Hole text fill
                canvas.drawText(String.format("%d", (int) holeDistance),
                        (float) holePathIntersection.x,
                        (float) holePathIntersection.y + TEXT_OFFSET_ABOVE,
                        mTextPaintFill);

                // Hole text stroke
                canvas.drawText(String.format("%d", (int) holeDistance),
                        (float) holePathIntersection.x,
                        (float) holePathIntersection.y + TEXT_OFFSET_ABOVE,
                        mTextPaintStroke);
            }
        }
        else {
            // Draw the labels along the path line, between the hole/user and the target
            if (userDistance > LABEL_DISTANCE_THRESHOLD) {
                PointD midPoint = GIS.getMidpoint(userPointD, targetPointD);

                // User text fill
                canvas.drawText(String.format("%d", (int) userDistance),
                        (float) midPoint.x,
                        (float) midPoint.y,
                        mTextPaintFill);

                // User text stroke
                canvas.drawText(String.format("%d", (int) userDistance),
                        (float) midPoint.x,
                        (float) midPoint.y,
                        mTextPaintStroke);
            }

            if (holeDistance > LABEL_DISTANCE_THRESHOLD) {
                PointD midPoint = GIS.getMidpoint(holePointD, targetPointD);

                // Hole text fill
                canvas.drawText(String.format("%d", (int) holeDistance),
                        (float) midPoint.x,
                        (float) midPoint.y,
                        mTextPaintFill);

                // Hole text stroke
                canvas.drawText(String.format("%d", (int) holeDistance),
                        (float) midPoint.x,
                        (float) midPoint.y,
                        mTextPaintStroke);
            }
        }
    }

    /**
     * Returns a multiple of the base scale at which the view height shows
     * METER_ON_SCREEN_AT_MAX_ZOOM meters. For example, at 0.5 m/px, 75 m is 150 image pixels; a
     * 1200 px tall view gives 8 display pixels per image pixel, and a base scale of 2 yields 4.
     */
    @Override
    protected float computeMaxZoom() {
        // With no image, the maximum zoom is 1.
        if (getDrawable() == null) {
            return 1;
        }

        if (mTranslator != null && mBaseMatrix != null) {
            // Max zoom shows a fixed number of meters across the view height
            float mMetersOnDisplayAtMaxZoom = METER_ON_SCREEN_AT_MAX_ZOOM;
            float mPixelsOnDisplayAtMaxZoom = mMetersOnDisplayAtMaxZoom / mTranslator.metersPerPixel;
            float mMaxZoomPixels = ((float)getHeight()) / mPixelsOnDisplayAtMaxZoom;

            return mMaxZoomPixels / getValue(mBaseMatrix, Matrix.MSCALE_Y);
        }
        else {
            // Fall back to 4x base scale
            return MAP_MAX_SCALE / getValue(mBaseMatrix, Matrix.MSCALE_Y);
        }
    }

    /**
     * Without pro or trial features, this returns false before the inherited handler runs, so the
     * map gets no pan, zoom or double tap. Zoomed out, it runs the hold-to-move logic and then
     * forwards the event; zoomed in, it forwards the event directly.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean returnValue = false;

        if (!mHasProFeatures)
        {
            return returnValue;
        }

        if (!mIsZoomed) {
            int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mCurrentX = event.getX();
                    mDownY = event.getY();
                    mCurrentY = event.getY();

                    // Schedule the hold to move runnable
                    mHandler.postDelayed(mHoleToMoveRunnable, HOLD_TO_MOVE_LENGTH);

                    break;

                case MotionEvent.ACTION_MOVE:

                    mCurrentX = event.getX();
                    mCurrentY = event.getY();

                    float xDiff = mCurrentX - mDownX;
                    float yDiff = mCurrentY - mDownY;

                    // Only horizontal travel cancels the hold; for example, 40 px sideways cancels
                    // it, but 40 px down does not.
                    if (!mTargetMode && Math.abs(xDiff) > HOLD_TO_MOVE_BREAK_X_THRESHOLD) {
                        // Moved sideways before the hold fired, so cancel hold to move
                        mHandler.removeCallbacks(mHoleToMoveRunnable);
                        break;
                    }

                    if (mTargetMode) {
                        //
                        // User has long pressed on the map, and is now moving the
                        // target location around. We must prevent scroll view from
                        // intercepting touches.
                        //
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mHoleToMoveRunnable);
                    mTargetMode = false;
                    break;

                case MotionEvent.ACTION_UP:
                    // Makes sure onScrollCompleted, and with it onTargetPositionSet, still runs
                    // when no scroll took place, for example after a long press that placed the
                    // target without moving it.
                    if (!mScrolling) {
                        // We'll never get a call to onScrollCompleted
                        // Scroll bounds failed, so the image doesn't need to snap.
                        // Call it now to finish up.

                        onScrollCompleted();
                    }
                    mHandler.removeCallbacks(mHoleToMoveRunnable);
                    mTargetMode = false;
                    break;
            }
        }

        // Forward touches to the image view
        returnValue = super.onTouchEvent(event);

        return returnValue;
    }

    /**
     * Allows scrolling only when zoomed in, to pan the map, or in target mode. Plain drags on the
     * zoomed-out map therefore do not pan it.
     */
    @Override
    public boolean canScroll() {
        if (!mHasProFeatures)
        {
            return false;
        }

        if (mIsZoomed) {
            return true;
        }
        else {
            if (mTargetMode) {
                return true;
            }
        }

        return false;
    }

    /**
     * Zooming out goes to the minimum scale over 500 ms. Zooming in goes to the maximum scale
     * centred on the target's screen point, which needs the translator, a target and a display
     * matrix; if any is missing, nothing happens and the listener is not called. The listener is
     * told the direction and the scale of the zoom that starts.
     */
    @Override
    public void onDoubleTap() {
        if (mDoubleTapEnabled && !mZooming) {
            mUserScaled = true;
            float scale;
            if (mIsZoomed) {
                float minScale = getMinScale();
                scale = minScale - getMaxScale();
                float pointX = getValue(mSuppMatrix, Matrix.MTRANS_X) / scale;
                float pointY = getValue(mSuppMatrix, Matrix.MTRANS_Y) / scale;
                zoomTo(minScale, pointX, pointY, 500f);

                // Notify the listener
                if (mListener != null) {
                    mListener.onZoomStarted(false, minScale);
                }
            }
            else {
                scale = getMaxScale();

                if (mTranslator != null && mTargetPosition != null && mDisplayMatrix != null) {
                    PointD point = mTranslator.getPointForCoord(mTargetPosition, mDisplayMatrix);
                    zoomTo(scale, (float) point.x, (float) point.y, 500f);

                    // Notify the listener
                    if (mListener != null) {
                        mListener.onZoomStarted(true, scale);
                    }
                }
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Passes the current supplementary matrix so a replaced image keeps the user's pan and
        // zoom.
        super.setImageBitmap(bitmap, mSuppMatrix, -1, -1);
    }

    public void setCaddieDebugInfo(ArrayList<HashMap<Object, Object>> debugInfo) {
        // Does not invalidate; the shapes appear on the next redraw.
        mCaddieDebugInfo = debugInfo;
    }

    public void setCaddieDebugText(String caddieDebugInfoText) {
        mCaddieDebugText = caddieDebugInfoText;
        invalidate();
    }

    public void setUseMetricSystem(final boolean useMetric) {
        mUseMetric = useMetric;
        invalidate();
    }

    /**
     * Wraps the cloud in a drawable only to compute a base matrix for it, so the cloud lines up
     * with the map image.
     */
    public void setCloud(final Bitmap newCloudBitmap) {
        mCloudBitmap = newCloudBitmap;
        mCloudDrawable = new RecyclingBitmapDrawable(getResources(), mCloudBitmap);
        getProperBaseMatrix(mCloudDrawable, mCloudBaseMatrix);
        invalidate();
    }

    public void setUserPosition(final CoordD position) {
        mUserPosition = position;
        invalidate();
    }

    /**
     * Unlike the screen-point overload, this one does not notify the listener.
     */
    public void setTargetPosition(final CoordD position) {
        mTargetPosition = position;
        invalidate();
    }
    
    public CoordD getTargetPosition() {
    	return mTargetPosition;
    }
    

    /**
     * Turns a screen point into a coordinate through the inverse translation. It does nothing
     * until both the display matrix and the translator exist, and otherwise reports
     * onTargetPositionMoved.
     */
    public void setTargetPosition(final int xPos, final int yPos) {
    	if (mDisplayMatrix != null && mTranslator != null) {
	        mTargetPosition = mTranslator.getCoordForPoint(new PointD(xPos, yPos), mDisplayMatrix);
	        if (mListener != null) {
	            mListener.onTargetPositionMoved(mTargetPosition);
	        }
	        invalidate();
    	}
    }
    
    public void setHolePosition(final CoordD position) {
        mHolePosition = position;
        invalidate();
    }

    /**
     * Sets the image's anchor coordinate, scale and orientation; for example, 0.5 meters per pixel
     * gives 2 pixels per meter. It neither redraws nor recomputes the maximum zoom.
     */
    public void setImageParameters(final CoordD newLocation, final double metersPerPixel, final double newOrientation) {
        mTranslator = new CoordinateTranslator(newLocation, (float)metersPerPixel, (float)newOrientation);
        mPixelsPerMeter = (float) (1 / metersPerPixel);
    }

    @Override
    protected void panBy(double dx, double dy) {
        // This runs before the inherited pan, so the coordinate taken is the one under the centre
        // before this step's offset is applied.
        if (mIsZoomed) {
            // In zoomed mode, the target position is always the center of the screen
            setTargetPosition(getWidth() / 2, getHeight() / 2);
        }
        super.panBy(dx, dy);
    }

    @Override
    protected void onScrollCompleted() {
        // Reports the final target once scrolling ends, then redraws.
        if (mListener != null) {
            mListener.onTargetPositionSet(mTargetPosition);
        }
        invalidate();
        super.onScrollCompleted();
    }

    @Override
    protected void onZoomAnimationCompleted(final boolean zoomedIn, final float scale) {
        invalidate();
        // The zoom-in centred on the target's screen point, so taking the coordinate at the view
        // centre keeps the target where it was.
        if (zoomedIn) {
            // In zoomed mode, the target position is always the center of the screen
            setTargetPosition(getWidth() / 2, getHeight() / 2);
        }
        super.onZoomAnimationCompleted(zoomedIn, scale);
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // Zoomed out, any scroll drags the target under the finger using the same offset as the
        // hold gesture. Zoomed in, the inherited scroll pans the map and panBy re-centres the
        // target.
        if (!mIsZoomed) {
            // We are not zoomed, update the target position on scroll
            setTargetPosition((int)e2.getX(), (int)e2.getY() + HOLD_TO_MOVE_TARGET_OFFSET);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Starts the inherited zoom, then animates the two alphas over the same duration, using
     * wall-clock time for progress; for example, 250 ms into 500 ms gives 0.5. Only an exact match
     * with the minimum scale counts as zooming out; any other scale fades the rings in and the
     * cloud out.
     */
    @Override
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        super.zoomTo(scale, centerX, centerY, durationMs);

        final long startTime = System.currentTimeMillis();

        if (scale == getMinScale()) {
            mAlphaHandler.post(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    float currentMs = Math.min(durationMs, now - startTime);
                    float percent = currentMs / durationMs;

                    mLineAlpha = (int) GIS.lerp(255, 0, percent);
                    mCloudAlpha = (int) GIS.lerp(0, 255, percent);

                    // The step reposts itself until the duration has passed, then sets the exact
                    // end values. With a duration of 0 the percent is NaN, but the first run
                    // already takes the else branch.
                    if (currentMs < durationMs) {
                        mHandler.post(this);
                    } else {
                        mLineAlpha = 0;
                        mCloudAlpha = 255;
                    }
                }
            });
        }
        else {
            mAlphaHandler.post(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    float currentMs = Math.min(durationMs, now - startTime);
                    float percent = currentMs / durationMs;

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
     * The cast truncates, but drawLabels has already rounded the value.
     */
    private void setDistance(double distance) {
        if (mListener != null) {
            mListener.onDistanceUpdated((int) distance);
        }
    }
    
    public void setListener(HoleImageViewListener listener) {
		mListener = listener;
	}

    /**
     * Stores the arrays as given; names must line up index by index with distances.
     */
    public void setClubs(float[] distances, String[] names) {
        mLayupDistances = distances;
        mLayupNames = names;
        invalidate();
    }

    public void toggleZoom() {
        // Ignored while a zoom animation is running.
        if (!mZooming) {
            onDoubleTap();
        }
    }
    
    /**
     * Listener class that can be set for this view.  Callbacks
     * for events fired on the map image.
     * 
     */
    public interface HoleImageViewListener {
    	/**
    	 * A new target position has been set on the map image.
    	 * 
    	 * @param newPosition The new target position.
    	 */
        void onTargetPositionSet(CoordD newPosition);
        /**
         * The target position is being moved on the map image.
         * 
         * @param newPosition The new target position.
         */
        void onTargetPositionMoved(CoordD newPosition);
        /**
         * Fired when a zoom gesture starts on the image view.
         * 
         * @param isZoomedIn True if currently zoomed in, false if zoomed out.
         * @param newScale The new scale value.
         */
        void onZoomStarted(boolean isZoomedIn, float newScale);
        /**
         * This is called whenever the distance between the user position and
         * target position changes.
         *
         * @param distance Distance between the user and target positions.
         */
        void onDistanceUpdated(int distance);
    }


    /**
     * -1 as an ARGB int is opaque white, so white cannot be chosen and falls back to the default
     * instead.
     */
    public void setTargetAccentColor(int accentColor) {
        if (accentColor != -1)
            mTargetAccentColor = accentColor;
        else
            mTargetAccentColor = TARGET_ACCENT_DEFAULT_COLOR;

        invalidate();
    }
}
