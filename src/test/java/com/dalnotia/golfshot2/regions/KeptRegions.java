package com.dalnotia.golfshot2.regions;

import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import org.robolectric.Robolectric;

/** A region's page of courses, and keeping its courses on the device, as a user does it. */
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
        runUntil(() -> DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(app).getReadableDatabase(), "course") >= 1);
        ShadowJobIntentService.awaitJobs();
        list.requireActivity().finish();
    }
}
