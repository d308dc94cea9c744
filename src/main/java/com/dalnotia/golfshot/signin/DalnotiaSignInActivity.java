/*
 * Collects an email and password for a Dalnotia account sign-in, and offers a password reset for
 * the email entered. Both actions first check the email field and show a MessageDialog if it
 * fails. Sign-in hands the credentials to SigninProgressActivity under request code 1. A
 * successful result is logged to analytics, reported to Fiksu and passed back to the caller before
 * this screen finishes. Reset asks for confirmation in an OptionDialog, then shows a
 * ProgressDialog and runs ResetPasswordTask through the LoaderManager, and onLoadFinished closes
 * the progress dialog through mHandler before showing the outcome.
 */
package com.dalnotia.golfshot.signin;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot.widget.ProgressDialog;
import com.dalnotia.golfshot2.R;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DalnotiaSignInActivity extends GolfshotActivity implements LoaderManager.LoaderCallbacks<Object> {

	/**
	 * Intent extra key used both to prefill the email field on entry and to pass the email on to
	 * SigninProgressActivity.
	 */
	public static final String EMAIL = "email";
	static final String TAG = DalnotiaSignInActivity.class.getSimpleName();
	
	AlertDialog mResetPasswordSuccessAlertDialog;
    AlertDialog mResetPasswordFailureAlertDialog;
    AlertDialog mResetPasswordConfirmationAlertDialog;
    
    /**
     * Loader id for ResetPasswordTask; onCreateLoader and onLoadFinished both switch on it.
     */
    final int RESET_PASSWORD_TASK = 0;
    
    /**
     * Set when a reset starts; mHandler dismisses it when the loader finishes.
     */
    ProgressDialog mProgressDialog;
    
    EditText mEmailEditText, mPasswordEditText;
    Button mSignInButton, mForgotPasswordButton;
    
    AlertDialog mEmptyInputAlertDialog;
    AlertDialog mInvalidInputAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dalnotia_signin);

		mEmailEditText = (EditText) findViewById(R.id.email);
		mPasswordEditText = (EditText) findViewById(R.id.password);
		mSignInButton = (Button) findViewById(R.id.signin);
		mForgotPasswordButton = (Button) findViewById(R.id.forgot_password);
		
		// A blank or missing extra leaves the field as the layout defines it.
		String email = getIntent().getStringExtra(EMAIL);
		if (StringUtils.isNotBlank(email)) {
			mEmailEditText.setText(email);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.dalnotia);
		}
	}
	
	/**
	 * Runs the checks in order, empty email or password first and then email format, and stops at
	 * the first failure with a dialog. Neither field is trimmed, so a password made only of spaces
	 * passes the empty check.
	 */
	public void onSigninClicked(View view) {
		String email = mEmailEditText.getText().toString();
		String password = mPasswordEditText.getText().toString();
		
		// Check for missing fields.
		if (email.length() == 0 || password.length() == 0) {
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setPrompt(getString(R.string.cannot_sign_in));
			messageDialog.setMessage(getString(R.string.enter_email_and_password));
			messageDialog.setPositiveText(getString(R.string.ok));
			messageDialog.show(getSupportFragmentManager(), MessageDialog.TAG);
			return;
		}
		
		// Check for valid email address.
		if (!isValidEmail(email)) {
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setPrompt(getString(R.string.cannot_sign_in));
			messageDialog.setMessage(getString(R.string.email_not_valid));
			messageDialog.setPositiveText(getString(R.string.ok));
			messageDialog.show(getSupportFragmentManager(), MessageDialog.TAG);
			return;
		}
		
		Intent intent = new Intent(this, SigninProgressActivity.class);
		intent.putExtra(EMAIL, email);
		intent.putExtra("password", password);
		// Request code 1 is the value onActivityResult tests for.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * A reset needs only the email, and the same two checks as sign-in decide whether the
	 * confirmation dialog appears.
	 */
	public void onForgotPasswordClicked(View view) {
		String email = mEmailEditText.getText().toString();
		
		// Check for missing fields.
		if (email.length() == 0) {
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setPrompt(getString(R.string.cannot_reset_password));
			messageDialog.setMessage(getString(R.string.enter_email));
			messageDialog.setPositiveText(getString(R.string.ok));
			messageDialog.show(getSupportFragmentManager(), MessageDialog.TAG);
			return;
		}
		
		// Check for valid email address.
		if (!isValidEmail(email)) {
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.setPrompt(getString(R.string.cannot_reset_password));
			messageDialog.setMessage(getString(R.string.email_not_valid));
			messageDialog.setPositiveText(getString(R.string.ok));
			messageDialog.show(getSupportFragmentManager(), MessageDialog.TAG);
			return;
		}
		
		OptionDialog dialog = new OptionDialog();
		dialog.setPromptResId(R.string.reset_password);
		// Option 0 sends the email and option 1 cancels; the listener acts only on position 0, so
		// cancel just closes the dialog.
		dialog.setOptions(new String[] { getString(R.string.send_email), getString(R.string.cancel) }, R.layout.simple_option_item_1, R.id.text);
		dialog.setOnItemClickListener(mPasswordResetConfirmationDialogOnClickListener);
		dialog.show(getSupportFragmentManager(), OptionDialog.TAG);
	}
	
	private AdapterView.OnItemClickListener mPasswordResetConfirmationDialogOnClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				mProgressDialog = new ProgressDialog();
				mProgressDialog.setProgressText(R.string.reset_password);
				mProgressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
				
				Bundle args = new Bundle();
				args.putString("UserAgent", UserAgent.get(DalnotiaSignInActivity.this));
				args.putString("EmailAddress", mEmailEditText.getText().toString());
				// restartLoader discards any earlier loader with this id, so each confirmation
				// runs a new request with the email now in the field rather than handing back an
				// earlier result.
				getSupportLoaderManager().restartLoader(RESET_PASSWORD_TASK, args, DalnotiaSignInActivity.this);
				break;
			}
		}
		
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation reports a cancel to the caller.
			setResult(RESULT_CANCELED);
			finish();
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check to see if the sign in was successful
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Google Analytics
			MapBuilder mapBuilder = MapBuilder.createEvent(
					"Account",
					"Signin",
					"",
					null);
			Golfshot.getGaTracker().send(mapBuilder.build());
			
			// Tell Fiksu we have a new registration
			FiksuTrackingManager.uploadRegistrationEvent(this, "");
			
			// If it was successful tell the initial activity
			setResult(resultCode);
			// Any other request or result code leaves this screen open for another attempt.
			finish();
		}
	}
	
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Loader<Object> loader = null;
		switch (id) {
		case RESET_PASSWORD_TASK:
			// Any other id yields a null loader.
			loader = new ResetPasswordTask(this, args);
			break;
		}
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		switch (loader.getId()) {
		case RESET_PASSWORD_TASK:
			// The progress dialog is dismissed first, so it closes even when the parsing below
			// throws.
			mHandler.sendEmptyMessage(0);
			JSONObject json = (JSONObject) data;
			try {
				// The server reports success as the string "true" under Success; any other value
				// is treated as a failure.
				if (json.getString("Success").equals("true")) {
					// Posting puts off showing the dialog until after this loader callback
					// returns.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							MessageDialog dialog = new MessageDialog();
							dialog.setPrompt(getString(R.string.instructions_sent));
							dialog.setMessage(getString(R.string.instructions_sent_message));
							dialog.setPositiveText(getString(R.string.ok));
							dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
						}
					});
				} else {
					// Only the first entry of Messages is shown to the user.
					final String message =  (String) json.getJSONArray("Messages").get(0);
					Handler handler = new Handler();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							MessageDialog dialog = new MessageDialog();
							dialog.setPrompt(getString(R.string.cannot_reset_password));
							dialog.setMessage(message);
							dialog.setPositiveText(getString(R.string.ok));
							dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
						}
					});
				}
			} catch (JSONException e) {
				// After a parse error no result dialog appears; the user sees only the progress
				// dialog close.
				Log.e(TAG, "Exception during JSON processing");
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Object> loader) {
		
	}
	
	/**
	 * Created with the activity, so handleMessage runs on that thread. When mProgressDialog is
	 * null, as in a new instance of this activity, the dialog still on screen is found by its tag
	 * instead.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            ProgressDialog dialog = mProgressDialog != null ? mProgressDialog
                    : (ProgressDialog) getSupportFragmentManager().findFragmentByTag(ProgressDialog.TAG);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
	};
	
	private static boolean isValidEmail(String emailAddress) {
		if (emailAddress == null) {
			return false;
		}
			String expression = "\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b";
			return emailAddress.toUpperCase(Locale.US).matches(expression);
	}

}
