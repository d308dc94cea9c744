/*
 * Parses the FindRoundGroup answer and keeps the one round group it carries, exposed through
 * getRoundGroup.
 */
package com.dalnotia.golfshot2.web.round.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.round.json.RoundGroup;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindRoundGroup: the round group as it was uploaded.
 */
public class FindRoundGroupResponse extends DalnotiaWebResponse {

    private static final String ROUND_GROUP = "RoundGroup";

    private RoundGroup roundGroup;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // The field name is matched case-insensitively. Returning true marks it as consumed, and
        // every other field goes to the base parser. roundGroup stays null when the answer has no
        // such field.
        if (StringUtils.equalsIgnoreCase(fieldName, ROUND_GROUP)) {
            roundGroup = JsonParserUtils.parseObject(jp, RoundGroup.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public RoundGroup getRoundGroup() {
        return roundGroup;
    }

}
