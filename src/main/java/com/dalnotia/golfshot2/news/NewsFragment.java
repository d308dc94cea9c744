/*
 * Shows news items in a list backed by an ArrayAdapter and fed by a view model's LiveData.
 * onCreateView builds the list, adapter, progress bar and empty view; onViewCreated obtains the
 * view model through the injected factory and observes its resource, switching the progress bar
 * and empty view by status. A tap opens the item's url through the custom-tab helper, which is
 * handed the web view fallback.
 */
package com.dalnotia.golfshot2.news;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.InjectableBaseFragment;
import com.dalnotia.golfshot2.aa.viewmodel.NewsPageViewModel;
import com.dalnotia.golfshot2.utils.CustomChromeTabsHelper;
import com.dalnotia.golfshot2.web.webview.WebviewFallback;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;

import javax.inject.Inject;

/**
 * Lists the news items, featured ones first and each group newest first. A tapped item opens its
 * page in a custom tab, or in the app's web view when no browser offers one.
 */
public class NewsFragment extends InjectableBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Package-private so NewsFragment_MembersInjector, in the same package, can assign it; it must
     * be set before onViewCreated builds the view model.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private NewsPageViewModel newsViewModel;
    private final WebviewFallback webview = new WebviewFallback();

    private NewsAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ListView listView = view.findViewById(android.R.id.list);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(android.R.id.empty);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so a configuration change hands back the same
        // instance and its loaded data.
        newsViewModel = ViewModelProviders.of(this, viewModelFactory).get(NewsPageViewModel.class);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // the callback never touches views from a previous onCreateView.
        newsViewModel.getNewsObservable().observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            switch (resource.status) {
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    // On success the whole list is replaced. The empty view depends on the new
                    // data alone, so zero items shows it and one or more hides it.
                    adapter.clear();
                    adapter.addAll(resource.data);
                    emptyView.setVisibility(resource.data.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                // Any other status keeps the items already shown, and the empty view appears only
                // when nothing was loaded before.
                default:
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsPageViewModel.NewsItem item = adapter.getItem(position);
        // Items with a null or empty url do nothing when tapped.
        if (item != null && item.url != null && !item.url.isEmpty()) {
            CustomTabsIntent tabsIntent = CustomChromeTabsHelper.getTabBaseBuilder(requireActivity()).build();
            CustomChromeTabsHelper.openCustomTab(getActivity(), tabsIntent, Uri.parse(item.url), webview);
        }
    }

    /**
     * One row a news item: its image, title and date.
     */
    private class NewsAdapter extends ArrayAdapter<NewsPageViewModel.NewsItem> {
        NewsAdapter() {
            // ArrayAdapter inflates home_news_item and writes each item's toString into
            // news_title; getView then overwrites that text.
            super(requireContext(), R.layout.home_news_item, R.id.news_title);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Title and date are set on every call, with a null date giving an empty string, so a
            // recycled row never keeps the previous item's text.
            NewsPageViewModel.NewsItem item = getItem(position);
            ((TextView) view.findViewById(R.id.news_title)).setText(item.title);
            ((TextView) view.findViewById(R.id.news_date)).setText(item.date != null
                    ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.date) : "");
            ImageView image = view.findViewById(R.id.news_image);
            // The item's own image wins; for example, an empty imageUrl with a non-empty logoUrl
            // loads the logo.
            String imageUrl = (item.imageUrl != null && !item.imageUrl.isEmpty()) ? item.imageUrl : item.logoUrl;
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl).into(image);
            } else {
                // Cancelling first stops a pending load started for this recycled view's previous
                // item from later filling it with that item's image.
                Picasso.get().cancelRequest(image);
                image.setImageDrawable(null);
            }
            return view;
        }
    }
}
