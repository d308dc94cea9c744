/*
 * Defines the named fields of a course binary and the two bit-layout trees the decoder walks over
 * it. It also wraps one course's id together with its raw bytes. The string constants serve twice:
 * as the name given to each Template, and as the name a Dependency uses to point back at an
 * earlier field whose value gates or repeats a later one. getFullTemplate describes the whole
 * record: a fixed header, then a scorecard branch and a GPS branch, each present only when its
 * header flag is set. getHeaderTemplate holds just the header fields, with the same widths and
 * order as the start of the full tree.
 */
package com.dalnotia.golfshot2.courses;

import com.dalnotia.golfshot2.binarydecoder.Dependency;
import com.dalnotia.golfshot2.binarydecoder.Template;

/**
 * Apart from the two template builders, an instance only holds the id and byte array it was
 * constructed with.
 */
public class CourseBinary {

    /**
     * Read as a 64-bit value in the header, just before the three one-bit flags.
     */
    public static final String DRIVEWAY_POSITION = "driveway_posn";
    public static final String FILE_SIZE = "file_size";
    public static final String VERSION = "version";
    public static final String GOLF_COURSE_UID = "golfcourse_uid";
    public static final String ACCOUNT_UID = "account_uid";
    public static final String IS_DRIVING_RANGE = "is_driving_range";
    public static final String SCORECARD_DATA_ON = "scorecard_on";
    /**
     * Together with IS_DRIVING_RANGE and SCORECARD_DATA_ON, this is one of three single-bit header
     * fields. SCORECARD_DATA_ON and this flag are the type-1 dependencies that decide whether the
     * scorecard branch and the GPS branch are read at all.
     */
    public static final String GPS_DATA_ON = "gps_on";

    public static final String FACILITY_NAME = "facility_name";
    public static final String COURSE_NAME = "course_name";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";

    public static final String MODIFIED = "modified";

    /**
     * Five bits wide, so it ranges from 0 to 31. It is the count behind every per-hole repeat:
     * handicaps, pars, each tee box's yardages and the GPS hole records. For example, 18 holes
     * with back handicaps on gives 18 five-bit values, or 90 bits.
     */
    public static final String HOLE_COUNT = "num_holes";

    public static final String BACK_HANDICAPS_ON = "back_handicaps_on";
    /**
     * Each *_GROUP name is a container read only when its *_ON flag is 1. The singular name is the
     * element repeated HOLE_COUNT times inside that container.
     */
    public static final String BACK_HANDICAP_GROUP = "back_handicaps";
    public static final String BACK_HANDICAP = "back_handicap";

    public static final String FORWARD_HANDICAPS_ON = "forward_handicaps_on";
    public static final String FORWARD_HANDICAP_GROUP = "forward_handicaps";
    public static final String FORWARD_HANDICAP = "forward_handicap";

    /**
     * Pars are three bits each, so 0 to 7. With 18 holes, a par group takes 54 bits.
     */
    public static final String BACK_PARS_ON = "back_pars_on";
    public static final String BACK_PAR_GROUP = "back_pars";
    public static final String BACK_PAR = "back_par";

    public static final String FORWARD_PARS_ON = "forward_pars_on";
    public static final String FORWARD_PAR_GROUP = "forward_pars";
    public static final String FORWARD_PAR = "forward_par";

    /**
     * Four bits wide, so up to 15 tee boxes. Each tee box repeats its name, color, forward flag,
     * yardages and twelve flag/value rating and slope pairs.
     */
    public static final String TEE_BOX_COUNT = "num_teeboxes";
    public static final String TEE_BOX_GROUP = "tee_boxes";
    public static final String TEE_BOX = "tee_box";
    public static final String TEE_BOX_NAME = "name";
    public static final String TEE_BOX_COLOR = "color";
    public static final String TEE_BOX_FORWARD = "forward";
    public static final String TEE_BOX_YARDAGE_GROUP = "yardages";

    /**
     * Holds the same string as TEE_BOX_YARDAGE_GROUP. The full template uses this constant for the
     * yardage group inside each tee box. Each yardage is 10 bits (0 to 1023), so 18 holes take 180
     * bits per tee box.
     */
    public static final String YARDAGE_GROUP = "yardages";
    public static final String YARDAGE = "yardage";

    /**
     * Each rating is 11 bits (0 to 2047) and each slope 7 bits (0 to 127). Every value comes right
     * after its own one-bit *_ON flag and is read only when that flag is 1.
     */
    public static final String MENS_RATING_FRONT_ON = "m_rating_front_on";
    public static final String MENS_RATING_FRONT = "m_rating_front";

