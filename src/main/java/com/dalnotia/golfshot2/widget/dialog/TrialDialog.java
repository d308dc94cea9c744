/*
 * Shows an AlertDialog, built from an inflated layout, that offers to start a trial. A single
 * click listener, created in the constructor, serves both buttons: one dismisses, the other hands
 * an intent with a fixed action to StartTrialService.start and then dismisses. The description
 * text comes from an HTML string resource parsed twice. setupInternalView is left empty.
 */
package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.subscriptions.StartTrialService;

/**
 * Dialog that offers the user to start a trial.
 */
public class TrialDialog extends BaseDialog {
    private View.OnClickListener mOnButtonClickListener;

    public TrialDialog() {
        // Dispatches on the clicked view's id. Any id other than the two buttons is ignored and
        // the dialog stays open.
        mOnButtonClickListener = v -> {
            int id = v.getId();
            if (id == R.id.maybe_later_button) {
                dismiss();
            } else if (id == R.id.start_trial_button) {
                Intent intent = new Intent(getContext(), StartTrialService.class);
                intent.setAction("CaddieTrial");
                StartTrialService.start(getContext(), intent);

                dismiss();
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate your custom view from XML & set the view for the dialog
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.trial_started_dialog, null);

        Button dismiss = view.findViewById(R.id.maybe_later_button);
        dismiss.setOnClickListener(mOnButtonClickListener);

        Button start = view.findViewById(R.id.start_trial_button);
        start.setOnClickListener(mOnButtonClickListener);

        TextView description = view.findViewById(R.id.trial_description);

        // The flag-taking overload of Html.fromHtml exists only from N on. Older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The inner parse turns the resource into styled text, and String.valueOf reduces it
            // to plain text. The outer parse then reads that text as HTML again, so escaped tags
            // in the resource become markup.
            description.setText(Html.fromHtml(String.valueOf(Html.fromHtml(getString(R.string.upgrade_trial_dialog_description), Html.FROM_HTML_MODE_LEGACY))));
        } else {
            description.setText(Html.fromHtml(String.valueOf(Html.fromHtml(getString(R.string.upgrade_trial_dialog_description)))));
        }

        builder.setView(view);

        return builder.create();
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {

    }
}
