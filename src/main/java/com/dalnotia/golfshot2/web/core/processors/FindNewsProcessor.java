/*
 * Replaces all news items in the news content provider with those from a news response. After
 * validation, it deletes every row at the news content URI, builds one set of values per item and
 * inserts them with a single bulkInsert.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.news.News;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.NewsItem;
import com.dalnotia.golfshot2.web.core.responses.FindNewsResponse;

import java.util.List;

/**
 * Inserts individual news items in the content provider.
 */
public class FindNewsProcessor extends DalnotiaWebResponseProcessor<FindNewsResponse> {

    private Context context;

    public FindNewsProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(FindNewsResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        // Grab all the news items and insert them to the database
        List<NewsItem> newsItems = response.getNewsItems();
        // This check runs before the delete, so a null list keeps the old news.
        if (newsItems == null) {
            setFailedMessage("Invalid news items provided");
            return false;
        }

        // Clear out previous news items
        context.getContentResolver().delete(News.getContentUri(), null, null);

        // Insert the news items in the content provider
        ContentValues[] newsValues = new ContentValues[newsItems.size()];
        // newsValues is sized from the list, so an empty list deletes all news and inserts
        // nothing.
        for (int i = 0; i < newsValues.length; i++) {
            NewsItem newsItem = newsItems.get(i);
            ContentValues values = new ContentValues();
            values.put("unique_id", newsItem.uniqueId);
            values.put("title", newsItem.title);
            values.put("url", newsItem.url);
            values.put("logo_url", newsItem.logoImageUrl);
            values.put("date", newsItem.date);
            values.put("image_url", newsItem.bannerImageUrl);
            newsValues[i] = values;
        }
        // The delete and the insert are two separate calls, so a reader can briefly see no news
        // between them.
        context.getContentResolver().bulkInsert(News.getContentUri(), newsValues);

        return true;
    }

}
