/*
 * Runs the payment screen that buys a handicap account, or renews one when a GHIN number is passed
 * in. It works either as a dialog or as a fragment embedded in a container. On each start it loads
 * an invoice if none was supplied, then the stored payment details; the purchase button is enabled
 * only once those details have loaded. A purchase runs as a chain: a verifier loader, then either
 * a saved customer id or a new Stripe card token, then the account web request loader. Results are
 * posted as messages to a Handler, and handleMessage turns them into error dialogs or, on success,
 * into the confirmation screen.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.Email;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.WebResponseCodeUtils;
import com.dalnotia.golfshot2.web.core.responses.InvoiceResponse;
import com.dalnotia.golfshot2.web.handicaps.json.Club;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsInvoiceWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsInvoiceRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.InvoiceLayout;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.dalnotia.golfshot2.widget.dialog.TextDialog;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as click listener for every form button and as TextDialog listener for typed values. Its
 * own DatePickerDialogListener handles only the card expiration; birth date uses a separate
 * listener. As Handler.Callback it receives every result posted through mHandler.
 */
public class HandicapsPurchaseAccountFragment extends GolfshotDialogFragment implements View
        .OnClickListener, TextDialog.TextDialogListener, DatePickerDialog.DatePickerDialogListener,
        Handler.Callback {
    public static final String TAG = HandicapsPurchaseAccountFragment.class.getSimpleName();

    /**
     * Loader ids for restartLoader and destroyLoader, each used with exactly one callbacks object:
     * payment info, verification, account purchase and invoice or promo code lookup.
     */
    private static final int PAYMENT_LOADER = 0;
    private static final int VERIFY_PAYMENT_INFORMATION = 1;
    private static final int BUY_GHIN = 2;
    private static final int UPDATED_PROMO_CODE = 3;
    /**
     * Bundle keys. Most are arguments written by getArgs and read in onCreate; PROMO_CODE and
     * TOKEN are keys for the argument bundles given to loaders.
     */
    private static final String BIRTHDATE = "birthdate";
    private static final String CLUB = "club";
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "first_name";
    private static final String GENDER = "gender";
    private static final String GHIN_NUMBER = "ghin_number";
    private static final String INVOICE_RESPONSE = "invoice_response";
    private static final String LAST_NAME = "last_name";
    private static final String POSTAL_CODE = "postalCode";
    private static final String PROMO_CODE = "promo_code";
    private static final String TOKEN = "token";
    /**
     * Message "what" codes dispatched in handleMessage. They overlap numerically with the loader
     * ids, but the two sets are never compared with each other.
     */
    private static final int SHOW_VERIFICATION_ERROR_MESSAGE = 1;
    private static final int SHOW_STRIPE_ERROR_MESSAGE = 2;
    private static final int CLOSE_DIALOG = 3;
    private static final int SUCCESS = 4;
    private static final int ERROR_PROMO_CODE_INVALID = 5;
    private static final int SHOW_VALIDATION_ERROR_MESSAGE = 6;
    private static final int DUPLICATE_EMAIL_ERROR_MESSAGE = 7;
    /**
     * Shared formatter for the birth date label, producing text such as "Mar 05, 1980" in an
     * English locale; the locale is the default at class load.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy",
            Locale.getDefault());
    /**
     * Request code handed to the confirmation fragment; onActivityResult finishes this screen when
     * a result with this code comes back as OK or canceled.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;
    /**
     * Uses the looper of the thread that constructs the fragment, so loader results and errors are
     * handled later on that thread in handleMessage rather than inside the loader callbacks.
     */
    private final Handler mHandler = new Handler(this);
    /**
     * Whatever button is pressed, the fragment finishes with -1.
     */
    private final BaseDialog.OnDialogClickListener mConfirmationDialogListener = (dialog, which)
            -> finishFragment(-1);
    /**
     * Payment-details loader callbacks; onLoadFinished fills every payment button and is what
     * finally enables purchasing.
     */
    private final LoaderManager
            .LoaderCallbacks<HandicapsPaymentInfo> mPaymentInfoCallbacks = new LoaderManager
            .LoaderCallbacks<HandicapsPaymentInfo>() {
        @Override
        public Loader<HandicapsPaymentInfo> onCreateLoader(int i, Bundle bundle) {
            return new HandicapsPaymentInfoLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<HandicapsPaymentInfo> loader, HandicapsPaymentInfo
                handicapsPaymentInfo) {
            // Keeps two objects: mCurrentPaymentInfo is changed by the edit dialogs, while
            // mSavedPaymentInfo is a copy built from it, so verification can use equals to tell
            // whether anything was edited.
            mCurrentPaymentInfo = handicapsPaymentInfo;
            mSavedPaymentInfo = new HandicapsPaymentInfo(handicapsPaymentInfo);
            // The birth date label comes from the arguments held in mBirthDate, not from the
            // loaded payment details.
            String dateFormatted = DATE_FORMAT.format(new Date(mBirthDate));
            mBirthDateButton.setSecondaryText(dateFormatted);
            mNameOnCardButton.setSecondaryText(handicapsPaymentInfo.getNameOnCard());
            mEmailButton.setSecondaryText(handicapsPaymentInfo.getEmail());
            // Only the last four digits are shown, after an asterisk: "4242424242424242" becomes
            // "*4242". Math.max clamps the start, so a number of three digits or fewer is shown
            // whole after the asterisk.
            final String cardNumber = handicapsPaymentInfo.getCardNumber();
            if (StringUtils.isNotEmpty(cardNumber)) {
                int length = cardNumber.length();
                int subLength = length - 4;
                String lastFour = handicapsPaymentInfo.getCardNumber()
                        .substring(Math.max(0, subLength), length);
                mCardNumberButton.setSecondaryText("*" + lastFour);
            } else {
                mCardNumberButton.setSecondaryText(handicapsPaymentInfo.getCardNumber());
            }
            // Masks the security code by its length: exactly three characters gives "***", any
            // other non-empty length gives "****", and null or empty is passed through unchanged.
            String securityCode = handicapsPaymentInfo.getCardCVC();
            if (StringUtils.isNotEmpty(securityCode)) {
                if (securityCode.length() == 3) {
                    mSecurityCodeButton.setSecondaryText("***");
                } else {
                    mSecurityCodeButton.setSecondaryText("****");
                }
            } else {
                mSecurityCodeButton.setSecondaryText(securityCode);
            }
            // When a customer id is stored, the security code label is "****" whatever the earlier
            // check set.
            if (StringUtils.isNotEmpty(handicapsPaymentInfo.getCustomerId())) {
                mSecurityCodeButton.setSecondaryText("****");
            }
            // A non-positive expiration is treated as unset and leaves the button's text as it
            // was.
            long timeInMillis = handicapsPaymentInfo.getCardExpiration();
            if (timeInMillis > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeInMillis);
                String cardExpirationFormatted = mCurrentPaymentInfo.getCardExpirationFormatted();
                mExpirationDateButton.setSecondaryText(cardExpirationFormatted);
            }
            // Must come last: updateVisibility reads this flag to hide the progress bar and enable
            // the purchase button.
            mCurrentPaymentInfoLoaded = true;
            updateVisibility();
        }

        @Override
        public void onLoaderReset(Loader<HandicapsPaymentInfo> loader) {
            // Purposefully left blank
        }
    };
    /**
     * Birth date picks come here, not to the fragment's onDateSet (which validates card
     * expiration). No range check is made here; the picker's maxDate of today is the only limit.
     */
    private final DatePickerDialog.DatePickerDialogListener birthDatePickListener =
            new DatePickerDialog.DatePickerDialogListener() {
        @Override
        public void onDateSet(long timeInMillis) {
            String dateFormatted = DATE_FORMAT.format(new Date(timeInMillis));
            mBirthDateButton.setSecondaryText(dateFormatted);
            mBirthDate = timeInMillis;
        }
    };
    /**
     * Account purchase callbacks, started with a token bundle after verification succeeds.
     */
    private final LoaderManager.LoaderCallbacks<WebResponse> mPaymentProcessorCallbacks = new
            LoaderManager.LoaderCallbacks<WebResponse>() {
        @Override
        public Loader<WebResponse> onCreateLoader(int i, Bundle bundle) {
            // The TOKEN value is either a Stripe token id or a saved customer id; both travel
            // under the same key, and it stays null without a bundle.
            String token = null;
            if (bundle != null) token = bundle.getString(TOKEN);
            // The request is built when the loader is created, so it carries the field values of
            // that moment; mClub and mInvoiceResponse must already be set or this throws.
            HandicapsAccountRequest request = new HandicapsAccountRequest(AuthToken.get
                    (getActivity()), UserAgent.get(getActivity()), mBirthDate, mClub.getId(),
                    mEmail, mFirstName, mGender, mInvoiceResponse.getInvoiceId(), mLastName,
                    mLastKnownLocation, token, mPostalCode);
            return new HandicapsAccountWebRequestLoader(getActivity(), request);
        }

        @Override
        public void onLoadFinished(Loader<WebResponse> loader, WebResponse webResponse) {
            // Destroying the loader at once means the next restartLoader with this id creates a
            // new request, and this result is not delivered again on a later start.
            destroyLoader(BUY_GHIN);
            if (webResponse != null) {
                int responseCode = webResponse.getResponseCode();
                // Any 2xx code counts as success. The response is then cast to
                // HandicapsAccountResponse to read the new GHIN number, and the purchase is
                // tracked after the success message is posted.
                if (responseCode >= 200 && responseCode <= 299) {
                    mGhinNumber = ((HandicapsAccountResponse) webResponse).getGhinNumber();
                    mHandler.sendEmptyMessage(SUCCESS);
                    Tracker.trackHandicapPurchase(mGhinNumber, mGender, mPostalCode, mClub
                            .getAssociation());
                } else {
                    // Default failure message: handicaps_error as title plus a message resource
                    // mapped from the server code. The switch below may change its kind, and every
                    // case except "None" still posts it.
                    Message msg = new Message();
                    msg.what = SHOW_VERIFICATION_ERROR_MESSAGE;
                    msg.arg1 = R.string.handicaps_error;
                    msg.arg2 = WebResponseCodeUtils.getMsgRes(webResponse.getCode());
                    switch (webResponse.getCode()) {
                        // An invalid invoice triggers a fresh invoice lookup with the same promo
                        // code, so an updated invoice is shown behind the error dialog.
                        case "InvalidInvoice":
                            Bundle args = new Bundle();
                            args.putString(PROMO_CODE, mInvoiceResponse.getPromoCode());
                            restartLoader(UPDATED_PROMO_CODE, args, mPromoCodeCallbacks);
                            break;
                        // Server-provided validation text replaces the mapped message only when it
                        // is non-empty; otherwise the default verification error is kept.
                        case "ValidationFailed":
                            String validationFailureMessage = webResponse
                                    .getValidationFailureMessage();
                            if (StringUtils.isNotEmpty
                                    (validationFailureMessage)) {
                                msg.what = SHOW_VALIDATION_ERROR_MESSAGE;
                                msg.obj = validationFailureMessage;
                            }
                            break;
                        // Duplicate email keeps the same title and message but is shown with a
                        // click listener in handleMessage.
                        case "USGADuplicateEmail":
                            msg.what = DUPLICATE_EMAIL_ERROR_MESSAGE;
                            break;
                        // A non-2xx response whose code is "None" is handled as success, without
                        // tracking, and returns before any error is posted.
                        case "None":
                            mHandler.sendEmptyMessage(SUCCESS);
                            return;
                    }
                    mHandler.sendMessage(msg);
                }
            } else {
                // A null response (no usable reply) produces the generic web error.
                Message msg = new Message();
                msg.what = SHOW_VERIFICATION_ERROR_MESSAGE;
                msg.arg1 = R.string.error;
                msg.arg2 = R.string.web_error_generic;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onLoaderReset(Loader<WebResponse> loader) {
            destroyLoader(BUY_GHIN);
        }
    };
    /**
     * Invoice callbacks, used for the first invoice when none was passed in and again whenever the
     * promo code changes.
     */
    private final LoaderManager.LoaderCallbacks<InvoiceResponse> mPromoCodeCallbacks = new
            LoaderManager.LoaderCallbacks<InvoiceResponse>() {
        @Override
        public Loader<InvoiceResponse> onCreateLoader(int i, Bundle bundle) {
            // Without a bundle the lookup uses an empty promo code; onStart starts it this way for
            // the first invoice.
            final String promoCode = bundle != null ? bundle.getString(PROMO_CODE) : "";
            // The current invoice view is taken out while loading; onLoadFinished adds back either
            // the new layout or, on failure, the previous one.
            mProgressBar.setVisibility(View.VISIBLE);
            mInvoiceContainer.removeView(mInvoiceLayout);
            final HandicapsInvoiceRequest request = new HandicapsInvoiceRequest(AuthToken.get
                    (getActivity()), UserAgent.get(getActivity()), promoCode, mClub.getId());
            return new HandicapsInvoiceWebRequestLoader(getActivity(), request);
        }

        @Override
        public void onLoadFinished(Loader<InvoiceResponse> loader, InvoiceResponse invoiceResponse) {
            destroyLoader(UPDATED_PROMO_CODE);
            if (invoiceResponse != null) {
                // HTTP 404 means the promo code was rejected: the previous invoice and layout stay
                // in place, and only the invalid promo dialog is posted.
                if (invoiceResponse.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    mHandler.sendEmptyMessage(ERROR_PROMO_CODE_INVALID);
                } else {
                    mInvoiceResponse = invoiceResponse;
                    mInvoiceLayout = new InvoiceLayout(getActivity(), mInvoiceResponse);
                }
            } else {
                mHandler.sendEmptyMessage(ERROR_PROMO_CODE_INVALID);
            }
            // No layout exists yet when the very first invoice request failed
            if (mInvoiceLayout != null) {
                // When renewing, the invoice goes at index 1 after the container's first child;
                // otherwise it is placed first.
                mInvoiceContainer.addView(mInvoiceLayout, mIsRenewing ? 1 : 0);
            }
            if (mInvoiceResponse != null && StringUtils.isNotEmpty(mInvoiceResponse
                    .getPromoCode())) {
                mPromoCodeButton.setSecondaryText(mInvoiceResponse.getPromoCode());
            }
            // If payment details were already loaded, this was a promo change, so only the
            // progress bar is hidden. Otherwise this was the first invoice lookup from onStart,
            // and the payment-details loader is started next.
            if (mCurrentPaymentInfoLoaded) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                restartLoader(PAYMENT_LOADER, null, mPaymentInfoCallbacks);
            }
        }

        @Override
        public void onLoaderReset(Loader<InvoiceResponse> loader) {
            destroyLoader(UPDATED_PROMO_CODE);
        }
    };
    /**
     * Verification callbacks. The loader receives both the snapshot and the edited details and
     * reports validity as a Boolean.
     */
    private final LoaderManager.LoaderCallbacks<Boolean> mPaymentVerifierCallbacks = new
            LoaderManager.LoaderCallbacks<Boolean>() {
                @Override
                public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                    return new HandicapsPaymentInfoVerifier(getActivity(), mSavedPaymentInfo,
                            mCurrentPaymentInfo);
                }

                @Override
                public void onLoadFinished(Loader<Boolean> loader, Boolean valid) {
                    destroyLoader(VERIFY_PAYMENT_INFORMATION);
                    final HandicapsPaymentInfoVerifier paymentInfoVerifier =
                            (HandicapsPaymentInfoVerifier) loader;
                    if (valid) {
                        // The stored customer id is reused only when a customer id exists and no
                        // field differs from the snapshot. It is sent under the TOKEN key,
                        // skipping Stripe.
                        if (StringUtils.isNotEmpty(mCurrentPaymentInfo.getCustomerId()) &&
                                mCurrentPaymentInfo.equals(mSavedPaymentInfo)) {
                            if (getActivity() != null) {
                                Bundle bundle = new Bundle();
                                String customerId = mCurrentPaymentInfo.getCustomerId();
                                bundle.putString(TOKEN, customerId);
                                restartLoader(BUY_GHIN, bundle, mPaymentProcessorCallbacks);
                            }
                        } else {
                            // Otherwise the card built by the verifier is tokenized by Stripe
                            // asynchronously, and the token arrives in mStripeTokenCallback.
                            new Stripe().createToken(paymentInfoVerifier.getCard(),
                                    "YOUR_STRIPE_PUBLISHABLE_KEY", mStripeTokenCallback);
                        }
                        // Compares the chosen birth date with the saved account preference, with
                        // "0" as the default text, and writes an ISO 8601 string when they differ.
                        // This runs right after the purchase is started, so it happens whether or
                        // not the purchase later succeeds.
                        long birthDateMillis = DateUtils.parseTimeInMilliseconds(PreferenceManager
                                .getDefaultSharedPreferences(getActivity())
                                .getString("account_birthdate", "0"));
                        if (mBirthDate != birthDateMillis) {
                            String birthDateString = DateUtils.iso8601InvariantStringFromMillis
                                    (mBirthDate);
                            Account.updateAccountSetting(getContext(), "account_birthdate",
                                    birthDateString);
                        }
                    } else {
                        // Invalid details: the verifier supplies the resource ids for the dialog
                        // title and message.
                        Message msg = new Message();
                        msg.what = SHOW_VERIFICATION_ERROR_MESSAGE;
                        msg.arg1 = paymentInfoVerifier.getErrorPrompt();
                        msg.arg2 = paymentInfoVerifier.getErrorMessage();
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onLoaderReset(Loader<Boolean> loader) {
                    destroyLoader(VERIFY_PAYMENT_INFORMATION);
                }
            };
    /**
     * Stripe token callbacks; errors are shown here directly rather than through mHandler.
     */
    private final TokenCallback mStripeTokenCallback = new TokenCallback() {
        @Override
        public void onError(Exception e) {
            dismiss(mProcessingDialog);
            MessageDialog errorDialog = new MessageDialog.Builder(R.string
                    .credit_card_invalid_title, e.getLocalizedMessage()).build();
            show(errorDialog, MessageDialog.TAG);
        }

        @Override
        public void onSuccess(Token token) {
            // A new token starts the account purchase; if the fragment is no longer attached, no
            // purchase is started.
            if (getActivity() != null) {
                Bundle bundle = new Bundle();
                String tokenId = token.getId();
                bundle.putString(TOKEN, tokenId);
                restartLoader(BUY_GHIN, bundle, mPaymentProcessorCallbacks);
            }
        }
    };
    /**
     * Edited payment details, null until the payment-details loader first finishes;
     * mSavedPaymentInfo is the unedited snapshot taken at that moment.
     */
    private HandicapsPaymentInfo mCurrentPaymentInfo;
    private HandicapsPaymentInfo mSavedPaymentInfo;
    private Club mClub;
    private String mEmail;
    private String mFirstName;
    private String mGender;
    private String mGhinNumber;
    private String mLastName;
    private String mPostalCode;
    /**
     * True only between a finished payment-details load and the next onStart or onStop; it gates
     * the purchase button.
     */
    private boolean mCurrentPaymentInfoLoaded;
    private View mProgressBar;
    /**
     * Birth date in epoch milliseconds; only values above 0 count as chosen when the picker opens.
     */
    private long mBirthDate;
    private ButtonWithSubtext mNameOnCardButton;
    private ButtonWithSubtext mEmailButton;
    private ButtonWithSubtext mBirthDateButton;
    private ButtonWithSubtext mPromoCodeButton;
    private ButtonWithSubtext mCardNumberButton;
    private ButtonWithSubtext mExpirationDateButton;
    private ButtonWithSubtext mSecurityCodeButton;
    private Button mPurchaseButton;
    private ProgressDialog mProcessingDialog;
    private InvoiceResponse mInvoiceResponse;
    private InvoiceLayout mInvoiceLayout;
    private LinearLayout mInvoiceContainer;
    private Location mLastKnownLocation;
    /**
     * Set in onCreate when a non-empty GHIN number was passed; it decides where the invoice view
     * is inserted.
     */
    private boolean mIsRenewing;
    /**
     * Id of the parent container captured in onCreateView; on success in embedded mode the
     * confirmation fragment replaces the content of this container.
     */
    private int mContainerViewId;
    /**
     * Boxed Boolean set in onCreateView and unboxed in handleMessage, so it must be assigned
     * before any success message arrives.
     */
    private Boolean mIsDialog;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given
     * association to purchase a GHIN.
     *
     * @param targetFragment The target fragment that should be asked for a result.
     */
    public static HandicapsPurchaseAccountFragment newInstance(Bundle arguments,
            Fragment targetFragment, int requestCode) {
        // Arguments are expected to come from getArgs, so that onCreate finds its keys.
        HandicapsPurchaseAccountFragment fragment = new HandicapsPurchaseAccountFragment();
        fragment.setArguments(arguments);
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    /**
     * Packs the purchase details under the keys onCreate reads; a non-empty ghinNumber turns the
     * screen into a renewal.
     */
    public static Bundle getArgs(long birthdate, final Club club, String email, String firstName,
            String gender, String lastName, String postalCode, String ghinNumber,
            final InvoiceResponse invoiceResponse) {
        final Bundle args = new Bundle();
        args.putLong(BIRTHDATE, birthdate);
        args.putString(EMAIL, email);
        args.putString(FIRST_NAME, firstName);
        args.putString(GENDER, gender);
        args.putString(GHIN_NUMBER, ghinNumber);
        args.putString(LAST_NAME, lastName);
        args.putParcelable(INVOICE_RESPONSE, invoiceResponse);
        args.putParcelable(CLUB, club);
        args.putString(POSTAL_CODE, postalCode);
        return args;
    }

    /**
     * Each edit button opens a TextDialog tagged with that button's id, which onTextUpdated uses
     * to route the entered text; current values are prefilled when non-empty.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.name_on_card_button) {
            TextDialog.Builder builder = new TextDialog.Builder(R.string.name_on_card,
                    R.id.name_on_card_button).inputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            String nameOnCard = mCurrentPaymentInfo.getNameOnCard();
            if (StringUtils.isNotEmpty(nameOnCard)) {
                builder.initialText(nameOnCard);
            }
            TextDialog textDialog = builder.build();
            textDialog.setListener(this);
            show(textDialog, TextDialog.TAG);
        } else if (v.getId() == R.id.email_button) {
            TextDialog.Builder builder = new TextDialog.Builder(R.string.email, R.id.email_button)
                    .inputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            String email = mCurrentPaymentInfo.getEmail();
            if (StringUtils.isNotEmpty(email)) {
                builder.initialText(email);
            }
            TextDialog textDialog = builder.build();
            textDialog.setListener(this);
            show(textDialog, TextDialog.TAG);
        } else if (v.getId() == R.id.birth_date_button) {
            // With no birth date chosen, the picker starts at now minus 18 years minus one day;
            // today is the latest date allowed.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.YEAR, -18);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            long minimumBirthDate = calendar.getTimeInMillis();
            long initialDate = (mBirthDate > 0) ? mBirthDate : minimumBirthDate;
            DatePickerDialog dialog = new DatePickerDialog.Builder().startDate(initialDate)
                    .maxDate(System.currentTimeMillis())
                    .disclaimer(R.string.error_code_message_underage)
                    .build();
            dialog.setDatePickerDialogListener(birthDatePickListener);
            show(dialog, DatePickerDialog.TAG);
        } else if (v.getId() == R.id.promo_button) {
            TextDialog.Builder builder = new TextDialog.Builder(R.string.promo_code, R.id
                    .promo_button).inputType(InputType.TYPE_CLASS_TEXT);
            if (StringUtils.isNotEmpty(mInvoiceResponse.getPromoCode())) {
                builder.initialText(mInvoiceResponse.getPromoCode());
            }
            TextDialog dialog = builder.build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);
        } else if (v.getId() == R.id.card_number_button) {
            TextDialog.Builder builder = new TextDialog.Builder(R.string.credit_or_debit_card, R
                    .id.card_number_button).inputType(InputType.TYPE_CLASS_NUMBER);
            String cardNumber = mCurrentPaymentInfo.getCardNumber();
            if (StringUtils.isNotEmpty(cardNumber)) {
                builder.initialText(cardNumber);
            }
            TextDialog dialog = builder.build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);
        } else if (v.getId() == R.id.expiration_date_button) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The picker starts at the stored expiration, or at now when none is set, hides the
            // day, and reports to this fragment's onDateSet.
            long previouslySelectedDate = mCurrentPaymentInfo.getCardExpiration();
            long initialDate = (previouslySelectedDate > 0) ? previouslySelectedDate : System
                    .currentTimeMillis();
            DatePickerDialog dialog = new DatePickerDialog.Builder().startDate(initialDate)
                    .hideDay(true)
                    .build();
            dialog.setDatePickerDialogListener(this);
            show(dialog, DatePickerDialog.TAG);
        } else if (v.getId() == R.id.security_code_button) {
            TextDialog.Builder builder = new TextDialog.Builder(R.string.security_code, R.id
                    .security_code_button)
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
            String cardCVC = mCurrentPaymentInfo.getCardCVC();
            if (StringUtils.isNotEmpty(cardCVC)) {
                builder.initialText(cardCVC);
            }
            TextDialog dialog = builder.build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);
        } else if (v.getId() == R.id.purchase) {
            // A non-cancelable progress dialog covers the whole purchase chain; handleMessage or
            // the Stripe error callback dismisses it.
            mProcessingDialog = new ProgressDialog();
            mProcessingDialog.setProgressText(getString(R.string.processing));
            mProcessingDialog.setCancelable(false);
            show(mProcessingDialog, ProgressDialog.TAG);
            restartLoader(VERIFY_PAYMENT_INFORMATION, null, mPaymentVerifierCallbacks);
        }
    }

    /**
     * Copies every argument into fields. The device location is read once here and later sent with
     * the purchase request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBirthDate = bundle.getLong(BIRTHDATE);
            mEmail = bundle.getString(EMAIL);
            mFirstName = bundle.getString(FIRST_NAME);
            mGender = bundle.getString(GENDER);
            mGhinNumber = bundle.getString(GHIN_NUMBER);
            mIsRenewing = !StringUtils.isEmpty(mGhinNumber);
            mLastName = bundle.getString(LAST_NAME);
            mInvoiceResponse = bundle.getParcelable(INVOICE_RESPONSE);
            mClub = bundle.getParcelable(CLUB);
            mPostalCode = bundle.getString(POSTAL_CODE);
        }
        mLastKnownLocation = LocationService.getCurrentLocation(getActivity());
    }

    /**
     * In dialog mode, builds a title-less window from the purchase layout with its own toolbar,
     * and routes key presses to onKey so the back key finishes the fragment.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_handicaps_purchase, null);
        dialog.setContentView(root);
        dialog.setOnKeyListener(this);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.payment);
        return dialog;
    }

    /**
     * Embedded mode inflates the layout; dialog mode reuses the content already placed in the
     * dialog and returns null so no second view is attached. The purchase button always starts
     * disabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        if (container != null) {
            mContainerViewId = container.getId();
        }
        mIsDialog = getDialog() != null;
        View view;
        if (!mIsDialog) {
            view = (ScrollView) inflater.inflate(R.layout.fragment_handicaps_purchase, container,
                    false);
        } else {
            view = (ScrollView) getDialog().findViewById(R.id.content);
        }
        // The renewal section with the current GHIN number is shown only when one was passed in.
        View renewalLayout = view.findViewById(R.id.renewal_layout);
        if (StringUtils.isNotEmpty(mGhinNumber)) {
            renewalLayout.setVisibility(View.VISIBLE);
            TextView ghinNumber = (TextView) view.findViewById(R.id.ghin_number);
            ghinNumber.setText(mGhinNumber);
        } else {
            renewalLayout.setVisibility(View.GONE);
        }
        mInvoiceContainer = (LinearLayout) view.findViewById(R.id.linearLayoutContainer);
        if (mInvoiceResponse != null) {
            mInvoiceLayout = new InvoiceLayout(getActivity(), mInvoiceResponse);
            mInvoiceContainer.addView(mInvoiceLayout, mIsRenewing ? 1 : 0);
        }
        mProgressBar = view.findViewById(R.id.progress_bar);
        mNameOnCardButton = (ButtonWithSubtext) view.findViewById(R.id.name_on_card_button);
        mNameOnCardButton.setOnClickListener(this);
        mEmailButton = (ButtonWithSubtext) view.findViewById(R.id.email_button);
        mEmailButton.setOnClickListener(this);
        mBirthDateButton = (ButtonWithSubtext) view.findViewById(R.id.birth_date_button);
        mBirthDateButton.setOnClickListener(this);
        mPromoCodeButton = (ButtonWithSubtext) view.findViewById(R.id.promo_button);
        mPromoCodeButton.setOnClickListener(this);
        if (mInvoiceResponse != null && StringUtils.isNotEmpty(mInvoiceResponse
                .getPromoCode())) {
            mPromoCodeButton.setSecondaryText(mInvoiceResponse.getPromoCode());
        }
        mCardNumberButton = (ButtonWithSubtext) view.findViewById(R.id.card_number_button);
        mCardNumberButton.setOnClickListener(this);
        mExpirationDateButton = (ButtonWithSubtext) view.findViewById(R.id
                .expiration_date_button);
        mExpirationDateButton.setOnClickListener(this);
        mSecurityCodeButton = (ButtonWithSubtext) view.findViewById(R.id.security_code_button);
        mSecurityCodeButton.setOnClickListener(this);
        mPurchaseButton = (Button) view.findViewById(R.id.purchase);
        mPurchaseButton.setOnClickListener(this);
        mPurchaseButton.setEnabled(false);
        return mIsDialog ? null : view;
    }

    /**
     * Only results for the confirmation fragment's request code are handled; OK or canceled both
     * close this screen with -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_ACCOUNT_REQUEST) {
            if (resultCode == AppCompatActivity.RESULT_OK || resultCode == AppCompatActivity
                    .RESULT_CANCELED) {
                finishFragment(-1);
            }
        }
    }

    /**
     * The action bar is changed only when embedded, since the dialog has its own toolbar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tracker.trackScreenView(getActivity(), "HandicapsPurchaseAccount");
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && getDialog() == null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.payment));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    /**
     * Typed values update only the edited details, never the snapshot, so any change forces a new
     * Stripe token at purchase.
     */
    @Override
    public void onTextUpdated(int viewId, String text) {
        if (viewId == R.id.name_on_card_button) {
            mCurrentPaymentInfo.setNameOnCard(text);
            mNameOnCardButton.setSecondaryText(text);
        } else if (viewId == R.id.email_button) {
            mCurrentPaymentInfo.setEmail(text);
            mEmailButton.setSecondaryText(text);
            // Shows a warning for an invalid address, but an empty entry gets no warning.
            if (!Email.addressIsValid(text) && (text == null || !StringUtils.isEmpty(text))) {
                MessageDialog dialog = new MessageDialog.Builder(R.string.email, R
                        .string.email_not_valid).build();
                show(dialog, MessageDialog.TAG);
            }
        } else if (viewId == R.id.promo_button) {
            // A promo code is not stored here; it starts a new invoice lookup, and the button text
            // is updated when that finishes.
            Bundle bundle = new Bundle();
            bundle.putString(PROMO_CODE, text);
            restartLoader(UPDATED_PROMO_CODE, bundle, mPromoCodeCallbacks);
        } else if (viewId == R.id.card_number_button) {
            mCurrentPaymentInfo.setCardNumber(text);
            // A card number is shown as its last four digits after an asterisk; an empty entry
            // clears the label and shows the invalid card dialog.
            if (StringUtils.isNotEmpty(text)) {
                int length = text.length();
                String lastFour = text.substring(Math.max(0, length - 4), length);
                mCardNumberButton.setSecondaryText("*" + lastFour);
            } else {
                mCardNumberButton.setSecondaryText(text);
                MessageDialog dialog = new MessageDialog.Builder(R.string.credit_or_debit_card, R
                        .string.credit_card_not_valid).build();
                show(dialog, MessageDialog.TAG);
            }
        } else if (viewId == R.id.security_code_button) {
            mCurrentPaymentInfo.setCardCVC(text);
            if (StringUtils.isNotEmpty(text)) {
                if (text.length() == 3) {
                    mSecurityCodeButton.setSecondaryText("***");
                } else {
                    mSecurityCodeButton.setSecondaryText("****");
                }
            } else {
                mSecurityCodeButton.setSecondaryText(text);
            }
        }
    }

    @Override
    public void onCancelled(int id) {
        // Purposefully left blank
    }

    /**
     * Card expiration handler: accepts a time at or after the first of the current month (at the
     * current time of day); an earlier one shows a toast and keeps the old value.
     */
    @Override
    public void onDateSet(long time) {
        Calendar currentCalendarDate = Calendar.getInstance();
        currentCalendarDate.set(Calendar.DAY_OF_MONTH, 1);
        if (time >= currentCalendarDate.getTimeInMillis()) {
            mCurrentPaymentInfo.setCardExpiration(time);
            Calendar.getInstance().setTimeInMillis(time);
            mExpirationDateButton.setSecondaryText(mCurrentPaymentInfo
                    .getCardExpirationFormatted());
        } else {
            Toast.makeText(getActivity(), R.string.invalid_expiration,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back key finishes the fragment with 0 and is consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishFragment(0);
            return true;
        }
        return false;
    }

    /**
     * Each start hides no stale state: it disables purchase and shows progress, then loads the
     * invoice first when none exists (which chains to payment details), or the payment details
     * directly.
     */
    @Override
    public void onStart() {
        super.onStart();
        mProgressBar.setVisibility(View.VISIBLE);
        mCurrentPaymentInfoLoaded = false;
        mPurchaseButton.setEnabled(false);
        if (mInvoiceResponse != null) {
            restartLoader(PAYMENT_LOADER, null, mPaymentInfoCallbacks);
        } else {
            restartLoader(UPDATED_PROMO_CODE, null, mPromoCodeCallbacks);
        }
    }

    /**
     * Forces the next onStart to reload payment details before purchasing is possible again.
     */
    @Override
    public void onStop() {
        super.onStop();
        mCurrentPaymentInfoLoaded = false;
        mPurchaseButton.setEnabled(false);
    }

    /**
     * Progress bar and purchase button always change together, driven only by the loaded flag.
     */
    private void updateVisibility() {
        if (mCurrentPaymentInfoLoaded) {
            mProgressBar.setVisibility(View.GONE);
            mPurchaseButton.setEnabled(true);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mPurchaseButton.setEnabled(false);
        }
    }

    /**
     * Runs posted results on the handler's thread; every case except the invalid promo code first
     * dismisses the processing dialog.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_VERIFICATION_ERROR_MESSAGE:
                dismiss(mProcessingDialog);
                MessageDialog verificationError = new MessageDialog.Builder(msg.arg1, msg.arg2)
                        .build();
                show(verificationError, MessageDialog.TAG);
                return true;
            // Title is a resource id in arg1 and the message is a String in obj, unlike the
            // verification error, which takes two resource ids.
            case SHOW_STRIPE_ERROR_MESSAGE:
            case SHOW_VALIDATION_ERROR_MESSAGE:
                dismiss(mProcessingDialog);
                MessageDialog dialog = new MessageDialog.Builder(msg.arg1, (String) msg
                        .obj).build();
                show(dialog, MessageDialog.TAG);
                return true;
            case CLOSE_DIALOG:
                dismiss(mProcessingDialog);
                return true;
            // Dialog mode removes this fragment and shows the confirmation in the same back-stack
            // transaction; embedded mode replaces the container's content. The confirmation gets
            // this fragment and CREATE_ACCOUNT_REQUEST, the code onActivityResult checks.
            case SUCCESS:
                dismiss(mProcessingDialog);
                if (mIsDialog) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.addToBackStack(HandicapsPurchaseConfirmationFragment.TAG);
                    HandicapsPurchaseConfirmationFragment fragment =
                            HandicapsPurchaseConfirmationFragment.newInstance
                            (this, CREATE_ACCOUNT_REQUEST, mClub, mGhinNumber, mPostalCode);
                    show(fragment, transaction, HandicapsPurchaseConfirmationFragment.TAG);
                } else {
                    FragmentTransaction transaction = getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    HandicapsPurchaseConfirmationFragment fragment =
                            HandicapsPurchaseConfirmationFragment.newInstance(this,
                                    CREATE_ACCOUNT_REQUEST, mClub, mGhinNumber, mPostalCode);
                    transaction.replace(mContainerViewId, fragment);
                    transaction.addToBackStack(HandicapsPurchaseConfirmationFragment.TAG);
                    transaction.commit();
                }
                return true;
            case DUPLICATE_EMAIL_ERROR_MESSAGE:
                dismiss(mProcessingDialog);
                MessageDialog duplicateEmailError = new MessageDialog.Builder(msg.arg1, msg.arg2)
                        .build();
                // Only a click whose which value is 3 finishes the host activity; any other button
                // just closes the dialog.
                duplicateEmailError.setOnMessageDialogClickListener((dialog1, which) -> {
                    if (which == 3 && getActivity() != null) getActivity().finish();
                });
                show(duplicateEmailError, MessageDialog.TAG);
                return true;
            // Can arrive outside a purchase, so the processing dialog is left as it is.
            case ERROR_PROMO_CODE_INVALID:
                MessageDialog invalidPromoCode = new MessageDialog.Builder(R.string
                        .promo_code_invalid, R.string.promo_code_entered_not_valid).build();
                show(invalidPromoCode, MessageDialog.TAG);
                return true;
        }
        // Unknown codes are reported as not handled.
        return false;
    }

}
