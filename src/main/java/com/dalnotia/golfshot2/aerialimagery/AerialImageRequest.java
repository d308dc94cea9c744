package com.dalnotia.golfshot2.aerialimagery;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.gis.RectD;
import com.dalnotia.golfshot2.common.gis.SizeD;

import java.util.ArrayList;
import java.util.List;

/**
 * What it takes to make a hole's aerial image. The image (size) shows the hole with the direction
 * of play pointing up and a margin around it. It is cut from a north-up mosaic (inner) that covers
 * the turned image, made of a grid of tiles xTileCount wide; the grid is centred on the mosaic, so
 * the mosaic starts offsetPoint into it.
 */
public class AerialImageRequest {

    /**
     * Meters of imagery kept around the hole on each side.
     */
    private static final double MARGIN_METERS = 40;
    private static final int MAX_ZOOM = 19;
    private static final int MIN_ZOOM = 17;
    /**
     * The largest image side, in pixels, that a zoom level may give before a lower one is taken.
     */
    private static final int MAX_IMAGE_SIZE = 2048;
    private static final int TILE_SIZE = 640;

    /**
     * The north-up mosaic that the tiles make.
     */
    public static class Mosaic {
        public SizeD fullSize;
    }

    public final HoleRequestParams holeParams;
    public final int provider;
    public final double truePointDistance;
    public final double truePointBearing;
    public final int zoom;
    public final double metersPerPixel;
    public final double rotation;
    public final SizeD size;
    public final CoordD topLeft;
    public final Mosaic inner = new Mosaic();
    public final Tile[] tiles;
    public final int xTileCount;
    public final PointD offsetPoint;

    public AerialImageRequest(HoleRequestParams holeParams) {
        this.holeParams = holeParams;
        provider = holeParams.provider;
        truePointDistance = holeParams.truePointDistance;
        truePointBearing = holeParams.truePointBearing;

        // The hole's extent along and across the direction of play, measured from the back of the
        // tee box.
        double direction = holeParams.holeDirection;
        CoordD origin = holeParams.backOfTeebox;
        List<CoordD> points = new ArrayList<>(holeParams.segments);
        points.add(holeParams.greenFront);
        points.add(holeParams.playingTeebox);
        double minAlong = 0, maxAlong = 0, minAcross = 0, maxAcross = 0;
        for (CoordD point : points) {
            double distance = GIS.getDistance(origin, point);
            double angle = GIS.rad(GIS.getDirection(origin, point) - direction);
            double along = distance * Math.cos(angle);
            double across = distance * Math.sin(angle);
            minAlong = Math.min(minAlong, along);
            maxAlong = Math.max(maxAlong, along);
            minAcross = Math.min(minAcross, across);
            maxAcross = Math.max(maxAcross, across);
        }
        double heightMeters = maxAlong - minAlong + 2 * MARGIN_METERS;
        double widthMeters = maxAcross - minAcross + 2 * MARGIN_METERS;
        CoordD center = GIS.getDestination(GIS.getDestination(origin, direction, (minAlong + maxAlong) / 2),
                direction + 90, (minAcross + maxAcross) / 2);

        int zoomLevel = MAX_ZOOM;
        while (zoomLevel > MIN_ZOOM
                && Math.max(heightMeters, widthMeters) / GIS.getMetersPerPixel(zoomLevel, center) > MAX_IMAGE_SIZE) {
            zoomLevel--;
        }
        zoom = zoomLevel;
        metersPerPixel = GIS.getMetersPerPixel(zoom, center);
        size = new SizeD(Math.ceil(widthMeters / metersPerPixel), Math.ceil(heightMeters / metersPerPixel));
        // Turning the north-up mosaic by minus the direction of play points the hole up.
        rotation = -direction;
        topLeft = GIS.getTopLeftCoord(center, metersPerPixel, direction, size);

        // The mosaic is the bounding box of the turned image.
        double radians = GIS.rad(direction);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        inner.fullSize = new SizeD(Math.ceil(size.width * cos + size.height * sin),
                Math.ceil(size.width * sin + size.height * cos));

        xTileCount = (int) Math.ceil(inner.fullSize.width / TILE_SIZE);
        int yTileCount = (int) Math.ceil(inner.fullSize.height / TILE_SIZE);
        offsetPoint = new PointD((xTileCount * TILE_SIZE - inner.fullSize.width) / 2,
                (yTileCount * TILE_SIZE - inner.fullSize.height) / 2);
        tiles = new Tile[xTileCount * yTileCount];
        for (int row = 0; row < yTileCount; row++) {
            for (int col = 0; col < xTileCount; col++) {
                // The tile's centre, in pixels east and south of the mosaic's centre.
                double east = (col + 0.5) * TILE_SIZE - offsetPoint.x - inner.fullSize.width / 2;
                double south = (row + 0.5) * TILE_SIZE - offsetPoint.y - inner.fullSize.height / 2;
                CoordD tileCenter = GIS.getDestination(GIS.getDestination(center, 90, east * metersPerPixel),
                        180, south * metersPerPixel);
                tiles[row * xTileCount + col] = new Tile(tileCenter, zoom,
                        new RectD(col * TILE_SIZE, row * TILE_SIZE, TILE_SIZE, TILE_SIZE), provider);
            }
        }
    }
}
