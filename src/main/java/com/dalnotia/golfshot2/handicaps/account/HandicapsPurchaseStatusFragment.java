/*
 * Shows a handicap subscription's status, either as a page or inside a dialog's content view,
 * using response details that getArgs copies into the arguments and onCreate reads back.
 * onCreateView compares the stored expiry with the current time to pick a header and to show
 * either the renew and link buttons or the relink and purchase buttons. Renew, link and purchase
 * each open a follow-on fragment that targets this one with request code 100, and onActivityResult
 * finishes with RESULT_OK when that step succeeds. Relink shows a progress dialog and starts
 * loader 0, whose outcome is posted to a Handler; handleMessage then dismisses the progress dialog
 * and either finishes or shows an error.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.WebResponseCodeUtils;
import com.dalnotia.golfshot2.web.handicaps.json.Club;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsGhinWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsGhinRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsGhinResponse;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsPurchaseStatusResponse;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.net.HttpURLConnection;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the status of the user's handicap subscription. When it has expired the user can renew it
 * or link another account; otherwise the user can relink the GHIN Account or purchase a new one.
 */
public class HandicapsPurchaseStatusFragment extends GolfshotDialogFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<WebResponse>, Handler.Callback {

    //---------------------------------------------
    // Constants
    //---------------------------------------------

    public final static String TAG = HandicapsPurchaseStatusFragment.class.getSimpleName();

    //---------------------------------------------
    // Private Constants
    //---------------------------------------------

    private static final String CLUB = "club";
    /**
     * Argument keys, including CLUB above, under which getArgs stores the response details and
     * onCreate reads them back. Both sides must use the same constant for each value.
     */
    private static final String EMAIL = "email";
    private static final String EXPIRES_ON = "expires_on";
    private static final String FIRST_NAME = "first_name";
    private static final String GENDER = "gender";
    private static final String GHIN_NUMBER = "ghinNumber";
    private static final String LAST_NAME = "last_name";
    private static final String POSTAL_CODE = "postalCode";
    private static final String REMOVED_ON = "removed_on";

    /**
     * Request code for the CreateAccount request.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;
    /**
     * Request code for the subscription upgrade request.
     */
    private static final int UPGRADE_ACCOUNT_REQUEST = 101;
    /**
     * The user is linked to a valid GHIN Account.
     */
    private static final int SHOW_LINKED_HOMEPAGE = 1;
    /**
     * The user is linked to an inactive GHIN Account.
     */
    private static final int SHOW_INACTIVE_HOMEPAGE = 2;
    /**
     * The GHIN Account does not exist.
     */
    private static final int SHOW_GHIN_ERROR = 3;
    /**
     * An error occurred communicating with the server.
     */
    private static final int SHOW_ERROR_DIALOG = 4;
    /**
     * A message in the response that should be displayed to the user.
     */
    private static final int SHOW_STRING_ERROR_DIALOG = 5;

    //---------------------------------------------
    // Private Variables
    //---------------------------------------------

    private Club mClub;
    /**
     * Copies of the response details, set only in onCreate from the arguments. The long fields
     * stay 0 when no arguments were set.
     */
    private String mEmail;
    private long mExpiresOn;
    private String mFirstName;
    private String mGender;
    private String mGhinNumber;
    private String mLastName;
    private String mPostalCode;
    private long mRemovedOn;

    /**
     * The view to replace with the fragment.
     */
    private int mContainerViewId;

    /**
     * Whether this fragment was launched inside a dialog.
     */
    private boolean mIsDialog;

    /**
     * A dialog that displays while we load the data from the servers.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The authentication token for this session.
     */
    private String mAuthToken;

    /**
     * The useragent for all requests from this session
     */
    private String mUserAgent;

    /**
     * The handler which will respond when a response is returned.
     */
    private Handler mHandler = new Handler(this);

    //---------------------------------------------
    // Static Methods
    //---------------------------------------------