    public static final String MENS_RATING_BACK_ON = "m_rating_back_on";
    public static final String MENS_RATING_BACK = "m_rating_back";

    public static final String MENS_RATING_OVERALL_ON = "m_rating_overall_on";
    public static final String MENS_RATING_OVERALL = "m_rating_overall";

    public static final String MENS_SLOPE_FRONT_ON = "m_slope_front_on";
    public static final String MENS_SLOPE_FRONT = "m_slope_front";

    public static final String MENS_SLOPE_BACK_ON = "m_slope_back_on";
    public static final String MENS_SLOPE_BACK = "m_slope_back";

    public static final String MENS_SLOPE_OVERALL_ON = "m_slope_overall_on";
    public static final String MENS_SLOPE_OVERALL = "m_slope_overall";

    public static final String WOMENS_RATING_FRONT_ON = "w_rating_front_on";
    public static final String WOMENS_RATING_FRONT = "w_rating_front";

    public static final String WOMENS_RATING_BACK_ON = "w_rating_back_on";
    public static final String WOMENS_RATING_BACK = "w_rating_back";

    public static final String WOMENS_RATING_OVERALL_ON = "w_rating_overall_on";
    public static final String WOMENS_RATING_OVERALL = "w_rating_overall";

    public static final String WOMENS_SLOPE_FRONT_ON = "w_slope_front_on";
    public static final String WOMENS_SLOPE_FRONT = "w_slope_front";

    public static final String WOMENS_SLOPE_BACK_ON = "w_slope_back_on";
    public static final String WOMENS_SLOPE_BACK = "w_slope_back";

    public static final String WOMENS_SLOPE_OVERALL_ON = "w_slope_overall_on";
    public static final String WOMENS_SLOPE_OVERALL = "w_slope_overall";

    // GPS low level.
    public static final String AERIAL_SOURCE = "aerial_source";
    /**
     * Both are 32-bit fields at the very end of the GPS branch, following the AERIAL_SOURCE
     * string. They are read once per file, not per hole.
     */
    public static final String TRUEPOINT_BEARING = "truepoint_bearing";
    public static final String TRUEPOINT_DISTANCE = "truepoint_distance";
    public static final String GPS_DATA = "gps_data";
    public static final String GPS_HOLE_DATA_GROUP = "holes";
    public static final String GPS_HOLE_DATA = "gps";

    public static final String BACK_GREEN_BEARING = "back_green_bearing";
    public static final String DEPTH = "depth";
    public static final String LAYUP_GROUP = "layups";
    public static final String LAYUP = "layup";

    /**
     * Both counts are five bits (0 to 31) and both come before either group. A hole therefore lays
     * out both counts, then all of its segments, then all of its hazards.
     */
    public static final String SEGMENT_MARKER_COUNT = "num_segments";
    public static final String SEGMENT_MARKER_GROUP = "segments";
    /**
     * Each segment marker is a 64-bit value, repeated SEGMENT_MARKER_COUNT times.
     */
    public static final String SEGMENT_MARKER = "segment";

    public static final String HAZARD_COUNT = "num_hazards";
    public static final String HAZARD_GROUP = "hazards";
    public static final String HAZARD = "hazard";
    /**
     * An eight-bit field. The HAZARD_NAME string is gated on this index holding 0xFF, so a hazard
     * has an inline name only for that value. For any other index, the 64-bit position follows
     * directly.
     */
    public static final String HAZARD_NAME_INDEX = "hazard_name_index";
    public static final String HAZARD_NAME = "hazard_name";
    public static final String HAZARD_POSITION = "hazard_position";

    public static final String SCORECARD_DATA = "scorecard_data";
    /**
     * Name of the top template in both trees.
     */
    public static final String ROOT = "root";
    /**
     * Package-private, and set only by the constructor.
     */
    String mUniqueId;

    /**
     * Stored as given without a copy, so the caller and getBinaryData share the same array.
     */
    byte[] mBinaryData;

    /**
     * No checks are made, so either argument may be null.
     */
    public CourseBinary(String id, byte[] data) {
        mUniqueId = id;
        mBinaryData = data;
    }

