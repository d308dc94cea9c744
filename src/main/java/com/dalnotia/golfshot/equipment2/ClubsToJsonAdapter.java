/*
 * Declares a public class with no fields or methods.
 */
package com.dalnotia.golfshot.equipment2;

public class ClubsToJsonAdapter {

}
