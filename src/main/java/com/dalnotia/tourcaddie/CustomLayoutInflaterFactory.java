package com.dalnotia.tourcaddie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * LayoutInflaterFactory used to inflate views from XML. Creates objects from XML and
 * sets the appropriate Typeface (font) attributes.
 */
public class CustomLayoutInflaterFactory implements LayoutInflater.Factory {

    /**
     * Fonts are loaded lazily from assets on first use and cached for the life of this factory, so
     * each file is read at most once.
     */
    private Typeface mTradeGothic;
    private Typeface mTradeGothicBold;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        try {
            if (name.equals("TextView")) {
                view = new TextView(context, attrs);
            }
            else if (name.equals("Button")) {
                view = new Button(context, attrs);
            }

            // If view is null, it wasn't TextView or Button and we can use the default inflater.
            if (view == null) {
                // With an empty prefix the name must be fully qualified. If creation throws, the
                // catch below leaves view null, so null is returned and the system inflater takes
                // over.
                view = LayoutInflater.from(context).createView(name, "", attrs);
                if (view == null) {
                    // View still wasn't inflated, let the system inflater handle it.
                    return null;
                }
            }

            // Get the "setTypeface" method if the view responds to it.
            Method setTypeface = view.getClass().getMethod("setTypeface", Typeface.class);
            // getMethod throws rather than returning null, so views without a public
            // setTypeface(Typeface) reach the catch and are returned unstyled.
            if (setTypeface != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textStyle });
                int textStyle = ta.getInt(0, Typeface.NORMAL);
                ta.recycle();
                // Only plain bold gets the bold font; italic and bold-italic get the regular one.
                if (textStyle == Typeface.BOLD) {
                    if (mTradeGothicBold == null) {
                        mTradeGothicBold = Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Bold.otf");
                    }
                    setTypeface.invoke(view, mTradeGothicBold);
                }
                else {
                    if (mTradeGothic == null) {
                        mTradeGothic = Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Regular.otf");
                    }
                    setTypeface.invoke(view, mTradeGothic);
                }
            }
        }
        catch (NoSuchMethodException e) {}
        catch (Exception e) {}

        return view;
    }
}
