/*
 * Collects a golfer's mailing address after a handicap purchase and submits it to the clubs web
 * service, running either as an embedded screen or as a dialog. Each address field is edited
 * through a text, country or state dialog whose callback writes a field and refreshes the button's
 * secondary text. On submit, isValidInput gates the request, a non-cancelable progress dialog is
 * shown, and the clubs loader builds its request from the current fields. The loader's outcome is
 * posted to the Handler, and handleMessage either finishes the fragment with RESULT_OK or shows a
 * generic error. Picking a state also runs a cursor query that may overwrite the country.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.regions.Regions;
import com.dalnotia.golfshot2.settings.CountrySelectDialog;
import com.dalnotia.golfshot2.settings.StateProvinceSelectDialog;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.json.Club;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsClubsRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsClubsResponse;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.dalnotia.golfshot2.widget.dialog.TextDialog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all child dialogs, for both loaders and for its own Handler, so every
 * asynchronous result ends up in a method of this class.
 */
public class HandicapsPurchaseConfirmationFragment extends GolfshotDialogFragment
        implements View.OnClickListener, TextDialog.TextDialogListener,
        CountrySelectDialog.OnCountrySelectedListener,
        StateProvinceSelectDialog.OnStateSelectedListener, Handler.Callback,
        LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "HandicapsPurchaseConfirmationFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String CLUB = "club";
    private static final String GHIN_NUMBER = "ghin_number";
    private static final String POSTAL_CODE = "postal_code";

    /**
     * Cursor-loader id for the regions lookup; it is kept distinct from CLUBS_LOADER because the
     * two use different callback objects.
     */
    private static final int LOADER_AUTO_SET_COUNTRY = 1;

    /**
     * Set in onCreateView and later read by onActivityCreated to decide whether the action bar
     * title applies.
     */
    private boolean mIsDialog;

    private Club mClub;
    private String mGhinNumber;
    /**
     * Pre-filled from the arguments, unlike the other address fields, which start null until the
     * user edits them.
     */
    private String mPostalCode;

    private ButtonWithSubtext mAddress1Button;
    private ButtonWithSubtext mAddress2Button;
    private ButtonWithSubtext mCityButton;
    private ButtonWithSubtext mPostalCodeButton;
    private ButtonWithSubtext mStateButton;
    private ButtonWithSubtext mCountryButton;
    private Button mSubmitButton;
    private String mAddress1;
    private String mAddress2;
    private String mCity;
    private String mCountryCode;
    /**
     * Name strings are kept alongside the codes only for display; validation and the request use
     * the codes.
     */
    private String mCountryName;
    private String mStateCode;
    private String mStateName;

    private ProgressDialog mProcessingDialog;

    /**
     * Message codes for mHandler, chosen so they do not clash with the loader ids.
     */
    private static final int SHOW_ERROR_DIALOG = 99;
    private static final int SUBMIT_SUCCESS = 98;
    private static final int CLUBS_LOADER = 2;

    /**
     * Loader results are posted here rather than handled in onLoadFinished itself, which keeps
     * dialog and fragment changes out of the loader callback.
     */
    private Handler mHandler = new Handler(this);

    private TextView mGhinNumberTextView;
    private TextView mMailingListPromptTextView;

    /**
     * Callbacks for the address submission; kept separate from the Cursor callbacks that this
     * class implements directly.
     */
    private LoaderManager.LoaderCallbacks<HandicapsClubsResponse> mClubsCallbacks = new LoaderManager.LoaderCallbacks<HandicapsClubsResponse>() {
        @Override
        public Loader<HandicapsClubsResponse> onCreateLoader(int i, Bundle bundle) {
            // The request reads the address fields when the loader is created, so each submit's
            // restart sends the values current at that moment; club and GHIN number are not part
            // of it.
            HandicapsClubsRequest request = new HandicapsClubsRequest(AuthToken.get(getActivity()),
                    UserAgent.get(getActivity()), mAddress1, mAddress2, mCity, mStateCode, mPostalCode, mCountryCode);
            return new WebRequestLoader<HandicapsClubsResponse>(getActivity(), request) {

                @Override
                protected void processDeleteResponse(HandicapsClubsResponse response) {

                }

                @Override
                protected void processGetResponse(HandicapsClubsResponse response) {

                }

                @Override
                protected void processHeadResponse(HandicapsClubsResponse response) {

                }

                @Override
                protected void processPostResponse(HandicapsClubsResponse response) {

                }

                @Override
                protected void processPutResponse(HandicapsClubsResponse response) {

                }
            };
        }

        @Override
        public void onLoadFinished(Loader<HandicapsClubsResponse> loader, HandicapsClubsResponse handicapsClubsResponse) {
            // The outcome rests only on whether a response object arrived; any non-null response
            // counts as success.
            if (handicapsClubsResponse != null) {
                mHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(SHOW_ERROR_DIALOG);
            }
        }

        @Override
        public void onLoaderReset(Loader<HandicapsClubsResponse> loader) {

        }
    };

    private Boolean isValidInput() {
        if (StringUtils.isEmpty(mAddress1)) {
            show(new MessageDialog.Builder(R.string.street_address, R.string.invalid_street_address).build(), MessageDialog.TAG);
            return false;
        } else if (StringUtils.isEmpty(mCity)) {
            show(new MessageDialog.Builder(R.string.city, R.string.invalid_city).build(), MessageDialog.TAG);
            return false;
        } else if (StringUtils.isEmpty(mCountryCode)) {
            if (StringUtils.equals("Release", "Huawei")) {
                show(new MessageDialog.Builder(R.string.country_region, R.string.invalid_country_region).build(), MessageDialog.TAG);
            } else {
                show(new MessageDialog.Builder(R.string.country, R.string.invalid_country).build(), MessageDialog.TAG);
            }
            return false;
        } else if (StringUtils.equals(mCountryCode, "US") && StringUtils.isEmpty(mStateCode)) {
            show(new MessageDialog.Builder(R.string.state, R.string.invalid_state).build(), MessageDialog.TAG);
            return false;
        } else if (StringUtils.equals(mCountryCode, "CA") && StringUtils.isEmpty(mStateCode)) {
            show(new MessageDialog.Builder(R.string.state, R.string.invalid_state).build(), MessageDialog.TAG);
            return false;
        }

        return true;
    }

    /**
     * The caller becomes the target fragment with its request code, which finishFragment can use
     * to report the result.
     */
    public static HandicapsPurchaseConfirmationFragment newInstance(Fragment fragment, int requestCode,
                                                                    Club club, String ghinNumber, String postalCode) {
        HandicapsPurchaseConfirmationFragment fragmentForResult = new HandicapsPurchaseConfirmationFragment();
        fragmentForResult.setTargetFragment(fragment, requestCode);

        Bundle arguments = new Bundle();
        arguments.putParcelable(CLUB, club);
        arguments.putString(GHIN_NUMBER, ghinNumber);
        arguments.putString(POSTAL_CODE, postalCode);
        fragmentForResult.setArguments(arguments);

        return fragmentForResult;
    }

    /**
     * Updates the code, the name and the visible button together, so these three always agree.
     */
    private void setCountry(String countryCode, String countryName) {
        mCountryCode = countryCode;
        mCountryName = countryName;
        mCountryButton.setSecondaryText(countryName);
    }

    private void setState(String stateCode, String stateName) {
        mStateCode = stateCode;
        mStateName = stateName;
        mStateButton.setSecondaryText(stateName);
    }

    /**
     * Both branches dismiss the progress dialog shown on submit before acting. An unknown message
     * returns false so the Handler's default handling still applies.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SUBMIT_SUCCESS: {
                dismiss(mProcessingDialog);
                finishFragment(Activity.RESULT_OK);
                return true;
            }

            case SHOW_ERROR_DIALOG: {
                dismiss(mProcessingDialog);
                show(new MessageDialog.Builder(R.string.error, R.string.web_error_generic).build(), MessageDialog.TAG);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracker.trackScreenView(getActivity(), "HandicapsPurchaseConfirmation");

        // Runs after onCreateView, so the views exist; mGhinNumber comes from the arguments read
        // in onCreate.
        mGhinNumberTextView.setText(mGhinNumber);

        // The prompt always starts with the "want" text, so indexOf returns 0; with a 10-character
        // string the colour span covers offsets 0 to 10 and the rest stays plain.
        String want = getString(R.string.want_more);
        String text = want + " " + getString(R.string.enter_mailing_address, mClub.getAssociation());
        int wantIndex = text.indexOf(want);
        int wantEnd = wantIndex + want.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.caddie_blue)), wantIndex, wantEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMailingListPromptTextView.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Copies every stored field into its button, which is how the postal code from the
        // arguments appears before any edit.
        mAddress1Button.setSecondaryText(mAddress1);
        mAddress2Button.setSecondaryText(mAddress2);
        mCityButton.setSecondaryText(mCity);
        mPostalCodeButton.setSecondaryText(mPostalCode);
        mStateButton.setSecondaryText(mStateName);
        mCountryButton.setSecondaryText(mCountryName);

        // In dialog mode the toolbar title is set in onCreateDialog instead.
        if (!mIsDialog) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.thank_you);
            }
        }
    }

    /**
     * Back counts as completion, so it reports RESULT_OK rather than cancel.
     */
    @Override
    public boolean onBackPressed() {
        return finishFragment(Activity.RESULT_OK);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog reports RESULT_CANCELED to the host activity with an empty Intent.
        Intent data = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, data);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.address_1) {

            // Each text dialog is keyed by the clicked view's id, which comes back as viewId in
            // onTextUpdated to pick the field to store.
            TextDialog dialog = new TextDialog.Builder(R.string.street_address, R.id.address_1)
                    .inputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                    .initialText(mAddress1)
                    .build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);

        } else if (id == R.id.address_2) {

            TextDialog dialog = new TextDialog.Builder(R.string.apartment_number, R.id.address_2)
                    .inputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                    .initialText(mAddress2)
                    .build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);

        } else if (id == R.id.city) {

            TextDialog dialog = new TextDialog.Builder(R.string.city, R.id.city)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .initialText(mCity)
                    .build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);

        } else if (id == R.id.postal_code) {

            TextDialog dialog = new TextDialog.Builder(R.string.postal_code, R.id.postal_code)
                    .inputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                    .initialText(mPostalCode)
                    .build();
            dialog.setListener(this);
            show(dialog, TextDialog.TAG);

        } else if (id == R.id.state_or_province) {

            // Passes the current country code, which is still null if no country has been chosen
            // yet.
            StateProvinceSelectDialog dialog = StateProvinceSelectDialog.newInstance(mCountryCode);
            dialog.setOnStateSelectedListener(this);
            show(dialog, StateProvinceSelectDialog.TAG);

        } else if (id == R.id.country) {

            CountrySelectDialog dialog = new CountrySelectDialog();
            dialog.setOnCountrySelectedListener(this);
            show(dialog, CountrySelectDialog.TAG);

        } else if (id == R.id.submit) {

            // Nothing is tracked or sent unless validation passes; isValidInput has already shown
            // the reason otherwise.
            if (isValidInput()) {

                try {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("City", mCity);
                    jsonObject.put("State", mStateCode);
                    jsonObject.put("Postal Code", mPostalCode);
                    jsonObject.put("Country", mCountryCode);
                    Tracker.trackEvent("Handicap Mailing Address Submitted", jsonObject);
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                mProcessingDialog = new ProgressDialog();
                mProcessingDialog.setProgressText(getString(R.string.processing));
                // Non-cancelable so that the user cannot dismiss it while the request runs;
                // handleMessage is what dismisses it.
                mProcessingDialog.setCancelable(false);
                show(mProcessingDialog, ProgressDialog.TAG);

                restartLoader(CLUBS_LOADER, null, mClubsCallbacks);
            }
        }
    }

    @Override
    public void onCountrySelected(String countryCode, String countryName, boolean isSpecialSelection) {
        // Choosing a different country clears the state, since it no longer matches; choosing the
        // same code again keeps both unchanged.
        if (!StringUtils.equals(countryCode, mCountryCode)) {
            setState("", "");
            setCountry(countryCode, countryName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mClub = args.getParcelable(CLUB);
            mGhinNumber = args.getString(GHIN_NUMBER);
            mPostalCode = args.getString(POSTAL_CODE);
        }
    }

    /**
     * Builds the dialog around the full layout; onCreateView then takes its views from this dialog
     * instead of inflating its own.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dialog without the default title; the layout provides its own toolbar.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_handicaps_purchase_confirmation, null);
        dialog.setContentView(view);
        View toolbar = view.findViewById(R.id.toolbar);
        ((Toolbar)toolbar).setTitle(R.string.thank_you);
        return dialog;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        // Returns null for any other id or for missing args. It matches the region whose code
        // equals parent_code and which has sub-regions.
        if (LOADER_AUTO_SET_COUNTRY == id && args != null) {
            String parentCode = args.getString("parent_code");

            String[] selectionArgs = new String[]{ parentCode };

            loader = new CursorLoader(getActivity(), Regions.CONTENT_URI,
                    new String[]{ "code", "name" },
                    "code=? AND has_sub_regions= 1", selectionArgs, null);
        }

        return loader;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView view = null;

        // getDialog() is non-null only when the fragment is shown as a dialog, and in that case
        // the views already sit inside it.
        mIsDialog = getDialog() != null;

        if (!mIsDialog) {
            view = (ScrollView) inflater.inflate(R.layout.fragment_handicaps_purchase_confirmation, container, false);
        } else {
            view = getDialog().findViewById(R.id.content);
        }

        mGhinNumberTextView = view.findViewById(R.id.ghin_number);
        mMailingListPromptTextView = view.findViewById(R.id.mailing_list_prompt);

        mAddress1Button = view.findViewById(R.id.address_1);
        mAddress1Button.setOnClickListener(this);

        mAddress2Button = view.findViewById(R.id.address_2);
        mAddress2Button.setOnClickListener(this);

        mCityButton = view.findViewById(R.id.city);
        mCityButton.setOnClickListener(this);

        mPostalCodeButton = view.findViewById(R.id.postal_code);
        mPostalCodeButton.setOnClickListener(this);

        mStateButton = view.findViewById(R.id.state_or_province);
        mStateButton.setOnClickListener(this);

        mCountryButton = view.findViewById(R.id.country);
        mCountryButton.setOnClickListener(this);
        if (StringUtils.equals("Release", "Huawei")) {
            mCountryButton.setPrimaryText(getString(R.string.country_region));
        } else {
            mCountryButton.setPrimaryText(getString(R.string.country));
        }

        mSubmitButton = view.findViewById(R.id.submit);
        mSubmitButton.setOnClickListener(this);
        // Returns null in dialog mode because the content already belongs to the dialog built in
        // onCreateDialog.
        return mIsDialog ? null : view;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Only the first row is used, giving the code and name columns from the projection in
        // onCreateLoader.
        if (null != loader && LOADER_AUTO_SET_COUNTRY == loader.getId() && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("code");
            int columnIndex1 = cursor.getColumnIndex("name");
            // Calls setCountry directly rather than onCountrySelected, so the state just chosen is
            // not cleared.
            setCountry(cursor.getString(columnIndex), cursor.getString(columnIndex1));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The state is stored at once, while the country lookup finishes later and may then replace
     * the country with the state's parent region.
     */
    @Override
    public void onStateSelected(String stateCode, String stateName, String countryCode) {
        Bundle args = new Bundle(1);
        args.putString("parent_code", countryCode);
        restartLoader(LOADER_AUTO_SET_COUNTRY, args, this);
        setState(stateCode, stateName);
    }

    @Override
    public void onTextUpdated(int viewId, String newText) {
        // Ids not listed here are ignored; country and state arrive through their own callbacks.
        if (viewId == R.id.address_1) {

            mAddress1 = newText;
            mAddress1Button.setSecondaryText(newText);

        } else if (viewId == R.id.address_2) {

            mAddress2 = newText;
            mAddress2Button.setSecondaryText(newText);

        } else if (viewId == R.id.city) {

            mCity = newText;
            mCityButton.setSecondaryText(newText);

        } else if (viewId == R.id.postal_code) {

            mPostalCode = newText;
            mPostalCodeButton.setSecondaryText(newText);

        }
    }

    /**
     * Leaves the stored fields and button text as they were.
     */
    @Override
    public void onCancelled(int i) {
        // nothing to do
    }
}
