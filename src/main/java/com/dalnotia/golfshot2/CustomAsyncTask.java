package com.dalnotia.golfshot2;

import android.os.AsyncTask;

/**
 * An AsyncTask that can run beside others: executeConcurrently uses the thread pool instead of
 * the serial executor that execute() uses.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeConcurrently(Params... params) {
		return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
