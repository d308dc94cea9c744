/*
 * Holds the corner coordinates and file name of one hole's aerial image. toDataMap writes them
 * into a data map, and the DataMap constructor reads them back under the same keys.
 * DataItemFactory puts the item under a path made from the course id and the hole number.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The bounds of a hole's aerial image; the image itself goes with the request as the asset
 * "hole_image".
 */
public final class HoleImage extends GolfshotDataItem {
    private String courseId;
    private int holeNumber;
    private double topLatitude;
    private double topLongitude;
    private double bottomLatitude;
    private double bottomLongitude;
    private String holeFileName;

    public HoleImage(String courseId, int holeNumber, double topLatitude, double topLongitude,
            double bottomLatitude, double bottomLongitude, String holeFileName) {
        this.courseId = courseId;
        this.holeNumber = holeNumber;
        this.topLatitude = topLatitude;
        this.topLongitude = topLongitude;
        this.bottomLatitude = bottomLatitude;
        this.bottomLongitude = bottomLongitude;
        this.holeFileName = holeFileName;
    }

    /**
     * Reads the keys written by toDataMap. A missing course id or file name comes back null, and a
     * missing number comes back 0.
     */
    HoleImage(DataMap map) {
        courseId = map.getString("course_id");
        holeNumber = map.getInt("hole_number");
        topLatitude = map.getDouble("top_latitude");
        topLongitude = map.getDouble("top_longitude");
        bottomLatitude = map.getDouble("bottom_latitude");
        bottomLongitude = map.getDouble("bottom_longitude");
        holeFileName = map.getString("hole_file_name");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        // Null strings are left out of the map instead of being written, so the receiver sees them
        // as null again.
        putString(map, "course_id", courseId);
        map.putInt("hole_number", holeNumber);
        map.putDouble("top_latitude", topLatitude);
        map.putDouble("top_longitude", topLongitude);
        map.putDouble("bottom_latitude", bottomLatitude);
        map.putDouble("bottom_longitude", bottomLongitude);
        putString(map, "hole_file_name", holeFileName);
        return map;
    }
}
