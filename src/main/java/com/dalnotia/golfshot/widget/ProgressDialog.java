/*
 * Shows a progress bar with a line of text in a dialog that the user cannot cancel. The text can
 * be given as a string or as a resource id, before or after the dialog is shown. When the dialog
 * is created, a string given directly wins over a resource id.
 */
package com.dalnotia.golfshot.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple progress dialog that displays a progress bar and some text.
 */
public class ProgressDialog extends DialogFragment {
    public static final String TAG = ProgressDialog.class.getSimpleName();

    private ProgressBar mProgressBar;
    private TextView mProgressTextView;
    private String mProgressText;
    /**
     * -1 means no resource id was given.
     */
    private int mProgressTextResId = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity());
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
        mDialog.setContentView(view);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressTextView = (TextView) view.findViewById(R.id.progress_text);
        mProgressTextView.setText(mProgressText);

        // The resource is read only when no string was set, so with both set the string is shown.
        if (mProgressTextResId != -1 && StringUtils.isEmpty(mProgressText)) {
            mProgressText = getString(mProgressTextResId);
        }

        if (StringUtils.isNotEmpty(mProgressText)) {
            mProgressTextView.setText(mProgressText);
        }

        // Not cancelable, so the back key or a touch outside does not close it; the owner must
        // dismiss it.
        setCancelable(false);
        return mDialog;
    }

    public void setProgressText(String text) {
        mProgressText = text;

        // If the dialog is showing, update it now
        if (getActivity() != null) {
            mProgressTextView.setText(mProgressText);
        }
    }

    /**
     * Takes a string resource id; it is resolved at once only while attached, and otherwise when
     * the dialog is created.
     */
    public void setProgressText(int text) {
        mProgressTextResId = text;

        // If the dialog is showing, update it now
        if (getActivity() != null) {
            mProgressText = getString(mProgressTextResId);
            mProgressTextView.setText(mProgressText);
        }
    }
}
