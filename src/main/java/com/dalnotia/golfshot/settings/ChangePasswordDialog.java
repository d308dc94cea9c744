package com.dalnotia.golfshot.settings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.widget.OnDialogButtonClickListener;
import com.dalnotia.golfshot2.R;

/**
 * Dialog with a prompt and two password fields. The entered values are captured only when OK is
 * pressed, and the listener reads them back through getPassword1 and getPassword2. Any comparison
 * of the two is left to the caller.
 */
public class ChangePasswordDialog extends DialogFragment implements OnClickListener {
	public static final String TAG = ChangePasswordDialog.class.getSimpleName();

	private OnDialogButtonClickListener buttonClickListener;

	private TextView promptTextView;
	private EditText password1EditText, password2EditText;
	/**
	 * -1 means no prompt resource was set; the text from setPrompt is used instead.
	 */
	private int promptResId = -1;

	private CharSequence prompt;
	private String password1, password2;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Opens the soft keyboard as soon as the dialog shows.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_password, null);
		dialog.setContentView(layout);

		promptTextView = (TextView)layout.findViewById(R.id.prompt);
		promptTextView.setText(prompt);
		password1EditText = (EditText)layout.findViewById(R.id.password1);
		password2EditText = (EditText)layout.findViewById(R.id.password2);

		Button okButton = (Button)layout.findViewById(R.id.ok);
		Button cancelButton = (Button)layout.findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

		Golfshot app = Golfshot.getInstance();
		// On phones the dialog is stretched to the full screen width; tablets keep the default
		// dialog width.
		if (!app.isTablet()) {
			LayoutParams params = dialog.getWindow().getAttributes();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
		}

		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A resource prompt is resolved here because getResources needs an attached activity. When
		// a resource id was set, it replaces any text given to setPrompt.
		if (promptResId != -1) prompt = getResources().getString(promptResId);
	}

	public void setPrompt(CharSequence prompt) {
		this.prompt = prompt;
		// Before the view exists the text is only stored, and onCreateDialog applies it.
		if (promptTextView != null) promptTextView.setText(prompt);
	}

	public void setPromptResId(int resId) {
		promptResId = resId;
		if (getActivity() != null) {
			prompt = getResources().getString(promptResId);
			promptTextView.setText(prompt);
		}
	}

	public String getPassword1() {
		return password1;
	}

	public String getPassword2() {
		return password2;
	}

    /**
     * Attaches a listener to respond to the user clicking any of the buttons
     * in the dialog.
     *
     * @param listener The listener to attach to the dialog.
     */
    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        buttonClickListener = listener;
    }

    /**
     * Here we have the opportunity to notify the listener of actions.
     *
     * @param which An integer indicating the button that was clicked.
     *  Will be either 0 for the OK button or 1 for the cancel button.
     */
    private void publishDialogButtonClick(int which) {
        if (buttonClickListener != null) {
            buttonClickListener.onDialogClick(this, which);
        }
    }

    @Override
    public void onClick(View view) {
    	int id = view.getId();
    	switch (id) {
    		case R.id.ok: {
    			// Both fields are read before the listener is notified, so onDialogClick can call
    			// getPassword1 and getPassword2. Until OK is pressed, both return null.
    			password1 = password1EditText.getText().toString();
    			password2 = password2EditText.getText().toString();
    			publishDialogButtonClick(0);
    			break;
    		}
    		case R.id.cancel: {
    			publishDialogButtonClick(1);
    			break;
    		}
    	}
    	// The dialog closes after either button, once the listener has been called.
    	dismiss();
    }
}
