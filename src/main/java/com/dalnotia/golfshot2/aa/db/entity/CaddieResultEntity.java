package com.dalnotia.golfshot2.aa.db.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.provider.CaddieProvider;

/**
 * Cache of caddie suggestions. A row is reused only if its course, hole and request type match
 * exactly and its start point lies in a square box around the new point. It must also have been
 * created within CACHED_RESULT_STALE_TIME, which is 24 * 60 * 60 * 1000 = 86,400,000 ms. The
 * radius is the distance passed to GIS.getDestination, in that method's unit. With SORT_ORDER,
 * rows come newest first.
 */
@Entity(tableName = "caddie_result",
        indices = {
                @Index(value = {"_id"}),
                @Index(value = {"course_id"})
        })
public class CaddieResultEntity {

    // The amount of time that cached results will be valid; currently
    // a day.
    private static final long CACHED_RESULT_STALE_TIME = 86400000L;

    // The radius that will be used to determine if a cached result should
    // be used.
    private static final double USE_CACHED_RESULT_RADIUS = 0.6858;

    // The index that will be created for the table.
    private static final String TABLE_INDEX_1 =
            "CREATE INDEX caddie_result_index_1 ON caddie_result(course_id, hole_number," +
                    "request_type);";


    // The second index that will be created for the table.
    private static final String TABLE_INDEX_2 =
            "CREATE INDEX caddie_result_index_2 ON caddie_result(club_id);";

    // The table name.
    public static final String TABLE_NAME = "caddie_result";

    // The ID column.
    public static final String ID = "_id";
    // The COURSE_ID column.
    public static final String COURSE_ID = "course_id";
    // The HOLE_NUMBER column.
    public static final String HOLE_NUMBER = "hole_number";
    // The TEE_BOX_ID column.
    public static final String TEE_BOX_ID = "tee_box_id";
    // The REQUEST_TYPE column.
    public static final String REQUEST_TYPE = "request_type";
    // The CREATION_TIME column.
    public static final String CREATION_TIME = "creation_time";
    // The LATITUDE column.
    public static final String LATITUDE = "latitude";
    // The LONGITUDE column.
    public static final String LONGITUDE = "longitude";
    // The CLUB_ID column.
    public static final String CLUB_ID = "club_id";
    // The RESULT_CLUB_ID column.
    public static final String RESULT_CLUB_ID = "result_club_id";
    // The RESULT_LATITUDE column.
    public static final String RESULT_LATITUDE = "result_latitude";
    // The RESULT_LONGITUDE column.
    public static final String RESULT_LONGITUDE = "result_longitude";
    // The TARGET_LATITUDE column.
    public static final String TARGET_LATITUDE = "target_latitude";
    // The TARGET_LONGITUDE column.
    public static final String TARGET_LONGITUDE = "target_longitude";

    // The sort order.
    public static final String SORT_ORDER = "creation_time DESC";

    // Selection for a cached target result for a given club near a location.
    public static final String TARGET_SELECTION = COURSE_ID + "=? AND "
            + HOLE_NUMBER + "=? AND "
            + REQUEST_TYPE + "=? AND "
            + CLUB_ID + "=? AND "
            + "(" + LATITUDE + " BETWEEN ? AND ?) AND "
            + "(" + LONGITUDE + " BETWEEN ? AND ?) AND "
            + CREATION_TIME + ">?";

    // Selection for a cached club result near a location and a target.
    public static final String CLUB_SELECTION = COURSE_ID + "=? AND "
            + HOLE_NUMBER + "=? AND "
            + REQUEST_TYPE + "=? AND "
            + TEE_BOX_ID + "=? AND "
            + "(" + LATITUDE + " BETWEEN ? AND ?) AND "
            + "(" + LONGITUDE + " BETWEEN ? AND ?) AND "
            + "(" + TARGET_LATITUDE + " BETWEEN ? AND ?) AND "
            + "(" + TARGET_LONGITUDE + " BETWEEN ? AND ?) AND "
            + CREATION_TIME + ">?";

