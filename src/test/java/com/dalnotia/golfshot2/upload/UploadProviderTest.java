/*
 * Inserts one upload setting row through the app's content resolver at its content URI, then
 * queries that URI for the same key and expects the stored value back. Robolectric supplies the
 * application, and HostDevice is set up before each test and torn down after it.
 */
package com.dalnotia.golfshot2.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.dalnotia.golfshot2.host.HostDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A provider of the app answers an insert and a query through its content URI. */
@RunWith(RobolectricTestRunner.class)
public class UploadProviderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, even a failing one, so the setup above is always
        // undone.
        HostDevice.tearDown();
    }

    @Test
    public void aSettingQueuedForUploadIsListed() {
        ContentValues values = new ContentValues();
        values.put(AppSettingUpload.KEY, "distanceUnit");
        values.put(AppSettingUpload.VALUE, "meters");
        values.put(AppSettingUpload.MODIFIED_TIME, "2026-12-17T10:00:00Z");
        app.getContentResolver().insert(AppSettingUpload.getContentUri(), values);

        Cursor cursor = app.getContentResolver().query(AppSettingUpload.getContentUri(),
                AppSettingUpload.DEFAULT_PROJECTION, AppSettingUpload.KEY + "=?", new String[] {"distanceUnit"}, null);
        // moveToFirst returns false on an empty cursor, so the test fails if no row matched the
        // key.
        assertTrue(cursor.moveToFirst());
        assertEquals("meters", cursor.getString(cursor.getColumnIndexOrThrow(AppSettingUpload.VALUE)));
        cursor.close();
    }
}
