package com.dalnotia.golfshot2.statistics;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

/**
 * Explains strokes gained, or how to get it for a round, on the strokes gained page.
 */
public class StrokesGainedInfoDialog extends MessageDialog {

    public static final String TAG = "StrokesGainedInfoDialog";

    /**
     * The courses are those of the page's filter; the explanation is the same for every course.
     *
     * @param howTo true for how to get strokes gained, false for what it means
     */
    public static StrokesGainedInfoDialog newInstance(String frontCourseId, String backCourseId, boolean howTo) {
        final StrokesGainedInfoDialog dialog = new StrokesGainedInfoDialog();
        final MessageDialog message = new MessageDialog.Builder(
                R.string.strokes_gained_total,
                howTo ? R.string.strokes_gained_how_to : R.string.strokes_gained_information)
                .build();
        dialog.setArguments(message.getArguments());
        return dialog;
    }
}
