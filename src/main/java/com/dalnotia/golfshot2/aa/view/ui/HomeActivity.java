package com.dalnotia.golfshot2.aa.view.ui;

/**
 * The home screen's entry in the injector map. The home that the app opens is
 * {@link ToolbarActivity}; nothing starts this class.
 */
public class HomeActivity extends InjectableBaseActivity {
}
