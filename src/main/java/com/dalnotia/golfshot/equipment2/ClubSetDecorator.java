/*
 * Decorator whose name is its simple class name; decorate reads the club's "clubid" and returns
 * the same Club object.
 */
package com.dalnotia.golfshot.equipment2;

import org.apache.commons.lang3.StringUtils;

public class ClubSetDecorator implements ClubDecorator {

    public static final String TAG = ClubSetDecorator.class.getSimpleName();

    @Override
    public Club decorate(Club club) {
        final String clubId = club.getPropertyAsString("clubid");
        if (StringUtils.isNotEmpty(clubId)) {
        }

        return club;
    }

    @Override
    public String getName() {
        // This equals the TAG that ClubSetFactory passes to Club.decorate.
        return TAG;
    }

}
