/*
 * Draws a vertical picker of five equal-height bands and reports which band the user touches; from
 * the top, the bands are on target, left, right, long and short, each with a label and an icon.
 * onSizeChanged does all the geometry work. It sets the band height, builds one closed rectangle
 * path per band plus a path of divider lines, turns each band path into a Region for hit testing,
 * and loads and positions the icons. onDraw paints from that state and fills the selected band.
 * onTouchEvent maps a touch to a band constant, stores it in mResult, asks for a redraw and tells
 * the delegate.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalnotia.golfshot2.R;

public class TrackResultViewTwo extends View {
	public interface TrackResultCallbacks {
        // whenever user selects the result, this callback will be triggered
		public void didSelectResult(int result);
	}
	
	private Drawable mHitIcon;
	private Drawable mLeftIcon;
	private Drawable mRightIcon;
	private Drawable mLongIcon;
	private Drawable mShortIcon;

    /**
     * Band indices counted from the top, and the values passed to didSelectResult. Each value n
     * matches the band spanning n*hitEntryHeight to (n+1)*hitEntryHeight built in onSizeChanged,
     * so reordering these constants means reordering the paths too.
     */
    public static final int HIT = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int LONG = 3;
    public static final int SHORT = 4;

	/**
	 * Scratch value reused in onSizeChanged: the y centre of whichever band's icon is being
	 * placed.
	 */
	private int centerVertical;
	/**
	 * iconSize, centerHorizontal and marginLeft are raw pixels, not scaled by density. They are
	 * used only to add up to the 130 px horizontal offset of every label.
	 */
	private int iconSize = 40; 
	private int centerHorizontal = 60; 
	/**
	 * Label size before scaling; initialize multiplies it by the screen density to get textSize,
	 * e.g. 18 * 2.0 = 36 px.
	 */
	private int baseSize = 18;
	private int textSize;
	private int marginLeft = 30;
	/**
	 * The selected band: one of HIT..SHORT, or -1 after a touch that lands in no band. It starts
	 * at 0, so HIT is highlighted before any touch.
	 */
	private int mResult;

	/**
	 * Optional listener, called from onTouchEvent only when the selection actually changes.
	 */
	public TrackResultCallbacks delegate;
	private Paint mPaint;
	private Paint mSelectedPaint;
	/**
	 * Top border plus the divider lines between bands, drawn after the selection fill so they stay
	 * visible.
	 */
	private Path mPath;

	/**
	 * One closed rectangle per band, used both as the selection fill and as the baseline along
	 * which that band's label is laid out.
	 */
	private Path mHitPath;
	private Path mLeftPath;
	private Path mRightPath;
	private Path mLongPath;
	private Path mShortPath;

	/**
	 * Pixel regions built from the band paths and read only by onTouchEvent for hit testing.
	 */
	private Region mHitRegion;
	private Region mLeftRegion;
	private Region mRightRegion;
	private Region mLongRegion;
	private Region mShortRegion;

	private Context ctx;
	
	private float density;
	
	/**
	 * Height of one band, h/5 with integer division; it is zero until the first onSizeChanged.
	 */
	int hitEntryHeight;

	public TrackResultViewTwo(Context context) {
		super(context);
		initialize(context, null);
	}

	public TrackResultViewTwo(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public TrackResultViewTwo(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}
	
	public TrackResultViewTwo(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize(context, attrs);
	}
	
	/**
	 * Shared by all four constructors; sets up the paints and the empty paths and regions.
	 * Geometry and icons wait for onSizeChanged because they need the view size.
	 */
	private void initialize(Context context, @Nullable AttributeSet attrs) {
		Resources r = getResources();
		this.ctx = context;
		
		density = 1 * r.getDisplayMetrics().density;
		textSize = (int) (baseSize * density);

		mPaint = new Paint();
		mPaint.setColor(0xFF737373);
		mPaint.setStrokeWidth(density);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setTextSize(textSize);
		// Paint for the selected band's fill; onDraw briefly switches it to white for labels and
		// then back to this blue.
		mSelectedPaint = new Paint();
		mSelectedPaint.setColor(0xFF1E88E5);
		mSelectedPaint.setStrokeWidth(density);
		mSelectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mSelectedPaint.setTextSize(textSize);

		mPath = new Path();
		
		mHitPath = new Path();
		mLeftPath = new Path();
		mRightPath = new Path();
		mLongPath = new Path();
		mShortPath = new Path();
		
		mHitRegion = new Region();
		mLeftRegion = new Region();
		mRightRegion = new Region();
		mLongRegion = new Region();
		mShortRegion = new Region();
	}

	/**
	 * Icons are assigned only in onSizeChanged, so this relies on a size change having run before
	 * the first draw. The drawing order is labels, then the selection fill with labels repainted
	 * on top, then divider lines, then icons, so nothing covers the text or the icons.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int textCenter;
		Path thePath = null;

		// Set icon alpha
		mHitIcon.setAlpha(255);
		mLeftIcon.setAlpha(255);
		mRightIcon.setAlpha(255);

		mLongIcon.setAlpha(255);
		mShortIcon.setAlpha(255);

		// Picks the path to fill for the current selection. For -1 no case matches, thePath stays
		// null and no band is filled.
		switch (mResult) {
		case HIT:
			mHitIcon.setAlpha(255);
			thePath = mHitPath;
			break;
		case LEFT:
			mLeftIcon.setAlpha(255);
			thePath = mLeftPath;
			break;
		case RIGHT:
			mRightIcon.setAlpha(255);
			thePath = mRightPath;
			break;
		case LONG:
			mLongIcon.setAlpha(255);
			thePath = mLongPath;
			break;
		case SHORT:
			mShortIcon.setAlpha(255);
			thePath = mShortPath;
			break;
		}
		// Vertical offset for drawTextOnPath, measured from each band path's first edge, which is
		// its top running left to right, so a positive value moves the text down into the band.
		// Example: h = 500 and density 2 give hitEntryHeight 100 and textSize 36, so the baseline
		// sits 50 + 18 = 68 px below the band top.
		textCenter = hitEntryHeight/2 + textSize/2;
		

		// -1 is opaque white (0xFFFFFFFF). mPaint keeps this colour afterwards, so the divider
		// lines drawn below are white too.
		mPaint.setColor(-1);
		canvas.drawTextOnPath(getResources().getString(R.string.on_target), mHitPath, centerHorizontal+iconSize+marginLeft, textCenter, mPaint);
        canvas.drawTextOnPath(getResources().getString(R.string.left), mLeftPath, centerHorizontal+iconSize+marginLeft, textCenter, mPaint);
        canvas.drawTextOnPath(getResources().getString(R.string.right), mRightPath, centerHorizontal+iconSize+marginLeft, textCenter, mPaint);
        canvas.drawTextOnPath(getResources().getString(R.string.target_long), mLongPath, centerHorizontal+iconSize+marginLeft, textCenter, mPaint);
        canvas.drawTextOnPath(getResources().getString(R.string.target_short), mShortPath, centerHorizontal+iconSize+marginLeft, textCenter, mPaint);

		if (thePath != null) {
			// Fills the selected band, then repaints all labels in white with mSelectedPaint,
			// because the fill has just covered the selected band's label.
			canvas.drawPath(thePath, mSelectedPaint);
			
			mSelectedPaint.setColor(-1);
			canvas.drawTextOnPath(getResources().getString(R.string.on_target), mHitPath, centerHorizontal+iconSize+marginLeft, textCenter, mSelectedPaint);
	        canvas.drawTextOnPath(getResources().getString(R.string.left), mLeftPath, centerHorizontal+iconSize+marginLeft, textCenter, mSelectedPaint);
	        canvas.drawTextOnPath(getResources().getString(R.string.right), mRightPath, centerHorizontal+iconSize+marginLeft, textCenter, mSelectedPaint);
	        canvas.drawTextOnPath(getResources().getString(R.string.target_long), mLongPath, centerHorizontal+iconSize+marginLeft, textCenter, mSelectedPaint);
	        canvas.drawTextOnPath(getResources().getString(R.string.target_short), mShortPath, centerHorizontal+iconSize+marginLeft, textCenter, mSelectedPaint);
	        
	        // Restores the fill colour; without this the next frame would fill the selected band
	        // white.
	        mSelectedPaint.setColor(0xFF1E88E5);
		}
    
        canvas.drawPath(mPath, mPaint);
        
        // Icons are drawn last so they sit above the fill; their bounds were set in onSizeChanged.
        mHitIcon.draw(canvas);
		mLeftIcon.draw(canvas);
		mRightIcon.draw(canvas);
		mLongIcon.draw(canvas);
		mShortIcon.draw(canvas);
        
        super.onDraw(canvas);
	}

	/**
	 * Rebuilds all geometry for the new size and reloads the five icons; everything that onDraw
	 * and onTouchEvent read is set here.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Integer division: h = 503 gives 100, so the bands cover y 0 to 500 and the bottom 3 rows
		// belong to no band, and a touch there yields -1.
		hitEntryHeight = h/5;

		mPath.reset();
		
		// Draw a border based on the paint stroke width
		final int halfStroke = (int) (mPaint.getStrokeWidth() / 2f);
		final float borderStart = 0 + halfStroke;
		final float bodyEnd = w;
		
		mPath.moveTo(0, borderStart);
		mPath.lineTo(bodyEnd, borderStart);
		
		// Horizontal Line
		mPath.moveTo(0, hitEntryHeight);
		mPath.lineTo(w, hitEntryHeight);
		
		mPath.moveTo(0, hitEntryHeight*2);
		mPath.lineTo(w, hitEntryHeight*2);
		
		mPath.moveTo(0, hitEntryHeight*3);
		mPath.lineTo(w, hitEntryHeight*3);
		
		mPath.moveTo(0, hitEntryHeight*4);
		mPath.lineTo(w, hitEntryHeight*4);
		
		mPath.moveTo(0, hitEntryHeight*5);
		mPath.lineTo(w, hitEntryHeight*5);

		// Reused for each band, and computeBounds overwrites it each time. The bounds become the
		// clip Region, so setPath yields exactly the band's pixels.
		RectF rectF = new RectF();
		mHitPath.reset();
		mHitPath.moveTo(0, borderStart);
		mHitPath.lineTo(w, borderStart);
		mHitPath.lineTo(w, hitEntryHeight);
		mHitPath.lineTo(0, hitEntryHeight);
		mHitPath.lineTo(0, borderStart);
		mHitPath.computeBounds(rectF, true);
		mHitRegion.setPath(mHitPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
		
		mLeftPath.reset();
		mLeftPath.moveTo(0, hitEntryHeight);
		mLeftPath.lineTo(w, hitEntryHeight);
		mLeftPath.lineTo(w, hitEntryHeight*2);
		mLeftPath.lineTo(0, hitEntryHeight*2);
		mLeftPath.lineTo(0, hitEntryHeight);
		mLeftPath.computeBounds(rectF, true);
		mLeftRegion.setPath(mLeftPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		mRightPath.reset();
		mRightPath.moveTo(0, hitEntryHeight*2);
		mRightPath.lineTo(w, hitEntryHeight*2);
		mRightPath.lineTo(w, hitEntryHeight*3);
		mRightPath.lineTo(0, hitEntryHeight*3);
		mRightPath.lineTo(0, hitEntryHeight*2);
		mRightPath.computeBounds(rectF, true);
		mRightRegion.setPath(mRightPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		mLongPath.reset();
		mLongPath.moveTo(0, hitEntryHeight*3);
		mLongPath.lineTo(w, hitEntryHeight*3);
		mLongPath.lineTo(w, hitEntryHeight*4);
		mLongPath.lineTo(0, hitEntryHeight*4);
		mLongPath.lineTo(0, hitEntryHeight*3);
		mLongPath.computeBounds(rectF, true);
		mLongRegion.setPath(mLongPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		mShortPath.reset();
		mShortPath.moveTo(0, hitEntryHeight*4);
		mShortPath.lineTo(w, hitEntryHeight*4);
		mShortPath.lineTo(w, hitEntryHeight*5);
		mShortPath.lineTo(0, hitEntryHeight*5);
		mShortPath.lineTo(0, hitEntryHeight*4);
		mShortPath.computeBounds(rectF, true);
		mShortRegion.setPath(mShortPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		// Decoding at the default 160 dpi target density gives baseline icon pixel sizes, which
		// are then multiplied by scale below.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		// Density is truncated to an int, then, if below 4, multiplied by 1.5 and truncated again.
		// Density 1 gives 1, 2 gives 3, 3 gives 4 (4.5 truncated), and 4 and above stay as they
		// are.
		int scale = (int)getResources().getDisplayMetrics().density;
		if(scale < 4){
			scale = (int)(scale * 1.5f);
		}

		// The first band's centre includes borderStart; each of the other bands centres on its
		// plain top plus half a band.
		this.centerVertical = (int) (borderStart + hitEntryHeight/2);
		mHitIcon = ContextCompat.getDrawable(ctx, R.drawable.track_ontarget);
		// The bitmap is decoded only to read its size; the Drawable fetched above is what gets
		// drawn.
		Bitmap backgroundIconSel = BitmapFactory.decodeResource(getResources(), R.drawable.track_ontarget, options);
		int iconWidth = backgroundIconSel.getWidth() * scale;
		int iconHeight = backgroundIconSel.getHeight() * scale;
		// The icon sits at a fixed x of 30 px, vertically centred on its band. Example: a 24 x 24
		// bitmap at scale 3 is 72 px, and with hitEntryHeight 100 the left icon spans y 114 to
		// 186.
		mHitIcon.setBounds(30, centerVertical - iconHeight/2, 30 + iconWidth, centerVertical + iconHeight/2);

		this.centerVertical = hitEntryHeight + hitEntryHeight/2;
		mLeftIcon = ContextCompat.getDrawable(ctx, R.drawable.track_left);
		backgroundIconSel = BitmapFactory.decodeResource(getResources(), R.drawable.track_left, options);
		iconWidth = backgroundIconSel.getWidth() * scale;
		iconHeight = backgroundIconSel.getHeight() * scale;
		mLeftIcon.setBounds(30, centerVertical - iconHeight/2, 30 + iconWidth, centerVertical + iconHeight/2);

		this.centerVertical = hitEntryHeight*2 + hitEntryHeight/2;
		mRightIcon = ContextCompat.getDrawable(ctx, R.drawable.track_right);
		backgroundIconSel = BitmapFactory.decodeResource(getResources(), R.drawable.track_right, options);
		iconWidth = backgroundIconSel.getWidth() * scale;
		iconHeight = backgroundIconSel.getHeight() * scale;
		mRightIcon.setBounds(30, centerVertical - iconHeight/2, 30 + iconWidth, centerVertical + iconHeight/2);

		this.centerVertical = hitEntryHeight*3 + hitEntryHeight/2;
		mLongIcon = ContextCompat.getDrawable(ctx, R.drawable.track_long);
		backgroundIconSel = BitmapFactory.decodeResource(getResources(), R.drawable.track_long, options);
		iconWidth = backgroundIconSel.getWidth() * scale;
		iconHeight = backgroundIconSel.getHeight() * scale;
		mLongIcon.setBounds(30, centerVertical - iconHeight/2, 30 + iconWidth, centerVertical + iconHeight/2);

		this.centerVertical = hitEntryHeight*4 + hitEntryHeight/2;
		mShortIcon = ContextCompat.getDrawable(ctx, R.drawable.track_short);
		backgroundIconSel = BitmapFactory.decodeResource(getResources(), R.drawable.track_short, options);
		iconWidth = backgroundIconSel.getWidth() * scale;
		iconHeight = backgroundIconSel.getHeight() * scale;
		mShortIcon.setBounds(30, centerVertical - iconHeight/2, 30 + iconWidth, centerVertical + iconHeight/2);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Every action (down, move, up) is handled, so dragging across bands changes the selection as
	 * the finger moves. Returning true keeps the view receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();

		// A drag can leave the view; such points are consumed without changing the selection.
		if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
			return true;
		}

		// Stays -1 if no region contains the point, e.g. the leftover rows under the last band,
		// and is then stored and reported like any other result.
		int retResult = -1;
		if (mHitRegion.contains(x, y)) {
			retResult = HIT;
		} else if (mLeftRegion.contains(x, y)) {
			retResult = LEFT;
		} else if (mRightRegion.contains(x, y)) {
			retResult = RIGHT;
		} else if (mLongRegion.contains(x, y)) {
			retResult = LONG;
		} else if (mShortRegion.contains(x, y)) {
			retResult = SHORT;
		}

		// Repeated events inside the same band change nothing and do not call the delegate again.
		if (retResult != mResult) {
			mResult = retResult;
			// Schedules onDraw to repaint the new highlight.
			postInvalidate();

			if (delegate != null) {
				delegate.didSelectResult(mResult);
			}
		}

		return true;
	}

}
