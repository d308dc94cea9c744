package com.dalnotia.golfshot2.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that makes the white background of a club image transparent, so the club
 * shows on any background.
 */
public class ScrubWhiteTransformation implements Transformation {

    /** Channels at or above this value count as white. */
    private static final int WHITE_THRESHOLD = 240;

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            if (Color.red(pixel) >= WHITE_THRESHOLD && Color.green(pixel) >= WHITE_THRESHOLD
                    && Color.blue(pixel) >= WHITE_THRESHOLD) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "scrubWhite";
    }
}
