/*
 * Collects an email, a password and a consent switch, or starts a Facebook login, and turns either
 * into a signed-in account. Neither path goes ahead until the consent switch is on. In landscape
 * mode, progress runs in a dialog fragment whose listener calls back into this class. Otherwise a
 * progress activity is started, and its result arrives in onActivityResult under
 * DALNOTIA_CREATE_ACCOUNT or FACEBOOK_CREATE_ACCOUNT. Success and failure from either progress
 * path go to onSuccessfulSignIn or onFailedSignIn, which notify the CreateAccountFragmentListener
 * and dismiss this dialog. Facebook login results reach onSuccess only because onCreate registers
 * this fragment with the callback manager that onActivityResult feeds.
 */
package com.dalnotia.golfshot2.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.main.LaunchActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Dialogfragment to allow user to enter their email address and password.
 *
 */
public class CreateAccountFragment extends DalnotiaDialogFragment
    implements View.OnClickListener, FacebookCallback<LoginResult> {
	
	/* Constants */
	public static final String TAG = "CreateAccountFragment";
    /**
     * Request code for the Facebook sign-in progress activity started from onSuccess;
     * onActivityResult checks for it.
     */
    public static final int FACEBOOK_CREATE_ACCOUNT = 100;
	/**
	 * Request code for CreateAccountProgressActivity, started from createAccount; its RESULT_OK or
	 * RESULT_CANCELED decides success in onActivityResult.
	 */
	public static final int DALNOTIA_CREATE_ACCOUNT = 200;

	// Facebook permissions required to login successfully
	private static final List<String> FACEBOOK_PERMISSIONS = new ArrayList<>(3);
	static {
		// Read permissions requested by facebookSignIn; the list is built once in this static
		// block and shared by all instances.
		FACEBOOK_PERMISSIONS.add("public_profile");
		FACEBOOK_PERMISSIONS.add("email");
	}

    /* Member Variables */
	private View view;
    private EditText emailEditText;
    private EditText passwordEditText;
	private TextView consentText;
	/**
	 * Consent toggle; onClick reads its state on each click and passes it to both sign-up paths.
	 */
	private CompoundButton consentSwitch;
    /**
     * Set by setCreateAccountProgressFragmentListener and cleared in onDestroy; when null,
     * outcomes only dismiss the dialog.
     */
    private CreateAccountFragmentListener listener;
    /**
     * Created in onCreate; onActivityResult forwards every result to it so the Facebook SDK can
     * deliver login results to onSuccess, onCancel or onError.
     */
    private CallbackManager callbackManager;

	/**
     * Listener notified when the create account action has completed.
     *
     */
    public static interface CreateAccountFragmentListener {

        /**
         * Called when the create account action has completed.
         *
         * @param success
         *          Was the action was successful or not.
         */
        void onComplete(boolean success);

    }

	/**
	 * Called when user completes creating an account.
	 */
	private CreateAccountProgressFragment.CreateAccountProgressFragmentListener mCreateAccountListener = new CreateAccountProgressFragment.CreateAccountProgressFragmentListener() {

		// Result of the landscape create-account dialog, mapped straight onto the shared success
		// and failure handlers.
		@Override
		public void onComplete(boolean success) {
			if (success)
				onSuccessfulSignIn();
			else
				onFailedSignIn();
		}

	};

	/**
     * Called when user completes signing in.
     */
	private SignInProgressFragment.SignInProgressFragmentListener mSignInListener = new SignInProgressFragment.SignInProgressFragmentListener() {

		// Result of the landscape Facebook sign-in dialog; success ends in onSuccessfulSignIn
		// whatever fromSilentSignIn says, and only a failed silent sign-in also signs out of
		// Facebook.
		@Override
		public void onComplete(boolean success, boolean fromSilentSignIn) {
			if (fromSilentSignIn) {
                if (success) {
					onSuccessfulSignIn();
                } else {
					// Sign out of Facebook.
					LoginManager.getInstance().logOut();
					onFailedSignIn();
                }
            } else {
                if (success) {
					onSuccessfulSignIn();
                } else {
					onFailedSignIn();
                }
            }
		}

	};

	/**
	 * Creates an account if all required fields are entered.
	 */
    private void createAccount(String email, String password, boolean consent) {
        // Used only to build the missing-fields message in the final branch.
        Resources resources = getResources();

		// Checks run in order: consent, then both fields non-empty, then email format, then
		// password length; the first failure shows a message dialog and nothing is sent.
		if (!consent) {
			show(new MessageDialog.Builder(R.string.cannot_register, R.string.consent_required).build(), MessageDialog.TAG);
		} else if (email.length() != 0 && password.length() != 0) {
			if (!Email.addressIsValid(email)) {
				show(new MessageDialog.Builder(R.string.cannot_register, R.string.email_not_valid).build(), MessageDialog.TAG);
				return;
			}
			// Minimum password length is 5: four characters are rejected, five pass.
			if (password.length() < 5) {
				show(new MessageDialog.Builder(R.string.cannot_register, R.string.password_too_short).build(), MessageDialog.TAG);
				return;
			}
			String[] emailSplit;
			String firstName;
			// First name is the part of the email before the first @, so ann@host gives ann;
			// StringUtils.split drops empty pieces, and a string made only of @ characters yields
			// an empty array, which falls back to You.
			if (StringUtils.isNotEmpty(email)
					&& ArrayUtils.isNotEmpty(emailSplit = StringUtils.split(email, "@"))
					&& emailSplit.length > 0) {
				firstName = emailSplit[0];
			} else {
				firstName = "You";
			}
			// In landscape, progress runs as a dialog reporting to mCreateAccountListener.
			// Otherwise an activity is started and its result comes back under
			// DALNOTIA_CREATE_ACCOUNT. The last name is always sent empty.
			if (getResources().getBoolean(R.bool.use_landscape_mode)) {
				CreateAccountProgressFragment dialog = CreateAccountProgressFragment.newInstance(firstName, "", email, password);
				dialog.setCreateAccountProgressFragmentListener(mCreateAccountListener);
				show(dialog, CreateAccountProgressFragment.TAG);
			} else {
				Intent intent = CreateAccountProgressActivity.getIntent(getActivity(), firstName, "", email, password);
				safeStartActivityForResult(this, intent, DALNOTIA_CREATE_ACCOUNT);
			}
		} else {
            // Lists each empty field on its own line; with both empty, the message names the email
            // address and then the password.
            String missing = resources.getString(R.string.please_fill_in_fields) + "\n";
			if (email.length() == 0) {
                missing += "- " + resources.getString(R.string.email_address) + "\n";
			}
			if (password.length() == 0) {
                missing += "- " + resources.getString(R.string.password) + "\n";
			}
			show(new MessageDialog.Builder(R.string.cannot_register, missing).build(), MessageDialog.TAG);
        }
    }

	/**
	 * Same consent gate as createAccount; the login result comes back through callbackManager to
	 * onSuccess, onCancel or onError.
	 */
	private void facebookSignIn(boolean consent) {
		if (!consent) {
			show(new MessageDialog.Builder(R.string.cannot_register, R.string.consent_required).build(), MessageDialog.TAG);
		} else {
			LoginManager.getInstance().logInWithReadPermissions(this, FACEBOOK_PERMISSIONS);
		}
	}

    /**
     * @return A new instance of {@link CreateAccountFragment}.
     */
    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }

    /**
     * Notify the listener that the create account has failed.
     */
    private void onFailedSignIn() {
        // The listener is optional; the dialog is dismissed either way.
        if (listener != null) {
            listener.onComplete(false);
        }
        dismiss();
    }

    /**
     * Notify the listener that the create account has completed successfully.
     */
    private void onSuccessfulSignIn() {
		// Records the sign-in, opens ToolbarActivity and posts a FinishActivityEvent carrying
		// LaunchActivity's tag, and only then tells the listener and dismisses.
		Tracker.sendFirebaseEvent("Account", "Signin");
		Intent intent = new Intent(getActivity(), ToolbarActivity.class);
		safeStartActivity(this, intent);
		FinishActivityEvent.post(new FinishActivityEvent(LaunchActivity.TAG));
        if (listener != null) {
            listener.onComplete(true);
        }
        dismiss();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Every result goes to the Facebook callback manager first, because the Facebook login
		// activity also reports through this method; the request-code checks below then handle the
		// progress activities.
		callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DALNOTIA_CREATE_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                onSuccessfulSignIn();
            } else {
                onFailedSignIn();
            }
        } else if (requestCode == FACEBOOK_CREATE_ACCOUNT) {
			// Result codes other than OK and CANCELED are ignored here and leave the dialog open.
			if (resultCode == Activity.RESULT_OK) {
				onSuccessfulSignIn();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Sign out of Facebook.
				LoginManager.getInstance().logOut();
				onFailedSignIn();
			}
		}
	}

    @Override
    public void onClick(View view) {
		// Consent is read once per click and applies to whichever button was pressed.
		boolean consent = consentSwitch.isChecked();
        switch (view.getId()) {
            case R.id.create_account: {
                createAccount(emailEditText.getText().toString(), passwordEditText.getText().toString(), consent);
                break;
            }
            case R.id.facebook: {
				facebookSignIn(consent);
                break;
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration ties the Facebook login results delivered through callbackManager to this
		// fragment's FacebookCallback methods. It happens before the view exists, so it always
		// precedes a facebookSignIn triggered by a click.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, this);
	}

	@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must come before setContentView, or the window throws. The toolbar in
        // dialog_create_account supplies the title, and the inflated view is kept in view so
        // onCreateView can reuse it.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_account, null);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.create_account);
        dialog.setContentView(view);
        return dialog;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view is already set when onCreateDialog has inflated the dialog layout. In that case
		// only the widgets are wired and null is returned, so the fragment adds no second view.
		// Otherwise the fragment layout is inflated and returned.
		boolean wasRestored = view != null;
		if (!wasRestored) {
			view = inflater.inflate(R.layout.fragment_create_account, container, false);
		}

        /*
         * Setup the consent text (i.e. add link to Security & Privacy Policy
         * and Terms of Service) and hook up the onClick listeners.
         */
        emailEditText = (EditText) view.findViewById(R.id.email);
        passwordEditText = (EditText) view.findViewById(R.id.password);
		consentText = (TextView) view.findViewById(R.id.consent_text);
		consentSwitch = (CompoundButton) view.findViewById(R.id.consent_toggle);
		String privacyPolicyUrl = "https://app.example/privacy-policy/";
		String termsOfServiceUrl =  "https://app.example/terms-of-service/";
		// Each policy is wrapped as an HTML anchor and substituted into consent_sign_up as its
		// first and second format arguments.
		String privacyPolicy = "<a href=\"" + privacyPolicyUrl + "\">" + getString(R.string.privacy_policy) + "</a>";
		String termsOfService = "<a href=\"" + termsOfServiceUrl + "\">" + getString(R.string.terms_of_service) + "</a>";
		String consentText = getString(R.string.consent_sign_up, privacyPolicy, termsOfService);
		this.consentText.setText(Html.fromHtml(consentText));
		// LinkMovementMethod makes the anchors built by Html.fromHtml respond to taps; without it
		// the links show but do nothing.
		this.consentText.setMovementMethod(LinkMovementMethod.getInstance());

        Button createAccountButton = (Button) view.findViewById(R.id.create_account);
        createAccountButton.setOnClickListener(this);

		Button facebookButton = (Button) view.findViewById(R.id.facebook);
		facebookButton.setOnClickListener(this);

		return wasRestored ? null : view;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener stops later outcomes from reaching the object that set it.
        listener = null;
    }

	/**
	 * The Facebook login succeeded. The progress step then follows the same split as
	 * createAccount: a dialog reporting to mSignInListener in landscape mode, otherwise an
	 * activity answering under FACEBOOK_CREATE_ACCOUNT. Both receive null, null and true as
	 * arguments.
	 */
	@Override
	public void onSuccess(LoginResult loginResult) {
		// Create user's account
		if (getResources().getBoolean(R.bool.use_landscape_mode)) {
			SignInProgressFragment dialog = SignInProgressFragment.newInstance(null, null, true);
			dialog.setSignInProgressFragmentListener(mSignInListener);
			show(dialog, SignInProgressFragment.TAG);
		} else {
			Intent intent = SignInProgressActivity.getIntent(getActivity(), null, null, true);
			safeStartActivityForResult(this, intent, FACEBOOK_CREATE_ACCOUNT);
		}
	}

	/**
	 * Logs the call and starts the activity for a result, ignoring a null intent.
	 */
	public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
		// Logs before the null check, so a null intent is still logged but nothing starts.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Logs the call and starts the activity, ignoring a null intent.
	 */
	public static void safeStartActivity(Fragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}

	/**
	 * A cancelled or failed Facebook login leaves the dialog open and notifies no listener.
	 */
	@Override
	public void onCancel() {}

	@Override
	public void onError(FacebookException e) {}

    /**
     * Sets the listener that will be notified when the fragment completes.
     *
     * @param listener
     *          Any class that implements {@link com.dalnotia.golfshot2.signin.CreateAccountFragment.CreateAccountFragmentListener}.
     */
    public void setCreateAccountProgressFragmentListener(CreateAccountFragmentListener listener) {
        // The listener is not saved with the fragment, so a host must set it again after the
        // fragment is recreated.
        this.listener = listener;
    }

}
