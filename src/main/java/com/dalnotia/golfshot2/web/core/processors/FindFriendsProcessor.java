/*
 * Saves the friends from a friends response as golfer records. Each friend becomes a set of golfer
 * values, with has_handicap forced to true and golfer_removed_on written as 0. Those values and
 * the parsed modified time go to GolferEntity.addOrUpdateGolferBasedOnTimeStamp, which decides by
 * timestamp whether to add or update. Golfers missing from the response are left as they are.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Friend;
import com.dalnotia.golfshot2.web.core.responses.FindFriendsResponse;

import java.util.List;

/**
 * Inserts individual friends in the database if they do not exist or the timestamp of golfer in the cache is older.
 */
public class FindFriendsProcessor extends DalnotiaWebResponseProcessor<FindFriendsResponse> {

    private Context context;

    public FindFriendsProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(FindFriendsResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        // Grab all of the friends from the response
        List<Friend> friends = response.getFriends();
        // A null list fails the call, while an empty list succeeds and writes nothing.
        if (friends == null) {
            setFailedMessage("Invalid friends list received");
            return false;
        }

        for (Friend friend : friends) {
            // Insert or update the records in the database
            ContentValues values = new ContentValues();
            values.put("unique_id", friend.uniqueId);
            values.put("first_name", friend.firstName);
            values.put("last_name", friend.lastName);
            values.put("nickname", friend.nickname);
            values.put("gender", friend.gender);
            // Set to true for every friend, whatever the handicap value is.
            values.put("has_handicap", true);
            values.put("handicap", friend.handicap);
            values.put("handicap_type", friend.handicapType);
            // Zero is written into the removed-on column whenever this golfer's row is written.
            values.put("golfer_removed_on", 0);
            // The parsed time is both stored in the values and passed on its own, so the helper
            // can compare it with the cached golfer's time.
            long modifiedTs = DateUtils.parseTimeInMilliseconds(friend.modifiedTs);
            values.put("modified_time", modifiedTs);
            values.put("profile_photo_url", friend.profilePhotoUrl);
            GolferEntity.addOrUpdateGolferBasedOnTimeStamp(context, values, modifiedTs, friend.uniqueId);
        }

        // Returns true once every friend has been handed to the helper. Whether each row was
        // actually written is not reported.
        return true;
    }

}
