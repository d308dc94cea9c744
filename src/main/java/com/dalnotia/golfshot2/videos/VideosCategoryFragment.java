/*
 * Lists either the catalogue's categories or one category's videos from the content provider,
 * through a cursor loader whose cursor feeds a SimpleCursorAdapter. The mode is fixed by
 * mCategoryId, which onCreate reads once from the arguments. onViewCreated, onCreateLoader and
 * onListItemClick each branch on it, which keeps the adapter's columns, the query and the click
 * target in step. The list stays hidden until onLoadFinished swaps in the first cursor.
 */
package com.dalnotia.golfshot2.videos;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.provider.videos.Categories;
import com.dalnotia.golfshot2.provider.videos.VideoLookups;
import com.dalnotia.golfshot2.subscriptions.GolfplanUpgradeActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.web.webview.WebviewActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * The video catalogue that the account sync stores. Without a category argument it lists the
 * catalogue's categories; a category opens with the videos subscription, and otherwise leads to
 * the Golfplan upgrade. With a category argument it lists that category's videos, and a video
 * opens its page.
 */
public class VideosCategoryFragment extends DalnotiaListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = VideosCategoryFragment.class.getSimpleName();

    /**
     * Key of the category id in the arguments; when it is absent, mCategoryId stays null and
     * categories are listed.
     */
    private static final String ARG_CATEGORY_ID = "category_id";

    /**
     * The faux category that the catalogue import adds for the promoted videos.
     */
    private static final String VIDEOS_OF_THE_WEEK = "videos_of_the_week";

    private SimpleCursorAdapter mAdapter;
    private String mCategoryId;

    /**
     * @param categoryId The unique id of the category whose videos are listed.
     */
    public static VideosCategoryFragment newInstance(String categoryId) {
        VideosCategoryFragment fragment = new VideosCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getString(ARG_CATEGORY_ID);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter's from-columns must be in the loader's projection: NAME for categories, and
        // title and EXPERT_NAME for videos.
        if (mCategoryId == null) {
            mAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.list_item_one_line, null,
                    new String[] { Categories.NAME }, new int[] { R.id.text1 }, 0);
        } else {
            mAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.list_item_two_lines, null,
                    new String[] { "title", VideoLookups.EXPERT_NAME }, new int[] { R.id.text1, R.id.text2 }, 0);
        }
        setListAdapter(mAdapter);
        setEmptyText(getString(R.string.no_videos));
        // The list stays hidden behind the progress indicator until the first load.
        setListShown(false);

        // Loader id 0, with this fragment as its callbacks, so onCreateLoader builds the query and
        // onLoadFinished fills the list.
        initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (mCategoryId == null) {
            // Category rows keep their id order, and UNIQUE_ID is loaded so that a click can pass
            // it on.
            return new CursorLoader(requireActivity(), Categories.getContentUri(),
                    new String[] { Categories.ID, Categories.UNIQUE_ID, Categories.NAME }, null, null,
                    Categories.ID + " ASC");
        }
        // Both joined tables have an _id, so the video's one is named.
        String[] projection = new String[] { "videos_videos._id AS _id", "title", "share_url",
                VideoLookups.EXPERT_NAME };
        // Checked before the generic query: these videos are chosen by the is_promo flag, newest
        // first, instead of by primary category.
        if (StringUtils.equals(mCategoryId, VIDEOS_OF_THE_WEEK)) {
            return new CursorLoader(requireActivity(), VideoLookups.getVideoUri(), projection,
                    "is_promo=1", null, "published_on DESC");
        }
        // The id is bound as a selection argument rather than written into the SQL text.
        return new CursorLoader(requireActivity(), VideoLookups.getVideoUri(), projection,
                VideoLookups.PRIMARY_CATEGORY_ID + "=?", new String[] { mCategoryId }, "published_on DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves the old cursor for the loader to close; the list is shown even when
        // the cursor is empty, so the empty text appears.
        mAdapter.swapCursor(data);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
        // The adapter's item is its cursor moved to this row, so the columns are read from it by
        // name.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        if (mCategoryId == null) {
            if (Subscription.hasVideosSubscription(requireActivity())) {
                // The category's unique id, not its row id, becomes the next screen's argument.
                VideosActivity.start(requireActivity(),
                        cursor.getString(cursor.getColumnIndexOrThrow(Categories.UNIQUE_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Categories.NAME)));
            } else {
                GolfplanUpgradeActivity.start(requireActivity());
            }
        } else {
            // share_url is only in the video projection, so only the category mode can read it.
            WebviewActivity.start(requireActivity(), cursor.getString(cursor.getColumnIndexOrThrow("share_url")));
        }
    }
}
