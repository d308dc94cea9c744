package com.dalnotia.golfshot.signin;

import java.util.UUID;

/**
 * Helper class to construct a UUID to be used as the unique Account Id for Golf Shot.
 * 
 */
public class UserAccountUniqueIdFactory {

	/**
	 * Generates a UUID as a Golfshot account unique id.
	 * @return a String representation of the UUID
	 * @see java.util.UUID
	 */
	public static String getUserAccountUniqueId() {
	    // Random (version 4) UUID, so each call gives a new 36-character id.
	    return UUID.randomUUID().toString();
	}
}
