package com.dalnotia.golfshot.wearable;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.widget.WearableLinearLayoutManager;

/**
 * Shrinks the menu rows as they move away from the middle of the round screen. The free menu
 * fits on the screen without scrolling, so only the pro menu is scaled.
 */
public class CustomScrollingLayoutCallback extends WearableLinearLayoutManager.LayoutCallback {

    /** How much a row shrinks at the top or bottom edge of the list. */
    private static final float MAX_ICON_PROGRESS = 0.35f;

    private final boolean mIsPro;

    public CustomScrollingLayoutCallback(Context context, boolean isPro) {
        mIsPro = isPro;
    }

    @Override
    public void onLayoutFinished(View child, RecyclerView parent) {
        if (!mIsPro || parent.getHeight() == 0) {
            return;
        }
        // 0 in the middle of the list, 1 at its top or bottom edge.
        float centerOffset = ((float) child.getHeight() / 2.0f) / (float) parent.getHeight();
        float yRelativeToCenterOffset = (child.getY() / parent.getHeight()) + centerOffset;
        float progressToCenter = Math.min(Math.abs(0.5f - yRelativeToCenterOffset) * 2, 1f);

        float scale = 1 - progressToCenter * MAX_ICON_PROGRESS;
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
