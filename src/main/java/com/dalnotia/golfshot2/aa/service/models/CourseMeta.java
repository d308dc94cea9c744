package com.dalnotia.golfshot2.aa.service.models;

/**
 * An entry of the Meta list of a FindModifiedCourses answer. Nothing reads its content.
 */
public class CourseMeta {
}
