package com.dalnotia.golfshot.wearable.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple {@link View} overlay that displays the hole number inside a filled circle.
 */
public class HoleLabel extends View {

	/**
	 * Text size is in sp and is multiplied by scaledDensity, so it follows the user's font scale;
	 * for example, 56 × 2.0 gives 112 px.
	 */
	private static final int TEXT_SIZE = 56;
	private float mCenterX;
	private float mCenterY;
	private float mRadius;
	private String mHoleNumber;
	private Paint mCirclePaint;
	private Paint mTextPaint;
	private Rect mTextBounds;

	/**
	 * Overridden constructor.  This will setup our own canvas and paint parameters after the layout has been
	 * set up.
	 * @param context The context associated with this view.
	 * @param attrs The {@link AttributeSet} to bind parameters.
	 * @param defStyle The styles used when creating another instance of this class.
	 */
	public HoleLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupCanvasComponents(context);
	}

	/**
	 * Overridden constructor.  This will setup our own canvas and paint parameters after the layout has been
	 * set up.
	 * @param context The context associated with this view.
	 * @param attrs The {@link AttributeSet} to bind parameters.
	 */
	public HoleLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupCanvasComponents(context);
	}

	/**
	 * Overridden constructor.  This will setup our own canvas and paint parameters after the layout has been
	 * set up.
	 * @param context The context associated with this view.
	 */
	public HoleLabel(Context context) {
		super(context);
		setupCanvasComponents(context);
	}

	/**
	 * Sets the hole number on this view.
	 * @param holeNumber The hole number to set.
	 */
	public void setHoleNumber(int holeNumber) {

		// String forms are compared so a redraw happens only on change. The first call always
		// differs because mHoleNumber starts null.
		if (!StringUtils.equals(mHoleNumber, String.valueOf(holeNumber))) {
			mHoleNumber = String.valueOf(holeNumber);
			invalidate();
		}
	}

	/**
	 * Setups up the canvas and its related components.
	 * @param context The {@link Context} of this view.
	 */
	private void setupCanvasComponents(Context context) {
		// Configure the circle paint
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setColor(Color.BLACK);
		mCirclePaint.setStyle(Paint.Style.FILL);

		// Configure the text paint
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Bold.otf");
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		final float scale = metrics.scaledDensity;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(TEXT_SIZE*scale);
		mTextPaint.setTypeface(tf);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextBounds = new Rect();
	}

	/**
	 * When the size of this view changes, the parameters of the canvas and paint must be reconfigured.
	 * @param w The new width of the view.
	 * @param h The new height of the view.
	 * @param oldw The old width of the view.
	 * @param oldh The old height of the view.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);


		// Keep the center and radius of the view for the canvas to draw in
		mCenterX = w/2f;
		mCenterY = h/2f;
		// The radius comes from the width only, so the circle fits only when the height is at
		// least the width. For example, 100×80 gives radius 50, and the top and bottom are cut
		// off.
		mRadius = w/2f;
	}

	/**
	 * Draws the circle and hole number on the screen.
	 * @param canvas The {@link Canvas} to draw on.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the circle
		canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);

		// Draw text
		if (mHoleNumber != null) {
			mTextPaint.getTextBounds(mHoleNumber, 0, mHoleNumber.length(), mTextBounds);
			// Align.CENTER centres horizontally, but y is the baseline, so half the text height is
			// added to centre it vertically. For example, with centre 50 and bounds height 40, the
			// baseline is 70.
			canvas.drawText(mHoleNumber, mCenterX, mCenterY+(mTextBounds.height()/2), mTextPaint);
		}
	}
}