    private static Bundle getArgs(HandicapsPurchaseStatusResponse response) {
        // Flattens the response into a Bundle so the fragment can be rebuilt from its arguments.
        // The postal code is read from the club rather than from the response itself, so this
        // relies on the response having a club.
        Bundle args = new Bundle();
        args.putParcelable(CLUB, response.getClub());
        args.putString(EMAIL, response.getEmail());
        args.putLong(EXPIRES_ON, response.getExpiresOn());
        args.putString(FIRST_NAME, response.getFirstName());
        args.putString(GENDER, response.getGender());
        args.putString(GHIN_NUMBER, response.getGhinNumber());
        args.putString(LAST_NAME, response.getLastName());
        args.putString(POSTAL_CODE, response.getClub().getPostalCode());
        args.putLong(REMOVED_ON, response.getRemovedOn());
        return args;
    }

    /**
     * Creates a new instance of a HandicapsPurchaseStatusFragment for the passed purchase status.
     * @param targetFragment The target fragment.
     * @param requestCode The request code for launching this fragment for result.
     * @param response The HandicapsPurchaseStatusResponse to supply user details.
     * @return a new HandicapsPurchaseStatusFragment
     */
    public static HandicapsPurchaseStatusFragment newInstance(Fragment targetFragment, int requestCode,
                                                              HandicapsPurchaseStatusResponse response) {
        // setTargetFragment records which fragment receives this fragment's result under
        // requestCode. All other state comes from the arguments built by getArgs.
        HandicapsPurchaseStatusFragment fragment = new HandicapsPurchaseStatusFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        fragment.setArguments(getArgs(response));
        return fragment;
    }

    //---------------------------------------------
    // Private Methods
    //---------------------------------------------

