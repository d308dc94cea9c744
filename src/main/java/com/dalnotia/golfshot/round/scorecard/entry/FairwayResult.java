/*
 * Enum of drive outcomes, each holding a display name that toString returns and a short letter
 * code; fromString turns either form back into a constant and falls back to UNKNOWN when nothing
 * matches.
 */
package com.dalnotia.golfshot.round.scorecard.entry;

import org.apache.commons.lang3.StringUtils;

/**
 * The result of a drive.
 */
public enum FairwayResult {
    UNKNOWN("Unknown", ""),
    /**
     * LONG's short form is G, so the letter L parses as LEFT.
     */
    LONG("Long", "G"),
    LEFT("Left", "L"),
    HIT("Hit", "H"),
    RIGHT("Right", "R"),
    SHORT("Short", "S");

    private String mName;
    private String mShortForm;

    private FairwayResult(String name, String shortForm) {
        mName = name;
        mShortForm = shortForm;
    }

    public String toString() {
        return mName;
    }

    private String getShortForm() {
        return mShortForm;
    }

    /**
     * Tries the display name and then the short form for LONG, LEFT, HIT, RIGHT and SHORT in turn,
     * using case-sensitive StringUtils.equals; null or any other text, such as "hit", gives
     * UNKNOWN and never null.
     */
    public static FairwayResult fromString(String fairwayResult) {
        FairwayResult result = null;
        if (StringUtils.equals(fairwayResult, LONG.toString()) || StringUtils.equals(fairwayResult, LONG.getShortForm()))  result = LONG;
        else if (StringUtils.equals(fairwayResult, LEFT.toString()) || StringUtils.equals(fairwayResult, LEFT.getShortForm())) result = LEFT;
        else if (StringUtils.equals(fairwayResult, HIT.toString()) || StringUtils.equals(fairwayResult, HIT.getShortForm())) result = HIT;
        else if (StringUtils.equals(fairwayResult, RIGHT.toString()) || StringUtils.equals(fairwayResult, RIGHT.getShortForm())) result = RIGHT;
        else if (StringUtils.equals(fairwayResult, SHORT.toString()) || StringUtils.equals(fairwayResult, SHORT.getShortForm())) result = SHORT;
        else if (StringUtils.equals(fairwayResult, UNKNOWN.toString()) || StringUtils.equals(fairwayResult, UNKNOWN.getShortForm())) result = UNKNOWN;
        else result = UNKNOWN;
        return result;
    }
}
