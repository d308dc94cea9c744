/*
 * Holds a logging tag constant and a startDownloadAll method that does nothing.
 */
package com.dalnotia.common.account;

public class SyncScheduler {

	static final String TAG = SyncScheduler.class.getSimpleName();
	
	public void startDownloadAll() {
	}
}