    /**
     * Launches the Purchase Account flow.
     */
    private void createAccount() {
        // In dialog mode one transaction removes this dialog and shows the club-location step in
        // its place, on the back stack so Back returns here. In page mode the step replaces
        // whatever is in mContainerViewId. Either way the new step targets this fragment with
        // CREATE_ACCOUNT_REQUEST, so its outcome reaches onActivityResult.
        Tracker.trackEvent("Handicap Purchase Started", null);
        if (mIsDialog) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.addToBackStack(HandicapsClubsLocationFragment.TAG);
            show(HandicapsClubsLocationFragment.newInstance(HandicapsPurchaseStatusFragment.this, CREATE_ACCOUNT_REQUEST), transaction, HandicapsClubsLocationFragment.TAG);
        } else {
            // mContainerViewId was captured from the container in onCreateView and stays 0 if no
            // container was given.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(mContainerViewId, HandicapsClubsLocationFragment.newInstance(HandicapsPurchaseStatusFragment.this, CREATE_ACCOUNT_REQUEST), HandicapsClubsLocationFragment.TAG);
            transaction.addToBackStack(HandicapsClubsLocationFragment.TAG);
            transaction.commit();
        }
    }

    /**
     * Launches the Handicaps Link Account flow.
     */
    private void linkAccount() {
        // Uses the same navigation pattern as createAccount but opens the link-account step. It
        // also reuses CREATE_ACCOUNT_REQUEST, so a successful link finishes this fragment the same
        // way a purchase does.
        Tracker.trackEvent("Handicap Link Started", null);
        if (mIsDialog) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.addToBackStack(HandicapsLinkAccountFragment.TAG);
            show(HandicapsLinkAccountFragment.newInstance(HandicapsPurchaseStatusFragment.this, CREATE_ACCOUNT_REQUEST), transaction, HandicapsLinkAccountFragment.TAG);
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(mContainerViewId, HandicapsLinkAccountFragment.newInstance(HandicapsPurchaseStatusFragment.this, CREATE_ACCOUNT_REQUEST), HandicapsLinkAccountFragment.TAG);
            transaction.addToBackStack(HandicapsLinkAccountFragment.TAG);
            transaction.commit();
        }
    }

    /**
     * Attempts to relink the GHIN Account belonging to this user.
     */
    private void relinkAccount() {
        // The progress dialog cannot be cancelled, so it stays up until handleMessage dismisses it
        // after the loader reports back. restartLoader with id 0 leads to onCreateLoader, which
        // builds the request from the stored fields.
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.linking);
        mProgressDialog.setCancelable(false);
        show(mProgressDialog, ProgressDialog.TAG);
        restartLoader(0, null, this);
    }

    /**
     * Launches the Purchase Account flow.
     */
    private void repurchaseAccount() {
        // Reads the stored birth date string, which defaults to "0" when none is saved, and
        // converts it to milliseconds. That value is passed to the purchase-account step together
        // with the stored club, email, names, gender, postal code and GHIN number.
        Tracker.trackEvent("Handicap Purchase Started", null);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String birthDate = preferences.getString("account_birthdate", "0");
        long dateOfBirthMillis = DateUtils.parseTimeInMilliseconds(birthDate);
        if (mIsDialog) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.addToBackStack(HandicapsPurchaseAccountFragment.TAG);
            show(HandicapsPurchaseAccountFragment.newInstance(HandicapsPurchaseAccountFragment.getArgs(dateOfBirthMillis, mClub, mEmail, mFirstName, mGender, mLastName, mPostalCode, mGhinNumber, null), HandicapsPurchaseStatusFragment.this, CREATE_ACCOUNT_REQUEST), transaction, HandicapsPurchaseAccountFragment.TAG);
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(mContainerViewId, HandicapsPurchaseAccountFragment.newInstance(HandicapsPurchaseAccountFragment.getArgs(dateOfBirthMillis, mClub, mEmail, mFirstName, mGender, mLastName, mPostalCode, mGhinNumber, null), HandicapsPurchaseStatusFragment.this, CREATE_ACCOUNT_REQUEST), HandicapsPurchaseAccountFragment.TAG);
            transaction.addToBackStack(HandicapsPurchaseAccountFragment.TAG);
            transaction.commit();
        }
    }

    //---------------------------------------------
    // GolfshotDialogFragment
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public boolean onBackPressed() {
        // Back finishes with RESULT_FIRST_USER, which differs from RESULT_OK and RESULT_CANCELED,
        // so the caller can tell that the user backed out.
        return finishFragment(Activity.RESULT_FIRST_USER);
    }

    //---------------------------------------------
    // LoaderManager.LoaderCallbacks
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored and every request input comes from fields. mAuthToken and
        // mUserAgent must therefore already be set in onActivityCreated before relink is tapped.
        HandicapsGhinRequest request = new HandicapsGhinRequest(mAuthToken, mUserAgent, mGhinNumber, mLastName, mGender);
        return new HandicapsGhinWebRequestLoader(getActivity(), request);
    }

    /** {@inheritDoc} */
    @Override
    public void onLoadFinished(Loader<WebResponse> loader, WebResponse result) {
        // Clean up
        destroyLoader(0);
        // A null result skips the response-code checks and falls to the final else, which shows
        // the generic handicaps account error.
        if (result != null) {
            int responseCode = result.getResponseCode();
            // Any 2xx code counts as success: 204, for example, takes this branch. A 404 goes to
            // the GHIN-not-found case, and anything else, such as 500, goes to the error dialog.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= 299) {
                try {
                    // JSONObject.put declares JSONException, so the tracking properties are built
                    // in a try block. A failure is only recorded to Crashlytics and does not stop
                    // the link from completing.
                    JSONObject properties = new JSONObject();
                    properties.put("Gender", mGender);
                    properties.put("GHIN Number", mGhinNumber);
                    Tracker.trackEvent("Handicap Linked", properties);
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // Turn on the GHIN handicap setting as of now
                String time = DateUtils.iso8601InvariantStringFromCurrentTime();
                // Turns on the useGhinHandicap setting, stamped with the current ISO 8601 time,
                // before success is reported.
                AppSettings.setValue(getActivity(), "useGhinHandicap", AppSettings.booleanToYesNoString(true), time, true);
                // The cast relies on the loader returning a HandicapsGhinResponse for a 2xx
                // result. Active and inactive accounts post different messages, but handleMessage
                // finishes with RESULT_OK for both.
                if (((HandicapsGhinResponse)result).isActive()) {
                    // Posting to mHandler moves dismissal and navigation out of the loader
                    // callback and into a separate message.
                    mHandler.sendEmptyMessage(SHOW_LINKED_HOMEPAGE);
                } else {
                    mHandler.sendEmptyMessage(SHOW_INACTIVE_HOMEPAGE);
                }
            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                mHandler.sendEmptyMessage(SHOW_GHIN_ERROR);
            } else {
                // arg1 and arg2 carry string resource ids for the dialog title and body. The body
                // resource is mapped from the server's error code.
                Message errorMessage = new Message();
                errorMessage.what = SHOW_ERROR_DIALOG;
                errorMessage.arg1 = R.string.handicaps_error;
                errorMessage.arg2 = WebResponseCodeUtils.getMsgRes(result.getCode());
                String code = result.getCode();
                // Only ValidationFailed gets special handling. When it carries a non-empty
                // message, the type becomes SHOW_STRING_ERROR_DIALOG and obj holds that text,
                // which replaces the mapped body resource.
                switch (code) {
                    case "ValidationFailed":
                        String message = result.getValidationFailureMessage();
                        if (StringUtils.isNotEmpty(message)) {
                            errorMessage.what = SHOW_STRING_ERROR_DIALOG;
                            errorMessage.obj = message;
                        }
                        break;
                }
                mHandler.sendMessage(errorMessage);
            }
        } else {
            // There is no server code to map here, so both the title and the body are fixed
            // resources.
            Message errorMessage = new Message();
            errorMessage.what = SHOW_ERROR_DIALOG;
            errorMessage.arg1 = R.string.handicaps_error;
            errorMessage.arg2 = R.string.handicaps_account_error;
            mHandler.sendMessage(errorMessage);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onLoaderReset(Loader<WebResponse> loader) {
        // Releases loader id 0, the only loader this fragment uses, when the manager resets it.
        destroyLoader(0);
    }

    //---------------------------------------------
    // Handler.Callback
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages can arrive after the fragment has detached. With no activity the message is
        // left unhandled and false is returned; otherwise the progress dialog from relinkAccount
        // is dismissed before any branch runs.
        if (getActivity() != null) {
            dismiss(mProgressDialog);
            switch (msg.what) {
                case SHOW_LINKED_HOMEPAGE:
                    finishFragment(Activity.RESULT_OK);
                    return true;
                case SHOW_INACTIVE_HOMEPAGE:
                    finishFragment(Activity.RESULT_OK);
                    return true;
                case SHOW_GHIN_ERROR:
                    // A 404 from the GHIN lookup shows a fixed not-found dialog rather than a
                    // server message.
                    show(new MessageDialog.Builder(R.string.ghin_error, R.string.ghin_not_found).build(), MessageDialog.TAG);
                    return true;
                case SHOW_ERROR_DIALOG:
                    show(new MessageDialog.Builder(msg.arg1, msg.arg2).build(), MessageDialog.TAG);
                    return true;
                case SHOW_STRING_ERROR_DIALOG:
                    // obj holds the validation text set in onLoadFinished, which becomes the
                    // dialog body under the title resource in arg1.
                    show(new MessageDialog.Builder(msg.arg1, (String)msg.obj).build(), MessageDialog.TAG);
                    return true;
            }
        }
        return false;
    }

    //---------------------------------------------
    // Interface Listeners
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog dismisses this fragment without going through finishFragment.
        dismiss();
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Only the buttons made visible in onCreateView can be tapped: renew and link when the
        // subscription has expired, relink and purchase otherwise.
        switch (v.getId()) {
            case R.id.link:
                linkAccount();
                break;
            case R.id.purchase:
                createAccount();
                break;
            case R.id.relink:
                relinkAccount();
                break;
            case R.id.renew:
                repurchaseAccount();
                break;
        }
    }

    //---------------------------------------------
    // Fragment
    //---------------------------------------------

    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.handicap_index);
        }
        Tracker.trackScreenView(getActivity(), "HandicapsPurchaseStatus");
        // The token and user agent are read once the activity exists. They are used only when
        // onCreateLoader builds the relink request.
        mAuthToken = AuthToken.get(getActivity());
        mUserAgent = UserAgent.get(getActivity());
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every follow-on step started here uses CREATE_ACCOUNT_REQUEST, so RESULT_OK from any of
        // them finishes this fragment with RESULT_OK; any other result leaves it showing. A
        // successful UPGRADE_ACCOUNT_REQUEST shows a thank-you toast and starts the link flow.
        switch (requestCode) {
            case CREATE_ACCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The overall Handicaps Setup flow was successful so finish this fragment and proceed normally
                    finishFragment(Activity.RESULT_OK);
                }
                break;
            case UPGRADE_ACCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), getString(R.string.thank_you_for_subscribing), Toast.LENGTH_LONG).show();
                    linkAccount();
                }
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept when the fragment is recreated, so these fields are rebuilt the same
        // way after a configuration change.
        Bundle extras = getArguments();
        if (extras != null) {
            mClub = extras.getParcelable(CLUB);
            mEmail = extras.getString(EMAIL);
            mExpiresOn = extras.getLong(EXPIRES_ON);
            mFirstName = extras.getString(FIRST_NAME);
            mGender = extras.getString(GENDER);
            mGhinNumber = extras.getString(GHIN_NUMBER);
            mLastName = extras.getString(LAST_NAME);
            mPostalCode = extras.getString(POSTAL_CODE);
            mRemovedOn = extras.getLong(REMOVED_ON);
        }
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a dialog without a title bar that uses its own toolbar. onCreateView later finds
        // the buttons inside this dialog's R.id.content instead of inflating the page layout.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_handicaps_purchase_status, null);
        dialog.setContentView(contentView);
        Toolbar toolbar = (Toolbar)contentView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.handicap_index);
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container != null) {
            mContainerViewId = container.getId();
        }
        // getDialog() is non-null only when the fragment is shown as a dialog. The flag then
        // selects the navigation style in createAccount, linkAccount and repurchaseAccount.
        mIsDialog = getDialog() != null;
        View root = null;
        if (!mIsDialog) {
            root = inflater.inflate(R.layout.fragment_handicaps_purchase_status, container, false);
        } else {
            root = getDialog().findViewById(R.id.content);
        }
        // Expiry is compared against the current time in epoch milliseconds. For example, an
        // mExpiresOn of 0, which is the value when the argument is absent, counts as expired.
        boolean isExpired = mExpiresOn <= new Date().getTime();
        TextView headerText = (TextView) root.findViewById(R.id.headerText);
        if (isExpired) {
            headerText.setText(getString(R.string.handicaps_purchase_status_expired_header, mGhinNumber));
        } else {
            headerText.setText(getString(R.string.handicaps_purchase_status_unlinked_header, mGhinNumber));
        }
        // The two button pairs exclude each other: renew and link show only when expired, and
        // relink and purchase only when not.
        Button renewButton = (Button)root.findViewById(R.id.renew);
        renewButton.setOnClickListener(this);
        renewButton.setVisibility(isExpired ? View.VISIBLE : View.GONE);
        Button relinkButton = (Button)root.findViewById(R.id.relink);
        relinkButton.setOnClickListener(this);
        relinkButton.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        ButtonWithSubtext linkButton = (ButtonWithSubtext)root.findViewById(R.id.link);
        linkButton.setOnClickListener(this);
        linkButton.setVisibility(isExpired ? View.VISIBLE : View.GONE);
        ButtonWithSubtext purchaseButton = (ButtonWithSubtext)root.findViewById(R.id.purchase);
        purchaseButton.setOnClickListener(this);
        purchaseButton.setVisibility(isExpired ? View.GONE : View.VISIBLE);
        // In dialog mode null is returned because the content already lives in the dialog built by
        // onCreateDialog.
        if (!mIsDialog) {
            return root;
        }
        return null;
    }

}
