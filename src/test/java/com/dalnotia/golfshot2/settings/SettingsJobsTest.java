/*
 * Robolectric tests that drive the settings screens and account-setting updates of a freshly
 * created account, then check the result where it is stored: AppSettings, shared preferences, the
 * local golfer table, tracked regions and the service's own answer. Each test runs after setUp has
 * set up the host device and created the account, and tearDown undoes the host setup. Pages
 * reached from the main settings are opened through openFromSettings, which follows the intent the
 * tapped row starts. Clicks are followed by idling the main looper so posted work runs, and queued
 * upload jobs are awaited with ShadowJobIntentService.awaitJobs before anything is asserted.
 */
package com.dalnotia.golfshot2.settings;

import static com.dalnotia.golfshot2.signin.AccountTries.clickShownButton;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static com.dalnotia.golfshot2.signin.AccountTries.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.database.Cursor;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.view.ui.profile.EditProfileActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.regions.CountrySelectFragment;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.regions.StateOrProvinceSelectFragment;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.setup.FacilitySyncDialog;
import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.core.json.Setting;
import com.dalnotia.golfshot2.web.core.json.UserAccount;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountRequest;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountSettingsRequest;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountSettingsResponse;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.TextSetting;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings of an account made as a new user makes it: the distance unit, the account's
 * change of password and of email address, and the regions whose courses are kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Application under test, set again in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        // Every test starts with this account signed in; later calls such as AuthToken.get and the
        // "account_id" preference read it.
        createAccount(app, "dana@example.com", "mulligan4");
    }

    @After
    public void tearDown() {
        // Pairs with HostDevice.setUp so that the next test starts from a fresh host.
        HostDevice.tearDown();
    }

    @Test
    public void aChangedDistanceUnitIsShownAgainAfterARestartAndReachesTheService() throws Exception {
        FragmentActivity general = openFromSettings(R.id.general, GeneralSettingsActivity.class);
        View unit = general.findViewById(R.id.distance_unit);
        // Nothing is set for a new account, which the app reads as meters.
        assertTrue(showsText(unit, app.getString(R.string.use_meters_and_kilometers)));

        // Tapping the setting shows its choice dialog under SelectionSetting.TAG; row 0 of its
        // list is the choice that the next assertions expect to be stored as "yards".
        tap(unit);
        DialogFragment choice = (DialogFragment) general.getSupportFragmentManager().findFragmentByTag(SelectionSetting.TAG);
        ListView units = choice.getDialog().findViewById(R.id.list);
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the queued jobs, so the value has reached the service before it is queried
        // below.
        ShadowJobIntentService.awaitJobs();

        assertEquals("yards", AppSettings.getValue(app, "distanceUnit"));
        // A new activity is built after the old one finishes, so the shown unit must come from
        // storage rather than from the old view.
        general.finish();
        FragmentActivity again = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(again.findViewById(R.id.distance_unit), app.getString(R.string.use_yards_and_miles)));

        // Asks the service directly and synchronously. The loop keeps the last matching setting,
        // and uploaded stays null when there is none, which fails the assertion below.
        FindUserAccountSettingsResponse stored = (FindUserAccountSettingsResponse) DalnotiaServer.startRequestSynchronous(
                new FindUserAccountSettingsRequest(AuthToken.get(app), UserAgent.get(app), DeviceId.get(app)));
        String uploaded = null;
        for (Setting setting : stored.getSettings()) {
            if ("distanceUnit".equals(setting.key)) {
                uploaded = setting.value;
            }
        }
        assertEquals("yards", uploaded);
    }

    @Test
    public void aNewPasswordThatIsNotConfirmedIsRefusedWithTheAppsMessage() {
        FragmentActivity account = openFromSettings(R.id.account, AccountSettingsActivity.class);
        // The account page shows contentContainer only once its content is ready; the buttons
        // below are used only after that.
        runUntil(() -> account.findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE);

        account.findViewById(R.id.change_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment change = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag(ChangePasswordDialog.TAG);
        ((EditText) change.getDialog().findViewById(R.id.password1)).setText("bogey123");
        ((EditText) change.getDialog().findViewById(R.id.password2)).setText("bogey124");
        // The two fields hold different passwords, so the app's mismatch message is expected
        // rather than a request.
        change.getDialog().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // shownDialog gives the dialog now on the account page; the null check fails first if no
        // message was shown.
        DialogFragment message = shownDialog(account);
        assertNotNull(message);
        assertTrue(showsText(message.getDialog().getWindow().getDecorView(), app.getString(R.string.passwords_do_not_match)));
    }

    @Test
    public void aNewEmailAddressIsSavedWhileTheProfileWaitsForTheAnswer() {
        // The profile page is built directly rather than through openFromSettings.
        FragmentActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        runUntil(() -> profile.findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE);
        ((EditText) profile.findViewById(R.id.emailEditText)).setText("dana.new@example.com");
        shadowOf(profile).clickMenuItem(R.id.saveMenuItem);
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last DialogFragment among the profile's fragments, which is taken to be the
        // confirmation shown after Save.
        DialogFragment confirm = null;
        for (Fragment shown : profile.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment) {
                confirm = (DialogFragment) shown;
            }
        }
        // "Change it"
        clickShownButton(confirm);

        // The profile stays open after the confirmation; the saved email is then awaited in
        // preferences rather than checked at once.
        assertFalse(profile.isFinishing());
        runUntil(() -> "dana.new@example.com".equals(
                PreferenceManager.getDefaultSharedPreferences(app).getString("account_email", null)));
    }

    @Test
    public void aFirstNameTypedOnTheKeyboardIsShownOnTheAccountPage() {
        FragmentActivity account = openFromSettings(R.id.account, AccountSettingsActivity.class);
        runUntil(() -> account.findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE);

        tap(account.findViewById(R.id.first_name));
        DialogFragment prompt = (DialogFragment) account.getSupportFragmentManager()
                .findFragmentByTag(com.dalnotia.golfshot2.widget.Setting.TAG);
        EditText field = prompt.getDialog().findViewById(R.id.text);
        // The field is cleared first, so the committed text replaces the old name instead of
        // joining it.
        field.setText("");
        // The soft keyboard types through the field's input connection.
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        assertNotNull("the keyboard can't type into the field", keyboard);
        // commitText with 1 puts the cursor just after "Dana", as a keyboard does after typing.
        keyboard.commitText("Dana", 1);
        prompt.getDialog().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(showsText(account.findViewById(R.id.first_name), "Dana"));
    }

    @Test
    public void aTextSettingWithALiteralPromptOpensItsDialogUnderThatPrompt() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The prompt attribute is a literal string, not a resource reference, and the dialog's
        // toolbar is expected to show it as given.
        TextSetting nickname = new TextSetting(screen,
                Robolectric.buildAttributeSet().addAttribute(R.attr.settingPrompt, "Nickname").build());
        screen.setContentView(nickname);

        tap(nickname);
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(com.dalnotia.golfshot2.widget.Setting.TAG);
        assertTrue(showsText(prompt.getDialog().findViewById(R.id.toolbar), "Nickname"));
    }

    @Test
    public void aFirstNameChangedWhileTheServiceIsDownReachesItOnTheNextStart() throws Exception {
        String serviceUrl = HostDevice.serviceUrl(app);
        // A socket on port 0 gets a free port; once try-with-resources closes it, nothing listens
        // there, so the update below cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            HostDevice.setServiceUrl(app, "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        Account.updateAccountSetting(app, "account_first_name", "Danielle");
        ShadowJobIntentService.awaitJobs();
        // The real service address is restored only after the failed jobs have finished.
        HostDevice.setServiceUrl(app, serviceUrl);

        // The home starts the upload again when it opens.
        SettingUploadService.start(app);
        ShadowJobIntentService.awaitJobs();

        UserAccount stored = ((FindUserAccountResponse) DalnotiaServer.startRequestSynchronous(
                new FindUserAccountRequest(AuthToken.get(app), UserAgent.get(app), DeviceId.get(app)))).getUserAccount();
        assertEquals("Danielle", stored.firstName);
    }

    @Test
    public void aNicknameTheServiceFailedToTakeIsSentAgain() throws Exception {
        // The first try meets a service that is down for a moment.
        HttpServer down = HostDevice.serviceDownForOneCall(app);
        Account.updateAccountSetting(app, "account_nickname", "Dee");
        ShadowJobIntentService.awaitJobs();
        down.stop(0);

        UserAccount stored = ((FindUserAccountResponse) DalnotiaServer.startRequestSynchronous(
                new FindUserAccountRequest(AuthToken.get(app), UserAgent.get(app), DeviceId.get(app)))).getUserAccount();
        assertEquals("Dee", stored.nickname);
    }

    @Test
    public void aNicknameChangedAloneKeepsTheAccountGolfersHandicapAndGender() {
        // Gender, handicap and handicap type are set together first, and their jobs finish before
        // the nickname alone is changed.
        HashMap<String, String> handicap = new HashMap<>();
        handicap.put("account_gender", "Female");
        handicap.put("account_handicap", "12.5");
        handicap.put("account_handicap_type", "AverageToPar2021");
        Account.updateAccountSettings(app, handicap);
        ShadowJobIntentService.awaitJobs();
        Account.updateAccountSetting(app, "account_nickname", "Dee");
        ShadowJobIntentService.awaitJobs();

        // The account's golfer row is found by the "account_id" preference and must still carry
        // all four values; 12.5 is compared with a delta of 0, so only that exact value passes.
        GolferEntity golfer = Golfshot.getInstance().roundDao.getGolferEntityByUniqueId(
                PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", null));
        assertEquals("Dee", golfer.golferNickname);
        assertEquals(12.5, golfer.handicap, 0);
        assertEquals("Female", golfer.golferGender);
        assertEquals("AverageToPar2021", golfer.handicapType);
    }

    @Test
    public void theCoursesSettingListsTheRegionsAndKeepingAStateRunsTheSyncDialog() {
        FragmentActivity courses = openFromSettings(R.id.courses, CourseActivity.class);
        // The courses page's first fragment is the region browser that holds the country and state
        // lists.
        Fragment browse = courses.getSupportFragmentManager().getFragments().get(0);

        KeptRegions.pick(KeptRegions.shownList(browse, CountrySelectFragment.class), "United States");
        ListFragment states = KeptRegions.shownList(browse, StateOrProvinceSelectFragment.class);
        ListView rows = states.getListView();
        // State rows are Cursors, matched on their "name" column. getView with no recycled view
        // makes a new row for Oregon, and checking its toggle is what starts the keep.
        for (int i = 0; i < rows.getCount(); i++) {
            Cursor row = (Cursor) rows.getItemAtPosition(i);
            if ("Oregon".equals(row.getString(row.getColumnIndexOrThrow("name")))) {
                ((CompoundButton) rows.getAdapter().getView(i, null, rows).findViewById(R.id.toggle)).setChecked(true);
            }
        }

        // The sync dialog is looked up in the state list's parent fragment manager, where it is
        // expected to appear after the toggle.
        runUntil(() -> states.getParentFragmentManager().findFragmentByTag(FacilitySyncDialog.TAG) != null);
        // A count of exactly 1 proves Oregon is tracked and kept only once.
        Cursor kept = app.getContentResolver().query(TrackedRegions.getContentUri(), null, "country=? AND state=?",
                new String[] { "US", "OR" }, null);
        assertEquals(1, kept.getCount());
        kept.close();
    }

    @Test
    public void theLeftHandTappedTwiceIsKeptOnBack() {
        FragmentActivity handedness = Robolectric.buildActivity(HandednessSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two taps on the right-wrist row, then Back, are expected to leave the left hand stored
        // as "L".
        handedness.findViewById(R.id.right_wrist_layout).performClick();
        handedness.findViewById(R.id.right_wrist_layout).performClick();
        handedness.onBackPressed();

        assertEquals("L", AppSettings.getValue(app, "dominantHand"));
    }

    /** Opens the settings, as the home's settings button does, and the row's page on a phone. */
    private FragmentActivity openFromSettings(int row, Class<? extends FragmentActivity> page) {
        // Built and idled like the home's settings button would open it, so rows are ready for
        // clicks.
        FragmentActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Fails here if the row starts a different page, before a wrong activity is built.
        assertEquals(page.getName(), next.getComponent().getClassName());
        // The page is built from the started intent, so any extras the settings put on it reach
        // the page.
        FragmentActivity opened = Robolectric.buildActivity(page, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }
}
