/*
 * Robolectric tests of starting a round: StartedRounds.start drives the round setup for a game
 * type, a golfer count and a typed-in handicap. The tests then read the rows it wrote from the
 * app's SQLite database through DatabaseHelper. Before each test, setUp readies HostDevice,
 * creates a signed-in account and keeps the US/OR courses, so every round here is set up on
 * COURSE_ID; tearDown releases HostDevice. The last two tests open GolferDetailsActivity directly
 * with extras from getExtras and press its Save button. They idle the main looper after each click
 * so that dialogs and finishing take effect before they are checked.
 */
package com.dalnotia.golfshot2.aa.view.ui.rounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.rounds.StartedRounds.COURSE_ID;
import static com.dalnotia.golfshot2.rounds.StartedRounds.MATCH;
import static com.dalnotia.golfshot2.rounds.StartedRounds.NO_GAME;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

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

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "starter@example.com", "fairway9");
        // Keeps the US/OR courses on the device so the rounds below can be set up on COURSE_ID.
        KeptRegions.keep(app, "US", "OR");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void aRoundWithATypedInGolferIsStoredWithItsGolfersTeesAndHandicapStrokesAndOpensOnHoleOne() {
        // Two golfers, no game and a typed-in handicap of "12"; the returned play intent is the
        // one that opens the started round.
        StartedRounds.Started started = StartedRounds.start(app, NO_GAME, 2, "12");
        Intent play = started.play;
        assertEquals(HoleMenuActivity.class.getName(), play.getComponent().getClassName());
        // Holes count from 0 in this extra, so 0 is hole one; the default of -1 would show up if
        // the extra were absent.
        assertEquals(0, play.getIntExtra("active_hole", -1));

        SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
        // Exactly one round group is expected, and its unique_id is the key that ties the
        // per-golfer rounds queried below to it.
        Cursor group = db.rawQuery("SELECT unique_id, game_type, scoring_type, front_course_id FROM rounds_group", null);
        assertEquals(1, group.getCount());
        group.moveToFirst();
        String groupId = group.getString(0);
        // NO_GAME is stored as game type "None", with stroke play scoring.
        assertEquals("None", group.getString(1));
        assertEquals("StrokePlay", group.getString(2));
        assertEquals(COURSE_ID, group.getString(3));
        group.close();

        // Index 1 of golferIds is the typed-in golfer; the other golfer's row is only checked for
        // its tee.
        String typedInGolfer = started.golferIds[1];
        Cursor rounds = db.rawQuery("SELECT golfer_account_id, unique_id, front_tee_id, front_tee_name, course_golfer_handicap"
                + " FROM rounds WHERE round_group_id = ?", new String[] {groupId});
        assertEquals(2, rounds.getCount());
        String typedInRound = null;
        // Stays 0 if no row matches the typed-in golfer, and both asserts below then fail.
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
        // A handicap index of 12 only has to land strictly between 0 and 18, so the stroke check
        // below must give some holes one stroke and some none.
        assertTrue(courseHandicap > 0 && courseHandicap < 18);

        // One stroke on each hole whose rank is within the course handicap, none elsewhere.
        Cursor holes = db.rawQuery("SELECT handicap, handicap_strokes FROM round_holes WHERE round_id = ?",
                new String[] {typedInRound});
        assertEquals(18, holes.getCount());
        while (holes.moveToNext()) {
            // With a course handicap of 13, for example, holes ranked 1 to 13 expect one stroke
            // and holes ranked 14 to 18 expect none.
            assertEquals(holes.getInt(0) <= courseHandicap ? 1 : 0, holes.getInt(1));
        }
        holes.close();
    }

    @Test
    public void aMatchPlaysOffTheLowestHandicap() {
        // The new account's golfer has 54, the typed-in golfer 4: he plays off 0, the account's golfer
        // off the difference of their course handicaps on White, 58 - 3.
        String typedInGolfer = StartedRounds.start(app, MATCH, 2, "4").golferIds[1];
        Cursor rounds = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT golfer_account_id, course_golfer_handicap FROM rounds", null);
        assertEquals(2, rounds.getCount());
        while (rounds.moveToNext()) {
            // The handicap column is read as a double and cast to int, so a stored 55.0 compares
            // as 55.
            assertEquals(typedInGolfer.equals(rounds.getString(0)) ? 0 : 55, (int) rounds.getDouble(1));
        }
        rounds.close();
    }

    @Test
    public void aMatchPlaysOffAScratchGolferListedFirst() {
        // The account's golfer is scratch, the typed-in golfer has 4: the account's golfer plays off 0, and
        // the typed-in golfer off the difference of their course handicaps on White.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_handicap", "0.0").commit();
        String typedInGolfer = StartedRounds.start(app, MATCH, 2, "4").golferIds[1];
        Cursor rounds = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT golfer_account_id, course_golfer_handicap FROM rounds", null);
        while (rounds.moveToNext()) {
            assertEquals(typedInGolfer.equals(rounds.getString(0)) ? 5 : 0, (int) rounds.getDouble(1));
        }
        rounds.close();
    }

    @Test
    public void leavingTheSetupWhileTheRoundIsCreatedStoresOneRoundGroup() {
        // Start tapped, then the app left and opened again before the round is made.
        StartedRounds.start(app, NO_GAME, 1, null, setup -> setup.pause().stop().restart().start().resume());
        // queryNumEntries counts every row of rounds_group, so a count of 2 would mean the round
        // was created again after the restart.
        assertEquals(1, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), "rounds_group"));
    }

    @Test
    public void aGolferWithoutANameIsNotAddedAndTheAppSaysWhy() {
        // A secondary golfer with no name set: the case that Save has to refuse.
        GolferItem golfer = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
        Intent intent = new Intent(app, GolferDetailsActivity.class)
                .putExtras(GolferDetailsActivity.getExtras(golfer, true, true, COURSE_ID, null));
        FragmentActivity details = Robolectric.buildActivity(GolferDetailsActivity.class, intent).setup().get();
        // Idles so the screen finishes its startup work before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        details.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen is still open because the save was refused; shownDialog finds the dialog that
        // explains why.
        assertFalse(details.isFinishing());
        DialogFragment message = shownDialog(details);
        assertNotNull(message);
        // showsText searches the dialog window's decor view for the enter_golfer_name text.
        assertTrue(showsText(message.getDialog().getWindow().getDecorView(), app.getString(R.string.enter_golfer_name)));
    }

    @Test
    public void theOwnGolferIsSavedAfterAnEmailChangeIsCancelled() {
        GolferItem golfer = new GolferItem(GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM);
        // The primary golfer carries the account_id from preferences, so it is the account's own
        // golfer.
        golfer.setUniqueId(PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", null));
        golfer.setName("starter");
        Intent intent = new Intent(app, GolferDetailsActivity.class)
                .putExtras(GolferDetailsActivity.getExtras(golfer, true, true, COURSE_ID, null));
        FragmentActivity details = Robolectric.buildActivity(GolferDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.handicap)).setText("10");
        ((EditText) details.findViewById(R.id.email)).setText("other@example.com");

        // Save asks before it changes the account's email: "Cancel", then Save again.
        details.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The email question is the first MessageDialog among the activity's fragments; get()
        // throws if none was shown.
        DialogFragment question = (DialogFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialog).findFirst().get();
        // R.id.neutral is the question's button that this test presses to cancel.
        question.getDialog().findViewById(R.id.neutral).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second Save finishes the screen, so cancelling the email question does not block
        // saving the golfer.
        assertTrue(details.isFinishing());
    }
}
