/*
 * Parses the UploadRoundPhoto answer: parseJsonField claims the URLs field, matched without regard
 * to case, reads it as a list of strings and hands every other field to the base response.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to UploadRoundPhoto: the URLs of the stored photo, one per size.
 */
public class UploadRoundPhotoResponse extends DalnotiaWebResponse {

    private static final String URLS = "URLs";

    private List<String> urls;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        // Returning true marks the field as handled; urls stays null when the answer has no URLs
        // field.
        if (StringUtils.equalsIgnoreCase(fieldName, URLS)) {
            urls = JsonParserUtils.parseStringArray(jp);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<String> getUrls() {
        return urls;
    }

}
