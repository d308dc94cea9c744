package com.dalnotia.golfshot.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.R;

/**
 * Dialog displayed to off-load information similarly displayed to a {@link android.widget.Toast}, but more
 * permanently (i.e. until the user clicks Ok).
 */
public class ConfirmationDialog extends DialogFragment {

	public static final String TAG = ConfirmationDialog.class.getSimpleName();

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MESSAGE = "message";

    private String mTitle;
	private String mMessage;


	/**
	 * Creates a new instance of the {@link ConfirmationDialog}.
	 */
	public static ConfirmationDialog newInstance(String title, String message) {
		// Title and message travel in the argument bundle, so they survive the system recreating
		// the fragment.
		ConfirmationDialog fragment = new ConfirmationDialog();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, title);
		bundle.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(bundle);
		return fragment;
	}

    /**
     * Creates the confirmation dialog.
     * @param savedInstanceState
     * @return the dialog.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle args = getArguments();
		// Requires creation through newInstance; otherwise getArguments returns null.
		mTitle = args.getString(EXTRA_TITLE);
        mMessage = args.getString(EXTRA_MESSAGE);

        Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Initialize the view and insert it into the dialog.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirmation, null);

		/* Setup title */
		TextView titleTextView = (TextView)layout.findViewById(R.id.title);
		titleTextView.setText(mTitle);

		/* Setup message */
		TextView messageTextView = (TextView)layout.findViewById(R.id.message);
		messageTextView.setText(mMessage);

		/* Setup the Ok button */
		Button okButton = (Button) layout.findViewById(R.id.ok);
		okButton.setOnClickListener(mOnOkClicked);

        dialog.setContentView(layout);

        // Force correct configuration
        Golfshot app = Golfshot.getInstance();
        // On phones the window spans the full width and wraps its height. Tablets keep the default
        // dialog size.
        if (!app.isTablet()) {
	        // The attributes are edited and then set back, because the change only takes effect
	        // through setAttributes.
	        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        params.width = WindowManager.LayoutParams.MATCH_PARENT;
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
		}

        return dialog;
    }

	/**
	 * Called when the user clicks on the Ok button.
	 */
	private View.OnClickListener mOnOkClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Ok only dismisses the dialog; no result is reported.
			dismiss();
		}
	};

}
