package com.dalnotia.golfshot2.aa.view.ui;

import com.dalnotia.golfshot2.app.GolfshotActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends GolfshotActivity {
}
