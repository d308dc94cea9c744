/*
 * Collects a GHIN number, last name and gender, then asks the server to link that handicap ID to
 * the account. The three values are filled in by text and option dialogs through onTextUpdated and
 * onItemClick. The Link button reads them back, checks them, shows a non-cancelable progress
 * dialog and restarts loader 0. onCreateLoader then builds the request from those values plus the
 * auth token and user agent captured in onActivityCreated. onLoadFinished turns the response into
 * a message for mHandler. handleMessage dismisses the progress dialog and either finishes with
 * RESULT_OK or shows an error dialog. The same buttons are wired whether the fragment is shown as
 * a dialog or embedded as a view.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.handicaps.HandicapsActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.WebResponseCodeUtils;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsGhinWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsGhinRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsGhinResponse;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.dalnotia.golfshot2.widget.dialog.TextDialog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HandicapsLinkAccountFragment extends GolfshotDialogFragment implements
        LoaderManager.LoaderCallbacks<WebResponse>, View.OnClickListener, TextDialog.TextDialogListener, Handler.Callback, AdapterView.OnItemClickListener {

    public static final String TAG = "HandicapsLinkAccountFragment";

    /**
     * Message codes for mHandler: linked and inactive both finish the fragment, while the other
     * three each show a different error dialog.
     */
    private static final int SHOW_LINKED_HOMEPAGE = 1;
    private static final int SHOW_INACTIVE_HOMEPAGE = 2;
    private static final int SHOW_GHIN_ERROR = 3;
    private static final int SHOW_ERROR_DIALOG = 4;
    private static final int SHOW_STRING_ERROR_DIALOG = 5;

    /**
     * Uses this fragment as its callback and is bound to the looper of the thread that constructs
     * the fragment, so handleMessage runs there.
     */
    private final Handler mHandler = new Handler(this);

    private String mUserAgent;
    private String mAuthToken;

    private ProgressDialog mProgressDialog;

    private ButtonWithSubtext mGhinButton;
    private ButtonWithSubtext mLastNameButton;
    private ButtonWithSubtext mGenderButton;

    /**
     * Each value is null until the user sets it in its dialog; the Link validation and
     * onCreateLoader both read these fields.
     */
    private String mGhinNumber;
    private String mLastName;
    private String mGender;

    /**
     * Records the target fragment and request code with setTargetFragment before returning the new
     * instance.
     */
    public static HandicapsLinkAccountFragment newInstance(Fragment target, int requestCode) {
        HandicapsLinkAccountFragment fragment = new HandicapsLinkAccountFragment();
        fragment.setTargetFragment(target, requestCode);
        return fragment;
    }

    /**
     * Each true flag paints that button's primary text red and each false flag resets it; onClick
     * sets at most one flag, so only the first failing field turns red.
     */
    private void setInputErrorState(boolean ghinNumber, boolean lastName, boolean gender) {
        if (ghinNumber) {
            mGhinButton.setPrimaryTextColor(requireActivity().getColor(R.color.gs_red));
        } else {
            mGhinButton.setPrimaryTextColor(requireActivity().getColor(R.color.tee_box_black));
        }
        if (lastName) {
            mLastNameButton.setPrimaryTextColor(requireActivity().getColor(R.color.gs_red));
        } else {
            mLastNameButton.setPrimaryTextColor(requireActivity().getColor(R.color.tee_box_black));
        }
        if (gender) {
            mGenderButton.setPrimaryTextColor(requireActivity().getColor(R.color.gs_red));
        } else {
            mGenderButton.setPrimaryTextColor(requireActivity().getColor(R.color.gs_black));
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // A message can arrive after the fragment is detached; returning false then skips all UI
        // work, including dismissing the progress dialog.
        if (getActivity() == null) {
            return false;
        }
        // The progress dialog is dismissed before any outcome is shown; these messages are only
        // posted after a Link press has shown it.
        dismiss(mProgressDialog);
        switch (message.what) {
            case SHOW_LINKED_HOMEPAGE:
            case SHOW_INACTIVE_HOMEPAGE:
                finishFragment(Activity.RESULT_OK);
                return true;
            case SHOW_GHIN_ERROR:
                MessageDialog.Builder errorBuilder = new MessageDialog.Builder(R.string.ghin_error, R.string.ghin_not_found);
                MessageDialog dialog = errorBuilder.build();
                show(dialog, MessageDialog.TAG);
                return true;
            case SHOW_ERROR_DIALOG:
                // arg1 holds the title string resource and arg2 holds the message string resource,
                // both filled in by onLoadFinished.
                errorBuilder = new MessageDialog.Builder(message.arg1, message.arg2);
                dialog = errorBuilder.build();
                show(dialog, MessageDialog.TAG);
                return true;
            case SHOW_STRING_ERROR_DIALOG:
                // obj carries the server's validation text in place of a message resource.
                errorBuilder = new MessageDialog.Builder(message.arg1, (String) message.obj);
                dialog = errorBuilder.build();
                show(dialog, MessageDialog.TAG);
                return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tracker.trackScreenView(getActivity(), "HanidcapsLinkGHIN");
        // The token and user agent are read once here and later used by onCreateLoader, so the
        // link request depends on this running first.
        mAuthToken = AuthToken.get(getActivity());
        mUserAgent = UserAgent.get(getActivity());
        final AppCompatActivity activity = (AppCompatActivity) requireActivity();
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.x_icon);
            supportActionBar.setTitle(R.string.link_handicap_id);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog dismisses the whole fragment.
        dismiss();
    }

    @Override
    public void onCancelled(int id) {
        LogUtility.d(TAG, "Cancelled.");
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.ghin_number) {
            // The field id is passed as the dialog id so onTextUpdated can tell which value came
            // back; input is limited to digits.
            final TextDialog.Builder builder = new TextDialog.Builder(R.string.ghin_number, R.id.ghin_number);
            builder.inputType(InputType.TYPE_CLASS_NUMBER);
            final TextDialog dialog = builder.build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);
        } else if (id == R.id.last_name) {
            final TextDialog.Builder builder = new TextDialog.Builder(R.string.last_name, R.id.last_name);
            final TextDialog dialog = builder.build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);
        } else if (id == R.id.gender) {
            // Male is listed first and Female second, and onItemClick uses the clicked position to
            // index GenderUtils.ENTRIES, so that array must follow the same order.
            String[] items = new String[]{
                    getString(R.string.male),
                    getString(R.string.female)
            };
            final OptionDialog.Builder optionBuilder = new OptionDialog.Builder(R.string.gender, items, R.layout.simple_option_item_1, R.id.text);
            final OptionDialog dialog = optionBuilder.build();
            dialog.setOnItemClickListener(this);
            show(dialog, OptionDialog.TAG);
        } else if (id == R.id.link) {
            boolean ghinNumberError = false;
            boolean lastNameError = false;
            boolean genderError = false;
            // StringUtils.length returns 0 for null, so an unset number fails. For example, "1234"
            // (4 digits) fails, "12345678" (8) passes and "123456789" (9) fails. The checks are
            // chained, so only the first problem is reported.
            if (StringUtils.length(mGhinNumber) < 5
                    || StringUtils.length(mGhinNumber) > 8) {
                ghinNumberError = true;
                MessageDialog.Builder errorBuilder = new MessageDialog.Builder(R.string.error, R.string.please_enter_valid_handicap);
                MessageDialog dialog = errorBuilder.build();
                show(dialog, MessageDialog.TAG);
            } else if (StringUtils.isEmpty(mLastName)) {
                lastNameError = true;
                MessageDialog.Builder errorBuilder = new MessageDialog.Builder(R.string.error, R.string.last_name_required);
                MessageDialog dialog = errorBuilder.build();
                show(dialog, MessageDialog.TAG);
            } else if (StringUtils.isEmpty(mGender)) {
                genderError = true;
                MessageDialog.Builder errorBuilder = new MessageDialog.Builder(R.string.error, R.string.gender_required);
                MessageDialog dialog = errorBuilder.build();
                show(dialog, MessageDialog.TAG);
            } else {
                // The progress dialog cannot be cancelled by the user and is only removed in
                // handleMessage.
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(R.string.linking);
                mProgressDialog.setCancelable(false);
                show(mProgressDialog, ProgressDialog.TAG);
                // Restarting loader 0, rather than initialising it, makes the request use the
                // current field values instead of a cached result.
                restartLoader(0, null, HandicapsLinkAccountFragment.this);
            }
            // Runs after every Link press, so fields that are now valid go back to their normal
            // colour.
            setInputErrorState(ghinNumberError, lastNameError, genderError);
        } else if (id == R.id.not_now) {
            // "Not now" tells HandicapsActivity to skip the link step and then finishes with the
            // same RESULT_OK as a successful link.
            final FragmentActivity activity = getActivity();
            if (activity instanceof HandicapsActivity) {
                HandicapsActivity mainActivity = (HandicapsActivity) activity;
                mainActivity.setShouldShowLinkAccountStep(false);
            }
            finishFragment(Activity.RESULT_OK);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand with no title and the link layout as its content;
        // onCreateView later finds the buttons inside that content.
        Dialog dialog = new Dialog(requireContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogContent = inflater.inflate(R.layout.dialog_handicaps_link_account, null, false);
        dialog.setContentView(dialogContent);
        Toolbar toolbar = dialogContent.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.link_ghin_number);
        return dialog;
    }

    @Override
    @NonNull
    public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
        HandicapsGhinRequest request = new HandicapsGhinRequest(mAuthToken, mUserAgent, mGhinNumber, mLastName, mGender);
        return new HandicapsGhinWebRequestLoader(getActivity(), request);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In dialog mode the buttons come from the dialog's content and null is returned, so no
        // second view is added. Otherwise the layout is inflated and returned.
        boolean isDialog = getDialog() != null;
        View view = null;
        if (!isDialog) {
            view = inflater.inflate(R.layout.fragment_handicaps_link_account, container, false);
        } else {
            view = getDialog().findViewById(R.id.content);
        }

        mGhinButton = view.findViewById(R.id.ghin_number);
        mGhinButton.setOnClickListener(this);
        mLastNameButton = view.findViewById(R.id.last_name);
        mLastNameButton.setOnClickListener(this);
        mGenderButton = view.findViewById(R.id.gender);
        mGenderButton.setOnClickListener(this);
        Button button = view.findViewById(R.id.link);
        button.setOnClickListener(this);
        ((Button) view.findViewById(R.id.not_now))
                .setOnClickListener(this);

        return isDialog ? null : view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the GenderUtils.ENTRIES value at the clicked position, not the displayed label,
        // and shows that value as the button subtext.
        mGender = GenderUtils.ENTRIES[position];
        mGenderButton.setSecondaryText(mGender);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<WebResponse> loader) {
        // Destroys loader 0 when it is reset.
        destroyLoader(0);
    }

    @Override
    public void onTextUpdated(int id, String text) {
        if (id == R.id.ghin_number) {
            mGhinNumber = text;
            mGhinButton.setSecondaryText(mGhinNumber);
        } else if (id == R.id.last_name) {
            mLastName = text;
            mLastNameButton.setSecondaryText(mLastName);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<WebResponse> loader, WebResponse data) {
        // Destroying loader 0 first means its result is not delivered again, and the next Link
        // press starts a new request.
        destroyLoader(0);
        if (data != null) {
            int code = data.getResponseCode();
            // Any 2xx code counts as success: the response is cast to the GHIN type, the link is
            // tracked, the GHIN-handicap setting is saved and a homepage message is posted.
            if (code >= 200 && code <= 299) {
                final HandicapsGhinResponse response = (HandicapsGhinResponse) data;
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("Gender", mGender);
                    properties.put("GHIN Number", mGhinNumber);
                    Tracker.trackEvent("Handicap Linked", properties);
                } catch (JSONException e) {
                    // A failure while building the tracking properties is recorded, but it does
                    // not stop the link from being saved.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                // Stores "useGhinHandicap" as the yes string, stamped with the current ISO-8601
                // time.
                AppSettings.setValue(getActivity(), "useGhinHandicap", AppSettings.booleanToYesNoString(true), timestamp, true);
                // The response's active flag picks the message, although handleMessage treats both
                // messages the same way.
                if (response.isActive()) {
                    mHandler.sendEmptyMessage(SHOW_LINKED_HOMEPAGE);
                } else {
                    mHandler.sendEmptyMessage(SHOW_INACTIVE_HOMEPAGE);
                }
            } else if (code == 404) {
                // A 404 status is shown as "GHIN not found".
                mHandler.sendEmptyMessage(SHOW_GHIN_ERROR);
            } else {
                // Other status codes map the response's error code to a message resource. When
                // that code is "ValidationFailed" and the server sent non-empty text, the dialog
                // shows that text instead.
                Message errorMessage = new Message();
                errorMessage.what = SHOW_ERROR_DIALOG;
                errorMessage.arg1 = R.string.handicaps_error;
                errorMessage.arg2 = WebResponseCodeUtils.getMsgRes(data.getCode());
                if ("ValidationFailed".equals(data.getCode())) {
                    String message = data.getValidationFailureMessage();
                    if (StringUtils.isNotEmpty(message)) {
                        errorMessage.what = SHOW_STRING_ERROR_DIALOG;
                        errorMessage.obj = message;
                    }
                }
                mHandler.sendMessage(errorMessage);
            }
        } else {
            // A null response shows the generic handicaps account error.
            Message errorMessage = new Message();
            errorMessage.what = SHOW_ERROR_DIALOG;
            errorMessage.arg1 = R.string.handicaps_error;
            errorMessage.arg2 = R.string.handicaps_account_error;
            mHandler.sendMessage(errorMessage);
        }
    }

}
