/*
 * Shows the golfer's account profile from default shared preferences and saves each edit the user
 * makes. Name, nickname, city, state and country edits go through updateAccountSetting, which
 * writes the preference, queues a name/value row for upload and starts SettingUploadService.
 * Picking a state also runs a Cursor loader that sets the matching country. Email and password
 * changes skip that queue and call the web service through two AsyncTaskLoader classes run by
 * mSpecialLoader, while a progress dialog is shown. The loaders report back through mHandler
 * messages, and mCurrentEmail and mTempEmail carry the email change from the confirm dialog to the
 * server result.
 */
package com.dalnotia.golfshot.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.common.account.Email;
import com.dalnotia.common.web.WebRequest;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.account.Account;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.regions.Regions;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.SigninActivity;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot.upload.AccountSettingUpload;
import com.dalnotia.golfshot.upload.SettingUploadService;
import com.dalnotia.golfshot.widget.ButtonSetting;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnDialogButtonClickListener;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot.widget.OnTextChangedListener;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot.widget.ProgressDialog;
import com.dalnotia.golfshot.widget.TextSetting;
import com.dalnotia.golfshot2.R;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, text-change, Cursor-loader and dialog-button listener, so each
 * callback dispatches on view id, loader id or dialog type.
 */
public class AccountSettingsFragment extends SherlockFragment
	implements View.OnClickListener,
			   OnTextChangedListener,
			   LoaderManager.LoaderCallbacks<Cursor>,
			   OnDialogButtonClickListener {

    public static final String TAG = AccountSettingsFragment.class.getSimpleName();
    /**
     * Compared word for word with the first entry of the server's Messages array to tell an
     * address that is already taken from other failures; any other wording gets the generic error.
     */
    public static final String DUPLICATE_EMAIL = "Specified Email Address already exists.";
	
	/**
	 * At most one decimal place and no trailing zero: 12.0 formats as "12" and 5.5 as "5.5".
	 */
	protected static final DecimalFormat decimalFormat = new DecimalFormat("0.#");
	
	/**
	 * Message codes for mHandler. Each one closes the saving dialog, and the two error codes also
	 * show a message.
	 */
	private static final int MESSAGE_SUCCESS = 0;
    private static final int MESSAGE_ERROR_GENERIC = 1;
    private static final int MESSAGE_ERROR_EXISTS = 2;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_COUNTRY = 1;
	private static final int REQUEST_SELECT_STATE_OR_PROVINCE = 2;
	/**
	 * All of these ids share one LoaderManager, so they must stay distinct even though the save
	 * ids use mSpecialLoader and the others use this fragment's Cursor callbacks.
	 */
	private static final int LOADER_AUTO_SET_COUNTRY = 1;
	private static final int LOADER_AUTO_RESET_STATE_OR_PROVINCE = 2;
	private static final int LOADER_SAVE_EMAIL = 3;
	private static final int LOADER_SAVE_PASSWORD = 4;

	/**
	 * Last confirmed address, used to refill the email field after a cancel, an offline attempt or
	 * a failed save.
	 */
	private String mCurrentEmail;
	/**
	 * Holds the pending address from the confirm dialog until the save loader reports back; it is
	 * read when ChangeEmailTask is built.
	 */
	private String mTempEmail;
	/**
	 * Read by mSpecialLoader when the password loader is created, so onDialogClick must set it
	 * before restarting that loader.
	 */
	private String mTempPassword;
	/**
	 * Last accepted names. Each name's check in onTextChanged looks at the other one, so at least
	 * one name stays non-blank.
	 */
	private String mFirstName;
	private String mLastName;
	
	private Button mSignInButton;
	
	private TextSetting mEmailSetting;
	private TextSetting mFirstNameSetting;
	private TextSetting mLastNameSetting;
	private TextSetting mNicknameSetting;
    private ButtonSetting mHandicapSetting;
    private TextSetting mCitySetting;
    private ButtonSetting mStateOrProvinceSetting;
    private ButtonSetting mCountrySetting;
    private ButtonSetting mSubscriptionsSetting;
    private ButtonSetting mChangePasswordSetting;
    private ButtonSetting mSignOutSetting;
    
    /**
     * Created in mSpecialLoader.onCreateLoader and dismissed and cleared by mHandler once any
     * result message arrives.
     */
    private ProgressDialog mSavingDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings_account, container, false);
		
		mEmailSetting = (TextSetting)view.findViewById(R.id.email);
		mFirstNameSetting = (TextSetting)view.findViewById(R.id.first_name);
		mLastNameSetting = (TextSetting)view.findViewById(R.id.last_name);
		mNicknameSetting = (TextSetting)view.findViewById(R.id.nickname);
		mHandicapSetting = (ButtonSetting)view.findViewById(R.id.handicap);
		mCitySetting = (TextSetting)view.findViewById(R.id.city);
		mStateOrProvinceSetting = (ButtonSetting)view.findViewById(R.id.state_or_province);
		mCountrySetting = (ButtonSetting)view.findViewById(R.id.country);
		mSubscriptionsSetting = (ButtonSetting)view.findViewById(R.id.subscriptions);
		mChangePasswordSetting = (ButtonSetting)view.findViewById(R.id.change_password);
		mSignOutSetting = (ButtonSetting)view.findViewById(R.id.sign_out);
		mSignInButton = (Button)view.findViewById(R.id.sign_in);
		
		// Get preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Load current values for form fields
		mCurrentEmail = prefs.getString("account_email", null);
		// A missing or empty stored value leaves the field as the layout defines it.
		if(StringUtils.isNotEmpty(mCurrentEmail)) {
			mEmailSetting.setText(mCurrentEmail);
			mEmailSetting.setSummary(mCurrentEmail);
		}
		
		mFirstName = prefs.getString("account_first_name", null);
		if(StringUtils.isNotEmpty(mFirstName)) {
			mFirstNameSetting.setText(mFirstName);
			mFirstNameSetting.setSummary(mFirstName);
		}
		
		mLastName = prefs.getString("account_last_name", null);
		if(StringUtils.isNotEmpty(mLastName)) {
			mLastNameSetting.setText(mLastName);
			mLastNameSetting.setSummary(mLastName);
		}
		
		String nickname = prefs.getString("account_nickname", null);
		if(StringUtils.isNotEmpty(nickname)) {
			mNicknameSetting.setText(nickname);
			mNicknameSetting.setSummary(nickname);
		}
		
		String value = prefs.getString("account_handicap", null);
		if(StringUtils.isNotEmpty(value)) {
			// A stored value that is not a number makes parseDouble throw NumberFormatException.
			// Positive values get a "+" prefix and all others show their absolute value: "2.5"
			// shows as "+2.5" and "-8.0" as "8".
			double handicap = Double.parseDouble(value);
			if(handicap > 0) {
				mHandicapSetting.setSummary("+" + decimalFormat.format(handicap));
			} else {
				mHandicapSetting.setSummary(String.valueOf(decimalFormat.format(Math.abs(handicap))));
			}
		}
		
		value = prefs.getString("account_city", null);
		if(StringUtils.isNotEmpty(value)) {
			mCitySetting.setText(value);
			mCitySetting.setSummary(value);
		}
		
		// State and country are buttons, so only their summaries are set. The country summary is
		// later compared with a new pick in onActivityResult.
		value = prefs.getString("account_state", null);
		if(StringUtils.isNotEmpty(value)) {
			mStateOrProvinceSetting.setSummary(value);
		}
		
		value = prefs.getString("account_country", null);
		if(StringUtils.isNotEmpty(value)) {
			mCountrySetting.setSummary(value);
		}
		
		// Register listeners
		mEmailSetting.setOnTextChangedListener(this);
		mFirstNameSetting.setOnTextChangedListener(this);
		mLastNameSetting.setOnTextChangedListener(this);
		mNicknameSetting.setOnTextChangedListener(this);
		mHandicapSetting.setOnClickListener(this);
		mCitySetting.setOnTextChangedListener(this);
		mStateOrProvinceSetting.setOnClickListener(this);
		mCountrySetting.setOnClickListener(this);
		mSubscriptionsSetting.setOnClickListener(this);
		mChangePasswordSetting.setOnClickListener(this);
		mSignOutSetting.setOnClickListener(this);
		mSignInButton.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Without a personal account the sign-in button stays and the email, change-password and
		// sign-out rows are hidden. With one, only the sign-in button is hidden.
		if(Golfshot.getInstance().userHasPersonalAccount()) {
			mSignInButton.setVisibility(View.GONE);
		} else {
			mEmailSetting.setVisibility(View.GONE);
			mChangePasswordSetting.setVisibility(View.GONE);
			mSignOutSetting.setVisibility(View.GONE);
		}
		
		// The handicap is read again on every start, so a value changed in
		// HandicapSettingsActivity shows up on return. It is formatted the same way as in
		// onCreateView.
		String value = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getString("account_handicap", null);
		if(StringUtils.isNotEmpty(value)) {
			double handicap = Double.parseDouble(value);
			if(handicap > 0) {
				mHandicapSetting.setSummary("+" + decimalFormat.format(handicap));
			} else {
				mHandicapSetting.setSummary(String.valueOf(decimalFormat.format(Math.abs(handicap))));
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// We only care about valid results
		if(resultCode == Activity.RESULT_OK) {
			// A state pick saves the state at once. It also restarts the country loader with the
			// state's parent_code, and onLoadFinished then sets the country later.
			if(requestCode == REQUEST_SELECT_STATE_OR_PROVINCE) {
				// With RESULT_OK the picker is expected to return data, so data is not checked for
				// null.
				String code = data.getStringExtra("code");
				String parentCode = data.getStringExtra("parent_code");
				
				Bundle args = new Bundle(1);
		    	args.putString("parent_code", parentCode);
		    	getLoaderManager().restartLoader(LOADER_AUTO_SET_COUNTRY, args, this);
		    			    	
	    		setStateOrProvince(code);
			} else if(requestCode == REQUEST_SELECT_COUNTRY) {
				String code = data.getStringExtra("code");
				// Picking the country already shown keeps the chosen state. A different country
				// clears the state first, so no state is left paired with another country.
				if(!StringUtils.equals(code, mCountrySetting.getSummary())) {
					// Remove selected state or province
					setStateOrProvince("");
					// Update country to new selection
					setCountry(code);
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// The handicap, sign-in and subscriptions screens start with no result. The state and
		// country pickers start for a result.
		switch(view.getId()) {
			case R.id.handicap:
				Intent handicap = new Intent(getActivity(), HandicapSettingsActivity.class);
				startActivity(handicap);
				break;
			case R.id.sign_in:
				Intent signin = new Intent(getActivity(), SigninActivity.class);
				startActivity(signin);
				break;
			case R.id.state_or_province:
				Intent state = new Intent(getActivity(), SelectStateOrProvinceActivity.class);
				startActivityForResult(state, REQUEST_SELECT_STATE_OR_PROVINCE);
				break;
			case R.id.country:
				Intent country = new Intent(getActivity(), SelectCountryActivity.class);
				startActivityForResult(country, REQUEST_SELECT_COUNTRY);
				break;
			case R.id.subscriptions:
				Intent subscriptions = new Intent(getActivity(), SubscriptionsActivity.class);
				startActivity(subscriptions);
				break;
			case R.id.change_password:
				// The dialog reports its buttons to onDialogClick on this fragment, which checks
				// and sends the password.
				ChangePasswordDialog p = new ChangePasswordDialog();
				p.setPromptResId(R.string.change_password);
				p.setOnDialogButtonClickListener(this);
	    		p.show(getFragmentManager(), ChangePasswordDialog.TAG);
				break;
			case R.id.sign_out:
				OptionDialog d = new OptionDialog();
				d.setPromptResId(R.string.please_confirm);
				// Order matters: mOnConfirmSignOut treats position 0 as sign out, so the sign-out
				// label must stay first.
				d.setOptions(new String[] {getString(R.string.sign_out), getString(R.string.cancel)}, R.layout.simple_option_item_1, R.id.text);
				d.setOnItemClickListener(mOnConfirmSignOut);
	    		d.show(getFragmentManager(), OptionDialog.TAG);
				
				break;
		}
	}

	@Override
	public void onTextChanged(View v, String text) {
		switch(v.getId()) {
			case R.id.email:
				// An unchanged address is ignored. A valid new one waits in mTempEmail until the
				// user confirms. An invalid one is put back to mCurrentEmail after isEmailValid
				// has shown its dialog.
				if(!StringUtils.equals(text, mCurrentEmail)) {
					boolean result = isEmailValid(text);
					if(result) {
						mTempEmail = text;
						
						MessageDialog m = new MessageDialog();
			    		m.setPrompt(R.string.please_confirm);
			    		m.setMessage(R.string.change_email_message);
			    		m.setPositiveText(R.string.change_it);
			    		m.setNeutralText(R.string.cancel);
			    		m.setOnMessageDialogClickListener(mOnEmailDialogClickListener);
			    		m.show(getFragmentManager(), TAG);
					} else {
						mEmailSetting.setText(mCurrentEmail);
					}
				}
				break;
			case R.id.first_name:
				// An empty first name is accepted only while the last name is non-blank. With last
				// name "Lee", clearing the first name saves ""; if both would end up blank, the
				// old value is restored.
				if(StringUtils.isNotBlank(text) || StringUtils.isNotBlank(mLastName)) {
					mFirstName = text;
					updateAccountSetting("FirstName", text);
					
					// Only a first-name change refreshes the host screen's title or account name,
					// and only for the two host activities checked here.
					FragmentActivity root = getActivity();
					if(root instanceof AccountSettingsActivity) {
						((AccountSettingsActivity)root).updateTitleText();
					} else if(root instanceof MainSettingsActivity) {
						((MainSettingsActivity)root).updateAccountName();
					}
				} else {
					showInvalidNamePrompt();
					mFirstNameSetting.setText(mFirstName);
				}
				break;
			case R.id.last_name:
				if(StringUtils.isNotBlank(text) || StringUtils.isNotBlank(mFirstName)) {
					mLastName = text;
					updateAccountSetting("LastName", text);
				} else {
					showInvalidNamePrompt();
					mLastNameSetting.setText(mLastName);
				}
				break;
			case R.id.nickname:
				// Nickname and city are saved with no check, empty text included.
				updateAccountSetting("Nickname", text);
				break;
			case R.id.city:
				setCity(text);
				break;
		}
	}
	
	private void showInvalidNamePrompt() {
		MessageDialog m = new MessageDialog();
		m.setPrompt(getString(R.string.set_name));
		m.setMessage(getString(R.string.must_set_name));
		m.setPositiveText(getString(R.string.ok));
		m.show(getFragmentManager(), MessageDialog.TAG);
	}
	
	/**
	 * Returns Email.addressIsValid unchanged. When that is false it also shows the not-valid
	 * dialog, so callers only need to revert the field.
	 */
	private boolean isEmailValid(String email) {
		boolean result = Email.addressIsValid(email);
		
		if(!result) {
			MessageDialog m = new MessageDialog();
			m.setPrompt(getString(R.string.cannot_register));
			m.setMessage(getString(R.string.email_not_valid));
			m.setPositiveText(getString(R.string.ok));
			m.show(getFragmentManager(), MessageDialog.TAG);
		}
		
		return result;
	}
	
	/**
	 * The name is the server's JSON field name, such as "City". Account maps it to the preference
	 * key. apply writes the preference in the background, the inserted row queues the change for
	 * upload, and starting the service sends the queued rows.
	 */
	private void updateAccountSetting(String name, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor edit = prefs.edit();
		String preferenceKey = Account.getPreferenceKeyFromJsonField(name);
		edit.putString(preferenceKey, value);
		edit.apply();

		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		getActivity().getContentResolver().insert(AccountSettingUpload.CONTENT_URI, values);
		
		Intent intent = new Intent(getActivity(), SettingUploadService.class);
		getActivity().startService(intent);
	}
	
	private void setCity(String value) {
		mCitySetting.setSummary(value);
		updateAccountSetting("City", value);
	}
	
	/**
	 * Clearing stores an empty string for the state; it does not remove the key.
	 */
	private void setStateOrProvince(String value) {
		mStateOrProvinceSetting.setSummary(value);
		updateAccountSetting("State", value);
	}
	
	private void setCountry(String value) {
		mCountrySetting.setSummary(value);
		updateAccountSetting("Country", value);
	}
	
	/**
	 * Position 0 signs out and opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops the
	 * activities above an existing MainActivity in the task. Any other position does nothing.
	 */
	private AdapterView.OnItemClickListener mOnConfirmSignOut = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position == 0) {
				Account.signOut(getActivity());
				
				Intent main = new Intent(getActivity(), MainActivity.class);
				main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(main);
			}
		}
		
	};
	
	private OnMessageDialogClickListener mOnEmailDialogClickListener = new OnMessageDialogClickListener() {
		
		@Override
		public void onMessageDialogClick(MessageDialog dialog, int which) {
			// The two cases match the positive and neutral buttons set in onTextChanged; any other
			// value is ignored.
			switch(which) {
				case 2:
					// Cancel: restore the current address
					mEmailSetting.setText(mCurrentEmail);
					mTempEmail = null;
					break;
				case 3:
					// Change it: save the new address
					Golfshot app = Golfshot.getInstance();
					// Offline, no request is sent; the field goes back to the confirmed address
					// and the pending one is dropped.
					boolean networkAvailable = app.networkIsAvailable();
					if(networkAvailable) {
						// restartLoader, not initLoader, so a second change drops the earlier
						// loader and builds a new task with the current mTempEmail.
						getLoaderManager().restartLoader(LOADER_SAVE_EMAIL, null, mSpecialLoader);
					} else {
						MessageDialog m = new MessageDialog();
						m.setPrompt(getString(R.string.cannot_save));
						m.setMessage(getString(R.string.no_network_connection));
						m.setPositiveText(getString(R.string.ok));
						m.show(getFragmentManager(), MessageDialog.TAG);
						
						mEmailSetting.setText(mCurrentEmail);
						mTempEmail = null;
					}
					break;
			}
		}
		
	};
	
	/**
	 * onCreateLoader shows the saving dialog before building the task and reads mTempEmail or
	 * mTempPassword at that moment. An unknown id gets a null loader, but the dialog is still
	 * shown.
	 */
	private LoaderManager.LoaderCallbacks<JSONObject> mSpecialLoader = new LoaderManager.LoaderCallbacks<JSONObject>() {

		@Override
		public Loader<JSONObject> onCreateLoader(int which, Bundle args) {
			// Show saving dialog
			mSavingDialog = new ProgressDialog();
			mSavingDialog.setProgressText(R.string.saving);
			mSavingDialog.show(getFragmentManager(), ProgressDialog.TAG);
			
			Loader<JSONObject> loader = null;
			
			switch(which) {
				case LOADER_SAVE_EMAIL:
					loader = new ChangeEmailTask(getActivity(), mTempEmail);
					break;
				case LOADER_SAVE_PASSWORD:
					loader = new ChangePasswordTask(getActivity(), mTempPassword);
					break;
			}
			
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<JSONObject> loader, JSONObject response) {
			switch(loader.getId()) {
				case LOADER_SAVE_EMAIL:
					if(response != null) {
						try {
							// Only a "Success" value equal to "true" counts as success. A missing
							// key throws JSONException, which is handled below. The new address is
							// stored before mCurrentEmail takes it.
							if(StringUtils.equals(response.getString("Success"), "true")) {
								// Success - update preferences
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
								SharedPreferences.Editor edit = prefs.edit();
								edit.putString("account_email", mTempEmail);
								edit.apply();
								mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
								mCurrentEmail = mTempEmail;
								mTempEmail = null;
							} else {
								// A missing or empty Messages array throws JSONException and falls
								// to the generic error below.
								String error = (String)response.getJSONArray("Messages").get(0);
								
								if(StringUtils.equals(error, DUPLICATE_EMAIL)) {
									mHandler.sendEmptyMessage(MESSAGE_ERROR_EXISTS);
								} else {
									mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
								}
								// Reset temp email address and current display
								mEmailSetting.setText(mCurrentEmail);
								mTempEmail = null;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
							mEmailSetting.setText(mCurrentEmail);
							mTempEmail = null;
						}
					} else {
						// A null response means the factory built no request or the request
						// returned nothing.
						mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
						// Reset temp email address and current display
						mEmailSetting.setText(mCurrentEmail);
						mTempEmail = null;
					}
					break;
				case LOADER_SAVE_PASSWORD:
					// A password result changes no stored preference; it only sends a message so
					// the dialog closes and any error shows.
					if(response != null) {
						try {
							if(StringUtils.equals(response.getString("Success"), "true")) {
								// Success
								mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
							} else {
								// Error
								mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
						}
					} else {
						// Error
						mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
					}
					break;	
			}
		}
		
		@Override
		public void onLoaderReset(Loader<JSONObject> loader) {} // unused
		
	};
	
	/**
	 * Results pass through this Handler, so dialogs are dismissed and shown in a later message
	 * rather than inside onLoadFinished. The no-argument Handler uses the Looper of the thread
	 * that creates the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch(message.what) {
				case MESSAGE_SUCCESS:
					if(mSavingDialog != null) {
						mSavingDialog.dismiss();
						mSavingDialog = null;
					}
					break;
				case MESSAGE_ERROR_EXISTS:
					if(mSavingDialog != null) {
						mSavingDialog.dismiss();
						mSavingDialog = null;
					}
					
					MessageDialog e = new MessageDialog();
					e.setPrompt(getString(R.string.cannot_save));
					e.setMessage(getString(R.string.email_already_exists));
					e.setPositiveText(getString(R.string.ok));
					e.show(getFragmentManager(), MessageDialog.TAG);
					break;
				case MESSAGE_ERROR_GENERIC:
					if(mSavingDialog != null) {
						mSavingDialog.dismiss();
						mSavingDialog = null;
					}
					
					MessageDialog m = new MessageDialog();
					m.setPrompt(getString(R.string.cannot_save));
					m.setMessage(getString(R.string.web_error_generic));
					m.setPositiveText(getString(R.string.ok));
					m.show(getFragmentManager(), MessageDialog.TAG);
					break;
			}
		}
		
	};
	
	/**
	 * The token, user agent and device id are read in the constructor on the calling thread; only
	 * the web request runs in the background.
	 */
	private static class ChangeEmailTask extends AsyncTaskLoader<JSONObject> {
		private String newEmail;
		private boolean mStarted;
		private String authToken;
		private String userAgent;
		private String deviceId;
		
	    public ChangeEmailTask(Context context, String email) {
	        super(context);
	        newEmail = email;
	        authToken = PreferenceManager.getDefaultSharedPreferences(context).getString("auth_token", null);
	        userAgent = UserAgent.get(context);
	        deviceId = DeviceId.get(context);
	    }

	    /**
	     * Starts the load the first time only; a later start neither resends the request nor
	     * hands the result to the finish handler again.
	     */
	    @Override
	    protected void onStartLoading() {
	        if(!mStarted) {
	            mStarted = true;
	            forceLoad();
	        }
	    }
	    
	    /**
	     * Called on a worker thread to perform the actual load and to return the result of the load
	     * operation.
	     */
	    @Override
	    public JSONObject loadInBackground() {
	        JSONObject result = null;
	        // The name and value arrays pair up by index, so both must keep the same length and
	        // order.
	        WebRequest request = WebRequestFactory.updateUserAccount(authToken, userAgent, deviceId,
	        		new String[] {"NewEmailAddress"},
	        		new String[] {newEmail});
	        if(request != null) {
	        	result = request.execute();
	        }
	        return result;
	    }
	    
	}
	
	/**
	 * Unlike ChangeEmailTask it keeps no started flag, so every start sends the request again.
	 */
	private static class ChangePasswordTask extends AsyncTaskLoader<JSONObject> {
		private String newPassword;
		private String authToken;
		private String userAgent;
		private String deviceId;
		
	    public ChangePasswordTask(Context context, String password) {
	        super(context);
	        newPassword = password;
	        authToken = PreferenceManager.getDefaultSharedPreferences(context).getString("auth_token", null);
	        userAgent = UserAgent.get(context);
	        deviceId = DeviceId.get(context);
	    }

	    /**
	     * Starts the load right away; no previous result is kept.
	     */
	    @Override
	    protected void onStartLoading() {
	        forceLoad();
	    }
	    
	    /**
	     * Called on a worker thread to perform the actual load and to return the result of the load
	     * operation.
	     */
	    @Override
	    public JSONObject loadInBackground() {
	        JSONObject result = null;
	        // The one new password fills both the password field and the confirmation field; the
	        // length and match checks are done in onDialogClick.
	        WebRequest request = WebRequestFactory.updateUserAccount(authToken, userAgent, deviceId,
	        		new String[] {"NewPassword", "NewPasswordConfirmation"},
	        		new String[] {newPassword, newPassword});
	        if(request != null) {
	        	result = request.execute();
	        }
	        return result;
	    }
	    
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderCode, Bundle args) {
		// Only LOADER_AUTO_SET_COUNTRY with args builds a loader; every other case returns null.
		Loader<Cursor> loader = null;
		
		switch(loaderCode) {
			case LOADER_AUTO_SET_COUNTRY:
				if(args != null) {
					String code = args.getString("parent_code");
					
					String[] projection = { "code", "name" };
					// A region matches only when its code equals the parent code and
					// has_sub_regions is 1. If no row matches, the country stays as it was.
					String selection = "code=? AND has_sub_regions= 1";
					String[] selectionArgs = { code };
					String sortOrder = null;
					
					loader = new CursorLoader(
				    		getActivity(),
				    		Regions.CONTENT_URI,
				    		projection,
				    		selection,
				    		selectionArgs,
				    		sortOrder);
				}
				break;
		}
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if(loader != null) {
			switch(loader.getId()) {
				case LOADER_AUTO_SET_COUNTRY:
					// An empty cursor leaves the country unchanged. The first row's code is saved
					// as the country through updateAccountSetting.
					if(cursor.moveToFirst()) {
						int index = cursor.getColumnIndex("code");
						String code = cursor.getString(index);
						setCountry(code);
					}
					break;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}

	/**
	 * Only the button with index 0 is handled, and only for ChangePasswordDialog; other dialogs
	 * and buttons are ignored.
	 */
	@Override
	public void onDialogClick(DialogFragment dialog, int which) {
		ChangePasswordDialog p = null;
	    if(dialog instanceof ChangePasswordDialog) {
	        p = (ChangePasswordDialog)dialog;
	    }
	    if(p != null) {
		    switch(which) {
		    	case 0:
		    		String pw1 = p.getPassword1();
		    		String pw2 = p.getPassword2();
		    		// A password needs at least 5 characters: "abcd" is rejected and "abcde"
		    		// passes if both fields match. A null first field is also rejected.
		    		if(pw1 == null || pw1.length() < 5) {
		    			MessageDialog m = new MessageDialog();
		    			m.setPrompt(getString(R.string.cannot_register));
		    			m.setMessage(getString(R.string.password_too_short));
		    			m.setPositiveText(getString(R.string.ok));
		    			m.show(getFragmentManager(), MessageDialog.TAG);
		    		} else if(!StringUtils.equals(pw1, pw2)) {
		    			MessageDialog m = new MessageDialog();
		    			m.setPrompt(getString(R.string.cannot_register));
		    			m.setMessage(getString(R.string.password_too_short));
		    			m.setPositiveText(getString(R.string.ok));
		    			m.show(getFragmentManager(), MessageDialog.TAG);
		    		} else {
		    			mTempPassword = pw1;
		    			// Start loader
		    			Golfshot app = Golfshot.getInstance();
						boolean networkAvailable = app.networkIsAvailable();
						// Offline, mTempPassword keeps the value but no request is made; a later
						// valid submit overwrites it.
						if(networkAvailable) {
							getLoaderManager().restartLoader(LOADER_SAVE_PASSWORD, null, mSpecialLoader);
						} else {
							MessageDialog m = new MessageDialog();
							m.setPrompt(getString(R.string.cannot_save));
							m.setMessage(getString(R.string.no_network_connection));
							m.setPositiveText(getString(R.string.ok));
							m.show(getFragmentManager(), MessageDialog.TAG);
						}
		    		}
		    		break;
		    }
	    }
	}
	
}
