/*
 * Checks the app's first screen under Robolectric. Each test gets the host device set up before it
 * and torn down after it. The test resolves the MAIN/LAUNCHER activity, builds it with that intent
 * and runs the main looper's clock forward. It then reads the dialog shown under the message
 * dialog's tag and the sign-on buttons' visibility.
 */
package com.dalnotia.golfshot2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher screen checks the licence, which the licence server refuses. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theStartEndsInTheLicenceRefusal() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is checked; if nothing resolves, get(0) throws before any assertion
        // runs.
        assertEquals(LaunchActivity.class.getName(), found.get(0).activityInfo.name);

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        // Moves the main looper's fake clock four seconds ahead, so delayed posts due within that
        // time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // If no fragment carries the tag, dialog is null and the next line fails with a
        // NullPointerException.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains(app.getString(R.string.not_licensed)));
        // The sign on buttons never appear behind the refusal.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_layout).getVisibility());
    }

    /**
     * Walks the tree depth first and adds each TextView's text on its own line, visible or not;
     * contains() then matches the message even inside a longer text.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
