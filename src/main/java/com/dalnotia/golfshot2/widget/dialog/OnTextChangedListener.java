/*
 * Reports new text together with the view it came from.
 */
package com.dalnotia.golfshot2.widget.dialog;

import android.view.View;

public interface OnTextChangedListener {
	void onTextChanged(View view, String text);
}
