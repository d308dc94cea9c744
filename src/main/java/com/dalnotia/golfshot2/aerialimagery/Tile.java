package com.dalnotia.golfshot2.aerialimagery;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.RectD;

import java.util.Locale;

/**
 * One image of the grid that covers an aerial hole image: the provider's picture of the given size
 * centred on a coordinate at a zoom level. rect is its place in the grid, in pixels; hash names its
 * cached file.
 */
public class Tile {

    public final CoordD center;
    public final int zoom;
    public final RectD rect;
    public final String hash;

    public Tile(CoordD center, int zoom, RectD rect, int provider) {
        this.center = center;
        this.zoom = zoom;
        this.rect = rect;
        this.hash = HashUtility.generateHash(String.format(Locale.US, "%d,%d,%.8f,%.8f,%dx%d", provider, zoom,
                center.latitude, center.longitude, (int) rect.width, (int) rect.height));
    }
}
