/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.dalnotia.common.account;

public class SyncJobTask {

}
