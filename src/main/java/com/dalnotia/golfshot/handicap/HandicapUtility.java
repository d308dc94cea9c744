/*
 * Estimates a tee's course rating and slope when stored values are missing or out of range. It
 * also ranks holes into stroke indexes and turns a golfer's handicap into a course handicap and
 * per-hole strokes. The cursor overloads read one row's values for the golfer's gender, with the
 * other gender as fallback. They zero anything outside the bounds and fill the gaps through the
 * primitive estimators in priority order. Raw handicaps are signed so that negative values give
 * strokes: computeCourseHandicap negates the bounded value, so -12 becomes a course handicap near
 * 12.
 */
package com.dalnotia.golfshot.handicap;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HandicapUtility {

  /**
   * These bounds both reject stored values before estimation and clamp estimated ones afterward;
   * each 9-hole rating bound is half the 18-hole one.
   */
  public static final int MIN_SLOPE = 55;
  public static final int MAX_SLOPE = 155;
  public static final double MAX_RATING_18_HOLES = 90;
  public static final double MAX_RATING_9_HOLES = 45;
  public static final double MIN_RATING_18_HOLES = 48;
  public static final double MIN_RATING_9_HOLES = 24;

  /**
   * The result scales yards per par by a constant and by holes/18, then rounds to one decimal. For
   * example, 6500 yards at par 72 over 18 holes gives 90.28 * 0.802778 = 72.47, which rounds to
   * 72.5.
   */
  public static double estimateRatingFromYards(int totalYards, int totalPar, int holes) {
    return Math.round((double)totalYards / (double)(totalPar) * 0.802778 / 18.0 * holes * 10.0) / 10.0;
  }

  /**
   * The cast truncates rather than rounds: a rating of 72.0 over 18 holes gives 127.91, which
   * becomes 127.
   */
  public static int estimateSlopeFromRating(double rating, int holes) {
    return (int)(rating / 18.0 * 1.7765472 * holes);
  }

  /**
   * For example, slope 113 over 18 holes gives 63.61, which rounds to 63.6; 9 holes halves the
   * result before rounding.
   */
  public static double estimateRatingFromSlope(int slope, int holes) {
    return Math.round((double)slope * 0.5628896 / 18.0 * holes * 10.0) / 10.0;
  }

  /**
   * Only a primary rating of exactly 0 triggers estimation; the fallback order is the other
   * gender's rating, then the primary slope, then the secondary slope, and last yards and par. The
   * secondary rating is taken as is, not rescaled.
   */
  public static double estimateRating(double primaryRating, int primarySlope, double secondaryRating, int secondarySlope, int totalYards, int totalPar, int holes) {
    double estimatedRating = primaryRating;
    if (estimatedRating == 0.0) {
      if (secondaryRating > 0) {
        estimatedRating = secondaryRating;
      } else if (primarySlope > 0) {
        estimatedRating = estimateRatingFromSlope(primarySlope, holes);
      } else if (secondarySlope > 0) {
        estimatedRating = estimateRatingFromSlope(secondarySlope, holes);
      } else {
        estimatedRating = estimateRatingFromYards(totalYards, totalPar, holes);
      }
    }
    return estimatedRating;
  }

  /**
   * A zero primary slope is replaced by the secondary slope, or else derived from the primary
   * rating. If neither is positive, the result stays 0.
   */
  public static int estimateSlope(double primaryRating, int primarySlope, double secondaryRating, int secondarySlope, int totalYards, int totalPar, int holes) {
    if (primarySlope == 0) {
      if (secondarySlope > 0) {
        primarySlope = secondarySlope;
      } else if (primaryRating > 0.0) {
        primarySlope = estimateSlopeFromRating(primaryRating, holes);
      }
    }
    return primarySlope;
  }

  /**
   * Only the first row is read, and holes == 9 selects the front-nine columns while any other
   * count uses the overall columns. A null or empty cursor leaves all four values at 0, so the
   * yards-and-par estimate decides the result.
   */
  public static double estimateRating(Cursor c, int holes, boolean isFemale, int totalYards, int totalPar) {

    double rating = 0.0;
    double rating2 = 0.0;
    int slope = 0;
    int slope2 = 0;

    if (c != null && c.moveToFirst()) {

      if (holes == 9) {
        if (isFemale) {
          rating = c.getDouble(c.getColumnIndex("womens_rating_front"));
          rating2 = c.getDouble(c.getColumnIndex("mens_rating_front"));
          slope = c.getInt(c.getColumnIndex("womens_slope_front"));
          slope2 = c.getInt(c.getColumnIndex("mens_slope_front"));
        } else {
          rating = c.getDouble(c.getColumnIndex("mens_rating_front"));
          rating2 = c.getDouble(c.getColumnIndex("womens_rating_front"));
          slope = c.getInt(c.getColumnIndex("mens_slope_front"));
          slope2 = c.getInt(c.getColumnIndex("womens_slope_front"));
        }
      } else {
        if (isFemale) {
          rating = c.getDouble(c.getColumnIndex("womens_rating_overall"));
          rating2 = c.getDouble(c.getColumnIndex("mens_rating_overall"));
          slope = c.getInt(c.getColumnIndex("womens_slope_overall"));
          slope2 = c.getInt(c.getColumnIndex("mens_slope_overall"));
        } else {
          rating = c.getDouble(c.getColumnIndex("mens_rating_overall"));
          rating2 = c.getDouble(c.getColumnIndex("womens_rating_overall"));
          slope = c.getInt(c.getColumnIndex("mens_slope_overall"));
          slope2 = c.getInt(c.getColumnIndex("womens_slope_overall"));
        }
      }
    }

    // Out-of-range values become 0 so estimateRating treats them as missing; for example, an
    // 18-hole rating of 35 is below 48 and is discarded.
    if (holes == 9) {
      if (rating > MAX_RATING_9_HOLES || rating < MIN_RATING_9_HOLES) { rating = 0.0; }
      if (rating2 > MAX_RATING_9_HOLES || rating2 < MIN_RATING_9_HOLES) { rating2 = 0.0; }
    } else {
      if (rating > MAX_RATING_18_HOLES || rating < MIN_RATING_18_HOLES) { rating = 0.0; }
      if (rating2 > MAX_RATING_18_HOLES || rating2 < MIN_RATING_18_HOLES) { rating2 = 0.0; }
    }

    if (slope > MAX_SLOPE || slope < MIN_SLOPE) { slope = 0; }
    if (slope2 > MAX_SLOPE || slope2 < MIN_SLOPE) { slope2 = 0; }

    // Clamping applies only when the rating was estimated; a valid stored rating already lies
    // within the bounds. For example, 2000 yards at par 36 over 9 holes estimates 22.3, which is
    // raised to 24.
    double actual = rating;
    rating = estimateRating(rating, slope, rating2, slope2, totalYards, totalPar, holes);
    if (rating != actual) {
      if (holes == 9) {
        if (rating < MIN_RATING_9_HOLES) {
          rating = MIN_RATING_9_HOLES;
        } else if (rating > MAX_RATING_9_HOLES) {
          rating = MAX_RATING_9_HOLES;
        }
      } else {
        if (rating < MIN_RATING_18_HOLES) {
          rating = MIN_RATING_18_HOLES;
        } else if (rating > MAX_RATING_18_HOLES) {
          rating = MAX_RATING_18_HOLES;
        }
      }
    }
    
    return rating;
  }

  /**
   * The same read-and-validate steps run here, but the rating is filled in first so that a slope
   * can be derived from an estimated rating when both slopes are missing.
   */
  public static int estimateSlope(Cursor c, int holes, boolean isFemale, int totalYards, int totalPar) {

    double rating = 0.0;
    double rating2 = 0.0;
    int slope = 0;
    int slope2 = 0;

    if (c != null && c.moveToFirst()) {

      if (holes == 9) {
        if (isFemale) {
          rating = c.getDouble(c.getColumnIndex("womens_rating_front"));
          rating2 = c.getDouble(c.getColumnIndex("mens_rating_front"));
          slope = c.getInt(c.getColumnIndex("womens_slope_front"));
          slope2 = c.getInt(c.getColumnIndex("mens_slope_front"));
        } else {
          rating = c.getDouble(c.getColumnIndex("mens_rating_front"));
          rating2 = c.getDouble(c.getColumnIndex("womens_rating_front"));
          slope = c.getInt(c.getColumnIndex("mens_slope_front"));
          slope2 = c.getInt(c.getColumnIndex("womens_slope_front"));
        }
      } else {
        if (isFemale) {
          rating = c.getDouble(c.getColumnIndex("womens_rating_overall"));
          rating2 = c.getDouble(c.getColumnIndex("mens_rating_overall"));
          slope = c.getInt(c.getColumnIndex("womens_slope_overall"));
          slope2 = c.getInt(c.getColumnIndex("mens_slope_overall"));
        } else {
          rating = c.getDouble(c.getColumnIndex("mens_rating_overall"));
          rating2 = c.getDouble(c.getColumnIndex("womens_rating_overall"));
          slope = c.getInt(c.getColumnIndex("mens_slope_overall"));
          slope2 = c.getInt(c.getColumnIndex("womens_slope_overall"));
        }
      }
    }

    if (holes == 9) {
      if (rating > MAX_RATING_9_HOLES || rating < MIN_RATING_9_HOLES) { rating = 0.0; }
      if (rating2 > MAX_RATING_9_HOLES || rating2 < MIN_RATING_9_HOLES) { rating2 = 0.0; }
    } else {
      if (rating > MAX_RATING_18_HOLES || rating < MIN_RATING_18_HOLES) { rating = 0.0; }
      if (rating2 > MAX_RATING_18_HOLES || rating2 < MIN_RATING_18_HOLES) { rating2 = 0.0; }
    }

    if (slope > MAX_SLOPE || slope < MIN_SLOPE) { slope = 0; }
    if (slope2 > MAX_SLOPE || slope2 < MIN_SLOPE) { slope2 = 0; }

    rating = estimateRating(rating, slope, rating2, slope2, totalYards, totalPar, holes);

    // Only a derived slope is clamped. For example, a stored 18-hole rating of 90 with no valid
    // slopes gives 159.89, truncated to 159 and then lowered to 155.
    int actual = slope;
    slope = estimateSlope(rating, slope, rating2, slope2, totalYards, totalPar, holes);
    if (slope != actual) {
      if (slope < MIN_SLOPE) {
        slope = MIN_SLOPE;
      } else if (slope > MAX_SLOPE) {
        slope = MAX_SLOPE;
      }
    }

    return slope;
  }

  /**
   * yardPerPar uses integer division, so 410 yards at par 4 gives 102; par must be nonzero or the
   * constructor throws ArithmeticException.
   */
  private static class Estimation {
    public int hole;
    public int handicap;
    public int par;
    public int yards;
    public int yardPerPar;
    public int estimatedHandicap;
    
    public Estimation(int hole, int handicap, int par, int yards) {
      this.hole = hole;
      this.handicap = handicap;
      this.par = par;
      this.yards = yards;
      this.yardPerPar = yards / par;
    }
  }

  /**
   * Holes with a positive handicap come before holes without one, and distinct positive handicaps
   * sort ascending. Otherwise the hole that plays longer per par comes first, then more yards,
   * higher par, and finally the higher hole index.
   */
  private static Comparator<Estimation> handicapOrder = new Comparator<Estimation>() {
    public int compare(Estimation e1, Estimation e2) {
      int diff;
      if (e1.handicap > 0 && e2.handicap > 0 && e1.handicap != e2.handicap) {
        diff = e1.handicap - e2.handicap;
      } else if (e1.handicap > 0 && e2.handicap <= 0) {
        diff = -1;
      } else if (e1.handicap <= 0 && e2.handicap > 0) {
        diff = 1;
      } else if (e1.yardPerPar > e2.yardPerPar) {
        diff = -1;
      } else if (e1.yardPerPar < e2.yardPerPar) {
        diff = 1;
      } else if (e1.yards > e2.yards) {
        diff = -1;
      } else if (e1.yards < e2.yards) {
        diff = 1;
      } else if (e1.par > e2.par) {
        diff = -1;
      } else if (e1.par < e2.par) {
        diff = 1;
      } else if (e1.hole > e2.hole) {
        diff = -1;
      } else if (e1.hole < e2.hole) {
        diff = 1;
      } else {
        diff = 0;
      }
      return diff;
    }
  };

  /**
   * Sorting back by hole index puts each estimate in the same position as its input hole.
   */
  private static Comparator<Estimation> holeOrder = new Comparator<Estimation>() {
    public int compare(Estimation e1, Estimation e2) {
      int diff;
      if (e1.hole < e2.hole) {
        diff = -1;
      } else if (e1.hole > e2.hole) {
        diff = 1;
      } else {
        diff = 0;
      }
      return diff;
    }
  };

  /**
   * Every hole is ranked 1..n by handicapOrder and the ranks are returned in hole order, so the
   * result is always a permutation of 1..n. par and yards must be at least as long as current. For
   * example, current {0,3,0}, par {4,4,5} and yards {400,350,500} give {3,1,2]: hole 1 keeps the
   * top rank, and hole 2 beats hole 0 on yards.
   */
  public static int[] estimateHandicaps(int[] current, int[] par, int[] yards) {
    int[] handicaps = new int[current.length];
    List<Estimation> estimations = new ArrayList<Estimation>();
    for (int ii = 0; ii < current.length; ii++) {
      estimations.add(new Estimation(ii, current[ii], par[ii], yards[ii]));
    }
    Collections.sort(estimations, handicapOrder);
    for (int ii = 0; ii < estimations.size(); ii++) {
      Estimation estimation = estimations.get(ii);
      estimation.estimatedHandicap = ii + 1;
    }
    Collections.sort(estimations, holeOrder);
    for (int ii = 0; ii < estimations.size(); ii++) {
      handicaps[ii] = estimations.get(ii).estimatedHandicap;
    }
    return handicaps;
  }

  /**
   * Values above 10 are lowered to 10, and each system has its own floor; USGA, RCGA and UNKNOWN
   * take the default case. The 9-hole halving comes after bounding: AUS male -40 becomes -36.4 and
   * then -18.2.
   */
  public static double boundGolferHandicap(double rawHandicap, HandicapType handicapType, boolean isFemale, double numberOfHoles) {
    double golferHandicap = rawHandicap;
    if (golferHandicap > 10.0) { golferHandicap = 10.0; }
    switch (handicapType) {
      case EGA:
      case SAGA:
        if (golferHandicap < -36.0) { golferHandicap = -36.0; }
        break;
      case CONGU:
        if (isFemale) {
          if (golferHandicap < -36.0) { golferHandicap = -36.0; }
        } else {
          if (golferHandicap < -28.0) { golferHandicap = -28; }
        }
        break;
      case AUS:
        if (isFemale) {
          if (golferHandicap < -45.4) { golferHandicap = -45.4; }
        } else {
          if (golferHandicap < -36.4) { golferHandicap = -36.4; }
        }
        break;
      default:
        if (isFemale) {
          if (golferHandicap < -40.4) { golferHandicap = -40.4; }
        } else {
          if (golferHandicap < -36.4) { golferHandicap = -36.4; }
        }
        break;
    }
    if (numberOfHoles == 9.0) { golferHandicap /= 2.0; }
    return golferHandicap;
  }

  // Computes the course handicap for 9 or 18 holes from the handicap type, course rating and slope
  public static float computeCourseHandicap(double courseRating, int slope, int hole, int par, double rawHandicap, HandicapType handicapType, boolean isFemale) {
    // This fallback is the rounded, negated, unbounded raw value, used when the rating is not
    // positive or the hole count is neither 9 nor 18.
    int adjustedHandicap = (int)Math.round(-1.0 * rawHandicap);
    double golferHandicap = boundGolferHandicap(rawHandicap, handicapType, isFemale, hole);
    switch (handicapType) {
      case EGA:
        if (slope > 0 && courseRating > 0.0 && (hole == 9 || hole == 18)) {
          // For example, a bounded -18 with slope 125, rating 72.5 and par 72 gives 19.91 + 0.5 =
          // 20.41, which rounds to 20.
          adjustedHandicap = (int)Math.round(-1.0 * golferHandicap * (double)slope / 113.0 + (courseRating - (double)par));
        }
        break;
      case CONGU:
      case SAGA:
        if (courseRating > 0.0 && (hole == 9 || hole == 18)) {
          // CONGU and SAGA ignore slope and rating difference; the course handicap is just the
          // bounded value negated.
          adjustedHandicap = (int)Math.round(-1.0 * golferHandicap);
        }
        break;
      default:
        if (courseRating > 0.0 && (hole == 9 || hole == 18)) {
          // For example, -18 with slope 130 gives 20.71, which rounds to 21. With slope 0 and a
          // positive rating, the result is 0.
          adjustedHandicap = (int)Math.round(-1.0 * golferHandicap * (double)slope / 113.0);
        }
        break;
    }
    return adjustedHandicap;
  }

  /**
   * holes must be positive for the loop to end. For a positive course handicap, each pass counts
   * one stroke while the remainder is at least the hole's index. For example, 22 over 18 holes
   * gives index 3 two strokes (22, then 4) and index 5 one stroke.
   */
  public static int computeHandicapStrokes(double adjustedCourseHandicap, int holeHandicap, int holes) {
    int value = 0;
    if (holeHandicap != 0) {
      int rawHandicap = (int)Math.round(adjustedCourseHandicap);
      if (rawHandicap > 0) {
        while (rawHandicap > 0) {
          if (rawHandicap / holeHandicap >= 1) {
            value++;
          }
          rawHandicap -= holes;
        }
      } else {
        // A course handicap of 0 or below gives a stroke back (-1) only on the easiest indexes 9
        // through 18. For example, -3 gives one back on 16, 17 and 18, and index 18 needs any
        // value below 0.
        switch (holeHandicap) {
          case 9:
            if (rawHandicap < -9) { value = -1; }
            break;
          case 10:
            if (rawHandicap < -8) { value = -1; }
            break;
          case 11:
            if (rawHandicap < -7) { value = -1; }
            break;
          case 12:
            if (rawHandicap < -6) { value = -1; }
            break;
          case 13:
            if (rawHandicap < -5) { value = -1; }
            break;
          case 14:
            if (rawHandicap < -4) { value = -1; }
            break;
          case 15:
            if (rawHandicap < -3) { value = -1; }
            break;
          case 16:
            if (rawHandicap < -2) { value = -1; }
            break;
          case 17:
            if (rawHandicap < -1) { value = -1; }
            break;
          case 18:
            if (rawHandicap < 0) { value = -1; }
            break;
          default:
            break;
        }
      }
    }
    return value;
  }

}
