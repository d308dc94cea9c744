package com.dalnotia.golfshot.widget;

import android.view.View;

public interface OnTextChangedListener {
	/**
	 * Reports the view whose text changed along with its new text.
	 */
	void onTextChanged(View view, String text);
}
