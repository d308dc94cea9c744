package com.dalnotia.golfshot2.aa.db;

import android.content.ContentValues;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;

/**
 * Helpers for the providers, which build their SQL by hand and hand rows to Room as entities.
 */
public final class RoomDbUtility {

    /**
     * Entity type of {@link #toEntity}: a row of the course table.
     */
    public static final int COURSES_ENTITY = 100;

    private RoomDbUtility() {
    }

    /**
     * The projection as the column list of a SELECT, with a space on each side so that it can
     * stand between "SELECT" and "FROM". No projection selects every column.
     */
    public static String getProjectionString(String[] projection) {
        if (projection == null || projection.length == 0) {
            return " * ";
        }
        return " " + String.join(", ", projection) + " ";
    }

    /**
     * The entity of the given type that holds the values, keyed by column name. No values give
     * no entity.
     */
    public static Object toEntity(int entityType, ContentValues values) {
        if (values == null) {
            return null;
        }
        switch (entityType) {
            case COURSES_ENTITY:
                CoursesEntity entity = new CoursesEntity();
                // Rows from the web service carry no _id; the column is not unique but must not be null.
                entity.id = values.containsKey(CoursesEntity.ID) ? values.getAsInteger(CoursesEntity.ID) : 0;
                entity.uniqueId = values.getAsString(CoursesEntity.UNIQUE_ID);
                entity.name = values.getAsString(CoursesEntity.NAME);
                entity.facilityName = values.getAsString(CoursesEntity.FACILITY_NAME);
                entity.city = values.getAsString(CoursesEntity.CITY);
                entity.state = values.getAsString(CoursesEntity.STATE);
                entity.country = values.getAsString(CoursesEntity.COUNTRY);
                entity.modifiedTime = values.getAsLong(CoursesEntity.MODIFIED_TIME);
                entity.courseImageUrl = values.getAsString(CoursesEntity.COURSE_IMAGE_URL);
                entity.latitude = values.getAsDouble(CoursesEntity.LATITUDE);
                entity.longitude = values.getAsDouble(CoursesEntity.LONGITUDE);
                entity.holeCount = values.getAsInteger(CoursesEntity.HOLE_COUNT);
                entity.paceOfPlay = values.getAsLong(CoursesEntity.PACE_OF_PLAY);
                entity.rating = values.getAsInteger(CoursesEntity.RATING);
                entity.ratingCount = values.getAsInteger(CoursesEntity.RATING_COUNT);
                entity.hardestHole = values.getAsInteger(CoursesEntity.HARDEST_HOLE);
                entity.hasPolygonData = values.getAsBoolean(CoursesEntity.HAS_POLYGON_DATA);
                entity.binaryObject = values.getAsByteArray(CoursesEntity.BINARY_OBJECT);
                return entity;
            default:
                throw new IllegalArgumentException("Unknown entity type " + entityType);
        }
    }
}
