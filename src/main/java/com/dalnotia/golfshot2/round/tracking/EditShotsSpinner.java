package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The club spinner of the shot editor, laid out in its layout.
 */
public class EditShotsSpinner extends AppCompatSpinner {

    public EditShotsSpinner(Context context) {
        super(context);
    }

    public EditShotsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditShotsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
