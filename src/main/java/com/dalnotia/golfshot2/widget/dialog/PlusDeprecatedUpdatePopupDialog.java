package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * Dialog that informs the user about the auto features and offers a link to learn how they work.
 */
@SuppressWarnings("AnonymousHasLambdaAlternative")
public class PlusDeprecatedUpdatePopupDialog extends BaseDialog {

    /**
     * Debug string tag used for logging.
     */
    public static final String TAG = "PlusDeprecatedUpdatePopupDialog";

    /**
     * Shared by every button it is attached to. It dispatches on the clicked view's id, so only
     * ids matched below have any effect.
     */
    private final View.OnClickListener mOnButtonClickListener;

    /**
     * Default constructor for creating a new instance.
     */
    public PlusDeprecatedUpdatePopupDialog() {
        mOnButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Ids not matched here are ignored: the click neither dismisses nor opens
                // anything.
                if (id == R.id.ok_button || id == R.id.not_right_now) {
                    // User dismissed the dialog.
                    dismiss();
                } else if (id == R.id.learn_how_it_works_button || id == R.id.download_golfshot) {
                    // User clicked to learn more about auto features.
                    String url = "https://help.example/ast-android";

                    // Goto the url
                    Uri uri = Uri.parse(url);

                    // Create the intent.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Launched through this fragment, so it must still be attached to an activity
                    // when the button is clicked.
                    startFragmentActivity(PlusDeprecatedUpdatePopupDialog.this, intent);

                    Tracker.trackEvent("learn_more_auto_shot_link_clicked", null);
                }
            }
        };

    }

    /**
     * Apply the given font scale to the app's configuration.
     */
    private void adjustFontScale(Configuration configuration, float fontScale) {
        // Set the font scale
        configuration.fontScale = fontScale;
        // Get the native DisplayMetrics
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Get the WindowManager
        WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        // Get the Display metrics
        wm.getDefaultDisplay().getMetrics(metrics);
        // Adjust the scaledDensity of the metrics
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Update the user's Configuration
        Context context = Golfshot.getInstance().getBaseContext();
        // This changes the configuration of the application's base context, not just this dialog,
        // so the scale also applies to later screens.
        context.getResources().updateConfiguration(configuration, metrics);
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        // Inflate your custom view from XML & set the view for the dialog
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated without a parent, so layout params on the root view are ignored and the
        // AlertDialog supplies the container.
        View view = inflater.inflate(R.layout._fragment_deprecated_plus_upgrade, null);

        TextView clickToUpdate = (TextView) view.findViewById(R.id.download_golfshot);
        Button notRightNow = (Button) view.findViewById(R.id.not_right_now);
        notRightNow.setOnClickListener(mOnButtonClickListener);

        clickToUpdate.setOnClickListener(mOnButtonClickListener);

        // Log that the dialog was viewed
        Tracker.trackEvent("learn_more_auto_features_modal_viewed", null);

        // Set the view
        builder.setView(view);

        // Before continuing, adjust the text size
        Configuration configuration = getResources().getConfiguration();

        // This forces a font scale of 1.0 regardless of the user's system text size. For example,
        // with density 2.0 scaledDensity becomes 1.0 × 2.0 = 2.0.
        adjustFontScale(configuration, 1.0f);

        return builder.create();
    }

    /**
     * Starts an activity from the given fragment; a null intent is ignored.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is a no-op, so callers need not check before calling.
        if (intent == null) {
            return;
        }

        fragment.startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see com.dalnotia.golfshot2.widget.dialog.BaseDialog#setupInternalView(android.app.Dialog, android.view.View)
     */
    @Override
    protected void setupInternalView(Dialog dialog, View view) {

    }
}
