package com.dalnotia.golfshot.aerialimagery;

import java.util.Locale;

public class TileRequest {
    public CoordD center;
    public int height;
    public int width;
    public int copyrightPadding;
    public AerialProvider provider;
    
    public int zoom;
    public int offsetX;
    public int offsetY;

    /**
     * The offsets give the tile's pixel position in the full image, with each preceding row
     * shortened by one padding; with a 640-pixel max height and 20-pixel padding, row 2 starts at
     * 1240.
     */
    public TileRequest(CoordD center, int width, int height, int copyrightPadding, int columnIndex, int rowIndex, double tileMaxWidth, double tileMaxHeight, ZoomLevel zoomLevel, AerialProvider provider) {
        this.center = center;
        this.width = width;
        this.height = height;
        this.copyrightPadding = copyrightPadding;
        zoom = zoomLevel.getValue();
        this.provider = provider;
        offsetX = (int) (columnIndex * tileMaxWidth);
        offsetY = (int) ((rowIndex * tileMaxHeight) - (rowIndex * copyrightPadding));
    }

    /**
     * Returns null when the provider has no format. At scale 2 the zoom drops by one and the size
     * halves, so a 640 by 640 tile at zoom 19 becomes 320 by 320 at zoom 18 with scale=2.
     */
    public String getUrl() {
        String url = this.provider.getFormat();
        if (null != url) {
            // A fixed US locale keeps a period as the decimal separator whatever the device
            // locale.
            Locale locale = new Locale("en", "US");
            url = url.replace("{lat}", String.format(locale, "%.8f", this.center.latitude));
            url = url.replace("{lon}", String.format(locale, "%.8f", this.center.longitude));
            url = url.replace("{token}", this.provider.getToken() == null ? "" : this.provider.getToken());
            if (this.provider.getScale() == 2) {
                url = url.replace("{z}", String.format(locale, "%d", this.zoom - 1));
                url = url.replace("{w}", String.format(locale, "%d", this.width / 2));
                url = url.replace("{h}", String.format(locale, "%d", this.height / 2));
                url = url + "&scale=2";
            }
            else {
                url = url.replace("{z}", String.format(locale, "%d", this.zoom));
                url = url.replace("{w}", String.format(locale, "%d", this.width));
                url = url.replace("{h}", String.format(locale, "%d", this.height));
            }
        }
        return url;
    }
    
    public static TileRequest[] getTileRequests(AerialImageRequest req) {
        final double tileWidth    = req.provider.getMaxWidth();
        final double tileHeight   = req.provider.getMaxHeight();
        final double minTileWidth = req.provider.getMinWidth();
        final double minTileHeight = req.provider.getMinHeight();
        final int copyrightPadding = req.provider.getCopyrightPadding();
        
        int outerHeightUnderConstruction = req.outerHeight;
        int outerWidthUnderConstruction = req.outerWidth;
        double northUnderConstruction = req.north;
        double westUnderConstruction = req.west;

        // For a 1000 by 1000 area with 640-pixel tiles and 20 padding, this gives 2 columns and 2
        // rows.
        int cols = (int) Math.ceil(req.outerWidth / tileWidth);
        int rows = (int) Math.ceil(req.outerHeight / (tileHeight - copyrightPadding));

        TileRequest[] retVal = new TileRequest[cols * rows];

        int i = 0;
        double finalTileHeight, finalTileWidth;
        int colNumber = 0;
        int rowNumber = 0;
        while (outerHeightUnderConstruction > 0) {
            finalTileHeight = 0f;
            while (outerWidthUnderConstruction > 0) {
                finalTileWidth = Math.max(Math.min(outerWidthUnderConstruction, tileWidth), minTileWidth);
                // Padding is added back so the last row reaches the bottom edge: the first row is
                // 640 tall and covers 620, leaving 380, so the second is 400 tall.
                finalTileHeight = Math.max(Math.min(outerHeightUnderConstruction + copyrightPadding, tileHeight), minTileHeight);

                CoordD center = GIS.getCenterForTile(new CoordD(northUnderConstruction, westUnderConstruction), (int) finalTileWidth, (int) finalTileHeight, req.metersPerPixel);
                retVal[i++] = new TileRequest(center, (int) finalTileWidth, (int) finalTileHeight, copyrightPadding, colNumber, rowNumber, tileWidth, tileHeight, req.zoomLevel, req.provider);
                
                /* Eastward */
                double meters = finalTileWidth * req.metersPerPixel;
                // Moves east by the tile width, measured at the current row's latitude.
                westUnderConstruction = GIS.translateLongitude(westUnderConstruction, northUnderConstruction, meters, 90);
                outerWidthUnderConstruction -= finalTileWidth;
                
                colNumber++;
            }

            /* Southward */
            double meters = (finalTileHeight - copyrightPadding) * req.metersPerPixel;
            northUnderConstruction = GIS.translateLatitude(northUnderConstruction, meters, 180);
            // Each new row restarts at the area's west edge and full width.
            westUnderConstruction = req.west;
            outerHeightUnderConstruction -= (finalTileHeight - copyrightPadding);
            outerWidthUnderConstruction = req.outerWidth;
            
            rowNumber++;
            colNumber = 0;
        }
        
        return retVal;
    }
}
