package com.dalnotia.golfshot2.settings;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

/**
 * Dialog with a prompt and two password fields. The entered values are captured only when the
 * positive button is pressed, and the listener reads them back through getPassword1 and
 * getPassword2. Any comparison of the two is left to the caller.
 */
public class ChangePasswordDialog extends BaseDialog {
	public static final String TAG = ChangePasswordDialog.class.getSimpleName();

	/**
	 * This class uses the Builder pattern to create a new instance of a {@link ChangePasswordDialog}.
	 */
	public static class Builder extends BaseDialog.Builder<Builder> {

		/**
		 * @param prompt The title string resource id.
		 */
		public Builder(@StringRes int prompt) {
			super(R.layout.dialog_internal_change_password, prompt);
			showPositiveButton(R.string.save);
			showNeutralButton(R.string.cancel);
		}

		public ChangePasswordDialog build() {
			ChangePasswordDialog dialog = new ChangePasswordDialog();
			dialog.setArguments(getArgs(this));
			return dialog;
		}
	}

	private EditText password1EditText, password2EditText;

	private String password1, password2;

	@Override
	protected void setupInternalView(Dialog dialog, View view) {
		// Opens the soft keyboard as soon as the dialog shows.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		password1EditText = (EditText) view.findViewById(R.id.password1);
		password2EditText = (EditText) view.findViewById(R.id.password2);
	}

	public String getPassword1() {
		return password1;
	}

	public String getPassword2() {
		return password2;
	}

	/**
	 * Attaches a listener to respond to the user clicking any of the buttons in the dialog. The
	 * positive button reports {@link BaseDialog#POSITIVE_BUTTON} and cancel
	 * {@link BaseDialog#NEUTRAL_BUTTON}.
	 *
	 * @param listener The listener to attach to the dialog.
	 */
	public void setOnPasswordDialogClickListener(OnDialogClickListener listener) {
		setOnMessageDialogClickListener(listener);
	}

	@Override
	public void onDialogButtonClick(int buttonType, boolean dismissAfter) {
		// Both fields are read before the listener is notified, so onDialogClick can call
		// getPassword1 and getPassword2. Until the positive button is pressed, both return null.
		if (buttonType == POSITIVE_BUTTON) {
			password1 = password1EditText.getText().toString();
			password2 = password2EditText.getText().toString();
		}
		// The dialog closes after either button, once the listener has been called.
		super.onDialogButtonClick(buttonType, dismissAfter);
	}
}
