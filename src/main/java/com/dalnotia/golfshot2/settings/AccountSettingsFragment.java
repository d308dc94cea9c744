/*
 * Shows and edits the signed-in user's account settings, loading stored values from default
 * SharedPreferences into setting widgets and saving edits back through
 * Account.updateAccountSetting. Each time the fragment starts it hides the content behind a
 * progress view, fetches the handicaps account through mHandicapsLoader, and then refills the
 * fields and decides how the handicap row is titled and summarised. Email and password changes go
 * through a confirmation or password dialog, then mSpecialLoader sends them to the server. Loader
 * results are posted as messages to mHandler, and handleMessage closes the saving dialog and shows
 * any error. Picking a state triggers a cursor query on Regions that can set the country
 * automatically.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.SplashActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.regions.Regions;
import com.dalnotia.golfshot2.signin.SignInActivity;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileService;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.loaders.ChangeEmailWebRequestLoader;
import com.dalnotia.golfshot2.web.core.loaders.ChangePasswordWebRequestLoader;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountRequest;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.TextSetting;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OnTextChangedListener;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.text.DecimalFormat;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment itself receives view clicks, text edits, the Cursor loader callbacks, dialog
 * buttons, handler messages and region picks. The two web loaders use separate callback objects
 * held in fields, because a class cannot implement LoaderCallbacks twice with different type
 * arguments.
 */
