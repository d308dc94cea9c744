/*
 * Shows one subscription offer, chosen by an integer upgrade type, either as an embedded view or
 * inside a dialog, and buys it through the Play Billing client when no host listener takes over.
 * onCreateView binds the layout and any price already in the arguments. onStart connects the
 * billing client, whose setup callback queries subscription details; onSkuDetailsResponse caches
 * them and fills in the price. A click launches the billing flow for the SKU mapped from the type,
 * and onPurchasesUpdated acknowledges purchases and starts a receipt-verifying loader that
 * finishes the fragment on success. Callbacks post codes to a Handler that shows progress or error
 * dialogs.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.Subscriptions;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment is its own listener for clicks, Handler messages, error-dialog buttons, the billing
 * connection, SKU detail queries and purchase updates, so every billing callback lands in this
 * object.
 */
public class UpgradeFragment extends GolfshotDialogFragment implements
        View.OnClickListener,
        Handler.Callback,
        BaseDialog.OnDialogClickListener,
        BillingClientStateListener,
        SkuDetailsResponseListener,
        PurchasesUpdatedListener {

    public static final String TAG = "UpgradeFragment";

    /**
     * Argument key for the integer upgrade type. The values handled here are 1, 2, 3, 4, 5, 6, 8,
     * 9, 10, 12 and 13. A bundle without this key reads as 0, which matches no case anywhere.
     */
    public static final String UPGRADE_TYPE = "upgrade_type";
    /**
     * Argument key for a preformatted price string. setPrice writes it here when neither a view
     * nor a dialog exists yet, so that a later onCreateView can bind it.
     */
    public static final String PRICE = "price";

    // Handler message codes.
    private static final int CLOSE_DIALOG = 0;
    private static final int SHOW_ERROR = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Posted when billing setup or the SKU details query fails, unlike SHOW_ERROR, which covers
     * purchase and receipt verification failures.
     */
    private static final int SHOW_LOAD_ERROR = 3;

    /**
     * Set in onCreateView. It decides whether the content comes from the dialog's own layout or
     * from a newly inflated one.
     */
    private boolean isDialog;

    /**
     * Defaults to 1, the free tier, which makes onStart skip billing entirely.
     */
    private int upgradeType = 1;
    /**
     * Placeholder until a real price arrives. onCreateView overwrites it with the PRICE argument,
     * which may be null, and a null price leaves the upgrade button disabled.
     */
    private String price = "-";
    /**
     * Non-null only while attached to an activity that implements the listener. While it is set,
     * clicks are delegated to it and no billing client is created.
     */
    private OnUpgradeSelectedListener upgradeListener;
    /**
     * Built in onStart and disconnected in onStop, so it is live only between those calls and only
     * when billing is used.
     */
    private BillingClient billingClient;
    private Button upgradeButton;
    /**
     * Maps SKU string to its store details. onSkuDetailsResponse fills it, and it stays null until
     * that query succeeds.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;

    /**
     * Kept so handleMessage can dismiss the progress dialog before it shows anything else.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The Handler takes this fragment as its callback and uses the looper of the thread that
     * constructs the fragment. Posting to it moves billing and loader results onto that looper.
     */
    private Handler mHandler = new Handler(this);

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        // The window feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.dialog_upgrade, null);
        dialog.setContentView(root);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.go_pro);
        return dialog;
    }

    /**
     * In dialog mode the content already lives in the dialog, so null is returned and only the
     * lookups and binding happen here.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Establish whether the fragment is a dialog or not.
        isDialog = getDialog() != null;

        View content;
        // Inflate the layout for this fragment.
        if (!isDialog) {
            content = inflater.inflate(R.layout.fragment_upgrade, container, false);
        } else {
            // Dialog mode reuses the view set in onCreateDialog rather than inflating a second
            // copy.
            content = getDialog().findViewById(R.id.content);
        }

        // Read the upgrade type and price from the arguments.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt yields 0 for a missing key. getString yields null for a missing PRICE, which
            // is the usual case on first display because only setPrice stores that key.
            upgradeType = arguments.getInt(UPGRADE_TYPE);
            price = arguments.getString(PRICE);
        }

        upgradeButton = (Button) content.findViewById(R.id.upgrade);
        upgradeButton.setOnClickListener(this);
        // The button stays disabled until a price is bound, either just below from the arguments
        // or later in setPrice after the SKU details arrive.
        upgradeButton.setEnabled(false);

        // bindView hides the price field and bindPrice makes it visible again, so bindView must
        // run first.
        bindView(content, upgradeType);
        if (price != null) {
            bindPrice(content, price);
            upgradeButton.setEnabled(true);
        }

        return isDialog ? null : content;
    }

    /**
     * With a host listener, the choice is handed to the activity. Otherwise the type is mapped to
     * a subscription SKU and the billing flow is launched. Types 12 and 13 reuse the yearly SKUs
     * of types 4 and 10. Types 1, 2 and 8 open facility selection instead and leave skuString
     * null, so no billing flow follows.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.upgrade:
                if (upgradeListener != null) {
                    upgradeListener.onUpgradeSelected(upgradeType);
                } else {
                    String skuString = null;
                    switch (upgradeType) {
                        case 3:
                            skuString = "pro_features_monthly_2021";
                            break;
                        case 4:
                            skuString = "pro_features_yearly_2021";
                            break;
                        case 5:
                            skuString = "golfplan_monthly_golfshot";
                            break;
                        case 6:
                            skuString = "golfplan_yearly_golfshot";
                            break;
                        case 9:
                            skuString = "pro_features_monthly_classic_2021";
                            break;
                        case 10:
                            skuString = "pro_features_yearly_classic_2021";
                            break;
                        case 12:
                            skuString = "pro_features_yearly_2021";
                            break;
                        case 13:
                            skuString = "pro_features_yearly_classic_2021";
                            break;
                        case 8:
                        case 1:
                        case 2:
                            startActivity(new Intent(getActivity(), FacilitySelectActivity.class));
                            break;
                    }
                    // Launch the billing flow
                    if (billingClient != null && StringUtils.isNotEmpty(skuString)) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsMap.get(skuString))
                                .build();
                        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is swallowed so that any activity can host the fragment. Only hosts that
        // implement OnUpgradeSelectedListener take over purchase handling.
        try {
            upgradeListener = (OnUpgradeSelectedListener) activity;
        } catch (ClassCastException e) {
            // Do nothing
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to its former activity.
        upgradeListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // No billing connection is made when a host listener handles clicks or for the free type
        // 1. Otherwise a fresh client is built on every start, matching the endConnection call in
        // onStop.
        if (upgradeListener != null || upgradeType == 1) {
            return;
        }

        // enablePendingPurchases lets purchases that complete later be reported through
        // onPurchasesUpdated with a pending state.
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Load the prices once the BillingClient is set up.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            loadPrices();
        } else {
            mHandler.sendEmptyMessage(SHOW_LOAD_ERROR);
        }
    }

    /**
     * Nothing reconnects here. A dropped service is only re-established when the next onStart
     * builds and connects a new client.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Queries subscription-type details for the six SKUs that onClick can launch. Launches read
     * their details only from the cache built from this result, so every launchable SKU must
     * appear in this list. The answer arrives in onSkuDetailsResponse.
     */
    private void loadPrices() {
        List<String> skuList = new ArrayList<>();
        skuList.add("pro_features_monthly_2021");
        skuList.add("pro_features_yearly_2021");
        skuList.add("golfplan_monthly_golfshot");
        skuList.add("golfplan_yearly_golfshot");
        skuList.add("pro_features_monthly_classic_2021");
        skuList.add("pro_features_yearly_classic_2021");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)
            .build();
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // OK with at least one purchase goes straight to processing. ITEM_ALREADY_OWNED re-queries
        // the owned subscriptions so the existing purchase is verified instead. Any other code,
        // user cancellation included, shows the error dialog.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
            processPurchases(responseCode, purchases);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build();
            // The asynchronous result goes to processPurchases, which answers a non-OK code or an
            // empty list with the error dialog.
            billingClient.queryPurchasesAsync(params, (getPurchasesBillingResult, purchasesList) -> {
                processPurchases(getPurchasesBillingResult.getResponseCode(), purchasesList);
            });
        } else {
            mHandler.sendEmptyMessage(SHOW_ERROR);
        }
    }

    /**
     * Shared by every acknowledgement. It only logs the debug message, so the acknowledgement
     * result does not change the flow.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingRes -> {
        Log.d(TAG, "Purchase acknowledged: " + billingRes.getDebugMessage());
    };

    /**
     * Each purchase is acknowledged when its state is PURCHASED and then handed to restartLoader
     * with id 1, carrying its SKU and token. Purchases in other states skip the acknowledgement
     * but still go to verification.
     */
    private void processPurchases(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Only the first SKU of each purchase is used. The SKU and TOKEN bundle keys are
                // read back in onCreateLoader.
                String sku = purchase.getSkus().get(0);
                String token = purchase.getPurchaseToken();
                Bundle args = new Bundle();
                args.putString("SKU", sku);
                args.putString("TOKEN", token);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledge purchased items.
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(token)
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
                // Start the data loader to verify the receipt.
                restartLoader(1, args, purchaseLoaderCallbacks);
            }
        } else {
            mHandler.sendEmptyMessage(SHOW_ERROR);
        }
    }

    // Start Verify Purchases
    LoaderManager.LoaderCallbacks<Boolean> purchaseLoaderCallbacks = new LoaderManager.LoaderCallbacks<Boolean>() {

        // Reads the stored auth token, user agent and device ID for logging, posts SHOW_PROGRESS,
        // and returns a CreateReceiptVerifyLoader built from the purchase token and SKU in args.
        @NonNull
        @Override
        public Loader<Boolean> onCreateLoader(final int id, final Bundle args) {
            final String authToken = PreferenceManager
                    .getDefaultSharedPreferences(getActivity())
                    .getString("auth_token", null);
            final String userAgent = UserAgent.get(getActivity());
            final String deviceId = DeviceId.get(getActivity());
            final String sku = args.getString("SKU");
            final String token = args.getString("TOKEN");

            LogUtility.i(TAG, "Preparing to call examplecorp.createReceiptVerify");
            // The auth token and the purchase token are logged only as redacted or null, never in
            // full.
            LogUtility.i(TAG, String.format("Auth token is %s", authToken != null ? "[redacted]" : null));
            LogUtility.i(TAG, String.format("User agent is %s", userAgent));
            LogUtility.i(TAG, String.format("Device ID is %s", deviceId));
            LogUtility.i(TAG, String.format("SKU (type) is %s", sku));
            LogUtility.i(TAG, String.format("Token is %s", token != null ? "[redacted]" : null));

            // Shows progress now. handleMessage dismisses it before handling the next success or
            // error message.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);

            return new CreateReceiptVerifyLoader(getActivity(), token, sku);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Boolean> loader, final Boolean success) {
            // A true result posts CLOSE_DIALOG and finishes with RESULT_OK. False shows the
            // receipt-verification error dialog, whose button then cancels the fragment.
            if (success) {
                mHandler.sendEmptyMessage(CLOSE_DIALOG);
                String sku = ((CreateReceiptVerifyLoader) loader).getType();

                // Get the default currency for the device.
                Currency currency = Currency.getInstance(Locale.getDefault());

                // Only paid types look up cached details for the verified SKU. Types 1, 2 and 8
                // never have a purchasable SKU.
                if (upgradeType != 1
                        && upgradeType != 8
                        && upgradeType != 2) {
                    SkuDetails item_details = skuDetailsMap.get(sku);
                    item_details.getPriceAmountMicros();
                    currency = Currency.getInstance(item_details.getPriceCurrencyCode());
                }

                // Return success menu result and close fragment
                finishFragment(Activity.RESULT_OK);

            } else {
                mHandler.sendEmptyMessage(SHOW_ERROR);
            }
        }

        @Override
        public void onLoaderReset(final Loader<Boolean> loader) {
            // A reset only clears any progress dialog. handleMessage dismisses progress first, and
            // CLOSE_DIALOG has no case of its own.
            mHandler.sendEmptyMessage(CLOSE_DIALOG);
        }
    };
    // End Purchases

    @Override
    public void onStop() {
        super.onStop();
        // Closes the connection opened in onStart. The null check covers starts that skipped
        // billing.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Formats the price with a suffix chosen by type. Types 1 and 8 show the free string and
     * ignore price. Type 2 shows price bare, such as a days-left text. Monthly types 3, 5 and 9
     * append one_month, and yearly types 4, 6, 10, 12 and 13 append one_year. For example, "$9.99"
     * with type 4 becomes "$9.99/" followed by the one_year text.
     */
    private void bindPrice(View content, String price) {
        TextView textPrice = (TextView) content.findViewById(R.id.price);
        textPrice.setVisibility(View.VISIBLE);
        Resources res = getResources();
        switch (upgradeType) {
            case 1:
            case 8: {
                textPrice.setText(res.getString(R.string.free));
                break;
            }

            case 2: {
                textPrice.setText(String.format("%s", price));
                break;
            }

            case 3: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_month)));
                break;
            }

            case 4: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_year)));
                break;
            }

            case 5: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_month)));
                break;
            }

            case 6: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_year)));
                break;
            }

            case 9: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_month)));
                break;
            }

            case 10: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_year)));
                break;
            }

            case 12: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_year)));
                break;
            }

            case 13: {
                textPrice.setText(String.format("%s/%s", price, res.getString(R.string.one_year)));
                break;
            }
        }
    }

    /**
     * Sets the image, header, body and button texts for the type and hides the price field, so
     * bindPrice decides when the price appears. The local TextView named price shadows the field,
     * which is why the price text here reads this.price.
     */
    private void bindView(View content, int type) {
        ImageView image = (ImageView) content.findViewById(R.id.image);
        TextView header = (TextView) content.findViewById(R.id.header);
        TextView price = (TextView) content.findViewById(R.id.price);
        price.setVisibility(View.INVISIBLE);
        TextView body = (TextView) content.findViewById(R.id.body);
        Button buy = (Button) content.findViewById(R.id.upgrade);
        Resources res = getResources();
        switch (type) {
            // Free
            case 1: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_free));
                header.setVisibility(View.GONE);
                price.setText(res.getString(R.string.free));
                body.setText(res.getString(R.string.track_stats_and_join_community));
                buy.setText(res.getString(R.string.play_free));
                break;
            }

            // Pro trial
            case 2: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_trial));
                header.setText(res.getString(R.string.guaranteed_improve_your_game));
                body.setText(res.getString(R.string.pro_description));
                buy.setText(res.getString(R.string.continue_trial));
                break;
            }

            // Pro, monthly
            case 3: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_month));
                header.setText(res.getString(R.string.guaranteed_improve_your_game));
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_month)));
                body.setText(res.getString(R.string.pro_description));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // Pro, yearly
            case 4: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_year));
                header.setText(res.getString(R.string.guaranteed_improve_your_game));
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_year)));
                body.setText(res.getString(R.string.pro_description));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // GolfPlan, monthly
            case 5: {
                // The video count for the GolfPlan description comes from preferences and defaults
                // to 350 when none is stored.
                int videoCount = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("videos_videoCountRounded", 350);
                image.setImageDrawable(res.getDrawable(R.drawable.header_golfplan));
                // Tapping the GolfPlan header image opens the promotional video.
                image.setOnClickListener(onAcademyVideoClickListener);
                header.setVisibility(View.GONE);
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_month)));
                body.setText(res.getString(R.string.golfplan_description, videoCount));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // GolfPlan, yearly
            case 6: {
                int videoCount = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("videos_videoCountRounded", 350);
                image.setImageDrawable(res.getDrawable(R.drawable.header_golfplan));
                image.setOnClickListener(onAcademyVideoClickListener);
                header.setVisibility(View.GONE);
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_year)));
                body.setText(res.getString(R.string.golfplan_description, videoCount));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // Classic pro, monthly
            case 9: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_month));
                header.setText(res.getString(R.string.guaranteed_improve_your_game));
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_month)));
                body.setText(res.getString(R.string.pro_description));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // Classic pro, yearly
            case 10: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_year));
                header.setText(res.getString(R.string.guaranteed_improve_your_game));
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_year)));
                body.setText(res.getString(R.string.pro_description));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // Classic
            case 8: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_classic));
                header.setText(res.getString(R.string.plus_header));
                price.setText(res.getString(R.string.free));
                body.setText(res.getString(R.string.plus_description));
                buy.setText(res.getString(R.string.play));
                break;
            }

            // GHIN upgrade
            case 12: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_year));
                header.setText(res.getString(R.string.ghin_upgrade_header));
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_year)));
                body.setText(res.getString(R.string.ghin_upgrade_content));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }

            // Classic GHIN upgrade
            case 13: {
                image.setImageDrawable(res.getDrawable(R.drawable.header_pro_year));
                header.setText(res.getString(R.string.upgrade_ghin_upgrade_header));
                price.setText(String.format("%s/%s", this.price, res.getString(R.string.one_year)));
                body.setText(res.getString(R.string.upgrade_ghin_upgrade_content));
                buy.setText(res.getString(R.string.upgrade_now));
                break;
            }
        }
    }

    View.OnClickListener onAcademyVideoClickListener = (View view) -> {
        // An ACTION_VIEW intent with a video MIME type lets an installed video-capable app play
        // the stream.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("https://media.example/promo.mp4");
        intent.setDataAndType(data, "video/*");
        startActivity(intent);
    };

    // Start Dialog
    @Override
    public boolean handleMessage(final Message msg) {
        // Every message first dismisses the current progress dialog. That is why CLOSE_DIALOG
        // needs no case of its own, and why a progress dialog never stays under a newly shown
        // dialog.
        dismiss(mProgressDialog);
        switch (msg.what) {
            case SHOW_ERROR: {
                // Both error dialogs register this fragment as their click listener, so any button
                // ends the fragment as cancelled through onDialogClick.
                BaseDialog errorDialog = new MessageDialog.Builder(R.string.network_error_general,
                        R.string.verify_receipt_error)
                        .build();
                errorDialog.setOnMessageDialogClickListener(this);
                show(errorDialog, MessageDialog.TAG);
                return true;
            }

            case SHOW_PROGRESS: {
                // A new progress dialog is created each time. The old one was already dismissed
                // above, so replacing the reference loses nothing.
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(R.string.saving);
                show(mProgressDialog, ProgressDialog.TAG);
                return true;
            }

            case SHOW_LOAD_ERROR: {
                BaseDialog errorDialog = new MessageDialog.Builder(R.string.network_error_general,
                        R.string.error_loading_purchase_details)
                        .build();
                errorDialog.setOnMessageDialogClickListener(this);
                show(errorDialog, MessageDialog.TAG);
                return true;
            }
        }

        // Returning false for CLOSE_DIALOG and unknown codes lets the Handler fall through to its
        // own handleMessage, which does nothing by default.
        return false;
    }

    @Override
    public void onDialogClick(final BaseDialog dialog, final int button) {
        // Any button on either error dialog cancels the fragment with RESULT_CANCELED.
        finishFragment(Activity.RESULT_CANCELED);
    }
    // End Dialog

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetails) {
        // Caches the details by SKU and then sets the displayed price by type: an empty string for
        // 1 and 8, a trial-days text for 2, and the store's formatted price for paid types. A
        // failed query, or a paid SKU missing from the result, shows the load error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null) {
            skuDetailsMap = new HashMap<>(skuDetails.size());
            for (SkuDetails skuDetail : skuDetails) {
                skuDetailsMap.put(skuDetail.getSku(), skuDetail);
            }
            if (upgradeType == 1) {
                String price = "";
                setPrice(price);
            } else if (upgradeType == 8) {
                String price = "";
                setPrice(price);
            } else if (upgradeType == 2) {
                // Fallback text used when the trial row is missing or its expiration has already
                // passed.
                String price = "30 days";
                // Looks up the CaddieTrial subscription row in the content provider to count the
                // days remaining.
                Cursor cursor = getActivity().getContentResolver().query(
                        Subscriptions.getContentUri(), null,
                        "type=?", new String[]{"CaddieTrial"},
                        null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        long expiration = cursor.getLong(cursor.getColumnIndex("expiration")) - System.currentTimeMillis();
                        if (expiration > 0) {
                            // Whole hours divided by 24.0 and rounded give days. For example, 60
                            // hours left gives 60 / 24.0 = 2.5, which rounds to 3 days, while 11
                            // hours gives about 0.46, which rounds to 0.
                            long timeTilExpiration = Math.round(TimeUnit.MILLISECONDS.toHours(expiration) / 24.0);
                            price = String.format(getString(R.string.x_days_left), timeTilExpiration);
                        }
                    }
                    cursor.close();
                }
                setPrice(price);
            } else {
                // Paid types map to a SKU through UpgradeActivity's type-to-tag and tag-to-SKU
                // helpers. The result must match a key that loadPrices requested.
                String sku = UpgradeActivity.getSkuFromFragmentTag(UpgradeActivity.getFragmentTagFromUpgradeType(upgradeType));
                SkuDetails item_details = skuDetailsMap.get(sku);
                if (item_details != null) {
                    setPrice(skuDetailsMap.get(sku).getPrice());
                } else {
                    mHandler.sendEmptyMessage(SHOW_LOAD_ERROR);
                }
            }
        } else {
            // Handle error
            mHandler.sendEmptyMessage(SHOW_LOAD_ERROR);
        }
    }

    public void setPrice(String price) {
        // Binds to the fragment's own view if one exists, otherwise to the dialog content. Before
        // either exists, the price is stored in the arguments so that onCreateView binds it later.
        this.price = price;
        View view = getView();
        Dialog dialog = getDialog();
        if (view != null) {
            bindPrice(view, price);
            upgradeButton.setEnabled(true);
        } else if (dialog != null) {
            bindPrice(dialog.findViewById(R.id.content), price);
            upgradeButton.setEnabled(true);
        } else {
            Bundle arguments = getArguments();
            // Only an existing arguments bundle receives the price.
            if (arguments != null) {
                arguments.putString(PRICE, price);
            }
            setArguments(arguments);
        }
    }

    /**
     * Stores only the type. The price arrives later, either from the SKU details callback or
     * through setPrice.
     */
    public static UpgradeFragment newInstance(final int upgradeType) {

        // Create a new fragment instance.
        UpgradeFragment fragment = new UpgradeFragment();

        // Supply index input as an argument.
        Bundle arguments = new Bundle();
        arguments.putInt(UPGRADE_TYPE, upgradeType);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Builds the same fragment as the single-argument form and also records calledFragment and
     * requestCode as its target, so both are available when the result is delivered.
     */
    public static UpgradeFragment newInstance(final int upgradeType, final Fragment calledFragment, final int requestCode) {
        UpgradeFragment fragment = UpgradeFragment.newInstance(upgradeType);
        fragment.setTargetFragment(calledFragment, requestCode);
        return fragment;
    }

}
