/*
 * Exercises the app's handicap screens and requests against HostDevice's web service replacement,
 * with a real sign-in before every test. setUp clears the shared database helper, starts the host
 * device and creates an account. tearDown stops the replacement. Requests are made synchronously
 * through loadInBackground or DalnotiaServer on the test thread. The screens are then opened with
 * Robolectric and polled with runUntil until their asynchronous loads show the expected state.
 * finishRound keeps a round in the local store and uploads a matching copy under the same id, so
 * the app and the service agree on it.
 */
package com.dalnotia.golfshot2.handicaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.view.ui.AverageToParInfoActivity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.handicaps.account.HandicapsClubsLocationFragment;
import com.dalnotia.golfshot2.handicaps.account.HandicapsUnlinkedFragment;
import com.dalnotia.golfshot2.handicaps.home.HandicapsPostedListFragment;
import com.dalnotia.golfshot2.handicaps.home.HandicapsUnpostedListFragment;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.settings.HandicapSettingsActivity;
import com.dalnotia.golfshot2.statistics.FinishedRounds;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsGhinWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsScoresWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsGhinRequest;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsScoresRequest;
import com.dalnotia.golfshot2.web.round.json.Detail;
import com.dalnotia.golfshot2.web.round.json.Round;
import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.web.round.json.RoundHole;
import com.dalnotia.golfshot2.web.round.requests.CreateRoundGroupRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's own handicap of the account's finished rounds, and the official handicap service on
 * the web service's replacement (stubs/stubserver): its home for
 * an account with no linked membership, posting a round's score to a linked membership, and a
 * membership purchase with a kept card, which the replacement does not take: it ends unpaid with the
 * app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class HandicapsJobsTest {

    /** A course of the replacement's data, rated from its Blue tees for men. */
    private static final String COURSE_ID = "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0011";

    /**
     * A new application for each test, taken in setUp after the database helper is cleared.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The database helper is shared for the process: each test's app gets its own.
        Field helper = DatabaseHelper.class.getDeclaredField("sInstance");
        // sInstance is private and static, so it is reached through reflection and set to null
        // before the test's application is taken.
        helper.setAccessible(true);
        helper.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Order matters here: the replacement is started and the server setting pointed at it
        // before createAccount signs in, so the sign-in goes to the replacement.
        HostDevice.setUp(app);
        createAccount(app, "scratch@example.com", "pitchmark9");
    }

    @After
    public void tearDown() {
        // Stops the replacement and clears the shadow job service, so no jobs or server are left
        // over for the next test.
        HostDevice.tearDown();
    }

    @Test
    public void theAppHandicapOfFinishedRoundsShowsOnTheHomeAndInTheHandicapSettings() throws Exception {
        // One round is too few for the average to par: its page asks for two more.
        finishRound(5);
        FragmentActivity info = Robolectric.buildActivity(AverageToParInfoActivity.class).setup().get();
        // Runs the main-thread tasks that setup posted, so the info page has filled its container
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(info.findViewById(R.id.container),
                app.getString(R.string.atp_info_modal_title_need_rounds, "2", "rounds")));

        // 18, 18 and 0 over par: 12 over on average, kept as -12.0 and shown as 12.0. The home's
        // account sync brings it, the day after the sign-in's sync.
        finishRound(5);
        // Rounds of 5, 5 and 4 on eighteen par 4s are 18, 18 and 0 over par: 36 / 3 = 12 over on
        // average.
        finishRound(4);
        // A last sync time of 0 makes the account sync due again when the home starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("last_account_sync", 0).commit();
        ActivityController<ToolbarActivity> home = Robolectric.buildActivity(ToolbarActivity.class).setup();
        // Waits for the sync jobs the home queued, so the handicap is stored before the settings
        // screen reads it.
        ShadowJobIntentService.awaitJobs();
        FragmentActivity settings = Robolectric.buildActivity(HandicapSettingsActivity.class).setup().get();
        // The settings content loads asynchronously and is shown only once it is filled.
        runUntil(() -> settings.findViewById(R.id.contentContainer).getVisibility() == View.VISIBLE);
        assertEquals("12.0", ((TextView) settings.findViewById(R.id.handicapEditText)).getText().toString());
        // Back on the home.
        home.pause().stop().restart().start().resume();
        // Runs what the resume posted, so the header has been refreshed with the new handicap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(home.get().findViewById(R.id.home_handicap_header), "12.0"));
    }

    @Test
    public void theHomeOfAnAccountWithoutMembershipShowsTheUnlinkedState() {
        FragmentActivity home = Robolectric.buildActivity(HandicapsActivity.class).setup().get();
        // Waits for both the fragment and its view: the fragment can be found by tag before its
        // view has been created.
        runUntil(() -> home.getSupportFragmentManager().findFragmentByTag(HandicapsUnlinkedFragment.TAG) != null
                && home.getSupportFragmentManager().findFragmentByTag(HandicapsUnlinkedFragment.TAG).getView() != null);
        Fragment unlinked = home.getSupportFragmentManager().findFragmentByTag(HandicapsUnlinkedFragment.TAG);
        assertTrue(showsText(unlinked.getView(), app.getString(R.string.link_existing_membership)));
        assertTrue(showsText(unlinked.getView(), app.getString(R.string.purchase_membership)));
    }

    @Test
    public void aPostedScoreShowsAsPostedAndLeavesTheUnpostedList() throws Exception {
        // Eighteen 5s on par 4s make 90 strokes. No hole reaches the ESC cap of par + 2, which is
        // 6, so 90 is also the ESC score sent below.
        uploadRound("rg-bogeys", 5);
        // Run synchronously, so the membership is linked on the replacement before the home first
        // loads its lists.
        new HandicapsGhinWebRequestLoader(app, new HandicapsGhinRequest(AuthToken.get(app), UserAgent.get(app),
                "1234567", "Scratch", "Male")).loadInBackground();

        FragmentActivity home = openHome();
        ListView unposted = listOf(home, HandicapsUnpostedListFragment.class);
        // The uploaded round is the only unposted one.
        runUntil(() -> unposted.getAdapter() != null && unposted.getAdapter().getCount() == 1);

        // What the score posting screen sends for the round: its ESC score and tee boxes.
        WebResponse answer = new HandicapsScoresWebRequestLoader(app, new HandicapsScoresRequest(2,
                AuthToken.get(app), UserAgent.get(app), 90, System.currentTimeMillis(), "rg-bogeys",
                COURSE_ID + ":Blue", COURSE_ID + ":Blue")).loadInBackground();
        // 200 means the replacement took the posted score.
        assertEquals(200, answer.getResponseCode());

        // A new home, so both lists load again after the post.
        home = openHome();
        ListView posted = listOf(home, HandicapsPostedListFragment.class);
        ListView stillUnposted = listOf(home, HandicapsUnpostedListFragment.class);
        // The posted list has the disclaimer header while there is no handicap index yet.
        runUntil(() -> posted.getAdapter() != null && posted.getAdapter().getCount() - posted.getHeaderViewsCount() == 1);
        // The posted round has left the unposted list.
        runUntil(() -> stillUnposted.getAdapter() != null && stillUnposted.getAdapter().getCount() == 0);
        // (90 - 72.4) x 113 / 131 = 15.2
        assertTrue(showsText(home.findViewById(R.id.handicap_index), "15.2"));
    }

    @Test
    public void theHomeShowsItsScoresAndIndexAgainWhenTurned() {
        new HandicapsGhinWebRequestLoader(app, new HandicapsGhinRequest(AuthToken.get(app), UserAgent.get(app),
                "1234567", "Scratch", "Male")).loadInBackground();
        ActivityController<HandicapsActivity> home = Robolectric.buildActivity(HandicapsActivity.class).setup();
        runUntil(() -> home.get().findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        // The index shown before the activity is recreated.
        String index = ((TextView) home.get().findViewById(R.id.handicap_index)).getText().toString();

        // recreate() destroys and rebuilds the activity, as when the device is turned.
        home.recreate();
        runUntil(() -> home.get().findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        // The pager must have its adapter set again after recreation.
        assertNotNull(((ViewPager) home.get().findViewById(R.id.pager)).getAdapter());
        // The non-empty check stops the test passing when the index is blank both before and
        // after.
        assertTrue(!index.isEmpty() && showsText(home.get().findViewById(R.id.handicap_index), index));
    }

    /**
     * The card expiry is now plus 400 days in milliseconds, so the kept card is still valid when
     * the purchase runs.
     */
    @Test
    public void aMembershipPurchaseEndsUnpaidWithTheAppsMessage() {
        // A card kept from before, so the purchase is asked of the service with it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("account_first_name", "Sam").putString("account_last_name", "Scratch")
                .putString("account_gender", "Male").putString("account_zip", "98052")
                .putString("account_birthdate", "1980-01-01T00:00:00Z")
                .putString("handicaps_customer_id", "customer-1").putString("handicaps_card_last_4", "4242")
                .putLong("handicaps_card_expiry", System.currentTimeMillis() + 400L * 24 * 3600 * 1000)
                .commit();
        FragmentActivity home = Robolectric.buildActivity(HandicapsActivity.class).setup().get();
        // The home has settled on the unlinked state before the test swaps its container.
        runUntil(() -> home.getSupportFragmentManager().findFragmentByTag(HandicapsUnlinkedFragment.TAG) != null);
        // The purchase starts as the handicap card of the home starts it.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                HandicapsClubsLocationFragment.newInstance(null, 100), HandicapsClubsLocationFragment.TAG).commit();
        // The next button becomes enabled only once the location page is ready.
        runUntil(() -> home.findViewById(R.id.next) != null && home.findViewById(R.id.next).isEnabled());
        home.findViewById(R.id.next).performClick();
        // Waits for the purchase page's button to exist and be enabled before clicking it.
        runUntil(() -> home.findViewById(R.id.purchase) instanceof Button && home.findViewById(R.id.purchase).isEnabled());
        home.findViewById(R.id.purchase).performClick();

        // The failed purchase shows a dialog; the test waits until one is shown.
        runUntil(() -> shownDialog(home) != null);
        assertTrue(showsText(shownDialog(home).getDialog().getWindow().getDecorView(), app.getString(R.string.handicaps_error)));
        // The active flag defaults to false, so this holds if the purchase never set it.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(app).getBoolean("handicaps_is_active", false));
    }

    private FragmentActivity openHome() {
        // A new HandicapsActivity is built on each call, with the intent's "page" extra set to 1.
        return Robolectric.buildActivity(HandicapsActivity.class,
                new Intent(app, HandicapsActivity.class).putExtra("page", 1)).setup().get();
    }

    /** Keeps an 18-hole round of par 4s that the account finished, and the service's copy of it. */
    private void finishRound(int strokesPerHole) throws Exception {
        // Every hole is a par 4 with strokesPerHole strokes, so each stroke over 4 per hole adds
        // 18 over par to the round.
        RoundHoleEntity[] holes = new RoundHoleEntity[18];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = FinishedRounds.hole(4, strokesPerHole, 2, false, "Hit");
        }
        // The id store returns for the local round becomes the round group id of the upload, so
        // the local and service copies share it.
        uploadRound(FinishedRounds.store(app, PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", null),
                "Cedar Ridge Golf Club", COURSE_ID, "Ridge", System.currentTimeMillis(), holes), strokesPerHole);
    }

    /** An 18-hole round of the account at the replacement's course, as the app uploads it. */
    private void uploadRound(String id, int strokesPerHole) throws Exception {
        Context context = app;
        List<RoundHole> holes = new ArrayList<>();
        for (int hole = 1; hole <= 18; hole++) {
            // Every hole is a par 4 with strokesPerHole strokes, matching finishRound, so the
            // service's copy totals 18 × strokesPerHole.
            holes.add(new RoundHole.Builder(hole, hole, 4, 380).score(strokesPerHole, strokesPerHole, 0, 0, false).build());
        }
        Round round = new Round();
        // One round per group; its id is the group id with "-r1" added.
        round.uniqueId = id + "-r1";
        // The signed-in account from createAccount; null if no account id is stored.
        round.golferAccountId = PreferenceManager.getDefaultSharedPreferences(context).getString("account_id", null);
        // Out and in use the same course and Blue tees, matching the COURSE_ID + ":Blue" tee boxes
        // that the posting request sends.
        round.outDetail = new Detail(COURSE_ID, "Ridge", "Blue");
        round.inDetail = new Detail(COURSE_ID, "Ridge", "Blue");
        round.roundHoles = holes;
        // 72.4 and 131 are the rating and slope that the posted score's index is worked out from:
        // (90 - 72.4) × 113 / 131 = 15.2.
        RoundGroup group = new RoundGroup.Builder(id)
                .course("Redmond", "US", "Cedar Ridge Golf Club", 18, "WA")
                .rating(-1, -1, -1, -1, -1)
                .roundInfo("StrokePlay", "AverageToPar2021", 72.4, "2024-05-01T18:00:00Z", "2024-05-01T14:00:00Z",
                        null, "Gross", false, 131)
                .rounds(Collections.singletonList(round))
                .build();
        // Sent synchronously, so the service has the round before the test goes on; the response
        // is not checked.
        DalnotiaServer.startRequestSynchronous(new CreateRoundGroupRequest(AuthToken.get(context),
                UserAgent.get(context), DeviceId.get(context), group));
    }

    private static ListView listOf(FragmentActivity activity, Class<? extends Fragment> page) {
        // A one-element array, because the lambda can capture only effectively final locals but
        // must hand the list back.
        ListView[] list = new ListView[1];
        runUntil(() -> {
            // The pager's pages are all fragments of the activity; a page counts only once its
            // view exists.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(android.R.id.list);
                }
            }
            return list[0] != null;
        });
        assertNotNull(list[0]);
        return list[0];
    }
}
