package com.dalnotia.golfshot2.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

/**
 * Asks the user to confirm signing out. The sign out button reports
 * {@link BaseDialog#POSITIVE_BUTTON} and cancel {@link BaseDialog#NEUTRAL_BUTTON}; the listener
 * does the signing out.
 */
public class SignOutDialog extends BaseDialog {
    public static final String TAG = SignOutDialog.class.getSimpleName();

    /**
     * The key under which {@link BaseDialog} reads whether the positive button is the red one.
     */
    private static final String EXTRA_SHOW_POSITIVE_BUTTON_RED = "show_positive_button_red";

    /**
     * This class uses the Builder pattern to create a new instance of a {@link SignOutDialog}.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * @param prompt The title text; an empty one shows no title.
         */
        public Builder(String prompt) {
            super(R.layout.dialog_internal_sign_out, prompt);
            showPositiveButton(R.string.sign_out);
            showNeutralButton(R.string.cancel);
        }

        public SignOutDialog build() {
            SignOutDialog dialog = new SignOutDialog();
            dialog.setArguments(getArgs(this));
            return dialog;
        }
    }

    /**
     * Shows the sign out button in red. Must be called before the dialog is shown.
     */
    public void setPositiveRedButton(boolean isRed) {
        Bundle args = getArguments();
        args.putBoolean(EXTRA_SHOW_POSITIVE_BUTTON_RED, isRed);
        setArguments(args);
    }

    public void setOnSignOutDialogClickListener(OnDialogClickListener listener) {
        setOnMessageDialogClickListener(listener);
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        // The layout's message is all there is to set up.
    }
}
