/*
 * Exercises the equipment screens against the web service's catalogue, entirely through the UI and
 * the club loaders. Each test starts from a new database helper, a HostDevice set up for the
 * application and a freshly created account, and HostDevice is torn down afterwards. Clubs enter
 * the bag through addClub, which walks AddEquipmentActivity's chain of picker dialogs. They are
 * read back through the equipment list, StatisticsClubsLoader, a club's detail page and a round's
 * club setup. The helpers at the end find whichever dialog is showing, locate its ListView by
 * walking the view tree and click the row whose view shows a given text. They wait through
 * runUntil because dialogs and lists fill asynchronously. One test parses a catalogue entry
 * directly, with no screen involved.
 */
package com.dalnotia.golfshot2.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runToEnd;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.round.clubs.SetupClubsActivity;
import com.dalnotia.golfshot2.signin.SignInProgressActivity;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.equipment.json.Equipment;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.fasterxml.jackson.core.JsonFactory;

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
 * The bag against the web service's replacement (stubs/stubserver), whose catalogue has a
 * "Generic" driver and 7 iron: adding clubs by brand and model, the bag after a new sign-in, a
 * club's average distance from tracked shots, retiring a club and a round's club setup.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentJobsTest {

    private static final String EMAIL = "bagged@example.com";
    private static final String PASSWORD = "mashie7";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The database helper is shared for the process: each test's app gets its own.
        Field helper = DatabaseHelper.class.getDeclaredField("sInstance");
        // setAccessible lets the reflective write through whatever access the field declares; the
        // null receiver works because the field is static.
        helper.setAccessible(true);
        helper.set(null, null);
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        // Every test starts signed in to this account; the sign-in test later signs in again with
        // the same credentials.
        createAccount(app, EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void aDriverAndASevenIronAddedByBrandAndModelShowInTheBag() {
        // Each addClub waits until its screen is finishing, so the second club is added only after
        // the first is saved.
        addClub("1W", "Driver");
        addClub("7i", "7 Iron");

        FragmentActivity screen = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        ListView bag = listOf(screen, ActiveEquipmentFragment.class);
        // Waits for an adapter holding at least three rows before searching it; positionOf skips
        // header rows.
        runUntil(() -> bag.getAdapter() != null && bag.getAdapter().getCount() >= 3);
        assertTrue(listShows(bag, "1W"));
        assertTrue(listShows(bag, "7i"));
        assertTrue(listShows(bag, "Generic"));
    }

    @Test
    public void theBagComesBackFromTheServiceAfterANewSignIn() {
        addClub("1W", "Driver");
        addClub("7i", "7 Iron");

        // A new sign-in on a device that holds no equipment.
        Account.signOut(app);
        ContentResolver resolver = app.getContentResolver();
        resolver.delete(UserEquipmentTable.getContentUri(), null, null);
        resolver.delete(EquipmentTable.getContentUri(), null, null);
        resolver.delete(ClubSet.getContentUri(), null, null);
        runToEnd(SignInProgressActivity.getIntent(app, EMAIL, PASSWORD, false));

        List<StatisticsClub> bag = activeClubs();
        // The bag comes back in the order the clubs were added: driver first, then the 7 iron with
        // its Generic brand.
        assertEquals(2, bag.size());
        assertEquals("1W", bag.get(0).getClubId());
        assertEquals("Driver", bag.get(0).getName());
        assertEquals("7i", bag.get(1).getClubId());
        assertEquals("Generic", bag.get(1).getBrand());
    }

    @Test
    public void aClubsPageShowsTheAverageDistanceOfItsTrackedShots() {
        addClub("7i", "7 Iron");
        // 60,000 ms puts the round one minute ahead of now; trackShot ends it 3,600,000 ms (one
        // hour) later.
        long roundStart = System.currentTimeMillis() + 60_000;
        // Shots of 150 and 160 give a count of 2 and an average of (150 + 160) / 2 = 155, the
        // values asserted below.
        trackShot("7i", 150, roundStart);
        trackShot("7i", 160, roundStart);
        // Yards is set as the distance unit with a current ISO 8601 timestamp, so the summary
        // carries the yards label expected below.
        AppSettings.setValue(app, "distanceUnit", AppSettings.YARDS, DateUtils.iso8601InvariantStringFromCurrentTime());

        FragmentActivity page = openClub("7i");
        assertEquals("2", ((ButtonSetting) page.findViewById(R.id.numSwingsSetting)).getSummary().toString());
        assertEquals("155 " + app.getString(R.string.yards_cap),
                ((ButtonSetting) page.findViewById(R.id.distanceSetting)).getSummary().toString());
    }

    @Test
    public void retiringAClubTakesItOutOfTheBag() {
        addClub("1W", "Driver");
        addClub("7i", "7 Iron");

        FragmentActivity page = openClub("1W");
        page.findViewById(R.id.retireClubButton).performClick();
        // The page finishes once the retirement is done, so the loaders below read the updated
        // bag.
        runUntil(page::isFinishing);

        List<StatisticsClub> bag = activeClubs();
        assertEquals(1, bag.size());
        assertEquals("7i", bag.get(0).getClubId());
        // The retired loader is run directly on the test thread, like activeClubs.
        List<StatisticsClub> retired = new StatisticsClubsLoader<>(app, StatisticsClub.class,
                ClubsLoader.TYPE_RETIRED_CLUB_LOADER).loadInBackground();
        assertEquals("1W", retired.get(0).getClubId());
    }

    @Test
    public void aRoundsClubSetupListsTheBag() {
        addClub("1W", "Driver");
        addClub("7i", "7 Iron");

        SetupClubsActivity setup = Robolectric.buildActivity(SetupClubsActivity.class).setup().get();
        // The golfer gives the driving and the approach distance, as the distance dialog reports them.
        setup.findViewById(R.id.drivingClubDistanceLayout).performClick();
        setup.didSelectDistance(250);
        setup.findViewById(R.id.approachClubDistanceLayout).performClick();
        setup.didSelectDistance(150);
        ListView clubs = setup.findViewById(R.id.list);
        // At least three rows must be present before searching; 3W is not in the bag, so its
        // absence shows the list is built from the bag's clubs.
        runUntil(() -> clubs.getAdapter().getCount() >= 3);
        assertTrue(listShows(clubs, "1W"));
        assertTrue(listShows(clubs, "7i"));
        assertFalse(listShows(clubs, "3W"));
    }

    @Test
    public void theCustomizeDialogStaysWithItsValuesWhenThePhoneIsTurned() {
        ActivityController<AddEquipmentActivity> screen = Robolectric.buildActivity(AddEquipmentActivity.class).setup();
        // The customized values are stored first, then the click opens the dialog that is expected
        // to show them.
        screen.get().didFinishCustomizing("10.5", "45", "S");
        screen.get().findViewById(R.id.customizeSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity as a rotation would; idling afterwards
        // lets restored fragments attach.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ClubCustomizeDialog dialog = null;
        // Any ClubCustomizeDialog among the restored fragments is taken; if none is there,
        // assertNotNull fails.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClubCustomizeDialog) {
                dialog = (ClubCustomizeDialog) fragment;
            }
        }
        assertNotNull(dialog);
        assertEquals("10.5", ((EditText) dialog.getDialog().findViewById(R.id.loftEditText)).getText().toString());
    }

    @Test
    public void aCatalogClubWithAnUnlistedNestedFieldKeepsItsLaterFields() throws Exception {
        // Specs is a nested object that comes before Brand and Name, so parsing must step over all
        // of it to reach the later fields.
        Equipment club = JsonParserUtils.parseObject(new JsonFactory().createParser(
                "{\"EquipmentUID\":\"e-1\",\"Specs\":{\"Loft\":10.5},\"Brand\":\"Generic\",\"Name\":\"Driver\"}"),
                Equipment.class);
        assertEquals("Generic", club.brand);
        assertEquals("Driver", club.name);
    }

    /**
     * Adds a club on the add equipment screen as the user does: the type, the club, the brand and
     * the model from the catalogue, then save.
     */
    private void addClub(String clubId, String model) {
        FragmentActivity screen = Robolectric.buildActivity(AddEquipmentActivity.class).setup().get();
        screen.findViewById(R.id.equipmentTypeSetting).performClick();
        // Each choose waits for the dialog that the click before it opened, then taps the matching
        // row.
        choose(screen, app.getString(R.string.club));
        screen.findViewById(R.id.clubTypeSetting).performClick();
        choose(screen, clubId);
        screen.findViewById(R.id.modelSetting).performClick();
        // The model setting shows the brand first, then the models of the chosen brand, hence two
        // choices in a row.
        choose(screen, "Generic");
        choose(screen, model);
        screen.findViewById(R.id.saveButton).performClick();
        runUntil(screen::isFinishing);
    }

    private FragmentActivity openClub(String clubId) {
        Intent intent = new Intent(app, ClubDetailActivity.class).putExtra("club_id", clubId);
        FragmentActivity page = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
        // The page is ready once its content is visible and the swing count summary is set, which
        // comes from the loaded statistics.
        runUntil(() -> page.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE
                && ((ButtonSetting) page.findViewById(R.id.numSwingsSetting)).getSummary() != null);
        return page;
    }

    private List<StatisticsClub> activeClubs() {
        // loadInBackground runs synchronously on the calling thread, so the list is complete when
        // it returns.
        return new StatisticsClubsLoader<>(app, StatisticsClub.class,
                ClubsLoader.TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER).loadInBackground();
    }

    /** A shot as tracking stores it, in a round that starts at the given time. */
    private static void trackShot(String club, double yards, long roundStart) {
        ShotEntity shot = new ShotEntity();
        shot.roundId = "round-1";
        shot.club = club;
        shot.yardage = yards;
        shot.direction = "Hit";
        shot.roundStartTime = roundStart;
        shot.roundEndTime = roundStart + 3_600_000;
        // Shots go straight into the round DAO, as tracking stores them, without any round screen.
        Golfshot.getInstance().roundDao.insertShot(shot);
    }

    /** Picks the item showing the text in the list of the dialog that is showing. */
    private static void choose(FragmentActivity activity, String text) {
        // One-element arrays carry the list and position out of the lambda, whose captured locals
        // must be effectively final.
        ListView[] list = new ListView[1];
        int[] position = new int[1];
        runUntil(() -> {
            // When several dialogs are showing, the last one in getFragments order wins.
            DialogFragment dialog = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    dialog = (DialogFragment) fragment;
                }
            }
            // Returning false makes runUntil try again until a dialog is showing.
            if (dialog == null) {
                return false;
            }
            list[0] = findList(dialog.getDialog().getWindow().getDecorView());
            // -1 when no list or no matching row is found yet, which keeps the wait going.
            position[0] = list[0] != null ? positionOf(list[0], text) : -1;
            return position[0] >= 0;
        });
        Adapter adapter = list[0].getAdapter();
        // The row view is built fresh from the adapter rather than taken from the list's children,
        // so the row need not be laid out; idling afterwards lets the click's effects run.
        list[0].performItemClick(adapter.getView(position[0], null, list[0]), position[0], adapter.getItemId(position[0]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when the tree holds
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static int positionOf(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        // Header rows are not items of the list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            if (showsText(adapter.getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean listShows(ListView list, String text) {
        return positionOf(list, text) >= 0;
    }

    private static ListView listOf(FragmentActivity activity, Class<? extends Fragment> page) {
        // Only the child fragments of the top-level fragments are searched, one level down, and
        // the last match with a view is kept.
        ListView[] list = new ListView[1];
        runUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child) && child.getView() != null) {
                        list[0] = child.getView().findViewById(android.R.id.list);
                    }
                }
            }
            return list[0] != null;
        });
        assertNotNull(list[0]);
        return list[0];
    }
}
