/*
 * Creates a new account and then readies it by chaining loaders. The chain runs account creation,
 * then an expire request, then a JsonTask that fetches account data and settings and writes them
 * locally, then an account sync. After the sync it finishes with RESULT_OK. Each step is started
 * from the previous step's onLoadFinished, so the order lives in those callbacks. Failures become
 * Handler messages that show a MessageDialog, whose listeners either close the screen or move on
 * to sign-in.
 */
package com.dalnotia.golfshot.signin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.fiksu.asotracking.FiksuTrackingManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonSource;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.account.AccountSyncTask;
import com.dalnotia.golfshot.account.AppSettingsWriter;
import com.dalnotia.golfshot.account.AutoHandicapsWriter;
import com.dalnotia.golfshot.account.BasicAccountWriter;
import com.dalnotia.golfshot.account.PrimaryGolferWriter;
import com.dalnotia.golfshot.promo.PromoVideoPlayerActivity;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountProgressActivity extends GolfshotActivity implements LoaderManager.LoaderCallbacks<Object> {

	TextView    mStatusTextView;
	ProgressBar mProgressBar;
	ImageView   mVideoImageView;
	
	/**
	 * Loader ids. CREATE_PRIMARY_GOLFER is served by the createPrimaryGolfer callbacks, not by
	 * this activity's onCreateLoader.
	 */
	private final int CREATE_ACCOUNT_TASK    = 1;
	private final int SYNC_TASK              = 2;
	private final int CREATE_PRIMARY_GOLFER  = 3;
	private final int EXPIRE_ACCOUNT         = 4;

	String mFailureMessage;
	
	/**
	 * Message codes for mHandler; each picks the dialog it shows.
	 */
	private final int MSG_DUPLICATE_EMAIL          = 0;
	private final int MSG_GENERIC_ERROR            = 1;
	private final int MSG_NO_NETWORK_CONNECTION    = 2;
	private final int MSG_UNABLE_TO_LOAD_ACCOUNT   = 3;
	
	
	/**
	 * Tapping the video image opens PromoVideoPlayerActivity with the stream URL in the
	 * "video_url" extra.
	 */
	View.OnClickListener onPlayVideoClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String videoURL = "http://tcvideos.golf.example/inline_1_5.m3u8";
			
			Intent intent = new Intent(CreateAccountProgressActivity.this, PromoVideoPlayerActivity.class);
			intent.putExtra("video_url", videoURL);
			
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_progress);
		
		mStatusTextView   = (TextView)    findViewById(R.id.statusTextView);
		mProgressBar      = (ProgressBar) findViewById(R.id.progressBar);
		mVideoImageView   = (ImageView)   findViewById(R.id.videoImageView);
		
		TextView header = (TextView) findViewById(R.id.textHeader);
		TextView text1  = (TextView) findViewById(R.id.text1);
		
		header.setText(R.string.have_a_question_about_pro_features);
		text1.setText(R.string.tap_play_to_learn_more);
		
		mStatusTextView.setText(R.string.creating_account);
		
		mVideoImageView.setOnClickListener(onPlayVideoClicked);
		
		Intent intent = getIntent();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Golfshot.getInstance());
		// May be null. CreateUserAccountTask later sends a null token as an empty string.
		String authToken = prefs.getString("auth_token", null);

		// The keys must match the ones CreateUserAccountTask's constructor reads.
		Bundle args = new Bundle();
		args.putString("UserAgent",    UserAgent.get(this));
		args.putString("AuthToken",    authToken);
		args.putString("DeviceID",     DeviceId.get(this));
		args.putString("FirstName",    intent.getStringExtra("FirstName"));
		args.putString("LastName",     intent.getStringExtra("LastName"));
		args.putString("EmailAddress", intent.getStringExtra("EmailAddress"));
		args.putString("Password",     intent.getStringExtra("Password"));

		// If a loader with this id already exists, for example after a configuration change,
		// initLoader reuses it instead of sending the request again.
		getSupportLoaderManager().initLoader(CREATE_ACCOUNT_TASK, args, this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		ActionBar ab = getSupportActionBar();
		
		// The action bar may be absent, so the title is only set when there is one.
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.creating_account);
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// Any id not in the switch, including CREATE_PRIMARY_GOLFER, yields null.
		AsyncTaskLoader<Object> loader = null;
		
		switch (id) {
		case CREATE_ACCOUNT_TASK:
			loader = new CreateUserAccountTask(this, args);
			break;
			
		case SYNC_TASK:
			loader = new AccountSyncTask(this);
			break;
			
		case EXPIRE_ACCOUNT:
			loader = new ExpireAccountTask(this);
			break;
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object result) {
		if (loader.getId() == CREATE_ACCOUNT_TASK) {
			
			@SuppressWarnings("unused")
			Golfshot app = Golfshot.getInstance();
			
			if (result != null) {
				// The reply from CreateUserAccountTask; null means its request threw IOException.
				JSONObject json = (JSONObject) result;
				
				try {
					if (json.getString("Success").equals("true")) {
						// success!
						mStatusTextView.setText(R.string.syncing_account_data);
						
						// Second step. When the expire request finishes, onLoadFinished starts
						// CREATE_PRIMARY_GOLFER.
						getSupportLoaderManager().initLoader(EXPIRE_ACCOUNT, null, this);
						
						// Report tracking stats to Google Analytics and Fiksu
						Golfshot.getGaTracker().send(MapBuilder.createEvent(
							    "Registration",
							    "Create Account",
							    "",     // Opt label
							    null)
							    .build()
							);
						FiksuTrackingManager.uploadRegistrationEvent(this, "");
							    
					} else {
						// failed for some reason
						JSONArray messages = json.getJSONArray("Messages");
						// Only the first message is used; an empty array makes get(0) throw
						// JSONException, which the catch below handles.
						String message = (String)messages.get(0);
						// Matched by exact text, ignoring case. Any other wording takes the
						// generic path, with the server's text shown to the user.
						if (message.equalsIgnoreCase("Specified Email Address already exists.")) {
							mHandler.sendEmptyMessage(MSG_DUPLICATE_EMAIL);
						} else {
						
							// The server message travels in obj and becomes the dialog body in
							// mHandler.
							Message msg = new Message();
							msg.what    = MSG_GENERIC_ERROR;
							msg.obj     = message;
							mHandler.sendMessage(msg);
						}
					} 
				} catch (JSONException e) {
					// A response missing "Success" or "Messages" is logged and reported with a
					// generic error dialog.
					e.printStackTrace();
					mHandler.obtainMessage(MSG_GENERIC_ERROR, getString(R.string.web_error_generic)).sendToTarget();
				}
				
			} else {
				// show dialog saying unable to access network
				mHandler.sendEmptyMessage(MSG_NO_NETWORK_CONNECTION);
			}
		} else if (loader.getId() == SYNC_TASK) {
			// The sync is the last step, so the caller gets RESULT_OK and the screen closes.
			setResult(RESULT_OK);
			finish();
		} else if (loader.getId() == EXPIRE_ACCOUNT) {
			// A separate callbacks object is needed because that loader yields Void instead of
			// Object.
			getSupportLoaderManager().initLoader(CREATE_PRIMARY_GOLFER, null, createPrimaryGolfer);
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}
	
	/**
	 * Third step: fetches the user account and its settings and passes both replies through the
	 * four writers, which store golfer, account, settings and handicap data.
	 */
	LoaderManager.LoaderCallbacks<Void> createPrimaryGolfer = new LoaderManager.LoaderCallbacks<Void>() {

		@Override
		public Loader<Void> onCreateLoader(int id, Bundle args) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CreateAccountProgressActivity.this);
			String authToken = prefs.getString("auth_token", null);
			String userAgent = UserAgent.get(CreateAccountProgressActivity.this);
			String deviceID = DeviceId.get(CreateAccountProgressActivity.this);
			
			JsonSource source1 = WebRequestFactory.findUserAccount(authToken, userAgent, deviceID);
			JsonSource source2 = WebRequestFactory.findUserAccountSettings(authToken, userAgent, deviceID);
			
			JsonConsumer primaryGolferWriter = new PrimaryGolferWriter(CreateAccountProgressActivity.this);
			JsonConsumer basicAccountWriter  = new BasicAccountWriter(CreateAccountProgressActivity.this);
			JsonConsumer appSettingsWriter   = new AppSettingsWriter(CreateAccountProgressActivity.this);
			JsonConsumer autoHandicapsWriter = new AutoHandicapsWriter(CreateAccountProgressActivity.this);
			
			JsonTask<Void> task = new JsonTask<Void>(CreateAccountProgressActivity.this,
													 new JsonSource[]{ source1, source2 },
													 new JsonConsumer[]{primaryGolferWriter, basicAccountWriter, appSettingsWriter, autoHandicapsWriter });
			
			return task;
		}

		@Override
		public void onLoadFinished(Loader<Void> loader, Void data) {
			Golfshot app = Golfshot.getInstance();
			
			// The account counts as loaded only if the writers left a personal account in place.
			// Only then is the sync started; otherwise the failure dialog is shown.
			if (app.userHasPersonalAccount()) {
				getSupportLoaderManager().initLoader(SYNC_TASK, null, CreateAccountProgressActivity.this);
			} else {
				mHandler.sendEmptyMessage(MSG_UNABLE_TO_LOAD_ACCOUNT);
			}

		}

		@Override
		public void onLoaderReset(Loader<Void> loader) {
		}
	};
	
	/**
	 * Created with the activity on the main thread, so the dialogs below are shown on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message inputMessage) {
			MessageDialog dialog;
			
			switch (inputMessage.what) {
			// Offers "yes" to sign in with the address or "no thanks" to leave; the listener maps
			// button code 3 to sign-in.
			case MSG_DUPLICATE_EMAIL:
				dialog = new MessageDialog();
				dialog.setPrompt(getString(R.string.cannot_register));
				dialog.setMessage(getString(R.string.sign_in_with_new_email_question));				
				dialog.setPositiveText(getString(R.string.yes));
				dialog.setNeutralText(getString(R.string.no_thanks));
				dialog.setOnMessageDialogClickListener(mEmailAlreadyInUseAlertClickListener);
				dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
				
				break;
			case MSG_NO_NETWORK_CONNECTION:
				dialog = new MessageDialog();
				dialog.setPrompt(getString(R.string.cannot_register));
				dialog.setMessage(getString(R.string.no_network_connection));				
				dialog.setPositiveText(getString(R.string.ok));
				dialog.setOnMessageDialogClickListener(mCannotCreateAccountAlertClickListener);
				dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
				break;
				
			case MSG_GENERIC_ERROR:
				dialog = new MessageDialog();
				dialog.setPrompt(getString(R.string.cannot_register));
				// obj must hold a String, as both senders of MSG_GENERIC_ERROR supply.
				dialog.setMessage((String) inputMessage.obj);				
				dialog.setNeutralText(getString(R.string.ok));
				dialog.setOnMessageDialogClickListener(mCannotCreateAccountAlertClickListener);
				dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
				break;
				
			case MSG_UNABLE_TO_LOAD_ACCOUNT:
				dialog = new MessageDialog();
				dialog.setPrompt(getString(R.string.cannot_sign_in));
				dialog.setMessage(getString(R.string.create_sign_in_failed));				
				dialog.setPositiveText(getString(R.string.ok));
				// Shares the duplicate-email listener, so its button codes map the same way.
				dialog.setOnMessageDialogClickListener(mEmailAlreadyInUseAlertClickListener);
				dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
				
				break;
			}
		}
	};
	
	OnMessageDialogClickListener mEmailAlreadyInUseAlertClickListener = new OnMessageDialogClickListener() {
		
		@Override
		public void onMessageDialogClick(MessageDialog messageDialog, int which) {
			// 3 goes on to sign in, everything else closes the screen
			switch (which) {
		        // Same effect as the default branch.
		        case 2:
		        	messageDialog.dismiss();
		        	finish();
		            break;

		        case 3:
		        	messageDialog.dismiss();
		        	startDalnotiaSignInActivity();
		            break;
		            
		        default:
		        	messageDialog.dismiss();
		        	finish();
			}
		}
	};
	
	/**
	 * Every button dismisses the dialog and closes the screen.
	 */
	OnMessageDialogClickListener mCannotCreateAccountAlertClickListener = new OnMessageDialogClickListener() {
		
		@Override
		public void onMessageDialogClick(MessageDialog messageDialog, int which) {
			messageDialog.dismiss();
			CreateAccountProgressActivity.this.finish();
		}
	};
	
	private void startDalnotiaSignInActivity() {
		// Pre-fill the sign-in email with the address typed for account creation
		Intent intent = new Intent(CreateAccountProgressActivity.this, DalnotiaSignInActivity.class);
		// Expects the "EmailAddress" extra to be present; trim() on a missing extra would throw
		// NullPointerException.
		intent.putExtra("email", getIntent().getStringExtra("EmailAddress").trim());
		startActivityForResult(intent, 1);
		
		// This screen closes right after launch, so the sign-in screen takes its place.
		finish();
	}
}
