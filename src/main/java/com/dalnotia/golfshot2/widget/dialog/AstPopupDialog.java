/*
 * Shows an informational popup with two buttons: OK closes it, and the other opens a web page
 * through a view intent and then records a tracking event. Although it extends BaseDialog, it
 * builds its own AlertDialog from a separate layout. The base frame, toolbar and button bar are
 * therefore not used, and setupInternalView stays empty. Before creating the dialog it forces the
 * font scale to 1.0 on the application resources.
 */
package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.tracking.Tracker;

public class AstPopupDialog extends BaseDialog {

    // Statics
    @SuppressWarnings("unused")
    public static final String TAG = AstPopupDialog.class.getSimpleName();

    /**
     * Constructor.
     */
    public AstPopupDialog() {
        // Set in the constructor because the field is final; one listener serves both buttons and
        // branches on the clicked view's ID.
        mOnButtonClickListener = (View v) -> {
            int id = v.getId();
            if (id == R.id.ok_button) {
                dismiss();
            } else if (id == R.id.learn_how_it_works_button) {
                Uri uri = Uri.parse("https://golfshot.com/ast-android");
                Intent web = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(web);

                // Logged only after startActivity returns, so the event is skipped if starting the
                // activity throws.
                Tracker.trackEvent("learn_more_auto_shot_link_clicked", null);
            }
        };
    }

    // Methods
    private void adjustFontScale(Configuration configuration, float fontSize) {
        // With a font scale of 1.0 the scaled density equals the plain density, e.g. density 3.0
        // gives scaledDensity 3.0, so sp sizes render as if the system text size were the default.
        configuration.fontScale = fontSize;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applied to the application's base context resources, so the change reaches beyond this
        // dialog.
        Golfshot.getInstance().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        // Inflate and set the layout for the dialog.
        // Pass null as the parent view because its going in the dialog layout.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ast_popup_dialog, null);
        TextView okButton = view.findViewById(R.id.ok_button);
        Button learnMoreButton = view.findViewById(R.id.learn_how_it_works_button);
        learnMoreButton.setOnClickListener(mOnButtonClickListener);
        okButton.setOnClickListener(mOnButtonClickListener);

        // Logged each time the dialog is built.
        Tracker.trackEvent("learn_more_auto_features_modal_viewed", null);

        builder.setView(view);
        adjustFontScale(getResources().getConfiguration(), 1.0f);
        return builder.create();
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {

    }

    // Members
    private final View.OnClickListener mOnButtonClickListener;

}
