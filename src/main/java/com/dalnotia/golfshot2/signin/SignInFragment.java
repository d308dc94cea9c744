/*
 * Shows a sign-in form as a dialog or embedded view and offers three actions: email and password
 * sign-in, Facebook login, and a password-reset email. Button clicks are checked for empty or
 * invalid input before any work starts. Sign-in runs in SignInProgressFragment when the
 * landscape-mode resource is true, and in SignInProgressActivity otherwise. Outcomes come back
 * through onComplete or onActivityResult and end in onSuccessfulSignIn or onFailedSignIn, which
 * notify the listener and dismiss. Password reset goes through a confirmation dialog and then a
 * loader whose result is shown in a message dialog.
 */
package com.dalnotia.golfshot2.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.main.LaunchActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.web.core.requests.CreatePasswordEmailRequest;
import com.dalnotia.golfshot2.web.core.responses.CreatePasswordEmailResponse;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A fragment for signing users in.
 */
public class SignInFragment extends DalnotiaDialogFragment
        implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<CreatePasswordEmailResponse>,
        SignInProgressFragment.SignInProgressFragmentListener, FacebookCallback<LoginResult> {

    /**
     * The SignInFragment listener
     */
    public interface SignInFragmentListener {

        /**
         * Delivered when a sign in attempt has completed.
         *
         * @param isSignedIn Whether or not the sign in attempt was successful
         */
        void onComplete(boolean isSignedIn);
    }

    // Tag
    public static final String TAG = SignInFragment.class.getSimpleName();

    // Requests
    public static final int FACEBOOK_SIGN_IN = 1;
    /**
     * Request code for SignInProgressActivity started by email sign-in; FACEBOOK_SIGN_IN is used
     * for the same activity after a Facebook login succeeds, not for the Facebook login screen
     * itself.
     */
    public static final int DALNOTIA_SIGN_IN = 2;

    // Data
    private static final String EMAIL_ADDRESS = "email_address";
    /**
     * These two keys are shared by the reset-confirmation listener, which writes the loader
     * arguments, and onCreateLoader, which reads them.
     */
    private static final String EXTRA_USER_AGENT = "user_agent";
    private static final String EXTRA_EMAIL = "email";

    // Arguments
    public static final String FROM_REAUTH = "from_reauth";

    // Facebook
    private CallbackManager callbackManager;
    /**
     * Read permissions passed to every Facebook login; the list has a capacity of two and receives
     * exactly those two entries in the static block.
     */
    private static final List<String> FACEBOOK_PERMISSIONS = new ArrayList<>(2);
    static {
        FACEBOOK_PERMISSIONS.add("public_profile");
        FACEBOOK_PERMISSIONS.add("email");
    }

    // Id's
    private View mView;
    /**
     * Both fields are assigned in onCreateView and stay null until then, so handlers that read
     * them rely on the view having been created.
     */
    private EditText mEmailEditText;
    private EditText mPasswordEditText;

    // Listener
    private SignInFragmentListener mListener;

    // We are not starting from reauth by default
    private boolean mFromReAuth = false;

    /**
     * Starts a Facebook login with the read permissions.
     */
    private void facebookSignIn() {
        // Uses the callbackManager from onCreate, so this must not run before onCreate; the result
        // comes back to onSuccess, onCancel or onError.
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, FACEBOOK_PERMISSIONS);
    }

    /**
     * Sets auto installed or user specified email.
     *
     * @param email The email address
     */
    public void setEmail(String email) {
        // Before onCreateView the field is null and the call does nothing; the email passed to
        // newInstance is applied later from the arguments instead.
        if (mEmailEditText != null) {
            mEmailEditText.setText(email);
        }
    }

    /**
     * Validates the email address and asks the user to confirm sending password reset instructions.
     *
     * @param email The user's email address
     */
    private void forgotPassword(String email) {
        // Checks run in order: empty first, then format, so an empty string always gets the "enter
        // email" message rather than "not valid".
        if (email.length() == 0) {
            show(new MessageDialog.Builder(R.string.cannot_reset_password, R.string.enter_email).build(), MessageDialog.TAG);
        } else if (Email.addressIsValid(email) == false) {
            show(new MessageDialog.Builder(R.string.cannot_reset_password, R.string.email_not_valid).build(), MessageDialog.TAG);
        } else {
            final OptionDialog dialog = new OptionDialog.Builder(R.string.reset_password, new String[]{
                    getString(R.string.send_email),
                    getString(R.string.cancel)
            }, R.layout.simple_option_item_1, R.id.text).build();
            // The listener sends the reset request only when the first option, send email, is
            // picked.
            dialog.setOnItemClickListener(mPasswordResetConfirmationDialogOnClickListener);
            show(dialog, OptionDialog.TAG);
        }
    }

    /**
     * Validates the credentials and starts a sign in attempt.
     *
     * @param email The user's email address
     * @param password The user's password
     */
    private void signIn(String email, String password) {
        // Either field empty stops the attempt before the email format is checked; for example, a
        // valid email with an empty password gets "enter email and password".
        if (email.length() == 0 || password.length() == 0) {
            show(new MessageDialog.Builder(R.string.cannot_sign_in, R.string.enter_email_and_password).build(), MessageDialog.TAG);
        } else if (Email.addressIsValid(email) == false) {
            show(new MessageDialog.Builder(R.string.cannot_sign_in, R.string.email_not_valid).build(), MessageDialog.TAG);
        } else {
            final boolean useLandscapeMode = getResources().getBoolean(R.bool.use_landscape_mode);
            // In landscape mode progress is a dialog fragment reporting back through onComplete;
            // otherwise the activity result arrives in onActivityResult under DALNOTIA_SIGN_IN.
            if (useLandscapeMode) {
                final SignInProgressFragment fragment = SignInProgressFragment.newInstance(email, password, false);
                fragment.setSignInProgressFragmentListener(this);
                show(fragment, SignInProgressFragment.TAG);
            } else {
                startActivityForResultLogged(this,
                        SignInProgressActivity.getIntent(getActivity(), email, password, false), DALNOTIA_SIGN_IN);
            }
        }
    }

    /**
     * Creates a new instance of the sign in fragment.
     *
     * @param email The user's email address
     * @return A new instance of the sign in fragment
     */
    public static SignInFragment newInstance(String email) {
        // FROM_REAUTH is not set here, so onCreateView reads it as false.
        SignInFragment f = new SignInFragment();

        Bundle args = new Bundle();
        args.putString(EMAIL_ADDRESS, email);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mFromReAuth is read from the arguments in onCreateView, which runs before this callback,
        // so the sign-out sees the argument value.
        if (mFromReAuth) {
            Account.signOut(getActivity());
        }
    }

    /*
     * Event Handlers
     */

    /**
     * Requests the password reset email when the user confirms.
     */
    private final AdapterView.OnItemClickListener mPasswordResetConfirmationDialogOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
            // Position 0 is "send email" in the option array; position 1, cancel, does nothing.
            if (which == 0) {
                final Bundle args = new Bundle();
                args.putString(EXTRA_USER_AGENT, UserAgent.get(getActivity()));
                // The email is read from the field again at confirm time, so an edit made while
                // the dialog is open is what gets sent.
                args.putString(EXTRA_EMAIL, mEmailEditText.getText().toString());
                // Restarting with loader id 0 drops any earlier reset result, so each confirmation
                // issues a new request.
                restartLoader(0, args, SignInFragment.this);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first so it can handle its own login
        // request; only the two codes below are handled here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DALNOTIA_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                onSuccessfulSignIn();
            }
        } else if (requestCode == FACEBOOK_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                onSuccessfulSignIn();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled progress activity after a Facebook login ends the Facebook session
                // before reporting failure; result codes other than OK and CANCELED cause no
                // callback.
                LoginManager.getInstance().logOut();
                onFailedSignIn();
            }
        }
    }

    @Override
    public void onCancel() {
        // Only logs; the form stays open and the listener is not notified.
        LogUtility.d(TAG, "Canceled facebook login");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sign_in) {
            signIn(mEmailEditText.getText().toString(), mPasswordEditText.getText().toString());
        } else if (id == R.id.forgot_password) {
            forgotPassword(mEmailEditText.getText().toString());
        } else if (id == R.id.facebook) {
            facebookSignIn();
        }
    }

    @Override
    public void onComplete(boolean isSignedIn, boolean isSignInSuccessful) {
        if (isSignInSuccessful) {
            if (isSignedIn) {
                onSuccessfulSignIn();
            } else {
                LoginManager.getInstance().logOut();
                onFailedSignIn();
            }
        } else if (isSignedIn) {
            onSuccessfulSignIn();
        } else {
            onFailedSignIn();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any click handler can run facebookSignIn; registering this fragment
        // routes Facebook results to onSuccess, onCancel and onError.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated here and kept in mView so that onCreateView, which runs after this in dialog
        // mode, can find the views without inflating again.
        mView = inflater.inflate(R.layout.dialog_sign_in, null);
        dialog.setContentView(mView);

        Toolbar toolbar = mView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sign_in);

        return dialog;
    }

    @NonNull
    @Override
    public Loader<CreatePasswordEmailResponse> onCreateLoader(int id, Bundle args) {
        // Without arguments the request gets a null user agent and an empty email.
        String userAgent = null;
        String email = "";
        if (args != null) {
            userAgent = args.getString(EXTRA_USER_AGENT);
            email = args.getString(EXTRA_EMAIL);
        }
        return new CreatePasswordEmailWebRequestLoader(getActivity(), new CreatePasswordEmailRequest(userAgent, email));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Check if the view has already been created
        boolean viewIsCreated = getShowsDialog() && mView != null;

        // Inflate a new layout if one hasn't been previously
        if (viewIsCreated == false) {
            // Embedded use inflates a different layout from the dialog one; both must contain the
            // email, password and button ids looked up below.
            mView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        }

        // Find ID's
        mEmailEditText = (EditText) mView.findViewById(R.id.email);
        mPasswordEditText = (EditText) mView.findViewById(R.id.password);
        final Button signInButton = (Button) mView.findViewById(R.id.sign_in);
        final Button forgotPasswordButton = (Button) mView.findViewById(R.id.forgot_password);
        final Button facebookButton = (Button) mView.findViewById(R.id.facebook);

        // Register event handlers
        signInButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        // Look for auto install email
        Bundle args = getArguments();
        if (args != null) {
            String email = args.getString(EMAIL_ADDRESS);
            // Missing key reads as false, matching the field default.
            mFromReAuth = args.getBoolean(FROM_REAUTH);
            if (StringUtils.isNotEmpty(email)) {
                setEmail(email);
            }
        }

        if (mFromReAuth) {
            BaseDialog dialog = new MessageDialog.Builder(R.string.error,R.string.error_code_message_authorization_invalid).build();
            // The click handler dismisses only the error message dialog; the sign-in form stays.
            dialog.setOnMessageDialogClickListener((clickedDialog, which) ->  {
                dismiss(clickedDialog);
            });
            show(dialog, MessageDialog.TAG);
        }

        // In dialog mode null is returned because mView is already the dialog's content view.
        return viewIsCreated ? null : mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so results that arrive after destruction reach no listener; the success and
        // failure paths check for null.
        mListener = null;
    }

    @Override
    public void onError(FacebookException error) {
        LogUtility.d(TAG, "Facebook login error: " + error.toString());
        // Ends any partial Facebook session; the listener is not told and the form stays open.
        LoginManager.getInstance().logOut();
    }

    /**
     * Called when a previously created loader has finished its load.
     *
     * @param loader The Loader that has finished.
     * @param data The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<CreatePasswordEmailResponse> loader, final CreatePasswordEmailResponse data) {
        if (data != null) {
            if (data.getSuccess()) {
                // Each dialog is posted to the main thread's queue, so it is shown after this
                // loader callback returns rather than during it.
                new Handler().post(() -> show(new MessageDialog.Builder(R.string.instructions_sent, R.string.instructions_sent_message).build(), MessageDialog.TAG));
            } else {
                // A failed response shows only the first server message.
                final String message = data.getMessages().get(0);
                new Handler().post(() -> show(new MessageDialog.Builder(R.string.cannot_reset_password, message).build(), MessageDialog.TAG));
            }
        } else {
            // A null response, with no data from the loader, gets a generic web-error message.
            new Handler().post(() -> show(new MessageDialog.Builder(R.string.cannot_reset_password, R.string.web_error_generic).build(), MessageDialog.TAG));
        }
    }

    /**
     * Called when a previously created loader is being reset, and thus making its data unavailable. The application should
     * at this point remove any references it has to the Loader's data.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<CreatePasswordEmailResponse> loader) { }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Same landscape split as signIn, but with null credentials and the Facebook flag set; in
        // portrait the result returns under FACEBOOK_SIGN_IN.
        final boolean useLandscapeMode = getResources().getBoolean(R.bool.use_landscape_mode);
        if (useLandscapeMode) {
            final SignInProgressFragment fragment = SignInProgressFragment.newInstance(null, null, true);
            fragment.setSignInProgressFragmentListener(this);
            show(fragment, SignInProgressFragment.TAG);
        } else {
            startActivityForResultLogged(this,
                    SignInProgressActivity.getIntent(getActivity(), null, null, true), FACEBOOK_SIGN_IN);
        }
    }

    /**
     * Delivered when a sign in attempt fails. Notifies the listener and dismisses the fragment.
     */
    private void onFailedSignIn() {
        // The listener is told before dismissing, so it sees the result while this fragment is
        // still attached.
        if (mListener != null) {
            mListener.onComplete(false);
        }
        dismiss();
    }

    /**
     * Delivered when a sign in attempt succeeds. Opens the main screen, finishes the launch activity,
     * notifies the listener and dismisses the fragment.
     */
    private void onSuccessfulSignIn() {
        // Order: record the event, open ToolbarActivity, post an event tagged with
        // LaunchActivity's tag, notify the listener, then dismiss.
        Tracker.sendFirebaseEvent("Account", "Signin");

        startActivityLogged(this, new Intent(getActivity(), ToolbarActivity.class));

        FinishActivityEvent.post(new FinishActivityEvent(LaunchActivity.TAG));

        if (mListener != null) {
            mListener.onComplete(true);
        }

        dismiss();
    }

    /**
     * Unlike the one-argument factory, this stores FROM_REAUTH, which makes onCreateView show an
     * authorization error and onActivityCreated sign the account out.
     */
    public static SignInFragment newInstance(String email, boolean fromReAuth) {
        SignInFragment f = new SignInFragment();

        Bundle args = new Bundle();
        args.putString(EMAIL_ADDRESS, email);
        args.putBoolean(FROM_REAUTH, fromReAuth);
        f.setArguments(args);

        return f;
    }

    /**
     * Logs the call and starts the activity for a result, skipping a null intent.
     */
    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        // The log line is written even when the intent is null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs the call and starts the activity, skipping a null intent.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        // Logs a fixed message, then returns without starting anything when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Should be set after creation and before sign-in completes; a null listener means results
     * only dismiss the fragment.
     */
    public void setSignInFragmentListener(SignInFragmentListener listener) {
        mListener = listener;
    }
}
