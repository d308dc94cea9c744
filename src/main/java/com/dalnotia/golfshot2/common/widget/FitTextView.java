package com.dalnotia.golfshot2.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view that shrinks its text to fit whenever its text or its size changes. Each fit starts
 * again from the size given in the layout.
 */
public class FitTextView extends AutoResizeTextView {

	private final float mMaxTextSize;

	public FitTextView(Context context) {
		super(context);
		mMaxTextSize = getTextSize();
	}

	public FitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
	}

	public FitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mMaxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			fit();
		}
	}

	private void fit() {
		// The constructors of the super classes can set text before mMaxTextSize is known.
		if (mMaxTextSize > 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
			resizeText();
		}
	}
}
