/*
 * Builds one golfer's round for upload from the stored round and hole rows, and moves it to and
 * from JSON. createRound reads the round row and copies the golfer and the group's courses into
 * it. It then calls createRoundHoles, which walks the hole rows in order and keeps a running score
 * to par across them. inflate reads the same keys back from a Jackson stream, matching them
 * without regard to case, and toJson writes them with org.json, leaving out what is null. The key
 * constants serve both directions, so renaming one changes the format both ways.
 */
package com.dalnotia.golfshot2.web.round.json;

import android.content.Context;
import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.scorecard.entry.FairwayResultUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One golfer's round in a round group: the golfer, the handicaps before and after, the course and
 * tee of each nine (details), the scorecard (round holes) and the photos and notes (round
 * resources). -100 marks a handicap that is not known.
 */
public class Round extends WebJsonObject {

    /**
     * Keys written by toJson and matched by inflate; inflate ignores case, so "UniqueID" also
     * fills uniqueId.
     */
    private static final String UNIQUE_ID = "uniqueId";
    private static final String SORT_ORDER = "sortOrder";
    private static final String GOLFER_ACCOUNT_ID = "golferAccountId";
    private static final String GOLFER_FIRST_NAME = "golferFirstName";
    private static final String GOLFER_LAST_NAME = "golferLastName";
    private static final String GOLFER_EMAIL_ADDRESS = "golferEmailAddress";
    private static final String GOLFER_GENDER = "golferGender";
    private static final String GOLFER_NICKNAME = "golferNickname";
    private static final String GOLFER_REMOVED_ON = "golferRemovedOn";
    private static final String HANDICAP_BEFORE = "handicapBefore";
    private static final String HANDICAP_AFTER = "handicapAfter";
    private static final String COURSE_HANDICAP = "courseHandicap";
    private static final String GAME_TEAM_NUMBER = "gameTeamNumber";
    private static final String USE_IN_STROKES_GAINED = "useInStrokesGained";
    private static final String OUT_DETAIL = "outDetail";
    private static final String IN_DETAIL = "inDetail";
    private static final String TOTAL_DETAIL = "totalDetail";
    private static final String ROUND_HOLES = "roundHoles";
    private static final String ROUND_RESOURCES = "roundResources";

    public String uniqueId;
    /**
     * -1 when the round has no order; the list position is used then.
     */
    public int sortOrder = -1;
    public String golferAccountId;
    public String golferFirstName;
    public String golferLastName;
    public String golferEmailAddress;
    public String golferGender;
    public String golferNickname;
    public Date golferRemovedOn;
    /**
     * Both handicaps keep -100 after inflate when the key is absent or its value cannot be read as
     * a number, and toJson writes -100 as it stands.
     */
    public float handicapBefore = -100.0f;
    public float handicapAfter = -100.0f;
    public double courseHandicap = -100;
    public int gameTeamNumber = -1;
    public boolean useInStrokesGained;
    /**
     * Null for a nine with no course, and toJson then leaves the key out; in createRound
     * totalDetail gets the same course and tee as outDetail.
     */
    public Detail outDetail;
    public Detail inDetail;
    public Detail totalDetail;
    public List<RoundHole> roundHoles;
    /**
     * Left null by createRound on any round whose sort order is above 0, so only the other rounds'
     * JSON carries the photos and notes.
     */
    public List<RoundResource> roundResources;

