/*
 * Collects the Friends array of the friends answer into a list of Friend objects; all other fields
 * are handled by DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.Friend;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindFriends: the account's friends.
 */
public class FindFriendsResponse extends DalnotiaWebResponse {

    private static final String FRIENDS = "Friends";

    /**
     * Null until a Friends member is parsed, so callers must tell a missing list apart from an
     * empty one.
     */
    private List<Friend> friends;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, FRIENDS)) {
            friends = JsonParserUtils.parseObjectArray(jp, Friend.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<Friend> getFriends() {
        return friends;
    }

}
