package com.dalnotia.golfshot2.web.webview;

import android.app.Activity;
import android.net.Uri;

import com.dalnotia.golfshot2.utils.CustomChromeTabsHelper;

/**
 * Opens a page in the app's own WebviewActivity when no browser offers Custom Tabs.
 */
public class WebviewFallback implements CustomChromeTabsHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        WebviewActivity.start(activity, uri.toString());
    }

}
