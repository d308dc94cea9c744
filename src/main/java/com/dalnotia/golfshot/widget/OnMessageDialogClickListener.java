package com.dalnotia.golfshot.widget;

import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

/**
 * MessageDialog calls this before dismissing itself, with which set to one of its button
 * constants.
 */
public interface OnMessageDialogClickListener {

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog The dialog that received the click.
	 * @param which The button that was clicked 
	 * (e.g. {@link MessageDialog#NEGATIVE_BUTTON} or {@link MessageDialog#POSITIVE_BUTTON}).
	 */
	public void onMessageDialogClick(MessageDialog dialog, int which);
}
