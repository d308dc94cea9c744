package com.dalnotia.golfshot2.statistics.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a StatisticsLineChart: its colour and its points, oldest round first.
 */
public class LineChartLine {

    private final List<LineChartPoint> mPoints = new ArrayList<>();

    private int mLineColor;

    public List<LineChartPoint> getPoints() {
        return mPoints;
    }

    public void addPoint(LineChartPoint point) {
        mPoints.add(point);
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }
}
