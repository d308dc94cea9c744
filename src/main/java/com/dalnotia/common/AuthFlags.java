/*
 * Plain holder of four public boolean flags, all false until assigned.
 */
package com.dalnotia.common;

public class AuthFlags {

	public boolean authTokenExists;
	public boolean userAccountRowExists;
	public boolean realUserAccount;
	public boolean anonymousUserAccount;
}
