/*
 * Holds the points awarded for each score relative to par, and converts them to and from a
 * seven-number comma-separated string. toString and fromString use the same field order, so a
 * saved string rebuilds the same table.
 */
package com.dalnotia.golfshot2.games;

import java.util.Locale;

public class Stableford {

  private int mDoubleBogeyPoints;
  private int mBogeyPoints;
  private int mParPoints;
  private int mBirdiePoints;
  private int mEaglePoints;
  private int mAlbatrossPoints;
  private int mCondorPoints;
  
  /**
   * Built during class initialisation while this field is still null; fromString reaches the
   * constructor because the literal is non-null and has seven parts.
   */
  private static final Stableford DEFAULT_STABLEFORD = fromString("0,1,2,3,4,5,6");
  
  public Stableford(int doubleBogeyPoints, int bogeyPoints, int parPoints,
    int birdiePoints, int eaglePoints, int albatrossPoints, int condorPoints) {
    mDoubleBogeyPoints = doubleBogeyPoints;
    mBogeyPoints = bogeyPoints;
    mParPoints = parPoints;
    mBirdiePoints = birdiePoints;
    mEaglePoints = eaglePoints;
    mAlbatrossPoints = albatrossPoints;
    mCondorPoints = condorPoints;
  }
  
  /**
   * Picks the points by strokes minus par. Anything worse than a bogey falls to the default
   * branch, so 7 strokes on a par 4 (difference 3) earns the double bogey points. Four or more
   * under par earns the condor points, as with 1 stroke on a par 5 (difference -4).
   */
  public int getPoints(int strokes, int par) {
    int points;
    final int difference = strokes - par;
    if (difference < -4) {
      return mCondorPoints;
    } else {
      switch (strokes - par) {
        case 2:
        default:
          points = mDoubleBogeyPoints;
          break;
        case 1:
          points = mBogeyPoints;
          break;
        case 0:
          points = mParPoints;
          break;
        case -1:
          points = mBirdiePoints;
          break;
        case -2:
          points = mEaglePoints;
          break;
        case -3:
          points = mAlbatrossPoints;
          break;
        case -4:
          points = mCondorPoints;
          break;
      }
    }
    return points;
  }
  
  public int getDoubleBogeyPoints() {
    return mDoubleBogeyPoints;
  }
  
  public int getBogeyPoints() {
    return mBogeyPoints;
  }
  
  public int getParPoints() {
    return mParPoints;
  }
  
  public int getBirdiePoints() {
    return mBirdiePoints;
  }
  
  public int getEaglePoints() {
    return mEaglePoints;
  }
  
  public int getAlbatrossPoints() {
    return mAlbatrossPoints;
  }
  
  public int getCondorPoints() {
    return mCondorPoints;
  }
  
  @Override
  public String toString() {
    // Locale.US fixes the number format so fromString can parse the output back.
    return String.format(Locale.US, "%d,%d,%d,%d,%d,%d,%d",
      mDoubleBogeyPoints, mBogeyPoints, mParPoints, mBirdiePoints,
      mEaglePoints, mAlbatrossPoints, mCondorPoints);
  }
  
  public static Stableford fromString(String stableford) {
    if (stableford == null) {
      return DEFAULT_STABLEFORD;
    }
    // split drops trailing empty strings, so "0,1,2,3,4,5," gives six parts and falls back to the
    // default; a part that is not a whole number makes Integer.valueOf throw
    // NumberFormatException.
    String[] values = stableford.split(",");
    if (values.length != 7) {
      return DEFAULT_STABLEFORD;
    }
    return new Stableford(Integer.valueOf(values[0]), Integer.valueOf(values[1]),
      Integer.valueOf(values[2]), Integer.valueOf(values[3]),
      Integer.valueOf(values[4]), Integer.valueOf(values[5]),
      Integer.valueOf(values[6]));
  }
  
  public static Stableford getDefault() {
    return DEFAULT_STABLEFORD;
  }
  
}
