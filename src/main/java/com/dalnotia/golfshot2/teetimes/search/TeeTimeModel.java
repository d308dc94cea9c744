package com.dalnotia.golfshot2.teetimes.search;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One tee time of the search results, with the course it is at.
 */
public class TeeTimeModel {

    public String teeTimeId;
    public String courseId;
    public String displayName;
    public String facilityName;
    public String currencyCode;
    /**
     * Epoch milliseconds of the tee time.
     */
    public long date;
    /**
     * Prices in cents.
     */
    public int originalPrice;
    public int discountPrice;
    public double latitude;
    public double longitude;
    public String city;
    public String region;
    public boolean isFavorite;
    public boolean isDeal;
    public List<String> features;
    /**
     * Meters from the search location to the course, set by calculateDistance.
     */
    public double distance;

    /**
     * Sets the distance in meters from the given point to the course.
     */
    public void calculateDistance(double fromLatitude, double fromLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(fromLatitude, fromLongitude, latitude, longitude, results);
        distance = results[0];
    }

    /**
     * Reads the features as the tee times table stores them, e.g. "[Cart, Holes18]" gives Cart
     * and Holes18; null, "{}" and "[]" give an empty list.
     */
    public static List<String> getFeaturesListFromString(String features) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isEmpty(features)) {
            return list;
        }
        for (String feature : StringUtils.strip(features, "[]{}").split(",")) {
            if (StringUtils.isNotBlank(feature)) {
                list.add(feature.trim());
            }
        }
        return list;
    }
}
