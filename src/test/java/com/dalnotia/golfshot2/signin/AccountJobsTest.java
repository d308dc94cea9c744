/*
 * Drives the account screens through the AccountTries helpers. Each try runs a progress screen
 * (create account, sign in, course download) until it finishes. The result code it leaves is then
 * handed to the sign in or sign up fragment's onActivityResult, and the test checks what opens
 * next. Errors are read from the MessageDialog a screen shows, and form checks from the fields and
 * buttons in the fragment's view.
 */
package com.dalnotia.golfshot2.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.assertOpened;
import static com.dalnotia.golfshot2.signin.AccountTries.clickShownButton;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runToEnd;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.SignInActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignInFragment;
import com.dalnotia.golfshot2.aa.view.ui.SignUpActivity;
import com.dalnotia.golfshot2.aa.view.ui.SignUpFragment;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign up, sign in and their errors. The sign in and sign up screens check the licence, which
 * the device never has, so the tries start where those screens hand a valid form over: the
 * progress screens, started by the intents the screens build, and the result they return.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // HostDevice is set up with the application before every test and torn down after it; the
        // progress screens below run while it is up.
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void signUpWithANewEmailCreatesTheAccountAndOpensTheHome() {
        // createAccount uses the part of the email before '@' as the name. 3 is the local account
        // state that a finished sign up leaves; the sign in test expects the same value.
        assertEquals(Activity.RESULT_OK, createAccount(app, "newgolfer@example.com", "birdie7"));
        assertEquals(3, Account.getLocalAccountState(app));

        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The sign up fragment, found by its TAG, is handed RESULT_OK under its own request code,
        // as if the progress screen had just returned. It must then open ToolbarActivity and
        // finish itself.
        signUpFragment(screen).onActivityResult(SignUpFragment.DALNOTIA_CREATE_ACCOUNT, Activity.RESULT_OK, null);
        assertOpened(screen, ToolbarActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signInWithTheAccountsPasswordOpensTheHome() {
        createAccount(app, "member@example.com", "eagle42");
        // Signing out after sign up makes the sign in below start with no one signed in, so the
        // state it leaves comes from the sign in alone.
        Account.signOut(app);

        // runToEnd builds the screen named in the intent's component and polls until it is
        // finishing, then returns it for its result code.
        Activity progress = runToEnd(SignInProgressActivity.getIntent(app, "member@example.com", "eagle42", false));
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
        assertEquals(3, Account.getLocalAccountState(app));

        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signInFragment(screen).onActivityResult(SignInFragment.DALNOTIA_SIGN_IN, Activity.RESULT_OK, null);
        assertOpened(screen, ToolbarActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndTheSignInScreenStays() {
        createAccount(app, "member2@example.com", "eagle42");
        Account.signOut(app);

        // Built directly rather than through runToEnd, because the screen has to stay open long
        // enough to show its error dialog.
        FragmentActivity progress = Robolectric.buildActivity(SignInProgressActivity.class,
                SignInProgressActivity.getIntent(app, "member2@example.com", "bogey", false)).setup().get();
        runUntil(() -> shownDialog(progress) != null);
        DialogFragment error = shownDialog(progress);
        assertTrue(showsText(error.getDialog().getWindow().getDecorView(), app.getString(R.string.cannot_sign_in)));
        clickShownButton(error);
        // Pressing the dialog's button ends the screen; runUntil keeps idling the main looper
        // until isFinishing turns true.
        runUntil(progress::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(progress).getResultCode());
        // After the failed sign in the state reads 0, unlike the 3 a successful one leaves.
        assertEquals(0, Account.getLocalAccountState(app));

        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signInFragment(screen).onActivityResult(SignInFragment.DALNOTIA_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
        // With RESULT_CANCELED the sign in screen stays open and starts nothing, so the user is
        // left on the form.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void askingForANewPasswordSendsTheInstructions() {
        createAccount(app, "forgetful@example.com", "putt123");
        Account.signOut(app);

        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Idling the main looper lets pending work run before the fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The email field is a compound view, and the address goes into its inner edit_text.
        View form = signInFragment(screen).requireView();
        ((EditText) form.findViewById(R.id.sign_in_email).findViewById(R.id.edit_text)).setText("forgetful@example.com");
        form.findViewById(R.id.sign_in_forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The forgot-password click shows an OptionDialog; its first list row is pressed as the
        // user's choice.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(OptionDialog.TAG);
        ListView options = confirm.getDialog().findViewById(R.id.list);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        String sent = app.getString(R.string.instructions_sent);
        // The confirmation follows a web call, so the test polls until a shown MessageDialog
        // carries exactly the instructions_sent text.
        runUntil(() -> shownDialog(screen) != null && showsText(shownDialog(screen).getDialog().getWindow().getDecorView(), sent));
    }

    @Test
    public void anEmptyEmailShowsTheAppsMessage() {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = signInFragment(screen).requireView();
        ((EditText) form.findViewById(R.id.sign_in_password).findViewById(R.id.edit_text)).setText("eagle42");
        // Only the password is filled in; the email stays empty when the sign in button is
        // pressed.
        form.findViewById(R.id.sign_in_sign_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment message = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG);
        TextView text = message.getDialog().findViewById(R.id.message);
        assertEquals(app.getString(R.string.enter_email_and_password), text.getText().toString());
        // The form check stops the sign in before any progress screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void coursesThatFinishDownloadingWhileTheAppIsAwayEndTheirScreen() {
        createAccount(app, "away@example.com", "chip9");
        ActivityController<DownloadCoursesProgressActivity> progress = Robolectric.buildActivity(
                DownloadCoursesProgressActivity.class, DownloadCoursesProgressActivity.getIntent(app, AuthToken.get(app)));
        // The user leaves the app while the download runs.
        progress.setup().pause().saveInstanceState(new Bundle()).stop();
        // awaitJobs lets the queued download job run while the screen is stopped with its state
        // saved. The screen must still finish with RESULT_OK rather than stay waiting.
        ShadowJobIntentService.awaitJobs();
        assertTrue(progress.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(progress.get()).getResultCode());
    }

    private static SignInFragment signInFragment(SignInActivity screen) {
        // Both lookups use the TAG the fragment is added under and give null when no fragment
        // carries it.
        return (SignInFragment) screen.getSupportFragmentManager().findFragmentByTag(SignInFragment.TAG);
    }

    private static SignUpFragment signUpFragment(SignUpActivity screen) {
        return (SignUpFragment) screen.getSupportFragmentManager().findFragmentByTag(SignUpFragment.TAG);
    }
}
