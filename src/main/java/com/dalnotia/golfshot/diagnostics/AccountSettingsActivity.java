/*
 * Shows a developer diagnostics list of the signed-in account's stored preferences and lets the
 * user re-download or blank them. onStart and clearAccountPrefs build an in-memory MatrixCursor
 * straight from the default SharedPreferences and swap it into the two-line list adapter. The
 * refresh menu item starts a loader whose JsonTask runs two web requests, account and friends,
 * with four JSON consumers; once it finishes, the cursor is rebuilt from preferences. The
 * auth_token preference feeds both the first displayed row and the web requests.
 */
package com.dalnotia.golfshot.diagnostics;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.common.web.WebRequest;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.account.AccountPrefs;
import com.dalnotia.golfshot.account.AutoHandicapsWriter;
import com.dalnotia.golfshot.account.BasicAccountWriter;
import com.dalnotia.golfshot.account.PrimaryGolferWriter;
import com.dalnotia.golfshot.golfers.AccountFriendsWriter;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot2.R;

public class AccountSettingsActivity extends GolfshotActivity {

    public static final String TAG = AccountSettingsActivity.class.getSimpleName();
    static final String EMPTY_STRING = "";

    private ListView listView;
    /**
     * Starts with no cursor; rows arrive in onStart. The name and value columns map onto the two
     * text views of the built-in two-line item.
     */
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_developer_round_groups);

        listView = (ListView) findViewById(R.id.list);
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                null, new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.developer_account, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built synchronously here, so preferences are re-read every time the activity becomes
        // visible, for example after returning from another screen.
        Cursor c = getAccountPrefsCursor();
        adapter.swapCursor(c);
    }

    /**
     * Rows are the auth token with _id 1, then one per AccountPrefs.ALL_KEYS entry with _id
     * index+2. With three keys the ids run 2, 3, 4 and never collide with the token row. The
     * cursor adapter needs the _id column. A missing preference shows as a null value.
     */
    Cursor getAccountPrefsCursor () {
        String[] columns = new String [] { "_id", "name", "value" };
        MatrixCursor cursor = new MatrixCursor(columns);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String authToken = prefs.getString("auth_token", null);
        cursor.addRow(new Object[] { 1, "authtoken", authToken });

        for (int i = 0; i < AccountPrefs.ALL_KEYS.length; i++) {
            String key = AccountPrefs.ALL_KEYS[i];
            String value = prefs.getString(key, null);
            cursor.addRow(new Object[] { i+2, key, value });
        }

        return cursor;
    }

    /**
     * Overwrites each AccountPrefs key with the empty string rather than removing it, and leaves
     * auth_token untouched. apply() writes to disk asynchronously but updates the in-memory
     * preferences first, so the rebuild below already sees the blanks.
     */
    void clearAccountPrefs () {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < AccountPrefs.ALL_KEYS.length; i++) {
            String key = AccountPrefs.ALL_KEYS[i];
            editor.putString(key, EMPTY_STRING);
        }
        editor.apply();

        Cursor c = getAccountPrefsCursor();
        adapter.swapCursor(c);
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
                // restartLoader discards any loader already running under id 0 and starts a fresh
                // download on every tap.
                getSupportLoaderManager().restartLoader(0, null,
                        mAccountDownloadCallbacks);
                break;
            }

            case R.id.signout: {
                clearAccountPrefs();
                break;
            }

            default: {
                result = false;
            }
        }

        return result;
    }

    /**
     * The loader carries no data (Void); only its completion matters, which triggers a re-read of
     * preferences.
     */
    LoaderManager.LoaderCallbacks<Void> mAccountDownloadCallbacks = new LoaderManager.LoaderCallbacks<Void>() {
        @Override
        public Loader<Void> onCreateLoader(int handle, Bundle args) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AccountSettingsActivity.this);
            String authToken = prefs.getString("auth_token", null);
            // The token is read again on each restart, and both requests carry the same token,
            // user agent and device id.
            WebRequest userAccountRequest = WebRequestFactory.findUserAccount(authToken,
                    UserAgent.get(AccountSettingsActivity.this),
                    DeviceId.get(AccountSettingsActivity.this));
            WebRequest friendsRequest = WebRequestFactory.findFriends(authToken,
                    UserAgent.get(AccountSettingsActivity.this),
                    DeviceId.get(AccountSettingsActivity.this));
            WebRequest[] requests = new WebRequest[] {
                    userAccountRequest,
                    friendsRequest
            };

            JsonConsumer basicAccountWriter = new BasicAccountWriter(AccountSettingsActivity.this);
            JsonConsumer primaryGolferWriter = new PrimaryGolferWriter(AccountSettingsActivity.this);
            JsonConsumer autoHandicapsWriter = new AutoHandicapsWriter(AccountSettingsActivity.this);
            JsonConsumer friendsWriter = new AccountFriendsWriter(AccountSettingsActivity.this);
            JsonConsumer[] consumers = new JsonConsumer[] {
                    basicAccountWriter,
                    primaryGolferWriter,
                    autoHandicapsWriter,
                    friendsWriter
            };

            // The JsonTask itself serves as the loader, so its completion is what calls
            // onLoadFinished below.
            JsonTask<Void> jsonTask = new JsonTask<Void>(AccountSettingsActivity.this, requests, consumers);
            return jsonTask;
        }

        @Override
        public void onLoadFinished(Loader<Void> arg0, Void arg1) {
            // Re-reads preferences after the download so that values the writers stored show up in
            // the list.
            Cursor c = getAccountPrefsCursor();
            adapter.swapCursor(c);
        }

        @Override
        public void onLoaderReset(Loader<Void> arg0) {
            // Drops the adapter's cursor reference when the loader is reset.
            adapter.swapCursor(null);
        }
    };
}