    /**
     * The round of a golfer of the round group, from the stored round and its holes, or null when
     * the round is not stored. The group's photos and notes go with the first golfer's round.
     */
    public static Round createRound(Context context, String roundGroupId, String roundId, Golfer golfer,
                                    com.dalnotia.golfshot2.round.objects.Round groupRound) {
        if (golfer == null) {
            return null;
        }
        // Looks up the stored row whose unique_id matches; if several match, only the first is
        // read.
        Cursor cursor = context.getContentResolver().query(Rounds.getContentUri(), null, "unique_id=?", new String[] { roundId }, null);
        if (cursor == null) {
            return null;
        }
        Round round = null;
        // With no matching row, round stays null and the method returns null after closing the
        // cursor.
        if (cursor.moveToFirst()) {
            round = new Round();
            round.uniqueId = roundId;
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the result, so each column named here must exist in the rounds table.
            round.sortOrder = cursor.getInt(cursor.getColumnIndexOrThrow("sort_order"));
            round.handicapBefore = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("handicap_before"));
            round.handicapAfter = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("handicap_after"));
            round.courseHandicap = cursor.getDouble(cursor.getColumnIndexOrThrow("course_golfer_handicap"));
            round.gameTeamNumber = cursor.getInt(cursor.getColumnIndexOrThrow("team_number"));
            round.useInStrokesGained = cursor.getInt(cursor.getColumnIndexOrThrow("use_in_strokes_gained")) == 1;
        }
        // Closed before the null check so it is released whether or not a row was found.
        cursor.close();
        if (round == null) {
            return null;
        }

        round.golferAccountId = golfer.getUniqueId();
        round.golferFirstName = golfer.getFirstName();
        round.golferLastName = golfer.getLastName();
        round.golferEmailAddress = golfer.getEmail();
        round.golferGender = golfer.getGender();
        round.golferNickname = golfer.getNickname();

        // The back course is used only when the group round reports one; otherwise back is null.
        Course front = groupRound.getFrontCourse();
        Course back = groupRound.hasBackCourse() ? groupRound.getBackCourse() : null;
        // With no front course no detail is set, and toJson writes none of the three.
        if (front != null) {
            round.outDetail = new Detail(front.getUniqueId(), front.getName(), golfer.getFrontTeeName());
            round.totalDetail = new Detail(front.getUniqueId(), front.getName(), golfer.getFrontTeeName());
            if (back != null) {
                round.inDetail = new Detail(back.getUniqueId(), back.getName(), golfer.getBackTeeName());
            } else if (groupRound.getHoleCount() > 9) {
                round.inDetail = new Detail(front.getUniqueId(), front.getName(), golfer.getFrontTeeName());
            }
        }

        round.roundHoles = createRoundHoles(context, roundId);
        // Sort order 0 or any negative value gets the resources; with orders 0, 1, 2 only the
        // first round carries them.
        if (round.sortOrder <= 0) {
            round.roundResources = RoundResource.getRoundResources(context, roundGroupId);
        }
        return round;
    }

    /**
     * The scored holes of the round, with the running score to par, e.g. pars then a bogey give
     * round scores 0, 0, 1.
     */
    private static List<RoundHole> createRoundHoles(Context context, String roundId) {
        // Returned empty, not null, when the provider gives no cursor or no hole has strokes.
        List<RoundHole> holes = new ArrayList<>();
        // Sorting by hole_number ASC matters because roundScore is a running total; rows out of
        // order would give each hole the wrong cumulative value.
        Cursor c = context.getContentResolver().query(com.dalnotia.golfshot2.provider.RoundHole.getContentUri(), null,
                "round_id=?", new String[] { roundId }, "hole_number ASC");
        if (c == null) {
            return holes;
        }
        int roundScore = 0;
        while (c.moveToNext()) {
            int holeNumber = c.getInt(c.getColumnIndexOrThrow("hole_number"));
            int par = c.getInt(c.getColumnIndexOrThrow("par"));
            int score = c.getInt(c.getColumnIndexOrThrow("strokes"));
            // A hole without a score is not sent.
            if (score == 0) {
                continue;
            }
            boolean pickedUpBall = c.getInt(c.getColumnIndexOrThrow("picked_up_ball")) == 1;
            int handicapStrokes = c.getInt(c.getColumnIndexOrThrow("handicap_strokes"));
            // Strokes 6 on a par 4 with 1 handicap stroke give net 5 and add 1, so a running 0
            // becomes 1; skipped holes add nothing.
            int netScore = score - handicapStrokes;
            roundScore += netScore - par;
            int putts = c.getInt(c.getColumnIndexOrThrow("putts"));
            boolean gir = c.getInt(c.getColumnIndexOrThrow("gir")) == 1;
            // A stored 0 means no time, and the statistic goes as null instead of an ISO 8601
            // string of the epoch.
            long loggedOn = c.getLong(c.getColumnIndexOrThrow("logged_on"));
            int penalties = c.getInt(c.getColumnIndexOrThrow("penalties"));
            int sandShots = c.getInt(c.getColumnIndexOrThrow("sand_shots"));
            // A tee shot on a par 3 is not a fairway shot.
            String fairwayHit = par <= 3 ? FairwayResultUtils.FairwayResult.UNKNOWN
                    : FairwayResultUtils.fromString(c.getString(c.getColumnIndexOrThrow("tee_shot_result")));

            // Flags come from counts already read: penalties and sand shots give true when
            // nonzero, and the next three are sand shots with score at or under par, sand shots
            // with par above 0, and a missed green with score at or under par; sand shots 1, score
            // 4, par 4 and gir false make all three true. putts gets !pickedUpBall, and
            // Shot.createShotList is called once for each scored hole.
            RoundHole hole = new RoundHole.Builder(c.getInt(c.getColumnIndexOrThrow("handicap")), holeNumber, par,
                    c.getInt(c.getColumnIndexOrThrow("yardage")))
                    .score(score, netScore, roundScore, handicapStrokes, pickedUpBall)
                    .putts(putts, gir, !pickedUpBall)
                    .statistics(loggedOn != 0 ? DateUtils.iso8601InvariantStringFromMillis(loggedOn) : null,
                            fairwayHit, penalties, penalties != 0, sandShots, sandShots != 0,
                            sandShots > 0 && score <= par, par > 0 && sandShots > 0,
                            !gir && score <= par, c.getString(c.getColumnIndexOrThrow("tee_club")))
                    .shots(Shot.createShotList(context, roundId, holeNumber))
                    .build();
            holes.add(hole);
        }
        c.close();
        return holes;
    }

    @Override
    public void inflate(JsonParser jp) throws IOException {
        // Every branch must leave the parser on the last token of its value, so the END_OBJECT
        // that stops this loop is this object's own; the else branch does so with skipChildren.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            // Tokens other than field names are passed over, so a value no branch consumed is not
            // taken for a key.
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                continue;
            }
            String key = jp.getCurrentName();
            if (StringUtils.equalsIgnoreCase(key, UNIQUE_ID)) {
                uniqueId = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, SORT_ORDER)) {
                // nextIntValue(-1) moves to the value and gives -1 when it is not an integer, e.g.
                // null or the string "3".
                sortOrder = jp.nextIntValue(-1);
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_ACCOUNT_ID)) {
                golferAccountId = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_FIRST_NAME)) {
                golferFirstName = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_LAST_NAME)) {
                golferLastName = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_EMAIL_ADDRESS)) {
                golferEmailAddress = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_GENDER)) {
                golferGender = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_NICKNAME)) {
                golferNickname = jp.nextTextValue();
            } else if (StringUtils.equalsIgnoreCase(key, GOLFER_REMOVED_ON)) {
                String removedOn = jp.nextTextValue();
                // An absent, null or empty date leaves golferRemovedOn null; otherwise DateUtils
                // parses the text to epoch milliseconds.
                golferRemovedOn = StringUtils.isNotEmpty(removedOn) ? new Date(DateUtils.parseTimeInMilliseconds(removedOn)) : null;
            } else if (StringUtils.equalsIgnoreCase(key, HANDICAP_BEFORE)) {
                // getValueAsDouble reads the current token, so nextToken must come first; a null
                // or non-numeric value gives -100.
                jp.nextToken();
                handicapBefore = (float) jp.getValueAsDouble(-100.0);
            } else if (StringUtils.equalsIgnoreCase(key, HANDICAP_AFTER)) {
                jp.nextToken();
                handicapAfter = (float) jp.getValueAsDouble(-100.0);
            } else if (StringUtils.equalsIgnoreCase(key, COURSE_HANDICAP)) {
                jp.nextToken();
                courseHandicap = jp.getValueAsDouble(-100);
            } else if (StringUtils.equalsIgnoreCase(key, GAME_TEAM_NUMBER)) {
                gameTeamNumber = jp.nextIntValue(-1);
            } else if (StringUtils.equalsIgnoreCase(key, USE_IN_STROKES_GAINED)) {
                jp.nextToken();
                // Gives false when the value cannot be read as a boolean, such as null.
                useInStrokesGained = jp.getValueAsBoolean();
            } else if (StringUtils.equalsIgnoreCase(key, OUT_DETAIL)) {
                outDetail = JsonParserUtils.parseObject(jp, Detail.class);
            } else if (StringUtils.equalsIgnoreCase(key, IN_DETAIL)) {
                inDetail = JsonParserUtils.parseObject(jp, Detail.class);
            } else if (StringUtils.equalsIgnoreCase(key, TOTAL_DETAIL)) {
                totalDetail = JsonParserUtils.parseObject(jp, Detail.class);
            } else if (StringUtils.equalsIgnoreCase(key, ROUND_HOLES)) {
                roundHoles = JsonParserUtils.parseObjectArray(jp, RoundHole.class);
            } else if (StringUtils.equalsIgnoreCase(key, ROUND_RESOURCES)) {
                roundResources = JsonParserUtils.parseObjectArray(jp, RoundResource.class);
            } else {
                // An unknown key's value is stepped onto and, if it is an object or array, skipped
                // whole; a scalar needs only nextToken.
                jp.nextToken();
                jp.skipChildren();
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // org.json's put removes a key whose value is null, so null strings never appear; the
        // checks below do the same for members before toJson is called on them.
        JSONObject object = new JSONObject();
        object.put(UNIQUE_ID, uniqueId);
        object.put(SORT_ORDER, sortOrder);
        object.put(GOLFER_ACCOUNT_ID, golferAccountId);
        object.put(GOLFER_FIRST_NAME, golferFirstName);
        object.put(GOLFER_LAST_NAME, golferLastName);
        object.put(GOLFER_EMAIL_ADDRESS, golferEmailAddress);
        object.put(GOLFER_GENDER, golferGender);
        object.put(GOLFER_NICKNAME, golferNickname);
        if (golferRemovedOn != null) {
            object.put(GOLFER_REMOVED_ON, DateUtils.iso8601InvariantStringFromMillis(golferRemovedOn.getTime()));
        }
        object.put(HANDICAP_BEFORE, handicapBefore);
        object.put(HANDICAP_AFTER, handicapAfter);
        object.put(COURSE_HANDICAP, courseHandicap);
        object.put(GAME_TEAM_NUMBER, gameTeamNumber);
        object.put(USE_IN_STROKES_GAINED, useInStrokesGained);
        if (outDetail != null) {
            object.put(OUT_DETAIL, outDetail.toJson());
        }
        if (inDetail != null) {
            object.put(IN_DETAIL, inDetail.toJson());
        }
        if (totalDetail != null) {
            object.put(TOTAL_DETAIL, totalDetail.toJson());
        }
        // A null list leaves the key out, while an empty list is written as an empty array.
        if (roundHoles != null) {
            JSONArray holes = new JSONArray();
            for (RoundHole hole : roundHoles) {
                holes.put(hole.toJson());
            }
            object.put(ROUND_HOLES, holes);
        }
        if (roundResources != null) {
            JSONArray resources = new JSONArray();
            for (RoundResource resource : roundResources) {
                resources.put(resource.toJson());
            }
            object.put(ROUND_RESOURCES, resources);
        }
        return object;
    }
}
