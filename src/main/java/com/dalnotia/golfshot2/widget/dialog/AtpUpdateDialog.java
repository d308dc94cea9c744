/*
 * Shows an update notice with the user's handicap filled in from default shared preferences.
 * getHandicapValue reads and formats the handicap text, and the description string resource is
 * rendered as HTML. A view event is tracked each time the dialog is built. Pressing the button
 * stores a flag with the current time in app settings and then dismisses. Like AstPopupDialog, it
 * replaces BaseDialog's frame with its own AlertDialog layout and forces the font scale to 1.0 on
 * the application resources.
 */
package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.text.DecimalFormat;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom dialog which displays the updated ATP hero information.
 * 
 * @see BaseDialog
 */
public class AtpUpdateDialog extends BaseDialog  {

    // Statics
    public static final String TAG = AtpUpdateDialog.class.getSimpleName();
    /**
     * Always one decimal place, e.g. 7 is shown as 7.0 and 12.34 as 12.3.
     */
    protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");

    /**
     * Constructor.
     */
    public AtpUpdateDialog() {
        mOnButtonClickListener = (View v) -> {
            int id = v.getId();
            if (id == R.id.atp_dialog_button) {
                String date = DateUtils.iso8601InvariantStringFromCurrentTime();
                // Records that the notice was acknowledged, stamped with the current time as an
                // ISO 8601 string, before the dialog is dismissed.
                AppSettings.setValue(getContext(), "hasShownAtpUpdateDialog", AppSettings.booleanToYesNoString(true), date, true);
                dismiss();
            }
        };
    }

    /*
     * (non-Javadoc)
     * @see com.dalnotia.golfshot2.widget.dialog.BaseDialog
     *           #setupInternalView(android.app.Dialog, android.view.View)
     */
    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        
    }

    /**
     * Same scaling as in AstPopupDialog: a font scale of 1.0 makes scaledDensity equal density on
     * the application's resources.
     */
    private void adjustFontScale(Configuration configuration, float fontSize) {
        configuration.fontScale = fontSize;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        metrics.scaledDensity = configuration.fontScale * metrics.density;
        Golfshot.getInstance().getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    // Helpers
    private String getHandicapValue() {
        // Get the user's handicap value.
        String userHandicapString;
        double userHandicap = 0.0;
        // The handicap is stored as text; a missing key returns null, which falls through to the
        // fallback branch below.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userHandicapString = preferences.getString("account_handicap", null);
        if (StringUtils.isNotEmpty(userHandicapString)) {
            try {
                // If parsing throws, userHandicap keeps its 0.0 default and the text shows 0.0.
                userHandicap = HandicapUtility.parseHandicapEntry(userHandicapString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Positive parsed values get a leading plus, e.g. 2.3 shows as +2.3; zero and negative
            // values lose their sign, e.g. -12.4 shows as 12.4.
            if (userHandicap > 0) {
                // The handicap is better than scratch, so include the plus sign.
                userHandicapString = String.format("%s%s", "+", DECIMAL_FORMAT.format(userHandicap));
            } else {
                userHandicapString = DECIMAL_FORMAT.format(Math.abs(userHandicap));
            }
        } else {
            // With no stored handicap, this fixed text is shown as is. It is the only path that
            // can show a minus sign, since parsed values never do.
            userHandicapString = "-54.0";
        }
        return userHandicapString;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        // Inflate and set the layout for the dialog.
        // Pass null as the parent view because its going in the dialog layout.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.average_to_par_update_dialog, null);
        // Only this button gets the listener, and it is the one path that writes the settings
        // flag.
        TextView okButton = view.findViewById(R.id.atp_dialog_button);
        TextView atpDescription = view.findViewById(R.id.atp_description);
        String descriptionText = getString(R.string.atp_update_dialog_description);
        // The description resource is treated as HTML, so its markup becomes styled text in the
        // TextView.
        Spanned spannedDescText = Html.fromHtml(descriptionText);
        atpDescription.setText(spannedDescText);

        okButton.setOnClickListener(mOnButtonClickListener);

        TextView handicapValue = view.findViewById(R.id.handicap_value);
        // Filled at build time, so a later preference change shows only when the dialog is created
        // again.
        handicapValue.setText(getHandicapValue());

        Tracker.trackEvent("average_to_par_on_boarding_modal_viewed", null);

        builder.setView(view);
        adjustFontScale(getResources().getConfiguration(), 1.0f);
        return builder.create();
    }

    // Members
    private final View.OnClickListener mOnButtonClickListener;

}
