/*
 * Runs the app's account work on a background job queue. Static starters put an action and its
 * extras into an Intent, and onHandleWork reads them back to run one of four step-by-step flows
 * (create account, email sign-in, social sign-in, account sync) or one of three smaller tasks.
 * Each flow makes synchronous server requests in a fixed order, hands each response to a processor
 * that stores the data, and posts progress or failure events tagged with Action and State codes.
 * The flows share the token, user agent, device ID and failedMessage fields, so each step reads
 * what the step before it set. Cancel intents clear AtomicBoolean flags that the flows check after
 * their steps.
 */
package com.dalnotia.golfshot2.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.handicap.HandicapPercentagesService;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.repair.ClubsetRepairUtility;
import com.dalnotia.golfshot2.subscriptions.RefreshGooglePlaySubscriptionsAsyncTask;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.MixpanelTracker;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.utils.CryptUtils;
import com.dalnotia.golfshot2.utils.TokenInvalidEvent;
import com.dalnotia.golfshot2.utils.VersionCodes;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.core.processors.AccountsPrivacyProcessor;
import com.dalnotia.golfshot2.web.core.processors.BasicAccountProcessor;
import com.dalnotia.golfshot2.web.core.processors.FindFriendsProcessor;
import com.dalnotia.golfshot2.web.core.processors.FindSettingsProcessor;
import com.dalnotia.golfshot2.web.core.processors.FindUserAccountSettingsProcessor;
import com.dalnotia.golfshot2.web.core.processors.HandicapProcessor;
import com.dalnotia.golfshot2.web.core.processors.SubscriptionProcessor;
import com.dalnotia.golfshot2.web.core.requests.AccountsPrivacyRequest;
import com.dalnotia.golfshot2.web.core.requests.CreateAuthTokenRequest;
import com.dalnotia.golfshot2.web.core.requests.CreateExpireRequest;
import com.dalnotia.golfshot2.web.core.requests.FindFriendsRequest;
import com.dalnotia.golfshot2.web.core.requests.FindSettingsRequest;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountRequest;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountSettingsRequest;
import com.dalnotia.golfshot2.web.core.requests.MixpanelRequest;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountRequest;
import com.dalnotia.golfshot2.web.core.responses.AccountsPrivacyResponse;
import com.dalnotia.golfshot2.web.core.responses.CreateAuthTokenResponse;
import com.dalnotia.golfshot2.web.core.responses.CreateExpireResponse;
import com.dalnotia.golfshot2.web.core.responses.FindFriendsResponse;
import com.dalnotia.golfshot2.web.core.responses.FindSettingsResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountSettingsResponse;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountResponse;
import com.dalnotia.golfshot2.web.equipment.processors.FindUserEquipmentProcessor;
import com.dalnotia.golfshot2.web.equipment.requests.FindUserEquipmentRequest;
import com.dalnotia.golfshot2.web.equipment.responses.FindUserEquipmentResponse;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsAccountWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsAccountRequest;
import com.dalnotia.golfshot2.web.round.service.GetNearestCoursesService;
import com.dalnotia.golfshot2.web.teetimes.processors.TeeTimesProfileProcessor;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesProfileRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesProfileResponse;
import com.dalnotia.golfshot2.web.videos.processors.VideosCatalogProcessor;
import com.dalnotia.golfshot2.web.videos.requests.VideosCatalogRequest;
import com.dalnotia.golfshot2.web.videos.responses.VideosCatalogResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

/**
 * Implements PurchasesUpdatedListener so that the BillingClient built in onCreate can register
 * this service as its listener. The callback below ignores every update.
 */
public class AccountService extends JobIntentService implements PurchasesUpdatedListener {

    static final String TAG = AccountService.class.getSimpleName();
    /**
     * Every enqueue uses this one ID. JobIntentService requires a single job ID per service class,
     * and all actions therefore share one queue and run one after another on the worker thread.
     */
    static final int JOB_ID = 1001;

    /**
     * One cancel flag per long flow. onCreate sets each to false, onHandleWork replaces the flag
     * of the flow that is starting with a fresh true instance, and onStartCommand sets it to false
     * on a cancel intent. The flows check the flag after each checked step and stop once it reads
     * false.
     */
    private AtomicBoolean continueAccountCreation;
    private AtomicBoolean continueSignIn;
    private AtomicBoolean continueSocialSignIn;
    private AtomicBoolean continueAccountSync;
    /**
     * Connects asynchronously in onCreate. The disconnect callback sets it back to null, so every
     * use first checks for null and then for isReady.
     */
    private BillingClient billingClient;
    /**
     * Holds the error text of whichever request method failed last. The flows read it right after
     * a step returns false and send it with the fail event. It can be null when the server gave no
     * message.
     */
    private String failedMessage;
    /**
     * Token of the anonymous account made by createAnonymousAccount. updateUserAccount and
     * createAccountFromSocialNetwork send it, createExpire receives it as its argument, and a
     * successful update copies it into authToken.
     */
    private String anonAuthToken;
    /**
     * Token sent with most requests. It is set from a login response, copied from anonAuthToken
     * after a successful account update, or read from preferences or the intent for the sync,
     * capabilities and upgrade jobs. The login setters also pass it to Golfshot.getInstance() for
     * use outside this service.
     */
    private String authToken;
    /**
     * userAgent and deviceId are read once in onCreate and are sent with almost every request.
     * createAnonymousKey builds the anonymous key from these two values only.
     */
    private String userAgent;
    private String deviceId;

    /**
     * Intent actions that route each job. The starters, onHandleWork and onStartCommand all
     * compare against these same constants, so a caller only has to use the constant.
     */
    private static final String ACTION_ACCEPT_TERMS = "com.dalnotia.golfshot2.ACTION_ACCEPT_TERMS";
    private static final String ACTION_CANCEL_CREATE_ACCOUNT = "com.dalnotia.golfshot2.ACTION_CANCEL_CREATE_ACCOUNT";
    private static final String ACTION_CANCEL_SIGN_IN = "com.dalnotia.golfshot2.ACTION_CANCEL_SIGN_IN";
    private static final String ACTION_CANCEL_SOCIAL_SIGN_IN = "com.dalnotia.golfshot2.ACTION_CANCEL_SOCIAL_SIGN_IN";
    private static final String ACTION_CANCEL_SYNC_ACCOUNT = "com.dalnotia.golfshot2.ACTION_CANCEL_SYNC_ACCOUNT";
    private static final String ACTION_CREATE_ACCOUNT = "com.dalnotia.golfshot2.ACTION_CREATE_ACCOUNT";
    private static final String ACTION_SYNC_ACCOUNT = "com.dalnotia.golfshot2.ACTION_SYNC_ACCOUNT";
    private static final String ACTION_SIGN_IN = "com.dalnotia.golfshot2.ACTION_SIGN_IN";
    private static final String ACTION_SOCIAL_SIGN_IN = "com.dalnotia.golfshot2.ACTION_SOCIAL_SIGN_IN";
    private static final String ACTION_SYNC_CAPABILITIES = "com.dalnotia.golfsho2.ACTION_SYNC_CAPABILITES";
    private static final String ACTION_START_PLUS_UPGRADE = "com.dalnotia.golfshot2.ACTION_START_CLASSIC_UPGRADE";

    private static final String GCM_PROJECT_NUMBER = "<GCM_PROJECT_NUMBER>";

    /**
     * Extra keys shared by the static starters and onHandleWork. The two sides must use the same
     * key for each value. AUTH_TOKEN is also the default-preference key from which the sync and
     * capabilities jobs read the saved token.
     */
    private static final String AUTH_TOKEN = "auth_token";
    private static final String EMAIL_ADDRESS = "email_address";
    /**
     * Compared with the server's first error message in createAccountFromSocialNetwork. Only an
     * exact match, including case and the final period, is replaced with the localized
     * already-exists text.
     */
    private static final String EMAIL_ALREADY_EXISTS_ERROR = "Specified Email Address already exists.";
    private static final String FIRST_NAME = "first_name";
    private static final String FORCE_SYNC = "force_sync";
    private static final String GENDER = "gender";
    private static final String LAST_NAME = "last_name";
    private static final String NETWORK_NAME = "network_name";
    private static final String PASSWORD = "password";
    private static final String SOCIAL_NETWORK_TOKEN = "social_network_token";
    private static final String SOCIAL_NETWORK_USER_ID = "social_network_user_id";

    private static final int MAX_RETRY_COUNT_FOR_SUBSCRIPTION_UPDATE = 5;
    /**
     * Time in milliseconds (2 s) before mDelayHandler posts the first progress event of the
     * create, sign-in and social flows.
     */
    private static final int DELAY_TIME = 2000;

    /**
     * Example: a non-forced sync 30 minutes after the last one gives 1,800,000 ms, which is below
     * 3,600,000 ms, so syncAccount sends COMPLETE at once and makes no requests.
     */
    private static final long MIN_TIME_BETWEEN_ACCOUNT_SYNC = 1000 * 60 * 60; // 1 Hour

    /**
     * Created when the service is constructed, so it is bound to that thread's looper, which for
     * an Android service is the main thread. Delayed progress posts therefore run there, not on
     * the job's worker thread.
     */
    private final Handler mDelayHandler = new Handler();

