/*
 * Parses the News array of the news answer into a list of NewsItem objects; every other field goes
 * to DalnotiaWebResponse's parseJsonField.
 */
package com.dalnotia.golfshot2.web.core.responses;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.core.json.NewsItem;
import com.dalnotia.golfshot2.utils.JsonParserUtils;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The answer to FindNews: the news items.
 */
public class FindNewsResponse extends DalnotiaWebResponse {

    private static final String NEWS = "News";

    /**
     * Stays null when no News member arrives; a second News member in the same answer would
     * replace the earlier list.
     */
    private List<NewsItem> newsItems;

    @Override
    protected boolean parseJsonField(JsonParser jp, String fieldName) throws IOException {
        if (StringUtils.equalsIgnoreCase(fieldName, NEWS)) {
            newsItems = JsonParserUtils.parseObjectArray(jp, NewsItem.class);
            return true;
        }
        return super.parseJsonField(jp, fieldName);
    }

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

}
