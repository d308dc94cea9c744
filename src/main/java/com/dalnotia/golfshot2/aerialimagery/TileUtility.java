package com.dalnotia.golfshot2.aerialimagery;

import android.net.Uri;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.web.EndpointUtils;

import java.util.Locale;

/**
 * Builds the address of a tile. The imagery server is reached under the web service's base address
 * (the "web_service_url" setting), at AerialTile, asked for the provider's picture of the tile's
 * size centred on its coordinate at its zoom level.
 */
public final class TileUtility {

    private TileUtility() {
    }

    /**
     * @param truePointDistance the course's imagery offset in meters, or -1 for none
     * @param truePointBearing  the bearing of that offset in degrees
     */
    public static String getURLFromTile(Tile tile, int provider, String key, String secret, String providerId,
                                        double truePointDistance, double truePointBearing) {
        CoordD center = tile.center;
        // The course was collected on imagery that is offset from the provider's: move the tile by
        // the same amount.
        if (truePointDistance > 0) {
            center = GIS.getDestination(center, truePointBearing, truePointDistance);
        }
        Uri.Builder builder = Uri.parse(EndpointUtils.getBaseUrl() + "AerialTile").buildUpon()
                .appendQueryParameter("provider", String.valueOf(provider))
                .appendQueryParameter("center", String.format(Locale.US, "%.8f,%.8f", center.latitude, center.longitude))
                .appendQueryParameter("zoom", String.valueOf(tile.zoom))
                .appendQueryParameter("size", String.format(Locale.US, "%dx%d", (int) tile.rect.width, (int) tile.rect.height));
        if (providerId != null) {
            builder.appendQueryParameter("id", providerId);
        }
        if (key != null) {
            builder.appendQueryParameter("key", key);
        }
        if (secret != null) {
            builder.appendQueryParameter("secret", secret);
        }
        return builder.build().toString();
    }
}
