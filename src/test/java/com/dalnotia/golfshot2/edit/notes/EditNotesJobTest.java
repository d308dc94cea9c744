/*
 * Drives the note editor for a finished round under Robolectric, from a database prepared by hand
 * to the state left after finishing. Two round groups are written straight to the database, one
 * playing the finished round and one its editable copy, and a note for hole 2 is stored on the
 * copy. The preferences then name the pair, and EditNotesActivity is opened on the copy. A second
 * note for hole 2 is added through the hole's row and the add-note dialog, and the finish button
 * is pressed. The test then reads back the copy's notes in insertion order, the deleted flags of
 * both groups and the old-group preference, and checks with assertOpened that ToolbarActivity
 * follows.
 */
package com.dalnotia.golfshot2.edit.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.assertOpened;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot2.provider.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Editing the notes of a finished round, from where the journal hands over its copy of the round
 * group (the edit preferences and the screen's arguments, as JournalRoundFragment sets them).
 */
@RunWith(RobolectricTestRunner.class)
public class EditNotesJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        // What the manifest's startup provider does on a device, which Robolectric does not create.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, as the counterpart of HostDevice.setUp above.
        HostDevice.tearDown();
    }

    @Test
    public void aNoteAddedToAFinishedRoundIsStoredWithTheEditedRound() {
        // Both groups are stored alike, so only the two preferences set below tell the finished
        // round from its copy.
        String finished = storeRoundGroup();
        String copy = storeRoundGroup();
        ContentValues note = new ContentValues();
        note.put("unique_id", UUID.randomUUID().toString());
        // The note belongs to the copy, so the editor opened on the copy lists it.
        note.put("round_group_id", copy);
        note.put("round_hole", 2);
        note.put("note", "Aim left of the oak");
        note.put("latitude", 44.05);
        note.put("longitude", -121.31);
        note.put("date", 1_700_000_000_000L);
        // Notes go in through the content resolver, while round groups are written straight to the
        // database.
        app.getContentResolver().insert(RoundPlayingNotes.CONTENT_URI, note);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() stores the values before it returns, so they are in place before the activity
        // is built.
        prefs.edit().putString("edit_round_group_new", copy).putString("edit_round_group_old", finished).commit();

        Intent intent = new Intent(app, EditNotesActivity.class).putExtras(EditNotesActivity.getArgs(copy, 18));
        FragmentActivity editor = Robolectric.buildActivity(EditNotesActivity.class, intent).setup().get();
        ListView rows = editor.findViewById(android.R.id.list);
        // runUntil polls until the single row, for hole 2, appears, instead of assuming the list
        // is filled at once.
        runUntil(() -> rows.getChildCount() == 1);

        // The hole's row takes a new note for that hole.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getAdapter().getItemId(0));
        // Idling the main looper lets the dialog's fragment transaction complete, so the lookup by
        // tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment add = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(AddNoteDialog.TAG);
        ((EditText) add.getDialog().findViewById(R.id.edit_text)).setText("Lay up short of the creek");
        add.getDialog().findViewById(R.id.save).performClick();
        // Two children in the row's table means both the stored note and the new one are shown
        // under hole 2.
        runUntil(() -> rows.getChildCount() == 1
                && ((TableLayout) rows.getChildAt(0).findViewById(R.id.table)).getChildCount() == 2);

        editor.findViewById(R.id.finish).performClick();
        // Lets work posted by the finish click run before the database and preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> notes = new ArrayList<>();
        // Ordering by _id gives insertion order, so the stored note comes before the one added on
        // screen.
        Cursor c = db().rawQuery("SELECT note FROM round_playing_notes WHERE round_group_id = ? AND round_hole = 2"
                + " ORDER BY _id", new String[] {copy});
        while (c.moveToNext()) {
            notes.add(c.getString(0));
        }
        c.close();
        assertEquals(List.of("Aim left of the oak", "Lay up short of the creek"), notes);
        // After finishing, the finished group is flagged deleted (1) while the copy stays live
        // (0).
        assertEquals(1, DatabaseUtils.longForQuery(db(), "SELECT deleted FROM rounds_group WHERE unique_id = ?",
                new String[] {finished}));
        assertEquals(0, DatabaseUtils.longForQuery(db(), "SELECT deleted FROM rounds_group WHERE unique_id = ?",
                new String[] {copy}));
        assertNull(prefs.getString("edit_round_group_old", null));
        assertOpened(editor, ToolbarActivity.class);
    }

    /** A finished round group, as the journal lists it. */
    private String storeRoundGroup() {
        ContentValues group = new ContentValues();
        String id = UUID.randomUUID().toString();
        group.put("unique_id", id);
        group.put("facility_name", "Willow Creek Links");
        group.put("start_time", 1_700_000_000_000L);
        // end_time is 14,400,000 ms after start_time, a four-hour round.
        group.put("end_time", 1_700_014_400_000L);
        group.put("deleted", 0);
        db().insert("rounds_group", null, group);
        return id;
    }

    private SQLiteDatabase db() {
        // Both the setup and the assertions use this one shared helper.
        return DatabaseHelper.getInstance(app).getWritableDatabase();
    }
}
