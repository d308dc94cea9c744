/*
 * Splits the modified courses answer into two lists: the Courses array as ModifiedCourse and the
 * Meta array as ModifiedCourseMeta. Field names are matched case-insensitively, and others pass to
 * DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.ModifiedCourse;
import com.dalnotia.golfshot2.web.core.json.ModifiedCourseMeta;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindModifiedCourses: the changed courses and their meta.
 */
public class FindModifiedCoursesResponse extends DalnotiaWebResponse {

    private static final String COURSES = "Courses";
    private static final String META = "Meta";

    /**
     * The two lists are parsed separately and nothing here pairs a course with its meta entry;
     * either list is null when its member is absent.
     */
    private List<ModifiedCourse> courses;
    private List<ModifiedCourseMeta> meta;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // StringUtils.equalsIgnoreCase accepts null, so a null field name falls through to the
        // base class instead of throwing.
        if (StringUtils.equalsIgnoreCase(fieldName, COURSES)) {
            courses = JsonParserUtils.parseObjectArray(jp, ModifiedCourse.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, META)) {
            meta = JsonParserUtils.parseObjectArray(jp, ModifiedCourseMeta.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<ModifiedCourse> getCourses() {
        return courses;
    }

    public List<ModifiedCourseMeta> getMeta() {
        return meta;
    }

}
