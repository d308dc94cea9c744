package com.dalnotia.golfshot2.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that draws a dark outline around its text, so that it stays readable on top of
 * aerial imagery.
 */
public class OutlinedTextView extends TextView {

	/** Outline width in density independent pixels. */
	private static final float OUTLINE_WIDTH_DP = 2;

	private boolean mDrawingOutline = false;

	public OutlinedTextView(Context context) {
		super(context);
	}

	public OutlinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OutlinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn twice: first stroked in the outline colour, then filled in the text's
		// own colours. setTextColor invalidates, which is suppressed meanwhile.
		ColorStateList textColors = getTextColors();
		Paint paint = getPaint();
		mDrawingOutline = true;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(OUTLINE_WIDTH_DP * getResources().getDisplayMetrics().density);
		setTextColor(Color.BLACK);
		super.onDraw(canvas);

		paint.setStyle(Paint.Style.FILL);
		setTextColor(textColors);
		super.onDraw(canvas);

		mDrawingOutline = false;
	}

	@Override
	public void invalidate() {
		if (!mDrawingOutline) {
			super.invalidate();
		}
	}
}
