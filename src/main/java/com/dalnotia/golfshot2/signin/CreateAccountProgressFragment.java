/*
 * Shows account-creation progress either as a non-cancelable dialog or inside a host activity, and
 * turns the account service's outcome into onComplete calls. Progress events for the
 * create-account action move the bar and the status text until state COMPLETE reports success.
 * Critical failure events open a message dialog whose button decides the outcome, while
 * non-critical ones only show red status text. A duplicate email leads to an offer to sign in with
 * the same address; accepting opens the sign-in screen and reports failure so the caller ends its
 * flow. The fragment is registered on EventBus from onCreate to onDestroy.
 */
package com.dalnotia.golfshot2.signin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.account.AccountServiceFailedEvent;
import com.dalnotia.golfshot2.account.AccountServiceProgressEvent;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Starts account creation when created, then follows AccountService events on EventBus. It
 * reports the outcome through mListener and dismisses itself.
 */
public class CreateAccountProgressFragment extends DalnotiaDialogFragment implements View.OnClickListener {

    /* Constants */
    public static final String TAG = "CreateAccountProgressFragment";

    /**
     * Compared exactly with the failure event's message; any other wording, even one differing
     * only in case, gets the generic error dialog.
     */
    private static final String DUPLICATE_EMAIL = "Specified Email Address already exists.";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL_ADDRESS = "email_address";
    private static final String PASSWORD = "password";

    /* Member Variables */
    ProgressBar mProgressBar;
    /**
     * The status text and progress bar are looked up in onCreateView, so setMessage and
     * setProgress need it to have run.
     */
    TextView mStatusTextView;
    /**
     * Set by onCreateDialog or onCreateView; when it is already set, onCreateView reuses it
     * instead of inflating again.
     */
    View mView;

    /**
     * Kept for startDalnotiaSignInActivity, which passes it trimmed to the sign-in screen.
     */
    String mEmailAddress;

    /**
     * May be null; each outcome still dismisses the fragment. onDestroy clears it.
     */
    CreateAccountProgressFragmentListener mListener;

    public static interface CreateAccountProgressFragmentListener {

        /**
         * Called when the create account action has completed.
         *
         * @param success
         *          Was the action was successful or not.
         */
        void onComplete(boolean success);

    }

