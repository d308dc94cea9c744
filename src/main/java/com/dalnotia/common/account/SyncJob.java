/*
 * Holds only a package-private int field, mId, and has no methods.
 */
package com.dalnotia.common.account;

public class SyncJob {
	
	int mId;

}
