package com.dalnotia.golfshot2.statistics;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;

import java.util.UUID;

import org.robolectric.util.ReflectionHelpers;

/**
 * Keeps finished rounds of the signed-in golfer as the app keeps a round it gets back from the web
 * service: the round group, the golfer's round and its holes through the RoundDao (off the main
 * thread, as the app writes them), then the round's statistics through StatisticsService, as the
 * round's end asks for them.
 */
public final class FinishedRounds {

    private FinishedRounds() {
    }

    /**
     * Each test runs as a new process of the app would: without the services and the database
     * helper that an earlier test's app made (both are kept for the life of a process).
     */
    static void newProcess() {
        ShadowJobIntentService.reset();
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "sInstance", null);
    }

    public static RoundHoleEntity hole(int par, int strokes, int putts, boolean gir, String teeShotResult) {
        RoundHoleEntity hole = new RoundHoleEntity();
        hole.par = par;
        hole.strokes = strokes;
        hole.putts = putts;
        hole.greenInRegulation = gir;
        hole.teeShotResult = teeShotResult;
        hole.handicapStrokes = 0;
        hole.sandShots = 0;
        hole.pickedUpBall = false;
        return hole;
    }

    /** Stores a stroke play round of the golfer and its statistics; returns the round group id. */
    public static String store(Context context, String golferId, String facility, String courseId, String courseName,
            long startTime, RoundHoleEntity... holes) {
        return store(context, golferId, facility, courseId, courseName, startTime, null, null, holes);
    }

    static String store(Context context, String golferId, String facility, String courseId, String courseName,
            long startTime, String scoringType, String scoringInfo, RoundHoleEntity... holes) {
        RoundGroupEntity group = new RoundGroupEntity();
        group.uniqueId = UUID.randomUUID().toString();
        group.startTime = startTime;
        group.endTime = startTime + 4 * 3600_000L;
        group.facilityName = facility;
        group.frontCourseId = courseId;
        group.frontCourseName = courseName;
        group.scoringType = scoringType;
        group.scoringInfo = scoringInfo;

        RoundEntity round = new RoundEntity();
        round.uniqueId = UUID.randomUUID().toString();
        round.roundGroupdId = group.uniqueId;
        round.golferAccountId = golferId;
        round.sortOrder = 0;

        offMainThread(() -> {
            RoundDao dao = Golfshot.getInstance().roundDao;
            dao.insertRoundGroup(group);
            dao.insertRound(round);
            for (int i = 0; i < holes.length; i++) {
                holes[i].roundId = round.uniqueId;
                holes[i].golferAccountId = golferId;
                holes[i].holeNumber = i + 1;
                dao.insertRoundHole(holes[i]);
            }
        });
        StatisticsService.generateRoundStats(context, group.uniqueId);
        ShadowJobIntentService.awaitJobs();
        return group.uniqueId;
    }

    static void offMainThread(Runnable work) {
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException(failure[0]);
        }
    }
}
