package com.dalnotia.golfshot2.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single line text view whose text size can be shrunk to fit its width and height: set the
 * wanted size and the text, then call {@link #resizeText()}.
 */
public class AutoResizeTextView extends TextView {

	/** The smallest size, in scaled pixels, that resizing goes down to. */
	private static final float MIN_TEXT_SIZE_SP = 8;

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Shrinks the text size, one pixel at a time from the current size, until the text fits the
	 * view's inner width and height or the minimum size is reached. A view that has not been laid
	 * out yet is left as it is.
	 */
	public void resizeText() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}

		String text = getText().toString();
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		paint.setTextSize(size);
		while (size > minSize && (paint.measureText(text) > width || paint.getFontSpacing() > height)) {
			size -= 1;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
