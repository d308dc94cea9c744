/*
 * Books a tee time as a chain of loaders and callbacks. The saved payment details load first and
 * fill the form. A tap on Book verifies the entered details. If they are valid, the name and
 * contact details are saved to the profile, and the card is either reused through the stored
 * customer or sent to Stripe for a token. Then the reservation request runs, and a confirmation
 * fragment follows. The saved and current payment info are shared between these steps: the
 * verifier compares them, and the reuse test compares them again.
 */
package com.dalnotia.golfshot2.teetimes.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.teetimes.TeeTimesReservationStatusUtils;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSettingTypeUtils;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.WebResponseCodeUtils;
import com.dalnotia.golfshot2.web.teetimes.json.TeeTimeLine;
import com.dalnotia.golfshot2.web.teetimes.loaders.TeeTimesTeeTimesWebRequestLoader;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesTeeTimesRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesTeeTimesResponse;
import com.dalnotia.golfshot2.widget.TeeTimesInvoiceLayout;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Token;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Books a tee time: shows its invoice, takes the name, contact and card details (filled from the
 * tee times profile), checks them, has Stripe turn the card into a token and then reserves the
 * tee time. Stripe's publishable key is the profile's stripePublishableKey; without one, Stripe
 * refuses the card and the booking stops at payment with the app's message.
 */
public class TeeTimeBookFragment extends GolfshotDialogFragment implements View.OnClickListener {

    public static final String TAG = "TeeTimeBookFragment";

    /**
     * Argument keys under which newInstance stores the tee time and facility details for onCreate
     * to read back.
     */
    private static final String TEE_TIME_ID = "tee_time_id";
    private static final String NAME = "name";
    private static final String TIME = "time";
    private static final String PRICE = "price";
    private static final String CURRENCY_CODE = "currency_code";
    private static final String GOLFER_COUNT = "golfer_count";
    private static final String LOGO_URL = "logo_url";
    private static final String IS_FAVORITE = "is_favorite";
    private static final String BANNER_URLS = "banner_urls";
    private static final String FEATURES = "features";
    private static final String LINES = "lines";
    private static final String FACILITY_NAME = "facility_name";
    private static final String CITY = "city";
    private static final String REGION = "region";
    private static final String IS_DEAL = "is_deal";

    /**
     * Loader ids for the three steps, run in this order. Each callback destroys its loader once it
     * delivers, so the loader manager does not hand a cached result back later and repeat the
     * step.
     */
    private static final int LOAD_PAYMENT_INFO = 0;
    private static final int VERIFY_PAYMENT_INFO = 1;
    private static final int RESERVE_TEE_TIME = 2;

    private String mTeeTimeId;
    private String mName;
    private long mTime;
    private int mPrice;
    private String mCurrencyCode;
    private int mGolferCount;
    private String mLogoUrl;
    private boolean mIsFavorite;
    private String mBannerUrls;
    private String mFeatures;
    private String mLines;
    private String mFacilityName;
    private String mCity;
    private String mRegion;
    private boolean mIsDeal;

    private EditText mNameOnCardEditText;
    private EditText mEmailEditText;
    private EditText mPhoneNumberEditText;
    private EditText mCardNumberEditText;
    private EditText mCardExpirationEditText;
    private EditText mCardCVCEditText;

    /**
     * The details loaded from the profile, or null until that first loader finishes. They are the
     * baseline the current details are compared against.
     */
    private TeeTimesPaymentInfo mSavedPaymentInfo;
    /**
     * Set on each Book tap, before verification starts. The verifier, the profile saves, the
     * Stripe callback and the reuse test all read it.
     */
    private TeeTimesPaymentInfo mCurrentPaymentInfo;

