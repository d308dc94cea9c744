/*
 * Shows a sign-in progress dialog and drives a chain of background steps, each started by the
 * event that ends the one before. First, in onActivityCreated, it starts one of three things: a
 * Facebook Graph request that leads to a social sign-in, a plus upgrade, or an email sign-in. An
 * account progress event in state COMPLETE starts the round-group download. That download's events
 * start the course-list download, and the completion event for courses reports success to the
 * listener and closes the dialog. Events arrive through the default EventBus, which the fragment
 * joins in onCreate and leaves in onDestroy. Back presses go through a confirm dialog that can
 * cancel the running sign-in.
 */
package com.dalnotia.golfshot2.signin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.account.AccountServiceFailedEvent;
import com.dalnotia.golfshot2.account.AccountServiceProgressEvent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.round.events.RoundGroupDownloadProgressEvent;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.web.sg.service.UserStrokesGainedService;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.Locale;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInProgressFragment extends DalnotiaDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

	public static final String TAG = "SignInProgressFragment";

	private static final String AUTH_TOKEN = "auth_token";
	private static final String EMAIL = "email";
	private static final String PASSWORD = "password";

	private boolean mFromFacebook;
	private boolean mHasProFeatures;
	private boolean mHasPlusFeatures;
	private static final String FROM_FACEBOOK = "Facebook_session";

	private String mAuthToken;
	private String mEmail;
	private String mPassword;
	private boolean mIsPlusUpgrade;
	private static final String IS_PLUS_UPGRADE = "plus_upgrade";

	private TextView mStatusTextView;
	private ProgressBar mProgressBar;

	private MessageDialog mConfirmExitDialog;

	/**
	 * Latest account state from a sign-in progress event. It starts at 0 in onCreate, and onCancel
	 * compares it with COMPLETE to choose between finishing and asking to confirm.
	 */
	private int mLastReceivedState;

	private View mView;

	private SignInProgressFragmentListener mListener;

	/**
	 * Runs when the Graph "me" request answers. It checks the token, profile and JSON, then starts
	 * the social sign-in or shows the error dialog.
	 */
	private final GraphRequest.GraphJSONObjectCallback facebookLoginCallback = ((object, response) -> {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		final Profile profile = Profile.getCurrentProfile();

		if (accessToken == null || profile == null || object == null) {
			showErrorDialog(getString(R.string.facebook_email_error));
			return;
		}

		final String userId = profile.getId();
		final String userToken = accessToken.getToken();
		final String userFirstName = profile.getFirstName();
		final String userLastName = profile.getLastName();
		String userEmail = null;
		String userGender = null;

		// Email is read before gender, so if only "gender" makes getString throw, the email
		// already read is kept.
		try {
			userEmail = object.getString("email");
			userGender = object.getString("gender");
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		// The gender is cut to its upper-cased first letter, for example "female" becomes "F". A
		// missing value falls back to "M", so this check never fails because of gender.
		if (userGender != null) {
			userGender = userGender.toUpperCase(Locale.US).substring(0, 1);
		}
		else {
			userGender = "M";
		}

		// Only the missing-email case also logs out of Facebook. An empty id, token or name shows
		// the error but keeps the Facebook login.
		if (userEmail == null) {
			showErrorDialog(getString(R.string.facebook_email_error));
			LoginManager.getInstance().logOut();
		}
		else if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(userToken) || StringUtils.isEmpty(userFirstName)
		         || StringUtils.isEmpty(userLastName) || StringUtils.isEmpty(userGender))
			showErrorDialog(getString(R.string.facebook_email_error));
		else {
			AccountService.startSocialSignIn(getActivity(), "facebook", userId, userToken, userFirstName, userLastName,
			                                 userEmail, userGender);
		}
	});

	public interface SignInProgressFragmentListener {
		void onComplete(boolean loginSuccessful, boolean isFromFacebook);
	}

	/**
	 * Used for email or Facebook sign-in. When fromFacebook is true, onActivityCreated uses the
	 * current Facebook token and ignores the email and password.
	 */
	public static SignInProgressFragment newInstance(String email, String password, boolean fromFacebook) {
		SignInProgressFragment fragment = new SignInProgressFragment();
		Bundle args = new Bundle();
		args.putString(EMAIL, email);
		args.putString(PASSWORD, password);
		args.putBoolean(FROM_FACEBOOK, fromFacebook);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Used for the plus upgrade. It stores no email or password, so those fields read back as null
	 * in onCreate.
	 */
	public static SignInProgressFragment newInstance(String authToken) {
		SignInProgressFragment fragment = new SignInProgressFragment();

		Bundle args = new Bundle();
		args.putString(AUTH_TOKEN, authToken);
		args.putBoolean(IS_PLUS_UPGRADE, true);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Facebook takes priority over the plus-upgrade flag, and email sign-in is the fallback
		// when neither is set.
		if (mFromFacebook) {
			final Bundle params = new Bundle();
			params.putString("fields", "id,name,email");
			final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
			                                                       facebookLoginCallback);

			request.setParameters(params);
			request.executeAsync();

		}
		else if (mIsPlusUpgrade) {
			AccountService.startPlusUpgrade(getActivity(), mAuthToken);
		} else {
			AccountService.startSignIn(getActivity(), mEmail, mPassword);
		}

	}

	/**
	 * Called from the back key, not by the framework. Once sign-in is COMPLETE, leaving reports
	 * success even while rounds or courses are still downloading.
	 */
	public void onCancel() {
		// State COMPLETE: sign-in has finished, so leaving now counts as success
		if (mLastReceivedState == AccountService.State.COMPLETE) {
			if (mListener != null) {
				mListener.onComplete(true, mFromFacebook);
			}

			dismiss();
		}
		else {
			showConfirmExitDialog();
		}
	}

	@Override public void onClick(final View v) {

		if (v.getId() == R.id.promo_video) {

			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("https://media.example/android/promo.mp4"), "video/*");

			// When no installed activity can play the video intent, an error dialog is shown
			// instead of starting the activity.
			if (requireActivity().getPackageManager().queryIntentActivities(i, 0).isEmpty()) {
				MessageDialog dialog = new MessageDialog.Builder(R.string.error,
				            R.string.intent_app_not_installed).build();
				show(dialog, MessageDialog.TAG);
			}
			else {
				startActivity(i);
			}
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		// getArguments is dereferenced without a check, so the fragment must be created through
		// one of the newInstance methods.
		Bundle args = getArguments();
		mAuthToken = args.getString(AUTH_TOKEN);
		mEmail = args.getString(EMAIL);
		mPassword = args.getString(PASSWORD);
		mFromFacebook = args.getBoolean(FROM_FACEBOOK);
		mIsPlusUpgrade = args.getBoolean(IS_PLUS_UPGRADE);

		mConfirmExitDialog = null;

		mLastReceivedState = 0;
	}

	@NonNull
	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnKeyListener(this);
		// Stops the framework from cancelling the dialog on outside touch or back, which leaves
		// back presses to onKey and the confirm flow.
		setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mView = inflater.inflate(R.layout.dialog_sign_in_progress, null);
		dialog.setContentView(mView);

		Toolbar mToolbar = mView.findViewById(R.id.toolbar);
		mToolbar.setTitle(R.string.signing_in);

		return dialog;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When onCreateDialog has already inflated and set mView, it is reused, and null is
		// returned so the same view is not attached a second time.
		boolean alreadyExists = mView != null;

		if (!alreadyExists) {
			mView = inflater.inflate(R.layout.fragment_sign_in_progress, container, false);
		}

		mStatusTextView = mView.findViewById(R.id.statusTextView);
		mProgressBar = mView.findViewById(R.id.progressBar);
		mStatusTextView.setText(R.string.signing_in);
		// Progress is determinate. The event handlers scale a 0-to-1 fraction to the bar's
		// maximum.
		mProgressBar.setIndeterminate(false);

		((ImageView) mView.findViewById(R.id.promo_video)).setOnClickListener(this);

		return alreadyExists ? null : mView;
	}

	@Override public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		mListener = null;
	}

	public void onEventMainThread(AccountServiceFailedEvent event) {
		// Critical failures end the flow through the error dialog, which reports failure. Other
		// failures only show the message in red and leave the flow running.
		if (event.isCritical()) {
			showErrorDialog(event.getMessage());
		}
		else {
			setMessage(event.getMessage(), getResources().getColor(R.color.caddie_red));
		}

	}

	@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			onCancel();
		}

		// Returning true consumes every key, including back on key-down. Back therefore acts once,
		// on key-up.
		return true;
	}

	public void onEventMainThread(AccountServiceProgressEvent event) {
		// Only email and social sign-in actions are handled here, and events for any other action
		// are ignored.
		if (event.getAction() == AccountService.Action.SIGN_IN
		    || event.getAction() == AccountService.Action.SOCIAL_SIGN_IN) {
			setProgress(event.getProgress());
			setMessage(event.getMessage(), Color.BLACK);

			mLastReceivedState = event.getState();

			// Sign-in finished: continue with loading the rounds
			if (event.getState() == AccountService.State.COMPLETE) {
				// A pending confirm-exit dialog is closed, because onCancel would now count
				// leaving as success.
				dismiss(mConfirmExitDialog);
				syncRoundGroups();
			}
		}

	}

	public void onEventMainThread(CourseDownloadProgressEvent event) {
		// Scales the fraction to the bar, for example 0.25 with a maximum of 100 gives 25.
		mProgressBar.setProgress((int) (event.progress * mProgressBar.getMax()));
	}

	public void onEventMainThread(RoundGroupDownloadProgressEvent event) {
		// State 0 only updates the text and the bar. States 1 and 2 both move on to the course
		// download, and state 2 first checks subscriptions.
		switch (event.getState()) {
		case 0:
			mStatusTextView.setText(event.getMessage());
			mProgressBar.setProgress((int) (event.getProgress() * mProgressBar.getMax()));
			break;

		case 1:
			syncRegions();
			break;

		case 2:
			Golfshot golfshot = Golfshot.getInstance();
			mHasProFeatures = Subscription.hasProOrTrialSubscription(golfshot, true);
			// Plus is only counted when Pro or trial is absent, so at most one of the two flags is
			// true.
			mHasPlusFeatures = ! mHasProFeatures && Subscription.hasPlusSubscription(golfshot);

			if (mHasProFeatures || mHasPlusFeatures) {
				UserStrokesGainedService.downloadStrokesData(getContext(), null, null, null, null);
			}

			syncRegions();
			break;
		}
	}

	public void onEventMainThread(CourseDownloadMessageEvent event) {
		mStatusTextView.setText(event.message);
	}

	/**
	 * Last step of the chain: reports success and closes the dialog.
	 */
	public void onEventMainThread(CourseDownloadCompletedEvent event) {
		if (mListener != null) {
			mListener.onComplete(true, mFromFacebook);
		}

		dismiss();
	}

	/**
	 * Cleared in onDestroy. Every callback checks it for null, so outcomes reported after that are
	 * dropped.
	 */
	public void setSignInProgressFragmentListener(SignInProgressFragmentListener listener) {
		mListener = listener;
	}

	/**
	 * Posts to the UI thread and does nothing when the fragment is detached, so late events cannot
	 * touch an activity that is gone.
	 */
	private void setMessage(final String message, final int color) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					mStatusTextView.setText(message);
					mStatusTextView.setTextColor(color);
				}
			});
		}
	}

	private void setProgress(final float progress) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override public void run() {
					mProgressBar.setProgress((int) (progress * mProgressBar.getMax()));
				}
			});
		}
	}

	/**
	 * Opened by the back key before completion. Its result is handled by
	 * onConfirmBackDialogMessageClicked.
	 */
	private void showConfirmExitDialog() {
		mConfirmExitDialog = new MessageDialog.Builder(R.string.are_you_sure, R.string.sign_in_confirm_back)
				.showPositiveButton(R.string.go_back).showNeutralButton(R.string.cancel).build();
		mConfirmExitDialog.setOnMessageDialogClickListener(onConfirmBackDialogMessageClicked);
		show(mConfirmExitDialog, MessageDialog.TAG);
	}

	/**
	 * The error dialog's click handler always reports failure and closes this fragment.
	 */
	private void showErrorDialog(final String message) {
		BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_sign_in, message).build();
		dialog.setOnMessageDialogClickListener(onCannotSigninDialogMessageClicked);
		show(dialog, MessageDialog.TAG);
	}

	/**
	 * Starts the account course download, whose completion event finishes the flow. It is skipped
	 * when detached, after the message is queued.
	 */
	private void syncRegions() {
		setMessage(getString(R.string.downloading_course_list), Color.BLACK);

		if (getActivity() != null) {
			CourseDownloadService.downloadAccountCourses(getActivity());
		}
	}

	/**
	 * Starts the round-group list download, whose state events lead on to syncRegions.
	 */
	private void syncRoundGroups() {
		setMessage(getString(R.string.loading_rounds), Color.BLACK);

		if (getActivity() != null) {
			RoundBackgroundService.downloadRoundGroupList(getActivity(), true);
		}
	}

	private BaseDialog.OnDialogClickListener onCannotSigninDialogMessageClicked = new BaseDialog.OnDialogClickListener() {
		@Override public void onDialogClick(BaseDialog dialog, int which) {
			if (mListener != null) {
				mListener.onComplete(false, mFromFacebook);
			}

			dismiss();
		}
	};

	private BaseDialog.OnDialogClickListener onConfirmBackDialogMessageClicked = new BaseDialog.OnDialogClickListener() {
		@Override public void onDialogClick(BaseDialog dialog, int which) {
			// Cleared for every button. The neutral cancel button only closes the confirm dialog,
			// and sign-in keeps running.
			mConfirmExitDialog = null;

			// The positive button is "go back".
			if (which == BaseDialog.POSITIVE_BUTTON) {
				// Facebook sign-ins also log out of Facebook, so the next attempt starts without
				// the old session.
				if (mFromFacebook) {
					AccountService.cancelSocialSignIn(getActivity());
					LoginManager.getInstance().logOut();
				}
				else {
					AccountService.cancelSignIn(getActivity());
				}

				if (mListener != null) {
					mListener.onComplete(false, mFromFacebook);
				}

				dismiss();
			}
		}
	};

}
