/*
 * Binds home-screen news data to preset views: a header, one featured slot and four list slots.
 * Both update methods unwrap a Resource that may be null or carry null data. They hand each slot,
 * with its item or null, to showItem. showItem stores the item as the view's tag, hides a slot
 * that has no item, and otherwise fills the title, the date and the image.
 */
package com.dalnotia.golfshot2.aa.view.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.service.util.Resource;
import com.dalnotia.golfshot2.aa.viewmodel.HomeNewsViewModel;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.List;

/**
 * The news card of the home screen: the featured item and the four latest ones. Each item view
 * carries its news item as its tag, which the click listener opens.
 */
public class NewsHomeView {
    public View headerView;
    public View featuredNewsItem;
    public View newsItem1;
    public View newsItem2;
    public View newsItem3;
    public View newsItem4;

    public NewsHomeView(View view, Context context) {
        headerView = view.findViewById(R.id.home_news_header);
        featuredNewsItem = view.findViewById(R.id.home_news_featured);
        newsItem1 = view.findViewById(R.id.home_news_item_1);
        newsItem2 = view.findViewById(R.id.home_news_item_2);
        newsItem3 = view.findViewById(R.id.home_news_item_3);
        newsItem4 = view.findViewById(R.id.home_news_item_4);
    }

    public void updateFeaturedNewsResource(Resource<HomeNewsViewModel.HomeNewsItem> resource) {
        // A null resource and a resource with null data both give a null item, which hides the
        // featured view.
        HomeNewsViewModel.HomeNewsItem item = (resource != null) ? resource.data : null;
        showItem(featuredNewsItem, item);
    }

    /**
     * Fills the four item views in order; views without an item are hidden.
     */
    public void updateNewsResource(Resource<List<HomeNewsViewModel.HomeNewsItem>> resource) {
        List<HomeNewsViewModel.HomeNewsItem> items = (resource != null) ? resource.data : null;
        View[] views = { newsItem1, newsItem2, newsItem3, newsItem4 };
        for (int i = 0; i < views.length; i++) {
            // With two items, for example, slots 1 and 2 show them, while slots 3 and 4 get null
            // and are hidden. Items past the fourth are never shown.
            showItem(views[i], (items != null && i < items.size()) ? items.get(i) : null);
        }
    }

    private static void showItem(View view, HomeNewsViewModel.HomeNewsItem item) {
        // The tag is set before the null check, so a hidden slot also drops the item it held
        // before and a click finds null.
        view.setTag(item);
        if (item == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.news_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.news_date)).setText(item.date != null
                ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.date) : "");
        ImageView image = view.findViewById(R.id.news_image);
        // A null or empty image URL counts as none, and then the logo URL is used instead.
        String imageUrl = (item.imageUrl != null && !item.imageUrl.isEmpty()) ? item.imageUrl : item.logoUrl;
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into(image);
        }
    }
}
