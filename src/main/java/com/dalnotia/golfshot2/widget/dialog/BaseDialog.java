/*
 * Defines a dialog fragment that wraps a subclass-supplied layout in a shared frame with an
 * optional toolbar title and up to three buttons. A self-typed Builder gathers the options, and
 * getArgs copies them into an arguments Bundle. onCreate then reads them back into member fields,
 * so the options travel with the fragment's arguments. onCreateDialog inflates the frame and nests
 * the internal layout. It then calls the setupInternalView hook and configures the toolbar, the
 * buttons and the window width, in that order. Button clicks are mapped to type constants and
 * passed to an optional OnDialogClickListener before the dialog dismisses itself.
 */
package com.dalnotia.golfshot2.widget.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.UiUtils;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * An abstract custom dialog with its own builder.
 * 
 * See classes that extend this class to see example usage.
 * 
 * Custom defaults can be overridden using the dialog builder.
 *
 */
public abstract class BaseDialog extends DalnotiaDialogFragment implements View.OnClickListener {

    // Static constants
    public static final String TAG = BaseDialog.class.getSimpleName();

    /**
     * Button type codes passed to OnDialogClickListener; the red and filled positive variants both
     * report POSITIVE_BUTTON.
     */
    public static final int NEGATIVE_BUTTON = 1;
    public static final int NEUTRAL_BUTTON  = 2;
    public static final int POSITIVE_BUTTON = 3;

    // Keys for the bundle arguments
    private static final String EXTRA_INTERNAL_LAYOUT_RES_ID = "internal_layout_res_id";
    /**
     * Keys written by getArgs and read in onCreate; a key that does not match between the two
     * reads back as the Bundle default of 0, false or null.
     */
    private static final String EXTRA_PROMPT_RES_ID = "prompt_res_id";
    private static final String EXTRA_PROMPT = "prompt";
    private static final String EXTRA_IS_CANCELABLE = "is_cancelable";
    private static final String EXTRA_IS_SCROLLABLE = "is_scrollable";
    private static final String EXTRA_NEGATIVE_TEXT_RES_ID = "negative_text_res_id";
    private static final String EXTRA_NEGATIVE_TEXT = "negative_text";
    private static final String EXTRA_SHOW_NEGATIVE_BUTTON = "show_negative_button";
    private static final String EXTRA_NEUTRAL_TEXT_RES_ID = "neutral_text_res_id";
    private static final String EXTRA_NEUTRAL_TEXT = "neutral_text";
    private static final String EXTRA_SHOW_NEUTRAL_BUTTON = "show_neutral_button";
    private static final String EXTRA_POSITIVE_TEXT_RES_ID = "positive_text_res_id";
    private static final String EXTRA_POSITIVE_TEXT = "positive_text";
    private static final String EXTRA_SHOW_POSITIVE_BUTTON = "show_positive_button";
    private static final String EXTRA_SHOW_POSITIVE_BUTTON_RED = "show_positive_button_red";
    private static final String EXTRA_SHOW_POSITIVE_BUTTON_FILLED = "show_positive_button_filled";
    private static final String EXTRA_BUTTONS_WIDTH_MATCH_PARENT = "buttons_width_match_parent";

    /**
     * buttonType is one of NEGATIVE_BUTTON, NEUTRAL_BUTTON or POSITIVE_BUTTON.
     */
    public interface OnDialogClickListener {
        void onDialogClick(BaseDialog dialog, int buttonType);
    }

    /**
     * T is the concrete builder subclass, so each setter casts this to T and chained calls keep
     * that subclass's own methods available. The builder only collects values; getArgs turns them
     * into fragment arguments.
     */
    public static abstract class Builder<T extends Builder> {

        private final String prompt;
        @StringRes private final int promptResId;
        @LayoutRes private int internalLayoutResId;
        private boolean isCancelable = false;
        private boolean isScrollable = false;
        /**
         * -1 marks an unset resource. setupButtonBar falls back to the matching text only when the
         * ID is -1, so a resource ID set for a button wins over a string set for it.
         */
        @StringRes private int negativeResId = -1;
        private String negativeText = null;
        private boolean showNegativeButton = false;
        @StringRes private int neutralResId = -1;
        private String neutralText = null;
        private boolean showNeutralButton = false;
        @StringRes private int positiveResId = -1;
        private String positiveText = null;
        private boolean showPositiveButton = false;
        private boolean isButtonRed = false;
        private boolean showPositiveFilledButton = false;
        private boolean buttonsWidthMatchParent = false;

