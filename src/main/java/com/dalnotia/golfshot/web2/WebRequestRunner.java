package com.dalnotia.golfshot.web2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//At any one given time there could be multiple web requests executing
public class WebRequestRunner {
    private static WebRequestRunner INSTANCE;

    /** The amount of time to keep non-core threads (background threads) alive after they become idle */
    private static final int KEEP_ALIVE_TIME = 1;

    /** Handler bound to the main thread */
    private Handler handler;

    /** The work queue */
    private final BlockingQueue<Runnable> workQueue;

    /** The number of cores to use with the thread pool executor */
    private static final int AVAILABLE_CORES = Runtime.getRuntime().availableProcessors();

    /** The keep-alive time unit to use */
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /** The pool of background threads that run the web requests */
    private final ThreadPoolExecutor threadPoolExecutor;

    private WebRequestRunner() {
        handler = new Handler(Looper.getMainLooper());
        workQueue = new LinkedBlockingQueue<Runnable>();
        // Core and max size are equal and the queue is unbounded, so the pool stays at one thread
        // per processor and extra requests wait. With four processors, a fifth request queues
        // until a thread is free.
        threadPoolExecutor = new ThreadPoolExecutor(
                AVAILABLE_CORES,     // Initial pool size
                AVAILABLE_CORES,           // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue);
    }

    /**
     * Synchronized so concurrent first calls cannot create two runners and two pools.
     */
    public static synchronized WebRequestRunner getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebRequestRunner();
        }
        return INSTANCE;
    }

    public void run(WebRequest request) {
        Runnable requestRunnable = getWebRequestRunnable(request);
        // Returns at once; the request runs later on a pool thread.
        threadPoolExecutor.execute(requestRunnable);
    }

    private WebRequestRunnable getWebRequestRunnable(WebRequest request) {
        return new WebRequestRunnable(request);
    }
}
