/*
 * Lists stored app settings as key/value rows read from the AppSettings content provider, and lets
 * the user download fresh settings, delete them all, or e-mail a pretty-printed clubSet value. Two
 * sets of loader callbacks share loader id 0. getAppSettings queries the provider into the list,
 * and downloadAppSettings runs a JsonTask with one settings request and an AppSettingsWriter. When
 * the download finishes, it restarts id 0 with the query callbacks, so the list is reloaded from
 * the provider after each refresh. Tapping a row is handled by onItemClick.
 */
package com.dalnotia.golfshot.diagnostics;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.common.web.WebRequest;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.account.AppSettingsWriter;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class AppSettingsActivity extends GolfshotActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = AppSettingsActivity.class.getSimpleName();

    private ListView listView;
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
        listView.setOnItemClickListener(this);
        // Provider rows must expose key and value columns for the two text views, plus _id, which
        // the cursor adapter requires.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
                null, new String[]{"key", "value"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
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
        // Queries on every start, so the list reflects changes made while another screen was
        // showing.
        getSupportLoaderManager().restartLoader(0, null,
                getAppSettings);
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
                // Reusing id 0 replaces the query loader with the download loader. The download's
                // completion handler then switches id 0 back to the query.
                getSupportLoaderManager().restartLoader(0, null,
                        downloadAppSettings);
                break;
            }

            case R.id.signout: {
                clearSettings();
                break;
            }

            default: {
                result = false;
            }
        }

        return result;
    }

    /**
     * A null selection deletes every row at AppSettings.CONTENT_URI. No reload is started here.
     */
    private void clearSettings () {
        ContentResolver resolver = getContentResolver();
        resolver.delete(AppSettings.CONTENT_URI, null, null);
    }

    private LoaderManager.LoaderCallbacks<Cursor> getAppSettings = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
            // Null projection, selection and sort order return all columns of all rows in provider
            // order.
            return new CursorLoader(AppSettingsActivity.this, AppSettings.CONTENT_URI, null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> arg0, Cursor c) {
            adapter.swapCursor(c);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> arg0) {
            adapter.swapCursor(null);
        }
    };

    private LoaderManager.LoaderCallbacks<Void> downloadAppSettings = new LoaderManager.LoaderCallbacks<Void>() {
        @Override
        public Loader<Void> onCreateLoader(int id, Bundle arg1) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSettingsActivity.this);
            // The token is read on each restart, so a refresh uses whatever token is currently
            // stored.
            String authToken = prefs.getString("auth_token", null);
            WebRequest request = WebRequestFactory.findUserAccountSettings(authToken,
                    UserAgent.get(AppSettingsActivity.this),
                    DeviceId.get(AppSettingsActivity.this));
            JsonConsumer writer = new AppSettingsWriter(AppSettingsActivity.this);
            return new JsonTask<Void>(AppSettingsActivity.this, request, writer);
        }

        @Override
        public void onLoadFinished(Loader<Void> arg0, Void arg1) {
            // Switches id 0 back to the provider query so that settings stored by the writer are
            // shown.
            getSupportLoaderManager().restartLoader(0, null,
                    getAppSettings);
        }

        @Override
        public void onLoaderReset(Loader<Void> arg0) {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the clicked row by moving the adapter's own cursor to the tapped position.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        int keyIndex = cursor.getColumnIndex("key");
        int valueIndex = cursor.getColumnIndex("value");
        String stringValue = cursor.getString(keyIndex);
        String value = cursor.getString(valueIndex);

        // Only the clubSet row reacts; taps on other rows do nothing.
        if (StringUtils.equals(stringValue, "clubSet")) {
            // Pretty print json value.
            try {
                // The value must be a JSON array; toString(4) indents each nesting level by four
                // spaces. An object or malformed text throws JSONException, which is rethrown
                // below as an unchecked exception.
                String pretty = new JSONArray(value).toString(4);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, stringValue);
                emailIntent.putExtra(Intent.EXTRA_TEXT, pretty);
                // The message/rfc822 type asks for apps that handle e-mail messages. The row key
                // becomes the subject and the pretty JSON becomes the body.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
