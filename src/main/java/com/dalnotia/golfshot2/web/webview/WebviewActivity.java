package com.dalnotia.golfshot2.web.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;

import java.util.List;

/**
 * Activity for showing a webpage inside of a WebView
 */
public class WebviewActivity extends GolfshotActivity {

    public static final String EXTRA_URL = "extra_url";

    private String mUrl;
    private WebView mWebView;

    /**
     * Checks if we have an app installed to load a given intent
     *
     * @param intent Intent to find a handler for
     * @return True if an app was found to respond to this Intent, false otherwise
     */
    private boolean checkForIntentHandler(Intent intent) {
        // Asking the package manager first avoids the exception startActivity would throw when no
        // installed app accepts the intent.
        List<ResolveInfo> items = getPackageManager().queryIntentActivities(
                intent, 0
        );
        if (items != null && items.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Convenience method for starting this Activity
     *
     * @param context The context from which to start the activity
     * @param url     The url we wish to open
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_URL, url);
        startActivityLogged(context, intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history inside the WebView first, and leaves the activity
        // only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
            // The reverse of the slide used on entry, so the page exits the way it came in.
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_through_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_through_left);

        setContentView(R.layout.activity_webview);

        // Get the url to open
        if (getIntent().getExtras() != null) {
            mUrl = getIntent().getStringExtra(EXTRA_URL);
        } else {
            finish();
        }

        // Setup webview
        mWebView = findViewById(R.id.webview);
        // A plain WebViewClient keeps link clicks loading in this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Update the page title
        setTitle(mUrl);

        // Setup the ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_deselect_x_white);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.gs_blue)));
            // Set a foreground color for the title
            SpannableString s = new SpannableString(actionBar.getTitle());
            // The span covers the full title so every character is drawn white on the blue bar.
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, android.R.color.white)), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(s);
        }

        // Load the url
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_through_right);
            return true;
        } else if (id ==  R.id.openInBrowser) {
            // Handle opening in browser or gracefully recover
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the page as last loaded here by this activity, not any page navigated to
            // afterwards.
            intent.setData(Uri.parse(mUrl));
            if (checkForIntentHandler(intent)) {
                startActivityLogged(this, intent);
            } else {
                // When no app can open the URL, a toast is shown instead and the menu item still
                // counts as handled.
                Toast.makeText(this, getString(R.string.intent_app_not_installed), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs the call and starts the activity, skipping a null intent
     */
    public static void startActivityLogged(Context context, Intent intent) {
        // The call is logged before the null check, so a skipped null intent is logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