        // Prompt set by Resource ID
        @SuppressWarnings("UnusedDeclaration")
        public Builder(@LayoutRes int internalLayoutResId, @StringRes int promptResId) {
            // The string prompt stays null, so setupToolbar takes the title from this resource ID.
            this.internalLayoutResId = internalLayoutResId;
            this.promptResId = promptResId;
            this.prompt = null;
        }

        // Prompt set by String
        @SuppressWarnings("UnusedDeclaration")
        public Builder(@LayoutRes int internalLayoutResId, String prompt) {
            this.internalLayoutResId = internalLayoutResId;
            // -1 tells setupToolbar to use the string prompt; a null or empty string hides the
            // toolbar.
            this.promptResId = -1;
            this.prompt = prompt;
        }

        // No prompt
        public Builder(@LayoutRes int internalLayoutResId) {
            // With neither prompt set, setupToolbar hides the toolbar and shows the spacer view
            // instead.
            this.internalLayoutResId = internalLayoutResId;
            this.prompt = null;
            this.promptResId = -1;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T hideNegativeButton() {
            // Resets both text sources as well as the flag, so a later show call starts without a
            // leftover resource ID that would override its text.
            showNegativeButton = false;
            negativeResId = -1;
            negativeText = null;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T hideNeutralButton() {
            showNeutralButton = false;
            neutralResId = -1;
            neutralText = null;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T hidePositiveButton() {
            showPositiveButton = false;
            positiveResId = -1;
            positiveText = null;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T internalLayoutResId(@LayoutRes int resId) {
            internalLayoutResId = resId;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T isCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return (T) this;
        }

        public T isScrollable(boolean scrollable) {
            isScrollable = scrollable;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T setButtonsWidthMatchParent() {
            buttonsWidthMatchParent = true;
            return (T) this;
        }

        public T showNegativeButton(@StringRes int resId) {
            showNegativeButton = true;
            // Only the resource ID is set; a string set earlier stays in the builder but is
            // ignored, because a non -1 ID takes precedence.
            negativeResId = resId;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T showNegativeButton(String text) {
            showNegativeButton = true;
            // negativeResId is left as it is, so a resource ID set before this call still wins
            // over this text.
            negativeText = text;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T showNeutralButton(@StringRes int resId) {
            showNeutralButton = true;
            neutralResId = resId;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T showNeutralButton(String text) {
            showNeutralButton = true;
            neutralText = text;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T showPositiveButton(@StringRes int resId) {
            showPositiveButton = true;
            positiveResId = resId;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T showPositiveButton(String text) {
            showPositiveButton = true;
            positiveText = text;
            return (T) this;
        }

        /**
         * Also turns the positive button on. The red variant uses the same text sources as the
         * plain one, and passing false returns to the plain button while keeping it shown.
         */
        public T showPositiveButtonRed(boolean isRed) {
            showPositiveButton = true;
            isButtonRed = isRed;
            return (T) this;
        }

        @SuppressWarnings("UnusedDeclaration")
        public T showPositiveFilledButton(@StringRes int resId) {
            // Sets the ID and clears positiveText, so the filled button shows this resource.
            // setupButtonBar hides the plain and red positive buttons whenever this flag is set.
            showPositiveButton = true;
            showPositiveFilledButton = true;
            positiveResId = resId;
            positiveText = null;
            return (T) this;
        }

    }

    /**
     * Returns a new Bundle holding every builder field under the keys that onCreate reads; null
     * strings are stored and read back as null.
     */
    protected static Bundle getArgs(Builder builder) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_INTERNAL_LAYOUT_RES_ID, builder.internalLayoutResId);
        extras.putInt(EXTRA_PROMPT_RES_ID, builder.promptResId);
        extras.putString(EXTRA_PROMPT, builder.prompt);
        extras.putBoolean(EXTRA_IS_CANCELABLE, builder.isCancelable);
        extras.putBoolean(EXTRA_IS_SCROLLABLE, builder.isScrollable);
        extras.putInt(EXTRA_NEGATIVE_TEXT_RES_ID, builder.negativeResId);
        extras.putString(EXTRA_NEGATIVE_TEXT, builder.negativeText);
        extras.putBoolean(EXTRA_SHOW_NEGATIVE_BUTTON, builder.showNegativeButton);
        extras.putInt(EXTRA_NEUTRAL_TEXT_RES_ID, builder.neutralResId);
        extras.putString(EXTRA_NEUTRAL_TEXT, builder.neutralText);
        extras.putBoolean(EXTRA_SHOW_NEUTRAL_BUTTON, builder.showNeutralButton);
        extras.putInt(EXTRA_POSITIVE_TEXT_RES_ID, builder.positiveResId);
        extras.putString(EXTRA_POSITIVE_TEXT, builder.positiveText);
        extras.putBoolean(EXTRA_SHOW_POSITIVE_BUTTON, builder.showPositiveButton);
        extras.putBoolean(EXTRA_SHOW_POSITIVE_BUTTON_RED, builder.isButtonRed);
        extras.putBoolean(EXTRA_SHOW_POSITIVE_BUTTON_FILLED, builder.showPositiveFilledButton);
        extras.putBoolean(EXTRA_BUTTONS_WIDTH_MATCH_PARENT, builder.buttonsWidthMatchParent);
        return extras;
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // On button clicks, the dismiss handler needs to be invoked
        int id = v.getId();
        // Each recognised button reports its type and then dismisses; a click on any other view
        // routed here does nothing.
        if (id == R.id.negative) {
            onDialogButtonClick(NEGATIVE_BUTTON, true);
        } else if (id == R.id.neutral) {
            onDialogButtonClick(NEUTRAL_BUTTON, true);
        } else if (id == R.id.positive) {
            onDialogButtonClick(POSITIVE_BUTTON, true);
        } else if (id == R.id.positive_red) {
            // The red and filled views are alternative forms of the positive action, so they
            // report the same type.
            onDialogButtonClick(POSITIVE_BUTTON, true);
        } else if (id == R.id.positive_filled) {
            onDialogButtonClick(POSITIVE_BUTTON, true);
        }
    }

    /**
     * Set up the view's main layout and any other necessary view configuration.
     * This method is called from {@link #onCreateDialog(Bundle)}.
     * @param dialog The dialog instance.
     * @param view The view class instance.
     */
    protected abstract void setupInternalView(Dialog dialog, View view);

    /**
     * @see com.dalnotia.golfshot2.app.DalnotiaDialogFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read the builder arguments
        Bundle args = getArguments();
        // Builder values are applied only when arguments exist; otherwise every member keeps its
        // field initializer, which leaves the internal layout ID at 0.
        if (args != null) {
            mInternalLayoutResId = args.getInt(EXTRA_INTERNAL_LAYOUT_RES_ID);
            // Resource IDs come back exactly as stored, including the -1 unset marker from the
            // builder.
            mPromptResId = args.getInt(EXTRA_PROMPT_RES_ID);
            mPrompt = args.getString(EXTRA_PROMPT);
            mIsCancelable = args.getBoolean(EXTRA_IS_CANCELABLE);
            mIsScrollable = args.getBoolean(EXTRA_IS_SCROLLABLE);
            mNegativeTextResId = args.getInt(EXTRA_NEGATIVE_TEXT_RES_ID);
            mNegativeText = args.getString(EXTRA_NEGATIVE_TEXT);
            mShowNegativeButton = args.getBoolean(EXTRA_SHOW_NEGATIVE_BUTTON);
            mNeutralTextResId = args.getInt(EXTRA_NEUTRAL_TEXT_RES_ID);
            mNeutralText = args.getString(EXTRA_NEUTRAL_TEXT);
            mShowNeutralButton = args.getBoolean(EXTRA_SHOW_NEUTRAL_BUTTON);
            mPositiveTextResId = args.getInt(EXTRA_POSITIVE_TEXT_RES_ID);
            mPositiveText = args.getString(EXTRA_POSITIVE_TEXT);
            mShowPositiveButton = args.getBoolean(EXTRA_SHOW_POSITIVE_BUTTON);
            mPositiveButtonIsRed = args.getBoolean(EXTRA_SHOW_POSITIVE_BUTTON_RED);
            mShowPositiveButtonFilled = args.getBoolean(EXTRA_SHOW_POSITIVE_BUTTON_FILLED);
            mButtonsWidthMatchParent = args.getBoolean(EXTRA_BUTTONS_WIDTH_MATCH_PARENT);
        }
        // Runs on every creation, after the arguments are read and before onCreateDialog builds
        // the view.
        UiUtils.adjustFontScale(requireContext());
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dialogs are created in an inflated layout (dialog_base.xml), the internal
        // view layout is inflated then added to the #content (FrameLayout) of the base layout.
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, or the platform throws. Removing the
        // window title leaves the toolbar as the only header.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The scrollable frame is used when the builder set isScrollable(true).
        View view = inflater.inflate(mIsScrollable == true ?
                R.layout.dialog_base_scrollable :
                R.layout.dialog_base, null);
        dialog.setContentView(view);
        // False by default, so the back key and outside touches do not close the dialog unless the
        // builder allowed it.
        setCancelable(mIsCancelable);
        // Get the custom layout container
        FrameLayout content = (FrameLayout) view.findViewById(R.id.content);
        // attachToRoot is true, so the internal layout becomes a child of the content frame.
        // setupInternalView runs after this, so those views already exist when the subclass looks
        // them up from the root view. The toolbar and buttons are configured after the subclass
        // hook.
        inflater.inflate(mInternalLayoutResId, content, true);
        // Setup the internal view (implemented in subclasses)
        setupInternalView(dialog, view);
        // Setup the toolbar
        setupToolbar(view);
        // Setup any buttons
        setupButtonBar(view);

        // Set the width of the dialog window if a tablet
        Golfshot app = Golfshot.getInstance();
        // Phones get the full window width; tablets get 576 dp converted to pixels, e.g. density
        // 2.0 gives 1152 px, with the int cast dropping any fraction.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (!app.isTablet()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // 576dp
            Resources resources = getResources();
            params.width = (int)(576.0f * resources.getDisplayMetrics().density);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Writing the attributes back is what makes the window use the new width and height.
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * Handle the dialogs button click.
     * @param buttonType The button which was clicked.
     * @param dismissAfter Whether or not the dialog should be dismissed.
     */
    public void onDialogButtonClick(int buttonType, boolean dismissAfter) {
        // The listener runs before dismiss, so it is called while the dialog is still showing;
        // with no listener, the click only dismisses. The listener is held only in this field and
        // is not part of the arguments bundle.
        if (mOnClickListener != null) {
            mOnClickListener.onDialogClick(this, buttonType);
        }
        if (dismissAfter) {
            dismiss();
        }
    }

    /**
     * Set up the button bar for the dialog.
     * @param view Custom dialog view which contains the custom view.
     */
    protected void setupButtonBar(View view) {
        // Get buttons
        Button negativeButton = (Button) view.findViewById(R.id.negative);
        // Kept so the width rule at the end of this method can replace the container's layout
        // params.
        mButtonsLayout = (LinearLayout)view.findViewById(R.id.buttons);
        // Text rule for every button: a resource ID other than -1 wins; otherwise the string,
        // possibly null, is used.
        if (mNegativeTextResId != -1) {
            negativeButton.setText(mNegativeTextResId);
        } else {
            negativeButton.setText(mNegativeText);
        }
        negativeButton.setOnClickListener(this);
        // Text and listener are set even on a hidden button, so the show flag controls only
        // visibility.
        negativeButton.setVisibility(mShowNegativeButton ? View.VISIBLE : View.GONE);

        Button neutralButton = (Button) view.findViewById(R.id.neutral);
        if (mNeutralTextResId != -1) {
            neutralButton.setText(mNeutralTextResId);
        } else {
            neutralButton.setText(mNeutralText);
        }
        neutralButton.setOnClickListener(this);
        neutralButton.setVisibility(mShowNeutralButton ? View.VISIBLE : View.GONE);

        Button positiveButton = (Button) view.findViewById(R.id.positive);
        Button positiveRedButton = (Button) view.findViewById(R.id.positive_red);
        Button positiveFilledButton = (Button) view.findViewById(R.id.positive_filled);

        // One of the plain and red positive buttons is set up here and the other is hidden. In
        // this branch the red view is null-checked, so layouts without it still work.
        if (!mPositiveButtonIsRed) {
            if (mPositiveTextResId != -1) {
                positiveButton.setText(mPositiveTextResId);
            } else {
                positiveButton.setText(mPositiveText);
            }
            positiveButton.setOnClickListener(this);
            positiveButton.setVisibility(mShowPositiveButton ? View.VISIBLE : View.GONE);
            if (positiveRedButton != null) {
                positiveRedButton.setVisibility(View.GONE);
            }
        } else {
            if (mPositiveTextResId != -1) {
                // Precondition: when the red option is set, the base layout must contain a
                // positive_red view.
                positiveRedButton.setText(mPositiveTextResId);
            } else {
                positiveRedButton.setText(mPositiveText);
            }
            positiveRedButton.setOnClickListener(this);
            positiveRedButton.setVisibility(mShowPositiveButton ? View.VISIBLE : View.GONE);
            positiveButton.setVisibility(View.GONE);
        }

        // The filled style overrides both earlier choices. After the plain or red button was set
        // up above, this block hides them and shows the filled view instead, still governed by the
        // positive show flag.
        if (mShowPositiveButtonFilled) {
            if (mPositiveTextResId != -1) {
                positiveFilledButton.setText(mPositiveTextResId);
            } else {
                positiveFilledButton.setText(mPositiveText);
            }
            positiveFilledButton.setOnClickListener(this);
            positiveFilledButton.setVisibility(mShowPositiveButton ? View.VISIBLE : View.GONE);
            if (positiveRedButton != null) {
                positiveRedButton.setVisibility(View.GONE);
            }
            positiveButton.setVisibility(View.GONE);
        }

        // The new params replace the container's existing ones, so sizes or margins declared for
        // it in the layout no longer apply.
        if (mButtonsWidthMatchParent) {
            // Set the buttons width to match the width of the parent
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mButtonsLayout.setLayoutParams(params);
        }
    }

    /**
     * Set up the custom toolbar for the dialog.
     * @param view Custom dialog view which contains the toolbar.
     */
    protected void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Visibility is decided twice: this pass keys off the string prompt, and the branch below
        // overrides it.
        if (!StringUtils.isEmpty(mPrompt)) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        View spacer = view.findViewById(R.id.toolbar_spacer);
        // The resource ID comes first, so a builder made with a prompt resource shows that title.
        // The spacer replaces the toolbar only when neither prompt is present.
        if (mPromptResId != -1) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(mPromptResId);
            spacer.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(mPrompt)) {
            toolbar.setTitle(mPrompt);
            spacer.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            spacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the click listener to respond to dialog button presses.
     * @param listener The interface implementation which will respond to 
     * click events.
     */
    public void setOnMessageDialogClickListener(OnDialogClickListener listener) {
        // Replaces any earlier listener; passing null leaves clicks with only their dismiss
        // behaviour.
        mOnClickListener = listener;
    }

    // Members
    @LayoutRes
    private int mInternalLayoutResId;
    /**
     * -1 means no prompt resource, the same unset marker the builder uses; button resource IDs
     * below follow the same rule.
     */
    @StringRes private int mPromptResId = -1;
    private CharSequence mPrompt;
    private boolean mIsCancelable = false;
    private boolean mIsScrollable = false;
    @StringRes private int mNegativeTextResId = -1;
    private CharSequence mNegativeText;
    private boolean mShowNegativeButton;
    @StringRes private int mNeutralTextResId = -1;
    private CharSequence mNeutralText;
    private boolean mShowNeutralButton;
    @StringRes private int mPositiveTextResId = -1;
    private CharSequence mPositiveText;
    private boolean mShowPositiveButton;
    private boolean mPositiveButtonIsRed = false;
    private boolean mShowPositiveButtonFilled = false;
    private boolean mButtonsWidthMatchParent = false;

    /**
     * Set in setupButtonBar, so it is null until onCreateDialog has run.
     */
    private LinearLayout mButtonsLayout;
    private OnDialogClickListener mOnClickListener;

}
