package com.dalnotia.golfshot2.aerialimagery;

import android.content.Context;

import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of one hole, read from the course's binary data: the segment markers (marker 0 is
 * the back of the green, the last one the back of the tee box), the green's back, centre and front
 * along the stored green bearing and depth, the tee the chosen tee box plays from, the direction of
 * play and the aerial imagery provider of the course.
 */
public class HoleRequestParams {

    /**
     * Aerial providers: 0 Google, 1 Bing, 4 no aerial imagery, 5 Mapbox.
     */
    public static final int PROVIDER_GOOGLE = 0;
    public static final int PROVIDER_BING = 1;
    public static final int PROVIDER_NONE = 4;
    public static final int PROVIDER_MAPBOX = 5;

    public String courseId;
    public int holeNumber;
    public int teeboxId;
    public String aerialSource;
    public int provider;
    public double truePointBearing;
    public double truePointDistance;

    public List<CoordD> segments = new ArrayList<>();
    public CoordD greenBack;
    public CoordD greenCenter;
    public CoordD greenFront;
    /**
     * The green's bearing from its back to its front, in degrees.
     */
    public double greenDirection;
    /**
     * The green's depth in meters.
     */
    public double greenDepth;
    public CoordD backOfTeebox;
    public CoordD playingTeebox;
    /**
     * The direction of play, from the back of the tee box to the green centre, in degrees.
     */
    public double holeDirection;
    public String holeFileName;
    public boolean isValid;

    /**
     * The hole of a stored course, with the tee box 0 and Google allowed.
     */
    public static HoleRequestParams getHoleRequestParams(Context context, String uniqueCourseId, int holeNumber) {
        Node course = CourseBinaryCache.getInstance().getNode(context, uniqueCourseId);
        return new HoleRequestParams(course, uniqueCourseId, holeNumber, false, true);
    }

    public HoleRequestParams(Node course, String courseId, int holeNumber, int teeboxId) {
        this(course, courseId, holeNumber, teeboxId, false, true);
    }

    public HoleRequestParams(Node course, String courseId, int holeNumber, boolean alwaysUseBing, boolean useGoogle) {
        this(course, courseId, holeNumber, 0, alwaysUseBing, useGoogle);
    }

    public HoleRequestParams(Node course, String courseId, int holeNumber, int teeboxId, boolean alwaysUseBing,
                             boolean useGoogle) {
        this.courseId = courseId;
        this.holeNumber = holeNumber;
        this.teeboxId = teeboxId;
        this.provider = PROVIDER_NONE;

        if (course == null || !course.getChildByName("gps_on").getBoolean()) {
            return;
        }
        Node gpsData = course.getChildByName("gps_data");
        Node[] holes = gpsData.getChildByName("holes").getChildren();
        if (holeNumber < 0 || holeNumber >= holes.length) {
            return;
        }

        Node aerialSourceNode = gpsData.getChildByName("aerial_source");
        aerialSource = aerialSourceNode != null ? aerialSourceNode.getString() : null;
        provider = getProvider(aerialSource, alwaysUseBing, useGoogle);
        Node bearingNode = gpsData.getChildByName("truepoint_bearing");
        truePointBearing = bearingNode != null ? bearingNode.getDouble() : -1;
        Node distanceNode = gpsData.getChildByName("truepoint_distance");
        truePointDistance = distanceNode != null ? distanceNode.getDouble() : -1;

        Node hole = holes[holeNumber];
        int numSegments = hole.getChildByName("num_segments").getInt();
        Node[] segmentNodes = hole.getChildByName("segments").getChildren();
        for (int i = 0; i < numSegments; i++) {
            segments.add(new CoordD(segmentNodes[i].getFloat(0), segmentNodes[i].getFloat(4)));
        }
        if (segments.size() < 2) {
            return;
        }

        // Marker 0 is the back of the green; the centre lies half the depth along the green
        // bearing, the front the whole depth.
        greenBack = segments.get(0);
        greenDirection = GIS.deg(hole.getChildByName("back_green_bearing").getFloat());
        greenDepth = GIS.convertDepth(hole.getChildByName("depth").getInt());
        greenCenter = GIS.getDestination(greenBack, greenDirection, greenDepth / 2.0d);
        greenFront = GIS.getDestination(greenBack, greenDirection, greenDepth);
        backOfTeebox = segments.get(segments.size() - 1);
        holeDirection = GIS.getDirection(backOfTeebox, greenCenter);
        playingTeebox = getPlayingTeebox(course, holeNumber, teeboxId);

        holeFileName = "HO" + HashUtility.generateHash(greenCenter, aerialSource);
        isValid = true;
    }

    /**
     * The tee box's yardage is measured to the green centre, and the segments start at the back of
     * the green, so the tee lies yardage plus half the green's depth along the extended centre
     * line. Without a yardage, or when the walk finds no point, it is the back of the tee box.
     */
    private CoordD getPlayingTeebox(Node course, int holeNumber, int teeboxId) {
        CoordD result = null;
        int yardage = getYardage(course, holeNumber, teeboxId);
        if (yardage > 0) {
            double distance = ConversionUtils.yardsToMeters(yardage) + GIS.getDistance(greenBack, greenCenter);
            result = GIS.segmentDestinationWithDistance(distance, GIS.extendSegmentArray(segments), true);
        }
        return result != null ? result : backOfTeebox;
    }

    private static int getYardage(Node course, int holeNumber, int teeboxId) {
        if (!course.getChildByName("scorecard_on").getBoolean()) {
            return 0;
        }
        Node[] teeBoxes = course.getChildByName("scorecard_data").getChildByName("tee_boxes").getChildren();
        if (teeboxId < 0 || teeboxId >= teeBoxes.length) {
            return 0;
        }
        Node[] yardages = teeBoxes[teeboxId].getChildByName("yardages").getChildren();
        return holeNumber < yardages.length ? yardages[holeNumber].getInt() : 0;
    }

    /**
     * The course's aerial source names its provider; Bing when the user always wants Bing, and
     * Bing in place of Google when Google is not to be used.
     */
    private static int getProvider(String aerialSource, boolean alwaysUseBing, boolean useGoogle) {
        if (StringUtils.isEmpty(aerialSource) || StringUtils.equalsIgnoreCase(aerialSource, "none")) {
            return PROVIDER_NONE;
        }
        if (alwaysUseBing || StringUtils.equalsIgnoreCase(aerialSource, "bing")) {
            return PROVIDER_BING;
        }
        if (StringUtils.equalsIgnoreCase(aerialSource, "mapbox")) {
            return PROVIDER_MAPBOX;
        }
        return useGoogle ? PROVIDER_GOOGLE : PROVIDER_BING;
    }
}
