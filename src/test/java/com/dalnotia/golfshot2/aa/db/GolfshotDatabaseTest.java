/*
 * Writes rows through the DAOs held as fields on the Golfshot application instance, and through
 * the content resolver. It then reads the rows back, or checks the row counts that the update and
 * delete calls return. HostDevice.setUp runs before every test and HostDevice.tearDown runs after
 * it. Each test uses its own course or group id, so the count checks in one test do not rely on
 * rows from another.
 */
package com.dalnotia.golfshot2.aa.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.provider.RoundGroups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Room database that the app's component builds, through a DAO it injects. */
@RunWith(RobolectricTestRunner.class)
public class GolfshotDatabaseTest {

    private Golfshot app;

    @Before
    public void setUp() {
        // The DAOs are reached as fields of this Golfshot instance, so the tests take it from
        // getInstance.
        app = Golfshot.getInstance();
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        // Pairs with HostDevice.setUp in setUp, so every test runs between the two calls.
        HostDevice.tearDown();
    }

    @Test
    public void aRowWrittenThroughADaoComesBack() {
        RoundPlayingNotesEntity note = new RoundPlayingNotesEntity();
        note.uniqueId = "note-1";
        note.roundGroupId = "group-1";
        note.roundHole = 7;
        note.note = "Aim left of the bunker";
        note.date = 1700000000000L;
        app.roundPlayingNoteDao.insertRoundPlayingNote(note);

        // The query uses the group id just written. The cursor must be moved to its first row
        // before any column is read, and moveToFirst returns false when no row came back.
        Cursor cursor = app.roundPlayingNoteDao.getRoundPlayingNoteByRoundGroupIdCursor("group-1");
        assertTrue(cursor.moveToFirst());
        assertEquals("Aim left of the bunker", cursor.getString(cursor.getColumnIndexOrThrow(RoundPlayingNotesEntity.NOTE)));
        assertEquals(7, cursor.getInt(cursor.getColumnIndexOrThrow(RoundPlayingNotesEntity.ROUND_HOLE)));
        // The group holds exactly the one note inserted above, so the count is 1.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void aRawUpdateThroughTheCoursesDaoCountsTheRowsItChanged() {
        PinLocationEntity pin = new PinLocationEntity();
        pin.courseId = "course-1";
        pin.holeNumber = 3;
        pin.syncStatus = "local";
        app.coursesDao.insertPinLocation(pin);

        // The bound arguments fill the two placeholders in order: sync_status becomes "server" on
        // rows whose course_id is "course-1". The returned int is the number of rows changed,
        // which is 1 here for the single pin inserted.
        int updated = app.coursesDao.getRawUpdateQuery(new SimpleSQLiteQuery(
                "UPDATE pin_location SET sync_status=? WHERE course_id=?", new Object[] { "server", "course-1" }));

        assertEquals(1, updated);
        // Reading the pin back by course and hole shows that the raw update reached the row
        // written through insertPinLocation.
        Cursor cursor = app.coursesDao.getPinLocationByCourseIdAndHoleNumber("course-1", 3);
        assertTrue(cursor.moveToFirst());
        assertEquals("server", cursor.getString(cursor.getColumnIndexOrThrow(PinLocationEntity.SYNC_STATUS)));
        cursor.close();
    }

    @Test
    public void aRawDeleteThroughTheCoursesDaoCountsTheRowsItRemoved() {
        PinLocationEntity pin = new PinLocationEntity();
        pin.courseId = "course-2";
        pin.holeNumber = 5;
        app.coursesDao.insertPinLocation(pin);

        int deleted = app.coursesDao.getRawDeleteQuery(new SimpleSQLiteQuery(
                "DELETE FROM pin_location WHERE course_id=?", new Object[] { "course-2" }));

        assertEquals(1, deleted);
        // After the raw delete of every course-2 pin, looking up hole 5 returns null rather than
        // an entity.
        assertNull(app.coursesDao.getPinLocationEntity("course-2", 5));
    }

    @Test
    public void aRoundGroupUpdatedThroughTheProviderCountsTheRowsItChanged() {
        ContentValues values = new ContentValues();
        values.put(RoundGroups.UNIQUE_ID, "group-9");
        // This row is inserted through the provider's content URI rather than a DAO, so the update
        // below takes the same route.
        app.getContentResolver().insert(RoundGroups.getContentUri(), values);

        ContentValues changed = new ContentValues();
        changed.put(RoundGroups.FACILITY_NAME, "Pines");
        // UNIQUE_ID_EQUALS is the selection and "group-9" is its one argument. The update returns
        // 1, matching the single group inserted above.
        assertEquals(1, app.getContentResolver().update(RoundGroups.getContentUri(), changed,
                RoundGroups.UNIQUE_ID_EQUALS, new String[] { "group-9" }));
    }
}
