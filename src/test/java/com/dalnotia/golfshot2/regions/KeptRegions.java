package com.dalnotia.golfshot2.regions;

import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import org.robolectric.Robolectric;

/**
 * A region's page of courses, and keeping its courses on the device, as a user does it; the
 * region lists of the browse page (Browse tab, Settings > Courses) and a tap on one of their rows.
 */
public final class KeptRegions {

    private KeptRegions() {
    }

    /** The page of a region's courses, opened from a screen as the browse and search screens open it. */
    public static CourseSelectFragment open(String country, String state) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CourseSelectActivity.start(from, country, state, state, true, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FragmentActivity region = Robolectric.buildActivity(CourseSelectActivity.class, intent).setup().get();
        CourseSelectFragment[] list = new CourseSelectFragment[1];
        runUntil(() -> {
            for (Fragment fragment : region.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CourseSelectFragment) {
                    list[0] = (CourseSelectFragment) fragment;
                }
            }
            return list[0] != null && list[0].getListAdapter() != null;
        });
        return list[0];
    }

    /** Keeps a region's courses on the device through the region's page, as the user would. */
    public static void keep(Context app, String country, String state) {
        CourseSelectFragment list = open(country, state);
        ((ToggleSetting) list.requireView().findViewById(R.id.synced)).setChecked(true);
        runUntil(() -> DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), "course",
                "country=? AND state=?", new String[] { country, state }) >= 1);
        ShadowJobIntentService.awaitJobs();
        list.requireActivity().finish();
    }

    /** The list a browse page shows in its content, once it has rows. */
    public static ListFragment shownList(Fragment browse, Class<? extends ListFragment> type) {
        ListFragment[] shown = new ListFragment[1];
        runUntil(() -> {
            Fragment current = browse.getChildFragmentManager().findFragmentById(R.id.contentContainer);
            shown[0] = type.isInstance(current) ? (ListFragment) current : null;
            return shown[0] != null && shown[0].getListAdapter() != null && shown[0].getListAdapter().getCount() > 0;
        });
        return shown[0];
    }

    /** Taps the row of a region list that shows the name. */
    public static void pick(ListFragment list, String name) {
        ListView rows = list.getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            Cursor row = (Cursor) rows.getItemAtPosition(i);
            if (name.equals(row.getString(row.getColumnIndexOrThrow("name")))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
