package com.dalnotia.golfshot2.statistics.data;

import java.util.Date;

/**
 * One round's point on a StatisticsLineChart: the round's course, facility and date, the value
 * shown for it, and its height as a fraction (0 to 1) of the chart. The chart sets the x
 * coordinate when it lays the points out.
 */
public class LineChartPoint {

    private String mCourseName;

    private String mFacilityName;

    private Date mDate;

    private String mValue;

    private double mPercentageOfHeightForPoint;

    private float mXCoord;

    public String getCourseName() {
        return mCourseName;
    }

    public void setCourseName(String courseName) {
        mCourseName = courseName;
    }

    public String getFacilityName() {
        return mFacilityName;
    }

    public void setFacilityName(String facilityName) {
        mFacilityName = facilityName;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public double getPercentageOfHeightForPoint() {
        return mPercentageOfHeightForPoint;
    }

    public void setPercentageOfHeightForPoint(double percentageOfHeightForPoint) {
        mPercentageOfHeightForPoint = percentageOfHeightForPoint;
    }

    public float getxCoord() {
        return mXCoord;
    }

    public void setxCoord(float xCoord) {
        mXCoord = xCoord;
    }
}
