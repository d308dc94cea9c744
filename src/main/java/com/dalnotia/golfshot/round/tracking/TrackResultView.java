/*
 * Draws a square panel split by its diagonals into left, right, long and short triangles around a
 * central target, and lets a touch pick one of five results. onMeasure makes the view square.
 * onSizeChanged builds the paths, hit regions and icon bounds from the width. onDraw shades the
 * chosen triangle and dims every other icon. onTouchEvent maps the touch point to a result in
 * mResult, which it shares with onDraw, then redraws and reports changes to the delegate.
 */
package com.dalnotia.golfshot.round.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnotia.golfshot2.R;

public class TrackResultView extends View {
	
	/**
	 * Result codes are stored in mResult and passed to the delegate, where -1 means no region was
	 * hit. mResult starts at 0, so HIT shows as selected until the first touch.
	 */
	public static final int HIT = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int LONG = 3;
	public static final int SHORT = 4;
	
	private Paint mPaint;
	private Paint mSelectedPaint;
	private Paint mHitPaint;
	private Path mPath;
	private Path mHitPath;
	private Path mLeftPath;
	private Path mRightPath;
	private Path mLongPath;
	private Path mShortPath;
	/**
	 * These regions are rebuilt on each size change, so touches before the first layout match none
	 * of them.
	 */
	private Region mHitRegion;
	private Region mLeftRegion;
	private Region mRightRegion;
	private Region mLongRegion;
	private Region mShortRegion;
	
	private Drawable mHitIcon;
	private Drawable mLeftIcon;
	private Drawable mRightIcon;
	private Drawable mLongIcon;
	private Drawable mShortIcon;
	
	private int mResult;
	
	public TrackResultCallbacks delegate;
	
	public TrackResultView(Context context) {
		super(context);
		initialize(context);
	}
	
	public TrackResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public TrackResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		Resources res = getResources();
		mPaint = new Paint();
		mPaint.setColor(0xFF737373);
		mPaint.setStrokeWidth(1.0f*res.getDisplayMetrics().density);
		mPaint.setStyle(Paint.Style.STROKE);
		
		mSelectedPaint = new Paint();
		mSelectedPaint.setColor(0xFF3B3B3B);
		mSelectedPaint.setStyle(Paint.Style.FILL);
		
		mHitPaint = new Paint();
		mHitPaint.setColor(0xFF000000);
		mHitPaint.setStyle(Paint.Style.FILL);
		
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
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed as the height spec too, so the view is measured square;
		// onSizeChanged takes the centre y from w and relies on this.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mPath.reset();
		// Top and bottom are inset by half the stroke so the stroke isn't clipped at the view
		// edge; at density 2 the stroke is 2px, giving top 1 and bottom h-1.
		int top = (int)(mPaint.getStrokeWidth() / 2);
		int bottom = (int)(h - mPaint.getStrokeWidth() / 2);
		int left = 0;
		int right = w;
		
		// Traces the top edge, the diagonal to bottom-left, the bottom edge and the other diagonal
		// back, so the sides stay unstroked.
		mPath.moveTo(left, top);
		mPath.lineTo(right, top);
		mPath.lineTo(left, bottom);
		mPath.lineTo(right, bottom);
		mPath.lineTo(left, top);
		
		// The central square has side w/2 and is centred at (w/2, w/2), so for w=400 it spans
		// 100..300 on both axes; its bounds also place every icon.
		mHitRegion.set(w / 2 - w / 4, w / 2 - w / 4, w / 2 + w / 4, w / 2 + w / 4);
		
		mHitPath.reset();
		// For w=400 at density 2 the circle radius is 100 - 2 = 98, just inside the hit square.
		mHitPath.addCircle(w / 2, w / 2, w / 4 - 1.0f * getResources().getDisplayMetrics().density, Path.Direction.CCW);
		
		// Get the bounds of the path to create regions
		RectF bounds = new RectF();
		
