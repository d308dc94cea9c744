package com.dalnotia.golfshot2.round.tracking;

import com.dalnotia.golfshot2.web.round.json.Shot;

import java.io.Serializable;

/**
 * A tracked shot with the round hole it was played on, as sent to the service in an update of
 * tracked shots. It travels in an intent as part of a serializable list.
 */
public class RoundHoleShot implements Serializable {

    private int mHoleNumber;
    private Shot mShot;

    public int getHoleNumber() {
        return mHoleNumber;
    }

    public void setHoleNumber(int holeNumber) {
        mHoleNumber = holeNumber;
    }

    public Shot getShot() {
        return mShot;
    }

    public void setShot(Shot shot) {
        mShot = shot;
    }
}
