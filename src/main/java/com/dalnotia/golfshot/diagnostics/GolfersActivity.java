/*
 * Shows every row of the Golfers content provider as last name over unique id, with menu items to
 * re-query or delete all golfers. A single CursorLoader under id 0 supplies the adapter. onStart
 * and the refresh item both restart it, so the provider is queried anew each time.
 */
package com.dalnotia.golfshot.diagnostics;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot2.R;

public class GolfersActivity extends GolfshotActivity {

    static final String TAG = GolfersActivity.class.getSimpleName();

    ListView mListView;
    SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer_round_groups);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        mListView = (ListView) findViewById(R.id.list);
        // The provider's cursor must contain last_name and unique_id columns, plus _id for the
        // adapter.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                null, new String[]{"last_name", "unique_id"},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.developer_golfers, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarting rather than initializing forces a fresh query every time the activity becomes
        // visible.
        getSupportLoaderManager().restartLoader(0,
                null, mGetGolfersCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }

            case R.id.refresh: {
                getSupportLoaderManager().restartLoader(0, null, mGetGolfersCallbacks);
                break;
            }

            case R.id.clear: {
                clearGolfers();
                break;
            }

            default: {
                result = false;
            }
        }

        return result;
    }

    /**
     * A null selection removes every golfer row. No reload is started here.
     */
    void clearGolfers () {
        ContentResolver resolver = getContentResolver();
        resolver.delete(Golfers.CONTENT_URI, null, null);
    }

    LoaderManager.LoaderCallbacks<Cursor> mGetGolfersCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            CursorLoader loader;
            // Null projection, selection, arguments and sort order return all columns of all rows
            // in provider order.
            loader = new CursorLoader(GolfersActivity.this, Golfers.CONTENT_URI,
                    null, null, null,  null);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
            // swapCursor, unlike changeCursor, does not close the previous cursor; closing it is
            // left to the loader.
            mAdapter.swapCursor(cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorLoader) {
            // Releases the adapter's reference before the loader closes its cursor.
            mAdapter.swapCursor(null);
        }
    };
}