    public static TeeTimeBookFragment newInstance(String teeTimeId, String name, long time, int price,
                                                  String currencyCode, int golferCount, String logoUrl,
                                                  boolean isFavorite, String bannerUrls, String features,
                                                  String lines, String facilityName, String city, String region,
                                                  boolean isDeal, Fragment targetFragment, int requestCode) {
        TeeTimeBookFragment fragment = new TeeTimeBookFragment();
        Bundle args = new Bundle();
        args.putString(TEE_TIME_ID, teeTimeId);
        args.putString(NAME, name);
        args.putLong(TIME, time);
        args.putInt(PRICE, price);
        args.putString(CURRENCY_CODE, currencyCode);
        args.putInt(GOLFER_COUNT, golferCount);
        args.putString(LOGO_URL, logoUrl);
        args.putBoolean(IS_FAVORITE, isFavorite);
        args.putString(BANNER_URLS, bannerUrls);
        args.putString(FEATURES, features);
        args.putString(LINES, lines);
        args.putString(FACILITY_NAME, facilityName);
        args.putString(CITY, city);
        args.putString(REGION, region);
        args.putBoolean(IS_DEAL, isDeal);
        fragment.setArguments(args);
        // The target fragment and request code travel with this fragment, and getTargetRequestCode
        // passes the same code on to the confirmation fragment.
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, so the fragment must be created through newInstance.
        Bundle args = getArguments();
        mTeeTimeId = args.getString(TEE_TIME_ID);
        mName = args.getString(NAME);
        mTime = args.getLong(TIME);
        mPrice = args.getInt(PRICE);
        mCurrencyCode = args.getString(CURRENCY_CODE);
        mGolferCount = args.getInt(GOLFER_COUNT);
        mLogoUrl = args.getString(LOGO_URL);
        mIsFavorite = args.getBoolean(IS_FAVORITE);
        mBannerUrls = args.getString(BANNER_URLS);
        mFeatures = args.getString(FEATURES);
        mLines = args.getString(LINES);
        mFacilityName = args.getString(FACILITY_NAME);
        mCity = args.getString(CITY);
        mRegion = args.getString(REGION);
        mIsDeal = args.getBoolean(IS_DEAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The date line joins three formats of mTime: the abbreviated weekday, the short date and
        // the short time, separated by spaces.
        View rootView = inflater.inflate(R.layout.fragment_tee_time_book, container, false);

        ((TextView) rootView.findViewById(R.id.title)).setText(mName);
        ((TextView) rootView.findViewById(R.id.date)).setText(
                FormatterUtils.formatDate(mTime, "EEE") + " " + FormatterUtils.formatDate(mTime, DateFormat.SHORT)
                        + " " + FormatterUtils.formatTime(mTime, DateFormat.SHORT));
        ((TextView) rootView.findViewById(R.id.golfer_count)).setText(
                getResources().getQuantityString(R.plurals.golfers, mGolferCount, mGolferCount));

        // The invoice lists the tee time's lines; without any, just its price per golfer.
        LinearLayout invoiceContainer = rootView.findViewById(R.id.invoice_container);
        // Lines that cannot be parsed leave this null, so a parse failure falls back to the single
        // price, the same as an empty list.
        List<TeeTimeLine> lines = null;
        try {
            lines = TeeTimeLine.getLinesListFromString(mLines);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (lines != null && !lines.isEmpty()) {
            // The invoice layout receives the golfer count together with the lines and the
            // currency.
            invoiceContainer.addView(new TeeTimesInvoiceLayout(getActivity(), lines, mCurrencyCode, mGolferCount));
        } else {
            ((TextView) rootView.findViewById(R.id.price)).setText(FormatterUtils.formatPrice(mPrice, mCurrencyCode));
        }

        mNameOnCardEditText = rootView.findViewById(R.id.name_on_card);
        mEmailEditText = rootView.findViewById(R.id.email);
        mPhoneNumberEditText = rootView.findViewById(R.id.phone_number);
        mCardNumberEditText = rootView.findViewById(R.id.card_number);
        mCardExpirationEditText = rootView.findViewById(R.id.card_expiration);
        mCardCVCEditText = rootView.findViewById(R.id.card_cvc);
        rootView.findViewById(R.id.book_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracker.trackScreenView(getActivity(), "TeeTimeSubmitBooking");
        // A null dialog means the fragment is embedded in an activity rather than shown as a
        // dialog, so it takes over the host's action bar; as a dialog it leaves the action bar
        // alone.
        if (getDialog() == null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setTitle(R.string.book_tee_time);
            }
        }
        // initLoader, unlike restartLoader, reuses a running loader, so the saved details are read
        // only once per loader.
        initLoader(LOAD_PAYMENT_INFO, null, mPaymentInfoCallbacks);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_button) {
            // The entered details are captured before the verifier is created, because its
            // onCreateLoader reads them.
            mCurrentPaymentInfo = getEnteredPaymentInfo();
            restartLoader(VERIFY_PAYMENT_INFO, null, mPaymentVerifierCallbacks);
        }
    }

    /**
     * The details as entered; the expiration is read as month/year, e.g. "03/2030".
     */
    private TeeTimesPaymentInfo getEnteredPaymentInfo() {
        // The info is built from the saved info, or from an empty one when the saved info has not
        // loaded yet, before the form fields are set on top of it.
        TeeTimesPaymentInfo paymentInfo = new TeeTimesPaymentInfo(mSavedPaymentInfo != null
                ? mSavedPaymentInfo : new TeeTimesPaymentInfo());
        paymentInfo.setNameOnCard(mNameOnCardEditText.getText().toString().trim());
        paymentInfo.setEmail(mEmailEditText.getText().toString().trim());
        paymentInfo.setPhoneNumber(mPhoneNumberEditText.getText().toString().trim());
        // Spaces are stripped from the card number, so "4242 4242 4242 4242" is stored as
        // "4242424242424242". The other fields are only trimmed.
        paymentInfo.setCardNumber(mCardNumberEditText.getText().toString().replace(" ", ""));
        paymentInfo.setCardCVC(mCardCVCEditText.getText().toString().trim());
        long expiration = 0;
        // Anything other than two numeric, non-empty parts leaves the expiration at 0. For
        // example, "03/30" splits into "03" and "30"; the two-digit year becomes 2030, and month 3
        // becomes Calendar index 2. The result is the 2nd of that month at midnight, local time.
        String[] parts = mCardExpirationEditText.getText().toString().trim().split("/");
        if (parts.length == 2 && StringUtils.isNumeric(parts[0]) && StringUtils.isNumeric(parts[1])
                && !parts[0].isEmpty() && !parts[1].isEmpty()) {
            int year = Integer.parseInt(parts[1]);
            Calendar calendar = Calendar.getInstance();
            calendar.set(year < 100 ? 2000 + year : year, Integer.parseInt(parts[0]) - 1, 2, 0, 0, 0);
            expiration = calendar.getTimeInMillis();
        }
        paymentInfo.setCardExpiration(expiration);
        return paymentInfo;
    }

    private void showPaymentInfo(TeeTimesPaymentInfo paymentInfo) {
        mNameOnCardEditText.setText(paymentInfo.getNameOnCard());
        mEmailEditText.setText(paymentInfo.getEmail());
        mPhoneNumberEditText.setText(paymentInfo.getPhoneNumber());
        mCardNumberEditText.setText(paymentInfo.getCardNumber());
        mCardCVCEditText.setText(paymentInfo.getCardCVC());
        // An expiration of 0 means none was saved, so the field keeps whatever it already shows.
        if (paymentInfo.getCardExpiration() != 0) {
            mCardExpirationEditText.setText(paymentInfo.getCardExpirationFormatted());
        }
    }

    private void reserveTeeTime() {
        // restartLoader sends a fresh request on every call instead of reusing a previous
        // response.
        restartLoader(RESERVE_TEE_TIME, null, mReservationCallbacks);
    }

    /**
     * Keeps the entered name and contact details in the tee times profile, which uploads them.
     */
    private void saveProfileSetting(String key, String value) {
        // The current time goes in as the setting's timestamp, and every value is stored with the
        // STRING type.
        TeeTimesProfileSettings.setValue(getActivity(), new TeeTimesProfileSetting(key, System.currentTimeMillis(),
                value, TeeTimesProfileSettingTypeUtils.TeeTimesProfileSettingType.STRING));
    }

    private final LoaderManager.LoaderCallbacks<TeeTimesPaymentInfo> mPaymentInfoCallbacks =
            new LoaderManager.LoaderCallbacks<TeeTimesPaymentInfo>() {
                @Override
                public Loader<TeeTimesPaymentInfo> onCreateLoader(int id, Bundle args) {
                    return new TeeTimesPaymentInfoLoader(getActivity());
                }

                @Override
                public void onLoadFinished(Loader<TeeTimesPaymentInfo> loader, TeeTimesPaymentInfo paymentInfo) {
                    // The saved details are shown once; after this the form belongs to the user.
                    destroyLoader(LOAD_PAYMENT_INFO);
                    mSavedPaymentInfo = paymentInfo;
                    showPaymentInfo(paymentInfo);
                }

                @Override
                public void onLoaderReset(Loader<TeeTimesPaymentInfo> loader) {
                }
            };

    private final LoaderManager.LoaderCallbacks<Boolean> mPaymentVerifierCallbacks =
            new LoaderManager.LoaderCallbacks<Boolean>() {
                @Override
                public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                    // The verifier receives both the saved and the current details, and afterwards
                    // supplies the card object and any error texts.
                    return new TeeTimesPaymentInfoVerifier(getActivity(), mSavedPaymentInfo, mCurrentPaymentInfo);
                }

                @Override
                public void onLoadFinished(Loader<Boolean> loader, Boolean valid) {
                    destroyLoader(VERIFY_PAYMENT_INFO);
                    // The cast depends on onCreateLoader above always returning a
                    // TeeTimesPaymentInfoVerifier.
                    TeeTimesPaymentInfoVerifier verifier = (TeeTimesPaymentInfoVerifier) loader;
                    if (!valid) {
                        show(new MessageDialog.Builder(verifier.getErrorPrompt(), verifier.getErrorMessage()).build(),
                                MessageDialog.TAG);
                        return;
                    }
                    // The contact details are saved before payment, so they are kept even if the
                    // card step later fails.
                    saveProfileSetting("firstName", mCurrentPaymentInfo.getFirstName());
                    saveProfileSetting("lastName", mCurrentPaymentInfo.getLastName());
                    saveProfileSetting("email", mCurrentPaymentInfo.getEmail());
                    saveProfileSetting("phoneNumber", mCurrentPaymentInfo.getPhoneNumber());
                    // A stored customer is charged again only while its card is unchanged; any
                    // other card is first turned into a token by Stripe.
                    if (StringUtils.isNotEmpty(mCurrentPaymentInfo.getCustomerId())
                            && mCurrentPaymentInfo.equals(mSavedPaymentInfo)) {
                        reserveTeeTime();
                    } else {
                        // When the profile has no key, null is passed to Stripe.
                        TeeTimesProfileSetting key = TeeTimesProfileSettings.getValue(getActivity(), "stripePublishableKey");
                        new Stripe().createToken(verifier.getCard(), key != null ? key.getValue() : null,
                                mStripeTokenCallback);
                    }
                }

                @Override
                public void onLoaderReset(Loader<Boolean> loader) {
                }
            };

