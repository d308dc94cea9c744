/*
 * Describes one course of the round as a DataMap: a sender fills it with setters, toDataMap writes
 * the strings, the hole count and a nested list of hole maps, and the DataMap constructor rebuilds
 * the same fields, turning each nested map back into a Hole of this package.
 */
package com.dalnotia.golfshot2.common.wearable.dataitems;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A course of the round, with the tee played and its holes.
 */
public final class Course extends GolfshotDataItem {
    private String courseId;
    private String courseName;
    private String teeName;
    private String teeColor;
    /**
     * Stored and sent as given, not derived from holes, so it can differ from the list size and
     * survives when holes is null.
     */
    private int holeCount;
    private List<Hole> holes;
    /**
     * Kept as a string, so its text is passed on unparsed and a missing key reads as null.
     */
    private String slopeRating;

    public Course() {
    }

    Course(DataMap map) {
        courseId = map.getString("course_id");
        courseName = map.getString("course_name");
        teeName = map.getString("tee_name");
        teeColor = map.getString("tee_color");
        holeCount = map.getInt("hole_count");
        // holes stays null when the key is absent; toDataMap writes the key only for a non-null
        // list, so null round-trips as null.
        ArrayList<DataMap> holesMaps = map.getDataMapArrayList("holes");
        if (holesMaps != null) {
            holes = new ArrayList<>();
            for (DataMap itemMap : holesMaps) {
                holes.add(new Hole(itemMap));
            }
        }
        slopeRating = map.getString("slope_rating");
    }

    @Override
    DataMap toDataMap() {
        DataMap map = new DataMap();
        putString(map, "course_id", courseId);
        putString(map, "course_name", courseName);
        putString(map, "tee_name", teeName);
        putString(map, "tee_color", teeColor);
        map.putInt("hole_count", holeCount);
        if (holes != null) {
            map.putDataMapArrayList("holes", toDataMaps(holes));
        }
        putString(map, "slope_rating", slopeRating);
        return map;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeeName() {
        return teeName;
    }

    public String getTeeColor() {
        return teeColor;
    }

    public int getHoleCount() {
        return holeCount;
    }

    public List<Hole> getHoles() {
        return holes;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setTeeName(String teeName) {
        this.teeName = teeName;
    }

    public void setTeeColor(String teeColor) {
        this.teeColor = teeColor;
    }

    public void setHoleCount(int holeCount) {
        this.holeCount = holeCount;
    }

    public void setHoles(List<Hole> holes) {
        this.holes = holes;
    }

    public void setSlopeRating(String slopeRating) {
        this.slopeRating = slopeRating;
    }
}
