package com.dalnotia.golfshot;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces default fonts through reflection.
 */
public class FontHelper {

    /**
     * Sets the default font.
     *
     * @param context The context of the application.
     * @param originalFont The name of the original font.
     * @param newFont The name the new font.
     */
    public static void setDefaultFont(Context context, String originalFont, String newFont) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), newFont);
        replaceFont(originalFont, regular);
    }

    /**
     * Replaces the original font with the new.
     *
     * @param originalFont The name of the original font.
     * @param newTypeface The new Typeface.
     */
    private static void replaceFont(String originalFont, Typeface newTypeface) {

        try {

            // originalFont must name a static field declared on Typeface, because the write below
            // passes a null instance.
            final Field staticField = Typeface.class.getDeclaredField(originalFont);
            // This lets the write reach a field that is not public.
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);

        } catch (Exception e) {
            // Any failure, such as an unknown field name, is only logged, and the default font
            // stays in place.
            Log.e("", "Error replacing fonts");
            e.printStackTrace();
        }
    }

}