    private final TokenCallback mStripeTokenCallback = new TokenCallback() {
        @Override
        public void onError(Exception e) {
            // The dialog gives the same card-invalid message whatever the exception.
            e.printStackTrace();
            show(new MessageDialog.Builder(R.string.credit_card_invalid_title, R.string.payment_not_processed).build(),
                    MessageDialog.TAG);
        }

        @Override
        public void onSuccess(Token token) {
            // The callback can arrive after the fragment is detached; with no activity, nothing is
            // saved and no booking is made.
            if (getActivity() != null) {
                String cardNumber = mCurrentPaymentInfo.getCardNumber();
                saveProfileSetting("stripeToken", token.getId());
                // The last four digits are kept: "4242424242424242" gives "4242". Math.max stops a
                // number shorter than four digits from giving a negative start, so "12" stays
                // "12".
                saveProfileSetting("stripeCCLast4", cardNumber.substring(Math.max(0, cardNumber.length() - 4)));
                saveProfileSetting("stripeCCExpiration", mCurrentPaymentInfo.getCardExpirationFormatted());
                reserveTeeTime();
            }
        }
    };

    private final LoaderManager.LoaderCallbacks<WebResponse> mReservationCallbacks =
            new LoaderManager.LoaderCallbacks<WebResponse>() {
                @Override
                public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
                    // The reservation request carries the signed-in token, the user agent, the tee
                    // time id and the golfer count.
                    return new TeeTimesTeeTimesWebRequestLoader(getActivity(), new TeeTimesTeeTimesRequest(
                            AuthToken.get(getActivity()), UserAgent.get(getActivity()), mTeeTimeId, mGolferCount));
                }

