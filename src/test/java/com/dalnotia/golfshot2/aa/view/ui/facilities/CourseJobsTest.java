/*
 * Drives the course-finding screens and the keeping of regions under Robolectric, signed in with
 * an account created in setUp and with both location permissions granted. Positions are set as the
 * location manager's last known GPS fix, and regions are kept through KeptRegions. The tests then
 * wait with runUntil, and with ShadowJobIntentService.awaitJobs, for loaders and downloads before
 * reading lists. Stored courses are counted straight from the course table through DatabaseHelper.
 * The fragment helper idles the main looper and then finds a shown fragment by its type.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityCourseFragment;
import com.dalnotia.golfshot2.holepreview.HolePreviewActivity;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.regions.CountrySelectFragment;
import com.dalnotia.golfshot2.regions.Regions;
import com.dalnotia.golfshot2.regions.StateOrProvinceSelectFragment;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.setup.GetNearbyFacilitiesTask;
import com.dalnotia.golfshot2.setup.SearchFacilitiesActivity;
import com.dalnotia.golfshot2.setup.SearchRecentFacilitiesActivity;
import com.dalnotia.golfshot2.statistics.FinishedRounds;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Finding a course and keeping courses on the device, signed in against the web service's
 * replacement (stubs/stubserver, courses from service-data.json and course-data.json), with the
 * device's position set through Android's location manager.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * The Recent test stores Cedar Ridge's Ridge rounds under this course id.
     */
    private static final String CEDAR_RIDGE_RIDGE = "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0011";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "finder@example.com", "fairway9");
        // Both location permissions are granted, so screens may read the position that setPosition
        // puts in place. The Recent tab check for GONE instructions relies on this.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theNearbyTabListsTheNearestCoursesFirst() {
        // Next to the Valley course of Cedar Ridge, in Redmond, Washington.
        setPosition(47.6752, -122.1175);

        // The first opening finds the nearby regions and downloads their courses.
        FragmentActivity screen = Robolectric.buildActivity(FacilitySelectActivity.class).setup().get();
        // The test waits until the first opening has stored at least two courses, then for queued
        // job-intent work to finish, so the second opening reads a database that no longer
        // changes.
        runUntil(() -> storedCourses() >= 2);
        ShadowJobIntentService.awaitJobs();
        screen.finish();

        // A fresh activity loads its lists from what the first one stored.
        screen = Robolectric.buildActivity(FacilitySelectActivity.class).setup().get();
        NearbyFacilitiesFragment nearby = fragment(screen, NearbyFacilitiesFragment.class);
        // The adapter is null until the loader delivers, so both the null check and the row count
        // are part of the wait.
        runUntil(() -> nearby.getListAdapter() != null && nearby.getListAdapter().getCount() >= 1);
        ListAdapter list = nearby.getListAdapter();
        assertEquals("Cedar Ridge Golf Club", ((Facility) list.getItem(0)).getFacilityName());
        // Each pair of neighbouring rows must be in non-decreasing distance, so equal distances
        // pass.
        for (int i = 1; i < list.getCount(); i++) {
            assertTrue(((Facility) list.getItem(i - 1)).getDistance() <= ((Facility) list.getItem(i)).getDistance());
        }
        // The Recent tab beside it does not ask for the location the app may already read.
        RecentFacilitiesFragment recent = fragment(screen, RecentFacilitiesFragment.class);
        // With the permissions granted in setUp, the location instructions on the Recent tab stay
        // GONE.
        assertEquals(View.GONE, recent.requireView().findViewById(R.id.location_permission_instructions).getVisibility());
    }

    @Test
    public void theNearbyFacilitiesLoaderListsEachKeptFacilityNearestFirst() {
        KeptRegions.keep(app, "US", "WA");
        KeptRegions.keep(app, "US", "OR");
        // In Bend, Oregon, next to Willow Creek Links.
        Location bend = new Location(LocationManager.GPS_PROVIDER);
        bend.setLatitude(44.058);
        bend.setLongitude(-121.315);

        // loadInBackground is called directly on the test thread, so the list is ready on return
        // without a loader manager.
        List<Facility> facilities = new GetNearbyFacilitiesTask(app, bend).loadInBackground();
        // Two facilities come from the two kept states. From Bend, the facility named
        // StartedRounds.FACILITY comes first, with a strictly smaller distance than Cedar Ridge.
        assertEquals(2, facilities.size());
        assertEquals(StartedRounds.FACILITY, facilities.get(0).getFacilityName());
        assertEquals("Cedar Ridge Golf Club", facilities.get(1).getFacilityName());
        assertTrue(facilities.get(0).getDistance() < facilities.get(1).getDistance());
    }

    @Test
    public void theRecentTabListsTheLastPlayedFacilityFirstWithTheDayItWasLastPlayed() {
        KeptRegions.keep(app, "US", "WA");
        KeptRegions.keep(app, "US", "OR");
        setPosition(47.6752, -122.1175);
        // Cedar Ridge played on the first and the third day, Willow Creek Links on the second.
        long first = 1_700_000_000_000L, day = 24 * 3600_000L;
        FinishedRounds.store(app, "finder", "Cedar Ridge Golf Club", CEDAR_RIDGE_RIDGE, "Ridge", first);
        FinishedRounds.store(app, "finder", StartedRounds.FACILITY, StartedRounds.COURSE_ID, "Willow Creek", first + day);
        FinishedRounds.store(app, "finder", "Cedar Ridge Golf Club", CEDAR_RIDGE_RIDGE, "Ridge", first + 2 * day);

        FragmentActivity screen = Robolectric.buildActivity(FacilitySelectActivity.class).setup().get();
        RecentFacilitiesFragment recent = fragment(screen, RecentFacilitiesFragment.class);
        // Three stored rounds give two rows, one for each facility.
        runUntil(() -> recent.getListAdapter() != null && recent.getListAdapter().getCount() == 2);
        ListAdapter list = recent.getListAdapter();
        // Cedar Ridge leads because its latest round, at first + 2 * day, is later than Willow
        // Creek's at first + day.
        assertEquals("Cedar Ridge Golf Club", ((Facility) list.getItem(0)).getFacilityName());
        // getView builds row 0 afresh. In this list its distance view holds the last-played day
        // instead of a distance.
        TextView lastPlayed = list.getView(0, null, recent.getListView()).findViewById(R.id.distance);
        // The expected text is built with the same pattern, using the JVM's default locale and
        // time zone, rather than being a fixed string.
        assertEquals(", " + new SimpleDateFormat("EEE MM/dd/yy", Locale.getDefault()).format(new Date(first + 2 * day)),
                lastPlayed.getText().toString());
    }

    @Test
    public void aSearchByNameFindsTheCourseAndNoMatchShowsTheEmptyMessage() {
        KeptRegions.keep(app, "US", "OR");

        // The partial name "Willow" is enough to match the one Oregon facility.
        FragmentActivity found = search("Willow");
        ListFragment results = fragment(found, ListFragment.class);
        runUntil(() -> results.getListAdapter() != null && results.getListAdapter().getCount() == 1);
        // Search results are cursor rows, read by their facility_name column.
        Cursor row = (Cursor) results.getListAdapter().getItem(0);
        assertEquals("Willow Creek Links", row.getString(row.getColumnIndexOrThrow("facility_name")));

        FragmentActivity none = search("Nowhere Dunes");
        ListFragment empty = fragment(none, ListFragment.class);
        // The empty text shows once the search has run and the list is shown.
        runUntil(() -> empty.getListView().getEmptyView() != null && empty.getListView().getEmptyView().isShown());
        // The empty view must show the no_facilities string from the app's resources.
        assertTrue(showsText(empty.requireView(), app.getString(R.string.no_facilities)));
    }

    @Test
    public void aFacilitysPageShowsItsNameAndTheHolesOfItsCourses() {
        KeptRegions.keep(app, "US", "WA");

        // The facility page is opened by unique id, name and city. The id is the same string as
        // CEDAR_RIDGE_RIDGE.
        Intent intent = new Intent(app, SingleFacilityActivity.class)
                .putExtra(SingleFacilityActivity.UNIQUE_ID, "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0011")
                .putExtra(SingleFacilityActivity.FACILITY_NAME, "Cedar Ridge Golf Club")
                .putExtra(SingleFacilityActivity.COURSE_CITY, "Redmond");
        FragmentActivity page = Robolectric.buildActivity(SingleFacilityActivity.class, intent).setup().get();
        // Idling lets the page load its facility and courses before the text is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.findViewById(R.id.fragment_container);
        assertTrue(showsText(root, "Cedar Ridge Golf Club"));
        assertTrue(showsText(root, "Ridge"));
        // Each course name is followed by its hole count: Ridge with 18 holes, Valley with 9.
        assertTrue(showsText(root, "18 Holes"));
        assertTrue(showsText(root, "Valley"));
        assertTrue(showsText(root, "9 Holes"));

        // The Valley's page shows its pace of play, 2 h 10 min.
        RecyclerView courses = page.findViewById(R.id.facility_courses_recycler_view);
        // Only rows laid out as children of the RecyclerView are visited, and every one showing
        // "Valley" is clicked.
        for (int i = 0; i < courses.getChildCount(); i++) {
            if (showsText(courses.getChildAt(i), "Valley")) {
                courses.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The Valley's 2 h 10 min pace of play is shown as hours, a colon and two-digit minutes.
        assertEquals("2:10", ((TextView) page.findViewById(R.id.course_pace_of_play)).getText().toString());
    }

    @Test
    public void aOneCourseFacilitysFlyoverShowsTheCoursesHoles() {
        KeptRegions.keep(app, "US", "OR");
        Intent intent = new Intent(app, SingleFacilityActivity.class)
                .putExtra(SingleFacilityActivity.UNIQUE_ID, "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0021")
                .putExtra(SingleFacilityActivity.FACILITY_NAME, "Willow Creek Links")
                .putExtra(SingleFacilityActivity.COURSE_CITY, "Bend");
        FragmentActivity page = Robolectric.buildActivity(SingleFacilityActivity.class, intent).setup().get();
        // The facility's one course opens its page by itself.
        fragment(page, SingleFacilityCourseFragment.class).requireView().findViewById(R.id.flyover_button).performClick();

        // The intent that the flyover button started is handed to HolePreviewActivity to build the
        // preview.
        FragmentActivity preview = Robolectric.buildActivity(HolePreviewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView holes = preview.findViewById(R.id.hole_recycler_view);
        assertEquals(View.VISIBLE, holes.getVisibility());
        // The hole list is shown with one item for each of the course's 18 holes.
        assertEquals(18, holes.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletAPickedSearchSuggestionShowsTheRoundSetupOverTheSearchScreen() {
        KeptRegions.keep(app, "US", "OR");
        // The suggestion data is five fields joined by "<'-'>", from the facility name through to
        // the country code.
        Intent intent = new Intent(app, SearchFacilitiesActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra(SearchManager.EXTRA_DATA_KEY, "Willow Creek Links<'-'>Bend<'-'>OR<'-'>United States<'-'>US");
        FragmentActivity screen = Robolectric.buildActivity(SearchFacilitiesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Picking the suggestion leaves this activity running rather than finishing it.
        assertFalse(screen.isFinishing());
        RoundSetupFragmentNew setup = fragment(screen, RoundSetupFragmentNew.class);
        // Round setup is shown as a dialog fragment, and its dialog must be showing.
        assertTrue(setup.getDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onATabletAPickedRecentSuggestionShowsTheRoundSetupOverTheSearchScreen() {
        KeptRegions.keep(app, "US", "OR");
        // The recent-search screen gets the same suggestion data as the search screen above.
        Intent intent = new Intent(app, SearchRecentFacilitiesActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra(SearchManager.EXTRA_DATA_KEY, "Willow Creek Links<'-'>Bend<'-'>OR<'-'>United States<'-'>US");
        FragmentActivity screen = Robolectric.buildActivity(SearchRecentFacilitiesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertTrue(fragment(screen, RoundSetupFragmentNew.class).getDialog().isShowing());
    }

    @Test
    public void browsingListsTheCountriesThenACountrysStatesThenAStatesFacilities() {
        KeptRegions.keep(app, "US", "OR");

        FragmentActivity screen = Robolectric.buildActivity(FacilitySelectActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // The view pager was first moved to its third page, index 2, which holds the browse
        // fragment.
        BrowseFacilitiesFragment browse = fragment(screen, BrowseFacilitiesFragment.class);

        // Every country stored on the device, the United States first.
        ListFragment countries = KeptRegions.shownList(browse, CountrySelectFragment.class);
        // Top-level regions are those with a null or empty parent_code. The country list must hold
        // as many rows as are stored.
        Cursor stored = app.getContentResolver().query(Regions.CONTENT_URI, null, "parent_code IS NULL OR parent_code=?",
                new String[] { "" }, null);
        assertEquals(stored.getCount(), countries.getListAdapter().getCount());
        stored.close();

        // Picking a country shows its states, and picking Oregon shows that state's facilities in
        // a CourseSelectFragment.
        KeptRegions.pick(countries, "United States");
        ListFragment states = KeptRegions.shownList(browse, StateOrProvinceSelectFragment.class);
        KeptRegions.pick(states, "Oregon");
        ListFragment facilities = KeptRegions.shownList(browse, CourseSelectFragment.class);
        Cursor row = (Cursor) facilities.getListAdapter().getItem(0);
        assertEquals("Willow Creek Links", row.getString(row.getColumnIndexOrThrow("facility_name")));
    }

    @Test
    public void keepingARegionDownloadsItsCoursesAndShowsThemAsKept() {
        // KeptRegions.open gives the Oregon region page, which is not kept yet, so its switch
        // starts unchecked.
        CourseSelectFragment list = KeptRegions.open("US", "OR");
        ToggleSetting kept = list.requireView().findViewById(R.id.synced);
        assertFalse(kept.isChecked());

        // Turning the switch on starts the download. The test waits for one stored course and then
        // for the queued jobs.
        kept.setChecked(true);
        runUntil(() -> storedCourses() >= 1);
        ShadowJobIntentService.awaitJobs();

        // Coming back to the region's page shows it kept, with its course.
        CourseSelectFragment again = KeptRegions.open("US", "OR");
        // A freshly opened page must load the one stored course and show the switch checked.
        runUntil(() -> again.getListAdapter() != null && again.getListAdapter().getCount() == 1);
        assertTrue(((ToggleSetting) again.requireView().findViewById(R.id.synced)).isChecked());
        Cursor row = (Cursor) again.getListAdapter().getItem(0);
        assertEquals("Willow Creek Links", row.getString(row.getColumnIndexOrThrow("facility_name")));
        Cursor tracked = app.getContentResolver().query(TrackedRegions.getContentUri(), null, "country=? AND state=?",
                new String[] { "US", "OR" }, null);
        assertTrue(tracked.moveToFirst());
        // Oregon's tracked-region row is marked with downloaded = 1.
        assertEquals(1, tracked.getInt(tracked.getColumnIndexOrThrow("downloaded")));
        tracked.close();
    }

    @Test
    public void turningAKeptRegionOffDeletesItsCoursesThatNoRoundUses() {
        KeptRegions.keep(app, "US", "WA");
        KeptRegions.keep(app, "US", "OR");

        // Oregon's course goes; Washington's two and its tracked row stay.
        turnOff(KeptRegions.open("US", "OR"));
        // Oregon's one course, StartedRounds.COURSE_ID, is removed, while Washington's two courses
        // remain.
        assertEquals(0, storedCourses(StartedRounds.COURSE_ID));
        assertEquals(2, storedCourses());
        Cursor tracked = app.getContentResolver().query(TrackedRegions.getContentUri(), null, null, null, null);
        // Only Washington's tracked-region row is left.
        assertEquals(1, tracked.getCount());
        tracked.moveToFirst();
        assertEquals("WA", tracked.getString(tracked.getColumnIndexOrThrow("state")));
        tracked.close();

        // The whole country off, with Oregon kept again and a round on its course: only that course stays.
        KeptRegions.keep(app, "US", "OR");
        // A round started on StartedRounds.COURSE_ID with NO_GAME keeps that course when its
        // region is turned off.
        StartedRounds.start(app, StartedRounds.NO_GAME);
        // Opening with a null state gives the country's page, and its switch is turned off for the
        // whole country.
        turnOff(KeptRegions.open("US", null));
        // Only the course the round uses is left in the course table.
        assertEquals(1, storedCourses(StartedRounds.COURSE_ID));
        assertEquals(1, storedCourses());
    }

    /** Turns the region page's "synced" switch off and waits for its "Deleting" dialog to close, as it does when the unsync is done. */
    private void turnOff(CourseSelectFragment region) {
        ((ToggleSetting) region.requireView().findViewById(R.id.synced)).setChecked(false);
        // Idling lets the switch's change handler run and show the dialog before the wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The helper returns once no fragment tagged ProgressDialog.TAG remains in the region
        // page's parent fragment manager.
        runUntil(() -> region.getParentFragmentManager().findFragmentByTag(ProgressDialog.TAG) == null);
    }

    private void setPosition(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy is 5 m and the time is now. Only the GPS provider's last known location is set.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private FragmentActivity search(String query) {
        // ACTION_SEARCH with SearchManager.QUERY is the intent a submitted search query sends.
        Intent intent = new Intent(app, SearchFacilitiesActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, query);
        FragmentActivity screen = Robolectric.buildActivity(SearchFacilitiesActivity.class, intent).setup().get();
        // Idling lets the search start before the caller looks up the results fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private long storedCourses() {
        // Counts every row of the course table, whichever region it came from.
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), "course");
    }

    private long storedCourses(String uniqueId) {
        // Counts only the course rows whose unique_id equals the given id.
        return DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), "course",
                "unique_id=?", new String[] { uniqueId });
    }

    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Idling first commits any pending fragment transactions, so freshly added fragments are
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's top-level fragments are checked, not child fragments, and the first
        // one of the asked-for type is returned.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // An AssertionError fails the calling test when no fragment of that type is shown.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
