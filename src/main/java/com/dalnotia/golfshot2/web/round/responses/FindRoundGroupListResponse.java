/*
 * Reads the two string arrays of the FindRoundGroupList answer, the ids under Active and under
 * Deleted, and passes any other field to DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.round.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindRoundGroupList: the ids of the account's round groups ("Active") and of the
 * groups deleted ("Deleted").
 */
public class FindRoundGroupListResponse extends DalnotiaWebResponse {

    private static final String ACTIVE = "Active";
    private static final String DELETED = "Deleted";

    private List<String> active;
    private List<String> deleted;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // Names are matched ignoring case, and true marks the field as consumed; any other field
        // falls through to the superclass.
        if (StringUtils.equalsIgnoreCase(fieldName, ACTIVE)) {
            active = JsonParserUtils.parseStringArray(jp);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, DELETED)) {
            deleted = JsonParserUtils.parseStringArray(jp);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    /**
     * Null when the answer had no Active field, so callers must check before iterating.
     */
    public List<String> getActive() {
        return active;
    }

    /**
     * Null when no Deleted field came back.
     */
    public List<String> getDeleted() {
        return deleted;
    }

}
