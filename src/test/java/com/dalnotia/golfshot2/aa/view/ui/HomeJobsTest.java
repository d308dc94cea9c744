package com.dalnotia.golfshot2.aa.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;

import android.app.Application;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AccountService;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.main.MainActivity;
import com.dalnotia.golfshot2.news.NewsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home after sign-in and the news, against the web service's replacement (stubs/stubserver).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        // The account is created after HostDevice.setUp, against the same application, so every
        // screen built in a test starts signed in as homer.
        createAccount(app, "homer@example.com", "albatross3");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theHomeShowsTheUsersNameTheFourTabsAndItsCards() {
        FragmentActivity home = Robolectric.buildActivity(ToolbarActivity.class).setup().get();
        // Idling runs the work posted while the activity was set up, such as filling in the user's
        // name and the cards.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("homer", ((TextView) home.findViewById(R.id.username_tv)).getText().toString().trim());
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        // The menu must hold exactly four items, checked by position against their string
        // resources: home, courses, tee times, videos.
        assertEquals(4, tabs.size());
        assertEquals(app.getString(R.string.navigation_home), tabs.getItem(0).getTitle().toString());
        assertEquals(app.getString(R.string.navigation_courses), tabs.getItem(1).getTitle().toString());
        assertEquals(app.getString(R.string.navigation_teetimes), tabs.getItem(2).getTitle().toString());
        assertEquals(app.getString(R.string.navigation_videos), tabs.getItem(3).getTitle().toString());
        for (int card : new int[] { R.id.home_header, R.id.home_handicap_header, R.id.home_rounds_header,
                R.id.home_statistics_header, R.id.home_sg_header, R.id.home_equipment_header, R.id.home_news_header }) {
            View view = home.findViewById(card);
            assertNotNull(view);
            // isShown is true only when the view and every ancestor are visible and the view is
            // attached, so a card under a hidden parent fails here.
            assertTrue(view.isShown());
        }

        // The Courses tab shows the nearest facility and the way to the others.
        home.findViewById(R.id.navigation_courses).performClick();
        // Idling lets the tab switch complete before the courses screen's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.more_facilities).isShown());
    }

    @Test
    public void theNewsListsTheServicesItems() {
        FragmentActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The list fills asynchronously, so the test waits for at least one row before looking for
        // the item's text.
        runUntil(() -> ((ListView) news.findViewById(android.R.id.list)).getCount() > 0);
        ListView list = news.findViewById(android.R.id.list);
        // Idling after the wait lets any row binding still posted on the main looper run before
        // the text is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(list, "Course data updated for the new season"));
    }

    @Test
    public void backOnThePhonesMainScreenLeavesIt() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.onBackPressed();
        // onBackPressed on the main screen calls finish, which isFinishing reports at once.
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void theMainScreenOpensOnATablet() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A RESUMED state after setup() means the tablet layout was created, started and resumed
        // without throwing.
        assertTrue(main.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void theTeeTimesProfileSyncOnATabletHidesTeeTimesWithoutTheService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The event the account service posts once the tee times profile is kept; no tee times service is offered.
        main.onEventMainThread(new AccountService.TeeTimesProfileSyncedEvent());
        assertEquals(View.GONE, main.findViewById(R.id.tee_times).getVisibility());
    }
}
