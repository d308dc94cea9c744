package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen helpers shared by the activities, fragments and list adapters.
 */
public final class UiUtils {

    /**
     * Largest system font scale the layouts are laid out for; a larger one is capped to it.
     */
    public static final float MAX_FONT_SCALE = 1.3f;

    private UiUtils() {
    }

    /**
     * Caps the font scale of the context's resources at {@link #MAX_FONT_SCALE}, so that very large
     * system text does not break the fixed-size layouts.
     */
    @SuppressWarnings("deprecation")
    public static void adjustFontScale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale > MAX_FONT_SCALE) {
            configuration.fontScale = MAX_FONT_SCALE;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            resources.updateConfiguration(configuration, metrics);
        }
    }
}
