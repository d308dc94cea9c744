/*
 * Shows sign-in progress while courses download in the background. onCreate registers with the
 * default EventBus, and onActivityCreated starts CourseDownloadService. Its progress, message and
 * completed events arrive on the main thread and update the bar and status text, then dismiss the
 * fragment and call the listener's onComplete. The host must set the listener after creation and
 * after every recreation, since onDestroy drops it. Back is handled by onKey, which either reports
 * completion or asks for confirmation.
 */
package com.dalnotia.golfshot2.signin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import de.greenrobot.event.EventBus;

public class DownloadCoursesProgressFragment extends DalnotiaDialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

	public static final String TAG = "DownloadCoursesProgressFragment";

	private static final String FROM_FACEBOOK = "Facebook_session";

	private static final String AUTH_TOKEN = "auth_token";
	private static final String IS_CLASSIC_UPGRADE = "classic_upgrade";
	private static final String EMAIL = "email";
	private static final String PASSWORD = "password";

	private String mAuthToken;
	private boolean mIsClassicUpgrade;

	private View mView;
	private TextView mStatusTextView;
	private ProgressBar mProgressBar;

	private DownloadCoursesProgressFragmentListener mListener;

	private MessageDialog mConfirmExitDialog;

	private int mLastReceivedState;

	/**
	 * Returns a new instance of this dialog fragment.
	 * @param authToken The auth token to use.
	 * @return The new fragment.
	 */
	public static DownloadCoursesProgressFragment newInstance(final String authToken) {
		// Arguments go in a Bundle so they survive fragment recreation; the upgrade flag is always
		// stored as true.
		DownloadCoursesProgressFragment fragment = new DownloadCoursesProgressFragment();
		Bundle args = new Bundle();
		args.putString(DownloadCoursesProgressFragment.AUTH_TOKEN, authToken);
		args.putBoolean(DownloadCoursesProgressFragment.IS_CLASSIC_UPGRADE, true);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Confirms whether the user wishes to cancel sign in or not.
	 */
	private void showConfirmExitDialog() {
		// The dialog reference is kept in mConfirmExitDialog and shown under MessageDialog.TAG.
		mConfirmExitDialog = new MessageDialog.Builder(R.string.are_you_sure, R.string.sign_in_confirm_back)
				.showPositiveButton(R.string.go_back)
				.showNeutralButton(R.string.cancel)
				.build();
		show(mConfirmExitDialog, MessageDialog.TAG);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs each time the host activity is created, including after recreation, so
		// downloadModifiedCourses is called again then.
		super.onActivityCreated(savedInstanceState);
		// Start the download service.
		CourseDownloadService.downloadModifiedCourses(getContext());
	}

	public void onCancel() {
		// Only the exact value 19 reports success with doContinue false and dismisses. Any other
		// value, including the 0 set in onCreate, shows the confirmation dialog.
		if (mLastReceivedState == 19) {
			// Notify the listener and dismiss.
			if (null != mListener) {
				mListener.onComplete(true, false);
			}
			dismiss();
		} else {
			showConfirmExitDialog();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.promo_video) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("https://golfshotpro.s3.amazonaws.com/android/promo.mp4"), "video/*");
			// Starts the video only if some installed activity can handle the intent, since
			// startActivity would otherwise throw ActivityNotFoundException; otherwise an error
			// dialog is shown.
			if (!getActivity().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
				startActivityLogged(this, intent);
			} else {
				show(new MessageDialog.Builder(R.string.error, R.string.intent_app_not_installed).build(),
						MessageDialog.TAG);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Register for events.
		EventBus.getDefault().register(this);
		// Retrieve the arguments.
		final Bundle args = getArguments();
		// Requires the arguments set by newInstance.
		mAuthToken = args.getString(DownloadCoursesProgressFragment.AUTH_TOKEN);
		mIsClassicUpgrade = args.getBoolean(DownloadCoursesProgressFragment.IS_CLASSIC_UPGRADE);
		mConfirmExitDialog = null;
		mLastReceivedState = 0;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnKeyListener(this);
		// Stops back presses and outside touches from dismissing the dialog directly, so back is
		// routed through onKey and onCancel.
		setCancelable(false);
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_in_progress, null);
		dialog.setContentView(mView);
		Toolbar toolbar = (Toolbar)mView.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.signing_in);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When shown as a dialog, onCreateDialog has already inflated mView and set it as the
		// dialog content. In that case the views are looked up in it and null is returned so the
		// view is not attached twice. When added to a container, the fragment layout is inflated
		// and returned.
		final boolean createView = (null == mView);
		// Inflate the view.
		if (createView) {
			mView = inflater.inflate(R.layout.fragment_sign_in_progress, container, false);
		}
		mStatusTextView = (TextView)mView.findViewById(R.id.statusTextView);
		mProgressBar = (ProgressBar)mView.findViewById(R.id.progressBar);
		// Set the defaults.
		mStatusTextView.setText(R.string.signing_in);
		// Determinate mode lets progress events set an actual value.
		mProgressBar.setIndeterminate(false);
		ImageView promoVideoImageView = (ImageView)mView.findViewById(R.id.promo_video);
		promoVideoImageView.setOnClickListener(this);

		return (createView ? mView : null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregister from events.
		EventBus.getDefault().unregister(this);
		mListener = null;
	}

	/*
	* Event bus event handler.
	*/

	public void onEventMainThread(final CourseDownloadProgressEvent event) {
		// event.progress is scaled by the bar maximum, so 0.25 with a maximum of 100 gives
		// (int)(25.0) = 25.
		mProgressBar.setProgress((int)(event.progress * mProgressBar.getMax()));
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on ACTION_UP runs onCancel once per press. Returning true consumes every
		// key, including the back DOWN event.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			onCancel();
		}
		return true;
	}

	/*
	* Event bus event handlers.
	*/

	public void onEventMainThread(final CourseDownloadMessageEvent event) {
		mStatusTextView.setText(event.message);
	}

	public void onEventMainThread(final CourseDownloadCompletedEvent event) {
		// Dismiss the dialog. The download may end while the screen is stopped and its state is
		// saved, where a plain dismiss would throw.
		dismissAllowingStateLoss();
		// Notify the listener.
		if (null != mListener) {
			// Always reports success with doContinue false.
			mListener.onComplete(true, false);
		}
	}

	// Logs the call and starts the activity if an intent is given.
	public static void startActivityLogged(Fragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		// A null intent is ignored rather than passed to startActivity.
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}

	public void setDownloadCoursesProgressFragmentListener(DownloadCoursesProgressFragmentListener listener) {
		// Not kept across recreation; the host activity sets it again in its onCreate.
		mListener = listener;
	}

	public interface DownloadCoursesProgressFragmentListener {
		/**
		 * success chooses the host's result code.
		 */
		public void onComplete(boolean success, boolean doContinue);
	}

}
