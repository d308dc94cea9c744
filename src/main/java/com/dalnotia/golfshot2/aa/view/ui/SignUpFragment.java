/*
 * Runs the sign-up screen, where a user registers with email and password or through a Facebook
 * login. Both paths check, in order, consent, input, network availability and the license result
 * before they start a progress activity for a result. onCreate starts the license check and
 * registers the Facebook callback. The license callbacks set the mIsLicenseValid flag that the
 * click handlers read, and error callbacks post to mLicenseHandler, whose handleMessage records a
 * Crashlytics exception and shows a dialog. onActivityResult passes every result to the Facebook
 * callback manager and then sends the two request codes to onSuccessfulSignUp or onFailedSignUp.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.licensing.GolfshotLicenseChecker;
import com.dalnotia.golfshot2.licensing.GolfshotLicenseCheckerHandler;
import com.dalnotia.golfshot2.signin.CreateAccountProgressActivity;
import com.dalnotia.golfshot2.signin.SignInProgressActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * A fragment that lets a new user create an account with an email address and password,
 * or sign up with an existing Facebook account.
 */
public class SignUpFragment extends BaseFragment implements FacebookCallback<LoginResult>, Handler.Callback, GolfshotLicenseCheckerHandler {

    //region mLicenseHandler messages
    /** Displayed when checking the license returned an application error */
    private final static int MESSAGE_APPLICATION_ERROR = 1;
    /** Displayed when checking the license returned a license error */
    private final static int MESSAGE_LICENSE_ERROR = 2;
    /** Displayed when checking the license failed because of a network error */
    private final static int MESSAGE_LICENSE_NETWORK_ERROR = 3;
    /** Sent when the license cannot be checked on this device */
    private final static int MESSAGE_NO_ACCOUNT_ERROR = 4;
    //endregion

    //region Request Codes
    public final static int FACEBOOK_CREATE_ACCOUNT = 100;
    /**
     * Request code for CreateAccountProgressActivity; onActivityResult treats RESULT_OK under this
     * code as a finished sign-up and ignores any other result, so the user stays on the form.
     */
    public final static int DALNOTIA_CREATE_ACCOUNT = 200;
    public static final int SYNC_COURSES = 12;
    //endregion

    private CallbackManager callbackManager;
    /**
     * Read permissions passed to logInWithReadPermissions; the static block below fills the list
     * once, when the class loads.
     */
    private static final List<String> FACEBOOK_PERMISSIONS = new ArrayList<>(3);
    static {
        FACEBOOK_PERMISSIONS.add("public_profile");
        FACEBOOK_PERMISSIONS.add("email");
    }
    /**
     * signUp skips the license check for this address. The comparison is exact and runs on the
     * trimmed input, so a difference in letter case does not match.
     */
    public static final String DEMO_ACCOUNT = "demo@account.example";

    /**
     * These three views are assigned in onCreateView and are null until the view exists; the click
     * handlers that read them are attached in the same method.
     */
    private EditText emailEditText;
    private EditText passwordEditText;
    private CheckBox consentCheckBox;

    private boolean mHasLicenseBeenChecked = false;
    /**
     * Starts false, so until handleValidLicense runs, both sign-up paths show the not-licensed
     * dialog, including while the check is still in progress, with the demo address as the only
     * exception.
     */
    private boolean mIsLicenseValid = false;
    /**
     * Holds the code from the most recent invalid-license or application-error callback.
     */
    private int mErrorCode;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private GolfshotLicenseChecker mLicenseChecker;
    /** LVL goodies */
    private final Handler mLicenseHandler = new Handler(this);

