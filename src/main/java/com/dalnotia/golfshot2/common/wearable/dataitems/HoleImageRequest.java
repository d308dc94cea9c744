/*
 * Names the course and hole whose aerial image is wanted. It travels as a two-key data map, and
 * DataItemFactory files it under a path built from the same course id and hole number.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

/**
 * The watch asks the phone for the aerial image of a hole.
 */
public final class HoleImageRequest extends GolfshotDataItem {
    private String courseId;
    private int holeNumber;

    public HoleImageRequest(String courseId, int holeNumber) {
        this.courseId = courseId;
        this.holeNumber = holeNumber;
    }

    HoleImageRequest(DataMap map) {
        courseId = map.getString("course_id");
        holeNumber = map.getInt("hole_number");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        // A null course id leaves the key out, so the receiver reads null.
        putString(map, "course_id", courseId);
        map.putInt("hole_number", holeNumber);
        return map;
    }
}
