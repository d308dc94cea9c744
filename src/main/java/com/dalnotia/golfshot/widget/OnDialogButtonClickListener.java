/*
 * Reports a click in a dialog fragment, with an int code for the button.
 */
package com.dalnotia.golfshot.widget;

import android.support.v4.app.DialogFragment;

public interface OnDialogButtonClickListener {
	void onDialogClick(DialogFragment dialog, int which);
}
