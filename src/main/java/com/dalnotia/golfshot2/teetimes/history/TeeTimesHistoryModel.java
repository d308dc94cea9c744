package com.dalnotia.golfshot2.teetimes.history;

import com.dalnotia.golfshot2.teetimes.search.TeeTimeModel;

import java.util.List;

/**
 * A reserved tee time of the account's history.
 */
public class TeeTimesHistoryModel {

    /**
     * Reads the features as the tee times table stores them; reservations store them as search
     * results do.
     */
    public static List<String> getFeaturesListFromString(String features) {
        return TeeTimeModel.getFeaturesListFromString(features);
    }
}