    /**
     * Generic error dialog: any button reports failure, then closes the message dialog and this
     * fragment.
     */
    BaseDialog.OnDialogClickListener mCannotCreateAccountAlertClickListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which) {
            if (mListener != null) {
                mListener.onComplete(false);
            }
            dismiss(dialog);
            dismiss();
        }

    };

    BaseDialog.OnDialogClickListener mEmailAlreadyInUseAlertClickListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which) {
            switch (which) {
                // Only the positive button leads to sign-in with the entered email. Any other value
                // reports failure and closes both dialogs. showSignInDialog shares this listener.
                case BaseDialog.POSITIVE_BUTTON: {
                    dismiss(dialog);
                    startDalnotiaSignInActivity();
                    break;
                }
                default: {
                    if (mListener != null) {
                        mListener.onComplete(false);
                    }
                    dismiss(dialog);
                    dismiss();
                    break;
                }
            }
        }

    };

    /**
     * The values go into the arguments bundle, which the framework keeps across recreation, and
     * onCreate reads them back.
     */
    public static CreateAccountProgressFragment newInstance(String firstName, String lastName,
                                                            String emailAddress, String password) {
        CreateAccountProgressFragment fragment = new CreateAccountProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FIRST_NAME, firstName);
        bundle.putString(LAST_NAME, lastName);
        bundle.putString(EMAIL_ADDRESS, emailAddress);
        bundle.putString(PASSWORD, password);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both updaters post to the UI thread through the activity and do nothing once the fragment is
     * detached. runOnUiThread runs the task at once when already on that thread, as the event
     * handlers are.
     */
    private void setMessage(final String message, final int color) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mStatusTextView.setText(message);
                    mStatusTextView.setTextColor(color);
                }

            });
        }
    }

    private void setProgress(final float progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // progress is a fraction of the bar's maximum: 0.25 with a max of 100 gives
                    // 25. The cast truncates, so 0.999 gives 99.
                    mProgressBar.setProgress((int) (progress * mProgressBar.getMax()));
                }

            });
        }
    }

    /**
     * Yes is the positive button and opens sign-in; No thanks reaches the default branch of the
     * shared listener and reports failure.
     */
    private void showDuplicateEmailError() {
        BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_register, R.string.sign_in_with_new_email_question)
                .showPositiveButton(R.string.yes)
                .showNeutralButton(R.string.no_thanks)
                .build();
        dialog.setOnMessageDialogClickListener(mEmailAlreadyInUseAlertClickListener);
        show(dialog, MessageDialog.TAG);
    }

    /**
     * Shows the service's message text as given.
     */
    private void showErrorDialog(String errorMessage) {
        BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_register, errorMessage).build();
        dialog.setOnMessageDialogClickListener(mCannotCreateAccountAlertClickListener);
        show(dialog, MessageDialog.TAG);
    }

    private void showSignInDialog() {
        // Uses the duplicate-email listener, so the button value this dialog reports decides
        // between opening sign-in and reporting failure.
        BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, R.string.create_sign_in_failed).build();
        dialog.setOnMessageDialogClickListener(mEmailAlreadyInUseAlertClickListener);
        show(dialog, MessageDialog.TAG);
    }

    private void startDalnotiaSignInActivity() {
        // Opens sign-in the same way the caller chooses its progress UI: a dialog in landscape
        // mode, otherwise an activity. Either way the email is trimmed first.
        if (getResources().getBoolean(R.bool.use_landscape_mode)) {
            SignInFragment dialog = SignInFragment.newInstance(mEmailAddress.trim());
            show(dialog, SignInFragment.TAG);
        } else {
            com.dalnotia.golfshot2.aa.view.ui.SignInActivity.start(getContext(), mEmailAddress.trim());
        }
        // Reports failure even though sign-in follows, so the host ends its create-account flow.
        if (mListener != null) {
            mListener.onComplete(false);
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.promo_video: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://media.example/android/promo.mp4"), "video/*");
                // Checks that some installed app can view the video before starting it; otherwise
                // a message dialog says no such app is installed.
                if (!getActivity().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    safeStartActivity(this, intent);
                } else {
                    BaseDialog dialog = new MessageDialog.Builder(R.string.error, R.string.intent_app_not_installed).build();
                    show(dialog, MessageDialog.TAG);
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on while the account is created.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Register for account service events.
        EventBus.getDefault().register(this);

        // Arguments set by newInstance; the email is kept in a field, while the other values stay
        // in locals used only for the request below.
        Bundle bundle = getArguments();
        String firstName = bundle.getString(FIRST_NAME);
        String lastName = bundle.getString(LAST_NAME);
        mEmailAddress = bundle.getString(EMAIL_ADDRESS);
        String password = bundle.getString(PASSWORD);

        // Runs after registering with EventBus, so no event from this request is missed. Only
        // the first creation of the fragment issues this call, not a restore from saved state.
        if (savedInstanceState == null) {
            AccountService.createAccount(getActivity(), firstName, lastName, mEmailAddress, password);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so it ends only through a
        // progress event or a message-dialog button.
        setCancelable(false);
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_in_progress, null);
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.creating_account);
        dialog.setContentView(mView);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // mView is already set when onCreateDialog has built the dialog layout. The widgets are
        // then wired on it and null is returned, so no second view is added.
        boolean wasRestored = mView != null;
        if (!wasRestored) {
            mView = inflater.inflate(R.layout.fragment_sign_in_progress, viewGroup, false);
        }

        // Extract our member variables from the inflated view.
        mStatusTextView = (TextView) mView.findViewById(R.id.statusTextView);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        ImageView video = (ImageView) mView.findViewById(R.id.promo_video);
        video.setOnClickListener(this);

        return wasRestored ? null : mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed fragment; the
        // listener is dropped as well.
        EventBus.getDefault().unregister(this);
        mListener = null;
    }

    public void onEventMainThread(AccountServiceFailedEvent event) {
        // Non-critical failures only show their message in red and keep the dialog open.
        if (event.isCritical()) {
            // State CREATE_ACCOUNT separates the duplicate and generic error dialogs from the sign-in failure
            // dialog.
            if (event.getState() == AccountService.State.CREATE_ACCOUNT) {
                if (StringUtils.equals(event.getMessage(), DUPLICATE_EMAIL)) {
                    showDuplicateEmailError();
                } else {
                    showErrorDialog(event.getMessage());
                }
            } else {
                showSignInDialog();
            }
        } else {
            setMessage(event.getMessage(), getResources().getColor(R.color.caddie_red));
        }
    }

    /**
     * Each create-account event sets the bar and writes its message in black, replacing any
     * earlier red failure text.
     */
    public void onEventMainThread(AccountServiceProgressEvent event) {
        // Only action CREATE_ACCOUNT changes the display. State COMPLETE reports success and dismisses after the
        // final progress is applied.
        if (event.getAction() == AccountService.Action.CREATE_ACCOUNT) {
            setProgress(event.getProgress());
            setMessage(event.getMessage(), Color.BLACK);
            if (event.getState() == AccountService.State.COMPLETE) {
                if (mListener != null) {
                    mListener.onComplete(true);
                }
                dismiss();
            }
        }
    }

    /**
     * Logs the call and starts the activity, ignoring a null intent.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        // Logs before the null check, so a null intent is still logged but nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Sets the listener that will be notified when the fragment completes.
     *
     * @param listener
     *          Any class that implements {@link com.dalnotia.golfshot2.signin.CreateAccountProgressFragment.CreateAccountProgressFragmentListener}.
     */
    public void setCreateAccountProgressFragmentListener(CreateAccountProgressFragmentListener listener) {
        // The listener is not saved with the fragment, so a recreated fragment has none until the
        // host sets it again, as CreateAccountProgressActivity does in onCreate.
        mListener = listener;
    }

}
