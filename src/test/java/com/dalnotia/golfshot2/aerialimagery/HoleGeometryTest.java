package com.dalnotia.golfshot2.aerialimagery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The hole geometry the distances and the aerial image rest on: the green's back, centre and front
 * and the tee played, read from a course's binary data; the image that points the hole up; and
 * the mapping between coordinates and the image's pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleGeometryTest {

    private static final CoordD GREEN_BACK = new CoordD(47.6700, -122.1200);
    // The green's bearing from its back to its front: south, in radians as the course data keeps it.
    private static final float GREEN_BEARING = (float) Math.PI;
    // 30 yards deep, stored as yards * 2.
    private static final int DEPTH = 60;

    @Test
    public void greenAndTeeFollowTheCourseData() {
        CoordD bend = GIS.getDestination(GREEN_BACK, 180, 200);
        CoordD backOfTee = GIS.getDestination(bend, 200, 250);
        HoleRequestParams hole = new HoleRequestParams(course(true, 380, GREEN_BACK, bend, backOfTee), "course", 0, 0);

        assertTrue(hole.isValid);
        assertEquals(180.0, hole.greenDirection, 0.01);
        assertEquals(27.432, hole.greenDepth, 0.001);
        assertEquals(13.716, GIS.getDistance(hole.greenBack, hole.greenCenter), 0.05);
        assertEquals(27.432, GIS.getDistance(hole.greenBack, hole.greenFront), 0.05);
        assertEquals(backOfTee.latitude, hole.backOfTeebox.latitude, 1e-5);
        // The tee is the tee box's yardage, measured to the green centre, along the hole from the
        // back of the green: 380 yd is 347.5 m, plus half the green's depth.
        double alongTheHole = 200 + GIS.getDistance(bend, hole.playingTeebox);
        assertEquals(347.472 + 13.716, alongTheHole, 1.0);
        // The direction of play starts at the stored back of the tee box, kept as floats.
        assertEquals(GIS.getDirection(hole.backOfTeebox, hole.greenCenter), hole.holeDirection, 0.01);
        assertEquals(HoleRequestParams.PROVIDER_BING, hole.provider);
    }

    @Test
    public void aHoleWithoutGpsDataOrSegmentsIsNotValid() {
        assertFalse(new HoleRequestParams(course(false, 380, GREEN_BACK, GREEN_BACK), "course", 0, 0).isValid);
        HoleRequestParams oneMarker = new HoleRequestParams(course(true, 380, GREEN_BACK), "course", 0, 0);
        assertFalse(oneMarker.isValid);
        assertEquals(HoleRequestParams.PROVIDER_BING, oneMarker.provider);
        // A hole number past the course's holes is not valid either.
        assertFalse(new HoleRequestParams(course(true, 380, GREEN_BACK, GIS.getDestination(GREEN_BACK, 180, 300)),
                "course", 1, 0).isValid);
    }

    @Test
    public void theAerialImagePointsTheHoleUpAndHoldsIt() {
        CoordD backOfTee = GIS.getDestination(GREEN_BACK, 230, 420);
        HoleRequestParams hole = new HoleRequestParams(course(true, 430, GREEN_BACK, backOfTee), "course", 0, 0);
        AerialImageRequest request = new AerialImageRequest(hole);

        CoordinateTranslator translator = new CoordinateTranslator(request.topLeft, (float) request.metersPerPixel,
                (float) -request.rotation);
        PointI tee = translator.getPointForCoord(hole.backOfTeebox);
        PointI green = translator.getPointForCoord(hole.greenCenter);
        // The green is above the tee, straight up the image, and both lie inside it.
        assertTrue(green.y < tee.y);
        assertEquals(tee.x, green.x, 2);
        for (PointI point : new PointI[] { tee, green, translator.getPointForCoord(hole.greenFront) }) {
            assertTrue(point.x > 0 && point.x < request.size.width);
            assertTrue(point.y > 0 && point.y < request.size.height);
        }
        // The tiles cover the north-up mosaic that the turned image is cut from.
        int rows = request.tiles.length / request.xTileCount;
        assertTrue(request.xTileCount * request.tiles[0].rect.width >= request.inner.fullSize.width);
        assertTrue(rows * request.tiles[0].rect.height >= request.inner.fullSize.height);
        assertTrue(request.inner.fullSize.width >= request.size.width);
    }

    @Test
    public void pointsMapBackToTheirCoordinatesThroughTheViewMatrix() {
        CoordD origin = new CoordD(47.67, -122.12);
        CoordinateTranslator translator = new CoordinateTranslator(origin, 0.5f, 35f);
        CoordD coord = GIS.getDestination(GIS.getDestination(origin, 125, 180), 215, 60);
        Matrix matrix = new Matrix();
        matrix.setScale(2, 2);
        matrix.postTranslate(-40, 15);

        CoordD back = translator.getCoordForPoint(translator.getPointForCoord(coord, matrix), matrix);

        assertEquals(0, GIS.getDistance(coord, back), 1.0);
    }

    /**
     * A course of one hole: par 4 on one tee box of the given yardage, and, with GPS data, the
     * hole's segment markers (the back of the green first) and its green.
     */
    private static Node course(boolean gpsOn, int yardage, CoordD... segments) {
        Node root = new Node("root");
        root.addChild(new Node("gps_on", 1, new byte[] { (byte) (gpsOn ? 1 : 0) }));
        root.addChild(new Node("scorecard_on", 1, new byte[] { 1 }));
        Node scorecard = root.addChild(new Node("scorecard_data"));
        Node teeBox = scorecard.addChild(new Node("tee_boxes")).addChild(new Node("tee_box"));
        teeBox.addChild(new Node("yardages")).addChild(new Node("yardage", 10, intBytes(yardage)));
        if (gpsOn) {
            Node gps = root.addChild(new Node("gps_data"));
            Node source = new Node("aerial_source", 0, "Bing\0".getBytes());
            source.setIsString(true);
            gps.addChild(source);
            gps.addChild(new Node("truepoint_bearing", 32, new byte[8]));
            gps.addChild(new Node("truepoint_distance", 32, new byte[8]));
            Node hole = gps.addChild(new Node("holes")).addChild(new Node("gps"));
            hole.addChild(new Node("back_green_bearing", 32, floatBytes(GREEN_BEARING)));
            hole.addChild(new Node("depth", 8, intBytes(DEPTH)));
            hole.addChild(new Node("num_segments", 5, intBytes(segments.length)));
            Node markers = hole.addChild(new Node("segments"));
            for (CoordD segment : segments) {
                byte[] position = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                        .putFloat((float) segment.latitude).putFloat((float) segment.longitude).array();
                markers.addChild(new Node("segment", 64, position));
            }
        }
        return root;
    }

    private static byte[] intBytes(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static byte[] floatBytes(float value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array();
    }
}
