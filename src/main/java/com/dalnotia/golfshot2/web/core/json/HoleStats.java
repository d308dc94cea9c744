/*
 * Reads the averages for one hole from a JSON object and copies them into a course_hole_statistics
 * row for the course the caller names. inflate steps onto each value before matching its key
 * without regard to case, so every branch reads the value in place; getCourseHoleStatisticsEntity
 * then copies the fields one to one. A key the object lacks leaves its field at 0.
 */
package com.dalnotia.golfshot2.web.core.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.aa.db.entity.CourseHoleStatisticsEntity;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The averages of the golfers who played a hole: of everyone, and of golfers with a handicap near
 * the account's.
 */
public class HoleStats extends WebJsonObject {

    private static final String HOLE_NUMBER = "holeNumber";
    private static final String PAR = "par";
    private static final String SCORE = "score";
    private static final String GIR = "gir";
    private static final String PUTTS = "putts";
    private static final String FAIRWAY_HIT = "fairwayHit";
    private static final String FAIRWAY_LEFT = "fairwayLeft";
    private static final String FAIRWAY_RIGHT = "fairwayRight";
    private static final String HANDICAP_SCORE = "handicapScore";
    private static final String HANDICAP_GIR = "handicapGir";
    private static final String HANDICAP_PUTTS = "handicapPutts";
    private static final String HANDICAP_FAIRWAY_HIT = "handicapFairwayHit";
    private static final String HANDICAP_FAIRWAY_LEFT = "handicapFairwayLeft";
    private static final String HANDICAP_FAIRWAY_RIGHT = "handicapFairwayRight";

    /**
     * Hole number and par are whole numbers; the averages that follow are doubles.
     */
    public int holeNumber;
    public int par;
    public double score;
    public double gir;
    public double putts;
    public double fairwayHit;
    public double fairwayLeft;
    public double fairwayRight;
    /**
     * Fields with the handicap prefix hold the same figures as the ones above, taken only over
     * golfers whose handicap is near the account's.
     */
    public double handicapScore;
    public double handicapGir;
    public double handicapPutts;
    public double handicapFairwayHit;
    public double handicapFairwayLeft;
    public double handicapFairwayRight;

    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Ends at the object's own END_OBJECT; the caller must have the parser on the opening
        // brace, and is left on the closing one.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String fieldName = parser.getCurrentName();
            // Every branch relies on this single step onto the value; without it each read would
            // land on the field name and give 0.
            parser.nextToken();
            if (StringUtils.equalsIgnoreCase(fieldName, HOLE_NUMBER)) {
                // A number with a fraction is cut down, so 9.6 gives 9, and a value that is not a
                // number gives 0.
                holeNumber = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, PAR)) {
                par = parser.getValueAsInt();
            } else if (StringUtils.equalsIgnoreCase(fieldName, SCORE)) {
                // Whole numbers and numeric text are read as doubles too, so 4 and "4.25" give 4.0
                // and 4.25.
                score = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, GIR)) {
                gir = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, PUTTS)) {
                putts = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, FAIRWAY_HIT)) {
                fairwayHit = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, FAIRWAY_LEFT)) {
                fairwayLeft = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, FAIRWAY_RIGHT)) {
                fairwayRight = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_SCORE)) {
                handicapScore = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_GIR)) {
                handicapGir = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_PUTTS)) {
                handicapPutts = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_FAIRWAY_HIT)) {
                handicapFairwayHit = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_FAIRWAY_LEFT)) {
                handicapFairwayLeft = parser.getValueAsDouble();
            } else if (StringUtils.equalsIgnoreCase(fieldName, HANDICAP_FAIRWAY_RIGHT)) {
                handicapFairwayRight = parser.getValueAsDouble();
            } else {
                // Objects and arrays under unknown keys are skipped whole, so their END_OBJECT
                // cannot end this loop early; a scalar needs no skip.
                parser.skipChildren();
            }
        }
    }

    /**
     * The hole's row of the course_hole_statistics table for the course.
     */
    public CourseHoleStatisticsEntity getCourseHoleStatisticsEntity(String courseId) {
        // The course id comes from the caller because the JSON names only the hole. A fresh row is
        // made on each call, and changing it leaves this object's fields as they were.
        CourseHoleStatisticsEntity entity = new CourseHoleStatisticsEntity();
        entity.courseId = courseId;
        entity.holeNumber = holeNumber;
        entity.par = par;
        entity.score = score;
        entity.gir = gir;
        entity.putts = putts;
        entity.fairwayHit = fairwayHit;
        entity.fairwayLeft = fairwayLeft;
        entity.fairwayRight = fairwayRight;
        entity.handicapScore = handicapScore;
        entity.handicapGir = handicapGir;
        entity.handicapPutts = handicapPutts;
        entity.handicapFairwayHit = handicapFairwayHit;
        entity.handicapFairwayLeft = handicapFairwayLeft;
        entity.handicapFairwayRight = handicapFairwayRight;
        return entity;
    }
}
