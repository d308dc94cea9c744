package com.dalnotia.golfshot2.web.polygon;

import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;

import java.util.List;

/**
 * The polygon features (fairway, green, hazards) of the hole a view shows.
 */
public class SZHolePolygonDataSource {

    private final List<Feature> features;

    public SZHolePolygonDataSource(List<Feature> features) {
        this.features = features;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
