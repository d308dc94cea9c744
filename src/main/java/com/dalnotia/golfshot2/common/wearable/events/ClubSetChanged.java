package com.dalnotia.golfshot2.common.wearable.events;

import com.dalnotia.golfshot2.common.wearable.dataitems.ClubSet;

/**
 * Posted on the EventBus when the clubs from the phone have been stored, or removed (null).
 */
public class ClubSetChanged {
    public final ClubSet clubSet;

    public ClubSetChanged(ClubSet clubSet) {
        this.clubSet = clubSet;
    }
}
