/*
 * Parses the OutHoleStats and InHoleStats arrays of the hole statistics answer into two lists of
 * HoleStats; any other field is passed to DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.HoleStats;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindCourseHoleStats: the statistics of each hole of the out and in courses.
 */
public class FindCourseHoleStatsResponse extends DalnotiaWebResponse {

    private static final String OUT_HOLE_STATS = "OutHoleStats";
    private static final String IN_HOLE_STATS = "InHoleStats";

    /**
     * The two lists are filled independently, so either can be null when its member is missing,
     * and nothing here makes their lengths agree.
     */
    private List<HoleStats> outHoleStats;
    private List<HoleStats> inHoleStats;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // StringUtils.equalsIgnoreCase compares without regard to case and accepts null, so
        // outholestats matches too and a null name falls through to the base class.
        if (StringUtils.equalsIgnoreCase(fieldName, OUT_HOLE_STATS)) {
            outHoleStats = JsonParserUtils.parseObjectArray(jp, HoleStats.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, IN_HOLE_STATS)) {
            inHoleStats = JsonParserUtils.parseObjectArray(jp, HoleStats.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<HoleStats> getOutHoleStats() {
        return outHoleStats;
    }

    public List<HoleStats> getInHoleStats() {
        return inHoleStats;
    }

}
