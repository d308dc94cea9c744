/*
 * Drives the tee-times screens under Robolectric, each test starting after HostDevice.setUp and a
 * newly created account. Most tests reach results through search(), which builds the search
 * screen, sets its chosen place to REDMOND, taps Search and polls until the
 * TeeTimesSearchResultsFragment's adapter has rows. open() then taps a row and checks that the
 * detail fragment arrived in the same activity. Favourite tests mark a course with the detail
 * screen's star and wait for TeeTimesUploadService's job, then rebuild the home screen or run
 * TeeTimesFavoritesLoader directly. Asynchronous work is waited out by idling the main looper,
 * awaiting queued jobs and polling with runUntil.
 */
package com.dalnotia.golfshot2.teetimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.assertOpened;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.teetimes.booking.TeeTimeBookFragment;
import com.dalnotia.golfshot2.teetimes.booking.TeeTimeDetailFragment;
import com.dalnotia.golfshot2.teetimes.booking.TeeTimeShareImageActivity;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacility;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacilitySelectActivity;
import com.dalnotia.golfshot2.teetimes.favorites.TeeTimesFavoritesLoader;
import com.dalnotia.golfshot2.teetimes.search.GolfshotLocation;
import com.dalnotia.golfshot2.teetimes.search.TeeTimeModel;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchActivity;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchResultsActivity;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchResultsFragment;
import com.dalnotia.golfshot2.teetimes.upload.TeeTimesUploadService;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tee times against the web service's replacement (stubs/stubserver), which offers tee times at
 * its courses for today and the next days: the Tee times tab, a search near Redmond, a tee time's
 * details, booking it, a favourite course, a course's tee times, a search that finds nothing, the
 * share card and the tabs of the course choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TeeTimesJobsTest {

    /**
     * The place every search uses; placeDeviceInRedmond puts the device at the same latitude and
     * longitude, which is why a favourite's distance comes out small.
     */
    private static final GolfshotLocation REDMOND = new GolfshotLocation("Redmond", new LatLng(47.674, -122.12));

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "teed@example.com", "albatross3");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theTeeTimesTabOpens() {
        // A fresh home screen; clicking the navigation item and idling the main looper lets the
        // tab's views be attached before they are looked up.
        FragmentActivity home = Robolectric.buildActivity(ToolbarActivity.class).setup().get();
        home.findViewById(R.id.navigation_tee_times).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.findViewById(R.id.search_tee_times_button).isShown());
        assertTrue(home.findViewById(R.id.search_deals_button).isShown());
        // No favourite has been marked in this test, so the empty view is the one shown.
        assertTrue(home.findViewById(R.id.favorites_empty).isShown());
        home.findViewById(R.id.search_tee_times_button).performClick();
        assertOpened(home, TeeTimesSearchActivity.class);
    }

    @Test
    public void aSearchNearThePositionListsTodaysAndTomorrowsTeeTimesByTime() {
        TeeTimesSearchResultsFragment results = search();

        // Two courses near Redmond, seven tee times a day each, for today and tomorrow.
        assertEquals(28, results.getListAdapter().getCount());
        // Upper bound for every row: the day after tomorrow with its hour set to 0, so all 28 rows
        // must fall on today or tomorrow.
        Calendar dayAfterTomorrow = Calendar.getInstance();
        dayAfterTomorrow.add(Calendar.DAY_OF_MONTH, 2);
        dayAfterTomorrow.set(Calendar.HOUR_OF_DAY, 0);
        // Starts at 0 so the first row passes the order check; each later row must be no earlier
        // than the one before, which proves the list is sorted by time across both courses.
        long previous = 0;
        for (int i = 0; i < 28; i++) {
            TeeTimeModel teeTime = (TeeTimeModel) results.getListAdapter().getItem(i);
            assertTrue(teeTime.date >= previous);
            assertTrue(teeTime.date < dayAfterTomorrow.getTimeInMillis());
            assertEquals("Redmond", teeTime.city);
            previous = teeTime.date;
        }
    }

    @Test
    public void aTeeTimesDetailsOpen() {
        TeeTimesSearchResultsFragment results = search();
        // Read before the tap so its title and price can be compared with what the detail screen
        // shows.
        TeeTimeModel teeTime = (TeeTimeModel) results.getListAdapter().getItem(1);
        AppCompatActivity search = open(results, 1);

        assertEquals(teeTime.displayName, search.getSupportActionBar().getTitle().toString());
        // The price is filled in after the detail screen starts, so the test polls until the
        // TextView has text.
        runUntil(() -> ((TextView) search.findViewById(R.id.price)).length() > 0);
        assertEquals(FormatterUtils.formatPrice(teeTime.discountPrice, teeTime.currencyCode),
                ((TextView) search.findViewById(R.id.price)).getText().toString());
        // The second tee time is the 9-hole course's, which the replacement lists after the 18-hole one.
        assertEquals(View.VISIBLE, search.findViewById(R.id.holes_9_feature_view).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.walking_feature_view).getVisibility());
        assertTrue(search.findViewById(R.id.book_button).isShown());
    }

    @Test
    public void bookingATeeTimeStopsAtPayment() {
        // Position 1 is the 9-hole course's tee time, as in the test above.
        AppCompatActivity search = open(search(), 1);
        runUntil(() -> ((TextView) search.findViewById(R.id.price)).length() > 0);
        // The first tap on Book brings up the booking fragment in the same activity under
        // TeeTimeBookFragment.TAG.
        search.findViewById(R.id.book_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The payment details start from the tee times profile and the account.
        Fragment book = search.getSupportFragmentManager().findFragmentByTag(TeeTimeBookFragment.TAG);
        // Waiting until the booking fragment's loader 0 is gone means its loading has finished
        // before the fields are typed into.
        runUntil(() -> LoaderManager.getInstance(book).getLoader(0) == null);

        ((EditText) search.findViewById(R.id.name_on_card)).setText("Ted Dee");
        ((EditText) search.findViewById(R.id.email)).setText("teed@example.com");
        ((EditText) search.findViewById(R.id.phone_number)).setText("555 0100");
        ((EditText) search.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) search.findViewById(R.id.card_expiration)).setText("12/2030");
        ((EditText) search.findViewById(R.id.card_cvc)).setText("123");
        // The second tap on the same button submits the filled-in payment form.
        search.findViewById(R.id.book_button).performClick();

        // Polls for the dialog, then checks that it shows payment_not_processed.
        runUntil(() -> shownDialog(search) != null);
        assertTrue(showsText(shownDialog(search).getDialog().getWindow().getDecorView(),
                app.getString(R.string.payment_not_processed)));
    }

    @Test
    public void aDescribedInvoiceLineKeepsItsSpaceWhenAnUndescribedLineFollows() {
        // Hosts the booking fragment directly in the search screen's container, without going
        // through the detail screen.
        FragmentActivity search = Robolectric.buildActivity(TeeTimesSearchActivity.class).setup().get();
        // As the tee time's screen starts the booking, with a green fee that has a description and a cart fee.
        String lines = "[{\"kind\":\"GreenFee\",\"amount\":4500,\"order\":1,\"perGolfer\":true,\"description\":\"Range balls included\"},"
                + "{\"kind\":\"CartFee\",\"amount\":1500,\"order\":2,\"perGolfer\":true},"
                + "{\"kind\":\"Total\",\"amount\":12000,\"order\":3,\"perGolfer\":false}]";
        // The invoice JSON is the eleventh argument; the remaining values only need to let the
        // fragment build.
        TeeTimeBookFragment book = TeeTimeBookFragment.newInstance("1", "Redmond Ridge", System.currentTimeMillis(), 4500,
                "USD", 2, null, false, null, null, lines, "Redmond Ridge", "Redmond", "WA", false, null, 0);
        search.getSupportFragmentManager().beginTransaction().replace(R.id.container, book, TeeTimeBookFragment.TAG).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the fragment's loader to finish so that the invoice views exist.
        runUntil(() -> LoaderManager.getInstance(book).getLoader(0) == null);

        // The container's first child holds the invoice lines, and its child 0 is the described
        // green fee.
        ViewGroup invoice = (ViewGroup) ((ViewGroup) search.findViewById(R.id.invoice_container)).getChildAt(0);
        assertTrue(showsText(invoice.getChildAt(0), "Range balls included"));
        // The described line keeps the full invoice_top_bottom_margin below it, even though the
        // next line, the cart fee, has no description.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.invoice_top_bottom_margin),
                ((ViewGroup.MarginLayoutParams) invoice.getChildAt(0).getLayoutParams()).bottomMargin);
    }

    @Test
    public void aFavouriteCourseStaysAFavouriteAfterARestart() {
        // The device's position is set only after the favourite is marked, and before the home
        // screen loads the favourites.
        TeeTimeModel teeTime = favouriteFirstResult();
        placeDeviceInRedmond();

        // A new home screen is built, so the favourite must come back from what was stored.
        FragmentActivity home = teeTimesTab();
        assertTrue(showsText(home.findViewById(R.id.favorites_list), teeTime.facilityName));
        // The course, in Redmond, is a few hundred metres from here.
        double distance = ((TeeTimesFacility) ((ListView) home.findViewById(R.id.favorites_list)).getItemAtPosition(0)).getDistance();
        assertTrue(distance >= 0 && distance < 1000);
    }

    @Test
    public void favouritesFetchedAgainCountOnlyTheCoursesFetched() {
        // Adds one favourite, awaits its upload job, then loads the favourites so that the stored
        // list is downloaded once.
        TeeTimesUploadService.addFavoriteTeeTimeCourse(app, "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0011");
        ShadowJobIntentService.awaitJobs();
        new TeeTimesFavoritesLoader(app, null, 0).loadInBackground();
        // A second favourite marks the stored list for a new download.
        TeeTimesUploadService.addFavoriteTeeTimeCourse(app, "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0021");
        ShadowJobIntentService.awaitJobs();
        // The second load fetches the list again now that it holds two courses.
        new TeeTimesFavoritesLoader(app, null, 0).loadInBackground();

        Cursor search = app.getContentResolver().query(TeeTimesSearch.getContentUri(), null, "type=?", new String[] { "1" }, null);
        assertTrue(search.moveToFirst());
        // The stored search row of type "1" must count 2, the courses fetched by the last load,
        // not 1 + 2 = 3 summed over both loads.
        assertEquals(2, search.getInt(search.getColumnIndexOrThrow("current_count")));
        search.close();
    }

    @Test
    public void aFavouriteTheServiceFailedToTakeIsSentAgain() throws Exception {
        // The first try meets a service that is down for a moment.
        HttpServer down = HostDevice.serviceDownForOneCall(app);
        TeeTimesUploadService.addFavoriteTeeTimeCourse(app, "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0011");
        ShadowJobIntentService.awaitJobs();
        // stop(0) shuts the server down at once, after the job's failed call was made.
        down.stop(0);

        // The loader returns the one course, so the favourite that the first call failed to send
        // reached the service on a later try.
        assertEquals(1, new TeeTimesFavoritesLoader(app, null, 0).loadInBackground().size());
    }

    @Test
    public void aCoursesTeeTimesOpen() {
        TeeTimeModel teeTime = favouriteFirstResult();
        FragmentActivity home = teeTimesTab();
        // The course search waits for a fix of the device, as on a phone.
        placeDeviceInRedmond();

        ((ListView) home.findViewById(R.id.favorites_list)).performItemClick(null, 0, 0);
        // Robolectric records the intent the click started instead of launching it, so the test
        // builds the search activity from that intent.
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(TeeTimesSearchActivity.class.getName(), course.getComponent().getClassName());
        FragmentActivity search = Robolectric.buildActivity(TeeTimesSearchActivity.class, course).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_tee_times).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TeeTimesSearchResultsFragment results = results(search);
        runUntil(() -> results.getListAdapter() != null && results.getListAdapter().getCount() > 0);

        // Its seven tee times a day, for today and tomorrow.
        assertEquals(14, results.getListAdapter().getCount());
        // Every one of the 14 rows belongs to the favourite's course, so the search was limited to
        // that course.
        for (int i = 0; i < 14; i++) {
            assertEquals(teeTime.courseId, ((TeeTimeModel) results.getListAdapter().getItem(i)).courseId);
        }
    }

    @Test
    public void aSearchForADayWithoutTeeTimesShowsTheEmptyMessage() {
        FragmentActivity search = Robolectric.buildActivity(TeeTimesSearchActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        // A day three months ahead, for which the search finds no tee times.
        day.add(Calendar.MONTH, 3);
        // As the search screen starts the results for the chosen day, near the chosen place.
        search.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                TeeTimesSearchResultsFragment.newInstance(day.getTimeInMillis(), day.getTimeInMillis(), 0, 86399, 2,
                        -1, 0, 32187, false, false, new String[] {},
                        REDMOND, null, 0),
                TeeTimesSearchResultsFragment.TAG).commit();
        shadowOf(Looper.getMainLooper()).idle();

        TeeTimesSearchResultsFragment results = results(search);
        // The empty view being shown marks the end of the search; the adapter then has no rows.
        runUntil(() -> results.requireView().findViewById(android.R.id.empty).isShown());
        assertEquals(0, results.getListAdapter().getCount());
        assertEquals(app.getString(R.string.no_results_found),
                ((TextView) results.requireView().findViewById(android.R.id.empty)).getText().toString());
    }

    @Test
    public void theResultsStayWhenTheSearchScreenTurns() {
        // Built through a controller so that the same activity can be recreated below.
        ActivityController<TeeTimesSearchActivity> controller = Robolectric.buildActivity(TeeTimesSearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Sets the chosen place directly, as search() does.
        controller.get().currentLocation = REDMOND;
        controller.get().findViewById(R.id.search_tee_times).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runUntil(() -> results(controller.get()).getListAdapter() != null
                && results(controller.get()).getListAdapter().getCount() > 0);

        // As a rotation does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again after recreate, because the one found earlier belonged
        // to the destroyed activity.
        TeeTimesSearchResultsFragment results = results(controller.get());
        assertTrue(results.isAdded());
        // All 28 results return in the recreated screen without another tap on Search.
        runUntil(() -> results.getListAdapter() != null && results.getListAdapter().getCount() == 28);
    }

    @Test
    public void aTabletsResultsListStaysSingleWhenItTurns() {
        // As the tablet's search screen starts the results beside the details.
        Fragment searchScreen = new Fragment();
        // A plain fragment in a plain FragmentActivity launches the results activity, as start()
        // takes a fragment to start it from.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(searchScreen, "search").commitNow();
        Calendar today = Calendar.getInstance();
        TeeTimesSearchResultsActivity.start(searchScreen, today.getTimeInMillis(), today.getTimeInMillis() + 86400000L,
                0, 86399, 2, -1, 0, 32187, false, false, new String[] {}, REDMOND, 2);
        // Robolectric only records the started intent; the results activity is built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<TeeTimesSearchResultsActivity> controller =
                Robolectric.buildActivity(TeeTimesSearchResultsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // As a rotation does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the results fragments after the recreate; two would mean the restored list and a
        // newly added one sit side by side.
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeeTimesSearchResultsFragment) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }

    @Test
    public void theNextPageOfAnOutdatedSearchKeepsTheFirstOne() {
        FragmentActivity search = Robolectric.buildActivity(TeeTimesSearchActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // Two weeks near Redmond: two courses, seven tee times a day each, in pages of 100.
        search.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                TeeTimesSearchResultsFragment.newInstance(today.getTimeInMillis(), today.getTimeInMillis() + 13 * 86400000L,
                        0, 86399, 2, -1, 0, 32187, false, false, new String[] {},
                        REDMOND, null, 0),
                TeeTimesSearchResultsFragment.TAG).commit();
        shadowOf(Looper.getMainLooper()).idle();
        TeeTimesSearchResultsFragment results = results(search);
        // The first page holds 100 of the 196 tee times.
        runUntil(() -> results.getListAdapter() != null && results.getListAdapter().getCount() == 100);
        // A second search is cached after it.
        search();

        // As a booking marks the cached searches for a new download.
        ContentValues dirty = new ContentValues();
        // The update has no selection, so is_dirty is set on every cached search row.
        dirty.put("is_dirty", 1);
        app.getContentResolver().update(TeeTimesSearch.getContentUri(), dirty, null, null);
        // As the list asks when it is scrolled to its end.
        results.loadData(100, 196);
        // Polls until the adapter holds more or fewer rows than the first page.
        runUntil(() -> results.getListAdapter().getCount() != 100);
        // Fourteen days of seven tee times at each of the two courses.
        assertEquals(196, results.getListAdapter().getCount());
    }

    @Test
    public void theShareCardOfACourseWithoutBannerImagesIsDrawn() {
        // As the confirmation screen starts it; the replacement's courses have no banner images.
        Activity confirmation = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain Activity, whose recorded intent then builds the share screen.
        TeeTimeShareImageActivity.start(confirmation, "Redmond Ridge", 2, System.currentTimeMillis(), "", "Holes18");
        Intent intent = shadowOf(confirmation).getNextStartedActivity();
        FragmentActivity share = Robolectric.buildActivity(TeeTimeShareImageActivity.class, intent).setup().get();
        // Passes once the share image view is shown, that is once the card has been drawn.
        runUntil(() -> share.findViewById(R.id.shareImage).isShown());
    }

    @Test
    public void theFacilityListsOpenAgainAfterTheOtherTabs() {
        // As the search screen's course choice opens it.
        FragmentActivity select = Robolectric.buildActivity(TeeTimesFacilitySelectActivity.class).setup().get();
        ViewPager pager = select.findViewById(R.id.view_pager);
        // Tab by tab to Browse, back to Nearby and to Browse again: each far tab's view is made again.
        for (int page : new int[] { 1, 2, 1, 0, 1, 2 }) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // contentContainer being shown means the rebuilt tab laid out its content.
        assertTrue(select.findViewById(R.id.contentContainer).isShown());
    }

    /** The device's position, in Redmond, with the app allowed to read it. */
    private void placeDeviceInRedmond() {
        // The permission is granted first, so the app may read the last known location set next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.674);
        here.setLongitude(-122.12);
        // Only the GPS provider gets a last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Searches with the search screen's first choices (today and tomorrow, within 20 miles) near Redmond. */
    private TeeTimesSearchResultsFragment search() {
        TeeTimesSearchActivity search = Robolectric.buildActivity(TeeTimesSearchActivity.class).setup().get();
        // Idling lets the screen finish starting before its chosen place is set.
        shadowOf(Looper.getMainLooper()).idle();
        // As the location picker leaves the chosen place.
        search.currentLocation = REDMOND;
        search.findViewById(R.id.search_tee_times).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The results fragment is added to the same activity under its TAG.
        TeeTimesSearchResultsFragment results = results(search);
        assertNotNull(results);
        // Waits only for the first rows; callers that need a full count poll for it themselves.
        runUntil(() -> results.getListAdapter() != null && results.getListAdapter().getCount() > 0);
        return results;
    }

    /** Marks the course of the first tee time found near Redmond a favourite with the star of its tee time. */
    private TeeTimeModel favouriteFirstResult() {
        TeeTimesSearchResultsFragment results = search();
        TeeTimeModel teeTime = (TeeTimeModel) results.getListAdapter().getItem(0);
        AppCompatActivity search = open(results, 0);
        // The star sits in the custom view of the detail screen's action bar.
        search.getSupportActionBar().getCustomView().findViewById(R.id.favorite).performClick();
        // Waits for the upload job the star queued, so the favourite is stored before the caller
        // goes on.
        ShadowJobIntentService.awaitJobs();
        return teeTime;
    }

    @Test
    public void searchSuggestionsListTheCoursesThatMatchTheTerm() {
        // A course row written straight through the provider, so the suggestion query has
        // something to match.
        ContentValues course = new ContentValues();
        course.put("unique_id", "course-willows");
        course.put("display_name", "The Willows Run");
        course.put("city", "Redmond");
        app.getContentResolver().insert(TeeTimesCourses.getContentUri(), course);

        // The platform's suggestion path with the typed term appended, as the search dialog asks
        // for suggestions.
        Uri uri = Uri.withAppendedPath(TeeTimesCourses.getContentUri(), SearchManager.SUGGEST_URI_PATH_QUERY + "/Willows");
        Cursor suggestions = app.getContentResolver().query(uri,
                new String[] { "_id", "unique_id", "display_name", "city" }, null, null, null);
        assertFalse(suggestions.isClosed());
        assertTrue(suggestions.moveToFirst());
        // The provider maps display_name to the suggestion's first text line and unique_id to its
        // intent extra data.
        assertEquals("The Willows Run", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("course-willows", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
        suggestions.close();
    }

    /** Starts the home again and opens its Tee times tab; waits for the one favourite course. */
    private static FragmentActivity teeTimesTab() {
        FragmentActivity home = Robolectric.buildActivity(ToolbarActivity.class).setup().get();
        home.findViewById(R.id.navigation_tee_times).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView favorites = home.findViewById(R.id.favorites_list);
        // Polls until the adapter holds exactly the one course marked in the test; the extra idle
        // lets the list lay out its row.
        runUntil(() -> favorites.getAdapter() != null && favorites.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static TeeTimesSearchResultsFragment results(FragmentActivity activity) {
        // Returns null while no results fragment has been added.
        return (TeeTimesSearchResultsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TeeTimesSearchResultsFragment.TAG);
    }

    /** Taps the result, as the user would, and waits for the tee time's screen. */
    private static AppCompatActivity open(TeeTimesSearchResultsFragment results, int position) {
        AppCompatActivity activity = (AppCompatActivity) results.requireActivity();
        ListView list = results.getListView();
        // getChildAt counts visible rows, so the position matches only while the list is not
        // scrolled; the tests use positions 0 and 1.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The tee time's detail fragment is found in the same activity, which is returned for the
        // checks on its views.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TeeTimeDetailFragment.TAG));
        return activity;
    }
}
