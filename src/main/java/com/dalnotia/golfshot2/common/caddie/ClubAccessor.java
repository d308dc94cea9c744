/*
 * Answers queries over a fixed array of clubs. It can filter by type and by favourite flag and
 * then sort by distance, or it can pick the clubs that are shorter than, longer than, or closest
 * in distance to a given club. The shorter get overloads fill in defaults (Type.ANY, Order.NONE,
 * no favourites filter) and pass them on to the two versions that take an int array. getTypeFromId
 * maps a club id's suffix to a Type constant.
 */
package com.dalnotia.golfshot2.common.caddie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClubAccessor {
    /* Constants */
    public static final String TAG = ClubAccessor.class.getSimpleName();

    /* Instance variables */
    // List of available clubs
    Club[] mClubs;

    /* Constructor */
    public ClubAccessor(List<Club> clubs) {
        // Copies the list's elements into a new array, so later changes to the passed list don't
        // affect queries.
        mClubs = clubs.toArray(new Club[clubs.size()]);
    }

    /* Look for clubs by type, optionally sorted by distance */
    public Club[] get() {
        return get(Type.ANY);
    }
    public Club[] get(int type) {
        return get(type, Order.NONE, false);
    }
    public Club[] get(int type, int order) {
        return get(type, order, false);
    }
    public Club[] get(int type, int order, boolean favoritesOnly) {
        return get(new int[] { type }, order, favoritesOnly);
    }

    /**
     * The break adds a club only once, even if it matches several listed types, and Type.ANY in
     * the array matches every club. Any order other than NONE sorts by ascending distance, and
     * only LONGEST reverses the list, so SHORTEST returns 100, 150, 200 and LONGEST returns 200,
     * 150, 100.
     */
    public Club[] get(int[] types, int order, boolean favoritesOnly) {
        ArrayList<Club> clubsToReturn = new ArrayList<Club>();

        for (Club potentialClub : mClubs) {
            if (favoritesOnly && !potentialClub.favorite()) {
                continue;
            }

            for (int type : types) {
                if (potentialClub.getType() == type || type == Type.ANY) {
                    clubsToReturn.add(potentialClub);
                    break;
                }
            }
        }

        // Sort as requested
        if (order != Order.NONE) {
            // Collections.sort is stable, so clubs with equal distance keep their array order; the
            // later reverse for LONGEST flips those ties as well.
            Collections.sort(clubsToReturn, new DistanceComparator(null));

            if (order == Order.LONGEST) {
                Collections.reverse(clubsToReturn);
            }
        }

        return clubsToReturn.toArray(new Club[clubsToReturn.size()]);
    }

    /* Look for clubs by order relative to a common club */
    public Club[] get(Club relativeClub, int relativeOrder) {
        return get(relativeClub, relativeOrder, Type.ANY);
    }
    public Club[] get(Club relativeClub, int relativeOrder, int type) {
        return get(relativeClub, relativeOrder, type, false);
    }
    public Club[] get(Club relativeClub, int relativeOrder, int[] types) {
        return get(relativeClub, relativeOrder, types, false);
    }
    public Club[] get(Club relativeClub, int relativeOrder, int type, boolean favoritesOnly) {
        return get(relativeClub, relativeOrder, new int[] { type }, favoritesOnly);
    }

    /**
     * relativeClub must be non-null, because its distance is read. It is skipped by identity, not
     * by equals. SHORTER and LONGER use strict comparisons, so a club at the same distance is
     * dropped, while CLOSEST keeps every club. With a reference club at 150 and others at 120,
     * 140, 160 and 180: SHORTER gives 140, 120; LONGER gives 160, 180; CLOSEST gives 140 and 160
     * (a tie kept in array order), then 120 and 180.
     */
    public Club[] get(Club relativeClub, int relativeOrder, int[] types, boolean favoritesOnly) {
        ArrayList<Club> clubsToReturn = new ArrayList<Club>();

        for (Club potentialClub : mClubs) {
            if (potentialClub == relativeClub) {
                continue;
            }
            if (favoritesOnly && !potentialClub.favorite()) {
                continue;
            }

            // Make sure distances work out relative to base
            if ((relativeOrder == RelativeOrder.SHORTER
                    && potentialClub.getDistance() < relativeClub.getDistance())
                || (relativeOrder == RelativeOrder.LONGER
                    && potentialClub.getDistance() > relativeClub.getDistance())
                || relativeOrder == RelativeOrder.CLOSEST) {

                for (int type : types) {
                    if (potentialClub.getType() == type || type == Type.ANY) {
                        clubsToReturn.add(potentialClub);
                        break;
                    }
                }
            }
        }

        if (relativeOrder == RelativeOrder.CLOSEST) {
            Collections.sort(clubsToReturn, new DistanceComparator(relativeClub));
        } else {
            Collections.sort(clubsToReturn, new DistanceComparator(null));
        }

        if (relativeOrder == RelativeOrder.SHORTER) {
            Collections.reverse(clubsToReturn);
        }

        return clubsToReturn.toArray(new Club[clubsToReturn.size()]);
    }

    /**
     * Case matters here: a trailing "W" gives DRIVER when the id starts with "1" (for example
     * "1W") and WOOD otherwise, and a lowercase "w" gives WEDGE. "P" must match exactly. A null id
     * fails every StringUtils check and yields UNKNOWN.
     */
    public static int getTypeFromId(String id) {
        int type = Type.UNKNOWN;
        if (StringUtils.endsWith(id, "W")) {
            if (StringUtils.startsWith(id, "1")) {
                type = Type.DRIVER;
            } else {
                type = Type.WOOD;
            }
        }
        else if (StringUtils.endsWith(id, "Hy")) {
            type = Type.HYBRID;
        }
        else if (StringUtils.endsWith(id, "i")) {
            type = Type.IRON;
        }
        else if (StringUtils.endsWith(id, "w")) {
            type = Type.WEDGE;
        }
        else if (StringUtils.equals(id, "P")) {
            type = Type.PUTTER;
        }
        return type;
    }

    static class DistanceComparator implements Comparator<Club> {
        /* Instance Variables */
        Club mRelativeClub = null;

        /* Constructor */
        public DistanceComparator(Club relativeClub) {
            this.mRelativeClub = relativeClub;
        }

        @Override
        public int compare(Club lhs, Club rhs) {
            int comparison = 0;

            if (mRelativeClub == null) {
                if (lhs.getDistance() > rhs.getDistance()) {
                    comparison = 1;
                } else if (lhs.getDistance() < rhs.getDistance()) {
                    comparison = -1;
                }
            } else {
                // In relative mode, clubs are ranked by the absolute gap to the reference club's
                // distance, so clubs 10 shorter and 10 longer count as equal.
                double lc = Math.abs(mRelativeClub.getDistance() - lhs.getDistance());
                double rc = Math.abs(mRelativeClub.getDistance() - rhs.getDistance());

                if (lc > rc) {
                    comparison = 1;
                } else if (lc < rc) {
                    comparison = -1;
                }
            }

            return comparison;
        }
    }
}
