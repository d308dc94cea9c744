/*
 * Runs a subscription paywall on Google Play Billing. onStart builds and connects a BillingClient,
 * setup success queries six subscription SKUs, and onSkuDetailsResponse caches them in
 * skuDetailsMap and pushes Play's prices into the view. A button click picks a SKU and an
 * upgradeType code from hasPlus, then launches the billing flow from the cached details. Each
 * returned purchase is acknowledged and handed to loader 1, whose verification result either
 * tracks the purchase and finishes the activity or shows an error. Dialogs are raised through
 * mHandler messages, and EventBus trial events finish the activity or show a toast.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Paywall fragment offering the monthly and yearly Strokes Gained upgrades through Google Play Billing.
 */

public class StrokesGainedUpgradeFragment extends BaseFragment implements BillingClientStateListener, SkuDetailsResponseListener,
        PurchasesUpdatedListener, BaseDialog.OnDialogClickListener, Handler.Callback {
    public static final String TAG = StrokesGainedUpgradeFragment.class.getSimpleName();

    /**
     * Message codes read by handleMessage; any other code, such as the 0 sent from onLoaderReset,
     * only dismisses the progress dialog.
     */
    private final static int SHOW_ERROR = 1;
    private final static int SHOW_PROGRESS = 2;
    private final static int SHOW_LOAD_ERROR = 3;

    /**
     * Stays null when onStart skips creating it because a listener host is attached, which is why
     * click and stop paths check it.
     */
    private BillingClient billingClient;
    /**
     * Purchase kind code set by the buttons: 3 or 4 for monthly or yearly without Plus, 9 or 10
     * with Plus; the default 1 makes onLoadFinished keep its fallback price.
     */
    private int upgradeType = 1;
    private StrokesGainedUpgradeView view;
    /**
     * Chooses the classic SKU variants for users who already hold Plus, both when pricing and when
     * buying.
     */
    private boolean hasPlus;
    /**
     * Null until the first OK SKU response and rebuilt on each one; keyed by SKU id, and a null
     * map makes purchase clicks show the load error.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;
    private OnUpgradeSelectedListener upgradeListener;
    /**
     * Bound to the main looper, so messages sent from billing and loader callbacks always show or
     * dismiss dialogs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Kept so the next handleMessage can dismiss it before showing anything else.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Title clicks only toggle a section and flip its chevron, leaving upgradeSKU null so no
     * billing flow starts; only the two buttons set a SKU.
     */
    private final View.OnClickListener upgradeButtonClickListener = view -> {
        String upgradeSKU = null;
        int id = view.getId();
        if (id == R.id.yearly_trial_title) {
            if (this.view.yearlyTrialExpandableLayout.isExpanded()) {
                this.view.yearlyTrialExpandableLayout.collapse(true);
            } else {
                this.view.yearlyTrialExpandableLayout.expand(true);
            }
            // rotateChevron turns the current end drawable 180 degrees, so each click flips it
            // relative to its previous orientation.
            this.view.yearlyTrialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rotateChevron(this.view.yearlyTrialTitle), null);
        } else if (id == R.id.monthly_title) {
            if (this.view.monthlyUpgradeExpandableLayout.isExpanded()) {
                this.view.monthlyUpgradeExpandableLayout.collapse(true);
            } else {
                this.view.monthlyUpgradeExpandableLayout.expand(true);
            }
            this.view.monthlyUpgradeTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rotateChevron(this.view.monthlyUpgradeTitle), null);
        } else if (id == R.id.monthly_upgrade_button) {
            // With Plus this picks "pro_features_monthly_classic_2021" and type 9; without it,
            // "pro_features_monthly_2021" and type 3.
            upgradeSKU = hasPlus ? "pro_features_monthly_classic_2021" : "pro_features_monthly_2021";
            upgradeType = hasPlus ? 9 : 3;
        } else if (id == R.id.start_trial_yearly_button) {
            upgradeSKU = hasPlus ? "pro_features_yearly_classic_2021" : "pro_features_yearly_2021";
            upgradeType = hasPlus ? 10 : 4;
        }
        // Without a client, or after a title click, nothing further happens.
        if (billingClient != null && StringUtils.isNotEmpty(upgradeSKU)) {
            // A null map means setup or the SKU query failed, so the user sees the load error
            // instead of a flow.
            if (skuDetailsMap != null) {
                SkuDetails selectedSkuDetails = skuDetailsMap.get(upgradeSKU);
                if (selectedSkuDetails != null) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(selectedSkuDetails)
                            .build();
                    // The outcome of the flow arrives later in onPurchasesUpdated.
                    billingClient.launchBillingFlow(requireActivity(), flowParams);
                } else {
                    // A SKU that Play did not return is only logged; the user gets no dialog.
                    LogUtility.e(TAG, "SkuDetails/upgradeType null while trying to launch billing flow");
                }
            } else {
                mHandler.sendEmptyMessage(SHOW_LOAD_ERROR);
            }
        }
    };

    public StrokesGainedUpgradeFragment() {
    }

    private void setupViewListeners() {
        this.view.monthlyButton.setOnClickListener(upgradeButtonClickListener);
        this.view.yearlyButton.setOnClickListener(upgradeButtonClickListener);
        this.view.yearlyTrialTitle.setOnClickListener(upgradeButtonClickListener);
        this.view.monthlyUpgradeTitle.setOnClickListener(upgradeButtonClickListener);
    }

    public static StrokesGainedUpgradeFragment newInstance() {
        return new StrokesGainedUpgradeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface leaves upgradeListener null, and that
            // null is what lets onStart create the billing client.
            upgradeListener = (OnUpgradeSelectedListener) context;
        } catch (ClassCastException e) {
            LogUtility.d(TAG, "ClassCastException: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the onEventMainThread trial handlers below; onStop unregisters.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_strokes_gained_upgrade_modal, container, false);

        // Read before the view is built so later SKU choices match the view, which reads the same
        // Plus status itself.
        hasPlus = Subscription.hasPlusSubscription(requireContext());
        this.view = new StrokesGainedUpgradeView(view, getContext());
        setupViewListeners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means a later onStart will build a billing client.
        upgradeListener = null;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // 0 is the Play Billing OK code; only then are SKU details requested.
        if (billingResult.getResponseCode() == 0) {
            loadPrices();
        } else {
            mHandler.sendEmptyMessage(SHOW_LOAD_ERROR);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // A cancelled purchase needs no dialog
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        }

        // An already-owned item may not be in the callback's list, so the owned subscriptions are
        // queried and sent through the same verification path.
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            QueryPurchasesParams subscriptionCheckParams = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            // "subs" is the subscription product type, matching the SUBS type used in loadPrices.
            billingClient.queryPurchasesAsync(subscriptionCheckParams, (queryResult, purchasesTwo) -> processPurchases(queryResult.getResponseCode(), purchasesTwo));
        } else if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
            processPurchases(responseCode, purchases);
        } else {
            // Every other code, including OK with a null or empty list, shows the receipt error.
            mHandler.sendEmptyMessage(SHOW_ERROR);
        }
    }

    /**
     * Verifies each purchase with the server loader, using only its first SKU; purchases in
     * PURCHASED state are also acknowledged, while pending ones are verified without
     * acknowledgement.
     */
    private void processPurchases(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                String sku = purchase.getSkus().get(0);
                String token = purchase.getPurchaseToken();

                Bundle args = new Bundle();
                args.putString("SKU", sku);
                args.putString("TOKEN", token);

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    // Play Billing refunds subscriptions that are not acknowledged in time, so
                    // confirmed purchases must be acknowledged.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
                // Bundle keys "SKU" and "TOKEN" are what onCreateLoader reads back; every purchase
                // reuses loader id 1.
                restartLoader(1, args, purchaseLoaderCallbacks);
            }
        } else {
            mHandler.sendEmptyMessage(SHOW_ERROR);
        }
    }

    /**
     * Only logs the result; a failed acknowledgement is not shown to the user.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
        Log.d(TAG, "Purchase acknowledged: " + billingResult.getDebugMessage());
    };

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                     @Nullable List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            skuDetailsMap = new HashMap<>(skuDetailsList.size());
            for (SkuDetails details : skuDetailsList) {
                skuDetailsMap.put(details.getSku(), details);
            }
            SkuDetails monthlySkuDetails =
                    skuDetailsMap.get(hasPlus ? "pro_features_monthly_classic_2021" : "pro_features_monthly_2021");
            SkuDetails yearlySkuDetails =
                    skuDetailsMap.get(hasPlus ? "pro_features_yearly_classic_2021" : "pro_features_yearly_2021");
            // A SKU Play did not return yields an empty string, which makes setPrices keep the
            // hard-coded prices.
            String monthlyPriceString = monthlySkuDetails != null ? monthlySkuDetails.getPrice() : "";
            String yearlyPriceString = yearlySkuDetails != null ? yearlySkuDetails.getPrice() : "";

            if (view != null) {
                view.setPrices(monthlyPriceString, yearlyPriceString);
            }
        } else {
            mHandler.sendEmptyMessage(SHOW_LOAD_ERROR);
        }
    }

    /**
     * Queries six subscription SKUs, including two plan SKUs that no button in this fragment
     * selects; they are only cached in the map.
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
        // Results arrive in onSkuDetailsResponse, since this fragment is the listener.
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh client is built on every start because onStop ends the connection, so each start
        // reconnects and reloads prices.
        if (upgradeListener == null) {
            billingClient = BillingClient.newBuilder(requireContext())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (billingClient != null) {
            billingClient.endConnection();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDialogClick(BaseDialog dialog, int result) {

    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Any visible progress dialog is dismissed first, so it is replaced by the error or by a
        // new progress dialog.
        dismiss(mProgressDialog);
        switch (msg.what) {
            case SHOW_ERROR:
                BaseDialog errorDialog = new MessageDialog.Builder(R.string.network_error_general, R.string.verify_receipt_error).build();
                errorDialog.setOnMessageDialogClickListener(this);
                show(errorDialog, MessageDialog.TAG);
                return true;
            case SHOW_PROGRESS:
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(R.string.saving);
                show(mProgressDialog, ProgressDialog.TAG);
                return true;
            case SHOW_LOAD_ERROR:
                BaseDialog loadingDialog = new MessageDialog.Builder(R.string.network_error_general, R.string.error_loading_purchase_details).build();
                loadingDialog.setOnMessageDialogClickListener(this);
                // Only the load error is guarded, since it can arrive from billing setup when the
                // fragment may no longer be attached.
                if (isAdded()) {
                    show(loadingDialog, MessageDialog.TAG);
                }
                return true;
        }
        // Unknown codes report the message as unhandled after the dismiss above.
        return false;
    }

    public void onEventMainThread(@Nullable StartTrialService.TrialStartedEvent event) {
        if (event != null) {
            LogUtility.d(TAG, event.toString());
        }
        // The activity finishes even when the event is null.
        requireActivity().finish();
    }

    public void onEventMainThread(@Nullable StartTrialService.TrialStartedFailureEvent event) {
        if (event != null) {
            LogUtility.d(TAG, event.toString());
        }
        // The fragment stays open after a failed trial start so the user can retry or leave.
        Toast.makeText(getContext(), "There was an issue starting the trial. Please contact support@app.example.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a 180-degree rotated copy of the end (index 2) compound drawable, which must be a
     * BitmapDrawable; with no end drawable it returns null, clearing it.
     */
    private Drawable rotateChevron(TextView fieldcheck) {

        BitmapDrawable orig = (BitmapDrawable) fieldcheck.getCompoundDrawables()[2];
        if (orig != null) {
            Bitmap img = orig.getBitmap();
            Matrix matrix = new Matrix();
            matrix.postRotate(180);

            // The filter flag smooths the resampled bitmap; the original bitmap is left unchanged.
            Bitmap rotated = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

            return new BitmapDrawable(getResources(), rotated);
        }
        return orig;
    }

    /**
     * Creates a receipt check for the purchase in args and, when it succeeds, tracks the purchase,
     * starts the yearly trial when due, and finishes the activity.
     */
    LoaderManager.LoaderCallbacks<Boolean> purchaseLoaderCallbacks = new LoaderManager.LoaderCallbacks<Boolean>() {
        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Auth token, user agent and device id are only logged here; the loader itself
            // receives just the token and SKU.
            final String authToken = sharedPrefs.getString("auth_token", null);
            final String userAgent = UserAgent.get(getActivity());
            final String deviceId = DeviceId.get(getActivity());
            // Defaults used when args is null; the loader then gets empty token and SKU and no
            // progress dialog is shown.
            String sku = "";
            String token = "";
            if (args != null) {
                sku = args.getString("SKU");
                token = args.getString("TOKEN");
                LogUtility.i(TAG, "Preparing to call service.createReceiptVerify");
                LogUtility.i(TAG, String.format("Auth token is %s", authToken != null ? "present" : "missing"));
                LogUtility.i(TAG, String.format("User agent is %s", userAgent));
                LogUtility.i(TAG, String.format("Device ID is %s", deviceId));
                LogUtility.i(TAG, String.format("SKU (type) is %s", sku));
                LogUtility.i(TAG, String.format("Token is %s", token != null ? "present" : "missing"));
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
            return new CreateReceiptVerifyLoader(getActivity(), token, sku);
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
            // true means the server accepted the receipt.
            if (data) {
                String sku = ((CreateReceiptVerifyLoader) loader).getType();
                // Fallback price: 59.99 for type 4, 12.99 for every other type, used when Play
                // details are unavailable.
                double priceAmount = upgradeType == 4 ? Double.parseDouble("59.99") :
                        Double.parseDouble("12.99");

                // For types other than 1, 8 and 2, Play's price replaces the fallback; for example
                // 8990000 micros becomes 8.99.
                if (upgradeType != 1 &&
                        upgradeType != 8 &&
                        upgradeType != 2 &&
                        skuDetailsMap != null) {
                    SkuDetails skuDetails = skuDetailsMap.get(sku);
                    if (skuDetails != null) {
                        priceAmount = skuDetails.getPriceAmountMicros() / 1000000.0;
                    }
                }

                // Yearly upgrades start the caddie trial unless one already exists
                if ((upgradeType == 4 ||
                        upgradeType == 10) &&
                        !Subscription.subscriptionExists(requireContext(), "CaddieTrial")) {
                    // The trial service reports back through TrialStartedEvent or
                    // TrialStartedFailureEvent, but the activity finishes just below regardless.
                    Intent service = new Intent(getContext(), StartTrialService.class);
                    service.setAction("CaddieTrial");
                    StartTrialService.start(getContext(), service);
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    Tracker.trackPurchase(sku, priceAmount, "start_trial");
                } else {
                    // Type 9 and type 10 with an existing trial fall through to the generic
                    // "purchase" event.
                    if (upgradeType == 3) {
                        Tracker.trackPurchase(sku, priceAmount, "pro_purchase_monthly_new");
                    } else if (upgradeType == 4) {
                        Tracker.trackPurchase(sku, priceAmount, "pro_purchase_annual_new");
                    } else {
                        Tracker.trackPurchase(sku, priceAmount, "purchase");
                    }
                }
                // Clears free mode before closing, so the rest of the app sees the upgrade.
                Subscription.setFreeMode(getContext(), false);
                requireActivity().finish();
            } else {
                mHandler.sendEmptyMessage(SHOW_ERROR);
            }
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {
            // Code 0 matches no case, so this only dismisses the progress dialog.
            mHandler.sendEmptyMessage(0);
        }
    };

}
