package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dalnotia.golfshot2.R;

/**
 * Simple {@link BaseDialog} subclass that shows a title and a message, similar to a standard
 * Android {@link android.app.AlertDialog}. It has an OK button unless the builder sets others.
 */
public class MessageDialog extends BaseDialog {

    /**
     * This class uses the Builder pattern to create a new instance of a {@link MessageDialog}.
     *
     * @see MessageDialog
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        /**
         * -1 means no message resource; the message text is used instead.
         */
        @StringRes private final int messageResId;
        private final String message;
        private String htmlMessage = null;
        /**
         * Extra space between lines in pixels; 0 keeps the layout's spacing.
         */
        private float lineSpacing = 0f;

        /**
         * @param title   The title string resource id.
         * @param message The message string resource id.
         */
        public Builder(@StringRes int title, @StringRes int message) {
            super(R.layout.dialog_internal_message, title);
            this.messageResId = message;
            this.message = null;
            showPositiveButton(R.string.ok);
        }

        /**
         * @param title   The title string resource id.
         * @param message The message text; null for none.
         */
        public Builder(@StringRes int title, String message) {
            super(R.layout.dialog_internal_message, title);
            this.messageResId = -1;
            this.message = message;
            showPositiveButton(R.string.ok);
        }

        /**
         * @param title   The title text.
         * @param message The message text; null for none.
         */
        public Builder(String title, String message) {
            super(R.layout.dialog_internal_message, title);
            this.messageResId = -1;
            this.message = message;
            showPositiveButton(R.string.ok);
        }

        /**
         * Shows the HTML text, with working links, in place of the message.
         */
        public Builder htmlMessage(String html) {
            htmlMessage = html;
            return this;
        }

        /**
         * Adds this much space, in pixels, between the lines of the message.
         */
        public Builder messageLineSpacing(float spacing) {
            lineSpacing = spacing;
            return this;
        }

        public MessageDialog build() {
            return newInstance(this);
        }
    }

    /**
     * Debug string tag used for logging.
     */
    public static final String TAG = "MessageDialog";

    private static final String EXTRA_MESSAGE_RES_ID = "message_res_id";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_HTML_MESSAGE = "html_message";
    private static final String EXTRA_LINE_SPACING = "line_spacing";

    @StringRes private int mMessageResId = -1;
    private String mMessage;
    private String mHtmlMessage;
    private float mLineSpacing;

    /**
     * Construct a new {@link MessageDialog} instance and set the contents using a {@link Builder}.
     */
    protected static MessageDialog newInstance(MessageDialog.Builder builder) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = getArgs(builder);
        args.putInt(EXTRA_MESSAGE_RES_ID, builder.messageResId);
        args.putString(EXTRA_MESSAGE, builder.message);
        args.putString(EXTRA_HTML_MESSAGE, builder.htmlMessage);
        args.putFloat(EXTRA_LINE_SPACING, builder.lineSpacing);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMessageResId = args.getInt(EXTRA_MESSAGE_RES_ID, -1);
            mMessage = args.getString(EXTRA_MESSAGE);
            mHtmlMessage = args.getString(EXTRA_HTML_MESSAGE);
            mLineSpacing = args.getFloat(EXTRA_LINE_SPACING);
        }
    }

    @Override
    protected void setupInternalView(Dialog dialog, View view) {
        TextView messageView = (TextView) view.findViewById(R.id.message);
        if (mHtmlMessage != null) {
            messageView.setText(Html.fromHtml(mHtmlMessage, Html.FROM_HTML_MODE_LEGACY));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (mMessageResId != -1) {
            messageView.setText(mMessageResId);
        } else if (mMessage != null) {
            messageView.setText(mMessage);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (mLineSpacing != 0f) {
            messageView.setLineSpacing(mLineSpacing, 1f);
        }
    }
}