    // Selection for a cached club and target result near a location.
    public static final String CLUB_AND_TARGET_SELECTION = COURSE_ID + "=? AND "
            + HOLE_NUMBER + "=? AND "
            + REQUEST_TYPE + "=? AND "
            + TEE_BOX_ID + "=? AND "
            + "(" + LATITUDE + " BETWEEN ? AND ?) AND "
            + "(" + LONGITUDE + " BETWEEN ? AND ?) AND "
            + CREATION_TIME + ">?";

    // The projection array for getting the RESULT_LATITUDE and
    // RESULT_LONGITUDE along with RESULT_CLUB_ID.
    public static final String[] CLUB_AND_TARGET_PROJECTION = {RESULT_CLUB_ID,
            RESULT_LATITUDE,
            RESULT_LONGITUDE};

    // The projection array for getting the RESULT_LATITUDE and
    // RESULT_LONGITUDE.
    public static final String[] TARGET_PROJECTION = {RESULT_LATITUDE,
            RESULT_LONGITUDE};

    // The projection array for getting the RESULT_CLUB_ID.
    public static final String[] CLUB_PROJECTION = {RESULT_CLUB_ID};

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ID)
    public Integer id;

    // The course to which these results belong.
    @ColumnInfo(name = COURSE_ID)
    public String courseId;

    // The hole to which these results belong.
    @ColumnInfo(name = HOLE_NUMBER)
    public Integer holeNumber;

    // The club and club-and-target selections match the tee box exactly. The target selection
    // ignores it and matches club_id instead.
    @ColumnInfo(name = TEE_BOX_ID)
    public Integer teeBoxId;

    // The type of suggestion requested.
    @ColumnInfo(name = REQUEST_TYPE)
    public Integer requestType;

    // The time the record was created.
    @ColumnInfo(name = CREATION_TIME)
    public Long creationTime;

    // The latitude component of the initial shot location; used to
    // determine if a cached result should be used for the next request.
    @ColumnInfo(name = LATITUDE)
    public Double latitude;

    // The longitude component of the initial shot location; used to
    // determine if a cached result should be used for the next request.
    @ColumnInfo(name = LONGITUDE)
    public Double longitude;

    // A reference to the club that is being used to determine if a
    // cached result should be used for the next request.
    @ColumnInfo(name = CLUB_ID)
    public String clubId;

    // The latitude component of the caddie suggestion.
    @ColumnInfo(name = RESULT_LATITUDE)
    public Double resultLatitude;

    // The longitude component of the caddie suggestion.
    @ColumnInfo(name = RESULT_LONGITUDE)
    public Double resultLongitude;

    // The id of the club that is the caddie suggestion.
    @ColumnInfo(name = RESULT_CLUB_ID)
    public String resultClubId;

    // The latitude component of the target of the initial shot.
    @ColumnInfo(name = TARGET_LATITUDE)
    public Double targetLatitude;

    // The longitude component of the target of the initial shot.
    @ColumnInfo(name = TARGET_LONGITUDE)
    public Double targetLongitude;


    /**
     * Builds the selection args for {@link #CLUB_AND_TARGET_SELECTION}: a
     * bounding box of {@link #USE_CACHED_RESULT_RADIUS} around the saved point
     * and the oldest creation time that is still considered fresh.
     *
     * @param courseId    the id of the course for which the data is needed.
     * @param holeNumber  the number of the hole for which the data is needed.
     * @param requestType the type of suggestion requested.
     * @param teeBoxId    the id of the tee box.
     * @param savedPoint  the saved user's location in a shot.
     * @return the selection args.
     */
    public static String[] getClubAndTargetSelectionArgs(String courseId,
                                                         int holeNumber,
                                                         int requestType,
                                                         int teeBoxId,
                                                         CoordD savedPoint) {
        // Order must match the nine ? in CLUB_AND_TARGET_SELECTION: four exact values, min then
        // max latitude, min then max longitude, then the cutoff. Bearing 180 gives the southern
        // point and 0 the northern, so the lower bound comes first, as BETWEEN needs. Bearings 270
        // and 90 give west then east. Swapping either pair gives an empty range. Cutoff example:
        // now = 1,000,000,000 ms gives 913,600,000, so only rows created after that match.
        return new String[]{courseId,
                String.valueOf(holeNumber),
                String.valueOf(requestType),
                String.valueOf(teeBoxId),
                String.valueOf(GIS.getDestination(savedPoint,
                        180.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf(GIS.getDestination(savedPoint,
                        0.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf((double) (float) GIS.getDestination(savedPoint,
                        270.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf((double) (float) GIS.getDestination(savedPoint,
                        90.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf(System.currentTimeMillis() - CACHED_RESULT_STALE_TIME)};
    }

    /**
     * Builds the selection args for {@link #CLUB_SELECTION}: bounding boxes of
     * {@link #USE_CACHED_RESULT_RADIUS} around the saved point and the ideal
     * point, and the oldest creation time that is still considered fresh.
     *
     * @param courseId    the id of the course for which the data is needed.
     * @param holeNumber  the number of the hole for which the data is needed.
     * @param requestType the type of suggestion requested.
     * @param teeBoxId    the id of the tee box.
     * @param savedPoint  the saved user's location in a shot.
     * @param idealPoint  the target of the shot.
     * @return the selection args.
     */
    public static String[] getClubSelectionArgs(String courseId,
                                                int holeNumber,
                                                int requestType,
                                                int teeBoxId,
                                                CoordD savedPoint,
                                                CoordD idealPoint) {
        // Thirteen args for CLUB_SELECTION. First come the same four exact values and the
        // start-point box as above. Then a second box around idealPoint is matched against
        // target_latitude and target_longitude, and the cutoff comes last. Both boxes use the same
        // radius.
        return new String[]{courseId,
                String.valueOf(holeNumber),
                String.valueOf(requestType),
                String.valueOf(teeBoxId),
                String.valueOf(GIS.getDestination(savedPoint,
                        180.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf(GIS.getDestination(savedPoint,
                        0.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf((double) (float) GIS.getDestination(savedPoint,
                        270.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf((double) (float) GIS.getDestination(savedPoint,
                        90.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf(GIS.getDestination(idealPoint,
                        180.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf(GIS.getDestination(idealPoint,
                        0.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf((double) (float) GIS.getDestination(idealPoint,
                        270.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf((double) (float) GIS.getDestination(idealPoint,
                        90.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf(System.currentTimeMillis() - CACHED_RESULT_STALE_TIME)};
    }

    // Builds the nine args for TARGET_SELECTION. The fourth arg is the club id, not a tee box,
    // because this selection filters on club_id. The box is built around location with the same
    // bearings and radius as the other builders.
    public static String[] getTargetSelectionArgs(String courseId,
                                                  int holeNumber,
                                                  int requestType,
                                                  String clubId,
                                                  CoordD location) {
        // The four points bound a square, not a circle: a row near a corner of the box can lie
        // farther than the radius from location and still match. Each call reads the current time,
        // so the cutoff moves with every call.
        return new String[]{courseId,
                String.valueOf(holeNumber),
                String.valueOf(requestType),
                clubId,
                String.valueOf(GIS.getDestination(location,
                        180.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf(GIS.getDestination(location,
                        0.0d,
                        USE_CACHED_RESULT_RADIUS).latitude),
                String.valueOf((double) (float) GIS.getDestination(location,
                        270.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf((double) (float) GIS.getDestination(location,
                        90.0d,
                        USE_CACHED_RESULT_RADIUS).longitude),
                String.valueOf(System.currentTimeMillis() - CACHED_RESULT_STALE_TIME)};
    }


    // Content URI for this table: CaddieProvider.CONTENT_URI plus a fixed path segment.
    public static Uri getContentUri() {
        // The segment is the literal caddie_result_path, not TABLE_NAME; changing it changes the
        // URI every caller resolves.
        return Uri.withAppendedPath(CaddieProvider.CONTENT_URI, "caddie_result_path");
    }
}
