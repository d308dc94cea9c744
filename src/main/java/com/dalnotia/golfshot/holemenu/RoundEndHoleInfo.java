package com.dalnotia.golfshot.holemenu;

/**
 * This class is used to constrain the each hole's data to its individually
 * rounded box, by adding an 'empty' HoleInfo object to the end of the 
 * list of HoleInfo objects.
 */
public class RoundEndHoleInfo extends HoleInfo {

}
