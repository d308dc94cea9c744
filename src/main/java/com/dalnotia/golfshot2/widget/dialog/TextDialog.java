package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Simple {@link BaseDialog} subclass that provides a text dialog,
 * similar to a standard Android {@link android.app.AlertDialog},
 * but with a single {@link android.widget.EditText} for adding user-defined text.
 */
@SuppressWarnings({"FieldCanBeLocal", "SameParameterValue"})
public class TextDialog extends BaseDialog implements BaseDialog.OnDialogClickListener {

    /**
     * This class uses the Builder pattern to create a new instance of a {@link TextDialog}.
     *
     * @see TextDialog
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private String initialText = null;

        /**
         * -1 means leave the EditText's own input type unchanged. Any other value is passed to
         * setInputType.
         */
        private int inputType = -1;

        /**
         * Passed back in every TextDialogListener callback so one listener can serve several
         * dialogs.
         */
        private final int dialogId;

        /**
         * Construct a new instance of the {@link Builder} class.
         *
         * @param title    The title integer resource id to display in the dialog.
         * @param dialogId A user-defined key to identify the dialog that the callback came from.
         */
        public Builder(@StringRes int title, int dialogId) {
            // The internal text layout must contain an EditText with id text.
            super(R.layout.dialog_internal_text, title);
            this.dialogId = dialogId;
            // Set the default buttons
            showPositiveButton(R.string.ok);
            // OK and Cancel are the defaults, and the builder's button methods can replace them
            // before build().
            showNeutralButton(R.string.cancel);
        }

        /**
         * Construct a new instance of the {@link Builder} class.
         *
         * @param title    The title text to display in the dialog.
         * @param dialogId A user-defined key to identify the dialog that the callback came from.
         */
        public Builder(String title, int dialogId) {
            super(R.layout.dialog_internal_text, title);
            this.dialogId = dialogId;
            // Set the default buttons
            showPositiveButton(R.string.ok);
            showNeutralButton(R.string.cancel);
        }

        /**
         * Sets the text to display immediately when the dialog is shown.
         *
         * @param text The initial text to display in the {@link android.widget.EditText}.
         * @return This {@link Builder} instance for chaining.
         */
        public Builder initialText(String text) {
            initialText = text;
            return this;
        }

        /**
         * Sets the input type to be allowed.
         *
         * @param type The type of data being placed in a text field.
         *      For more info see {@link android.text.InputType}.
         * @return This {@link Builder} instance for chaining.
         */
        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        public TextDialog build() {
            return newInstance(this);
        }
    }

    /**
     * The callback interface used to indicate the user is done filling in
     * the text they want to set.
     */
    public interface TextDialogListener {
        /**
         * Called from onDialogClick when the button value is 2.
         */
        void onCancelled(int dialogId);
        /**
         * Called when the button value is 3, with the current EditText contents as a non-null
         * string.
         */
        void onTextUpdated(int dialogId, String value);
    }

    /**
     * Debug string tag used for logging.
     */
    public static final String TAG = "TextDialog";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_DIALOG_ID = "dialog_id";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_INITIAL_TEXT = "initial_text";

    /**
     * Used to identify extras in the dialog's arguments.
     */
    private static final String EXTRA_INPUT_TYPE = "input_type";

    private int mDialogId;

    private EditText mEditText;

    private TextDialogListener mListener;

    private String mTempText;

    // Overwritten from the arguments in onCreate. The builder always writes a value, so -1 arrives
    // only when no type was chosen.
    private int mTempInputType = -1;

    /**
     * Construct a new {@link TextDialog} instance and set the contents using a {@link Builder}.
     *
     * @param builder The {@link Builder} that contains the {@link Bundle} options used to set up
     *                this dialog.
     * @return An initialized instance of {@link TextDialog}.
     */
    protected static TextDialog newInstance(TextDialog.Builder builder) {
        // Create the dialog
        TextDialog dialog = new TextDialog();
        // Build up the arguments we want to use to configure the dialog
        Bundle args = getArgs(builder);
        // Set the dialog id
        args.putInt(EXTRA_DIALOG_ID, builder.dialogId);
        // Set the initial text
        args.putString(EXTRA_INITIAL_TEXT, builder.initialText);
        // Set the input type
        args.putInt(EXTRA_INPUT_TYPE, builder.inputType);
        // Set the arguments
        dialog.setArguments(args);
        // Return the configured dialog
        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering itself as the button listener sends every button click through
        // onDialogClick. Arguments are read unchecked, so instances must come from
        // Builder.build().
        super.onCreate(savedInstanceState);
        // Register ourselves as the click listener
        setOnMessageDialogClickListener(this);
        // Load up the arguments
        Bundle args = getArguments();
        // Store locally
        mDialogId = args.getInt(EXTRA_DIALOG_ID);
        // Held until setupInternalView, since the EditText does not exist yet at this point.
        mTempText = args.getString(EXTRA_INITIAL_TEXT);
        mTempInputType = args.getInt(EXTRA_INPUT_TYPE);
    }

    /*
     * (non-Javadoc)
     * @see com.dalnotia.golfshot2.widget.dialog.BaseDialog.OnDialogClickListener#onDialogClick(com.dalnotia.golfshot2.widget.dialog.BaseDialog, int)
     */
    @Override
    public void onDialogClick(BaseDialog dialog, int which) {
        if (mListener != null) {
            // Only the neutral and positive buttons reach the listener. Any other value still hides the
            // keyboard and dismisses.
            switch (which) {
                case NEUTRAL_BUTTON: {
                    mListener.onCancelled(mDialogId);
                    break;
                }
                case POSITIVE_BUTTON: {
                    // Relies on mEditText, which is assigned in setupInternalView, so the view
                    // must have been built.
                    mListener.onTextUpdated(mDialogId, mEditText.getText().toString());
                    break;
                }
            }
        }
        // Collapse soft input, just in case
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is always hidden before dismissing, even without a listener, so it does not
        // stay open over the screen beneath.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        dismiss();
    }

    /*
     * (non-Javadoc)
     * @see com.dalnotia.golfshot2.widget.dialog.BaseDialog#setupInternalView(android.app.Dialog, android.view.View)
     */
    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        // Requests the keyboard as soon as the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Store the EditText locally
        mEditText = (EditText) view.findViewById(R.id.text);
        // Set the initial text, if any
        if (StringUtils.isNotEmpty(mTempText)) {
            // A null or empty initial text leaves the EditText's layout-defined content unchanged.
            mEditText.setText(mTempText);
        }
        // Set the input type, if any
        if (mTempInputType != -1) {
            mEditText.setInputType(mTempInputType);
        }
    }

    /**
     * Sets the listener to be notified when the text is confirmed or the dialog is cancelled.
     *
     * @param listener The {@link TextDialog.TextDialogListener} interface to use.
     */
    public void setListener(TextDialogListener listener) {
        // Not stored in the arguments. After recreation, clicks still dismiss but report nothing
        // until a listener is set again.
        mListener = listener;
    }
}
