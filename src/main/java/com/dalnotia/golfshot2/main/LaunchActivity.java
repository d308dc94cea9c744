/*
 * Runs the launch screen: it shows a sponsor logo, checks the app license, and after a fixed delay
 * either closes, resumes a pending sign-in, or slides into a sign-on screen with account buttons.
 * onCreate hides the buttons and starts the license check. The license callbacks set two flags and
 * post codes to licenseHandler, whose handleMessage shows an error dialog that closes the activity
 * when tapped. onStart reloads the saved promo and account state and posts delayRunnable. When it
 * fires with a valid license, delayRunnable picks the next step. EventBus promo and finish events
 * are received only between onStart and onStop.
 */
package com.dalnotia.golfshot2.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.licensing.GolfshotLicenseChecker;
import com.dalnotia.golfshot2.licensing.GolfshotLicenseCheckerHandler;
import com.dalnotia.golfshot2.promo.PromoService;
import com.dalnotia.golfshot2.promo.SponsorPromoEvent;
import com.dalnotia.golfshot2.signin.CreateAccountActivity;
import com.dalnotia.golfshot2.signin.CreateAccountFragment;
import com.dalnotia.golfshot2.signin.SignInActivity;
import com.dalnotia.golfshot2.signin.SignInFragment;
import com.dalnotia.golfshot2.signin.SignInProgressActivity;
import com.dalnotia.golfshot2.signin.SignInProgressFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public class LaunchActivity extends FragmentActivity implements View.OnClickListener,
        BaseDialog.OnDialogClickListener, GolfshotLicenseCheckerHandler, Handler.Callback,
        ProviderInstaller.ProviderInstallListener {

    public static final String TAG = "LaunchActivity";

    /**
     * Set to true by every license callback, except handleApplicationError when retry is false.
     */
    private boolean hasLicenseBeenChecked = false;
    /**
     * Only handleValidLicense sets this to true; delayRunnable goes on only if it is true at the
     * moment the runnable runs.
     */
    private boolean isLicenseValid = false;

    /**
     * Milliseconds between onStart and delayRunnable running, provided the buttons are still
     * hidden.
     */
    private static final int DELAY_TIME = 3000;
    /**
     * Shared duration in milliseconds of the logo slide and the button fade in showSignOnMode.
     */
    private static final int ANIMATION_TIME = 500;

    /**
     * Fallback logo size used when the promo size preferences are absent; setLogoSize writes it
     * straight into layout params, so it is in pixels.
     */
    private static final int DEFAULT_SPONSOR_IMAGE_HEIGHT = 310;
    private static final int DEFAULT_SPONSOR_IMAGE_WIDTH = 620;

    /**
     * Codes posted to licenseHandler; handleMessage maps each one to its own dialog text and
     * Crashlytics message.
     */
    private static final int MESSAGE_APPLICATION_ERROR      = 1;
    private static final int MESSAGE_LICENSE_ERROR          = 2;
    private static final int MESSAGE_LICENSE_NETWORK_ERROR  = 3;
    private static final int MESSAGE_NO_ACCOUNT_ERROR       = 4;

    private ImageView sponsorImageView;
    private TextView sponsorTextView;
    private View buttonLayout;

    private GolfshotLicenseChecker golfshotLicenseChecker;

    /**
     * Refreshed in each onStart; delayRunnable treats 3 and 4 specially, and any other value shows
     * the sign-on buttons.
     */
    private int accountState;
    /**
     * Request code for the phone sign-in progress screen; onActivityResult treats RESULT_OK under
     * this code as a completed sign-in.
     */
    private static final int UPGRADE_CLASSIC = 999;

    /**
     * Intent extra key; when true, onCreate shows an authorization error dialog that leads to
     * sign-in.
     */
    private static final String FROM_REAUTH = "from_reauth";

    /**
     * Read from a resource boolean in onCreate; it sets the requested orientation and, in
     * delayRunnable, whether sign-in progress runs as a dialog or as an activity.
     */
    private boolean isTablet;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so license callbacks arriving elsewhere get their dialogs shown on the UI thread
     * via handleMessage.
     */
    private Handler licenseHandler = new Handler(this);
    /**
     * Carries only delayRunnable; onStop removes it so it never fires while the activity is
     * stopped.
     */
    private Handler delayHandler = new Handler();

    private CreateAccountFragment.CreateAccountFragmentListener mCreateAccountFragmentListener =
            new CreateAccountFragment.CreateAccountFragmentListener() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        finish();
                    }
                }
            };

    /**
     * Attached to the tablet sign-in progress dialog in delayRunnable; logoutOnExit is ignored and
     * only success moves on.
     */
    private SignInProgressFragment.SignInProgressFragmentListener mSignInProgressFragmentListener =
            new SignInProgressFragment.SignInProgressFragmentListener() {
                @Override
                public void onComplete(boolean success, boolean logoutOnExit) {
                    if (success) {
                        onSuccessfulSignIn();
                    }
                }
            };

    /**
     * Attached to the sign-in dialog that onDialogClick opens after a reauthorization error;
     * success closes this screen.
     */
    private SignInFragment.SignInFragmentListener mSignInFragmentListener =
            new SignInFragment.SignInFragmentListener() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        LaunchActivity.this.finish();
                    }
                }
            };

    /**
     * Shared end of both sign-in progress paths, the tablet fragment listener and the phone
     * onActivityResult; it opens the main toolbar screen and then closes this one.
     */
    private void onSuccessfulSignIn() {
        Tracker.sendFirebaseEvent("Account", "Signin");
        Intent intent = new Intent(LaunchActivity.this, ToolbarActivity.class);
        startActivityLogged(this, intent);
        finish();
    }

    /**
     * Writes the layout params in place; requestLayout is needed for the new size to take effect.
     */
    private void setLogoSize(int x, int y) {
        sponsorImageView.getLayoutParams().width = x;
        sponsorImageView.getLayoutParams().height = y;
        sponsorImageView.requestLayout();
    }

    private void showSignOnMode() {

        DisplayMetrics metrics = new DisplayMetrics();
        int logoHeight;
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Move the logo up by a fraction of the screen height
        logoHeight = (int)((float)metrics.heightPixels / -3.5);

        // Animate slide: Sponsor logo
        Animation sponsorMoveAnim = new TranslateAnimation(0, 0, 0, logoHeight);
        sponsorMoveAnim.setDuration(ANIMATION_TIME);
        sponsorMoveAnim.setInterpolator(new DecelerateInterpolator());
        // Keeps the logo at its final offset; without this it would jump back to its start
        // position when the animation ends.
        sponsorMoveAnim.setFillAfter(true);
        sponsorImageView.startAnimation(sponsorMoveAnim);

        // Alpha animate bottom button set
        Animation buttonFade = new AlphaAnimation(0, 1);
        buttonFade.setInterpolator(new AccelerateInterpolator());
        buttonFade.setDuration(ANIMATION_TIME);
        // The listener makes the layout truly visible at the end, so the buttons take clicks and
        // later onStart calls stop rescheduling the delay.
        buttonFade.setAnimationListener(alphaAnimationListener);
        buttonFade.setFillAfter(true);

        buttonLayout.startAnimation(buttonFade);
    }

    private Animation.AnimationListener alphaAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Once this runs, onStart's INVISIBLE check fails, so a return to this screen never
            // replays the delay or the animation.
            buttonLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Entry point for reauthorization; the flag is read back in onCreate through FROM_REAUTH.
     */
    public static void start(Context context, boolean fromReauth) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra(FROM_REAUTH, fromReauth);
        startActivityLogged(context, intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.have_account:

                // An empty string when no email has been saved, so sign-in starts with a blank
                // field.
                String email = PreferenceManager
                        .getDefaultSharedPreferences(LaunchActivity.this)
                        .getString("account_email", "");

                if (isTablet) {
                    SignInActivity.start(this, email);
                } else {
                    SignInActivity.start(this, email);
                }

                break;
            case R.id.create_account:

                if (isTablet) {
                    CreateAccountActivity.start(this);
                } else {
                    CreateAccountActivity.start(this);
                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Install the most up-to-date security provider available.
        ProviderInstaller.installIfNeededAsync(this, this);

        // Drives both the orientation lock below and the sign-in presentation chosen later in
        // delayRunnable.
        isTablet = getResources().getBoolean(R.bool.use_landscape_mode);

        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_launch);

        sponsorImageView = (ImageView)findViewById(R.id.sponsor_image);
        buttonLayout = findViewById(R.id.button_layout);
        sponsorTextView = (TextView)findViewById(R.id.sponsor_text);

        // Hide until it's time to show main screen
        buttonLayout.setVisibility(View.INVISIBLE);

        Button haveAccount = (Button)findViewById(R.id.have_account);
        haveAccount.setOnClickListener(this);
        Button createAccount = (Button)findViewById(R.id.create_account);
        createAccount.setOnClickListener(this);
        
        boolean fromReauth = getIntent().getBooleanExtra(FROM_REAUTH, false);
        // The activity is the dialog's listener, so tapping it goes to onDialogClick, which opens
        // the sign-in dialog.
        if (fromReauth) {

            BaseDialog dialog = new MessageDialog.Builder(
                    R.string.error, R.string.error_code_message_authorization_invalid).build();
            dialog.setOnMessageDialogClickListener(this);
            show(dialog, MessageDialog.TAG);

        }

        // Construct the license checker for this package.
        golfshotLicenseChecker = new GolfshotLicenseChecker(
                this,
                this.getPackageName()
        );

        // When a check cannot run, the no-account message is posted and isLicenseValid stays
        // false, so delayRunnable returns early and only the error dialog can close the screen.
        if (GolfshotLicenseChecker.canCheckLicense(this)) {
            // Check the license!
            golfshotLicenseChecker.checkLicense(this);
        } else {
            licenseHandler.sendEmptyMessage(MESSAGE_NO_ACCOUNT_ERROR);
        }

        // Registration for the whole lifetime, paired with unregister in onDestroy; it is separate
        // from the start/stop EventBus registration in onStart.
        FinishActivityEvent.register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop checking license
        golfshotLicenseChecker.stopChecking();
        FinishActivityEvent.unregister(this);
    }

    @Override
    public void onDialogClick(BaseDialog dialog, int which) {
        // Only the reauthorization dialog uses the activity as its listener; license dialogs use
        // onLicenseMessageClicked and simply finish.
        dismiss(dialog);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String accountEmail = sharedPreferences.getString("account_email", "");

        SignInFragment f = SignInFragment.newInstance(accountEmail, true);
        f.setSignInFragmentListener(mSignInFragmentListener);
        show(f, SignInFragment.TAG);
    }

    /**
     * Dismiss a DialogFragment if it is attached and the activity is not finishing.
     */
    public boolean dismiss(DialogFragment fragment) {
        // Skips detached fragments and finishing activities, and returns false so callers can tell
        // nothing was dismissed.
        if (fragment != null && fragment.isAdded() && !this.isFinishing()) {
            fragment.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Show a DialogFragment unless the activity is finishing.
     */
    public boolean show(final DialogFragment fragment, final String tag) {
        // Returns false on a null fragment or while finishing, so no dialog is added to an
        // activity that is closing.
        if (fragment != null && !this.isFinishing()) {
            fragment.show(getSupportFragmentManager(), tag);
            return true;
        }
        return false;
    }

    /**
     * Show a DialogFragment on the given transaction unless the activity is finishing.
     */
    public boolean show(final DialogFragment fragment, final FragmentTransaction transaction, final String tag) {
        // Same guard as the other show overload, but commits through the caller's transaction
        // instead of the fragment manager.
        if (fragment != null && !this.isFinishing()) {
            fragment.show(transaction, tag);
            return true;
        }
        return false;
    }

    @Override
    public void handleInvalidLicenseNetworkUnavailable(final int reason) {
        // Sets the flags before posting, so even if the delay elapses first, delayRunnable sees an
        // invalid license and does nothing.
        hasLicenseBeenChecked = true;
        isLicenseValid = false;

        // arg1 carries the reason into handleMessage, which appends it to the Crashlytics message.
        Message m = new Message();
        m.what = MESSAGE_LICENSE_NETWORK_ERROR;
        m.arg1 = reason;
        licenseHandler.sendMessage(m);
    }

    @Override
    public void handleInvalidLicense(final int reason) {
        hasLicenseBeenChecked = true;
        isLicenseValid = false;

        Message m = new Message();
        m.what = MESSAGE_LICENSE_ERROR;
        m.arg1 = reason;
        licenseHandler.sendMessage(m);
    }

    @Override
    public void handleValidLicense() {
        hasLicenseBeenChecked = true;
        isLicenseValid = true;
    }

    @Override
    public void handleApplicationError(final int reason, boolean retry) {
        // When retry is false nothing happens: no flag changes and no dialog, so the launch stays
        // on the logo.
        if (retry) {
            hasLicenseBeenChecked = true;
            isLicenseValid = false;

            Message m = new Message();
            m.what = MESSAGE_APPLICATION_ERROR;
            m.arg1 = reason;
            licenseHandler.sendMessage(m);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message that arrives while finishing is dropped, so no dialog opens on a closing
        // activity.
        if (isFinishing()) {
            return false;
        }

        // Each branch shows a dialog that finishes on tap and records a non-fatal exception; for
        // example, reason 5 under MESSAGE_LICENSE_ERROR logs "License error - 5".
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (msg.what == MESSAGE_APPLICATION_ERROR) {
            // Application Error
            BaseDialog dialog = new MessageDialog.Builder(
                    R.string.error,
                    R.string.not_licensed)
                    .build();
            dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
            show(dialog, MessageDialog.TAG);

            crashlytics.recordException(new IllegalArgumentException("License application error - " + msg.arg1));

            return true;
        } else if (msg.what == MESSAGE_LICENSE_ERROR) {
            BaseDialog dialog = new MessageDialog.Builder(
                    R.string.error,
                    R.string.not_licensed)
                    .build();
            dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
            show(dialog, MessageDialog.TAG);

            crashlytics.recordException(new IllegalArgumentException("License error - " + msg.arg1));

            return true;
        } else if (msg.what == MESSAGE_LICENSE_NETWORK_ERROR) {
            BaseDialog dialog = new MessageDialog.Builder(
                    R.string.no_network_connection,
                    R.string.network_connection_required)
                    .build();
            dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
            show(dialog, MessageDialog.TAG);

            crashlytics.recordException(new IllegalArgumentException("License no network - " + msg.arg1));

            return true;
        } else if (msg.what == MESSAGE_NO_ACCOUNT_ERROR) {
            BaseDialog dialog = new MessageDialog.Builder(
                    R.string.error,
                    R.string.no_google_account)
                    .build();
            dialog.setOnMessageDialogClickListener(onLicenseMessageClicked);
            show(dialog, MessageDialog.TAG);

            crashlytics.recordException(new IllegalArgumentException("License no account"));

            return true;
        }

        // Unknown codes return false and are left unhandled.
        return false;
    }

    /**
     * Any button on a license error dialog closes the launch screen, since the app cannot go on
     * without a valid license.
     */
    private BaseDialog.OnDialogClickListener onLicenseMessageClicked = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which) {
            finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in progress result is handled; other request codes and non-OK results are
        // ignored.
        switch (requestCode) {
            case UPGRADE_CLASSIC:
                if (resultCode == RESULT_OK) {
                    onSuccessfulSignIn();
                }
                break;
        }
    }

    /**
     * StringUtils.equals is null-safe, so a null tag matches neither the broadcast tag "0" nor
     * this class's TAG.
     */
    public void onEventMainThread(FinishActivityEvent event) {
        if (StringUtils.equals(event.getTag(), "0"))
            this.finish();
        else if (StringUtils.equals(event.getTag(), LaunchActivity.TAG))
            this.finish();
    }

    /**
     * Resizes first so Picasso's fit() measures the new bounds; the placeholder shows while a
     * remote image loads.
     */
    public void onEventMainThread(final SponsorPromoEvent event) {
        setLogoSize(event.getWidth(), event.getHeight());

        if (StringUtils.isNotEmpty(event.getUrl())) {
            Picasso.get().load(event.getUrl())
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.ic_sponsor_default)
                    .into(sponsorImageView);
        } else {
            Picasso.get().load(R.drawable.ic_sponsor_default)
                    .fit()
                    .centerInside()
                    .into(sponsorImageView);
        }

        // An empty message keeps the current footer text instead of clearing it.
        if (StringUtils.isNotEmpty(event.getMessage())) {
            sponsorTextView.setText(event.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start so that a state change made on another screen is used the next time
        // delayRunnable runs.
        accountState = Account.getLocalAccountState(LaunchActivity.this);

        // While the sign on buttons are still hidden, run the delayed check.
        if (buttonLayout.getVisibility() == View.INVISIBLE) {
            delayHandler.postDelayed(delayRunnable, DELAY_TIME);
        }

        // Register bus
        EventBus.getDefault().register(this);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to 620 by 310 when no promo size has been stored.
        final int promoWidth = sharedPreferences.getInt(
                "promo_sponsor_canonical_size_x",
                DEFAULT_SPONSOR_IMAGE_WIDTH);
        final int promoHeight = sharedPreferences.getInt(
                "promo_sponsor_canonical_size_y",
                DEFAULT_SPONSOR_IMAGE_HEIGHT);
        final String promoUrl = sharedPreferences.getString("promo_sponsor_image_url", "");
        // A null default is acceptable because StringUtils.isNotEmpty treats null as empty.
        final String promoFooter = sharedPreferences.getString("promo_sponsor_footer_text", null);

        // Update UI with saved promo
        setLogoSize(promoWidth, promoHeight);

        // With no saved URL the bundled default logo loads directly, with no placeholder step.
        if (StringUtils.isNotEmpty(promoUrl)) {
            Picasso.get().load(promoUrl)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.ic_sponsor_default)
                    .into(sponsorImageView);
        } else {
            Picasso.get().load(R.drawable.ic_sponsor_default)
                    .fit()
                    .centerInside()
                    .into(sponsorImageView);
        }

        // Update footer
        if (StringUtils.isNotEmpty(promoFooter)) {
            sponsorTextView.setText(promoFooter);
        }

        // Requests a fresh promo download on each start, while the saved values above fill the
        // screen in the meantime.
        PromoService.start(this, "action_download_user_promos");

    }

    @Override
    protected void onStop() {

        super.onStop();
        // A restart posts a fresh full delay in onStart, so the countdown never resumes partway.
        delayHandler.removeCallbacks(delayRunnable);

        // Unregister bus
        EventBus.getDefault().unregister(this);

    }

    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {

            // Only continue once the license has been confirmed valid
            if (!isLicenseValid) {
                // If we've received an invalid response, we've already handled the message
                return;
            }

            // State 3 closes the screen without opening another; state 4 resumes sign-in with a
            // stored token.
            if (accountState == 3) {
                finish();
            } else if (accountState == 4) {

                // The token is read before it is cleared; reversing these steps would pass the
                // cleared value to sign-in.
                String authToken = AuthToken.getPlusAuthToken(LaunchActivity.this);

                AuthToken.clearPlusAuthToken(LaunchActivity.this);

                // Tablets show sign-in progress as a dialog with a listener, while phones start an
                // activity for result; both reach onSuccessfulSignIn on success.
                if (isTablet) {
                    SignInProgressFragment f = SignInProgressFragment.newInstance(authToken);
                    f.setSignInProgressFragmentListener(mSignInProgressFragmentListener);
                    show(f, SignInProgressFragment.TAG);
                } else {

                    Intent intent = SignInProgressActivity.getIntent(LaunchActivity.this, authToken);
                    startActivityForResultLogged(LaunchActivity.this, intent, UPGRADE_CLASSIC);
                }

            } else {
                showSignOnMode();
            }
        }

        // Logs the call and skips a null intent.
        public static void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
            if (intent == null) {
                return;
            }
            // The request code is returned in onActivityResult on this activity.
            activity.startActivityForResult(intent, requestCode);
        }

    };

    @Override
    public void onProviderInstallFailed(int i, Intent intent) {
        // A failed install is only logged; the license check and launch flow carry on unchanged.
        LogUtility.d(TAG, "Install failed bitches");
    }

    @Override
    public void onProviderInstalled() {
        LogUtility.d(TAG, "Installed bitches");
    }

    // Logs the call and skips a null intent.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Works with any Context, so the static start can use it before an activity instance
        // exists.
        context.startActivity(intent);
    }
}
