package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Simple {@link DialogFragment} subclass that provides a progress indicator.
 * <br/>
 * Similar to {@link android.app.ProgressDialog}.
 */
public class ProgressDialog extends DialogFragment {

    /**
     * Debug string tag used for logging.
     */
    public static final String TAG = "ProgressDialog";

    /**
     * The key used to flag a stored key in an instance state bundle for progress text.
     */
    private static final String STATE_PROGRESS_TEXT = "state_progress_text";

    /**
     * The key used to flag a stored key in an instance state bundle for the progress text res id.
     */
    private static final String STATE_PROGRESS_TEXT_RES_ID = "state_progress_text_res_id";

    private String mProgressText;

    private int mProgressTextResId;

    private TextView mProgressTextView;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Remembered so onCreateDialog can apply it when the dialog is built. It is changed only
     * through setCancelable.
     */
    private boolean mIsCancelable = false;

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create an no-titled Dialog
        final Dialog dialog = new Dialog(getActivity());
        // The feature request must come before setContentView below, or the window rejects it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Set the view content (must be called after requestFeature())
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
        dialog.setContentView(view);

        // Find the TextView for the progress text
        mProgressTextView = (TextView) view.findViewById(R.id.progress_text);
        // Set the progress text
        mProgressTextView.setText(mProgressText);

        // Restore any previously-saved state
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_PROGRESS_TEXT)) {
            // Saved values replace whatever was set on this instance before recreation.
            mProgressText = savedInstanceState.getString(STATE_PROGRESS_TEXT);
        }
        // Restore any previously-saved state
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_PROGRESS_TEXT_RES_ID)) {
            mProgressTextResId = savedInstanceState.getInt(STATE_PROGRESS_TEXT_RES_ID);
        }
        // Default progress id to display if no text is set
        if (mProgressTextResId != 0 && StringUtils.isEmpty(mProgressText)) {
            // A resource id is resolved only when no string is set, so text from
            // setProgressText(String) takes precedence over an id.
            mProgressText = getString(mProgressTextResId);
        }
        // Only set if we have text
        if (StringUtils.isNotEmpty(mProgressText)) {
            mProgressTextView.setText(mProgressText);
        }

        // Set if the dialog can be cancellable (defaults to false)
        setCancelable(mIsCancelable);

        // Return the configured dialog
        return dialog;
    }

    /**
     * The listener receives null instead of a DialogInterface, so implementations must not use
     * that argument. It fires on every detach, including those caused by configuration changes.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(null);
        }
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.DialogFragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both forms are saved so whichever one the caller used is restored after recreation.
        outState.putString(STATE_PROGRESS_TEXT, mProgressText);
        outState.putInt(STATE_PROGRESS_TEXT_RES_ID, mProgressTextResId);
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.DialogFragment#setCancelable(boolean)
     */
    @Override
    public void setCancelable(boolean cancelable) {
        // Recorded before passing on, so a dialog created later still uses the chosen value.
        mIsCancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * Set the progress text displayed in the Dialog.
     * <br/>
     * This method can be called at any time and the progress will still be updated,
     * even if the dialog has not been shown yet.
     *
     * @param text The text to display.
     */
    public void setProgressText(String text) {
        mProgressText = text;
        // Before attachment only the field changes, and onCreateDialog displays it later.
        if (getActivity() != null) {
            mProgressTextView.setText(mProgressText);
        }
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.DialogFragment#show(androidx.fragment.app.FragmentManager, java.lang.String)
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed means showing after onSaveInstanceState does not
        // throw, but the dialog may not come back when state is restored.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // An IllegalStateException from the manager is logged and swallowed, and the dialog
            // then does not appear.
            Log.d(TAG, "Exception: ", e);
        }
    }

    /**
     * Set the progress text displayed in the Dialog.
     * <br/>
     * This method can be called at any time and the progress will still be updated,
     * even if the dialog has not been shown yet.
     *
     * @param resId The resource id of the text to display.
     */
    public void setProgressText(int resId) {
        // While detached only the id is stored. It is turned into text in onCreateDialog, and only
        // if no string was set earlier.
        mProgressTextResId = resId;
        if (getActivity() != null) {
            mProgressText = getString(resId);
            mProgressTextView.setText(mProgressText);
        }
    }

    /**
     * Set a listener to be called when the dialog is detached.
     *
     * @param listener The {@link android.content.DialogInterface.OnDismissListener} to use.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
