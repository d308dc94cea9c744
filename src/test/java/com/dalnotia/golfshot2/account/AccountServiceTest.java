/*
 * Robolectric tests that run AccountService intents directly on the test thread and watch the
 * progress and failure events the service posts on EventBus. setUp registers the test on the
 * default bus and tearDown unregisters it, so the two onEvent methods gather every event of one
 * test into the lists. The createAccount helper makes the account and then signs out, so each test
 * starts with an account that exists but is signed out. signIn runs the sign-in intent, and
 * assertCompleted checks that no critical failure arrived and that the last progress event has the
 * expected action and the state COMPLETE.
 */
package com.dalnotia.golfshot2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.handicap.AutoHandicaps;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.equipment.json.UserEquipment;
import com.dalnotia.golfshot2.web.equipment.requests.UpdateUserEquipmentRequest;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountSettingsRequest;
import com.dalnotia.golfshot2.web.core.responses.UpdateUserAccountSettingsResponse;
import com.dalnotia.golfshot2.web.equipment.responses.UpdateUserEquipmentResponse;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account flows of AccountService against the web service's replacement: an account is
 * created, signs in with its password only, and its sync stores what the service holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    private static final String EMAIL = "ann.lee@example.com";
    private static final String PASSWORD = "fairway-7";

    private Application app;
    /**
     * Filled by onEvent in the order the events arrive; assertCompleted reads only the last entry,
     * so the list is cleared before each action whose progress is checked.
     */
    private final List<AccountServiceProgressEvent> progress = new ArrayList<>();
    private final List<AccountServiceFailedEvent> failures = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        // EventBus finds this test's public onEvent methods by their name and parameter type.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        HostDevice.tearDown();
    }

    public void onEvent(AccountServiceProgressEvent event) {
        progress.add(event);
    }

    public void onEvent(AccountServiceFailedEvent event) {
        failures.add(event);
    }

    /**
     * Runs one queued intent of the service, as its worker thread does. The intents are the ones
     * the service's static starters (createAccount, startSignIn, startAccountSync) enqueue.
     */
    private void handle(Intent intent) {
        // A fresh service is created for each intent and onHandleWork is called directly, so the
        // work runs on the test thread and has finished when handle returns.
        AccountService service = Robolectric.buildService(AccountService.class).create().get();
        service.onHandleWork(intent);
    }

    private void createAccount() {
        handle(new Intent("com.dalnotia.golfshot2.ACTION_CREATE_ACCOUNT")
                .putExtra("first_name", "Ann").putExtra("last_name", "Lee")
                .putExtra("email_address", EMAIL).putExtra("password", PASSWORD));
        // Checked before signing out; after sign-out AuthToken.get returns null, as
        // createdAccountSignsInWithItsPassword asserts.
        assertCompleted(AccountService.Action.CREATE_ACCOUNT);
        Account.signOut(app);
        // Clears the creation's events so that the next assertCompleted sees only the events that
        // follow.
        progress.clear();
    }

    private void signIn(String password) {
        handle(new Intent("com.dalnotia.golfshot2.ACTION_SIGN_IN")
                .putExtra("email_address", EMAIL).putExtra("password", password));
    }

    private void assertCompleted(int action) {
        // The message includes the failure list, so a failed run shows which failures arrived.
        assertTrue("no critical failure: " + failures, failures.stream().noneMatch(AccountServiceFailedEvent::isCritical));
        // Throws if no progress event was posted at all, because get(-1) is out of range.
        AccountServiceProgressEvent last = progress.get(progress.size() - 1);
        assertEquals(action, last.getAction());
        assertEquals(AccountService.State.COMPLETE, last.getState());
    }

    @Test
    public void createdAccountSignsInWithItsPassword() {
        createAccount();
        assertNull(AuthToken.get(app));

        signIn(PASSWORD);

        assertCompleted(AccountService.Action.SIGN_IN);
        assertNotNull(AuthToken.get(app));
        // After a successful sign-in the local state reads 3; after sign-out or a refused sign-in
        // it reads 0.
        assertEquals(3, Account.getLocalAccountState(app));
        assertEquals(EMAIL, PreferenceManager.getDefaultSharedPreferences(app).getString("account_email", null));
        assertEquals("Ann", PreferenceManager.getDefaultSharedPreferences(app).getString("account_first_name", null));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServiceMessage() {
        createAccount();

        signIn("not-" + PASSWORD);

        // Exactly one failure event arrives; it is posted from the CREATE_AUTH_TOKEN state and
        // carries the service's own message text.
        assertEquals(1, failures.size());
        AccountServiceFailedEvent failure = failures.get(0);
        assertEquals(AccountService.Action.SIGN_IN, failure.getAction());
        assertEquals(AccountService.State.CREATE_AUTH_TOKEN, failure.getState());
        assertTrue(failure.isCritical());
        assertEquals("The email address or password is incorrect.", failure.getMessage());
        // The failed sign-in leaves the device signed out.
        assertNull(AuthToken.get(app));
        assertEquals(0, Account.getLocalAccountState(app));
    }

    @Test
    public void accountSyncStoresTheAccountsSettingsEquipmentAndHandicaps() throws Exception {
        createAccount();
        signIn(PASSWORD);
        String token = AuthToken.get(app);
        String userAgent = UserAgent.get(app);
        // The signed-in device's token, user agent and device id are reused so the server requests
        // below change the same account outside the service.
        String deviceId = DeviceId.get(app);

        // Another device of the account changed a setting and added a club.
        UpdateUserAccountSettingsResponse settingResponse = (UpdateUserAccountSettingsResponse) DalnotiaServer.startRequestSynchronous(
                new UpdateUserAccountSettingsRequest(token, userAgent, deviceId, "distanceUnit", "meters", "2030-01-01T00:00:00Z"));
        assertTrue(settingResponse.getSuccess());
        UserEquipment club = new UserEquipment();
        club.userEquipmentUId = "u1000000-0000-0000-0000-000000000001";
        club.equipmentUId = "e1000000-0000-0000-0000-000000000001";
        club.clubKey = "Dr";
        club.modified = "2030-01-01T00:00:00Z";
        UpdateUserEquipmentResponse equipmentResponse = (UpdateUserEquipmentResponse) DalnotiaServer.startRequestSynchronous(
                new UpdateUserEquipmentRequest(token, userAgent, deviceId, club));
        assertTrue(equipmentResponse.getSuccess());
        // Cleared so that assertCompleted looks only at the sync's events.
        progress.clear();

        handle(new Intent("com.dalnotia.golfshot2.ACTION_SYNC_ACCOUNT").putExtra("force_sync", true));

        assertCompleted(AccountService.Action.SYNC_ACCOUNT);
        assertEquals("meters", AppSettings.getValue(app, "distanceUnit"));
        // The club added on the server must arrive as exactly one row keyed by its
        // userEquipmentUId.
        assertEquals(1, count(UserEquipmentTable.getContentUri(), "unique_id=?", club.userEquipmentUId));
        // One automatic handicap per gender.
        assertEquals(2, count(AutoHandicaps.CONTENT_URI, null));
    }

    private int count(android.net.Uri uri, String selection, String... args) {
        // Selection arguments are passed only along with a selection, so count(uri, null) queries
        // every row at the uri.
        Cursor cursor = app.getContentResolver().query(uri, null, selection, selection != null ? args : null, null);
        int count = cursor.getCount();
        // Closed before returning, since only the row count is needed.
        cursor.close();
        return count;
    }
}
