package com.dalnotia.golfshot2.aa.view.ui.handicap;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;

/**
 * The handicap card of the home screen. HomeFragment fills the handicap, its date and its
 * association; the card offers to get an official handicap until one is linked.
 */
public class HandicapHomeView {
    private final Context context;

    public View headerView;
    public TextView handicapValue;
    public TextView lastModified;
    public TextView handicapAssociation;
    public Button getHandicapButton;

    public HandicapHomeView(View view, Context context) {
        this.context = context;
        headerView = view.findViewById(R.id.home_handicap_header);
        handicapValue = view.findViewById(R.id.handicap_value);
        lastModified = view.findViewById(R.id.handicap_last_modified);
        handicapAssociation = view.findViewById(R.id.handicap_association);
        getHandicapButton = view.findViewById(R.id.get_handicap_button);
        setView();
    }

    /**
     * The get-handicap button shows while no official handicap account is linked.
     */
    public void setView() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean handicapConnected = prefs.getBoolean("handicaps_is_active", false);
        getHandicapButton.setVisibility(handicapConnected ? View.GONE : View.VISIBLE);
    }
}
