package com.dalnotia.golfshot2.handicaps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsAccountResponse;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/**
 * Background service that looks up the handicap service's tee boxes for the courses of a round
 * when it starts, so that the round's end can match the tees and suggest a score to post. The
 * lookup is stored as a facilities search (see {@link HandicapsSearchEntity#getSearchId}).
 */
public class HandicapsLookupService extends JobIntentService {

    private static final int JOB_ID = 1060;

    private static final String EXTRA_FRONT_COURSE_ID = "front_course_id";
    private static final String EXTRA_BACK_COURSE_ID = "back_course_id";
    private static final String EXTRA_GENERATION = "generation";

    /**
     * Raised by cancelLookup; work enqueued before that is skipped.
     */
    private static final AtomicInteger sGeneration = new AtomicInteger();

    public static void startLookup(Context context, String frontCourseId, String backCourseId) {
        Intent intent = new Intent(context, HandicapsLookupService.class);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        intent.putExtra(EXTRA_GENERATION, sGeneration.get());
        enqueueWork(context, HandicapsLookupService.class, JOB_ID, intent);
    }

    public static void cancelLookup(Context context) {
        sGeneration.incrementAndGet();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent.getIntExtra(EXTRA_GENERATION, -1) != sGeneration.get()) {
            return;
        }
        String frontCourseId = intent.getStringExtra(EXTRA_FRONT_COURSE_ID);
        String backCourseId = intent.getStringExtra(EXTRA_BACK_COURSE_ID);
        if (StringUtils.isEmpty(frontCourseId)) {
            return;
        }

        // Only a linked and active handicap account posts scores.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        HandicapsAccountResponse account = HandicapsAccountResponse.fromPreferences(preferences);
        if (!account.exists() || !account.isActive()) {
            return;
        }

        String gender = account.getGender();
        if (StringUtils.equals(gender, "Unknown")) {
            gender = GenderUtils.fromValue(preferences.getString("account_gender", "Male"));
            if (StringUtils.equals(gender, "Unknown")) {
                gender = "Male";
            }
        }
        HandicapsSearchEntity.getSearchId(this, System.currentTimeMillis(), frontCourseId, backCourseId, gender);
    }
}