		// Each triangle joins two corners of its side to the centre. setPath clips each region to
		// its path's own bounds, and the bounds rectangle is reused for every triangle.
		mLeftPath.reset();
		mLeftPath.moveTo(left, top);
		mLeftPath.lineTo(w / 2, h / 2);		
		mLeftPath.lineTo(left, bottom);
		mLeftPath.lineTo(left, top);
		mLeftPath.computeBounds(bounds, true);
		mLeftRegion.setPath(mLeftPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		mRightPath.reset();
		mRightPath.moveTo(right, top);
		mRightPath.lineTo(right, bottom);
		mRightPath.lineTo(w / 2, h / 2);
		mRightPath.lineTo(right, top);
		mRightPath.computeBounds(bounds, true);
		mRightRegion.setPath(mRightPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		mLongPath.reset();
		mLongPath.moveTo(left, top);
		mLongPath.lineTo(right, top);
		mLongPath.lineTo(w / 2, h / 2);
		mLongPath.lineTo(left, top);
		mLongPath.computeBounds(bounds, true);
		mLongRegion.setPath(mLongPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		mShortPath.reset();
		mShortPath.moveTo(left, bottom);
		mShortPath.lineTo(w / 2, h / 2);
		mShortPath.lineTo(right, bottom);
		mShortPath.lineTo(left, bottom);
		mShortPath.computeBounds(bounds, true);
		mShortRegion.setPath(mShortPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
		
		// Icons are w/6 square, centred midway between the view edge and the hit square; for
		// w=400, left/2 is 50, so the left icon spans x 17..83.
		int dimension = w / 6;
		mHitIcon = getResources().getDrawable(R.drawable.track_panel_target);
		mHitIcon.setBounds(mHitRegion.getBounds());
		
		mLeftIcon = getResources().getDrawable(R.drawable.fairways_left_icon);
		mLeftIcon.setBounds(
				mHitRegion.getBounds().left / 2 - dimension / 2, 
				h / 2 - dimension / 2, 
				mHitRegion.getBounds().left / 2 + dimension / 2, 
				h / 2 + dimension / 2);
		mRightIcon = getResources().getDrawable(R.drawable.fairways_right_icon);
		// Right and short icons add half the near margin past the hit square's far edge; for w=400
		// their centre is 300 + 50 = 350.
		mRightIcon.setBounds(
				mHitRegion.getBounds().right + mHitRegion.getBounds().left / 2 - dimension / 2, 
				h / 2 - dimension / 2, 
				mHitRegion.getBounds().right + mHitRegion.getBounds().left / 2 + dimension / 2, 
				h / 2 + dimension / 2);
		mLongIcon = getResources().getDrawable(R.drawable.track_long_icon);
		mLongIcon.setBounds(
				w / 2 - dimension / 2, 
				mHitRegion.getBounds().top / 2 - dimension / 2, 
				w / 2 + dimension / 2, 
				mHitRegion.getBounds().top / 2 + dimension / 2);
		mShortIcon = getResources().getDrawable(R.drawable.track_short_icon);
		mShortIcon.setBounds(
				w / 2 - dimension / 2, 
				mHitRegion.getBounds().bottom + mHitRegion.getBounds().top / 2 - dimension / 2, 
				w / 2 + dimension / 2, 
				mHitRegion.getBounds().bottom + mHitRegion.getBounds().top / 2 + dimension / 2);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Reset images
		mHitIcon.setAlpha(127);
		mLeftIcon.setAlpha(127);
		mRightIcon.setAlpha(127);
		mLongIcon.setAlpha(127);
		mShortIcon.setAlpha(127);
		
		// The chosen triangle is filled before the outline and circle so the lines stay visible on
		// top. HIT shades no triangle, and -1 falls to default with nothing highlighted.
		switch (mResult) {
			case HIT:
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(mHitPath, mHitPaint);
				mHitIcon.setAlpha(255);
				break;
			case LEFT:
				canvas.drawPath(mLeftPath, mSelectedPaint);
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(mHitPath, mHitPaint);
				mLeftIcon.setAlpha(255);
				break;
			case RIGHT:
				canvas.drawPath(mRightPath, mSelectedPaint);
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(mHitPath, mHitPaint);
				mRightIcon.setAlpha(255);
				break;
			case LONG:
				canvas.drawPath(mLongPath, mSelectedPaint);
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(mHitPath, mHitPaint);
				mLongIcon.setAlpha(255);
				break;
			case SHORT:
				canvas.drawPath(mShortPath, mSelectedPaint);
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(mHitPath, mHitPaint);
				mShortIcon.setAlpha(255);
				break;
			default:
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(mHitPath, mHitPaint);
				break;
		}
		
		// Icons drawn last sit over the paths; this needs the drawables created in onSizeChanged.
		mHitIcon.draw(canvas);
		mLeftIcon.draw(canvas);
		mRightIcon.draw(canvas);
		mLongIcon.draw(canvas);
		mShortIcon.draw(canvas);
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event of a gesture, moves included, picks the result again, so dragging moves the
		// selection.
		int newResult = -1;
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
			return true;
		}
		
		// The hit square is tested first because it overlaps the inner tips of all four triangles,
		// so touches near the centre count as HIT.
		if (mHitRegion.contains(x, y)) {
			newResult = HIT;
		} else if (mLeftRegion.contains(x, y)) {
			newResult = LEFT;
		} else if (mRightRegion.contains(x, y)) {
			newResult = RIGHT;
		} else if (mLongRegion.contains(x, y)) {
			newResult = LONG;
		} else if (mShortRegion.contains(x, y)) {
			newResult = SHORT;
		}
		
		// Redraws and notifies only on a change, so moving within one region sends a single
		// callback.
		if (newResult != mResult) {
			mResult = newResult;
			postInvalidate();
			
			if (delegate != null) {
				delegate.didSelectResult(mResult);
			}
		}
		
		return true;
	}
	
	public interface TrackResultCallbacks {
		void didSelectResult(int result);
	}
}
