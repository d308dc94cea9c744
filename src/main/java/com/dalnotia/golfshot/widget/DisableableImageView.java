/*
 * Shows the enabled state through image opacity: full (255) when enabled and dimmed (100) when
 * disabled. The alpha setter is chosen by API level, because setImageAlpha exists only from API
 * 16.
 */
package com.dalnotia.golfshot.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DisableableImageView extends ImageView {

	private static final int ENABLED_ALPHA = 255;
	/**
	 * On the 0 to 255 alpha scale, 100 leaves the image at about 39% opacity.
	 */
	private static final int DISABLED_ALPHA = 100;

	public DisableableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			if (enabled) {
				setAlphaLegacy(ENABLED_ALPHA);
			} else {
				setAlphaLegacy(DISABLED_ALPHA);
			}
		}
		else {
			if (enabled) {
				setAlphaApi16(ENABLED_ALPHA);
			} else {
				setAlphaApi16(DISABLED_ALPHA);
			}
		}
	}

	private void setAlphaLegacy(int alpha) {
		setAlpha(alpha);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setAlphaApi16(int alpha) {
		setImageAlpha(alpha);
	}
}
