package com.dalnotia.golfshot2.statistics;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

/**
 * Explains the four strokes gained categories: off the tee, approach, around the green and
 * putting.
 */
public class StrokesGainedCoreInfoDialog extends MessageDialog {

    public static StrokesGainedCoreInfoDialog newInstance() {
        final StrokesGainedCoreInfoDialog dialog = new StrokesGainedCoreInfoDialog();
        final MessageDialog message = new MessageDialog.Builder(
                R.string.strokes_gained_core, R.string.strokes_gained_core_information)
                .build();
        dialog.setArguments(message.getArguments());
        return dialog;
    }
}