    /**
     * Defines the different actions available to the account service.
     * This is used by the AccountServiceProgressEvent and the AccountServiceFailedEvent to identify the type of event.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ Action.CREATE_ACCOUNT, Action.SIGN_IN, Action.SOCIAL_SIGN_IN, Action.SYNC_ACCOUNT })
    public @interface Action {
        // Passed to the events as plain ints. With SOURCE retention the @IntDef only checks
        // callers at compile time and is gone at runtime.
        int CREATE_ACCOUNT = 0;
        int SIGN_IN = 1;
        int SOCIAL_SIGN_IN = 2;
        int SYNC_ACCOUNT = 3;
    }

    /**
     * State codes tell which step an event refers to. They are identifiers, not an order:
     * FIND_ROUND_GROUP_LIST is 13 but is declared before FIND_EQUIPMENT (10), and each flow runs
     * the steps in its own order. Do not infer progress by comparing two states numerically; use
     * the progress value of the event.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            State.START,

            State.CREATE_ANON_ACCOUNT,
            State.CREATE_ACCOUNT,

            State.CREATE_AUTH_TOKEN,
            State.CREATE_AUTH_TOKEN_FROM_SOCIAL_NETWORK,
            State.CREATE_ACCOUNT_FROM_SOCIAL_NETWORK,

            State.CREATE_EXPIRE,

            State.FIND_USER_ACCOUNT,
            State.FIND_SETTINGS,
            State.FIND_USER_ACCOUNT_SETTINGS,
            State.FIND_ROUND_GROUP_LIST,
            State.FIND_ROUND_GROUP,
            State.FIND_EQUIPMENT,
            State.FIND_FRIENDS,
            State.FIND_HANDICAP_ACCOUNT,

            State.SYNC_TEE_TIMES_PROFILE,
            State.SYNC_VIDEO_CATALOG,
            State.REGISTER_GCM,
            State.PROVIDE_CONSENT,

            State.COMPLETE
    })
    public @interface State {
        int START = 0;

        int CREATE_ANON_ACCOUNT = 1;
        int CREATE_ACCOUNT = 2;

        int CREATE_AUTH_TOKEN = 3;
        int CREATE_AUTH_TOKEN_FROM_SOCIAL_NETWORK = 4;
        int CREATE_ACCOUNT_FROM_SOCIAL_NETWORK = 5;

        int CREATE_EXPIRE = 6;

        int FIND_USER_ACCOUNT = 7;
        int FIND_SETTINGS = 8;
        int FIND_USER_ACCOUNT_SETTINGS = 9;
        int FIND_ROUND_GROUP_LIST = 13;
        int FIND_ROUND_GROUP = 14;
        int FIND_EQUIPMENT = 10;
        int FIND_FRIENDS = 11;
        int FIND_HANDICAP_ACCOUNT = 12;

        int SYNC_TEE_TIMES_PROFILE = 15;
        int SYNC_VIDEO_CATALOG = 16;
        int REGISTER_GCM = 17;
        int PROVIDE_CONSENT = 18;

        // Sent with progress 1 at the end of each successful flow. syncAccount also sends it at
        // once when it skips a sync as too recent.
        int COMPLETE = 19;
    }

    /**
     * Starts the nearest courses service in order to get courses near the user's current location.
     */
    private void getNearbyCourses() {
        // Runs only when fine location is granted. Otherwise it logs and returns, so nearby
        // courses are fetched on a later sign-in or sync after permission is given.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location currentLocation = LocationService.getCurrentLocation(this);
            GetNearestCoursesService.downloadNearestCourses(this, currentLocation.getLatitude(), currentLocation.getLongitude(), false);
        } else {
            LogUtility.d(TAG, "Can't get nearby courses. Location permission not granted yet.");
        }
    }

    /**
     * Update our user account properties with what we received from the server.
     */
    private void identify() {
        // Reads back the account fields that the processors saved in default preferences, so it
        // has to run after findUserAccount. Every flow calls it near its end.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String userId = preferences.getString("account_id", null);
        // A missing or empty account ID skips both the identify call and all the properties below.
        if (StringUtils.isNotEmpty(userId)) {
            Tracker.identify(userId);

            try {
                JSONObject data = new JSONObject();

                String email = preferences.getString("account_email", null);
                if (StringUtils.isNotEmpty(email)) {
                    // Each name field is added only when it is stored and non-empty, so absent
                    // values are left out of the JSON instead of being sent empty or null.
                    data.put("$email", email);
                }

                String firstName = preferences.getString("account_first_name", null);
                if (StringUtils.isNotEmpty(firstName)) {
                    data.put("$first_name", firstName);
                }

                String lastName = preferences.getString("account_last_name", null);
                if (StringUtils.isNotEmpty(lastName)) {
                    data.put("$last_name", lastName);
                }

                // Lowercasing with Locale.US keeps the result independent of the device locale's
                // case rules, for example the Turkish dotted and dotless i. An empty language
                // falls back to "en", so the property is always sent.
                String languageCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
                if (StringUtils.isEmpty(languageCode)) {
                    languageCode = "en";
                }
                data.put("Language Code", languageCode);

                if (StringUtils.equals("Release", "Huawei")) {
                    data.put("Uses Huawei", true);
                }

                Tracker.trackProperties(data);

                // Braze
                Tracker.trackDefaultBrazeAttributes(this, email, firstName, lastName, languageCode);
            } catch (JSONException e) {
                // A JSON failure is reported to Crashlytics and skips the property and attribute
                // tracking. Tracker.identify has already run by then.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Sends the account service progress event.
     *
     * @param action   The action type.
     * @param state    The state.
     * @param progress The progress, any float value between a 0.0f (start) and 1.0f (complete).
     * @param message  The message (if you need to display one).
     */
    @WorkerThread
    private void sendProgressMessage(@Action int action, @State int state, float progress, String message) {
        // Posted from the worker thread. The EventBus subscription decides which thread delivers
        // it, so UI code must not assume the main thread.
        de.greenrobot.event.EventBus.getDefault().post(new AccountServiceProgressEvent(action, state, progress, message));
    }

    /**
     * Sends a failed event specifying that a particular part of the sync failed and optionally display a message.
     *
     * @param action     The action type.
     * @param state      The state that failed.
     * @param fatalError Whether or not this was a fatal error (if it failed but is not fatal, then we can continue).
     * @param message    An optional message to display.
     */
    @WorkerThread
    private void sendFailMessage(@Action int action, @State int state, boolean fatalError, String message) {
        // The create, sign-in and social flows send a fatal event only after they have signed out.
        // A non-fatal event means the flow goes on to its next step.
        de.greenrobot.event.EventBus.getDefault().post(new AccountServiceFailedEvent(action, state, fatalError, message));
    }

    /**
     * Starts the sync account process.
     *
     * @param context   The context.
     * @param forceSync Whether or not you want to forcibly sync, even if there was a recent sync.
     */
    public static void startAccountSync(Context context, boolean forceSync) {
        // Enqueues the same action as the overload below. Passing true lets the caller bypass the
        // one-hour gap in syncAccount.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_SYNC_ACCOUNT);
        intent.putExtra(FORCE_SYNC, forceSync);
        enqueueWork(context, intent);
    }

    /**
     * Starts the sync account process.
     *
     * @param context The context.
     */
    public static void startAccountSync(Context context) {
        // Same as passing forceSync false, so a sync started within an hour of the last one
        // completes at once without requests.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_SYNC_ACCOUNT);
        intent.putExtra(FORCE_SYNC, false);
        enqueueWork(context, intent);
    }

    /**
     * Starts the sign in process.
     *
     * @param context  The context.
     * @param userName The user's email address.
     * @param password The user's Password.
     */
    public static void startSignIn(Context context, String userName, String password) {
        // The email and password travel as intent extras until onHandleWork reads them on the
        // worker thread.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_SIGN_IN);
        intent.putExtra(EMAIL_ADDRESS, userName);
        intent.putExtra(PASSWORD, password);
        enqueueWork(context, intent);
    }

    /**
     * Starts the classic upgrade process if the user had last signed in using the Classic version.
     *
     * @param context The context.
     */
    public static void startPlusUpgrade(Context context, String authToken) {
        // The token comes from the caller, not from preferences. onHandleWork stores it in
        // authToken before upgradeFromClassic runs, and this flow reuses the sign-in cancel flag.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_START_PLUS_UPGRADE);
        intent.putExtra(AUTH_TOKEN, authToken);
        enqueueWork(context, intent);
    }

    /**
     * Starts the social sign in process.
     *
     * @param context     The context.
     * @param networkName The network name (ex: Facebook).
     * @param networkId   The network id (User Id from the network).
     * @param token       The token retrieved from the network.
     * @param firstName   The user's first name.
     * @param lastName    The user's last name.
     * @param email       The user's email.
     * @param gender      The user's gender.
     */
    public static void startSocialSignIn(Context context, String networkName, String networkId, String token, String firstName, String lastName, String email, String gender) {
        // A null context makes the call do nothing, so nothing is enqueued and no event is sent.
        if (context != null) {
            Intent intent = new Intent(context, AccountService.class);
            intent.setAction(ACTION_SOCIAL_SIGN_IN);
            intent.putExtra(NETWORK_NAME, networkName);
            intent.putExtra(SOCIAL_NETWORK_USER_ID, networkId);
            intent.putExtra(SOCIAL_NETWORK_TOKEN, token);
            intent.putExtra(FIRST_NAME, firstName);
            intent.putExtra(LAST_NAME, lastName);
            intent.putExtra(EMAIL_ADDRESS, email);
            intent.putExtra(GENDER, gender);
            enqueueWork(context, intent);
        }
    }

    /**
     * Accepts the new terms.
     *
     * @param context The context.
     */
    public static void acceptTerms(Context context) {
        // Handled by a short branch in onHandleWork that sends the privacy request and discards
        // its result, with no progress or failure event.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_ACCEPT_TERMS);
        enqueueWork(context, intent);
    }

    /**
     * Starts the sync capabilities process if we need to retrieve updated capabilities.
     *
     * @param context The context.
     */
    public static void syncCapabilities(Context context) {
        // The job runs only findUserAccount, whose request carries the capability list that
        // getCapabilities builds.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_SYNC_CAPABILITIES);
        enqueueWork(context, intent);
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Calls JobIntentService's static enqueueWork with this class and JOB_ID, so every starter
        // and cancel method feeds the same queue.
        enqueueWork(context, AccountService.class, JOB_ID, work);
    }

    /**
     * Stops the create account process, if one is already running.
     *
     * @param context The context.
     */
    public static void cancelCreateAccount(Context context) {
        // onStartCommand clears the flag. In onHandleWork no branch matches a cancel action, so
        // the queued copy does nothing there.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_CANCEL_CREATE_ACCOUNT);
        enqueueWork(context, intent);
    }

    /**
     * Starts the create account process.
     *
     * @param context   The context.
     * @param firstName The user's first name.
     * @param lastName  The user's last name.
     * @param email     The user's email.
     * @param password1 The user's password.
     */
    public static void createAccount(Context context, String firstName, String lastName, String email, String password1) {
        // Same extra keys as sign-in, plus the first and last name. The password is sent to the
        // server only by updateUserAccount.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_CREATE_ACCOUNT);
        intent.putExtra(FIRST_NAME, firstName);
        intent.putExtra(LAST_NAME, lastName);
        intent.putExtra(EMAIL_ADDRESS, email);
        intent.putExtra(PASSWORD, password1);
        enqueueWork(context, intent);
    }

    /**
     * Stops the sign in process, if one is already running.
     *
     * @param context The context.
     */
    public static void cancelSignIn(Context context) {
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_CANCEL_SIGN_IN);
        enqueueWork(context, intent);
    }

    /**
     * Stops the social sign in process, if one is already running.
     *
     * @param context The context.
     */
    public static void cancelSocialSignIn(Context context) {
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_CANCEL_SOCIAL_SIGN_IN);
        enqueueWork(context, intent);
    }

    /**
     * Stops the account sync process, if one is already running.
     *
     * @param context The context.
     */
    public static void cancelAccountSync(Context context) {
        // The sync flow checks its flag only after each fatal step up to tee times. Once past that
        // step, the remaining work runs whatever the flag says.
        Intent intent = new Intent(context, AccountService.class);
        intent.setAction(ACTION_CANCEL_SYNC_ACCOUNT);
        enqueueWork(context, intent);
    }

    /**
     * Consents to the new privacy policy and terms of agreement.
     */
    private boolean provideConsent(Context context) {
        // Sends a fixed revision number of 2, the same value the ACTION_ACCEPT_TERMS branch sends.
        int newRevision = 2;
        AccountsPrivacyRequest request = new AccountsPrivacyRequest(newRevision, authToken, userAgent);
        AccountsPrivacyResponse response = new AccountsPrivacyResponse();
        // A web or IO error only records the message and falls through, so the processor then
        // receives the empty response created above and its result decides the return value. A
        // JSON error returns false at once.
        try {
            response = (AccountsPrivacyResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
        } catch (JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        // The processor gets this service as its context. Its failure text replaces the generic
        // message. The flows ignore the boolean result.
        AccountsPrivacyProcessor accountsPrivacyProcessor = new AccountsPrivacyProcessor(context);
        if (!accountsPrivacyProcessor.processResponse(response)) {
            failedMessage = accountsPrivacyProcessor.getFailedMessage();
            return false;
        }
        return true;
    }

    //region Account Capability Methods

    @Nullable
    private List<String> getCapabilities() {
        // Builds the capability list sent with FindUserAccountRequest. It is empty unless the
        // using_tag_heuer preference is true, and then holds one encrypted string. If encryption
        // throws, the list is returned empty and the lookup still goes ahead.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        List<String> capabilities = new ArrayList<String>();
        if (preferences.getBoolean("using_tag_heuer", false)) {
            try {
                capabilities.add(CryptUtils.encrypt("com.tagheuer.connected"));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        return capabilities;
    }

    //endregion

    //region Account Requests

    /**
     * Method creates a new anonymous account.
     *
     * @return boolean true, if successful.
     */
    private boolean createAnonymousAccount() {
        // The key depends only on userAgent and deviceId, so the same device and user agent always
        // send the same key. If hashing fails, the key passed here is null.
        CreateAuthTokenRequest request = new CreateAuthTokenRequest(userAgent, deviceId, createAnonymousKey());
        CreateAuthTokenResponse response;

        try {
            response = (CreateAuthTokenResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        // There are three failure cases: cancelled, not successful, or successful without a token.
        // Each takes the server's first message, which may be null. Only a non-empty token counts
        // as success, and it goes to anonAuthToken, not to the app-wide token.
        if (response != null) {
            if (response.getCancelled()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!response.getSuccess()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!StringUtils.isEmpty(response.getAuthToken())) {
                anonAuthToken = response.getAuthToken();
                return true;
            } else {
                failedMessage = getErrorMessage(response);
                return false;
            }
        } else {
            // A null response, with no exception, gets the generic web error text.
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }
    }

    /**
     * Method creates an anonymous md5 hash from the device's user agent and device id.
     * 
     * @return String, md5 hash.
     */
    private String createAnonymousKey() {
        // Example: userAgent "UA" and deviceId "D" give the key "#UA#D#". A null field becomes the
        // four letters "null" through string concatenation.
        String key = "#" + userAgent + "#" + deviceId + "#";
        byte[] defaultBytes;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            // Encoding as UTF-8 makes the hash independent of the platform's default charset.
            // Either checked exception makes the method return null.
            algorithm.update(key.getBytes("UTF-8"));
            defaultBytes = algorithm.digest();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
        // Each digest byte becomes two lowercase hex digits. The 0xff mask turns a negative byte
        // such as -1 into 255 ("ff"), and values below 16 get a leading zero, so 0x0A becomes
        // "0a". The 16-byte MD5 digest gives 32 characters.
        StringBuilder hexString = new StringBuilder(defaultBytes.length * 2);
        for (byte bytes : defaultBytes) {
            if (((int) bytes & 0xff) < 0x10) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString((int) bytes & 0xFF));
        }
        return hexString.toString();
    }

    /**
     * Method creates authentication token from the user's email address and password.
     *
     * @param userName The user's Email Address.
     * @param password The user's Password.
     *
     * @return boolean true, if successful.
     */
    private boolean createAuthToken(String userName, String password) {
        // Exchanges the email and password for the user's token. Unlike the anonymous request,
        // success stores the token both in authToken and in Golfshot.getInstance(), so all later
        // requests, in this flow and elsewhere, send it.
        CreateAuthTokenRequest request = new CreateAuthTokenRequest(userAgent, deviceId, userName, password);
        CreateAuthTokenResponse response;

        try {
            response = (CreateAuthTokenResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        if (response != null) {
            if (response.getCancelled()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!response.getSuccess()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!StringUtils.isEmpty(response.getAuthToken())) {
                // SETS AUTH TOKEN FOR OTHER WEB REQUESTS
                authToken = response.getAuthToken();
                Golfshot.getInstance().setAuthToken(authToken);
                return true;
            } else {
                failedMessage = getErrorMessage(response);
                return false;
            }
        } else {
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }
    }

    /**
     * Method creates authentication token from the social network type, the social network user id
     * and the social network token.
     *
     * @param networkName     The social network name.
     * @param networkUserId   The social network user ID.
     * @param socialUserToken The social user token.
     * @return boolean true, if successful.
     */
    private boolean createAuthTokenFromSocialNetwork(String networkName, String networkUserId, String socialUserToken) {
        // Checks the response the same way as createAuthToken. socialSignIn treats any false
        // result, including a network error, as "no linked account" and goes on to create one.
        CreateAuthTokenRequest request = new CreateAuthTokenRequest(userAgent, deviceId, networkName, networkUserId, socialUserToken);
        CreateAuthTokenResponse response;

        try {
            response = (CreateAuthTokenResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        if (response != null) {
            if (response.getCancelled()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!response.getSuccess()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!StringUtils.isEmpty(response.getAuthToken())) {
                // SETS AUTH TOKEN FOR OTHER WEB REQUESTS
                authToken = response.getAuthToken();
                Golfshot.getInstance().setAuthToken(authToken);
                return true;
            } else {
                failedMessage = getErrorMessage(response);
                return false;
            }
        } else {
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }
    }

    /**
     * Method creates an Expire authorized auth token token.
     *
     * @param anonToken The Auth Token returned from CREATE_ANON.
     * @return boolean True, if successful.
     */
    public boolean createExpire(String anonToken) {
        // Sends the current authToken together with the anonymous token. In the sign-in flows
        // authToken holds the user's token by now. In createAccount it already equals anonToken
        // because updateUserAccount copied it.
        CreateExpireRequest request = new CreateExpireRequest(authToken, userAgent, deviceId, anonToken, deviceId);
        CreateExpireResponse response;

        try {
            response = (CreateExpireResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        // Checks only cancellation and success. No token or data is read from this response.
        if (response != null) {
            if (response.getCancelled()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!response.getSuccess()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else {
                return true;
            }
        } else {
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }
    }

    /**
     * Method looks up a user's account information.
     *
     * @param isCreate boolean.
     * @return boolean true, if successful.
     */
    private boolean findUserAccount(boolean isCreate) {
        // Runs three processors over the same response in order (basic account, subscriptions,
        // handicap) and stops at the first failure, so a later processor never sees a response
        // that an earlier one rejected. The isCreate argument goes only to the basic processor.
        FindUserAccountRequest request = new FindUserAccountRequest(authToken, userAgent, deviceId, getCapabilities());
        FindUserAccountResponse response;

        try {
            response = (FindUserAccountResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        BasicAccountProcessor findUserAccountProcessor = new BasicAccountProcessor(this, isCreate);
        if (!findUserAccountProcessor.processResponse(response)) {
            failedMessage = findUserAccountProcessor.getFailedMessage();
            return false;
        }

        SubscriptionProcessor subscriptionProcessor = new SubscriptionProcessor(this);
        if (!subscriptionProcessor.processResponse(response)) {
            failedMessage = subscriptionProcessor.getFailedMessage();
            return false;
        }

        HandicapProcessor handicapProcessor = new HandicapProcessor(this);
        if (!handicapProcessor.processResponse(response)) {
            failedMessage = handicapProcessor.getFailedMessage();
            return false;
        }

        return true;
    }

    /**
     * Method looks up a user's settings.
     *
     * @return boolean true, if successful.
     */
    private boolean findSettings() {
        // Checks nothing in the response itself. Success and failure are decided only by
        // FindSettingsProcessor, which also stores the data.
        FindSettingsRequest request = new FindSettingsRequest(authToken, userAgent, deviceId);
        FindSettingsResponse response;

        try {
            response = (FindSettingsResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        FindSettingsProcessor findSettingsProcessor = new FindSettingsProcessor(this);
        if (!findSettingsProcessor.processResponse(response)) {
            failedMessage = findSettingsProcessor.getFailedMessage();
            return false;
        }

        return true;
    }

    /**
     * Method looks up a user's user account settings
     *
     * @return boolean true, if successful.
     */
    private boolean findUserAccountSettings() {
        FindUserAccountSettingsRequest request = new FindUserAccountSettingsRequest(authToken, userAgent, deviceId);
        FindUserAccountSettingsResponse response;

        try {
            response = (FindUserAccountSettingsResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        FindUserAccountSettingsProcessor findUserAccountSettingsProcessor = new FindUserAccountSettingsProcessor(this);
        if (!findUserAccountSettingsProcessor.processResponse(response)) {
            failedMessage = findUserAccountSettingsProcessor.getFailedMessage();
            return false;
        }

        // Runs only after the processor succeeded, so the cached default-settings flag is computed
        // from the settings just stored.
        checkForDefaultSettings();

        return true;
    }

    /**
     * Method looks up a user's equipment.
     *
     * @return boolean true, if successful.
     */
    private boolean findUserEquipment() {
        FindUserEquipmentRequest request = new FindUserEquipmentRequest(authToken, userAgent, deviceId);
        FindUserEquipmentResponse response;

        try {
            response = (FindUserEquipmentResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        FindUserEquipmentProcessor findUserEquipmentProcessor = new FindUserEquipmentProcessor(this);
        if (!findUserEquipmentProcessor.processResponse(response)) {
            failedMessage = findUserEquipmentProcessor.getFailedMessage();
            return false;
        }
        // The clubs of the active equipment are the bag.
        ClubsetRepairUtility.adjustClubsetToMatchEquipment(this);

        return true;
    }

    /**
     * Method looks up a user's friends.
     *
     * @return boolean true, if successful.
     */
    private boolean findFriends() {
        // Follows the same request-then-processor pattern as findSettings. Friends are a fatal
        // step in every flow.
        FindFriendsRequest request = new FindFriendsRequest(authToken, userAgent, deviceId);
        FindFriendsResponse response;

        try {
            response = (FindFriendsResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        FindFriendsProcessor findFriendsProcessor = new FindFriendsProcessor(this);
        if (!findFriendsProcessor.processResponse(response)) {
            failedMessage = findFriendsProcessor.getFailedMessage();
            return false;
        }

        return true;
    }

    /**
     * Method looks up a user's handicap account.
     *
     * @return boolean true, if successful.
     */
    private boolean findHandicapAccount() {
        // Calls the loader's loadInBackground directly on this worker thread and returns true
        // whatever it produced. In the callers the handicap step therefore fails only when the
        // cancel flag has been cleared.
        HandicapsAccountRequest request = new HandicapsAccountRequest(authToken, userAgent, true);
        HandicapsAccountWebRequestLoader loader = new HandicapsAccountWebRequestLoader(this, request);
        loader.loadInBackground();
        return true;
    }

    /**
     * Method looks up a user's tee times profile.
     *
     * @return boolean True, if successful.
     */
    private boolean syncTeeTimesProfile() {
        // Same fall-through as provideConsent: a web or IO error leaves response null and lets
        // TeeTimesProfileProcessor decide. Only a JSON error returns false directly.
        TeeTimesProfileRequest request = new TeeTimesProfileRequest(authToken, userAgent);
        TeeTimesProfileResponse response = null;

        try {
            response = (TeeTimesProfileResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
        } catch (JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        TeeTimesProfileProcessor teeTimesProfileProcessor = new TeeTimesProfileProcessor(this);
        if (!teeTimesProfileProcessor.processResponse(response)) {
            failedMessage = teeTimesProfileProcessor.getFailedMessage();
            return false;
        }

        // Posted only after a successful process, so subscribers know the stored profile has been
        // refreshed.
        de.greenrobot.event.EventBus.getDefault().post(new TeeTimesProfileSyncedEvent());

        return true;
    }

    /**
     * Method looks up the catalog of videos for a particular user.
     *
     * @return boolean True, if successful.
     */
    private boolean syncVideoCatalog() {
        // Sends the catalog ID stored under videos_catalogId, or null when none has been saved
        // yet.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String catalogId = preferences.getString("videos_catalogId", null);

        VideosCatalogRequest request = new VideosCatalogRequest(authToken, userAgent, catalogId);
        VideosCatalogResponse response = null;

        try {
            // Like syncTeeTimesProfile, a web or IO error passes a null response on to the
            // processor, while a JSON error returns false.
            response = (VideosCatalogResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
        } catch (JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        VideosCatalogProcessor videosCatalogProcessor = new VideosCatalogProcessor(this);
        if (!videosCatalogProcessor.processResponse(response)) {
            failedMessage = videosCatalogProcessor.getFailedMessage();
            return false;
        }

        return true;
    }

    /**
     * Method updates a user's account with required information.
     *
     * @param firstName Required First Name.
     * @param lastName  Required Last Name.
     * @param email     Required Email.
     * @param password2 Required Password.
     *
     * @return boolean true, if successful.
     */
    private boolean updateUserAccount(String firstName, String lastName, String email, String password2) {
        // Turns the anonymous account into the user's account by sending the details with
        // anonAuthToken. On success the anonymous token becomes authToken and the app-wide token,
        // which is why createAccount has no separate auth-token step.
        UpdateUserAccountRequest request = new UpdateUserAccountRequest(userAgent, anonAuthToken, deviceId, firstName, lastName, email, password2);
        UpdateUserAccountResponse response;

        try {
            response = (UpdateUserAccountResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        if (response != null) {
            if (response.getCancelled()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!response.getSuccess()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else {
                authToken = anonAuthToken;
                Golfshot.getInstance().setAuthToken(authToken);
                return true;
            }
        } else {
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }
    }

    /**
     * Social counterpart of updateUserAccount. It attaches the profile and the network identity to
     * the anonymous account and, on success, promotes anonAuthToken in the same way.
     */
    private boolean createAccountFromSocialNetwork(String userFirstName, String userLastName, String userEmail, String userGender, String userNetworkName, String userNetworkId, String userNetworkToken) {
        UpdateUserAccountRequest request = new UpdateUserAccountRequest(userAgent, anonAuthToken, deviceId, userFirstName, userLastName, userEmail, userGender, userNetworkName, userNetworkId, userNetworkToken);
        UpdateUserAccountResponse response;

        try {
            response = (UpdateUserAccountResponse) DalnotiaServer.startRequestSynchronous(request);
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }

        if (response != null) {
            if (response.getCancelled()) {
                failedMessage = getErrorMessage(response);
                return false;
            } else if (!response.getSuccess()) {
                // Example: the server message "Specified Email Address already exists." is shown
                // as the localized already-exists text, then a space and a contact-support
                // sentence. Any other message is passed on unchanged.
                if (StringUtils.equals(getErrorMessage(response), EMAIL_ALREADY_EXISTS_ERROR)) {
                    failedMessage = getString(R.string.email_already_exists) + " " + getString(R.string.generic_contact_support);
                } else {
                    failedMessage = getErrorMessage(response);
                }
                return false;
            } else {
                authToken = anonAuthToken;
                Golfshot.getInstance().setAuthToken(authToken);
                return true;
            }
        } else {
            failedMessage = getString(R.string.web_error_generic);
            return false;
        }
    }

    //endregion

    //region Other Methods

    /**
     * Handles the queued work for the intent's action.
     *
     * @param intent Intent.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Runs on JobIntentService's worker thread, one intent at a time. Each long flow first
        // gets a fresh true cancel flag, so a cancel that arrived before this job started does not
        // carry over.
        if (intent != null) {
            final String action = intent.getAction();

            if (StringUtils.equals(action, ACTION_CREATE_ACCOUNT)) {
                continueAccountCreation = new AtomicBoolean(true);

                final String firstName = intent.getStringExtra(FIRST_NAME);
                final String lastName = intent.getStringExtra(LAST_NAME);
                final String email = intent.getStringExtra(EMAIL_ADDRESS);
                final String password = intent.getStringExtra(PASSWORD);
                createAccount(firstName, lastName, email, password);

            } else if (StringUtils.equals(action, ACTION_SIGN_IN)) {
                continueSignIn = new AtomicBoolean(true);

                final String email = intent.getStringExtra(EMAIL_ADDRESS);
                final String password = intent.getStringExtra(PASSWORD);
                signIn(email, password);

            } else if (StringUtils.equals(action, ACTION_SOCIAL_SIGN_IN)) {
                continueSocialSignIn = new AtomicBoolean(true);

                final String networkName = intent.getStringExtra(NETWORK_NAME);
                final String userNetworkId = intent.getStringExtra(SOCIAL_NETWORK_USER_ID);
                final String userNetworkToken = intent.getStringExtra(SOCIAL_NETWORK_TOKEN);
                final String userFirstName = intent.getStringExtra(FIRST_NAME);
                final String userLastName = intent.getStringExtra(LAST_NAME);
                final String userEmail = intent.getStringExtra(EMAIL_ADDRESS);
                final String userGender = intent.getStringExtra(GENDER);
                socialSignIn(networkName, userNetworkId, userNetworkToken, userFirstName, userLastName, userEmail, userGender);

            } else if (StringUtils.equals(action, ACTION_SYNC_ACCOUNT)) {
                continueAccountSync = new AtomicBoolean(true);

                final boolean forceSync = intent.getBooleanExtra(FORCE_SYNC, false);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

                // Sync reads the saved token from preferences instead of relying on a token left
                // in the field by an earlier job on the same instance.
                authToken = preferences.getString(AUTH_TOKEN, null);
                syncAccount(forceSync);

            } else if (StringUtils.equals(action, ACTION_START_PLUS_UPGRADE)) {
                // The upgrade reuses the sign-in cancel flag, so cancelSignIn also stops it.
                continueSignIn = new AtomicBoolean(true);
                authToken = intent.getStringExtra(AUTH_TOKEN);
                upgradeFromClassic();

            } else if (StringUtils.equals(action, ACTION_SYNC_CAPABILITIES)) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                authToken = preferences.getString(AUTH_TOKEN, null);
                // The result is ignored. A failure only leaves failedMessage set, and no event is
                // posted.
                findUserAccount(false);
            } else if (StringUtils.equals(action, ACTION_ACCEPT_TERMS)) {
                // Reads the token and user agent through AuthToken.get and UserAgent.get instead
                // of the fields, and discards the response. Any exception is only printed.
                AccountsPrivacyRequest request = new AccountsPrivacyRequest(2, AuthToken.get(this), UserAgent.get(this));
                try {
                    DalnotiaServer.startRequestSynchronous(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The cancel flags are cleared here and not in onHandleWork, because the worker is busy
     * running the flow being cancelled and a queued cancel job would only run after it. onCreate
     * has already made every flag, so none is null here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            final String action = intent.getAction();
            if (StringUtils.equals(action, ACTION_CANCEL_CREATE_ACCOUNT)) {
                continueAccountCreation.set(false);
            } else if (StringUtils.equals(action, ACTION_CANCEL_SIGN_IN)) {
                continueSignIn.set(false);
            } else if (StringUtils.equals(action, ACTION_CANCEL_SOCIAL_SIGN_IN)) {
                continueSocialSignIn.set(false);
            } else if (StringUtils.equals(action, ACTION_CANCEL_SYNC_ACCOUNT)) {
                continueAccountSync.set(false);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the billing connection early so that it may be ready when a flow reaches its
     * subscription step. Flows skip that step when it is not ready. userAgent and deviceId are
     * read once per service instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initializeBillingClient();
        userAgent = UserAgent.get(this);
        deviceId = DeviceId.get(this);
        // Flags start false. onHandleWork swaps in a true flag when its flow begins.
        continueAccountCreation = new AtomicBoolean();
        continueSignIn = new AtomicBoolean();
        continueSocialSignIn = new AtomicBoolean();
        continueAccountSync = new AtomicBoolean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fourteen-step create flow: anonymous account, account details, expire step, then the same
     * lookups as sign-in. Up to friends, each step is fatal, and a failure or cancel signs out
     * through failCreateAccount and sends a fatal event. Handicap, tee times and video catalog
     * only send non-fatal events. The GCM and consent results are ignored.
     */
    private void createAccount(final String firstName, final String lastName, final String email, final String password) {
        final float numberOfSteps = 14;
        // Kept in a one-element array so the delayed Runnable below can increment it. The Runnable
        // and this thread share the counter, so the fraction in each later event depends on when
        // the delayed post runs. Example: if it has not run yet, the CREATE_ACCOUNT event shows
        // 1/14, about 0.071.
        final float[] currentStep = {1};
        sendProgressMessage(Action.CREATE_ACCOUNT, State.START, 0, getString(R.string.signing_in));

        LogUtility.d(TAG, "Create Account - CREATE_ANON_ACCOUNT");
        if (!createAnonymousAccount() || !continueAccountCreation.get()) {
            failCreateAccount(State.CREATE_ANON_ACCOUNT);
            sendFailMessage(Action.CREATE_ACCOUNT, State.CREATE_ANON_ACCOUNT, true, failedMessage);
            return;
        }

        // Runs about DELAY_TIME (2 s) later on mDelayHandler's thread while this flow keeps going.
        // The first progress event may therefore arrive after later ones.
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendProgressMessage(Action.CREATE_ACCOUNT, State.CREATE_ANON_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
            }
        }, DELAY_TIME);

        LogUtility.d(TAG, "Create Account - CREATE_ACCOUNT");
        if (!updateUserAccount(firstName, lastName, email, password) || !continueAccountCreation.get()) {
            failCreateAccount(State.CREATE_ACCOUNT);
            sendFailMessage(Action.CREATE_ACCOUNT, State.CREATE_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.CREATE_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Create Account - CREATE_EXPIRE");
        // Passes the anonymous token, which at this point also equals authToken.
        if (!createExpire(anonAuthToken) || !continueAccountCreation.get()) {
            failCreateAccount(State.CREATE_EXPIRE);
            sendFailMessage(Action.CREATE_ACCOUNT, State.CREATE_EXPIRE, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.CREATE_EXPIRE, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Create Account - FIND_USER_ACCOUNT");
        // true tells the basic account processor that this lookup belongs to account creation. The
        // sign-in and sync flows pass false.
        if (!findUserAccount(true) || !continueAccountCreation.get()) {
            failCreateAccount(State.FIND_USER_ACCOUNT);
            sendFailMessage(Action.CREATE_ACCOUNT, State.FIND_USER_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.FIND_USER_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        // Called right after the account lookup in each interactive flow. It reads the email and
        // name fields from default preferences.
        createZendeskIdentity();

        LogUtility.d(TAG, "Create Account - FIND_SETTINGS");
        if (!findSettings() || !continueAccountCreation.get()) {
            failCreateAccount(State.FIND_SETTINGS);
            sendFailMessage(Action.CREATE_ACCOUNT, State.FIND_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.FIND_SETTINGS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Create Account - FIND_USER_ACCOUNT_SETTINGS");
        if (!findUserAccountSettings() || !continueAccountCreation.get()) {
            failCreateAccount(State.FIND_USER_ACCOUNT_SETTINGS);
            sendFailMessage(Action.CREATE_ACCOUNT, State.FIND_USER_ACCOUNT_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.FIND_USER_ACCOUNT_SETTINGS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        // Skipped when billing has not connected yet or has disconnected. The flow then finishes
        // without refreshing purchases.
        if (billingClient != null && billingClient.isReady()) {
            updateSubscriptions();
        }

        syncTrackingData();

        LogUtility.d(TAG, "Create Account - FIND_EQUIPMENT");
        if (!findUserEquipment() || !continueAccountCreation.get()) {
            failCreateAccount(State.FIND_EQUIPMENT);
            sendFailMessage(Action.CREATE_ACCOUNT, State.FIND_EQUIPMENT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.FIND_EQUIPMENT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Create Account - FIND_FRIENDS");
        if (!findFriends() || !continueAccountCreation.get()) {
            failCreateAccount(State.FIND_FRIENDS);
            sendFailMessage(Action.CREATE_ACCOUNT, State.FIND_FRIENDS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.CREATE_ACCOUNT, State.FIND_FRIENDS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Create Account - FIND_HANDICAP_ACCOUNT");
        if (!findHandicapAccount() || !continueAccountCreation.get()) {
            // Non-fatal: the flow goes on, and the progress counter is not advanced for the failed
            // step, so later fractions come out one step lower.
            sendFailMessage(Action.CREATE_ACCOUNT, State.FIND_HANDICAP_ACCOUNT, false, failedMessage);
        } else {
            sendProgressMessage(Action.CREATE_ACCOUNT, State.FIND_HANDICAP_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Create Account - SYNC_TEE_TIMES_PROFILE");
        if (!syncTeeTimesProfile() || !continueAccountCreation.get()) {
            sendFailMessage(Action.CREATE_ACCOUNT, State.SYNC_TEE_TIMES_PROFILE, false, failedMessage);
        } else {
            sendProgressMessage(Action.CREATE_ACCOUNT, State.SYNC_TEE_TIMES_PROFILE, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Create Account - SYNC_VIDEO_CATALOG");
        if (!syncVideoCatalog() || !continueAccountCreation.get()) {
            sendFailMessage(Action.CREATE_ACCOUNT, State.SYNC_VIDEO_CATALOG, false, failedMessage);
        } else {
            sendProgressMessage(Action.CREATE_ACCOUNT, State.SYNC_VIDEO_CATALOG, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Create Account - REGISTER_GCM");
        registerGcm();
        sendProgressMessage(Action.CREATE_ACCOUNT, State.REGISTER_GCM, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Create Account - ACCOUNTS_PRIVACY");
        provideConsent(this);
        // Not incremented. With every step passing and the delayed post not yet run, this sends
        // 12/14, about 0.86, or 13/14 if the delayed post ran first, before COMPLETE sends 1.
        sendProgressMessage(Action.CREATE_ACCOUNT, State.PROVIDE_CONSENT, currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        // This bookkeeping runs only after all fatal steps passed. Stamping last_account_sync here
        // makes a plain sync within the next hour skip its requests.
        updateHandicapPercentages();
        updateLastAccountSyncTime();
        identify();
        // The second argument is true only here. The sign-in flows pass false.
        Tracker.trackSignIn("ExampleCo", true);

        LogUtility.d(TAG, "Create Account - COMPLETE");
        sendProgressMessage(Action.CREATE_ACCOUNT, State.COMPLETE, 1, getString(R.string.syncing_account_data));
        // Only the create flow records this app setting as shown, with a current ISO 8601
        // timestamp.
        setAtpUpdateDialog();
    }

    /**
     * Sign-in path for a token carried over from the older app. There is no anonymous account or
     * auth-token step, because authToken already came from the intent. Classic files are removed
     * first, then the usual lookups run with the sign-in Action codes and cancel flag.
     */
    private void upgradeFromClassic() {
        final float numberOfSteps = 11;
        final float[] currentStep = {1};
        sendProgressMessage(Action.SIGN_IN, State.START, 0, getString(R.string.signing_in));

        LogUtility.d(TAG, "Sign In - DELETE CLASSIC FILES");
        deleteClassicFiles();

        // Sent before the lookup, at 1/11, about 0.09. This flow pre-increments, so the event
        // after the lookup shows 2/11.
        sendProgressMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT, currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_USER_ACCOUNT");
        if (!findUserAccount(false) || !continueSignIn.get()) {
            failSignIn(State.FIND_USER_ACCOUNT);
            sendFailMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        // The carried-over token goes app-wide only after the account lookup succeeded with it.
        // Until then only this service's requests use it.
        Golfshot.getInstance().setAuthToken(authToken);

        LogUtility.d(TAG, "Sign In - FIND_SETTINGS");
        if (!findSettings() || !continueSignIn.get()) {
            failSignIn(State.FIND_SETTINGS);
            sendFailMessage(Action.SIGN_IN, State.FIND_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_SETTINGS, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_USER_ACCOUNT_SETTINGS");
        if (!findUserAccountSettings() || !continueSignIn.get()) {
            failSignIn(State.FIND_USER_ACCOUNT_SETTINGS);
            sendFailMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT_SETTINGS, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        // Same position as in the other flows: after settings and before equipment.
        syncTrackingData();

        LogUtility.d(TAG, "Sign In - FIND_EQUIPMENT");
        if (!findUserEquipment() || !continueSignIn.get()) {
            failSignIn(State.FIND_EQUIPMENT);
            sendFailMessage(Action.SIGN_IN, State.FIND_EQUIPMENT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_EQUIPMENT, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_FRIENDS");
        if (!findFriends() || !continueSignIn.get()) {
            failSignIn(State.FIND_FRIENDS);
            sendFailMessage(Action.SIGN_IN, State.FIND_FRIENDS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_FRIENDS, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_HANDICAP_ACCOUNT");
        if (!findHandicapAccount() || !continueSignIn.get()) {
            sendFailMessage(Action.SIGN_IN, State.FIND_HANDICAP_ACCOUNT, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.FIND_HANDICAP_ACCOUNT, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Sign In - SYNC_TEE_TIMES_PROFILE");
        if (!syncTeeTimesProfile() || !continueSignIn.get()) {
            sendFailMessage(Action.SIGN_IN, State.SYNC_TEE_TIMES_PROFILE, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.SYNC_TEE_TIMES_PROFILE, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));
        }
        LogUtility.d(TAG, "Sign In - SYNC_VIDEO_CATALOG");
        if (!syncVideoCatalog() || !continueSignIn.get()) {
            sendFailMessage(Action.SIGN_IN, State.SYNC_VIDEO_CATALOG, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.SYNC_VIDEO_CATALOG, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Sign In - REGISTER_GCM");
        registerGcm();
        sendProgressMessage(Action.SIGN_IN, State.REGISTER_GCM, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        // Here the subscriptions are refreshed after GCM, at the very end. createAccount does it
        // before equipment.
        if (billingClient != null && billingClient.isReady()) {
            updateSubscriptions();
        }

        updateHandicapPercentages();
        updateLastAccountSyncTime();
        identify();
        Tracker.trackSignIn("ExampleCo", false);

        LogUtility.d(TAG, "Sign In - COMPLETE");
        sendProgressMessage(Action.SIGN_IN, State.COMPLETE, 1, getString(R.string.syncing_account_data));
    }

    /**
     * Thirteen-step email sign-in. The anonymous account is created first because CREATE_EXPIRE
     * needs its token, and then createAuthToken replaces authToken with the user's token. Fatal
     * and non-fatal steps split as in createAccount, and this flow also fetches nearby courses at
     * the end.
     */
    private void signIn(final String userName, final String password) {
        final float numberOfSteps = 13;
        final float[] currentStep = {1};
        sendProgressMessage(Action.SIGN_IN, State.START, 0, getString(R.string.signing_in));

        LogUtility.d(TAG, "Sign In - CREATE_ANON_ACCOUNT");
        if (!createAnonymousAccount() || !continueSignIn.get()) {
            failSignIn(State.CREATE_ANON_ACCOUNT);
            sendFailMessage(Action.SIGN_IN, State.CREATE_ANON_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.CREATE_ANON_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - CREATE_AUTH_TOKEN");
        if (!createAuthToken(userName, password) || !continueSignIn.get()) {
            failSignIn(State.CREATE_AUTH_TOKEN);
            sendFailMessage(Action.SIGN_IN, State.CREATE_AUTH_TOKEN, true, failedMessage);
            return;
        }

        // Posted only after the auth token succeeded, so a failed login never gets this delayed
        // progress event.
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendProgressMessage(Action.SIGN_IN, State.CREATE_AUTH_TOKEN, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
            }
        }, DELAY_TIME);

        LogUtility.d(TAG, "Sign In - CREATE_EXPIRE");
        // authToken now holds the user's token, while the argument is the anonymous one from the
        // first step.
        if (!createExpire(anonAuthToken) || !continueSignIn.get()) {
            failSignIn(State.CREATE_EXPIRE);
            sendFailMessage(Action.SIGN_IN, State.CREATE_EXPIRE, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.CREATE_EXPIRE, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_USER_ACCOUNT");
        if (!findUserAccount(false) || !continueSignIn.get()) {
            failSignIn(State.FIND_USER_ACCOUNT);
            sendFailMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        createZendeskIdentity();

        LogUtility.d(TAG, "Sign In - FIND_SETTINGS");
        if (!findSettings() || !continueSignIn.get()) {
            failSignIn(State.FIND_SETTINGS);
            sendFailMessage(Action.SIGN_IN, State.FIND_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_SETTINGS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_USER_ACCOUNT_SETTINGS");
        if (!findUserAccountSettings() || !continueSignIn.get()) {
            failSignIn(State.FIND_USER_ACCOUNT_SETTINGS);
            sendFailMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_USER_ACCOUNT_SETTINGS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        syncTrackingData();

        LogUtility.d(TAG, "Sign In - FIND_EQUIPMENT");
        if (!findUserEquipment() || !continueSignIn.get()) {
            failSignIn(State.FIND_EQUIPMENT);
            sendFailMessage(Action.SIGN_IN, State.FIND_EQUIPMENT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_EQUIPMENT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_FRIENDS");
        if (!findFriends() || !continueSignIn.get()) {
            failSignIn(State.FIND_FRIENDS);
            sendFailMessage(Action.SIGN_IN, State.FIND_FRIENDS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SIGN_IN, State.FIND_FRIENDS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Sign In - FIND_HANDICAP_ACCOUNT");
        if (!findHandicapAccount() || !continueSignIn.get()) {
            sendFailMessage(Action.SIGN_IN, State.FIND_HANDICAP_ACCOUNT, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.FIND_HANDICAP_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Sign In - SYNC_TEE_TIMES_PROFILE");
        if (!syncTeeTimesProfile() || !continueSignIn.get()) {
            sendFailMessage(Action.SIGN_IN, State.SYNC_TEE_TIMES_PROFILE, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.SYNC_TEE_TIMES_PROFILE, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }
        LogUtility.d(TAG, "Sign In - SYNC_VIDEO_CATALOG");
        if (!syncVideoCatalog() || !continueSignIn.get()) {
            sendFailMessage(Action.SIGN_IN, State.SYNC_VIDEO_CATALOG, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.SYNC_VIDEO_CATALOG, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Sign In - REGISTER_GCM");
        registerGcm();
        // Not incremented. With every step passing this sends 11/13, about 0.85, or 12/13 if the
        // delayed post already ran.
        sendProgressMessage(Action.SIGN_IN, State.REGISTER_GCM, currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));

        if (billingClient != null && billingClient.isReady()) {
            updateSubscriptions();
        }

        updateHandicapPercentages();
        updateLastAccountSyncTime();
        getNearbyCourses();
        identify();
        Tracker.trackSignIn("ExampleCo", false);

        LogUtility.d(TAG, "Sign In - COMPLETE");
        sendProgressMessage(Action.SIGN_IN, State.COMPLETE, 1, getString(R.string.syncing_account_data));
    }

    /**
     * Creates a new Zendesk identity.
     * The way this works is that we take the account email and combine the first name and last name
     * together, and if that doesn't work, we try the last name or nick name.
     */
    private void createZendeskIdentity() {
        // Missing preferences read as empty strings, so the builder never gets null from a missing
        // key.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        String email = sp.getString("account_email", "");

        String firstName = sp.getString("account_first_name", "");
        String lastName = sp.getString("account_last_name", "");
        String nickName = sp.getString("account_nickname", "");

        String name;
        // Example: first "Ann" and last "Lee" give "Ann Lee"; first "Ann" with an empty last name
        // gives "Ann"; both empty fall back to the nickname, which may itself be empty.
        if (StringUtils.isNotEmpty(firstName)) {
            if (StringUtils.isNotEmpty(lastName)) {
                name = firstName + " " + lastName;
            } else {
                name = firstName;
            }
        } else if (StringUtils.isNotEmpty(lastName)) {
            name = lastName;
        } else {
            name = nickName;
        }

        Identity anonymousIdentity = new AnonymousIdentity.Builder()
                .withEmailIdentifier(email)
                .withNameIdentifier(name)
                .build();
        Zendesk.INSTANCE.setIdentity(anonymousIdentity);
    }

    /**
     * Fourteen-step social flow. After the anonymous account it tries to sign in with the network
     * identity. If that fails for any reason, it switches authToken to the anonymous token and
     * registers the identity as a new account. The cancel flag is checked only on the registration
     * branch of that step.
     */
    private void socialSignIn(final String userNetworkName, final String userNetworkId,
                              final String userNetworkToken, final String userFirstName,
                              final String userLastName, final String userEmail,
                              final String userGender) {
        final float numberOfSteps = 14;
        final float[] currentStep = {1};
        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.START, 0, getString(R.string.signing_in));

        LogUtility.d(TAG, "Social Sign In - CREATE_ANON_ACCOUNT");
        if (!createAnonymousAccount() || !continueSocialSignIn.get()) {
            failSocialSignIn(State.CREATE_ANON_ACCOUNT);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.CREATE_ANON_ACCOUNT, true, failedMessage);
            return;
        }

        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendProgressMessage(Action.SOCIAL_SIGN_IN, State.CREATE_ANON_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
            }
        }, DELAY_TIME);

        LogUtility.d(TAG, "Social Sign In - CREATE_AUTH_TOKEN_FROM_SOCIAL_NETWORK");
        if (!createAuthTokenFromSocialNetwork(userNetworkName, userNetworkId, userNetworkToken)) {
            // From here authToken is the anonymous token, even before the registration below
            // succeeds.
            authToken = anonAuthToken;
            LogUtility.d(TAG, "Social Sign In - CREATE_ACCOUNT_FROM_SOCIAL_NETWORK");
            if (!createAccountFromSocialNetwork(userFirstName, userLastName, userEmail, userGender, userNetworkName, userNetworkId, userNetworkToken) || !continueSocialSignIn.get()) {
                failSocialSignIn(State.CREATE_ACCOUNT_FROM_SOCIAL_NETWORK);
                sendFailMessage(Action.SOCIAL_SIGN_IN, State.CREATE_ACCOUNT_FROM_SOCIAL_NETWORK, true, failedMessage);
                return;
            }

            // Example, ignoring the delayed post: the counter is at 1, so this event shows 2/14
            // and the counter then moves to 3. The registration branch therefore advances two
            // steps, while the token branch sends 1/14 and advances one.
            sendProgressMessage(Action.SOCIAL_SIGN_IN, State.CREATE_ACCOUNT_FROM_SOCIAL_NETWORK, ++currentStep[0] / numberOfSteps, getString(R.string.syncing_account_data));
            ++currentStep[0];
        } else {
            sendProgressMessage(Action.SOCIAL_SIGN_IN, State.CREATE_AUTH_TOKEN_FROM_SOCIAL_NETWORK, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Social Sign In - CREATE_EXPIRE");
        // In both branches the anonymous token is passed on. authToken is either the network
        // sign-in token or that same anonymous token.
        if (!createExpire(anonAuthToken) || !continueSocialSignIn.get()) {
            failSocialSignIn(State.CREATE_EXPIRE);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.CREATE_EXPIRE, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.CREATE_EXPIRE, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Social Sign In - FIND_USER_ACCOUNT");
        if (!findUserAccount(false) || !continueSocialSignIn.get()) {
            failSocialSignIn(State.FIND_USER_ACCOUNT);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.FIND_USER_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.FIND_USER_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        createZendeskIdentity();

        LogUtility.d(TAG, "Social Sign In - FIND_SETTINGS");
        if (!findSettings() || !continueSocialSignIn.get()) {
            failSocialSignIn(State.FIND_SETTINGS);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.FIND_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.FIND_SETTINGS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Social Sign In - FIND_USER_ACCOUNT_SETTINGS");
        if (!findUserAccountSettings() || !continueSocialSignIn.get()) {
            failSocialSignIn(State.FIND_USER_ACCOUNT_SETTINGS);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.FIND_USER_ACCOUNT_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.FIND_USER_ACCOUNT_SETTINGS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        syncTrackingData();

        LogUtility.d(TAG, "Social Sign In - FIND_EQUIPMENT");
        if (!findUserEquipment() || !continueSocialSignIn.get()) {
            failSocialSignIn(State.FIND_EQUIPMENT);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.FIND_EQUIPMENT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.FIND_EQUIPMENT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Social Sign In - FIND_FRIENDS");
        if (!findFriends() || !continueSocialSignIn.get()) {
            failSocialSignIn(State.FIND_FRIENDS);
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.FIND_FRIENDS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.FIND_FRIENDS, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Social Sign In - FIND_HANDICAP_ACCOUNT");
        if (!findHandicapAccount() || !continueSocialSignIn.get()) {
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.FIND_HANDICAP_ACCOUNT, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.FIND_HANDICAP_ACCOUNT, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Social Sign In - SYNC_TEE_TIMES_PROFILE");
        if (!syncTeeTimesProfile() || !continueSocialSignIn.get()) {
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.SYNC_TEE_TIMES_PROFILE, false, failedMessage);
        } else {
            sendProgressMessage(Action.SIGN_IN, State.SYNC_TEE_TIMES_PROFILE, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }
        LogUtility.d(TAG, "Social Sign In - SYNC_VIDEO_CATALOG");
        if (!syncVideoCatalog() || !continueSocialSignIn.get()) {
            sendFailMessage(Action.SOCIAL_SIGN_IN, State.SYNC_VIDEO_CATALOG, false, failedMessage);
        } else {
            sendProgressMessage(Action.SOCIAL_SIGN_IN, State.SYNC_VIDEO_CATALOG, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Social Sign In - REGISTER_GCM");
        registerGcm();
        sendProgressMessage(Action.SIGN_IN, State.REGISTER_GCM, currentStep[0]++ / numberOfSteps, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Social Sign In - ACCOUNTS_PRIVACY");

        // Same end sequence as signIn, minus the nearby-courses fetch.
        if (billingClient != null && billingClient.isReady()) {
            updateSubscriptions();
        }
        updateHandicapPercentages();
        updateLastAccountSyncTime();
        identify();

        // Only the network name matched here, ignoring case, sends a sign-in tracking event. Other
        // networks send none.
        if (StringUtils.equalsIgnoreCase(userNetworkName, "facebook")) {
            Tracker.trackSignIn("Facebook", false);
        }

        LogUtility.d(TAG, "Social Sign In - COMPLETE");
        sendProgressMessage(Action.SOCIAL_SIGN_IN, State.COMPLETE, 1, getString(R.string.syncing_account_data));
    }

    /**
     * Signs out through Account.signOut with this service as the context after a fatal social
     * step.
     */
    private void failSocialSignIn(@State int state) {
        Account.signOut(this);
    }

    /**
     * Called before the fatal event is posted, so the sign-out has already run when listeners
     * receive it.
     */
    private void failCreateAccount(@State int state) {
        Account.signOut(this);
    }

    private void failSignIn(@State int state) {
        Account.signOut(this);
    }

    private void failAccountSync(@State int state) {
    }

    /**
     * Background refresh for a user who is already signed in, using the token read from
     * preferences. It does a throttled Mixpanel ping, applies the one-hour gate, and runs lookups
     * in which every step through tee times is fatal. It then ignores the video catalog and GCM
     * results, starts the round-group and modified-course downloads, and does the bookkeeping.
     */
    private void syncAccount(final boolean forceSync) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long lastMixpanelPing = preferences.getLong("mixpanel_ping", 0);
        // The ping is throttled separately from the sync gate and happens even when the sync
        // itself is skipped. A stored 0, meaning never pinged, always passes.
        if (System.currentTimeMillis() - lastMixpanelPing > MixpanelTracker.MIXPANEL_MIN_TIME_BETWEEN_PINGS) {
            pingMixpanel();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // The time is saved even when pingMixpanel failed, because it catches its own
            // exceptions.
            editor.putLong("mixpanel_ping", System.currentTimeMillis());
            editor.apply();
        }

        long lastAccountSync = preferences.getLong("last_account_sync", 0);
        // forceSync bypasses the gap. A device clock set back so that the difference is negative
        // also counts as recent.
        if (System.currentTimeMillis() - lastAccountSync < MIN_TIME_BETWEEN_ACCOUNT_SYNC && !forceSync) {
            LogUtility.d(TAG, "We recently synced, don't need to do it again");
            sendProgressMessage(Action.SYNC_ACCOUNT, State.COMPLETE, 1, getString(R.string.syncing_account_data));
            return;
        } else {
            sendProgressMessage(Action.SYNC_ACCOUNT, State.START, 0, getString(R.string.syncing_account_data));
        }

        LogUtility.d(TAG, "Account Sync - FIND_USER_ACCOUNT");
        if (!findUserAccount(false) || !continueAccountSync.get()) {
            // Unlike the sign-in flows, a failed sync does not sign the user out. It only sends a
            // fatal event.
            failAccountSync(State.FIND_USER_ACCOUNT);
            sendFailMessage(Action.SYNC_ACCOUNT, State.FIND_USER_ACCOUNT, true, failedMessage);
            return;
        }

        // Progress here uses fixed tenths from 0.1 to 0.9 instead of a step counter.
        sendProgressMessage(Action.SYNC_ACCOUNT, State.FIND_USER_ACCOUNT, 0.1f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - FIND_SETTINGS");
        if (!findSettings() || !continueAccountSync.get()) {
            failAccountSync(State.FIND_SETTINGS);
            sendFailMessage(Action.SYNC_ACCOUNT, State.FIND_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SYNC_ACCOUNT, State.FIND_SETTINGS, 0.2f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - FIND_USER_ACCOUNT_SETTINGS");
        if (!findUserAccountSettings() || !continueAccountSync.get()) {
            failAccountSync(State.FIND_USER_ACCOUNT_SETTINGS);
            sendFailMessage(Action.SYNC_ACCOUNT, State.FIND_USER_ACCOUNT_SETTINGS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SYNC_ACCOUNT, State.FIND_USER_ACCOUNT_SETTINGS, 0.3f, getString(R.string.syncing_account_data));

        syncTrackingData();

        LogUtility.d(TAG, "Account Sync - FIND_EQUIPMENT");
        if (!findUserEquipment() || !continueAccountSync.get()) {
            failAccountSync(State.FIND_EQUIPMENT);
            sendFailMessage(Action.SYNC_ACCOUNT, State.FIND_EQUIPMENT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SYNC_ACCOUNT, State.FIND_EQUIPMENT, 0.4f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - FIND_FRIENDS");
        if (!findFriends() || !continueAccountSync.get()) {
            failAccountSync(State.FIND_FRIENDS);
            sendFailMessage(Action.SYNC_ACCOUNT, State.FIND_FRIENDS, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SYNC_ACCOUNT, State.FIND_FRIENDS, 0.5f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - FIND_HANDICAP_ACCOUNT");
        // Here the handicap step is fatal, but since findHandicapAccount always returns true, only
        // a cleared cancel flag ends the sync at this point.
        if (!findHandicapAccount() || !continueAccountSync.get()) {
            failAccountSync(State.FIND_HANDICAP_ACCOUNT);
            sendFailMessage(Action.SYNC_ACCOUNT, State.FIND_HANDICAP_ACCOUNT, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SYNC_ACCOUNT, State.FIND_HANDICAP_ACCOUNT, 0.6f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - SYNC_TEE_TIMES_PROFILE");
        if (!syncTeeTimesProfile() || !continueAccountSync.get()) {
            failAccountSync(State.SYNC_TEE_TIMES_PROFILE);
            sendFailMessage(Action.SYNC_ACCOUNT, State.SYNC_TEE_TIMES_PROFILE, true, failedMessage);
            return;
        }

        sendProgressMessage(Action.SYNC_ACCOUNT, State.SYNC_TEE_TIMES_PROFILE, 0.7f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - SYNC_VIDEO_CATALOG");
        // The result is ignored, so even a failure moves progress on to 0.8.
        syncVideoCatalog();

        sendProgressMessage(Action.SYNC_ACCOUNT, State.SYNC_VIDEO_CATALOG, 0.8f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - REGISTER_GCM");
        registerGcm();

        sendProgressMessage(Action.SYNC_ACCOUNT, State.REGISTER_GCM, 0.9f, getString(R.string.syncing_account_data));

        LogUtility.d(TAG, "Account Sync - FIND_ROUND_GROUP_LIST");
        // Started only after the fatal steps passed. forceSync is passed on unchanged to the
        // round-group download.
        RoundBackgroundService.downloadRoundGroupList(this, forceSync);

        LogUtility.d(TAG, "AccountSync - FIND_MODIFIED_COURSES");
        CourseDownloadService.downloadModifiedCourses(this);

        if (billingClient != null && billingClient.isReady()) {
            // Refreshes purchases only when the stored data shows an expired subscription. The
            // sign-in flows refresh whenever billing is ready.
            if (Subscription.userHasExpiredSubscriptions(getApplicationContext())) {
                updateSubscriptions();
            }
        }

        // Re-applies the stored tracking setting to the Tracker on every full sync.
        Tracker.setDataTrackingEnabled(this, Tracker.getTrackingEnabledSetting(this));

        updateHandicapPercentages();
        getNearbyCourses();
        updateLastAccountSyncTime();
        identify();

        LogUtility.d(TAG, "Account Sync - COMPLETE");
        sendProgressMessage(Action.SYNC_ACCOUNT, State.COMPLETE, 1, getString(R.string.syncing_account_data));
    }

    /**
     * Returns the first server message, or null when the list is null or empty. Callers store that
     * null in failedMessage as it is.
     */
    private String getErrorMessage(DalnotiaWebResponse response) {
        List<String> errorMessages = response.getMessages();
        if (errorMessages != null && errorMessages.size() > 0) {
            return errorMessages.get(0);
        } else {
            return null;
        }
    }

    //endregion

    //region Google Play Store Method

    private void initializeBillingClient() {
        // Building the client does not connect it. startConnection below is asynchronous, and the
        // flows use the client only once isReady returns true.
        billingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Nothing to do
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the field makes every later null check skip billing for the rest of
                // this service instance.
                billingClient = null;
            }
        });
    }

    private void updateSubscriptions() {
        // loadInBackground is called directly, so the refresh runs on the calling worker thread.
        new RefreshGooglePlaySubscriptionsAsyncTask(this, billingClient).loadInBackground();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Nothing to do
    }

    /**
     * Marker event with no fields, posted after the tee-times profile is stored.
     */
    public static final class TeeTimesProfileSyncedEvent {
    }

    //endregion

    //region Mixpanel Methods

    private void pingMixpanel() {
        // Picks a token in this order: the field, then the stored token, which is then copied into
        // the field. If neither is set, it posts TokenInvalidEvent and sends no ping. Web, IO and
        // JSON errors are printed and otherwise ignored.
        try {
            if (authToken != null && !authToken.isEmpty()) {
                DalnotiaServer.startRequestSynchronous(new MixpanelRequest(authToken, userAgent));
                return;
            }
            String storedAuthToken = AuthToken.get(this);
            if (storedAuthToken != null && !storedAuthToken.isEmpty()) {
                DalnotiaServer.startRequestSynchronous(new MixpanelRequest(storedAuthToken, userAgent));
                authToken = storedAuthToken;
                return;
            }
            TokenInvalidEvent.post(new TokenInvalidEvent());
        } catch (WebRequestException | IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Tracking Methods

    private void updateLastAccountSyncTime() {
        // Writes the time that syncAccount compares against MIN_TIME_BETWEEN_ACCOUNT_SYNC. apply()
        // updates the in-memory preferences at once and writes to disk later, so the next job
        // already sees the new time.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putLong("last_account_sync", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Starts the handicap percentages service if the last handicap percentile sync is older than 30 days.
     */
    private void updateHandicapPercentages() {
        long lastHandicapPercentileSync = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getLong("last_handicap_percentile_sync", 0);
        // 2,592,000,000 ms is 30 × 86,400,000 ms. A stored 0, meaning never synced, always exceeds
        // it, so the first call starts the service.
        if (System.currentTimeMillis() - lastHandicapPercentileSync > 2592000000L) {
            HandicapPercentagesService.start(getApplicationContext());
            // The timestamp is saved when the service is started, not when it finishes, so a
            // failed run still waits another 30 days.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putLong("last_handicap_percentile_sync", System.currentTimeMillis());
            editor.apply();
        }
    }

    private void setAtpUpdateDialog() {
        String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        // Stored through AppSettings as a yes/no string together with the current ISO 8601 time.
        AppSettings.setValue(this, "hasShownAtpUpdateDialog", AppSettings.booleanToYesNoString(true), timestamp, true);
    }

    private void syncTrackingData() {
        Tracker.syncUserData(this);
    }

    //endregion

    //region Folder Management Methods

    private void deleteClassicFiles() {
        // Removes two folders on shared external storage and an auth.token file in internal
        // storage. deleteQuietly ignores missing paths and deletion errors, so the upgrade never
        // stops here.
        final String mediaFolder = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dalnotia";
        final String dataFolder = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.dalnotia.golfshotgps-data";
        final String internalFolder = getFilesDir().getPath() + "/auth.token";

        FileUtils.deleteQuietly(new File(mediaFolder));
        FileUtils.deleteQuietly(new File(dataFolder));
        FileUtils.deleteQuietly(new File(internalFolder));

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("upgraded_from_classic", true);
        // commit() writes synchronously, so the upgraded_from_classic flag is saved before the
        // network steps begin.
        editor.commit();
    }

    //endregion

    //region GCM Methods

    /**
     * Method will store registration ID from GCM in the application's SharedPreferences.
     *
     * @param context Context of Interface.
     * @param regId   GCM registration ID.
     */
    private void storeRegistrationId(Context context, String regId) {
        // Saves the ID together with the current app version code so that getRegistrationId can
        // treat it as absent after an app update.
        SharedPreferences preferences = getGCMPreferences();
        int appVersion = VersionCodes.getCurrentVersionCode(context);
        LogUtility.i(TAG, "Saving regId on app version " + appVersion);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("gcm_registration_id", regId);
        editor.putInt("gcm_app_version", appVersion);
        editor.commit();
    }

    /**
     * Method will return registration ID retrieved from GCM.
     *
     * @param context Context of Interface.
     *
     * @return String GCM registration ID.
     */
    private String getRegistrationId(Context context) {
        SharedPreferences preferences = getGCMPreferences();
        String registrationId = preferences.getString("gcm_registration_id", "");
        // A missing or empty ID returns the empty string, and registerGcm treats that as not
        // registered.
        if (StringUtils.isEmpty(registrationId)) {
            LogUtility.i(TAG, "Registration not found.");
            return "";
        }

        // A missing version reads as Integer.MIN_VALUE and so differs from the current version
        // code. Any mismatch, for example stored 41 against current 42, returns an empty string.
        int registeredVersion = preferences.getInt("gcm_app_version", Integer.MIN_VALUE);
        int currentVersion = VersionCodes.getCurrentVersionCode(context);
        if (registeredVersion != currentVersion) {
            LogUtility.i(TAG, "App version changed.");
            return "";
        }

        return registrationId;
    }

    /**
     * Method will return stored preferences for the GCM component.
     *
     * @return Preferences.
     */
    private SharedPreferences getGCMPreferences() {
        // Private preferences file named after this class's simple name, separate from the default
        // preferences used for account data.
        return getSharedPreferences(AccountService.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Checks whether a GCM registration ID is stored for the current app version.
     *
     * @return True if a registration ID was found.
     */
    private boolean registerGcm() {
        // Checks Play Services first, which may post a notification on recoverable errors. Every
        // flow ignores the boolean result.
        if (checkPlayServices()) {
            return !StringUtils.isEmpty(getRegistrationId(getApplicationContext()));
        }
        return false;
    }

    /**
     * Method will check the device to make sure it has the Google Play Services APK. If it does not,
     * and the error is recoverable, an error notification is shown.
     *
     * @return True if Google Play Services is available.
     */
    private boolean checkPlayServices() {
        // Any result other than SUCCESS returns false. Only user-recoverable codes show a system
        // notification; other codes are just logged.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.showErrorNotification(resultCode, this);
            } else {
                LogUtility.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    //endregion

    private void checkForDefaultSettings() {
        // Caches whether the user is on the default GPS, scoring and caddie settings.
        // findUserAccountSettings recomputes it each time account settings are fetched
        // successfully.
        boolean isOnDefaults = AccountUtils.userIsOnDefaultGpsScoringCaddieSettings(this);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("using_default_gps_scoring_caddie_settings", isOnDefaults);
        editor.apply();
    }

}