    // Dependency type 1 gates a field on a flag value; type 3 repeats it by a count field.
    // A bit size of -1 marks a string field.
    public static Template getFullTemplate() {
        // Each call builds a fresh tree. Every flag or count sits before the fields that name it
        // in a Dependency. The fixed-width header fields add up to 32+3+5+128+128+32+64+1+1+1 =
        // 395 bits, plus the five strings. For example, with 18 holes and one tee box that has
        // every rating and slope flag off, the tee box takes two strings + 1 + 180 + 12 flag bits.
        // Moving a field ahead of the flag or count it depends on breaks that ordering.
        Template root = new Template(ROOT, new Template[]{
            new Template(FILE_SIZE, 32),
            new Template(VERSION, 3),
            new Template(HOLE_COUNT, 5),
            new Template(GOLF_COURSE_UID, 128),
            new Template(ACCOUNT_UID, 128),
            new Template(FACILITY_NAME, -1),
            new Template(COURSE_NAME, -1),
            new Template(CITY, -1),
            new Template(STATE, -1),
            new Template(COUNTRY, -1),
            new Template(MODIFIED, 32),
            new Template(DRIVEWAY_POSITION, 64),
            new Template(IS_DRIVING_RANGE, 1),
            new Template(SCORECARD_DATA_ON, 1),
            new Template(GPS_DATA_ON, 1),
            new Template(SCORECARD_DATA,
                new Dependency[]{new Dependency(1, CourseBinary.SCORECARD_DATA_ON, 1)},
                new Template[]{
                new Template(BACK_HANDICAPS_ON, 1),
                new Template(BACK_HANDICAP_GROUP,
                    new Dependency[]{new Dependency(1, CourseBinary.BACK_HANDICAPS_ON, 1)},
                    new Template[]{new Template(BACK_HANDICAP, 5,
                        new Dependency[]{new Dependency(3, CourseBinary.HOLE_COUNT)})}),
                new Template(FORWARD_HANDICAPS_ON, 1),
                new Template(FORWARD_HANDICAP_GROUP,
                    new Dependency[]{new Dependency(1, CourseBinary.FORWARD_HANDICAPS_ON, 1)},
                    new Template[]{new Template(FORWARD_HANDICAP, 5,
                        new Dependency[]{new Dependency(3, CourseBinary.HOLE_COUNT)})}),
                new Template(BACK_PARS_ON, 1),
                new Template(BACK_PAR_GROUP,
                    new Dependency[]{new Dependency(1, CourseBinary.BACK_PARS_ON, 1)},
                    new Template[]{new Template(BACK_PAR, 3,
                        new Dependency[]{new Dependency(3, CourseBinary.HOLE_COUNT)})}),
                new Template(FORWARD_PARS_ON, 1),
                new Template(FORWARD_PAR_GROUP,
                    new Dependency[]{new Dependency(1, CourseBinary.FORWARD_PARS_ON, 1)},
                    new Template[]{new Template(FORWARD_PAR, 3,
                        new Dependency[]{new Dependency(3, CourseBinary.HOLE_COUNT)})}),
                new Template(TEE_BOX_COUNT, 4),
                new Template(TEE_BOX_GROUP, new Template[]{
                    new Template(TEE_BOX,
                        new Dependency[]{new Dependency(3, CourseBinary.TEE_BOX_COUNT)},
                        new Template[]{
                        new Template(TEE_BOX_NAME, -1),
                        new Template(TEE_BOX_COLOR, -1),
                        new Template(TEE_BOX_FORWARD, 1),
                        new Template(YARDAGE_GROUP, new Template[]{
                            new Template(YARDAGE, 10,
                                new Dependency[]{new Dependency(3, CourseBinary.HOLE_COUNT)})}),
                        new Template(MENS_RATING_FRONT_ON, 1),
                        new Template(MENS_RATING_FRONT, 11,
                            new Dependency[]{new Dependency(1, CourseBinary.MENS_RATING_FRONT_ON, 1)}),
                        new Template(MENS_RATING_BACK_ON, 1),
                        new Template(MENS_RATING_BACK, 11,
                            new Dependency[]{new Dependency(1, CourseBinary.MENS_RATING_BACK_ON, 1)}),
                        new Template(MENS_RATING_OVERALL_ON, 1),
                        new Template(MENS_RATING_OVERALL, 11,
                            new Dependency[]{new Dependency(1, CourseBinary.MENS_RATING_OVERALL_ON, 1)}),
                        new Template(MENS_SLOPE_FRONT_ON, 1),
                        new Template(MENS_SLOPE_FRONT, 7,
                            new Dependency[]{new Dependency(1, CourseBinary.MENS_SLOPE_FRONT_ON, 1)}),
                        new Template(MENS_SLOPE_BACK_ON, 1),
                        new Template(MENS_SLOPE_BACK, 7,
                            new Dependency[]{new Dependency(1, CourseBinary.MENS_SLOPE_BACK_ON, 1)}),
                        new Template(MENS_SLOPE_OVERALL_ON, 1),
                        new Template(MENS_SLOPE_OVERALL, 7,
                            new Dependency[]{new Dependency(1, CourseBinary.MENS_SLOPE_OVERALL_ON, 1)}),
                        new Template(WOMENS_RATING_FRONT_ON, 1),
                        new Template(WOMENS_RATING_FRONT, 11,
                            new Dependency[]{new Dependency(1, CourseBinary.WOMENS_RATING_FRONT_ON, 1)}),
                        new Template(WOMENS_RATING_BACK_ON, 1),
                        new Template(WOMENS_RATING_BACK, 11,
                            new Dependency[]{new Dependency(1, CourseBinary.WOMENS_RATING_BACK_ON, 1)}),
                        new Template(WOMENS_RATING_OVERALL_ON, 1),
                        new Template(WOMENS_RATING_OVERALL, 11,
                            new Dependency[]{new Dependency(1, CourseBinary.WOMENS_RATING_OVERALL_ON, 1)}),
                        new Template(WOMENS_SLOPE_FRONT_ON, 1),
                        new Template(WOMENS_SLOPE_FRONT, 7,
                            new Dependency[]{new Dependency(1, CourseBinary.WOMENS_SLOPE_FRONT_ON, 1)}),
                        new Template(WOMENS_SLOPE_BACK_ON, 1),
                        new Template(WOMENS_SLOPE_BACK, 7,
                            new Dependency[]{new Dependency(1, CourseBinary.WOMENS_SLOPE_BACK_ON, 1)}),
                        new Template(WOMENS_SLOPE_OVERALL_ON, 1),
                        new Template(WOMENS_SLOPE_OVERALL, 7,
                            new Dependency[]{new Dependency(1, CourseBinary.WOMENS_SLOPE_OVERALL_ON, 1)}
                        )})})
                }
            ),
            new Template(GPS_DATA,
                new Dependency[]{new Dependency(1, CourseBinary.GPS_DATA_ON, 1)},
                new Template[]{
                new Template(GPS_HOLE_DATA_GROUP, new Template[]{
                    new Template(GPS_HOLE_DATA,
                        new Dependency[]{new Dependency(3, CourseBinary.HOLE_COUNT)},
                        new Template[]{
                        new Template(BACK_GREEN_BEARING, 32),
                        new Template(DEPTH, 8),
                        new Template(LAYUP_GROUP, new Template[]{
                            new Template(LAYUP, 1, 8)}),
                        new Template(SEGMENT_MARKER_COUNT, 5),
                        new Template(HAZARD_COUNT, 5),
                        new Template(SEGMENT_MARKER_GROUP, new Template[]{
                            new Template(SEGMENT_MARKER, 64,
                                new Dependency[]{new Dependency(3, CourseBinary.SEGMENT_MARKER_COUNT)})
                        }),
                        new Template(HAZARD_GROUP, new Template[]{
                            new Template(HAZARD,
                                new Dependency[]{new Dependency(3, CourseBinary.HAZARD_COUNT)},
                                new Template[]{
                                new Template(HAZARD_NAME_INDEX, 8),
                                new Template(HAZARD_NAME, -1,
                                    new Dependency[]{new Dependency(1, CourseBinary.HAZARD_NAME_INDEX, 0xFF)}),
                                new Template(HAZARD_POSITION, 64)})})
                    })
                }),
                new Template(AERIAL_SOURCE, -1),
                new Template(TRUEPOINT_BEARING, 32),
                new Template(TRUEPOINT_DISTANCE, 32)
            })
        });

        return root;
    }

    /**
     * Lists the same fifteen header fields as getFullTemplate, with identical widths and order.
     * Changing a width or order in one tree without the other makes the two disagree on where each
     * header field sits.
     */
    public static Template getHeaderTemplate() {
        Template root = new Template(ROOT, new Template[]{
            new Template(FILE_SIZE, 32),
            new Template(VERSION, 3),
            new Template(HOLE_COUNT, 5),
            new Template(GOLF_COURSE_UID, 128),
            new Template(ACCOUNT_UID, 128),
            new Template(FACILITY_NAME, -1),
            new Template(COURSE_NAME, -1),
            new Template(CITY, -1),
            new Template(STATE, -1),
            new Template(COUNTRY, -1),
            new Template(MODIFIED, 32),
            new Template(DRIVEWAY_POSITION, 64),
            new Template(IS_DRIVING_RANGE, 1),
            new Template(SCORECARD_DATA_ON, 1),
            new Template(GPS_DATA_ON, 1)
        });

        return root;
    }

    /**
     * Returns the stored array itself, so writes through it change this object's data.
     */
    public byte[] getBinaryData() {
        return mBinaryData;
    }

    public String getUniqueId() {
        return mUniqueId;
    }
}