    /**
     * Facebook sign up.
     */
    private void facebookSignUp() {
        // Checks run in order: consent, network, then license. The Facebook login starts only when
        // all three pass, and its outcome comes back through callbackManager in onActivityResult
        // to onSuccess, onCancel or onError.
        if (consentCheckBox.isChecked()) {
            if (this.isNetworkAvailable()) {
                BaseDialog dialog;
                if (mIsLicenseValid) {
                    // This path has no demo-address bypass, unlike signUp.
                    LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, FACEBOOK_PERMISSIONS);
                } else {
                    dialog = new MessageDialog.Builder(R.string.error, R.string.not_licensed).build();
                    dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
                    show(dialog, MessageDialog.TAG);
                }
            } else {
                showErrorDialog(requireActivity().getString(R.string.registration_internet_error));
            }
        } else {
            BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_register, R.string.consent_required).build();
            show(dialog, MessageDialog.TAG);
        }
    }

    /**
     * Fills the consent template with both policy titles wrapped in anchor tags and parses the
     * result as HTML, so the anchors become URL spans. It then colors each title at the position
     * where its plain text appears.
     */
    private Spannable getConsentString() {
        String stringWithLinks = getString(
                R.string.consent_sign_up,
                "<a href=\"https://app.example/privacy-policy/\">" + getString(R.string.privacy_policy) + "</a>",
                "<a href=\"https://app.example/terms-of-service/\">" + getString(R.string.terms_of_service) + "</a>"
        );
        Spanned finishAsSpanned;
        // The form of Html.fromHtml that takes a mode flag exists from API 24; older releases use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            finishAsSpanned = Html.fromHtml(stringWithLinks, Html.FROM_HTML_MODE_LEGACY);
        } else {
            finishAsSpanned = Html.fromHtml(stringWithLinks);
        }
        String plainText = finishAsSpanned.toString();
        int privacyPosition = plainText.indexOf(getString(R.string.privacy_policy));
        int privacyLength = getString(R.string.privacy_policy).length();
        int termsPosition = plainText.indexOf(getString(R.string.terms_of_service));
        int termsLength = getString(R.string.terms_of_service).length();
        // The SpannableString constructor copies the spans of finishAsSpanned, so the clickable
        // link spans stay in place beside the color spans added below.
        Spannable text = new SpannableString(finishAsSpanned);

        // Change the color of the linked spans
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gs_blue, null)), privacyPosition, privacyPosition + privacyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gs_blue, null)), termsPosition, termsPosition + termsLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Puts the error kind in what and the checker's code in arg1, then posts the message to
     * mLicenseHandler. handleMessage therefore runs on that handler's Looper thread, whichever
     * thread called the checker callback.
     */
    private void handleLicenseError(int what, int code) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = code;
        mLicenseHandler.sendMessage(msg);
    }

    /**
     * Respond to a failed sign up by closing up shop.
     */
    private void onFailedSignUp() {
        // Finishes the whole host activity, not only this fragment.
        this.requireActivity().finish();
    }

    /**
     * Respond to a successful sign up by returning to the dashboard.
     */
    private void onSuccessfulSignUp() {
        // The result is set before finish so that it reaches whatever started the host activity
        // for a result; the posted event carries SplashActivity.TAG.
        Tracker.sendFirebaseEvent("Account", "Signin");
        safeStartActivity(this, new Intent(this.getActivity(), ToolbarActivity.class));
        FinishActivityEvent.post(new FinishActivityEvent(SplashActivity.TAG));
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    /**
     * Sign up using DalnoTia.
     */
    private void signUp() {
        // The email is trimmed but the password is not, so spaces count toward the five-character
        // minimum.
        boolean isChecked = consentCheckBox.isChecked();
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        boolean isInputValid = validateInput(isChecked, email, password);
        if (isInputValid) {
            if (isNetworkAvailable()) {
                // The demo account skips the license check
                if (mIsLicenseValid || TextUtils.equals(email, DEMO_ACCOUNT)) {
                    // Use the part of the email before the "@" as the display name
                    String[] tokens;
                    String displayName = "";
                    // Splitting an address of the form name@domain gives the tokens name and
                    // domain, so the display name is the name part; input with no "@" gives one
                    // token, the whole string.
                    if (!TextUtils.isEmpty(email) && ArrayUtils.isNotEmpty(tokens = TextUtils.split(email, "@")) && tokens.length > 0) {
                        displayName = tokens[0];
                    }
                    // The result returns to onActivityResult under DALNOTIA_CREATE_ACCOUNT. Any
                    // result other than RESULT_OK leaves the user on this form.
                    safeStartActivityForResult(this,
                            CreateAccountProgressActivity.getIntent(getActivity(), displayName, "", email, password),
                            DALNOTIA_CREATE_ACCOUNT
                    );
                } else {
                    // Shown whenever the license has not been reported valid, including while the
                    // check is still running.
                    BaseDialog dialog = new MessageDialog.Builder(R.string.error, R.string.not_licensed).build();
                    dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
                    show(dialog, MessageDialog.TAG);
                }
            } else {
                showErrorDialog(requireActivity().getString(R.string.registration_internet_error));
            }
        }
    }

    /**
     * Checks, in order, consent, non-empty fields, address format and password length, and shows a
     * dialog only for the first failure. For example, an empty email with consent unchecked
     * reports only the consent error.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean validateInput(boolean isChecked, String email, String password) {
        // The user must consent before registering.
        if (!isChecked) {
            BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_register, R.string.consent_required).build();
            show(dialog, MessageDialog.TAG);
            return false;
        }
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, R.string.enter_email_and_password).build();
            show(dialog, MessageDialog.TAG);
            return false;
        } else if (!Email.addressIsValid(email)) {
            BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, R.string.email_not_valid).build();
            show(dialog, MessageDialog.TAG);
            return false;
        }

        // The minimum is five characters: "abcd" fails and "abcde" passes.
        if (password.length() < 5) {
            BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_register, R.string.password_too_short).build();
            show(dialog, MessageDialog.TAG);
            return false;
        }

        return true;
    }

    @Override
    public void handleInvalidLicenseNetworkUnavailable(int code) {
        // A network failure during the license check goes through the handler and shows the
        // no-network dialog.
        handleLicenseError(MESSAGE_LICENSE_NETWORK_ERROR, code);
    }

    /**
     * Send errors from our licensing server over to crashlytics and display an appropriate error message depending on the error.
     *
     * @param msg containing the error
     * @return true if an error was sent
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Does nothing while the host activity is finishing. Each known code records a Crashlytics
        // exception with arg1 and chooses a dialog string, which defaults to not_licensed. An
        // unknown code selects -1, shows nothing and returns false.
        boolean isError = false;
        if (!requireActivity().isFinishing()) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            int stringId = R.string.not_licensed;
            switch (msg.what) {
                case MESSAGE_APPLICATION_ERROR:
                    crashlytics.recordException(new IllegalArgumentException("License application error - " + msg.arg1));
                    break;
                case MESSAGE_LICENSE_NETWORK_ERROR:
                    crashlytics.recordException(new IllegalArgumentException("License no network - " + msg.arg1));
                    stringId = R.string.no_network_connection;
                    break;
                case MESSAGE_LICENSE_ERROR:
                    crashlytics.recordException(new IllegalArgumentException("License error - " + msg.arg1));
                    break;
                case MESSAGE_NO_ACCOUNT_ERROR:
                    // No code is appended because onCreate posts this kind with sendEmptyMessage,
                    // which leaves arg1 at 0.
                    crashlytics.recordException(new IllegalArgumentException("License no account"));
                    stringId = R.string.no_google_account;
                    break;
                default:
                    stringId = -1;
            }
            // -1 marks a what value that has no handling; only a real resource id produces a
            // dialog.
            if (stringId != -1) {
                isError = true;
                BaseDialog dialog = new MessageDialog.Builder(R.string.error, stringId).build();
                dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
                show(dialog, MessageDialog.TAG);
            }
        }
        return isError;
    }

    /**
     * Determine whether or not the network is available.
     *
     * @return boolean
     */
    protected boolean isNetworkAvailable() {
        // No active network counts as unavailable; otherwise the result is the active network's
        // isConnected state.
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to the Facebook callback manager first, so a Facebook login result
        // reaches onSuccess, onCancel or onError even though its request code matches neither
        // branch below.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == DALNOTIA_CREATE_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                onSuccessfulSignUp();
            }
        } else if (requestCode == FACEBOOK_CREATE_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                onSuccessfulSignUp();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LoginManager.getInstance().logOut();
                onFailedSignUp();
            }
        }
    }

    @Override
    public void onCancel() {
        LogUtility.d(TAG, "Canceled facebook login");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be created before any activity result arrives, because onActivityResult uses
        // callbackManager without a null check.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // Construct the license checker.
        Context context = this.requireContext();
        // The check starts when the fragment is created, so its result may arrive before or after
        // the view exists. The valid and invalid callbacks only set fields, and error dialogs go
        // through the handler.
        mLicenseChecker = new GolfshotLicenseChecker(context, context.getPackageName());

        // If the license can't be checked on this device, report a no-account error.
        if (GolfshotLicenseChecker.canCheckLicense(context)) {
            // The fragment receives the outcome through its GolfshotLicenseCheckerHandler
            // callbacks.
            mLicenseChecker.checkLicense(this);
        } else {
            // Show an error
            mLicenseHandler.sendEmptyMessage(MESSAGE_NO_ACCOUNT_ERROR);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The email, password and consent rows reuse a shared row layout, so each child is found
        // by the same ids, edit_text, checkbox and title, inside its own row container.
        View rootView = inflater.inflate(R.layout._fragment_sign_up, container, false);

        // Set label text for Facebook sign in button
        TextView label = rootView.findViewById(R.id.facebook_text);
        label.setText(R.string.registration_facebook_sign_up);

        // Set the hint on the email edit text
        RelativeLayout emailRelativeLayout = rootView.findViewById(R.id.sign_up_email);
        emailEditText = emailRelativeLayout.findViewById(R.id.edit_text);
        emailEditText.setHint(R.string.all_email);
        // The combined flags give a single-line text field with an email keyboard.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Set the hint on the password edit text
        RelativeLayout passwordRelativeLayout = rootView.findViewById(R.id.sign_up_password);
        passwordEditText = passwordRelativeLayout.findViewById(R.id.edit_text);
        passwordEditText.setHint(R.string.all_password);

        // Set the text on the consent text
        RelativeLayout consentRelativeLayout = rootView.findViewById(R.id.sign_up_consent);
        consentCheckBox = consentRelativeLayout.findViewById(R.id.checkbox);
        consentCheckBox.setOnCheckedChangeListener(onConsentChanged);
        TextView consentTextView = consentRelativeLayout.findViewById(R.id.title);
        consentTextView.setText(getConsentString());
        // LinkMovementMethod makes the URL spans from getConsentString respond to taps.
        consentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        Button signUpButton = rootView.findViewById(R.id.sign_up_sign_up_button);
        // Both handlers read the views assigned above, so they must be attached after those
        // assignments.
        signUpButton.setOnClickListener(v -> signUp());

        // Sign in with Facebook
        RelativeLayout facebookLayout = rootView.findViewById(R.id.sign_up_facebook);
        facebookLayout.setOnClickListener(v -> facebookSignUp());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the checker created in onCreate.
        mLicenseChecker.stopChecking();
    }

    @Override
    public void onError(FacebookException exception) {
        LogUtility.d(TAG, "Facebook login error: " + exception.toString());
        // After a Facebook error the session is logged out and only a debug log is written; no
        // dialog is shown.
        LoginManager.getInstance().logOut();
    }

    /**
     * Show error dialog when a failure occurs.
     *
     * @param message {@link String} The message to display.
     */
    protected void showErrorDialog(String message) {
        // Used for the no-internet case of both sign-up paths; its button only dismisses the
        // dialog.
        BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, message).build();
        dialog.setOnMessageDialogClickListener(onCannotSignInDialogMessageClicked);
        show(dialog, MessageDialog.TAG);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // A Facebook login success does not finish sign-up by itself. It starts
        // SignInProgressActivity, and only that activity's RESULT_OK under FACEBOOK_CREATE_ACCOUNT
        // completes it.
        safeStartActivityForResult(this,
                SignInProgressActivity.getIntent(this.getActivity(), null, null, true),
                FACEBOOK_CREATE_ACCOUNT
        );
    }

    /**
     * Logs the call and starts the activity for a result; a null intent is ignored.
     */
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the call and starts the activity; a null intent is ignored.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    @Override
    public void handleApplicationError(int code, boolean showToast) {
        // When showToast is false the error is ignored and the license state stays as it was, so
        // an earlier valid result remains valid.
        if (showToast) {
            mHasLicenseBeenChecked = true;
            mIsLicenseValid = false;
            mErrorCode = code;
        }
    }

    @Override
    public void handleInvalidLicense(int code) {
        // An invalid license blocks both sign-up paths for every address except the demo address.
        mHasLicenseBeenChecked = true;
        mIsLicenseValid = false;
        mErrorCode = code;
    }

    @Override
    public void handleValidLicense() {
        mHasLicenseBeenChecked = true;
        // From here on, both sign-up paths pass the license gate.
        mIsLicenseValid = true;
    }

    /**
     * Toggling consent hides the soft keyboard from whichever view has focus; signUp and
     * facebookSignUp read the checked state later.
     */
    private final CompoundButton.OnCheckedChangeListener onConsentChanged = (buttonView, isChecked) -> {
        Activity activity = requireActivity();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && manager != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    };

    /**
     * Handle the dialog's buttons being clicked.
     */
    protected BaseDialog.OnDialogClickListener onCannotSignInDialogMessageClicked = (dialog, id) -> dialog.dismiss();

    /**
     * Handle the dialog's buttons being clicked.
     */
    private final BaseDialog.OnDialogClickListener onLicenseMessageClicked = (dialog, id) -> dialog.dismiss();

    /**
     * Tag passed to the debug log calls in onCancel and onError.
     */
    public static final String TAG = "SignUpFragment";
}
