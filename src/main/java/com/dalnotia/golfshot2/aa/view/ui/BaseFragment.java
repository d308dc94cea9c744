package com.dalnotia.golfshot2.aa.view.ui;

import com.dalnotia.golfshot2.app.DalnotiaFragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends DalnotiaFragment {
}
