/*
 * Shows the user's subscriptions, either inside its own dialog or as an embedded screen, and
 * offers upgrade buttons and a refresh button. On start the progress view is shown and loader 0
 * fetches the user account from the web. When that finishes, loader 2 reads the subscriptions into
 * mSubscriptions, and setListShown swaps the progress view for the list, which triggers
 * updateSubscriptionDisplay. Refresh restarts the same chain under ID 1, first running a Google
 * Play refresh through mBillingClient when the user has expired subscriptions. onCreateView must
 * run before any setListShown call, because it binds the views that method uses.
 */
package com.dalnotia.golfshot2.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.subscriptions.GolfplanUpgradeActivity;
import com.dalnotia.golfshot2.subscriptions.RefreshGooglePlaySubscriptionsAsyncTask;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;
import com.dalnotia.golfshot2.web.core.loaders.FindUserAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountRequest;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;
import com.dalnotia.golfshot2.widget.ButtonImageSetting;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubscriptionsDialog extends DalnotiaDialogFragment implements View.OnClickListener, PurchasesUpdatedListener {

    public static final String TAG = "SubscriptionsDialog";

    /**
     * Request code checked in onActivityResult; only a RESULT_OK with this code shows the
     * thank-you toast and dismisses.
     */
    private static final int UPGRADE_ACCOUNT_REQUEST = 101;

    private TextView mEmptyView;
    private ButtonImageSetting mPlanSetting;
    private ButtonImageSetting mProSetting;
    private LinearLayout mGetGolfplanContainer;
    private LinearLayout mGetGolfshotProContainer;
    private Button mGetGolfplanButton;
    private Button mGetGolfshotProButton;
    private View mListContainer;
    private View mProgressContainer;
    /**
     * Last result of SubscriptionsLoader: null before a load finishes or after a reset, otherwise
     * the rows that updateSubscriptionDisplay reads.
     */
    private List<SubscriptionListItem> mSubscriptions;
    private View mSubscriptionView;
    /**
     * Whether the list rather than the progress view is showing; setListShown returns early when
     * asked for the state it already holds, so this must match the real visibility.
     */
    private boolean mListShown;
    /**
     * True when the fragment runs inside its own Dialog; set in onCreateView, it decides which
     * layout is used and whether the host action bar gets a title.
     */
    private boolean mIsDialog;
    /**
     * Created in onActivityCreated and set to null if the Play billing service disconnects; the
     * refresh loader takes whatever value this holds when the loader is created.
     */
    private BillingClient mBillingClient;

    public static SubscriptionsDialog newInstance() {
        return new SubscriptionsDialog();
    }

    /**
     * Last step of the load chain: reads the local subscription rows, stores them, then reveals
     * the list, animating only when the fragment is resumed.
     */
    private final LoaderCallbacks<List<SubscriptionListItem>> mSubscriptionLoaderCallbacks
        = new LoaderCallbacks<List<SubscriptionListItem>>() {
        @Override
        public Loader<List<SubscriptionListItem>> onCreateLoader(int id, Bundle args) {
            return new SubscriptionsLoader(getContext());
        }

        @Override
        public void onLoaderReset(Loader<List<SubscriptionListItem>> loader) {
            // Dropping the data before showing the list means that, if the progress view was up,
            // updateSubscriptionDisplay falls to its no-subscription branch and shows both buy
            // prompts.
            mSubscriptions = null;
            setListShown(true, false);
        }

        @Override
        public void onLoadFinished(Loader<List<SubscriptionListItem>> loader,
                                   List<SubscriptionListItem> data) {
            // Save subscription data
            mSubscriptions = data;
            setListShown(true, isResumed());

            // One-off load, destroy the loader.
            destroyLoader(loader.getId());
        }
    };

    /**
     * First step of the chain: fetches the account from the web with the stored auth token, user
     * agent and device ID. The response is never read; finishing only hands off to the
     * subscriptions loader under ID 2.
     */
    private final LoaderCallbacks<FindUserAccountResponse> mFindUserAccountCallbacks
        = new LoaderCallbacks<FindUserAccountResponse>() {
        @Override
        public Loader<FindUserAccountResponse> onCreateLoader(int id, Bundle args) {
            return new FindUserAccountWebRequestLoader(getActivity(),
                new FindUserAccountRequest(
                    AuthToken.get(getActivity()),
                    UserAgent.get(getActivity()),
                    DeviceId.get(getActivity())));
        }

        @Override
        public void onLoaderReset(Loader<FindUserAccountResponse> loader) {
            mSubscriptions = null;
            setListShown(true, false);
        }

        @Override
        public void onLoadFinished(Loader<FindUserAccountResponse> loader,
                                   FindUserAccountResponse response) {
            // One-off load, destroy the loader.
            destroyLoader(loader.getId());
            restartLoader(2, null, mSubscriptionLoaderCallbacks);
        }
    };

    /**
     * Step used only by refresh: updates the Google Play subscriptions, then starts the account
     * fetch whatever isSuccess says.
     */
    private final LoaderCallbacks<Boolean> mRefreshGooglePlaySubscriptionsCallbacks =
        new LoaderCallbacks<Boolean>() {
            @Override
            public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                return new RefreshGooglePlaySubscriptionsAsyncTask(getActivity(), mBillingClient);
            }

            @Override
            public void onLoadFinished(Loader<Boolean> loader, Boolean isSuccess) {
                // Destroying this loader first frees ID 1, so the account loader can be started
                // under the same ID.
                destroyLoader(loader.getId());
                restartLoader(1, null, mFindUserAccountCallbacks);
            }

            @Override
            public void onLoaderReset(Loader<Boolean> loader) {
                // Do nothing.
            }
        };

    /**
     * Updates the visibility of the progress bar and list view,/accounting for whether
     * there is data to be displayed.
     */
    private void setListShown(boolean shown, boolean animate) {
        // The progress container is bound in onCreateView, so calling this method before that
        // throws.
        if (mProgressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        // The early return also skips updateSubscriptionDisplay, so the display refreshes only on
        // a real switch between progress and list.
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        if (shown) {
            // Fades the progress view out and the list in; without animation, any running fade is
            // cleared before the views are switched.
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_in));
            }
            else {
                mProgressContainer.clearAnimation();
                mListContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        }
        else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_out));
            }
            else {
                mProgressContainer.clearAnimation();
                mListContainer.clearAnimation();
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
        }
        // Runs on both switches, so showing the progress view also applies the current
        // mSubscriptions behind it.
        updateSubscriptionDisplay();
    }

    /**
     * An unexpired CaddiePro or CaddieTrial item reveals the pro setting with its expiry summary
     * and hides the pro buy container; an unexpired Academy item does the same for the plan.
     * Expired or other items leave visibility as it was. With null or empty data, both settings
     * hide and both buy containers show.
     */
    private void updateSubscriptionDisplay() {
        if (mSubscriptions != null && mSubscriptions.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mSubscriptionView.setVisibility(View.VISIBLE);

            for (SubscriptionListItem item : mSubscriptions) {
                if (StringUtils.equals(item.type, "CaddiePro") ||
                    StringUtils.equals(item.type, "CaddieTrial")) {
                    // Example: an item whose expirationDate is an hour past now is shown; one
                    // equal to now is not.
                    if (item.expirationDate > Calendar.getInstance().getTimeInMillis()) {
                        mProSetting.setVisibility(View.VISIBLE);
                        mGetGolfshotProContainer.setVisibility(View.GONE);
                        mProSetting.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.golfshotpro));
                        mProSetting.setSummary(item.expiration);
                    }
                }
                else if (StringUtils.equals(item.type, "Academy")) {
                    if (item.expirationDate > Calendar.getInstance().getTimeInMillis()) {
                        mPlanSetting.setVisibility(View.VISIBLE);
                        mGetGolfplanContainer.setVisibility(View.GONE);
                        mPlanSetting.setSummary(item.expiration);
                        mPlanSetting.setImage(ContextCompat.getDrawable(getActivity(), R.drawable.logo_plan));
                    }
                }
            }
        }
        else {
            mProSetting.setVisibility(View.GONE);
            mPlanSetting.setVisibility(View.GONE);
            mGetGolfplanContainer.setVisibility(View.VISIBLE);
            mGetGolfshotProContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the Play billing client with this fragment as the purchase listener and starts
     * connecting. Setup results are ignored, and a disconnect sets the field to null, so any later
     * reader of mBillingClient can get null.
     */
    public void initializeBillingClient() {
        // establish BillingClient instance for use with connecting to Google Play API
        mBillingClient = BillingClient.newBuilder(getActivity())
            .enablePendingPurchases()
            .setListener(this)
            .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            // establish a callback for when connection to Google Play completes/disconnects
            @Override
            public void onBillingServiceDisconnected() {
                // in the event of disconnection, clear the BillingClient
                mBillingClient = null;
            }
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // not implemented
            }
        });  // tells client to attempt connection to Google Play; results will be reported to our callback
    }

    /**
     * Required by PurchasesUpdatedListener; purchase updates are ignored here.
     */
    @Override
    public void onPurchasesUpdated(
            @NonNull BillingResult billingResult,
            @Nullable List<Purchase> purchaseList) {
        // not implemented here
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the embedded form has a host action bar to title; the dialog titles its own toolbar
        // in onCreateDialog.
        if (!mIsDialog) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(R.string.subscriptions);
        }

        // Called here because the builder needs the host activity from getActivity().
        initializeBillingClient();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPGRADE_ACCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(),
                        getString(R.string.thank_you_for_subscribing),
                        Toast.LENGTH_LONG).show();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The pro row and the pro buy button both lead to the pro upgrade screen, and both plan
        // views lead to the plan upgrade screen, each only when the user lacks that subscription.
        switch (v.getId()) {
            case R.id.golfshot_subscription_setting:
            case R.id.get_golfshotpro_button:
                if (!Subscription.hasProOrTrialSubscription(getActivity())) {
                    _UpgradeActivity.start(getContext());
                }
                break;
            case R.id.golfplan_subscription_setting:
            case R.id.get_golfplan_button:
                if (!Subscription.hasVideosSubscription(getActivity())) {
                    GolfplanUpgradeActivity.start(getContext());
                }
                break;
            case R.id.refresh:
                // Shows the progress view first; the last loader in the chain reveals the list
                // again.
                setListShown(false, true);
                // With expired subscriptions a Google Play refresh runs before the account fetch;
                // otherwise the account fetch runs directly. Both paths start under ID 1.
                if (Subscription.userHasExpiredSubscriptions(getContext())) {
                    restartLoader(1, null,
                        mRefreshGooglePlaySubscriptionsCallbacks);
                }
                else {
                    restartLoader(1, null, mFindUserAccountCallbacks);
                }
                break;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a dialog with no title bar around dialog_subscription and titles its own toolbar;
        // onCreateView later finds its views through getDialog().
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_subscription, null);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.subscriptions);

        dialog.setContentView(rootView);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root,
        @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog, after
        // onCreateDialog has run.
        mIsDialog = getDialog() != null;

        View rootView;
        if (!mIsDialog) {
            rootView = inflater.inflate(R.layout.fragment_subscriptions, root, false);
        }
        else {
            // In dialog mode the views come from the content already set on the dialog rather than
            // from a new inflation.
            rootView = getDialog().findViewById(R.id.content);
        }

        mEmptyView = (TextView) rootView.findViewById(android.R.id.empty);
        mEmptyView.setText(R.string.empty_string);
        mSubscriptionView = rootView.findViewById(R.id.subscriptionsContainer);

        TextView googleInstructions = (TextView) rootView.findViewById(R.id.google_sub_instructions);
        TextView onlineInstructions = (TextView) rootView.findViewById(R.id.online_sub_instructions);

        // Lets links inside the two instruction texts respond to taps.
        googleInstructions.setMovementMethod(LinkMovementMethod.getInstance());
        onlineInstructions.setMovementMethod(LinkMovementMethod.getInstance());


        mProgressContainer = rootView.findViewById(R.id.progressContainer);
        mListContainer = rootView.findViewById(R.id.listContainer);

        mProSetting =
            (ButtonImageSetting) rootView.findViewById(R.id.golfshot_subscription_setting);
        mProSetting.setOnClickListener(this);
        mPlanSetting =
            (ButtonImageSetting) rootView.findViewById(R.id.golfplan_subscription_setting);
        mPlanSetting.setOnClickListener(this);
        mGetGolfshotProContainer =
            (LinearLayout) rootView.findViewById(R.id.get_golfshotpro_container);
        mGetGolfshotProButton = (Button) rootView.findViewById(R.id.get_golfshotpro_button);
        mGetGolfshotProButton.setOnClickListener(this);
        mGetGolfplanContainer =
            (LinearLayout) rootView.findViewById(R.id.get_golfplan_container);
        mGetGolfplanButton = (Button) rootView.findViewById(R.id.get_golfplan_button);
        mGetGolfplanButton.setOnClickListener(this);

        LinearLayout manageInstructions = (LinearLayout) rootView.findViewById(R.id.manage_instructions);
        // The management instructions appear only when a pro, trial or videos subscription is
        // recorded.
        if (Subscription.hasProOrTrialSubscription(getContext()) || Subscription.hasVideosSubscription(getContext())) {
            manageInstructions.setVisibility(View.VISIBLE);
        }
        else {
            manageInstructions.setVisibility(View.GONE);
        }

        Button refreshSubscription = (Button) rootView.findViewById(R.id.refresh);
        refreshSubscription.setOnClickListener(this);
        // Starting in the shown state lets the setListShown(false, true) call in onStart pass the
        // early return and switch to the progress view.
        mListShown = true;
        // As a dialog, the view is already attached through setContentView, so no new view is
        // returned.
        if (!mIsDialog) {
            return rootView;
        }
        else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start shows the progress view and starts the account loader under ID 0, which then
        // leads to the subscriptions loader.
        setListShown(false, true);
        initLoader(0, null, mFindUserAccountCallbacks);
    }
}
