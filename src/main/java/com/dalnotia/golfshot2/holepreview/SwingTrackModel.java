package com.dalnotia.golfshot2.holepreview;

import com.dalnotia.golfshot2.common.gis.CoordD;

import java.io.Serializable;

/**
 * State of a swing being tracked on a hole.
 */
public class SwingTrackModel implements Serializable {

    /**
     * Hole number
     */
    public int holeNumber;

    /**
     * Club
     */
    public String club;

    /**
     * True if we are currently tracking a swing
     */
    public boolean tracking;

    /**
     * Current coordinate
     */
    public CoordD currentCoord;

    /**
     * Coordinate where the swing started
     */
    public CoordD startCoord;

    /**
     * Target coordinate
     */
    public CoordD targetCoord;

    /**
     * Tee box coordinate
     */
    public CoordD teeboxCoord;

    /**
     * True when the distance is locked
     */
    public boolean lockDistance;

}
