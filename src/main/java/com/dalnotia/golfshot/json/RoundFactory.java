/*
 * Builds the JSON payload for one golfer's round: a base object of golfer and handicap fields, to
 * which hole, resource and out/in/total summary data are attached. createRoundObject makes the
 * base object. generateRoundResources and generateDetailsAndHoles then query Android content
 * providers and attach their results through the append helpers, which change the passed object in
 * place and return it. Hole data comes from stored round-hole rows, or from the Round's course
 * data when a hole has no row. Holes 1 to 9 feed the out tallies, later holes feed the in tallies,
 * and the two are summed into totals.
 */
package com.dalnotia.golfshot.json;

import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot.round.scorecard.entry.FairwayResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundFactory {

  /**
   * JSON key names for the round object and the nested keys attached by the append helpers; each
   * constant is the exact key string written into the JSON.
   */
  public static class RoundFields extends BaseFields {
    public static final String COURSE_HANDICAP = "CourseHandicap";
    public static final String HANDICAP_AFTER = "HandicapAfter";
    public static final String HANDICAP_BEFORE = "HandicapBefore";
    public static final String GOLFER_ACCOUNT_ID = "GolferAccountId";
    public static final String GOLFER_EMAIL_ADDRESS = "GolferEmailAddress";
    public static final String GOLFER_FIRST_NAME = "GolferFirstName";
    public static final String GOLFER_GENDER = "GolferGender";
    public static final String GOLFER_LAST_NAME = "GolferLastName";
    public static final String GOLFER_NICKNAME = "GolferNickname";
    public static final String SORT_ORDER = "SortOrder";
    public static final String TEAM_NUMBER = "GameTeamNumber";
    
    public static final String IN_DETAIL = "InDetail";
    public static final String OUT_DETAIL = "OutDetail";
    public static final String TOTAL_DETAIL = "TotalDetail";
    
    public static final String ROUND_HOLES = "RoundHoles";
    public static final String ROUND_RESOURCES = "RoundResources";
  }

  /**
   * Creates a JSON object representing a Round.
   */
  public static JSONObject createRoundObject(
      String roundUniqueID,
      String golferAccountId,
      String golferFirstName,
      String golferLastName,
      String golferEmailAddress,
      String golferGender,
      String golferNickname,
      int teamNumber,
      int sortOrder,
      double handicapBefore,
      double handicapAfter,
      double courseHandicap
  ) throws JSONException {
    // Builds a fresh object with only the scalar golfer, handicap, team and order fields; holes,
    // resources and details are attached later by the append helpers.
    JSONObject round = new JSONObject();

    // The unique ID key is written as a literal here rather than through a RoundFields constant.
    round.put("UniqueID", roundUniqueID);
    round.put(RoundFields.SORT_ORDER, sortOrder);
    round.put(RoundFields.GOLFER_ACCOUNT_ID, golferAccountId);
    round.put(RoundFields.GOLFER_FIRST_NAME, golferFirstName);
    round.put(RoundFields.GOLFER_LAST_NAME, golferLastName);
    round.put(RoundFields.GOLFER_EMAIL_ADDRESS, golferEmailAddress);
    round.put(RoundFields.GOLFER_GENDER, golferGender);
    round.put(RoundFields.GOLFER_NICKNAME, golferNickname);
    round.put(RoundFields.HANDICAP_BEFORE, handicapBefore);
    round.put(RoundFields.HANDICAP_AFTER, handicapAfter);
    round.put(RoundFields.COURSE_HANDICAP, courseHandicap);
    round.put(RoundFields.TEAM_NUMBER, teamNumber);

    return round;
  }

  /**
   * put overwrites any earlier RoundHoles value, so calling this twice keeps only the last array;
   * the same object is returned for chaining.
   */
  public static JSONObject appendRoundHoles(JSONObject roundObject, JSONArray roundHolesArray) throws JSONException {
    roundObject.put(RoundFields.ROUND_HOLES, roundHolesArray);
    return roundObject;
  }

  /**
   * Replaces any earlier RoundResources array on the same object and returns that object.
   */
  public static JSONObject appendRoundResources(JSONObject roundObject, JSONArray roundResources) throws JSONException {
    roundObject.put(RoundFields.ROUND_RESOURCES, roundResources);
    return roundObject;
  }
  
  /**
   * Writes all three detail objects under their keys. With org.json, putting a null value removes
   * the key instead of storing it, so callers pass empty objects when a detail is absent.
   */
  public static JSONObject appendRoundDetails(
      JSONObject roundObject, 
      JSONObject outDetail, 
      JSONObject inDetail, 
      JSONObject totalDetail
  ) throws JSONException {
    roundObject.put(RoundFields.OUT_DETAIL, outDetail);
    roundObject.put(RoundFields.IN_DETAIL, inDetail);
    roundObject.put(RoundFields.TOTAL_DETAIL, totalDetail);
    return roundObject;
  }

  /**
   * Adds all round resources (photos and playing notes) attached to the round.
   * @throws JSONException
   */
  public static void generateRoundResources(Context context, String roundUniqueId, JSONObject roundObject) throws JSONException {
    // Photos and notes go into this one array in query order, with photos first; it is appended
    // even when both queries return no rows.
    JSONArray resourcesArray = new JSONArray();

    // Photos
    Cursor cursor = context.getContentResolver().query(RoundPhotos.getContentUri(roundUniqueId), null, null, null, null);
    // A null cursor skips photos entirely, and an empty cursor skips the loop because moveToFirst
    // returns false.
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        // Column indexes are looked up once per cursor, before the loop, because they do not
        // change between rows.
        int indexUniqueId = cursor.getColumnIndex("unique_id");
        int indexHole = cursor.getColumnIndex("hole");
        int indexLatitude = cursor.getColumnIndex("latitude");
        int indexLongitude = cursor.getColumnIndex("longitude");
        
        do {
          final String roundResourceUniqueId = cursor.getString(indexUniqueId);
          // The stored hole is zero-based and the resource uses a one-based hole, so a stored 0
          // becomes hole 1.
          final int courseHole = cursor.getInt(indexHole) + 1;
          final double latitude = cursor.getDouble(indexLatitude);
          final double longitude = cursor.getDouble(indexLongitude);

          resourcesArray.put(
              RoundResourceFactory.createPhotoRoundResource(roundResourceUniqueId, courseHole, latitude, longitude));
          // The upload call is made for each photo row while the array is being built, not after
          // the whole array is done.
          RoundResourceFactory.uploadImage(context, roundResourceUniqueId);
        } while (cursor.moveToNext());
      }
      // The cursor is closed before the same variable is reused for the notes query.
      cursor.close();
    }

    // Playing notes
    cursor = context.getContentResolver().query(RoundPlayingNotes.getContentUri(roundUniqueId), null, null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        int indexUniqueId = cursor.getColumnIndex("unique_id");
        // Notes read their hole from the round_hole column, while photos read it from hole.
        int indexHole = cursor.getColumnIndex("round_hole");
        int indexNote = cursor.getColumnIndex("note");
        int indexLatitude = cursor.getColumnIndex("latitude");
        int indexLongitude = cursor.getColumnIndex("longitude");
        
        do {
          final String roundResourceUniqueId = cursor.getString(indexUniqueId);
          // Same zero-based to one-based shift as for photos: a stored round_hole of 8 becomes
          // hole 9.
          final int courseHole = cursor.getInt(indexHole) + 1;
          final String messageText = cursor.getString(indexNote);
          final double latitude = cursor.getDouble(indexLatitude);
          final double longitude = cursor.getDouble(indexLongitude);

          resourcesArray.put(
              RoundResourceFactory.createNoteRoundResource(roundResourceUniqueId, courseHole, messageText, latitude, longitude));
        } while (cursor.moveToNext());
        
        // Runs once after all note rows are read, and only when at least one note row exists,
        // because it sits inside the moveToFirst branch.
        RoundResourceFactory.updateCourseNotes(context, roundUniqueId);
      }
      cursor.close();
    }
    
    // Attaches the combined array, which may be empty, so RoundResources is present after this
    // call.
    appendRoundResources(roundObject, resourcesArray);
  }

  /**
   * Creates the round holes and the out, in and total details for the round.
   * @throws JSONException
   */
  public static void generateDetailsAndHoles(
      Context context, 
      Round round, 
      String roundUniqueId, 
      String golferAccountId, 
      JSONObject roundObject
  ) throws JSONException {
    // The golfer's front and back tee names label the out and in details further down.
    Golfer golfer = round.getGolfer(golferAccountId);
    String outTeeSet = golfer.getFrontTeeName();
    String inTeeSet = golfer.getBackTeeName();

    // Out details
    int outFairwayHitCount = 0;
    // Each side keeps its own tallies. The Count fields hold how many holes a stat applied to, and
    // the companion fields hold hits, misses or stroke sums, so averages and percentages can be
    // derived later.
    int outFairwayHit = 0;
    int outFairwayLong = 0;
    int outFairwayShort = 0;
    int outFairwayLeft = 0;
    int outFairwayRight = 0;

    int outGIRCount = 0;
    int outGIRHit = 0;
    int outGIRMissed = 0;

    int outNetScore = 0;
    int outPar = 0;
    int outScore = 0;

    int out3Score = 0;
    int out4Score = 0;
    int out5Score = 0;
    int out6Score = 0;

    int outPenalties = 0;

    int outPuttsCount = 0;
    int outPuttsHoles = 0;

    int outPuttsGIRCount = 0;
    int outPuttsGIR = 0;

    // Holds the running round score as of the last scored hole on the front nine.
    int outRoundScore = 0;

    int outSandShotCount = 0;

    int outSandSaveCount = 0;
    int outSandSave = 0;

    int outScrambleCount = 0;
    int outScramble = 0;

    int outYardage = 0;

    // In details
    int inFairwayHitCount = 0;
    int inFairwayHit = 0;
    int inFairwayLong = 0;
    int inFairwayShort = 0;
    int inFairwayLeft = 0;
    int inFairwayRight = 0;

    int inGIRCount = 0;
    int inGIRHit = 0;
    int inGIRMissed = 0;

    int inNetScore = 0;
    int inPar = 0;
    int inScore = 0;

    int in3Score = 0;
    int in4Score = 0;
    int in5Score = 0;
    int in6Score = 0;

    int inPenalties = 0;

    int inPuttsCount = 0;
    int inPuttsHoles = 0;

    int inPuttsGIRCount = 0;
    int inPuttsGIR = 0;

    // Holds the running round score as of the last scored hole on the back nine.
    int inRoundScore = 0;

    int inSandShotCount = 0;

    int inSandSaveCount = 0;
    int inSandSave = 0;

    int inScrambleCount = 0;
    int inScramble = 0;

    int inYardage = 0;

    // Both flags start true, so the full stat and putt path is taken. They gate which columns are
    // read and which RoundHoleFactory overload builds each hole.
    boolean logStats = true;
    boolean logPutts = true;

    Stableford stableford = round.getStableford();
    // Decides whether net scores are Stableford points or strokes, and how roundScore accumulates.
    boolean isStableford = ScoringType.fromName(round.getScoringType()) == ScoringType.STABLEFORD;
    // Running score carried across holes: the sum of points under Stableford, otherwise strokes
    // over or under par. Each hole object records the value as of that hole.
    int roundScore = 0;

    JSONArray roundHolesArray = new JSONArray();

    final int holeCount = round.getHoleCount();
    // holeNumber is zero-based for the Round lookups in the fallback branch, while holeNum is
    // one-based for the database query and the JSON.
    for (int holeNumber = 0; holeNumber < holeCount; holeNumber++) {
      final int holeNum = holeNumber + 1;
      final int courseHole;
      // The query asks for at most the one row for this round and one-based hole number; only the
      // first row is read.
      final Cursor c = context.getContentResolver().query(
          RoundHole.getContentUri(), 
          null, 
          "round_id=? AND number=?", 
          new String[] { roundUniqueId, String.valueOf(holeNum) }, 
          "number ASC"
      );

      JSONObject roundHoleObject;

      // A null cursor or an empty result falls through to the course-data default below.
      if (c != null && c.getCount() > 0) {
        c.moveToFirst();
        final int roundPar = c.getInt(c.getColumnIndex("par"));
        final int roundYardage = c.getInt(c.getColumnIndex("yardage"));
        final int strokeIndex = c.getInt(c.getColumnIndex("handicap"));
        final int score = c.getInt(c.getColumnIndex("strokes"));

        // A stroke count of zero marks an unplayed hole. Only par, yardage and stroke index are
        // used for it, and it adds nothing to score or stat tallies.
        if (score != 0) {
          int pickupInt = c.getInt(c.getColumnIndex("picked_up_ball"));
          // Any nonzero stored value counts as a picked-up ball.
          final boolean pickedUpBall = (pickupInt == 0) ? false : true;
          
          int roundPutts = 0;
          if (logPutts) {
            roundPutts = c.getInt(c.getColumnIndex("putts"));
          }

          FairwayResult roundFairway = FairwayResult.UNKNOWN;
          boolean fairwayValid = false;
          boolean roundGIR = false;
          String roundHoleLoggedOn = null;

          // A stored zero means no log time, and the hole keeps a null timestamp; any other
          // millisecond value is turned into an ISO 8601 string.
          final long loggedOn = c.getLong(c.getColumnIndex("logged_on"));
          if (loggedOn != 0) {
            roundHoleLoggedOn = DateUtility.iso8601InvariantStringFromMillis(loggedOn);
          }

          int strokesTaken = 0;
          int roundNetScore = 0;

          boolean penaltiesValid = false;
          int roundPenalties = 0;

          boolean sandValid = false;
          int roundSand = 0;

          boolean sandSaveValid = false;
          boolean sandSave = false;

          boolean scrambleValid = false;
          boolean scramble = false;

          String teeClub = null;

          // Stats are only read if the player entered a score for the hole. If the player picked up
          // the ball, the GIR stat is not valid for the hole.
          if (logStats) {
            final String resultString = c.getString(c.getColumnIndex("tee_shot_result"));
            roundFairway = FairwayResult.fromString(resultString);
            // Fairway results on par 3 or lower are discarded, so those holes never count toward
            // the fairway tallies, which only count results other than UNKNOWN.
            if (roundPar <= 3) {
              roundFairway = FairwayResult.UNKNOWN;
            }
            // Picking up the ball leaves this false, and this flag is what gates the GIR tallies
            // and putts-on-GIR below.
            fairwayValid = !pickedUpBall;
            roundGIR = c.getInt(c.getColumnIndex("gir")) == 1;
            strokesTaken = c.getInt(c.getColumnIndex("handicap_strokes"));
            if (isStableford) {
              // Net strokes are the gross score minus handicap strokes. Example: score 6 with 1
              // stroke on a par 4 gives a net of 5, which Stableford converts to points against
              // par 4.
              roundNetScore = stableford.getPoints(score - strokesTaken, roundPar);
            } else {
              roundNetScore = score - strokesTaken;
            }
            roundPenalties = c.getInt(c.getColumnIndex("penalties"));
            // Holes with zero penalties are marked as having no penalty data.
            penaltiesValid = (roundPenalties != 0);
            if (isStableford) {
              roundScore += roundNetScore;
            } else {
              // Non-Stableford rounds add net strokes relative to par. In the example above, net 5
              // on par 4 adds +1 to the running score.
              roundScore += roundNetScore - roundPar;
            }
            roundSand = c.getInt(c.getColumnIndex("sand_shots"));
            sandValid = roundSand != 0;
            // A sand save applies only when sand shots were taken on a hole with a positive par.
            // Example: 1 sand shot and score 4 on par 4 counts as a save, while score 5 does not.
            if (roundPar > 0 && roundSand > 0) {
              sandSaveValid = true;
              sandSave = (score <= roundPar);
            } else {
              sandSaveValid = false;
            }
            // Scrambling applies only when the green was missed. Example: GIR missed and score 4
            // on par 4 counts as a scramble; score 5 is an attempt without a save.
            if (roundPar != 0 && !roundGIR) {
              scrambleValid = true;
              scramble = (score <= roundPar);
            } else {
              scrambleValid = false;
              scramble = false;
            }
            teeClub = c.getString(c.getColumnIndex("tee_club"));
          }

          // Chooses the richest overload allowed by the flags. The full one carries every per-hole
          // stat, and the shorter ones drop stats and then putts.
          if (logPutts) {
            if (logStats) {
              roundHoleObject = RoundHoleFactory.createRoundHole(
                  holeNum,
                  roundPar,
                  roundYardage,
                  score,
                  roundNetScore,
                  roundScore,
                  pickedUpBall,
                  roundPutts,
                  roundFairway,
                  roundGIR,
                  fairwayValid,
                  strokeIndex,
                  strokesTaken,
                  roundHoleLoggedOn,
                  roundPenalties,
                  penaltiesValid,
                  roundSand,
                  sandValid,
                  sandSave,
                  sandSaveValid,
                  scramble,
                  scrambleValid,
                  teeClub);
            } else {
              roundHoleObject = RoundHoleFactory.createRoundHoleObject(
                  holeNum,
                  roundPar,
                  roundYardage,
                  score,
                  roundNetScore,
                  roundScore,
                  pickedUpBall,
                  roundPutts);
            }
          } else {
            roundHoleObject = RoundHoleFactory.createRoundHoleObject(
                holeNum,
                roundPar,
                roundYardage,
                score,
                roundNetScore,
                roundScore,
                pickedUpBall);
          }

          // Calculate the out details.
          if (holeNum <= 9) {
            if (roundFairway != FairwayResult.UNKNOWN) {
              outFairwayHitCount++;
              switch (roundFairway) {
                case LEFT:
                  outFairwayLeft++;
                  break;
                case RIGHT:
                  outFairwayRight++;
                  break;
                case LONG:
                  outFairwayLong++;
                  break;
                case SHORT:
                  outFairwayShort++;
                  break;
                case HIT:
                  outFairwayHit++;
                  break;
                default:
                  break;
              }
            }

            // GIR attempts are counted only on holes where the ball was not picked up, and each
            // counted hole is either a hit or a miss.
            if (fairwayValid) {
              outGIRCount++;

              if (roundGIR) {
                outGIRHit++;
              } else {
                outGIRMissed++;
              }
            }

            outNetScore += roundNetScore;
            outPar += roundPar;
            outScore += score;

            // Per-par stroke sums only cover par 3 to 6. Holes of other pars still add to outScore
            // but to none of these sums.
            switch (roundPar) {
              case 3:
                out3Score += score;
                break;
              case 4:
                out4Score += score;
                break;
              case 5:
                out5Score += score;
                break;
              case 6:
                out6Score += score;
                break;
              default:
                break;
            }

            outPenalties += roundPenalties;

            // outPuttsHoles counts scored holes whose putts were read, so a scored hole with zero
            // putts still counts.
            if (logPutts) {
              outPuttsHoles++;
              outPuttsCount += roundPutts;
            }

            if (logPutts) {
              // Putts on GIR are summed only for holes where the green was hit and the ball was
              // not picked up.
              if (fairwayValid && roundGIR) {
                outPuttsGIRCount++;
                outPuttsGIR += roundPutts;
              }
            }

            // Overwritten on each scored front-nine hole, so it ends holding the running score
            // after the last one.
            outRoundScore = roundScore;

            // Sums sand strokes rather than holes, unlike the save and scramble counts, which
            // count holes.
            outSandShotCount += roundSand;

            if (sandSaveValid) {
              outSandSaveCount++;
              if (sandSave) {
                outSandSave++;
              }
            }

            if (scrambleValid) {
              outScrambleCount++;
              if (scramble) {
                outScramble++;
              }
            }

            outYardage += roundYardage;
          } else {
            // Mirrors the out-side tallies for holes 10 and later.
            if (roundFairway != FairwayResult.UNKNOWN) {
              inFairwayHitCount++;
              switch (roundFairway) {
                case LEFT:
                  inFairwayLeft++;
                  break;
                case RIGHT:
                  inFairwayRight++;
                  break;
                case LONG:
                  inFairwayLong++;
                  break;
                case SHORT:
                  inFairwayShort++;
                  break;
                case HIT:
                  inFairwayHit++;
                  break;
                default:
                  break;
              }
            }

            if (fairwayValid) {
              inGIRCount++;

              if (roundGIR) {
                inGIRHit++;
              } else {
                inGIRMissed++;
              }
            }

            inNetScore += roundNetScore;
            inPar += roundPar;
            inScore += score;

            switch (roundPar) {
              case 3:
                in3Score += score;
                break;
              case 4:
                in4Score += score;
                break;
              case 5:
                in5Score += score;
                break;
              case 6:
                in6Score += score;
                break;
              default:
                break;
            }

            inPenalties += roundPenalties;

            if (logPutts) {
              inPuttsHoles++;
              inPuttsCount += roundPutts;
            }

            if (logPutts) {
              if (fairwayValid && roundGIR) {
                inPuttsGIRCount++;
                inPuttsGIR += roundPutts;
              }
            }

            // Ends holding the running score after the last scored back-nine hole, which covers
            // the whole round up to that point.
            inRoundScore = roundScore;

            inSandShotCount += roundSand;

            if (sandSaveValid) {
              inSandSaveCount++;
              if (sandSave) {
                inSandSave++;
              }
            }

            if (scrambleValid) {
              inScrambleCount++;
              if (scramble) {
                inScramble++;
              }
            }

            inYardage += roundYardage;
          }
        } else {
          // Holes without a score only carry par, yardage and handicap. No other statistics are being tracked.
          roundHoleObject = RoundHoleFactory.createRoundHoleObject(holeNum, roundPar, roundYardage, strokeIndex);

          // Unscored holes still add par and yardage, so a side's par and yardage cover every hole
          // even when score totals do not.
          if (holeNum <= 9) {
            outPar += roundPar;
            outYardage += roundYardage;
          } else {
            inPar += roundPar;
            inYardage += roundYardage;
          }
        }
      } else {
        // Default round hole if no round hole has been stored for this hole yet.
        final Course course = round.getCourse(holeNumber);
        courseHole = round.getCourseHole(holeNumber);
        final int yardage = course.getYardage(courseHole);
        final int par = course.getPar(courseHole);
        final int handicap = course.getHandicap(courseHole);
        roundHoleObject = RoundHoleFactory.createRoundHoleObject(holeNum, par, yardage, handicap);

        if (holeNum <= 9) {
          outPar += par;
          outYardage += yardage;
        } else {
          inPar += par;
          inYardage += yardage;
        }
      }

      roundHolesArray.put(roundHoleObject);
      // The cursor is closed after each hole's object is built, and the null check covers the case
      // where the query returned no cursor.
      if (c != null) {
        c.close();
      }
    }

    appendRoundHoles(roundObject, roundHolesArray);

    // Totals are the plain sum of both sides for every counted or summed stat.
    int totalFairwayHitCount = outFairwayHitCount + inFairwayHitCount;
    int totalFairwayHit = outFairwayHit + inFairwayHit;
    int totalFairwayLong = outFairwayLong + inFairwayLong;
    int totalFairwayShort = outFairwayShort + inFairwayShort;
    int totalFairwayLeft = outFairwayLeft + inFairwayLeft;
    int totalFairwayRight = outFairwayRight + inFairwayRight;

    int totalGIRCount = outGIRCount + inGIRCount;
    int totalGIRHit = outGIRHit + inGIRHit;
    int totalGIRMissed = outGIRMissed + inGIRMissed;

    int totalNetScore = outNetScore + inNetScore;
    int totalPar = outPar + inPar;
    int totalScore = outScore + inScore;

    int total3Score = out3Score + in3Score;
    int total4Score = out4Score + in4Score;
    int total5Score = out5Score + in5Score;
    int total6Score = out6Score + in6Score;

    int totalPenalties = outPenalties + inPenalties;

    int totalPuttsCount = outPuttsCount + inPuttsCount;
    int totalPuttsHoles = outPuttsHoles + inPuttsHoles;

    int totalPuttsGIRCount = outPuttsGIRCount + inPuttsGIRCount;
    int totalPuttsGIR = outPuttsGIR + inPuttsGIR;

    // The running score is cumulative, so the total is not a sum of both sides. It takes the in
    // value once any back-nine strokes exist; otherwise, as in a nine-hole round, it takes the out
    // value.
    int totalRoundScore = outRoundScore;
    totalRoundScore = inScore > 0 ? inRoundScore : totalRoundScore;

    int totalSandShotCount = outSandShotCount + inSandShotCount;
    int totalSandSaveCount = outSandSaveCount + inSandSaveCount;
    int totalSandSave = outSandSave + inSandSave;

    int totalScrambleCount = outScrambleCount + inScrambleCount;
    int totalScramble = outScramble + inScramble;

    int totalYardage = outYardage + inYardage;

    // If putts are not logged, clear the putt values.
    if (!logPutts) {
      outPuttsCount = inPuttsCount = totalPuttsCount = 0;
      outPuttsHoles = inPuttsHoles = totalPuttsHoles = 0;
      outPuttsGIRCount = inPuttsGIRCount = totalPuttsGIRCount = 0;
      outPuttsGIR = inPuttsGIR = totalPuttsGIR = 0;
    }

    // The out detail is tied to the front course and the golfer's front tee set.
    final Course outCourse = round.getFrontCourse();
    JSONObject outDetail = RoundDetailsFactory.createDetailsObject(
        outCourse.getUniqueId(),
        round.getFacilityName(),
        outCourse.getName(),
        round.getCity(),
        round.getState(),
        round.getCountry(),
        outTeeSet,
        outFairwayHitCount,
        outFairwayHit,
        outFairwayLong,
        outFairwayShort,
        outFairwayLeft,
        outFairwayRight,
        outGIRCount,
        outGIRHit,
        outGIRMissed,
        outNetScore,
        outPar,
        outScore,
        out3Score,
        out4Score,
        out5Score,
        out6Score,
        outPenalties,
        outPuttsCount,
        outPuttsHoles,
        outPuttsGIRCount,
        outPuttsGIR,
        outRoundScore,
        outSandShotCount,
        outSandSaveCount,
        outSandSave,
        outScrambleCount,
        outScramble,
        outYardage);

    // The total detail reuses the front course's ID but passes null for the course name and tee
    // set, since the round may span two courses.
    JSONObject totalDetail = RoundDetailsFactory.createDetailsObject(
        outCourse.getUniqueId(),
        round.getFacilityName(),
        null,
        round.getCity(),
        round.getState(),
        round.getCountry(),
        null,
        totalFairwayHitCount,
        totalFairwayHit,
        totalFairwayLong,
        totalFairwayShort,
        totalFairwayLeft,
        totalFairwayRight,
        totalGIRCount,
        totalGIRHit,
        totalGIRMissed,
        totalNetScore,
        totalPar,
        totalScore,
        total3Score,
        total4Score,
        total5Score,
        total6Score,
        totalPenalties,
        totalPuttsCount,
        totalPuttsHoles,
        totalPuttsGIRCount,
        totalPuttsGIR,
        totalRoundScore,
        totalSandShotCount,
        totalSandSaveCount,
        totalSandSave,
        totalScrambleCount,
        totalScramble,
        totalYardage);

    JSONObject inDetail = null;

    // With a separate back course, the in detail uses that course and the back tee set. A longer
    // round on one course gets a detail with null course ID and name and the front tee set, and a
    // round of nine holes or fewer gets no in detail.
    if (round.hasBackCourse()) {
      final Course inCourse = round.getBackCourse();
      inDetail = RoundDetailsFactory.createDetailsObject(
          inCourse.getUniqueId(),
          round.getFacilityName(),
          inCourse.getName(),
          round.getCity(),
          round.getState(),
          round.getCountry(),
          inTeeSet,
          inFairwayHitCount,
          inFairwayHit,
          inFairwayLong,
          inFairwayShort,
          inFairwayLeft,
          inFairwayRight,
          inGIRCount,
          inGIRHit,
          inGIRMissed,
          inNetScore,
          inPar,
          inScore,
          in3Score,
          in4Score,
          in5Score,
          in6Score,
          inPenalties,
          inPuttsCount,
          inPuttsHoles,
          inPuttsGIRCount,
          inPuttsGIR,
          inRoundScore,
          inSandShotCount,
          inSandSaveCount,
          inSandSave,
          inScrambleCount,
          inScramble,
          inYardage);
    } else if (round.getHoleCount() > 9){
      inDetail = RoundDetailsFactory.createDetailsObject(
          null,
          round.getFacilityName(),
          null,
          round.getCity(),
          round.getState(),
          round.getCountry(),
          outTeeSet,
          inFairwayHitCount,
          inFairwayHit,
          inFairwayLong,
          inFairwayShort,
          inFairwayLeft,
          inFairwayRight,
          inGIRCount,
          inGIRHit,
          inGIRMissed,
          inNetScore,
          inPar,
          inScore,
          in3Score,
          in4Score,
          in5Score,
          in6Score,
          inPenalties,
          inPuttsCount,
          inPuttsHoles,
          inPuttsGIRCount,
          inPuttsGIR,
          inRoundScore,
          inSandShotCount,
          inSandSaveCount,
          inSandSave,
          inScrambleCount,
          inScramble,
          inYardage);
    }
    
    // If details are missing, they need to be set to blank and passed forward
    if (outDetail == null) {
      outDetail = new JSONObject();
    }
    if (inDetail == null) {
      inDetail = new JSONObject();
    }
    if (totalDetail == null) {
      totalDetail = new JSONObject();
    }
    
    appendRoundDetails(roundObject, outDetail, inDetail, totalDetail);
  }

}
