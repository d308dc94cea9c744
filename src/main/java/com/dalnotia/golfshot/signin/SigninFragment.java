/*
 * Hosts the account entry points and keeps the shared Facebook session in step with the fragment's
 * lifecycle. onCreateView wires the three buttons and makes sure an active Session exists,
 * restoring it from saved state or reopening it when a cached token was loaded. The status
 * callback is attached to the active session in onStart and removed in onStop. onSaveInstanceState
 * stores the session for the next onCreateView. Every sign-in path comes back through
 * onActivityResult, which first hands the result to the session and then closes the host.
 */
package com.dalnotia.golfshot.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.Session;
import com.facebook.SessionState;
import com.dalnotia.common.account.Email;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot2.R;

/**
 * Entry screen offering Dalnotia sign-in, Facebook sign-in and account creation. Every flow uses
 * SIGN_IN_REQUEST. Any result for it finishes the host activity with that same result.
 */
public class SigninFragment extends SherlockFragment {
	
	/**
	 * Request code for all three child screens; onActivityResult acts only on this value.
	 */
	public static final int SIGN_IN_REQUEST = 1;
    public static final String TAG = SigninFragment.class.getSimpleName();
    
    /**
	 * Handles a click going to the Dalnotia sign-in screen.
	 */
    private View.OnClickListener mOnDalnotiaSignInClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(), DalnotiaSignInActivity.class);
			startActivityForResult(intent, SIGN_IN_REQUEST);
		}
	};
    
	/**
	 * Handles the Facebook sign-in button click.
	 */
	private View.OnClickListener mOnFacebookSignInClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The active session is reused only while it is neither opened nor closed. An opened
			// or closed one is replaced by a new Session, so every click starts a login that asks
			// for the same three permissions.
			Session session = Session.getActiveSession();
			
			if (session == null) {
				session = new Session(getActivity());
				Session.setActiveSession(session);
			}
			
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(getActivity())
				.setPermissions("basic_info", "email", "user_friends")
				.setCallback(mFacebookStatusCallback));
			} else {
				session = new Session(getActivity());
				Session.setActiveSession(session);
				session.openForRead(new Session.OpenRequest(getActivity())
				.setPermissions("basic_info", "email", "user_friends")
				.setCallback(mFacebookStatusCallback));
			}
			
		}
	};
	
	Session.StatusCallback mFacebookStatusCallback = new Session.StatusCallback() {
		
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only opened states start the sign-in screen, with the session carried as an extra;
			// closed or failed states, and the exception, are ignored.
			if (state.isOpened()) {
				Intent intent = new Intent(getActivity(), SigninProgressActivity.class);
				intent.putExtra("Facebook_session", session);
				startActivityForResult(intent, SIGN_IN_REQUEST);
			}
			
		}
	};
	
	/**
	 * Handles the create account button click.
	 */
	private View.OnClickListener mOnCreateAccountClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Resources resources = getResources();
			// All three fields are trimmed, so input made only of spaces counts as empty.
			String name = mNameEditText.getText().toString().trim();
			String email = mEmailEditText.getText().toString().trim();
			String password = mPasswordEditText.getText().toString().trim();
			
			// Builds one message that lists each empty field. With name and password blank, it is
			// the fill-in prompt followed by a "- " line for the name and another for the
			// password.
			if (name.length() == 0 || email.length() == 0 || password.length() == 0) {
				String message = resources.getString(R.string.please_fill_in_fields)
						+ "\n";
				if (name.length() == 0) {
					message += "- " + resources.getString(R.string.name) + "\n";
				}
				if (email.length() == 0) {
					message += "- " + resources.getString(R.string.email_address) + "\n";
				}
				if (password.length() == 0) {
					message += "- " + resources.getString(R.string.password) + "\n";
				}
				
				MessageDialog messageDialog = new MessageDialog();
				messageDialog.setPrompt(getString(R.string.cannot_register));
				messageDialog.setMessage(message);
				messageDialog.setPositiveText(getString(R.string.ok));
				messageDialog.show(getFragmentManager(), MessageDialog.TAG);
				
				return;
			}
			
			if (!Email.addressIsValid(email)) {
				MessageDialog messageDialog = new MessageDialog();
				messageDialog.setPrompt(getString(R.string.cannot_register));
				messageDialog.setMessage(getString(R.string.email_not_valid));
				messageDialog.setPositiveText(getString(R.string.ok));
				messageDialog.show(getFragmentManager(), MessageDialog.TAG);
				
				return;
			}
			
			// Length is checked after trimming, so " abcd " counts as four characters and is
			// rejected.
			if (!(password.length() >= 5)) {
				MessageDialog messageDialog = new MessageDialog();
				messageDialog.setPrompt(getString(R.string.cannot_register));
				messageDialog.setMessage(getString(R.string.password_too_short));
				messageDialog.setPositiveText(getString(R.string.ok));
				messageDialog.show(getFragmentManager(), MessageDialog.TAG);
				
				return;
			}
			
			String firstName = null;
			String lastName = null;
			// "Ann Lee Smith" gives first name "Ann" and last name "Lee Smith". A single word
			// leaves lastName null. Any extra spaces after the first word stay in the last
			// name.
			String[] names = name.split(" ", 2);
			if (names.length == 1) {
				firstName = names[0];
			} else if (names.length >= 2) {
				firstName = names[0];
				lastName = names[1];
			}
			
			// lastName is null when the name is a single word.
			Intent intent = new Intent(getActivity(), CreateAccountProgressActivity.class);
			intent.putExtra("FirstName", firstName);
			intent.putExtra("LastName", lastName);
			intent.putExtra("EmailAddress", email);
			intent.putExtra("Password", password);
			startActivityForResult(intent, SIGN_IN_REQUEST);
		}
	};
	
	/**
	 * Assigned in onCreateView; mOnCreateAccountClicked reads them on each click.
	 */
	private EditText mNameEditText, mEmailEditText, mPasswordEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signin, container, false);
		
		mNameEditText = (EditText) view.findViewById(R.id.name);
		mEmailEditText = (EditText) view.findViewById(R.id.email);
		mPasswordEditText = (EditText) view.findViewById(R.id.password);
		
		// The font is loaded from assets each time the view is created and applied only to the
		// name field.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/TabletGothicNarrow-Regular.otf");
		mNameEditText.setTypeface(font);
		
		LinearLayout dalnotiaSigninButton = (LinearLayout) view.findViewById(R.id.dalnotiaSigninButton);
		dalnotiaSigninButton.setOnClickListener(mOnDalnotiaSignInClicked);
		
		ImageButton facebookSigninButton = (ImageButton) view.findViewById(R.id.facebookSigninButton);
		facebookSigninButton.setOnClickListener(mOnFacebookSignInClicked);
		
		Button createAccountButton = (Button) view.findViewById(R.id.createAccountButton);
		createAccountButton.setOnClickListener(mOnCreateAccountClicked);
		
		// An existing active session is left as it is. Only when none exists is one restored from
		// saved state or, if that yields nothing, created new.
		Session session = Session.getActiveSession();
		if (session == null) {
		    if (savedInstanceState != null) {
		        session = Session.restoreSession(getActivity(), null, mFacebookStatusCallback, savedInstanceState);
		    }
		    if (session == null) {
		        session = new Session(getActivity());
		    }
		    Session.setActiveSession(session);
		    // A session that loaded a cached token is opened at once, and its status callback then
		    // starts SigninProgressActivity when the state becomes opened.
		    if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
		        session.openForRead(new Session.OpenRequest(this).setCallback(mFacebookStatusCallback));
		    }
		}
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Relies on onCreateView having set an active session. The callback is removed again in
		// onStop, so it only listens while the fragment is started.
		Session.getActiveSession().addCallback(mFacebookStatusCallback);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(mFacebookStatusCallback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The session sees every result first, whatever the request code, so a Facebook login that
		// returns here can complete.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
		
		if (requestCode == SIGN_IN_REQUEST) {
			if (resultCode == Activity.RESULT_CANCELED) {
				// Clearing the token on cancel keeps onCreateView from reopening a cached session
				// on the next visit.
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			// The host activity finishes with whatever result code came back, including cancel.
			getActivity().setResult(resultCode);
			getActivity().finish();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Stored here so that the restoreSession call in onCreateView can rebuild the session
		// after the fragment is recreated.
		Session.saveSession(session, outState);
	}
	

}
