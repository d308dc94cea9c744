package com.dalnotia.golfshot2.signin;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The device's job scheduler for the tests. Robolectric's only records enqueued work, so the app's
 * JobIntentServices (AccountService, RoundBackgroundService, CourseDownloadService) would never
 * run; this one runs it as the system does: one instance of each service, whose onHandleWork
 * takes the work items in order on a worker thread of its own.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static final Map<String, ExecutorService> QUEUES = new HashMap<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        String name = job.getService().getClassName();
        Service service;
        ExecutorService queue;
        synchronized (RunningJobScheduler.class) {
            service = SERVICES.computeIfAbsent(name, RunningJobScheduler::create);
            queue = QUEUES.computeIfAbsent(name, n -> Executors.newSingleThreadExecutor());
        }
        Intent intent = work.getIntent();
        queue.execute(() -> {
            try {
                Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                onHandleWork.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return JobScheduler.RESULT_SUCCESS;
    }

    @SuppressWarnings("unchecked")
    private static Service create(String className) {
        try {
            return Robolectric.buildService((Class<? extends Service>) Class.forName(className)).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Resetter
    public static synchronized void reset() {
        for (ExecutorService queue : QUEUES.values()) {
            queue.shutdownNow();
        }
        QUEUES.clear();
        SERVICES.clear();
    }
}
