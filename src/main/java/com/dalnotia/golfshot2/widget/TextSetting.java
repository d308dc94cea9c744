package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.widget.dialog.OnTextChangedListener;
import com.dalnotia.golfshot2.widget.dialog.TextDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * Setting whose value is edited in a TextDialog. The current text is shown as the summary.
 */
public class TextSetting extends ButtonSetting implements TextDialog.TextDialogListener {

    private OnTextChangedListener mOnTextChangedListener;
    
    private int mPromptResId;
    /** The text prompt. */
    private CharSequence mPrompt;
    
    /** The current text. */
    private String mText;
    
    private int mInputType = -1;
    
    public TextSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TextSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TextSetting, defStyle, 0);
        try {
            // getIndex returns the position within R.styleable.TextSetting. Case 0 is the first
            // declared attribute and case 1 the second.
            for (int index = a.getIndexCount() - 1; index >= 0; index--) {
                int attr = a.getIndex(index);
                switch (attr) {
                case R.styleable.TextSetting_settingPrompt:
                    mPromptResId = a.getResourceId(attr, 0);
                    // The resource id is 0 when the prompt is a literal string, yet mPrompt still
                    // holds the text.
                    mPrompt = a.getString(attr);
                    break;
                case R.styleable.TextSetting_textInputType:
                    // If the attribute is absent, mInputType stays -1.
                    mInputType = a.getInt(attr, -1);
                    break;
                }
            }
        } finally {
            a.recycle();
        }
    }
    
    /**
     * Gets the prompt for the dialog window title.
     * @return The prompt.
     */
    public CharSequence getPrompt() {
        return mPrompt;
    }
    
    /**
     * Gets the current value of this TextSetting.
     * @return The text value.
     */
    public String getText() {
        return mText;
    }

    public int getPromptResource() {
        return mPromptResId;
    }
    
    /**
     * Shows a text input dialog for this setting.
     */
    private void show() {
        Context context = getContext();
        // Outside a FragmentActivity, clicking does nothing.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity)context;
            // The dialog title comes from mPrompt, so a literal or code-set prompt, or none, works
            // as well as a resource one.
            TextDialog dialog = new TextDialog.Builder(mPrompt == null ? null : mPrompt.toString(), -1).initialText(mText)
                    .inputType(mInputType).build();
            dialog.setListener(this);
            dialog.show(activity.getSupportFragmentManager(), Setting.TAG);
        }
    }
    
    @Override
    protected void onClick() {
        super.onClick();
        if (isEnabled()) {
            show();
        }
    }
    
    @Override
    public void onCancelled(int requestCode) {
    }

    @Override
    public void onTextUpdated(int requestCode, String text) {
        // Goes through setText so the listener fires only on a real change.
        setText(text);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }
    
    /**
     * Sets the prompt to show when the text prompt dialog is displayed.
     * @param prompt The prompt.
     */
    public void setPrompt(CharSequence prompt) {
        mPrompt = prompt;
    }

    public void setPromptResource(int resource) {
        mPromptResId = resource;
        // An id that is not a string resource throws Resources.NotFoundException.
        mPrompt = getResources().getString(mPromptResId);
    }

    /**
     * Sets the value of the text setting.
     * @param text The new value for the setting.
     */
    public void setText(String text) {
        // This is a null-safe compare: setting null over null, or the same text, neither updates
        // the summary nor notifies the listener.
        if (!StringUtils.equals(text, mText)) {
            mText = text;
            setSummary(mText);
            if (mOnTextChangedListener != null) {
                mOnTextChangedListener.onTextChanged(this, mText);
            }
        }
    }
}
