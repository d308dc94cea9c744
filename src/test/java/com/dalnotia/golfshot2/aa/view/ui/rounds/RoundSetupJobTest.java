package com.dalnotia.golfshot2.aa.view.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.rounds.StartedRounds.MATCH;
import static com.dalnotia.golfshot2.rounds.StartedRounds.NO_GAME;
import static com.dalnotia.golfshot2.rounds.StartedRounds.tap;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;
import com.dalnotia.golfshot2.setup.golfers.AddGolferListActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.SimpleListView;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Setting up a round and starting it as a new user does, signed in against the web service's
 * replacement with the courses of Oregon kept on the device (Willow Creek Links, 18 holes).
 */
@RunWith(RobolectricTestRunner.class)
public class RoundSetupJobTest {

    private static final String COURSE_ID = "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0021";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "starter@example.com", "fairway9");
        KeptRegions.keep(app, "US", "OR");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void aRoundWithATypedInGolferIsStoredWithItsGolfersTeesAndHandicapStrokesAndOpensOnHoleOne() {
        FragmentActivity setup = startOnWhiteWithTypedInGolfer("12", NO_GAME);
        Intent play = startedScreen(setup);
        assertEquals(HoleMenuActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("active_hole", -1));

        SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
        Cursor group = db.rawQuery("SELECT unique_id, game_type, scoring_type, front_course_id FROM rounds_group", null);
        assertEquals(1, group.getCount());
        group.moveToFirst();
        String groupId = group.getString(0);
        assertEquals("None", group.getString(1));
        assertEquals("StrokePlay", group.getString(2));
        assertEquals(COURSE_ID, group.getString(3));
        group.close();

        String typedInGolfer = typedInGolfer();
        Cursor rounds = db.rawQuery("SELECT golfer_account_id, unique_id, front_tee_id, front_tee_name, course_golfer_handicap"
                + " FROM rounds WHERE round_group_id = ?", new String[] {groupId});
        assertEquals(2, rounds.getCount());
        String typedInRound = null;
        int courseHandicap = 0;
        while (rounds.moveToNext()) {
            // The typed-in golfer plays from the round's tee box too, which was handed to the new golfer's screen.
            assertEquals(1, rounds.getLong(2));
            assertEquals("White", rounds.getString(3));
            if (typedInGolfer.equals(rounds.getString(0))) {
                typedInRound = rounds.getString(1);
                courseHandicap = (int) rounds.getDouble(4);
            }
        }
        rounds.close();
        assertNotNull(typedInRound);
        assertTrue(courseHandicap > 0 && courseHandicap < 18);

        // One stroke on each hole whose rank is within the course handicap, none elsewhere.
        Cursor holes = db.rawQuery("SELECT handicap, handicap_strokes FROM round_holes WHERE round_id = ?",
                new String[] {typedInRound});
        assertEquals(18, holes.getCount());
        while (holes.moveToNext()) {
            assertEquals(holes.getInt(0) <= courseHandicap ? 1 : 0, holes.getInt(1));
        }
        holes.close();
    }

    @Test
    public void aMatchPlaysOffTheLowestHandicap() {
        // The new account's golfer has 54, the typed-in golfer 4: he plays off 0, the account's golfer
        // off the difference of their course handicaps on White, 58 - 3.
        startOnWhiteWithTypedInGolfer("4", MATCH);

        String typedInGolfer = typedInGolfer();
        Cursor rounds = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT golfer_account_id, course_golfer_handicap FROM rounds", null);
        assertEquals(2, rounds.getCount());
        while (rounds.moveToNext()) {
            assertEquals(typedInGolfer.equals(rounds.getString(0)) ? 0 : 55, (int) rounds.getDouble(1));
        }
        rounds.close();
    }

    @Test
    public void aGolferWithoutANameIsNotAddedAndTheAppSaysWhy() {
        GolferItem golfer = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
        Intent intent = new Intent(app, GolferDetailsActivity.class)
                .putExtras(GolferDetailsActivity.getExtras(golfer, true, true, COURSE_ID, null));
        FragmentActivity details = Robolectric.buildActivity(GolferDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        details.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(details.isFinishing());
        DialogFragment message = shownDialog(details);
        assertNotNull(message);
        assertTrue(showsText(message.getDialog().getWindow().getDecorView(), app.getString(R.string.enter_golfer_name)));
    }

    /**
     * Sets up a round on the course's second tee box (White), with handicap scoring, a golfer typed
     * in by hand with the handicap and the game (or none), and starts it.
     *
     * @return the round setup screen, once it has opened the next screen
     */
    private FragmentActivity startOnWhiteWithTypedInGolfer(String handicap, int game) {
        RoundSetupActivityNew.start(app, COURSE_ID, "Willow Creek Links", "Bend", "OR", "US", true);
        FragmentActivity setup = Robolectric.buildActivity(RoundSetupActivityNew.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Fragment screen = setup.getSupportFragmentManager().findFragmentById(R.id.container);

        // The facility's only course is chosen by itself; its tee boxes are Blue, White and Red.
        RecyclerView tees = screen.requireView().findViewById(R.id.frontTeeBoxesRecyclerview);
        runUntil(() -> tees.getAdapter() != null && tees.getAdapter().getItemCount() > 2);
        tees.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        tees.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((ToggleSetting) screen.requireView().findViewById(R.id.handicap_scoring)).setChecked(true);

        // "Add golfer", then a new golfer typed in by hand with the handicap.
        SimpleListView golfers = screen.requireView().findViewById(R.id.golfers);
        tap(golfers, golfers.getChildAt(1));
        Intent listIntent = shadowOf(setup).getNextStartedActivity();
        FragmentActivity list = Robolectric.buildActivity(AddGolferListActivity.class, listIntent).setup().get();
        shadowOf(list).clickMenuItem(R.id.newGolfer);
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        FragmentActivity details = Robolectric.buildActivity(GolferDetailsActivity.class, detailsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.nameEditText)).setText("Pat Putter");
        ((EditText) details.findViewById(R.id.handicap)).setText(handicap);
        details.findViewById(R.id.saveButton).performClick();
        assertTrue(details.isFinishing());
        shadowOf(list).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        shadowOf(setup).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        if (game != NO_GAME) {
            // Games are for Pro members: the game is picked on the hidden list, as tests start behind that check.
            ((SelectionSetting) screen.requireView().findViewById(R.id.game_type)).setSelectedItem(game);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Start; both golfers have a handicap (the account's own is always stored), so nothing is asked.
        screen.requireView().findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runUntil(() -> startedScreen(setup) != null);
        return setup;
    }

    private String typedInGolfer() {
        Cursor typedIn = DatabaseHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT unique_id FROM golfer WHERE first_name = 'Pat Putter'", null);
        assertTrue(typedIn.moveToFirst());
        String id = typedIn.getString(0);
        typedIn.close();
        return id;
    }

    /** The next screen the round setup opened, or null while the round is still being created. */
    private static Intent startedScreen(Activity setup) {
        return shadowOf(setup).peekNextStartedActivity();
    }
}
