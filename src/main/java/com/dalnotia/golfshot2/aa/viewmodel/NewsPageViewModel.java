/*
 * Turns the repository's news feed into an ordered list of display items. The constructor stores
 * the repository and runs init, which calls setupNews once to subscribe the mediator to the
 * repository's LiveData. Each emission is mapped to a new Resource. On success every entity
 * becomes a NewsItem, and the list is sorted featured first and newest first within each group.
 * Observers read the result through getNewsObservable.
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NewsPageViewModel extends AndroidViewModel {

    // Store observables
    private final MediatorLiveData<Resource<List<NewsItem>>> newsObservable;

    private NewsRepository newsRepository;

    /**
     * Inner, not static, so each item holds a reference to the view model. Its natural order is by
     * date, oldest first, and setupNews reverses that order.
     */
    public final class NewsItem implements Comparable<NewsItem> {
        public String title;
        public String imageUrl;
        public Date date;
        public String logoUrl;
        public boolean isFeatured;
        public String url;

        public NewsItem(NewsEntity newsEntity) {
            this.date = newsEntity.publishedDate;
            this.imageUrl = newsEntity.bannerImageUrl;
            this.isFeatured = newsEntity.pinned;
            this.logoUrl = newsEntity.logoImageUrl;
            this.title = newsEntity.title;
            this.url = newsEntity.url;
        }

        @Override
        public int compareTo(@NonNull NewsItem other) {
            // Both dates must be non-null, because Date.compareTo throws on a null argument.
            return this.date.compareTo(other.date);
        }
    }

    public NewsPageViewModel(@NonNull Application application, @NonNull NewsRepository newsRepository) {
        super(application);

        // Repository
        this.newsRepository = newsRepository;

        // Observables
        this.newsObservable = new MediatorLiveData<>();

        // Initialize the ViewModel components
        init();
    }

    /**
     * If other components (DAO's, Repositories, etc.) need to be initialized, this would be done in
     * this method.
     */
    public void init() {
        setupNews();
    }

    /**
     * Setup news
     */
    public void setupNews() {
        LiveData<Resource<List<NewsEntity>>> observable = newsRepository.getNews();
        // The callback runs for each emission while the mediator has an active observer, and every
        // branch replaces the whole value.
        newsObservable.addSource(observable, listResource -> {
            if (listResource != null) {
                switch (listResource.status) {
                    case LOADING:
                        newsObservable.setValue(Resource.loading(null));
                        break;
                    case SUCCESS:
                        List<NewsItem> items = new ArrayList<>(listResource.data.size());
                        for (NewsEntity entity : listResource.data) {
                            items.add(new NewsItem(entity));
                        }

                        // First order by date, newest first.
                        Collections.sort(items, (lhs, rhs) -> rhs.compareTo(lhs));

                        // Now order by featured (the sort is stable, so each feature group stays sorted by date)
                        Collections.sort(items, (lhs, rhs) -> Boolean.compare(rhs.isFeatured, lhs.isFeatured));

                        // For items A featured day 1, B plain day 3 and C featured day 2, the date
                        // sort gives B, C, A. The featured sort then gives C, A, B, because
                        // Boolean.compare with rhs first ranks true ahead of false.
                        newsObservable.setValue(Resource.success(items));
                        break;
                    default:
                        // Any status other than LOADING or SUCCESS becomes an error carrying the
                        // repository's message, with no data.
                        newsObservable.setValue(Resource.error(listResource.message, null));
                        break;
                }
            } else {
                newsObservable.setValue(Resource.error("Something went wrong", null));
            }
        });
    }

    public LiveData<Resource<List<NewsItem>>> getNewsObservable() {
        return newsObservable;
    }
}
