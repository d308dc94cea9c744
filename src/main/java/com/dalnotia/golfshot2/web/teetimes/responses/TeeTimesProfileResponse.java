package com.dalnotia.golfshot2.web.teetimes.responses;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.web.WebResponse;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's tee times profile: an object of settings by key, each with its value, value type
 * and the time it changed.
 */
public class TeeTimesProfileResponse extends WebResponse {

    private static final String SETTINGS = "settings";

    private List<TeeTimesProfileSetting> settings;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, SETTINGS)) {
            // The settings are copied as text and read by TeeTimesProfileSetting.parse, which
            // needs the whole object of each setting to know its value type.
            jp.nextToken();
            StringWriter writer = new StringWriter();
            JsonGenerator generator = new JsonFactory().createGenerator(writer);
            generator.copyCurrentStructure(jp);
            generator.close();
            try {
                JSONObject values = new JSONObject(writer.toString());
                settings = new ArrayList<>(values.length());
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    TeeTimesProfileSetting setting = new TeeTimesProfileSetting();
                    setting.setKey(key);
                    setting.parse(values.getJSONObject(key));
                    settings.add(setting);
                }
            } catch (JSONException e) {
                throw new IOException("Invalid tee times profile", e);
            }
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<TeeTimesProfileSetting> getSettings() {
        return settings;
    }

}
