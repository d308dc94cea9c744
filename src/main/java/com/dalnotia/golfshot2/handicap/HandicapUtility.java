package com.dalnotia.golfshot2.handicap;

import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class HandicapUtility {
	
	/**
	 * The values are the stored strings. SOURCE retention means the annotation only guides
	 * compile-time checks.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface HandicapType {
		String GHIN = "GHIN";
		String AVERAGE_TO_PAR = "AverageToPar2021";
		String UNKNOWN = "Unknown";
	}
	
	public static final int MIN_SLOPE = 55;
	public static final int MAX_SLOPE = 155;
	public static final double MIN_RATING_18_HOLES = 48.0;
	public static final double MAX_RATING_18_HOLES = 90.0;
	/**
	 * The 9-hole bounds are 24.0 and 45.0.
	 */
	public static final double MIN_RATING_9_HOLES = MIN_RATING_18_HOLES / 2;
	public static final double MAX_RATING_9_HOLES = MAX_RATING_18_HOLES / 2;

	private static final double GHIN_MALE_MAX_HANDICAP = Double.MAX_VALUE;
	private static final double GHIN_MALE_MIN_HANDICAP = -Double.MAX_VALUE;
	private static final double AVERAGE_TO_PAR_MALE_MAX_HANDICAP = 10.0;
	private static final double AVERAGE_TO_PAR_MALE_MIN_HANDICAP = -54.0;
	private static final double UNKNOWN_MALE_MAX_HANDICAP = AVERAGE_TO_PAR_MALE_MAX_HANDICAP;
	private static final double UNKNOWN_MALE_MIN_HANDICAP = AVERAGE_TO_PAR_MALE_MIN_HANDICAP;
	private static final double GHIN_FEMALE_MAX_HANDICAP = Double.MAX_VALUE;
	private static final double GHIN_FEMALE_MIN_HANDICAP = -Double.MAX_VALUE;
	private static final double AVERAGE_TO_PAR_FEMALE_MAX_HANDICAP = 10.0;
	private static final double AVERAGE_TO_PAR_FEMALE_MIN_HANDICAP = -54.0;
	private static final double UNKNOWN_FEMALE_MAX_HANDICAP = AVERAGE_TO_PAR_FEMALE_MAX_HANDICAP;
	private static final double UNKNOWN_FEMALE_MIN_HANDICAP = AVERAGE_TO_PAR_FEMALE_MIN_HANDICAP;

	private static final Comparator<Estimation> handicapOrder = (o1, o2) -> HandicapUtility.compareByHandicap(o1, o2);
	private static final Comparator<Estimation> holeOrder = (o1, o2) -> HandicapUtility.compareByHole(o1, o2);
	
	private static class Estimation {
		public Estimation(int hole, int handicap, int par, int yards) {
			this.hole = hole;
			this.handicap = handicap;
			this.par = par;
			this.yards = yards;
			if (par != 0) {
				// Integer division: 430 yards on par 4 gives 107. A zero par uses the plain
				// yardage so nothing divides by zero.
				yardPerPar = yards / par;
			} else {
				yardPerPar = yards;
			}
		}
		public int hole;
		public int handicap;
		public int estimatedHandicap;
		public int par;
		public int yards;
		public int yardPerPar;
	}
	
	private HandicapUtility() { }

	/**
	 * Example: par 4 with 1 handicap stroke caps the hole score at 7.
	 */
	public static int computeEscScore(int score, int par, int strokes) {
		return Math.min(score, par + strokes + 2);
	}
	
	/**
	 * For a positive course handicap, each pass gives one stroke while the remaining count is at
	 * least the hole's rank, then takes off num_holes; num_holes must be positive or the loop
	 * never ends. Example: 20 on 18 holes gives ranks 1 and 2 two strokes each and rank 3 one
	 * stroke.
	 */
	public static int computeHandicapStrokes(double course_handicap, int hole_handicap, int num_holes) {
		int score = 0;
		// A zero rank gets no strokes, and returning here keeps the division below from dividing
		// by zero.
		if (hole_handicap == 0) {
			return score;
		}
		int ch = (int) round(course_handicap);
		if (ch > 0) {
			while (ch > 0) {
				if (ch / hole_handicap >= 1) {
					score++;
				}
				ch -= num_holes;
			}
		} else {
			// A plus handicap takes a stroke back on the lowest-ranked holes.
			if (hole_handicap == 9 && ch < -9) {
				// Example: -3 makes ranks 16, 17 and 18 return one stroke each. Ranks below 9
				// never return one, and a hole never returns more than one.
				score = -1;
			} else if (hole_handicap == 10 && ch < -8) {
				score = -1;
			} else if (hole_handicap == 11 && ch < -7) {
				score = -1;
			} else if (hole_handicap == 12 && ch < -6) {
				score = -1;
			} else if (hole_handicap == 13 && ch < -5) {
				score = -1;
			} else if (hole_handicap == 14 && ch < -4) {
				score = -1;
			} else if (hole_handicap == 15 && ch < -3) {
				score = -1;
			} else if (hole_handicap == 16 && ch < -2) {
				score = -1;
			} else if (hole_handicap == 17 && ch < -1) {
				score = -1;
			} else if (hole_handicap == 18 && ch < 0) {
				score = -1;
			}
		}

		return score;
	}
	
	/**
	 * Ranks the given holes and returns a unique estimated handicap for each
	 * hole, in hole order.
	 * 
	 * @param handicaps
	 *            an array of the course hole handicaps
	 * 
	 * @param pars
	 *            an array of the course hole pars
	 * 
	 * @param yardages
	 *            an array of the hole yardages
	 * 
	 * @return the estimated handicap of each hole.
	 */
	public static int[] estimateHandicaps(int[] handicaps, int[] pars, int[] yardages) {
		// A null handicaps array gives an empty result. pars and yardages must be at least as long
		// as handicaps.
		int len = handicaps != null ? handicaps.length : 0;
		int estimatedHandicaps[] = new int[len];
		
	    List<Estimation> holes = new ArrayList<>();

	    for(int j = 0; j < len; j++) {
	    	holes.add(new Estimation(j, handicaps[j], pars[j], yardages[j]));
	    }
		
		//sort by handicap, then by yards per par, yards, par and hole
		Collections.sort(holes, handicapOrder);
		
		int i = 0;
		for(Estimation hole : holes) {
			hole.estimatedHandicap = ++i;
		}
		
		// Hole values are the array indices 0..len-1, so after this sort position i holds input
		// hole i again.
		Collections.sort(holes, holeOrder);
		
		i = 0;
		for(Estimation hole : holes) {
			estimatedHandicaps[i++] = hole.estimatedHandicap;
		}
				
		return estimatedHandicaps;
	}
	
	/**
	 * Only zero counts as missing, so callers zero out-of-range values first. With prefer_first, a
	 * nonzero rating2 is returned as is. A zero rating2 falls back to rating1, then a rating from
	 * slope2, then from slope1, then from yards. Without prefer_first the roles of the two sides
	 * swap.
	 */
	public static double estimateRating(double rating1, int slope1, double rating2,
			int slope2, int distance, int par, int holes, boolean prefer_first) {
		double estimate = 0.0;
	
		if (prefer_first && rating2 == 0) {
			if (rating1 > 0) {
				estimate = rating1;
			} else if (slope2 > 0) {
				estimate = estimateRatingFromSlope(slope2, holes);
			} else if (slope1 > 0) {
				estimate = estimateRatingFromSlope(slope1, holes);
			} else {
				estimate = estimateRatingFromYards(distance, par, holes);
			}
		} else if (!prefer_first && rating1 == 0) {
			if (rating2 > 0) {
				estimate = rating2;
			} else if (slope1 > 0) {
				estimate = estimateRatingFromSlope(slope1, holes);
			} else if (slope2 > 0) {
				estimate = estimateRatingFromSlope(slope2, holes);
			} else {
				estimate = estimateRatingFromYards(distance, par, holes);
			}
		} else {
			estimate = prefer_first ? rating2 : rating1;
		}
		return estimate;
	}
	
	/**
	 * Performs boundary checking and determines the course rating.
	 * 
	 * @param a
	 *            the first course rating
	 * @param b
	 *            the second course rating
	 * @param aLesserSlope
	 *            the slope belonging to the first rating
	 * @param bLesserSlope
	 *            the slope belonging to the second rating
	 * @param holes
	 *            the number of holes played
	 * @param distance
	 *            the distance in yards for the course tees this round was
	 *            played at
	 * @param par
	 *            the par for the course holes played this round
	 * @return the course rating passed in or an estimate of it if the course
	 *         rating is zero or out of range.
	 */
	public static double estimateRating2(double a, double b, int aLesserSlope, int bLesserSlope,
			int holes, int distance, int par, boolean preferA) {
		double estimate = 0.0;
		double value;

		//adjust min and max rating if we're dealing
		//with a 9 hole round
		double maxRating =
			holes == 9 ? MAX_RATING_9_HOLES : MAX_RATING_18_HOLES;
		double minRating =
			holes == 9 ?MIN_RATING_9_HOLES : MIN_RATING_18_HOLES;

		if (a > maxRating || a < minRating) {
			a = 0.0;
		}
		if (b > maxRating || b < minRating) {
			b = 0.0;
		}

		if (aLesserSlope > MAX_SLOPE || aLesserSlope < MIN_SLOPE) {
			aLesserSlope = 0;
		}

		if (bLesserSlope > MAX_SLOPE || bLesserSlope < MIN_SLOPE) {
			bLesserSlope = 0;
		}

		estimate = estimateRating(a, aLesserSlope, b, bLesserSlope,
				distance, par, holes, preferA);

		// Only a rating that differs from the first one is clamped to the allowed range.
		if (estimate != a) {
			if (holes == 9) {
				if(estimate < MIN_RATING_9_HOLES) {
					value = MIN_RATING_9_HOLES;
				} else if (estimate > MAX_RATING_9_HOLES) {
					value = MAX_RATING_9_HOLES;
				} else {
					value = estimate;
				}
			} else {
				if(estimate < MIN_RATING_18_HOLES) {
					value = MIN_RATING_18_HOLES;
				} else if (estimate > MAX_RATING_18_HOLES) {
					value = MAX_RATING_18_HOLES;
				} else {
					value = estimate;
				}
			}
		} else {
			value = estimate;
		}
	
		return value;
	}

	/**
	 * Example: slope 113 gives 63.6 over 18 holes and 31.8 over 9.
	 */
	public static double estimateRatingFromSlope(int slope, int holes) {
		double rating = (slope * 0.5628896) / 18.0 * holes;
		return Math.round(rating * 10.0) / 10.0;
	}
	
	/**
	 * Example: 6500 yards at par 72 on 18 holes gives 90.28 * 0.802778 = 72.47, which becomes
	 * 72.5. par must be nonzero.
	 */
	public static double estimateRatingFromYards(int yards, int par, int holes) {
		double rating = ((yards / (double)par) * 0.802778) / 18.0 * holes;
		return Math.round(rating * 10.0) / 10.0;
	}
	
	/**
	 * Returns 0 when no slope or rating is usable. Callers clamp that up to MIN_SLOPE.
	 */
	public static int estimateSlope(int slope1, int slope2,
			double rating, boolean prefer_first, int holes) {
		int estimate = 0;
	
		if (prefer_first && slope1 == 0) {
			if (slope2 > 0) {
				estimate = slope2;
			} else if (rating > 0) {
				estimate = estimateSlopeFromRating(rating, holes);
			}
		} else if (!prefer_first && slope2 == 0) {
			if (slope1 > 0) {
				estimate = slope1;
			} else if (rating > 0) {
				estimate = estimateSlopeFromRating(rating, holes);
			}
		} else {
			estimate = prefer_first ? slope1 : slope2;
		}
		return estimate;
	}
	
	/**
	 * Performs boundary checking and determines the slope.
	 * @param a the first course rating
	 * @param b the second course rating
	 * @param aLesserSlope the slope belonging to the first rating
	 * @param bLesserSlope the slope belonging to the second rating
	 * @param holes the number of holes played
	 * @param distance the distance in yards for the course teebox
	 * @param par the par for the teebox holes played this round
	 * @return the slope passed in or an estimate of it, within the allowed range.
	 */
	public static int estimateSlope2(double a, double b, int aLesserSlope,
			int bLesserSlope, int holes, int distance, int par, boolean prefer_first) {
		int value;
		
		//adjust min and max rating if we're dealing
		//with a 9 hole round
		double maxRating =
			holes == 9 ?
				MAX_RATING_9_HOLES : MAX_RATING_18_HOLES;
		double minRating =
			holes == 9 ?
				MIN_RATING_9_HOLES : MIN_RATING_18_HOLES;
		
		if (a > maxRating || a < minRating) {
			a = 0.0;
		}
		if (b > maxRating || b < minRating) {
			b = 0.0;
		}
		
		if (aLesserSlope > MAX_SLOPE || aLesserSlope < MIN_SLOPE) {
			aLesserSlope = 0;
		}
		
		if (bLesserSlope > MAX_SLOPE || bLesserSlope < MIN_SLOPE) {
			bLesserSlope = 0;
		}
		
		double rating = estimateRating(a, aLesserSlope, b, bLesserSlope, distance, par, holes, prefer_first);
		value = estimateSlope(bLesserSlope, aLesserSlope, rating, prefer_first, holes);
		//make sure estimate falls within allowable range
		return (value < MIN_SLOPE ? MIN_SLOPE
				 : (value > MAX_SLOPE ? MAX_SLOPE
				 : value));
	}
	
	/**
	 * The / 18 and * 18 cancel, and the result is truncated, not rounded: 72.0 gives 127.91, which
	 * becomes 127. A 9-hole 36.0 gives the same 127.
	 */
	public static int estimateSlopeFromRating(double rating, int holes) {
		// A 9 hole rating is doubled to its 18 hole equivalent.
		if (holes <= 9) {
			rating *= 2.0;
		}
		return (int) (((rating / 18.0) * 1.7765472) * 18.0);
	}

    /**
     * Only the first row is read, and the cursor is left there. A missing column throws
     * IllegalArgumentException. A null or empty cursor leaves every rating and slope at zero, so
     * the result comes from the yardage.
     */
    public static int estimateSlope(Cursor tee, int numberOfHoles, int yardage, int par,
                                    boolean prefer_first) {
        double menRating = 0.0, womenRating;
        int menSlope = 0, womenSlope;

        if (tee != null && tee.moveToFirst()) {
            if (numberOfHoles == 9) {
                womenRating = tee.getDouble(tee.getColumnIndexOrThrow("womens_rating_front"));
                menRating = tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_front"));
                womenSlope = tee.getInt(tee.getColumnIndexOrThrow("womens_slope_front"));
                menSlope = tee.getInt(tee.getColumnIndexOrThrow("mens_slope_front"));
            } else {
                // For 18 holes, a zero overall value falls back to the sum of front and back, and
                // the range check below then applies to that sum.
                womenRating = tee.getDouble(tee
                        .getColumnIndexOrThrow("womens_rating_overall"));
                if (womenRating == 0) {
                    womenRating = tee.getDouble(tee
                            .getColumnIndexOrThrow("womens_rating_front"))
                            + tee.getDouble(tee
                            .getColumnIndexOrThrow("womens_rating_back"));
                }

                menRating = tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_overall"));
                if (menRating == 0) {
                    menRating = tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_front"))
                            + tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_back"));
                }
                womenSlope = tee.getInt(tee.getColumnIndexOrThrow("womens_slope_overall"));
                if (womenSlope == 0) {
                    womenSlope = tee.getInt(tee.getColumnIndexOrThrow("womens_slope_front"))
                            + tee.getInt(tee.getColumnIndexOrThrow("womens_slope_back"));
                }
                menSlope = tee.getInt(tee.getColumnIndexOrThrow("mens_slope_overall"));
                if (menSlope == 0) {
                    menSlope = tee.getInt(tee.getColumnIndexOrThrow("mens_slope_front"))
                            + tee.getInt(tee.getColumnIndexOrThrow("mens_slope_back"));
                }
            }
        } else {
            womenRating = 0.0;
            womenSlope = 0;
        }

        // Adjust min and max rating if we're dealing with a
        // 9 hole round.
        double maxRating = numberOfHoles == 9 ? MAX_RATING_9_HOLES : MAX_RATING_18_HOLES;
        double minRating = numberOfHoles == 9 ? MIN_RATING_9_HOLES : MIN_RATING_18_HOLES;

        if (womenRating > maxRating || womenRating < minRating) {
            womenRating = 0.0;
        }

        if (menRating > maxRating || menRating < minRating) {
            menRating = 0.0;
        }

        if (womenSlope > MAX_SLOPE || womenSlope < MIN_SLOPE) {
            womenSlope = 0;
        }

        if (menSlope > MAX_SLOPE || menSlope < MIN_SLOPE) {
            menSlope = 0;
        }

        double rating = estimateRating(
                womenRating, womenSlope,
                menRating, menSlope,
                yardage, par, numberOfHoles,
                prefer_first);
        int slope = estimateSlope(menSlope, womenSlope, rating, prefer_first, numberOfHoles);

        return slope < MIN_SLOPE ? MIN_SLOPE : (slope > MAX_SLOPE ? MAX_SLOPE : slope);
    }

    /**
     * Reads the tee the same way as estimateSlope(Cursor, ...). Women's values go in as the first
     * side and men's as the second.
     */
    public static double estimateRating(Cursor tee, int numberOfHoles, int yardage, int par,
                                        boolean prefer_first) {
        double menRating = 0.0, womenRating;
        int menSlope = 0, womenSlope;

        if (tee != null && tee.moveToFirst()) {
            if (numberOfHoles == 9) {
                womenRating = tee.getDouble(tee.getColumnIndexOrThrow("womens_rating_front"));
                menRating = tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_front"));
                womenSlope = tee.getInt(tee.getColumnIndexOrThrow("womens_slope_front"));
                menSlope = tee.getInt(tee.getColumnIndexOrThrow("mens_slope_front"));
            } else {
                womenRating = tee.getDouble(tee
                        .getColumnIndexOrThrow("womens_rating_overall"));
                if (womenRating == 0) {
                    womenRating = tee.getDouble(tee
                            .getColumnIndexOrThrow("womens_rating_front"))
                            + tee.getDouble(tee
                            .getColumnIndexOrThrow("womens_rating_back"));
                }

                menRating = tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_overall"));
                if (menRating == 0) {
                    menRating = tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_front"))
                            + tee.getDouble(tee.getColumnIndexOrThrow("mens_rating_back"));
                }
                womenSlope = tee.getInt(tee.getColumnIndexOrThrow("womens_slope_overall"));
                if (womenSlope == 0) {
                    womenSlope = tee.getInt(tee.getColumnIndexOrThrow("womens_slope_front"))
                            + tee.getInt(tee.getColumnIndexOrThrow("womens_slope_back"));
                }
                menSlope = tee.getInt(tee.getColumnIndexOrThrow("mens_slope_overall"));
                if (menSlope == 0) {
                    menSlope = tee.getInt(tee.getColumnIndexOrThrow("mens_slope_front"))
                            + tee.getInt(tee.getColumnIndexOrThrow("mens_slope_back"));
                }
            }
        } else {
            womenRating = 0.0;
            womenSlope = 0;
        }

        // Adjust min and max rating if we're dealing with a
        // 9 hole round.
        double maxRating = numberOfHoles == 9 ? MAX_RATING_9_HOLES : MAX_RATING_18_HOLES;
        double minRating = numberOfHoles == 9 ? MIN_RATING_9_HOLES : MIN_RATING_18_HOLES;

        if (womenRating > maxRating || womenRating < minRating) {
            womenRating = 0.0;
        }

        if (menRating > maxRating || menRating < minRating) {
            menRating = 0.0;
        }

        if (womenSlope > MAX_SLOPE || womenSlope < MIN_SLOPE) {
            womenSlope = 0;
        }

        if (menSlope > MAX_SLOPE || menSlope < MIN_SLOPE) {
            menSlope = 0;
        }

        double rating = estimateRating(
                womenRating, womenSlope,
                menRating, menSlope,
                yardage, par, numberOfHoles,
                prefer_first);

        // Only a rating that differs from the women's rating is clamped to the allowed range.
        if (rating != womenRating) {
            if(numberOfHoles == 9) {
                if(rating < MIN_RATING_9_HOLES) {
                    return MIN_RATING_9_HOLES;
                } else if (rating > MAX_RATING_9_HOLES) {
                    return MAX_RATING_9_HOLES;
                } else {
                    return rating;
                }
            } else {
                if(rating < MIN_RATING_18_HOLES) {
                    return MIN_RATING_18_HOLES;
                } else if (rating > MAX_RATING_18_HOLES) {
                    return MAX_RATING_18_HOLES;
                } else {
                    return rating;
                }
            }
        } else {
            return rating;
        }
    }
	
	/**
	 * Matching ignores case and returns the canonical constant. Empty or unrecognised values
	 * become UNKNOWN.
	 */
	public static String fromValue(String value) {
		String handicapType = HandicapType.UNKNOWN;
		if (StringUtils.isEmpty(value)) {
			handicapType = HandicapType.UNKNOWN;
		} else if (StringUtils.equalsIgnoreCase(value, HandicapType.AVERAGE_TO_PAR)) {
			handicapType = HandicapType.AVERAGE_TO_PAR;
		} else if (StringUtils.equalsIgnoreCase(value, HandicapType.GHIN)) {
			handicapType = HandicapType.GHIN;
		}
		return handicapType;
	}
	
	/**
	 * A birth date that is not before now gives 0. The year difference drops by one if this year's
	 * birthday is still ahead, so a birth month later than the current month subtracts one.
	 */
	public static int getAge(Calendar birthDate) {
		int age = 0;
		Calendar today = Calendar.getInstance();
		if (today.after(birthDate)) {
			age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
			// Check if the user hasn't yet had their birthday this year.
			int todaysMonth = today.get(Calendar.MONTH);
			int birthDateMonth = birthDate.get(Calendar.MONTH);
			if (birthDateMonth > todaysMonth || (birthDateMonth == todaysMonth && birthDate.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {
				age--; 
			}
		}
		return age;
	}
	
	/**
	 * Bounds are on the stored, sign-flipped value, so [-54, 10] allows a 54 handicap down to plus
	 * 10. A null or unrecognised type keeps the UNKNOWN bounds, and GHIN is left unbounded. The
	 * 9-hole halving comes after clamping, so -54 becomes -27.
	 */
	public static double getBoundHandicap(String handicapType, double handicap, boolean isHandicapNetPar, int numberOfHoles) {
		double boundHandicap = handicap;
		
		double maxHandicap = UNKNOWN_MALE_MAX_HANDICAP;
		double minHandicap = UNKNOWN_MALE_MIN_HANDICAP;
		if (handicapType == null) {
			handicapType = HandicapType.UNKNOWN;
		}
		
		if (handicapType.equals(HandicapType.UNKNOWN)) {
			// keep default
		} else if (handicapType.equals(HandicapType.GHIN)) {
			maxHandicap = GHIN_MALE_MAX_HANDICAP;
			minHandicap = GHIN_MALE_MIN_HANDICAP;
		} else if (handicapType.equals(HandicapType.AVERAGE_TO_PAR)) {
			maxHandicap = AVERAGE_TO_PAR_MALE_MAX_HANDICAP;
			minHandicap = AVERAGE_TO_PAR_MALE_MIN_HANDICAP;
		}
		if (isHandicapNetPar) {
			if (boundHandicap > maxHandicap) { 
				boundHandicap = maxHandicap;
			} else if (boundHandicap < minHandicap) {
				boundHandicap = minHandicap;
			}
		} else {
			if (boundHandicap > maxHandicap) { 
				boundHandicap = maxHandicap;
			} else if (boundHandicap < minHandicap) {
				boundHandicap = minHandicap;
			}
		}

		if (numberOfHoles == 9) {
			boundHandicap /= 2;
		}
				
		return boundHandicap;
	}
	
	/**
	 * Example: stored -12.4, slope 130, rating 72.5, par 72, 18 holes gives 12.4 * 130 / 113 =
	 * 14.27, plus 0.5 is 14.77, which rounds to 15. The UNKNOWN type leaves out rating minus par,
	 * so it gives 14. With a zero rating or a hole count other than 9 or 18, the rounded stored
	 * value is returned without negation.
	 */
	public static int getCourseHandicap(String handicapType, double rating, int slope, int numberOfHoles, int par, double handicap, boolean isHandicapNetPar) {
		int boundHandicap = (int) round(handicap);
		double bound2Handicap = getBoundHandicap(handicapType, handicap, isHandicapNetPar, numberOfHoles);

		if (handicapType == null) {
			handicapType = HandicapType.UNKNOWN;
		}

		if (handicapType.equals(HandicapType.UNKNOWN)) {
			if (rating > 0 && (numberOfHoles == 9 || numberOfHoles == 18)) {
				boundHandicap = (int) round((-1 * bound2Handicap) * (slope / 113.0));
			}
		} else {
			if (rating > 0 && (numberOfHoles == 9 || numberOfHoles == 18)) {
				boundHandicap = (int) round((-1 * bound2Handicap) * (slope / 113.0) + (rating - par));
			}
		}
		
		return boundHandicap;
	}
	
	/**
	 * handicapType must not be null, because switching on a null String throws
	 * NullPointerException.
	 */
	public static String getDisplayName(Context context, @HandicapType String handicapType) {
		String answer = "";
		
		switch (handicapType) {
			case HandicapType.GHIN:
				answer = context.getString(R.string.usga_official);
				break;
			case HandicapType.AVERAGE_TO_PAR:
				answer = context.getString(R.string.average_to_par);
				break;
			default:
				answer = context.getString(R.string.other_not_known);
				break;
		}
		
		return answer;
	}
	
	/**
	 * A comma is read as the decimal point, so "1,5" gives 1.5. The whole string must parse, or
	 * ParseException is thrown. An empty or blank string gives 0.0.
	 */
	private static double parseDouble(String value) throws NullPointerException, ParseException {
	    value = value.trim();

	    // Handle cases where the default locale does not have
	    // '.' as the decimal separator.		
	    value = value.replace(',', '.');

	    // Try to parse the value. If we have a tricky value that manages to
	    // get passed in then ParseException will be thrown.
	    Number num;
        ParsePosition parsePosition = new ParsePosition(0);		
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        num = nf.parse(value, parsePosition);  
        if (parsePosition.getIndex() != value.length()) {
            throw new ParseException("Invalid input", parsePosition.getIndex());
        }
			
		if (num != null) {
		    return num.doubleValue();
		} else {
		    return 0.0;
		}
	}
	
    /**
     * Entries are stored with the sign flipped: "12.4" becomes -12.4 and "+2" becomes 2, which is
     * why getCourseHandicap negates the value. A null value throws NullPointerException.
     */
    public static double parseHandicapEntry(String value) throws ParseException {
        double handicapIndex = 0.0;
        // A leading '+' is stripped before parsing; positive values are kept
        // as they are and other values are negated.
        if (value.startsWith("+")
                && value.length() > 1) {
            // Shift the string to account for the '+'
            // character
            value = value.substring(1);
            handicapIndex = HandicapUtility.parseDouble(value);
        } else if (value.startsWith("-")) {
            handicapIndex = HandicapUtility.parseDouble(value);
        } else if (HandicapUtility.parseDouble(value) > 0.0) {
            handicapIndex = HandicapUtility.parseDouble(value);
        } else {
            handicapIndex = HandicapUtility.parseDouble(value) * -1;
        }
        return handicapIndex;
    }
	
	/**
	 * Rounds a decimal number to the nearest integer, with halves rounded away from zero.
	 * In all cases, the decimal value is eliminated.
	 * @param value the number to be rounded
	 * @return the rounded value
	 */
	private static double round(double value) {
		BigDecimal roundedValue = BigDecimal.valueOf(value);
		roundedValue = roundedValue.setScale(0, RoundingMode.HALF_UP);
		return roundedValue.doubleValue();
	}
	
	/**
	 * A hole with a stated rank comes before one without, and stated hole ranks decide when both
	 * are positive and differ. Otherwise a larger yards per par comes first, then more yards, a
	 * higher par, and a higher hole index.
	 */
	private static int compareByHandicap(Estimation o1, Estimation o2) {
		if (o1.handicap > 0 && o2.handicap > 0 && o1.handicap != o2.handicap) {
			return o1.handicap - o2.handicap;
		} else if (o1.handicap > 0 && o2.handicap <= 0) {
			return -1;
		} else if (o1.handicap <= 0 && o2.handicap > 0) {
			return 1;
		}
		
		if (o1.yardPerPar > o2.yardPerPar) {
			return -1;
		} else if (o1.yardPerPar < o2.yardPerPar) {
			return 1;
		}
		
		if (o1.yards > o2.yards) {
			return -1;
		} else if (o1.yards < o2.yards) {
			return 1;
		}
	
		if (o1.par > o2.par) {
			return -1;
		} else if (o1.par < o2.par) {
			return 1;
		}
		
		if (o1.hole > o2.hole) {
			return -1;
		} else if (o1.hole < o2.hole) {
			return 1;
		}
		
		return 0;
	}
	
	private static int compareByHole(Estimation o1, Estimation o2) {
		if (o1.hole < o2.hole) {
			return -1;
		} else if (o1.hole > o2.hole) {
			return 1;
		}
		return 0;
	}

}
