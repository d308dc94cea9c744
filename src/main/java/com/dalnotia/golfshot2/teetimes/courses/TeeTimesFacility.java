package com.dalnotia.golfshot2.teetimes.courses;

/**
 * A course that tee times can be searched at, as the facility lists show it; the selection mark
 * is kept on the facility itself.
 */
public class TeeTimesFacility {

    private final String mUniqueId;
    private final String mName;
    private final String mCity;
    private final String mRegion;
    /**
     * Meters from the user, or -1 when unknown.
     */
    private final double mDistance;
    private final String mLogoUrl;
    private boolean mSelected;

    public TeeTimesFacility(String uniqueId, String name, String city, String region, double distance, String logoUrl) {
        mUniqueId = uniqueId;
        mName = name;
        mCity = city;
        mRegion = region;
        mDistance = distance;
        mLogoUrl = logoUrl;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public String getName() {
        return mName;
    }

    public String getCity() {
        return mCity;
    }

    public String getRegion() {
        return mRegion;
    }

    public double getDistance() {
        return mDistance;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
