/*
 * Robolectric tests that create an account through the AccountTries helpers, open
 * EditProfileActivity and check what it shows and what its actions lead to. setUp readies
 * HostDevice with the test application before each test and tearDown undoes it afterwards, so
 * every test starts from the same device state. Each test first asserts that createAccount
 * returned RESULT_OK before it opens the profile. openProfile builds the activity and waits for
 * its content container to become visible before any field is read.
 */
package com.dalnotia.golfshot2.aa.view.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.assertOpened;
import static com.dalnotia.golfshot2.signin.AccountTries.clickShownButton;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.RegistrationActivity;
import com.dalnotia.golfshot2.aa.view.ui.SplashActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.settings.SignOutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile of an account made as a new user makes it (the create account screen, which the
 * licence-checked sign up screen hands over to).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The Robolectric application, fetched again in setUp and passed to createAccount and
     * Account.getLocalAccountState.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theProfileShowsTheSignedInNameAndKeepsAnEdit() {
        assertEquals(Activity.RESULT_OK, createAccount(app, "casey@example.com", "fairway9"));
        EditProfileActivity profile = openProfile();
        EditText firstName = profile.findViewById(R.id.firstNameEditText);
        assertEquals("casey", firstName.getText().toString());

        firstName.setText("Casey");
        shadowOf(profile).clickMenuItem(R.id.saveMenuItem);
        // Saving finishes the screen, so a fresh activity is opened next; it reads the stored
        // value rather than the edited field.
        assertTrue(profile.isFinishing());

        EditText reopened = openProfile().findViewById(R.id.firstNameEditText);
        assertEquals("Casey", reopened.getText().toString());
    }

    @Test
    public void signingOutLeadsToTheSplash() {
        assertEquals(Activity.RESULT_OK, createAccount(app, "robin@example.com", "fairway9"));
        EditProfileActivity profile = openProfile();
        profile.findViewById(R.id.signOutButton).performClick();
        // Idling the main looper lets the dialog that the click shows be added to the fragment
        // manager before it is looked up by SignOutDialog.TAG.
        shadowOf(Looper.getMainLooper()).idle();
        clickShownButton((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(SignOutDialog.TAG));

        // After sign-out the local account state reads 0, the same value AccountServiceTest
        // expects after a refused sign-in.
        assertEquals(0, Account.getLocalAccountState(app));
        assertOpened(profile, SplashActivity.class);
        // Robolectric only records the splash's intent, so a SplashActivity is built here; once
        // signed out, it moves on to RegistrationActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpened(splash, RegistrationActivity.class);
    }

    /** Opens the profile as the home's avatar does and waits for its content. */
    private static EditProfileActivity openProfile() {
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        View content = profile.findViewById(R.id.contentContainer);
        // runUntil keeps checking until the container turns visible, so the caller never reads
        // fields before the content is shown.
        runUntil(() -> content.getVisibility() == View.VISIBLE);
        return profile;
    }
}
