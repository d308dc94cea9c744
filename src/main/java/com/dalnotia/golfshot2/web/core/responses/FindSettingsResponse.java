/*
 * Reads the Settings array of the service settings answer into a list of Setting objects, passing
 * other fields to DalnotiaWebResponse.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.Setting;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindSettings: the service's settings.
 */
public class FindSettingsResponse extends DalnotiaWebResponse {

    private static final String SETTINGS = "Settings";

    /**
     * Shares the Setting type and the Settings field name with FindUserAccountSettingsResponse but
     * holds the answer to FindSettings; it is null if the member is missing.
     */
    private List<Setting> settings;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, SETTINGS)) {
            settings = JsonParserUtils.parseObjectArray(jp, Setting.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<Setting> getSettings() {
        return settings;
    }

}