                @Override
                public void onLoadFinished(Loader<WebResponse> loader, WebResponse response) {
                    destroyLoader(RESERVE_TEE_TIME);
                    // Only a 2xx response counts as booked. A null response reaches the message
                    // lookup with a null code.
                    if (response == null || response.getResponseCode() < 200 || response.getResponseCode() > 299) {
                        show(new MessageDialog.Builder(R.string.book_tee_time, WebResponseCodeUtils.getMsgRes(
                                response != null ? response.getCode() : null)).build(), MessageDialog.TAG);
                        return;
                    }
                    // If the response carries no tee time, the confirmation shows PENDING and
                    // tracking gets a null reservation id.
                    String status = TeeTimesReservationStatusUtils.TeeTimesReservationStatus.PENDING;
                    String reservationId = null;
                    if (response instanceof TeeTimesTeeTimesResponse && ((TeeTimesTeeTimesResponse) response).getTeeTime() != null) {
                        status = ((TeeTimesTeeTimesResponse) response).getTeeTime().status;
                        reservationId = ((TeeTimesTeeTimesResponse) response).getTeeTime().reservationId;
                    }
                    Tracker.trackTeeTimeBooked(mFacilityName, mCity, mRegion, mGolferCount, mPrice, mIsDeal, reservationId);
                    // The confirmation gets this fragment as its target, together with the request
                    // code this fragment was given.
                    show(TeeTimeConfirmationFragment.newInstance(TeeTimeConfirmationFragment.getArguments(mName, mLogoUrl,
                            mTime, mGolferCount, status, mIsFavorite, mBannerUrls, mFeatures),
                            TeeTimeBookFragment.this, getTargetRequestCode()), TeeTimeConfirmationFragment.TAG);
                }

                @Override
                public void onLoaderReset(Loader<WebResponse> loader) {
                }
            };
}
