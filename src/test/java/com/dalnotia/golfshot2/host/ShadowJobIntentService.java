package com.dalnotia.golfshot2.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system's part for JobIntentService under the host: Robolectric's JobScheduler only records
 * jobs, so enqueued work is handed here to the service itself, one worker thread a service class,
 * in order, as the system runs it. {@link #awaitJobs()} runs the main looper until all work is done.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService {

    private static final Map<String, ExecutorService> WORKERS = new HashMap<>();
    private static final Map<String, JobIntentService> SERVICES = new HashMap<>();
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static volatile Throwable failure;
    /** Counts the processes: work of an ended one no longer counts. */
    private static final AtomicInteger GENERATION = new AtomicInteger();

    @Implementation
    protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        final String name = component.getClassName();
        ExecutorService worker;
        synchronized (WORKERS) {
            worker = WORKERS.computeIfAbsent(name, n -> Executors.newSingleThreadExecutor());
        }
        PENDING.incrementAndGet();
        final int generation = GENERATION.get();
        final Intent copy = new Intent(work);
        worker.execute(() -> {
            try {
                JobIntentService service = service(name);
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, copy);
            } catch (Throwable t) {
                if (generation == GENERATION.get()) {
                    failure = t;
                    t.printStackTrace();
                }
            } finally {
                if (generation == GENERATION.get()) {
                    PENDING.decrementAndGet();
                }
            }
        });
    }

    /** The service of the class, created and started on the main thread as the system does. */
    private static JobIntentService service(String name) throws Exception {
        synchronized (SERVICES) {
            JobIntentService service = SERVICES.get(name);
            if (service != null) {
                return service;
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends JobIntentService> cls = (Class<? extends JobIntentService>) Class.forName(name);
        FutureTask<JobIntentService> create = new FutureTask<>(() -> Robolectric.buildService(cls).create().get());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            create.run();
        } else {
            new Handler(Looper.getMainLooper()).post(create);
        }
        JobIntentService created = create.get(60, TimeUnit.SECONDS);
        synchronized (SERVICES) {
            return SERVICES.computeIfAbsent(name, n -> created);
        }
    }

    /** Runs the main looper until every enqueued work item has been handled. */
    public static void awaitJobs() {
        long end = System.currentTimeMillis() + 60_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (PENDING.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (PENDING.get() == 0) {
                    break;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (System.currentTimeMillis() < end);
        if (failure != null) {
            Throwable t = failure;
            failure = null;
            throw new AssertionError("work failed", t);
        }
    }

    private static void forgetServices() {
        synchronized (SERVICES) {
            SERVICES.clear();
        }
        // Work still queued or running belongs to the process that ended.
        synchronized (WORKERS) {
            for (ExecutorService worker : WORKERS.values()) {
                worker.shutdownNow();
            }
            WORKERS.clear();
        }
    }

    /** A test starts as a new process, with no services running (called by HostDevice). */
    public static void reset() {
        GENERATION.incrementAndGet();
        forgetServices();
        PENDING.set(0);
        failure = null;
        NewProcess.reset();
    }
}
