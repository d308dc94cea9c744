/*
 * Runs the account profile screen. It fills editable fields, toggles, the handicap summary and the
 * avatar from the default shared preferences, shows a save tick whose state follows whether
 * anything differs from those stored values, and writes the values back when the tick is pressed.
 * onStart hides the content and starts a handicaps web loader, and only when that load finishes is
 * the content shown, refreshed, and the text watchers and click listeners attached. Email and
 * password changes go through a separate web loader whose outcome reaches handleMessage through a
 * Handler. Photo changes go from a permission request to a camera-or-picker chooser, then a
 * resized file is stored and shown.
 */
package com.dalnotia.golfshot2.aa.view.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.aa.view.ui.SplashActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.games.summary.scorecard.ScorecardListAdapter;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.regions.Regions;
import com.dalnotia.golfshot2.settings.AccountSettingsActivity;
import com.dalnotia.golfshot2.settings.ChangePasswordDialog;
import com.dalnotia.golfshot2.settings.CountrySelectDialog;
import com.dalnotia.golfshot2.settings.DeleteAccountActivity;
import com.dalnotia.golfshot2.settings.HandicapSettingsActivity;
import com.dalnotia.golfshot2.settings.MainSettingsActivity;
import com.dalnotia.golfshot2.settings.SignOutDialog;
import com.dalnotia.golfshot2.settings.StateProvinceSelectDialog;
import com.dalnotia.golfshot2.settings.SubscriptionsActivity;
import com.dalnotia.golfshot2.settings.SubscriptionsDialog;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.events.UploadProfilePhotoCompletedEvent;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.loaders.ChangeEmailWebRequestLoader;
import com.dalnotia.golfshot2.web.core.loaders.ChangePasswordWebRequestLoader;
import com.dalnotia.golfshot2.web.core.mappings.UpdateUserAccountRequestTypeUtils.UpdateUserAccountRequestType;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountRequest;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.ToggleSettingWithDescription;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import com.squareup.picasso.Callback;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click, checkbox, dialog, country, state and region-cursor callback for its own views
 * and dialogs, and as the Handler.Callback for mHandler. Email and password saves use
 * mSpecialLoader, and the handicaps load uses mHandicapsLoader, instead of this class's cursor
 * callbacks.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, BaseDialog.OnDialogClickListener, Handler.Callback, CountrySelectDialog.OnCountrySelectedListener, StateProvinceSelectDialog.OnStateSelectedListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Also used as the fragment tag when the email confirmation dialog is shown in saveChanges.
	 */
	public static final String TAG = ProfileFragment.class.getSimpleName();

	/**
	 * Message codes that mSpecialLoader.onLoadFinished sends to mHandler and that handleMessage
	 * turns into dialog changes.
	 */
	private static final int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_ERROR_GENERIC = 1;
	/**
	 * Sent only when an email save fails and the response carries a non-empty first message, which
	 * the screen reports as an address that is already taken.
	 */
	private static final int MESSAGE_ERROR_EXISTS = 2;

	/**
	 * Loader ids. LOADER_AUTO_SET_COUNTRY goes to this class's cursor callbacks, ids 3 and 4 go to
	 * mSpecialLoader, and id 5 goes to mHandicapsLoader.
	 */
	private static final int LOADER_AUTO_SET_COUNTRY = 1;
	private static final int LOADER_AUTO_RESET_STATE_OR_PROVINCE = 2;
	private static final int LOADER_SAVE_EMAIL = 3;
	private static final int LOADER_SAVE_PASSWORD = 4;
	private static final int LOADER_GET_HANDICAPS_ACCOUNT = 5;

	/**
	 * Request codes passed to startActivityForResultLogged and matched in onActivityResult to tell
	 * a camera capture from a gallery pick.
	 */
	private static final int TAKE_PHOTO_ACTIVITY = 0;
	private static final int CHOOSE_PHOTO_ACTIVITY = 1;

	/**
	 * One decimal place is always shown, so for example 12.34 is formatted as "12.3" and 7 as
	 * "7.0".
	 */
	protected static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");

	/**
	 * Holds the MediaStore row that setImageUri creates for the camera to write into. The camera
	 * result falls back to it when the returned intent carries no data uri.
	 */
	@Nullable
	private Uri imageUri;

	/**
	 * dataTrackingEnabled is the stored value. The flag flips on every toggle, so it is true only
	 * after an odd number of changes, which is the only case where the value really differs from
	 * what is stored.
	 */
	private boolean dataTrackingEnabled;
	private boolean dataTrackingToggleChangedFlag;
	/**
	 * Same odd-count scheme as the data tracking flag, applied to the always-use-English toggle
	 * and its stored value.
	 */
	private boolean mAlwaysUseEnglishChangedFlag;
	private boolean mAlwaysUseEnglish;
	/**
	 * Baseline values from preferences that isProfileChanged compares the fields against.
	 * mTempEmail and mTempPassword hold values waiting to be sent by mSpecialLoader, which reads
	 * them when it builds its request.
	 */
	private String mCity;
	private String mCountry;
	private String mCurrentEmail;
	private String mFirstName;
	private String mHandicap;
	private String mLastName;
	private String mNickname;
	private String mStateOrProvince;
	private String mTempEmail;
	private String mTempPassword;

	private ButtonSetting changePassword;
	private ButtonSetting countrySetting;
	private ButtonSetting stateProvinceSetting;
	private ButtonSetting handicapButton;
	private ButtonSetting subscriptions;
	private ButtonSetting deleteAccountButton;
	private Button signOutButton;
	private CircleImageView profileAvatar;
	private TextInputEditText cityEditText, emailEditText, firstNameEditText, lastNameEditText, nicknameEditText;
	private View contentContainer, progressContainer;
	/**
	 * Created in mSpecialLoader.onCreateLoader and dismissed by each handled message in
	 * handleMessage.
	 */
	private ProgressDialog mSavingDialog;
	/**
	 * Built with this fragment as its callback, so the messages posted from onLoadFinished are
	 * handled later in handleMessage on the looper of the thread that created the fragment.
	 */
	private Handler mHandler = new Handler(this);

	private RelativeLayout profilePhotoLayout;
	private ProgressBar mProgressBar;
	private ToggleSetting alwaysUseEnglishToggle;

	private ToggleSettingWithDescription dataTrackingToggle;

	/**
	 * Handles the confirm-new-email dialog. The positive button with a network connection returns
	 * early and leaves the activity open for the save result. Every other outcome falls through to
	 * finishing the activity.
	 */
	private final BaseDialog.OnDialogClickListener mOnEmailDialogClickListener = new BaseDialog.OnDialogClickListener() {

		@Override
		public void onDialogClick(BaseDialog dialog, int button) {
			switch (button) {
				case BaseDialog.POSITIVE_BUTTON: {
					if (Golfshot.getInstance().networkIsAvailable()) {
						// mSpecialLoader builds its request from mTempEmail, so saveChanges must
						// set that value before this dialog can reach this line.
						restartLoader(LOADER_SAVE_EMAIL, null, mSpecialLoader);
						finishActivity = true;
						return;
					}
					else {
						// Without a network the email edit is dropped: the field goes back to the
						// stored address and the pending value is cleared.
						dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.no_network_connection).build();
						show(dialog, MessageDialog.TAG);
						emailEditText.setText(mCurrentEmail);
						mTempEmail = null;
					}
					break;
				}
				case BaseDialog.NEUTRAL_BUTTON: {
					emailEditText.setText(mCurrentEmail);
					mTempEmail = null;
					break;
				}
			}

			// This runs for every button except when the email save loader is started, including
			// right after the edit is reverted.
			requireActivity().finish();
		}

	};

	/**
	 * Performs the email or password update call. Each loader creation also opens the saving
	 * progress dialog, and handleMessage dismisses it once the result is posted.
	 */
	private final LoaderManager.LoaderCallbacks<UpdateUserAccountResponse> mSpecialLoader = new LoaderManager.LoaderCallbacks<UpdateUserAccountResponse>() {

		@Override @NonNull
		public Loader<UpdateUserAccountResponse> onCreateLoader(int id, @Nullable Bundle args) {
			mSavingDialog = new ProgressDialog();
			mSavingDialog.setProgressText(R.string.saving);
			show(mSavingDialog, ProgressDialog.TAG);

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The token comes straight from the "auth_token" preference and may be null. The
			// handicaps loader gets its token through AuthToken.get instead.
			String authToken = sharedPreferences.getString("auth_token", null);
			String userAgent = UserAgent.get(getActivity());
			String deviceId = DeviceId.get(getActivity());

			// create the update request
			UpdateUserAccountRequest request;
			// Both ids send the same request type and differ only in the value and the enum kind.
			// The email loader also receives the new address itself.
			switch (id) {
				case LOADER_SAVE_EMAIL:
					request = new UpdateUserAccountRequest(userAgent, authToken, deviceId, mTempEmail, UpdateUserAccountRequestType.EMAIL);
					return new ChangeEmailWebRequestLoader(getActivity(), request, mTempEmail);
				case LOADER_SAVE_PASSWORD:
					request = new UpdateUserAccountRequest(userAgent, authToken, deviceId, mTempPassword, UpdateUserAccountRequestType.PASSWORD);
					return new ChangePasswordWebRequestLoader(getActivity(), request);
			}

			return null;
		}

		@Override
		public void onLoadFinished(@NonNull Loader<UpdateUserAccountResponse> loader, UpdateUserAccountResponse response) {
			switch (loader.getId()) {
				case LOADER_SAVE_EMAIL: {
					// On success the baseline email moves to the new address, so isProfileChanged
					// then treats the field as unchanged.
					if (response != null && response.getSuccess()) {
						mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
						mCurrentEmail = mTempEmail;
					}
					else if (response != null && response.getMessages() != null && StringUtils.isNotEmpty(response.getMessages().get(0))) mHandler.sendEmptyMessage(MESSAGE_ERROR_EXISTS);
					else {
						mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
						emailEditText.setText(mCurrentEmail);
						mTempEmail = null;
					}
					break;
				}
				case LOADER_SAVE_PASSWORD: {
					// A password save has no field to revert: success only closes the progress
					// dialog, and any other result shows the generic error.
					if (response != null && response.getSuccess()) mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
					else mHandler.sendEmptyMessage(MESSAGE_ERROR_GENERIC);
					break;
				}
			}
		}

		@Override
		public void onLoaderReset(@NonNull Loader<UpdateUserAccountResponse> loader) {

		}

	};

	/**
	 * Returns true for the three known codes, each of which first dismisses the saving dialog. Any
	 * other code is left unhandled and returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
			case (MESSAGE_SUCCESS): {
				dismiss(mSavingDialog);
				handled = true;
				break;
			}
			case (MESSAGE_ERROR_GENERIC): {
				dismiss(mSavingDialog);
				BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.web_error_generic).build();
				show(dialog, MessageDialog.TAG);
				handled = true;
				break;
			}
			case (MESSAGE_ERROR_EXISTS): {
				dismiss(mSavingDialog);
				BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.email_already_exists).build();
				show(dialog, MessageDialog.TAG);
				handled = true;
				break;
			}
		}

		return handled;
	}

	public ProfileFragment() { super(); }

	/**
	 * Compares trimmed field text with trimmed baselines. For example, a stored first name of "Ann
	 * " and a field holding " Ann" both become "Ann", so that field does not count as changed. A
	 * null baseline never counts as a change. Called from onPrepareOptionsMenu to colour and
	 * enable the save tick.
	 */
	protected boolean isProfileChanged() {
		String firstName = Objects.requireNonNull(firstNameEditText.getText()).toString().trim();
		String lastName = Objects.requireNonNull(lastNameEditText.getText()).toString().trim();
		String nickname = Objects.requireNonNull(nicknameEditText.getText()).toString().trim();
		String email = Objects.requireNonNull(emailEditText.getText()).toString().trim();
		String city = Objects.requireNonNull(cityEditText.getText()).toString().trim();

		String stateOrProvince = "";
		// A setting row with no summary, such as a state that was never chosen, is compared as an
		// empty string.
		if (stateProvinceSetting.getSummary() != null) stateOrProvince = stateProvinceSetting.getSummary().toString().trim();

		String country = "";
		if (countrySetting.getSummary() != null) country = countrySetting.getSummary().toString().trim();

		// Check if anything has changed
		if (mFirstName != null && !TextUtils.equals(mFirstName.trim(), firstName)) return true;
		if (mLastName != null && !TextUtils.equals(mLastName.trim(), lastName)) return true;
		if (mNickname != null && !TextUtils.equals(mNickname.trim(), nickname)) return true;
		if (mCurrentEmail != null && !TextUtils.equals(mCurrentEmail.trim(), email)) return true;
		if (mCity != null && !TextUtils.equals(mCity.trim(), city)) return true;
		if (mStateOrProvince != null && !TextUtils.equals(mStateOrProvince.trim(), stateOrProvince)) return true;
		if (mCountry != null && !TextUtils.equals(mCountry.trim(), country)) return true;
		if (mAlwaysUseEnglishChangedFlag) return true;
		if (dataTrackingToggleChangedFlag) return true;

		// Nothing has changed
		return false;
	}

	/**
	 * Registers with EventBus so onEventMainThread receives photo upload events, and onDestroy
	 * unregisters. The preference defaults are "", so every baseline is non-null from here on, and
	 * only non-empty values are written into the views.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		mCurrentEmail = sharedPreferences.getString("account_email", "");
		if (StringUtils.isNotEmpty(mCurrentEmail)) emailEditText.setText(mCurrentEmail);
		mFirstName = sharedPreferences.getString("account_first_name", "");
		if (StringUtils.isNotEmpty(mFirstName)) firstNameEditText.setText(mFirstName);
		mLastName = sharedPreferences.getString("account_last_name", "");
		if (StringUtils.isNotEmpty(mLastName)) lastNameEditText.setText(mLastName);
		mNickname = sharedPreferences.getString("account_nickname", "");
		if (StringUtils.isNotEmpty(mNickname)) nicknameEditText.setText(mNickname);
		mCity = sharedPreferences.getString("account_city", "");
		if (StringUtils.isNotEmpty(mCity)) cityEditText.setText(mCity);
		mHandicap = sharedPreferences.getString("account_handicap", "");
		if (StringUtils.isNotEmpty(mHandicap)) handicapButton.setSummary(mHandicap);
		mCountry = sharedPreferences.getString("account_country", "");
		if (StringUtils.isNotEmpty(mCountry)) {
			countrySetting.setSummary(mCountry);
			// The state row is shown only for the "US" and "CA" codes. For any other non-empty
			// code the visibility set by the layout is left as it is.
			if (mCountry.equals("US") || mCountry.equals("CA")) stateProvinceSetting.setVisibility(View.VISIBLE);
		} else {
			stateProvinceSetting.setVisibility(View.GONE);
		}
		mStateOrProvince = sharedPreferences.getString("account_state", "");
		if (StringUtils.isNotEmpty(mStateOrProvince)) stateProvinceSetting.setSummary(mStateOrProvince);

		// Setup data tracking
		String dataTrackingValue = AppSettings.getValue(getActivity(), "can_track_idfa_data");
		// A missing setting is treated as "YES", so tracking counts as enabled until the user
		// turns it off.
		if (dataTrackingValue == null) dataTrackingValue = "YES";
		dataTrackingEnabled = AppSettings.yesNoStringToBoolean(dataTrackingValue);
		dataTrackingToggle.setChecked(dataTrackingEnabled);
		// The listener is attached after setChecked, so loading the stored value does not flip the
		// change flag.
		dataTrackingToggle.setOnCheckedChangeListener(this);

		mAlwaysUseEnglish = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useEnglish"));
		alwaysUseEnglishToggle.setChecked(mAlwaysUseEnglish);
		// As with the tracking toggle, attaching the listener after setChecked keeps the initial
		// state from counting as an edit.
		alwaysUseEnglishToggle.setOnCheckedChangeListener(this);

		// set avatar
		String photoUrl = getHighResAvatarUrl(sharedPreferences.getString("account_profile_photo_url", null));
		// The spinner stays visible until picassoCallback hides it on either success or error.
		mProgressBar.setVisibility(View.VISIBLE);
		if (photoUrl != null)
			Picasso.get().load(photoUrl)
				.placeholder(Objects.requireNonNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_grey_circle)))
				.error(Objects.requireNonNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_profile_default)))
				.into(profileAvatar, picassoCallback);
		else
			Picasso.get().load(R.drawable.ic_profile_default).into(profileAvatar, picassoCallback);
	}

	@Override
	public void onActivityResult(int requestId, int resultCode, @Nullable Intent intent) {
		super.onActivityResult(requestId, resultCode, intent);
		// The camera writes to the MediaStore row passed as EXTRA_OUTPUT. Both static
		// avatar-updated flags are set before the image is processed.
		if (requestId == TAKE_PHOTO_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				MainSettingsActivity.mAvatarUpdated = true;
				ToolbarActivity.avatarUpdated = true;
				// Uses the data uri from the result if there is one. A null intent, or an empty
				// uri string, falls back to imageUri.
				Uri selectedImage = intent != null ? intent.getData() : imageUri;
				if (selectedImage == null || StringUtils.isEmpty(selectedImage.toString()))
					selectedImage = imageUri;
				if (selectedImage != null) {

					// Reads the DATA column to turn the MediaStore uri into a file path, because
					// the resize helper works on paths.
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = requireActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					String resizeImage = ImageUtils.resizeAndCompressImageBeforeSend(getContext(), picturePath, "image");
					Uri resizedUri = Uri.fromFile(new File(resizeImage));

					// The account stores the resized file, which the avatar view also shows.
					Account.updateAccountProfilePhoto(getContext(), "account_profile_photo_url", resizedUri);
					if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);

					// Both caches are skipped so Picasso reads the new file from disk instead of
					// showing an earlier image cached for the same uri.
					Picasso.get().load(resizedUri)
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.ic_grey_circle)
						.into(profileAvatar, picassoCallback);
				}
			}
		} else if (requestId == CHOOSE_PHOTO_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				Uri selectedImage = intent.getData();
				if (selectedImage != null) {
					String mimeType = getMimeType(selectedImage);
					// Only mime types containing "image" are accepted: "image/png" passes, while a
					// type such as "video/mp4" gets the error dialog.
					if (mimeType.contains("image")) {
						MainSettingsActivity.mAvatarUpdated = true;
						ToolbarActivity.avatarUpdated = true;
						String path = null;
						try {
							path = ImageUtils.getBitmapFromGalleryUri(requireActivity(), selectedImage);
						} catch (IOException e) {
							e.printStackTrace();
							show(new MessageDialog.Builder(R.string.error, R.string.profile_photo_upload_error).build(),
									MessageDialog.TAG);
							return;
						}
						// Create a Uri with the compressed path
						Uri resizeUri = Uri.fromFile(new File(path));
						Account.updateAccountProfilePhoto(getContext(), "account_profile_photo_url", resizeUri);
						if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);

						Picasso.get().load(resizeUri)
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.placeholder(R.drawable.ic_grey_circle)
							.into(profileAvatar, picassoCallback);
					} else {
						show(new MessageDialog.Builder(R.string.error, R.string.profile_photo_upload_error).build(),
								MessageDialog.TAG);
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle view must carry its own view id as an Integer tag, because the tag is cast
		// to int and matched against those ids.
		int tag = (int) buttonView.getTag();
		if (tag == R.id.alwaysUseEnglishToggle) {
			// Flipping the flag means that toggling twice returns it to false, so the save tick
			// goes back to gray. invalidateOptionsMenu makes onPrepareOptionsMenu run again.
			mAlwaysUseEnglishChangedFlag = !mAlwaysUseEnglishChangedFlag;
			requireActivity().invalidateOptionsMenu();
		} else if (tag == R.id.data_tracking_toggle) {
			dataTrackingToggleChangedFlag = !dataTrackingToggleChangedFlag;
			requireActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Only takes effect after the handicaps load finishes, since that is when these click
	 * listeners are attached.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.handicapButton) {
			Intent i = new Intent(getActivity(), HandicapSettingsActivity.class);
			startActivityLogged(this, i);
		} else if (id == R.id.changePassword) {
			ChangePasswordDialog dialog = new ChangePasswordDialog.Builder(R.string.change_password).build();
			dialog.setOnPasswordDialogClickListener(this);
			show(dialog, ChangePasswordDialog.TAG);
		} else if (id == R.id.subscriptions) {
			// The use_landscape_mode boolean resource decides whether subscriptions open as a
			// dialog over this screen or as a separate activity.
			boolean useDialog = getResources().getBoolean(R.bool.use_landscape_mode);

			if (useDialog)
				show(SubscriptionsDialog.newInstance(), SubscriptionsDialog.TAG);
			else {
				Intent i = new Intent(getActivity(), SubscriptionsActivity.class);
				startActivityLogged(this, i);

			}
		} else if (id == R.id.countrySetting) {
			CountrySelectDialog dialog = new CountrySelectDialog();
			dialog.setOnCountrySelectedListener(this);
			show(dialog, CountrySelectDialog.TAG);
		} else if (id == R.id.stateProvinceSetting) {
			// The state picker opens only once a country summary is set, and that summary is
			// passed as the country to list states for.
			if (countrySetting.getSummary() != null) {
				StateProvinceSelectDialog dialog = StateProvinceSelectDialog.newInstance(countrySetting.getSummary().toString());
				dialog.setOnStateSelectedListener(this);
				show(dialog, StateProvinceSelectDialog.TAG);
			}
		} else if (id == R.id.signOutButton) {
			SignOutDialog dialog = new SignOutDialog.Builder("").build();
			dialog.setPositiveRedButton(true);
			dialog.setOnSignOutDialogClickListener(this);
			show(dialog, SignOutDialog.TAG);
		} else if (id == R.id.profile_photo_layout) {
			// Chooses the storage permission by SDK level: READ_MEDIA_IMAGES from API 33,
			// WRITE_EXTERNAL_STORAGE below API 29, and READ_EXTERNAL_STORAGE from 29 to 32.
			// mPermissionResult then calls takePhotoClicked if the permission is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				mPermissionResult.launch(Manifest.permission.READ_MEDIA_IMAGES);
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				mPermissionResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			} else {
				mPermissionResult.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
		} else if (id == R.id.delete_account) {
			Intent i = new Intent(getActivity(), DeleteAccountActivity.class);
			startActivityLogged(this, i);
		}
	}

	private void takePhotoClicked() {
		BaseActivity activity = (BaseActivity) requireActivity();
		// The activity runs its own permission check as well. When it returns false, no chooser is
		// shown.
		if (activity.checkAndPromptForPhotoExternalStoragePermission()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.set_photo);

			builder.setPositiveButton(R.string.take_photo, (dialogInterface, i) -> {
				Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// setImageUri inserts an empty MediaStore row and keeps its uri in imageUri, so
				// the camera result can find the photo even when the returned intent has no data.
				takePicture.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
				takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResultLogged(this, takePicture, TAKE_PHOTO_ACTIVITY);
			});

			builder.setNeutralButton(R.string.select_photo, (dialogInterface, i) -> {
				// Opens the document picker with the external images uri. The picked uri comes
				// back through onActivityResult under CHOOSE_PHOTO_ACTIVITY.
				Intent photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivityForResultLogged(this, photoPickerIntent, CHOOSE_PHOTO_ACTIVITY);
			});

			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	/**
	 * Registered in a field initializer because registerForActivityResult has to be called before
	 * the fragment is created. A denied permission only shows a toast.
	 */
	private final ActivityResultLauncher<String> mPermissionResult =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
				if (isGranted) {
					takePhotoClicked();
				} else {
					Toast.makeText(getActivity(), R.string.enable_storage_permission_toast, Toast.LENGTH_SHORT).show();
				}
			});

	private Uri setImageUri() {
		// Assigns imageUri and returns the same uri, so the camera intent and the later result use
		// the same MediaStore row.
		return imageUri = requireActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
	}

	@Override
	public void onCountrySelected(String countryCode, String name, boolean hasStateOrProvince) {
		// The picker reports whether the country has states, and this alone decides whether the
		// state row is visible, even when the same country is picked again.
		if (hasStateOrProvince) stateProvinceSetting.setVisibility(View.VISIBLE);
		else stateProvinceSetting.setVisibility(View.GONE);

		// Runs only when the picked code differs from the current summary. The state is cleared
		// before setCountry because setCountry uploads the current state summary together with the
		// code, so the old state is never sent with the new country.
		if (!StringUtils.equals(countryCode, countrySetting.getSummary())) {
			setStateOrProvince("");
			setCountry(countryCode);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not called and no
		// save tick appears.
		setHasOptionsMenu(true);
	}

	@Override
	@NonNull
	public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
		Loader<Cursor> loader = null;

		switch (id) {
			case (LOADER_AUTO_SET_COUNTRY): {
				if (args != null) {
					String searchString = args.getString("parent_code");
					String[] projection = new String[] {"code", "name"};
					String selection = "code=? AND has_sub_regions= 1";

					loader = new CursorLoader(requireActivity(), Regions.CONTENT_URI, projection, selection,
							new String[]{searchString}, null);
				}
			}
		}

		return loader;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Adds the save item that onPrepareOptionsMenu then colours and enables.
		menuInflater.inflate(R.menu.save, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_settings_profile, container, false);

		profileAvatar = view.findViewById(R.id.profile_avatar);
		firstNameEditText = view.findViewById(R.id.firstNameEditText);
		lastNameEditText = view.findViewById(R.id.lastNameEditText);
		nicknameEditText = view.findViewById(R.id.nicknameEditText);
		emailEditText = view.findViewById(R.id.emailEditText);
		cityEditText = view.findViewById(R.id.cityEditText);
		changePassword = view.findViewById(R.id.changePassword);
		countrySetting = view.findViewById(R.id.countrySetting);
		subscriptions = view.findViewById(R.id.subscriptions);
		stateProvinceSetting = view.findViewById(R.id.stateProvinceSetting);
		handicapButton = view.findViewById(R.id.handicapButton);
		deleteAccountButton = view.findViewById(R.id.delete_account);
		signOutButton = view.findViewById(R.id.signOutButton);
		progressContainer = view.findViewById(R.id.progressContainer);
		contentContainer = view.findViewById(R.id.contentContainer);
		dataTrackingToggle = view.findViewById(R.id.data_tracking_toggle);
		alwaysUseEnglishToggle = view.findViewById(R.id.alwaysUseEnglishToggle);
		profilePhotoLayout = view.findViewById(R.id.profile_photo_layout);
		mProgressBar = view.findViewById(R.id.progress_bar);

		// Huawei builds show Country/Region as the title
		if (StringUtils.equals("Release", "Huawei")) countrySetting.setTitle(getString(R.string.country_region));
		else countrySetting.setTitle(getString(R.string.country));

		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the EventBus registration in onActivityCreated.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Serves both the change-password and sign-out dialogs, told apart by their type. Any other
	 * dialog or button does nothing here.
	 */
	@Override
	public void onDialogClick(BaseDialog dialog, int button) {
		ChangePasswordDialog passwordDialog = dialog instanceof ChangePasswordDialog ? (ChangePasswordDialog)dialog : null;
		if (passwordDialog != null && button == BaseDialog.POSITIVE_BUTTON) {
			String password1 = passwordDialog.getPassword1();
			String password2 = passwordDialog.getPassword2();

			// Check password length
			if (password1 == null || password1.length() < 5) {
				dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.password_too_short).build();
				show(dialog, MessageDialog.TAG);
				return;
			}

			// Check passwords match
			if (!StringUtils.equals(password1, password2)) {
				dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.passwords_do_not_match).build();
				show(dialog, MessageDialog.TAG);
				return;
			}

			// All good, bounce to network
			mTempPassword = password1;
			if (Golfshot.getInstance().networkIsAvailable()) restartLoader(LOADER_SAVE_PASSWORD, null, mSpecialLoader);
			else {
				dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.no_network_connection).build();
				show(dialog, MessageDialog.TAG);
			}
		}
		SignOutDialog signOutDialog = dialog instanceof SignOutDialog ? (SignOutDialog)dialog : null;
		if (signOutDialog != null) {
			if (button == BaseDialog.POSITIVE_BUTTON) {
				// Signs out, posts a FinishActivityEvent with "0", and opens SplashActivity.
				Account.signOut(getActivity());
				FinishActivityEvent.post(new FinishActivityEvent("0"));
				Intent i = new Intent(getActivity(), SplashActivity.class);
				startActivityLogged(this, i);
			}
		}
	}

	// If we uploaded a new profile photo, load it
	public void onEventMainThread(UploadProfilePhotoCompletedEvent event) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		String url = preferences.getString("account_profile_photo_url", null);
		loadImageFromNet(url);
	}

	/**
	 * fetch downloads the url into Picasso's cache without drawing it, and both callbacks ignore
	 * the result, so profileAvatar is not changed here. The static flags are set whether or not
	 * the fetch succeeds.
	 */
	private void loadImageFromNet(String url) {
		Picasso.get().load(url).fetch(new Callback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(Exception e) {
			}
		});
		ToolbarActivity.avatarUpdated = true;
		ScorecardListAdapter.avatarUpdatedUri = true;
		ScorecardListAdapter.avatarUpdatedUrl = true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.saveMenuItem) {
			// Saves first and then hides the soft keyboard, but only when some view in the
			// activity has focus.
			saveChanges();
			InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (requireActivity().getCurrentFocus() != null && imm != null)
				imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Update the state of the save button depending on the profile being changed or not
		MenuItem saveItem = menu.findItem(R.id.saveMenuItem);
		saveItem.setEnabled(true);
		// mutate gives this menu item its own drawable state, so the colour filter does not change
		// other users of the same icon resource.
		Drawable saveDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_tick).mutate();
		if (isProfileChanged()) {
			saveDrawable.setColorFilter(requireActivity().getResources().getColor(R.color.gs_blue, null), PorterDuff.Mode.SRC_IN);
		} else {
			saveDrawable.setColorFilter(requireActivity().getResources().getColor(R.color.gs_gray, null), PorterDuff.Mode.SRC_IN);
		}
		saveItem.setIcon(saveDrawable);
		saveItem.setVisible(true);
		// The tick is blue and enabled when isProfileChanged is true, and gray and disabled when
		// it is false. The earlier setEnabled(true) is always replaced by this line.
		saveItem.setEnabled(isProfileChanged());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Content stays hidden behind the progress view until mHandicapsLoader finishes. Because
		// the loader is restarted on every start, coming back to the screen hides and refills the
		// content again.
		progressContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.GONE);

		// Without a personal account the email, password and sign-out controls are hidden, and a
		// dialog that cannot be cancelled offers only signing out.
		if (!Golfshot.getInstance().userHasPersonalAccount()) {
			emailEditText.setVisibility(View.GONE);
			changePassword.setVisibility(View.GONE);
			signOutButton.setVisibility(View.GONE);
			showSessionErrorDialog();
		}
		// Always get handicap info
		restartLoader(LOADER_GET_HANDICAPS_ACCOUNT, null, mHandicapsLoader);

		// show saved handicap extremely quickly if it exists
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String handicapString = sharedPreferences.getString("account_handicap", null);
		if (StringUtils.isNotEmpty(handicapString)) {
			double handicap = 0;
			try {
				handicap = HandicapUtility.parseHandicapEntry(handicapString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A positive handicap is shown with a "+": a parsed 2.5 gives "+2.5". Zero or a
			// negative value is shown without its sign: -12.34 gives "12.3". A parse failure
			// leaves 0, so "0.0" is shown.
			if(handicap > 0)
				handicapButton.setSummary("+" + DECIMAL_FORMAT.format(handicap));
			else
				handicapButton.setSummary(DECIMAL_FORMAT.format(Math.abs(handicap)));
		}
	}

	@Override
	public void onStateSelected(String stateOrProvinceName, String stateOrProvinceCode, String countryCode) {
		Bundle args = new Bundle(1);
		args.putString("parent_code", countryCode);
		restartLoader(LOADER_AUTO_SET_COUNTRY, args, this);

		setStateOrProvince(stateOrProvinceName);
	}

	/**
	 * Updates the name and nickname baselines. For city, state and country, the trimmed values are
	 * written back to the views instead. The email goes through a confirmation dialog and the web
	 * loader, and every other value is passed to Account.updateAccountSettings.
	 */
	protected void saveChanges() {
		String firstName = firstNameEditText.getText().toString().trim();
		String lastName = lastNameEditText.getText().toString().trim();
		String nickname = nicknameEditText.getText().toString().trim();
		String email = emailEditText.getText().toString().trim();
		String city = cityEditText.getText().toString().trim();

		String stateOrProvince = "";
		if (stateProvinceSetting.getSummary() != null) stateOrProvince = stateProvinceSetting.getSummary().toString().trim();

		String country = "";
		if (countrySetting.getSummary() != null) country = countrySetting.getSummary().toString().trim();

		// Check if anything has changed
		if (!TextUtils.equals(mFirstName, firstName)) {
			mFirstName = firstName;

			// If in AccountSettingsActivity, update the toolbar title
			FragmentActivity activity = getActivity();
			// A changed first name refreshes the toolbar title, but only when the host is
			// AccountSettingsActivity.
			if (activity instanceof AccountSettingsActivity) ((AccountSettingsActivity) activity).updateTitleText();
		}
		if (!TextUtils.equals(mLastName, lastName)) mLastName = lastName;
		if (!TextUtils.equals(mNickname, nickname)) mNickname = nickname;
		if (!TextUtils.equals(mCurrentEmail, email) && !StringUtils.equals(mCurrentEmail, email)) {
			// isEmailValid shows its own error dialog when the address fails. In that case the
			// field is reset to the stored address.
			if (isEmailValid(email)) {
				mTempEmail = email;
				BaseDialog dialog = new MessageDialog.Builder(R.string.please_confirm, R.string.change_email_message)
						.showPositiveButton(R.string.change_it)
						.showNeutralButton(R.string.cancel)
						.build();
				dialog.setOnMessageDialogClickListener(mOnEmailDialogClickListener);
				show(dialog, TAG);
				// Keeps saveChanges from closing the activity while the confirmation dialog is
				// open. mOnEmailDialogClickListener finishes the activity once a button is
				// pressed, unless the email save is started; then the screen stays for its result
				// and the next save closes it.
				finishActivity = false;
			} else {
				emailEditText.setText(mCurrentEmail);
			}
		}

		if (!TextUtils.equals(mCity, city)) cityEditText.setText(city);
		if (!TextUtils.equals(mStateOrProvince, stateOrProvince)) stateProvinceSetting.setSummary(stateOrProvince);
		if (!TextUtils.equals(mCountry, country)) countrySetting.setSummary(country);

		// The flag marks an odd number of toggles, so the stored value is inverted. For example, a
		// stored false becomes true and the app locale is set to English, while false clears the
		// forced locale.
		if (mAlwaysUseEnglishChangedFlag) {
			mAlwaysUseEnglish = !mAlwaysUseEnglish;
			final String useEnglish = AppSettings.booleanToYesNoString(mAlwaysUseEnglish);
			final String now = DateUtils.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "useEnglish", useEnglish, now, true);
			Golfshot golfshot = Golfshot.getInstance();
			if (mAlwaysUseEnglish) golfshot.setLocale(Locale.ENGLISH);
			else golfshot.setLocale(null);
		}

		// Inverts and stores the tracking value in the same way, then applies it through Tracker.
		if (dataTrackingToggleChangedFlag) {
			dataTrackingEnabled = !dataTrackingEnabled;
			String dataTracking = AppSettings.booleanToYesNoString(dataTrackingEnabled);
			final String now = DateUtils.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "can_track_idfa_data", dataTracking, now, true);
			Tracker.setDataTrackingEnabled(getContext(), dataTrackingEnabled);
		}

		// We set the profile photo type to Facebook if we have a facebook url
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String photoUrl = sharedPreferences.getString("account_profile_photo_url", null);
		// Used only as the default when no photo type is stored yet: urls containing the checked
		// word count as that type, and any other url or a missing url counts as "Custom".
		String photoType = (photoUrl != null && photoUrl.contains("facebook"))
				? "Facebook"
				: "Custom";

		// Only the fields shown on this screen take the current values. The other keys are copied
		// from preferences with defaults, such as "-54.0" for handicap, "AverageToPar2021" for the
		// type, and "true" for auto handicap. The email is not in this map.
		HashMap<String, String> oldValues = new HashMap<>();
		oldValues.put("account_first_name", firstName);
		oldValues.put("account_last_name", lastName);
		oldValues.put("account_nickname", nickname);
		oldValues.put("account_city", city);
		oldValues.put("account_state", stateOrProvince);
		oldValues.put("account_country", country);
		oldValues.put("account_handicap_type", sharedPreferences.getString("account_handicap_type", "AverageToPar2021"));
		oldValues.put("account_handicap", sharedPreferences.getString("account_handicap", "-54.0"));
		oldValues.put("account_birthdate", sharedPreferences.getString("account_birthdate", null));
		oldValues.put("account_gender", sharedPreferences.getString("account_gender", null));
		oldValues.put("account_use_auto_handicap", sharedPreferences.getString("account_use_auto_handicap", "true"));
		oldValues.put("account_profile_photo_type", sharedPreferences.getString("account_profile_photo_type", photoType));


		Account.updateAccountSettings(getActivity(), oldValues);

		// Skipped while the email confirmation dialog is pending, because its listener decides
		// whether to finish.
		if (finishActivity) requireActivity().finish();
	}


	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
		if (loader != null) {
			switch (loader.getId()) {
				case (LOADER_AUTO_SET_COUNTRY): {
					// moveToFirst is false when the code has no row with sub-regions, and in that
					// case the country summary is left unchanged.
					if (loader != null && cursor.moveToFirst()) {
						String countryCode = cursor.getString(cursor.getColumnIndex("code"));
						setCountry(countryCode);
					}
					break;
				}
			}
		}
	}

    /**
     * Loads the handicaps account. Its completion reveals the screen, refreshes the fields and
     * handicap summary from preferences, and attaches every listener, so the screen stays inert if
     * this loader never finishes.
     */
    private final LoaderManager.LoaderCallbacks<WebResponse> mHandicapsLoader = new LoaderManager.LoaderCallbacks<WebResponse>() {

		@NonNull
		@Override
		public Loader<WebResponse> onCreateLoader(int id, @Nullable Bundle args) {
			Loader<WebResponse> loader = null;
			if (id == LOADER_GET_HANDICAPS_ACCOUNT) {
				String authToken = AuthToken.get(getActivity());
				String userAgent = UserAgent.get(getActivity());
				HandicapsAccountRequest request = new HandicapsAccountRequest(authToken, userAgent);
				loader = new HandicapsAccountWebRequestLoader(getActivity(), request);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(@NonNull Loader<WebResponse> loader, WebResponse response) {
			if (loader.getId() == LOADER_GET_HANDICAPS_ACCOUNT) {

				// Update the stuff
				progressContainer.setVisibility(View.GONE);
				contentContainer.setVisibility(View.VISIBLE);

				double handicap = 0;
				boolean hasGhinHandicap = false;

				if (response != null) {
					int responseCode = response.getResponseCode();

					// Only a status from 200 to 299 with an active account counts. Any other
					// response, including null, uses the stored average-to-par summary.
					if (responseCode >= 200 && responseCode <= 299) {
						HandicapsAccountResponse accountResponse = (HandicapsAccountResponse) response;
						if (accountResponse.isActive()) {
							hasGhinHandicap = true;
							handicap = accountResponse.getHandicap();
						}
					}
				}

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

				// Refresh the displayed account values
				mCurrentEmail = sharedPreferences.getString("account_email", "");
				if (StringUtils.isNotEmpty(mCurrentEmail)) emailEditText.setText(mCurrentEmail);
				mFirstName = sharedPreferences.getString("account_first_name", "");
				if (StringUtils.isNotEmpty(mFirstName)) firstNameEditText.setText(mFirstName);
				mLastName = sharedPreferences.getString("account_last_name", "");
				if (StringUtils.isNotEmpty(mLastName)) lastNameEditText.setText(mLastName);
				String nickname = sharedPreferences.getString("account_nickname", "");
				if (StringUtils.isNotEmpty(nickname)) nicknameEditText.setText(nickname);
				String handicapString = sharedPreferences.getString("account_handicap", "");
				if (hasGhinHandicap) {
					// USGA Handicap
					if (AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useGhinHandicap"))) {
						handicapButton.setTitleResource(R.string.handicap);
						// A NaN handicap means no value was returned. For example, a posted round
						// count of 5 shows the no-handicap text, and 6 shows the pending text.
						if (Double.isNaN(handicap)) {
							int rounds = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("handicaps_posted_round_count", 0);
							// USGA handicap is pending and rounds posted is above 5, display in pending format
							if (rounds > 5) {
								handicapButton.setSummary(getString(R.string.handicap_pending_asterisk));
							} else {
								handicapButton.setSummary(getString(R.string.no_handicap_asterisk));
							}
						} else {
							// The server value is shown with its sign flipped: 3.2 becomes "-3.2"
							// and -3.2 becomes "3.2".
							handicapButton.setSummary(DECIMAL_FORMAT.format(handicap * -1));
						}
						// Average to par handicap
					} else {
						handicapButton.setTitleResource(R.string.average_to_par);
						if (StringUtils.isNotEmpty(handicapString)) {
							double myHandicap = 0;
							try {
								myHandicap = HandicapUtility.parseHandicapEntry(handicapString);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							if(myHandicap > 0)
								handicapButton.setSummary("+" + DECIMAL_FORMAT.format(myHandicap));
							else
								handicapButton.setSummary(DECIMAL_FORMAT.format(Math.abs(myHandicap)));
						}
					}
				} else {
					// Legacy Handicap / Average to par handicap
					handicapButton.setTitleResource(R.string.average_to_par);
					if (StringUtils.isNotEmpty(handicapString)) {
						double myHandicap = 0;
						try {
							myHandicap = HandicapUtility.parseHandicapEntry(handicapString);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if(myHandicap > 0)
							handicapButton.setSummary("+" + DECIMAL_FORMAT.format(myHandicap));
						else
							handicapButton.setSummary(DECIMAL_FORMAT.format(Math.abs(myHandicap)));
					}
				}
				String city = sharedPreferences.getString("account_city", "");
				if (StringUtils.isNotEmpty(city)) cityEditText.setText(city);
				String stateOrProvince = sharedPreferences.getString("account_state", "");
				if (StringUtils.isNotEmpty(stateOrProvince)) stateProvinceSetting.setSummary(stateOrProvince);
				String country = sharedPreferences.getString("account_country", "");
				if (StringUtils.isNotEmpty(country)) countrySetting.setSummary(country);

				// Update UI when others are changed so enable/disable save button
				emailEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						requireActivity().invalidateOptionsMenu();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				firstNameEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						requireActivity().invalidateOptionsMenu();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				lastNameEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						requireActivity().invalidateOptionsMenu();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				nicknameEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						requireActivity().invalidateOptionsMenu();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				cityEditText.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						requireActivity().invalidateOptionsMenu();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// Attach listeners
				handicapButton.setOnClickListener(ProfileFragment.this);
				changePassword.setOnClickListener(ProfileFragment.this);
				subscriptions.setOnClickListener(ProfileFragment.this);
				countrySetting.setOnClickListener(ProfileFragment.this);
				stateProvinceSetting.setOnClickListener(ProfileFragment.this);
				signOutButton.setOnClickListener(ProfileFragment.this);
				profilePhotoLayout.setOnClickListener(ProfileFragment.this);
				deleteAccountButton.setOnClickListener(ProfileFragment.this);
			}
		}

		@Override
		public void onLoaderReset(@NonNull Loader<WebResponse> loader) {

		}
	};

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> cursorLoader) {
	}

	private void setCountry(String countryCode) {
		// Sets the summary, refreshes the save tick, and uploads the code together with the
		// current state summary, using "" when no state is set.
		countrySetting.setSummary(countryCode);
		requireActivity().invalidateOptionsMenu();
		TeeTimesProfileService.uploadUserRegion(getActivity(), countryCode,
				stateProvinceSetting.getSummary() != null ? stateProvinceSetting.getSummary().toString() : "");
	}

	private void setStateOrProvince(String stateOrProvince) {
		stateProvinceSetting.setSummary(stateOrProvince);
		requireActivity().invalidateOptionsMenu();
	}

	private boolean isEmailValid(String email) {
		// Returns the validator's result. On failure it also shows the not-valid dialog, so
		// callers need not report the error again.
		boolean valid = Email.addressIsValid(email);
		if (!valid) {
			BaseDialog dialog = new MessageDialog.Builder(R.string.cannot_save, R.string.email_not_valid).build();
			show(dialog, MessageDialog.TAG);
		}
		return valid;
	}

	/**
	 * Hides the avatar spinner after every Picasso load, whether it succeeded or failed.
	 */
	private final Callback picassoCallback = new Callback() {
		@Override
		public void onSuccess() {
			if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void onError(Exception e) {
			if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
		}
	};

	public String getMimeType(@NonNull final Uri uri) {

		String mimeType = null;

		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			final ContentResolver contentResolver = requireActivity().getContentResolver();
			mimeType = contentResolver.getType(uri);
		} else {
			String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
		}

		return mimeType;
	}

	private void showSessionErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.session_error);
		// Cannot be cancelled, so the only way out is OK, which signs out and returns to
		// SplashActivity.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, (dialog, id) -> {
			Account.signOut(getActivity());
			FinishActivityEvent.post(new FinishActivityEvent("0"));
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			startActivityLogged(this, intent);

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Turns a thumbnail photo url into the url of the full-size photo.
	 *
	 * @param imageUriData the stored photo url, may be null
	 * @return the full-size photo url, or null
	 */
	private String getHighResAvatarUrl(String imageUriData) {
		if (imageUriData != null) {
			// The "-thumb" suffix is dropped: "a-thumb.jpeg" becomes "a.jpeg". If the url contains
			// "jpeg" anywhere, only the jpeg form is replaced.
			if (imageUriData.contains("jpeg")) {
				imageUriData = imageUriData.replaceAll("-thumb.jpeg", ".jpeg");
			} else {
				imageUriData = imageUriData.replaceAll("-thumb.jpg", ".jpg");
			}
		}
		return imageUriData;
	}

	/**
	 * Read by saveChanges to decide whether to close the activity. Set to false when email
	 * confirmation opens, and back to true when that save starts.
	 */
	boolean finishActivity = true;
	/**
	 * Writes a debug log line and then starts the activity for a result. A null intent is ignored.
	 */
	public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
		if(intent == null) {
			return;
		}
		fragment.startActivityForResult(intent, requestCode);
	}
	/**
	 * Same as startActivityForResultLogged but without a result. A null intent is ignored.
	 */
	public static void startActivityLogged(Fragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if(intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}
}
