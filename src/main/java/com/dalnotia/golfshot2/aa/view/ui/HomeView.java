package com.dalnotia.golfshot2.aa.view.ui;

import android.content.Context;
import android.view.View;

import com.dalnotia.golfshot2.R;

/**
 * The section headers of the home screen that open a screen of their own: statistics and rounds.
 */
public class HomeView {
    public View statisticsHeaderView;
    public View roundsHeaderView;

    public HomeView(View view, Context context) {
        statisticsHeaderView = view.findViewById(R.id.home_statistics_header);
        roundsHeaderView = view.findViewById(R.id.home_rounds_header);
    }
}
