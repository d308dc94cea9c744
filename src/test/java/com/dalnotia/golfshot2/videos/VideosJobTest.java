/*
 * Reads the video catalogue straight from the server, then drives the screens with Robolectric and
 * checks them against it. The home's videos tab must list every primary category, and without the
 * subscription a tapped category starts the Golfplan upgrade screen. The category page is then
 * started directly for the category that categoryOf finds for the catalogue's first video. Tapping
 * that page's first row must open the web view at that row's share URL, matched by title.
 */
package com.dalnotia.golfshot2.videos;

import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.subscriptions.GolfplanUpgradeActivity;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.videos.json.PrimaryCategory;
import com.dalnotia.golfshot2.web.videos.json.SecondaryCategory;
import com.dalnotia.golfshot2.web.videos.json.Video;
import com.dalnotia.golfshot2.web.videos.requests.VideosCatalogRequest;
import com.dalnotia.golfshot2.web.videos.responses.VideosCatalogResponse;
import com.dalnotia.golfshot2.web.webview.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home's Videos tab, for an account made as a new user makes it, with the catalogue of the
 * web service's replacement that the sign-in stored.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "kim@example.com", "chipshot2");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theVideosTabListsTheCatalogueAndAVideoOpensItsPage() throws Exception {
        // Fetched synchronously so the expected names, titles and share URLs are known before any
        // screen loads.
        VideosCatalogResponse catalogue = (VideosCatalogResponse) DalnotiaServer.startRequestSynchronous(
                new VideosCatalogRequest(AuthToken.get(app), UserAgent.get(app), null));
        // Needs a non-empty catalogue, since get(0) throws on an empty video list.
        Video video = catalogue.getVideos().get(0);
        PrimaryCategory category = categoryOf(catalogue, video);

        FragmentActivity home = Robolectric.buildActivity(ToolbarActivity.class).setup().get();
        // Runs the work queued on the main looper, so the tab view is in place before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.navigation_videos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = home.findViewById(android.R.id.list);
        // The list fills later, so the test waits for rows instead of checking once.
        runUntil(() -> categories.getCount() > 0);
        for (PrimaryCategory each : catalogue.getCategorySet().primaryCategories) {
            // The category name doubles as the failure message, naming whichever category is
            // missing.
            assertTrue(each.name, showsText(categories, each.name));
        }

        // Without the videos subscription a category leads to the Golfplan offers.
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, categories.getItemIdAtPosition(0));
        // The intent the click recorded must name the upgrade screen, not a category page.
        assertEquals(GolfplanUpgradeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The category's own page (opened by its class, behind the subscription) lists its videos.
        VideosActivity.start(home, category.id, category.name);
        // Builds the page from the intent that start recorded, so it gets the extras start put in.
        FragmentActivity page = Robolectric.buildActivity(VideosActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView videos = page.findViewById(android.R.id.list);
        runUntil(() -> videos.getCount() > 0);
        assertTrue(showsText(videos, video.title));
        // Rows are cursor-backed, and the first row's title decides which video should open; it
        // need not be the video picked above.
        Cursor first = (Cursor) videos.getItemAtPosition(0);
        String firstTitle = first.getString(first.getColumnIndexOrThrow("title"));
        videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, videos.getItemIdAtPosition(0));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        String shareUrl = null;
        // There is no break, so if two videos share a title the last one's share URL is expected.
        for (Video each : catalogue.getVideos()) {
            if (each.title.equals(firstTitle)) {
                shareUrl = each.shareUrl;
            }
        }
        assertNotNull(shareUrl);
        assertEquals(shareUrl, opened.getStringExtra(WebviewActivity.EXTRA_URL));
    }

    /** The primary category that a video of the catalogue is filed under. */
    private static PrimaryCategory categoryOf(VideosCatalogResponse catalogue, Video video) {
        String primaryId = null;
        // If the video lists several secondaries, the last matching one in catalogue order sets
        // the primary id.
        for (SecondaryCategory secondary : catalogue.getCategorySet().secondaryCategories) {
            if (video.secondaryCategoryIds.contains(secondary.id)) {
                primaryId = secondary.primaryCategoryId;
            }
        }
        for (PrimaryCategory primary : catalogue.getCategorySet().primaryCategories) {
            if (primary.id.equals(primaryId)) {
                return primary;
            }
        }
        // assertNotNull on null always fails, so reaching here reports a video with no primary
        // category; the return after it is never reached.
        assertNotNull("the catalogue files the video under a category", null);
        return null;
    }
}
