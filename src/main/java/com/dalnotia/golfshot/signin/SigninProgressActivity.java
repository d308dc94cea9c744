/*
 * Runs the sign-in screen and the first account download that follows it. A Facebook session
 * passed in the intent starts a Graph "me" request, then a server lookup by network user id, and a
 * new account is created if none is found; without a session, the e-mail and password go to the
 * SIGNIN_TASK loader. Any successful sign-in starts the account sync and the account download
 * together, and a successful sync loads the rounds. Once the rounds are loaded, syncRegions either
 * finishes at once or binds and starts CourseDownloadService, whose progress comes back through
 * the TaskProgressCallbacks methods until completed() returns RESULT_OK. Every failure path goes
 * through mSigninFailedHandler, whose dialog ends the screen with RESULT_CANCELED.
 */
package com.dalnotia.golfshot.signin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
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
import com.dalnotia.golfshot.golfers.AccountFriendsWriter;
import com.dalnotia.golfshot.promo.PromoVideoPlayerActivity;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.setup.CourseDownloadService;
import com.dalnotia.golfshot.tasks.RoundDataWriter;
import com.dalnotia.golfshot.tasks.ServiceBinder;
import com.dalnotia.golfshot.tasks.TaskProgressCallbacks;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own callback for the SIGNIN_TASK and SYNC_TASK loaders and the progress
 * target for the round writer and the download service. Anonymous callbacks handle the other
 * loader ids.
 */
