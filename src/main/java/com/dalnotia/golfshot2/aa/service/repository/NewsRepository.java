/*
 * Provides the news feed as LiveData backed by the local news table and refreshed from
 * NewsService. A NetworkBoundResource subclass supplies each step. loadFromDb reads the cached
 * rows, shouldFetch decides whether to call the service, createCall builds the request,
 * convertResponse maps the reply to entities, and saveCallResult replaces the cached rows. Each
 * save writes a timestamp to the default SharedPreferences. Within an hour of that save,
 * shouldFetch returns false unless the cache is empty.
 */
package com.dalnotia.golfshot2.aa.service.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.dao.NewsDao;
import com.dalnotia.golfshot2.aa.db.entity.NewsEntity;
import com.dalnotia.golfshot2.aa.service.NewsService;
import com.dalnotia.golfshot2.aa.service.model.FindNewsBody;
import com.dalnotia.golfshot2.aa.service.model.FindNewsResponse;
import com.dalnotia.golfshot2.aa.service.util.ApiResponse;
import com.dalnotia.golfshot2.aa.service.util.ApiSuccessResponse;
import com.dalnotia.golfshot2.aa.service.util.NetworkBoundResource;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.util.AppExecutors;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsRepository {

    public static final String NEWS_LAST_UPDATE_KEY = "news_last_update";
    public static final long NEWS_REFRESH_INTERVAL = DateUtils.HOUR_IN_MILLIS;

    private AppExecutors appExecutors;
    private Context context;
    private NewsDao newsDao;
    private NewsService newsService;

    public NewsRepository(final AppExecutors appExecutors, final Context context, final NewsDao newsDao,
                          final NewsService newsService) {
        this.appExecutors = appExecutors;
        this.context = context;
        this.newsDao = newsDao;
        this.newsService = newsService;
    }

    public LiveData<Resource<List<NewsEntity>>> getNews() {
        return new NetworkBoundResource<FindNewsResponse, List<NewsEntity>>(appExecutors) {
            @Override
            protected void saveCallResult(@NonNull List<NewsEntity> entity) {
                // The timestamp is stored before the table is replaced, and it is stored even when
                // the new list is null.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putLong(NEWS_LAST_UPDATE_KEY, System.currentTimeMillis())
                        .commit();
                // All cached rows are removed first, so a null list leaves the table empty rather
                // than keeping the old news.
                newsDao.delete();
                if (entity != null) {
                    newsDao.insert(entity);
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable List<NewsEntity> data) {
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

                final Date newsLastUpdate = new Date();
                newsLastUpdate.setTime(pref.getLong(NEWS_LAST_UPDATE_KEY, 0));
                long currentTime = System.currentTimeMillis();

                // A null cache counts as zero items.
                int newsCount = data != null ? data.size() : 0;

                // Fetches when the last save is more than an hour old or nothing is cached. With
                // no stored time the default 0 makes the first check fetch, and an empty cache
                // fetches even five minutes after a save.
                return (currentTime - newsLastUpdate.getTime()) > NEWS_REFRESH_INTERVAL
                        || newsCount == 0;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<FindNewsResponse>> createCall() {
                // The request carries the stored auth token, device id and user agent read through
                // the context, plus the fixed values 40 and 0 in the positions FindNewsBody
                // defines.
                FindNewsBody findNewsBody = new FindNewsBody(AuthToken.get(context),
                        DeviceId.get(context),
                        40,
                        0,
                        UserAgent.get(context)
                );
                return newsService.getNews(findNewsBody);
            }

            @NonNull
            @Override
            protected LiveData<List<NewsEntity>> loadFromDb() {
                return newsDao.getNews();
            }

            @Override
            protected List<NewsEntity> convertResponse(ApiSuccessResponse<FindNewsResponse> response) {
                List<NewsEntity> newsEntityList = null;
                // A reply without NewsItems yields null instead of an empty list.
                if (response.result.NewsItems != null) {
                    newsEntityList = new ArrayList<>(response.result.NewsItems.size());
                    // i counts the items that arrived pinned.
                    int i = 0;
                    for (FindNewsResponse.NewsItem newsItem : response.result.NewsItems) {
                        newsEntityList.add(newsItem.toNewsEntity());
                        if (newsItem.Pinned) {
                            i++;
                        }
                    }
                    // Pin the first item when none came pinned
                    if (i == 0 && !newsEntityList.isEmpty()) {
                        // With three items and none pinned, the entity at index 0 becomes pinned;
                        // with one pinned item, or with an empty list, nothing changes. The flag
                        // is read from the reply item but set on the converted entity.
                        newsEntityList.get(0).pinned = true;
                    }
                }
                return newsEntityList;
            }
        }.getAsLiveData();
    }
}