public class AccountSettingsFragment extends DalnotiaFragment
        implements View.OnClickListener, OnTextChangedListener,
        LoaderManager.LoaderCallbacks<Cursor>, BaseDialog.OnDialogClickListener, Handler.Callback,
        CountrySelectDialog.OnCountrySelectedListener,
        StateProvinceSelectDialog.OnStateSelectedListener {
    public static final String TAG = "AccountSettingsFragment";
    /**
     * The pattern "0.#" keeps at most one fractional digit and drops a zero fraction, so 7.0
     * prints as "7" and 7.46 prints as "7.5".
     */
    protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.#");
    /**
     * All loader ids share one LoaderManager, so each must stay distinct. The cursor callbacks of
     * this fragment handle id 1, mSpecialLoader handles ids 3 and 4, and mHandicapsLoader handles
     * id 5.
     */
    private static final int LOADER_AUTO_SET_COUNTRY = 1;
    private static final int LOADER_AUTO_RESET_STATE_OR_PROVINCE = 2;
    private static final int LOADER_SAVE_EMAIL = 3;
    private static final int LOADER_SAVE_PASSWORD = 4;
    private static final int LOADER_GET_HANDICAPS_ACCOUNT = 5;
    /**
     * Result codes that mSpecialLoader posts and handleMessage consumes; each one also closes the
     * saving dialog.
     */
    private static final int MESSAGE_SUCCESS = 0;
    private static final int MESSAGE_ERROR_GENERIC = 1;
    private static final int MESSAGE_ERROR_EXISTS = 2;
    private View mProgressContainer;
    private View mContentContainer;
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
    private Button mSignInButton;
    private ProgressDialog mSavingDialog;
    /**
     * The handler is built with this fragment as its Callback on the looper of the thread that
     * creates the fragment, so loader results come back through handleMessage.
     */
    private Handler mHandler = new Handler(this);
    /**
     * The options array built in onClick lists sign-out first and cancel second, so only position
     * 0 signs out and a tap on cancel does nothing. After signing out it posts a
     * FinishActivityEvent and then opens the splash screen.
     */
    private AdapterView.OnItemClickListener mOnConfirmSignOut = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                Account.signOut(getActivity());
                FinishActivityEvent.post(new FinishActivityEvent("0"));
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                startActivity(intent);
            }
        }
    };
    /**
     * Handles the "change email" confirmation shown from onTextChanged. By this point mTempEmail
     * already holds the new, validated address.
     */
    private BaseDialog.OnDialogClickListener mOnEmailDialogClickListener = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which) {
            switch (which) {
                case BaseDialog.POSITIVE_BUTTON:
                    // Offline, nothing is sent: the field goes back to the last confirmed address
                    // and the pending value is dropped.
                    if (Golfshot.getInstance().networkIsAvailable()) {
                        // Restarting with mSpecialLoader makes its onCreateLoader run for
                        // LOADER_SAVE_EMAIL, which shows the saving dialog and builds the request
                        // from mTempEmail.
                        restartLoader(LOADER_SAVE_EMAIL, null, mSpecialLoader);
                    } else {
                        MessageDialog cannotSave = new MessageDialog.Builder(R.string.cannot_save, R.string.no_network_connection).build();
                        show(cannotSave, MessageDialog.TAG);
                        mEmailSetting.setText(mCurrentEmail);
                        mTempEmail = null;
                    }
                    break;
                // The neutral button acts as cancel and undoes the edit the same way the offline
                // branch does.
                case BaseDialog.NEUTRAL_BUTTON:
                    mEmailSetting.setText(mCurrentEmail);
                    mTempEmail = null;
                    break;
            }
        }
    };
    /**
     * mStateOrProvince and mCountry mirror the stored region; setCountry uploads both, and the
     * state picker is opened with mCountry.
     */
    private String mStateOrProvince;
    private String mCountry;
    /**
     * mCurrentEmail is the last address the server accepted, and mTempEmail is an edit waiting for
     * confirmation or a server reply. The email field is reset to mCurrentEmail whenever an edit
     * is rejected.
     */
    private String mCurrentEmail;
    private String mTempEmail;
    /**
     * Set only after the password passes the length and match checks in onDialogClick, and read
     * when the password request is built.
     */
    private String mTempPassword;
    /**
     * Callbacks for the two account-update requests, email and password. Creating the loader opens
     * the saving dialog, and the finished callback reports through mHandler so that handleMessage
     * closes the dialog.
     */
    private LoaderManager.LoaderCallbacks<UpdateUserAccountResponse> mSpecialLoader = new LoaderManager.LoaderCallbacks<UpdateUserAccountResponse>() {

        @Override
        public Loader<UpdateUserAccountResponse> onCreateLoader(int id, Bundle args) {
            // The dialog opens when the loader is created. Every path through onLoadFinished posts
            // exactly one message, and each message dismisses it.
            mSavingDialog = new ProgressDialog();
            mSavingDialog.setProgressText(R.string.saving);
            show(mSavingDialog, ProgressDialog.TAG);
            Loader<UpdateUserAccountResponse> loader = null;
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The auth token comes from default preferences under "auth_token" and may be null if
            // none is stored.
            String authToken = preferences.getString("auth_token", null);
            String userAgent = UserAgent.get(getActivity());
            String deviceId = DeviceId.get(getActivity());

            UpdateUserAccountRequest request;
            // An id other than the two save ids leaves loader null, and null is returned.
            switch (id) {
                case LOADER_SAVE_PASSWORD:
                    // Save the change password details to the server.
                    request = new UpdateUserAccountRequest(userAgent, authToken, deviceId, mTempPassword, 2);
                    loader = new ChangePasswordWebRequestLoader(getActivity(), request);
                    break;
                case LOADER_SAVE_EMAIL:
                    // The new address goes both into the request and to the loader itself.
                    request = new UpdateUserAccountRequest(userAgent, authToken, deviceId, mTempEmail, 3);
                    loader = new ChangeEmailWebRequestLoader(getActivity(), request, mTempEmail);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<UpdateUserAccountResponse> loader,
                                   UpdateUserAccountResponse response) {

            // For email there are three outcomes: success, a server message (treated as "address
            // already exists"), or any other failure, including a null response.
            switch (loader.getId()) {
                case LOADER_SAVE_EMAIL:
                    if (response != null && response.getSuccess()) {
                        mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                        // mCurrentEmail changes only on success, so later edits in onTextChanged
                        // compare against the address the server accepted.
                        mCurrentEmail = mTempEmail;
                    } else if (response != null && response.getMessages() != null
                            && !response.getMessages().isEmpty()
                            && StringUtils.isNotEmpty(response.getMessages().get(0))) {
                        mHandler.sendEmptyMessage(MESSAGE_ERROR_EXISTS);
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
                        mEmailSetting.setText(mCurrentEmail);
                        mTempEmail = null;
                    }
                    break;
                case LOADER_SAVE_PASSWORD:
                    // For passwords the only outcomes are success or the generic error; server
                    // messages are not inspected.
                    if (response != null && response.getSuccess()) {
                        mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
                    }
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<UpdateUserAccountResponse> loader) {
            // Empty
        }

    };
    /**
     * Loads the handicaps account and, when it finishes, reveals the content and repopulates every
     * field. This refresh runs on each onStart.
     */
    private LoaderManager.LoaderCallbacks<WebResponse> mHandicapsLoader =
            new LoaderManager.LoaderCallbacks<WebResponse>() {

                @Override
                public Loader<WebResponse> onCreateLoader(int id, Bundle bundle) {
                    Loader<WebResponse> loader = null;
                    switch (id) {
                        case LOADER_GET_HANDICAPS_ACCOUNT:
                            String token = AuthToken.get(getActivity());
                            String userAgent = UserAgent.get(getActivity());
                            HandicapsAccountRequest request = new HandicapsAccountRequest(token, userAgent);
                            loader = new HandicapsAccountWebRequestLoader(getActivity(), request);
                            break;
                    }
                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<WebResponse> loader, WebResponse webResponse) {
                    switch (loader.getId()) {
                        case LOADER_GET_HANDICAPS_ACCOUNT:
                            // This reverses what onStart did, so the content appears once the
                            // request finishes, whether it succeeded or failed.
                            mProgressContainer.setVisibility(View.GONE);
                            mContentContainer.setVisibility(View.VISIBLE);
                            boolean hasHandicap = false;
                            double handicap = 0;
                            if (webResponse != null) {
                                final int responseCode = webResponse.getResponseCode();
                                // Only a 2xx response is cast to HandicapsAccountResponse. A null
                                // response or any other code keeps hasHandicap false, so the
                                // average-to-par branch below is used.
                                if (responseCode >= 200 && responseCode <= 299) {
                                    HandicapsAccountResponse response = (HandicapsAccountResponse) webResponse;
                                    hasHandicap = response.isActive();
                                    if (hasHandicap) {
                                        handicap = response.getHandicap();
                                    }
                                }
                            }

                            // Preferences are read again here, so values changed on other screens
                            // since onCreateView are shown.
                            final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            mCurrentEmail = prefs.getString("account_email", null);
                            if (StringUtils.isNotEmpty(mCurrentEmail)) {
                                mEmailSetting.setText(mCurrentEmail);
                                mEmailSetting.setSummary(mCurrentEmail);
                            }

                            String nickname = prefs.getString("account_nickname", null);
                            if (StringUtils.isNotEmpty(nickname)) {
                                mNicknameSetting.setText(nickname);
                                mNicknameSetting.setSummary(nickname);
                            }

                            final String fieldHandicap = prefs.getString("account_handicap", null);
                            // The row shows the server handicap only when the account is active
                            // and the "useGhinHandicap" app setting is yes. Otherwise it shows the
                            // stored "account_handicap" entry as average to par.
                            if (hasHandicap) {
                                if (AppSettings.yesNoStringToBoolean(
                                        AppSettings.getValue(getActivity(), "useGhinHandicap")
                                )) {
                                    mHandicapSetting.setTitleResource(R.string.handicap);

                                    // A NaN handicap from an active account means no number yet.
                                    // With 6 or more posted rounds the row says pending; with 5 or
                                    // fewer it says no handicap.
                                    if (Double.isNaN(handicap)) {
                                        final int rounds = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("handicaps_posted_round_count", 0);
                                        if (rounds > 5) {
                                            mHandicapSetting.setSummary(getString(R.string.handicap_pending_asterisk));
                                        } else {
                                            mHandicapSetting.setSummary(getString(R.string.no_handicap_asterisk));
                                        }
                                    } else {
                                        // The sign is flipped for display: a server value of 3.4
                                        // shows as "-3.4" and -1.2 shows as "1.2".
                                        mHandicapSetting.setSummary(String.valueOf(DECIMAL_FORMAT.format(handicap * -1)));
                                    }
                                } else {
                                    // If the stored entry is empty the summary is left as it was.
                                    // A parse failure leaves avgToPar at 0.
                                    double avgToPar = 0;
                                    mHandicapSetting.setTitleResource(R.string.average_to_par);
                                    if (StringUtils.isNotEmpty(fieldHandicap)) {
                                        try {
                                            avgToPar = HandicapUtility.parseHandicapEntry(fieldHandicap);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Positive values get an explicit plus sign and the rest
                                        // are shown as magnitudes: 2.5 shows as "+2.5", -3 shows
                                        // as "3", and 0 shows as "0".
                                        if (avgToPar > 0) {
                                            mHandicapSetting.setSummary("+" + DECIMAL_FORMAT.format(avgToPar));
                                        } else {
                                            mHandicapSetting.setSummary(String.valueOf(DECIMAL_FORMAT.format(Math.abs(avgToPar))));
                                        }
                                    }
                                }
                            } else {
                                // Inactive account, failed request, or useGhinHandicap off: the
                                // title becomes average to par and the same formatting rules as
                                // above apply.
                                double avgToPar = 0;
                                mHandicapSetting.setTitleResource(R.string.average_to_par);
                                if (StringUtils.isNotEmpty(fieldHandicap)) {
                                    try {
                                        avgToPar = HandicapUtility.parseHandicapEntry(fieldHandicap);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (avgToPar > 0) {
                                        mHandicapSetting.setSummary("+" + DECIMAL_FORMAT.format(avgToPar));
                                    } else {
                                        mHandicapSetting.setSummary(String.valueOf(DECIMAL_FORMAT.format(Math.abs(avgToPar))));
                                    }
                                }
                            }

                            String city = prefs.getString("account_city", null);
                            if (StringUtils.isNotEmpty(city)) {
                                mCitySetting.setText(city);
                                mCitySetting.setSummary(city);
                            }

                            String state = prefs.getString("account_state", null);
                            if (StringUtils.isNotEmpty(state)) {
                                mStateOrProvinceSetting.setSummary(state);
                            }

                            String country = prefs.getString("account_country", null);
                            if (StringUtils.isNotEmpty(country)) {
                                mCountrySetting.setSummary(country);
                            }

                            // Listeners are bound again after the refresh, to the same targets
                            // that onCreateView uses.
                            mEmailSetting.setOnTextChangedListener(AccountSettingsFragment.this);
                            mFirstNameSetting.setOnTextChangedListener(AccountSettingsFragment.this);
                            mLastNameSetting.setOnTextChangedListener(AccountSettingsFragment.this);
                            mNicknameSetting.setOnTextChangedListener(AccountSettingsFragment.this);
                            mHandicapSetting.setOnClickListener(AccountSettingsFragment.this);
                            mCitySetting.setOnTextChangedListener(AccountSettingsFragment.this);

                            mStateOrProvinceSetting.setOnClickListener(AccountSettingsFragment.this);
                            mCountrySetting.setOnClickListener(AccountSettingsFragment.this);
                            mSubscriptionsSetting.setOnClickListener(AccountSettingsFragment.this);
                            mChangePasswordSetting.setOnClickListener(AccountSettingsFragment.this);
                            mSignOutSetting.setOnClickListener(AccountSettingsFragment.this);
                            mSignInButton.setOnClickListener(AccountSettingsFragment.this);
                            break;
                    }
                }

                @Override
                public void onLoaderReset(Loader<WebResponse> arg0) {
                    // Empty
                }

            };

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public AccountSettingsFragment() {
    }

    /**
     * Returns the result of Email.addressIsValid and, when it is false, also shows a "not valid"
     * message, so callers only need to revert the field.
     */
    private boolean isEmailValid(String email) {
        boolean valid = Email.addressIsValid(email);
        if (!valid) {
            MessageDialog message = new MessageDialog.Builder(R.string.cannot_register, R.string.email_not_valid).build();
            show(message, MessageDialog.TAG);
        }
        return valid;
    }

    /**
     * The summary updates immediately and the value is saved under "account_city". No region
     * upload happens for the city.
     */
    private void setCity(String city) {
        mCitySetting.setSummary(city);
        Account.updateAccountSetting(getActivity(), "account_city", city);
    }

    /**
     * The upload sends the current mStateOrProvince together with the new country, so a caller
     * that changes both must set the state first.
     */
    private void setCountry(String country) {
        mCountry = country;
        mCountrySetting.setSummary(country);
        Account.updateAccountSetting(getActivity(), "account_country", mCountry);
        TeeTimesProfileService.uploadUserRegion(getActivity(), mCountry, mStateOrProvince);
    }

    /**
     * This only stores and displays the state. The region is uploaded the next time setCountry
     * runs.
     */
    private void setStateOrProvince(String stateOrProvince) {
        mStateOrProvince = stateOrProvince;
        mStateOrProvinceSetting.setSummary(mStateOrProvince);
        Account.updateAccountSetting(getActivity(), "account_state", mStateOrProvince);
    }

    private void showInvalidNamePrompt() {
        MessageDialog message = new MessageDialog.Builder(R.string.set_name, R.string.must_set_name).build();
        show(message, MessageDialog.TAG);
    }

    /**
     * Dispatches by view id; the ids handled here are the clickable settings bound in onCreateView
     * and in the handicaps loader callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.country:
                CountrySelectDialog countrySelect = new CountrySelectDialog();
                countrySelect.setOnCountrySelectedListener(this);
                show(countrySelect, CountrySelectDialog.TAG);
                break;
            case R.id.state_or_province:
                // The state picker gets the current country code, which is null if none is stored.
                StateProvinceSelectDialog stateProvinceSelect = StateProvinceSelectDialog.newInstance(mCountry);
                stateProvinceSelect.setOnStateSelectedListener(this);
                show(stateProvinceSelect, StateProvinceSelectDialog.TAG);
                break;
            case R.id.change_password:
                final ChangePasswordDialog changePassword = new ChangePasswordDialog.Builder(R.string.change_password).build();
                // Its button presses come back to this fragment's onDialogClick, which validates
                // and sends the password.
                changePassword.setOnPasswordDialogClickListener(this);
                show(changePassword, ChangePasswordDialog.TAG);
                break;
            case R.id.sign_out:
                // The order of this array sets the positions checked in mOnConfirmSignOut: 0 is
                // sign out and 1 is cancel.
                OptionDialog confirmSignOut = new OptionDialog.Builder(R.string.please_confirm,
                        new String[]{ //
                                getString(R.string.sign_out), //
                                getString(R.string.cancel) //
                        }, R.layout.simple_option_item_1, R.id.text //
                ).build();
                confirmSignOut.setOnItemClickListener(mOnConfirmSignOut);
                show(confirmSignOut, OptionDialog.TAG);
                break;
            case R.id.sign_in:
                Intent intentSignIn = new Intent(getActivity(), SignInActivity.class);
                startActivity(intentSignIn);
                break;
            case R.id.subscriptions:
                // The use_landscape_mode resource chooses between showing subscriptions as a
                // dialog over this screen or as a separate activity.
                if (getResources().getBoolean(R.bool.use_landscape_mode)) {
                    show(SubscriptionsDialog.newInstance(), SubscriptionsDialog.TAG);
                } else {
                    Intent intent = new Intent(getActivity(), SubscriptionsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.handicap:
                final Intent handicapSettings = new Intent(getActivity(), HandicapSettingsActivity.class);
                startActivity(handicapSettings);
                break;
        }
    }

    /**
     * Binds every setting view, fills them from stored preferences so something shows before the
     * network refresh, and registers this fragment as the listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_account, container, false);
        mProgressContainer = view.findViewById(R.id.progressContainer);
        mContentContainer = view.findViewById(R.id.contentContainer);
        mEmailSetting = (TextSetting) view.findViewById(R.id.email);
        mFirstNameSetting = (TextSetting) view.findViewById(R.id.first_name);
        mLastNameSetting = (TextSetting) view.findViewById(R.id.last_name);
        mNicknameSetting = (TextSetting) view.findViewById(R.id.nickname);
        mHandicapSetting = (ButtonSetting) view.findViewById(R.id.handicap);
        mCitySetting = (TextSetting) view.findViewById(R.id.city);
        mStateOrProvinceSetting = (ButtonSetting) view.findViewById(R.id.state_or_province);
        mCountrySetting = (ButtonSetting) view.findViewById(R.id.country);
        mSubscriptionsSetting = (ButtonSetting) view.findViewById(R.id.subscriptions);
        mChangePasswordSetting = (ButtonSetting) view.findViewById(R.id.change_password);
        mSignOutSetting = (ButtonSetting) view.findViewById(R.id.sign_out);
        mSignInButton = (Button) view.findViewById(R.id.sign_in);

        // Build flavor check
        if (StringUtils.equals("Release", "Huawei")) {
            mCountrySetting.setTitle(getString(R.string.country_region));
        } else {
            mCountrySetting.setTitle(getString(R.string.country));
        }

        // Missing or empty preference values leave the widget at its layout default.
        final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mCurrentEmail = prefs.getString("account_email", null);
        if (StringUtils.isNotEmpty(mCurrentEmail)) {
            mEmailSetting.setText(mCurrentEmail);
            mEmailSetting.setSummary(mCurrentEmail);
        }

        String nickname = prefs.getString("account_nickname", null);
        if (StringUtils.isNotEmpty(nickname)) {
            mNicknameSetting.setText(nickname);
            mNicknameSetting.setSummary(nickname);
        }

        // The handicap row here always shows the stored average-to-par entry; the title and any
        // server handicap are decided later, when mHandicapsLoader finishes.
        String fieldHandicap = prefs.getString("account_handicap", null);
        if (StringUtils.isNotEmpty(fieldHandicap)) {
            double avgToPar = 0;
            try {
                avgToPar = HandicapUtility.parseHandicapEntry(fieldHandicap);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (avgToPar > 0) {
                mHandicapSetting.setSummary("+" + DECIMAL_FORMAT.format(avgToPar));
            } else {
                mHandicapSetting.setSummary(String.valueOf(DECIMAL_FORMAT.format(Math.abs(avgToPar))));
            }
        }

        String city = prefs.getString("account_city", null);
        if (StringUtils.isNotEmpty(city)) {
            mCitySetting.setText(city);
            mCitySetting.setSummary(city);
        }

        // Besides their summaries, state and country are kept in fields, because setCountry
        // uploads them and the state picker is opened with mCountry.
        mStateOrProvince = prefs.getString("account_state", null);
        if (StringUtils.isNotEmpty(mStateOrProvince)) {
            mStateOrProvinceSetting.setSummary(mStateOrProvince);
        }

        mCountry = prefs.getString("account_country", null);
        if (StringUtils.isNotEmpty(mCountry)) {
            mCountrySetting.setSummary(mCountry);
        }

        // This fragment handles the text edits in onTextChanged and the clicks in onClick.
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

    /**
     * parentCode is what gets stored and displayed as the country; countryName and
     * hasStateOrProvince are not used here.
     */
    @Override
    public void onCountrySelected(String parentCode, String countryName, boolean hasStateOrProvince) {
        // Picking the country already shown in the summary changes nothing, so the stored state
        // survives.
        if (!StringUtils.equals(parentCode, mCountrySetting.getSummary())) {
            // The state is cleared before setCountry runs, so the upload inside setCountry sends
            // the new country with an empty state rather than a state from the old country.
            setStateOrProvince("");

            setCountry(parentCode);
        }
    }

    /**
     * Only LOADER_AUTO_SET_COUNTRY with non-null args produces a loader; any other id, or null
     * args, returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        Loader<Cursor> loader = null;

        if (args != null) {
            switch (loaderId) {
                case LOADER_AUTO_SET_COUNTRY:
                    final String parentCode = args.getString("parent_code");
                    String[] selectionArgs = new String[]{
                            parentCode
                    };
                    // Looks up the region whose code equals the selected state's parent code and
                    // that has sub-regions, reading only its code and name.
                    loader = new CursorLoader(getActivity(), //
                            Regions.CONTENT_URI, //
                            new String[]{
                                    "code", "name"
                            }, //
                            "code=? AND has_sub_regions= 1", //
                            selectionArgs,
                            null);
                    break;
            }
        }
        return loader;
    }

    /**
     * Only ChangePasswordDialog presses are acted on, and only the positive button; every other
     * dialog or button is ignored.
     */
    @Override
    public void onDialogClick(BaseDialog dialog, int which) {
        ChangePasswordDialog passwordDialog = null;
        if (dialog instanceof ChangePasswordDialog) {
            passwordDialog = (ChangePasswordDialog) dialog;
        }
        if (passwordDialog != null) {
            switch (which) {
                case BaseDialog.POSITIVE_BUTTON:
                    String password = passwordDialog.getPassword1();
                    String passwordConfirm = passwordDialog.getPassword2();

                    // A null password or one shorter than five characters is rejected: "abcd"
                    // fails, while "abcde" goes on to the match check.
                    if (password == null || password.length() < 5) {
                        MessageDialog message = new MessageDialog.Builder(R.string.cannot_register, R.string.password_too_short).build();
                        show(message, MessageDialog.TAG);

                    } else if (!StringUtils.equals(password, passwordConfirm)) {
                        MessageDialog message = new MessageDialog.Builder(R.string.cannot_register, R.string.passwords_do_not_match).build();
                        show(message, MessageDialog.TAG);
                    } else {
                        // The password is kept before the network check, but it is sent only when
                        // a network is available.
                        mTempPassword = password;
                        if (Golfshot.getInstance().networkIsAvailable()) {
                            restartLoader(LOADER_SAVE_PASSWORD, null, mSpecialLoader);
                        } else {
                            MessageDialog cannotSave = new MessageDialog.Builder(R.string.cannot_save, R.string.no_network_connection).build();
                            show(cannotSave, MessageDialog.TAG);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the handler's looper for the messages posted by mSpecialLoader. Each known code
     * closes the saving dialog, and the two error codes also show a message.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_SUCCESS:
                dismiss(mSavingDialog);
                return true;
            case MESSAGE_ERROR_GENERIC:
                dismiss(mSavingDialog);
                MessageDialog errorSave = new MessageDialog.Builder(R.string.cannot_save, R.string.web_error_generic).build();
                show(errorSave, MessageDialog.TAG);
                return true;
            case MESSAGE_ERROR_EXISTS:
                dismiss(mSavingDialog);
                MessageDialog errorExists = new MessageDialog.Builder(R.string.cannot_save, R.string.email_already_exists).build();
                show(errorExists, MessageDialog.TAG);
                return true;
        }
        // Returning false for unknown codes lets the Handler run its own handleMessage instead.
        return false;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Empty
    }

    /**
     * Only the country lookup is handled, and only when the cursor has a first row; that row's
     * code becomes the stored country.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader != null && loader.getId() == LOADER_AUTO_SET_COUNTRY && data.moveToFirst()) {
            final String countryCode = data.getString(data.getColumnIndex("code"));
            setCountry(countryCode);
        }
    }

    /**
     * Runs on every start. It hides the content until the handicaps request finishes and shows
     * either the account controls or the sign-in button.
     */
    @Override
    public void onStart() {
        super.onStart();
        mProgressContainer.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.GONE);
        // Without a personal account, email, change-password and sign-out are hidden and sign-in
        // stays visible. With one, only the sign-in button is hidden.
        if (!Golfshot.getInstance().userHasPersonalAccount()) {
            mEmailSetting.setVisibility(View.GONE);
            mChangePasswordSetting.setVisibility(View.GONE);
            mSignOutSetting.setVisibility(View.GONE);
        } else {
            mSignInButton.setVisibility(View.GONE);
        }
        // Restarting rather than initialising makes the request run again on every start, even if
        // an earlier result exists.
        restartLoader(LOADER_GET_HANDICAPS_ACCOUNT, null, mHandicapsLoader);

        final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored entry is shown straight away so the row has a value while the request is
        // still running.
        String fieldHandicap = prefs.getString("account_handicap", null);
        if (StringUtils.isNotEmpty(fieldHandicap)) {
            double avgToPar = 0;
            try {
                avgToPar = HandicapUtility.parseHandicapEntry(fieldHandicap);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (avgToPar > 0) {
                mHandicapSetting.setSummary("+" + DECIMAL_FORMAT.format(avgToPar));
            } else {
                mHandicapSetting.setSummary(String.valueOf(DECIMAL_FORMAT.format(Math.abs(avgToPar))));
            }
        }
    }

    /**
     * Stores the chosen state at once and starts a lookup of its parent region, so that the
     * country can be set to match.
     */
    @Override
    public void onStateSelected(String name, String stateOrProvinceCode, String parentCode) {
        Bundle stateArgs = new Bundle(1);
        stateArgs.putString("parent_code", parentCode);
        // CursorLoader queries in the background, so setStateOrProvince below normally runs first.
        // That way, when the lookup finishes, setCountry uploads the newly chosen state.
        restartLoader(LOADER_AUTO_SET_COUNTRY, stateArgs, this);

        setStateOrProvince(name);
    }

    /**
     * Each edit is saved or checked as soon as the widget reports it. Only nickname, city and
     * email have cases here, so edits to the first and last name fields are not saved by this
     * method.
     */
    @Override
    public void onTextChanged(View view, String changedValue) {
        switch (view.getId()) {
            case R.id.nickname:
                Account.updateAccountSetting(getActivity(), "account_nickname", changedValue);
                break;
            case R.id.city:
                setCity(changedValue);
                break;
            case R.id.email:
                // Re-entering the current address does nothing. A different address must pass
                // validation, and only then is it held in mTempEmail while the confirmation dialog
                // is shown.
                if (!StringUtils.equals(changedValue, mCurrentEmail)) {
                    boolean valid = isEmailValid(changedValue);
                    if (valid) {
                        mTempEmail = changedValue;
                        BaseDialog confirmEmail = new MessageDialog.Builder(R.string.please_confirm, R.string.change_email_message) //
                                .showPositiveButton(R.string.change_it).showNeutralButton(R.string.cancel).build();
                        confirmEmail.setOnMessageDialogClickListener(mOnEmailDialogClickListener);
                        show(confirmEmail, AccountSettingsFragment.TAG);
                    } else {
                        // An invalid address puts the last confirmed address back in the field;
                        // isEmailValid has already shown the reason.
                        mEmailSetting.setText(mCurrentEmail);
                    }
                }
                break;
        }
    }

}
