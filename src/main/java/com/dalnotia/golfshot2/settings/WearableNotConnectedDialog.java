/*
 * Shows a help dialog with a troubleshooting tip rendered from an HTML string and a link that
 * opens a support request screen. Builder always adds an OK neutral button. In onCreate the dialog
 * registers itself for its own button clicks. Every click, including contact support, is forwarded
 * to the listener set through setOnOkDialogClickListener, and the dialog then dismisses itself.
 */
package com.dalnotia.golfshot2.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

import java.util.Arrays;

import zendesk.support.request.RequestActivity;

public class WearableNotConnectedDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {

    private OnDialogClickListener buttonClickListener;

    public static final String TAG = WearableNotConnectedDialog.class.getSimpleName();

    private boolean isButtonRed = false;

    /**
     * Reached through Builder.build; the builder's settings are stored as the fragment's
     * arguments.
     */
    protected static WearableNotConnectedDialog newInstance(WearableNotConnectedDialog.Builder builder) {
        WearableNotConnectedDialog fragment = new WearableNotConnectedDialog();
        fragment.setArguments(BaseDialog.getArgs(builder));
        return fragment;
    }

    /**
     * With no listener set the click is ignored, but each caller still dismisses the dialog.
     */
    private void publishDialogButtonClick(int resId) {
        if (buttonClickListener != null) {
            buttonClickListener.onDialogClick(WearableNotConnectedDialog.this, resId);
        }
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        final Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView contactSupport = view.findViewById(R.id.contactSupport);
        TextView troubleshootingTipTextView = view.findViewById(R.id.troubleshootingTipTextView);
        troubleshootingTipTextView.setText(Html.fromHtml(getString(R.string.ast_troubleshooting_tip)));
        // Tracker.syncUserData runs before the custom fields are read for the request. The
        // listener then receives the contactSupport id as if it were a dialog button.
        contactSupport.setOnClickListener(v -> {
            Tracker.syncUserData(getContext());
            RequestActivity.builder()
                    .withRequestSubject("Support Ticket")
                    .withTags(Arrays.asList("Android", "GPS"))
                    .withCustomFields(Tracker.getCustomFields(getContext()))
                    .show(requireActivity());
            publishDialogButtonClick(R.id.contactSupport);
            dismiss();
        });
    }

    @Override
    public void onDialogClick(BaseDialog dialog, int which) {
        publishDialogButtonClick(which);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the base dialog's own button clicks, such as OK, into onDialogClick.
        setOnMessageDialogClickListener(this);
    }

    public void setOnOkDialogClickListener(BaseDialog.OnDialogClickListener onMessageDialogClickListener) {
        this.buttonClickListener = onMessageDialogClickListener;
    }

    public void setPositiveRedButton(boolean isRed) {
        this.isButtonRed = isRed;
    }

    public static class Builder extends BaseDialog.Builder<WearableNotConnectedDialog.Builder> {
        public Builder(@LayoutRes int rootView) {
            super(rootView);
            // Every dialog built this way gets an OK neutral button.
            showNeutralButton(R.string.ok);
        }

        public WearableNotConnectedDialog build() {
            return WearableNotConnectedDialog.newInstance(this);
        }
    }
}
