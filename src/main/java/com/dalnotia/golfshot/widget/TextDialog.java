/*
 * Lets the user edit one line of text in a dialog and writes the result back to a TextSetting when
 * OK is pressed. Text, input type and prompt can be given before the dialog exists; they are held
 * in fields and applied in onCreateDialog, or applied at once when the views already exist. OK and
 * Cancel both hide the keyboard and close the dialog, but only OK calls setText on the parent.
 */
package com.dalnotia.golfshot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class TextDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = TextDialog.class.getSimpleName();

    private TextSetting mParentTextSetting;
    private EditText mEditText;
    private CharSequence mPrompt;
    private TextView mPromptTextView;
    /**
     * Holds text given before the edit field exists.
     */
    private String mTempText;
    /**
     * -1 means no prompt resource; the prompt text is used as given.
     */
    private int mPromptResId = -1;
    /**
     * -1 leaves the input type defined in the layout.
     */
    private int mTempInputType = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Asks for the soft keyboard to open when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_setting, null);
        dialog.setContentView(view);

        mPromptTextView = (TextView) view.findViewById(R.id.prompt);
        mPromptTextView.setText(mPrompt);
        mEditText = ((EditText) view.findViewById(R.id.text));

        // Empty or null text leaves the field as the layout made it.
        if (StringUtils.isNotEmpty(mTempText)) {
            mEditText.setText(mTempText);
        }

        if (mTempInputType != -1) {
            mEditText.setInputType(mTempInputType);
        }

        final Button ok = (Button) view.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        final Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (mPromptResId != -1) {
            // Resolved on attach because resources are only reachable once an activity is
            // attached.
            mPrompt = getResources().getString(mPromptResId);
        }
    }

    public void setParentTextSetting(TextSetting parentTextSetting) {
        this.mParentTextSetting = parentTextSetting;
    }

    public void setPrompt(CharSequence prompt) {
        this.mPrompt = prompt;

        if (mPromptTextView != null) {
            mPromptTextView.setText(mPrompt);
        }
    }

    public void setPromptResId(int resId) {
        this.mPromptResId = resId;

        // If the dialog is showing, update it now
        if (getActivity() != null) {
            mPrompt = getResources().getString(mPromptResId);
            mPromptTextView.setText(mPrompt);
        }
    }

    /**
     * Reads the live field, so it works only after onCreateDialog.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        this.mTempText = text;

        if (mEditText != null) {
            mEditText.setText(mTempText);
        }
    }

    public void setInputType(int inputType) {
        this.mTempInputType = inputType;

        if (mEditText != null) {
            mEditText.setInputType(inputType);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel skips this, so the parent's text is left as it was.
        if (v.getId() == R.id.ok && mParentTextSetting != null) {
            mParentTextSetting.setText(getText());
        }

        // Hide the keyboard
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before dismiss, while the field's window token is still valid.
        inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        dismiss();
    }
}