public class SigninProgressActivity extends GolfshotActivity
        implements LoaderCallbacks<Object>, TaskProgressCallbacks {

    /**
     * Used to pass the previous scene the e-mail address entered
     */
    public static final String EMAIL = "email";
    /**
     * Used to pass the previous scene the password entered
     */
    public static final String PASSWORD = "password";
    /**
     * Used to get the FacebookSession from the mainActivity
     */
    public static final String FACEBOOK_SESSION = "Facebook_session";

    /**
     * Loader ids share this activity's LoaderManager, so each id must be distinct. initLoader with
     * an id that already exists reuses that loader instead of calling onCreateLoader again.
     */
    private static final int LOAD_ROUNDS_TASK = 4;
    private static final int SIGNIN_TASK = 1;
    private static final int SYNC_TASK = 2;
    private static final int DOWNLOAD_ACCOUNT = 3;
    
	/**
	 * These instance constants use the same id space as the static ones above.
	 */
	private final int GET_AUTH_FROM_SOCIAL_NETWORK = 5;
	private final int CREATE_ACCOUNT_FROM_SOCIAL_NETWORK = 6;

    private String mEmail;
    private Session mFacebookSession;
    private String mPassword;
    private String mFailureMessage;
    private ProgressBar mProgressBar;
    private TextView mStatusTextView;
    private ImageView mVideoImageView;
    private boolean mIsServiceRegistered;
    /**
     * Set by the first call to facebookRetryUsed, so a second failed Graph request ends in the
     * error dialog instead of retrying again.
     */
    private boolean mFacebookRetried;
	/**
	 * Matched as a substring of the "Messages" value in the social sign-in response, to tell an
	 * invalid token apart from a missing account.
	 */
	private static final String TOKEN_ERROR = "The provided social network token is invalid.";


    /**
     * Opens the promo player and passes it a fixed stream address under the "video_url" extra.
     */
    OnClickListener onPlayVideoClicked = new OnClickListener() {
        @Override
        public void onClick(final View v) {
        	String videoURL = "http://media.example/inline_1_5.m3u8";
        	Intent intent = new Intent(SigninProgressActivity.this, PromoVideoPlayerActivity.class);
        	intent.putExtra("video_url", videoURL);
        	SigninProgressActivity.this.startActivity(intent);
        }
    };
    /**
     * Handles the Graph "me" request. On an error, or when a required field is missing, it reopens
     * the active session and reissues the request with this same callback. It repeats until every
     * field arrives or the single retry is used up, which shows the failure dialog.
     */
    GraphUserCallback facebookRequestCallback = new Request.GraphUserCallback() {

		@Override
		public void onCompleted(GraphUser user, Response response) {
			String firstName;
			String lastName;
			String emailAddress;
			String socialNetwordID;
			String socialNetworkToken;
			String gender;
			// A response without an error still needs every field checked below before the server
			// lookup can start.
			if (response.getError() == null) {
				socialNetwordID = user.getId();
				socialNetworkToken = mFacebookSession.getAccessToken();
				firstName = user.getFirstName();
				lastName = user.getLastName();
				emailAddress = (String) user.getProperty("email");
				gender = (String) user.getProperty("gender");
				if (gender != null) {
					// Keeps only the first letter, upper-cased, so "female" becomes "F". A missing
					// gender defaults to "M".
					gender = gender.toUpperCase().substring(0, 1);
				} else {
					gender = "M";
				}
				// The two social-network loaders read these keys. The lookup uses only the user id
				// and token, and the create-account task receives the whole bundle.
				Bundle facebookUserInfo = new Bundle();
				facebookUserInfo.putString("SocialNetworkToken", socialNetworkToken);
				facebookUserInfo.putString("SocialNetworkUserID", socialNetwordID);
				facebookUserInfo.putString("FirstName", firstName);
				facebookUserInfo.putString("LastName", lastName);
				facebookUserInfo.putString("EmailAddress", emailAddress);
				facebookUserInfo.putString("Gender", gender);
				// Facebook doesn't always return the e-mail address
				if(emailAddress == null) {
					MessageDialog dialog = new MessageDialog();
					dialog.setPrompt(SigninProgressActivity.this.getString(R.string.cannot_sign_in));
					dialog.setMessage(SigninProgressActivity.this.getString(R.string.facebook_email_error));
					dialog.setPositiveText(getString(R.string.ok));
					dialog.setOnMessageDialogClickListener(onCannotSigninDialogMessageClicked);
					dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
					Session session = Session.getActiveSession();
					session.closeAndClearTokenInformation();
				} else if (socialNetwordID == null || socialNetworkToken == null ||
					firstName == null || lastName == null || gender == null) {
					if (facebookRetryUsed()) return;
					Log.d(TAG, "Something was null trying again");
					// allowLoginUI is true, so the login screen may appear; its result comes back
					// through onActivityResult. Only an opened state reissues the request, and it
					// reuses this same callback.
					Session.openActiveSession(SigninProgressActivity.this, true,
					new StatusCallback() {

						@Override
						public void call(final Session session, final SessionState state,
							final Exception exception) {
							if (state.isOpened()) {
								mFacebookSession = session;
								Request.newMeRequest(mFacebookSession, facebookRequestCallback).executeAsync();
							}
						}
					});
				} else {
					// The bundle becomes the args of onCreateLoader in
					// findAccountFromSocialNetwork.
					getSupportLoaderManager().initLoader(GET_AUTH_FROM_SOCIAL_NETWORK, facebookUserInfo, findAccountFromSocialNetwork);
				}
			} else {
				// A failed request takes the same single reopen-and-retry path as missing fields.
				if (facebookRetryUsed()) return;
				Session.openActiveSession(SigninProgressActivity.this, true,
				new StatusCallback() {

					@Override
					public void call(final Session session, final SessionState state,
						final Exception exception) {
						if (state.isOpened()) {
							mFacebookSession = session;
							Request.newMeRequest(mFacebookSession, facebookRequestCallback).executeAsync();
						}
					}
				});
			}
		}
    };

    LoaderCallbacks<Object> findAccountFromSocialNetwork = new LoaderCallbacks<Object>() {
    	// Kept from onCreateLoader so that, when no account matches, the same user info can be
    	// passed to the create-account loader.
    	private Bundle _FacebookUserInfo;

		@Override
		public Loader<Object> onCreateLoader(int id, Bundle facebookUserInfo) {
			_FacebookUserInfo = facebookUserInfo;
			Activity a = SigninProgressActivity.this;
			String userAgent = UserAgent.get(a);
	        String deviceId = DeviceId.get(a);
	        // The network name is fixed, so this lookup only ever asks about Facebook accounts.
	        String network = "facebook";
	        String networkUserID = facebookUserInfo.getString("SocialNetworkUserID");
	        String socialNetworkToken = facebookUserInfo.getString("SocialNetworkToken");
			return new SigninWithSocialNetworkTask(SigninProgressActivity.this, userAgent, deviceId, network, networkUserID, socialNetworkToken);
		}

		@Override
		public void onLoadFinished(Loader<Object> loader, Object result) {
			Golfshot app = Golfshot.getInstance();
			JSONObject response = null;
			response = (JSONObject) result;
			try {
				// "Success" is read as a string and compared with "true", so a missing key throws
				// JSONException and shows the generic error.
				if (response.getString("Success").equals("true")) {
					String authToken = response.getString("AuthToken");
					app.setAuthToken(authToken);

                    mStatusTextView.setText(R.string.syncing_account_data);
                    // Sync and account download start together. Only the SYNC_TASK result, handled
                    // in the activity's onLoadFinished, moves the flow on.
                    getSupportLoaderManager().initLoader(SYNC_TASK, null, SigninProgressActivity.this);
                    getSupportLoaderManager().initLoader(DOWNLOAD_ACCOUNT, null, downloadAccount);
				} else if (StringUtils.contains(response.optString("Messages"), TOKEN_ERROR)) {
					// Account sign in with social network failed. Generating Error
					Message errorMessage = new Message();
					// The handler only reads msg.obj, so only the text is set.
					errorMessage.obj = SigninProgressActivity.this.getString(R.string.facebook_token_error);
					mSigninFailedHandler.sendMessage(errorMessage);
				} else {
					// Failed. Could not find account for the facebook credentials. Starting Create Account task
					Log.e(TAG, "Sign in failed. Could not find account for social network credentials. Attempting to create account");
					Log.e(TAG, response.getString("Messages"));
					// Any other failure message is taken to mean no account exists, and creation
					// is tried with the retained user info.
					getSupportLoaderManager().initLoader(CREATE_ACCOUNT_FROM_SOCIAL_NETWORK, _FacebookUserInfo, createAccountFromSocialNetwork);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable responses end in the generic web error dialog.
				mSigninFailedHandler.sendMessage(mSigninFailedHandler.obtainMessage(0, getString(R.string.web_error_generic)));
			}
		}

		@Override
		public void onLoaderReset(Loader<Object> loader) {

		}
	};

	LoaderCallbacks<Object> createAccountFromSocialNetwork = new LoaderCallbacks<Object>() {

		@Override
		public Loader<Object> onCreateLoader(int id, Bundle facebookUserInfo) {
			// The whole Facebook bundle is handed over: token, user id, names, e-mail and gender.
			return new CreateAccountFromFacebookTask(SigninProgressActivity.this, facebookUserInfo);
		}

		@Override
		public void onLoadFinished(Loader<Object> loader, Object result) {
			JSONObject response = null;
			String message;
			response = (JSONObject) result;
			try {
				// On success this takes the same sync and download step as the other sign-in
				// paths.
				if (response.getString("Success").equals("true")) {
					mStatusTextView.setText(R.string.syncing_account_data);
					getSupportLoaderManager().initLoader(SYNC_TASK, null, SigninProgressActivity.this);
					getSupportLoaderManager().initLoader(DOWNLOAD_ACCOUNT, null, downloadAccount);
				} else {
					// Only the first entry of the "Messages" array is shown to the user.
					message = (String) response.getJSONArray("Messages").get(0);
					Message errorMessage = new Message();
					errorMessage.obj = message;
					mSigninFailedHandler.sendMessage(errorMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mSigninFailedHandler.sendMessage(mSigninFailedHandler.obtainMessage(0, getString(R.string.web_error_generic)));
			}
		}

		@Override
		public void onLoaderReset(Loader<Object> loader) {

		}
	};

    LoaderCallbacks<Void> downloadAccount = new LoaderCallbacks<Void>() {
            // Every request here uses the auth token read from default preferences under
            // "auth_token", together with the user agent and device id.
            @Override
            public Loader<Void> onCreateLoader(final int loaderTypeCode, final Bundle bundle) {
                // Retrieve the auth token
                String authToken = PreferenceManager.getDefaultSharedPreferences(SigninProgressActivity.this)
                        .getString("auth_token", null);
                String userAgent = UserAgent.get(SigninProgressActivity.this);
                String deviceId = DeviceId.get(SigninProgressActivity.this);
                // Specify the web requests
                JsonSource golferDataSource  = WebRequestFactory.findUserAccount(authToken, userAgent, deviceId);
                // Three web sources feed five writers through a single JsonTask.
                JsonSource accountDataSource = WebRequestFactory.findUserAccountSettings(authToken, userAgent, deviceId);
                JsonSource friendDataSource  = WebRequestFactory.findFriends(authToken, userAgent, deviceId);
                // Set up the consumers
                JsonConsumer golferConsumer  = new PrimaryGolferWriter(SigninProgressActivity.this);
                JsonConsumer accountConsumer = new BasicAccountWriter(SigninProgressActivity.this);
                JsonConsumer settingsConsumer= new AppSettingsWriter(SigninProgressActivity.this);
                JsonConsumer friendsConsumer = new AccountFriendsWriter(SigninProgressActivity.this);
                JsonConsumer autoConsumer    = new AutoHandicapsWriter(SigninProgressActivity.this);
                // Return the task
                return new JsonTask<Void>(SigninProgressActivity.this,
                    new JsonSource[]{golferDataSource, accountDataSource, friendDataSource},
                    new JsonConsumer[]{golferConsumer, accountConsumer, settingsConsumer, friendsConsumer, autoConsumer});
            }

            // Nothing waits on the account download, so its completion is ignored.
            @Override public void onLoadFinished(final Loader<Void> loader, final Void result) {
            }

            @Override public void onLoaderReset(final Loader<Void> loader) { /* Do Nothing */ }
    };

    /**
     * Downloads the round-group list after a successful account sync and writes it locally.
     */
    LoaderCallbacks<Void> loadRounds = new LoaderCallbacks<Void>() {

        @Override
        public Loader<Void> onCreateLoader(final int loaderTypeCode, final Bundle bundle) {
            // Retrieve the auth token
            final String authToken = PreferenceManager.getDefaultSharedPreferences(SigninProgressActivity.this)
                    .getString("auth_token", null);
            final String userAgent = UserAgent.get(SigninProgressActivity.this);
            final String deviceId = DeviceId.get(SigninProgressActivity.this);
            // Specify the web requests
            final JsonSource roundDataSource  = WebRequestFactory
                    .findRoundGroupList(authToken, userAgent, deviceId);
            // Set up the consumers
			final RoundDataWriter roundDataWriter = new RoundDataWriter(
					SigninProgressActivity.this);
			// Progress from the writer reaches updateProgress, which moves the progress bar.
			roundDataWriter.setProgressListener(SigninProgressActivity.this);
            // Return the task
            return new JsonTask<Void>(SigninProgressActivity.this, new JsonSource[] {
                        roundDataSource
            }, new JsonConsumer[] {
                roundDataWriter
            });
        }

        @Override
        public void onLoadFinished(final Loader<Void> loader, final Void result) {
            // Must run after the rounds are written, because syncRegions looks up course ids in
            // the stored round groups.
            syncRegions();
        }

        @Override
        public void onLoaderReset(final Loader<Void> loader) {
            // Do Nothing
        }

    };
    
    /**
     * Created during construction on the main thread, so its messages are handled there and the
     * dialog is shown from the UI thread. Every message's obj must be a String.
     */
    private Handler mSigninFailedHandler = new Handler() {

    	@Override
		public void handleMessage(final Message msg) {
			MessageDialog dialog = new MessageDialog();
			dialog.setPrompt(SigninProgressActivity.this.getString(R.string.cannot_sign_in));
			dialog.setMessage((String) msg.obj);
			dialog.setPositiveText(getString(R.string.ok));
			dialog.setOnMessageDialogClickListener(onCannotSigninDialogMessageClicked);
			dialog.show(getSupportFragmentManager(), MessageDialog.TAG);
		}
    };
    
    /**
     * Once connected, the binder is given this activity as its callback, so the service's progress
     * and completion reach updateProgress, sendMessage and completed.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ServiceBinder binder = (ServiceBinder) service;
			binder.setCallbackObject(SigninProgressActivity.this);
			// This flag guards both unbind calls, in onDestroy and in completed, so the service is
			// unbound only once.
			SigninProgressActivity.this.mIsServiceRegistered = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			SigninProgressActivity.this.mIsServiceRegistered = false;
		}
    };
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Inflate the view
        setContentView(R.layout.activity_signin_progress);

        // A session extra chooses the Facebook path. Otherwise the e-mail and password are passed
        // to SigninTask.
        mEmail = getIntent().getStringExtra(EMAIL);
        mPassword = getIntent().getStringExtra(PASSWORD);
        mFacebookSession = (Session) getIntent().getExtras().get(FACEBOOK_SESSION);

        mStatusTextView = (TextView) findViewById(R.id.statusTextView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mVideoImageView = (ImageView) findViewById(R.id.videoImageView);

        TextView textHeader = (TextView) findViewById(R.id.textHeader);
        TextView text1 = (TextView) findViewById(R.id.text1);

        textHeader.setText(R.string.have_a_question_about_pro_features);
        text1.setText(R.string.tap_play_to_learn_more);

        mStatusTextView.setText(R.string.signing_in);
        // The bar is made determinate so that updateProgress can show a fraction of its maximum.
        mProgressBar.setIndeterminate(false);
        mVideoImageView.setOnClickListener(onPlayVideoClicked);
        if(mFacebookSession != null){
        	Request.newMeRequest(mFacebookSession, facebookRequestCallback).executeAsync();
        } else{
        	getSupportLoaderManager().initLoader(SIGNIN_TASK, null, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.signing_in);
        }
    }

    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the flag check.
        if (mIsServiceRegistered) {
            unbindService(mServiceConnection);
            mIsServiceRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the active Facebook session so that a login screen opened
        // by openActiveSession can finish.
        Session session = Session.getActiveSession();
        session.onActivityResult(this, requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader<Object> onCreateLoader(final int loaderTypeCode, final Bundle bundle) {
        // Returns null for any other id. Only SIGNIN_TASK and SYNC_TASK are started with this
        // activity as the callbacks.
        Loader<Object> loader = null;
        if (loaderTypeCode == SIGNIN_TASK) {
            loader = new SigninTask(SigninProgressActivity.this, this,
               UserAgent.get(SigninProgressActivity.this), DeviceId.get(SigninProgressActivity.this),
               mEmail, mPassword);
        } else if (loaderTypeCode == SYNC_TASK) {
            loader = new AccountSyncTask(this);
        }
        return loader;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    public void onLoadFinished(final Loader<Object> loader, final Object data) {

        if (loader.getId() == SIGNIN_TASK) {
            Golfshot app = Golfshot.getInstance();
            JSONObject response = null;
            String message;

            response = (JSONObject) data;
            // SigninTask returns null after an I/O or parse error, which shows the generic
            // message.
            if (response != null) {
                try {
                    // A failed sign-in still returns the response, and its first server message is
                    // shown.
                    if (response.getString("Success").equals("true")) {
                        String authToken = response.getString("AuthToken");
                        app.setAuthToken(authToken);

                        mStatusTextView.setText(R.string.syncing_account_data);
                        getSupportLoaderManager().initLoader(SYNC_TASK, null, this);
                        getSupportLoaderManager().initLoader(DOWNLOAD_ACCOUNT, null, downloadAccount);
                    } else {
                        message = (String) response.getJSONArray("Messages").get(0);
                        Message errorMessage = new Message();
                        errorMessage.obj = message;
                        mSigninFailedHandler.sendMessage(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSigninFailedHandler.sendMessage(mSigninFailedHandler.obtainMessage(0, getString(R.string.web_error_generic)));
                }
            } else {
                Message errorMessage = new Message();
                errorMessage.obj = getString(R.string.web_error_generic);
                mSigninFailedHandler.sendMessage(errorMessage);
            }
        } else if (loader.getId() == SYNC_TASK) {
            // AccountSyncTask delivers a Boolean for SYNC_TASK.
            Boolean success = (Boolean) data;
            // A false or null result shows the failure dialog.
            if (success != null && success) {
                mStatusTextView.setText(R.string.loading_rounds);
                getSupportLoaderManager().initLoader(LOAD_ROUNDS_TASK, null, loadRounds);
            } else {
                mSigninFailedHandler.sendMessage(mSigninFailedHandler.obtainMessage(0, getString(R.string.web_error_generic)));
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(final Loader<Object> loader) {
        // Do Nothing
    }

    /**
     * May be called from worker threads, so the update is posted to the UI thread. The fraction is
     * scaled by the bar's maximum: 0.25 with a maximum of 100 sets 25.
     */
    @Override
    public void updateProgress(final float progress) {
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressBar.setProgress((int) (progress * mProgressBar.getMax()));
			}
		});
    }

    /**
     * Called from background work; the status text is changed on the UI thread.
     */
    @Override
    public void sendMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mStatusTextView.setText(message);
            }
        });
    }
    
    @Override
    public void sendFailureMessage(final String failureMessage) {
    	// Only stores the text; no dialog is shown here.
    	mFailureMessage = failureMessage;
    }

    @Override
    public void completed() {
    	// Unbinds before finishing so the connection is not left bound to a finished activity.
    	if(mIsServiceRegistered) {
    		unbindService(mServiceConnection);
    		mIsServiceRegistered = false;
    	}
        // If you made it this far then the user is signed in.
    	setResult(RESULT_OK);
        SigninProgressActivity.this.finish();
    }

    /**
     * The first call marks the retry as used and returns false, so the caller retries. A second
     * call posts the generic error and returns true, so the caller stops.
     */
    private boolean facebookRetryUsed() {
        if (mFacebookRetried) {
            mSigninFailedHandler.sendMessage(mSigninFailedHandler.obtainMessage(0, getString(R.string.web_error_generic)));
            return true;
        }
        mFacebookRetried = true;
        return false;
    }

	/**
	 * Collects tracked regions marked downloaded=0 and course ids that round groups refer to but
	 * the course table lacks. Front and back ids go into one list without duplicates: front A,B
	 * and back B,C give [A,B,C].
	 */
	private void syncRegions() {
		mStatusTextView.setText(R.string.downloading_course_list);
		ArrayList<HashMap<String, String>> regions = new ArrayList<HashMap<String, String>>();
		// Generate list of tracked regions
		Cursor cursor = getContentResolver().query(TrackedRegions.CONTENT_URI,
				null, "downloaded=0", null, null);
		// moveToFirst is false on an empty cursor, so an empty result adds nothing.
		if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				String country = cursor.getString(cursor
						.getColumnIndex("country"));
				String state = cursor.getString(cursor
						.getColumnIndex("state"));
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("country", country);
				item.put("state", state);
				regions.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();

		ArrayList<String> courseIds = new ArrayList<String>();
		
		// Generate list of front course ids
		cursor = getContentResolver().query(RoundGroups.CONTENT_URI, new String[] { "front_course_id" } , "front_course_id NOT IN (SELECT unique_id FROM course)", null, null);
		if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				String courseId = cursor.getString(cursor
						.getColumnIndex("front_course_id"));
				// A linear contains check keeps each id once, even when several rounds share a
				// course.
				if (!courseIds.contains(courseId)) {
					courseIds.add(courseId);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		// Generate list of back course ids
		cursor = getContentResolver().query(RoundGroups.CONTENT_URI, new String[] { "back_course_id" } , "back_course_id NOT IN (SELECT unique_id FROM course)", null, null);
		if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				String courseId = cursor.getString(cursor
						.getColumnIndex("back_course_id"));
				if (!courseIds.contains(courseId)) {
					courseIds.add(courseId);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();

		// If there's nothing to sync, then finish
		if (regions.size() > 0 || courseIds.size() > 0) {
			startSyncingCoursesWithRegionsAndIds(regions, courseIds);
		} else {			
			this.completed();
		}
	}
	
	/**
	 * The service receives the credentials needed for its own web requests.
	 */
	private void startSyncingCoursesWithRegionsAndIds(
			ArrayList<HashMap<String, String>> regions, ArrayList<String> courseIds) {
		String authToken = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("auth_token", null);
		Intent i = new Intent(this, CourseDownloadService.class);
		i.putExtra("user_agent", UserAgent.get(this));
		i.putExtra("device_id", DeviceId.get(this));
		i.putExtra("auth_token", authToken);
		
		// Each extra is added only when it has entries, so the service may receive regions, course
		// ids, or both.
		if (regions.size() > 0){
			i.putExtra("regions", regions);
		}
		if (courseIds.size() > 0) {
			i.putExtra("courseIds", courseIds.toArray(new String[courseIds.size()]));
		}
		// Binding first lets the callback be set as soon as the service connects. startService
		// keeps the service running after the connection is unbound.
		bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
		startService(i);
	}

	/**
	 * Any button ends sign-in with RESULT_CANCELED.
	 */
	OnMessageDialogClickListener onCannotSigninDialogMessageClicked = new OnMessageDialogClickListener() {
		@Override
		public void onMessageDialogClick(final MessageDialog messageDialog, final int which) {
			SigninProgressActivity.this.setResult(RESULT_CANCELED);
			SigninProgressActivity.this.finish();
		}
	};
}
