/*
 * Exercises round-group upload against the web service end to end: each test starts the host
 * device in Robolectric, sends requests synchronously through DalnotiaServer and casts each
 * WebResponse to the response class its request produces. Round groups belong to the account
 * behind the auth token, so the first and last tests make an account first: the first through web
 * requests, the last through the app's sign-in path, so that its account id and token come from
 * the app's own stored state. The two middle tests only parse JSON with JsonParserUtils and send
 * nothing.
 */
package com.dalnotia.golfshot2.web.round;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.service.background.RoundBackgroundService;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.signin.AccountTries;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequest;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.core.json.UserAccount;
import com.dalnotia.golfshot2.web.core.requests.CreateAuthTokenRequest;
import com.dalnotia.golfshot2.web.core.requests.FindUserAccountRequest;
import com.dalnotia.golfshot2.web.core.requests.UpdateUserAccountRequest;
import com.dalnotia.golfshot2.web.core.responses.CreateAuthTokenResponse;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountResponse;
import com.dalnotia.golfshot2.web.round.json.Detail;
import com.dalnotia.golfshot2.web.round.json.Round;
import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.web.round.json.RoundHole;
import com.dalnotia.golfshot2.web.round.requests.CreateRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.requests.DeleteRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.requests.FindRoundGroupListRequest;
import com.dalnotia.golfshot2.web.round.requests.FindRoundGroupRequest;
import com.dalnotia.golfshot2.web.round.responses.CreateRoundGroupResponse;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupListResponse;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupResponse;
import com.dalnotia.golfshot2.web.sg.json.SGHoleDetails;
import com.fasterxml.jackson.core.JsonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A round group that the app uploads comes back from the web service: in the list, whole, in the
 * account's automatic handicap, as deleted once deleted, and, downloaded, with the tees of each nine.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundGroupUploadTest {

    /**
     * Sent as user agent and device id with every request below, including the anonymous token
     * request that starts each account.
     */
    private static final String USER_AGENT = "test";
    private static final String DEVICE_ID = "device-1";

    private Application app;

    @Before
    public void setUp() {
        // Robolectric's application; HostDevice.setUp takes it, and the last test also reads
        // preferences, the stored token and the download service through it.
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    /**
     * Blocks until the server answers, so each assertion sees the outcome of the request before
     * it; callers cast the result to the response class that matches their request.
     */
    private static WebResponse send(WebRequest request) throws Exception {
        return DalnotiaServer.startRequestSynchronous(request);
    }

    /**
     * An account made as the app makes one: an anonymous token, then the account's details.
     */
    private static String newAccount(String email) throws Exception {
        // The anonymous token comes first; the update that follows puts name, email and password
        // on the account behind it, and the same token is returned for all later requests.
        String token = ((CreateAuthTokenResponse) send(new CreateAuthTokenRequest(USER_AGENT, DEVICE_ID, "key-" + email))).getAuthToken();
        assertTrue(((com.dalnotia.golfshot2.web.DalnotiaWebResponse) send(
                new UpdateUserAccountRequest(USER_AGENT, token, DEVICE_ID, "Sam", "Park", email, "pw"))).getSuccess());
        return token;
    }

    /**
     * Builds a group holding one round, sortOrder 0, whose unique id is the group id plus "-r1"
     * (e.g. "rg-2-r1", which the last test looks up), with 18 holes that all get the same
     * strokesPerHole.
     */
    private static RoundGroup roundGroup(String id, String golferAccountId, int strokesPerHole) {
        List<RoundHole> holes = new ArrayList<>();
        for (int hole = 1; hole <= 18; hole++) {
            holes.add(new RoundHole.Builder(hole, hole, 4, 380).score(strokesPerHole, strokesPerHole, 0, 0, false).build());
        }
        Round round = new Round();
        round.uniqueId = id + "-r1";
        round.sortOrder = 0;
        round.golferAccountId = golferAccountId;
        round.roundHoles = holes;
        return new RoundGroup.Builder(id)
                .course("Redmond", "US", "Cedar Ridge Golf Club", 18, "WA")
                .rating(-1, -1, -1, -1, -1)
                .roundInfo("StrokePlay", "AverageToPar2021", 71.5, "2024-05-01T18:00:00Z", "2024-05-01T14:00:00Z",
                        null, "Gross", false, 128)
                .rounds(Collections.singletonList(round))
                .build();
    }

    @Test
    public void uploadedRoundGroupIsListedReturnedCountedAndDeleted() throws Exception {
        // The looked-up account's uniqueId becomes the round's golfer, so the uploaded round
        // belongs to the same account as the token.
        String token = newAccount("sam.park@example.com");
        UserAccount account = ((FindUserAccountResponse) send(new FindUserAccountRequest(token, USER_AGENT, DEVICE_ID))).getUserAccount();

        CreateRoundGroupResponse created = (CreateRoundGroupResponse) send(
                new CreateRoundGroupRequest(token, USER_AGENT, DEVICE_ID, roundGroup("rg-1", account.uniqueId, 5)));
        assertTrue(created.getSuccess());
        // Bogey on every hole is 18 over par, stored as -18.
        assertEquals(-18.0, created.getHandicaps().get(0).getAsDouble("handicap"), 0.001);

        FindRoundGroupListResponse list = (FindRoundGroupListResponse) send(new FindRoundGroupListRequest(token, USER_AGENT, DEVICE_ID));
        // getActive gives group ids; exactly one is expected, the one just created.
        assertEquals(Collections.singletonList("rg-1"), list.getActive());

        RoundGroup found = ((FindRoundGroupResponse) send(new FindRoundGroupRequest(token, USER_AGENT, DEVICE_ID, "rg-1"))).getRoundGroup();
        assertEquals("Cedar Ridge Golf Club", found.facilityName);
        // Getting 18 holes back shows the rounds went up with the group, not only its course
        // fields.
        assertEquals(18, found.rounds.get(0).roundHoles.size());

        assertTrue(((com.dalnotia.golfshot2.web.DalnotiaWebResponse) send(
                new DeleteRoundGroupRequest(token, USER_AGENT, DEVICE_ID, "rg-1"))).getSuccess());
        // After the delete the id moves from the active list to the deleted list instead of
        // vanishing.
        list = (FindRoundGroupListResponse) send(new FindRoundGroupListRequest(token, USER_AGENT, DEVICE_ID));
        assertTrue(list.getActive().isEmpty());
        assertEquals(Collections.singletonList("rg-1"), list.getDeleted());
    }

    @Test
    public void aHoleWhoseFlagsComeBackNullIsReadWithItsScore() throws Exception {
        // A JSON null for the boolean flags must not stop parsing: score still reads 5 and gir
        // falls back to false.
        RoundHole hole = JsonParserUtils.parseObject(new JsonFactory().createParser(
                "{\"holeNumber\":3,\"gir\":null,\"sandSave\":null,\"score\":5}"), RoundHole.class);
        assertEquals(5, hole.score);
        assertFalse(hole.gir);
    }

    @Test
    public void aStrokesGainedHoleKeepsItsGreenHitAndItsLastPointBeforeThePutts() throws Exception {
        // The nested point object must survive parsing along with the flag and the score that
        // follows it.
        SGHoleDetails hole = JsonParserUtils.parseObject(new JsonFactory().createParser(
                "{\"greenHit\":true,\"lastPointOfLineBeforePutts\":{\"latitude\":44.058,\"longitude\":-121.309,\"elevation\":1100},\"score\":4}"),
                SGHoleDetails.class);
        assertTrue(hole.isGreenHit());
        assertNotNull(hole.getLastPointOfLineBeforePutts());
        assertEquals(4, hole.getScore());
    }

    @Test
    public void aDownloadedRoundKeepsTheTeesOfItsFrontAndBackNine() throws Exception {
        // Makes the account as sign-in does, which leaves the account id in default preferences
        // and the token in AuthToken, both read below.
        AccountTries.createAccount(app, "tees@example.com", "fairway7");
        RoundGroup group = roundGroup("rg-2", PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", null), 4);
        // Different tee names on the two nines, Blue out and White in, show whether the download
        // keeps them apart or swaps them.
        group.rounds.get(0).outDetail = new Detail("course-1", "Ridge", "Blue");
        group.rounds.get(0).inDetail = new Detail("course-1", "Ridge", "White");
        assertTrue(((CreateRoundGroupResponse) send(new CreateRoundGroupRequest(AuthToken.get(app), USER_AGENT, DEVICE_ID, group))).getSuccess());

        // Starts the download as a background job; awaitJobs waits for it, so the cursor below
        // reads what that job stored.
        RoundBackgroundService.downloadRoundGroupList(app, true);
        ShadowJobIntentService.awaitJobs();
        Cursor round = Golfshot.getInstance().roundDao.getRoundByRoundGroupIdAndUniqueId("rg-2", "rg-2-r1");
        // moveToFirst is false, failing the test, when the job wrote no row for this group and
        // round.
        assertTrue(round.moveToFirst());
        assertEquals("Blue", round.getString(round.getColumnIndexOrThrow("front_tee_name")));
        assertEquals("White", round.getString(round.getColumnIndexOrThrow("back_tee_name")));
        round.close();
    }
}
