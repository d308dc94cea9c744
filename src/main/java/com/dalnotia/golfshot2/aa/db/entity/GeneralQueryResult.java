/*
 * Holds the columns of a raw round-statistics query, so each field is one possible result column
 * and any of them may be absent. The strokes value drives its natural ordering and also the extra
 * comparator.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Comparator;

/**
 * This class takes arbitrary data returned from a raw SQL query and acts an an Entity for it.
 */

@Entity
public class GeneralQueryResult implements Comparable<GeneralQueryResult> {

	/**
	 * The fields carry no ColumnInfo, so Room matches each result column to the field with exactly
	 * the same snake_case name.
	 */
	public @PrimaryKey
	@NonNull
	Integer _id;

	public String round_id, round_group_id, front_course_id, back_course_id, course_image_url, facility_name;
	public Long start_time, end_time;

	public Integer strokes, round_score, par_count, holes_scored, putts, fairway_hit, fairway_short, fairway_long, fairway_left,
			fairway_right;
	public Integer eagle_minus_count, par_3_count, par_3_score, par_4_count, par_4_score, par_5_count, par_5_score, par_6_count, par_6_score;
	public Integer birdie_count, bogie_count, double_bogie_plus_count;
	public Integer fairway_attempts, putt_attempts, hole_count;
	public Integer gir_hit, gir_attempts;
	public Integer scramble_attempts, sand_save_attempts, scrambles, sand_saves;
	public Integer putt_gir_attempts, putts_gir;
	public Integer handicap_strokes;
	public String scoring_type;

	@Override
	public int compareTo(@NonNull GeneralQueryResult otherGQResult) {
		// Unboxes strokes on both sides, so a result with null strokes throws NullPointerException
		// when sorted.
		return this.strokes.compareTo(otherGQResult.strokes);

	}

	/**
	 * Orders by strokes the same way compareTo does: for 72 and 80 it returns -8, so the 72-stroke
	 * result sorts first.
	 */
	public final static Comparator<GeneralQueryResult> STROKE_COMPARATOR = (o1, o2) -> o1.strokes - o2.strokes;

}
