/*
 * Turns the repository's news list into two UI streams: one featured item and the remaining feed.
 * The constructor calls init, which calls setupNews, so both MediatorLiveData objects are wired to
 * the same repository LiveData before anyone can observe them. Two lambdas map each emission
 * separately. The first pinned entity goes only to the featured stream and the rest go to the
 * list, while loading and error states reach both with null data.
 */
package com.dalnotia.golfshot2.aa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dalnotia.golfshot2.aa.db.entity.NewsEntity;
import com.dalnotia.golfshot2.aa.service.repository.NewsRepository;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeNewsViewModel extends AndroidViewModel {
    private NewsRepository newsRepository;
    /**
     * Holds the first pinned entry, or success with null data when nothing is pinned.
     */
    private final MediatorLiveData<Resource<HomeNewsItem>> newsFeaturedObservable = new MediatorLiveData<>();
    /**
     * Holds every entry except the first pinned one, in the order the repository gives them.
     */
    private final MediatorLiveData<Resource<List<HomeNewsItem>>> newsObservable = new MediatorLiveData<>();

    public HomeNewsViewModel(@NonNull Application application, @NonNull NewsRepository newsRepository) {
        super(application);
        this.newsRepository = newsRepository;
        init();
    }

    /**
     * Both observers read the single allNews source; MediatorLiveData forwards its values only
     * while the mediator itself has an active observer.
     */
    private void setupNews() {
        LiveData<Resource<List<NewsEntity>>> allNews = newsRepository.getNews();
        newsObservable.addSource(allNews, newsEntityListResource -> {
            if (newsEntityListResource != null) {
                switch (newsEntityListResource.status) {
                    case SUCCESS:
                        // Set once the first pinned entity has been taken for the featured stream;
                        // later pinned entities stay in the list. Example: [A pinned, B, C pinned]
                        // gives the list [B, C], and the featured stream gets A.
                        boolean foundBanner = false;
                        List<HomeNewsItem> newsItems = new ArrayList<>(newsEntityListResource.data.size());
                        for (NewsEntity entity: newsEntityListResource.data){
                            if(entity.pinned){
                                if(!foundBanner){
                                    foundBanner = true;
                                    continue;
                                }
                            }
                            newsItems.add(new HomeNewsItem(entity));
                        }
                        // An empty source, or one holding only a single pinned entry, still yields
                        // success with an empty list.
                        newsObservable.setValue(Resource.success(newsItems));
                        break;
                    case LOADING:
                        // The new value carries no data, so it replaces the previous list until
                        // the next success.
                        newsObservable.setValue(Resource.loading(null));
                        break;
                    default:
                        // Any status other than SUCCESS or LOADING is handled as an error, keeping
                        // the source message and dropping the data.
                        newsObservable.setValue(Resource.error(newsEntityListResource.message,  null));
                        break;
                }
            }else {
                // A null resource becomes an error with a fixed message instead of being passed
                // through.
                newsObservable.setValue(Resource.error("Something went wrong",  null));
            }
        });

        newsFeaturedObservable.addSource(allNews, newsEntityListResource -> {
            if (newsEntityListResource != null) {
                switch (newsEntityListResource.status) {
                    case SUCCESS:
                        HomeNewsItem newsItem = null;
                        // Stops at the first pinned entity, the same one the list observer skips,
                        // so that item never shows in both streams.
                        for(NewsEntity newsEntity: newsEntityListResource.data){
                            if(newsEntity.pinned){
                               newsItem = new HomeNewsItem(newsEntity);
                               break;
                            }
                        }

                        // newsItem stays null when nothing is pinned, giving success with null
                        // data rather than an error.
                        newsFeaturedObservable.setValue(Resource.success(newsItem));
                        break;
                    case LOADING:
                        newsFeaturedObservable.setValue(Resource.loading(null));
                        break;

                    default:
                        newsFeaturedObservable.setValue(Resource.error(newsEntityListResource.message,  null));
                        break;
                }
            }else {
                newsFeaturedObservable.setValue(Resource.error("Something went wrong",  null));
            }
        });
    }

    public void init() {
        setupNews();
    }

    public LiveData<Resource<HomeNewsItem>> getFeaturesNewsObservable() {
        return newsFeaturedObservable;
    }

    public LiveData<Resource<List<HomeNewsItem>>> getNewsObservable() {
        return newsObservable;
    }

    /**
     * Copies six display fields from a NewsEntity when it is built; later changes to the entity's
     * fields are not picked up.
     */
    public final class HomeNewsItem {
        public Date date;
        public String imageUrl;
        public boolean isFeatured;
        public String logoUrl;
        public String title;
        public String url;

        public HomeNewsItem(NewsEntity entity) {
            this.date = entity.publishedDate;
            this.imageUrl = entity.bannerImageUrl;
            // Mirrors pinned, so a later pinned entity left in the list also reads as featured.
            this.isFeatured = entity.pinned;
            this.logoUrl = entity.logoImageUrl;
            this.title = entity.title;
            this.url = entity.url;
        }
    }
}
