/*
 * Parses the Sponsorship and Activity objects of the promotions answer, each into its own type,
 * matching field names case-insensitively; anything else goes to DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.promo.Activity;
import com.dalnotia.golfshot2.web.core.json.promo.Sponsorship;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindUserPromotions: the sponsor and the activity to show, each absent when there
 * is none.
 */
public class FindUserPromotionsResponse extends DalnotiaWebResponse {

    private static final String SPONSORSHIP = "Sponsorship";
    private static final String ACTIVITY = "Activity";

    /**
     * Each field stays null when the answer leaves its member out, which is how a missing sponsor
     * or activity reaches callers, so check both before use.
     */
    private Sponsorship sponsorship;
    private Activity activity;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, SPONSORSHIP)) {
            // Both members are single JSON objects, so parseObject is used rather than
            // parseObjectArray.
            sponsorship = JsonParserUtils.parseObject(jp, Sponsorship.class);
            return true;
        } else if (StringUtils.equalsIgnoreCase(fieldName, ACTIVITY)) {
            activity = JsonParserUtils.parseObject(jp, Activity.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public Sponsorship getSponsorship() {
        return sponsorship;
    }

    public Activity getActivity() {
        return activity;
    }

}
