package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that asks its listener for more rows when scrolled to the end. It shows a loading
 * footer meanwhile and stops asking once the adapter holds maxItemCount items.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Receives the load requests.
     */
    private EndlessListViewListener listener;

    /**
     * Stores the loading footer view.
     */
    private View footer;

    /**
     * Stores the maximum item count for the listview.
     */
    private int maxItemCount;

    /**
     * Stores whether the listview is loading.
     */
    private boolean isLoading;

    /**
     * Constructor.
     * @param context The context.
     */
    public EndlessListView(Context context) {
        super(context);
        // Listens to its own scrolling; calling setOnScrollListener elsewhere replaces this and
        // stops load requests.
        setOnScrollListener(this);
    }

    /**
     * Constructor.
     * @param context The context.
     * @param attrs The attributes.
     */
    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /**
     * Constructor.
     * @param context The context.
     * @param attrs The attributes.
     * @param defStyle The default style.
     */
    public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    /**
     * Finish loading.
     */
    public void finishLoading() {
        // Must be called after each load completes; until then isLoading blocks further requests.
        removeFooterView(footer);
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getAdapter() == null) { return; }

        int count = getAdapter().getCount();
        // An empty adapter never triggers a load, so the first page has to be supplied some other
        // way.
        if (count == 0) { return; }

        // True once the last visible position reaches the total, which counts header and footer
        // views too.
        boolean isTimeToLoadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
        // maxItemCount starts at 0, so nothing loads until setMaxItemCount sets a larger value.
        boolean isNotMaxItem = (count < maxItemCount);
        // isLoading allows only one request at a time; the footer is shown before the listener is
        // called.
        if (isTimeToLoadMore && isNotMaxItem && !isLoading) {
            removeFooterView(footer);
            addFooterView(footer);
            isLoading = true;

            if (listener != null) {
                // The adapter's current count is passed as the offset of the next page.
                listener.loadData(count, maxItemCount);
            }
        }
    }

    /**
     * Sets the loading view.
     * @param layoutResId The layout resource identifier.
     */
    public void setLoadingView(int layoutResId) {
        // Inflated without a parent, so the root's layout params from the layout file are not
        // applied.
        footer = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // Added immediately so the footer shows during the first load.
        addFooterView(footer);
    }

    /**
     * Sets the listener.
     * @param listener The listener
     */
    public void setEndlessListViewListener(EndlessListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the maximum item count.
     * @param maxItemCount The maximum item count.
     */
    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter resets the loading state and hides the footer, so a request can start
        // again.
        isLoading = false;
        removeFooterView(footer);
    }

    /**
     * Interface for callbacks when the endless listview should load more data.
     */
    public interface EndlessListViewListener {
        public void loadData(int currentCount, int maxCount);
    }
}
