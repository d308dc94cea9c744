/*
 * Runs the sign-in screen: email and password fields, a Facebook login button and a
 * forgot-password link. On creation it starts a license check; the checker's callbacks either
 * update the license fields or queue a code on mLicenseHandler, whose handleMessage shows an error
 * dialog. Email and Facebook sign-in both need a network and a valid license, and end by starting
 * SignInProgressActivity for a result. onActivityResult turns those results into
 * onSuccessfulSignIn or, for a cancelled Facebook attempt, a logout and finish. Password reset
 * checks the email, asks for confirmation in an option dialog, then posts a request through
 * accountService and reports the outcome in a dialog.
 */
package com.dalnotia.golfshot2.aa.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.facebook.login.widget.LoginButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.service.AccountService;
import com.dalnotia.golfshot2.aa.service.CoursesService;
import com.dalnotia.golfshot2.aa.service.model.LegacyDalnotiaResponse;
import com.dalnotia.golfshot2.aa.service.model.ResetPasswordBody;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.licensing.GolfshotLicenseChecker;
import com.dalnotia.golfshot2.licensing.GolfshotLicenseCheckerHandler;
import com.dalnotia.golfshot2.signin.SignInProgressActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends InjectableBaseFragment implements FacebookCallback<LoginResult>, Handler.Callback, GolfshotLicenseCheckerHandler {
  public static final String TAG = "SignInFragment";

  /**
   * validateInput compares the trimmed email against this exact, case-sensitive address.
   */
  public static final String DEMO_ACCOUNT = "demo@golfapp.example";

  AccountService accountService;
  CoursesService coursesService;

  /**
   * Request codes for SignInProgressActivity that onActivityResult branches on: 0x02 for email
   * sign-in and 0x01 for the Facebook flow.
   */
  public static final int DALNOTIA_SIGN_IN = 0x02;
  public static final int FACEBOOK_SIGN_IN = 0x01;
  public static final int SYNC_COURSES =     0x0C; // =12

  private static final String EXTRA_EMAIL_ADDRESS = "email_address";

  private EditText emailEditText;
  private EditText passwordEditText;
  private LoginButton facebookLoginButton;
  /**
   * Created in onCreate; every activity result is passed to it first, so the Facebook SDK can
   * deliver onSuccess, onCancel or onError to this fragment.
   */
  private CallbackManager callbackManager;

  /**
   * Read permissions requested at Facebook login; the static block fills the list once, when the
   * class loads.
   */
  private static final List<String> FACEBOOK_PERMISSIONS = new ArrayList<>(2);
  static {
    FACEBOOK_PERMISSIONS.add("public_profile");
    FACEBOOK_PERMISSIONS.add("email");
  }

  /**
   * License state written by the checker callbacks. Only mIsLicenseValid gates sign-in, and it
   * starts false, so sign-in is refused until handleValidLicense runs or the demo address is
   * entered.
   */
  private boolean mHasLicenseBeenChecked = false;
  private boolean mIsLicenseValid = false;
  private int mErrorCode;
  /**
   * Values for Message.what that handleMessage matches; msg.arg1 carries the checker's detailed
   * error code.
   */
  private final static int MESSAGE_APPLICATION_ERROR = 1;
  private final static int MESSAGE_LICENSE_ERROR = 2;
  private final static int MESSAGE_LICENSE_NETWORK_ERROR = 3;
  private final static int MESSAGE_NO_ACCOUNT_ERROR = 4;
  private GolfshotLicenseChecker mLicenseChecker;

  /**
   * Bound to a looper when the fragment is constructed; queued messages come back through
   * handleMessage rather than being handled inside the checker callback.
   */
  private final Handler mLicenseHandler = new Handler(this);
  /**
   * Position 0 is the send-email option and 1 is cancel, matching the array order built in
   * forgotPassword; the email is read from the field again at click time.
   */
  private final AdapterView.OnItemClickListener mPasswordResetConfirmationDialogOnClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (position == 0) {
        resetPassword(emailEditText.getText().toString());
      }
    }
  };

  protected BaseDialog.OnDialogClickListener onCannotSignInDialogMessageClicked = (dialog, which) -> dialog.dismiss();

  /**
   * Packs the message type into what and the checker's code into arg1, then queues the message so
   * the dialog appears later through handleMessage.
   */
  private void handleLicenseError(int messageType, int detailedErrorCode) {
    Message msg = new Message();
    msg.what = messageType;
    msg.arg1 = detailedErrorCode;
    mLicenseHandler.sendMessage(msg);
  }

  /**
   * A non-retryable error leaves the license state untouched; a retryable one marks the license as
   * checked but invalid, which blocks sign-in.
   */
  @Override
  public void handleApplicationError(int code, boolean isRetryable) {
    if (isRetryable) {
      mHasLicenseBeenChecked = true;
      mIsLicenseValid = false;
      mErrorCode = code;
    }
  }

  @Override
  public void handleInvalidLicense(int detailedErrorCode) {
    mHasLicenseBeenChecked = true;
    mIsLicenseValid = false;
    mErrorCode = detailedErrorCode;
  }

  /**
   * Unlike the other checker callbacks, this one leads to a dialog, by queuing a network-error
   * message on the handler.
   */
  @Override
  public void handleInvalidLicenseNetworkUnavailable(int detailedErrorCode) {
    handleLicenseError(MESSAGE_LICENSE_NETWORK_ERROR, detailedErrorCode);
  }

  @Override
  public void handleValidLicense() {
    mHasLicenseBeenChecked = true;
    mIsLicenseValid = true;
  }

  private final BaseDialog.OnDialogClickListener onLicenseMessageClicked = (dialog, which) -> dialog.dismiss();

  @Override
  public boolean handleMessage(Message msg) {
    // Nothing to do once the activity is finishing.
    if (requireActivity().isFinishing())
      return false;
    // Each known code records a non-fatal exception in Crashlytics with the code in its text, then
    // picks the dialog text; for example, what = 3 with arg1 = 7 records "License no network - 7"
    // and shows no_network_connection.
    FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();
    int msgResId = R.string.not_licensed;
    switch (msg.what) {
      case MESSAGE_APPLICATION_ERROR:
        String applicationError = "License application error - " + msg.arg1;
        logger.recordException(new IllegalArgumentException(applicationError));
        msgResId = R.string.not_licensed;
        break;
      case MESSAGE_LICENSE_ERROR:
        String licenseError = "License error - " + msg.arg1;
        logger.recordException(new IllegalArgumentException(licenseError));
        msgResId = R.string.not_licensed;
        break;
      case MESSAGE_LICENSE_NETWORK_ERROR:
        String networkError = "License no network - " + msg.arg1;
        logger.recordException(new IllegalArgumentException(networkError));
        msgResId = R.string.no_network_connection;
        break;
      case MESSAGE_NO_ACCOUNT_ERROR:
        String noAccountError = "License no account";
        logger.recordException(new IllegalArgumentException(noAccountError));
        msgResId = R.string.no_google_account;
        break;
      default:
        // Unknown messages show no dialog
        msgResId = -1;
        break;
    }
    // -1 marks the no-dialog case; returning true tells the Handler that the message was consumed.
    if (msgResId != -1) {
      BaseDialog dialog = new MessageDialog.Builder(R.string.error, msgResId).build();
      dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
      show(dialog, MessageDialog.TAG);
      return true;
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwarded first, whatever the request code, so Facebook login results reach the registered
    // callback before the codes below are checked.
    callbackManager.onActivityResult(requestCode, resultCode, data);
    if (requestCode == DALNOTIA_SIGN_IN) {
      if (resultCode == Activity.RESULT_OK) {
        onSuccessfulSignIn();
      }
    } else if (requestCode == FACEBOOK_SIGN_IN) {
      if (resultCode == Activity.RESULT_OK) {
        onSuccessfulSignIn();
      } else if (resultCode == Activity.RESULT_CANCELED) {
        LoginManager.getInstance().logOut();
        onFailedSignIn();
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
    // Registered before any button can start a login, so login results always find this fragment
    // as the callback.
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, this);

    Context context = requireContext();
    // The license check starts as soon as the fragment is created; when the device cannot run it,
    // MESSAGE_NO_ACCOUNT_ERROR is queued instead and mIsLicenseValid stays false.
    mLicenseChecker = new GolfshotLicenseChecker(context, context.getPackageName());
    if (GolfshotLicenseChecker.canCheckLicense(context)) {
      mLicenseChecker.checkLicense(this);
    } else {
      mLicenseHandler.sendEmptyMessage(MESSAGE_NO_ACCOUNT_ERROR);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    String emailAddress = null;

    // Optional prefill: an argument stored under EXTRA_EMAIL_ADDRESS becomes the initial email
    // text.
    if (getArguments() != null)
      emailAddress = getArguments().getString(EXTRA_EMAIL_ADDRESS);

    final View view = inflater.inflate(R.layout._fragment_sign_in, container, false);

    RelativeLayout emailRelativeLayout = (RelativeLayout) view.findViewById(R.id.sign_in_email);
    // Both fields come from containers whose inner view shares the edit_text id, so each one is
    // looked up inside its own RelativeLayout.
    emailEditText = (EditText) emailRelativeLayout.findViewById(R.id.edit_text);
    emailEditText.setHint(R.string.all_email);
    emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    if (emailAddress != null) {
      emailEditText.setText(emailAddress);
    }

    RelativeLayout passwordRelativeLayout = (RelativeLayout) view.findViewById(R.id.sign_in_password);
    passwordEditText = (EditText) passwordRelativeLayout.findViewById(R.id.edit_text);
    passwordEditText.setHint(R.string.all_password);

    Button signInButton = (Button) view.findViewById(R.id.sign_in_sign_in_button);
    signInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        signIn();
      }
    });

    RelativeLayout facebookButton = (RelativeLayout) view.findViewById(R.id.sign_in_facebook);
    facebookButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        facebookSignIn();
      }
    });

    TextView forgotPasswordTextView = (TextView) view.findViewById(R.id.sign_in_forgot_password);
    forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        forgotPassword();
      }
    });

    // Publishes the injected coursesService through a static field on Golfshot, so injection must
    // be done before the view is created.
    Golfshot.coursesServiceGlobal = coursesService;
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the checker that onCreate started.
    mLicenseChecker.stopChecking();
  }

  @Override
  public void onError(FacebookException exception) {
    LogUtility.d(TAG, "Facebook login error: " + exception.toString());
    // Clears any Facebook session after a login error; no dialog is shown to the user.
    LoginManager.getInstance().logOut();
  }

  /**
   * True only when an active network exists and reports itself connected; a null NetworkInfo
   * counts as no network.
   */
  protected boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  protected void showErrorDialog(String errorMessage) {
    BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, errorMessage).build();
    dialog.setOnMessageDialogClickListener(onCannotSignInDialogMessageClicked);
    show(dialog, MessageDialog.TAG);
  }

  @Override
  public void onSuccess(LoginResult result) {
    // Starts the progress screen without an email or password, with true as the last argument, and
    // waits for its result under FACEBOOK_SIGN_IN.
    Intent intent = SignInProgressActivity.getIntent(getActivity(), null, null, true);
    safeStartActivityForResult(this, intent, FACEBOOK_SIGN_IN);
  }

  /**
   * Logs the call and starts the activity for a result, unless the intent is null.
   */
  public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
    // The log line is written before the null check, so it appears even when no activity is
    // started.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * Logs the call and starts the activity, unless the intent is null.
   */
  public static void safeStartActivity(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    fragment.startActivity(intent);
  }

  /**
   * Checks in the same order as signIn, network first and then license; only when both pass does
   * the Facebook login begin, and its outcome arrives through callbackManager.
   */
  private void facebookSignIn() {
    if (isNetworkAvailable()) {
      if (mIsLicenseValid) {
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, FACEBOOK_PERMISSIONS);
      } else {
        BaseDialog dialog = new MessageDialog.Builder(R.string.error, R.string.not_licensed).build();
        dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
        show(dialog, MessageDialog.TAG);
      }
    } else {
      showErrorDialog(requireActivity().getString(R.string.registration_internet_error));
    }
  }

  private void forgotPassword() {
    String emailAddress = emailEditText.getText().toString();
    // A reset is offered only for a non-empty, valid address, because the request is later built
    // from this field.
    if (TextUtils.isEmpty(emailAddress) || !Email.addressIsValid(emailAddress)) {
      BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_reset_password, R.string.enter_email).build();
      show(dialog, MessageDialog.TAG);
      return;
    }
    OptionDialog dialog = new OptionDialog.Builder(
        R.string.reset_password, new String[]{
        getString(R.string.send_email),
        getString(R.string.cancel)
    }, R.layout.simple_option_item_1, R.id.text).build();
    dialog.setOnItemClickListener(mPasswordResetConfirmationDialogOnClickListener);
    show(dialog, OptionDialog.TAG);
  }

  private void onFailedSignIn() {
    requireActivity().finish();
  }

  /**
   * Starts ToolbarActivity and posts FinishActivityEvent with the SplashActivity tag for whatever
   * listens for it. It then sets RESULT_OK on the host activity, so whoever started it for a
   * result sees success, and finishes it.
   */
  private void onSuccessfulSignIn() {
    Tracker.sendFirebaseEvent("Account", "Signin");
    safeStartActivity(this, new Intent(requireActivity(), ToolbarActivity.class));
    FinishActivityEvent.post(new FinishActivityEvent(SplashActivity.TAG));
    requireActivity().setResult(Activity.RESULT_OK);
    requireActivity().finish();
  }

  private void resetPassword(String emailAddress) {
    // The request body pairs the email with the UserAgent string; the call runs asynchronously,
    // and each outcome shows exactly one dialog.
    String host = UserAgent.get(requireContext());
    ResetPasswordBody body = new ResetPasswordBody(emailAddress, host);
    Call<LegacyDalnotiaResponse> call = accountService.resetPassword(body);
    call.enqueue(new Callback<LegacyDalnotiaResponse>() {
      @Override
      public void onFailure(Call<LegacyDalnotiaResponse> call, Throwable t) {
        BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_reset_password, R.string.web_error_generic).build();
        show(dialog, MessageDialog.TAG);
      }

      @Override
      public void onResponse(Call<LegacyDalnotiaResponse> call, Response<LegacyDalnotiaResponse> response) {
        // An HTTP error status or an empty body gets the same generic dialog as a transport
        // failure in onFailure.
        if (!response.isSuccessful() || response.body() == null) {
          BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_reset_password, R.string.web_error_generic).build();
          show(dialog, MessageDialog.TAG);
        } else {
          // Everything is a-ok!
          LegacyDalnotiaResponse body = response.body();
          if (body.Success) {
            BaseDialog dialog = new MessageDialog.Builder(R.string.instructions_sent, R.string.instructions_sent_message).build();
            show(dialog, MessageDialog.TAG);
          } else {
            // When the server reports failure, its first message becomes the dialog text.
            String errorMessage = body.Messages.get(0);
            BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_reset_password, errorMessage).build();
            show(dialog, MessageDialog.TAG);
          }
        }
      }
    });
  }

  private void signIn() {
    // Only the email is trimmed; the password is used exactly as typed, so leading or trailing
    // spaces are part of it.
    String emailAddress = emailEditText.getText().toString().trim();
    String password = passwordEditText.getText().toString();

    // Validation runs before the license check, which lets the demo address set mIsLicenseValid in
    // time for the check below.
    if (validateInput(emailAddress, password)) {
      if (isNetworkAvailable()) {
        if (mIsLicenseValid) {
          Intent intent = SignInProgressActivity.getIntent(getActivity(), emailAddress, password, false);
          safeStartActivityForResult(this, intent, DALNOTIA_SIGN_IN);
        } else {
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
   * Returns false after showing one dialog for the first rule that fails: a missing field is
   * checked first, then an invalid email.
   */
  private boolean validateInput(String emailAddress, String password) {
    if (TextUtils.isEmpty(emailAddress) || TextUtils.isEmpty(password)) {
      BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, R.string.enter_email_and_password).build();
      show(dialog, MessageDialog.TAG);
      return false;
    }
    if (!Email.addressIsValid(emailAddress)) {
      BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, R.string.email_not_valid).build();
      show(dialog, MessageDialog.TAG);
      return false;
    }
    // Special case - the demo account is treated as licensed
    if (!TextUtils.isEmpty(emailAddress) && emailAddress.equals(DEMO_ACCOUNT)) {
      mIsLicenseValid = true;
    }
    return true;
  }

}
