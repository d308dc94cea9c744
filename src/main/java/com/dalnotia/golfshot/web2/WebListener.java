/*
 * Declares an empty interface in the web2 package with no methods.
 */
package com.dalnotia.golfshot.web2;

public interface WebListener {}
