package com.dalnotia.golfshot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Setting that edits a string through a TextDialog and shows the current text as its summary.
 */
public class TextSetting extends ButtonSetting {

    private int mPromptResId;
    private CharSequence mPrompt;
    private String mText;
    private int mInputType = -1;

    private OnTextChangedListener mOnTextChangedListener;

    public TextSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSetting, defStyle, 0);
        try {
            final int N = a.getIndexCount();
            // Only attributes present in XML are returned. The case values assume the attribute
            // order of R.styleable.TextSetting.
            for (int i = N - 1; i >= 0; i--) {
                final int attr = a.getIndex(i);
                // Indices within R.styleable.TextSetting
                switch (attr) {
                    case 0:
                        mPromptResId = a.getResourceId(attr, 0);
                        mPrompt = a.getString(attr);
                        break;
                    case 1:
                        // -1 tells TextDialog to keep the layout's input type. Without the
                        // attribute the field stays -1.
                        mInputType = a.getInt(attr, -1);
                        break;
                }
            }
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();

        if (isEnabled()) {
            this.show();
        }
    }

    private void show() {
        Context context = getContext();

        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // A new dialog is created on every click; no reference is kept.
            TextDialog mDialog = new TextDialog();
            // The dialog gets the prompt text, which holds the latest of the XML attribute,
            // setPrompt and setPromptResource, so a setting without a resource id still works.
            mDialog.setPrompt(mPrompt);
            mDialog.setText(mText);
            mDialog.setInputType(mInputType);
            // On OK, the dialog calls setText on this setting.
            mDialog.setParentTextSetting(this);
            mDialog.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    public void setPrompt(CharSequence prompt) {
        this.mPrompt = prompt;
    }

    public CharSequence getPrompt() {
        return mPrompt;
    }

    public void setPromptResource(int resource) {
        this.mPromptResId = resource;
        this.mPrompt = getResources().getString(mPromptResId);
    }

    public int getPromptResource() {
        return mPromptResId;
    }

    /**
     * Sets the text for this setting.
     * If the new value is different from the old value, the summary will be updated
     * and an OnTextChangedListener will receive a callback.
     *
     * @param text String text to set for this setting.
     */
    public void setText(String text) {
        // Comparison is null-safe. Equal text, including both null, updates nothing and does not
        // notify the listener.
        if (!StringUtils.equals(text, mText)) {
            this.mText = text;
            this.setSummary(mText);

            if (mOnTextChangedListener != null) {
                mOnTextChangedListener.onTextChanged(this, mText);
            }
        }
    }

    public String getText() {
        return mText;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.mOnTextChangedListener = listener;
    }
}
